/*
 * A vertical footer that shows a small indeterminate progress bar next to a status line, both
 * centred in an inner horizontal row. setStatus stores one of six status codes and chooses the
 * text and the progress-bar visibility for it, and getStatus returns the stored code. The view
 * listens to its own clicks. In the BAD or REFRESH status a click calls the registered LoadAgain
 * callback so the owner can load again. init finishes by passing NOR through setStatus.
 */
package com.draratra.frame.view.prefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.frame.controller.util.ScreenUtil;

/**
 * 上拉加载控件
 */
public class LoadMoreFtView extends LinearLayout implements View.OnClickListener {

	/**
	 * Empty text shown for the NUL status; it is static, so every instance shares it.
	 */
	protected static String NULL = "";
	protected TextView mTextView;// 状态提示
	protected ProgressBar mProgressBar;
	/**
	 * Holds one of the codes below and is written by setStatus; onClick reads it to decide whether
	 * to load again.
	 */
	protected int mStatus;// 状态码
	protected LoadAgain mLoadagain;// 再次加载数据回调
	/**
	 * These are the codes setStatus accepts. A code outside 1 to 6 is still stored, but it leaves
	 * the text and the progress bar as they were.
	 */
	public static final int LOAD = 0X1;// 正在加载
	public static final int NOR = 0X2;// 正常
	public static final int FINISH = 0X3;// 完成加载
	public static final int BAD = 0X4;// 网络异常
	public static final int NUL = 0X5;// 空闲状态，没有提示
	public final static int REFRESH = 0X6;// 点击刷新

	protected LinearLayout mLLContent;

	public interface LoadAgain {
		public void loadDataAgain();
	}

	public LoadMoreFtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreFtView(Context context) {
		super(context);
		init(context);
	}

	public void setmLoadagain(LoadAgain mLoadagain) {
		this.mLoadagain = mLoadagain;
	}

	/**
	 * This view holds mLLContent, which holds an 18dp progress bar with a 10px right margin and a
	 * 13dp text, padded above and below by the common_little dimension.
	 */
	private void init(Context ctx) {
		setOrientation(VERTICAL);

		mLLContent = new LinearLayout(getContext());
		mLLContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addView(mLLContent);
		mProgressBar = new ProgressBar(ctx);
		mProgressBar.setIndeterminateDrawable(ctx.getResources().getDrawable(
				R.drawable.com_pulltorefresh_loading));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ScreenUtil.dip2px(18), ScreenUtil.dip2px(18));
		lp.setMargins(0, 0, 10, 0);
		mProgressBar.setLayoutParams(lp);
		mTextView = new TextView(ctx);
		mTextView.setText(getResources().getString(
				R.string.common_loading_data));
		mTextView.setTextColor(getResources().getColor(R.color.light_black));
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		mLLContent.setOrientation(LinearLayout.HORIZONTAL);
		mLLContent.setGravity(Gravity.CENTER);
		mLLContent.addView(mProgressBar); // 进度条
		mLLContent.addView(mTextView);
		int margin = getResources().getDimensionPixelSize(
				R.dimen.common_little);
		mLLContent.setPadding(0, margin, 0, margin);

		// Starting in NOR makes the text and the progress bar match the stored code. Registering
		// itself as click listener sends taps anywhere on the footer to onClick.
		setStatus(NOR);
		setOnClickListener(this);
	}

	/**
	 * Paints both the outer view and the inner row, so the row never shows a different background
	 * from the footer.
	 */
	public void setDefBackgroundColor() {
		mLLContent.setBackgroundColor(getResources().getColor(
				R.color.com_background));
		setBackgroundColor(getResources().getColor(R.color.com_background));
	}

	/**
	 * 获取控件状态码
	 */
	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		// Every call makes the footer visible again, even NUL, which only blanks the text.
		setVisibility(View.VISIBLE);
		mStatus = status;

		switch (mStatus) {
		case LoadMoreFtView.LOAD:
			this.mTextView.setText(getResources().getString(
					R.string.common_loading_data));
			this.mProgressBar.setVisibility(View.VISIBLE);
			break;
		case LoadMoreFtView.NOR:
			this.mTextView.setText(getResources().getString(
					R.string.pull_to_refresh_from_bottom_pull_label));
			this.mProgressBar.setVisibility(View.GONE);
			break;
		case LoadMoreFtView.FINISH:
			this.mProgressBar.setVisibility(View.GONE);
			this.mTextView.setText(getResources().getString(
					R.string.common_loading_finish));
			break;
		case LoadMoreFtView.BAD:
			this.mProgressBar.setVisibility(View.GONE);
			this.mTextView.setText(getResources().getString(
					R.string.common_loading_error));
			break;
		case LoadMoreFtView.NUL:
			this.mProgressBar.setVisibility(View.GONE);
			this.mTextView.setText(NULL);
			break;
		case LoadMoreFtView.REFRESH:
			this.mProgressBar.setVisibility(View.GONE);
			this.mTextView.setText(getResources().getString(
					R.string.common_text_click_refresh));
			break;
		default:
			break;
		}

	}

	/**
	 * 点击加载图标控件时回调
	 */
	@Override
	public void onClick(View v) {
		// Only the error and click-to-refresh states load again. A tap in LOAD, NOR, FINISH or NUL
		// does nothing, and so does a tap before setmLoadagain has been called.
		if ((mStatus == LoadMoreFtView.BAD || mStatus == LoadMoreFtView.REFRESH)) {
			if (mLoadagain != null) {
				mLoadagain.loadDataAgain();
			}
		}
	}

	/**
	 * Changes the text only and leaves the status code and the progress bar alone, so the next
	 * setStatus replaces this message.
	 */
	public void setText(String msg) {
		this.mTextView.setText(msg);
	}
}
