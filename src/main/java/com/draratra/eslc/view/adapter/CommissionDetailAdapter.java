/*
 * Each row of a commission-detail list is filled from one CommissionDetailEnitity. The amount goes
 * into a ColorTextView as the label "获得:" plus a line break, with the money in the red colour
 * after it. The order source, distribution tier, order number and order amount are written to the
 * remaining lines. The commission rate line is filled but then hidden.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.CommissionDetailEnitity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.List;

/**
 * @ClassName: CommissionDetailAdapter
 * @Description: 佣金明细适配器
 */

public class CommissionDetailAdapter extends BaseCommonAdapter<CommissionDetailEnitity> {

	public CommissionDetailAdapter(Context context, List<CommissionDetailEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, final CommissionDetailEnitity item) {
		//money
		ColorTextView tvMoney = helper.getView(R.id.tvMoney);
		// The initial label is set before the coloured money is added, so the money appears after
		// "获得:" on its own line.
		tvMoney.setInitText("获得:\n");
		tvMoney.addColorText(item.getMoney(), ResUtil.getColor(R.color.com_red));
		
		TextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);
		tvLeftFirst.setText("订单来源:" + item.getUserName());
		TextView tvRightFirst = helper.getView(R.id.tvRightFirst);
		// The user type is followed directly by "级分销", so a type of 1 reads "1级分销".
		tvRightFirst.setText(item.getUserType() + "级分销");
		
		
		TextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
		tvLeftTwo.setText("订单号:" + item.getBillId());
		
		TextView tvLeftThree = helper.getView(R.id.tvLeftThree);
		tvLeftThree.setText("订单金额:￥" + item.getOrderMoney());

		TextView tvLeftFour = helper.getView(R.id.tvLeftFour);
		tvLeftFour.setText("佣金比例:" + item.getCommissionRate());
		// The text is still set, so making this view visible later would show the rate without
		// other changes.
		tvLeftFour.setVisibility(View.GONE);
	}
}
