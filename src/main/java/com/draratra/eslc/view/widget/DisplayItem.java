/*
 * Compound row that inflates widget_displayitem into itself and fills its title, value, optional
 * icon and arrow from the MysItem attributes in the layout XML. After inflation only the title and
 * value remain reachable, through getmTvTitle, setTitle and setValue.
 */
package com.draratra.eslc.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eslc.R;

/**
 * 展示项:图标 + 标题 + 值 + 箭头
 */
public class DisplayItem extends RelativeLayout {

	private TextView mTvTitle;
	private TextView mTvValue;

	public DisplayItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Set on the row itself so the selector covers the whole item.
		setBackgroundResource(R.drawable.com_selector_bg_displayitem);
		// With attachToRoot true, inflate adds the layout under this RelativeLayout and returns
		// the row itself, so view is this.
		View view = LayoutInflater.from(context).inflate(R.layout.widget_displayitem, this, true);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mTvValue = (TextView) view.findViewById(R.id.tv_value);
		ImageView imvIcon = (ImageView) view.findViewById(R.id.iv_icon);
		ImageView imvArr = (ImageView) view.findViewById(R.id.iv_arr);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MysItem, 0, 0);
		try {
			mTvTitle.setText(a.getString(R.styleable.MysItem_title));
			mTvValue.setText(a.getString(R.styleable.MysItem_value));
			int iconId = a.getResourceId(R.styleable.MysItem_icon, 0);
			// A resource id of 0 means the attribute is absent, and the icon keeps whatever
			// visibility the layout gives it.
			if (iconId != 0) {
				imvIcon.setImageResource(iconId);
				imvIcon.setVisibility(View.VISIBLE);
			}
			imvArr.setImageResource(R.drawable.com_ic_go);
			// The arrow shows by default: with arrmode absent it is visible, and with arrmode
			// false it becomes GONE and takes no space.
			imvArr.setVisibility(a.getBoolean(R.styleable.MysItem_arrmode, true) ? View.VISIBLE : View.GONE);
		} finally {
			// The TypedArray must be recycled, and finally ensures this happens even if a setter
			// throws.
			a.recycle();
		}
	}

	public TextView getmTvTitle() {
		return mTvTitle;
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	public void setValue(String value) {
		mTvValue.setText(value);
	}
}
