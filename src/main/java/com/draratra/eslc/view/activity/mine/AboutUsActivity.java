/*
 * Shows the app's about page, with a QR code for the download page and the installed app's version
 * name. initData does all the work: it decodes the launcher icon and passes it to
 * EncodingHandler.createLogoCode, which embeds it in the generated code. It then shows the version
 * string from DeviceUtil. The view fields are looked up in initView, so they are only usable after
 * that has run.
 */
package com.draratra.eslc.view.activity.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.view.scode.EncodingHandler;

/**
 * 关于我们界面Activity
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imvCode;
    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_about_us);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        imvCode = (ImageView) findViewById(R.id.imvCode);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        tvTitle.setText("关于我们");
        // createLogoCode declares WriterException, so a failure to encode is caught here and
        // printed. The version line below is still set when encoding fails.
        try {
            Bitmap code = null;
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            // 根据网关地址选择对应的下载页二维码
            if ("http://gateway.shopcloud.example/vs_gateway.json".contains("shopcloud")) {
                code = EncodingHandler.createLogoCode("http://gateway.shopcloud.example/dl-eslc-tengxun.html", logo, ScreenUtil.getScreenWidth() - 80);
            } else if ("http://gateway.shopcloud.example/vs_gateway.json".contains("203.0.113.10")) {
                code = EncodingHandler.createLogoCode("http://203.0.113.10:5050/down-eslc.html", logo, ScreenUtil.getScreenWidth() - 80);
            } else if ("http://gateway.shopcloud.example/vs_gateway.json".contains("10.10.0.205")) {
                code = EncodingHandler.createLogoCode("http://10.10.0.205/esl-web/down-eslc.html", logo, ScreenUtil.getScreenWidth() - 80);
            }
            imvCode.setImageBitmap(code);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        tvVersion.setText("Version:" + DeviceUtil.getVersionName(this));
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

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

}
