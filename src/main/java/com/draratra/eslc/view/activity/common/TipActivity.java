/*
 * Shows a generic tip screen whose content comes from the launching Intent: initData reads the
 * "title" string and a "viewId" layout resource, inflates that layout and hands the view to
 * TipsLayout.showCusView.
 */
package com.draratra.eslc.view.activity.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.frame.view.layout.TipsLayout;

public class TipActivity extends BaseActivity implements View.OnClickListener{
	
	private TipsLayout tipLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.fixed_activity_com_tip);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		tipLayout = (TipsLayout) findViewById(R.id.tipLayout);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		String title = getIntent().getStringExtra("title");
		// Falls back to 0 when the extra is missing, and that value goes straight to inflate.
		int viewId = getIntent().getIntExtra("viewId",0);
		View view = LayoutInflater.from(this).inflate(viewId, null);
		tvTitle.setText(title);
		tipLayout.showCusView(view);
	}

}
