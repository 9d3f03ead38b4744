/*
 * Binds each store's group of cart goods to a row with the store logo and name over a read-only
 * list of those goods. Tapping the logo or name opens the store's first page with its pkId as
 * "storeId", and tapping a goods row opens that goods' detail page with the device id and store
 * data. All click handling lives in listeners built inside convert, so no listener is taken from
 * outside.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ShopCartGoods;
import com.draratra.eslc.model.enitity.response.StoreOrderEntity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.widget.NumberItem;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.List;

public class OrderAdapter extends BaseCommonAdapter<StoreOrderEntity> {

    public OrderAdapter(Context context, List<StoreOrderEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, final StoreOrderEntity item) {
        ImageView imvShopLogo = helper.getView(R.id.imvShopLogo);
        RelativeLayout llInfo = helper.getView(R.id.llInfo);
        // The info area of the item layout is not used in this list.
        llInfo.setVisibility(View.GONE);
        // Built per row so it captures this row's store; the same instance serves both the logo
        // and the name.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, ShopFirstPageActivity.class);
                intent.putExtra("storeId", item.getPkId()); // 店铺ID
                mContext.startActivity(intent);
            }
        };
        TextView tvShopName = helper.getView(R.id.tvShopName);
        tvShopName.setOnClickListener(listener);
        imvShopLogo.setOnClickListener(listener);

        ImageUtil.loadNetImage(item.getStoreLogo(), imvShopLogo);
        tvShopName.setText(item.getStoreName());

        EditableListLinearLayout<ShopCartGoods> llParent = helper.getView(R.id.llGoodsList);
        llParent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View vChild, int position) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // The device id is sent under the key "imei".
                intent.putExtra("imei", DeviceUtil.getDeviceID(mContext)); // 设备号码
                intent.putExtra("fkStoreId", item.getPkId());                          //店铺ID
                // position indexes the same list handed to setDataList below, so that list must
                // keep its order between binding and the click.
                intent.putExtra("fkGoodsId", item.getShopCartGoodsList().get(position).getFkGoodsId()); // 商品ID
                intent.putExtra("storeName", item.getStoreName());                   // 店铺名
                intent.putExtra("storeLogo", item.getStoreLogo());                    // 店铺图片
                mContext.startActivity(intent);
            }

        });

        // Each goods entry is inflated from the shared order-goods layout and filled by the
        // converter below.
        llParent.setDataList(item.getShopCartGoodsList(), R.layout.layout_firstpage_item_order_goods, new EditableListLinearLayout.IConvert<ShopCartGoods>() {
            @Override
            public void convert(View vChild, ShopCartGoods data) {
                ImageView imvGoods = vChild.findViewById(R.id.imvGoods);
                // A non-clickable image does not consume the tap.
                imvGoods.setClickable(false);
                TextView tvName = vChild.findViewById(R.id.tvGoodsName);
                TextView tvGoodsStyleNum = vChild.findViewById(R.id.tvGoodsStyleNum);
                TextView tvColor = vChild.findViewById(R.id.tvColor);
                TextView tvPrice = vChild.findViewById(R.id.tvPrice);
                TextView tvGoodsNum = vChild.findViewById(R.id.tvGoodsNum);
                NumberItem nuiAmount = vChild.findViewById(R.id.nuiAmount);
                ImageView imvDelete = vChild.findViewById(R.id.imvDelete);
                imvDelete.setVisibility(View.GONE);
                ImageUtil.loadNetImage(data.getMainImgSrc(), imvGoods);
                tvName.setText(data.getGoodsName());
                tvGoodsStyleNum.setText(data.getStyleNum());
                tvColor.setText(data.getSpecval1Name() + "  " + data.getSpecval2Name());
                nuiAmount.setVisibility(View.GONE);
                tvGoodsNum.setText("x" + data.getSpecgdsNum());

                // Here the sale activity type is read from a nested activity object and compared
                // as an int.
                ImageView imvActivity = vChild.findViewById(R.id.imvActivity);
                // -1 hides the badge; any other value shows it.
                if (data.getActivity().getSaleActType() == -1) {
                    imvActivity.setVisibility(View.GONE);
                } else {
                    imvActivity.setVisibility(View.VISIBLE);
                }

                // A gift shows the gift icon and hides the price while keeping its space, and no
                // price text is set; only non-gifts get the formatted price, e.g. 59.9 becomes
                // "￥59.90", and an explicitly visible count.
                if (data.isGift()) {
                    ImageView imvGitf = vChild.findViewById(R.id.imvGift);
                    imvGitf.setVisibility(View.VISIBLE);
                    tvPrice.setVisibility(View.INVISIBLE);
                } else {
                    tvPrice.setText(String.format("￥%.2f", data.getGoodsSalePrice()));
                    tvGoodsNum.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
