/*
 * Exercises the shop home and goods category web screens and the shop profile. The web view's
 * client and its "myjs" script interface are taken from Robolectric's WebView shadow and called
 * directly, as the page's links and script would call them. Every call is followed by settle and a
 * check of the Intent the screen started. An unknown shop id raises a toast, loads no page and
 * opens no profile. The profile tests cover the rules dialog, the QR code, calling, copying to the
 * clipboard and the map.
 */
package com.draratra.eslc.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.model.bean.JsObj;
import com.draratra.eslc.model.enitity.response.ResShopDetailEnitity02;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.MapActivity;
import com.draratra.eslc.view.activity.firstpage.ShopDetailActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.activity.firstpage.ShowGoodsCategoryActivity;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShopPageTest extends JobSupport {

	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webContent);
	}

	/** The page's link handler, followed here as a tap on a link in the page would. */
	private static void follow(Activity a, String url) {
		// Only the client's decision is exercised; the return value is ignored and the effect is
		// read from the shadow and the started Intents.
		shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), url);
	}

	/** A link to another site goes to the system's browser; the shop's page stays in the view. */
	private static void opensOutside(Activity a, String url) {
		// The loaded URL is read before and after, so a link that replaced the page would fail the
		// first assertion.
		String shown = shadowOf(web(a)).getLastLoadedUrl();
		follow(a, url);
		assertEquals(shown, shadowOf(web(a)).getLastLoadedUrl());
		Intent out = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(url, out.getDataString());
	}

	/** The page's script bridge, called here as the shop's web page would. */
	private static JsObj page(Activity a) {
		return (JsObj) shadowOf(web(a)).getJavascriptInterface("myjs");
	}

	@Test
	public void shopPageLoadsItsAddressAndThePageCallsReachTheirScreens() throws Exception {
		login("13600000061", "616161");
		MainActivity main = startApp();
		tap(home(main).findViewById(R.id.rlShopBar));
		ShopFirstPageActivity shop = open(main, ShopFirstPageActivity.class);
		waitForText(shop.getWindow().getDecorView(), "书香文具");
		// The URL carries the store id, the device id and the login token, so it changes with the
		// logged-in member.
		assertEquals("http://shop.example/statics/estore/v235/shop_home.html?fkStoreId=13&imei="
				+ DeviceUtil.getDeviceID(shop) + "&token=" + User.token, shadowOf(web(shop)).getLastLoadedUrl());
		page(shop).skipCommodityDetails("107", "13");
		settle();
		Intent detail = started(shop, GoodsDetailActivity.class);
		assertEquals("107", detail.getStringExtra("fkGoodsId"));
		page(shop).seeProfile();
		settle();
		assertEquals("书香文具", ((ResShopDetailEnitity02) open(shop,
				ShopDetailActivity.class).getIntent().getSerializableExtra("shopDetail")).getStoreName());
		// Only fkClassId is checked here; the last two arguments are empty.
		page(shop).skipClassSelect("40", "13", "", "");
		settle();
		Intent category = started(shop, ShowGoodsCategoryActivity.class);
		assertEquals("40", category.getStringExtra("fkClassId"));
		page(shop).showShare("开学季", "文具九折", "http://img.example/store/13.png", "http://shop.example/act");
		settle();
		assertEquals("开学季", OnekeyShare.lastTitle);
		// The share image keeps the given URL with ?imageView2/2/w/120 appended.
		assertEquals("http://img.example/store/13.png?imageView2/2/w/120", OnekeyShare.lastImageUrl);
		// The title bar's share button shares the shop link with fkShare=1 and the shop's
		// description, not the page's values from showShare.
		tap(shop.findViewById(R.id.imvRight));
		assertEquals("http://shop.example/estore/v235/wx_shop_home.html?fkStoreId=13&fkShare=1", OnekeyShare.lastUrl);
		assertEquals("学生文具与办公用品。", OnekeyShare.lastText);
	}

	@Test
	public void categoryPageLoadsOnceTheShopIsKnown() throws Exception {
		// openShop waits until the shop name shows, so the shop detail has arrived before the
		// category call.
		ShopFirstPageActivity shop = openShop("11", "e云店旗舰店");
		page(shop).skipClassSelect("21", "11", "801", "");
		settle();
		ShowGoodsCategoryActivity category = open(shop, ShowGoodsCategoryActivity.class);
		waitForText(category.getWindow().getDecorView(), "e云店旗舰店");
		// The query is built from skipClassSelect's arguments: store 11, class 21, sale activity
		// 801 and an empty key value, after imei.
		assertEquals("http://shop.example/statics/estore/v235/goods_select.html?imei=" + DeviceUtil.getDeviceID(shop)
				+ "&fkStoreId=11&fkClassId=21&fkSaleActId=801&fkKeyVal=", shadowOf(web(category)).getLastLoadedUrl());
		page(category).skipCommodityDetails("101", "11");
		settle();
		assertEquals("101", nextStarted(category).getStringExtra("fkGoodsId"));
		tap(category.findViewById(R.id.tvTitle));
		started(category, ShopDetailActivity.class);
		// An outside link leaves the category page loaded and opens a view Intent instead.
		opensOutside(category, "http://www.example.com/brand");

		// Store 99 does not exist, so the category screen loads no URL and its title opens no
		// profile.
		ShowGoodsCategoryActivity unknown = Robolectric.buildActivity(ShowGoodsCategoryActivity.class,
				new Intent().putExtra("fkStoreId", "99").putExtra("fkClassId", "1")).setup().get();
		waitForToast("店铺不存在");
		assertNull(shadowOf(web(unknown)).getLastLoadedUrl());
		tap(unknown.findViewById(R.id.tvTitle)); // no shop to show a profile of
		assertNull(nextStarted(unknown));
	}

	@Test
	public void shopPageWhoseShopIsNotKnownAndItsLinks() throws Exception {
		ShopFirstPageActivity unknown = Robolectric.buildActivity(ShopFirstPageActivity.class,
				new Intent().putExtra("storeId", "99")).setup().get();
		waitForToast("店铺不存在");
		// The goods link works even for an unknown shop, and it passes storeId, not fkStoreId.
		page(unknown).skipCommodityDetails("901", "99");
		settle();
		Intent detail = started(unknown, GoodsDetailActivity.class);
		assertEquals("901", detail.getStringExtra("fkGoodsId"));
		assertEquals("99", detail.getStringExtra("storeId"));
		// Without shop details, neither seeProfile nor the title starts a screen.
		page(unknown).seeProfile();
		tap(unknown.findViewById(R.id.tvTitle));
		assertNull(nextStarted(unknown));

		ShopFirstPageActivity shop = openShop("13", "书香文具");
		opensOutside(shop, "http://www.example.com/about");
		// A link on the shop's own site loads in the view, even for another store id.
		String own = "http://shop.example/statics/estore/v235/shop_home.html?fkStoreId=11";
		follow(shop, own);
		assertEquals(own, shadowOf(web(shop)).getLastLoadedUrl());
		// With activity checking on, starting an Intent that no activity resolves throws. The null
		// below shows the mail and tel links start nothing, and no failure escapes.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here opens mail or calls
		follow(shop, "mailto:shop13@example.com");
		follow(shop, "tel:0731-88880013");
		assertNull(nextStarted(shop));
	}

	@Test
	public void profileShowsTheShopItsRulesCodeAndContacts() throws Exception {
		ShopFirstPageActivity shop = openShop("11", "e云店旗舰店");
		tap(shop.findViewById(R.id.tvTitle));
		ShopDetailActivity profile = open(shop, ShopDetailActivity.class);
		String shown = texts(profile);
		// The header joins the name with the shop's tags.
		assertTrue(shown, shown.contains("e云店旗舰店 | 正品 | 包邮 | 七天退换"));
		assertTrue(shown, shown.contains("服装鞋帽，品质保证。"));
		assertTrue(shown, shown.contains("100000011"));
		assertTrue(shown, shown.contains("湖南省长沙市芙蓉区五一大道200号"));

		tap(profile.findViewById(R.id.dspVipRule));
		// dialogSaying finds the dialog holding that text; the table reads row by row as level,
		// discount and points rule.
		assertTrue(texts(dialogSaying("金卡会员").getWindow().getDecorView())
				.contains("会员等级 | 折扣 | 积分规则 | 普通会员 | 10折 | 每消费1元积1分 | 银卡会员 | 9.5折"));

		tap(profile.findViewById(R.id.dspCode));
		// The profile code decodes to the shop link with action=viewStore, the kind of code
		// ScanTest scans to open a shop.
		assertEquals("http://shop.example/estore/v235/wx_shop_home.html?action=viewStore&storeId=11",
				CaptureActivity.decodePicture(codeShown()));

		tap(profile.findViewById(R.id.dspPhoneNo));
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("0731-88880011"));
		// Confirming the phone dialog starts ACTION_CALL on a tel: URI of the number shown.
		tap(dialog().findViewById(R.id.tvSure));
		Intent call = nextStarted(profile);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0731-88880011", call.getDataString());

		tap(profile.findViewById(R.id.ediWeixin));
		assertEquals("微信号已复制", ShadowToast.getTextOfLatestToast());
		assertEquals("eyd_flagship",
				((ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// Reset so the null check below proves the next tap raised no toast.
		ShadowToast.reset();
		tap(profile.findViewById(R.id.ediQQ)); // the QQ stand-in answers that QQ is not installed: nothing opens
		assertNull(nextStarted(profile));
		assertNull(ShadowToast.getTextOfLatestToast());

		tap(profile.findViewById(R.id.llLeftItem));
		// The address row opens the map at this shop's coordinates, 28.196 and 112.977.
		assertEquals("纬度：28.196\n经度：112.977", text(open(profile, MapActivity.class), R.id.tvShopAddress));
	}

	@Test
	public void profileWithoutQqOrWechatSaysSo() throws Exception {
		ShopFirstPageActivity shop = openShop("13", "书香文具");
		// Here the profile opens from the page script, not the title; store 13 leaves both
		// contacts empty, so each tap only toasts.
		page(shop).seeProfile();
		settle();
		ShopDetailActivity profile = open(shop, ShopDetailActivity.class);
		tap(profile.findViewById(R.id.ediQQ));
		assertEquals("店家没有留下QQ哦", ShadowToast.getTextOfLatestToast());
		tap(profile.findViewById(R.id.ediWeixin));
		assertEquals("店家没有留下微信哦", ShadowToast.getTextOfLatestToast());
	}
}
