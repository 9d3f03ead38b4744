/*
 * Draws a three-column table of membership levels showing level name, discount and point rule. A
 * title row gets an orange band with rounded top corners, the last data row gets rounded bottom
 * corners, and other rows are white. Afterwards, a row whose getIsMy() is 1 is overridden with a
 * light gray background. If that row is last, the gray corner drawables keep its rounded shape.
 * The texts are set once all styling is done.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ShopVipRuleEntity;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class ShopVipRuleAdapter extends BaseCommonAdapter<ShopVipRuleEntity> {
	public ShopVipRuleAdapter(Context context, List<ShopVipRuleEntity> mDatas,
			int itemLayoutId) {
		super(context,mDatas, itemLayoutId);
	}
	@Override
	public void convert(ViewHolder viewHolder, ShopVipRuleEntity vipRuleEntity) {
		TextView VipLevel = viewHolder.getView(R.id.tvLevelName);
		TextView VipDiscount = viewHolder.getView(R.id.tvDiscount);
		TextView VipPointRule = viewHolder.getView(R.id.tvPointRule);
		
		// Colors are resolved on every bind through the deprecated getColor(int) overload.
		int orange = mContext.getResources().getColor(R.color.light_orange);
		int white = mContext.getResources().getColor(R.color.com_white);
		int red = mContext.getResources().getColor(R.color.com_red);
		int gray2 = mContext.getResources().getColor(R.color.light_gray);
		int gray = mContext.getResources().getColor(R.color.com_gray_808080);
		// Each branch sets the background and text color of all three cells, so a recycled row
		// never keeps styling from its previous use.
		if (vipRuleEntity.getIsTitle()){
			VipLevel.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.com_topleft_corners_bg));
			VipDiscount.setBackgroundColor(orange);
			VipPointRule.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.com_toprightcorners_bg));
			VipLevel.setTextColor(white);
			VipDiscount.setTextColor(white);
			VipPointRule.setTextColor(white);
		}else {
			// The last row is found with indexOf, which returns the first equal element. If an
			// equal entity appears earlier, this row is not styled as last.
			if(mDatas.indexOf(vipRuleEntity) == mDatas.size()-1){
				VipLevel.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.com_bottomleft_corners_bg));
				VipPointRule.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.com_bottomright_corners_bg));
				VipLevel.setTextColor(gray);
				VipDiscount.setBackgroundColor(white);
				VipDiscount.setTextColor(red);
				VipPointRule.setTextColor(gray);
			}else {
				VipLevel.setBackgroundColor(white);
				VipDiscount.setBackgroundColor(white);
				VipPointRule.setBackgroundColor(white);
				VipLevel.setTextColor(gray);
				VipDiscount.setTextColor(red);
				VipPointRule.setTextColor(gray);
			}
		}
		
		// This block runs after the title and last-row styling, so its gray backgrounds take over
		// from them.
		if (vipRuleEntity.getIsMy()==1){
			VipLevel.setBackgroundColor(gray2);
			VipDiscount.setBackgroundColor(gray2);
			VipPointRule.setBackgroundColor(gray2);
			VipLevel.setTextColor(gray);
			VipDiscount.setTextColor(red);
			VipPointRule.setTextColor(gray);
			// The gray corner drawables replace the flat gray set above, so a highlighted last row
			// keeps its rounded bottom corners.
			if(mDatas.indexOf(vipRuleEntity) == mDatas.size()-1){
				VipLevel.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.com_bottomleft_corners_gay_bg));
				VipPointRule.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.com_bottomright_gay_corners_bg));
			}
		}

		VipLevel.setText(vipRuleEntity.getLevelName());
		VipDiscount.setText(vipRuleEntity.getDiscount());
		VipPointRule.setText(vipRuleEntity.getPointRule());
		
	}
}
