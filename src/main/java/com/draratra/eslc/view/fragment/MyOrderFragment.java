/*
 * Shows the orders for one order state and lets the user act on each one. The state comes in as
 * `index` through the fragment arguments. `getDataList` sends request "010004" with that state,
 * refills `responses` with store-level entries, and `setAdapter` flattens them into `orderLists`
 * for `MyOrderAdapter`, or shows a tip view when nothing came back. `onClick` routes taps by view
 * id and reads the clicked order from the view's tags, then starts cancel, confirm-receipt,
 * navigation or payment. Payment either goes through "030001" to the Alipay or WeChat helpers, or
 * through a balance and password check that ends in wallet request "030007" and a reload.
 */
package com.draratra.eslc.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draratra.eslc.R;
import com.draratra.eslc.app.Constant;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.other.Alipay;
import com.draratra.eslc.model.enitity.other.PkIdEnitity;
import com.draratra.eslc.model.enitity.other.Wechatpay;
import com.draratra.eslc.model.enitity.response.OrderGoods;
import com.draratra.eslc.model.enitity.response.OrderList;
import com.draratra.eslc.model.enitity.response.OrderListEntity;
import com.draratra.eslc.model.enitity.response.ResOrderListEnitity;
import com.draratra.eslc.model.enitity.response.ResShoppingCartEntity;
import com.draratra.eslc.model.enitity.response.StoreOrderEntity;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.OrderDetailActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.activity.mine.CollectGoodsActivity;
import com.draratra.eslc.view.adapter.MyOrderAdapter;
import com.draratra.eslc.view.plugin.alipay.AlipayOrder;
import com.draratra.eslc.view.plugin.alipay.AlipayUtil;
import com.draratra.eslc.view.plugin.wechatpay.WechatPayUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 我的订单
 *
 */
public class MyOrderFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * Built in `initView` around the list view `pullLvCommon`. Its pull and load-more callbacks
     * reload the list, and its `onRefreshComplete` ends the refresh after each response.
     */
    private PullToRefreshUtil pullToRefreshUtil;

    /**
     * Store-level entries from the latest successful load. They are cleared and refilled, not
     * appended, on each response, and `setAdapter` flattens them into `orderLists`.
     */
    private ArrayList<StoreOrderEntity> responses = new ArrayList<>();

    /**
     * Created on the first non-empty `setAdapter` call. Later loads only call
     * `notifyDataSetChanged`, which works because the adapter holds the same `orderLists`
     * instance.
     */
    private BaseAdapter baseAdapter;

    /**
     * Order state this fragment shows. It is sent as both "type" and "orderState" in the list
     * request, stamped onto every store entry, and passed to the order detail screen.
     */
    private int index = 0;

    private TipsLayout tipLayout;

    /**
     * Empty-state view inflated in `initView` and handed to `tipLayout.showCusView` when the list
     * is empty; it holds `tvTip` and the two buttons.
     */
    private View tipView;

    private TextView tvTip;

    private Button btnGoHome;

    private Button btnCollect;

    private View view;

    /**
     * Flattened rows given to the adapter. Keep this one instance and clear and refill it, because
     * the adapter was built with this reference.
     */
    private List<OrderList> orderLists = new ArrayList<>();

    /**
     * When this constructor is used, arguments holding "index" must be set before the view is
     * created, because `onCreateView` reads the state from there.
     */
    public MyOrderFragment() {
    }

    /**
     * Puts the state into the arguments Bundle as well as the field, so it is still there when
     * Android recreates the fragment through the no-argument constructor.
     */
    public MyOrderFragment(int index){
        this.index = index;
        setArguments(new Bundle());
        getArguments().putInt("index", index);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reloads `index` from the arguments, so the value set at construction wins even after
        // recreation.
        index = getArguments().getInt("index");
        view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh,null);
        super.onCreateView(view);
        return view;
    }

    @Override
    protected void initView() {
        tipLayout = (TipsLayout) view.findViewById(R.id.tipLayout);
        tipView = getActivity().getLayoutInflater().inflate(R.layout.layout_tip_view,null);
        tvTip = (TextView) tipView.findViewById(R.id.tvTip);
        btnGoHome = (Button) tipView.findViewById(R.id.btnGoHome);
        btnCollect = (Button) tipView.findViewById(R.id.btnCollect);
        // `pullRefreshListener` is a field initializer, so it already exists when this runs.
        pullToRefreshUtil = new PullToRefreshUtil(getActivity(),view,R.id.pullLvCommon,pullRefreshListener);
    }

    @Override
    protected void initListener() {
        pullToRefreshUtil.setOnItemClickListener(this);

        // Gaps between order cards are 10dp, converted to pixels for the current screen.
        pullToRefreshUtil.getListView().setDividerHeight(ScreenUtil.dip2px(10));

        btnGoHome.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Reloads on every resume, so changes made in other screens, such as order detail or payment,
     * show when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDataList(index);
        pullToRefreshUtil.setRefreshing(false);
    }


    /**
     * Pull-down and load-more both fetch the whole list again for the current `index`. No page
     * offset is sent, so load-more replaces the list rather than adding to it.
     */
    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener(){

        @Override
        public void pullToRefresh(String label) {
            HttpUtil.setShowLoading(false);
            getDataList(index);
        }

        @Override
        public void loadData() {

        }

        @Override
        public void loadMore() {
            HttpUtil.setShowLoading(false);
            getDataList(index);
        }
    };

    /**
     * Rows come from store entries: each order takes its store's `pkId`, logo, name and order
     * state, which the adapter and `onClick` then read from the `OrderList` itself. For example,
     * store A with orders a1 and a2 plus store B with order b1 gives three rows, a1, a2, b1, each
     * tagged with its store. Stores whose order list is null add no rows.
     */
    private void setAdapter() {
        // For an empty result, the tip line is visible only while the user is logged out.
        if (responses == null || responses.size() == 0){
            if (!User.isLogin){
                tvTip.setVisibility(View.VISIBLE);
            }else{
                tvTip.setVisibility(View.GONE);
            }
            tipLayout.showCusView(tipView);
            return;
        }
        tipLayout.hide();
        // Cleared before refilling, so rows from the previous load do not stay in the list.
        orderLists.clear();
        for (StoreOrderEntity storeOrder : responses){
            List<OrderList> orderList = storeOrder.getOrderList();
            if (orderList == null){
                continue;
            }
            for (OrderList order : orderList){
                // The store's id goes into the order's `pkId`. The goods-detail click later sends
                // it as "fkStoreId".
                order.setPkId(storeOrder.getPkId());
                order.setStoreLogo(storeOrder.getStoreLogo());
                order.setStoreName(storeOrder.getStoreName());
                order.setOrderState(storeOrder.getOrderState());
            }
            orderLists.addAll(orderList);
        }

        if (baseAdapter == null){
            baseAdapter = new MyOrderAdapter(getActivity(),this,orderLists,R.layout.layout_firstpage_item_order);
            pullToRefreshUtil.setAdapter(baseAdapter);
        }else {
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    /**
     * A scan-code UI message opens `CaptureActivity` for a result; `onActivityResult` here only
     * delegates to super.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            case Msg.UI_CODE_SCAN_CODE:
                startToActivityForResult(CaptureActivity.class,Msg.REQUEST_CODE_SCAN_CODE);
                break;
        }
    }

    // 获取订单列表
    private void getDataList(final int orderState){
        // Skips loading when the fragment is not attached, since the device id and the request
        // both need the activity.
        if (getActivity() == null) {
            return;
        }
        // `ParseRequest` collects parameters through static calls, so it is cleared first to keep
        // earlier parameters out of this request.
        ParseRequest.clear();
        ParseRequest.addHashtable("type",orderState);
        ParseRequest.addHashtable("imei",DeviceUtil.getDeviceID(getActivity()));
        ParseRequest.addHashtable("orderState",orderState);
        HttpUtil.request(getActivity(), ParseRequest.getRequestByHashtable("010004"), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                // The body is parsed as `ResShoppingCartEntity`, and its rows are the order list.
                OrderListEntity response = ParseResponse.getRespObj(
                        msg.obj.toString(),ResShoppingCartEntity.class).getRows();
                if (response != null){
                    for (StoreOrderEntity store : response.getStoreList()){
                        // Every store is stamped with the `index` field, not the `orderState`
                        // argument; all calls in this class pass `index`, so the two match.
                        store.setOrderState(index);
                    }
                    responses.clear();
                    responses.addAll(response.getStoreList());
                    pullToRefreshUtil.onRefreshComplete();
                    setAdapter();
                }else{
                    pullToRefreshUtil.onRefreshComplete();
                    if (responses != null){
                        responses.clear();
                    }
                    setAdapter();
                }
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
                pullToRefreshUtil.onRefreshComplete();
            }
        });
    }


    /**
     * 取消订单
     * pkId  订单ID
     */
    private void cancelOrder(String pkId,String reason){
        // Builds its own Hashtable for "010030" with the order id and the chosen reason text,
        // instead of the shared `ParseRequest` parameters.
        Hashtable<String, Object> request = new Hashtable<>();
        request.put("pkId", pkId);
        request.put("reason", reason);

        HttpUtil.request(getActivity(), ParseRequest.getRequestByHashtable("010030", request),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        // Success shows no message and only calls `setRefreshing(false)`, the same
                        // call `onResume` makes after loading.
                        pullToRefreshUtil.setRefreshing(false);
                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                    }
                });
    }

    // 删除订单
    private void deleteOrder(String pkId){
        // Sends the order id as the single "pkId" parameter of "120048"; it follows the same
        // success and failure handling as `cancelOrder`.
        HttpUtil.request(getActivity(), ParseRequest.getRequestByOne("120048", "pkId", pkId),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        pullToRefreshUtil.setRefreshing(false);
                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                    }
                });
    }

    // 确认收货
    private void enterReceive(String pkId){
        // Confirms receipt with "010014" using the order's `fkOrderId`, which the confirm dialog
        // in `onClick` supplies.
        HttpUtil.request(getActivity(), ParseRequest.getRequestByOne("010014", "pkId", pkId),
                new HttpUtil.HttpResultListener() {

                    @Override
                    public void success(Message msg) {
                        pullToRefreshUtil.setRefreshing(false);
                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // The delete icon opens the cancel-reason sheet only for state 2 orders; it does nothing
        // in any other state.
        if (v.getId() == R.id.imvDelete){
            OrderList item = (OrderList) v.getTag();
            final String pkId = item.getFkOrderId();
            if (item.getOrderState() == 2){
                showCancelView(pkId);
            }
        }else if (v.getId() == R.id.tvBtn){ // 底部按钮
            final OrderList item = (OrderList) v.getTag();
            // State 2 starts payment with the order amount. State 4 allows confirming receipt only
            // when `orderStatus` is not 1; for 1 it shows an OK-only notice.
            if (item.getOrderState() == 2){ // 付款
                MobclickAgent.onEvent(getActivity(),"Order10");
                showPayWindow(item.getFkOrderId(),item.getOrderAmount());
            }else if (item.getOrderState() == 4){ // 判断是否能收货
                if (item.getOrderStatus() == 1){
                    MobclickAgent.onEvent(getActivity(),"Order11");
                    // The notice's only button dismisses it; the cancel button is hidden below.
                    tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDlg.dismiss();
                        }
                    });
                    tipDlg.setContent("该订单未发货！");
                    tipDlg.setCancelVisible(View.GONE);
                    tipDlg.show();
                }else{
                    tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The OK button sends the confirm-receipt request for this order's
                            // `fkOrderId`.
                            enterReceive(item.getFkOrderId());
                        }
                    });
                    tipDlg.setContent("确定要确认收货吗?");
                    tipDlg.show();
                }
            }
        }else if (v.getId() == R.id.llMain){
            // This tag is read under `Constant.TAG_KEY_ORDER_ID` and is a `ResOrderListEnitity`,
            // not the `OrderList` used by the other branches. Its store fields fill the detail
            // intent.
            ResOrderListEnitity item = (ResOrderListEnitity) v.getTag(Constant.TAG_KEY_ORDER_ID);
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("pkId",item.getPkId());
            intent.putExtra("storeId",item.getStore().getStoreId());
            intent.putExtra("storeLogo",item.getStore().getStoreLogo());
            intent.putExtra("index",index);
            startToActivity(intent);
        }else if (v.getId() == R.id.imvShopLogo){
            Intent intent = new Intent(getActivity(), ShopFirstPageActivity.class);
            // The shop logo's tag is the store id as a String.
            intent.putExtra("storeId", (String) v.getTag());
            startToActivity(intent);
        }else if (v.getId() == R.id.imvGoods ){ // 商品详情
            // The goods cell carries two tags keyed by view ids: the goods under `imvGoods` and
            // its order under `tvGoodsName`. "fkStoreId" is the order's `pkId`, which `setAdapter`
            // set to the store id.
            OrderGoods goods = (OrderGoods) v.getTag(R.id.imvGoods);
            OrderList order = (OrderList) v.getTag(R.id.tvGoodsName);
            Intent intent = new Intent(getActivity(),GoodsDetailActivity.class);
            intent.putExtra("imei",DeviceUtil.getDeviceID(getActivity()));
            intent.putExtra("fkStoreId",order.getPkId());
            intent.putExtra("fkGoodsId",goods.getFkGoodsId());
            intent.putExtra("storeName",order.getStoreName());
            intent.putExtra("storeLogo",order.getStoreLogo());
            startToActivity(intent);
        }else if (v == btnGoHome){
            // Broadcasts "closeActivity", then asks for page 1 through "receive_code_change_page",
            // and finishes the host activity.
            getActivity().sendBroadcast(new Intent("closeActivity"));
            // 去首页
            Intent intent = new Intent("receive_code_change_page");
            intent.putExtra("index", 1);
            getActivity().sendBroadcast(intent);
            getActivity().finish();
        }else if (v == btnCollect){
            startToActivity(CollectGoodsActivity.class);
        }
    }

    /**
     * Shows seven fixed reasons in a sheet. They share one listener, so the tapped label's own
     * text becomes the reason sent to `cancelOrder`. The sheet closes right after the request is
     * sent, without waiting for the reply.
     */
    private void showCancelView(final String pkId){
        final TipDialog cancelDialog = new TipDialog(getActivity(),R.layout.layout_order_cancel_dialog,null);
        View contentView = cancelDialog.getContentView();
        TextView reason1 = (TextView) contentView.findViewById(R.id.tvReason1);
        TextView reason2 = (TextView) contentView.findViewById(R.id.tvReason2);
        TextView reason3 = (TextView) contentView.findViewById(R.id.tvReason3);
        TextView reason4 = (TextView) contentView.findViewById(R.id.tvReason4);
        TextView reason5 = (TextView) contentView.findViewById(R.id.tvReason5);
        TextView reason6 = (TextView) contentView.findViewById(R.id.tvReason6);
        TextView reason7 = (TextView) contentView.findViewById(R.id.tvReason7);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView view = (TextView) v;
                String reason = view.getText().toString();
                cancelOrder(pkId,reason);
                cancelDialog.dismiss();
            }
        };
        reason1.setOnClickListener(listener);
        reason2.setOnClickListener(listener);
        reason3.setOnClickListener(listener);
        reason4.setOnClickListener(listener);
        reason5.setOnClickListener(listener);
        reason6.setOnClickListener(listener);
        reason7.setOnClickListener(listener);

        // Full width is set through the window attributes, and bottom gravity pins the dialog to
        // the screen bottom as a sheet.
        Window window = cancelDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        cancelDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * `price` is used only by the wallet option. The wallet row and its divider are hidden for
     * logged-in users with `loginType` 1 and shown in every other case.
     */
    private void showPayWindow(final String orderId, final double price){
        final TipDialog dialog = new TipDialog(getActivity(),R.layout.layout_firstpage_order_select_pay,null);
        View contentView = dialog.getContentView();
        TextView tvAlipay = (TextView) contentView.findViewById(R.id.tvAliPay);
        TextView tvWechatPay = (TextView) contentView.findViewById(R.id.tvWechatPay);

        TextView tvWalletPay = (TextView) contentView.findViewById(R.id.tvWalletPay);
        RelativeLayout walletLayout = (RelativeLayout) contentView.findViewById(R.id.rlWalletPay);
        View walletSplit = contentView.findViewById(R.id.walletSplit);

        if (User.isLogin && User.loginType == 1){
            walletLayout.setVisibility(View.GONE);
            walletSplit.setVisibility(View.GONE);
        }else{
            walletLayout.setVisibility(View.VISIBLE);
            walletSplit.setVisibility(View.VISIBLE);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.tvAliPay:
                        getPayType("alipay",orderId);
                        break;
                    case R.id.tvWechatPay:
                        // Without the WeChat app installed, the listener returns before `dismiss`,
                        // so the sheet stays open for another choice.
                        if(!DeviceUtil.isInstall(getActivity(), "com.tencent.mm")){
                            ToastUtil.showToast("请安装微信客户端");
                            return;
                        }
                        getPayType("wxpay",orderId);
                        break;
                    case R.id.tvWalletPay: // 钱包支付
                        checkeMoney(orderId, price);
                        break;

                }
                dialog.dismiss();
            }
        };
        tvAlipay.setOnClickListener(listener);
        tvWechatPay.setOnClickListener(listener);
        tvWalletPay.setOnClickListener(listener);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        // A tap outside closes the sheet without paying.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Fetches the balance "memberAmount" with "010026" and compares it with the price rounded to
     * two decimals. For example, price 12.3456 formats to "12.35"; with a balance of 12.34 the
     * user sees the insufficient-balance toast, and with a balance of 12.35 the password prompt
     * opens.
     */
    protected void checkeMoney(final String orderId, final double price) {
        HttpUtil.request(getActivity(), ParseRequest.getRequest("010026"), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                if (getActivity() == null) {
                    return;
                }
                String balance = ParseResponse.getRespString(msg.obj.toString(), "memberAmount");
                // The balance must be a numeric string; `Double.parseDouble` throws
                // `NumberFormatException` otherwise.
                double money = Double.parseDouble(balance);
                DecimalFormat df = new DecimalFormat("##0.00");
                String priceStr  = df.format(price);
                if (Double.parseDouble(priceStr) > money){
                    ToastUtil.showToast("余额不足，支付失败！");
                }else{
                    selectWalletPay(orderId);
                }
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    // 确认支付
    protected void selectWalletPay(final String orderId){
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_order_pay_input_password,null);
        final EditText ediPassword = (EditText) contentView.findViewById(R.id.tvPassword);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tvSure);
        final TipDialog tipDialog = new TipDialog(getActivity(),contentView,null);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ediPassword.getText().toString())){
                    ToastUtil.showToast("请输入登录密码");
                }else{
                    checkPassword(ediPassword.getText().toString(), orderId);
                    tipDialog.dismiss();
                }
            }
        });
        tipDialog.show();
    }

    // 检查密码
    protected void checkPassword(String pass, final String orderId) {
        // Only a "passThrough" value of "1" continues to the wallet payment; any other value ends
        // the flow with no message.
        HttpUtil.request(getActivity(), ParseRequest.getRequestByOne("020011","password",pass), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                String result = ParseResponse.getRespString(msg.obj.toString(), "passThrough");
                if (result.equals("1")){ // 密码正确
                    walletPay(orderId);
                }
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    /**
     * Wraps the single id in `OrderId`, so the body carries a "fkOrderIds" list of one. On success
     * it shows a toast and reloads the current state's list, which moves the paid order out of the
     * unpaid list.
     */
    protected void walletPay(String orderId) {
        OrderId ids = new OrderId();
        ids.fkOrderIds.add(orderId);
        HttpUtil.request(getActivity(), ParseRequest.getRequestByObj("030007",ids,OrderId.class), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                ToastUtil.showToast("订单支付成功！");
                getDataList(index);
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    /**
     * Copies the server's payment fields into an `AlipayOrder`, with a fixed "45m" payment timeout
     * and payment type "1", and hands it to `AlipayUtil.check`. A null entity does nothing.
     */
    private void aliPay(Alipay entity) {
        if (entity != null) {
            AlipayUtil alipay = new AlipayUtil(getActivity());
            AlipayOrder order = new AlipayOrder();
            order.setNotify_url(entity.getNotify());
            order.setPartner(entity.getPartner());
            order.setRSA_PRIVATE(entity.getPrivatekey());
            order.setSeller_id(entity.getSellid());
            order.setIt_b_pay("45m");
            order.setOut_trade_no(entity.getPaySn()); // 支付单号
            order.setPayment_type("1");
            order.setSubject(entity.getTitle()); // 标题
            order.setTotal_fee(entity.getAmount()); // 价格
            if (order != null){
                alipay.check(order);
            }
        }
    }

    /**
     * Fills a WeChat SDK `PayReq` from server fields. "Sign=WXPay" is the fixed package value the
     * WeChat SDK uses for app payments. A null entity does nothing.
     */
    private void wechatPay(Wechatpay entity) {
        if (entity != null) {
            PayReq order = new PayReq();
            order.appId = entity.getAppid();// 微信支付分配的公众号ID
            order.nonceStr = entity.getNoncestr();// 随机字符串
            order.partnerId = entity.getPartnerid();// 微信支付分配的商户号
            order.prepayId = entity.getPrepayid();// 预支付交易会话ID
            order.sign = entity.getSign(); // 签名
            order.timeStamp = entity.getTimestamp();// 时间戳
            order.packageValue = "Sign=WXPay";
            if (order != null) {
                WechatPayUtil wechat = new WechatPayUtil(getActivity());
                wechat.pay(order);
            }
        }
    }

    /**
     * Latest payment parameters parsed in `getPayType`, one field for each channel.
     */
    protected Alipay alipay;

    protected Wechatpay wechatpay;

    /**
     * Builds a JSON body with Gson: an "orders" array holding one `PkIdEnitity` for the order, and
     * "paymentCode" set to "alipay" or "wxpay". It posts this as "030001", and `type` then picks
     * which response class to parse and which SDK helper to start. Any other type value sends the
     * request but starts no payment.
     */
    public void getPayType(final String type, String id) {
        ReqOrderType request = new ReqOrderType();
        PkIdEnitity enitity = new PkIdEnitity();
        enitity.setPkId(id);
        request.orders.add(enitity);
        request.paymentCode = type;
        Gson gson = new Gson();
        String txt = gson.toJson(request);

        HttpUtil.request(getActivity(), ParseRequest.getRequestByObj1("030001", txt), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                // The reply can arrive after the fragment is detached; this stops the SDK helpers
                // from getting a null activity.
                if (getActivity() == null) {
                    return;
                }

                if ("alipay".equals(type)) {
                    alipay = ParseResponse.getRespObj(msg.obj.toString(), Alipay.class);
                    aliPay(alipay);
                } else if ("wxpay".equals(type)){
                    wechatpay = ParseResponse.getRespObj(msg.obj.toString(), Wechatpay.class);
                    wechatPay(wechatpay);
                }
            }

            @Override
            public void fail(Message msg) {
                // Failure also posts empty background message 2, which `handleBackgroundMessage`
                // here passes to super.
                sendEmptyBackgroundMessage(2);
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }


    /**
     * Gson uses these field names as the JSON keys "orders" and "paymentCode", so renaming them
     * changes the request body.
     */
    class ReqOrderType{
        List<PkIdEnitity> orders = new ArrayList<>();
        String paymentCode; // 支付方式
    }

    /**
     * Gson serializes this as a JSON object with a "fkOrderIds" string array.
     */
    class OrderId{
        public List<String> fkOrderIds = new ArrayList<String>();
    }

}
