/*
 * Each row of a favourite-goods list is filled from one ResGoodsListEnitity. The row shows the
 * name, the price after a yen sign and the network image. The favourite icon is tagged with the
 * goods' pk id and wired to the caller's click listener, so one listener serves every row.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResGoodsListEnitity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

/** 
 * @ClassName: CollectGoodsAdapter 
 * @Description: (收藏商品列表) 
 *
 */
public class CollectGoodsAdapter extends BaseCommonAdapter<ResGoodsListEnitity>{

	private Context context;
	private View.OnClickListener listener;
	
	public CollectGoodsAdapter(Context context,View.OnClickListener listener, List<ResGoodsListEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context=context;
		this.listener=listener;
	}

	@Override
	public void convert(ViewHolder helper, final ResGoodsListEnitity item) {
		
		TextView tvText=helper.getView(R.id.tvGoodsName);
		// A null name is shown as the text "null", because concatenating with an empty string
		// never yields null.
		tvText.setText(item.getGoodsName()+"");
		
		TextView tvPrice=helper.getView(R.id.tvPrice);
		tvPrice.setText("￥"+item.getGoodsPrice());
		
		ImageView imvGoods=helper.getView(R.id.imvGoods);
		ImageUtil.loadNetImage(item.getGoodsImageUrl(), imvGoods);
		
		ImageView imvCollect=helper.getView(R.id.imvCollect);
		// Only the pk id is tagged, not the whole entity. A listener that needs more than the id
		// must look it up elsewhere.
		imvCollect.setTag(item.getPkId());
		imvCollect.setOnClickListener(listener);
	}

}
