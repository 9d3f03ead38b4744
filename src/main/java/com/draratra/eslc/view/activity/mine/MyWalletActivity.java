/*
 * Shows the member's balance and links to recharge, withdrawal and bill pages. The balance is
 * fetched again on every onResume, and the title bar's right button, labelled in initData, opens
 * the bill list.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.controller.util.HttpUtil.HttpResultListener;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.frame.controller.util.ResUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.widget.ColorTextView;
import com.umeng.analytics.MobclickAgent;

public class MyWalletActivity extends BaseActivity implements OnClickListener {

    private TextView tvToCash;

    private ColorTextView tvBalance;

    private TextView tvRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_my_wallet);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvToCash = (TextView) findViewById(R.id.tvToCash);
        tvBalance = (ColorTextView) findViewById(R.id.tvBalance);
        tvRecharge = (TextView) findViewById(R.id.tvRecharge);
    }

    @Override
    protected void initListener() {
        tvRecharge.setOnClickListener(this);
        tvToCash.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("我的钱包");
        btnRight.setText("账单");
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {

        }
    }

    /**
     * 获取余额
     */
    private void getBalance() {
        // Reads the "memberAmount" string and formats it as "￥" + amount + "元". The color bounds 1
        // and balance.length()+1 mark the amount between the prefix and the suffix; for "12.50"
        // the text is "￥12.50元" and the bounds are 1 and 6.
        HttpUtil.request(this, ParseRequest.getRequest("010026"), new HttpResultListener() {
            @Override
            public void success(Message msg) {
                String balance = ParseResponse.getRespString(msg.obj.toString(), "memberAmount");
                tvBalance.setText("￥"+balance+"元");
                tvBalance.setColorText(1, balance.length()+1, ResUtil.getColor(R.color.com_red));
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        // The click goes to the base class first, before this page checks its own views.
        super.onClick(arg0);
        if (arg0 == tvRecharge) {
            // Recharge needs a login: a logged-out user triggers the analytics event "Mine5" and
            // is sent to the login page instead.
            if (!User.isLogin) {
                MobclickAgent.onEvent(this, "Mine5");
                startToActivity(LoginActivity.class);
            } else {
                startToActivity(RechargeActivity.class);
            }
        } else if (arg0 == tvToCash) {
            Intent intent = new Intent(MyWalletActivity.this, ToCashActivity.class);
            // The withdrawal page is opened with "applyType" set to "0".
            intent.putExtra("applyType", "0");
            startToActivity(intent);
        } else if (btnRight == arg0) {
            startToActivity(BillActivity.class);
        }

    }

    /**
     * Refreshes the balance whenever the page comes back, such as after a recharge or withdrawal.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBalance();
    }
}
