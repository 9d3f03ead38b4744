/*
 * Base class for the app's fragment activities. It fixes portrait orientation, adjusts the top bar
 * and status bar, and wires the standard back, right-image and right-button views, then runs the
 * subclass hooks initView, initListener and initData in that order. Each instance registers a
 * receiver for the "closeActivity" broadcast in onCreate and unregisters it in onDestroy, so one
 * broadcast can finish every open instance while the shared static flag allows it. UI messages
 * from the worker base class drive the loading dialog, the expired-login prompt and closing. The
 * login prompt also wipes the static User session, the cached credentials and the push alias.
 */
package com.draratra.eslc.view.activity.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.frame.base.BaseApplication;
import com.draratra.frame.base.BaseWorkerFragmentActivity;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.SystemBarTintUtil;
import com.draratra.frame.view.dialog.LoadingDialog;
import com.draratra.frame.view.dialog.TipDialog;

public abstract class BaseFragmentActivity extends BaseWorkerFragmentActivity implements View.OnClickListener {

	protected ImageView imvBack, imvRight;
	protected Button btnRight;
	protected TextView tvTitle;
	protected LoadingDialog loadDlg;

	protected TipDialog tipDlg;
	/**
	 * Static, so it is shared by every instance: setting it false makes all of them ignore the
	 * "closeActivity" broadcast until it is set back to true.
	 */
	public static boolean isReceiveCloseMsg = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before the view lookups below, so subclasses must call setContentView before
		// super.onCreate; otherwise findViewById returns null here and the top-bar adjustments and
		// listener wiring are skipped.
		setTopBarHeight();

		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction("closeActivity");
		registerReceiver(closeReceiver, inFilter);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		loadDlg = new LoadingDialog(this);
		loadDlg.setMessage("请稍候...");
		imvBack = (ImageView) findViewById(R.id.imvBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		imvRight = (ImageView) findViewById(R.id.imvRight);
		btnRight = (Button) findViewById(R.id.btnRight);

		// Each standard bar view is optional in a layout, hence the null checks; only the back
		// image has a built-in action in onClick, and clicks on the others reach subclasses that
		// override onClick.
		if (imvBack != null)
			imvBack.setOnClickListener(this);

		if (imvRight != null)
			imvRight.setOnClickListener(this);

		if (btnRight != null)
			btnRight.setOnClickListener(this);

		// An exception from any hook is printed and swallowed, so the activity still opens, but
		// the hooks after the failing one never run.
		try {
			initView();
			initListener();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Only the translucent-status bit is set or cleared; all other window flags keep their
			// values.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/** 设置标题头部高度  */
	public void setTopBarHeight() {
		// Below KitKat the status bar cannot be made translucent, so the bar gets a fixed 50dp
		// height and the spacer view for the status bar is hidden; from KitKat on, the status bar
		// is made translucent and both system bars are tinted fully transparent.
		if (DeviceUtil.getSdkVersion() < Build.VERSION_CODES.KITKAT) {
			RelativeLayout rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
			if (rlTopBar != null) {
				// The top bar's parent may be a RelativeLayout or a LinearLayout, and each of the
				// two blocks casts to one LayoutParams type; a wrong cast throws and is ignored,
				// so the block that matches the parent is the one that applies the height.
				try {
					android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
					layoutParams.height = ScreenUtil.dip2px(50);
					rlTopBar.setLayoutParams(layoutParams);
				} catch (Exception e) {
				}
			}
			if (rlTopBar != null) {
				try {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTopBar.getLayoutParams();
					layoutParams.height = ScreenUtil.dip2px(50);
					rlTopBar.setLayoutParams(layoutParams);
				} catch (Exception e) {
				}
			}

			View vSystemSplit = findViewById(R.id.vSystemSplit);
			if (vSystemSplit != null) {
				vSystemSplit.setVisibility(View.GONE);
			}
		} else {
			setTranslucentStatus(true);
			SystemBarTintUtil osTintManager = new SystemBarTintUtil(this);
			osTintManager.setNavigationBarAlpha(0.0f);
			osTintManager.setStatusBarAlpha(0.0f);
		}
	}

	public BroadcastReceiver closeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("closeActivity")) {
				// The close is skipped while the shared flag is false; otherwise it finishes with
				// the same slide transition as the back button.
				if (isReceiveCloseMsg) {
					finishToActivity();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imvBack:
			finishToActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		try {
			// Codes not listed here are left to the superclass and to subclasses; any exception
			// while showing or dismissing a dialog is printed and ignored.
			if (msg.what == Msg.UI_CODE_SHOW_LOADING) {
				// show loading dialog
				loadDlg.show();
			} else if (msg.what == Msg.UI_CODE_DISMISS_LOADING) {
				// close loading dialog
				loadDlg.dismiss();
			} else if (msg.what == Msg.UI_CODE_LOGIN) {
				// login expired
				showLoginTipDlg();
			} else if (msg.what == Msg.UI_CODE_CLOSE_ACTIVITY) {
				finishToActivity();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 展示登录提示对话框
	 */
	private void showLoginTipDlg() {
		// Confirming opens LoginActivity, while cancelling broadcasts "closeActivity", which
		// finishes every open base activity that still accepts that broadcast.
		tipDlg = new TipDialog(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startToActivity(LoginActivity.class);
			}
		});
		tipDlg.setContent("登录已过期,请重新登录");

		tipDlg.setCancelOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendBroadcast(new Intent("closeActivity"));
			}
		});
		tipDlg.show();
		// The session is cleared as soon as the prompt appears, before the user picks either
		// button.
		setUserData();
	}

	private void setUserData() {
		// Resets the static session to logged-out defaults, with coordinates and message count at
		// 0, push left enabled as "1" and isSwitchFirstPage set to true.
		User.isLogin = false;
		User.isSwitchFirstPage = true;
		User.username = "";
		User.password = "";
		User.userId = "";
		User.imei = "";
		User.avatar = "";
		User.mobile = "";
		User.pushEnable = "1";
		User.token = "";
		User.longitude = 0;
		User.latitude = 0;
		User.city = "";
		User.area = "";
		User.address = "";
		User.msgCount = 0;

		// Removes the saved account and password from the cache so the expired login cannot be
		// reused from there.
		ACacheUtil.get(this).remove("account");
		ACacheUtil.get(this).remove("password");

		// An empty alias with null tags clears this device's push alias binding.
		JPushInterface.setAliasAndTags(this, "", null, null);
	}

	/**
	 * 启动下一个Activity
	 *
	 * @param cls
	 */
	protected void startToActivity(Class<?> cls) {
		// All navigation helpers in this class use the same slide-in-left and slide-out-right
		// pair, so opening and closing screens look alike.
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/***
	 * 启动下一个Activity
	 *
	 * @param intent
	 */
	protected void startToActivity(Intent intent) {
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * 启动下一个Activity
	 *
	 * @param cls
	 * @param requestCode
	 */
	protected void startToActivityForResult(Class<?> cls, int requestCode) {
		Intent intent = new Intent(this, cls);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * 启动下一个Activity
	 *
	 * @param intent
	 * @param requestCode
	 */
	protected void startToActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/***
	 * 结束当前Activity
	 */
	protected void finishToActivity() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * 初始化视图
	 */
	protected abstract void initView();

	/**
	 * 初始化监听事件
	 */
	protected abstract void initListener();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// On each touch down the soft keyboard is hidden before the event is dispatched, so
			// tapping anywhere first closes it; the event itself is still passed on.
			InputMethodManager iim = (InputMethodManager) BaseApplication.getInstance()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			iim.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so each instance removes exactly the receiver
		// it added.
		unregisterReceiver(closeReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush activity tracking is bracketed by onResume and onPause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
