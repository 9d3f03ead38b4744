/*
 * Shows the withdrawal success page: it reads the amount passed by the withdrawal screen, falls
 * back to "0.00" when it is missing or empty, and shows an inflated view with the congratulation
 * text inside the TipsLayout.
 */
package com.draratra.eslc.view.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.view.layout.TipsLayout;

/**
 * Description:提现成功
 */
public class ToCashSuccessActivity extends BaseActivity implements View.OnClickListener{

    private TipsLayout  tipLayout;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.fixed_activity_com_tip);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("提现申请成功");
        // The key "money" must match the extra ToCashActivity puts; the value is shown as passed,
        // with no number formatting.
        money = getIntent().getStringExtra("money");
        if(StringUtil.isEmpty(money)){
            money = "0.00";
        }
        // Inflated without a parent and handed to TipsLayout.showCusView, which displays it in
        // place of the default tip content.
        View view =  LayoutInflater.from(this).inflate(R.layout.layout_mine_to_cash_success,null);
        TextView tvMoney = (TextView) view.findViewById(R.id.tvTip);
        tvMoney.setText("恭喜你成功提现"+money+"元!");
        tipLayout.showCusView(view);
    }
}
