/*
 * Title and ClearEditText row that a caller can switch at run time between typing and
 * tap-to-select through setClickEnable. The title and hint come from MysItem at inflation and
 * cannot be changed later; the arrow image is set once, and only its visibility changes after
 * that.
 */
package com.draratra.eslc.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eslc.R;

/**
 * 标题 + 输入框 组件,可切换为点击选择(不可输入,显示箭头)
 */
public class EditItem1 extends RelativeLayout {

	private ClearEditText ctValue;
	private ImageView imvArr;

	public EditItem1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		View view = LayoutInflater.from(context).inflate(R.layout.widget_edititem1, this, true);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		ctValue = (ClearEditText) view.findViewById(R.id.ct_value);
		imvArr = (ImageView) view.findViewById(R.id.iv_arr);
		// Only the image is fixed here; whether the arrow shows is left to the layout until
		// setClickEnable is called.
		imvArr.setImageResource(R.drawable.com_ic_go);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
		try {
			tvTitle.setText(a.getString(R.styleable.MysItem_title));
			ctValue.setHint(a.getString(R.styleable.MysItem_hint));
			// Plain text is used when inputMode is not set.
			ctValue.setInputType(a.getInt(R.styleable.MysItem_inputMode, InputType.TYPE_CLASS_TEXT));
		} finally {
			a.recycle();
		}
	}

	public String getText() {
		return ctValue.getText().toString();
	}

	public void setText(String text) {
		ctValue.setText(text);
	}

	/** true:点击整行选择(输入框不可编辑),false:可输入 */
	public void setClickEnable(boolean enable) {
		// Turning off focus, click and long-click keeps the keyboard and text selection away, so
		// taps reach the parent row's click handling; true also shows the arrow, and false hides
		// it with GONE.
		ctValue.setFocusable(!enable);
		ctValue.setFocusableInTouchMode(!enable);
		ctValue.setClickable(!enable);
		ctValue.setLongClickable(!enable);
		imvArr.setVisibility(enable ? View.VISIBLE : View.GONE);
	}
}
