/*
 * Shows a list of join shops handed in through the "list" extra and returns the one the user taps.
 * The chosen entity goes back to the caller under "enitity" with RESULT_OK, and the screen then
 * finishes.
 */
package com.draratra.eslc.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ResJoinShopListEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.JoinShopAdapter;

import java.util.List;

/**
 * @function 选择加盟店铺
 */
public class SelectJoinShopActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView mLvCommon;
	private BaseAdapter mAdapter;
	private List<ResJoinShopListEnitity> mDataList;
	private int curPos = 1;
	private String result = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_listview);
		super.onCreate(savedInstanceState);
	}

	/**
	 * @function 设置列表数据
	 */
	private void setAdapter() {
		// The adapter is built and attached only once. Later calls just refresh it.
		if (mAdapter == null) {
			mAdapter = new JoinShopAdapter(SelectJoinShopActivity.this,
					mDataList, R.layout.layout_com_item_text);
			mLvCommon.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks the entry up by the row id the adapter reports for the tapped row, not by the
		// position argument.
		ResJoinShopListEnitity enitity = mDataList.get((int) id);
		Intent intent = new Intent();
		intent.putExtra("enitity", enitity);
		setResult(RESULT_OK, intent);
		finishToActivity();
	}

	@Override
	protected void initView() {
		mLvCommon = (ListView) findViewById(R.id.lvCommon);
	}

	@Override
	protected void initListener() {
		mLvCommon.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		tvTitle.setText("选择加盟店铺");

		// 数据传递
		mDataList = (List<ResJoinShopListEnitity>) getIntent()
				.getSerializableExtra("list");
		setAdapter();
	}
}
