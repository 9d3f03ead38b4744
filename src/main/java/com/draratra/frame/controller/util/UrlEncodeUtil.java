/*
 * URL-encodes text with spaces as %20 instead of +, and returns "" for null or empty input. An
 * unsupported charset name falls back to the overload that uses the default encoding.
 */
package com.draratra.frame.controller.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncodeUtil {

	public static String encode(String str) {

		if (TextUtils.isEmpty(str))
			return "";

		return URLEncoder.encode(str).replace("+", "%20");

	}

	public static String encode(String str, String enc) {

		if (TextUtils.isEmpty(str))
			return "";

		try {
			return URLEncoder.encode(str, enc).replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return encode(str);
		}

	}
}
