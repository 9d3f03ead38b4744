/*
 * Registration screen that takes a phone number, checks its shape locally, then asks the server
 * (request "020003") whether the number is already tied to an account. If the reply carries a
 * username, a dialog tells the user the number is taken, with the name partly hidden. The dialog's
 * cancel button opens login with the typed number filled in. Otherwise the number and the parsed
 * reply are passed on to RegisterAllowActivity for the second registration step.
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
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResPhoneNoInforEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.common.WebviewActivity;
import com.draratra.eslc.view.widget.ClearEditText;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

	private ClearEditText ctPhoneNo;
	private Button btnNext;
	private TextView tvUseProtocol;
	private TextView tvLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the view tree already exists for any view
		// lookups done during base creation.
		setContentView(R.layout.activity_main_register);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		ctPhoneNo = (ClearEditText)findViewById(R.id.ctPhoneNo);
		btnNext = (Button)findViewById(R.id.btnNext);
		tvUseProtocol = (TextView)findViewById(R.id.tvUseProtocol);
		tvLogin = (TextView)findViewById(R.id.tvLogin);
	}

	@Override
	protected void initListener() {
		btnNext.setOnClickListener(this);
		tvUseProtocol.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText("注册");
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		// Views are matched by identity; the next button validates and looks up the number instead
		// of moving on directly.
		if(arg0 == btnNext){
			getInforByPhoneNo();
		}else if(arg0 == tvUseProtocol){
			Intent intent = new Intent(this,WebviewActivity.class);
			intent.putExtra("title","使用协议");
			// The bundled agreement page is opened through WebviewActivity, which receives its
			// title and address as the "title" and "url" extras.
			intent.putExtra("url","file:///android_asset/agreement.html");
			startToActivity(intent);
		}else if(arg0 == tvLogin){
			startToActivity(LoginActivity.class);
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		// Background message 1 is answered only by posting empty UI message 2 back to the UI side.
		switch (msg.what) {
			case 1: {
				sendEmptyUiMessage(2);
				break;
			}
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case Msg.UI_CODE_CLOSE_START_PICTURE: {
			// Hides the start picture when the close message arrives; the layout must contain
			// imvStartPicture or this lookup returns null.
			findViewById(R.id.imvStartPicture).setVisibility(View.GONE);
			break;
		}
		}
	}
	
	/**
	 * 根据手机号码获取信息
	 */
	private void  getInforByPhoneNo(){
		final String phoneNo = ctPhoneNo.getText().toString();
		if(StringUtil.isEmpty(phoneNo)){
			 ToastUtil.showToast("请输入手机号码");
		}else{
			// matches() needs the whole string to fit: 11 digits, a leading 1, then one of 3, 4,
			// 5, 7, 8, then nine digits. For example "13812345678" passes, "12812345678" fails on
			// the second digit and "1381234567" fails on length.
			String telRegex ="[1][34578]\\d{9}";
			if(!phoneNo.matches(telRegex)){
				ToastUtil.showToast("请输入正确的手机号码");
			}else{				
				HttpUtil.request(this, (ParseRequest.getRequestByOne("020003","mobile", phoneNo)),
						new HttpUtil.HttpResultListener() {
							@Override
							public void success(Message msg) {
								// The reply text in msg.obj is parsed into the entity, which may
								// be null.
								ResPhoneNoInforEnitity response = ParseResponse.getRespObj(msg.obj.toString(), ResPhoneNoInforEnitity.class);
								Intent intent = new Intent();
								// The entity is attached as "infor", which RegisterAllowActivity
								// reads back with getSerializableExtra; the intent is only
								// launched in the else branch.
								intent.putExtra("infor", response);
								// A non-empty username means the number is already registered; a
								// null reply or an empty name counts as free and continues
								// registration.
								if(response != null && !StringUtil.isEmpty(response.getUsername())){
									showWindows(response);
								}else{
									intent.putExtra("mobile", phoneNo);
									intent.setClass(RegisterActivity.this, RegisterAllowActivity.class);
									startToActivity(intent);
								}
							}
							
							@Override
							public void fail(Message msg) {
								ToastUtil.showToast(msg.obj.toString());
							}
						});
			}
		}
	}
	
	/**
	 * 显示提示框
	 */
	protected void showWindows(ResPhoneNoInforEnitity response) {
		// The dialog's confirm button reopens this same registration screen.
		TipDialog  tipDialog = new TipDialog(RegisterActivity.this,R.layout.activity_main_register_faild,new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startToActivity(RegisterActivity.class);
			}
		}) ;
		//判断获取的对象是否存在数据
		if(response != null){
			//判断用户名称是否为空
			if(StringUtil.isEmpty(response.getUsername())){
				ToastUtil.showToast("用户名为空");
			}else{
				//获取到用户名字
				String userName = response.getUsername(); 
				//当用户名称超过四个字都需要中间隐藏
				if(userName.length() > 4){
					// Names longer than four characters keep their first two and last two:
					// "abcdef" becomes "ab***ef"; names of four or fewer are shown whole.
					userName = userName.substring(0,2)+"***"+ userName.substring(userName.length()-2);
				}
				tipDialog.setContent("您的账号已被"+ userName +"注册！");
			}
			// Cancel goes to login, passing the field's current text as "phone".
			tipDialog.setCancelOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
					intent.putExtra("phone", ctPhoneNo.getText().toString());
					RegisterActivity.this.startActivity(intent);
				}
			});
			tipDialog.show();
		}
	}
}
