/*
 * Collects a withdrawal account and amount, lets the user choose between Alipay and WeChat icons,
 * asks for a password in a dialog, then submits the withdrawal and opens the success screen.
 * Tapping tvReject runs check() and, if it passes, showInputPassword(); the dialog's confirm
 * button stores the password and calls applyToCash(), which checks again, fills the shared request
 * object and sends it through HttpUtil. The applyType comes from the launching Intent and must be
 * present, or check() blocks every submit.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.request.ReqToCashEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.widget.EditItem;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.EditDialog;

/**
 * Description:提现
 */
public class ToCashActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Reused for every submit; applyToCash overwrites each of its fields before sending, so no
     * value from an earlier attempt carries over.
     */
    private ReqToCashEnitity request  = new ReqToCashEnitity();
    private TextView tvReject;
    private RelativeLayout rlAlipay,rlWechatPay;
    private EditItem  ediAccount,  ediMoney;
    /**微信*/
    private ImageView imvWechat;
    /**支付宝*/
    private ImageView imvAlipay;
    /**
     * Set only by the password dialog's confirm handler, immediately before applyToCash reads it.
     */
    private String password;
    /***提现类型*/
    private String applyType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_mine_to_cash);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvReject = (TextView) findViewById(R.id.tvReject);
        rlAlipay = (RelativeLayout) findViewById(R.id.rlAlipay);
        rlWechatPay = (RelativeLayout) findViewById(R.id.rlWechatPay);
        ediAccount = (EditItem) findViewById(R.id.ediAccount);
        ediMoney = (EditItem) findViewById(R.id.ediMoney);
        imvWechat = (ImageView) findViewById(R.id.imvWechat);
        imvAlipay = (ImageView) findViewById(R.id.imvAlipay);
    }

    @Override
    protected void initListener() {
        tvReject.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("提现");
        applyType = getIntent().getStringExtra("applyType");
        // Alipay starts selected, so a user who never taps either row sends account type "1".
        imvAlipay.setSelected(true);
        imvWechat.setSelected(false);
        // Number class with the decimal flag allows amounts such as 12.50; the signed flag is not
        // set, so a minus sign cannot be typed.
        ediMoney.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**验证输入**/
    private boolean check() {
        // Checks account, then money, then applyType, and toasts only the first empty one; returns
        // true only when all three are non-empty.
        boolean flag = false;
        String account = ediAccount.getText();
        if(StringUtil.isEmpty(account)){
            ToastUtil.showToast("请输入提现账号");
        }else{
            String money = ediMoney.getText();
            if(StringUtil.isEmpty(money)){
                ToastUtil.showToast("请输入提现金额");
            }else if(StringUtil.isEmpty(applyType)){
                ToastUtil.showToast("提现类型为空");
            }else{
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Runs check() a second time, so if a field was emptied while the dialog was open, nothing is
     * sent.
     */
    private void applyToCash(){
        if(check()){
            request.setAccount(ediAccount.getText().toString());
            request.setMoney(ediMoney.getText().toString());
            // Only the Alipay icon is read; the WeChat icon is always its opposite, so "not
            // Alipay" means WeChat.
            if(imvAlipay.isSelected()){
                /**账户类型   1：支付宝   2：微信*/
                request.setAccountType("1");
            }else{
                request.setAccountType("2");
            }
            request.setPassword(password);
            request.setApplyType(applyType);
            HttpUtil.request(this, ParseRequest.getRequestByObj("010027",request), new HttpUtil.HttpResultListener() {
                @Override
                public void success(Message msg) {
                    Intent intent = new Intent(ToCashActivity.this,ToCashSuccessActivity.class);
                    // Forwards the amount exactly as typed, so the success screen shows the user's
                    // own string rather than a value from the response.
                    intent.putExtra("money",request.getMoney());
                    startToActivity(intent);
                    finishToActivity();
                }

                @Override
                public void fail(Message msg) {
                    // On failure the screen stays open with its fields intact, so the user can
                    // correct input and try again.
                    ToastUtil.showToast(msg.obj.toString());
                }
            });
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){

        }
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        // Validation happens before the dialog, so the password is only asked for when account,
        // amount and type are all present.
        if(arg0 == tvReject){
            if(check()){
                showInputPassword();
            }
        }else if(arg0 == rlAlipay){
            // Each row flips both icons. Trace: Alipay on, WeChat off, tap rlAlipay gives Alipay
            // off and WeChat on (!false ? true : false is true). The two icons therefore always
            // stay opposite, and tapping the selected row switches to the other one.
            imvAlipay.setSelected(!imvAlipay.isSelected());
            imvWechat.setSelected(!imvWechat.isSelected()?true:false);
        }else if(arg0 == rlWechatPay){
            imvWechat.setSelected(!imvWechat.isSelected());
            imvAlipay.setSelected(!imvAlipay.isSelected()?true:false);
        }
    }

    /**
     * 输入密码
     * */
    private void showInputPassword(){
        final EditDialog editDlg = new EditDialog(ToCashActivity.this);
        editDlg.setTitle("请输入密码");
        editDlg.setEditText("");
        editDlg.setHint("请输入密码");
        editDlg.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        editDlg.setNegativeButton("取消", ToCashActivity.this);
        editDlg.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String result = editDlg.getResult();
                if(StringUtil.isEmpty(result)){
                    ToastUtil.showToast("密码不能为空");
                }else if(result.length() <= 15 && result.length() >= 6){
                    editDlg.dismiss();
                    password = result;
                    applyToCash();
                }else{
                    ToastUtil.showToast("密码长度为6到15位");
                }
            }
        });
        editDlg.show();
    }
}
