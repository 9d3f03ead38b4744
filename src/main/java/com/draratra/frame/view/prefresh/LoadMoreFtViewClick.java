/*
 * A footer variant that takes its status texts from fixed Chinese strings instead of resources and
 * lets a tap request data in most states.
 */
package com.draratra.frame.view.prefresh;

import android.content.Context;
import android.view.View;

public class LoadMoreFtViewClick extends LoadMoreFtView implements
		View.OnClickListener {
	private static final String TAG = LoadMoreFtViewClick.class
			.getSimpleName();
	private static String LOADING = "加载中...";
	private static String NORMAL = "点击加载更多";
	private static String FINISHED = "已全部加载完成";
	private static String BADNET = "网络错误,点击重新加载";
	private static String NULL = "";
	private Context mContext;

	public LoadMoreFtViewClick(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Unlike the parent, this does not force the view visible. REFRESH falls to the default
	 * branch, so the code is stored but the previous text and progress bar stay.
	 */
	@Override
	public void setStatus(int status) {
		mStatus = status;

		switch (mStatus) {
		case LoadMoreFtView.LOAD:
			this.mTextView.setText(LOADING);
			this.mProgressBar.setVisibility(View.VISIBLE);
			break;
		case LoadMoreFtView.NOR:
			this.mTextView.setText(NORMAL);
			this.mProgressBar.setVisibility(View.GONE);
			break;
		case LoadMoreFtView.FINISH:
			this.mProgressBar.setVisibility(View.GONE);
			this.mTextView.setText(FINISHED);
			break;
		case LoadMoreFtView.BAD:
			this.mProgressBar.setVisibility(View.GONE);
			this.mTextView.setText(BADNET);
			break;
		case LoadMoreFtView.NUL:
			this.mProgressBar.setVisibility(View.GONE);
			this.mTextView.setText(NULL);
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
		// Any status except FINISH or LOAD calls the callback when the footer is tapped, so NOR,
		// BAD, NUL and REFRESH all do. Skipping LOAD keeps a tap from starting a second request
		// while one is loading.
		if (mStatus != LoadMoreFtView.FINISH && mStatus != LoadMoreFtView.LOAD
				&& mLoadagain != null) {
			mLoadagain.loadDataAgain();
		}
	}
}
