/*
 * Shows each commission entry with its amount, pay time and a source line. The source wording
 * depends on whether the user type marks the payer as a distributor or a member.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResMyCommissionListEnitity.ResMyCommissionEnitity;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

/**
 * 	[我的佣金]
 */
public class MyCommissionAdapter extends BaseCommonAdapter<ResMyCommissionEnitity>{
	private View.OnClickListener listener;
	private Context context;

	public MyCommissionAdapter(Context context, View.OnClickListener listener, List<ResMyCommissionEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void convert(ViewHolder helper, ResMyCommissionEnitity item) {
		//获得金额
		TextView tvGet = helper.getView(R.id.tvGet);
		// The newline puts the amount on a second line below the label.
		tvGet.setText("获得\n" + item.getMoney());
		
		//时间
		TextView tvTime = helper.getView(R.id.tvTime);
		tvTime.setText(item.getPayTime());
		
		//描述
		TextView tvSource = helper.getView(R.id.tvSource);
		// User type 1 is worded as a distributor's order. Every other value, including 0 or
		// unknown codes, is worded as a member's order.
		if (item.getUserType() == 1) {
			tvSource.setText("分销商(" + item.getUserName() + ")订单提成");
		}else {
			tvSource.setText("会员(" + item.getUserName() + ")订单提成");
		}
	}

}
