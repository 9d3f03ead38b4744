/*
 * Shows an order confirmation screen for the store orders passed in the intent, totals their
 * quantity, price and discount, and loads the member's default delivery address. Each payment
 * button first requires an address, then creates the order on the server. Cash on delivery first
 * asks whether the stores accept it, and wallet payment first checks the balance and the login
 * password. Once order ids come back, the flow shows a completion dialog, deducts from the wallet,
 * or fetches Alipay or WeChat parameters and launches that SDK; results end in toTabActivity,
 * whose behaviour depends on the flag extra. The shared isPaying field keeps createOrder from
 * sending a second order while one is in flight, and WeChat outcomes arrive through a broadcast
 * receiver registered in onCreate and unregistered in onDestroy.
 */
package com.draratra.eslc.view.activity.firstpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.draratra.eslc.model.enitity.request.ReqCreatOrderEnitity;
import com.draratra.eslc.model.enitity.response.AddressEntity;
import com.draratra.eslc.model.enitity.response.ShopCartGoods;
import com.draratra.eslc.model.enitity.response.StoreOrderEntity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.mine.MyAddressListActivity;
import com.draratra.eslc.view.adapter.OrderAdapter;
import com.draratra.eslc.view.fragment.MyOrderFragment;
import com.draratra.eslc.view.fragment.ShoppingCarFragment;
import com.draratra.eslc.view.plugin.alipay.AlipayOrder;
import com.draratra.eslc.view.plugin.alipay.AlipayUtil;
import com.draratra.eslc.view.plugin.wechatpay.WechatPayUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.prefresh.PullToRefreshBase;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderEnterActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvCashPay, tvAliPay, tvWechatPay, tvTotalMoney, tvWalletPay;

	private ImageView imvGo, imvSelect;
	/**
	 * Set to true when createOrder starts. The failure callbacks reset it, and so does a refusal
	 * of cash on delivery; success paths leave it set because they end by leaving the screen.
	 */
	private boolean isPaying = false;

	private PullToRefreshUtil pullToRefreshUtil;
	private BaseAdapter baseAdapter;

	// 头部控件
	private LinearLayout head, foot, llItem03;
	private TextView tvReceiver; // 收货人
	private TextView tvPhoneNo; // 收货电话
	private TextView tvText; // 位于 详细地址中
	private TextView tvShopAddress;

	private RelativeLayout rlItem01, rlItem02;

	private TextView tvAllNum; // 总数量
	private TextView tvDiscountPrice;// 优惠金额
	private List<AddressEntity> addressList;
	/**
	 * Filled by the default-address load or by the address picker result. When isSelect is false,
	 * onClick guarantees it is non-null before createOrder reads its pkId.
	 */
	private AddressEntity mAddress;

	private ArrayList<StoreOrderEntity> storeList;
	/**
	 * Accumulated with += in initData from zero, so initData must run only once per instance or
	 * the totals double.
	 */
	private float totalPrice = 0f;
	/**
	 * Toggled by imvSelect. While true, the payment buttons no longer require mAddress and
	 * createOrder sends "-1" as the address id.
	 */
	private boolean isSelect = false;

	// 为1时支付后跳转到订单标签页，否则带结果返回上一界面
	private int flag = 0;
	// 优惠金额
	private float discountprice = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_firstpage_order);
		super.onCreate(savedInstanceState);
		// Listens for "wxpayResult" broadcasts that carry the WeChat payment result text; the
		// matching unregister is in onDestroy.
		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction("wxpayResult");
		registerReceiver(WxpayReceiver, inFilter);
	}

	@Override
	protected void initView() {
		tvCashPay = (TextView) findViewById(R.id.tvCashPay);
		tvAliPay = (TextView) findViewById(R.id.tvAliPay);
		tvWechatPay = (TextView) findViewById(R.id.tvWechatPay);
		tvTotalMoney = (TextView) findViewById(R.id.tvTotal);
		tvWalletPay = (TextView) findViewById(R.id.tvWalletPay);

		// head is inflated without a parent and so has no layout params of its own; these
		// list-view params are needed because it is used as a list header.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		head = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_com_item4, null);
		head.setLayoutParams(lp);
		foot = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_com_item5, null);

		tvReceiver = (TextView) head.findViewById(R.id.tvReceiver);// 收货人：
		tvPhoneNo = (TextView) head.findViewById(R.id.tvPhoneNo);// 联系方式
		tvText = (TextView) head.findViewById(R.id.tvText);// 收货地址
		rlItem01 = (RelativeLayout) head.findViewById(R.id.rlItem01);
		rlItem02 = (RelativeLayout) head.findViewById(R.id.rlItem02);
		llItem03 = (LinearLayout) head.findViewById(R.id.llItem03);
		imvSelect = (ImageView) head.findViewById(R.id.imvSelect);
		imvGo = (ImageView) head.findViewById(R.id.imvGo);
		tvShopAddress = (TextView) head.findViewById(R.id.tvShopAddress);

		tvAllNum = (TextView) foot.findViewById(R.id.tvAllNum);
		// Rebinds tvTotalMoney to the footer's view, replacing the one found at the top of
		// initView, so the total set in initData appears in the list footer.
		tvTotalMoney = (TextView) foot.findViewById(R.id.tvTotal);
		tvDiscountPrice = (TextView) foot.findViewById(R.id.tvDiscountPrice);

	}

	@Override
	protected void initListener() {
		rlItem01.setOnClickListener(this);
		tvCashPay.setOnClickListener(this);
		tvAliPay.setOnClickListener(this);
		tvWechatPay.setOnClickListener(this);
		tvWalletPay.setOnClickListener(this);
		imvSelect.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		// The wallet option is hidden only for a logged-in user whose loginType is 1; every other
		// case shows it.
		if (User.isLogin && User.loginType == 1)
			tvWalletPay.setVisibility(View.GONE);
		else
			tvWalletPay.setVisibility(View.VISIBLE);
		// The storeList extra is required: the loop below iterates it without a null check.
		storeList = (ArrayList<StoreOrderEntity>) getIntent()
				.getSerializableExtra("storeList");
		flag = getIntent().getIntExtra("flag", 0);
		tvTitle.setText("确认订单");

		// Example: two stores with totals 30.5 and 20 and discounts 0 and 2 give totalPrice 50.5,
		// shown as "合计:￥50.50", and a discount line of 2.0. The shop address label is overwritten
		// on each pass, so the last store's address is the one shown.
		int allGoodsNum = 0;
		for (StoreOrderEntity orderEntity : storeList) {
			allGoodsNum += orderEntity.getShoppingCarGoodsNum();
			totalPrice += orderEntity.getTotalPrice();
			discountprice += orderEntity.getDiscountPrice();
			tvShopAddress.setText("店铺地址：" + orderEntity.getStoreAddress());
		}
		// INVISIBLE rather than GONE keeps the footer's layout space when there is no discount.
		if (discountprice != 0) {
			tvDiscountPrice.setVisibility(View.VISIBLE);
			tvDiscountPrice.setText("优惠金额" + discountprice + "元");
		} else {
			tvDiscountPrice.setVisibility(View.INVISIBLE);
		}
		tvTotalMoney.setText(String.format("合计:￥%.2f", totalPrice));
		tvAllNum.setText("总数量：" + allGoodsNum);
		// Pull-to-refresh is disabled, and the list only hosts the header, store rows and footer.
		// The footer is added before setAdapter runs, which older ListView versions require.
		pullToRefreshUtil = new PullToRefreshUtil(this, null,
				R.id.pullLvCommon, pullRefreshListener);
		pullToRefreshUtil.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshUtil.setLoadMoreViewShow(View.GONE);
		pullToRefreshUtil.setHeadView(head);
		pullToRefreshUtil.getListView().addFooterView(foot);
		pullToRefreshUtil.setHeadViewShow(View.VISIBLE);
		setAdapter();
		updateAddress();

	}

	private void updateAddress() {
		// Requests the member's addresses and parses them as AddressEntity. If one is flagged as
		// default, its receiver, phone and full address fill the header.
		HttpUtil.request(this, ParseRequest.getRequest("010015"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						addressList = ParseResponse.getRespList(msg.obj
								.toString(), AddressEntity.class);
						if (addressList != null && addressList != null
								&& addressList.size() > 0) {
							// If several entries are flagged as default, the last one wins; if
							// none is, mAddress and the labels keep their previous values.
							for (AddressEntity address : addressList) {
								if (address.getIsDefaultAddress() == 1) {
									mAddress = address;
								}
							}
							if (mAddress != null) {
								tvReceiver.setText("收 货 人 ："
										+ mAddress.getMemberReciever());
								tvPhoneNo.setText(mAddress.getRecieverPhone());
								tvText.setText("收货地址："
										+ mAddress.getFullAddress());
							}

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
		public void loadData() {
		}

		@Override
		public void pullToRefresh(String search) {
			HttpUtil.setShowLoading(false);
			// Sends Msg.UI_CODE_REFRESH_FINISHED so that handleUiMessage calls onRefreshComplete
			// on the UI thread.
			sendEmptyUiMessage(Msg.UI_CODE_REFRESH_FINISHED);
		}

		@Override
		public void loadMore() {
			HttpUtil.setShowLoading(false);
		}
	};

	private void setAdapter() {
		// The adapter is created once over storeList; later calls only notify it, so storeList
		// must stay the same list object.
		if (baseAdapter == null) {
			baseAdapter = new OrderAdapter(this, storeList,
					R.layout.layout_firstpage_item_order);
			pullToRefreshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		Intent intent = new Intent();
		// Codes 1 to 4 are payment outcomes. Success opens tab index 2, while failure, a pending
		// result and no Alipay account open index 1. Each one also broadcasts "closeActivity";
		// toTabActivity calls finish, but the broadcast after it is still sent because finish does
		// not stop the current method.
		switch (msg.what) {
		case 1:
			ToastUtil.showToast("支付成功！");
			toTabActivity(2);
			sendBroadcast(new Intent("closeActivity"));
			break;
		case 2:
			ToastUtil.showToast("支付失败");
			toTabActivity(1);
			sendBroadcast(new Intent("closeActivity"));
			break;
		case 3:
			ToastUtil.showToast("支付结果确认中");
			toTabActivity(1);
			sendBroadcast(new Intent("closeActivity"));
			break;
		case 4:
			ToastUtil.showToast("该手机设备上无可用支付宝账户");
			toTabActivity(1);
			sendBroadcast(new Intent("closeActivity"));
			break;

		case Msg.UI_CODE_REFRESH_FINISHED:
			pullToRefreshUtil.onRefreshComplete();
			break;
		case 525:
			sendBroadcast(new Intent("closeActivity"));
			break;

		}
	}

	@Override
	public void onClick(View v) {
		// Opens the address list in selection mode; the chosen address comes back through
		// onActivityResult.
		if (v == rlItem01) {
			Intent intent = new Intent(this, MyAddressListActivity.class);
			intent.putExtra("isSelectAddress", true);
			startToActivityForResult(intent, Msg.REQUEST_CODE_SELECT_ADDRESS);
		} else if (v == tvWechatPay) {// 微信支付
			// Every payment button applies the same precondition: either an address is set or the
			// isSelect option is on.
			if (mAddress == null && !isSelect) {
				ToastUtil.showToast("请选择收货地址");
			} else {
				// WeChat payment is offered only when the WeChat client package is installed on
				// the device.
				if (!DeviceUtil.isInstall(this, "com.tencent.mm")) {
					ToastUtil.showToast("请安装微信客户端");
				} else {
					// Records an analytics event for the chosen payment method before continuing.
					MobclickAgent.onEvent(this, "Pay1");
					createOrder(storeList, "wxpay");
				}
			}
		} else if (v == tvCashPay) {
			if (mAddress == null && !isSelect) {
				ToastUtil.showToast("请选择收货地址");
			} else {
				MobclickAgent.onEvent(this, "Pay2");
				// Cash on delivery goes through a server check before createOrder is called with
				// "offline".
				storeIsCashpay();// 判断店铺是否支持货到付款
			}
		} else if (v == tvAliPay) {
			if (mAddress == null && !isSelect) {
				ToastUtil.showToast("请选择收货地址");
			} else {
				MobclickAgent.onEvent(this, "Pay3");
				createOrder(storeList, "alipay");
			}
		} else if (v == tvWalletPay) {
			if (mAddress == null && !isSelect) {
				ToastUtil.showToast("请选择收货地址");
			} else {
				MobclickAgent.onEvent(this, "Pay4");
				// Wallet flow: balance check, then a password dialog, then a password check, then
				// createOrder with "walletPay", then walletPay with the new order ids.
				if (!isPaying)
					checkeMoney(storeList, totalPrice);
			}
		} else if (v == imvBack) {
			showTip();
		} else if (v == imvSelect) {
			isSelect = !isSelect;
			if (isSelect) {
				imvSelect.setImageResource(R.drawable.com_selected);
				imvGo.setImageResource(R.drawable.com_go_up);
				llItem03.setVisibility(View.VISIBLE);
			} else {// 未选上状态
				imvSelect.setImageResource(R.drawable.com_select);
				imvGo.setImageResource(R.drawable.com_go_down);

				llItem03.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Both request codes fall through to the same handling. data is read only on RESULT_OK, so
		// a cancelled picker leaves the current address unchanged.
		case Msg.REQUEST_CODE_MODIFY_ADDRESS:
		case Msg.REQUEST_CODE_SELECT_ADDRESS:// 设置地址
			if (resultCode == RESULT_OK) {
				mAddress = (AddressEntity) data.getSerializableExtra("address");
				if (mAddress != null) {
					tvReceiver.setText("收 货 人 ：" + mAddress.getMemberReciever());
					tvPhoneNo.setText(mAddress.getRecieverPhone());
					tvText.setText("收货地址：" + mAddress.getFullAddress());
				}
			}
			break;
		}

	}

	// 创建订单
	private void createOrder(ArrayList<StoreOrderEntity> data,
			final String payType) {
		// The guard plus the flag set at once stops repeated taps from creating duplicate orders
		// while the request is in flight.
		if (!isPaying) {
			isPaying = true;

			ReqCreatOrderEnitity request = new ReqCreatOrderEnitity();
			List<String> pkIds = new ArrayList<String>();
			List<ReqCreatOrderEnitity.Activities> activities = new ArrayList<ReqCreatOrderEnitity.Activities>();
			// One Activities entry is built per store. Its two lists are attached before they are
			// filled, so items added in the inner loop still appear in the request. The entry is
			// included when the store has a gift item or any item whose sale activity type is 0 or
			// 1; the contains checks keep it from being listed twice.
			for (StoreOrderEntity store : data) {
				ArrayList<ShopCartGoods> shopCartGoodsList = store
						.getShopCartGoodsList();
				ReqCreatOrderEnitity.Activities act = request.new Activities();
				List<String> giftSpecgdsIds = new ArrayList<String>();
				List<String> actCarIds = new ArrayList<String>();
				act.setPkId(store.getFkSaleActId());
				act.setShopCartIds(actCarIds);
				act.setGiftSpecgdsIds(giftSpecgdsIds);

				for (ShopCartGoods goods : shopCartGoodsList) {
					// Gift items contribute only their spec id. Other items contribute their cart
					// pkId to both the order-wide list and the store's list.
					if (goods.isGift()) {
						giftSpecgdsIds.add(goods.getFkSpecgdsId());
						if (!activities.contains(act))
							activities.add(act);
					} else {
						if (goods.getActivity().getSaleActType() == 0
								&& !activities.contains(act))
							activities.add(act);
						pkIds.add(goods.getPkId());
						actCarIds.add(goods.getPkId());
					}

					if (goods.getActivity().getSaleActType() == 1
							&& !activities.contains(act))
						activities.add(act);
				}
			}

			request.setSaleActivitiess(activities);
			request.setPkIds(pkIds);
			// mAddress is non-null here whenever isSelect is false, because of the check in
			// onClick.
			if (isSelect) {
				request.setFkAddressId("-1");
			} else {
				request.setFkAddressId(mAddress.getPkId());
			}
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The appointment time is the current device time in the format shown.
			request.setAppointmentTime(format.format(new Date()));
			request.setPayType(payType);

			HttpUtil.request(this,
					ParseRequest.getRequestByObj("010009", request,
							ReqCreatOrderEnitity.class),
					new HttpUtil.HttpResultListener() {

						@Override
						public void success(Message msg) {
							// The server returns the created order ids. They feed walletPay or
							// getPayType, while the offline path does not use them.
							List<String> orderIds = ParseResponse
									.getResStringArray(msg.obj.toString());
							if ("offline".equals(payType)) {// 货到付款
								TipDialog dialog = new TipDialog(
										OrderEnterActivity.this,
										new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												toTabActivity(3);
												finish();
											}
										});
								dialog.setCancelVisible(View.GONE);
								dialog.setContent("订单提交成功！");
								// Returning true consumes every key, including Back, so the dialog
								// can only be closed through its confirm button, which opens tab
								// index 3 and leaves the screen.
								dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

									@Override
									public boolean onKey(
											DialogInterface dialog,
											int keyCode, KeyEvent event) {
										return true;
									}
								});
								dialog.show();

							} else if("walletPay".equals(payType)){
								walletPay(orderIds);
							}else{
								getPayType(payType,orderIds);
							}
						}

						@Override
						public void fail(Message msg) {
							ToastUtil.showToast(msg.obj.toString());
							isPaying = false;
						}
					});
		}

	}

	/**
	 * Copies the server-supplied Alipay fields into an AlipayOrder, with a fixed 45-minute timeout
	 * for unpaid trades and a fixed payment type, then hands it to AlipayUtil.check.
	 */
	private void aliPay(Alipay entity) {
		if (entity != null) {
			AlipayUtil alipay = new AlipayUtil(this);

			AlipayOrder order = new AlipayOrder();
			order.setNotify_url(entity.getNotify());
			order.setPartner(entity.getPartner());
			order.setRSA_PRIVATE(entity.getPrivatekey());
			order.setSeller_id(entity.getSellid());

			order.setIt_b_pay("45m"); // 设置未付款交易的超时时间
			order.setOut_trade_no(entity.getPaySn());

			order.setPayment_type("1");
			order.setSubject(entity.getTitle());// 商品的标题
			order.setTotal_fee(entity.getAmount()); // 商品的总价格
			if (order != null) {
				alipay.check(order);

			}
		}
	}

	/**
	 * Builds the WeChat PayReq from the server response. packageValue is the fixed "Sign=WXPay"
	 * value used for app payment, and the outcome is handled when a wxpayResult broadcast reaches
	 * WxpayReceiver.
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

	@Override
	public void onBackPressed() {
		showTip();
	}

	/**
	 * Both the Back key and imvBack come here. The dialog's confirm listener does nothing, and its
	 * cancel button finishes the activity without creating an order.
	 */
	public void showTip() {
		TipDialog dialog = new TipDialog(this,
				R.layout.frame_view_com_dialog_enter_order,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
		dialog.setCancelOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.show();
	}

	// 判断店铺是否支持货到付款
	public void storeIsCashpay() {
		if (!isPaying) {
			// Collects every store's pkId. ParseRequest is filled through static calls, so it is
			// cleared first and the hashtable request is built right after the ids are added.
			final List<String> storeIds = new ArrayList<String>();
			for (StoreOrderEntity car : storeList) {
				storeIds.add(car.getPkId());
			}
			ParseRequest.clear();
			ParseRequest.addHashtableList("storeIds", storeIds);
			HttpUtil.request(this,
					ParseRequest.getRequestByHashtable("030003"),
					new HttpUtil.HttpResultListener() {

						@Override
						public void success(Message msg) {
							String flag = ParseResponse.getRespString(
									msg.obj.toString(), "flag");
							// This local flag shadows the field. Only "1" allows the offline
							// order; any other value, or a missing one, shows the refusal dialog
							// and releases isPaying.
							if (flag != null && flag.equals("1")) {
								createOrder(storeList, "offline");
							} else {
								TipDialog dialog = new TipDialog(
										OrderEnterActivity.this,
										new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {

											}
										});
								dialog.setContent("本店暂不支持货到付款，请选择其它的支付方式，谢谢。");
								dialog.setCancelVisible(View.GONE);
								dialog.show();
								isPaying = false;
							}
						}

						@Override
						public void fail(Message msg) {
							ToastUtil.showToast(msg.obj.toString());
							isPaying = false;
						}

					});
		}
	}

	protected Alipay alipay;

	public void getPayType(final String type,List<String> ids) {
		// Serialised by Gson into an orders list with one PkIdEnitity per id, plus paymentCode.
		// For example, two ids with type "alipay" give two order entries and paymentCode "alipay".
		ReqOrderType request = new ReqOrderType();
		for(String id : ids){
			PkIdEnitity enitity = new PkIdEnitity();
			enitity.setPkId(id);
			request.orders.add(enitity);
		}
		request.paymentCode = type;
		Gson gson = new Gson();
		String txt = gson.toJson(request);
		HttpUtil.request(this, ParseRequest.getRequestByObj1("030001", txt),
				new HttpUtil.HttpResultListener() {
					@Override
					public void success(Message msg) {
						// Only "alipay" and "wxpay" launch an SDK; any other type gets no action
						// on success.
						if("alipay".equals(type)){
							alipay = ParseResponse.getRespObj(msg.obj.toString(),
									Alipay.class);
							aliPay(alipay);
						}else if("wxpay".equals(type)){
							wechatpay = ParseResponse.getRespObj(msg.obj
									.toString(), Wechatpay.class);
							wechatPay(wechatpay);

						}

					}
					@Override
					public void fail(Message msg) {
						// On failure the user goes to tab index 1, the awaiting-payment tab, and
						// isPaying is released; toTabActivity also finishes the screen.
						sendEmptyBackgroundMessage(2);
						ToastUtil.showToast("支付失败");
						toTabActivity(1);
						isPaying = false;
					}
				});
	}
	/**
	 * Gson uses the field names as JSON keys, so renaming them changes the request body.
	 */
	class ReqOrderType{
		List<PkIdEnitity> orders = new ArrayList<PkIdEnitity>();
		String paymentCode;
	}

	
	// 检查用户余额是否足以支付
	protected void checkeMoney(final ArrayList<StoreOrderEntity> data,
			final double price) {
		HttpUtil.request(this, ParseRequest.getRequest("010026"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						String balance = ParseResponse.getRespString(msg.obj
								.toString(), "memberAmount");
						double money = Double.parseDouble(balance);
						DecimalFormat df = new DecimalFormat("##0.00");
						String priceStr = df.format(price);
						// A balance that is too low only shows a toast; isPaying was never set on
						// this path, so the user can retry at once.
						if (Double.parseDouble(priceStr) > money) {
							ToastUtil.showToast("余额不足，支付失败！");
						} else {
							selectWalletPay(data);
						}
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());

					}
				});
	}

	protected void selectWalletPay(final ArrayList<StoreOrderEntity> data) {
		View contentView = getLayoutInflater().inflate(
				R.layout.layout_order_pay_input_password, null);
		final EditText ediPassword = (EditText) contentView
				.findViewById(R.id.tvPassword);
		TextView tvSure = (TextView) contentView.findViewById(R.id.tvSure);
		final TipDialog tipDialog = new TipDialog(this, contentView, null);
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty input keeps the dialog open. Otherwise the password is sent for checking
				// and the dialog is dismissed without waiting for the result.
				if (TextUtils.isEmpty(ediPassword.getText().toString())) {
					ToastUtil.showToast("请输入登录密码");
				} else {
					checkPassword(ediPassword.getText().toString(), data);
					tipDialog.dismiss();
				}
			}
		});
		tipDialog.show();
	}

	protected void checkPassword(String pass, final ArrayList<StoreOrderEntity> data) {

		HttpUtil.request(
				this,
				ParseRequest.getRequestByOne("020011", "password",
						pass), new HttpUtil.HttpResultListener() {
					@Override
					public void success(Message msg) {
						String flag = ParseResponse.getRespString(msg.obj
								.toString(), "passThrough");
						// Only a passThrough of "1" creates the order; any other value ends the
						// flow without a message.
						if (flag.equals("1"))
							createOrder(data, "walletPay");
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
						isPaying = false;
					}
				});
	}

	protected void walletPay(List<String> orderId) {
		// The order ids are sent under the key fkOrderIds. Success opens tab index 2 and failure
		// opens index 1, and both leave the screen through toTabActivity.
		OrderId ids = new OrderId();
		ids.fkOrderIds = orderId;
		HttpUtil.request(this,
				ParseRequest.getRequestByObj("030007", ids, OrderId.class),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						ToastUtil.showToast("订单支付成功！");
						toTabActivity(2);
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
						toTabActivity(1);
					}

				});
	}

	class OrderId {
		public List<String> fkOrderIds = new ArrayList<String>();
	}
	public BroadcastReceiver WxpayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The result text is shown as it arrives. Only the exact string "支付成功!", with an ASCII
			// exclamation mark, counts as success and opens tab index 2; anything else opens index
			// 1.
			if (intent.getAction().equals("wxpayResult")) {
				String result = intent.getStringExtra("result");
				ToastUtil.showToast(result);
				Intent intent1 = new Intent();
				if ("支付成功!".equals(result)){
					toTabActivity(2);
				}
				else{
					toTabActivity(1);
				}
				finishToActivity();
			}
		}
	};

	protected Wechatpay wechatpay;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and here that exception is ignored.
		try {
			if (WxpayReceiver != null)
				unregisterReceiver(WxpayReceiver);
		} catch (Exception e) {
		}
	}

	// index：1 待付款，2 已付款，3 待收货
	private void toTabActivity(int index) {
		// With flag 1, this builds five tabs whose MyOrderFragment argument is one more than the
		// tab index. For example, index 2 selects the "已付款" tab backed by MyOrderFragment(3). The
		// fragments are handed over statically before the activity starts. Any other flag returns
		// the index as a RESULT_OK extra instead, and both paths finish this screen.
		if (flag == 1) {
			ArrayList<Fragment> fragments = new ArrayList<Fragment>();
			ArrayList<String> titles = new ArrayList<String>();
			fragments.add(new ShoppingCarFragment());
			fragments.add(new MyOrderFragment(2));
			fragments.add(new MyOrderFragment(3));
			fragments.add(new MyOrderFragment(4));
			fragments.add(new MyOrderFragment(5));
			titles.clear();
			titles.add("购物车");
			titles.add("待付款");
			titles.add("已付款");
			titles.add("待收货");
			titles.add("已收货");
			TabPageActivity.setFragments(fragments);
			Intent intent = new Intent(this, TabPageActivity.class);
			intent.putStringArrayListExtra("titles", titles);
			intent.putExtra("curIndex", index);
			startToActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("curIndex", index);
			setResult(RESULT_OK, intent);
		}

		finish();

	}
}
