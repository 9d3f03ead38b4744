package com.draratra.frame.controller.network;

import org.json.JSONObject;

/**
 * 同步请求的应答: 服务器返回的JSON, 请求失败时为null
 * 
 */
public class BaseResponsePackage {

	private JSONObject data;

	/**
	 * @param tag 调用方的标记
	 * @param isCache 调用方的缓存开关(应答不缓存)
	 * @param isShowDialog 调用方的对话框开关(此处不显示)
	 */
	public BaseResponsePackage(Object tag, boolean isCache, boolean isShowDialog) {
	}

	public JSONObject getData() {
		return data;
	}

	void setData(JSONObject data) {
		this.data = data;
	}
}
