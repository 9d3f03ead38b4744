/*
 * Collects a feedback text and a contact field and submits them as request 120042. A text watcher
 * keeps a live "length/122" counter under the content box, turning it red once the text passes 122
 * characters, and checkInput applies the same limit before anything is sent. Clicking the submit
 * button sends both fields through ParseRequest's shared table; on success both boxes are emptied
 * and a thank-you toast is shown.
 */
package com.draratra.eslc.view.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements OnClickListener
{
    /**
     * edtMail's text is sent under the "phone" key and is not checked before submit; only
     * edtContent is validated.
     */
    private EditText edtContent, edtMail;

    private TextView tvAmountTip;

    private Button btnReject;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_mine_feed_back);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        edtContent = (EditText) findViewById(R.id.edtContent);
        edtMail = (EditText) findViewById(R.id.edtMail);
        tvAmountTip = (TextView) findViewById(R.id.tvAmountTip);
        btnReject = (Button) findViewById(R.id.btnReject);
    }

    @Override
    protected void initListener()
    {
        btnReject.setOnClickListener(this);
        edtContent.addTextChangedListener(watcher);
    }

    @Override
    protected void initData()
    {
        tvTitle.setText("意见反馈");
        // The counter starts at 0 because the content box is empty when the screen opens; the
        // watcher keeps it in step afterwards.
        tvAmountTip.setText("0/122");
    }

    @Override
    public void handleBackgroundMessage(Message msg)
    {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg)
    {
        super.handleUiMessage(msg);
        switch (msg.what)
        {

        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        // The instance check comes first, so checkInput and its toasts run only for the submit
        // button and never for other clicks.
        if (v == btnReject && checkInput())
        {
            // 提交反馈
            saveFeedback();
        }
    }

    private void saveFeedback()
    {
        // The shared request table is cleared first so parameters from an earlier request are not
        // sent with the feedback.
        ParseRequest.clear();
        ParseRequest.addHashtable("phone", edtMail.getText().toString());
        ParseRequest.addHashtable("content", edtContent.getText().toString());

        HttpUtil.request(this, ParseRequest.getRequestByHashtable("120042"), new HttpUtil.HttpResultListener()
        {
            @Override
            public void fail(Message msg)
            {
                ToastUtil.showToast(msg.obj.toString());
            }

            public void success(Message msg)
            {
                ToastUtil.showToast("谢谢您的意见,我们将不断优化体验！");
                // Clearing edtContent fires the watcher, which resets the counter to "0/122" in
                // gray.
                edtContent.setText("");
                edtMail.setText("");
            }
        });
    }

    private boolean checkInput()
    {
        boolean valid = false;
        // Checks run in order, empty first, then length, so empty text shows only the first
        // message; 123 characters fails with the length message while 122 passes.
        String content = edtContent.getText().toString();
        if (StringUtil.isEmpty(content))
        {
            ToastUtil.showToast("请输入意见内容");
        }
        else if (content.length() > 122)
        {
            ToastUtil.showToast("内容字数应在122个字符以内");
        }
        else
        {
            valid = true;
        }

        return valid;
    }

    private TextWatcher watcher = new TextWatcher()
    {

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        public void afterTextChanged(Editable s)
        {
            String content = edtContent.getText().toString();
            int len = content.length();
            // The counter can go past 122 because the box is not capped here; e.g. 130 characters
            // shows "130/122" in red, and submit is then refused by checkInput.
            tvAmountTip.setText(len + "/122");

            if (len > 122)
            {
                tvAmountTip.setTextColor(getResources().getColor(R.color.com_red));
            }
            else
            {
                tvAmountTip.setTextColor(getResources().getColor(R.color.com_gray));
            }
        }
    };

}
