/*
 * Shows toasts through the application context from BaseApplication, so no Activity is needed. The
 * first overload uses the short duration, the others take the duration as msgType, and the last
 * looks up a string resource.
 */
package com.draratra.frame.controller.util;

import android.widget.Toast;

import com.draratra.frame.base.BaseApplication;

/**
 * 提示文字信息
 * 
 * 
 */
public class ToastUtil {

	public static void showToast(String message) {
		Toast.makeText(BaseApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String msg, int msgType) {
		Toast.makeText(BaseApplication.getInstance().getApplicationContext(), msg, msgType).show();
	}

	public static void showToast(int msgResId, int msgType) {
		Toast.makeText(BaseApplication.getInstance().getApplicationContext(),
				BaseApplication.getInstance().getApplicationContext().getString(msgResId), msgType).show();
	}
}
