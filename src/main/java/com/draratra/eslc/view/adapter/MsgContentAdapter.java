/*
 * Fills each message row with time, content and a logo, one ResMsgContent.Rows per row.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResMsgContent;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

/**
 * 	[未读消息内容]
 */
public class MsgContentAdapter extends BaseCommonAdapter<ResMsgContent.Rows>{

	public MsgContentAdapter(Context context, List<ResMsgContent.Rows> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, ResMsgContent.Rows item) {
		TextView tvDate = helper.getView(R.id.tvDate);
		
		ImageView logo= helper.getView(R.id.imv_icon);
		
		TextView tvContent = helper.getView(R.id.tvContent);

		tvDate.setText(item.getTime());
		tvContent.setText(item.getMsgContent());
		// TextUtils.isEmpty treats both null and "" as empty, so either falls back to the local
		// system-message drawable. Only a non-empty logo value goes to ImageUtil.
		if(!TextUtils.isEmpty(item.getStoreLogo())){
			ImageUtil.loadNetImage(item.getStoreLogo(), logo);
		}else{
			logo.setImageResource(R.drawable.com_ic_system_msg);
		}

	}

}
