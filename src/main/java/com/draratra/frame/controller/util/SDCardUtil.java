/*
 * Reports whether the app can write to the external storage root.
 */
package com.draratra.frame.controller.util;

import android.os.Environment;

/**
 * SD卡
 * 
 */
public class SDCardUtil {

	/**
	 * @desc SD卡可写(存储根目录在且可写)
	 */
	public static boolean hasSDCard() {
		return Environment.getExternalStorageDirectory().canWrite();
	}
}
