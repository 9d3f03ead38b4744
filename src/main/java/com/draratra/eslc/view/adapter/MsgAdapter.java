/*
 * Lists message threads with store name, time, an unread badge and an icon. The badge and the icon
 * each pick one of two branches from the item. Each branch sets its view fully, so the row shows
 * only the current item's state.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResMessages;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

/**
 * 	[消息列表]
 */
public class MsgAdapter extends BaseCommonAdapter<ResMessages>{

	public MsgAdapter(Context context, List<ResMessages> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, ResMessages item) {
		//标题
		TextView tvTitle = helper.getView(R.id.tvName);
		tvTitle.setText(item.getStoreName());
		
		//时间
		TextView tvTime = helper.getView(R.id.tvTime);
		tvTime.setText(item.getTime());
		
		//未读消息
		TextView tvMsg = helper.getView(R.id.tvRedPoint);
		// Read status 0 shows the badge with readNum as its text; any other value hides it with
		// GONE.
		if (item.getMsgReadyStatus() == 0) {
			tvMsg.setVisibility(View.VISIBLE);
			tvMsg.setText(item.getReadNum() + "");
		}else {
			tvMsg.setVisibility(View.GONE);
		}
		//头像
		ImageView icon=helper.getView(R.id.imv_icon);
		// Comparing from the literal side avoids NullPointerException. A null store id is not "0",
		// so it takes the network load branch; only "0" shows the local system-message icon.
		if(!"0".equals(item.getFkStoreId())){
			ImageUtil.loadNetImage(item.getStoreLogo(),icon);
		}else{
			icon.setImageResource(R.drawable.com_ic_system_msg);
		}


	}

}
