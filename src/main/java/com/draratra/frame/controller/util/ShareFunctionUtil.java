/*
 * Lays a full-screen view with the given drawable resource as its background over an activity's
 * content, and removes it when tapped, for example to show a one-time guide image.
 */
package com.draratra.frame.controller.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ShareFunctionUtil {
	/**
	 * 显示图片，点击后移除
	 * 
	 * @param activity
	 * @param resId
	 */
	public static void showGuideImg(Activity activity, int resId) {
		final View blackView = new View(activity);
		blackView.setBackgroundResource(resId);
		LinearLayout.LayoutParams parentLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		activity.addContentView(blackView, parentLay);
		// The tap removes the view from the parent that addContentView attached it to, so one tap
		// dismisses it.
		blackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((ViewGroup) blackView.getParent()).removeView(blackView);
			}
		});
	}
}
