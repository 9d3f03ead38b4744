/*
 * Receives WeChat SDK callbacks for a login authorization request and passes the result to one
 * static listener. The launching intent, and any later intent, goes to the application-wide API
 * object, which calls back onResp. onResp reports the authorization code or a failure message,
 * then closes the activity.
 */
package com.draratra.eslc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draratra.eslc.app.ProjectApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProjectApplication.wxApi.handleIntent(this.getIntent(), this);
	}

	/**
	 * Shared by all instances; it must be set before the user returns from WeChat, or the result
	 * is dropped.
	 */
	public static WechatOAuthCall call;

	public interface WechatOAuthCall {
		void success(String code);

		void fail(String message);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ProjectApplication.wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp arg0) {
		Bundle bundle = new Bundle();
		arg0.toBundle(bundle);
		// The generic response is rebuilt as an auth response through a bundle so its code field
		// can be read.
		SendAuth.Resp resp = new SendAuth.Resp(bundle);
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			String code = resp.code;
			System.out.println("-------------code:" + code);
			if (call != null) {
				call.success(code);
			}
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			if (call != null) {
				call.fail("授权取消");
			}
		} else {
			if (call != null) {
				call.fail("授权失败");
			}
		}
		// Finishes on every outcome; the activity sets no layout of its own.
		this.finish();
	}

}
