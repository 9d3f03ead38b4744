/*
 * Runs the recharge screen, where the user enters an amount, picks Alipay or WeChat Pay and starts
 * the payment. A tap on tvRecharge stores the typed amount in money and sends it with the pay type
 * to the server. The order data that comes back goes to aliPay or wechatPay, which fill an order
 * and pass it to the payment helper. Results come back two ways: handler messages through
 * handleUiMessage, and WeChat results through onNewIntent. A success on either path hides the form
 * and shows the success panel with the stored amount.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Veriable;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.other.Wechatpay;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.plugin.alipay.AlipayOrder;
import com.draratra.eslc.view.plugin.alipay.AlipayUtil;
import com.draratra.eslc.view.plugin.wechatpay.WechatPayUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;

@SuppressWarnings("unused")
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	private EditText edtMoney;
	private TextView tvAliPay;
	private TextView tvWechatPay;
	private TextView tvRecharge;
	private LinearLayout llRecharge;
	private LinearLayout llRechargeSus;
	private TextView tvSusTip;

	/**
	 * Pay serial number taken from the last order response; it is assigned after the payment
	 * helper has been started.
	 */
	private String paySn;
	/**
	 * 要充值的金额
	 */
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_recharge);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		edtMoney = (EditText) findViewById(R.id.edtMoney);
		tvAliPay = (TextView) findViewById(R.id.tvAliPay);
		tvWechatPay = (TextView) findViewById(R.id.tvWechatPay);
		tvRecharge = (TextView) findViewById(R.id.tvRecharge);
		llRecharge = (LinearLayout) findViewById(R.id.llRecharge);
		llRechargeSus = (LinearLayout) findViewById(R.id.llRechargeSus);
		tvSusTip = (TextView) findViewById(R.id.tvSusTip);
	}

	@Override
	protected void initListener() {
		tvAliPay.setOnClickListener(this);
		tvWechatPay.setOnClickListener(this);
		tvRecharge.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText("充值");
		// Set to 1 here and set to 1 again before each WeChat payment.
		Veriable.sPayStyle = 1;
		// Moves the cursor to the end of any prefilled amount so typing appends to it.
		edtMoney.setSelection(edtMoney.getText().toString().length());
		// Alipay is the default. The click handler keeps exactly one of the two options selected,
		// and getPayData reads that selection to pick the pay type.
		tvAliPay.setSelected(true);
		tvWechatPay.setSelected(false);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);

	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// Case 1 shows the same success panel as the WeChat path. Cases 2 to 4 only show a toast,
		// and other codes are ignored.
		switch (msg.what) {
		case 1:
			// 支付成功、充值金额到账户余额已成功
			tvSusTip.setText("你已成功充值" + money + "元");
			llRecharge.setVisibility(View.GONE);
			llRechargeSus.setVisibility(View.VISIBLE);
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
		case 525:
			ToastUtil.showToast("保存支付结果成功！");
			// Sent to any receiver registered for the "closeActivity" action.
			sendBroadcast(new Intent("closeActivity"));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 微信支付的回调
		int wetchatPayResult = intent.getIntExtra("wechatPayResult", -1);
		wechatPayResult(wetchatPayResult);
	}

	/**
	 * 微信支付的回调
	 * 
	 * @param payResult
	 *            0:成功 -1:错误 -2:用户取消
	 */
	public void wechatPayResult(int payResult) {
		// Only 0, -1 and -2 are handled, and any other value leaves the screen unchanged.
		switch (payResult) {
		case 0:
			tvSusTip.setText("你已成功充值" + money + "元");
			llRecharge.setVisibility(View.GONE);
			llRechargeSus.setVisibility(View.VISIBLE);
			break;

		case -1:
			ToastUtil.showToast("支付失败");
			break;
		case -2:
			ToastUtil.showToast("支付取消");
			break;

		default:
			break;
		}
	}

	private void getPayData() {

		// The pay type is "alipay" when tvAliPay is selected, otherwise "wxpay".
		String payType = tvAliPay.isSelected() ? "alipay" : "wxpay";

		Hashtable<String, Object> request = new Hashtable<String, Object>();
		request.put("payType", payType);
		request.put("money", money);

		// Request code 010028 carries payType and money. On success the response is parsed as
		// Alipay or Wechatpay according to the selection at the time the response arrives.
		HttpUtil.request(this, ParseRequest.getRequestByHashtable("010028", request), new HttpUtil.HttpResultListener() {

			@Override
			public void success(Message msg) {
				// The button was disabled in onClick, so it is enabled again here to allow another
				// recharge.
				tvRecharge.setEnabled(true);
				if (tvAliPay.isSelected()) {
					Alipay enitity = ParseResponse.getRespObj(msg.obj.toString(), Alipay.class);
					aliPay(enitity);
					paySn = enitity.getPaySn();
				} else {
					Wechatpay enitity = ParseResponse.getRespObj(msg.obj.toString(), Wechatpay.class);
					wechatPay(enitity);
					paySn = enitity.getPaySn();
				}

				tvRecharge.setEnabled(true);
			}

			@Override
			public void fail(Message msg) {
				// Shows the server's message and enables the button again so the user can retry.
				ToastUtil.showToast(msg.obj.toString());
				tvRecharge.setEnabled(true);
			}
		});

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (view == tvRecharge) {
			// The amount is captured at tap time. It is read later for the success text and as the
			// Alipay total fee.
			money = edtMoney.getText().toString();
			if (StringUtil.isEmpty(money)) {
				ToastUtil.showToast("请输入充值金额");
			} else if (Double.valueOf(money) < 0.00000001) {
				ToastUtil.showToast("充值金额不能为0");
			} else {

				// Stays disabled until the request's success or fail callback runs, so repeated
				// taps cannot send a second order meanwhile.
				tvRecharge.setEnabled(false);
				// Analytics event for a recharge attempt.
				MobclickAgent.onEvent(this, "Mine5");
				getPayData();
			}
		} else if (view == tvAliPay) {
			// Tapping the option that is already selected does nothing. Otherwise flipping both
			// flags moves the single selection.
			if (!tvAliPay.isSelected()) {
				tvAliPay.setSelected(!tvAliPay.isSelected());
				tvWechatPay.setSelected(!tvWechatPay.isSelected());
			}

		} else if (view == tvWechatPay) {
			if (!tvWechatPay.isSelected()) {
				// The selection can only move to WeChat when the com.tencent.mm package is
				// installed. If it is not, Alipay stays selected.
				if (!DeviceUtil.isInstall(this, "com.tencent.mm")) {
					ToastUtil.showToast("请安装微信客户端");
				} else {
					tvAliPay.setSelected(!tvAliPay.isSelected());
					tvWechatPay.setSelected(!tvWechatPay.isSelected());
				}
			}
		}
	}

	/**
	 * @Description 微信支付
	 */
	private void wechatPay(Wechatpay entity) {

		Veriable.sPayStyle = 1;
		PayReq order = new PayReq();
		order.appId = entity.getAppid(); // appid
		order.nonceStr = entity.getNoncestr();
		order.partnerId = entity.getPartnerid();
		order.prepayId = entity.getPrepayid();
		order.sign = entity.getSign();
		order.timeStamp = entity.getTimestamp();
		// A fixed package value for WeChat app payments, not taken from the server.
		order.packageValue = "Sign=WXPay";
		if (order != null) {
			WechatPayUtil wechat = new WechatPayUtil(this);
			/* 调用微信支付核心方法 */
			wechat.pay(order);
		}
	}

	/**
	 * @Description 支付宝支付
	 */
	private void aliPay(Alipay entity) {

		AlipayUtil alipay = new AlipayUtil(this);
		AlipayOrder order = new AlipayOrder();
		// Every order field except body, subject, timeout, payment type and amount comes from the
		// server response.
		order.setNotify_url(entity.getNotify());
		order.setPartner(entity.getPartner());
		order.setRSA_PRIVATE(entity.getPrivatekey());
		order.setSeller_id(entity.getSellid());
		order.setBody("充值");
		// Order timeout of 45 minutes. The trade number is the server's paySn and the fee is the
		// amount string exactly as typed.
		order.setIt_b_pay("45m");
		order.setOut_trade_no(entity.getPaySn());
		order.setPayment_type("1");
		order.setSubject("充值");
		order.setTotal_fee(money);
		if (order != null) {
			alipay.check(order);
		}
	}

	/**
	 * Holder for a list of order entries.
	 */
	class ReqOrder {
		private ArrayList<ReqOrderList> orders;

		public ArrayList<ReqOrderList> getOrders() {
			return orders;
		}

		public void setOrders(ArrayList<ReqOrderList> orders) {
			this.orders = orders;
		}

	}

	/**
	 * One order entry, made of a pkId and an addressId.
	 */
	class ReqOrderList {
		private String pkId;
		private String addressId;

		public String getPkId() {
			return pkId;
		}

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}

		public String getAddressId() {
			return addressId;
		}

		public void setAddressId(String addressId) {
			this.addressId = addressId;
		}
	}

	/**
	 * Alipay order data parsed from the 010028 response. aliPay reads notify, partner, privatekey,
	 * sellid and paySn from it.
	 */
	class Alipay {
		private String paymentImage;
		private String paymentCode;
		private String sellid;
		private String partner;
		private String paymentName;
		private String notify;
		private String privatekey;
		private String paySn;

		public String getPrivatekey() {
			return privatekey;
		}

		public void setPrivatekey(String privatekey) {
			this.privatekey = privatekey;
		}

		public String getPaymentImage() {
			return paymentImage;
		}

		public void setPaymentImage(String paymentImage) {
			this.paymentImage = paymentImage;
		}

		public String getSellid() {
			return sellid;
		}

		public void setSellid(String sellid) {
			this.sellid = sellid;
		}

		public String getPaymentCode() {
			return paymentCode;
		}

		public void setPaymentCode(String paymentCode) {
			this.paymentCode = paymentCode;
		}

		public String getPartner() {
			return partner;
		}

		public void setPartner(String partner) {
			this.partner = partner;
		}

		public String getPaymentName() {
			return paymentName;
		}

		public void setPaymentName(String paymentName) {
			this.paymentName = paymentName;
		}

		public String getNotify() {
			return notify;
		}

		public void setNotify(String notify) {
			this.notify = notify;
		}

		public String getPaySn() {
			return paySn;
		}

		public void setPaySn(String paySn) {
			this.paySn = paySn;
		}

	}

}
