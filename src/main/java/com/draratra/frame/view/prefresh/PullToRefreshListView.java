/*
 * Pull-to-refresh around a ListView. The list is built from the same attributes, and the base
 * class is registered as its scroll listener for the load-more check. Readiness to pull comes from
 * the base class's first-item and last-item visibility tests.
 */
package com.draratra.frame.view.prefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 下拉刷新 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs are passed on so the ListView attributes from the layout apply to the inner list.
		ListView listView = new ListView(context, attrs);
		// Takes the framework list id, so the list can be found by android.R.id.list.
		listView.setId(android.R.id.list);
		// 列表带一个刷新头, 点击位置从1开始
		listView.addHeaderView(new FrameLayout(context), null, false);
		// A scroll listener set on the list later replaces this one, and the load-more check then
		// stops.
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isFirstItemVisible(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isLastItemVisible(getRefreshableView());
	}
}
