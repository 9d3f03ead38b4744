/*
 * Lists goods categories by name, one ResGoodsCategoryEnitity02 per row, in a layout whose
 * right-hand text is always hidden.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResGoodsCategoryEnitity02;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

/**
 * 	[商品分类]
 */
public class GoodsCategoryAdapter extends BaseCommonAdapter<ResGoodsCategoryEnitity02>{

	public GoodsCategoryAdapter(Context context, List<ResGoodsCategoryEnitity02> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, ResGoodsCategoryEnitity02 item) {
		TextView tvName = helper.getView(R.id.tvLeftText);
		tvName.setText(item.getGcName());
		
		TextView tvRightText = helper.getView(R.id.tvRightText);
		// This list does not use the right text slot, so it is set to GONE, which also removes the
		// space it would take.
		tvRightText.setVisibility(View.GONE);
	}

}
