/*
 * A vertical LinearLayout that builds one child view per data item, without an adapter.
 * setDataList clears and rebuilds all children, tags each child with its item under TAG_DATA, and
 * lets the caller bind it through IConvert. The listener fields are read only when an event fires,
 * so listeners can be set before or after the data.
 */
package com.draratra.frame.view.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.draratra.frame.controller.util.ScreenUtil;

import java.util.List;

/**
 * 按数据逐项生成子视图的 LinearLayout(用于列表项中嵌套的短列表)
 */
public class EditableListLinearLayout<T> extends LinearLayout {

	/** 子视图上保存该项数据的 tag key：vChild.getTag(1234567890) */
	public static final int TAG_DATA = 1234567890;

	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;

	public interface IConvert<T> {
		void convert(View vChild, T data);
	}

	public interface OnItemClickListener {
		void OnItemClick(View vChild, int position);
	}

	public interface OnItemLongClickListener {
		void OnItemLongClick(View vChild, int position);
	}

	public EditableListLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * 设置数据，每项用 itemLayoutId 生成一个子视图并由 convert 绑定
	 */
	public void setDataList(List<T> dataList, int itemLayoutId, IConvert<T> convert) {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Each index is copied into a final variable so every child reports its own position to
		// the listeners.
		for (int i = 0; i < dataList.size(); i++) {
			final int position = i;
			// Inflating with this as parent but attachToRoot false gives the item its own layout
			// params without adding it yet.
			View vChild = inflater.inflate(itemLayoutId, this, false);
			vChild.setTag(TAG_DATA, dataList.get(i));
			convert.convert(vChild, dataList.get(i));
			vChild.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.OnItemClick(v, position);
					}
				}
			});
			vChild.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returning false when no long-click listener is set lets the event fall
					// through, so a normal click can still follow.
					if (onItemLongClickListener == null) {
						return false;
					}
					onItemLongClickListener.OnItemLongClick(v, position);
					return true;
				}
			});
			addView(vChild);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	/**
	 * 设置子项之间分隔线的颜色
	 *
	 * @param colorId 颜色资源
	 */
	public void setSplitColor(int colorId) {
		GradientDrawable divider = new GradientDrawable();
		divider.setColor(getResources().getColor(colorId));
		// The 1dp height sets the divider thickness, and the vertical layout stretches it across
		// the width. SHOW_DIVIDER_MIDDLE draws it only between children.
		divider.setSize(0, ScreenUtil.dip2px(1));
		setDividerDrawable(divider);
		setShowDividers(SHOW_DIVIDER_MIDDLE);
	}
}
