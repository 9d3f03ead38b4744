/*
 * A title-less dialog with a transparent window background around a given view. Its tvSure and
 * tvCancel views, when present, are wired to a confirm listener and an optional cancel listener.
 * The two shorter constructors inflate a layout and pass the view on to the main constructor. A
 * confirm tap calls the sure listener and then dismisses unless setDismiss(false) was called; any
 * other tap dismisses first and then calls the cancel listener.
 */
package com.draratra.frame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draratra.eslc.R;

/**
 * 提示对话框：默认布局为内容 + 取消/确定按钮，也可传入自定义布局或视图
 * (自定义布局中 id 为 tvContent/tvCancel/tvSure 的控件同样生效)
 */
public class TipDialog extends Dialog implements View.OnClickListener {

	private View contentView;
	private TextView tvContent;
	private TextView tvCancel;
	private TextView tvSure;
	private View.OnClickListener sureListener;
	private View.OnClickListener cancelListener;
	private boolean isDismiss = true;// 点击确定后是否关闭

	public TipDialog(Context context, View.OnClickListener sureListener) {
		this(context, R.layout.frame_view_com_dialog_tip, sureListener);
	}

	public TipDialog(Context context, int layoutId, View.OnClickListener sureListener) {
		this(context, LayoutInflater.from(context).inflate(layoutId, null), sureListener);
	}

	public TipDialog(Context context, View contentView, View.OnClickListener sureListener) {
		super(context);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(contentView);
		this.contentView = contentView;
		this.sureListener = sureListener;
		tvContent = (TextView) contentView.findViewById(R.id.tvContent);
		tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
		tvSure = (TextView) contentView.findViewById(R.id.tvSure);
		// Custom layouts may omit either button; a missing one just gets no listener.
		if (tvCancel != null) {
			tvCancel.setOnClickListener(this);
		}
		if (tvSure != null) {
			tvSure.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only tvSure and tvCancel are registered with this listener, so the else branch is a
		// cancel tap.
		if (v == tvSure) {
			if (sureListener != null) {
				sureListener.onClick(v);
			}
			if (isDismiss) {
				dismiss();
			}
		} else {
			// The dialog closes before the cancel listener runs.
			dismiss();
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}
		}
	}

	public View getContentView() {
		return contentView;
	}

	public void setCancelOnClickListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setCancelVisible(int visibility) {
		tvCancel.setVisibility(visibility);
	}

	public void setContent(String content) {
		tvContent.setText(content);
	}

	/**
	 * 设置点击确定后是否关闭对话框
	 */
	public void setDismiss(boolean isDismiss) {
		this.isDismiss = isDismiss;
	}

	public void setSureStr(String sureStr) {
		tvSure.setText(sureStr);
	}

	/**
	 * 设置标记，确定按钮点击时可由 v.getTag() 取回
	 */
	public void setTag(String tag) {
		tvSure.setTag(tag);
	}
}
