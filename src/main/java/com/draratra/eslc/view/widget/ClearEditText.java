/*
 * Text field whose right compound drawable acts as a clear button: the icon is attached only while
 * the field is focused and non-empty, and a touch released over it empties the text. Visibility is
 * worked out again on every focus change and text change, and setClearIconVisible replaces only
 * the right slot, keeping the other three drawables.
 */
package com.draratra.eslc.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.draratra.eslc.R;

/**
 * 带清除按钮的输入框,有焦点且有内容时显示右侧清除图标,点击清空
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		//未设置drawableRight时使用默认清除图标
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null)
			mClearDrawable = getResources().getDrawable(R.drawable.com_ic_delete_icon);
		// The bounds must be set, because setCompoundDrawables draws with whatever bounds the
		// drawable already has.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		// Starts hidden because the field has no focus yet.
		setClearIconVisible(false);
	}

	/**
	 * The hit area spans the icon's width: for width 300, total right padding 60 and plain padding
	 * 10, x must lie between 240 and 290.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//抬起位置在清除图标上则清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		// The event still reaches EditText, so cursor and focus handling run as usual after
		// clearing.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		//构造过程中尚未取得图标
		if (mClearDrawable != null)
			setClearIconVisible(isFocused() && text.length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// A null right slot removes the icon, which also makes getCompoundDrawables()[2] null, so
		// onTouchEvent no longer clears on a tap.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}
}
