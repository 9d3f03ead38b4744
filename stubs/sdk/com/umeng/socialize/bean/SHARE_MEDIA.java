// Stand-in for the Umeng social SDK's platform list.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * SDK lists more.
	 */
	WEIXIN
}
