// Stand-in for the WeChat open SDK's sign-in request and response (command type 1).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
	public static final int COMMAND_SENDAUTH = 1;

	public static class Req extends BaseReq {
		public String scope;

		@Override
		public int getType() {
			return COMMAND_SENDAUTH;
		}
	}

	public static class Resp extends BaseResp {
		/**
		 * Carries only code; the WeChat SDK's response also has state, url, lang and country.
		 */
		public String code;

		public Resp() {
		}

		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return COMMAND_SENDAUTH;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("_wxapi_sendauth_resp_token", code);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			code = bundle.getString("_wxapi_sendauth_resp_token");
		}
	}
}
