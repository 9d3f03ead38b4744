/*
 * Bill history is shown grouped by month. For each month entry, convert writes the year-month
 * label and hands the month's Row list to an EditableListLinearLayout inside the row. That layout
 * gets the layout_bill_item child layout and a callback. The callback fills one child view per
 * bill row with the store, time, bill code, pay type, pay result and amount.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResBillListEnitity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.List;

/**
 * @ClassName: BillAdapter
 * @Description:  账单适配器
 */

public class BillAdapter extends BaseCommonAdapter<ResBillListEnitity> {

	public BillAdapter(Context context, List<ResBillListEnitity> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}
	
	@Override
	public void convert(ViewHolder helper, final ResBillListEnitity item) {
		
		TextView tvDate=helper.getView(R.id.tvDate);
		tvDate.setText(item.getYearAndMonth());
		
		
		// The nested layout is typed to ResBillListEnitity.Row, so the callback below receives
		// each Row directly, with no cast.
		EditableListLinearLayout<ResBillListEnitity.Row> llParent=helper.getView(R.id.llBillList);
		// Passing the data list, the child layout id and the callback together makes the layout
		// build its children from this month's rows each time the outer row is bound.
		llParent.setDataList(item.getRow(), R.layout.layout_bill_item, new EditableListLinearLayout.IConvert<ResBillListEnitity.Row>() {

			@Override
			public void convert(View vChild, ResBillListEnitity.Row data) {
				
				TextView tvStoreName = (TextView) vChild.findViewById(R.id.tvStoreName);
				TextView tvTime = (TextView) vChild.findViewById(R.id.tvTime);
				TextView tvBillId = (TextView) vChild.findViewById(R.id.tvBillId);
				TextView tvPayType = (TextView) vChild.findViewById(R.id.tvPayType);
				TextView tvPayResult = (TextView) vChild.findViewById(R.id.tvPayResult);
				TextView tvMoney = (TextView) vChild.findViewById(R.id.tvMoney);
				
				tvStoreName.setText(data.getStoreName());
				tvTime.setText(data.getTimes());
				tvBillId.setText(data.getBillCode());
				tvPayType.setText(data.getPayType());
				tvPayResult.setText(data.getPayResult());
				// The yen sign is followed by two spaces before the amount, which is the entity's
				// order discount total.
				tvMoney.setText("￥  " + data.getOrderDisTotalMoney());

				
			}
		});
		
	}
}
