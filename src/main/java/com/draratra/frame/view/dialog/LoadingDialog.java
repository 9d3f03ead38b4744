/*
 * A titleless dialog with a transparent background that shows one message from its layout. Touches
 * outside do not close it, but Back still can unless the caller also sets setCancelable(false).
 */
package com.draratra.frame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.draratra.eslc.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	private TextView tvMessage;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.frame_view_com_dialog_loading);
		setCanceledOnTouchOutside(false);
		tvMessage = (TextView) findViewById(R.id.tv_message);
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
	}
}
