/*
 * Compares the server's VersionBean with the installed package's versionCode and, when the server
 * is newer, shows a dialog whose download button opens the download URL through an ACTION_VIEW
 * intent. When the server is not newer, a toast appears only if the user started the check. The
 * class keeps no state, and the Context passed in must be able to show an AlertDialog.
 */
package com.draratra.eslc.controller.parse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.draratra.eslc.model.bean.VersionBean;
import com.draratra.frame.controller.util.ToastUtil;

/**
 * 版本更新检测
 */
public class AppUpdateHelper {

	/**
	 * 服务器版本号大于本机时提示下载;否则手动检测时提示已是最新版本
	 */
	public static void checkAppVersion(final Context context, final VersionBean version, boolean byHand) {
		// Stays 0 if the package lookup fails, so any server versionCode above 0 then brings up
		// the dialog.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The comparison is strict. For example, server 12 against local 11 prompts, while 12
		// against 12 counts as up to date.
		if (version.getVersionCode() > versionCode) {
			new AlertDialog.Builder(context)
					.setTitle("发现新版本 " + version.getVersionName())
					.setMessage(version.getDescription())
					.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The URL is parsed only when the button is clicked, and the system
							// chooses the app that handles it.
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
						}
					})
					.setNegativeButton("以后再说", null)
					.show();
		} else if (byHand) {
			ToastUtil.showToast("已是最新版本");
		}
	}
}
