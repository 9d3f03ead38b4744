/*
 * Each row of a followed-shop list is filled from one ResShopListEnitity02. The row shows the
 * member level, the discount, the name and the logo. The distance from the user's stored position
 * to the shop is worked out with the Baidu map distance utility. The end icon and the distance
 * text both carry the whole item as their tag and share one click listener supplied by the caller.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.model.enitity.response.ResShopListEnitity02;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

/** 
 * @ClassName: AttentionShopAdapter02 
 * @Description: (关注店铺列表) 
 *
 */
public class AttentionShopAdapter02 extends BaseCommonAdapter<ResShopListEnitity02>{

	private View.OnClickListener listener;
	
	public AttentionShopAdapter02(Context context,View.OnClickListener listener, List<ResShopListEnitity02> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.listener=listener;
	}

	@Override
	public void convert(ViewHolder helper, final ResShopListEnitity02 item) {
		
		TextView tvText=helper.getView(R.id.tvText);
		
		TextView tvMemberLevel=helper.getView(R.id.tvLevelName);
		TextView tvDiscount=helper.getView(R.id.tvDiscount);
		tvMemberLevel.setText(item.getLevelName());
		// The discount is shown after the label "折扣：" exactly as the entity returns it, with no
		// formatting.
		tvDiscount.setText("折扣："+item.getDiscount());
		
		
		tvText.setText(item.getStoreName()+"");
		
		ImageView imvShopLogo=helper.getView(R.id.imvStartIcon);
		ImageUtil.loadNetImage(item.getStoreLogo(), imvShopLogo);
		
		ImageView imvCollect=helper.getView(R.id.imvEndIcon);
		TextView tvDistance = helper.getView(R.id.lmics_distance);
		// The same item object is tagged on both clickable views, so the shared listener can get
		// the shop no matter which view was tapped. It would tell the two views apart by the view
		// itself.
		tvDistance.setTag(item);
		imvCollect.setTag(item);
		tvDistance.setOnClickListener(listener);
		imvCollect.setOnClickListener(listener);
		try {
			//计算距离
			LatLng pt1 = new LatLng(User.latitude, User.longitude);
			// Coordinates arrive as strings. A null string makes parseDouble throw
			// NullPointerException and a non-numeric one throws NumberFormatException. Both are
			// caught below and the distance text is left unchanged.
			LatLng pt2 = new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
			double distance=DistanceUtil.getDistance(pt1, pt2);
			// DistanceUtil returns metres. Values above 1000 are shown in kilometres with two
			// decimals, so 2345.6 shows as "距离2.35千米". Exactly 1000 stays in metres and shows as
			// "距离1000.00米".
			if (distance > 1000) {
				tvDistance.setText(String.format("距离%.2f千米", distance / 1000));
			} else {
				tvDistance.setText(String.format("距离%.2f米", distance));
			}
		} catch (NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
	}

}
