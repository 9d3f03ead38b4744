// Stand-in for the JPush SDK (push service): records init/alias/tags/resume/pause, delivers nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static boolean debugMode;
	public static boolean initialized;
	public static String alias;
	public static Set<String> tags;
	public static int resumed;
	public static int paused;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Here init only sets a flag, while the JPush SDK's init starts its push service.
	 */
	public static void init(Context context) {
		initialized = true;
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, Object callback) {
		alias = newAlias;
		tags = newTags;
	}

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		paused++;
	}
}
