// Stand-in for the ShareSDK core: nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
