/*
 * Wires a PullToRefreshListView for a sectioned list. It finds the view in the given content view
 * or in the activity, allows pulling only from the top, and strips the list's divider and
 * selector. Pull-down goes to pullToRefresh with an empty keyword, and the base's middle-visible
 * event goes to loadMore. Callers set the adapter and page size, then call onRefreshComplete when
 * each load ends.
 */
package com.draratra.frame.view.prefresh.pinnedheaderlistview;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.draratra.eslc.R;
import com.draratra.frame.view.prefresh.PullToRefreshBase;
import com.draratra.frame.view.prefresh.PullToRefreshBase.Mode;
import com.draratra.frame.view.prefresh.PullToRefreshListView;

/**
 * 分组列表(SectionedBaseAdapter)的 PullToRefreshListView 封装类
 */
public class PullToRefreshUtil2 {
	private ListView listView;
	private OnPullToRefreshListViewListener2 listener;
	private PullToRefreshListView pullRefreshListView;

	public interface OnPullToRefreshListViewListener2 {
		/**
		 * 第一次加载,初始化数据
		 */
		void loadData();

		/**
		 * 下拉刷新
		 */
		void pullToRefresh(String keyWords);

		/**
		 * 上拉加载更多
		 */
		void loadMore();
	}

	public PullToRefreshUtil2(Activity activity, View contentView, int pullResId,
							  OnPullToRefreshListViewListener2 listener) {
		this.listener = listener;
		if (contentView != null) {
			// A non-null contentView is searched; otherwise the activity is, and its content view
			// must already be set.
			pullRefreshListView = (PullToRefreshListView) contentView.findViewById(pullResId);
		} else {
			pullRefreshListView = (PullToRefreshListView) activity.findViewById(pullResId);
		}
		pullRefreshListView.setMode(Mode.PULL_FROM_START);
		listView = pullRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setSelector(R.color.com_transparent);

		pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refers to the outer instance's listener. Pull-down always sends an empty
				// keyword.
				PullToRefreshUtil2.this.listener.pullToRefresh("");
			}
		});
		// Load-more comes from this callback rather than a pull, because the mode set above allows
		// pulling only from the start.
		pullRefreshListView.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
			@Override
			public void onMiddleVisible() {
				PullToRefreshUtil2.this.listener.loadMore();
			}
		});
	}

	public void onRefreshComplete() {
		pullRefreshListView.onRefreshComplete();
	}

	/**
	 * 设置每页加载数量
	 */
	public void setPageSize(int number) {
		pullRefreshListView.setPageSize(number);
	}

	public void setAdapter(BaseAdapter baseAdapter) {
		listView.setAdapter(baseAdapter);
	}

	/**
	 * 设置刷新状态
	 */
	public void setRefreshing(boolean isScroll) {
		pullRefreshListView.setRefreshing(isScroll);
	}
}
