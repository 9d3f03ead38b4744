/*
 * Hosts the app's main screen: a ViewPager of three fragments (messages at index 0, home at 1,
 * mine at 2) switched by three bottom TabItems. initData sizes the home tab's scan icon and
 * schedules the start picture to hide after 3 seconds. It then builds the pages and registers two
 * broadcast receivers. When that delayed message arrives, it tries an auto-login from cached
 * credentials and fetches version info. Tab clicks, page swipes and the page-change broadcast all
 * end in selectPage or setCurrentItem, which restyle the tab icons using lastPage. Login state and
 * counts are shared through static User fields, and two back presses within two seconds broadcast
 * closeActivity and finish the screen.
 */
package com.draratra.eslc.view.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.AppUpdateHelper;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.bean.VersionBean;
import com.draratra.eslc.model.enitity.request.ReqLoginEnitity;
import com.draratra.eslc.model.enitity.response.ResLoginEnitity;
import com.draratra.eslc.view.activity.base.BaseFragmentActivity;
import com.draratra.eslc.view.adapter.TabPageAdapter;
import com.draratra.eslc.view.fragment.FirstPageFragment;
import com.draratra.eslc.view.fragment.MineFragment;
import com.draratra.eslc.view.fragment.MsgFragment;
import com.draratra.eslc.view.widget.TabItem;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.SharePreferenceUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * @todo 主页
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ViewPager pViewPager;
	// 首页、消息、我
	private TabItem taiFirstPage, taiMsg, taiMine;
	private FirstPageFragment firstPage;
	private MineFragment mine;
	private MsgFragment msg;
	private TabPageAdapter mMainPageAdapter;
	private RelativeLayout rlDistrivutionCode;
	private RelativeLayout.LayoutParams homeIconLayoutParam;
	// 上一个选中的底部导航
	private int lastPage = 0;
	// 上次按返回键的时间
	private long exitTime = 0;
	/**
	 * True while the home tab is selected; in that state a tap on the home tab opens the scan
	 * dialog instead of switching pages.
	 */
	private boolean isSelectHomePage = true;
	/**
	 * Set once the mine tab is tapped and not cleared anywhere in this class; after that,
	 * setRedPoint hides the mine badge instead of showing the order count.
	 */
	private boolean isMineClick = false;
	private ImageView imvCode;

	
	private RelativeLayout rlGuide;
	private ImageView imvGuide;
	private boolean isFirstShop;
	private boolean isFirst;
	private Button btnKonw;
	
	/**
	 * Preference key of the guide currently shown, set by showGuide and written as false when the
	 * guide's button is pressed.
	 */
	private String saveName;
	
	public TextView tvPosition;  //顶部定位
    public ImageView imvPosition; //刷新定位按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_home);
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		pViewPager = (ViewPager) findViewById(R.id.pViewPager);
		taiFirstPage = (TabItem) findViewById(R.id.taiFirstPage);
		taiMsg = (TabItem) findViewById(R.id.taiMsg);
		taiMine = (TabItem) findViewById(R.id.taiMine);
		rlDistrivutionCode = (RelativeLayout) findViewById(R.id.rlDistrivutionCode);
 		homeIconLayoutParam = (RelativeLayout.LayoutParams) taiFirstPage.getIcon().getLayoutParams();
 		btnKonw=(Button)findViewById(R.id.btnKonw);
 		rlGuide=(RelativeLayout)findViewById(R.id.rlGuide);
 		imvGuide=(ImageView)findViewById(R.id.imvGuide);
 	}

	/**
	 * 初始化监听事件
	 */
	@Override
	protected void initListener() {
		pViewPager.setOnPageChangeListener(pageChangeListener);
		taiFirstPage.setOnClickListener(this);
		taiMsg.setOnClickListener(this);
		taiMine.setOnClickListener(this);
		rlDistrivutionCode.setOnClickListener(this);
		btnKonw.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
 		// Home starts selected, so its scan icon is shown instead of the regular icon.
 		setTabItem(false,true);
		isReceiveCloseMsg = false;
		// The start picture stays up for 3000 ms; auto-login and the version check run only when
		// this message reaches handleUiMessage.
		sendEmptyUiMessageDelayed(Msg.UI_CODE_CLOSE_START_PICTURE, 3000);
		//1.初始化fragment
		setFragments();
		// 2.注册广播
		addReceiver();
		
		// 获取元素宽高
		getWidthHeight();
	}

	/**
	 * Sizes the home tab's scan icon to 35 dp, centred vertically, and toggles which of the two
	 * home icons shows: (false, true) while home is selected, (true, false) when another tab is.
	 */
	private void setTabItem(boolean realVisible,boolean scalVisible) {
		// 设置首页图标
		RelativeLayout.LayoutParams scanLayoutParam = (RelativeLayout.LayoutParams) taiFirstPage.getScalIcon().getLayoutParams();
		if (scanLayoutParam != null) {
			scanLayoutParam.width = ScreenUtil.dip2px(35);
			scanLayoutParam.height = ScreenUtil.dip2px(35);
			scanLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		taiFirstPage.getScalIcon().setLayoutParams(scanLayoutParam);
		taiFirstPage.setRealVisiable(realVisible);
		taiFirstPage.setScalVisiable(scalVisible);
	}

	/******************************************************** 通信请求区 *************************************************/

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		// Background message 1 is answered by sending UI message 2.
		case 1:
			sendEmptyUiMessage(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case Msg.UI_CODE_CLOSE_START_PICTURE:
			((ImageView) findViewById(R.id.imvStartPicture)).setVisibility(View.GONE);
			// 自动登录
			autoLogin();
			// 去服务器获取版本记录
			getVersionInfo();
			break;
		case Msg.UI_CODE_UPDATE_MSG_COUNT:
			refreshMsgCount();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Only runs when logged in; asks the server for the unread count and shows it on the message
	 * tab. While the sysMsgIsClicked preference is still false, one is added for the system
	 * message, so a count of 4 shows as 5.
	 */
	public void refreshMsgCount()
	{
		if(User.isLogin){
			HttpUtil.request(this, ParseRequest.getRequest("020016"), new HttpUtil.HttpResultListener() {
				@Override
				public void success(Message msg) {
					int number = ParseResponse.getRespInt(msg.obj.toString(), "num");
					if(!(boolean)SharePreferenceUtils.getValue(MainActivity.this, "sysMsgIsClicked", false))
						taiMsg.setRedPointAmount(number+1);
					else
					taiMsg.setRedPointAmount(number);
				}
				@Override
				public void fail(Message msg) {
					ToastUtil.showToast(msg.obj.toString());
				}
			});
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/***************************************************
	 * 辅助区（如点击事件，adapter）
	 ************************************************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taiFirstPage:
			if (isSelectHomePage) {
				// The scan dialog needs the home fragment's worker, since both dialog options post
				// messages to that fragment.
				if (firstPage != null && firstPage.worker != null) {
					
					MobclickAgent.onEvent(this, "Windows8");
					showScanDialog();
				}
			} else {
				isSelectHomePage = true;
 				setTabItem(false,true);
				selectPage(1, true);
			}

			break;

		case R.id.taiMsg:
			MobclickAgent.onEvent(this, "Windows7");
			// 需要登录
			if (lastPage != 0) {
				if (User.isLogin) {
					isSelectHomePage = false;
					setTabItem(true, false);
					Message message=new Message();
					message.what=Msg.UI_CODE_REFRESH_MSG;
					// Asks the message fragment to refresh before its page is shown.
					msg.worker.sendUiMessage(message);
					selectPage(0, true);
				} else {
					// Not logged in: the message page stays hidden and the login screen opens
					// instead.
					startToActivity(LoginActivity.class);
				}
			}
			break;
		case R.id.taiMine:
			MobclickAgent.onEvent(this, "Windows9");
			isMineClick = true;
			isSelectHomePage = false;
 			setTabItem(true,false);
			// The profile is re-requested only once the fragment's worker exists.
			if (mine != null && mine.worker != null) {
				mine.sendEmptyUiMessage(Msg.UI_CODE_GET_MYINFO);
			}
			selectPage(2, true);
			break;
		case R.id.btnKonw:
			rlGuide.setVisibility(View.GONE);
			// Writes false under the key that showGuide stored, so that guide is not shown again.
			SharedPreferences sp=MainActivity.this.getSharedPreferences("config", MODE_PRIVATE);
	    	SharedPreferences.Editor et=sp.edit();
	    	et.putBoolean(saveName, false).commit();
			break;	

		case R.id.rlDistrivutionCode:
			rlDistrivutionCode.setVisibility(View.GONE);
			break;
		}
	}

	// 设置小红点
	public void setRedPoint() {
		// The mine badge total is the sum of the four order and cart counts held in User.response.
		int countData = User.response.getPaymentOrders() + User.response.getReceivingOrders() + User.response.getSendingOrders()+User.response.getShopCart();
		if (isMineClick) {
			taiMine.setRedPointVisibility(View.GONE);
		} else {
			taiMine.setRedPointAmount(countData);
		}
		firstPage.setShopCarRedPoint();
	}

	/**
	 * 连续点击返回键退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two presses count as an exit only within 2000 ms: a press 1500 ms after the toast
			// exits, while one 2500 ms after shows the toast again and restarts the window.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Intent intent = new Intent("closeActivity");
				sendBroadcast(intent);
				finishToActivity();
			}
			// Back is always consumed here; other keys go to the base class.
			retVal = true;
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	public void selectFirstPage() {
		selectPage(1, true);
	}

	/**
	 * 选择tab页，三种
	 * 
	 * @param page
	 */
	private void selectPage(int page, boolean isSelect) {
		if (page == 0) {
			if (!isSelect) {
				taiMsg.setIcon(R.drawable.com_ic_msg_select);
				taiMsg.setTipColor(getResources().getColor(R.color.com_black));
				return;
			}
			taiMsg.setIcon(R.drawable.com_ic_msg_selected);
			taiMsg.setTipColor(getResources().getColor(R.color.com_blue));
		} else if (page == 1) {
			if (!isSelect) {
				taiFirstPage.setIcon(R.drawable.com_ic_home_select);
				taiFirstPage.setTipColor(getResources().getColor(R.color.com_black));
				return;
			}
			taiFirstPage.setIcon(R.drawable.com_ic_scan_selected);
			taiFirstPage.setTipColor(getResources().getColor(R.color.com_blue));
		} else if (page == 2) {
			if (!isSelect) {
				taiMine.setIcon(R.drawable.com_ic_mine_select);
				taiMine.setTipColor(getResources().getColor(R.color.com_black));
				return;
			}
			taiMine.setIcon(R.drawable.com_ic_mine_selected);
			taiMine.setTipColor(getResources().getColor(R.color.com_blue));
		}
		if (lastPage != page) {
			selectPage(lastPage, false);
			lastPage = page;
		}
		pViewPager.setCurrentItem(page, true);
	}

	// 页面切换监听器
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// 当一个新的页被选中时调用
		@Override
		public void onPageSelected(int arg0) {
			// Swipes restyle the tabs through the same selectPage path as taps.
			selectPage(arg0, true);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	// 广播接收者
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("receive_code_refresh_firstpage")) {
				firstPage.sendEmptyUiMessage(Msg.UI_CODE_REFRESH);
			}
		}
	};
	private BroadcastReceiver changePageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The page index comes from the index extra, defaulting to 1 (home); setCurrentItem
			// then fires onPageSelected, which restyles the tabs.
			int page = intent.getIntExtra("index", 1);
			if (pViewPager != null) {
				pViewPager.setCurrentItem(page);
			}
		}
	};

	/**
	 * Registers both receivers with separate filters; onDestroy unregisters them.
	 */
	private void addReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("receive_code_refresh_firstpage");
		registerReceiver(receiver, intentFilter);
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("receive_code_change_page");
		registerReceiver(changePageReceiver, intentFilter2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is swallowed so teardown continues.
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
			if (changePageReceiver != null) {
				unregisterReceiver(changePageReceiver);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Refreshes the message badge from the shared User.msgCount each time this screen
			// resumes; any exception is ignored.
			taiMsg.setRedPointAmount(User.msgCount);
		} catch (Exception ex) {
		}
	}

	private void setFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		mine = new MineFragment();
		firstPage = new FirstPageFragment();
		msg = new MsgFragment();
 		// This order fixes the page indices used everywhere else: 0 messages, 1 home, 2 mine.
 		fragments.add(msg);
		fragments.add(firstPage);
		fragments.add(mine);
		mMainPageAdapter = new TabPageAdapter(getSupportFragmentManager());
		mMainPageAdapter.setFragments(fragments);
		pViewPager.setAdapter(mMainPageAdapter);
		selectPage(1, true);
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		String account =ACacheUtil.get(this).getAsString("account");
		String password = ACacheUtil.get(this).getAsString("password");
		if (!StringUtil.isEmpty(account) && !StringUtil.isEmpty(password)) {
			final ReqLoginEnitity request = new ReqLoginEnitity();
			request.setUserName(account);
			request.setUserPwd(password);
			request.setDevice("Android");
			// The device ID is sent with the login and kept in User.imei on success.
			request.setImei(DeviceUtil.getDeviceID(this));
			// 登录
			HttpUtil.request(this, ParseRequest.getRequestByObj("020001", request), new HttpUtil.HttpResultListener() {
				@Override
				public void success(Message msg) {
					ResLoginEnitity response = ParseResponse.getRespObj(msg.obj.toString(), ResLoginEnitity.class);
					User.username = response.getUserName();
					User.mobile = response.getMobile();
					User.avatar = response.getAvatar();
					User.userId = response.getUserId();
					User.userId = response.getUserId();
					User.imei = request.getImei();
					User.token = response.getToken();// token
					// isLogin must be true before the refreshMsgCount call at the end, which does
					// nothing while logged out.
					User.isLogin = true;
					// 刷新首页
					if (firstPage != null && firstPage.worker != null) {
						firstPage.sendEmptyUiMessage(Msg.UI_CODE_REFRESH);
					}
					if (mine != null) {
						mine.sendEmptyUiMessage(Msg.UI_CODE_REFRESH);
					}
					
					// 设置推送的userId（alias）和tag
					Set<String> tags = new HashSet<String>();
					tags.add("EYD_WAN_TXY");
					// Registers the push alias as the user ID, with one fixed tag.
					JPushInterface.setAliasAndTags(MainActivity.this, User.userId, tags, null);
					
					refreshMsgCount();
				}

				@Override
				public void fail(Message msg) {
					ToastUtil.showToast(msg.obj.toString());
				}
			});
		}
	}

	// 获取消息
	private void getMsgCount() {
	}

	private void getVersionInfo() {
		// The version check runs without the loading indicator.
		HttpUtil.setShowLoading(false);
		// Request fields are collected on ParseRequest, so it is cleared before deviceType and
		// projType are added and the request is built.
		ParseRequest.clear();
		ParseRequest.addHashtable("deviceType", "android");
		ParseRequest.addHashtable("projType", 2);
		HttpUtil.request(this, ParseRequest.getRequestByHashtable("010037"), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				VersionBean response = ParseResponse.getRespObj(msg.obj.toString(), VersionBean.class);
				// 检测版本
				AppUpdateHelper.checkAppVersion(MainActivity.this, response, false);
			}

			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}

	/**
	 * 获取分销商二维码
	 */
	public RelativeLayout getRlDistrivutionCode() {
		return rlDistrivutionCode;
	}

	public ImageView getImvCode() {
		// Looks the view up on each call and keeps it in imvCode.
		imvCode = (ImageView) findViewById(R.id.imvMyShopCode);
		return imvCode;
	}

	// 获取元素宽高
	private int[] getWidthHeight() {
		int[] wh = new int[2];
		LinearLayout view = (LinearLayout) findViewById(R.id.llBottom);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		// User.menuWH gets the same array before it is filled, so it sees the values written on
		// the next lines.
		User.menuWH=wh;
		wh[0] = width;
		wh[1] = height;
		return wh;
	}
	
	/**
	 * Shows a full-width dialog anchored to the bottom. A tap on tvScan sends UI_CODE_SCAN_CODE to
	 * the home fragment, any other click (tvFromPic) sends UI_CODE_SCAN_CODE_FROM_PIC, and both
	 * dismiss the dialog.
	 */
	public void showScanDialog() {
		final TipDialog dialog = new TipDialog(this, R.layout.layout_firstpage_scan, null);
		View contentView = dialog.getContentView();
		final TextView scan = (TextView) contentView.findViewById(R.id.tvScan);
		TextView fromPic = (TextView) contentView.findViewById(R.id.tvFromPic);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v != scan){
					firstPage.sendEmptyUiMessage(Msg.UI_CODE_SCAN_CODE_FROM_PIC);
				}else{
					firstPage.sendEmptyUiMessage(Msg.UI_CODE_SCAN_CODE);
				}
				dialog.dismiss();				
			}
		};
		fromPic.setOnClickListener(listener);
		scan.setOnClickListener(listener);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();
	}
	
	
/**
 * Shows a one-time guide only while the home page is current. Type 1 shows the first guide while
 * isFirstShop is true; type 2 shows the second only when logged out and isFirst is true. Both
 * flags default to true, and saveName records which key the guide's button must clear.
 */
public void showGuide(int type){
		
		if(pViewPager.getCurrentItem()==1)
		{
		SharedPreferences sp=MainActivity.this.getSharedPreferences("config", MODE_PRIVATE);
    	isFirst=sp.getBoolean("isFirst", true);
    	isFirstShop=sp.getBoolean("isFirstShop", true);
		
		
		//1是附近商家引导，2点击首页登录引导
		if(type==1)
		{
			if(isFirstShop)
			{
				imvGuide.setImageResource(R.drawable.com_guide01);
				rlGuide.setVisibility(View.VISIBLE);
				saveName="isFirstShop";
			}
		}
		else if(type==2)
		{
			if(!User.isLogin)
			{
				if(isFirst)
				{
					imvGuide.setImageResource(R.drawable.com_guide02);
					rlGuide.setVisibility(View.VISIBLE);
					saveName="isFirst";
				}
			}
		}
		
		}
    	
		
	}
}
