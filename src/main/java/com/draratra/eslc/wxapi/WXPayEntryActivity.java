/*
 * Receives WeChat payment results and shows a payment-result layout. It turns the SDK error code
 * into a message, which it broadcasts with the action "wxpayResult". The activity creates its own
 * API object and feeds it the launching intent and any new intent, so onResp runs for each result
 * delivered. When the shared pay-style flag equals 1, it also reopens the recharge screen with the
 * raw error code and resets the flag before finishing.
 */
package com.draratra.eslc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Veriable;
import com.draratra.eslc.view.activity.mine.RechargeActivity;
import com.draratra.frame.controller.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstpage_pay_success);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery, so later reads see this
        // intent rather than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        ToastUtil.showToast("sdfdsfdsf");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // 5: pay command response
        if (resp.getType() == 5) {
            String result = "";
            JSONObject jSon = new JSONObject();
            try {
                jSon.put("action", "payByWechat");
                // Codes map 0 to status 1, -1 to status -1 and -2 to status 0. Any other code adds
                // no status and broadcasts an empty message. The JSON object is filled in, but
                // only the plain message text goes into the broadcast.
                if (resp.errCode == 0) {// 支付成功
                    result = "支付成功!";
                    jSon.put("status", 1);

                } else if (resp.errCode == -1) {// 支付失败
                    result = "支付失败!";
                    jSon.put("status", -1);

                } else if (resp.errCode == -2) {// 取消支付
                    result = "取消支付!";
                    jSon.put("status", 0);
                }
                jSon.put("message", result);
                Intent payResultIntent = new Intent("wxpayResult");
                payResultIntent.putExtra("result", result);
                sendBroadcast(payResultIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The flag is reset before launching, so one payment opens the recharge screen once.
            // That screen gets the raw code, for example -2 for a cancel.
            if (Veriable.sPayStyle == 1) {
                Veriable.sPayStyle = 0;
                Intent intent = new Intent();
                intent.setClass(this, RechargeActivity.class);
                intent.putExtra("wechatPayResult", resp.errCode);
                startActivity(intent);
            }
            finish();
        }
    }
}
