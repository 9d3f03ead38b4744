/*
 * Declares the setters a loading indicator offers for its pull, release, refreshing and
 * last-updated labels, its loading drawable and its text typeface.
 */
package com.draratra.frame.view.prefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setTextTypeface(Typeface tf);

}
