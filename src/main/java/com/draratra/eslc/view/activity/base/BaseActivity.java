/*
 * Base screen that sets up the top bar, the loading dialog and the shared title-bar buttons. It
 * then runs the subclass steps initView, initListener and initData in that order. Every instance
 * listens for a "closeActivity" broadcast, so one broadcast can close all open screens at once. UI
 * messages show or hide loading, end the login session or close the screen. The start and finish
 * helpers all use the same slide animation.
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
import com.draratra.frame.base.BaseWorkerActivity;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.SystemBarTintUtil;
import com.draratra.frame.view.dialog.LoadingDialog;
import com.draratra.frame.view.dialog.TipDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends BaseWorkerActivity implements View.OnClickListener{

	protected LoadingDialog loadDlg;
	protected TipDialog tipDlg;
	protected ImageView imvBack;
	protected TextView tvTitle;
	protected ImageView imvRight;
	protected Button btnRight;

	/**
	 * Static, so one switch covers every open screen: while false, all of them ignore the close
	 * broadcast.
	 */
	public static boolean isReceiveCloseMsg = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById returns null until a content view is set, so these lookups depend on the
		// layout being in place after super.onCreate; each missing view is skipped.
		setTopBarHeight();

		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction("closeActivity");
		// Paired with unregisterReceiver in onDestroy; each instance registers its own receiver.
		registerReceiver(closeReceiver, inFilter);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		loadDlg = new LoadingDialog(this);
		loadDlg.setMessage("请稍候...");

		imvBack = (ImageView) findViewById(R.id.imvBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		imvRight = (ImageView) findViewById(R.id.imvRight);
		btnRight = (Button) findViewById(R.id.btnRight);

		if (imvBack != null) {
			imvBack.setOnClickListener(this);
		}
		if (imvRight != null) {
			imvRight.setOnClickListener(this);
		}
		if (btnRight != null){
			btnRight.setOnClickListener(this);
		}

		// Subclass setup errors are only printed, so the screen stays open with whatever setup had
		// finished.
		try {
			initView();
			initListener();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("closeActivity") && (isReceiveCloseMsg)) {
				finishToActivity();
			}
		}
	};

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected abstract void initView();

	protected abstract void initListener();

	protected abstract void initData();

	public void setTopBarHeight() {
		RelativeLayout rlTopBar;
		LinearLayout.LayoutParams paramsLinearLayout;
		RelativeLayout.LayoutParams paramsRelativeLayout;
		View vSystemSplit = findViewById(R.id.vSystemSplit);
		// Below KitKat the bar gets a fixed 50dp height and the split view is hidden. From KitKat
		// on, the status bar is made translucent and both bar alphas are set to 0.
		if (DeviceUtil.getSdkVersion() < Build.VERSION_CODES.KITKAT) {
			// the top bar may sit in a RelativeLayout or a LinearLayout
			rlTopBar = (RelativeLayout) findViewById(R.id.rlTopBar);
			if (rlTopBar != null) {
				try {
					// Only the cast that matches the parent layout succeeds; the other throws
					// ClassCastException, and that is caught without effect.
					paramsRelativeLayout = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
					paramsRelativeLayout.height = ScreenUtil.dip2px(50);
					rlTopBar.setLayoutParams(paramsRelativeLayout);
				} catch (Exception e) {
				}
			}
			if (rlTopBar != null) {
				try {
					paramsLinearLayout = (LinearLayout.LayoutParams) rlTopBar.getLayoutParams();
					paramsLinearLayout.height = ScreenUtil.dip2px(50);
					rlTopBar.setLayoutParams(paramsLinearLayout);
				} catch (Exception e) {
				}
			}
			if (vSystemSplit != null){
				vSystemSplit.setVisibility(View.GONE);
			}
		} else {
			setTranslucentStatus(true);
			SystemBarTintUtil mTintManager = new SystemBarTintUtil(this);
			mTintManager.setNavigationBarAlpha(0);
			mTintManager.setStatusBarAlpha(0);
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

			// Exceptions are caught so that, for example, a dialog call on a screen that is
			// closing does not crash the message loop.
			if (msg.what == Msg.UI_CODE_SHOW_LOADING) {
				loadDlg.show();
			} else if (msg.what == Msg.UI_CODE_DISMISS_LOADING) {
				loadDlg.dismiss();
			} else if (msg.what == Msg.UI_CODE_LOGIN) {
				showLoginTipDlg();
			} else if (msg.what == Msg.UI_CODE_CLOSE_ACTIVITY) {
				finishToActivity();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
    public void onClick(View v) {
        // Only the back arrow is handled; clicks on imvRight or btnRight reach this listener but
        // do nothing here.
        switch (v.getId()){
			case R.id.imvBack:
				finishToActivity();
				break;

		}
    }

    private void showLoginTipDlg(){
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
                // Cancelling closes every screen whose receiver is registered, as long as
                // isReceiveCloseMsg is true.
                sendBroadcast(new Intent("closeActivity"));
            }
        });
        tipDlg.show();

		// Runs right after the dialog is shown, not after a choice, so the session is cleared
		// whichever button the user picks.
		setUserData();
	}

	private void setUserData(){
		User.isLogin = false;
		User.isSwitchFirstPage = true;
		User.username = "";
		User.password = "";
		User.userId = "";
		User.imei = "";
		User.avatar = "";
		User.mobile = "";
		// Push is reset to the "1" value, not to an empty string like the other fields.
		User.pushEnable = "1";
		User.token = "";
		User.longitude = 0;
		User.latitude = 0;
		User.city = "";
		User.area = "";
		User.address = "";
		User.msgCount = 0;

		// Clears the push alias and tags along with the static user state.
		JPushInterface.setAliasAndTags(this, "", null, null);

		ACacheUtil.get(this).remove("account");
		ACacheUtil.get(this).remove("password");

	}

    protected void startToActivity(Class cls){
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        // overridePendingTransition must follow startActivity or finish to replace the default
        // animation for that transition.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);//左入右出
    }

    protected void startToActivity(Intent intent){
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);//左入右出
    }
    
    protected void startToActivityForResult(Class cls,int requestCode){
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent,requestCode);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);//左入右出
    }

    protected void startToActivityForResult(Intent intent,int requestCode){
    	startActivityForResult(intent,requestCode);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);//左入右出
    }

    protected void finishToActivity(){
    	finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);//左入右出
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On each new touch the soft keyboard is hidden before the event goes on, whatever view it
		// lands on.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			//强制隐藏输入法
			InputMethodManager iim = (InputMethodManager)BaseApplication.getInstance().getSystemService(INPUT_METHOD_SERVICE);
			iim.hideSoftInputFromWindow(BaseActivity.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These calls are matched by onPause, so each visible period of the screen is reported to
		// both libraries.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

}
