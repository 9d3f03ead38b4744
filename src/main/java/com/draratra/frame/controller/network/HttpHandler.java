package com.draratra.frame.controller.network;

/**
 * 异步请求的结果回调, 在主线程执行
 * 
 */
public abstract class HttpHandler<T> {

	private final Class<T> resultClass;

	/**
	 * @param tag 调用方的标记
	 * @param resultClass 结果类型(应答正文为String)
	 */
	public HttpHandler(String tag, Class<T> resultClass) {
		this.resultClass = resultClass;
	}

	void finish(String data, HttpError error) {
		onFinish(resultClass.cast(data), error);
	}

	/**
	 * @desc 请求结束: data为应答正文(失败时可能为null), error为失败原因(成功时为null)
	 */
	public abstract void onFinish(T data, HttpError error);
}
