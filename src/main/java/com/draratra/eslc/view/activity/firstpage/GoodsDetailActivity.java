/*
 * Shows one store item: a web page rendered in a WebView plus a native bottom bar for shop,
 * favourite, add-to-cart, buy-now and cart. On start, initData loads the page and requests the
 * item detail, and the parsed detail is kept in response to gate every purchase action. Both
 * purchase buttons open the same quantity window and record the chosen mode in isSale. The
 * window's confirm tap either adds the item to the cart, or adds it and then looks up the cart row
 * and any sale activity to pick the next screen. Every request goes through the static
 * ParseRequest builder, so each caller clears it before adding its own parameters.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
	private LoadingWebView webContent;
	private ImageView imvShop;
	private ImageView imvCollect;
	private TextView tvAddShoppingCart;
	private TextView tvSale;
	private RelativeLayout rlShoppingCart;
	private TextView tvCartAmount;
	private LinearLayout llBackground;

	/**
	 * Taken from the launching Intent and may be null; getGoodsDetail then falls back to the
	 * device ID, while the page URLs format the null as the text "null".
	 */
	private String imei;
	private String fkStoreId;
	private String fkGoodsId;
	private String storeName;
	private String storeLogo;
	/**
	 * Null until the detail request succeeds; the shop, add-to-cart and buy-now taps and the
	 * amount-window message all check it and show a toast instead of acting.
	 */
	private ResGoodsDetailEnitity02 response;
	
	/**
	 * Set by whichever button opened the quantity window (false for add-to-cart, true for buy-now)
	 * and read only when that window's confirm button arrives in onClick.
	 */
	private boolean isSale = false;// 是否选择立即购买
	/**
	 * Mirrors the server's favourite state: set from isCollect when the detail loads, then flipped
	 * locally after each successful collect request.
	 */
	private boolean isCollected = false;

	/**
	 * Filled in step with fragments on each cart tap, so titles.get(i) labels fragments.get(i) in
	 * the tab page.
	 */
	private ArrayList<String> titles = new ArrayList<String>(); // 标签页标题集合
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();// 标签页里内容集合
	
	/**
	 * Keeps store pages inside the WebView and sends every other link to the system.
	 */
	private WebViewClient webClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// A URL with no host, such as a relative or malformed one, parses to a null host and
			// so takes the external branch.
			if ("store.example".equals(Uri.parse(url).getHost())) {
				webView.loadUrl(url);
			} else {// 其他网站交给系统打开
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
			}
			// Returning true for both branches means the WebView never navigates on its own;
			// in-site links load only through the explicit loadUrl above.
			return true;
		}
	};

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		if (msg.what == Msg.UI_CODE_SHOW_LOADING) {
			loadDlg.show();
		} else if (msg.what == Msg.UI_CODE_DISMISS_LOADING) {
			loadDlg.dismiss();
		} else if (msg.what == Msg.UI_CODE_SHARE) {// 弹出分享框
			Bundle bundle = msg.getData();
			// Each missing key defaults to an empty string, so showShare never receives null from
			// this path.
			String name = bundle.getString("name", "");
			String desc = bundle.getString("desc", "");
			String logo = bundle.getString("logo", "");
			String url = bundle.getString("url", "");
			showShare(name, desc, logo, url);
		} else if (msg.what == Msg.UI_CODE_SHOW_MSG) {
			// msg.obj must be non-null here, or toString throws.
			ToastUtil.showToast(msg.obj.toString());
		} else if (msg.what == Msg.UI_CODE_SHOW_SELECT_GOODS_AMOUNT_WINDOW) {// 立即购买
			// The amount window reads the loaded detail, so it cannot open before getGoodsDetail
			// has succeeded.
			if (response == null) {
				ToastUtil.showToast("正在加载,请稍后再试");
			} else {
				// Opens the window in add-to-cart mode, so its confirm tap adds to the cart rather
				// than buying.
				isSale = false;
				SelectGoodsAmountWindow window  = new SelectGoodsAmountWindow(this,
						this, response, llBackground);
				window.showPopWindow(webContent);
			}
		} else if (msg.what == Msg.UI_CODE_GRAPHICDETAILS) {// 完成加载网页内容
			// Unlike the first page load in initData, this second page also receives the login
			// token.
			String url = String
					.format("http://store.example/statics/estore/v235/goods_detail_blank.html?imei=%s&fkStoreId=%s&fkGoodsId=%s&token=%s",
							imei, fkStoreId, fkGoodsId, User.token);
			
			webContent.loadUrl(url);
		}else if(msg.what == Msg.UI_CODE_SHOP_FIRST_PAGE_TO_GOODS_CLASS){
			// msg.obj must be an Intent already carrying the category extras; only its target
			// class is replaced here.
			Intent intent = (Intent) msg.obj ;
			intent.setClass(this, ShowGoodsCategoryActivity.class);
			this.startToActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass's onCreate, so any view lookups made while that
		// runs resolve against this layout.
		setContentView(R.layout.activity_firstpage_goods_detail);
		super.onCreate(savedInstanceState);
		setTopBarHeight();
		// Counts one analytics event per page creation, not per resume.
		MobclickAgent.onEvent(this, "Product1");// 商品详情页被浏览
	}

	/**
	 * 根据当前系统版本设置透明状态栏及分割线的显示
	 */
	@Override
	public void setTopBarHeight() {
		// 系统版本低于19（4.4）
		if (DeviceUtil.getSdkVersion() < Build.VERSION_CODES.KITKAT) {
			// Below KitKat the status bar cannot be translucent, so the splitter is GONE and takes
			// no space.
			View vSystemSplit = findViewById(R.id.vSystemSplit);
			if (vSystemSplit != null) {
				vSystemSplit.setVisibility(View.GONE);
			}

		} else {
			// 设置透明状态栏
			setTranslucentStatus(true);
			// Both bars get full transparency so the top bar's colour shows through.
			SystemBarTintUtil tintManager = new SystemBarTintUtil(this);
			tintManager.setNavigationBarAlpha(0.0f);
			tintManager.setStatusBarAlpha(0.0f);
			View vSystemSplit = findViewById(R.id.vSystemSplit);
			if (vSystemSplit != null) {
				// INVISIBLE rather than GONE keeps the splitter's height, reserving room under the
				// now transparent status bar.
				vSystemSplit.setVisibility(View.INVISIBLE);
			}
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
		imvShop.setOnClickListener(this);// 进入店铺首页
		imvCollect.setOnClickListener(this);// 收藏、取消收藏商品
		tvAddShoppingCart.setOnClickListener(this);// 加入购物车
		tvSale.setOnClickListener(this);// 立即购买
		rlShoppingCart.setOnClickListener(this);// 点击购物车
	}

	@Override
	protected void initData() {
		tvTitle.setText("商品详情");

		setBackGroundColor(R.id.rlGoodsDetailTopBar, R.color.com_blue);// 设置顶部横幅的背景色
		setBackGroundColor(R.id.rlShoppingCart, R.color.com_blue);// 设置购物车按钮的背景色
		setBackGroundColor(R.id.rlBack, R.color.com_blue);
		// The client is installed before the first loadUrl so the host check also covers links
		// opened from the first page.
		webContent.setWebViewClient(webClient);
		webContent.addProgressBar();// 进度条

		webViewScrollChangeListener();

		// The badge starts hidden; onResume shows it once a logged-in cart count above zero
		// arrives.
		tvCartAmount.setVisibility(View.GONE);
		
		// 添加JS代码调用接口
		JsObj jsObj = new JsObj(this);
		// JavaScript and the myjs bridge must be in place before loadUrl, because a WebView
		// exposes an added interface only to pages loaded after it is added.
		webContent.getSettings().setJavaScriptEnabled(true);
		webContent.addJavascriptInterface(jsObj, "myjs");

		// 解析Intent传递过来的数据
		imei = getIntent().getStringExtra("imei");
		fkStoreId = getIntent().getStringExtra("fkStoreId");
		fkGoodsId = getIntent().getStringExtra("fkGoodsId");
		storeName = getIntent().getStringExtra("storeName");
		storeLogo = getIntent().getStringExtra("storeLogo");

		// 拼接网页地址，加载网页
		String url = String
				.format("http://store.example/statics/estore/v235/goods_detail.html?imei=%s&fkStoreId=%s&fkGoodsId=%s",
						imei, fkStoreId, fkGoodsId, User.token);
		// The format has three placeholders, so only imei, fkStoreId and fkGoodsId appear in this
		// URL.
		webContent.loadUrl(url);

		// 获取商品详情
		getGoodsDetail();
	}
	private void webViewScrollChangeListener(){
		webContent.setOnCustomScrollChangeListener(new LoadingWebView.ScrollInterface() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
			}
		});
	}
	private void setBackGroundColor(int resId, int colorId) {
		// getColor resolves the colour resource; passing the raw resource id to setBackgroundColor
		// would paint a wrong colour.
		findViewById(resId).setBackgroundColor(getResources().getColor(colorId));
	}

	private void setBackGroundRes(int resId, int drawableId) {
		findViewById(resId).setBackgroundResource(drawableId);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	// 弹出分享框
	// name:分享框标题;desc:分享的描述;logo:分享的图标;url:分享的地址
	public void showShare(String name, String desc, String logo, String url) {
		// The SDK is initialised on every share before OnekeyShare is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle(name);
		// 标题链接
		oks.setTitleUrl(url);
		// 分享文本
		oks.setText(desc);
		// 图片的本地路径
		oks.setImagePath("");
		// 图片的网络路径
		oks.setImageUrl(logo);
		// 分享链接
		oks.setUrl(url);

		// 对这条分享的评论
		oks.setComment("评论");
		// 分享此内容的网站名称
		oks.setSite(this.getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl(url);

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		// Everything below runs inside one try block; any exception is printed and the tap is
		// dropped.
		super.onClick(v);
		try {
			if (v == imvShop) {/* 点击店铺，进入店铺首页 */
				if (response == null) {
					ToastUtil.showToast("获取数据为空,请重试");
				} else {
					Intent intent = new Intent(this, ShopFirstPageActivity.class);
					intent.putExtra("storeId", response.getFkStoreId());
					startToActivity(intent);
				}
			} else if (v == imvCollect) {// 点击收藏或者取消收藏
				if (isCollected) {
					MobclickAgent.onEvent(this, "Product7");// 取消收藏商品
					// While collected the request sends "1", otherwise "0"; the icon changes only
					// once the server accepts the request.
					collectGoods("1");
				} else {
					collectGoods("0");// 收藏商品
					MobclickAgent.onEvent(this, "Product6");// 商品添加收藏
				}
			} else if (v == tvAddShoppingCart) {// 点击加入购物车
				if (response == null) {
					ToastUtil.showToast("获取数据为空,请重试");
				} else {
					isSale = false;
					SelectGoodsAmountWindow window  = new SelectGoodsAmountWindow(this,
							this, response, llBackground);
					window.showPopWindow(webContent);
				}
			} else if (v == tvSale) {// 点击立即购买
				if (response == null) {
					ToastUtil.showToast("获取数据为空,请重试");
				} else {
					isSale = true;
					SelectGoodsAmountWindow window  = new SelectGoodsAmountWindow(this,
							this, response, llBackground);
					window.showPopWindow(webContent);
				}

			} else if (v.getId() == R.id.tvEnter) {
				// 选择完数量之后，点击确认按钮
				ReqAddShoppingCartEnitity request = (ReqAddShoppingCartEnitity) v
						.getTag();

				if (isSale) {// 如果是立即购买，跳转至订单确认界面，否则加入购物车
					// Only buy-now needs a login; a logged-out user is sent to the login screen
					// and the chosen quantity is not kept.
					if (User.isLogin) {
						buyAtOnce(request);

					} else {
						startToActivity(LoginActivity.class);
					}
				} else {
					// 直接加入购物车
					addShoppingCart(request);// 添加购物车
				}
			} else if (v.getId() == R.id.rlShoppingCart) {// 查看购物车
				// 选择"我的订单"传递数据，将Fragment添加到队列中
				fragments.clear();
				fragments.add(new ShoppingCarFragment());
				// The argument values 2 to 5 line up by position with the four order titles below,
				// for example MyOrderFragment(3) with the third title.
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

				// The fragments go through a static setter, not the Intent; only titles and the
				// starting index travel as extras.
				TabPageActivity.setFragments(fragments);
				// 进入标签页界面，默认显示购物车
				Intent intent = new Intent(this, TabPageActivity.class);
				intent.putExtra("pageTitle", "我的订单");
				intent.putStringArrayListExtra("titles", titles);
				// Index 0 opens the cart tab, the first fragment added.
				intent.putExtra("curIndex", 0);
				startToActivity(intent);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//更新商品数量角标
	private void getShoppingCartAmount() {
		// This badge refresh runs with HttpUtil's loading flag turned off.
		HttpUtil.setShowLoading(false);
		ParseRequest.clear();
		ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(this));
		HttpUtil.request(
				this,
				ParseRequest.getRequestByOne("010025", "imei",
						DeviceUtil.getDeviceID(this)), new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						String countStr = ParseResponse.getRespString(
								msg.obj.toString(), "shopCartNum");
						int count = 0;
						try {
							// A missing or non-numeric count stays 0 and hides the badge; "3"
							// shows the badge reading 3.
							count = Integer.valueOf(countStr);
						} catch (Exception ignore) {
						}
						if (count > 0) {
							tvCartAmount.setVisibility(View.VISIBLE);
							tvCartAmount.setText(count + "");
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
		// Clearing first removes parameters left in the shared builder by an earlier request.
		ParseRequest.clear();
		ParseRequest.addHashtable("fkGoodsId", fkGoodsId);
		ParseRequest.addHashtable("fkStoreId", fkStoreId);
		// Uses the launch imei when given, otherwise this device's ID.
		if (imei == null) {
			ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(this));
		} else {
			ParseRequest.addHashtable("imei", imei);
		}

		HttpUtil.request(this,
				ParseRequest.getRequestByHashtable("010003"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						try {
							// The payload sits encrypted under "data"; it is decoded with DESUtil
							// and the item is read from its "row" object.
							String result = new JSONObject(msg.obj.toString())
									.getString("data");
							String decoded = DESUtil.decode(result);
							result = new JSONObject(decoded).getString("row");

							Gson gson = new Gson();
							GoodsDetailActivity.this.response = gson.fromJson(result,ResGoodsDetailEnitity02.class);

							// An isCollect of "0" means the item is already a favourite; any other
							// value shows the empty icon.
							if (GoodsDetailActivity.this.response.getIsCollect()
									.equals("0")) {// 已收藏
								isCollected = true;
								imvCollect
										.setImageResource(R.drawable.com_ic_collect_success);
							} else {// 未收藏
								isCollected = false;
								imvCollect
										.setImageResource(R.drawable.com_ic_collect);

							}

							// Any goods status other than 0 disables both purchase buttons; they
							// are never re-enabled on this screen.
							if (GoodsDetailActivity.this.response
									.getGoodsStatus() != 0) {
								tvAddShoppingCart.setEnabled(false);
								tvSale.setEnabled(false);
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

		HttpUtil.request(this,
				ParseRequest.getRequestByHashtable("010010"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						// The state is toggled locally on success rather than re-read from the
						// server, so it relies on isCollected having matched the server before the
						// tap.
						isCollected = !isCollected;
						if (isCollected) {
							imvCollect
									.setImageResource(R.drawable.com_ic_collect_success);
						} else {
							imvCollect
									.setImageResource(R.drawable.com_ic_collect);
						}
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});
	}

	// 加入购物车
	private void addShoppingCart(ReqAddShoppingCartEnitity request) {
		ParseRequest.clear();
		ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(this));
		ParseRequest.addHashtable("fkStoreId", request.getStoreId());
		ParseRequest.addHashtable("fkGoodsId", request.getGoodsId());
		ParseRequest.addHashtable("fkSpecgdsId", request.getSpecId());// 商品规格号
		ParseRequest.addHashtable("specgdsNum", request.getQuantity());// 数量

		HttpUtil.request(this, ParseRequest.getRequestByHashtable("010005"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						ToastUtil.showToast("添加购物车成功");
						// The badge is refreshed only after the server accepts the item.
						getShoppingCartAmount();
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});
	}

	// 立即购买
	private void buyAtOnce(ReqAddShoppingCartEnitity request) {
		ParseRequest.clear();
		ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(this));
		ParseRequest.addHashtable("fkStoreId", request.getStoreId());
		ParseRequest.addHashtable("fkGoodsId", request.getGoodsId());
		ParseRequest.addHashtable("fkSpecgdsId", request.getSpecId());// 商品规格号
		ParseRequest.addHashtable("specgdsNum", request.getQuantity());// 数量

		// Buy-now first adds the chosen quantity to the cart through the same endpoint as
		// addShoppingCart, then continues from the new cart row.
		HttpUtil.request(this, ParseRequest.getRequestByHashtable("010005"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						String result;
						try {
							result = new JSONObject(msg.obj.toString())
									.getString("data");
							// The decoded payload's "pkId" is the new cart row id, parsed to an
							// int for the next lookup.
							result = new JSONObject(DESUtil.decode(result))
									.getString("pkId");
							selectGoodsByShopCarId(Integer.parseInt(result));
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

	// 根据购物车ID查询商品信息
	private void selectGoodsByShopCarId(int pkId) {
		// The lookup endpoint takes a list of cart ids; here it holds exactly one.
		List<Integer> pkIdList = new ArrayList<Integer>();
		pkIdList.add(pkId);

		ReqGoods reqGoods = new ReqGoods();
		reqGoods.setImei(DeviceUtil.getDeviceID(this));
		reqGoods.setPkIds(pkIdList);

		HttpUtil.request(
				this,
				ParseRequest.getRequestByObj1("010034",
						new Gson().toJson(reqGoods)), new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						// Only the first store and its first cart item are examined, which matches
						// the single id sent.
						ArrayList<StoreOrderEntity> storeList = (ArrayList<StoreOrderEntity>) ParseResponse.getRespList(msg.obj.toString(), StoreOrderEntity.class);
						// 活动类型不为0时直接进入订单确认界面，否则先查询活动详情
						if (storeList.get(0).getShopCartGoodsList().get(0)
								.getActivity().getSaleActType() != 0) {
							Intent intent = new Intent(GoodsDetailActivity.this,OrderEnterActivity.class);
							intent.putExtra("storeList", storeList);
							// flag 1 is passed to the order confirmation screen on each path that
							// opens it from here.
							intent.putExtra("flag",1);
							startToActivity(intent);
						} else {
							 List<String> pkIds = new ArrayList<String>();
							 StoreOrderEntity item = storeList.get(0);
							 // The store's sale activity id becomes the only entry in the activity
							 // lookup list.
							 pkIds.add(item.getFkSaleActId());
							 getSaleAtcDetail(pkIds, item);
						}
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}

				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart count is refreshed on every return to this screen, but only for a logged-in
		// user.
		if (User.isLogin) {
			getShoppingCartAmount();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check and reset keep the view from being destroyed twice.
		if (webContent != null) {
			webContent.destroyWebView();
			webContent.destroy();
			webContent = null;
		}
	}

	public void selectAct() {
	}
	// 获取订单活动的详细信息
	public void getSaleAtcDetail(List<String> pkIds,final StoreOrderEntity item) {
		 ReqSaleAtcEntity request = new ReqSaleAtcEntity();
		 request.setPkIds(pkIds);
		 // The response list's first activity is matched against the store's total price to choose
		 // where checkout goes.
		 HttpUtil.request(this,
					ParseRequest.getRequestByObj1("030008", new Gson()
							.toJson(request)), new HttpUtil.HttpResultListener() {

						@Override
						public void success(Message msg) {
							List<ResActivityEnitity> activitys = ParseResponse.getRespList(
									msg.obj.toString(), ResActivityEnitity.class);
							ResActivityEnitity.SaleActFavTermss saleActFavTermss = checkSaleAtc(activitys.get(0),item.getTotalPrice());
							// With no reachable tier the store goes to checkout unchanged.
							if(saleActFavTermss == null){
								// 直接进入订单确认界面
								Intent intent = new Intent(GoodsDetailActivity.this,
										OrderEnterActivity.class);
								ArrayList<StoreOrderEntity> storeList = new ArrayList<StoreOrderEntity>();
								storeList.add(item);
								intent.putExtra("storeList", storeList);
								intent.putExtra("flag",
										1);
								startToActivity(intent);
							}else{
								// Any mode other than 1 is treated as a price discount;
								// ActFavModeOne is written into the store's discount price before
								// checkout.
								if(saleActFavTermss.getActFavModeThree() != 1){//优惠价格
									// 直接进入订单确认界面
									Intent intent = new Intent(GoodsDetailActivity.this,
											OrderEnterActivity.class);
									ArrayList<StoreOrderEntity> storeList = new ArrayList<StoreOrderEntity>();
									item.setDiscountPrice(saleActFavTermss.getActFavModeOne());
									storeList.add(item);
									intent.putExtra("storeList", storeList);
									intent.putExtra("flag",
											1);
									startToActivity(intent);
								}else{//满额赠品
									// Mode 1 is the giveaway tier: discount and gifts are copied
									// onto the store and the user first picks gifts; this path
									// uses startActivity and sends no flag extra.
									Intent intent = new Intent(GoodsDetailActivity.this,SelectFreebeeActivity.class);
									ArrayList<StoreOrderEntity> storeList = new ArrayList<StoreOrderEntity>();
									storeList.add(item);
									item.setDiscountPrice(saleActFavTermss.getActFavModeOne());//优惠金额
									item.setSaleActGiveaways(saleActFavTermss.getSaleActGiveaways());//赠品
									intent.putExtra("storeList", storeList);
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

	// 按满额条件从高到低排序，返回总价满足的最高一档优惠
	protected ResActivityEnitity.SaleActFavTermss checkSaleAtc(ResActivityEnitity activity,float totalPrice){
		ResActivityEnitity.SaleActFavTermss result = null;
		
		Collections.sort(activity.getSaleActFavTermss(),
				new Comparator<ResActivityEnitity.SaleActFavTermss>() {
					@Override
					public int compare(ResActivityEnitity.SaleActFavTermss arg0, ResActivityEnitity.SaleActFavTermss arg1) {
						// Comparing arg1 to arg0 reverses the natural order, which gives the
						// descending sort.
						return Float.valueOf(arg1.getActFavTerms()).compareTo(
								Float.valueOf(arg0.getActFavTerms()));
					}
				});
		
		for(ResActivityEnitity.SaleActFavTermss item : activity.getSaleActFavTermss()){
			if(totalPrice>=item.getActFavTerms()){
				result = item;
				// Stopping at the first match keeps the highest tier, since later entries have
				// lower thresholds.
				break;
			}
		}
		return result;
	}
	
	/**
	 * Request body for the cart lookup, serialised with Gson; it is an inner class, so each
	 * instance is tied to this activity.
	 */
	public class ReqGoods extends BaseEnitity {
		private static final long serialVersionUID = 1L;
		/**
		 * Both fields start non-null, so an unset field serialises as an empty string or an empty
		 * list.
		 */
		private String imei = "";
		private List<Integer> pkIds = new ArrayList<Integer>();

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
