/*
 * Fills each row of the distribution order list from one ResDistributionOrderListEnitity: order
 * number and amount, buyer name, commission, area, level, settlement state, order date and avatar.
 * convert fetches each widget by id through the ViewHolder and writes the item's fields into it.
 * The amount fields get a fixed label through setInitText first, and then addColorText appends the
 * number in red.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResDistributionOrderListEnitity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.List;

/**
 * 	[分销订单列表]
 */
public class DistributionOrderAdapter extends BaseCommonAdapter<ResDistributionOrderListEnitity>{
	private View.OnClickListener listener;
	private Context context;

	public DistributionOrderAdapter(Context context,View.OnClickListener listener,List<ResDistributionOrderListEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void convert(ViewHolder helper, ResDistributionOrderListEnitity item) {
		//订单号
		ColorTextView tvOrderMoney = helper.getView(R.id.tvOrderMoney);
		tvOrderMoney.setInitText("订单号:" + item.getBillId());
		
		//订单金额
		ColorTextView tvCommission = helper.getView(R.id.tvCommission);
		tvCommission.setInitText("订单金额:￥");
		// String.format with "%.2f" rounds to two decimals, so 12.5 shows as 12.50. It uses the
		// default locale, so the decimal separator follows the device settings.
		tvCommission.addColorText(String.format("%.2f",item.getOrderAmount()), ResUtil.getColor(R.color.com_red));
		
		//姓名
		TextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);
		tvLeftFirst.setText(item.getUserName());
		
		//佣金金额
		ColorTextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
		tvLeftTwo.setInitText("佣金金额:￥");
		tvLeftTwo.addColorText(String.format("%.2f", item.getCommissionAmount()), ResUtil.getColor(R.color.com_red));
		
		//地址
		TextView tvLeftThree = helper.getView(R.id.tvLeftThree);
		tvLeftThree.setText(item.getAreaInfo());
		
		//等级
		TextView tvLeftFour = helper.getView(R.id.tvLeftFour);
		tvLeftFour.setText(item.getLevel() + "级下级");
		
		//结算状态
		TextView tvRightFirst = helper.getView(R.id.tvRightFirst);
		// Settlement status 1 gives the blue settled text. Every other value, including 0 or
		// unknown codes, gives the gray unsettled text. Both branches set color and text, so a
		// reused row never keeps the other state.
		if (item.getSettlementStatus() == 1) {
			tvRightFirst.setTextColor(ResUtil.getColor(R.color.com_blue));
			tvRightFirst.setText("已结算");
		}else {
			tvRightFirst.setTextColor(ResUtil.getColor(R.color.com_gray));
			tvRightFirst.setText("未结算");
		}
		
		//日期
		TextView tvRightFour = helper.getView(R.id.tvRightFour);
		// Keeps only the first 10 characters of the creation time. A string shorter than 10 makes
		// substring throw StringIndexOutOfBoundsException, and a null one throws
		// NullPointerException.
		tvRightFour.setText("订单日期:" + item.getCreateTime().substring(0, 10));

		ImageView imvStartIcon=helper.getView(R.id.imvStartIcon);
		// setDefaultImage is a class-level setting on ImageUtil. It is called before loadNetImage
		// so it is in place for this load, and it stays set for later ImageUtil calls elsewhere.
		ImageUtil.setDefaultImage(R.drawable.com_ic_no_head);
		ImageUtil.loadNetImage(item.getLogoUrl(), imvStartIcon);
	}

}
