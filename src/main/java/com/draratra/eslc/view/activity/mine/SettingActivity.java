/*
 * Runs the settings screen: version display, cache clearing, update check, logout, and links to
 * the about, feedback and message-setting screens. The update check sends request 010037 and
 * passes the parsed VersionBean to AppUpdateHelper. Logout sends request 020002. On success it
 * resets the static User fields, unbinds the push alias, clears caches, broadcasts a home-page
 * refresh and closes with RESULT_OK. The exit button is shown only when User.isLogin is set at
 * startup.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Config;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.AppUpdateHelper;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.bean.VersionBean;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.widget.DisplayItem;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.FileUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @function 设置、关于
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private DisplayItem dspMsgSetting;
	private DisplayItem dspClearCache;
	private DisplayItem dspFeedback;
	private DisplayItem dspAboutUs;
	private DisplayItem dspCheckUpdate;

	private TextView tvVersion;
	private TextView tvExit;// 退出

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_setting);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		dspMsgSetting = (DisplayItem) findViewById(R.id.dspMsgSetting);
		dspClearCache = (DisplayItem) findViewById(R.id.dspClearCache);
		dspFeedback = (DisplayItem) findViewById(R.id.dspFeedback);
		dspCheckUpdate = (DisplayItem) findViewById(R.id.dspCheckUpdate);
		dspAboutUs = (DisplayItem) findViewById(R.id.dspAboutUs);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvExit = (TextView) findViewById(R.id.tvExit);
	}

	@Override
	protected void initListener() {
		dspMsgSetting.setOnClickListener(this);
		dspClearCache.setOnClickListener(this);
		dspFeedback.setOnClickListener(this);
		dspAboutUs.setOnClickListener(this);
		dspCheckUpdate.setOnClickListener(this);
		tvExit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText("设置");
		// 获取版本号
		tvVersion.setText("Version:" + DeviceUtil.getVersionName(this));
		// INVISIBLE rather than GONE, so the layout keeps the button's space when logged out.
		if (User.isLogin) {
			tvExit.setVisibility(View.VISIBLE);
		} else {
			tvExit.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);

		switch (msg.what) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == dspAboutUs) {
			startToActivity(AboutUsActivity.class);
		} else if (view == dspClearCache) {
			if (clearCache()) {
				ToastUtil.showToast("清除缓存成功");
			} else {
				ToastUtil.showToast("清除缓存成功");
			}
		} else if (view == dspFeedback) {
			startToActivity(FeedbackActivity.class);
		} else if (view == dspMsgSetting) {
			startToActivity(MsgSettingActivity.class);
		} else if (view == tvExit) {
			// Analytics event for logout, recorded before the server request is sent.
			MobclickAgent.onEvent(this, "Mine6");
			exitSystem();
		} else if (view == dspCheckUpdate) {
			getVersionInfo();
		}
	}

	/**
	 * @function 获取版本号
	 */
	private void getVersionInfo() {
		// 不显示加载进度框
		HttpUtil.setShowLoading(false);

		// 请求服务器
		ParseRequest.clear();
		// Parameters go into ParseRequest's shared table, which is cleared just above, and are
		// then sent with request code 010037.
		ParseRequest.addHashtable("deviceType", "android");
		ParseRequest.addHashtable("projType", 2);
		HttpUtil.request(this, ParseRequest.getRequestByHashtable("010037"),
				new HttpUtil.HttpResultListener() {

					@Override
					public void success(Message msg) {
						// 处理数据
						VersionBean response = ParseResponse.getRespObj(
								msg.obj.toString(), VersionBean.class);

						// 验证app更新
						AppUpdateHelper.checkAppVersion(SettingActivity.this,
								response, true);
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});
	}

	// 退出系统
	private void exitSystem() {
		// The logout request sends no parameters. Local user data is only reset if the server
		// reports success.
		HttpUtil.request(this, ParseRequest.getRequestByOne("020002", "", ""),
				new HttpUtil.HttpResultListener() {
					@Override
					public void success(Message msg) {
						ToastUtil.showToast("退出成功！");
						// 重置用户数据
						resetUserData();

						// Also removes the cached firstPage, account and password entries.
						clearCache();
						// 重新刷新首页
						setResult(RESULT_OK);
						// Tells listeners for this action to reload the home page after logout.
						sendBroadcast(new Intent("receive_code_refresh_firstpage"));
						finishToActivity();

					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});
	}

	/**
	 * @function 重置用户数据
	 */
	private void resetUserData() {
		// Resets the login flag, identity, token, location and message count. pushEnable goes back
		// to "1", coordinates to 0.0 and the counter to 0.
		User.isLogin = false;
		User.isSwitchFirstPage = true; // 退出登录后切换到首页
		User.username = "";
		User.password = "";
		User.userId = "";
		User.imei = "";
		User.avatar = "";
		User.mobile = "";
		User.pushEnable = "1";
		User.token = "";
		User.longitude = 0.0;
		User.latitude = 0.0;
		User.city = "";
		User.area = "";
		User.address = "";
		User.msgCount = 0;

		// 退出极光推送用户跟标签的绑定
		JPushInterface.setAliasAndTags(SettingActivity.this, "", null, null);
	}

	// 清除缓存
	private boolean clearCache() {
		// The loading dialog is shown and dismissed within this one synchronous call.
		loadDlg.show();
		boolean isSuc2 = FileUtil.deleteFile(Config.WEB_CACHE_FOLDER);
		boolean isSuc1 = ACacheUtil.get(this).remove("firstPage");
		ACacheUtil.get(this).remove("account");
		ACacheUtil.get(this).remove("password");
		loadDlg.dismiss();
		// Returns true only when both the web cache folder delete and the firstPage removal
		// succeed. The results of removing account and password are not part of it.
		return isSuc2 && isSuc1;
	}

}
