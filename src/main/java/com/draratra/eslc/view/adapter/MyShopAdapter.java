package com.draratra.eslc.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResDistributorGoodsListEnitity;
import com.draratra.eslc.model.enitity.response.ResShopGoodsEnitity;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.widget.ColorTextView;

import java.util.List;

/**
 * Binds one shop per row with its goods. Each goods row offers a shelf toggle and a share action.
 */
public class MyShopAdapter extends BaseCommonAdapter<ResShopGoodsEnitity> {

    private View.OnClickListener listener;

    public MyShopAdapter(Context context, View.OnClickListener listener, List<ResShopGoodsEnitity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder helper, ResShopGoodsEnitity item) {
        LinearLayout view = helper.getView(R.id.llMain);
        ImageView imvShopLogo = helper.getView(R.id.imvShopLogo);
        TextView tvShopName = helper.getView(R.id.tvShopName);

        ImageUtil.loadNetImage(item.getStoreUrl(), imvShopLogo);
        tvShopName.setText(item.getStoreName());

        EditableListLinearLayout<ResDistributorGoodsListEnitity> llParent = helper.getView(R.id.llGoodsList);
        // The tapped child view itself goes to the shared listener. No tag is set on it here.
        llParent.setOnItemClickListener(new EditableListLinearLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(View vChild, int position) {
                listener.onClick(vChild);
            }
        });
        llParent.setOnItemLongClickListener(new EditableListLinearLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View vChild, int position) {

            }
        });

        llParent.setDataList(item.getGoods(), R.layout.layout_mine_item_my_shop_goods, new EditableListLinearLayout.IConvert<ResDistributorGoodsListEnitity>() {
            @Override
            public void convert(View vChild, ResDistributorGoodsListEnitity data) {
                ImageView imvGoods = vChild.findViewById(R.id.imvDefault);
                TextView tvName = vChild.findViewById(R.id.tvLeftFirst);
                TextView tvSpec = vChild.findViewById(R.id.tvLeftTwo);
                TextView tvPrice = vChild.findViewById(R.id.tvLeftThree);
                ColorTextView tvOutOf = vChild.findViewById(R.id.tvOutOf);
                ColorTextView tvShare = vChild.findViewById(R.id.tvShare);
                tvOutOf.setLeftIcon(R.drawable.mine_ic_outof, 70);
                ImageUtil.loadNetImage(data.getGoodsImageUrl(), imvGoods);
                tvName.setText(data.getGoodsName());

                // The price is appended in its plain string form, not with two-decimal formatting.
                tvPrice.setText("售价:￥" + data.getGoodsPrice());
                tvSpec.setText("款号:" + data.getGoCode());

                // State 93 shows "上架" and disables share with the gray icon. Every other state
                // shows "下架" and enables share with the green icon. Both branches set all three,
                // so reused rows never keep stale values.
                if (data.getState() == 93) {
                    tvOutOf.setText("上架");
                    tvShare.setEnabled(false);
                    tvShare.setLeftIcon(R.drawable.mine_ic_share_gray, 70);
                } else {
                    tvOutOf.setText("下架");
                    tvShare.setEnabled(true);
                    tvShare.setLeftIcon(R.drawable.mine_ic_share_green, 70);
                }

                // Both actions carry the same goods entity, so the listener tells them apart by
                // view id.
                tvOutOf.setTag(data);
                tvShare.setTag(data);
                tvOutOf.setOnClickListener(listener);
                tvShare.setOnClickListener(listener);
            }
        });
    }
}
