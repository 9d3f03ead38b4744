/*
 * Row with a title and two value views: an editable ClearEditText and a read-only TextView that
 * arrmode switches to for select-style input. MysItem attributes set the title, shared hint,
 * initial value, input type and icons once, at inflation. getText and setText act on the edit
 * field, getValue and setValue on the text view, and both views exist in either mode, so callers
 * must use the pair that matches the mode.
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
 * 标题 + 输入框 组件;arrmode 为选择项(不可输入,显示 value 与箭头)
 */
public class EditItem extends RelativeLayout {

	private TextView tvTitle;
	/**
	 * The active value view in the default editable mode; hidden when arrmode is true.
	 */
	private ClearEditText ctValue;
	/**
	 * Shown when arrmode is true; otherwise its visibility is left as the layout sets it.
	 */
	private TextView tvValue;

	public EditItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		View view = LayoutInflater.from(context).inflate(R.layout.widget_edititem, this, true);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		ctValue = (ClearEditText) view.findViewById(R.id.ct_value);
		tvValue = (TextView) view.findViewById(R.id.tv_value);
		ImageView imvIcon = (ImageView) view.findViewById(R.id.iv_icon);
		ImageView imvArr = (ImageView) view.findViewById(R.id.iv_arr);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
		try {
			tvTitle.setText(a.getString(R.styleable.MysItem_title));
			// The same hint goes to both views so it appears in whichever mode is active.
			ctValue.setHint(a.getString(R.styleable.MysItem_hint));
			tvValue.setHint(a.getString(R.styleable.MysItem_hint));
			tvValue.setText(a.getString(R.styleable.MysItem_value));
			// inputMode is read as a raw int and passed straight to setInputType; without it the
			// field takes plain text.
			ctValue.setInputType(a.getInt(R.styleable.MysItem_inputMode, InputType.TYPE_CLASS_TEXT));
			int iconId = a.getResourceId(R.styleable.MysItem_icon, 0);
			if (iconId != 0) {
				imvIcon.setImageResource(iconId);
				imvIcon.setVisibility(View.VISIBLE);
			}
			int endIconId = a.getResourceId(R.styleable.MysItem_end_icon, 0);
			boolean isSelect = a.getBoolean(R.styleable.MysItem_arrmode, false);
			// An explicit end_icon wins over the default arrow: arrmode true with no end_icon
			// shows com_ic_go, while end_icon with arrmode false shows that icon but keeps the
			// field editable.
			if (endIconId != 0 || isSelect) {
				imvArr.setImageResource(endIconId != 0 ? endIconId : R.drawable.com_ic_go);
				imvArr.setVisibility(View.VISIBLE);
			}
			if (isSelect) {
				// GONE rather than INVISIBLE, so the edit field takes no space in select mode.
				ctValue.setVisibility(View.GONE);
				tvValue.setVisibility(View.VISIBLE);
			}
		} finally {
			a.recycle();
		}
	}

	/**
	 * Reads only the edit field, so in arrmode this is not the value on screen.
	 */
	public String getText() {
		return ctValue.getText().toString();
	}

	public void setText(String text) {
		ctValue.setText(text);
	}

	public String getValue() {
		return tvValue.getText().toString();
	}

	public void setValue(String value) {
		tvValue.setText(value);
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * Replaces the input type that came from the inputMode attribute.
	 */
	public void setInputType(int type) {
		ctValue.setInputType(type);
	}

	/**
	 * The int is applied in scaled pixels (sp).
	 */
	public void setValueTextSize(int size) {
		tvValue.setTextSize(size);
	}
}
