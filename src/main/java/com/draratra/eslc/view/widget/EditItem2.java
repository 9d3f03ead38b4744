/*
 * Title and plain EditText row inflated from widget_edititem_left and set up from the MysItem
 * title and hint; afterwards it exposes only the text and a single-line switch.
 */
package com.draratra.eslc.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eslc.R;

/**
 * 左侧标题 + 可多行输入框 组件
 */
public class EditItem2 extends RelativeLayout {

	private EditText edtValue;

	public EditItem2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		View view = LayoutInflater.from(context).inflate(R.layout.widget_edititem_left, this, true);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		edtValue = (EditText) view.findViewById(R.id.ct_value);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
		try {
			tvTitle.setText(a.getString(R.styleable.MysItem_title));
			edtValue.setHint(a.getString(R.styleable.MysItem_hint));
		} finally {
			a.recycle();
		}
	}

	public String getText() {
		// Returns an empty string, not null, when nothing has been typed.
		return edtValue.getText().toString();
	}

	public void setText(String text) {
		edtValue.setText(text);
	}

	public void setValueSingleLine(boolean singleLine) {
		// false allows input over several lines; true keeps it to one scrolling line.
		edtValue.setSingleLine(singleLine);
	}
}
