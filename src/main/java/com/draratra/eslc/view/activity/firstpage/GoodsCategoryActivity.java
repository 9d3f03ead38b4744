/*
 * Browses a store's goods category tree one level at a time. getGoodsCategory asks for the
 * children of a category id, with "0" as the top. A non-empty answer replaces the shown list and
 * is cached in data under the current depth classNum; an empty answer opens
 * GoodsCategoryShowActivity for the tapped category. The back button lowers classNum and restores
 * that depth's cached list, and it finishes the activity only at the top. Pull to refresh returns
 * to depth 0, and the dspAllGoods row opens the goods list with class id "0".
 */
package com.draratra.eslc.view.activity.firstpage;

import android.content.Intent;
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
import com.draratra.eslc.model.enitity.response.ResGoodsCategoryEnitity02;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.GoodsCategoryAdapter;
import com.draratra.eslc.view.widget.DisplayItem;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private PullToRefreshUtil pullToRefreshUtil; //刷新组件
	private TipsLayout tipLayout;
	private DisplayItem dspAllGoods;
	
	private int page = 1;
	private List<ResGoodsCategoryEnitity02> responses = new ArrayList<ResGoodsCategoryEnitity02>();
	private BaseAdapter baseAdapter;
	
	private String storeId;
	/**
	 * Index of the last tapped row, saved before the request so the empty-result branch can still
	 * find which category was tapped.
	 */
	private int clickPosition;
	
	//每一级分类的列表，键为分类层级
	private Map<Integer,Object> data = new HashMap<Integer,Object>();
	/**
	 * Current depth, 0 at the top; it rises only when a non-top request returns children and falls
	 * only on the back button.
	 */
	private int classNum = 0;
	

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
			// Reset before the request so the success handler treats the answer as the top level.
			classNum = 0;
			HttpUtil.setShowLoading(false); //不显示加载框
			getGoodsCategory("0");          //回到第一级并重新加载
			// Sent straight after getGoodsCategory returns rather than from its callback, so the
			// refresh indicator stops without waiting for the answer.
			sendEmptyUiMessage(Msg.UI_CODE_REFRESH_FINISHED);
		}
		
	};
	
	//设置Adapter
	private void setAdapter() {
		// The adapter is created once; after that it keeps the same responses list object, whose
		// contents change, so a notify is enough.
		if(baseAdapter == null) {
			baseAdapter = new GoodsCategoryAdapter(this, responses, R.layout.layout_com_item1);
			pullToRefreshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}
	
	//点击返回键则设置Adapter
	private void setAdapterByClickBackBtn(int classNum) {
		responses.clear();
		// Example: at depth 2, back moves classNum to 1 and the list cached at key 1 is copied
		// into responses; the cast holds because data only ever stores getRespList results.
		responses.addAll((List<ResGoodsCategoryEnitity02>)data.get(classNum));
		if(baseAdapter == null) {
			baseAdapter = new GoodsCategoryAdapter(this, responses, R.layout.layout_com_item1);
			pullToRefreshUtil.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_firstpage_goods_category);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		pullToRefreshUtil = new PullToRefreshUtil(this, null, R.id.pullLvCommon, pullRefreshListener);
		dspAllGoods = (DisplayItem) findViewById(R.id.dspAllGoods);
	}

	@Override
	protected void initListener() {
		pullToRefreshUtil.setOnItemClickListener(this);
		dspAllGoods.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText("商品分类");
		storeId = getIntent().getStringExtra("storeId");
		getGoodsCategory("0");
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case Msg.UI_CODE_REFRESH_FINISHED:
			pullToRefreshUtil.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v == dspAllGoods) {
			Intent intent = new Intent(GoodsCategoryActivity.this, GoodsCategoryShowActivity.class);
			intent.putExtra("fkStoreId", storeId);
			intent.putExtra("fkClassId", "0");
			startToActivity(intent);
		} else if(v == imvBack) {
			// imvBack comes from BaseActivity; back walks up the cached levels first and leaves
			// only when already at depth 0.
			if(classNum != 0) {
				classNum--;
				setAdapterByClickBackBtn(classNum);
			} else {
				finishToActivity();
			}
		}
	}
	
	/**
	 * @方法描述：获取商品分类列表
	 */
	private void getGoodsCategory(final String pkId) {
		// Request code 010016 with the single field pkId asks for the child categories of that id.
		HttpUtil.request(this, ParseRequest.getRequestByOne("010016", "pkId",pkId), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				List<ResGoodsCategoryEnitity02> tempResponses = ParseResponse.getRespList(msg.obj.toString(),ResGoodsCategoryEnitity02.class);
				if(tempResponses != null && tempResponses.size() > 0) {
					// A top-level request never deepens, so the first load and a refresh stay at
					// 0; any other id that has children goes one level down.
					if(!"0".equals(pkId)) {
						classNum++; //有下级分类时才进入下一级
					}
					responses.clear();
					responses.addAll(ParseResponse.getRespList(msg.obj.toString(), ResGoodsCategoryEnitity02.class));
					// At depth 0 the whole cache is dropped first, so deeper levels from an
					// earlier browse are discarded before the top list is stored.
					if(classNum == 0) {
						data.clear();
					} 
					
                    // Storing under the current depth replaces any older list at that key, so
                    // revisiting a level refreshes its cache.
                    data.put(classNum, ParseResponse.getRespList(msg.obj.toString(), ResGoodsCategoryEnitity02.class));
					setAdapter();
				} else if(tempResponses != null && tempResponses.size() == 0 ){
					//没有下级分类时进入商品列表
					Intent intent = new Intent(GoodsCategoryActivity.this, GoodsCategoryShowActivity.class);
					intent.putExtra("fkStoreId", storeId);
					// responses still holds the level that was tapped because an empty answer
					// leaves it untouched, so clickPosition indexes the chosen category.
					intent.putExtra("fkClassId", responses.get(clickPosition).getGcId());
					startToActivity(intent);
				}
			}
			@Override
			public void fail(Message msg) {
				ToastUtil.showToast(msg.obj.toString());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The row id is the index into responses; what follows depends on the answer: a new level
		// if the category has children, the goods list if not.
		clickPosition = (int)id;
		getGoodsCategory(responses.get((int)id).getGcId());
	}

}
