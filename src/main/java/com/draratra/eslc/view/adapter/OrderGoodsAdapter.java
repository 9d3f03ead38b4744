/*
 * Binds each store section of an order detail to a row with the store logo and name above a
 * read-only list of its goods rows. Tapping the logo or name opens the store's first page, and
 * tapping a goods row opens the goods detail page for that row. All click handling is local to
 * convert, and the store id comes from getStoreId rather than a pkId.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResOrderDetailEntity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.widget.NumberItem;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.List;

public class OrderGoodsAdapter extends BaseCommonAdapter<ResOrderDetailEntity> {

    public OrderGoodsAdapter(Context context, List<ResOrderDetailEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, final ResOrderDetailEntity data) {
        // One listener per row captures this store's data and is shared by the logo and the name.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, ShopFirstPageActivity.class);
                intent.putExtra("storeId", data.getStoreId()); // 店铺ID
                mContext.startActivity(intent);
            }
        };

        ImageView imvShopLogo = helper.getView(R.id.imvShopLogo);
        ImageUtil.loadNetImage(data.getStoreLogo(), imvShopLogo);
        imvShopLogo.setOnClickListener(listener);
        RelativeLayout llInfo = helper.getView(R.id.llInfo);
        // The info area of the item layout stays hidden in this list.
        llInfo.setVisibility(View.GONE);
        TextView tvShopName = helper.getView(R.id.tvShopName);
        tvShopName.setText(data.getStoreName());
        tvShopName.setOnClickListener(listener);

        EditableListLinearLayout<ResOrderDetailEntity.RowsBean> llParent = helper.getView(R.id.llGoodsList);
        llParent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View vChild, int position) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // The device id is sent under the key "imei".
                intent.putExtra("imei", DeviceUtil.getDeviceID(mContext)); // 设备号码
                intent.putExtra("fkStoreId", data.getStoreId());                          //店铺ID
                // position indexes the rows list given to setDataList below, so both must hold the
                // goods in the same order.
                intent.putExtra("fkGoodsId", data.getRows().get(position).getFkGoodsId()); // 商品ID
                intent.putExtra("storeName", data.getStoreName());                   // 店铺名
                intent.putExtra("storeLogo", data.getStoreLogo());                   // 店铺图片
                mContext.startActivity(intent);
            }

        });

        llParent.setDataList(data.getRows(), R.layout.layout_firstpage_item_order_goods, new EditableListLinearLayout.IConvert<ResOrderDetailEntity.RowsBean>() {
            // Inside this method the parameter data shadows the outer store entity and means one
            // goods row; the outer store is only read by the click handlers above.
            @Override
            public void convert(View vChild, ResOrderDetailEntity.RowsBean data) {
                ImageView imvGoods = vChild.findViewById(R.id.imvGoods);
                // A non-clickable image does not consume the tap.
                imvGoods.setClickable(false);
                TextView tvName = vChild.findViewById(R.id.tvGoodsName);
                TextView tvGoodsStyleNum = vChild.findViewById(R.id.tvGoodsStyleNum);
                ImageView imvActivity = vChild.findViewById(R.id.imvActivity);
                // An activity type of -1 hides the badge; any other value shows it.
                if (data.getSaleActType() == -1) {
                    imvActivity.setVisibility(View.GONE);
                } else {
                    imvActivity.setVisibility(View.VISIBLE);
                }

                TextView tvColor = vChild.findViewById(R.id.tvColor);
                TextView tvPrice = vChild.findViewById(R.id.tvPrice);
                TextView tvGoodsNum = vChild.findViewById(R.id.tvGoodsNum);
                NumberItem nuiAmount = vChild.findViewById(R.id.nuiAmount);
                ImageView imvDelete = vChild.findViewById(R.id.imvDelete);
                imvDelete.setVisibility(View.GONE);
                ImageUtil.loadNetImage(data.getGoodsMainImgSrc(), imvGoods);
                tvName.setText(data.getGoodsName());
                tvGoodsStyleNum.setText(data.getStyleNum());
                tvColor.setText(data.getSpecval1Name() + "  " + data.getSpecval2Name());
                // The price is set for every row, presents included, which are then hidden below.
                tvPrice.setText(String.format("￥%.2f", data.getGoodsSalePrice()));
                nuiAmount.setVisibility(View.GONE);

                // The count is made visible for every row before the gift check.
                tvGoodsNum.setVisibility(View.VISIBLE);
                tvGoodsNum.setText("x" + data.getSpecgdsNum());
                ImageView imvGitf = vChild.findViewById(R.id.imvGift);
                // A present shows the gift icon and hides the price while keeping its space.
                if (data.getIsPresent() == 1) {
                    imvGitf.setVisibility(View.VISIBLE);
                    tvPrice.setVisibility(View.INVISIBLE);
                }

            }
        });
    }
}
