// Stand-in for the WeChat open SDK's pay response (command type 5).
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public static final int COMMAND_PAY_BY_WX = 5;

	public PayResp() {
	}

	public PayResp(Bundle bundle) {
		fromBundle(bundle);
	}

	@Override
	public int getType() {
		return COMMAND_PAY_BY_WX;
	}
}
