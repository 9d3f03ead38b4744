/*
 * Browse history is shown grouped by date. For each group, convert writes the date and passes the
 * group's goods to an EditableListLinearLayout. Each goods child shows its image, name and price
 * in red, and the unused slots of the shared child layout are hidden. Click and long-click on a
 * goods child go to the two listeners supplied at construction. Both are attached to each group's
 * inner layout before its children are set.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.other.BrowseRecordEnitity;
import com.draratra.eslc.model.enitity.response.ResBrowseRecordEnitity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.List;

/**
 * @description: 浏览记录适配器
 */
public class BrowseRecordAdapter extends BaseCommonAdapter<BrowseRecordEnitity> {
	/**
	 * Kept because the child callback needs resources to resolve the red price colour.
	 */
	private Context context;

	 private EditableListLinearLayout.OnItemClickListener itemClicklistener;
	 private EditableListLinearLayout.OnItemLongClickListener longClicklistener;
	public BrowseRecordAdapter(Context context,EditableListLinearLayout.OnItemClickListener itemClicklistener,EditableListLinearLayout.OnItemLongClickListener longClicklistener, List<BrowseRecordEnitity> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.itemClicklistener=itemClicklistener;
		this.longClicklistener=longClicklistener;
	}
	

	@Override
	public void convert(ViewHolder helper, final BrowseRecordEnitity item) {

		TextView tvDate = helper.getView(R.id.tvDate);
		tvDate.setText(item.getDate());
		
		
		EditableListLinearLayout<ResBrowseRecordEnitity> llParent=helper.getView(R.id.llGoodsList);
		// The item-click listener is wrapped in an anonymous class that only forwards the child
		// view and position. The long-click listener is passed straight through. Either way, the
		// caller receives the position reported by the inner layout.
		llParent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
			
			@Override
			public void OnItemClick(View vChild, int position) {
				// A null itemClicklistener from the constructor makes this forward throw when a
				// child is clicked.
				itemClicklistener.OnItemClick(vChild, position);
			}
		});
		llParent.setOnItemLongClickListener(longClicklistener);
		
		llParent.setDataList(item.getGoods(), R.layout.layout_mine_item_browse_record_goods, new EditableListLinearLayout.IConvert<ResBrowseRecordEnitity>() {

			@Override
			public void convert(View vChild, ResBrowseRecordEnitity data) {
				ImageView imvGoods=(ImageView)vChild.findViewById(R.id.imvDefault);
				ImageUtil.loadNetImage(data.getMainImgSrc(), imvGoods);
				
				TextView tvName = (TextView) vChild.findViewById(R.id.tvLeftFirst);

				tvName.setText(data.getGoodsName());

				TextView tvLeftTwo = (TextView) vChild.findViewById(R.id.tvLeftTwo);
				// getColor(int) on Resources is the older single-argument form. It resolves
				// com_red from the app's resources for the price text.
				tvLeftTwo.setTextColor(context.getResources().getColor(R.color.com_red));
				tvLeftTwo.setText("￥" + data.getGoodsSalePrice());
				
				
				LinearLayout llRight=(LinearLayout) vChild.findViewById(R.id.llRight);
				// The goods child layout has a right-hand block, a third line, a fourth line and
				// an end icon that a browse record does not use. All four are set to GONE so they
				// take no space.
				llRight.setVisibility(View.GONE);
				
				TextView tvLeftThree=(TextView) vChild.findViewById(R.id.tvLeftThree);
				tvLeftThree.setVisibility(View.GONE);
				
				TextView tvLeftFour=(TextView) vChild.findViewById(R.id.tvLeftFour);
				tvLeftFour.setVisibility(View.GONE);

				ImageView imvEndIcon = (ImageView) vChild.findViewById(R.id.imvEndIcon);
				imvEndIcon.setVisibility(View.GONE);
			}
		});
		
		
		

	}
}
