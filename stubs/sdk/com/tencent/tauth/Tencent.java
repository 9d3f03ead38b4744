// Stand-in for the Tencent QQ open SDK: QQ is never installed, so a chat cannot be opened.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
	/** startWPAConversation's answer when QQ is not installed */
	public static final int ERROR_QQ_NOT_INSTALLED = -1;

	public static Tencent createInstance(String appId, Context context) {
		// Ignores appId and context.
		return new Tencent();
	}

	public int startWPAConversation(Activity activity, String uin, String sigt) {
		return ERROR_QQ_NOT_INSTALLED;
	}
}
