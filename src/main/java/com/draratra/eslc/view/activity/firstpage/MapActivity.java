/*
 * Shows a store's position as text: the latitude and longitude string extras from the Intent are
 * written into one TextView, one per line, under a fixed title.
 */
package com.draratra.eslc.view.activity.firstpage;

import android.os.Bundle;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.base.BaseActivity;

/**
 * 店铺位置,extra latitude/longitude(字符串)为店铺坐标
 */
public class MapActivity extends BaseActivity {

	private TextView tvShopAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_firstpage_map);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		tvShopAddress = (TextView) findViewById(R.id.tvShopAddress);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		tvTitle.setText("店铺位置");
		// For latitude 30.5 and longitude 114.3 the text reads 纬度：30.5, then 经度：114.3 on the next
		// line; a missing extra is concatenated as the text null.
		tvShopAddress.setText("纬度：" + getIntent().getStringExtra("latitude")
				+ "\n经度：" + getIntent().getStringExtra("longitude"));
	}
}
