/*
 * Checks what a scanned QR code does on home. Each code goes through JobSupport.scanPicture,
 * written to a picture file whose result is handed back to MainActivity. A shop code opens that
 * shop. A distributor code follows the shop and then opens the application form. Codes missing the
 * needed fields only raise an error toast and change nothing.
 */
package com.draratra.eslc.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.firstpage.ShopDetailActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.eslc.view.activity.mine.ApplyDistributionActivity;
import com.draratra.frame.view.scode.EncodingHandler;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScanTest extends JobSupport {

	@Test
	public void shopCodeFromItsProfileOpensTheShop() throws Exception {
		login("13600000061", "616161");
		MainActivity main = startApp();
		tap(home(main).findViewById(R.id.rlShopBar));
		ShopFirstPageActivity shop = open(main, ShopFirstPageActivity.class);
		waitForText(shop.getWindow().getDecorView(), "书香文具");
		tap(shop.findViewById(R.id.tvTitle));
		ShopDetailActivity profile = open(shop, ShopDetailActivity.class);
		tap(profile.findViewById(R.id.dspCode));
		// The code shown in the profile dialog is scanned straight from its bitmap, so this ties
		// the profile's code to the shop page it opens.
		scanPicture(main, codeShown());
		Intent next = started(main, ShopFirstPageActivity.class);
		assertEquals("13", next.getStringExtra("storeId"));
	}

	@Test
	public void distributorCodeFollowsTheShopThenOpensTheApplication() throws Exception {
		login("13600000061", "616161");
		MainActivity main = startApp();
		scanPicture(main, EncodingHandler.createLogoCode("action=distribution&storeId=12&storeName=湘味特产店", null, 300));
		// The form opens only after the follow has gone through, so the test polls for a started
		// activity instead of settling once.
		waitFor("application", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = started(main, ApplyDistributionActivity.class);
		assertEquals("12", next.getStringExtra("storeId"));
		assertEquals("湘味特产店", next.getStringExtra("storeName"));
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> follows = (List<Map<String, Object>>) gateway.member("13600000061").get("follows");
		// The new follow is appended, so it is last in the member's follows on the gateway.
		assertEquals("12", follows.get(follows.size() - 1).get("storeId"));
	}

	@Test
	public void unreadableCodesSaySo() throws Exception {
		login("13600000061", "616161");
		MainActivity main = startApp();
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		scanPicture(main, blank);
		assertEquals("二维码解析出错", ShadowToast.getTextOfLatestToast());
		// Reset so the next assertion cannot pass on the previous toast with the same text.
		ShadowToast.reset();
		// A distributor code without storeName gets the general error; storeId with no value gets
		// the message about too few parameters.
		scanPicture(main, EncodingHandler.createLogoCode("action=distribution&storeId=12", null, 300));
		assertEquals("二维码解析出错", ShadowToast.getTextOfLatestToast());
		scanPicture(main, EncodingHandler.createLogoCode("action=distribution&storeId&storeName=x", null, 300));
		assertEquals("二维码解析出错,参数不足！", ShadowToast.getTextOfLatestToast());
		// None of the three codes started a screen or added a follow, so the member keeps its two
		// follows.
		assertNull(nextStarted(main));
		assertEquals(2, ((List<?>) gateway.member("13600000061").get("follows")).size());
	}
}
