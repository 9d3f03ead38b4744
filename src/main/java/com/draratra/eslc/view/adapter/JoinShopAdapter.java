/*
 * Shows one store name per row, taken from each ResJoinShopListEnitity and written into the row's
 * tvLeftFirst view; no other view is bound and no click handling is attached here.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResJoinShopListEnitity;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class JoinShopAdapter extends BaseCommonAdapter<ResJoinShopListEnitity>{
	public JoinShopAdapter(Context context,  List<ResJoinShopListEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, ResJoinShopListEnitity item) {
		TextView tvName = helper.getView(R.id.tvLeftFirst);
		tvName.setText(item.getStoreName());
	}

}
