package com.draratra.frame.controller.util;

/**
 * 格式校验
 * 
 */
public class PatternUtil {

	/**
	 * @desc 手机号: 1开头, 第二位3/4/5/7/8, 共11位
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile.matches("[1][34578]\\d{9}");
	}
}
