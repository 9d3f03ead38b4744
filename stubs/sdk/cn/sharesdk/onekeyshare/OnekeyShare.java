// Stand-in for ShareSDK's OnekeyShare dialog: show() records what was asked to be shared, shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	public static int shown;
	public static String lastTitle;
	public static String lastTitleUrl;
	public static String lastText;
	public static String lastImageUrl;
	public static String lastUrl;

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	/**
	 * Here show only copies the fields into the static lasts, while ShareSDK's OnekeyShare opens a
	 * share menu.
	 */
	public void show(Context context) {
		shown++;
		lastTitle = title;
		lastTitleUrl = titleUrl;
		lastText = text;
		lastImageUrl = imageUrl;
		lastUrl = url;
	}
}
