/*
 * First step of password recovery: the user types a phone number and taps Next. Only a number that
 * is non-empty and passes PatternUtil.isMobileNO moves on to FindPasswordTwoActivity, carried in
 * the "phoneNo" extra.
 */
package com.draratra.eslc.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.widget.ClearEditText;
import com.draratra.frame.controller.util.PatternUtil;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

/*******************************************************
 * 用途:找回密码-步骤一
 *******************************************************/
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText ctPhoneNo;
    private Button btnNext;


    /**
     * The layout is set before super.onCreate, so any lookups by id during the base class's
     * creation steps find this layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { setContentView(R.layout.activity_main_find_password); super.onCreate(savedInstanceState);}


    protected void initView() {
        ctPhoneNo = (ClearEditText) findViewById(R.id.ctPhoneNo);
        btnNext = (Button) findViewById(R.id.btnNext);
    }


    protected void initListener() {
        btnNext.setOnClickListener(this);
    }


    @Override protected void initData() {tvTitle.setText("找回密码");}


    @Override public void onClick(View v) {
        super.onClick(v);
        if (v == btnNext) {
            // Checks run in order and only the first failure is toasted, so an empty field never
            // reaches the format check.
            if (StringUtil.isEmpty(ctPhoneNo.getText().toString())) ToastUtil.showToast("请输入手机号码！");
            else if (!PatternUtil.isMobileNO(ctPhoneNo.getText().toString())) ToastUtil.showToast("手机号码格式不正确！");
            else {
                Intent intent = new Intent(this, FindPasswordTwoActivity.class);
                // This key must match the one FindPasswordTwoActivity reads in initData.
                intent.putExtra("phoneNo", ctPhoneNo.getText().toString());
                startToActivity(intent);
            }
        }
    }


}
