/*
 * Second step of password recovery: it shows the phone number passed in by the first step,
 * requests a verification code for it, and submits that code with a new password typed twice. A
 * daemon Timer fires every second on its own thread, but its task only posts a UI message while
 * isPause is false; handleUiMessage then counts time down on the get-code link. isPause is shared
 * between the timer thread and the UI thread: a successful code request clears it, and reaching
 * zero sets it again. A successful reset leaves this screen and opens LoginActivity.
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
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.request.ReqModifyPasswordEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.widget.ClearEditText;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/*******************************************************
 * 用途:找回密码-步骤二
 *******************************************************/
public class FindPasswordTwoActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText ctVerifyCode;
    private ClearEditText ctNewPassword;
    private ClearEditText ctReNewPassword;
    private TextView tvGetVerifyCode;
    private TextView tvPhoneNo;
    private Button btnFinish;

    private String phoneNo;

    /**
     * Created in initData and cancelled in onDestroy; between those it keeps firing every second
     * even while the countdown is paused.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown; it starts at 60 for the first code and is reset to 120 each
     * time it reaches zero.
     */
    private int time = 60;
    /**
     * Starts true, so the countdown stays idle until the first code request succeeds.
     */
    private boolean isPause = true;


    /**
     * Runs on the Timer's thread, so it touches no views and only posts a message for
     * handleUiMessage to handle on the UI thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (!isPause) sendEmptyUiMessage(Msg.UI_CODE_UPDATE_VERIFY_CODE);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {setContentView(R.layout.activity_main_find_password_two);super.onCreate(savedInstanceState);}


    protected void initView() {
        ctVerifyCode = (ClearEditText) findViewById(R.id.ctVerifyCode);
        ctNewPassword = (ClearEditText) findViewById(R.id.ctNewPassword);
        ctReNewPassword = (ClearEditText) findViewById(R.id.ctReNewPassword);
        tvGetVerifyCode = (TextView) findViewById(R.id.tvGetVerifyCode);
        tvPhoneNo = (TextView) findViewById(R.id.tvPhoneNo);
        btnFinish = (Button) findViewById(R.id.btnFinish);
    }


    protected void initListener() {
        tvGetVerifyCode.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
    }


    @Override protected void initData() {

        // Read from the extra put by FindPasswordActivity and reused as the mobile value in both
        // server requests.
        phoneNo = getIntent().getStringExtra("phoneNo");
        tvTitle.setText("找回密码");
        tvPhoneNo.setText(phoneNo);

        // Timer(true) runs its task on a daemon thread, so this timer does not keep the process
        // alive on its own.
        timer = new Timer(true);
        timer.schedule(task, 1000, 1000);       //延时1000ms后执行，1000ms执行一次

    }


    @Override public void onClick(View v) {

        super.onClick(v);
        if (v == tvGetVerifyCode) getVerifyCode();
        else if (v == btnFinish) modifyPassword();

    }


    /**
     * Returns true only when the code is exactly four characters and both passwords are non-empty
     * and equal; otherwise it toasts the first rule that fails and returns false. For example,
     * code "123" toasts "验证码应为4位" without the passwords being looked at.
     */
    private boolean check() {

        boolean b = false;

        String verifyCode = ctVerifyCode.getText().toString();
        String newPassword = ctNewPassword.getText().toString();
        String reNewPassword = ctReNewPassword.getText().toString();

        if (StringUtil.isEmpty(verifyCode)) ToastUtil.showToast("请输入验证码");
        else if (verifyCode.length() != 4) ToastUtil.showToast("验证码应为4位");
        else if (StringUtil.isEmpty(newPassword)) ToastUtil.showToast("请输入密码");
        else if (StringUtil.isEmpty(reNewPassword)) ToastUtil.showToast("请输入确认密码");
        else if (!reNewPassword.equals(newPassword)) ToastUtil.showToast("两次输入的密码不一样");
        else b = true;

        return b;

    }


    /**
     * Asks the server, with request code "020007" and field "mobile", to send a code to phoneNo.
     * On success it starts the countdown by clearing isPause; on failure it toasts the text in
     * msg.obj.
     */
    private void getVerifyCode() {
        HttpUtil.request(
                FindPasswordTwoActivity.this,
                ParseRequest.getRequestByOne("020007", "mobile", phoneNo),
                new HttpUtil.HttpResultListener() {
                    @Override
                    public void success(Message msg) {
                        ToastUtil.showToast("验证码已经发送！");
                        isPause = false;
                    }

                    @Override
                    public void fail(Message msg) {
                        ToastUtil.showToast(msg.obj.toString());
                    }
                }
        );
    }


    /**
     * Sends nothing unless check passes; the request carries phoneNo, the new password and the
     * typed code under request code "020008".
     */
    private void modifyPassword() {

        if (check()) {
            ReqModifyPasswordEnitity request = new ReqModifyPasswordEnitity();
            request.setMobile(phoneNo);
            request.setNewPassword(ctNewPassword.getText().toString());
            request.setVerifyCode(ctVerifyCode.getText().toString());
            HttpUtil.request(
                    FindPasswordTwoActivity.this,
                    ParseRequest.getRequestByObj("020008", request),
                    new HttpUtil.HttpResultListener() {
                        @Override
                        public void success(Message msg) {
                            ToastUtil.showToast("重置密码成功！");
                            // On success it leaves this screen and opens LoginActivity so the user
                            // can sign in with the new password.
                            finishToActivity();
                            startToActivity(LoginActivity.class);
                        }

                        @Override
                        public void fail(Message msg) {
                            ToastUtil.showToast(msg.obj.toString());
                        }
                    }
            );
        }
    }


    /**
     * Turns background message 1 into UI message 2; after the base handling, other codes are
     * ignored.
     */
    @Override public void handleBackgroundMessage(Message myMessage) { super.handleBackgroundMessage(myMessage); switch (myMessage.what) {case 1: sendEmptyUiMessage(2); break; default: break;}}


    @Override
    public void handleUiMessage(Message myMessage) {

        super.handleUiMessage(myMessage);
        switch (myMessage.what) {

            case Msg.UI_CODE_CLOSE_START_PICTURE:
                // Hides the start picture view when the base class signals it.
                findViewById(R.id.imvStartPicture).setVisibility(View.GONE);
                break;

            // Worked example of the first round: after a successful request the ticks show 59s,
            // 58s … 1s. The 60th tick brings time to 0, resets it to 120, pauses the task and
            // re-enables the link as "重新发送", so the next round shows 119s down to 1s. While
            // counting, the link is disabled and gray, so another code cannot be requested.
            case Msg.UI_CODE_UPDATE_VERIFY_CODE:
                --time;
                if (time == 0) {
                    time = 120;
                    isPause = true;
                    tvGetVerifyCode.setEnabled(true);
                    tvGetVerifyCode.setTextColor(getResources().getColor(R.color.com_orange));
                    tvGetVerifyCode.setText("重新发送");
                } else {
                    tvGetVerifyCode.setEnabled(false);
                    tvGetVerifyCode.setTextColor(getResources().getColor(R.color.com_gray));
                    tvGetVerifyCode.setText(time + "s");
                }
                break;

            default: break;

        }
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {super.onActivityResult(requestCode, resultCode, data);}


    /**
     * Cancels the timer after the base teardown, so no further ticks post messages once the screen
     * is destroyed.
     */
    @Override protected void onDestroy() {super.onDestroy(); timer.cancel();}


}
