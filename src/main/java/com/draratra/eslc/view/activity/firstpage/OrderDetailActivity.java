/*
 * Shows one order's receiver, goods, timestamps and amount, and lets the user pay it by Alipay,
 * WeChat or wallet balance. The order id arrives in the launching intent; getOrderDetail fetches
 * the order on every resume and on pull-to-refresh, and setData fills a header view, a footer view
 * and a one-row adapter, and caches the amount in total. Alipay and WeChat payments first ask the
 * server for payment parameters through getPayType, then hand them to the matching client. Wallet
 * payment checks the balance, asks for the password, verifies it and only then submits the
 * payment. WeChat results come back through a broadcast receiver that is registered in onCreate
 * and removed in onDestroy.
 */
package com.draratra.eslc.view.activity.firstpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.other.Alipay;
import com.draratra.eslc.model.enitity.other.PkIdEnitity;
import com.draratra.eslc.model.enitity.other.Wechatpay;
import com.draratra.eslc.model.enitity.response.ResOrderDetailEntity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.OrderGoodsAdapter;
import com.draratra.eslc.view.plugin.alipay.AlipayOrder;
import com.draratra.eslc.view.plugin.alipay.AlipayUtil;
import com.draratra.eslc.view.plugin.wechatpay.WechatPayUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页
 */

public class OrderDetailActivity extends BaseActivity {
    /**
     * Owns the list that shows the header, the single goods row and the footer; it is built in
     * initData and its adapter is replaced on every setData.
     */
    private PullToRefreshUtil pullToRefreshUtil;
    private View headView; //头部
    private View footView; //尾部


    private LinearLayout llOrderBottom;
    private TextView tvTitleShoppingCarTime;
    private TextView tvTitlePayTime;
    private TextView tvTitleConfirmTime;
    private TextView tvReceiver;
    private TextView tvPhoneNo;
    private TextView tvText;
    private TextView tvOrderId;
    private TextView tvTitleOrderId;
    private TextView tvSendTime;
    private TextView tvTitleSendTime;
    private TextView tvShoppingTime;
    private TextView tvPayTime;
    private TextView tvAllNum;
    private TextView tvTotal;
    private TextView tvConfirmTime;
    private TextView tvAliPay;
    private TextView tvWechatPay;
    private TextView tvWalletPay;
    private TextView tvCashPay;

    /**
     * Order id taken from the intent; it is used for the detail fetch and passed to every payment
     * request.
     */
    protected String pkId;
    /**
     * Null until the first detail response reaches setData, which is why the wallet button checks
     * it before parsing.
     */
    private String total; //支付的最终钱数
    private String storeId; //商家id
    private String storeLogo; //商家logo
    /**
     * Last payment parameters parsed in getPayType; each Alipay or WeChat attempt overwrites them.
     */
    protected Alipay alipay;
    protected Wechatpay wechatpay;
    /**
     * Read from the intent, defaulting to 0; only the value 2 keeps the payment bar visible.
     */
    private int index;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
        super.onCreate(savedInstanceState);
        // The receiver listens for "wxpayResult" for the activity's whole lifetime and must be
        // unregistered in onDestroy.
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("wxpayResult");
        registerReceiver(WxpayReceiver, inFilter);
    }

    @Override
    protected void initView() {
        // Inflated without a parent so it can be attached as the list header in initData.
        headView = getLayoutInflater().inflate(R.layout.layout_com_item4, null);
        tvReceiver = (TextView) headView.findViewById(R.id.tvReceiver);
        tvPhoneNo = (TextView) headView.findViewById(R.id.tvPhoneNo);
        tvText = (TextView) headView.findViewById(R.id.tvText);

        // Holds the order number and the timestamp rows; it is attached as a list footer in
        // initData.
        footView = getLayoutInflater().inflate(R.layout.layout_order_detail_item, null);
        tvOrderId = (TextView) footView.findViewById(R.id.tvOrderId);
        tvTitleOrderId = (TextView) footView.findViewById(R.id.tvTitleOrderId);
        tvSendTime = (TextView) footView.findViewById(R.id.tvSendTime);
        tvTitleSendTime = (TextView) footView.findViewById(R.id.tvTitleSendTime);
        tvShoppingTime = (TextView) footView.findViewById(R.id.tvShoppingCarTime);
        tvTitleShoppingCarTime = (TextView) footView.findViewById(R.id.tvTitleShoppingCarTime);
        tvPayTime = (TextView) footView.findViewById(R.id.tvPayTime);
        tvTitlePayTime = (TextView) footView.findViewById(R.id.tvTitlePayTime);
        tvAllNum = (TextView) footView.findViewById(R.id.tvAllNum);
        tvTotal = (TextView) footView.findViewById(R.id.tvTotal);
        tvConfirmTime = (TextView) footView.findViewById(R.id.tvConfirmTime);
        tvTitleConfirmTime = (TextView) footView.findViewById(R.id.tvTitleConfirmTime);

        // The payment buttons belong to the activity layout itself, not to the header or footer,
        // so they are looked up on the activity.
        tvCashPay = (TextView) findViewById(R.id.tvCashPay);
        tvAliPay = (TextView) findViewById(R.id.tvAliPay);
        tvWechatPay = (TextView) findViewById(R.id.tvWechatPay);
        tvWalletPay = (TextView) findViewById(R.id.tvWalletPay);
        llOrderBottom = (LinearLayout) findViewById(R.id.llOrderBottom);
        // Cash payment and its leading separator are always hidden on this screen.
        tvCashPay.setVisibility(View.GONE);
        View sqlit = findViewById(R.id.firstSqlit);
        sqlit.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on each return to the foreground, so pay and confirm times are current after
        // coming back from a payment app.
        getOrderDetail(pkId);
    }

    @Override
    protected void initListener() {
        tvAliPay.setOnClickListener(this);
        tvWechatPay.setOnClickListener(this);
        tvWalletPay.setOnClickListener(this);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        Intent intent = new Intent();
        switch (msg.what) {
            case 1:
                ToastUtil.showToast("支付成功！");
                intent = new Intent();
                // The caller receives RESULT_OK with curIndex 2.
                intent.putExtra("curIndex", 2);
                setResult(RESULT_OK, intent);
                finish();
                sendBroadcast(new Intent("closeActivity"));
                break;
            case 2:
                ToastUtil.showToast("支付失败");
                break;
            case 3:
                ToastUtil.showToast("支付结果确认中");
                break;
            case 4:
                ToastUtil.showToast("该手机设备上无可用支付宝账户");
                break;
        }
    }

    @Override
    protected void initData() {

        //登录类型为1时隐藏钱包支付
        if (User.isLogin && User.loginType == 1) {
            tvWalletPay.setVisibility(View.GONE);
        } else {
            tvWalletPay.setVisibility(View.VISIBLE);
        }

        tvTitle.setText("订单详情");


        pkId = getIntent().getStringExtra("pkId");

        //商家id
        storeId = getIntent().getStringExtra("storeId");
        //商家logo
        storeLogo = getIntent().getStringExtra("storeLogo");

        // With no "index" extra the value is 0, so the payment bar is hidden.
        index = getIntent().getIntExtra("index", 0);

        // For example, index 1 or a missing extra sets the bar to GONE and no payment buttons are
        // shown; index 2 leaves it as laid out.
        if (index != 2) {
            llOrderBottom.setVisibility(View.GONE);
        }

        pullToRefreshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
        pullToRefreshUtil.setHeadView(headView);
        // On older Android versions addFooterView must come before setAdapter, which only happens
        // later in setData.
        pullToRefreshUtil.getListView().addFooterView(footView);
        pullToRefreshUtil.setHeadViewShow(View.VISIBLE);
        // The detail is a single page, so the load-more footer stays hidden.
        pullToRefreshUtil.setLoadMoreViewShow(View.GONE);
    }

    public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {
        @Override
        public void pullToRefresh(String dropDown) {
            // Refreshes run without the global loading overlay, because the pull header already
            // shows progress.
            HttpUtil.setShowLoading(false);
            getOrderDetail(pkId);
            // The refresh-finished message is sent right after the request is started; the success
            // callback also calls onRefreshComplete.
            sendEmptyUiMessage(Msg.UI_CODE_REFRESH_FINISHED);
        }

        @Override
        public void loadMore() {
            // Load more only turns off the overlay; nothing is fetched because its view is hidden.
            HttpUtil.setShowLoading(false);
        }

        @Override
        public void loadData() {

        }
    };
    /**
     * 微信支付结果广播
     */
    public BroadcastReceiver WxpayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "wxpayResult" action is handled, matching the filter registered in
            // onCreate.
            if (intent.getAction().equals("wxpayResult")) {
                String result = intent.getStringExtra("result");
                ToastUtil.showToast(result);
                Intent mintent = new Intent();
                // Only this exact success text returns curIndex 2 and finishes; any other text is
                // only shown as a toast and the screen stays. Unlike UI message 1, no
                // "closeActivity" broadcast is sent here.
                if ("支付成功!".equals(result)) {
                    Intent data = new Intent();
                    data.putExtra("curIndex", 2);
                    OrderDetailActivity.this.setResult(RESULT_OK, data);
                    finish();
                }
            }

        }
    };


    public void getOrderDetail(String pkId) {
        // Request code "010032" with a single pkId parameter; the response body is parsed into
        // ResOrderDetailEntity.
        HttpUtil.request(this, ParseRequest.getRequestByOne("010032", "pkId", pkId), new HttpUtil.HttpResultListener() {

            @Override
            public void success(Message msg) {
                ResOrderDetailEntity orderDetailEntity = ParseResponse.getRespObj(msg.obj.toString(), ResOrderDetailEntity.class);
                setData(orderDetailEntity);
                pullToRefreshUtil.onRefreshComplete();
            }

            @Override
            public void fail(Message msg) {
                // On failure only the server message is shown; the refresh spinner is not stopped
                // here.
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    protected void setData(ResOrderDetailEntity orderDetailEntity) {
        // Kept as a string; the wallet path parses it as a double, so it must be numeric text.
        total = orderDetailEntity.getOrderAmount();
        tvReceiver.setText("收货人：" + orderDetailEntity.getMemberName());
        tvPhoneNo.setText(orderDetailEntity.getRecieverPhone());
        tvText.setText("收货地址：" + orderDetailEntity.getAddrFullName());
        // Each optional row pair is set INVISIBLE rather than GONE when the value is empty, so the
        // row keeps its space and the footer layout does not shift.
        if (!TextUtils.isEmpty(orderDetailEntity.getBillCode())) {
            tvTitleOrderId.setVisibility(View.VISIBLE);
            tvOrderId.setVisibility(View.VISIBLE);
            tvOrderId.setText(orderDetailEntity.getBillCode());
        } else {
            tvTitleOrderId.setVisibility(View.INVISIBLE);
            tvOrderId.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(orderDetailEntity.getAppointmentTime())) {
            tvTitleShoppingCarTime.setVisibility(View.VISIBLE);
            tvShoppingTime.setVisibility(View.VISIBLE);
            tvShoppingTime.setText(orderDetailEntity.getAppointmentTime());
        } else {
            tvTitleShoppingCarTime.setVisibility(View.INVISIBLE);
            tvShoppingTime.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(orderDetailEntity.getPayTime())) {
            tvTitlePayTime.setVisibility(View.VISIBLE);
            tvPayTime.setVisibility(View.VISIBLE);
            tvPayTime.setText(orderDetailEntity.getPayTime());
        } else {
            tvTitlePayTime.setVisibility(View.INVISIBLE);
            tvPayTime.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(orderDetailEntity.getSendTime())) {
            tvTitleSendTime.setVisibility(View.VISIBLE);
            tvSendTime.setVisibility(View.VISIBLE);
            tvSendTime.setText(orderDetailEntity.getSendTime());
        } else {
            tvTitleSendTime.setVisibility(View.INVISIBLE);
            tvSendTime.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(orderDetailEntity.getConfirmTime())) {
            tvTitleConfirmTime.setVisibility(View.VISIBLE);
            tvConfirmTime.setVisibility(View.VISIBLE);
            tvConfirmTime.setText(orderDetailEntity.getConfirmTime());
        } else {
            tvTitleConfirmTime.setVisibility(View.INVISIBLE);
            tvConfirmTime.setVisibility(View.INVISIBLE);
        }
        // For example, 3 goods and amount "25.00" give the count line for 3 items and the amount
        // line ￥25.00.
        tvAllNum.setText("共：" + orderDetailEntity.getOrderGoodsNum() + "件");
        tvTotal.setText("金额：￥" + orderDetailEntity.getOrderAmount());

        // The adapter takes a list, so the single order is wrapped in one. The store id and logo
        // from the intent are copied onto it so the row can show the store.
        ArrayList<ResOrderDetailEntity> orderDetailData = new ArrayList<ResOrderDetailEntity>();
        orderDetailEntity.setStoreId(storeId);
        orderDetailEntity.setStoreLogo(storeLogo);
        orderDetailData.add(orderDetailEntity);

        OrderGoodsAdapter adapter = new OrderGoodsAdapter(this, orderDetailData, R.layout.layout_firstpage_item_order);
        pullToRefreshUtil.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        //调起支付宝支付
        if (view == tvAliPay) {
            getPayType("alipay", pkId);
        } else if (view == tvWalletPay) {//调起钱包支付
            if (total == null) {
                ToastUtil.showToast("获取数据为空,请重试");
            } else {
                // For example, total "12.50" is passed on as 12.5 for comparison with the balance.
                checkeMoney(pkId, Double.parseDouble(total));
            }
        }
        //微信支付
        if (view == tvWechatPay) {
            // Checks for the WeChat client by its package name before asking the server for
            // parameters.
            if (!DeviceUtil.isInstall(this, "com.tencent.mm")) {
                ToastUtil.showToast("请安装微信客户端");
            } else {
                getPayType("wxpay", pkId);
            }
        }
    }

    /**
     * Sends the order id and the payment code under request code "030001". The type is final so
     * the callback can tell which response class to parse and which client to start.
     */
    public void getPayType(final String type, String id) {
        ReqOrderType request = new ReqOrderType();
        PkIdEnitity enitity = new PkIdEnitity();
        enitity.setPkId(id);
        request.orders.add(enitity);
        request.paymentCode = type;
        Gson gson = new Gson();
        // Gson turns the fields paymentCode and orders into JSON keys of the same names.
        String txt = gson.toJson(request);
        HttpUtil.request(this, ParseRequest.getRequestByObj1("030001", txt),
                new HttpUtil.HttpResultListener() {
                    @Override
                    public void success(Message msg) {
                        if ("alipay".equals(type)) {
                            alipay = ParseResponse.getRespObj(msg.obj.toString(), Alipay.class);
                            aliPay(alipay);
                        } else if ("wxpay".equals(type)) {
                            wechatpay = ParseResponse.getRespObj(msg.obj.toString(), Wechatpay.class);
                            wechatPay(wechatpay);
                        }
                    }

                    @Override
                    public void fail(Message msg) {
                        // Posts background message code 2, then shows the server's error text.
                        sendEmptyBackgroundMessage(2);
                        ToastUtil.showToast(msg.obj.toString());
                    }
                });
    }

    /**
     * Copies the server-supplied fields into an AlipayOrder with a fixed "45m" value and payment
     * type "1", then starts the flow with AlipayUtil.check. A null entity does nothing.
     */
    private void aliPay(Alipay entity) {
        if (entity != null) {
            AlipayUtil alipay = new AlipayUtil(this);
            AlipayOrder order = new AlipayOrder();
            order.setNotify_url(entity.getNotify());
            order.setPartner(entity.getPartner());
            order.setRSA_PRIVATE(entity.getPrivatekey());
            order.setSeller_id(entity.getSellid());
            order.setIt_b_pay("45m");
            order.setOut_trade_no(entity.getPaySn());
            order.setPayment_type("1");
            order.setSubject(entity.getTitle());
            order.setTotal_fee(entity.getAmount());
            if (order != null) {
                alipay.check(order);
            }
        }
    }

    /**
     * Maps the server response one-to-one onto a PayReq with a fixed packageValue and sends it
     * through WechatPayUtil. The result comes back later as a "wxpayResult" broadcast. A null
     * entity does nothing.
     */
    private void wechatPay(Wechatpay entity) {
        if (entity != null) {
            PayReq order = new PayReq();
            order.appId = entity.getAppid();
            order.nonceStr = entity.getNoncestr();
            order.partnerId = entity.getPartnerid();
            order.prepayId = entity.getPrepayid();
            order.sign = entity.getSign();
            order.timeStamp = entity.getTimestamp();
            order.packageValue = "Sign=WXPay";
            if (order != null) {
                WechatPayUtil wechat = new WechatPayUtil(this);
                wechat.pay(order);
            }
        }
    }

    /**
     * Request body for getPayType; only one order is ever added.
     */
    class ReqOrderType {
        String paymentCode;
        List<PkIdEnitity> orders = new ArrayList<PkIdEnitity>();
    }

    /**
     * Request body for walletPay, holding a one-element id list.
     */
    class OrderId {
        public List<String> fkOrderIds = new ArrayList<String>();
    }

    /**
     * 用户余额与本次支付判断
     */
    protected void checkeMoney(final String orderId, final double price) {
        // Fetches the member balance with request code "010026" and no parameters, reads
        // "memberAmount" as a double, and compares it with the order price.
        HttpUtil.request(this, ParseRequest.getRequest(
                "010026"),
                new HttpUtil.HttpResultListener() {
                    @Override
                    public void success(Message msg) {
                        String balance = ParseResponse.getRespString(msg.obj.toString(), "memberAmount");
                        double money = Double.parseDouble(balance);
                        // The check is strictly greater-than. Price 12.5 against balance 10.0
                        // shows the insufficient-balance toast; against a balance of 12.5 it
                        // proceeds.
                        if (price > money) {
                            ToastUtil.showToast("余额不足，支付失败！");
                        } else {
                            selectWalletPay(orderId);
                        }
                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                    }
                }
        );
    }

    /**
     * 提示用户输入密码窗口
     */
    protected void selectWalletPay(final String orderId) {
        // Shows a password dialog. An empty entry shows a toast and leaves the dialog open;
        // otherwise the check starts and the dialog closes before the server answers.
        View contentView = getLayoutInflater().inflate(R.layout.layout_order_pay_input_password, null);
        final EditText ediPassword = (EditText) contentView.findViewById(R.id.tvPassword);
        final TextView tvSure = (TextView) contentView.findViewById(R.id.tvSure);
        final TipDialog tipDialog = new TipDialog(OrderDetailActivity.this, contentView, null);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ediPassword.getText().toString())) {
                    ToastUtil.showToast("请输入登录密码");
                } else {
                    checkPassword(ediPassword.getText().toString(), orderId);
                    tipDialog.dismiss();
                }
            }
        });
        tipDialog.show();
    }

    /**
     * 判断密码是否正确
     */
    protected void checkPassword(String pass, final String orderId) {
        // Verifies the password with request code "020011". Only a passThrough value of "1"
        // proceeds to payment; any other value ends silently.
        HttpUtil.request(this, ParseRequest.getRequestByOne("020011", "password", pass), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                String passThrough = ParseResponse.getRespString(msg.obj.toString(), "passThrough");
                if (passThrough.equals("1")) {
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
     * 钱包支付接口
     */
    protected void walletPay(String orderId) {
        // Pays from the wallet under request code "030007", sending the order id list.
        OrderId ids = new OrderId();
        ids.fkOrderIds.add(orderId);
        HttpUtil.request(this, ParseRequest.getRequestByObj("030007",
                ids, OrderId.class),
                new HttpUtil.HttpResultListener() {
                    @Override
                    public void success(Message msg) {
                        ToastUtil.showToast("订单支付成功！");
                        Intent intent = new Intent();
                        intent.putExtra("curIndex", 2);
                        setResult(RESULT_OK, intent);
                        // Returns curIndex 2 and closes this screen; unlike UI message 1, no
                        // "closeActivity" broadcast is sent.
                        finish();
                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and any such exception is ignored so destruction continues.
        try {
            if (WxpayReceiver != null) {
                unregisterReceiver(WxpayReceiver);
            }
        } catch (Exception e) {
        }
    }
}
