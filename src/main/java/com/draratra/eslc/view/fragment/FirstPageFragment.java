/*
 * Drives a home screen that fetches a list of shops from the server (request "010001"), keeps them
 * in responses, and shows one FirstPageStoreFragment per shop in a ViewPager, with a shop bar
 * above it showing the logo, name and labels of the page in view. onResume posts
 * Msg.UI_CODE_REFRESH, and handleUiMessage turns that into getDataList. A successful fetch refills
 * responses and calls setAdapter, which either shows the login/register or scan panel for an empty
 * list or rebuilds the pager. A location client writes coordinates and an address into User, and
 * the next list request sends those coordinates. Scan results come back through onActivityResult
 * and open a shop page or start a distributor application. The click handler, the page listener
 * and setAdapter share responses, currentPage, sortType and isShow.
 */
package com.draratra.eslc.view.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draratra.eslc.R;
import com.draratra.eslc.app.Constant;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResShopCollectListEnitity1;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.eslc.view.activity.main.RegisterActivity;
import com.draratra.eslc.view.activity.mine.ApplyDistributionActivity;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.draratra.frame.view.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves every registered view; onClick tells them apart by object identity or
 * by view id.
 */
public class FirstPageFragment extends BaseFragment implements View.OnClickListener{
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Static, so every instance shares it; getWidthHeight1 stores the measured width of the shop
	 * bar here, not a height.
	 */
	public static int widgetHeight1;//店铺栏测量宽度

	private Button btnLogin;
	private Button btnRegsister;
	private Button btnScan;

	private LinearLayout sortLayout;

	private TextView concernShop;
	private TextView nearByShop;
	/**
	 * 店铺布局相关
	 */
	
	private RelativeLayout rlShopBar;
	private CircleImageView imvShopLogo;
	private TextView tvShopName;

	private TextView storeLabel1;
	private TextView storeLabel2;
	private TextView storeLabel3;


	private View view;//根View

	// 声明ViewPager
	private ViewPager viewPager;
	private FragmentStatePagerAdapter mAdapter;// 声明适配器
	/**
	 * Holds one page per entry of responses in the same order; setAdapter rebuilds it and the
	 * adapter reads from it.
	 */
	private List<FirstPageStoreFragment> pageFragmentList;// 创建页面集合
	/**
	 * Reused for each launch of the order tab screen; it is cleared before each fill so the tabs
	 * never repeat.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();// 创建页面集合
	private ArrayList<String> titles=new ArrayList<String>();
	/**
	 * Position i here matches pager page i, which lets currentPage index both.
	 */
	private ArrayList<ResShopCollectListEnitity1> responses = new ArrayList<ResShopCollectListEnitity1>();//店铺数据结果集
	/**
	 * Nothing in this class changes it from 1, so every successful fetch clears responses and
	 * replaces the list rather than appending to it.
	 */
	private int page=1;
	/**
	 * True while the sort layout is slid down; the two translation methods set it.
	 */
	private boolean isShow=false;
	/**
	 * Updated by PageChangedListener and reset to 0 by setAdapter when it falls outside the new
	 * list.
	 */
	private int currentPage = 0;// 当前页面

	private RelativeLayout rootLayout;
	/**
	 * 1 selects followed shops and 2 selects nearby shops, as set by the two sort options. It is a
	 * field so that refreshes from onResume keep the last choice.
	 */
	private int sortType = 1;

	@Override
	public void onClick(View v) {

		// The back icon is left out because it toggles the layout itself below; without this
		// check, a tap while shown would hide here and then show again.
		if(v!=imvBack&&isShow){
			transLationYHide();
		}

		if (v == btnLogin) {
			startToActivity(LoginActivity.class);
		}else if(v == btnRegsister){
			startToActivity(RegisterActivity.class);
		}else if(v == btnScan){
			MobclickAgent.onEvent(getActivity(), "Windows8");
			// The cast assumes the host activity is MainActivity and throws otherwise.
			MainActivity main = (MainActivity) getActivity();
			main.showScanDialog();
		}else if(v.getId() == R.id.rlShopBar) {
			// With an empty list or a stale index, a tap on the shop bar does nothing.
			if(responses.size()>currentPage){
				Intent intent = new Intent(getActivity(),ShopFirstPageActivity.class);//店铺首页
				intent.putExtra("storeId", responses.get(currentPage).getPkId());
				startToActivity(intent);
				MobclickAgent.onEvent(getActivity(), "Windows1");
			}
		}else if(v.getId() == R.id.imvShopGoods){//查看商品详情
			Intent intent = new Intent(getActivity(),GoodsDetailActivity.class);
			// The ids come from tags on the tapped view under the Constant keys; each tag must be
			// a String or the cast throws.
			intent.putExtra("rStoreId",(String)v.getTag(Constant.TAG_KEY_ROOT_SHOP_ID));//经销商id
			intent.putExtra("storeId",(String)v.getTag(Constant.TAG_KEY_STORE_ID));//店铺id
			intent.putExtra("goodsId",(String)v.getTag(Constant.TAG_KEY_GOODS_ID));//商品id
			startToActivity(intent);

		} else if(v.getId() == R.id.imvRight){
			MobclickAgent.onEvent(getActivity(), "Windows6");
			// fragments and titles must stay in the same order, because tab i shows titles[i]. The
			// list goes to TabPageActivity through a static setter before the start, and curIndex
			// 0 opens the cart tab.
			fragments.clear();
			fragments.add(new ShoppingCarFragment());//购物车列表
			fragments.add(new MyOrderFragment(2));//2代表待付款订单
			fragments.add(new MyOrderFragment(3));//3代表已付款订单
			fragments.add(new MyOrderFragment(4));//4代表待收货订单
			fragments.add(new MyOrderFragment(5));//5代表已收货订单
			titles.clear();
			titles.add("购物车");
			titles.add("待付款");
			titles.add("已付款");
			titles.add("待收货");
			titles.add("已收货");
			TabPageActivity.setFragments(fragments);
			Intent intent = new Intent(getActivity(), TabPageActivity.class);
			intent.putExtra("pageTitle", "我的订单");
			intent.putStringArrayListExtra("titles", titles);
			intent.putExtra("curIndex", 0);
			startToActivity(intent);

		}else if (v.getId() == R.id.imvBack){
			if(!isShow){
				transLationYShow();
			} else {
				transLationYHide();
			}

		}else if (v.getId() == R.id.ff_concern_about_shop){
			// The request runs before the layout closes; the list changes only when the response
			// arrives.
			sortType = 1;
			getDataList(page,sortType);
			transLationYHide();
			MobclickAgent.onEvent(getActivity(), "Windows5");
		}else if (v.getId() == R.id.ff_near_by_shop){//附近的店
			sortType = 2;
			getDataList(page,sortType);
			transLationYHide();
			MobclickAgent.onEvent(getActivity(), "Windows5");
		}else if (v == view){
		}
	}


	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The root is kept in view because initView, initListener and setAdapter find every child
		// through it.
		view = inflater.inflate(R.layout.fragment_firstpage, null);
		super.onCreateView(view);
		return view;
	}

	@Override
	protected void initView() {
		rlShopBar = (RelativeLayout) view.findViewById(R.id.rlShopBar);
		imvShopLogo = (CircleImageView) view.findViewById(R.id.imvShopLogo);
		tvShopName = (TextView) view.findViewById(R.id.tvShopName);
		storeLabel1 = (TextView) view.findViewById(R.id.lfis_StoreLabel1);
		storeLabel2 = (TextView) view.findViewById(R.id.lfis_StoreLabel2);
		storeLabel3 = (TextView) view.findViewById(R.id.lfis_StoreLabel3);

		viewPager = (ViewPager) view.findViewById(R.id.ff02_viewPager);
		rootLayout = (RelativeLayout) view.findViewById(R.id.ff02_relativeLayout);
		
		btnLogin = (Button) view.findViewById(R.id.btnLogin);
		btnRegsister = (Button) view.findViewById(R.id.btnRegsister);
		btnScan = (Button) view.findViewById(R.id.btnScan);

		sortLayout = (LinearLayout) view.findViewById(R.id.ff_sort_layout);
		concernShop = (TextView) view.findViewById(R.id.ff_concern_about_shop);
		nearByShop = (TextView) view.findViewById(R.id.ff_near_by_shop);

		// All three labels get the same LayoutParams object, sized to label 1's unconstrained
		// width, so all three share one width and a later change to that object affects all of
		// them.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)storeLabel1.getLayoutParams();
		params.width = getWidthHeight(storeLabel1)[0];
		storeLabel1.setLayoutParams(params);
		storeLabel2.setLayoutParams(params);
		storeLabel3.setLayoutParams(params);
	}
	@Override
	protected void initListener() {
		rlShopBar.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnRegsister.setOnClickListener(this);
		btnScan.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		concernShop.setOnClickListener(this);
		nearByShop.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new PageChangedListener());//页面切换监听
		// A tap on an empty area of the page hits this listener, so it also closes the sort
		// layout.
		view.setOnClickListener(this);//根部视图
	}

	//设置店铺信息栏中的数据
	private void setShopData(ResShopCollectListEnitity1 enitity){
		// The fade from 1 to 0.25 and back to 1 over 1000 ms runs on every call, so each page
		// change shows it.
		ImageUtil.loadNetImage(enitity.getStoreLogo(),imvShopLogo);
		ObjectAnimator.ofFloat(imvShopLogo, "alpha", 1f, 0.25f, 1f).setDuration(1000).start();


		tvShopName.setText(enitity.getStoreName());
		// An empty label is set GONE, not INVISIBLE, so it takes no space in the row.
		if(!StringUtil.isEmpty(enitity.getStoreLabel1())){
			storeLabel1.setVisibility(View.VISIBLE);
			storeLabel1.setText(enitity.getStoreLabel1());
		}else{
			storeLabel1.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(enitity.getStoreLabel2())){
			storeLabel2.setVisibility(View.VISIBLE);
			storeLabel2.setText(enitity.getStoreLabel2());
		}else{
			storeLabel2.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(enitity.getStoreLabel3())){
			storeLabel3.setVisibility(View.VISIBLE);
			storeLabel3.setText(enitity.getStoreLabel3());
		}else{
			storeLabel3.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		pageFragmentList = new ArrayList<FirstPageStoreFragment>();// 初始化页面集合

		tvTitle.setText("");
		// The base title bar's right icon becomes the cart button, and the back icon gets a
		// sorting icon; onClick treats it as the sort toggle.
		imvRight.setImageResource(R.drawable.com_home_shopping_cart);
		imvRight.setVisibility(View.VISIBLE);
		btnRight.setVisibility(View.GONE);

		imvBack.setImageResource(R.drawable.com_home_sorting);

		mLocationClient = new LocationClient(getActivity());
		mMyLocationListener = new MyLocationListener();
		// The listener is registered before InitLocation starts the client, so the first fix is
		// not missed.
		mLocationClient.registerLocationListener(mMyLocationListener);//注册定位监听
		InitLocation();
		// The shop bar is measured here, before layout, and its width goes into the static
		// widgetHeight1.
		getWidthHeight1(rlShopBar);
		}

	//红点数
	public void setShopCarRedPoint(){
		// Reloads the cart count from the server and updates the red badge.
		getShoppingCartAmount();
	}

	//商品购物车的数量
	private void getShoppingCartAmount() {
		// The request runs without the shared loading indicator; getDataList turns the indicator
		// back on when its own request finishes.
		HttpUtil.setShowLoading(false);
		HttpUtil.request(getActivity(),
				ParseRequest.getRequestByOne("010025", "imei", DeviceUtil.getDeviceID(getActivity())), new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						String countStr = ParseResponse.getRespString(msg.obj.toString(), "shopCartNum");
						int count=0;
						try {
							// A missing or non-numeric value leaves count at 0, which hides the
							// badge. For example, "3" shows the badge with 3, while "" throws, is
							// caught, and hides it.
							count= Integer.valueOf(countStr);
						} catch (Exception e) {
						}
						if(count>0){
							myRedPoint.setVisibility(View.VISIBLE);
							myRedPoint.setText(count+"");
						}else{
							myRedPoint.setVisibility(View.GONE);
						}
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});
	}

	private void setAdapter() {

		// An empty result shows the no-data panel. Its buttons depend on User.isLogin: a scan
		// button when logged in, or login and register buttons when not.
		if (responses == null||responses.size()==0) {

			((MainActivity)getActivity()).showGuide(2);
			//无数据显示
			view.findViewById(R.id.rlNoLogin).setVisibility(View.VISIBLE);
			rlShopBar.setVisibility(View.GONE);
			if(User.isLogin){
				btnLogin.setVisibility(View.GONE);
				btnRegsister.setVisibility(View.GONE);
				btnScan.setVisibility(View.VISIBLE);
			}else{
				btnLogin.setVisibility(View.VISIBLE);
				btnRegsister.setVisibility(View.VISIBLE);
				btnScan.setVisibility(View.GONE);
			}
			view.findViewById(R.id.rlTopBar).setBackgroundResource(R.color.light_blue);
			view.findViewById(R.id.ictb_splitline).setVisibility(View.VISIBLE);
			rootLayout.setBackgroundResource(R.color.com_transparent);
	
		}else{
			// For example, if the user was on page 4 and the new list has 3 shops, the index
			// resets to 0 before it is used.
			if(currentPage >= responses.size()){//当前页面超出集合范围
				currentPage = 0;//从首页开始
			}
			//设置店铺信息展示栏的数据
			setShopData(responses.get(currentPage));

			view.findViewById(R.id.rlNoLogin).setVisibility(View.GONE);
			rlShopBar.setVisibility(View.VISIBLE);
			((MainActivity)getActivity()).showGuide(1);
			view.findViewById(R.id.rlTopBar).setBackgroundResource(R.color.com_transparent);
			view.findViewById(R.id.rlTopMainBar).setBackgroundResource(R.color.com_transparent);
			view.findViewById(R.id.ictb_splitline).setVisibility(View.GONE);

			// 设置viewPager背景
			rootLayout.setBackgroundResource(R.drawable.com_ic_firstpage_bg);
		}

		// This also runs for an empty list, which leaves the pager with zero pages.
		pageFragmentList.clear();
		for (int i = 0; i < responses.size(); i++) {//加入店铺条左右展示的店铺列表集合
			FirstPageStoreFragment storeFragment = new FirstPageStoreFragment(
					responses.get(i));
			pageFragmentList.add(storeFragment);
		}

		// A new adapter is made on each call, and it uses the activity's fragment manager.
		mAdapter = new FragmentStatePagerAdapter(getActivity().getSupportFragmentManager()) {
			private int mChildCount = 0;

			@Override
			public int getCount() {
				return pageFragmentList.size();
			}

			@Override
			public Fragment getItem(int position) {
				return pageFragmentList.get(position);
			}

			@Override
			public void notifyDataSetChanged() {
				// Records how many pages exist at the time of the change, so getItemPosition can
				// mark each of them for recreation.
				mChildCount = getCount();
				super.notifyDataSetChanged();
			}

			// 刷新后强制重建页面
			@Override  
			public int getItemPosition(Object object) {
				// The first mChildCount calls return POSITION_NONE, so each existing page is
				// destroyed and rebuilt with fresh data; later calls use the default.
				if (mChildCount > 0) {
					mChildCount--;
					return POSITION_NONE;
				}
				return super.getItemPosition(object);
			}
		};

		// Old page views are cleared before the new adapter is attached, so no views from the
		// previous list remain.
		viewPager.removeAllViews();
		viewPager.setAdapter(mAdapter);// 将适配器和viewPager连接起来
		// Moves to currentPage with smooth scrolling, so the pager matches the shop bar that
		// setShopData filled above.
		viewPager.setCurrentItem(currentPage, true);// 跳转到当前页
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}




	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);


		switch (msg.what) {
		// Both onResume and addCollect's store path post this message, which reloads the list.
		case Msg.UI_CODE_REFRESH:
			getData();
			break;
		case Msg.UI_CODE_SCAN_CODE:
			startToActivityForResult(CaptureActivity.class,Msg.REQUEST_CODE_SCAN_CODE);
			break;
			// Both scan modes share REQUEST_CODE_SCAN_CODE, so onActivityResult handles camera and
			// picture results the same way.
			case Msg.UI_CODE_SCAN_CODE_FROM_PIC:
				Intent intent = new Intent(getActivity(),CaptureActivity.class);
				intent.putExtra("isFromPic", true);
				startActivityForResult(intent,Msg.REQUEST_CODE_SCAN_CODE);
				break;
		default:
			break;
		}
	}

	
	private void getData() {
		getDataList(page,sortType);
	}

	//获取初始页面信息
	private void getDataList(int page,int sortType) {
		// Skipped when the fragment is detached, because the device id and the request need an
		// activity.
		if(getActivity()!=null){
			Hashtable<String, Object> requests = new Hashtable<String, Object>();
			requests.put("currentPage", page);//请求页码
			requests.put("pageSize", 15);//请求每页条数/店铺数
			requests.put("imei",DeviceUtil.getDeviceID(getActivity()));
			requests.put("sortType", sortType);
			// These come from User, which the location listener fills; until a fix with an address
			// arrives, they keep whatever User already held.
			requests.put("latitude", User.latitude);
			requests.put("longitude", User.longitude);
			HttpUtil.setShowLoading(false);
			HttpUtil.request(getActivity(),
					ParseRequest.getRequestByHashtable("010001", requests), new HttpUtil.HttpResultListener() {
						@Override
						public void success(Message msg) {
							// page is the parameter captured by this callback. A value of 1 starts
							// the list over, and any other value would append to it.
							if(page==1){
								responses.clear();
							}
							//设置第一页店铺信息展示栏的数据
							responses.addAll(ParseResponse.getRespList(msg.obj
									.toString(), ResShopCollectListEnitity1.class));
							// The response may arrive after the fragment is detached; the list is
							// still updated, but the views are not.
							if (getActivity() != null) {
								setAdapter();
							}
							// The loading indicator is turned back on after success or failure,
							// undoing the setShowLoading(false) above.
							HttpUtil.setShowLoading(true);
						}
						@Override
						public void fail(Message msg) {
							ToastUtil.showToast(msg.obj.toString());
							HttpUtil.setShowLoading(true);
						}
					});
		}
	}

	//加入商品收藏/加入店铺收藏
	private void addCollect(String goodsId,final String storeId,final int mark,final String storeName) {

		// Sends request "010013". On success, mark chooses the next screen: 0 opens the shop and
		// refreshes the list, 1 opens the distributor application, and any other value does
		// nothing.
		Hashtable<String, Object> requests = new Hashtable<String, Object>();
		requests.put("fkGoodsId", goodsId);
		requests.put("fkStoreId", storeId);
		requests.put("imei",DeviceUtil.getDeviceID(getActivity()));
		HttpUtil.request(getActivity(),
				ParseRequest.getRequestByHashtable("010013", requests), new HttpUtil.HttpResultListener() {
					@Override
					public void success(Message msg) {
						// A response that arrives after the fragment is detached is dropped,
						// because starting an activity needs one.
						if(getActivity() == null){
							return;
						}
						if(mark == 0){//进入店铺
							Intent intent = new Intent(getActivity(),ShopFirstPageActivity.class);
							intent.putExtra("storeId", storeId);
							startToActivity(intent);
							sendEmptyUiMessage(Msg.UI_CODE_REFRESH);
							
						}else if(mark == 1){//申请成为经销商
							Intent intent = new Intent(getActivity(),ApplyDistributionActivity.class);
							intent.putExtra("storeId", storeId);
							intent.putExtra("storeName", storeName);
							startToActivity(intent);
						}
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});
	}



	//排序布局显示
	public void transLationYShow() {
		// Slides the sort layout down by 81 dp (56 + 25) over 200 ms.
		ObjectAnimator.ofFloat(sortLayout,"translationY",0f,ScreenUtil.dip2px(56 + 25f)).setDuration(200).start();
		isShow = true;
	}

	//排序布局隐藏
	public void transLationYHide() {
		// Always animates from the fully shown offset back to 0, even when the layout is already
		// hidden.
		ObjectAnimator.ofFloat(sortLayout,"translationY",ScreenUtil.dip2px(56 + 25f),0f).setDuration(200).start();
		isShow = false;
	}


	public class PageChangedListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps currentPage in step with swipes, so a tap on the shop bar opens the shop in
			// view.
			currentPage = position;

			//设置店铺的展示条的店铺信息信息
			setShopData(responses.get(position));
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}


	@Override
	public void onDestroy() {
		// Stops location updates when the fragment is destroyed.
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Location restarts only while User.area is empty, that is, until a fix with an address
		// has been stored; the refresh is posted on every resume.
		if(StringUtil.isEmpty(User.area)){
			mLocationClient.start();
		}
		sendEmptyUiMessage(Msg.UI_CODE_REFRESH);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Msg.REQUEST_CODE_SCAN_CODE://二维码扫描结果内容
			if (resultCode == Activity.RESULT_OK) {
					try {
						String  code= data.getStringExtra("code");
						// Example: "...?action=viewStore&x=1&storeId=42" gives the pieces
						// "action=viewStore", "x=1" and "storeId=42"; the action is "viewStore"
						// and the store id is the value of the last pair, "42". A code with no
						// "action" makes indexOf return -1, so substring throws and the outer
						// catch shows a toast.
						String str = code.substring(code.indexOf("action"));
						String[] strs = str.split("&");
						String[] strs0 = strs[0].split("=");
						if("viewStore".equals(strs0[1])){//查看店铺
							String[] strs1 = strs[strs.length-1].split("=");
							String storeId = strs1[strs1.length-1];
							Intent intent = new Intent(getActivity(),ShopFirstPageActivity.class);
							intent.putExtra("storeId", storeId);
							startToActivity(intent);
							sendEmptyUiMessage(Msg.UI_CODE_REFRESH);
						}else if("distribution".equals(strs0[1])){//申请成为经销商
							// Expects the store id in the second pair and the store name in the
							// third, as in "action=distribution&storeId=7&storeName=A". A pair
							// with no value falls into the inner catch, and a missing pair falls
							// into the outer one.
							String[] storeIdStrs = strs[1].split("=");
							String[] storeNameStrs = strs[2].split("=");
							try {
								String storeId = storeIdStrs[1];
								String storeName = storeNameStrs[1];
								isApplyDistribution(storeId,storeName);
							} catch (Exception e) {
								ToastUtil.showToast("二维码解析出错,参数不足！");
							}
						}
					} catch (Exception e) {
						ToastUtil.showToast("二维码解析出错");
					}
			}
			break;
		default:
			break;
		}
	}

	private void isApplyDistribution(final String storeId,final String storeName) {
		// Collects the store with no goods id and mark 1, so a successful response opens the
		// distributor application.
		addCollect("", storeId, 1, storeName);
	}


	//定位
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			JSONObject jSon = new JSONObject();
			try {
				if (location != null) {

					jSon.put("action", "getLocation");
					jSon.put("status", 1);
					jSon.put("message", "获取位置信息成功");
					jSon.put("longitude", location.getLongitude() + "");
					jSon.put("latitude", location.getLatitude() + "");
					jSon.put("province", location.getProvince() + "");
					jSon.put("city", location.getCity() + "");
					jSon.put("town", location.getDistrict() + "");
					jSon.put("detail", location.getStreet() + location.getStreetNumber());
					jSon.put("addr", location.getAddrStr());

					// User is updated only when the fix has an address string; otherwise the
					// previous coordinates and area stay.
					if (location.getAddrStr() != null) {
						User.latitude = location.getLatitude();
						User.longitude = location.getLongitude();

						User.province = location.getProvince();
						User.city = location.getCity();
						// Once this is non-empty, onResume no longer restarts location.
						User.area = location.getProvince() + location.getCity()+location.getDistrict();
						User.address = location.getStreet() + location.getStreetNumber();

					}

				}
				// Runs after any callback, even with a null location, so the client stops after
				// its first result despite the 1000 ms scan span.
				sendEmptyUiMessage(Msg.UI_CODE_DISMISS_LOADING);
				mLocationClient.stop();
			} catch (JSONException e) {

				e.printStackTrace();

			}

		}

	}


	/**
	 *  初始化定位参数并开始定位
	 */
	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		/**
		 *  设置定位类型为Hight_Accuracy，即高精度
		 */
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Asks for "bd09ll" coordinates, repeat fixes every 1000 ms, and an address. The address
		// is needed because the listener stores a fix only when getAddrStr is non-null.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	public int[] getWidthHeight(View view){
		// UNSPECIFIED specs let the view report its natural size before any layout pass; the
		// result is {width, height}.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		//判断宽高
		view.measure(w, h);

		int width =  view.getMeasuredWidth();
		int height = view.getMeasuredHeight();

		return new int[]{width,height};
	}

	/**
	 * Measures the same way as getWidthHeight but keeps only the width, storing it in the static
	 * field and returning it.
	 */
	public int getWidthHeight1(View view){
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);

		widgetHeight1 = view.getMeasuredWidth();

		return widgetHeight1;
	}

	//店铺数据源
	public ArrayList<ResShopCollectListEnitity1> getResponses() {
		return responses;
	}







}
