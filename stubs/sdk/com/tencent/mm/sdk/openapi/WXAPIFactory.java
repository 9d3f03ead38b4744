/*
 * Stand-in for the WeChat open SDK (sign-in and pay). sendReq answers as WeChat would, by starting the
 * app's <package>.wxapi.WXEntryActivity (SendAuth.Req) or .wxapi.WXPayEntryActivity (PayReq) with the
 * response as extras; handleIntent hands that response to the handler. Unless a test said otherwise the
 * answer is "not authorised" (ERR_AUTH_DENIED) / "not paid" (ERR_USER_CANCEL).
 * Test hooks, each for the next request of its kind only: answerAuth(code), answerPay(errCode).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static String authCode;
	private static Integer payErrCode;

	/** the next sign-in is authorised and answers this code */
	public static void answerAuth(String code) {
		authCode = code;
	}

	/** the next pay answers this errCode (0 paid, -1 failed, -2 cancelled) */
	public static void answerPay(int errCode) {
		payErrCode = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				BaseResp resp;
				String entry;
				if (req instanceof SendAuth.Req) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.errCode = authCode != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED;
					auth.code = authCode;
					authCode = null;
					resp = auth;
					entry = ".wxapi.WXEntryActivity";
				} else if (req instanceof PayReq) {
					resp = new PayResp();
					resp.errCode = payErrCode != null ? payErrCode : BaseResp.ErrCode.ERR_USER_CANCEL;
					payErrCode = null;
					entry = ".wxapi.WXPayEntryActivity";
				} else {
					return false;
				}
				Bundle extras = new Bundle();
				resp.toBundle(extras);
				Intent intent = new Intent().setClassName(context, context.getPackageName() + entry);
				intent.putExtras(extras);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp;
				int type = intent.getIntExtra("_wxapi_command_type", 0);
				if (type == SendAuth.COMMAND_SENDAUTH) {
					resp = new SendAuth.Resp(intent.getExtras());
				} else if (type == PayResp.COMMAND_PAY_BY_WX) {
					resp = new PayResp(intent.getExtras());
				} else {
					return false;
				}
				handler.onResp(resp);
				return true;
			}
		};
	}
}
