/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach it.
 */
package com.draratra.frame.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类: 保存应用实例, 供无Context的工具类使用
 * 
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		// Until onCreate has run, instance is null and this call throws a NullPointerException.
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
