/*
 * Binds one store's order row: it loads the store logo and name, hides the info block, and fills
 * the nested goods list with one child per order line. Tapping the logo or the name opens
 * ShopFirstPageActivity, passing the row's pkId as "storeId". Tapping a goods child opens
 * GoodsDetailActivity with the device ID, the store fields and that child's goods ID. Each goods
 * child shows a fixed quantity label, and its amount editor and delete button are hidden, so the
 * rows cannot be edited.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.OrderGoods;
import com.draratra.eslc.model.enitity.response.OrderList;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.widget.NumberItem;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.List;

public class OrderPayAdapter extends BaseCommonAdapter<OrderList>{

	public OrderPayAdapter(Context context, List<OrderList> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, final OrderList item) {
		// The logo and the name share one listener, which captures the final item, so each bind
		// points the clicks at the store now shown in this row.
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopFirstPageActivity.class);
				intent.putExtra("storeId", item.getPkId());
				mContext.startActivity(intent);
			}
		};
		ImageView imvShopLogo = helper.getView(R.id.imvShopLogo);
		LinearLayout llInfo = helper.getView(R.id.llInfo);
		llInfo.setVisibility(View.GONE);
		TextView tvShopName = helper.getView(R.id.tvShopName);
		tvShopName.setOnClickListener(listener);
		imvShopLogo.setOnClickListener(listener);
		ImageUtil.loadNetImage(item.getStoreLogo(), imvShopLogo);
		tvShopName.setText(item.getStoreName());
		
		EditableListLinearLayout<OrderGoods> llParent = helper.getView(R.id.llGoodsList);
		llParent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
			
			@Override
			public void OnItemClick(View vChild, int position) {
				Intent intent = new Intent(mContext,GoodsDetailActivity.class);
				// The device ID is sent under the key "imei", and the store's pkId goes as
				// "fkStoreId".
				intent.putExtra("imei", DeviceUtil.getDeviceID(mContext));
				intent.putExtra("fkStoreId", item.getPkId());
				intent.putExtra("fkGoodsId", item.getOrderGoodsList().get(position).getFkGoodsId());
				intent.putExtra("storeName", item.getStoreName());
				intent.putExtra("storeLogo", item.getStoreLogo());
				mContext.startActivity(intent);
			}
		});
		llParent.setDataList(item.getOrderGoodsList(), R.layout.layout_firstpage_item_order_goods, new EditableListLinearLayout.IConvert<OrderGoods>() {

			@Override
			public void convert(View vChild, OrderGoods data) {
				
				ImageView imvGoods = (ImageView) vChild.findViewById(R.id.imvGoods);
				// With the image made non-clickable, a tap on the picture does not stop at the
				// ImageView, so the child's item click can handle it.
				imvGoods.setClickable(false);
				TextView tvName = (TextView) vChild.findViewById(R.id.tvGoodsName);
				TextView tvGoodsStyleNum = (TextView) vChild.findViewById(R.id.tvGoodsStyleNum);
				TextView tvColor = (TextView) vChild.findViewById(R.id.tvColor);
				TextView tvPrice = (TextView) vChild.findViewById(R.id.tvPrice);
				TextView tvGoodsNum = (TextView) vChild.findViewById(R.id.tvGoodsNum);
				NumberItem nuiAmount = (NumberItem) vChild.findViewById(R.id.nuiAmount);
				ImageView imvDelete = (ImageView) vChild.findViewById(R.id.imvDelete);
				// The delete icon and the NumberItem are hidden. The quantity is shown as text
				// instead, e.g. a spec goods count of 3 shows "x3".
				imvDelete.setVisibility(View.GONE);
				{
					ImageUtil.loadNetImage(data.getMainImgSrc(), imvGoods);
					tvName.setText(data.getGoodsName());
					tvGoodsStyleNum.setText(data.getStyleNum());
					// The two spec values are joined by two spaces. A null value prints as "null"
					// through string concatenation.
					tvColor.setText(data.getSpecval1Name() + "  " +data.getSpecval2Name());
					// The price is shown to two decimals after the ￥ sign, e.g. 12.5 becomes
					// "￥12.50".
					tvPrice.setText(String.format("￥%.2f", data.getGoodsSalePrice()));
					
					nuiAmount.setVisibility(View.GONE);
					tvGoodsNum.setVisibility(View.VISIBLE);
					tvGoodsNum.setText("x"+data.getSpecgdsNum());
				}
			}
		});
	}
}
