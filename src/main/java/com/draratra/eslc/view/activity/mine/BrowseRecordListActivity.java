/*
 * Shows the device's goods browsing history as a paged list with pinned headers, loaded ten per
 * page with request 010022 and the device ID. Refresh and load-more both go through
 * getBrowseRecord, which clears or extends responses and then updates the placeholder and adapter.
 * On failure it steps the page back. Tapping a row opens the goods detail only when the goods
 * status is 0. A long press confirms and then deletes the record with request 010024, after which
 * the refresh util is asked to refresh.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResBrowseRecordEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.adapter.BrowseRecordAdapter2;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.pinnedheaderlistview.PullToRefreshUtil2;

import java.util.ArrayList;

/**
 * 
 * 商品浏览记录
 *
 */
public class BrowseRecordListActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener{

	private PullToRefreshUtil2 					pullToRefreshUtil;

	private TipsLayout							tipLayout;
	private BaseAdapter							baseAdapter;

	/**
	 * Next page to load. Page 1 replaces the list and higher pages append to it.
	 */
	private int									page = 1;
	private ArrayList<ResBrowseRecordEnitity>	responses=new ArrayList<ResBrowseRecordEnitity>();
	
	public PullToRefreshUtil2.OnPullToRefreshListViewListener2 pullRefreshListener = new PullToRefreshUtil2.OnPullToRefreshListViewListener2() {
		@Override
		public void pullToRefresh(String search) {
			page=1;
			HttpUtil.setShowLoading(false);
			getBrowseRecord(page);
		}

		@Override
		public void loadMore() {
			page++;
			HttpUtil.setShowLoading(false);
			getBrowseRecord(page);
		}

		@Override
		public void loadData() {
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs, so any view lookups made during it find
		// this screen's views.
		setContentView(R.layout.fixed_activity_com_listview_pinhead_refresh);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		pullToRefreshUtil = new PullToRefreshUtil2(this, null, R.id.pullLvCommon, pullRefreshListener);
		tipLayout=(TipsLayout)findViewById(R.id.tipLayout);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		tvTitle.setText("浏览记录");
		pullToRefreshUtil.setPageSize(1);
		// The first load runs directly with page 1 and, unlike the gesture paths, does not call
		// setShowLoading(false) first.
		getBrowseRecord(page);
	}

	private void setAdapter() {
		// Empty results show the placeholder and return. An existing adapter is still notified, so
		// rows cleared by a first-page reload go away.
		if (responses==null || responses.size()==0) {
			tipLayout.show(R.drawable.com_ic_not_found, "暂无浏览记录");
			if (baseAdapter != null) baseAdapter.notifyDataSetChanged();
			return;
		}
		tipLayout.hide();
		if (baseAdapter == null) {
			baseAdapter = new BrowseRecordAdapter2(this, responses, 	R.layout.layout_mine_item_browse_record);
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
		// Message 1 only ends the refresh animation and leaves the data unchanged.
		case 1:
			pullToRefreshUtil.onRefreshComplete();
			break;
		}
	}
	
	private void getBrowseRecord(final int page){	
		ParseRequest.clear();
		ParseRequest.addHashtable("currentPage",page);
		ParseRequest.addHashtable("pageSize",10);
		ParseRequest.addHashtable("imei",DeviceUtil.getDeviceID(this));

		HttpUtil.request(this, ParseRequest.getRequestByHashtable("010022"), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				// Keyed on the request's own page value, so a first-page reply replaces the
				// history and any other page appends to it.
				if(page==1){
					responses.clear();
				}
				responses.addAll(ParseResponse.getRespList(msg.obj.toString(), ResBrowseRecordEnitity.class));
				pullToRefreshUtil.onRefreshComplete();
				setAdapter();
			}
			
			@Override
			public void fail(Message msg) {
				// Rolls the shared counter back. For example, a failed page 4 leaves it at 3, so
				// the next load-more asks for page 4 again; page 1 stays as it is.
				if (page > 1) BrowseRecordListActivity.this.page = page - 1;
				pullToRefreshUtil.onRefreshComplete();
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}
	
	private void deleteRecord(final String pkId){
		ParseRequest.clear();
		ParseRequest.addHashtable("pkId", pkId);
		
		HttpUtil.request(this, ParseRequest.getRequestByHashtable("010024"), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				// responses is not edited here. The deleted row leaves the list only when a later
				// reply from getBrowseRecord replaces the list.
				pullToRefreshUtil.setRefreshing(false);
			}
			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}

	@Override
	public boolean onLongClick(View v) {
		// The row entity arrives as the view's tag. Its key is copied into a final local so that
		// the dialog deletes the record that was pressed.
		ResBrowseRecordEnitity item = (ResBrowseRecordEnitity) v.getTag();
		final String pkId = item.getPkId();
		// A fresh dialog is built on each long press because its confirm listener captures this
		// press's key.
		tipDlg = new TipDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteRecord(pkId);
			}
		});
		tipDlg.setContent("确定要删除该商品浏览记录吗?");
		tipDlg.show();
		
		// Returning true consumes the long press, so Android does not also deliver a click for it.
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rlItemRoot:
			ResBrowseRecordEnitity item = (ResBrowseRecordEnitity) v.getTag();
			
			// Only status 0 opens the detail page; tapping a row with any other status does
			// nothing.
			if(item.getGoodsStatus()==0){
				Intent intent = new Intent(this, GoodsDetailActivity.class);
				intent.putExtra("imei", DeviceUtil.getDeviceID(this));
				intent.putExtra("fkStoreId", item.getFkStoreId());// 店铺id
				intent.putExtra("fkGoodsId", item.getFkGoodsId());// 商品id
				startToActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}

}
