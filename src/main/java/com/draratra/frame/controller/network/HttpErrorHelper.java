/*
 * Interprets a request's outcome: isRequestError counts a transport error, an empty body,
 * unparsable JSON or any code other than 200 as failure, and getRequestErrorReason prefers the
 * reply's msg over a fixed network message.
 */
package com.draratra.frame.controller.network;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断请求是否失败及失败原因. 应答格式: {"code":200,"msg":"...","data":"..."}
 * 
 */
public class HttpErrorHelper {

	private static final String NETWORK_ERROR = "网络连接失败,请检查网络";

	/**
	 * @desc 没有应答, 请求出错, 或应答的code不是200
	 */
	public static boolean isRequestError(String data, HttpError error) {
		if (error != null || data == null || data.length() == 0) {
			return true;
		}
		try {
			// getInt throws when code is missing or not numeric, and the catch counts that as
			// failure; a code of 500 also returns true.
			return new JSONObject(data).getInt("code") != 200;
		} catch (JSONException e) {
			return true;
		}
	}

	/**
	 * @desc 给用户看的失败原因: 应答里的msg, 没有时为网络失败
	 */
	public static String getRequestErrorReason(Context context, String data, HttpError error) {
		if (data != null && data.length() > 0) {
			try {
				// optString yields an empty string when msg is absent, and that case falls through
				// to NETWORK_ERROR.
				String msg = new JSONObject(data).optString("msg");
				if (msg.length() > 0) {
					return msg;
				}
			} catch (JSONException e) {
			}
		}
		return NETWORK_ERROR;
	}
}
