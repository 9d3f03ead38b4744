/*
 * A titleless dialog with a transparent window background. Its layout holds a title, one text
 * field and two buttons. Callers set the text, hint and input type, wire the buttons, then read
 * the typed text with getResult.
 */
package com.draratra.frame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.eslc.R;

/**
 * 输入对话框：标题 + 输入框 + 取消/确定按钮
 */
public class EditDialog extends Dialog {

	private TextView txtTitle;
	private EditText edtResult;
	private Button btnNeg;
	private Button btnPos;

	public EditDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.frame_view_com_dialog_edit);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		edtResult = (EditText) findViewById(R.id.edittxt_result);
		btnNeg = (Button) findViewById(R.id.btn_neg);
		btnPos = (Button) findViewById(R.id.btn_pos);
	}

	/**
	 * Overrides Dialog.setTitle so the text goes to the layout's title view, because the window
	 * title feature is removed.
	 */
	@Override
	public void setTitle(CharSequence title) {
		txtTitle.setText(title);
	}

	public void setEditText(String text) {
		edtResult.setText(text);
	}

	public void setHint(String hint) {
		edtResult.setHint(hint);
	}

	public void setInputType(int type) {
		edtResult.setInputType(type);
	}

	/**
	 * 取消按钮：先关闭对话框再回调
	 */
	public void setNegativeButton(String text, final View.OnClickListener listener) {
		btnNeg.setText(text);
		// The dialog closes before the listener runs. The EditText keeps its text, so a listener
		// that calls getResult still gets what was typed.
		btnNeg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onClick(v);
			}
		});
	}

	/**
	 * 确定按钮：由回调决定是否关闭
	 */
	public void setPositiveButton(String text, View.OnClickListener listener) {
		// Unlike the negative button, this button does not dismiss. The listener has to call
		// dismiss itself once it accepts the input.
		btnPos.setText(text);
		btnPos.setOnClickListener(listener);
	}

	public String getResult() {
		return edtResult.getText().toString();
	}
}
