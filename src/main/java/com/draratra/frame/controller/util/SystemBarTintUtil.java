/*
 * Tints translucent system bars by adding a colored View to the window's decor view: one at the
 * top for the status bar, one at the bottom for the navigation bar. Each view's height comes from
 * the system dimension resources. The constructor picks which bars get a view from the window
 * flags, so those flags must be set before construction. The alpha setters then adjust whichever
 * views exist.
 */
package com.draratra.frame.controller.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 透明状态栏/导航栏的着色: 在窗口顶部/底部盖一层着色视图
 * 
 */
public class SystemBarTintUtil {

	private static final int DEFAULT_TINT_COLOR = 0x99000000;
	private View statusBarTintView;
	private View navBarTintView;

	public SystemBarTintUtil(Activity activity) {
		Window win = activity.getWindow();
		ViewGroup decorView = (ViewGroup) win.getDecorView();
		int flags = win.getAttributes().flags;
		if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
			statusBarTintView = addTintView(activity, decorView, "status_bar_height", Gravity.TOP);
		}
		if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
			navBarTintView = addTintView(activity, decorView, "navigation_bar_height", Gravity.BOTTOM);
		}
	}

	private static View addTintView(Activity activity, ViewGroup decorView, String heightName, int gravity) {
		Resources res = activity.getResources();
		// If the system dimension is not found, the view gets zero height and shows nothing.
		int id = res.getIdentifier(heightName, "dimen", "android");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				id > 0 ? res.getDimensionPixelSize(id) : 0, gravity);
		View view = new View(activity);
		view.setBackgroundColor(DEFAULT_TINT_COLOR);
		decorView.addView(view, params);
		return view;
	}

	public void setStatusBarAlpha(float alpha) {
		if (statusBarTintView != null) {
			statusBarTintView.setAlpha(alpha);
		}
	}

	public void setNavigationBarAlpha(float alpha) {
		if (navBarTintView != null) {
			navBarTintView.setAlpha(alpha);
		}
	}
}
