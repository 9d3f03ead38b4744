/*
 * Fills each row of a region list with the area name of one AddressEnitity, written to the
 * tvLeftFirst text view of the given item layout.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.other.AddressEnitity;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

/** 
 * @ClassName: CommonAdapter 
 * @Description: (地区列表) 
 *
 */
public class CommonAdapter extends BaseCommonAdapter<AddressEnitity>{

	public CommonAdapter(Context context, List<AddressEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		
	}

	@Override
	public void convert(ViewHolder helper, final AddressEnitity item) {
		
		TextView tvName=helper.getView(R.id.tvLeftFirst);
		// The area name goes to setText as returned, with no empty-string concatenation, unlike
		// the goods and shop adapters.
		tvName.setText(item.getAreaName());

	}

}
