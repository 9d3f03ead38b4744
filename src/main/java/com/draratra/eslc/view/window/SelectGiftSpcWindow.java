/*
 * Shows a bottom popup where the user picks one value per specification dimension for a gift item,
 * and updates the image, price, stock and quantity limit for the matching combination. The
 * constructor inflates and wires the views in initData, then sizes the window in initWindowStyle.
 * SpecAdapter shows one row per ListSpec, each with a grid of values. A tap updates the shared
 * specName and specValId lists, and selectStock looks up the combination in listSpecGds. On
 * confirm the chosen spec id, names and image are written into the first ListSpecGds entry of the
 * passed Goods before the caller's listener runs. showPopWindow and hidePopWindow animate the
 * content in and out, and dismiss clears the selection flags and hides the background view.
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
import com.draratra.eslc.model.enitity.response.ResStoreGoodsEntity.Goods;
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

public class SelectGiftSpcWindow extends PopupWindow{
		private View view;
		private ImageView imvGoods;
		private ImageView imvClose;
		private TextView tvStorage;
		private TextView tvEnter;
		private ListView lvSpec;
		private TextView tvSpec;
		private ColorTextView tvPrice;
		private ResGoodsDetailEnitity02 data;
		private Context context;
		private OnClickListener listener;
		private RelativeLayout rlContainer;
		private View llbg;
		private BaseAdapter adapter;
		/**
		 * These lists run in parallel, one slot per ListSpec in data order; an unchosen dimension
		 * holds "".
		 */
		private List<String> specName;//spec字符串
		private List<String> specValId;//specid
		/**
		 * Used only to turn a tapped row's spec name into its slot index through indexOf, so
		 * duplicate spec names would all resolve to the first slot.
		 */
		private List<String> specNameOrg;//存入原来的specName
		private NumberItem nuiStorage;
		/**
		 * Set only by selectStock when a full combination matches and has stock above zero;
		 * confirm treats null as no valid choice when specs exist.
		 */
		private ResGoodsDetailEnitity02.ListSpecGds spec;
		/**
		 * Receives the confirmed spec in its first ListSpecGds entry; that entry must exist, or
		 * confirm throws.
		 */
		private Goods goods;
		/**
		 * 商品选择规格弹出框
		 * @param context
		 * @param listener 
		 * @param data 商品信息数据
		 * @param llbg 弹出时显示的背景view
		 */
		public SelectGiftSpcWindow(Context context, 
				OnClickListener listener, ResGoodsDetailEnitity02 data,  View llbg,Goods goods) {
			// initData must run before initWindowStyle, because setContentView uses the view that
			// initData inflates.
			super(context);
			this.context = context;
			this.data = data;
			this.listener = listener;
			this.llbg = llbg;
			this.goods = goods;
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
			// Confirm stays disabled until selectStock finds an in-stock combination, or until the
			// end of this method enables it for an item with no specs.
			tvEnter.setEnabled(false);
			// The quantity picker sits in an invisible list footer that keeps its space; its
			// number still feeds the request quantity. It is added before setAdapter, which
			// ListView needs on older platform levels.
			View vInput = LayoutInflater.from(context).inflate(R.layout.layout_firstpage_select_goods_amount_input, null);
			vInput.setVisibility(View.INVISIBLE);
			lvSpec.addFooterView(vInput);
			
			nuiStorage = (NumberItem) vInput.findViewById(R.id.nuiStorage);
			nuiStorage.setNumberBackground(R.drawable.com_elipse_gray_solid_4dp_corner);
			rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
			// Hidden until showPopWindow starts the slide-in animation.
			rlContainer.setVisibility(View.GONE);
			
			 //金额和中划线
			tvPrice.setInitText("");
			// Formats with two decimals after the fullwidth yuan sign, e.g. "12.5" gives "
			// ￥12.50". A non-numeric price throws out of the constructor, because nothing here
			// catches it.
			tvPrice.addText(
					String.format(" \uffe5%.2f", Double.parseDouble(data.getGoodsSalePrice())));
			tvPrice.addDeleteLineText(	
					String.format("\uffe5%.2f", Double.parseDouble(data.getGoodsTagPrice())), Color.GRAY);
			tvStorage.setText("库存" + data.getGoodsInventory() + "件");// 库存
			tvSpec.setText("");
			// Default quantity is 1 when the item has stock, otherwise 0.
			if (Integer.parseInt(data.getGoodsInventory()) > 0) {
				nuiStorage.setNumber(1);
			}else{
				nuiStorage.setNumber(0);
			}
			// 确定
			tvEnter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With specs present, confirm needs a matched in-stock combination; incomplete
					// or out-of-stock choices leave spec null.
					if ( spec ==null && data.getListSpec().size() > 0) {
						ToastUtil.showToast("请选择赠品信息");
						return;
					}else{
						ReqAddShoppingCartEnitity request = new ReqAddShoppingCartEnitity();
						request.setGoodsId(data.getFkGoodsId());
						request.setStoreId(data.getFkStoreId());
						request.setQuantity(nuiStorage.getNumber() + "");
						// Without specs, the quantity is checked against the item inventory, and
						// the first ListSpecGds entry supplies the spec id and image.
						if(data.getListSpec().size() <= 0){
							if(nuiStorage.getNumber() > Integer.parseInt(data.getGoodsInventory())){
								ToastUtil.showToast("库存不足");
								return ;
							}else{
								request.setSpecId(data.getListSpecGds().get(0).getPkId());//设置specId
								request.setSpecgdsImgSrc(data.getListSpecGds().get(0).getSpecgdsImgSrc());//规格商品主图
							}
						}else{
							request.setSpecId(spec.getPkId());
							request.setSpecgdsImgSrc(spec.getSpecgdsImgSrc());//规格商品主图
							// A second name is copied only when there are exactly two dimensions;
							// with more, only the first name is set.
							if(specName.size() > 0 ) {
								request.setSpecval1Name(specName.get(0));//规格1
								if(specName.size() == 2){
									request.setSpecval2Name(specName.get(1));//规格2
								}
							}
						}
						
						// The request only stages values copied into goods and is not handed to
						// the listener. Null names become "", so the caller always reads non-null
						// names.
						goods.getListSpecGds().get(0).setPkId(request.getSpecId());
						if(request.getSpecval1Name() == null){
							goods.getListSpecGds().get(0).setSpecval1Name("");
						}else{
							goods.getListSpecGds().get(0).setSpecval1Name(request.getSpecval1Name());
						}
						if(request.getSpecval2Name() ==null){
							goods.getListSpecGds().get(0).setSpecval2Name("");
						}else{
							goods.getListSpecGds().get(0).setSpecval2Name(request.getSpecval2Name());
						}
						goods.getListSpecGds().get(0).setSpecgdsImgSrc(request.getSpecgdsImgSrc());
						
						// Runs after goods is updated, so the caller sees the new spec.
						listener.onClick(v);
						clearShowData();	
	                    hidePopWindow();
					}
				}
			});
			//关闭
			imvClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clearShowData();
					hidePopWindow();
				}
			});

			// Each list gets one "" slot per spec, so later set(index, ...) calls stay in range.
			specName = new ArrayList<String>();	
			specValId = new ArrayList<String>();
			specNameOrg = new ArrayList<String>();
			for (int i = 0; i < data.getListSpec().size(); i++) {
				specName.add(i, "");
				specValId.add(i, "");
				specNameOrg.add(i, data.getListSpec().get(i).getSpecName());
			}
			adapter = new SpecAdapter(context, data.getListSpec(), R.layout.layout_firstpage_item_spec);
			lvSpec.setAdapter(adapter);
			// 无规格时 有库存即可购买
			if(data.getListSpec().size() > 0){
			}else{
				// With no specs there is nothing to pick, so stock alone enables confirm.
				if(Integer.parseInt(data.getGoodsInventory()) > 0){
				//库存足够 可以购买
				tvEnter.setEnabled(true);
				}
			}
		}
		
		private void initWindowStyle(){
			setContentView(view);
			setWidth(LayoutParams.MATCH_PARENT);
			// 70 percent of the screen height, e.g. 1920 px gives 1344.
			setHeight((int)(ScreenUtil.getScreenHeight() * 0.7));
			// Focus plus a non-null background lets outside touches and the back key dismiss the
			// popup.
			setFocusable(true);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			setBackgroundDrawable(dw);
		}
		
		
		@Override
		public void dismiss() {
			// Besides closing, this clears the selection flags so a reopened popup shows no
			// highlighted values, and hides the dimmed background.
			super.dismiss();
			clearShowData();
			hidePopWindow();
			if(llbg!=null){
				llbg.setVisibility(View.GONE);
			}
			
		}
		
		
		/**
		 * 清空数据待下次使用
		 */
		private void clearShowData(){
			// Resets only the isSelect flags; specName, specValId, spec and the labels keep their
			// last values.
			for (ListSpec spec : data.getListSpec()) {
				for (RgssList list: spec.getRgssList()) {
					list.setSelect(false);
				}
			}
		}
		
		/**
		 * 显示弹出框
		 * @param view
		 */
		public void showPopWindow(View view){
			//加载动画
			rlContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.com_window_in_from_bottom));
			// The animation is attached before the view becomes visible, so it plays on show.
			rlContainer.setVisibility(View.VISIBLE);
			// Anchored to the bottom centre of the window that holds the given view.
			showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			if(llbg!=null){
				llbg.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * 隐藏popwindow
		 */
		public void hidePopWindow(){
			//加载动画
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.com_window_out_to_bottom);
			rlContainer.setAnimation(anim);
			rlContainer.setVisibility(View.GONE);
			// When the slide-out finishes, dismiss is posted to the current thread's queue, so it
			// runs after this animation callback returns.
			anim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					});
				}
			});
		}

		/**
		 * Builds one row per ListSpec, each with its name and a grid of values.
		 */
		class SpecAdapter extends BaseCommonAdapter<ListSpec> {
			private Context context;
			private int lastPositon;
			private int lastParPosition;
			private Map<String, TextView> map = new HashMap<String, TextView>();

			public SpecAdapter(Context context, List<ListSpec> mDatas,int itemLayoutId) {
				super(context, mDatas, itemLayoutId);
				this.context = context;
			}

			@Override
			public void convert(ViewHolder helper, final ListSpec item) {
				
				TextView tvSpecName = (TextView) helper.getView(R.id.tvSpecName);
				tvSpecName.setText(item.getSpecName());
				GridView gvShopGoods = (GridView) helper.getView(R.id.gvSpecList);
				// A fresh value adapter is built on every bind and bound to this row's RgssList,
				// whose isSelect flags drive the highlight.
				final SpecListAdapter mAdapter = new SpecListAdapter(context, item.getRgssList(), R.layout.layout_com_item3);
				gvShopGoods.setAdapter(mAdapter);
				gvShopGoods.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Keeps a single selection within the dimension: only the tapped position
						// is flagged.
						for (int i = 0; i < item.getRgssList().size(); i++) {
							if(i == position){
								item.getRgssList().get(i).setSelect(true);
							}else{
								item.getRgssList().get(i).setSelect(false);
							}
						}
						int index =specNameOrg.indexOf(item.getSpecName());
						specName.set(index, item.getRgssList().get(position).getSpecvalName());
						specValId.set(index, item.getRgssList().get(position).getFkSpecvalId());
						// Joins the chosen names without a separator, e.g. "Red" and "L" give
						// "RedL"; unchosen dimensions add nothing.
						StringBuffer stringBuf = new StringBuffer();
						for (int i = 0; i < specName.size(); i++) {
							stringBuf.append(specName.get(i));
						}
						tvSpec.setText(stringBuf.toString());
						mAdapter.notifyDataSetChanged();
						// Runs on every tap, including partial selections, which selectStock then
						// ignores.
						selectStock(specValId, data.getListSpecGds());
					}
				});
				
			}

			//根据规格id获取详细信息
			private void selectStock(List<String> specValId,List<ListSpecGds> listSpecGds) {
				try{
					// Joins the ids with a trailing "_", e.g. ids "12" and "34" give "12_34_"; an
					// unchosen slot leaves an empty part, as in "12__".
					StringBuffer strBuf = new StringBuffer();
					for (int i = 0; i < specValId.size(); i++) {
							strBuf.append(specValId.get(i)).append("_");
					}
					String key = strBuf.toString();
					key.substring(0,key.length()-1);
					boolean haskey = false;
					for (int j = 0; j < listSpecGds.size(); j++) {
						// Appending "_" to each stored key makes it comparable to the built key,
						// e.g. key "12_34" matches "12_34_".
						if(key.equals(listSpecGds.get(j).getKey()+"_")){
							haskey = true;
							ImageUtil.loadNetImage(
									listSpecGds.get(j).getSpecgdsImgSrc(), imvGoods);//规格商品主图
							tvPrice.setInitText("");
							tvPrice.addText(
									String.format(" \uffe5%.2f", Double.parseDouble(listSpecGds.get(j).getGoodsSalePrice())));
							tvPrice.addDeleteLineText(	
									String.format("\uffe5%.2f", Double.parseDouble(listSpecGds.get(j).getGoodsTagPrice())), Color.GRAY);
							// Only an in-stock match sets spec, caps the quantity at the
							// inventory, resets it to 1 and enables confirm. A match with zero
							// stock sets the quantity to 0 and disables confirm.
							if(Integer.parseInt(listSpecGds.get(j).getSpecgdsInventory()) > 0){
								spec = listSpecGds.get(j);
								tvStorage.setText("库存" + listSpecGds.get(j).getSpecgdsInventory() + "件");//库存
								nuiStorage.setMaxNumber(Integer.parseInt(listSpecGds.get(j).getSpecgdsInventory()));
								nuiStorage.setOversizeTip("已达到库存最大值");
								nuiStorage.setNumber(1);
								tvEnter.setEnabled(true);
							}else{
								tvStorage.setText("库存" + listSpecGds.get(j).getSpecgdsInventory() + "件");//库存
								nuiStorage.setMaxNumber(0);
								nuiStorage.setOversizeTip("库存不足");
								nuiStorage.setNumber(0);
								tvEnter.setEnabled(false);
							}
						}
					}
					// No match: if any dimension is still unchosen, the selection is incomplete
					// and nothing changes. Only a full selection with no combination reports no
					// stock.
					if (!haskey) {
						for (String str : specValId) {
							if(TextUtils.isEmpty(str)){
								return;
							}
						}
						ToastUtil.showToast("库存不足");
						tvStorage.setText("库存0件");//库存不足
						nuiStorage.setOversizeTip("库存不足");
						tvEnter.setEnabled(false);
					}
				}catch (Exception e) {
					
				}
			}
			private ListSpecGds getSpecIndex(String specListIndex,
					List<ListSpecGds> listSpecGds) {
				for (ListSpecGds spec : listSpecGds) {
					if(specListIndex.equals(spec.getKey())){
						return spec;
					}
				}
				return null;
			}
			
			
			/**
			 * Shows one row's values as pill-shaped labels, with orange for the selected value and
			 * grey for the others.
			 */
			class SpecListAdapter extends BaseCommonAdapter<RgssList> {
				private Context context;

				public SpecListAdapter(Context context, List<RgssList> mDatas,int itemLayoutId) {
					super(context, mDatas, itemLayoutId);
					this.context = context;
				}

				@Override
				public void convert(ViewHolder helper, RgssList item) {
					TextView tvContent = (TextView) helper.getView(R.id.tvContent);
					tvContent.setText(item.getSpecvalName());
					tvContent.setTag(item);
					// A selected value also rebuilds the summary label from specName, so rebinding
					// keeps it in step with the flags.
					if(item.isSelect()){
						StringBuffer stringBuf = new StringBuffer();
						for (int i = 0; i < specName.size(); i++) {
							stringBuf.append(specName.get(i));
						}
						tvSpec.setText(stringBuf.toString());
						tvContent.setTextColor(context.getResources().getColor(R.color.com_white));
						tvContent.setBackgroundResource(R.drawable.com_elipse_orange_bg);
					}else{
						tvContent.setTextColor(context.getResources().getColor(R.color.com_gray));
						tvContent.setBackgroundResource(R.drawable.com_elipse_gray_border_gray_bgf5f5f5);
					}
				}

			}

		}
		
}
