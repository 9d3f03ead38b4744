/*
 * Changes the signed-in user's password: initData reads the phoneNo extra and titles the screen,
 * and the enter button runs check() and, if it passes, sends the old and new password to the
 * server. On success the static User login fields are reset, local caches are cleared and the
 * closeActivity broadcast is sent. The login screen then opens and this one finishes.
 */
package com.draratra.eslc.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Config;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.widget.ClearEditText;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.FileUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.Hashtable;

/**
 * @todo 修改密码，成功后清除登录信息并返回登录界面
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText ctOldPassword;

	private ClearEditText ctNewPassword;
	
	private ClearEditText ctReNewPassword;

	private Button btnEnter;

	private String phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_modify_password);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		ctOldPassword = (ClearEditText) findViewById(R.id.ctOldPassword);
		ctNewPassword = (ClearEditText) findViewById(R.id.ctNewPassword);
		ctReNewPassword = (ClearEditText) findViewById(R.id.ctReNewPassword);
		btnEnter = (Button)findViewById(R.id.btnEnter);
	}

	@Override
	protected void initListener() {
		btnEnter.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		phoneNo = getIntent().getStringExtra("phoneNo");
		tvTitle.setText("修改密码");
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only the enter button is handled here.
		super.onClick(v);
			if (v.equals(btnEnter)) {
				modifyPassword();
			}
	}

	/************************************************** 网络层 *****************************************************************/
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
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
			findViewById(R.id.imvStartPicture).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/****************************************************** 辅助层 *****************************************************************/
	private boolean check() {
		boolean checkOut = false;
		String oldPassword = ctOldPassword.getText().toString();
		String newPassword = ctNewPassword.getText().toString();
		String reNewPassword = ctReNewPassword.getText().toString();
		if (StringUtil.isEmpty(oldPassword)) {
			ToastUtil.showToast("请输入旧密码");
		} else if (StringUtil.isEmpty(newPassword)) {
			ToastUtil.showToast("请输入新密码");
		} else if (newPassword.length() < 6) {
			ToastUtil.showToast("密码不能少于6位");
		}else if (newPassword.equals(oldPassword)) {
			ToastUtil.showToast("新密码不可与旧密码相同");
		} else  if (StringUtil.isEmpty(reNewPassword)) {
			ToastUtil.showToast("请输入确认密码");
		} else  if (!reNewPassword.equals(newPassword)) {
			ToastUtil.showToast("两次输入的密码不一样");
		} else if (newPassword.equals(oldPassword)) {
			ToastUtil.showToast("新密码不能和原密码一样");
		} else {
			checkOut = true;
		}
		return checkOut;
	}

	/**
	 * 修改密码
	 */
	private void modifyPassword() {
		if (check()) {
			String oldPassword = ctOldPassword.getText().toString();
			String newPassword = ctNewPassword.getText().toString();
			Hashtable<String, Object> requests = new Hashtable<>();
			// The server gets the new password as newPassword and the old one as password; the
			// confirmation field is not sent.
			requests.put("newPassword", newPassword);
			requests.put("password", oldPassword);
			HttpUtil.request(this, ParseRequest.getRequestByHashtable("020006", requests), new HttpUtil.HttpResultListener() {
				@Override
				public void success(Message msg) {
					ToastUtil.showToast("修改密码成功");
					// Resets the shared login state so other screens treat the user as logged out.
					User.isLogin = false;
					User.avatar = "";
					User.mobile = "";
					User.username = "";
					User.userId = "";
					User.isSwitchFirstPage = true;
					clearCache();
					// This is the same closeActivity broadcast that MainActivity sends on exit;
					// the login screen opens after it.
					sendBroadcast(new Intent("closeActivity"));
					startToActivity(LoginActivity.class);
					finishToActivity();
				}
				@Override
				public void fail(Message msg) {
					ToastUtil.showToast(msg.obj.toString());
				}
			});
		}
	}


	/**
	 * 清空本地缓存
	 */
	private boolean clearCache() {
		loadDlg.show();
		boolean isSuc1, isSuc2;
		isSuc2 = FileUtil.deleteFile(Config.WEB_CACHE_FOLDER);
		isSuc1 = ACacheUtil.get(this).remove("firstPage");
		loadDlg.dismiss();
		return isSuc2&&isSuc1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
