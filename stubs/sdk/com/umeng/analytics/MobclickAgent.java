// Stand-in for the Umeng analytics SDK: counts nothing, sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
