/*
 * Shows each member card with its name, its discount as a percentage and a button. The button's
 * label, enabled state, text color and background depend on the card state. The button carries the
 * item as its tag and sends clicks to the listener supplied at construction.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResMemberCardEnitity;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

/**
 * 	[会员卡]
 */
public class MemberCardAdapter extends BaseCommonAdapter<ResMemberCardEnitity>{
	private View.OnClickListener listener;
	private Context context;
	
	public MemberCardAdapter(Context context, View.OnClickListener listener, List<ResMemberCardEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void convert(ViewHolder helper, ResMemberCardEnitity item) {
		
		
		//店铺名称
		TextView tvShopName = helper.getView(R.id.tvShopName);
		// Concatenating with "" makes a null card name show as the text "null" rather than passing
		// null to setText.
		tvShopName.setText("" + item.getCardName());
		
		//折扣
		TextView tvDiscount = helper.getView(R.id.tvDiscount);
		// The discount is multiplied by 100 and formatted with no decimals, so 0.85 becomes "85%".
		tvDiscount.setText(String.format("%1.0f", item.getDiscount() * 100.0) + "%");
		
		//按钮
		Button btnGetCard = helper.getView(R.id.btnGetCard);
		btnGetCard.setTag(item);
		btnGetCard.setOnClickListener(listener);
		
		//是否已经领取
		if (item.getCardState().equals("0")) {
			btnGetCard.setText("领取");
			btnGetCard.setEnabled(true);
			btnGetCard.setTextColor(context.getResources().getColor(R.color.com_white));
			btnGetCard.setBackgroundResource(R.drawable.com_elipse_orange_bg);
		}else {
			btnGetCard.setEnabled(false);
			btnGetCard.setText("已领取");
			btnGetCard.setTextColor(context.getResources().getColor(R.color.com_gray));
			btnGetCard.setBackgroundResource(R.drawable.com_elipse_gray_border_white_bg);
		}
	}

}
