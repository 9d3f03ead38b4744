/*
 * Second registration step: it collects a username, a four-digit verification code and a password
 * twice, checks them locally, then sends request "020004" with the mobile from the intent and
 * location fields read from User. On success it closes itself and opens login with the number
 * filled in. A daemon Timer ticks every second but posts a UI message only while isPause is false.
 * handleUiMessage uses those ticks to run a 60-second countdown on the resend label, and onDestroy
 * cancels the timer.
 */
package com.draratra.eslc.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.request.ReqRegisterEnitity;
import com.draratra.eslc.model.enitity.response.ResPhoneNoInforEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.widget.ClearEditText;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页
 */
public class RegisterAllowActivity extends BaseActivity implements View.OnClickListener{

	private ClearEditText ctUserName;
	private ClearEditText ctVerifyCode;
	private ClearEditText ctPassword;
	private ClearEditText ctRePassword;
	private Button btnRegister;
	private TextView tvGetVerifyCode;
	private TextView tvPhoneNo;
	/**
	 * The lookup result the previous screen passed under "infor".
	 */
	private ResPhoneNoInforEnitity response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_register_allow);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		ctVerifyCode = (ClearEditText)findViewById(R.id.ctVerifyCode);
		ctPassword = (ClearEditText)findViewById(R.id.ctPassword);
		ctRePassword = (ClearEditText)findViewById(R.id.ctRePassword);
		ctUserName = (ClearEditText)findViewById(R.id.ctUserName);
		tvGetVerifyCode = (TextView)findViewById(R.id.tvGetVerifyCode);
		tvPhoneNo= (TextView)findViewById(R.id.tvPhoneNo);
		btnRegister = (Button)findViewById(R.id.btnRegister);
	}

	@Override
	protected void initListener() {
		tvGetVerifyCode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		response = (ResPhoneNoInforEnitity)getIntent().getSerializableExtra("infor");
		tvTitle.setText("注册");
		// Unpausing here starts the countdown as soon as the screen opens; task already exists
		// because field initializers run at construction, before onCreate.
		isPause = false;
		timer = new Timer(true);
		// Fires task after a 1000 ms delay and then every 1000 ms on the Timer's own thread.
		timer.schedule(task, 1000, 1000);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		if(arg0 == tvGetVerifyCode){
			getVerifyCode();
		}else if(arg0 == btnRegister){
			register();
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1: {
			sendEmptyUiMessage(2);
			break;
		}
		}
	}
	
	/**
	 * Checks run in a fixed order and only the first failure is shown; for example, a code "123"
	 * stops at the length check even if the passwords differ. Returns true only when every check
	 * passes.
	 */
	private boolean check(){
		boolean flag = false;
		String verifyCode= ctVerifyCode.getText().toString();
		String password= ctPassword.getText().toString();
		String rePassword= ctRePassword.getText().toString();
		String userName= ctUserName.getText().toString();
		if(StringUtil.isEmpty(verifyCode)){
			ToastUtil.showToast("请输入验证码");
		}else if(verifyCode.length()!=4){
			ToastUtil.showToast("验证码应为4位数");
		}else if(StringUtil.isEmpty(userName)){
			ToastUtil.showToast("请输入用户名");
		}else if(StringUtil.isEmpty(password)){
			ToastUtil.showToast("请输入密码");
		}else if(StringUtil.isEmpty(rePassword)){
 			ToastUtil.showToast("请输入确认密码");
 		}else if(password.length()<6){
 			ToastUtil.showToast("密码不能少于6位");
		}else if(!rePassword.equals(password)){
			ToastUtil.showToast("两次输入的密码不一样");
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
			// Sends request "020003" with the mobile extra; success toasts and unpauses the
			// countdown.
			HttpUtil.request(this, (ParseRequest.getRequestByOne("020003","mobile", getIntent().getStringExtra("mobile"))),
					new HttpUtil.HttpResultListener() {
						@Override
						public void success(Message arg0) {
							ToastUtil.showToast("验证码发送成功!");
							// The countdown resumes from the current value of time, which is reset
							// to 60 only when it reaches zero.
							isPause = false;
							
						}

						@Override
						public void fail(Message arg0) {
							ToastUtil.showToast(arg0.obj.toString());
							
						}
					});
	}
	
	/**
	 * Seconds left on the resend countdown, lowered by one per tick.
	 */
	private int time = 60;
	/**
	 * While true, ticks are dropped but the timer keeps running.
	 */
	private boolean isPause = true;
	private Timer timer;
	/**
	 * 每秒触发一次验证码倒计时
	 */
	TimerTask task = new TimerTask() {
		// Runs on the Timer thread, so it only posts a message; the label is changed on the UI
		// side.
		public void run() {
			if (!isPause) {
				sendEmptyUiMessage(Msg.UI_CODE_UPDATE_VERIFY_CODE);
			}
		}
	};
	
	/**
	 * 注册
	 */
	private void register() {
		if(check()){
			ReqRegisterEnitity request = new ReqRegisterEnitity();
			request.setMobile(getIntent().getStringExtra("mobile"));
			request.setUsername(ctUserName.getText().toString());
			request.setPassword(ctPassword.getText().toString());
			request.setVerifyCode(ctVerifyCode.getText().toString());
			// Location comes from static User fields, not from this screen.
			request.setProvinceName(User.province);
			request.setCityName(User.city);
			request.setAreaName(User.area);
			request.setDertailAddress(User.address);
			HttpUtil.request(this, (ParseRequest.getRequestByObj("020004", request)),
					new HttpUtil.HttpResultListener() {
						@Override
						public void success(Message arg0) {
							// This screen is closed before login opens; login gets the mobile as
							// "phone".
							finishToActivity();
							ToastUtil.showToast("注册成功！");
							Intent intent = new Intent(RegisterAllowActivity.this,LoginActivity.class);
							intent.putExtra("phone", getIntent().getStringExtra("mobile"));
							RegisterAllowActivity.this.startActivity(intent);
						}

						@Override
						public void fail(Message arg0) {
							ToastUtil.showToast(arg0.obj.toString());
						}
					});
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case Msg.UI_CODE_CLOSE_START_PICTURE: {
			findViewById(R.id.imvStartPicture).setVisibility(View.GONE);
			break;
		}
		case Msg.UI_CODE_UPDATE_VERIFY_CODE:
			// Worked example: from 60 the first tick gives 59 and shows "重新发送(59s)" disabled in
			// gray. On the 60th tick time hits 0, resets to 60, pauses, and re-enables the label
			// in orange.
			time--;
			if(time == 0){
				time = 60;
				isPause = true;
				tvGetVerifyCode.setEnabled(true);
				tvGetVerifyCode.setTextColor(getResources().getColor(R.color.com_orange));
				tvGetVerifyCode.setText("重新发送");
			}else{
				tvGetVerifyCode.setEnabled(false);
				tvGetVerifyCode.setTextColor(getResources().getColor(R.color.com_gray));
				tvGetVerifyCode.setText("重新发送("+time+"s)");
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so no ticks are posted after the screen is gone.
		timer.cancel();
	}

}
