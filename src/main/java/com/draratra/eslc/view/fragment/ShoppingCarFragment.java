/*
 * Shows the shopping cart as a pull-to-refresh list of stores, each with its cart goods, fetched
 * with request code "010004" and the device ID. Every change to the cart (deleting, editing a row,
 * changing a quantity) re-runs getShoppingCartData. That method clears and refills the shared
 * responses list in place and then calls setAdapter. A checkout click first rejects any list that
 * holds goods with a nonzero status. checkGoods then totals the goods whose sale activity type is
 * 0; when there are such goods, the activity terms are fetched with "030008" and checkSaleAtc
 * picks the highest threshold reached. The flow ends at freebie selection or order entry, and
 * order entry needs a logged-in user.
 */
package com.draratra.eslc.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.request.ReqModifShoppingCartEnitity;
import com.draratra.eslc.model.enitity.request.ReqSaleAtcEntity;
import com.draratra.eslc.model.enitity.response.OrderListEntity;
import com.draratra.eslc.model.enitity.response.ResActivityEnitity;
import com.draratra.eslc.model.enitity.response.ResGoodsDetailEnitity02;
import com.draratra.eslc.model.enitity.response.ResShoppingCartEntity;
import com.draratra.eslc.model.enitity.response.ShopCartGoods;
import com.draratra.eslc.model.enitity.response.StoreOrderEntity;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.OrderEnterActivity;
import com.draratra.eslc.view.activity.firstpage.SelectFreebeeActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.mine.CollectGoodsActivity;
import com.draratra.eslc.view.adapter.ShoppingCartAdapter;
import com.draratra.eslc.view.widget.NumberItem;
import com.draratra.eslc.view.window.ShoppingcarModifyWindow;
import com.draratra.frame.controller.util.DESUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.EditableListLinearLayout;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick also handles views this class never looks up itself, such as imvDelete, tvBtn and
 * tvEnter. Those clicks arrive because the fragment instance is passed into ShoppingCartAdapter
 * and ShoppingcarModifyWindow. Dispatch is by view identity for the fragment's own buttons and by
 * view ID for everything else.
 */
public class ShoppingCarFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private PullToRefreshUtil pullToRefreshUtil;
    private TipsLayout tipLayout;
    private TextView tvCalculate;
    /**
     * Rows parsed from the last successful cart fetch; the value is null when the server returned
     * no rows.
     */
    private OrderListEntity response;
    /**
     * The one list that backs the adapter. It is cleared and refilled rather than replaced, so the
     * adapter built once in setAdapter keeps seeing current data after notifyDataSetChanged.
     */
    private ArrayList<StoreOrderEntity> responses = new ArrayList<StoreOrderEntity>();
    private BaseAdapter baseAdapter;
    /**
     * Kept in a field because the delete dialog's click callback runs later and reads the goods
     * chosen at long-press time.
     */
    private ShopCartGoods deleteEnitity;
    /**
     * Exposed through isEdit and setEdit, and set back to false after a successful modification.
     */
    private boolean isEdit = false;
    private View tipView;
    private Button btnGoHome;
    private Button btnCollect;
    private View background;
    /**
     * Nothing in this class assigns this field, so getGoodsDetail takes the device ID whenever the
     * field is null.
     */
    private String imei;
    private TextView tvTip;

    /**
     * Each quantity change reloads the whole cart from the server instead of patching local data,
     * so totals and the checkout button follow the server's state.
     */
    private NumberItem.INumberChangeListener numberChangeListener = new NumberItem.INumberChangeListener() {

        @Override
        public void onNumberChanged(int number, LinearLayout llInputNumber) {
            getShoppingCartData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        view = inflater.inflate(R.layout.activity_firstpage_shopping_cart, null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);
        tvCalculate = (TextView) view.findViewById(R.id.tvCalculate);
        // The tip view is inflated on its own, outside the main layout, and handed to tipLayout
        // only when the cart is empty. Its buttons are still found here so the listeners can be
        // attached once.
        tipView = getActivity().getLayoutInflater().inflate(R.layout.layout_tip_view, null);
        btnGoHome = (Button) tipView.findViewById(R.id.btnGoHome);
        btnCollect = (Button) tipView.findViewById(R.id.btnCollect);
        tvTip = (TextView) tipView.findViewById(R.id.tvTip);

        background = (View) view.findViewById(R.id.backgroudView);
        
    }

    @Override
    protected void initListener() {
        tvCalculate.setOnClickListener(this);
        btnGoHome.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Wraps the list with ID pullLvCommon, and pull gestures are routed to
        // pullRefreshListener.
        pullToRefreshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon,
                pullRefreshListener);

        // The 10dp gap between store blocks is converted to pixels for the current screen.
        pullToRefreshUtil.getListView().setDividerHeight(ScreenUtil.dip2px(10));

        getShoppingCartData();
    }

    @Override
    public void onResume() {
        super.onResume();
        pullToRefreshUtil.setRefreshing(false);
    }

    /**
     * When the list is empty, the tip view is shown and tvTip appears only for a user who is not
     * logged in. Otherwise the adapter is created on the first non-empty load and only notified
     * after that.
     */
    private void setAdapter() {
        if (responses == null || responses.size() == 0) {
            if (!User.isLogin) {
                tvTip.setVisibility(View.VISIBLE);
            } else
                tvTip.setVisibility(View.GONE);
            tipLayout.showCusView(tipView);
        } else {
            if (baseAdapter == null) {
                baseAdapter = new ShoppingCartAdapter(ShoppingCarFragment.this,
                        numberChangeListener, responses, R.layout.layout_firstpage_item_order);
                ((ShoppingCartAdapter) baseAdapter).setLongItemClickListener(longItemClickListener);
                pullToRefreshUtil.setAdapter(baseAdapter);
            } else {
                baseAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Ends the pull-to-refresh animation once the base class posts the refresh-finished code.
        switch (msg.what) {
            case Msg.UI_CODE_REFRESH_FINISHED:
                pullToRefreshUtil.onRefreshComplete();
                break;

            default:
                break;
        }
    }

    /**
     * 长按监听
     */
    private EditableListLinearLayout.OnItemLongClickListener longItemClickListener = new EditableListLinearLayout.OnItemLongClickListener() {

        @Override
        public void OnItemLongClick(View vChild, int position) {
            // The goods bound to the long-pressed row are read from the child view's TAG_DATA tag.
            deleteEnitity = (ShopCartGoods) vChild.getTag(EditableListLinearLayout.TAG_DATA);
            // tipDlg is inherited from the base fragment, and confirming in it deletes the goods
            // and closes the dialog.
            tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteGoods(deleteEnitity.getPkId());
                    tipDlg.dismiss();
                }

            });
            tipDlg.setContent("是否删除商品?");
            tipDlg.show();
        }
    };

    /**
     * Sends request "010007" with the cart row ID as pkId. Success reloads the cart, and failure
     * toasts the server's message.
     */
    private void deleteGoods(String cartId) {
        HttpUtil.request(getActivity(),
                ParseRequest.getRequestByOne("010007", "pkId", cartId),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        pullToRefreshUtil.setRefreshing(false);
                        getShoppingCartData();
                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                    }
                });
    }

    /**
     * 进入订单
     */
    private void enterOrder(ArrayList<StoreOrderEntity> storeList) {
        // Users who are not logged in go to the login screen, and the store list is dropped. The
        // list is passed as an Intent extra, so StoreOrderEntity must be serializable.
        // startActivityForResult is called on the host activity, so the result is delivered to
        // that activity.
        if (!User.isLogin) {
            startToActivity(LoginActivity.class);
        } else {
            Intent intent = new Intent(getActivity(), OrderEnterActivity.class);
            intent.putExtra("storeList", storeList);
            getActivity().startActivityForResult(intent, Msg.REQUEST_CODE_TO_ENTER_ORDER);
        }
    }

    /*
     * 拉取购物车
     */
    private void getShoppingCartData() {
        // Network callbacks can land after the fragment is detached, so a missing activity skips
        // the request.
        if (getActivity() == null) {
            return;
        }
        Hashtable<String, Object> request = new Hashtable<String, Object>();
        // The cart is requested with type 1 and the device ID, without any user field.
        request.put("type", 1);
        request.put("imei", DeviceUtil.getDeviceID(getActivity()));
        HttpUtil.request(getActivity(), ParseRequest.getRequestByHashtable("010004", request),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        pullToRefreshUtil.onRefreshComplete();
                        // ParseResponse turns the response into ResShoppingCartEntity, and its
                        // rows hold the store list.
                        response = ParseResponse.getRespObj(msg.obj.toString(),
                                ResShoppingCartEntity.class).getRows();
                        // No rows means an empty cart, so the list is cleared and setAdapter shows
                        // the empty tip view.
                        if (response == null) {
                            responses.clear();
                            setAdapter();
                        } else {
                            responses.clear();
                            responses.addAll(response.getStoreList());

                            // The checkout-all button shows only for more than one store: one
                            // store hides it and two show it. A single store is checked out
                            // through its own tvBtn.
                            if (response.getStoreList().size() <= 1)
                                tvCalculate.setVisibility(View.GONE);
                            else
                                tvCalculate.setVisibility(View.VISIBLE);
                            
                            setAdapter();
                        }

                    }

                    @Override
                    public void fail(Message msg) {
                        // The refresh animation is stopped on failure too, so the list does not
                        // stay in its loading state.
                        pullToRefreshUtil.onRefreshComplete();
                        ToastUtil.showToast(msg.obj.toString());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvCalculate) {
            // Sends an analytics event before any checkout check.
            MobclickAgent.onEvent(getActivity(), "Order9");
            
            // Checkout of the whole cart stops if any goods have a nonzero status.
            if(checkGoodsStatus(responses)) {
                ToastUtil.showToast("购物车中有已失效商品，请删除后再结算");
                return;
            }
            
            // checkGoods also fills each store's activity goods total. That must happen before
            // getAllSaleAtcDetail, which compares those totals with the activity thresholds.
            if(!checkGoods(responses)) {
                enterOrder(responses);
            } else {
                getAllSaleAtcDetail(responses);
            }
        }

        // 删除
        else if (v.getId() == R.id.imvDelete) {
            MobclickAgent.onEvent(getActivity(), "Order8");
            // The delete icon's tag carries the ShopCartGoods, and deletion runs at once with no
            // confirmation dialog.
            deleteEnitity = (ShopCartGoods) v.getTag();
            deleteGoods(deleteEnitity.getPkId());
        }

        // 单店结算
        else if (v.getId() == R.id.tvBtn) {
            // Per-store checkout wraps the one store from the button's tag in a list so it can
            // reuse the same checks and enterOrder.
            ArrayList<StoreOrderEntity> datas = new ArrayList<StoreOrderEntity>();
            StoreOrderEntity data = (StoreOrderEntity) v.getTag();
            datas.add(data);
            if(checkGoodsStatus(datas)) {
                ToastUtil.showToast("购物车中有已失效商品，请删除后再结算");
            } else {
                // A saleActType of -1 goes straight to the order and skips checkGoods by
                // short-circuit. Otherwise checkGoods runs and fills the activity total before any
                // activity lookup.
                if(data.getSaleActType() == -1 || !checkGoods(datas))
                    enterOrder(datas);
                else
                    //优惠活动类
                    getAllSaleAtcDetail(datas);
            }
        }
        
        //商家
        else if(v.getId() == R.id.imvShopLogo) {
            // The store logo's tag holds the store ID that is passed to the store page.
            Intent intent = new Intent(getActivity(), ShopFirstPageActivity.class);
            intent.putExtra("storeId", (String) v.getTag());
            startToActivity(intent);
        }

        // 商品图片
        else if (v.getId() == R.id.imvGoods) {
            // The goods image carries two tags, keyed by view IDs: the goods under imvGoods and
            // its store under tvGoodsName.
            ShopCartGoods goods = (ShopCartGoods) v.getTag(R.id.imvGoods);
            StoreOrderEntity store = (StoreOrderEntity) v.getTag(R.id.tvGoodsName);
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra("imei", DeviceUtil.getDeviceID(getActivity()));
            intent.putExtra("fkStoreId", store.getPkId());
            intent.putExtra("fkGoodsId", goods.getFkGoodsId());
            intent.putExtra("storeName", store.getStoreName());
            intent.putExtra("storeLogo", store.getStoreLogo());
            
            startToActivity(intent);
        }

        // 修改颜色
        else if (v.getId() == R.id.tvColor) {
            // Changing the color first loads the goods detail, and the modify window opens only
            // after that succeeds.
            ShopCartGoods data = (ShopCartGoods) v.getTag();
            getGoodsDetail(data.getFkStoreId(), data.getFkGoodsId(), data.getPkId());
        }

        // 确定修改
        else if (v.getId() == R.id.tvEnter) {
            MobclickAgent.onEvent(getActivity(), "Order7");
            // The confirm button's tag already holds the ready modify request built for that row.
            ReqModifShoppingCartEnitity request = (ReqModifShoppingCartEnitity) v.getTag();
            modifyShoppingCar(request);
        }

        else if (v == btnGoHome) {
            // Sends a closeActivity broadcast, then a page-change broadcast with index 1, and then
            // finishes the host activity.
            getActivity().sendBroadcast(new Intent("closeActivity"));
            
            Intent intent = new Intent("receive_code_change_page");
            intent.putExtra("index", 1);
            getActivity().sendBroadcast(intent);
            getActivity().finish();
        }

        else if (v == btnCollect) {
            startToActivity(CollectGoodsActivity.class);
        }
    }

    /**
     * Resets each store's activity total to 0 and then adds quantity × sale price for every goods
     * item whose activity type is 0. For example, 2 × 15.5 plus 1 × 9 gives 40. The reset keeps
     * repeated checkouts from piling up totals. The method returns true if at least one such item
     * exists, and every goods item must have a non-null activity.
     */
    private boolean checkGoods(ArrayList<StoreOrderEntity> datas) {
        boolean flag = false;
        for(StoreOrderEntity store : datas) {
            store.setActGoodsPrice(0);
            
            for(ShopCartGoods goods : store.getShopCartGoodsList()) {
                if(goods.getActivity().getSaleActType() == 0) {
                    flag = true;
                    float price = goods.getSpecgdsNum() * goods.getGoodsSalePrice();
                    store.setActGoodsPrice(store.getActGoodsPrice()+price);
                }
            }
        }
        
        return flag;
    }

    /*
     * 修改购物车
     */
    private void modifyShoppingCar(ReqModifShoppingCartEnitity request) {
        // Sends the prepared modify request as request "010006".
        HttpUtil.request(getActivity(), ParseRequest.getRequestByObj("010006", request),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtil.showToast("修改成功");
                        // Leaves edit mode and has the host refresh its right-hand text before
                        // reloading. The cast means the host must be a TabPageActivity.
                        isEdit = false;
                        TabPageActivity activity = (TabPageActivity) getActivity();
                        activity.setRightText();
                        getShoppingCartData();
                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                    }
                });
    }

    /**
     * 商品详情
     */
    private void getGoodsDetail(String fkStoreId, String fkGoodsId, final String pkId) {
        // ParseRequest keeps a shared table, so it is cleared first to keep parameters from
        // earlier requests out of this "010003" call.
        ParseRequest.clear();
        ParseRequest.addHashtable("fkGoodsId", fkGoodsId);
        ParseRequest.addHashtable("fkStoreId", fkStoreId);
        if (imei == null)
            ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(getActivity()));
        else
            ParseRequest.addHashtable("imei", imei);

        HttpUtil.request(getActivity(), ParseRequest.getRequestByHashtable("010003"),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // The response's "data" field is DES-decoded, and then its "row" field
                            // is parsed by Gson into the goods detail.
                            String dataJson = new JSONObject(msg.obj.toString()).getString("data");
                            String data = DESUtil.decode(dataJson);
                            String rowJson = (new JSONObject(data)).getString("row");
                            Gson gson = new Gson();
                            ResGoodsDetailEnitity02 goodsData = gson.fromJson(rowJson,
                                    ResGoodsDetailEnitity02.class);
                            if (goodsData != null) {
                                // The window gets the fragment, so its confirm click comes back
                                // here as tvEnter. It also gets the cart row ID to modify and the
                                // background view.
                                ShoppingcarModifyWindow window = new ShoppingcarModifyWindow(getActivity(), ShoppingCarFragment.this, 
                                        goodsData, pkId, background);
                                window.showPopWindow(view);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                    }
                });
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

        @Override
        public void pullToRefresh(String search) {
            // A pull hides the global loading indicator, because the pull animation already shows
            // progress.
            HttpUtil.setShowLoading(false);
            getShoppingCartData();
        }

        @Override
        public void loadData() {

        }

        @Override
        public void loadMore() {
            // Loading more only turns the indicator off, since the whole cart arrives in one
            // fetch.
            HttpUtil.setShowLoading(false);
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // The checkout-all button stays hidden until the next successful fetch finds more than one
        // store.
        tvCalculate.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * The adapter is notified so the rows redraw for the new mode.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        if (baseAdapter != null)
            baseAdapter.notifyDataSetChanged();
    }
    
    /**
     * Checks out a single store against one activity. The first activity in the response is
     * compared with the store's total price. No matched term goes straight to the order. A term
     * whose ActFavModeThree is not 1 sets the discount and goes to the order. A value of 1 sets
     * the discount and opens freebie selection with the term's giveaways. The response must
     * contain at least one activity.
     */
    public void getSaleAtcDetail(List<String> pkIds, final StoreOrderEntity item) {
        ReqSaleAtcEntity request = new ReqSaleAtcEntity();
        request.setPkIds(pkIds);
        HttpUtil.request(getActivity(), ParseRequest.getRequestByObj("030008", request), new HttpUtil.HttpResultListener() {
            
            @Override
            public void success(Message msg) {
                if (getActivity() == null) {
                    return;
                }
                List<ResActivityEnitity> activitys = ParseResponse.getRespList(msg.obj.toString(), ResActivityEnitity.class);
                
                ResActivityEnitity.SaleActFavTermss saleActFavTermss = checkSaleAtc(activitys.get(0), item.getTotalPrice());
                if(saleActFavTermss == null) {
                    ArrayList<StoreOrderEntity> storeList = new ArrayList<StoreOrderEntity>();
                    storeList.add(item);
                    enterOrder(storeList);
                } else {
                    if(saleActFavTermss.getActFavModeThree() != 1) {
                        ArrayList<StoreOrderEntity> storeList = new ArrayList<StoreOrderEntity>();
                        item.setDiscountPrice(saleActFavTermss.getActFavModeOne());
                        storeList.add(item);
                        enterOrder(storeList);
                    }
                    // 跳转赠品，计算优惠价格
                    else {
                        Intent intent = new Intent(getActivity(), SelectFreebeeActivity.class);
                        ArrayList<StoreOrderEntity> storeList = new ArrayList<StoreOrderEntity>();
                        storeList.add(item);
                        item.setDiscountPrice(saleActFavTermss.getActFavModeOne());
                        intent.putExtra("storeList", storeList);
                        intent.putExtra("saleActGiveaways", saleActFavTermss.getSaleActGiveaways());
                        startActivity(intent);
                    }
                }
            }
            
            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }
    
    /**
     * 检测是否有失效商品
     * @param storeList
     * @return
     */
    public boolean checkGoodsStatus(List<StoreOrderEntity> storeList) {
        // Returns as soon as the first goods item with a nonzero status is found.
        boolean flag = false;
        for (StoreOrderEntity store : storeList) {
            for (ShopCartGoods data : store.getShopCartGoodsList()) {
                if (data.getGoodsStatus() != 0) {
                    flag = true;
                    return flag;
                }
            }
        }
        return flag;
    }

    /**
     * 查询优惠信息集合
     */
    public void getAllSaleAtcDetail(final ArrayList<StoreOrderEntity> storeList) {
        // Stores are mapped by activity ID so that response activities can be matched back to
        // their stores. Stores of sale activity type 1 are left out of the ID list sent with
        // "030008".
        List<String> pkIds = new ArrayList<String>();
        final Map<String, StoreOrderEntity> storeMap = new HashMap<String, StoreOrderEntity>();
        for (StoreOrderEntity store : storeList) {
            storeMap.put(store.getFkSaleActId(), store);
            if(store.getSaleActType() != 1)
                pkIds.add(store.getFkSaleActId());
        }
        ReqSaleAtcEntity request = new ReqSaleAtcEntity();
        request.setPkIds(pkIds);
        HttpUtil.request(getActivity(), ParseRequest.getRequestByObj("030008", request),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        List<ResActivityEnitity> activitys = ParseResponse.getRespList(msg.obj.toString(), ResActivityEnitity.class);
                        
                        boolean hasGift = false;
                        for(ResActivityEnitity act : activitys) {
                            // Type 1 activities in the response are skipped, so their stores get
                            // no discount.
                            if(act.getSaleActType() != 1) {
                                StoreOrderEntity storeoOrder = storeMap.get(act.getPkId());
                                
                                // The threshold is checked against the activity goods total from
                                // checkGoods, not the store's full price.
                                ResActivityEnitity.SaleActFavTermss saleActFavTermss = checkSaleAtc(act, storeoOrder.getActGoodsPrice());
                                if(saleActFavTermss != null) {
                                    storeoOrder.setDiscountPrice(saleActFavTermss.getActFavModeOne());
                                    // A term with ActFavModeThree equal to 1 carries giveaways,
                                    // which are stored on the store so the freebie screen can read
                                    // them from the list.
                                    if(saleActFavTermss.getActFavModeThree() == 1) {
                                        hasGift = true;
                                        storeoOrder.setSaleActGiveaways(saleActFavTermss.getSaleActGiveaways());
                                    }
                                }
                            }
                        }
                        
                        //有赠品，进入赠品列表
                        if(hasGift) {
                            Intent intent = new Intent(getActivity(), SelectFreebeeActivity.class);
                            intent.putExtra("storeList", storeList);
                            startActivity(intent);
                        } else 
                            enterOrder(storeList);
                        
                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                    }
                });
    }

    /**
     * Sorts the activity's own term list in place by descending ActFavTerms, then returns the
     * first term whose threshold the total reaches, which is the highest one reached. For example,
     * thresholds 100, 200 and 50 with a total of 150 sort to 200, 100, 50, and 100 is picked. A
     * total below every threshold, or an empty list, returns null.
     */
    protected ResActivityEnitity.SaleActFavTermss checkSaleAtc(ResActivityEnitity activity, float totalPrice) {
        ResActivityEnitity.SaleActFavTermss saleActFavTermss = null;
        
        // 活动由高排到低
        Collections.sort(activity.getSaleActFavTermss(),
                new Comparator<ResActivityEnitity.SaleActFavTermss>() {

                    @Override
                    public int compare(ResActivityEnitity.SaleActFavTermss lhs, ResActivityEnitity.SaleActFavTermss rhs) {
                        return Float.valueOf(rhs.getActFavTerms()).compareTo(
                                Float.valueOf(lhs.getActFavTerms()));
                    }
                });

        // 检测是由有满赠等活动
        for (ResActivityEnitity.SaleActFavTermss term : activity.getSaleActFavTermss()) {
            // The comparison is inclusive, so a total exactly equal to the threshold qualifies.
            if (totalPrice >= term.getActFavTerms()) {
                saleActFavTermss = term;
                break;
            }
        }
        
        return saleActFavTermss;
    }
}
