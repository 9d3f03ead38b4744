/*
 * An overlay that stays hidden until shown. It then displays either the built-in image-and-text
 * tip or one caller-supplied view that fills the layout. hide hides the whole overlay.
 */
package com.draratra.frame.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eslc.R;

/**
 * 提示布局(覆盖在内容上)：无数据/出错时显示图片+文字，或显示自定义视图；默认隐藏
 */
public class TipsLayout extends RelativeLayout {

	private View llTip;
	private ImageView imvTip;
	private TextView tvTip;
	private View cusView;

	public TipsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.frame_layout_com_tip, this);
		llTip = findViewById(R.id.llTip);
		imvTip = (ImageView) findViewById(R.id.imvTip);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		setVisibility(GONE);
	}

	/**
	 * 显示提示
	 *
	 * @param resId 提示图片
	 * @param msg   提示文字
	 */
	public void show(int resId, String msg) {
		// The custom view is removed first so it cannot cover the image-and-text tip.
		removeView(cusView);
		imvTip.setImageResource(resId);
		tvTip.setText(msg);
		llTip.setVisibility(VISIBLE);
		setVisibility(VISIBLE);
	}

	/**
	 * 显示自定义提示视图
	 */
	public void showCusView(View view) {
		// Only one custom view is kept at a time: the previous one is removed before the new one
		// is added.
		removeView(cusView);
		cusView = view;
		llTip.setVisibility(GONE);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
