/*
 * Wraps a ScrollView in PullToRefreshBase and decides pull readiness from the scroll offset.
 */
package com.draratra.frame.view.prefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.draratra.eslc.R;

/**
 * 下拉刷新 ScrollView(布局中写在本控件内的子视图放进 ScrollView)
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		// Pull-up is ready once scrollY reaches child height minus view height. For example, a
		// 1500px child in a 1000px view is ready at scrollY 500, and a child shorter than the view
		// is ready at once.
		return child != null && scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
	}
}
