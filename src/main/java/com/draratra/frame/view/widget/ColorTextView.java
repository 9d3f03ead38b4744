/*
 * Extends TextView with helpers that build styled text in one shared SpannableStringBuilder.
 * Callers either append a run that is plain, colored, struck through or clickable, or mark a range
 * of the current text, and every text helper then sets the builder back as the view's text. Range
 * helpers check offset and end against the current text length and return silently when either is
 * out of bounds. Append helpers place each new span from the old text length, so it starts where
 * the previous text ended. The clickable helpers also install LinkMovementMethod so that taps
 * reach the span.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.draratra.frame.controller.util.ResUtil;

public class ColorTextView extends TextView {
	/**
	 * Carries the styled text between calls, so spans set earlier survive later appends. Helpers
	 * create it from the current text when it is null, while setInitText and setColorText replace
	 * it with a new builder.
	 */
	private SpannableStringBuilder builder;
	
	private ColorStateList colorList;
	private int textColor;
	private int width;
	private int height;
	private Paint paint;
	/**
	 * Guards initData so the paint and the text color are resolved only once.
	 */
	private boolean isInited = false;
	
	public ColorTextView(Context context) {
		super(context);
	}
	
	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 初始化画笔，颜色取当前文本颜色
	 */
	private void initData(){
		if(isInited) return;
		
		colorList = getTextColors();
		textColor = colorList.getColorForState(getDrawableState(), 0x000000);
		
		paint = new Paint();
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		
		isInited = true;
	}
	
	/**
	 * 设置初始文本
	 * @param text 文本内容
	 */
	public void setInitText(String text){
		// Starts a new builder and drops any spans collected before. Exceptions from building or
		// setting the text are swallowed.
		try {
			builder = new SpannableStringBuilder(text);
			setText(builder);
		} catch (Exception e) {}
	}
	
	
	/**
	 * 设置指定范围的文本颜色
	 * @param offset	开始的偏移量
	 * @param end	结束的偏移量
	 * @param colorId	颜色值
	 */
	public void setColorText(int offset, int end, int colorId){
		// With text "abcd", the range (1,3) colors "bc", while (3,5) or (-1,2) fails the bounds
		// check and leaves the text unchanged.
		String text = getText().toString();
		int length = text.length();
		
		//越界判断
		if(offset < 0 || offset > end || offset > length || end > length)  return ;
		
		try {
			// Copies the displayed text rather than reusing builder, so spans already shown are
			// kept and builder is rebased on that copy.
			builder = new SpannableStringBuilder(getText());
			ForegroundColorSpan cSpan = new ForegroundColorSpan(colorId);
			// EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from taking this color.
			builder.setSpan(cSpan, offset, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			setText(builder);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 添加颜色文本
	 * @param addText
	 * @param colorId
	 */
	public void addColorText(String addText, int colorId){
		if(addText != null){
			String oldString = getText().toString();
			// With old text "ab" and addText "cde", start is 2 and end is 5, so only the appended
			// part is colored.
			int start = oldString.length();
			int end = start + addText.length();
			
			// Offsets come from getText() but the span goes on builder, so the two must hold the
			// same text. This holds while changes go through these helpers.
			if(builder == null){
				builder = new SpannableStringBuilder(oldString + addText);
			}else{
				builder.append(addText);
			}
			
			ForegroundColorSpan cSpan = new ForegroundColorSpan(colorId);
			builder.setSpan(cSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			setText(builder);
		}
	}
	
	public void addText(String addText){
		if(addText != null){
			String oldString = getText().toString();
			if(builder == null){
				builder = new SpannableStringBuilder(oldString + addText);
			}else{
				builder.append(addText);
			}
			
			setText(builder);
		}
	}
	
	/**
	 * Strikes through the whole current text, 0..length. On empty text, offset and end are both 0,
	 * so the check passes and the span is empty.
	 */
	public void addDeleteLine(){
		String oldString = getText().toString();
		int end = oldString.length();
		
		setDeleteLine(0, end);
	}
	
	/**
	 * 设置删除线
	 */
	public void setDeleteLine(int offset, int end){
		String text = getText().toString();
		int length = text.length();
		
		//越界判断
		if(offset < 0 || offset > end || offset > length || end > length)  return ;
		
		// A builder made here from plain text does not carry spans from earlier plain setText
		// calls.
		if(builder == null){
			builder = new SpannableStringBuilder(text);
		}
		
		StrikethroughSpan delSpan = new StrikethroughSpan();
		builder.setSpan(delSpan, offset, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		setText(builder);
	}
	
	/**
	 * 添加删除线的文本
	 */
	public void addDeleteLineText(String addText){
		if(addText != null){
			String oldString = getText().toString();
			int start = oldString.length();
			
			if(builder == null){
				builder = new SpannableStringBuilder(oldString + addText);
			}else{
				builder.append(addText);
			}
			
			StrikethroughSpan delSpan = new StrikethroughSpan();
			builder.setSpan(delSpan, start, start+addText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			setText(builder);
		}
	}
	
	/**
	 * Works like the single-argument version, and also colors the appended run. Both spans cover
	 * exactly the same range.
	 */
	public void addDeleteLineText(String addText, int colorId){
		if(addText != null){
			String oldString = getText().toString();
			int start = oldString.length();
			
			if(builder == null){
				builder = new SpannableStringBuilder(oldString + addText);
			}else{
				builder.append(addText);
			}
			
			StrikethroughSpan delSpan = new StrikethroughSpan();
			ForegroundColorSpan cSpan = new ForegroundColorSpan(colorId);
			builder.setSpan(cSpan, start, start+addText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(delSpan, start, start+addText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			setText(builder);
		}
	}
	
	public void setLeftIcon(int id, int iconSize){
		Drawable drawable = ResUtil.getDrawable(id);
		// Bounds must be set because setCompoundDrawables draws with the bounds as given; here
		// they make a square iconSize on each side.
		drawable.setBounds(0, 0, iconSize, iconSize);
		setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * 设置可点击文本
	 * @param offset
	 * @param end
	 * @param colorId
	 * @param listener
	 */
	public void setClickText(int offset, int end , int colorId, OnClickListener listener){
		String oldString = getText().toString();
		int length = oldString.length();
		
		//越界判断
		if(offset < 0 || offset > end || offset > length || end > length)  return ;
		
		if(builder == null){
			builder = new SpannableStringBuilder(oldString);
		}
		
		ClickSpan clickSpan = new ClickSpan(listener, colorId);
		builder.setSpan(clickSpan, offset, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		setText(builder);
		// Without LinkMovementMethod, touches are not dispatched to ClickableSpan.onClick.
		setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * 添加可点击文本
	 */
	public void addClickText(String addText, int colorId, OnClickListener listener){
		if(addText != null){
			String oldString = getText().toString();
			int start = oldString.length();
			
			if(builder == null){
				builder = new SpannableStringBuilder(oldString + addText);
			}else{
				builder.append(addText);
			}
			
			ClickSpan clickSpan = new ClickSpan(listener, colorId);
			builder.setSpan(clickSpan, start, start+addText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			setText(builder);
			setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	//可点击的文本
	class ClickSpan extends ClickableSpan {
		private OnClickListener listener;
		/**
		 * The constructor always overwrites this default with the color passed in.
		 */
		private int colorId = Color.RED;
		
		public ClickSpan(OnClickListener l, int colorId) {
			listener = l;
			this.colorId = colorId;
		}

		/**
		 * Draws the span in colorId without an underline, replacing the default link styling of
		 * ClickableSpan.
		 */
		public void updateDrawState(TextPaint ds) {
			ds.setColor(colorId);
			ds.setUnderlineText(false);
		}

		public void onClick(View widget) {
			// Passes the tapped view on to the caller's listener.
			listener.onClick(widget);
		}
	}

}
