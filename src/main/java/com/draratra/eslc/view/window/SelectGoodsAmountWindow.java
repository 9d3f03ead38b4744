/*
 * A bottom popup where the user picks one value per goods spec and a quantity, then hands an
 * add-to-cart request to the caller. The constructor fills the views from the goods detail and
 * builds one list row per spec, each with a grid of values. Tapping a value marks it, stores its
 * name and id in slots shared by the whole window, and looks up the matching spec-goods entry to
 * refresh image, price, stock and the confirm button. Confirming puts a ReqAddShoppingCartEnitity
 * on the clicked view's tag for the caller's listener, then clears the selection flags and slides
 * the panel out before dismissing.
 */
package com.draratra.eslc.view.window;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.request.ReqAddShoppingCartEnitity;
import com.draratra.eslc.model.enitity.response.ResGoodsDetailEnitity02;
import com.draratra.eslc.model.enitity.response.ResGoodsDetailEnitity02.ListSpec;
import com.draratra.eslc.model.enitity.response.ResGoodsDetailEnitity02.ListSpec.RgssList;
import com.draratra.eslc.model.enitity.response.ResGoodsDetailEnitity02.ListSpecGds;
import com.draratra.eslc.view.widget.NumberItem;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGoodsAmountWindow extends PopupWindow {

	private Context context;

	private View view;

	private TextView tvEnter;

	private ImageView imvGoods;

	private ImageView imvClose;

	private ColorTextView tvPrice;

	private TextView tvStorage;

	private TextView tvSpec;

	private RelativeLayout rlContainer;

	private ListView lvSpec;

	private NumberItem nuiStorage;

	private OnClickListener listener;

	/**
	 * Selected value name per spec, in the same order as data.getListSpec(); a slot stays "" until
	 * a value in that row is tapped.
	 */
	private List<String> specName;

	/**
	 * Selected value id per spec, slot-aligned with specName; joined with "_" to form the lookup
	 * key in selectStock.
	 */
	private List<String> specValId;

	/**
	 * Spec names in list order; indexOf on the tapped row's name gives its slot, so two specs with
	 * equal names would share the first slot.
	 */
	private List<String> specNameOrg;

	private BaseAdapter adapter;

	/**
	 * Optional backdrop shown and hidden together with the window; may be null.
	 */
	private View llbg;

	private ResGoodsDetailEnitity02 data;

	/**
	 * Spec-goods entry from the last match that had stock above zero; null until then, and
	 * required by confirm when the goods have specs.
	 */
	private ListSpecGds spec;

	public SelectGoodsAmountWindow(Context context, OnClickListener listener, ResGoodsDetailEnitity02 data, View llbg) {
		super(context);
		this.context = context;
		this.data = data;
		this.listener = listener;
		this.llbg = llbg;
		// initData must run first, because initWindowStyle installs the view that it inflates.
		initData();
		initWindowStyle();
	}

	private void initData() {
		view = LayoutInflater.from(context).inflate(R.layout.view_firstpage_window_select_good_amount, null);
		tvEnter = (TextView) view.findViewById(R.id.tvEnter);
		imvGoods = (ImageView) view.findViewById(R.id.imvDefault);
		imvClose = (ImageView) view.findViewById(R.id.imvEndIcon);
		tvPrice = (ColorTextView) view.findViewById(R.id.tvLeftFirst);
		tvStorage = (TextView) view.findViewById(R.id.tvLeftTwo);
		tvSpec = (TextView) view.findViewById(R.id.tvLeftThree);
		lvSpec = (ListView) view.findViewById(R.id.lvSpec);
		ImageUtil.loadNetImage(data.getMainImgSrc(), imvGoods);
		// Confirm stays disabled until a combination with stock is matched, or, for goods without
		// specs, until the stock check at the end of initData.
		tvEnter.setEnabled(false);

		// 库存数量设置
		View vInput = LayoutInflater.from(context).inflate(R.layout.layout_firstpage_select_goods_amount_input, null);
		// The quantity input is a list footer, so it scrolls below the spec rows.
		lvSpec.addFooterView(vInput);
		nuiStorage = (NumberItem) vInput.findViewById(R.id.nuiStorage);
		nuiStorage.setNumberBackground(R.drawable.com_elipse_gray_solid_4dp_corner);

		rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
		// Hidden until showPopWindow makes it visible with the slide-in animation.
		rlContainer.setVisibility(View.GONE);

		// 设置显示价格等
		tvPrice.setInitText("");
		// parseDouble throws on a non-numeric price; a sale price of "19.9" shows " ￥19.90",
		// followed by the tag price struck through in gray.
		tvPrice.addText(String.format(" ￥%.2f", Double.parseDouble(data.getGoodsSalePrice())));
		tvPrice.addDeleteLineText(String.format("￥%.2f", Double.parseDouble(data.getGoodsTagPrice())), Color.GRAY);
		tvStorage.setText("库存" + data.getGoodsInventory() + "件");
		tvSpec.setText("");

		// 有库存时数目默认设置为1，否则为0
		if (Integer.parseInt(data.getGoodsInventory()) > 0) {
			nuiStorage.setNumber(1);
		} else {
			nuiStorage.setNumber(0);
		}

		tvEnter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order: with specs but no matched entry the user is asked to pick
				// specs; then a zero quantity is rejected.
				if (spec == null && data.getListSpec().size() > 0) {
					ToastUtil.showToast("请选择商品信息");
				} else if (nuiStorage.getNumber() == 0) {
					ToastUtil.showToast("请选择商品数量");
				} else {

					ReqAddShoppingCartEnitity request = new ReqAddShoppingCartEnitity();
					request.setGoodsId(data.getFkGoodsId());
					request.setStoreId(data.getFkStoreId());
					request.setQuantity(nuiStorage.getNumber() + "");

					if (data.getListSpec().size() > 0) {
						// spec is non-null here, since the first branch rejects a null spec
						// whenever specs exist.
						request.setSpecId(spec.getFkSpecgdsId());
						// Only the first two selected names are copied into the request.
						if (specName.size() > 0) {
							request.setSpecval1Name(specName.get(0));
							if (specName.size() == 2) {
								request.setSpecval2Name(specName.get(1));
							}
						}

					} else {
						// Without specs the quantity is checked against the overall inventory;
						// with specs, selectStock has already capped the NumberItem at that
						// entry's stock.
						if (nuiStorage.getNumber() > Integer.parseInt(data.getGoodsInventory())) {
							ToastUtil.showToast("库存不足");
							return;
						}
						// Goods without specs still send the id of the first spec-goods entry, so
						// that list must hold at least one element.
						request.setSpecId(data.getListSpecGds().get(0).getFkSpecgdsId());
					}

					// The caller receives the request through the view's tag inside its listener.
					v.setTag(request);

					listener.onClick(v);
					// Selection flags are cleared before hiding, so the next showing starts with
					// no highlighted values.
					clearShowData();
					hidePopWindow();
				}
			}
		});

		imvClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearShowData();
				hidePopWindow();
			}
		});

		specName = new ArrayList<String>();
		specValId = new ArrayList<String>();
		specNameOrg = new ArrayList<String>();
		// Slots are filled with "" up front so that set(index, ...) in the item click works in any
		// tap order.
		for (int i = 0; i < data.getListSpec().size(); i++) {
			specName.add(i, "");
			specValId.add(i, "");
			specNameOrg.add(i, data.getListSpec().get(i).getSpecName());
		}
		adapter = new SpecAdapter(context, data.getListSpec(), R.layout.layout_firstpage_item_spec);
		lvSpec.setAdapter(adapter);

		// 设置重要的数据显示 当前单个是否允许购买
		if (data.getListSpec().size() <= 0) {
			if (Integer.parseInt(data.getGoodsInventory()) > 0) {
				tvEnter.setEnabled(true);
			}
		}
	}

	/**
	 * 设置窗口的宽高信息
	 */
	private void initWindowStyle() {
		// 设置View
		this.setContentView(view);
		// 设置宽度
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置高度
		int height = (int) (ScreenUtil.getScreenHeight() * 0.7);
		this.setHeight(height);
		// 设置是否可以获取焦点
		this.setFocusable(true);
		// 设置背景颜色
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// A transparent background, so only the layout's own background is visible.
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void dismiss() {
		// Any dismissal also resets the selection flags and hides the backdrop.
		super.dismiss();
		clearShowData();
		hidePopWindow();
		if (llbg != null) {
			llbg.setVisibility(View.GONE);
		}
	}

	private void clearShowData() {
		for (ListSpec spec : data.getListSpec()) {
			for (ListSpec.RgssList list : spec.getRgssList()) {
				list.setSelect(false);
			}
		}
	}

	/**
	 * 显示出来
	 * 
	 * @param view
	 *            视图
	 */
	public void showPopWindow(View view) {
		// 设置平移动画
		rlContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.com_window_in_from_bottom));
		rlContainer.setVisibility(View.VISIBLE);
		// The panel is marked visible with its animation just before the popup is shown at the
		// bottom centre.
		showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		if (llbg != null) {
			llbg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 消失
	 */
	public void hidePopWindow() {

		// The panel slides out first; the popup itself is dismissed only when the animation ends.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.com_window_out_to_bottom);
		rlContainer.setAnimation(anim);
		rlContainer.setVisibility(View.GONE);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Posting the call runs dismiss after the animation callback has returned.
				Handler handler = new Handler();
				handler.post(new Runnable() {

					@Override
					public void run() {
						dismiss();

					}
				});
			}
		});
	}

	/********************************************************* 适配器 *****************************************************************/
	class SpecAdapter extends BaseCommonAdapter<ListSpec> {

		private Map<String, TextView> map = new HashMap<String, TextView>();
		private int lastPositon;
		private int lastParPosition;
		private Context context;

		public SpecAdapter(Context context, List<ListSpec> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			this.context = context;
		}

		@Override
		public void convert(ViewHolder helper, final ListSpec item) {

			TextView tvSpecName = (TextView) helper.getView(R.id.tvSpecName);
			tvSpecName.setText(item.getSpecName());
			GridView gvShopGoods = (GridView) helper.getView(R.id.gvSpecList);

			// A fresh grid adapter is bound to this row's value list on every bind.
			final SpecListAdapter mAdapter = new SpecListAdapter(context, item.getRgssList(), R.layout.layout_com_item3);
			gvShopGoods.setAdapter(mAdapter);
			gvShopGoods.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Single choice within a row: only the tapped value keeps its flag set.
					for (int i = 0; i < item.getRgssList().size(); i++) {
						if (i == position) {
							item.getRgssList().get(i).setSelect(true);
						} else {
							item.getRgssList().get(i).setSelect(false);
						}
					}
					// The slot index ties this row to its entries in specName and specValId.
					int index = specNameOrg.indexOf(item.getSpecName());
					specName.set(index, item.getRgssList().get(position).getSpecvalName());
					specValId.set(index, item.getRgssList().get(position).getFkSpecvalId());

					// Names are joined with no separator, and empty slots add nothing; for
					// example, "Red" and "" give "Red".
					StringBuffer stringBuf = new StringBuffer();
					for (int i = 0; i < specName.size(); i++) {
						stringBuf.append(specName.get(i));
					}
					tvSpec.setText(stringBuf.toString());
					mAdapter.notifyDataSetChanged();
					// The lookup runs after every tap, but a full key can match only once every
					// slot holds an id.
					selectStock(specValId, data.getListSpecGds());
				}
			});
		}

		/**
		 * 选择出库存key值 匹配获取到完整的图片价格等信息
		 */
		private void selectStock(List<String> specValId, List<ListSpecGds> listSpecGds) {
			try {
				StringBuffer strBuf = new StringBuffer();
				// For example, ids ["12","34"] give "12_34_", which equals getKey() + "_" for an
				// entry whose key is "12_34".
				for (int i = 0; i < specValId.size(); i++) {
					strBuf.append(specValId.get(i)).append("_");
				}
				// key 保留末尾的 "_"，与下方 getKey() + "_" 比较
				String key = strBuf.toString();
				key.substring(0, key.length() - 1);

				boolean haskey = false;
				for (int i = 0; i < listSpecGds.size(); i++) {
					if (key.equals(listSpecGds.get(i).getKey() + "_")) {
						haskey = true;

						// On a match, that entry's image and prices replace the defaults whatever
						// its stock.
						ImageUtil.loadNetImage(listSpecGds.get(i).getSpecgdsImgSrc(), imvGoods);
						tvPrice.setInitText("");

						tvPrice.addText(String.format(" ￥%.2f", Double.parseDouble(listSpecGds.get(i).getGoodsSalePrice())));
						tvPrice.addDeleteLineText(String.format("￥%.2f", Double.parseDouble(listSpecGds.get(i).getGoodsTagPrice())), Color.GRAY);

						// With stock, the entry is remembered, the quantity is capped at its stock
						// and reset to 1, and confirm is enabled; otherwise the quantity is capped
						// and set to 0 and confirm is disabled.
						if (Integer.parseInt(listSpecGds.get(i).getSpecgdsInventory()) > 0) {
							SelectGoodsAmountWindow.this.spec = listSpecGds.get(i);
							tvStorage.setText("库存" + listSpecGds.get(i).getSpecgdsInventory() + "件");
							nuiStorage.setMaxNumber(Integer.parseInt(listSpecGds.get(i).getSpecgdsInventory()));
							nuiStorage.setOversizeTip("已达到库存最大值");
							nuiStorage.setNumber(1);
							tvEnter.setEnabled(true);
						} else {
							tvStorage.setText("库存" + listSpecGds.get(i).getSpecgdsInventory() + "件");
							nuiStorage.setMaxNumber(0);
							nuiStorage.setOversizeTip("库存不足");
							nuiStorage.setNumber(0);
							tvEnter.setEnabled(false);
						}
					}
				}

				// With no match, an empty slot means the selection is incomplete and nothing is
				// shown; a complete selection with no entry is shown as out of stock.
				if (!haskey) {
					for (String valId : specValId) {
						if (TextUtils.isEmpty(valId)) {
							return;
						}
					}
					ToastUtil.showToast("库存不足");
					tvStorage.setText("库存0件");
					nuiStorage.setOversizeTip("库存不足");
					tvEnter.setEnabled(false);
				}
			} catch (Exception e) {
			}
		}

		/**
		 * 按关键值查找对应的规格商品，找不到时返回 null
		 */
		private ListSpecGds getSpecIndex(String specListIndex, List<ListSpecGds> listSpecGds) {
			// Compares the bare key with no trailing "_" and returns the first entry whose key is
			// equal.
			for (ListSpecGds spec : listSpecGds) {
				if (specListIndex.equals(spec.getKey())) {
					return spec;
				}
			}
			return null;
		}

		/**
		 * Renders one value chip per RgssList, styled from its selection flag.
		 */
		class SpecListAdapter extends BaseCommonAdapter<ListSpec.RgssList> {

			private Context context;

			public SpecListAdapter(Context context, List<RgssList> mDatas, int itemLayoutId) {
				super(context, mDatas, itemLayoutId);
				this.context = context;
			}

			@Override
			public void convert(ViewHolder helper, RgssList item) {
				TextView tvContent = (TextView) helper.getView(R.id.tvContent);
				tvContent.setText(item.getSpecvalName());
				tvContent.setTag(item);

				// 设置样式
				if (item.isSelect()) {
					// A selected chip also rewrites the spec summary, so the summary follows the
					// flags after a rebind.
					StringBuffer stringBuf = new StringBuffer();
					for (int i = 0; i < specName.size(); i++) {
						stringBuf.append(specName.get(i));
					}
					tvSpec.setText(stringBuf.toString());
					tvContent.setTextColor(context.getResources().getColor(R.color.com_white));
					tvContent.setBackgroundResource(R.drawable.com_elipse_orange_bg);
				} else {
					tvContent.setTextColor(context.getResources().getColor(R.color.com_gray));
					tvContent.setBackgroundResource(R.drawable.com_elipse_gray_border_gray_bgf5f5f5);
				}
			}
		}

	}
}
