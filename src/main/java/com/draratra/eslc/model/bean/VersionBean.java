/*
 * Read-only record of the server's latest release, used by AppUpdateHelper.checkAppVersion. It
 * compares versionCode, shows versionName and description, and opens downloadUrl.
 */
package com.draratra.eslc.model.bean;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 版本信息(010037)
 */
public class VersionBean extends BaseEnitity {
	private int versionCode;			//最新版本号,与本机versionCode比较
	private String versionName;		//最新版本名称
	private String downloadUrl;		//安装包下载地址
	private String description;		//更新说明

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDescription() {
		return description;
	}
}
