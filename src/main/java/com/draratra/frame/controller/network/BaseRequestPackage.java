/*
 * Abstract request description: subclasses supply the URL, a request type such as TYPE_POST, and
 * form parameters in a Hashtable; the class is Serializable.
 */
package com.draratra.frame.controller.network;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * 同步请求的描述: 地址, 方式, 表单参数
 * 
 */
public abstract class BaseRequestPackage implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_POST = 1;

	public abstract String getUrl();

	public abstract int getRequestType();

	public abstract Hashtable<String, Object> getRequestParams();
}
