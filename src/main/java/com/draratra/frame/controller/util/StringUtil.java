/*
 * Blank test for strings: null and whitespace-only both count as empty.
 */
package com.draratra.frame.controller.util;

/**
 * 字符串工具
 * 
 */
public class StringUtil {

	/**
	 * @desc null或只有空白时为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
