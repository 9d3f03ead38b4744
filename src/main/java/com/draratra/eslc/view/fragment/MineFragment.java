/*
 * Shows the user's own profile screen. initView binds the views, initListener sends their clicks
 * to onClick, and initData hides the title bar's split line and back button. On each onResume, and
 * on each UI_CODE_GET_MYINFO message, getMyInfo posts the device ID to the server. If the reply
 * says the session is not logged in, it resets the shared User fields to a guest, then lets
 * setInfo fill in the name, balance, counters, badges and the host's code image. Taps open detail
 * activities or a tab page of order fragments, and a RESULT_OK return from settings sends the host
 * MainActivity back to its first page.
 */
package com.draratra.eslc.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.WriterException;
import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResMyInfoEnitity02;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.eslc.view.activity.mine.AttentionShopActivity;
import com.draratra.eslc.view.activity.mine.BrowseRecordListActivity;
import com.draratra.eslc.view.activity.mine.CollectGoodsActivity;
import com.draratra.eslc.view.activity.mine.MyInforActivity;
import com.draratra.eslc.view.activity.mine.MyWalletActivity;
import com.draratra.eslc.view.activity.mine.SettingActivity;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.scode.EncodingHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *   “我的”
 */
@SuppressLint("InflateParams")
public class MineFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Root layout inflated in onCreateView; initView finds every child view through it.
	 */
	private View view; 

	
	
	
	private View splitline;
	private ImageView imvHeadImage;//头像和二维码（需要下载）
	/**
	 * Tapping this image shows an overlay owned by MainActivity; nothing inside this fragment
	 * changes.
	 */
	private ImageView imvCode;
	
	//其他界面跳转的textview
	private TextView tvName;//名字
	
	private TextView accountBalance;//账户余额
	private TextView tvAttentionShop;//关注的店铺
	private TextView tvCollectGoods;//收藏的商品
	private TextView tvBrowseRecord;//浏览记录
	
	private TextView tvShopCar;//购物车
	private TextView tvUnPay;//待付款
	private TextView tvPay;//已付款
	private TextView tvUnReceive;//待收货
	private TextView tvReceive;//已收货
	
	//角标红点
	private TextView shopCarGoods;//购物车货物的小红点
	/**
	 * Like the other badges, setInfo shows this one with its count only when the count is above
	 * zero, and sets it to GONE otherwise.
	 */
	private TextView unPaymentOrders;//未付款订单的红点
	private TextView unSendingOrders;//已付款订单的红点
	private TextView unReceivingOrders;//待收货订单的红点
	//钱包和设置
	private RelativeLayout walletLayout;
	private RelativeLayout settingLayout;
	/**
	 * Holds the latest info reply. It starts empty, is replaced as a whole on each success, and is
	 * then also stored as User.response.
	 */
	private ResMyInfoEnitity02 response = new ResMyInfoEnitity02();
	/**
	 * Reused on every toTabActivity call. Together with fragments it is cleared and refilled, so
	 * titles and pages keep the same five positions, from cart at index 0 to received at index 4.
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// container; the class suppresses the lint warning for this.
		view = inflater.inflate(R.layout.fragment_mine, null);
		super.onCreateView(view);
		return view;
	}
	
	@Override
	protected void initView() {
		splitline = view.findViewById(R.id.ictb_splitline);
		imvHeadImage = (ImageView) view.findViewById(R.id.imvHeadImage);
		imvCode = (ImageView) view.findViewById(R.id.imvCode);
		tvName = (TextView) view.findViewById(R.id.tvName);//用户名称
		accountBalance= (TextView) view.findViewById(R.id.tvMoney);//用户余额的金额显示
		
		tvAttentionShop = (TextView) view.findViewById(R.id.llh2_tvAttentionShop);//关注的店铺
		tvCollectGoods = (TextView) view.findViewById(R.id.llh2_tvCollectGoods);//收藏的商品
		tvBrowseRecord = (TextView) view.findViewById(R.id.llh2_browseRecord);//浏览记录
		
		tvShopCar = (TextView) view.findViewById(R.id.llh2_shopCar);//购物车
		tvUnPay = (TextView) view.findViewById(R.id.llh2_unPay);//待付款
		tvPay = (TextView) view.findViewById(R.id.llh2_pay);//已付款
		tvUnReceive = (TextView) view.findViewById(R.id.llh2_unReceive);//待收货
		tvReceive = (TextView) view.findViewById(R.id.llh2_receive);//已收货
		//下面是角标
		shopCarGoods = (TextView) view.findViewById(R.id.tvShopCarRedPoint);//购物车小红点(角标)
		unPaymentOrders = (TextView) view.findViewById(R.id.tvUnPayRedPoint);//待付款小红点
		unSendingOrders = (TextView) view.findViewById(R.id.tvPayRedPoint);//已付款小红点
		unReceivingOrders = (TextView) view.findViewById(R.id.tvUnReceiveRedPoint);//待收货小红点
		
		walletLayout = (RelativeLayout) view.findViewById(R.id.llh2_walletLayout);//钱包的布局View
		settingLayout= (RelativeLayout) view.findViewById(R.id.llh2_settingLayout);//设置的布局View
	}
    //初始化监听器
	@Override
	protected void initListener() {
		imvHeadImage.setOnClickListener(this);//头像
		imvCode.setOnClickListener(this);//二维码
		
		tvAttentionShop.setOnClickListener(this);//关注的店铺
		tvCollectGoods.setOnClickListener(this);//收藏的商品
		tvBrowseRecord.setOnClickListener(this);//浏览记录
		
		tvShopCar.setOnClickListener(this);//购物车
		tvUnPay.setOnClickListener(this);//待付款
		tvPay.setOnClickListener(this);//已付款
		tvUnReceive.setOnClickListener(this);//未收货
		tvReceive.setOnClickListener(this);//已收货
		walletLayout.setOnClickListener(this);//钱包
		settingLayout.setOnClickListener(this);//设置
	}
	@Override
	protected void initData() {
		splitline.setVisibility(View.GONE);
		imvBack.setVisibility(View.GONE);
	}
 /**
  *   获取信息
  */
	private void getMyInfo() {
		// Hides the loading indicator for this background refresh; the success and fail handlers
		// turn it back on at their end.
		HttpUtil.setShowLoading(false);
		// ParseRequest keeps its parameters in static state, so clearing first keeps fields from
		// an earlier request out of this one.
		ParseRequest.clear();
		ParseRequest.addHashtable("imei", DeviceUtil.getDeviceID(getActivity()));
		HttpUtil.setShowLoading(false);
		HttpUtil.request(getActivity(), ParseRequest.getRequestByHashtable("020005"),
				new HttpUtil.HttpResultListener() {
					@Override
					public void success(Message msg) {
						// The fragment may have been detached while the request was in flight.
						// Without an activity, neither the views nor the MainActivity cast below
						// can be used.
						if (getActivity() == null) {
							return;
						}
						response = ParseResponse.getRespObj(
								msg.obj.toString(), ResMyInfoEnitity02.class);
						// A value of 0 means the server sees no logged-in session. The shared User
						// state is reset to a guest with empty credentials, and the push alias is
						// set to empty.
						if (response.getIsLogin() == 0) {
							User.isLogin = false;
							User.username = "游客";
							User.password = "";
							User.mobile = "";
							User.avatar = "";
							User.imei = "";
							User.userId = "";
							User.token = "";
							User.wechatId="";
							JPushInterface.setAliasAndTags(getActivity(), "", null,null);
						}
						// The wallet entry is hidden only for a logged-in user with loginType 1;
						// guests and every other login type see it.
						if(User.isLogin && User.loginType ==1) {
						
							walletLayout.setVisibility(View.GONE);
						}else {
						
							walletLayout.setVisibility(View.VISIBLE);
						}
						// setInfo reads the response field, so it must run after the assignment
						// above.
						setInfo();
						// Stored on User before the host's setRedPoint is called and the refresh
						// broadcast is sent.
						User.response = response;
						((MainActivity)getActivity()).setRedPoint();
						getActivity().sendBroadcast(new Intent("receive_code_refresh_firstpage"));
						HttpUtil.setShowLoading(true);
					}
					@Override
					public void fail(Message msg) {
						// The server's error text is shown as is; labels and badges keep the
						// values from the last successful reply.
						ToastUtil.showToast(msg.obj.toString());
						HttpUtil.setShowLoading(true);
					}
				});
	}

	/**
	 * Copies the current response into the views. It is called from getMyInfo's success path and
	 * rebuilds the host's code image each time.
	 */
	private void setInfo() {

		this.tvName.setText(response.getUserName());
		// The default drawable is set ahead of the load so that it applies to this avatar request.
		ImageUtil.setDefaultImage(R.drawable.com_ic_no_head);
		ImageUtil.loadNetImage(response.getAvatar(), imvHeadImage);
		// Formatted to two decimals, so an amount of 12.5 reads ￥12.50 and 3 reads ￥3.00.
		this.accountBalance.setText(String.format("账户余额:￥%.2f", Float.valueOf(response.getMemberAmount())));
		// A newline separates count and caption, so each tile shows its number above its label,
		// e.g. 3 on the first line and 关注的店铺 on the second.
		this.tvAttentionShop.setText(response.getStorefavorites()+"\n"+"关注的店铺");
		this.tvBrowseRecord.setText(response.getGoodsBrowses()+"\n"+"浏览记录");
		this.tvCollectGoods.setText(response.getGoodsfavorites()+"\n"+"收藏的商品");
		// A cart count of 7 shows the badge with the text "7"; zero or a negative count hides it.
		if(response.getShopCart() > 0){
			this.shopCarGoods.setVisibility(View.VISIBLE);
			this.shopCarGoods.setText(response.getShopCart()+"");
		}else{
			this.shopCarGoods.setVisibility(View.GONE);
		}
		if(response.getPaymentOrders() > 0){
			this.unPaymentOrders.setVisibility(View.VISIBLE);
			this.unPaymentOrders.setText(response.getPaymentOrders()+"");
		}else{
			this.unPaymentOrders.setVisibility(View.GONE);
		}
		if(response.getSendingOrders() > 0){
			this.unSendingOrders.setVisibility(View.VISIBLE);
			this.unSendingOrders.setText(response.getSendingOrders()+"");
		}else{
			this.unSendingOrders.setVisibility(View.GONE);
		}
		if(response.getReceivingOrders() > 0){
			this.unReceivingOrders.setVisibility(View.VISIBLE);
			this.unReceivingOrders.setText(response.getReceivingOrders()+"");
		}else{
			this.unReceivingOrders.setVisibility(View.GONE);
		}

		//设置二维码
		ImageView imvMyShopCode = ((MainActivity) getActivity()).getImvCode();
		try {
			// The launcher icon is decoded and passed as the logo drawn into the generated code.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			String url = "http://app.storefront.example/vs_gateway.json";
			Bitmap bit = null;
			if (url.contains("storefront")) {
				// The code is sized at the screen width minus 180, so a width of 1080 gives 900.
				bit = EncodingHandler.createLogoCode("http://app.storefront.example/dl-eslc-tengxun.html",
						bitmap, ScreenUtil.getScreenWidth() - 180);
			}else if(url.contains("203.0.113.172")){
				bit = EncodingHandler.createLogoCode("http://203.0.113.172:5050/down-eslc.html",
						bitmap, ScreenUtil.getScreenWidth() - 180);
			}else if(url.contains("10.10.0.205")){
				bit = EncodingHandler.createLogoCode("http://10.10.0.205/esl-web/down-eslc.html",
						bitmap, ScreenUtil.getScreenWidth() - 180);
			}
			// When bit is still null, setImageBitmap clears the host's image.
			imvMyShopCode.setImageBitmap(bit);
		} catch (WriterException e) {
			// If encoding fails, the stack trace is printed and the host's image keeps whatever it
			// showed before.
			e.printStackTrace();
		}
	}
	/**
	 *     处理UI活动
	 */
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// Lets other code post a message to force a profile reload without waiting for onResume.
		case Msg.UI_CODE_GET_MYINFO:
			getMyInfo();
		
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Shows the avatar cached on User right away; getMyInfo then replaces it once the reply
		// arrives.
		ImageUtil.setDefaultImage(R.drawable.com_ic_no_head);
		ImageUtil.loadNetImage(User.avatar, imvHeadImage);
		getMyInfo();
	
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imvCode://分享的二维码
			 MainActivity parent = (MainActivity) getActivity();
			 parent.getRlDistrivutionCode().setVisibility(View.VISIBLE);
			break;
		case R.id.imvHeadImage://头像被点击了
			// Guests are sent to LoginActivity; logged-in users go to MyInforActivity.
			if (!User.isLogin) {// 未登录
				
				startToActivity(LoginActivity.class);
			
			} else {// 已登录
				startToActivity(MyInforActivity.class);
			}
			break;
		// Each of the three list tiles logs its own analytics event (Mine1 to Mine3) before
		// opening, whatever the login state.
		case R.id.llh2_tvAttentionShop:
            //跳转到关注店铺页面
			MobclickAgent.onEvent(getActivity(), "Mine1"); 
			startToActivity(AttentionShopActivity.class);
		
			break;
		case R.id.llh2_tvCollectGoods:
            //收藏的商品页面
			MobclickAgent.onEvent(getActivity(), "Mine2"); 
			startToActivity(CollectGoodsActivity.class);
			
			break;
		case R.id.llh2_browseRecord:
            //浏览记录
			MobclickAgent.onEvent(getActivity(), "Mine3");
			startToActivity(BrowseRecordListActivity.class);
			
			break;
		// All five order tiles open the same tab page; the argument selects the starting tab, in
		// the order toTabActivity builds them.
		case R.id.llh2_shopCar://购物车
			
			toTabActivity(0);
			
   			break;
		case R.id.llh2_unPay://待付款
			
			toTabActivity(1);
	
			break;
		case R.id.llh2_pay://已付款
			toTabActivity(2);
		
			break;
		case R.id.llh2_unReceive://待收货
		    toTabActivity(3);
			
			break;
		case R.id.llh2_receive://已收货
			toTabActivity(4);
		
			break;
		// Guests go to login instead, and the Mine4 event is logged only for logged-in users.
		case R.id.llh2_walletLayout://钱包
			//跳转到个人钱包页面
			if(User.isLogin){
				MobclickAgent.onEvent(getActivity(), "Mine4"); 
				startToActivity(MyWalletActivity.class);
				
			}else
			{
				startToActivity(LoginActivity.class);
			}
			break;
		// Started for a result so that onActivityResult can react when settings returns RESULT_OK.
		case R.id.llh2_settingLayout://设置
			//跳转到个人设置的页面
			startToActivityForResult(SettingActivity.class, Msg.REQUEST_CODE_SETTING);
			
			break;
		default:
			break;
		}
	}
	/**
	 * Builds five new fragments and five titles in matching order, so index 3, for example, opens
	 * MyOrderFragment(4) under 待收货. The fragments go to TabPageActivity through a static setter
	 * before the activity starts, while titles, page title and start index travel as intent
	 * extras.
	 */
	private void toTabActivity(int index) {
		// Cleared first because both lists are fields reused across taps; otherwise each tap would
		// add another five entries.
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
		Intent intent = new Intent(getActivity(), TabPageActivity.class);
		intent.putExtra("pageTitle", "我的订单");
		intent.putStringArrayListExtra("titles", titles);
		intent.putExtra("curIndex", index);
		startToActivity(intent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Msg.REQUEST_CODE_SETTING: // 设置页返回
			// Only RESULT_OK resets the shown name and switches the host to its first page; any
			// other result leaves the screen unchanged.
			if (resultCode == Activity.RESULT_OK) {
				tvName.setText("e云店");
				((MainActivity) getActivity()).selectFirstPage();
			}
			break;
		default:
			break;
		}
	}
	
}
