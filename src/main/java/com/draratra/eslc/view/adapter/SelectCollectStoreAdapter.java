/*
 * Binds one store per row, showing its logo, name and level name, a selection icon and the
 * distance from the user's stored coordinates. The icon's drawable follows isSelected. The
 * caller's listener is attached to that icon, and the row's entity is stored as the icon's tag, so
 * the listener can find the tapped store through v.getTag().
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
import com.draratra.eslc.model.enitity.response.RestStoreEntity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;

import java.util.List;

public class SelectCollectStoreAdapter extends BaseCommonAdapter<RestStoreEntity>{

	private View.OnClickListener mListener;
	public SelectCollectStoreAdapter(Context context, List<RestStoreEntity> mDatas,
			View.OnClickListener listener, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mListener = listener;
	}

	@Override
	public void convert(ViewHolder viewHelper, RestStoreEntity data) {
		ImageView imvSelectButton = viewHelper.getView(R.id.imvSelectButton);
		ImageView imvLogo = viewHelper.getView(R.id.imvLogo);
		TextView tvName = viewHelper.getView(R.id.tvStoreName);
		TextView tvDiscount = viewHelper.getView(R.id.tvDiscount);
		TextView tvDistance = viewHelper.getView(R.id.tvDistance);
		
		ImageUtil.loadNetImage(data.getStoreLogo(), imvLogo);
		if(data.isSelected()){
			imvSelectButton.setImageResource(R.drawable.ic_selected_button);
		}else{
			imvSelectButton.setImageResource(R.drawable.ic_select_button);
		}
		imvSelectButton.setOnClickListener(mListener);
		// The tag is reset on every bind, so a recycled icon always carries the entity currently
		// shown.
		imvSelectButton.setTag(data);
		
		tvName.setText(data.getStoreName());
		tvDiscount.setText(data.getLevelName());
		// User.latitude and User.longitude are static fields read at bind time, so each row
		// measures from whatever position they hold at that moment.
		LatLng pt1 = new LatLng(User.latitude, User.longitude); 
		LatLng pt2 = new LatLng(data.getLatitude(), data.getLongitude());
		double distance = DistanceUtil.getDistance(pt1, pt2);
		// The distance is in metres. Values above 1000 switch to kilometres, e.g. 2350 shows
		// "距离2.35千米", while exactly 1000 stays "距离1000.00米".
		if(distance > 1000){
			tvDistance.setText(String.format("距离%.2f千米", distance/1000));
		}else{
			tvDistance.setText(String.format("距离%.2f米", distance));
		}
	}

}
