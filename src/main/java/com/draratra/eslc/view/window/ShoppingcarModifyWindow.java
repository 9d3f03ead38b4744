/*
 * A bottom popup window for changing a cart line: the user picks one value in each spec group and
 * a quantity, and the window hands a modify-cart request to the caller's click listener. initData
 * builds and wires the views, and initWindowStyle sizes the window around them. Each tap in a spec
 * grid writes its name and id into parallel per-group lists. selectStock then joins the ids into a
 * key, finds the matching spec-goods entry, and applies its price, image and stock, keeping it in
 * spec. Confirming checks the choice, attaches the request to the tapped view's tag and closes the
 * window; an optional backdrop view is shown and hidden with it.
 */
package com.draratra.eslc.view.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.request.ReqModifShoppingCartEnitity;
import com.draratra.eslc.model.enitity.response.ResGoodsDetailEnitity02;
import com.draratra.eslc.model.enitity.response.ResGoodsDetailEnitity02.ListSpec.RgssList;
import com.draratra.eslc.model.enitity.response.ResGoodsDetailEnitity02.ListSpecGds;
import com.draratra.eslc.view.widget.NumberItem;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InlinedApi")
/**
 * @ClassName: ShoppingcarModifyWindow
 */
public class ShoppingcarModifyWindow extends PopupWindow {
	private ListView lvSpec;
	private Context context;
	private View view;
	private ImageView imvClose;
	private ImageView imvGoods;
	private TextView tvEnter;
	private ColorTextView tvPrice;
	private TextView tvStorage;
	private TextView tvSpec;
	private NumberItem nuiStorage;
	private ResGoodsDetailEnitity02 data;
	private BaseAdapter adapter;
	private RelativeLayout rlContainer;
	/**
	 * Selected value name per spec group, in group order; the names are joined to fill tvSpec.
	 */
	private List<String> specName;
	private OnClickListener listener;
	/**
	 * Optional backdrop view, made visible in showPopWindow and hidden in dismiss; when null, both
	 * steps are skipped.
	 */
	private View llbg;
	/**
	 * Copied into the request's pkId on confirm and read nowhere else here.
	 */
	private String pkId;
	/**
	 * Selected spec value id per group, at the same index as specNameOrg; an empty string marks a
	 * group with nothing picked yet.
	 */
	private List<String> specValId;
	/**
	 * Group names in getListSpec() order; indexOf on this list maps a tapped group to its slot,
	 * and if two groups share a name the first slot is used.
	 */
	private List<String> specNameOrg;
	/**
	 * Spec-goods entry that matched a full selection with stock above zero; it stays null until
	 * such a match, and confirm refuses while groups exist and this is null.
	 */
	private ResGoodsDetailEnitity02.ListSpecGds spec;

	public ShoppingcarModifyWindow(Context context,
			OnClickListener listener, ResGoodsDetailEnitity02 data,String pkId, View llbg) {
		super(context);
		this.context = context;
		this.data = data;
		this.listener = listener;
		this.pkId = pkId;
		this.llbg = llbg;
		// initData must run first, because initWindowStyle sets the view that initData inflates as
		// the content view.
		initData();
		initWindowStyle();
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据和view
	 */
	@SuppressWarnings("deprecation")
	private void initData() {
		view = LayoutInflater.from(context).inflate(
				R.layout.view_firstpage_window_select_good_amount, null);
		tvEnter = (TextView) view.findViewById(R.id.tvEnter);
		imvGoods = (ImageView) view.findViewById(R.id.imvDefault);
		imvClose = (ImageView) view.findViewById(R.id.imvEndIcon);
		tvPrice = (ColorTextView) view.findViewById(R.id.tvLeftFirst);
		tvStorage = (TextView) view.findViewById(R.id.tvLeftTwo);
		tvSpec = (TextView)view.findViewById(R.id.tvLeftThree);
		lvSpec = (ListView) view.findViewById(R.id.lvSpec);
		// The goods' main image shows until a full selection loads that spec's image.
		ImageUtil.loadNetImage(data.getMainImgSrc(), imvGoods);
		tvEnter.setEnabled(false);
		
		View vInput = 
				LayoutInflater.from(context).inflate(R.layout.layout_firstpage_select_goods_amount_input,null);
		// The quantity picker is a list footer, so it scrolls below the spec groups.
		lvSpec.addFooterView(vInput);
		
		nuiStorage = (NumberItem) vInput.findViewById(R.id.nuiStorage);
		nuiStorage.setNumberBackground(R.drawable.com_elipse_gray_solid_4dp_corner);
		
		rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
		// Kept hidden until showPopWindow reveals it with the entry animation.
		rlContainer.setVisibility(View.GONE);
		
		tvPrice.setInitText("");
		// Prices are parsed as doubles and shown with two decimals, e.g. "12.5" becomes " ￥12.50";
		// the tag price is drawn struck through in gray.
		tvPrice.addText(String.format(" ￥%.2f",Double.parseDouble(data.getGoodsSalePrice())));
		tvPrice.addDeleteLineText(String.format("￥%.2f",Double.parseDouble(data.getGoodsTagPrice())),Color.GRAY);
		tvStorage.setText("库存"+data.getGoodsInventory()+"件");
		tvSpec.setText("");
		// The quantity starts at 1 when stock exists and at 0 otherwise; for example, inventory
		// "0" gives 0, which confirm rejects.
		if (Integer.parseInt(data.getGoodsInventory()) > 0) {
			nuiStorage.setNumber(1);
		}else{
			nuiStorage.setNumber(0);
		}
		

		tvEnter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (spec == null&&data.getListSpec().size()>0) {
					ToastUtil.showToast("请选择商品信息");
					return;
				}

				if (nuiStorage.getNumber() == 0) {
					ToastUtil.showToast("请选择商品数量");
					return;
				}
				
				ReqModifShoppingCartEnitity request = new ReqModifShoppingCartEnitity();
				request.setFkGoodsId(data.getFkGoodsId());
				request.setFkStoreId(data.getFkStoreId());
				request.setSpecgdsNum(nuiStorage.getNumber()+"");
				request.setPkId(pkId);
				request.setImei(DeviceUtil.getDeviceID(context));
				
				// Goods without spec groups are checked against the goods inventory, e.g.
				// inventory 3 and quantity 4 shows a toast, and they use the first spec-goods
				// entry's id.
				if (data.getListSpec().size()<=0){
					if (nuiStorage.getNumber()>Integer.parseInt(data.getGoodsInventory())) {
						ToastUtil.showToast("库存不足");
						return;
					}
					request.setFkSpecgdsId(data.getListSpecGds().get(0).getFkSpecgdsId());
				}else{
					request.setFkSpecgdsId(spec.getFkSpecgdsId());
				}
				
				// The request reaches the caller as the clicked view's tag.
				arg0.setTag(request);
				listener.onClick(arg0);
				
				// Selection flags are cleared first, then the exit animation starts.
				clearShowData();
				hidePopWindow();
			}
		});
		imvClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clearShowData();
				hidePopWindow();
			}
		});

		specName = new ArrayList<String>();
		specValId = new ArrayList<String>();
		specNameOrg = new ArrayList<String>();
		// Seeds one empty slot per group so the click handler's set(index) has a position to
		// write.
		for (int i = 0; i < data.getListSpec().size(); i++) {
			specName.add(i,"");
			specValId.add(i, "");
			specNameOrg.add(i, data.getListSpec().get(i).getSpecName());
		}

		adapter = new SpecAdapter(context, data.getListSpec(),
				R.layout.layout_firstpage_item_spec);
		lvSpec.setAdapter(adapter);
		// Goods without spec groups that are in stock can be confirmed at once; otherwise only
		// selectStock enables the button.
		if (data.getListSpec().size()<=0&&Integer.parseInt(data.getGoodsInventory()) > 0) {
			tvEnter.setEnabled(true);
		}
	}
	
	/**
	 * 
	 * @Title: initWindowStyle 
	 * @Description: 初始化窗体样式 
	 * @return: void
	 */
	private void initWindowStyle() {
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		// The height is 70% of the screen, e.g. 1920 px gives 1344.
		this.setHeight((int) (ScreenUtil.getScreenHeight()*0.7));
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void dismiss() {
		// Any close that goes through dismiss also resets the selection flags and hides the
		// backdrop.
		super.dismiss();
		
		clearShowData();
		hidePopWindow();
		if (llbg != null) {
			llbg.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets isSelect on every value of every group; specName, specValId and spec keep their last
	 * values.
	 */
	private void clearShowData() {

		// 清空所有规格的选中状态
		for (ResGoodsDetailEnitity02.ListSpec spec : data.getListSpec()) {
			for (ResGoodsDetailEnitity02.ListSpec.RgssList list : spec.getRgssList()) {
				list.setSelect(false);
			}
		}
	}

	public void showPopWindow(View view){
		//显示在view的底部
		Animation anm = AnimationUtils.loadAnimation(context,R.anim.com_window_in_from_bottom);
		rlContainer.setAnimation(anm);
		rlContainer.setVisibility(View.VISIBLE);
		// The anchor view only supplies the window to attach to; the popup sits at the bottom
		// centre.
		this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		if (llbg!=null) {
			llbg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 
	 * @Title: hidePopWindow 
	 * @Description: 隐藏pop 
	 * @return: void
	 */
	public void hidePopWindow() {
		Animation anm = AnimationUtils.loadAnimation(context,R.anim.com_window_out_to_bottom);
		rlContainer.setAnimation(anm);
		// Hiding the container after the animation is attached plays the slide-out, and the
		// dismiss is posted once it ends.
		rlContainer.setVisibility(View.GONE);
		anm.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().post(new Runnable(){
					@Override
					public void run() {

						dismiss();//在动画显示完毕之后dismiss窗体
					}
				});
			}
		});
	}
	/**
	 * One row per spec group, each holding a grid of that group's values.
	 */
	class SpecAdapter extends BaseCommonAdapter<ResGoodsDetailEnitity02.ListSpec> {

		private Map<String, TextView> map = new HashMap<String, TextView>();
		private int lastPositon;
		private int lastParPosition;
		private Context context;

		public SpecAdapter(Context context, List<ResGoodsDetailEnitity02.ListSpec> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			this.context = context;
		}

		@Override
		public void convert(BaseCommonAdapter.ViewHolder helper, final ResGoodsDetailEnitity02.ListSpec item) {
			TextView tvSpecName = (TextView) helper.getView(R.id.tvSpecName); // 描述
			tvSpecName.setText(item.getSpecName());
			GridView gvShopGoods = (GridView) helper.getView(R.id.gvSpecList);
			// A new value adapter and click listener are created each time a row is bound.
			final SpecListAdapter mAdapter = new SpecListAdapter(context, item.getRgssList(),
					R.layout.layout_com_item3);
			gvShopGoods.setAdapter(mAdapter);
			
			gvShopGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {

									// Selection is single-choice within a group: the tapped value
									// is set and all others are cleared.
									for (int i = 0; i < item.getRgssList().size(); i++) {
										if (i == position) {
											item.getRgssList().get(i).setSelect(true);
										} else {
											item.getRgssList().get(i).setSelect(false);
										}
									}
									
									int index = specNameOrg.indexOf(item.getSpecName());
									specName.set(index, item.getRgssList().get(position).getSpecvalName());
									specValId.set(index, item.getRgssList().get(position).getFkSpecvalId());
									
									// Names are joined without a separator, e.g. "Red" and "XL"
									// give "RedXL".
									StringBuffer stringBuf = new StringBuffer();
									for (int i = 0; i < specName.size(); i++) {
										stringBuf.append(specName.get(i));
									}
									tvSpec.setText(stringBuf.toString());
									mAdapter.notifyDataSetChanged();
									// Stock is looked up again after every tap, even while some
									// groups are still empty.
									selectStock(specValId, data.getListSpecGds());
								}
							});
		}
		
		/**
		 * 
		 * @Title: selectStock 
		 * @Description: 加载库存 
		 * @param @param specValId
		 * @param @param listSpecGds
		 * @return: void
		 */
		@SuppressLint("DefaultLocale")
		private void selectStock(
				List<String> specValId, List<ResGoodsDetailEnitity02.ListSpecGds> listSpecGds) {
			try {
				StringBuffer strBuf= new StringBuffer();
				// Ids "3" and "7" give "3_7_", which matches an entry whose key is "3_7" once "_"
				// is appended to it; an unpicked group gives "3__", which matches no entry.
				for (int i = 0; i < specValId.size(); i++) {
						strBuf.append(specValId.get(i)).append("_");
				}
				String key = strBuf.toString();
				key.substring(0, key.length()-1);
				boolean haskey = false;
				// The loop does not stop at a match, so if several entries match, the last one
				// applied wins.
				for (int i = 0; i < listSpecGds.size(); i++) {
					if (key.equals(listSpecGds.get(i).getKey()+"_")) {
						haskey = true;
						ImageUtil.loadNetImage(listSpecGds.get(i).getSpecgdsImgSrc(),imvGoods);
						tvPrice.setInitText("");
						tvPrice.addText(String.format(" ￥%.2f",Double.parseDouble(listSpecGds.get(i).getGoodsSalePrice())));
						tvPrice.addDeleteLineText(String.format("￥%.2f",Double.parseDouble(listSpecGds.get(i).getGoodsTagPrice())),Color.GRAY);
						// In-stock match: it becomes spec, the quantity is capped at its stock and
						// reset to 1, and confirm is enabled.
						if (Integer.parseInt(listSpecGds.get(i).getSpecgdsInventory()) > 0) {
							spec = listSpecGds.get(i);
							tvStorage.setText("库存"+listSpecGds.get(i).getSpecgdsInventory()+"件");
							nuiStorage.setMaxNumber(Integer.parseInt(listSpecGds.get(i).getSpecgdsInventory()));
							nuiStorage.setOversizeTip("已达到库存最大值");
							nuiStorage.setNumber(1);
							tvEnter.setEnabled(true);
						}else{
							tvStorage.setText("库存"+listSpecGds.get(i).getSpecgdsInventory()+"件");
							nuiStorage.setMaxNumber(0);
							nuiStorage.setOversizeTip("库存不足");
							nuiStorage.setNumber(0);
							tvEnter.setEnabled(false);
						}
					}
				}
				// With no match, the method returns quietly if any group is still unpicked; only a
				// complete selection with no entry is reported as out of stock.
				if (!haskey) {
					for (String str : specValId) {
						if (TextUtils.isEmpty(str)) {
							return;
						}
					}
					ToastUtil.showToast("库存不足");
					tvStorage.setText("库存"+0+"件");
					nuiStorage.setOversizeTip("库存不足");
					tvEnter.setEnabled(false);
				}
			} catch (Exception e) {
			}
		}

		/**
		 * 
		 * @Title: getSpecIndex 
		 * @Description: 获取数据在哪条记录 
		 * @param @param specListIndex
		 * @param @param listSpecGds
		 * @param @return
		 * @return: ListSpecGds
		 */
		private ListSpecGds getSpecIndex(String specListIndex,
				List<ResGoodsDetailEnitity02.ListSpecGds> listSpecGds) {

			// Linear search by exact key that returns the first match, or null when none matches.
			for (ListSpecGds spec : listSpecGds) {
				if (specListIndex.equals(spec.getKey())) {
					return spec;
				}
			}

			return null;
		}

		/**
		 * Renders one group's values: selected ones in white on orange, the others in gray.
		 */
		class SpecListAdapter extends BaseCommonAdapter<ResGoodsDetailEnitity02.ListSpec.RgssList> {

			private Context context;

			public SpecListAdapter(Context context, List<RgssList> mDatas,
					int itemLayoutId) {
				super(context, mDatas, itemLayoutId);
				this.context = context;
			}

			@SuppressWarnings("deprecation")
			@Override
			public void convert(BaseCommonAdapter.ViewHolder helper, RgssList item) {

				TextView tvContent = (TextView) helper.getView(R.id.tvContent);

				tvContent.setText(item.getSpecvalName());
				// The value item is kept as the cell's tag.
				tvContent.setTag(item);
				if (!item.isSelect()) {// 没有选中的
					tvContent.setTextColor(context.getResources().getColor(R.color.com_gray));
					tvContent.setBackgroundResource(R.drawable.com_elipse_gray_border_gray_bgf5f5f5);
				} else {
					
					// Binding a selected value also refreshes tvSpec from the current specName
					// list.
					StringBuffer stringBuf = new StringBuffer();
					for (int i = 0; i < specName.size(); i++) {
						stringBuf.append(specName.get(i));
					}
					tvSpec.setText(stringBuf.toString());
					tvContent.setTextColor(context.getResources().getColor(R.color.com_white));
					tvContent.setBackgroundResource(R.drawable.com_elipse_orange_bg);
				}
			}
		}
	}
}
