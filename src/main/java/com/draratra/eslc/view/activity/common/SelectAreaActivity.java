/*
 * Walks the user through province, city, then district on one list, refilling the list from
 * AddressHelper at each step. The field curPos records the step, each chosen entry is kept, and
 * its name is appended to result. On the third pick the screen returns the joined names and the
 * three area codes with RESULT_OK and closes.
 */
package com.draratra.eslc.view.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.AddressHelper;
import com.draratra.eslc.model.enitity.other.AddressEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 */
public class SelectAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mLvCommon;
	private BaseAdapter mAdapter;

	private List<AddressEnitity> mDataList;
	// 省，市，区
	private AddressEnitity provEnitity, cityEnitity, areaEnitity;

	/**
	 * Selection step: 1 while provinces are shown, 2 for cities, 3 for districts.
	 */
	private int curPos = 1;
	/**
	 * Names are appended with no separator; for example, picking province "A", city "B" and
	 * district "C" yields "ABC".
	 */
	private String result = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_listview);
		super.onCreate(savedInstanceState);
	}

	private void setAdapter() {
		// The adapter is created once over mDataList, and later steps clear and refill that same
		// list instead of assigning a new one, then notify.
		if (mAdapter == null) {
			mAdapter = new CommonAdapter(this, mDataList, R.layout.layout_com_item_text);
			mLvCommon.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (curPos == 1) {
			// 选择市
    		if (mDataList == null) {
    			mDataList = new ArrayList<AddressEnitity>();
    		}

			// The row id is used as the index into the current list, and the chosen province's
			// code selects which cities load next.
			provEnitity = mDataList.get((int)id);
			String code = provEnitity.getAreaCode();
			result += provEnitity.getAreaName();

			tvTitle.setText("选择城市");
			mDataList.clear();
			mDataList.addAll(AddressHelper.getInstance().getCitys(code));
			setAdapter();
			// The step advances only after the list holds the cities, so the next tap is read as a
			// city pick.
			curPos = 2;
		} else if (curPos == 2) {
			// 选择区
    		if (mDataList == null) {
    			mDataList = new ArrayList<AddressEnitity>();
    		}

			cityEnitity = mDataList.get((int)id);
			String code = cityEnitity.getAreaCode();
			result += cityEnitity.getAreaName();

			tvTitle.setText("选择地区");
			mDataList.clear();
			mDataList.addAll(AddressHelper.getInstance().getAreas(code));
			setAdapter();
			curPos = 3;
		} else if (curPos == 3) {
			// 完成地区选择
    		if (mDataList == null) {
    			mDataList = new ArrayList<AddressEnitity>();
    		}

			areaEnitity = mDataList.get((int)id);
			result += areaEnitity.getAreaName();

			// The address extra holds the joined names, and each level's code is passed alongside
			// it for the caller.
			Intent intent = new Intent();
			intent.putExtra("address", result);
			intent.putExtra("provinceCode", provEnitity.getAreaCode());
			intent.putExtra("cityCode", cityEnitity.getAreaCode());
			intent.putExtra("areaCode", areaEnitity.getAreaCode());

			setResult(RESULT_OK, intent);
			finishToActivity();
		}
	}

	@Override
	protected void initView() {
		mLvCommon = (ListView) findViewById(R.id.lvCommon);
	}

	@Override
	protected void initListener() {
		mLvCommon.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// Step 1 starts with every province that AddressHelper returns.
		tvTitle.setText("选择省份");
		if (mDataList == null) {
			mDataList = new ArrayList<AddressEnitity>();
		}
		mDataList.addAll(AddressHelper.getInstance().getAllProv());
		setAdapter();
	}
}
