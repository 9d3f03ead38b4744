/*
 * Login screen with two paths: account and password sent as request "020001", or WeChat sign-in
 * whose auth code is sent as request "020018". Both success handlers fill the static User fields,
 * set loginType (0 for password, 1 for WeChat), post message 769, broadcast a "closeActivity"
 * intent and register the user id as the JPush alias with one tag. Two text watchers keep the
 * login button enabled only while both fields hold text, and an eye icon toggles whether the
 * password is shown. The screen also links to FindPasswordActivity and RegisterActivity, and
 * forwards activity results to the UMeng share API.
 */
package com.draratra.eslc.view.activity.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.ProjectApplication;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.request.ReqLoginEnitity;
import com.draratra.eslc.model.enitity.request.ReqWechatLoginEntity;
import com.draratra.eslc.model.enitity.response.ResLoginEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.widget.ClearEditText;
import com.draratra.eslc.wxapi.WXEntryActivity;
import com.draratra.frame.controller.util.ACacheUtil;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/*******************************************************
 * 用途:登陆页面
 *******************************************************/
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText ctAccount;
    private ClearEditText ctPassword;
    private Button btnLogin;
    private TextView tvFindPassword;
    private TextView tvRegister;
    private ImageView imvPassVisible;
    /**
     * Boxed flag: initData sets it to false and onClick unboxes it, so it must be set before the
     * first tap on the eye icon.
     */
    private Boolean pwdVisible;                 //密码明文显示标记
    private TextView titleHint;
    private LinearLayout llWechatLogin;

    /**
     * Fetched in onCreate after super.onCreate; onActivityResult relies on it being set by then.
     */
    private UMShareAPI mShareAPI = null;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;

    /**
     * UMeng callback for WeChat authorization. Cancel and error only show a toast; complete copies
     * the returned profile map into a ReqWechatLoginEntity and logs it.
     */
    private UMAuthListener umAuthListener=new UMAuthListener() {
        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {
            ToastUtil.showToast("授权取消");
        }

        @Override
        public void onComplete(SHARE_MEDIA plat, int action,
                               Map<String, String> data) {

            ReqWechatLoginEntity request = new ReqWechatLoginEntity();
            // Map.get returns null for a missing key, so any absent profile field leaves the
            // matching request field null.
            request.setUnionid(data.get("unionid"));
            request.setOpenid(data.get("openid"));
            request.setCountry(data.get("country"));
            request.setProvince(data.get("province"));
            request.setHeadimgUrl(data.get("profile_image_url"));
            request.setNickName(data.get("screen_name"));
            request.setSex(0);
            Log.i("login", request.toString());
        }

        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
            ToastUtil.showToast("授权失败");
        }
    };

    /**
     * The layout is set before super.onCreate so the base class's lookups see it, and the share
     * API is obtained afterwards.
     */
    @Override protected void onCreate(Bundle savedInstanceState) { setContentView(R.layout.activity_main_login); super.onCreate(savedInstanceState); mShareAPI = UMShareAPI.get(this);}


    @Override
    protected void initView() {

        ctAccount = (ClearEditText) findViewById(R.id.ctAccount);
        ctPassword = (ClearEditText) findViewById(R.id.ctPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        // Initial state of the button; the text watchers switch its enabled state and background
        // as the fields fill and empty.
        btnLogin.setClickable(false);
        tvFindPassword = (TextView) findViewById(R.id.tvFindPassword);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        titleHint = (TextView) findViewById(R.id.aml_hintTxt);
        imvPassVisible = (ImageView) findViewById(R.id.imv_passVisible);
        llWechatLogin = (LinearLayout) findViewById(R.id.llWechatLogin);

    }


    @Override
    protected void initListener() {
        btnLogin.setOnClickListener(this);
        tvFindPassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        imvPassVisible.setOnClickListener(this);
        ctAccount.addTextChangedListener(new TextWatcherAccountImpl());
        ctPassword.addTextChangedListener(new TextWatcherPwdImpl());
        llWechatLogin.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        tvTitle.setText("登录");
        titleHint.setTypeface(titleHint.getTypeface(), Typeface.ITALIC);
        Intent intent = getIntent();
        // The account field is pre-filled only when a "phone" extra is present.
        if (intent.getStringExtra("phone") != null) {
            ctAccount.setText(intent.getStringExtra("phone"));
        }

        User.isSwitchFirstPage = true;
        // Starts with the password hidden and the "visible" icon, the same state as the toggle's
        // else branch.
        pwdVisible = false;
        imvPassVisible.setImageResource(R.drawable.com_ic_password_visible);
    }


    @Override
    public void onClick(View v) {

        super.onClick(v);
        if (v == btnLogin){
            login();
        } else if (v == tvFindPassword) {
            startToActivity(FindPasswordActivity.class);
        } else if (v == tvRegister) {
            startToActivity(RegisterActivity.class);
        } else if (v.getId() == R.id.imv_passVisible) {
            pwdVisible = !pwdVisible;
            if (pwdVisible) {
                // Showing the password sets only the visible-password variation, while hiding
                // restores the text class plus the password variation. The icon flips to show what
                // the next tap will do.
                ctPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                imvPassVisible.setImageResource(R.drawable.com_ic_password_invisible);
            } else {
                ctPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                imvPassVisible.setImageResource(R.drawable.com_ic_password_visible);
            }
        }
        else if (v == llWechatLogin)
        {
            // WeChat login needs the WeChat app installed; without it, the tap only shows a toast.
            boolean isInstall = DeviceUtil.isInstall(this, "com.tencent.mm");
            if (!isInstall) ToastUtil.showToast("请安装微信客户端");
            else
            {
                // The loading view is shown before the auth request is sent, and both branches of
                // the callback below dismiss it.
                sendEmptyUiMessage(Msg.UI_CODE_SHOW_LOADING);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                ProjectApplication.wxApi.sendReq(req);
                // Stored in a static field of WXEntryActivity. success receives an auth code and
                // hands it to weChatLogin; fail toasts the message it is given.
                WXEntryActivity.call = new WXEntryActivity.WechatOAuthCall()
                {
                    @Override
                    public void success(String code) {
                        sendEmptyUiMessage(Msg.UI_CODE_DISMISS_LOADING);
                        weChatLogin(code);
                    }

                    @Override
                    public void fail(String result) {
                        sendEmptyUiMessage(Msg.UI_CODE_DISMISS_LOADING);
                        ToastUtil.showToast(result);
                    }
                };

            }
        }

    }

    /**
     * Exchanges the WeChat auth code for a login by sending the code, the device type and the
     * device id in a Hashtable as request "020018". Hashtable rejects null values, so a null code
     * or device id makes put throw before any request is sent.
     */
    public void weChatLogin(String code)
    {
        Hashtable<String, Object> request = new Hashtable<>();
        request.put("code", code);
        request.put("device", "Android");
        request.put("imei", DeviceUtil.getDeviceID(this));
        HttpUtil.request(
                LoginActivity.this,
                ParseRequest.getRequestByHashtable("020018", request),
                new HttpUtil.HttpResultListener() {
                    @Override
                    public void success(Message msg) {
                        // Parses the reply text in msg.obj into a ResLoginEnitity, then copies its
                        // fields into the static User state.
                        ResLoginEnitity response = ParseResponse.getRespObj(msg.obj.toString(), ResLoginEnitity.class);
                        User.username = response.getUserName();
                        User.password = ctPassword.getText().toString();
                        User.mobile = response.getMobile();
                        User.avatar = response.getAvatar();
                        User.imei = DeviceUtil.getDeviceID(LoginActivity.this);
                        User.userId = response.getUserId();
                        User.token = response.getToken();
                        User.isLogin = true;
                        User.isSwitchFirstPage = true;
                        // loginType 1 marks a WeChat login; the password path sets 0.
                        User.loginType = 1;
                        // Message 769 is the code handleBackgroundMessage answers by finishing
                        // this activity. The "closeActivity" broadcast goes to any receiver
                        // registered for that action.
                        sendEmptyUiMessage(769);
                        sendBroadcast(new Intent("closeActivity"));


                        // Registers the user id as the JPush alias with a single tag, so pushes
                        // can be addressed to this user.
                        Set<String> tags = new HashSet<>();
                        tags.add("EYD_WAN_TXY");
                        JPushInterface.setAliasAndTags(LoginActivity.this, User.userId, tags, null);
                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                    }
                }
        );
    }


    /**
     * Only message 769 is acted on: it finishes the activity after either kind of successful
     * login.
     */
    @Override public void handleBackgroundMessage(Message myMessage) { super.handleBackgroundMessage(myMessage); switch (myMessage.what) { case 769: finish(); break; default:break; } }


    @Override
    public void handleUiMessage(Message myMessage) {

        super.handleUiMessage(myMessage);
        switch (myMessage.what) {

            case Msg.UI_CODE_CLOSE_START_PICTURE:
                // Hides the start picture view when the base class signals it.
                findViewById(R.id.imvStartPicture).setVisibility(View.GONE);
                break;

            default:
                break;

        }
    }


    /**
     * Forwards results to UMShareAPI, so UMeng can complete any authorization flow it started.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {super.onActivityResult(requestCode, resultCode, data); mShareAPI.onActivityResult(requestCode, resultCode, data);}


    //登录
    private void login() {

        // Sends request "020001" only after check passes; request is final so the success callback
        // can read its imei.
        if (check()) {
            final ReqLoginEnitity request = new ReqLoginEnitity();
            request.setUserName(ctAccount.getText().toString());
            request.setUserPwd(ctPassword.getText().toString());
            request.setDevice("Android");
            request.setImei(DeviceUtil.getDeviceID(this));
            HttpUtil.request(LoginActivity.this, ParseRequest.getRequestByObj("020001", request), new HttpUtil.HttpResultListener() {
                        @Override
                        public void success(Message msg) {
                            ResLoginEnitity response = ParseResponse.getRespObj(msg.obj.toString(), ResLoginEnitity.class);
                            User.username = response.getUserName();
                            User.password = ctPassword.getText().toString();
                            User.mobile = response.getMobile();
                            User.avatar = response.getAvatar();
                            // Reuses the device id already sent in the request instead of reading
                            // it again.
                            User.imei = request.getImei();
                            User.userId = response.getUserId();
                            User.token = response.getToken();
                            User.isLogin = true;
                            User.isSwitchFirstPage = true;
                            User.loginType = 0;
                            // Account and password are stored in ACacheUtil under "account" and
                            // "password" only on this password path; the WeChat path does not
                            // store them.
                            ACacheUtil.get(LoginActivity.this).put("account",ctAccount.getText().toString());
                            ACacheUtil.get(LoginActivity.this).put("password",ctPassword.getText().toString());
                            sendEmptyUiMessage(769);
                            sendBroadcast(new Intent("closeActivity"));


                            Set<String> tags = new HashSet<>();
                            tags.add("EYD_WAN_TXY");
                            JPushInterface.setAliasAndTags(LoginActivity.this, User.userId, tags, null);
                        }

                        @Override
                        public void fail(Message msg) {
                            ToastUtil.showToast(msg.obj.toString());
                        }
                    }
            );
        }
    }


    //检查登录
    private boolean check() {
        // Returns true only when both fields are non-empty; the account is checked first, so with
        // both empty only "请输入账号" is shown.
        boolean b = false;

        String account = ctAccount.getText().toString();
        String password = ctPassword.getText().toString();

        if (StringUtil.isEmpty(account)) ToastUtil.showToast("请输入账号");
        else if (StringUtil.isEmpty(password)) ToastUtil.showToast("请输入密码");
        else b = true;

        return b;
    }


    //文本框输入监听1
    class TextWatcherAccountImpl implements TextWatcher {

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after){}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count){}

        /**
         * Runs after each edit of the account field. It enables the login button with the blue
         * background only when both fields have text, and otherwise disables it with the gray
         * background. The password watcher repeats the same rule, so an edit in either field
         * updates the button.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtil.isEmpty(ctAccount.getText().toString()) || StringUtil.isEmpty(ctPassword.getText().toString())) {
                btnLogin.setEnabled(false);
                btnLogin.setBackgroundResource(R.drawable.com_elipse_gray_bg_corner_8dp);
            } else {
                btnLogin.setEnabled(true);
                btnLogin.setBackgroundResource(R.drawable.com_elipse_blue_bg);
            }
        }

    }


    //文本框输入监听2
    class TextWatcherPwdImpl implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after){}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count){}

        @Override
        public void afterTextChanged(Editable s) {
            // The eye icon is hidden while the password is empty, so visibility can only be
            // toggled once there is text.
            if (StringUtil.isEmpty(ctPassword.getText().toString())) {
                imvPassVisible.setVisibility(View.GONE);
            } else {
                imvPassVisible.setVisibility(View.VISIBLE);
            }

            // Same rule as the account watcher: typing the first character of a password while the
            // account already has text enables the button, and clearing it disables the button
            // again.
            if (StringUtil.isEmpty(ctAccount.getText().toString()) || StringUtil.isEmpty(ctPassword.getText().toString())) {
                btnLogin.setEnabled(false);
                btnLogin.setBackgroundResource(R.drawable.com_elipse_gray_bg_corner_8dp);
            } else {
                btnLogin.setEnabled(true);
                btnLogin.setBackgroundResource(R.drawable.com_elipse_blue_bg);
            }
        }
    }


}
