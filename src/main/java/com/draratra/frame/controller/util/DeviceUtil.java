/*
 * Reads device and app facts from the Android framework: a device identifier with fallbacks, the
 * phone model, the SDK level, the app's own version name, and whether another package is
 * installed. It also shows or hides the soft keyboard for an EditText. Every method is static and
 * keeps no state.
 */
package com.draratra.frame.controller.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.UUID;

/**
 * 设备信息
 * 
 */
public class DeviceUtil {

	/**
	 * @desc 设备标识: IMEI, 取不到时用ANDROID_ID, 再取不到时用由机型信息生成的固定值
	 */
	public static String getDeviceID(Context context) {
		String id = null;
		// IMEI is tried only when READ_PHONE_STATE is granted. A SecurityException leaves id null,
		// so the ANDROID_ID fallback below still runs.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			try {
				id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (SecurityException e) {
			}
		}
		if (StringUtil.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// The last fallback is a name-based UUID built from build fields. The same model always
		// gives the same id, so different devices of one model share it.
		if (StringUtil.isEmpty(id)) {
			String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
			id = UUID.nameUUIDFromBytes(build.getBytes()).toString();
		}
		return id;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * @desc 是否安装了某应用
	 */
	public static boolean isInstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * @desc 显示/隐藏软键盘
	 */
	public static void showSoftkeyboard(EditText editText, boolean show) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// Focus is requested first because showSoftInput acts on the focused view.
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
