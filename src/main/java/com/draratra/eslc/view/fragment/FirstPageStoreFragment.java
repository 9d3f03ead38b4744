/*
 * Shows one store card on the first page: the distance from the user to the store, the store's
 * status label and a grid of at most four of its goods. The store entity travels through the
 * fragment arguments, and onCreateView reads it back before the view is built. setStoreData
 * computes widgetHeight, and then setAdapter binds the grid, whose cells use that height to size
 * their images. Clicks open the map, the store, a goods detail page, or an order or browse list
 * chosen by the store's status, and the order list is built in gogoToMyOrder.
 */
package com.draratra.eslc.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.model.enitity.response.ResShopCollectListEnitity1;
import com.draratra.eslc.model.enitity.response.ResShopCollectListEnitity1.GoodsList;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.MapActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.activity.mine.BrowseRecordListActivity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页店铺显示：距离、状态及前四个商品
 */
@SuppressLint("InflateParams")
public class FirstPageStoreFragment extends BaseFragment implements OnClickListener, OnItemClickListener{
	/**
	 * Tab pages and their titles for the order screen, kept as two parallel lists in which index i
	 * of titles labels fragment i.
	 */
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	private ArrayList<String> titles=new ArrayList<String>();
	/**
	 * Height left for the card, in pixels, filled by widgetHeight() and read by the adapter when
	 * it sizes the goods images.
	 */
	private int widgetHeight;
	private TextView tvDistance,stautsName;
	private GridView gvShopGoods;	
	private ResShopCollectListEnitity1 enitity;	
	private List<GoodsList> list;
	
	public FirstPageStoreFragment(){
		
	}
	/**
	 * The entity goes into the arguments Bundle so that onCreateView can always read it from
	 * there, including after the system rebuilds the fragment through the empty constructor.
	 */
	public FirstPageStoreFragment(ResShopCollectListEnitity1 enitity){
		this.enitity=enitity;
		setArguments(new Bundle());
		getArguments().putSerializable("enitity", enitity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {		
		enitity=(ResShopCollectListEnitity1)getArguments().getSerializable("enitity");
		view=inflater.inflate(R.layout.layout_firstpage_item_shop, null);				
		super.onCreateView(view);
		return view;
	}
	
	@Override
	protected void initView() {
		tvDistance=(TextView)view.findViewById(R.id.tvDistance);
		stautsName=(TextView)view.findViewById(R.id.lfis_stautsName);
		gvShopGoods = (GridView) view.findViewById(R.id.gvShopGoods);		
	}

	@Override
	protected void initListener() {
		gvShopGoods.setOnItemClickListener(this);
		tvDistance.setOnClickListener(this);
		stautsName.setOnClickListener(this);
	}

	@Override
	protected void initData() {	
		setStoreData();
		setAdapter();
	}
	private void setStoreData(){
		// Must run before setAdapter so that convert reads a filled widgetHeight.
		widgetHeight();
		LatLng pt1= new LatLng(User.latitude, User.longitude);
		LatLng pt2 = new LatLng(enitity.getLatitude(), enitity.getLongitude());
		// DistanceUtil returns metres, so 2345.6 shows as 2.35 km, while exactly 1000 stays in the
		// metre branch as 1000.00.
		double distance=DistanceUtil.getDistance(pt1, pt2);
		if(distance>1000){
			tvDistance.setText(String.format("距离%.2f千米",distance/1000));
		}else{
			tvDistance.setText(String.format("距离%.2f米",distance));
		}
		if(TextUtils.isEmpty(enitity.getStatusName())){
			// INVISIBLE rather than GONE, so the label's space stays in the layout when there is
			// no status name.
			stautsName.setVisibility(View.INVISIBLE);
		}else{
			stautsName.setText(enitity.getStatusName());			
		}		
	}
	/**
	 * 测量 view 获取宽度、高度
	 * @方法名: getWidthHeight 
	 * @参数：@param view
	 * @参数: @return
	 * @返回值：int[]
	 */
	private int[] getWidthHeight(View view){
		int w = View.MeasureSpec.makeMeasureSpec(0,
		View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
		View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();    		
        return new int[]{width,height};
	}
	private void setAdapter(){			
		list=new ArrayList<GoodsList>();
		// Copies only indexes 0 to 3, so a store with ten goods shows four, and an empty list
		// leaves the grid empty.
		for(int i=0;i<enitity.getGoodsList().size();i++){
			if(i<=3){
				list.add(enitity.getGoodsList().get(i));
			}
		}
		ShopGoodsAdapter mAdapter = new ShopGoodsAdapter(getActivity(), list, R.layout.layout_firstpage_item_shop_goods);
		gvShopGoods.setAdapter(mAdapter);
	}
	private View TextViewImp(String name){
		TextView tv=new TextView(getActivity());		
		tv.setTextColor(getActivity().getResources().getColor(R.color.thin_orange));
		tv.setTextSize(14);
		tv.setPadding(8, 6, 8, 6);
		tv.setBackgroundResource(R.drawable.com_elipse_stroke_orange_solide_white_corners_4dp);
		tv.setText(name);
		return tv;
	}
	
	class ShopGoodsAdapter extends BaseCommonAdapter<ResShopCollectListEnitity1.GoodsList>{

		public ShopGoodsAdapter(Context context,List<ResShopCollectListEnitity1.GoodsList> mDatas,int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}
		@Override
		public void convert(ViewHolder helper,GoodsList item) {
			TextView tvName=helper.getView(R.id.tvName);			
			tvName.setText(item.getGoodsName());	
			ImageView  imvActivity=helper.getView(R.id.imvActivity);
			// A sale activity type of -1 means the goods has no activity, so the badge is hidden.
			if(item.getActivity().getSaleActType()==-1){
				imvActivity.setVisibility(View.GONE);
			}else{
				imvActivity.setVisibility(View.VISIBLE);
			}				
			TextView tvPrice=helper.getView(R.id.tvPrice);
			TextView tvTagPrice=helper.getView(R.id.tvTagPrice);			
			tvPrice.setText("￥"+item.getGoodsSalePrice());
			// The tag price is shown, struck through, only when it differs from the sale price;
			// otherwise it is blanked.
			if(!item.getGoodsSalePrice().equals(item.getGoodsTagPrice())){				
				tvTagPrice.setText("￥"+item.getGoodsTagPrice());
				tvTagPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			}else{
				tvTagPrice.setText("");
			}			
			ImageView imvShopGoods=helper.getView(R.id.imvShopGoods);
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)imvShopGoods.getLayoutParams();
			if(params!=null){
				// Two images share the row width after 62dp of margins; if dip2px(62) gives 186 on
				// a 1080px screen, each is (1080-186)/2 = 447px wide.
				params.width=(ScreenUtil.getScreenWidth()-ScreenUtil.dip2px(62))/2;
				// Two rows share the card height after 14dp of spacing.
				params.height=(widgetHeight-ScreenUtil.dip2px(14))/2;	
			}	
			LayoutParams layoutParams=(LayoutParams)imvActivity.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.imvGoods);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.imvGoods);
			ImageUtil.loadNetImage(item.getMainImgSrc(),imvShopGoods);	
		}		
	}
	
	private void goToMyOrder(int curIndex){
		//-1、全部订单，0、已取消，1、生成，2、提交，3、已支付，4、已发货，5、已签收		
		fragments.clear();
		fragments.add(new ShoppingCarFragment());
		fragments.add(new MyOrderFragment(2));
		fragments.add(new MyOrderFragment(3));
		fragments.add(new MyOrderFragment(4));
		fragments.add(new MyOrderFragment(5));	
		titles.clear();
		titles.add("购物车");
		titles.add("待付款");
		titles.add("已付款");
		titles.add("待收货");
		titles.add("已收货");
		// The fragments are handed over through a static setter before the activity starts, while
		// the titles travel as intent extras, so both must be filled in the same order.
		TabPageActivity.setFragments(fragments);
		Intent intent=new Intent(getActivity(),TabPageActivity.class);
		// curIndex picks the opening tab: 0 is the cart and 1 to 4 are the order fragments in the
		// order added.
		intent.putExtra("curIndex",curIndex);
		intent.putExtra("pageTitle","我的订单");				
		intent.putStringArrayListExtra("titles", titles);
		startToActivity(intent);
	}
	@Override
	public void onClick(View view) {	
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rlShopBar:
			Intent intent=new Intent(getActivity(), ShopFirstPageActivity.class);
			intent.putExtra("storeId",enitity.getPkId());
			startToActivity(intent);
			break;
		case R.id.tvDistance:			
			MobclickAgent.onEvent(getActivity(), "Windows2");
			Intent intentMap=new Intent(getActivity(), MapActivity.class);
			// The map activity receives the coordinates as strings, not doubles.
			intentMap.putExtra("latitude", String.valueOf(enitity.getLatitude()));
			intentMap.putExtra("longitude", String.valueOf(enitity.getLongitude()));
			startToActivity(intentMap);
			break;
		case R.id.lfis_stautsName:
			// The status chooses the target: 1 opens the browse record list, 2 opens tab 4, 3
			// opens tab 2, 4 opens tab 3, 5 opens tab 1, 6 opens the cart at tab 0, and any other
			// value does nothing.
			int status=enitity.getStatus();
			MobclickAgent.onEvent(getActivity(), "Windows3");
			switch (status) {
			case 1:
				startToActivity(BrowseRecordListActivity.class);				
				break;
			case 2:
				goToMyOrder(4);
				break;
			case 3:
				goToMyOrder(2);
				break;
			case 4:
				goToMyOrder(3);
				break;
			case 5:
				goToMyOrder(1);
				break;
			case 6:
				goToMyOrder(0);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		MobclickAgent.onEvent(getActivity(), "Windows4");
		Intent intent=new Intent(getActivity(), GoodsDetailActivity.class);
		intent.putExtra("imei", DeviceUtil.getDeviceID(getActivity()));
		intent.putExtra("fkStoreId", enitity.getPkId());
		// The grid shows the first four goods in their original order, so the clicked position
		// indexes the full goods list directly.
		intent.putExtra("fkGoodsId", enitity.getGoodsList().get(position).getFkGoodsId());
		intent.putExtra("storeName", enitity.getStoreName());
		intent.putExtra("storeLogo", enitity.getStoreLogo());
		startToActivity(intent);
	}
	private void widgetHeight(){
		// Height left after taking the status bar, the first page's own widget height, 25dp and
		// 45dp of fixed bars, and the menu height out of the screen height.
		widgetHeight=ScreenUtil.getScreenHeight()-ScreenUtil.getStatusBarHeight(getActivity())-FirstPageFragment.widgetHeight1-ScreenUtil.dip2px(25)-ScreenUtil.dip2px(45)-User.menuWH[1];				
	}
}
