/*
 * Sends form POSTs through the single client from HttpClientUtil, turning a non-200 status or an
 * I/O failure into an HttpError. post serves the asynchronous path in AsyncHttpTask, and request
 * wraps it for callers that wait, parsing the body as JSON into a BaseResponsePackage.
 */
package com.draratra.frame.controller.network;

import com.draratra.frame.controller.util.HttpClientUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求: 都经过HttpClientUtil的唯一客户端, 以保持会话cookie
 * 
 */
public class HttpClientHelper {

	/**
	 * @desc 表单POST, 返回应答正文; 连不上或状态码不是200时抛出HttpError
	 */
	static String post(String url, Hashtable<String, Object> params) throws HttpError {
		PostMethod method = new PostMethod(url);
		// Sets UTF-8 as the charset used to encode the form parameters.
		method.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
		for (Map.Entry<String, Object> param : params.entrySet()) {
			// Every value goes through String.valueOf, so numbers are sent in decimal form and
			// null as the text null.
			method.addParameter(param.getKey(), String.valueOf(param.getValue()));
		}
		try {
			int status = HttpClientUtil.getInstance().executeMethod(method);
			if (status != HttpStatus.SC_OK) {
				// A 404, for example, becomes HttpError(404, status text), and the body is not
				// read.
				throw new HttpError(status, method.getStatusText());
			}
			return new String(method.getResponseBody(), "UTF-8");
		} catch (IOException e) {
			// -1 marks a failure where no HTTP status was received.
			throw new HttpError(-1, e.getMessage());
		} finally {
			// Runs on every path, so the connection is released back to the shared client even
			// after an error.
			method.releaseConnection();
		}
	}

	/**
	 * @desc 同步请求(在调用线程执行), 应答的JSON放入response; 失败时response.getData()为null
	 */
	public static void request(BaseRequestPackage request, BaseResponsePackage response, boolean isCache,
			boolean isShowDialog) {
		try {
			// Both catches only print the trace, so a failed or non-JSON reply leaves the
			// response's data unset.
			response.setData(new JSONObject(post(request.getUrl(), request.getRequestParams())));
		} catch (HttpError e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
