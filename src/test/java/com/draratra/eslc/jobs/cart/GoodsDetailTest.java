/*
 * Tests the goods detail screen: the page URL loaded into its WebView, the collect icon, and the
 * cart badge and browsing history the gateway records. It also checks the calls the page makes
 * through the JavaScript interface named myjs, and collecting and uncollecting goods. collectIcon
 * tells the icon state by the drawable resource the button was made from, and lastSeen reads the
 * newest entry of a member's history from the gateway.
 */
package com.draratra.eslc.jobs.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.model.bean.JsObj;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.activity.mine.CollectGoodsActivity;
import com.draratra.frame.controller.util.DeviceUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class GoodsDetailTest extends JobSupport {

	/**
	 * Resource id that the collect ImageView's drawable was created from, compared with the two
	 * collect drawables.
	 */
	private static int collectIcon(GoodsDetailActivity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.imvCollect)).getDrawable()).getCreatedFromResId();
	}

	@SuppressWarnings("unchecked")
	private static String lastSeen(String mobile) {
		// Takes the last history entry, the most recently opened goods, so it needs a non-empty
		// history.
		List<Map<String, Object>> history = (List<Map<String, Object>>) gateway.member(mobile).get("history");
		return (String) history.get(history.size() - 1).get("goodsId");
	}

	@Test
	public void goodsDetailShowsPageBarBadgeAndAnswersThePage() throws Exception {
		login("13800000001", "123456");
		final GoodsDetailActivity a = openGoods("11", "102");
		WebView web = (WebView) a.findViewById(R.id.webContent);
		String imei = DeviceUtil.getDeviceID(a);
		// The page URL carries the device id and the store and goods ids from the intent.
		assertEquals("http://store.example/statics/estore/v235/goods_detail.html?imei=" + imei
				+ "&fkStoreId=11&fkGoodsId=102", shadowOf(web).getLastLoadedUrl());
		// This member has already collected goods 102, so the icon starts in its collected state.
		assertEquals(R.drawable.com_ic_collect_success, collectIcon(a));
		assertTrue(a.findViewById(R.id.tvAddShoppingCart).isEnabled() && a.findViewById(R.id.tvSale).isEnabled());
		waitForText(a.findViewById(R.id.tvCartAmount), "1");
		assertEquals("102", lastSeen("13800000001"));

		// The test calls the interface methods directly, as the page's script would.
		JsObj js = (JsObj) shadowOf(web).getJavascriptInterface("myjs");
		js.errorMessage("该规格已售完");
		waitForToast("该规格已售完");
		js.showShare("牛仔裤", "弹力修身", "http://img.example/goods/102.png", "http://share.example/g/102");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("牛仔裤", OnekeyShare.lastTitle);
		assertEquals("http://share.example/g/102", OnekeyShare.lastUrl);
		// Switching to the graphic details loads the blank page with the member's token appended.
		js.toGraphicDetailsActivity();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://store.example/statics/estore/v235/goods_detail_blank.html?imei=" + imei
				+ "&fkStoreId=11&fkGoodsId=102&token=" + User.token, shadowOf(web).getLastLoadedUrl());
		String page = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/brand");
		assertEquals(page, shadowOf(web).getLastLoadedUrl()); // another site opens in the system's browser
		assertEquals("http://www.example.com/brand", nextStarted(a).getDataString());
		// addShopingCart opens the spec sheet, here showing the sizes of goods 102.
		js.addShopingCart();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(sheet()).contains("尺码 | 30 | 32"));

		click(a, R.id.imvShop);
		assertEquals(ShopFirstPageActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void offShelfGoodsForAGuest() throws Exception {
		GoodsDetailActivity a = openGoods("13", "108");
		// Off-shelf goods disable both add and buy, and for a guest the collect icon is plain and
		// the badge is hidden.
		assertFalse(a.findViewById(R.id.tvAddShoppingCart).isEnabled());
		assertFalse(a.findViewById(R.id.tvSale).isEnabled());
		assertEquals(R.drawable.com_ic_collect, collectIcon(a));
		assertEquals(View.GONE, a.findViewById(R.id.tvCartAmount).getVisibility());
		// a guest cannot collect: the stand-in answers 401 and the app asks to log in
		click(a, R.id.imvCollect);
		waitFor("login dialog", () -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已过期"));
		// The refused collect leaves the icon unchanged.
		assertEquals(R.drawable.com_ic_collect, collectIcon(a));
	}

	@Test
	public void favouriteAndUnfavourite() throws Exception {
		login("13800000001", "123456");
		final GoodsDetailActivity a = openGoods("11", "101");
		assertEquals(R.drawable.com_ic_collect, collectIcon(a));
		click(a, R.id.imvCollect);
		waitFor("collected", () -> collectIcon(a) == R.drawable.com_ic_collect_success);
		// A new list screen is built after each change, so it shows the collection as it is now
		// stored.
		final CollectGoodsActivity list = Robolectric.buildActivity(CollectGoodsActivity.class).setup().get();
		waitForText(list.getWindow().getDecorView(), "纯棉T恤");

		click(a, R.id.imvCollect);
		waitFor("uncollected", () -> collectIcon(a) == R.drawable.com_ic_collect);
		final CollectGoodsActivity again = Robolectric.buildActivity(CollectGoodsActivity.class).setup().get();
		// Waiting for 牛仔裤, which is still collected, proves the list has loaded before the test
		// checks that 纯棉T恤 is gone.
		waitForText(again.getWindow().getDecorView(), "牛仔裤");
		assertFalse(texts(again).contains("纯棉T恤"));
	}
}
