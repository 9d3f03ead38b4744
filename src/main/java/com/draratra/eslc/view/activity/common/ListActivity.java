/*
 * Shows three fixed labels in a pull-to-refresh list and keeps a page counter that a refresh
 * resets and a load-more advances. Pulling to refresh posts a UI message whose handler ends the
 * refresh indicator, while load-more only increments the counter.
 */
package com.draratra.eslc.view.activity.common;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面(模板)
 */
public class ListActivity extends BaseActivity implements View.OnClickListener {

	private TipsLayout tipLayout;
	private PullToRefreshUtil pullToRefreshUtil;
	private BaseAdapter baseAdapter;

	/**
	 * Page number for the list, starting at 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that any view lookups made while the
		// superclass creates the activity find this layout's views.
		setContentView(R.layout.fixed_activity_com_listview_refresh);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// The refresh helper on pullLvCommon must exist before setAdapter runs, because setAdapter
		// attaches the adapter through it.
		pullToRefreshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
		setAdapter();
	}

	private void setAdapter() {
		// The first call creates an adapter over a fresh getData list and attaches it; later calls
		// only notify and do not reload the data.
		if (baseAdapter == null) {
			baseAdapter = new ArrayAdapter<String>(ListActivity.this, android.R.layout.simple_list_item_1, getData());
			pullToRefreshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}

	private List<String> getData() {
		List<String> data = new ArrayList<String>();
		data.add("百度图片");
		data.add("腾讯图片");
		data.add("360图片");
		return data;
	}

	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String label) {
			//下拉刷新
			page = 1;
			// Completion goes through the UI message queue, and handleUiMessage ends the refresh
			// indicator when MSG1 arrives.
			sendEmptyUiMessage(MSG1);
		}

		@Override
		public void loadMore() {
			//加载更多
			page++;
		}

		@Override
		public void loadData() {

		}
	};

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	/**
	 * Message code used only inside this screen.
	 */
	private final static int MSG1 = 1;

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
			case MSG1:
				pullToRefreshUtil.onRefreshComplete();
				break;

			default:
				break;
		}
	}
}
