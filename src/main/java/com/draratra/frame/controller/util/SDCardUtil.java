package com.draratra.frame.controller.util;

import android.os.Environment;

/**
 * SD卡
 * 
 */
public class SDCardUtil {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
