/*
 * Shows the user's bills as a paged pull-to-refresh list backed by request 030006, ten rows per
 * page. Gestures adjust the page counter and call getDataList. Its success handler replaces or
 * extends responses and refreshes the adapter, and its failure handler rolls the counter back.
 * initData sends no request; the refresh util is asked to refresh in onResume.
 */
package com.draratra.eslc.view.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResBillListEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.BillAdapter;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.util.ArrayList;

/***
 * 账单
 */
public class BillActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	

	private PullToRefreshUtil 				pullToRefreshUtil;
	private BaseAdapter						baseAdapter;
	private ArrayList<ResBillListEnitity> 	responses=new ArrayList<ResBillListEnitity>();
	private TipsLayout 						tipLayout;
	/**
	 * Last requested page. It starts at 1 and is stepped back when a later page fails to load.
	 */
	private int     						page=1;
	public  PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener=new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void pullToRefresh(String search) {
			page=1;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadMore() {
			page++;
			HttpUtil.setShowLoading(false);
			getData();
		}

		@Override
		public void loadData() {
			
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_listview_refresh);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		tipLayout=(TipsLayout) findViewById(R.id.tipLayout);
		pullToRefreshUtil=new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
		pullToRefreshUtil.setPageSize(1);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		tvTitle.setText("账单");
	}


	@Override
	public void onResume() {
		super.onResume();
		// initData only sets the title, so this call on every resume is the only place outside
		// pullRefreshListener that touches loading. getData itself is reached only through that
		// listener.
		pullToRefreshUtil.setRefreshing(false);
	}
	
	private void setAdapter() {
		// An empty result shows the placeholder and returns early. An existing adapter is still
		// notified, so rows cleared by a page-1 reload disappear, but no adapter is created for an
		// empty list.
		if (responses != null && responses.size() != 0) {
			tipLayout.hide();
		} else {
			tipLayout.show(R.drawable.com_ic_not_found, "暂时没有数据");
			if (baseAdapter != null) baseAdapter.notifyDataSetChanged();
			return;
		}
		if (baseAdapter == null) {
			baseAdapter = new BillAdapter(this, responses, R.layout.layout_mine_item_bill);
			pullToRefreshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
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
		// A scan request posted to the UI handler opens the capture screen, whose result comes
		// back under REQUEST_CODE_SCAN_CODE.
		case Msg.UI_CODE_SCAN_CODE:
			startToActivityForResult(CaptureActivity.class, Msg.REQUEST_CODE_SCAN_CODE);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	private void getData(){
		getDataList(page);
	}
	
	private void getDataList(final int page){
		ParseRequest.clear();
		ParseRequest.addHashtable("currentPage",page);
		ParseRequest.addHashtable("pageSize",10);
		HttpUtil.request(this, ParseRequest.getRequestByHashtable("030006"), new HttpUtil.HttpResultListener() {
							
			@Override
			public void success(Message msg) {
				// Uses the page this request was built for, so a first-page reply clears old rows
				// and later pages append.
				if(page==1){
					responses.clear();
				}
				responses.addAll(ParseResponse.getRespList(msg.obj.toString(), ResBillListEnitity.class));
				pullToRefreshUtil.onRefreshComplete();
				
				setAdapter();
			}
			
			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
				// The parameter shadows the field, hence the qualified name. If page 3 fails, the
				// field returns to 2, so the next load-more asks for page 3 again; page 1 is never
				// rolled back.
				if (page > 1) BillActivity.this.page = page - 1;
				pullToRefreshUtil.onRefreshComplete();
			}
		});
	}
}
