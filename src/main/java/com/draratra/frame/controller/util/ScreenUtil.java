/*
 * Reads the display size and density from the application's resources, converts dp to pixels,
 * reads the status bar height from an activity's resources, and shows or hides the soft keyboard
 * through the application's input method service.
 */
package com.draratra.frame.controller.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.draratra.frame.base.BaseApplication;

/**
 * 屏幕尺寸与单位换算
 * 
 */
public class ScreenUtil {

	private static Resources res() {
		return BaseApplication.getInstance().getResources();
	}

	public static int dip2px(float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 3dp at density 1.5 is
		// 4.5 + 0.5, which becomes 5.
		return (int) (dpValue * res().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return res().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return res().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Activity activity) {
		Resources resources = activity.getResources();
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system dimen is missing, so the height is then 0.
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	/**
	 * @desc 为view显示/隐藏软键盘
	 */
	public static void showSoftInput(View view, boolean show) {
		InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
