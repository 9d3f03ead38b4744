/*
 * Shows each distributor application with applicant, date and phone, plus a verify icon whose
 * picture and enabled state follow the item's state. The icon carries the item as its tag and
 * reports clicks to the hosting Context, which must itself implement View.OnClickListener.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResDistributionVerifyListEnitity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ResUtil;

import java.util.List;

/**
 * 	[分销商审核列表]
 */
public class DistributorVerifyAdapter extends BaseCommonAdapter<ResDistributionVerifyListEnitity>{
	private View.OnClickListener onClickListener;

	public DistributorVerifyAdapter(Context context, List<ResDistributionVerifyListEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		// The cast needs the Context passed in to implement View.OnClickListener; otherwise
		// construction fails with ClassCastException.
		onClickListener = (View.OnClickListener) context;
	}

	@Override
	public void convert(ViewHolder helper, ResDistributionVerifyListEnitity item) {
		//申请人
		TextView tvName = helper.getView(R.id.tvLeftFirst);
		tvName.setText("申请人:" + item.getUserName());
		
		//申请日期
		TextView tvDate = helper.getView(R.id.tvLeftTwo);
		tvDate.setText("申请日期:" + item.getApplyTime());
		
		//电话
		TextView tvPhoneNo = helper.getView(R.id.tvLeftThree);
		tvPhoneNo.setText("电话号码:" + item.getPhone()); 
		
		//审核
		ImageView imvVerifyStatus = helper.getView(R.id.imvVerifyStatus);
		// States -1 and 1 show a fixed image and disable the icon. Any other state shows the
		// selector drawable and enables the icon, so only those rows take clicks. Every branch
		// sets the enabled flag, so a reused row does not keep an earlier item's setting.
		if (item.getState() == -1) {
			imvVerifyStatus.setImageResource(R.drawable.mine_ic_no_pass);
			imvVerifyStatus.setEnabled(false);
		}else if (item.getState() == 1) {
			imvVerifyStatus.setImageResource(R.drawable.mine_ic_passed);
			imvVerifyStatus.setEnabled(false);
		}else {
			imvVerifyStatus.setImageDrawable(ResUtil.getDrawable(R.drawable.mine_selector_verify));
			imvVerifyStatus.setClickable(true);
			imvVerifyStatus.setEnabled(true);
		}
		// The tag lets the click handler read back which application was tapped via getTag.
		imvVerifyStatus.setTag(item);
		imvVerifyStatus.setOnClickListener(onClickListener);
	}

}
