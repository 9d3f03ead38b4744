/*
 * Looks up colors and drawables by resource id through the application-wide Resources from
 * BaseApplication.getInstance().
 */
package com.draratra.frame.controller.util;

import android.graphics.drawable.Drawable;

import com.draratra.frame.base.BaseApplication;

/**
 * 取应用资源
 * 
 */
public class ResUtil {

	public static int getColor(int colorId) {
		return BaseApplication.getInstance().getResources().getColor(colorId);
	}

	public static Drawable getDrawable(int drawableId) {
		return BaseApplication.getInstance().getResources().getDrawable(drawableId);
	}
}
