/*
 * Hands a payment request to the shared wxApi in ProjectApplication, registering the request's
 * appId first; the constructor ignores its context.
 */
package com.draratra.eslc.view.plugin.wechatpay;

import android.content.Context;

import com.draratra.eslc.app.ProjectApplication;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * @desc 微信支付: 把支付请求交给微信, 结果由 wxapi.WXPayEntryActivity 接收
 */
public class WechatPayUtil {

	public WechatPayUtil(Context context) {
	}

	public void pay(PayReq req) {
		ProjectApplication.wxApi.registerApp(req.appId);
		ProjectApplication.wxApi.sendReq(req);
	}
}
