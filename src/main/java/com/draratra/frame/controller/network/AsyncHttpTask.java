/*
 * Runs one form POST through HttpClientHelper on a new thread and delivers the body or the
 * HttpError to the handler's finish on the main thread.
 */
package com.draratra.frame.controller.network;

import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * 异步请求: 在后台线程发出, 结果回到主线程交给HttpHandler
 * 
 */
public class AsyncHttpTask {

	/**
	 * @desc 表单POST; isCache/isShowDialog/isKeepSession为调用方的开关: 应答不缓存, 不显示对话框
	 *       (界面自己用513/514消息显示loading), 会话总由唯一的HttpClient保持
	 */
	public static <T> void post(final String url, final Hashtable<String, Object> params,
			final HttpHandler<T> handler, boolean isCache, boolean isShowDialog, boolean isKeepSession) {
		// Created on the caller's thread but bound to the main looper, so the result reaches the
		// main thread whichever thread calls post.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = null;
				HttpError error = null;
				// On success data is set and error stays null, and on HttpError the reverse, so
				// finish gets exactly one non-null value.
				try {
					data = HttpClientHelper.post(url, params);
				} catch (HttpError e) {
					error = e;
				}
				// Copied into finals because the inner Runnable can only capture final locals.
				final String result = data;
				final HttpError failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handler.finish(result, failure);
					}
				});
			}
		}, "AsyncHttpTask").start();
	}
}
