/*
 * Shows saved addresses with receiver, default marker, phone and full address; in each row the end
 * icon is shown and the start icon hidden. The left block and the end icon both carry the
 * AddressEntity as tag and report to the same click listener, so the listener must tell them apart
 * by view. A long-click listener is attached to the left block only when one was supplied.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.AddressEntity;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

/**
 * 	[我的地址列表]
 */
public class MyAddressAdapter extends BaseCommonAdapter<AddressEntity>{
	/**
	 * Starts at -1 and changes only through setDefaultPos.
	 */
	private int pos = -1;                      //默认为空
	private View.OnClickListener listener;
	private View.OnLongClickListener longClickListener;

	public MyAddressAdapter(Context context, View.OnClickListener listener,View.OnLongClickListener longClickListener, List<AddressEntity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.listener = listener;
		this.longClickListener=longClickListener;
	}

	/**
	 * This overload leaves longClickListener null, which convert checks before attaching it.
	 */
	public MyAddressAdapter(Context context, View.OnClickListener listener, List<AddressEntity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.listener = listener;
		
	}


	@Override
	public void convert(ViewHolder helper, AddressEntity item) {
		//收件人
		TextView tvReceiver = helper.getView(R.id.tvReceiver);
		tvReceiver.setText(item.getMemberReciever());
		
		//默认地址
		TextView tvTip = helper.getView(R.id.tvTip);
		// Only 1 marks the default address. Any other value writes an empty string, so a reused
		// row drops an earlier marker.
		if (item.getIsDefaultAddress()==1) {
			tvTip.setText("[默认]");
		}else {
			tvTip.setText("");
		}
		
		//电话号码
		TextView tvPhoneNo = helper.getView(R.id.tvPhoneNo);
		tvPhoneNo.setText(item.getRecieverPhone());
		
		//地址
		TextView tvText = helper.getView(R.id.tvText);
		tvText.setText(item.getFullAddress());
		
		ImageView imvEndIcon = helper.getView(R.id.imvEndIcon);
		imvEndIcon.setVisibility(View.VISIBLE);
		
		ImageView imv = helper.getView(R.id.imvStartIcon);
		imv.setVisibility(View.GONE);
		
		LinearLayout llLeftItem = helper.getView(R.id.llLeftItem);
		llLeftItem.setTag(item);
		imvEndIcon.setTag(item);
		
		llLeftItem.setOnClickListener(listener);
		imvEndIcon.setOnClickListener(listener);

		// Only the constructor that takes both listeners sets this field, so rows built with the
		// other constructor get no long-click handling.
		if(longClickListener!=null){
			llLeftItem.setOnLongClickListener(longClickListener);
		}

	}

	 /**
	  * Stores the given position in pos as is, with no range check.
	  */
	 public void setDefaultPos(int pos) {  
	        this.pos = pos;  
	 }  
}
