/*
 * Each row of a favourite-goods list is filled from one CollectGoodsEnitity. The row shows the
 * name, the sale price after a yen sign, the main image and a status label derived from the goods
 * status string. The favourite icon carries the whole entity as its tag for the shared click
 * listener supplied by the caller.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResCollectGoodsListEnitity02;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

/** 
 * @ClassName: CollectGoodsAdapter02 
 * @Description: (收藏商品列表) 
 *
 */
public class CollectGoodsAdapter02 extends BaseCommonAdapter<ResCollectGoodsListEnitity02.CollectGoodsEnitity>{

	private View.OnClickListener listener;
	
	public CollectGoodsAdapter02(Context context,View.OnClickListener listener, List<ResCollectGoodsListEnitity02.CollectGoodsEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.listener=listener;
	}

	@Override
	public void convert(ViewHolder helper, final ResCollectGoodsListEnitity02.CollectGoodsEnitity item) {
		
		TextView tvText=helper.getView(R.id.tvGoodsName);
		tvText.setText(item.getGoodsName()+"");
		
		TextView tvPrice=helper.getView(R.id.tvPrice);
		tvPrice.setText("￥"+item.getGoodsSalePrice());
		
		TextView tvStatus=helper.getView(R.id.tvStatus);
		// The label is made visible again before the status is checked, because a recycled row may
		// have hidden it for an earlier item.
		tvStatus.setVisibility(View.VISIBLE);
		// The status is a string here, compared with "1", "2" and "3", so it must be non-null
		// because equals is called on it. For example "3" shows "已售罄", while "0" hides the label.
		if(item.getGoodsStatus().equals("1")){
			tvStatus.setText("已下架");
		} else if (item.getGoodsStatus().equals("2")) {
			tvStatus.setText("已删除");
		} else  if (item.getGoodsStatus().equals("3")){
			tvStatus.setText("已售罄");
		}else{
			tvStatus.setVisibility(View.GONE);
		}
		
		ImageView imvGoods=helper.getView(R.id.imvGoods);
		ImageUtil.loadNetImage(item.getMainImgSrc(), imvGoods);
		
		ImageView imvCollect=helper.getView(R.id.imvCollect);
		// The whole entity is tagged, so the listener has the status, the image and the name
		// without another lookup.
		imvCollect.setTag(item);
		imvCollect.setOnClickListener(listener);
	}

}
