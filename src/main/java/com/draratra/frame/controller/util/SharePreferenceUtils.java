/*
 * Stores and reads boolean and string values in one private preferences file. The runtime type of
 * value or defaultValue picks which accessor is used.
 */
package com.draratra.frame.controller.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写(布尔值与字符串)
 * 
 */
public class SharePreferenceUtils {

	private static final String FILE_NAME = "share_data";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void setValue(Context context, String key, Object value) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// Any value that is not a Boolean is cast to String, so other types throw
			// ClassCastException here.
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/**
	 * @desc 按默认值的类型读取, 返回Boolean或String
	 */
	public static Object getValue(Context context, String key, Object defaultValue) {
		if (defaultValue instanceof Boolean) {
			return sp(context).getBoolean(key, (Boolean) defaultValue);
		}
		// A null default takes the String path and returns null when the key is absent.
		return sp(context).getString(key, (String) defaultValue);
	}
}
