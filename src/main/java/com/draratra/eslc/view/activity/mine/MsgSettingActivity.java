/*
 * Shows and toggles whether the user receives push messages, using the shared User.pushEnable flag
 * ("0" meaning off) as the starting state. initData reads that flag into isReceive and the check
 * image. A tap sends the opposite value to the server. Only the success callback flips isReceive,
 * the image and User.pushEnable together, so on failure nothing changes and the server's message
 * is toasted.
 */
package com.draratra.eslc.view.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 消息设置
 */
public class MsgSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imvSelect;
    /**
     * Mirrors the checkmark: true while the check image is shown, false while it is cleared.
     */
    private boolean isReceive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_msg_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        imvSelect = (ImageView) findViewById(R.id.imvSelect);
    }

    @Override
    protected void initListener() {
        imvSelect.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("消息设置");
        // Only the exact string "0" counts as off; any other value, including an empty string,
        // shows the checkmark.
        if (User.pushEnable.equals("0")) {
            isReceive = false;
            imvSelect.setImageBitmap(null);
        } else {
            isReceive = true;
            imvSelect.setImageResource(R.drawable.com_ic_check_select);
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imvSelect) {
            // Sends the state being requested, not the current one: with isReceive true the
            // request carries "0" to turn messages off.
            setReceiveMsg(isReceive ? "0" : "1");
        }
    }

    private void setReceiveMsg(final String pushEnable) {
        // ParseRequest is used through static calls, so it is cleared first to keep parameters
        // from an earlier request out of this one.
        ParseRequest.clear();
        ParseRequest.addHashtable("pushEnable", pushEnable);
        HttpUtil.request(this, ParseRequest.getRequestByHashtable("120018"), new HttpUtil.HttpResultListener() {
            @Override
            public void success(Message msg) {
                // isReceive still holds the state from before the request here: true means
                // messages were on and are now off, so the check image is cleared.
                if (isReceive) {
                    imvSelect.setImageBitmap(null);
                } else {
                    imvSelect.setImageResource(R.drawable.com_ic_check_select);
                }
                isReceive = !isReceive;
                // Keeps the shared flag in step with the server, so initData shows the same state
                // the next time the screen opens.
                User.pushEnable = pushEnable;
            }

            @Override
            public void fail(Message msg) {
                ToastUtil.showToast(msg.obj.toString());
            }
        });
    }
}
