/*
 * Each row of a followed-shop list is filled from one ResShopListEnitity. The base adapter calls
 * convert for the row. convert writes the store name, loads the logo from the network and hooks
 * the end icon to the click listener that the caller passed in. The icon carries the shop's fav id
 * as its tag, so one shared listener can tell which shop was tapped.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResShopListEnitity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

/** 
 * @ClassName: AttentionShopAdapter 
 * @Description: (关注店铺列表) 
 *
 */
public class AttentionShopAdapter extends BaseCommonAdapter<ResShopListEnitity>{

	private Context context;
	private View.OnClickListener listener;
	
	public AttentionShopAdapter(Context context,View.OnClickListener listener, List<ResShopListEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context=context;
		this.listener=listener;
	}

	@Override
	public void convert(ViewHolder helper, final ResShopListEnitity item) {
		
		TextView tvText=helper.getView(R.id.tvText);
		// Concatenating with an empty string turns a null name into the text "null" instead of
		// passing null to setText.
		tvText.setText(item.getStoreName()+"");
		
		ImageView imvShopLogo=helper.getView(R.id.imvStartIcon);
		ImageUtil.loadNetImage(item.getStoreLogo(), imvShopLogo);
		
		ImageView imvCollect=helper.getView(R.id.imvEndIcon);
		// The tag is set before the listener, so the listener reads this row's fav id through
		// view.getTag() on each click.
		imvCollect.setTag(item.getFavId());
		imvCollect.setOnClickListener(listener);
	}

}
