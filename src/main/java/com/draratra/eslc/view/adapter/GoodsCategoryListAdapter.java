/*
 * Fills a goods row with main image, name, sale price and tag price from a ResGoodsListEnitity02.
 * Only the image is clickable. It carries the item as its tag and forwards taps to the listener
 * given at construction, so the listener can read the goods record back from the view.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResGoodsListEnitity02;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

/**
 * 	[商品列表]
 */
public class GoodsCategoryListAdapter extends BaseCommonAdapter<ResGoodsListEnitity02>{
	private View.OnClickListener listener;
	private Context context;

	public GoodsCategoryListAdapter(Context context, View.OnClickListener listener, List<ResGoodsListEnitity02> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void convert(ViewHolder helper, ResGoodsListEnitity02 item) {

		ImageView imvShopGoods=helper.getView(R.id.imvShopGoods);
		TextView tvName=helper.getView(R.id.tvName);
		TextView tvPrice=helper.getView(R.id.tvPrice);
		TextView tvTagPrice=helper.getView(R.id.tvTagPrice);

		ImageUtil.loadNetImage(item.getMianImgSrc(), imvShopGoods);
		tvName.setText(item.getGoodsName());
		// Prices are joined to the ￥ sign as returned, without rounding or formatting, so the text
		// shows the getter value's plain string conversion.
		tvPrice.setText("￥" + item.getGoodsSalePrice());
		tvTagPrice.setText("￥" + item.getGoodsTagPrice());

		imvShopGoods.setTag(item);
		imvShopGoods.setOnClickListener(listener);
	}

}
