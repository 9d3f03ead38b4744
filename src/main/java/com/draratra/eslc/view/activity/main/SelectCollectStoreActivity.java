/*
 * Lists stores fetched with request "010038" so the user can pick some to follow. Each row's
 * select button toggles the selected flag on the store entity stored in its tag. The responses
 * list is shared by the adapter and collectStore, so those toggles are what collectStore later
 * reads. The collect label gathers the pkIds of selected stores into a StoreIds body, posts it as
 * "010039", and finishes on success.
 */
package com.draratra.eslc.view.activity.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.RestStoreEntity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.SelectCollectStoreAdapter;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.prefresh.PullToRefreshBase;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择关注商铺页
 */
public class SelectCollectStoreActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Inflated once so the same view can be set as content and handed to PullToRefreshUtil for its
	 * list lookup.
	 */
	private View contentView;
	private PullToRefreshUtil pullToRefreshUtil;
	/**
	 * Shared with the adapter; selection flags are changed on these entities directly.
	 */
	private List<RestStoreEntity> responses= new ArrayList<RestStoreEntity>();
	private BaseAdapter adapter;
	private TextView tvCollect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = getLayoutInflater().inflate(R.layout.activity_select_collect_store,null);
		setContentView(contentView);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		pullToRefreshUtil = new PullToRefreshUtil(this,contentView,R.id.pullLvCommon,null);
		pullToRefreshUtil.getListView().setDividerHeight(ScreenUtil.dip2px(1));
		// Pulling is disabled; the list loads once from initData.
		pullToRefreshUtil.setMode(PullToRefreshBase.Mode.DISABLED);
		tvTitle.setText("选择关注的店铺");
		tvCollect = (TextView)findViewById(R.id.tvCollect);
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		// Row buttons are matched by id because there is one per row; each button's tag must hold
		// its row's RestStoreEntity.
		if(arg0.getId()== R.id.imvSelectButton){
			RestStoreEntity data = (RestStoreEntity)arg0.getTag();
			data.setSelected(!data.isSelected());
			adapter.notifyDataSetChanged();
		}else if(arg0== tvCollect){
			collectStore();
		}
	}

	/**
	* Function : 请求关注商铺
	*/
	private void collectStore() {
		// With nothing selected, an empty pkIds list is still sent.
		List<String> pkIds =  new ArrayList<String>();
		for(RestStoreEntity store :responses){
			if(store.isSelected()){
				pkIds.add(store.getPkId());
			}
		}
		StoreIds storeIds = new StoreIds();
		storeIds.setPkIds(pkIds);
		HttpUtil.request(this, ParseRequest.getRequestByObj("010039",storeIds,StoreIds.class), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				ToastUtil.showToast("关注成功");
				finish();
			}

			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}
	
	@Override
	protected void initListener() {
		tvCollect.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		getStoreList();
	}
	
	/**
	 * 获取店铺列表
	 */
	private void getStoreList() {
			HttpUtil.request(this, (ParseRequest.getRequest("010038")),
					new HttpUtil.HttpResultListener() {
						@Override
						public void success(Message arg0) {
							List<RestStoreEntity> result =  ParseResponse.getRespList(arg0.obj.toString(), RestStoreEntity.class);
							if(result != null){
								// Results are appended to the shared list; this runs once per
								// screen, from initData.
								responses.addAll(result);
							}
							// The adapter is created only after the reply, even for an empty list,
							// so rows and their buttons exist only once it is set.
							adapter = new SelectCollectStoreAdapter(SelectCollectStoreActivity.this,responses,SelectCollectStoreActivity.this,R.layout.layout_select_collect_store_item);
							pullToRefreshUtil.setAdapter(adapter);
						}

						@Override
						public void fail(Message arg0) {
							ToastUtil.showToast(arg0.obj.toString());
						}
					});
		
	}

	/**
	 * Request body for "010039", carrying only the list of selected store pkIds.
	 */
	class StoreIds{
		private List<String> pkIds;

		public List<String> getPkIds() {
			return pkIds;
		}

		public void setPkIds(List<String> pkIds) {
			this.pkIds = pkIds;
		}
	}
}
