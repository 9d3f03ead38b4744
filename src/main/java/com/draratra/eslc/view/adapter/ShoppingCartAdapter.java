/*
 * Binds one shopping-cart row per store: a header with logo, name, item count and total, and a
 * nested EditableListLinearLayout of that store's cart goods, each with a status label, activity
 * badge, spec text, price and a NumberItem quantity stepper. Taps on the checkout button, freebie
 * label, logo, goods image, delete icon and spec text all go to the owning fragment's click
 * listener, which reads the entity from each view's tag. A quantity change posts a modify request
 * first, and only when it finishes is the resulting count passed to the injected number-change
 * listener: the new value on success, the stored old value on failure.
 */
package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ShopCartGoods;
import com.draratra.eslc.model.enitity.response.StoreOrderEntity;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.fragment.ShoppingCarFragment;
import com.draratra.eslc.view.widget.NumberItem;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.List;

public class ShoppingCartAdapter extends BaseCommonAdapter<StoreOrderEntity> {

    private Context context;
    private StoreOrderEntity currentStore;
    /**
     * The owning fragment, used as the click listener for every tappable view in both the store
     * header and the goods rows.
     */
    private View.OnClickListener listener;
    private NumberItem.INumberChangeListener numberChangeListener;
    private LinearLayout llCurInputNumber;
    private List<StoreOrderEntity> mDatas;
    private ShopCartGoods curData;
    private ShoppingCarFragment fragment;//只是为了判断是否处于编辑状态
    /**
     * Read at bind time in convert, so rows bound before setLongItemClickListener is called get
     * whatever value the field held then.
     */
    private EditableListLinearLayout.OnItemLongClickListener longItemClickListener;

    /**
     * The fragment is cast to ShoppingCarFragment, so passing any other BaseFragment throws
     * ClassCastException here.
     */
    public ShoppingCartAdapter(BaseFragment fragment, NumberItem.INumberChangeListener
            numberChangeListener, List<StoreOrderEntity> mDatas, int itemLayoutId) {
        super(fragment.getActivity(), mDatas, itemLayoutId);
        this.context = fragment.getActivity();
        this.listener = fragment;
        this.numberChangeListener = numberChangeListener;
        this.mDatas = mDatas;
        this.fragment = (ShoppingCarFragment) fragment;
    }


    @Override
    public void convert(ViewHolder helper, StoreOrderEntity item) {
        currentStore = item;
        ImageView imvShopLogo = helper.getView(R.id.imvShopLogo);
        TextView tvTotal = helper.getView(R.id.tvTotal);
        TextView tvBtn = helper.getView(R.id.tvBtn);
        final TextView tvFreebee = helper.getView(R.id.tvFreebee);
        tvFreebee.setVisibility(View.INVISIBLE);//赠品点击状态
        TextView tvShopName = helper.getView(R.id.tvShopName);

        ImageUtil.loadNetImage(item.getStoreLogo(), imvShopLogo);
        // Only the total goes through %.2f; the goods count is concatenated in, so 3 goods
        // totalling 59.5 show as 共3件商品，合计：￥59.50.
        tvTotal.setText(String.format("共" + item.getShoppingCarGoodsNum() + "件商品，合计：￥%.2f",
                item.getTotalPrice()));
        tvShopName.setText(item.getStoreName());
        tvBtn.setText("结算");
        // Tags carry data for the shared listener: the checkout button holds the whole store
        // entity, while the logo holds only the store's pkId.
        tvBtn.setTag(item);
        tvBtn.setOnClickListener(listener);
        tvFreebee.setOnClickListener(listener);
        imvShopLogo.setTag(item.getPkId());
        imvShopLogo.setOnClickListener(listener);

        EditableListLinearLayout<ShopCartGoods> llParent = helper.getView(R.id.llGoodsList);
        // An empty item-click handler is registered, so row taps do nothing and taps are handled
        // by the individual child views.
        llParent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View vChild, int position) {
            }
        });
        llParent.setOnItemLongClickListener(longItemClickListener);

        llParent.setDataList(item.getShopCartGoodsList(), R.layout
                .layout_firstpage_item_order_goods, new EditableListLinearLayout.IConvert
                <ShopCartGoods>() {
            @Override
            public void convert(View vChild, final ShopCartGoods data) {
                ImageView imvGoods = (ImageView) vChild.findViewById(R.id.imvGoods);
                // Two tags on one image, keyed by view ids, let the listener recover both the
                // goods and a store entity from a single tap.
                imvGoods.setTag(R.id.imvGoods, data);
                imvGoods.setTag(R.id.tvGoodsName, currentStore);
                imvGoods.setOnClickListener(listener);
                TextView tvStatus = (TextView) vChild.findViewById(R.id.tvStatus);
                tvStatus.setVisibility(View.VISIBLE);
                // Status 1, 2 and 3 show off-shelf, deleted and sold-out labels; any other value
                // hides the label.
                if (data.getGoodsStatus() == 1) {
                    tvStatus.setText("已下架");
                } else if (data.getGoodsStatus() == 2) {
                    tvStatus.setText("已删除");
                } else if (data.getGoodsStatus() == 3) {
                    tvStatus.setText("已售罄");
                } else {
                    tvStatus.setVisibility(View.GONE);
                }
                //判断商品是否有活动
                ImageView imvActivity = (ImageView) vChild.findViewById(R.id.imvActivity);
                if (data.getActivity().getSaleActType() == -1) {//-1 没有活动
                    imvActivity.setVisibility(View.GONE);
                } else {
                    imvActivity.setVisibility(View.VISIBLE);
                }
                TextView tvName = (TextView) vChild.findViewById(R.id.tvGoodsName);
                TextView tvGoodsStyleNum = (TextView) vChild.findViewById(R.id.tvGoodsStyleNum);
                TextView tvColor = (TextView) vChild.findViewById(R.id.tvColor);
                TextView tvPrice = (TextView) vChild.findViewById(R.id.tvPrice);
                TextView tvGoodsNum = (TextView) vChild.findViewById(R.id.tvGoodsNum);
                NumberItem nuiAmount = (NumberItem) vChild.findViewById(R.id.nuiAmount);
                ImageView imvDelete = (ImageView) vChild.findViewById(R.id.imvDelete);
                imvDelete.setVisibility(View.VISIBLE);
                imvDelete.setTag(data);
                imvDelete.setOnClickListener(listener);

                ImageUtil.loadNetImage(data.getMainImgSrc(), imvGoods);
                tvName.setText(data.getGoodsName());
                tvGoodsStyleNum.setText(data.getStyleNum());
                tvColor.setTag(data);
                // In edit mode the spec text gets a box background and becomes tappable so the
                // listener receives its goods tag; otherwise it is disabled.
                if (fragment.isEdit()){
                    tvColor.setBackgroundResource(R.drawable.com_box);
                    tvColor.setEnabled(true);
                }else {
                    tvColor.setEnabled(false);
                }
                tvColor.setOnClickListener(listener);
                tvColor.setText(" " + data.getSpecval1Name() + " " + data.getSpecval2Name());
                tvPrice.setText(String.format("￥%.2f", data.getGoodsSalePrice()));
                nuiAmount.setVisibility(View.VISIBLE);
                // The stepper replaces the plain count text and is seeded with the cart's stored
                // quantity.
                tvGoodsNum.setVisibility(View.GONE);
                nuiAmount.setNumber(data.getSpecgdsNum());
                nuiAmount.setINumberChangeListener(new NumberItem.INumberChangeListener() {
                    @Override
                    public void onNumberChanged(int number, LinearLayout llInputNumber) {
                        curData = data;
                        llCurInputNumber = llInputNumber;
                        // A zero from the stepper sends no request and the outer listener is not
                        // called.
                        if (number != 0) {
                            modifyShoppingCartAmount(data, number, llInputNumber);
                        }
                    }
                });
            }
        });
    }

    public void setLongItemClickListener(EditableListLinearLayout.OnItemLongClickListener
                                                longItemClickListener) {
        this.longItemClickListener = longItemClickListener;
    }

    /**
     * Sends the new quantity for one cart line, identified by its pkId, store, goods and spec ids,
     * and reports through numberChangeListener only after the request finishes.
     */
    private void modifyShoppingCartAmount(final ShopCartGoods goods, final int quantity, final LinearLayout llInputNumber) {
        // ParseRequest is used statically, so it is cleared first to keep fields from an earlier
        // request out of this one.
        ParseRequest.clear();
        ParseRequest.addHashtable("pkId", goods.getPkId());
        ParseRequest.addHashtable("fkStoreId", goods.getFkStoreId());
        ParseRequest.addHashtable("fkGoodsId", goods.getFkGoodsId());
        ParseRequest.addHashtable("fkSpecgdsId", goods.getFkSpecgdsId());
        ParseRequest.addHashtable("quantity", quantity);

        HttpUtil.request(context, ParseRequest.getRequestByHashtable("010008"),
                new HttpUtil.HttpResultListener() {
                    @Override
                    public void success(Message msg) {
                        // The entity's quantity is updated only after the server accepts, and the
                        // whole store list is tagged on the input view so the listener receives it
                        // along with the count.
                        goods.setSpecgdsNum(quantity);
                        llInputNumber.setTag(mDatas);
                        numberChangeListener.onNumberChanged(quantity, llInputNumber);
                    }

                    @Override
                    public void fail(Message msg) {
                        Toast.makeText(context, "修改失败," + msg.obj.toString(),
                                Toast.LENGTH_SHORT).show();
                        // On failure the unchanged stored quantity is passed back, so the listener
                        // gets the old value rather than the rejected one.
                        numberChangeListener.onNumberChanged(goods.getSpecgdsNum(), llInputNumber);
                    }
                });
    }
}
