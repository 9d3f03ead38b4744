/*
 * Shows the gift goods attached to the stores of a pending order and then hands those stores on to
 * order entry. initData reads the serialized store list from the intent, indexes the stores by id
 * in storesMap and asks the server for the goods behind every giveaway. The success callback fills
 * in store names and logos from that map and binds the list. On confirm, each gift becomes a cart
 * line in its store's cart list, and the mutated store list is passed to OrderEnterActivity.
 */
package com.draratra.eslc.view.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.request.ReqStoreGoodsEnitity;
import com.draratra.eslc.model.enitity.request.StoreGoods;
import com.draratra.eslc.model.enitity.response.ResActivityEnitity;
import com.draratra.eslc.model.enitity.response.ResStoreGoodsEntity;
import com.draratra.eslc.model.enitity.response.ShopCartGoods;
import com.draratra.eslc.model.enitity.response.StoreOrderEntity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.SelectFreebeeAdapter;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.prefresh.PullToRefreshBase;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFreebeeActivity extends BaseActivity {
    private PullToRefreshUtil pullToRefreshUtil;
    private SelectFreebeeAdapter baseAdapter;
    /**
     * Server result, one entry per store; stays null until a request succeeds, which onClick
     * checks before building the order.
     */
    private List<ResStoreGoodsEntity> response;
    private ArrayList<StoreOrderEntity> storeList;
    private TextView tvEnterOrder;
    /**
     * Store id to store lookup, built in initData and used to decorate the response and to find
     * where gift cart lines go; a repeated id keeps the last store.
     */
    private Map<String, StoreOrderEntity> storesMap;
    public View background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that views exist for any lookups made while
        // the base activity is created.
        setContentView(R.layout.activity_select_freebee);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("赠品");
        tvEnterOrder = (TextView) findViewById(R.id.tvEnterOrder);
        background = findViewById(R.id.backgroudView);
    }

    @Override
    protected void initListener() {
        tvEnterOrder.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Pull-to-refresh is disabled because the list only shows a single fetch;
        // onRefreshComplete in the callback just resets the widget's state.
        pullToRefreshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, null);
        pullToRefreshUtil.getListView().setDividerHeight(ScreenUtil.dip2px(10.0f));
        pullToRefreshUtil.setMode(PullToRefreshBase.Mode.DISABLED);
        storeList = (ArrayList<StoreOrderEntity>) getIntent().getSerializableExtra("storeList");
        storesMap = new HashMap<>();
        // One StoreGoods per giveaway, pairing the gift's goods id with its store id; a store with
        // two giveaways adds two entries, and a store with null giveaways adds none.
        ArrayList<StoreGoods> gifts = new ArrayList<>();
        for (StoreOrderEntity store : storeList) {
            storesMap.put(store.getPkId(), store);
            if (store.getSaleActGiveaways() != null) {
                for (ResActivityEnitity.SaleActGiveaways gift : store.getSaleActGiveaways()) {
                    gifts.add(new StoreGoods(gift.getFkGoodsId(), store.getPkId()));
                }
            }
        }
        getGoodsData(gifts);
    }

    private void setAdapter() {
        // A null or empty result leaves the list as it was. The first result creates the adapter,
        // and later results only refresh it.
        if (response != null && response.size() > 0) {
            if (baseAdapter == null) {
                baseAdapter = new SelectFreebeeAdapter(this, response, R.layout.layout_firstpage_item_order, tvTitle);
                pullToRefreshUtil.setAdapter(baseAdapter);
            } else {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getGoodsData(ArrayList<StoreGoods> storeGoodss) {
        ReqStoreGoodsEnitity request = new ReqStoreGoodsEnitity();
        request.setImei(DeviceUtil.getDeviceID(this));
        request.setStoreGoodss(storeGoodss);
        HttpUtil.request(this, ParseRequest.getRequestByObj("030009", request), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                pullToRefreshUtil.onRefreshComplete();
                response = ParseResponse.getRespList(msg.obj.toString(), ResStoreGoodsEntity.class);
                for (ResStoreGoodsEntity store : response) {
                    // Assumes each returned store id was one of those sent, so the lookup finds a
                    // store to copy the name and logo from.
                    StoreOrderEntity storeOrderEntity = storesMap.get(store.getFkStoreId());
                    store.setStoreName(storeOrderEntity.getStoreName());
                    store.setStoreLogo(storeOrderEntity.getStoreLogo());
                }
                setAdapter();
            }

            @Override
            public void fail(Message msg) {
                // On failure, response keeps its old value, so the confirm button shows the retry
                // toast if nothing ever loaded.
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == tvEnterOrder) {
            if (response == null) {
                ToastUtil.showToast("获取数据为空,请重试");
                return;
            }
            for (ResStoreGoodsEntity entity : response) {
                StoreOrderEntity storeOrderEntity = storesMap.get(entity.getFkStoreId());
                // Appends to the same StoreOrderEntity objects held in storeList, so the gifts
                // travel inside the list put into the intent below.
                storeOrderEntity.getShopCartGoodsList().addAll(changeToShopCartGoods(entity));
            }
            Intent intent = new Intent(this, OrderEnterActivity.class);
            intent.putExtra("storeList", storeList);
            startActivityForResult(intent, Msg.REQUEST_CODE_TO_ENTER_ORDER);
            // This screen closes right after launching, so the conversion runs only once per
            // visit.
            finish();
        }
    }

    /**
     * Turns one store's gift goods into cart lines. Each line takes the first entry of listSpecGds
     * for spec names, image and spec id, has quantity 1 and is marked as a gift. For example, two
     * goods rows give two lines with quantity 1 each.
     */
    private List<ShopCartGoods> changeToShopCartGoods(ResStoreGoodsEntity data) {
        List<ShopCartGoods> shopCartGoodss = new ArrayList<>();
        for (ResStoreGoodsEntity.Goods entity : data.getRows()) {
            ShopCartGoods goods = new ShopCartGoods();
            goods.setGoodsName(entity.getGoodsName());
            goods.setFkGoodsId(entity.getFkGoodsId());
            goods.setSpecval1Name(entity.getListSpecGds().get(0).getSpecval1Name());
            goods.setSpecval2Name(entity.getListSpecGds().get(0).getSpecval2Name());
            goods.setMainImgSrc(entity.getListSpecGds().get(0).getSpecgdsImgSrc());
            goods.setFkSpecgdsId(entity.getListSpecGds().get(0).getPkId());
            goods.setSpecgdsNum(1);
            goods.setActivity(entity.getActivity());
            goods.setGift(true);
            goods.setStyleNum(entity.getStyleNum());
            shopCartGoodss.add(goods);
        }
        return shopCartGoodss;
    }
}
