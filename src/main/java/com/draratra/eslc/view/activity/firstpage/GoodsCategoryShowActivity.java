/*
 * Shows the goods of one store category in a pull-to-refresh grid, fetched 15 per page. The store
 * and class ids come from the Intent as fkStoreId and fkClassId. getGoodsList sends them with the
 * current page, appends the results to datas and refreshes the grid adapter. Pulling resets page
 * to 1 and empties datas before reloading, and each middle-visible event raises page and loads the
 * next one. Tapping a goods image opens GoodsDetailActivity for the entity stored in that view's
 * tag.
 */
package com.draratra.eslc.view.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.response.ResGoodsListEnitity02;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.GoodsCategoryListAdapter;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshBase;
import com.draratra.frame.view.prefresh.PullToRefreshGridView;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class GoodsCategoryShowActivity extends BaseActivity implements android.view.View.OnClickListener {
	
	private PullToRefreshGridView gvGoods;
	
	private TipsLayout tipLayout;
	private TextView tvCategory;
	private TextView tvAmount;
	
	/**
	 * A page number starting at 1, sent as currentPage; the refresh and middle-visible listeners
	 * both change it before requesting.
	 */
	private int page = 1;
	/**
	 * Holds every loaded page; only the refresh listener empties it, so each success adds to what
	 * is already shown.
	 */
	private ArrayList<ResGoodsListEnitity02> datas = new ArrayList<ResGoodsListEnitity02>();
	private BaseAdapter baseAdapter;
	
	private String fkStoreId;
	private String fkClassId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_firstpage_goods_category_list);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		gvGoods = (PullToRefreshGridView) findViewById(R.id.gvGoods);
		tvCategory = (TextView) findViewById(R.id.tvCategory);
		tvAmount = (TextView) findViewById(R.id.tvAmount);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		tvTitle.setText("宝贝分类");
		gvGoods.setShowIndicator(false);
		gvGoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Clearing before the request keeps page 1 from being appended after the pages
				// already shown.
				page=1;
				datas.clear();
				getGoodsList(fkStoreId,fkClassId);
			}
		});
		
		gvGoods.setOnMiddleVisibleListener(new PullToRefreshBase.OnMiddleItemVisibleListener() {
            @Override
            public void onMiddleVisible() {
                // Runs each time the grid reports its middle item visible, and each run asks for
                // the next page; for example, after page 1 the next request is for page 2.
                page++;
                getGoodsList(fkStoreId,fkClassId);
            }
        });
		// The ids are read before the first request, which needs them; the listeners set above
		// read them only later, when they fire.
		fkStoreId = getIntent().getStringExtra("fkStoreId");
		fkClassId = getIntent().getStringExtra("fkClassId");
		getGoodsList(fkStoreId,fkClassId);
	}

	public PullToRefreshUtil.OnPullToRefreshListViewListener pullRefreshListener = new PullToRefreshUtil.OnPullToRefreshListViewListener() {

		@Override
		public void loadData() {
			
		}

		/**
		 * 加载更多
		 */
		@Override
		public void loadMore() {
			HttpUtil.setShowLoading(false); //不显示加载框
			page++;                         //让page每次加1
		}

		/**
		 * 下拉刷新
		 */
		@Override
		public void pullToRefresh(String arg0) {
			page=1;                          //刷新时，page都要重置为1
			HttpUtil.setShowLoading(false); //不显示加载框
			sendEmptyUiMessage(Msg.UI_CODE_REFRESH_FINISHED);
		}
		
	};
	
	private void getGoodsList(String fkStoreId,String fkClassId) {
		Hashtable<String,Object> requests = new Hashtable<String,Object>();
		requests.put("fkStoreId", fkStoreId);
		requests.put("fkClassId", fkClassId);
		// page is read at call time, so callers must set it before calling this method.
		requests.put("currentPage", page);
		requests.put("pageSize", 15);
		requests.put("isNew", 0);
		requests.put("keyword", "");
		requests.put("sort", 1);
		requests.put("sortField", 1);
		// The device id is sent as imei with each list request and is also passed to the detail
		// screen.
		requests.put("imei", DeviceUtil.getDeviceID(GoodsCategoryShowActivity.this));
		HttpUtil.request(this, ParseRequest.getRequestByHashtable("010002", requests), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				datas.addAll(ParseResponse.getRespList(msg.obj.toString(), ResGoodsListEnitity02.class));
				setAdapter();
				// Both callbacks end the refresh indicator, so a failed request does not leave it
				// spinning.
				gvGoods.onRefreshComplete();
			}
			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
				gvGoods.onRefreshComplete();
			}
		});
	}
	
	private void setAdapter() {
		if(baseAdapter == null) {
			// The same datas list stays bound to the adapter, so later pages only need
			// notifyDataSetChanged.
			baseAdapter = new GoodsCategoryListAdapter(this, GoodsCategoryShowActivity.this, datas, R.layout.layout_firstpage_item_shop_goods);
			gvGoods.setAdapter(baseAdapter);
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
		
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Switches on view id; for the goods image, the row's entity is read back from the view
		// tag, so the adapter must set it there.
		switch (v.getId()) {
		case R.id.rlShopBar:     //店铺
			ToastUtil.showToast("店铺");
			break;
		case R.id.imvShopGoods:  //商品
			ResGoodsListEnitity02 enitity = (ResGoodsListEnitity02)v.getTag();
			Intent intent = new Intent(GoodsCategoryShowActivity.this,GoodsDetailActivity.class);
			intent.putExtra("imei", DeviceUtil.getDeviceID(GoodsCategoryShowActivity.this));
			intent.putExtra("fkStoreId", fkStoreId);
			// The goods primary key is sent as fkGoodsId, together with the store id and the
			// device id.
			intent.putExtra("fkGoodsId", enitity.getPkId());
			startToActivity(intent);
			break;
		default:
			break;
		}
	}

}
