/*
 * Shows one store item as a web page inside a WebView, with a native bar for saving the item as a
 * favourite, adding it to the cart, buying it at once, opening the store and opening the cart and
 * order tabs. initData reads the ids from the Intent, loads the page and fetches the item's detail
 * into response, which the store, cart and buy buttons need before they act. The add-to-cart and
 * buy buttons both open SelectGoodsAmountWindow. Its tvEnter click comes back to onClick, and
 * isSale picks the path. Buying then chains server calls: it creates a cart row, reads that row
 * back and may fetch a sale activity, whose best reached tier decides whether OrderEnterActivity
 * or SelectFreebeeActivity opens.
 */
package com.draratra.eslc.view.activity.firstpage;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.bean.JsObj;
import com.draratra.eslc.model.enitity.request.ReqAddShoppingCartEnitity;
import com.draratra.eslc.model.enitity.request.ReqSaleAtcEntity;
import com.draratra.eslc.model.enitity.response.ResActivityEnitity;
import com.draratra.eslc.model.enitity.response.ResGoodsDetailEnitity02;
import com.draratra.eslc.model.enitity.response.StoreOrderEntity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.fragment.MyOrderFragment;
import com.draratra.eslc.view.fragment.ShoppingCarFragment;
import com.draratra.eslc.view.window.SelectGoodsAmountWindow;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.DESUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.SystemBarTintUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.LoadingWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class GraphicDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Taken from the Intent and possibly null; getGoodsDetail then falls back to the device ID.
	 */
	private String imei;
	private String fkStoreId;
	private String fkGoodsId;
	private String storeLogo;
	private String storeName;
	private LinearLayout llBackground;
	private LoadingWebView webContent;
	private ImageView imvCollect, imvShop;
	private TextView tvAddShoppingCart, tvSale, tvCartAmount;
	/**
	 * Decides what the tvEnter confirm click does: true calls buyAtOnce, false calls
	 * addShoppingCart. It must be set before the amount window opens.
	 */
	private boolean isSale = false;
	/**
	 * Mirrors the server's favourite state. getGoodsDetail sets it from isCollect, and each
	 * successful collectGoods call flips it.
	 */
	private boolean isCollected = false;
	private RelativeLayout rlShoppingCart;
	/**
	 * Stays null until getGoodsDetail succeeds. The store, add-to-cart, buy and amount-window
	 * paths show a toast and stop while it is null.
	 */
	private ResGoodsDetailEnitity02 response;
	/**
	 * Reused for the cart screen: both lists are cleared and refilled on every cart click, so
	 * their entries pair up by index.
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_firstpage_goods_detail);
		super.onCreate(savedInstanceState);

		setTopBarHeight();
		// 统计代码
		MobclickAgent.onEvent(this, "Product2");
	}

	// 设置TopBart高度,充满屏幕
	@Override
	public void setTopBarHeight() {
		// Below KITKAT the vSystemSplit spacer is hidden. From KITKAT on, the status bar is made
		// translucent and both system bars are tinted with alpha 0, so the layout shows through
		// them.
		int sdk = DeviceUtil.getSdkVersion();
		if (sdk < Build.VERSION_CODES.KITKAT) {
			View vSystemSplit = findViewById(R.id.vSystemSplit);
			if (vSystemSplit != null) {
				vSystemSplit.setVisibility(View.GONE);
			}
		} else {
			super.setTranslucentStatus(true);
			SystemBarTintUtil mTintManager = new SystemBarTintUtil(this);
			// 透明导航栏
			mTintManager.setNavigationBarAlpha(0);
			mTintManager.setStatusBarAlpha(0);
		}
	}

	@Override
	protected void initView() {
		webContent = (LoadingWebView) findViewById(R.id.webContent);
		imvShop = (ImageView) findViewById(R.id.imvShop);
		imvCollect = (ImageView) findViewById(R.id.imvCollect);
		tvAddShoppingCart = (TextView) findViewById(R.id.tvAddShoppingCart);
		tvSale = (TextView) findViewById(R.id.tvSale);
		rlShoppingCart = (RelativeLayout) findViewById(R.id.rlShoppingCart);
		tvCartAmount = (TextView) findViewById(R.id.tvCartAmount);
		llBackground = (LinearLayout) findViewById(R.id.llBackground);
	}

	@Override
	protected void initListener() {
		imvShop.setOnClickListener(this);
		imvCollect.setOnClickListener(this);
		tvAddShoppingCart.setOnClickListener(this);
		tvSale.setOnClickListener(this);
		rlShoppingCart.setOnClickListener(this);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void initData() {
		imei = this.getIntent().getStringExtra("imei");
		fkStoreId = this.getIntent().getStringExtra("fkStoreId");
		fkGoodsId = this.getIntent().getStringExtra("fkGoodsId");
		storeName = this.getIntent().getStringExtra("storeName");
		storeLogo = this.getIntent().getStringExtra("storeLogo");
		tvTitle.setText("商品详情");
		// The same three blue backgrounds are set again by the scroll listener, so these calls set
		// the starting look.
		setBackGroundColor(R.id.rlGoodsDetailTopBar, R.color.com_blue);
		setBackGroundColor(R.id.rlShoppingCart, R.color.com_blue);
		setBackGroundColor(R.id.rlBack, R.color.com_blue);

		webContent.setWebViewClient(webClient);
		webContent.addProgressBar();
		webViewScrollChangeListener();

		// The badge stays hidden until getShoppingCartAmount reports a count above zero.
		tvCartAmount.setVisibility(View.GONE);

		JsObj jsObj = new JsObj(this);
		// JavaScript must be on for page scripts to reach the JsObj bridge exposed under the name
		// "myjs".
		webContent.getSettings().setJavaScriptEnabled(true);
		webContent.addJavascriptInterface(jsObj, "myjs");

		// The page gets the item and store ids, imei and the current User.token as query
		// parameters. It is built from fields read just above, so the extras must be read first.
		String url = "http://erp02.store.example/statics/estore/v235/goods_detail_blank.html"
				+ "?imei=" + imei + "&fkStoreId=" + fkStoreId + "&fkGoodsId="
				+ fkGoodsId + "&token=" + User.token;
		webContent.loadUrl(url);

		// The native detail request runs independently of the page load and fills response for the
		// bottom bar.
		getGoodsDetail();
	}

	private WebViewClient webClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links on the page's own host load in this WebView. Any other link goes to the system
			// with ACTION_VIEW, and if no app handles it the exception is swallowed and nothing
			// happens. Returning true in both cases stops the WebView from loading the link
			// itself.
			if ("erp02.store.example".equals(Uri.parse(url).getHost())) {
				view.loadUrl(url);
			} else {// 其他网站交给系统打开
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
			}
			return true;
		}
	};

	private void webViewScrollChangeListener() {
		webContent
				.setOnCustomScrollChangeListener(new LoadingWebView.ScrollInterface() {
					@SuppressLint("ResourceAsColor")
					@Override
					public void onSChanged(int l, int t, int oldl, int oldt) {
						// t > oldt means the vertical offset grew, that is, the content scrolled
						// down. Scrolling up leaves the bar colours unchanged.
						if (t > oldt) {// 控制导航条的颜色
							setBackGroundColor(R.id.rlGoodsDetailTopBar,
									R.color.com_blue);
							setBackGroundColor(R.id.rlShoppingCart,
									R.color.com_blue);
							setBackGroundColor(R.id.rlBack, R.color.com_blue);

						}

					}
				});
	}

	private void setBackGroundColor(int viewId, int colorId) {
		findViewById(viewId).setBackgroundColor(
				getResources().getColor(colorId));
	}

	private void setBackGroundRes(int viewId, int res) {
		findViewById(viewId).setBackgroundResource(res);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		Bundle bundle = null;
		// Dispatches on msg.what. Cases not listed are ignored.
		switch (msg.what) {
		case Msg.UI_CODE_SHOW_LOADING:
			loadDlg.show();
			break;
		case Msg.UI_CODE_DISMISS_LOADING:
			loadDlg.dismiss();
			break;
		case Msg.UI_CODE_SHARE:
			// Any missing share key defaults to "", so showShare never gets null from this path.
			bundle = msg.getData();
			String name = bundle.getString("name", "");
			String desc = bundle.getString("desc", "");
			String logo = bundle.getString("logo", "");
			String url = bundle.getString("url", "");
			showShare(name, desc, logo, url);
			break;
		case Msg.UI_CODE_SHOW_MSG:
			ToastUtil.showToast(msg.obj.toString());
			break;
		case Msg.UI_CODE_SHOW_SELECT_GOODS_AMOUNT_WINDOW:
			// Same guard as the buttons in onClick. Return and break both end the method here.
			if (null == response) {
				ToastUtil.showToast("获取数据为空,请重试");
				return;
			}
			// An amount window opened by message is always in add-to-cart mode.
			isSale = false;
			SelectGoodsAmountWindow windowW = new SelectGoodsAmountWindow(this,
					this, response, llBackground);
			windowW.showPopWindow(webContent);
			break;
		case Msg.UI_CODE_SHOP_FIRST_PAGE_TO_GOODS_CLASS:
			// msg.obj must be an Intent. Its extras are kept and only the target class is
			// replaced.
			Intent intent = (Intent) msg.obj;
			intent.setClass(this, ShowGoodsCategoryActivity.class);
			this.startToActivity(intent);
			break;
		default:
			break;
		}
	}

	/*
	 * 显示分享窗口
	 */
	public void showShare(String name, String desc, String logo, String url) {

		// ShareSDK is initialised on every share before the OnekeyShare is built. The one url is
		// used as the title link, content link and site link, and logo is given as a remote image
		// while the local image path is left empty.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();

		// title标题,微信、QQ空间等平台使用
		oks.setTitle(name);
		oks.setTitleUrl(url);
		// text是分享文本,所有平台都需要这个字段
		oks.setText(desc);
		// imagePath是图片的本地路径,微信使用
		oks.setImagePath("");
		oks.setImageUrl(logo);
		oks.setUrl(url);

		// comment是我对这条分享的评论，仅在人人网使用，否则可以不提供
		oks.setComment("评论");
		// site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可以不提供
		oks.setSiteUrl(url);

		oks.show(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every click branch runs in this try: any exception is printed and the click does nothing
		// further.
		try {
			// Views found in initView are matched by reference. tvEnter and rlShoppingCart are
			// matched by id.
			if (v == imvShop) {// 查看商店
				if (null == response) {
					ToastUtil.showToast("获取数据为空,请重试");
					return;
				}
				Intent intent = new Intent(this, ShopFirstPageActivity.class);
				intent.putExtra("storeId", response.getFkStoreId());
				this.startToActivity(intent);
			} else if (v == imvCollect) {
				// A saved item sends "1" and an unsaved one sends "0". The local flag changes only
				// after the server succeeds.
				if (isCollected) {
					collectGoods("1");// 取消收藏
				} else {
					collectGoods("0");// 收藏
				}
			} else if (v == tvAddShoppingCart) {
				if (null == response) {
					ToastUtil.showToast("获取数据为空,请重试");
					return;
				}
				// 统计代码
				MobclickAgent.onEvent(this, "Product8");
				isSale = false;
				SelectGoodsAmountWindow windowW = new SelectGoodsAmountWindow(
						this, this, response, llBackground);
				windowW.showPopWindow(webContent);
			} else if (v == tvSale) {
				if (null == response) {
					ToastUtil.showToast("获取数据为空,请重试");
					return;
				}
				isSale = true;
				// 统计代码
				MobclickAgent.onEvent(this, "Product9");
				SelectGoodsAmountWindow window = new SelectGoodsAmountWindow(
						this, this, response, llBackground);
				window.showPopWindow(webContent);
			} else if (v.getId() == R.id.tvEnter) {// 确定加入购物车
				// The tvEnter view must carry a ReqAddShoppingCartEnitity as its tag, or the cast
				// throws and the catch below swallows it.
				ReqAddShoppingCartEnitity req = (ReqAddShoppingCartEnitity) v
						.getTag();
				// Buying requires login. Without it LoginActivity opens and the chosen amount is
				// not kept. Adding to the cart has no login check here.
				if (isSale) {
					if (User.isLogin) {
						buyAtOnce(req);
					} else {
						this.startToActivity(LoginActivity.class);
					}
				} else {
					addShoppingCart(req);
				}
			} else if (v.getId() == R.id.rlShoppingCart) {// 购物车
				// Tab i shows fragments[i] under titles[i]: index 0 is the cart and indexes 1 to 4
				// are MyOrderFragment with 2 to 5. The list is handed over through the static
				// TabPageActivity.setFragments before the activity starts, and curIndex 0 opens
				// the cart tab.
				fragments.clear();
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
				intent.putExtra("pageTitle", "我的订单");
				intent.putStringArrayListExtra("titles", titles);
				intent.putExtra("curIndex", 0);
				this.startToActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 获取购物车数量
	private void getShoppingCartAmount() {
		// The loading dialog is turned off for this quiet badge refresh.
		HttpUtil.setShowLoading(false);
		ParseRequest.clear();
		ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(this));
		Hashtable<String, Object> requestJson = ParseRequest.getRequestByOne("010025", "imei",
				DeviceUtil.getDeviceID(this));
		HttpUtil.request(this, requestJson, new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				String shopCartAmount = ParseResponse.getRespString(msg.obj
						.toString(), "shopCartNum");
				// The count defaults to 0, so a missing or non-numeric value hides the badge. For
				// example, "3" shows 3 and "" hides it.
				int num = 0;
				try {
					num = Integer.valueOf(shopCartAmount);
				} catch (Exception exc) {

				}
				if (num > 0) {
					tvCartAmount.setVisibility(View.VISIBLE);
					tvCartAmount.setText(num + "");
				} else {
					tvCartAmount.setVisibility(View.GONE);
				}
			}

			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}

	// 获取商品详情
	private void getGoodsDetail() {
		// Parameters appear to pile up in ParseRequest until cleared, so each request here clears
		// first to avoid sending an earlier request's keys.
		ParseRequest.clear();
		ParseRequest.addHashtable("fkGoodsId", fkGoodsId);
		ParseRequest.addHashtable("fkStoreId", fkStoreId);
		if (imei == null) {
			ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(this));
		} else {
			ParseRequest.addHashtable("imei", imei);
		}
		Hashtable<String, Object> requestJson = ParseRequest.getRequestByHashtable("010003");
		HttpUtil.request(this, requestJson, new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {

				try {
					// The reply is JSON whose "data" string is DES-decoded into JSON holding the
					// item under "row". On a JSON error the trace is printed and response keeps
					// its earlier value.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String data = jsonObject.getString("data");
					String decoded = DESUtil.decode(data);
					JSONObject dataObject = new JSONObject(decoded);
					String row = dataObject.getString("row");
					Gson gson = new Gson();
					response = gson.fromJson(row, ResGoodsDetailEnitity02.class);
					// A server value of "0" means the item is already saved. Any other value shows
					// the unsaved icon.
					if (response.getIsCollect().equals("0")) {// 已经收藏
						isCollected = true;
						imvCollect
								.setImageResource(R.drawable.com_ic_collect_success);
					} else {
						isCollected = false;
						imvCollect.setImageResource(R.drawable.com_ic_collect);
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

	// 收藏商品
	private void collectGoods(String isCollect) {
		ParseRequest.clear();
		ParseRequest.addHashtable("fkGoodsId", fkGoodsId);
		ParseRequest.addHashtable("fkStoreId", fkStoreId);
		ParseRequest.addHashtable("isCollect", isCollect);
		ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(this));
		Hashtable<String, Object> requestJson = ParseRequest.getRequestByHashtable("010010");
		HttpUtil.request(this, requestJson, new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				// The flag is flipped rather than read from the reply, so it stays right only if
				// the request matched the state shown.
				isCollected = !isCollected;
				if (isCollected) {
					imvCollect
							.setImageResource(R.drawable.com_ic_collect_success);
				} else {
					imvCollect.setImageResource(R.drawable.com_ic_collect);
				}
			}

			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}

	// 加入购物车
	private void addShoppingCart(ReqAddShoppingCartEnitity req) {
		ParseRequest.clear();
		ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(this));
		ParseRequest.addHashtable("fkStoreId", req.getStoreId());
		ParseRequest.addHashtable("fkGoodsId", req.getGoodsId());
		ParseRequest.addHashtable("fkSpecgdsId", req.getSpecId());
		ParseRequest.addHashtable("specgdsNum", req.getQuantity());
		Hashtable<String, Object> requestJson = ParseRequest.getRequestByHashtable("010005");
		HttpUtil.request(this, requestJson, new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				ToastUtil.showToast("添加购物车成功");
				// The badge is refreshed after each successful add.
				getShoppingCartAmount();
			}

			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}

	// 立即购买
	private void buyAtOnce(ReqAddShoppingCartEnitity req) {
		ParseRequest.clear();
		ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(this));
		ParseRequest.addHashtable("fkStoreId", req.getStoreId());
		ParseRequest.addHashtable("fkGoodsId", req.getGoodsId());
		ParseRequest.addHashtable("fkSpecgdsId", req.getSpecId());
		ParseRequest.addHashtable("specgdsNum", req.getQuantity());
		// The request is built the same way as in addShoppingCart. This path differs in its reply:
		// the cart row id pkId is unwrapped like the detail reply and passed on as an int.
		Hashtable<String, Object> requestJson = ParseRequest.getRequestByHashtable("010005");
		HttpUtil.request(this, requestJson, new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String data = jsonObject.getString("data");
					String decoded = DESUtil.decode(data);
					JSONObject dataObject = new JSONObject(decoded);
					String pkId = dataObject.getString("pkId");
					selectGoodsByShopCarId(Integer.parseInt(pkId));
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

	/**
	 * Wraps the single cart row id in a list and sends a ReqGoods as JSON, so the server returns
	 * that row grouped by store.
	 */
	private void selectGoodsByShopCarId(int pkId) {
		List<Integer> pkIdList = new ArrayList<Integer>();
		pkIdList.add(pkId);
		ReqGoods reqGoods = new ReqGoods();
		reqGoods.setImei(DeviceUtil.getDeviceID(this));
		reqGoods.setPkIds(pkIdList);

		Hashtable<String, Object> reqJson = ParseRequest.getRequestByObj1("010034",
				new Gson().toJson(reqGoods));

		HttpUtil.request(this, reqJson, new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				ArrayList<StoreOrderEntity> resEntity = (ArrayList<StoreOrderEntity>) ParseResponse
						.getRespList(msg.obj.toString(),
								StoreOrderEntity.class);
				// Only the first store and its first item are checked. A saleActType other than 0
				// goes straight to order entry with the whole list and flag 1. A saleActType of 0
				// fetches the store's sale activity by its fkSaleActId first.
				if (resEntity.get(0).getShopCartGoodsList().get(0)
						.getActivity().getSaleActType() != 0) {
					Intent intent = new Intent(GraphicDetailsActivity.this,
							OrderEnterActivity.class);
					intent.putExtra("storeList", resEntity);
					intent.putExtra("flag", 1);
					GraphicDetailsActivity.this.startToActivity(intent);
				} else {
					List<String> pkIds = new ArrayList<String>();
					StoreOrderEntity entity = resEntity.get(0);
					pkIds.add(entity.getFkSaleActId());
					getSaleAtcDetail(pkIds, entity);
				}
			}

			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}

	/**
	 * Only the first returned activity is used. Its tiers are checked against the store entry's
	 * total price.
	 */
	public void getSaleAtcDetail(List<String> pkIds, final StoreOrderEntity entity) {

		ReqSaleAtcEntity reqSaleAtcEntity = new ReqSaleAtcEntity();
		reqSaleAtcEntity.setPkIds(pkIds);

		Hashtable<String, Object> reqJson = ParseRequest.getRequestByObj1("030008", new Gson()
				.toJson(reqSaleAtcEntity));
		HttpUtil.request(this, reqJson, new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				List<ResActivityEnitity> resActivityEnitityList = ParseResponse
						.getRespList(msg.obj.toString(),
								ResActivityEnitity.class);
				ResActivityEnitity.SaleActFavTermss mValue = checkSaleAtc(
						resActivityEnitityList.get(0), entity.getTotalPrice());
				// null means no tier threshold was reached, so the order opens at full price.
				if (mValue == null) {
					Intent intent = new Intent(GraphicDetailsActivity.this,
							OrderEnterActivity.class);
					ArrayList<StoreOrderEntity> orderEntityList = new ArrayList<StoreOrderEntity>();
					orderEntityList.add(entity);
					intent.putExtra("storeList", orderEntityList);
					intent.putExtra("flag", 1);
					GraphicDetailsActivity.this.startToActivity(intent);
				} else {
					// When actFavModeThree is not 1, only the discount from actFavModeOne is
					// applied. When it is 1, the tier's giveaways are also attached and
					// SelectFreebeeActivity opens through startActivity, without a flag extra.
					if (mValue.getActFavModeThree() != 1) {// 普通满减
						Intent intent = new Intent(GraphicDetailsActivity.this,
								OrderEnterActivity.class);
						ArrayList<StoreOrderEntity> orderEntityList = new ArrayList<StoreOrderEntity>();
						entity.setDiscountPrice(mValue.getActFavModeOne());
						orderEntityList.add(entity);
						intent.putExtra("storeList", orderEntityList);
						intent.putExtra("flag", 1);
						GraphicDetailsActivity.this.startToActivity(intent);
					} else {
						Intent intent = new Intent(GraphicDetailsActivity.this,
								SelectFreebeeActivity.class);// 满减送
						ArrayList<StoreOrderEntity> orderEntityList = new ArrayList<StoreOrderEntity>();
						orderEntityList.add(entity);
						entity.setDiscountPrice(mValue.getActFavModeOne());
						entity.setSaleActGiveaways(mValue
								.getSaleActGiveaways());
						intent.putExtra("storeList", orderEntityList);
						GraphicDetailsActivity.this.startActivity(intent);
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
	 * Sorts the tiers by threshold, high to low, and returns the first whose threshold the total
	 * reaches, so the richest reached tier wins. For example, with thresholds 50, 100 and 200 and
	 * a total of 150, the order is 200, 100, 50: 200 fails and 100 is returned. It returns null
	 * when the list is empty or the total is below every threshold.
	 */
	protected ResActivityEnitity.SaleActFavTermss checkSaleAtc(
			ResActivityEnitity resActivityEnitity, float totalPrice) {
		ResActivityEnitity.SaleActFavTermss mValue = null;

		Collections.sort(resActivityEnitity.getSaleActFavTermss(),
				new Comparator<ResActivityEnitity.SaleActFavTermss>() {
					@Override
					public int compare(ResActivityEnitity.SaleActFavTermss o1,
							ResActivityEnitity.SaleActFavTermss o2) {
						return Float.valueOf(o2.getActFavTerms()).compareTo(
								Float.valueOf(o1.getActFavTerms())); // 降序排列
					}
				});
		for (ResActivityEnitity.SaleActFavTermss temp : resActivityEnitity
				.getSaleActFavTermss()) {
			if (totalPrice >= temp.getActFavTerms()) {
				mValue = temp;
				break;
			}
		}
		return mValue;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The badge is refreshed on every resume, including the return from the cart, but only
		// when logged in.
		if (User.isLogin) {
			getShoppingCartAmount();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// LoadingWebView's own teardown runs before WebView.destroy. Setting the field to null
		// makes the null check skip any later teardown.
		if (webContent != null) {
			webContent.destroyWebView();
			webContent.destroy();
			webContent = null;
		}
	}

	/**
	 * The request body for selectGoodsByShopCarId, turned into JSON by Gson. Its constructor
	 * defaults imei to "" and pkIds to an empty list, so unset fields go out as "" and [] rather
	 * than being dropped as nulls.
	 */
	public class ReqGoods extends BaseEnitity {
		private static final long serialVersionUID = 1L;
		private String imei;
		private List<Integer> pkIds;

		public ReqGoods() {
			imei = "";
			pkIds = new ArrayList<Integer>();
		}

		public String getImei() {
			return imei;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		public List<Integer> getPkIds() {
			return pkIds;
		}

		public void setPkIds(List<Integer> pkIds) {
			this.pkIds = pkIds;
		}

	}

}
