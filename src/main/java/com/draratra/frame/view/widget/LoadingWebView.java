/*
 * A WebView that can show a thin horizontal progress bar across its top, driven by page-load
 * progress through a chrome client. It also passes each scroll change to at most one listener,
 * after the WebView's own handling. The bar exists only once addProgressBar has run, and
 * destroyWebView stops loading and removes child views, the bar included.
 */
package com.draratra.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.draratra.frame.controller.util.ScreenUtil;

/**
 * 带加载进度条的 WebView，可监听滚动
 */
public class LoadingWebView extends WebView {

	/**
	 * Null until addProgressBar runs; the chrome client set there is the only code that updates
	 * it.
	 */
	private ProgressBar progressBar;
	private ScrollInterface scrollInterface;

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}

	public LoadingWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 在顶部加一条进度条，加载完成后隐藏
	 */
	public void addProgressBar() {
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		// Absolute layout params with full width, 3 dp height and position 0,0 pin the bar over
		// the top edge of the page content.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(3), 0, 0));
		addView(progressBar);
		// A WebView holds one chrome client, so a client set after this call takes over and the
		// bar stops updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar hides at 100 and shows again for any lower value, so a later load brings
				// it back.
				progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 销毁前停止加载并移除子视图
	 */
	public void destroyWebView() {
		stopLoading();
		removeAllViews();
	}

	public void setOnCustomScrollChangeListener(ScrollInterface scrollInterface) {
		this.scrollInterface = scrollInterface;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, a scroll only does the WebView's own work.
		if (scrollInterface != null) {
			scrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}
}
