/*
 * Fills each distributor row with name and level, phone, total spending and commission, apply
 * date, area and avatar. The fifth left and right lines are made VISIBLE explicitly before being
 * filled. The avatar loads through ImageUtil after its default image is set.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResDistributorListEnitity.ResDistributorEnitity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

/**
 * 	[我的分销商列表]
 */
public class MyDistributorAdapter extends BaseCommonAdapter<ResDistributorEnitity>{
	private View.OnClickListener listener;
	private Context context;

	public MyDistributorAdapter(Context context, View.OnClickListener listener, List<ResDistributorEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void convert(ViewHolder helper, ResDistributorEnitity item) {
		//申请人 + (1级下级)
		TextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);
		// Name and level are joined, so a level of 1 reads as the name followed by "(1级下级)".
		tvLeftFirst.setText(item.getUserName() + "(" + item.getLevel() + "级下级)");
		
		//电话
		TextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
		tvLeftTwo.setText(item.getPhone());
		
		//累计消费金额
		TextView tvLeftThree = helper.getView(R.id.tvLeftThree);
		tvLeftThree.setText("累计消费金额:￥" + item.getTotalAmount());
		
		//累计分销金额
		TextView tvLeftFour = helper.getView(R.id.tvLeftFour);
		tvLeftFour.setText("累计分销金额:￥" + item.getTotalCommission());
		
		//申请日期
		TextView tvLeftFive = helper.getView(R.id.tvLeftFive);
		tvLeftFive.setVisibility(View.VISIBLE);
		// Only the first 10 characters of the apply time are shown. A shorter string throws
		// StringIndexOutOfBoundsException, and null throws NullPointerException.
		tvLeftFive.setText(item.getApplyTime().substring(0, 10));
		
		//地址
		TextView tvRightFive = helper.getView(R.id.tvRightFive);
		tvRightFive.setVisibility(View.VISIBLE);
		tvRightFive.setText(item.getAreaInfo());

		ImageView imvStartIcon=helper.getView(R.id.imvStartIcon);
		// setDefaultImage is a class-level call on ImageUtil, so it must come before loadNetImage
		// to be in place for this load. It stays set for later callers.
		ImageUtil.setDefaultImage(R.drawable.com_ic_no_head);
		ImageUtil.loadNetImage(item.getLogoUrl(), imvStartIcon);
	}

}
