/*
 * Binds each order to a row with its store logo and name, a goods-count and amount summary, a
 * state-dependent action button, and a nested list of its goods. Logo, button, delete-icon and
 * goods-image clicks all go to the one listener passed in, which must tell them apart by view and
 * tag. Tapping a goods row opens the order detail screen for a result. The currentOrder field is
 * overwritten on each convert call and read back by the goods binder.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.model.enitity.response.OrderGoods;
import com.draratra.eslc.model.enitity.response.OrderList;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.OrderDetailActivity;
import com.draratra.eslc.view.widget.NumberItem;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.List;

public class MyOrderAdapter extends BaseCommonAdapter<OrderList> {

    /**
     * Receives the logo, button, delete-icon and goods-image clicks, so it has to read each view's
     * tag to find the order or goods.
     */
    private View.OnClickListener listener;
    private Context context;
    /**
     * Holds the order most recently passed to convert; the goods binder stores it as a tag on each
     * goods image.
     */
    private OrderList currentOrder;

    public MyOrderAdapter(Context context, View.OnClickListener listener, List<OrderList> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, final OrderList item) {
        currentOrder = item;

        ImageView imvShopLogo = helper.getView(R.id.imvShopLogo);
        // The logo's tag is only the order's pkId, while the button and delete icon are tagged
        // with the whole order.
        imvShopLogo.setTag(item.getPkId());
        imvShopLogo.setOnClickListener(listener);
        TextView tvShopName = helper.getView(R.id.tvShopName);
        ImageView imvDelete = helper.getView(R.id.imvDelete);
        TextView tvTotal = helper.getView(R.id.tvTotal);
        TextView tvBtn = helper.getView(R.id.tvBtn);

        ImageUtil.loadNetImage(item.getStoreLogo(), imvShopLogo);
        tvShopName.setText(item.getStoreName());
        // The count is concatenated in and only the amount is formatted, e.g. 3 goods and 120.5
        // give "共3件商品，合计：￥120.50".
        tvTotal.setText(String.format("共" + item.getOrderGoodsNum() + "件商品，合计：￥%.2f", item.getOrderAmount()));

        tvBtn.setOnClickListener(listener);
        tvBtn.setTag(item);
        // Reset before the state branch so a reused row view does not keep another order's delete
        // icon or hidden button.
        imvDelete.setVisibility(View.GONE);
        tvBtn.setVisibility(View.VISIBLE);

        // State 2 shows the delete icon and a "结算" button, state 4 a "收货" button, and states 3 and
        // 5 hide the button but keep its space; other states leave the button visible with its
        // text unchanged.
        if (item.getOrderState() == 2) {
            imvDelete.setVisibility(View.VISIBLE);
            imvDelete.setOnClickListener(listener);
            imvDelete.setTag(item);
            tvBtn.setText("结算");
        } else if (item.getOrderState() == 3) {
            tvBtn.setVisibility(View.INVISIBLE);
        } else if (item.getOrderState() == 4) {
            tvBtn.setText("收货");
        } else if (item.getOrderState() == 5) {
            tvBtn.setVisibility(View.INVISIBLE);
        }

        EditableListLinearLayout<OrderGoods> llParent = helper.getView(R.id.llGoodsList);
        llParent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View vChild, int position) {
                // Sends the order's fkOrderId as "pkId", its pkId as "storeId" and its state as
                // "index"; the context must be a TabPageActivity, because the cast is what starts
                // it for a result.
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("pkId", item.getFkOrderId());
                intent.putExtra("storeId", item.getPkId());
                intent.putExtra("storeLogo", item.getStoreLogo());
                intent.putExtra("index", item.getOrderState());
                ((TabPageActivity) context).startActivityForResult(intent, Msg.REQUEST_CODE_TO_ORDER_DETAIL);
            }


        });
        llParent.setDataList(item.getOrderGoodsList(), R.layout.layout_firstpage_item_order_goods, new EditableListLinearLayout.IConvert<OrderGoods>() {
            @Override
            public void convert(View vChild, OrderGoods data) {
                ImageView imvGoods = vChild.findViewById(R.id.imvGoods);
                // Two keyed tags let the shared listener get both the goods item and its order
                // from one image.
                imvGoods.setTag(R.id.imvGoods, data);
                imvGoods.setTag(R.id.tvGoodsName, currentOrder);
                imvGoods.setOnClickListener(listener);
                ImageView imvActivity = vChild.findViewById(R.id.imvActivity);

                // The badge is hidden only for the string "-1" and shown for any other value.
                if (data.getSaleActType().equals("-1")) {
                    imvActivity.setVisibility(View.GONE);
                } else {
                    imvActivity.setVisibility(View.VISIBLE);
                }
                ImageView imvGitf = vChild.findViewById(R.id.imvGift);
                TextView tvName = vChild.findViewById(R.id.tvGoodsName);
                TextView tvGoodsStyleNum = vChild.findViewById(R.id.tvGoodsStyleNum);
                TextView tvColor = vChild.findViewById(R.id.tvColor);
                TextView tvPrice = vChild.findViewById(R.id.tvPrice);
                TextView tvGoodsNum = vChild.findViewById(R.id.tvGoodsNum);
                NumberItem nuiAmount = vChild.findViewById(R.id.nuiAmount);
                ImageView imvDelete = vChild.findViewById(R.id.imvDelete);

                // Order goods are read-only here: the count is shown and the delete icon and
                // amount stepper are hidden.
                tvGoodsNum.setVisibility(View.VISIBLE);
                imvDelete.setVisibility(View.GONE);
                nuiAmount.setVisibility(View.GONE);

                // A present shows the gift icon and hides the price while keeping its space; the
                // price text is still set below.
                if (data.getIsPresent() == 1) {
                    imvGitf.setVisibility(View.VISIBLE);
                    tvPrice.setVisibility(View.INVISIBLE);
                }

                ImageUtil.loadNetImage(data.getMainImgSrc(), imvGoods);
                tvName.setText(data.getGoodsName());
                tvGoodsStyleNum.setText(data.getStyleNum());
                tvColor.setText(data.getSpecval1Name() + "   " + data.getSpecval2Name());
                tvPrice.setText(String.format("￥%.2f", data.getGoodsSalePrice()));
                tvGoodsNum.setText("X" + data.getSpecgdsNum());
            }
        });
    }
}
