/*
 * Lists members for one tab of a tabbed page, with the tab picked by an index held in the
 * fragment's arguments. Pull-to-refresh starts again at page 1, and load-more moves on to the next
 * page. Both go through getData, which turns the index into a level for a paged request. The
 * success callback fills or extends the rows list, puts a member count in the host tab's title,
 * and then creates or refreshes the adapter.
 */
package com.draratra.eslc.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResMemberListEnitity;
import com.draratra.eslc.view.activity.base.BaseFragment;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.adapter.MyMemberAdapter;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;

public class MyMemberFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final long serialVersionUID = 1L;
	private View view;
	/**
	 * Keeps the latest parsed response, which is the source of the member counts in the title.
	 */
	private ResMemberListEnitity response = new ResMemberListEnitity();
	/**
	 * Accumulates the rows of all pages fetched, and backs the list adapter.
	 */
	private ArrayList<ResMemberListEnitity.ResMemberEnitity> responses = new ArrayList<ResMemberListEnitity.ResMemberEnitity>();
	private BaseAdapter baseAdapter;
	private PullToRefreshUtil pullToRefreshUtil;
	/**
	 * Page number for the next request, where 1 triggers replacing the list.
	 */
	private int page = 1;
	private TipsLayout tipLayout;
	private int index = 0;

	public MyMemberFragment() {
	}

	public MyMemberFragment(int index) {
		this.index = index;
		setArguments(new Bundle());
		// Stored in the arguments because onCreateView takes the index from the bundle, not from
		// the field.
		getArguments().putInt("index", index);
	}

	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		index = getArguments().getInt("index");
		view = inflater.inflate(R.layout.fixed_include_com_tip_listview_refresh, null);
		super.onCreateView(view);
		return view;
	}

	@Override
	protected void initView() {
		// initListener depends on this object already existing.
		pullToRefreshUtil = new PullToRefreshUtil(getActivity(), view, R.id.pullLvCommon, pullRefreshListener);
	}

	@Override
	protected void initListener() {
		pullToRefreshUtil.setOnItemClickListener(this);
	}

	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String name) {
			// Going back to page 1 makes the next success clear the old rows.
			page = 1;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadData() {
		}

		@Override
		public void loadMore() {
			// Advances the page so the next response is appended, so page 2 is followed by a
			// request for page 3.
			page++;
			HttpUtil.setShowLoading(false);
			getData();
		}

	};

	@Override
	protected void initData() {
		getData();
	}

	private void getData() {
		// An index other than 0, 1 or 2 sends no request at all.
		if (index == 0)
			getDataList(0, page);
		else if (index == 1)
			getDataList(1, page);
		else if (index == 2)
			getDataList(2, page);
	}

	private void setAdapter() {
		if (baseAdapter == null) {
			// Built only on the first load; it wraps the same responses list that later loads
			// modify.
			baseAdapter = new MyMemberAdapter(getActivity(), this, responses, R.layout.layout_mine_item_my_distributor);
			pullToRefreshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imvCollect:// 取消关注
				// The pkId comes from the tapped view's tag, which must be a String.
				final String pkId = (String) v.getTag();
				tipDlg = new TipDialog(getActivity(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteCollect(pkId);
					}
				});
				tipDlg.setContent("确定要取消收藏该商品吗?");
				tipDlg.show();
				break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
			case Msg.UI_CODE_SCAN_CODE:
				startToActivityForResult(CaptureActivity.class, Msg.REQUEST_CODE_SCAN_CODE);
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	private void getDataList(int level, final int page) {
		ParseRequest.clear();
		// The level comes from the tab index, and curpage comes from the captured page.
		ParseRequest.addHashtable("curpage", page);
		ParseRequest.addHashtable("level", level);
		HttpUtil.request(getActivity(), ParseRequest.getRequestByHashtable("120062"), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				if (getActivity() == null) return;
				// Only a page 1 response discards earlier rows, so load-more results build up
				// across pages.
				if (page == 1) responses.clear();
				response = ParseResponse.getRespObj(msg.obj.toString(), ResMemberListEnitity.class);
				responses.addAll(response.getRows());
				pullToRefreshUtil.onRefreshComplete();
				// The title count depends on the index, so tab 0 shows the total and the other
				// tabs show their own counts.
				if (index == 0)
					((TabPageActivity) getActivity()).setTabPageTitle(MyMemberFragment.this, "全部(" + response.getMemberCount() + ")");
				else if (index == 1)
					((TabPageActivity) getActivity()).setTabPageTitle(MyMemberFragment.this, "普通会员(" + response.getMemberCount1() + ")");
				else
					((TabPageActivity) getActivity()).setTabPageTitle(MyMemberFragment.this, "分销商会员(" + response.getMemberCount2() + ")");
				setAdapter();
			}

			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
				// The refresh animation is stopped even on failure, so the list does not stay in a
				// loading state.
				pullToRefreshUtil.onRefreshComplete();
			}
		});
	}

	private void deleteCollect(String pkId) {
		HttpUtil.request(this.getActivity(), ParseRequest.getRequestByOne("120039", "pkId", pkId), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				// This ends the refreshing state only, and no data is fetched again here.
				pullToRefreshUtil.setRefreshing(false);
			}

			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}
}
