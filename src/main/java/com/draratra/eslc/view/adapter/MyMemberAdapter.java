/*
 * Fills each member row with name, phone, member type, area, apply date and avatar, and hides the
 * fourth left and right lines. The member type text is chosen from the level. The avatar loads
 * through ImageUtil after its default image is set.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResMemberListEnitity.ResMemberEnitity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

/**
 * 	[我的会员列表]
 */
public class MyMemberAdapter extends BaseCommonAdapter<ResMemberEnitity>{
	private View.OnClickListener listener;
	private Context context;

	public MyMemberAdapter(Context context, View.OnClickListener listener, List<ResMemberEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void convert(ViewHolder helper, ResMemberEnitity item) {
		//申请人
		TextView tvLeftFirst = helper.getView(R.id.tvLeftFirst);
		tvLeftFirst.setText(item.getUserName());
		
		//电话
		TextView tvLeftTwo = helper.getView(R.id.tvLeftTwo);
		tvLeftTwo.setText(item.getPhone());
		
		//会员身份
		TextView tvLeftThree = helper.getView(R.id.tvLeftThree);
		// Level 1 shows as an ordinary member; any other level, 0 included, shows as a distributor
		// member.
		if (item.getLevel() == 1) {
			tvLeftThree.setText("普通会员");
		}else {
			tvLeftThree.setText("分销商会员");
		}
		
		//地址
		TextView tvRightFirst = helper.getView(R.id.tvRightFirst);
		tvRightFirst.setText(item.getAreaInfo());
		
		//日期
		TextView tvRightThree = helper.getView(R.id.tvRightThree);
		tvRightThree.setText(item.getApplyTime());
		
		TextView tvLeftFour = helper.getView(R.id.tvLeftFour);
		// Both fourth-line views are hidden with GONE, so the layout also gives up their space.
		tvLeftFour.setVisibility(View.GONE);
		
		TextView tvRightFour = helper.getView(R.id.tvRightFour);
		tvRightFour.setVisibility(View.GONE);

		ImageView imvStartIcon=helper.getView(R.id.imvStartIcon);
		// Called before loadNetImage so the class-level default is in place for this load; it also
		// remains set for later ImageUtil users.
		ImageUtil.setDefaultImage(R.drawable.com_ic_no_head);
		ImageUtil.loadNetImage(item.getLogoUrl(), imvStartIcon);
	}

}
