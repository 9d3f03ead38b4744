/*
 * Drives the home tab under Robolectric in three cases. A logged-in member with a set position
 * sees the followed shops as pager pages, and each page's links start the expected screens. The
 * sort menu switches between nearby and followed shops. A guest, and a member who follows nothing,
 * get the empty page instead. Each step goes through JobSupport's helpers: a tap runs the main
 * looper, then started checks the Intent the activity started last, so each check must come right
 * after the tap that caused it.
 */
package com.draratra.eslc.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.MapActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.eslc.view.activity.main.RegisterActivity;
import com.draratra.eslc.view.activity.mine.BrowseRecordListActivity;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import org.junit.Test;

public class HomeTest extends JobSupport {

	@Test
	public void memberSeesFollowedShopsWithDistanceStatusGoodsAndBadge() throws Exception {
		// Set before startApp so the position is in place when home loads; the next asserts show
		// the app copied it into User.
		locate(28.2, 112.98);
		login("13600000061", "616161");
		MainActivity main = startApp();
		View home = home(main);
		assertEquals(28.2, User.latitude, 1e-9);
		assertEquals("湖南省长沙市芙蓉区", User.area);
		// followed shops, the last followed first
		assertEquals("书香文具", text(home, R.id.tvShopName));
		assertEquals("文具", text(home, R.id.lfis_StoreLabel1));
		View p13 = shopPage(main, "中性笔(10支装)");
		// From 28.2, 112.98 to the shop's 28.112, 112.986 (the map text below) is about 0.088° of
		// latitude, close to 9.8 km, shown as 9.81 km.
		assertEquals("距离9.81千米", text(p13, R.id.tvDistance));
		assertEquals("浏览过", text(p13, R.id.lfis_stautsName));
		// The goods row reads name, then two prices, in that order; the next line shows a goods
		// item this page leaves out.
		assertTrue(texts(p13).contains("中性笔(10支装) | ￥12.00 | ￥15.00"));
		assertFalse(texts(p13).contains("旧款笔记本"));
		// The cart badge can fill in after startApp returns, so it is polled rather than read
		// once.
		waitFor("cart badge", () -> "2".equals(text(home, R.id.imvRightRedPoint)));

		// links of the shop page
		tap(p13.findViewById(R.id.lfis_stautsName));
		started(main, BrowseRecordListActivity.class);
		tap(p13.findViewById(R.id.tvDistance));
		// open builds the map screen from that Intent; its address holds the coordinates the
		// distance above was measured to.
		assertEquals("纬度：28.112\n经度：112.986", text(open(main, MapActivity.class), R.id.tvShopAddress));
		GridView goods = (GridView) p13.findViewById(R.id.gvShopGoods);
		clickItem(goods, "中性笔(10支装)");
		Intent detail = started(main, GoodsDetailActivity.class);
		assertEquals("107", detail.getStringExtra("fkGoodsId"));
		assertEquals("13", detail.getStringExtra("fkStoreId"));
		tap(home.findViewById(R.id.rlShopBar));
		assertEquals("13", started(main, ShopFirstPageActivity.class).getStringExtra("storeId"));
		tap(home.findViewById(R.id.imvRight));
		Intent cart = started(main, TabPageActivity.class);
		// The cart icon opens the tab screen at index 0; -1 would mean the extra was missing.
		assertEquals(0, cart.getIntExtra("curIndex", -1));

		// sort menu: nearby shops, nearest first, then back to followed
		tap(home.findViewById(R.id.imvBack));
		tap(home.findViewById(R.id.ff_near_by_shop));
		waitFor("nearby", () -> ((ViewPager) home.findViewById(R.id.ff02_viewPager)).getAdapter().getCount() == 3);
		// Nearby is ordered nearest first, so the header shows the shop 533.76 m away.
		assertEquals("e云店旗舰店", text(home, R.id.tvShopName));
		assertEquals("距离533.76米", text(shopPage(main, "纯棉T恤"), R.id.tvDistance));
		tap(home.findViewById(R.id.imvBack));
		tap(home.findViewById(R.id.ff_concern_about_shop));
		waitFor("followed", () -> ((ViewPager) home.findViewById(R.id.ff02_viewPager)).getAdapter().getCount() == 2);

		// the second followed shop: header follows the pager; cart status opens the cart tab
		((ViewPager) home.findViewById(R.id.ff02_viewPager)).setCurrentItem(1);
		settle();
		assertEquals("e云店旗舰店", text(home, R.id.tvShopName));
		View p11 = shopPage(main, "纯棉T恤");
		// This shop's status opens the cart tab, not the browse record list that the first shop's
		// status opened.
		assertEquals("购物车有商品", text(p11, R.id.lfis_stautsName));
		tap(p11.findViewById(R.id.lfis_stautsName));
		assertEquals(0, started(main, TabPageActivity.class).getIntExtra("curIndex", -1));
		tap(home.findViewById(R.id.rlShopBar));
		assertEquals("11", started(main, ShopFirstPageActivity.class).getStringExtra("storeId"));
	}

	@Test
	public void emptyHomeOffersLoginToGuestAndScanToMember() throws Exception {
		// No locate and no login, and noPosition has cleared the position, so User.latitude stays
		// 0.
		MainActivity main = startApp();
		View home = home(main);
		assertEquals(0, User.latitude, 0);
		// A guest gets the empty page with login and register, but scan is GONE.
		assertEquals(View.VISIBLE, home.findViewById(R.id.rlNoLogin).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.btnScan).getVisibility());
		tap(home.findViewById(R.id.btnLogin));
		started(main, LoginActivity.class);
		tap(home.findViewById(R.id.btnRegsister));
		started(main, RegisterActivity.class);
		// a guest without a position still gets the nearby shops, without a status
		tap(home.findViewById(R.id.imvBack));
		tap(home.findViewById(R.id.ff_near_by_shop));
		waitForText(home, "湘味特产店");
		settle();
		assertEquals(View.INVISIBLE, shopPage(main, "剁椒酱").findViewById(R.id.lfis_stautsName).getVisibility());

		login("13600000062", "626262");
		// A fresh MainActivity is needed because this member follows nothing: the same empty
		// layout, but login and register are hidden and scan shows.
		main = startApp();
		View empty = home(main);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.rlNoLogin).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.btnLogin).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.btnRegsister).getVisibility());
		tap(empty.findViewById(R.id.btnScan));
		// The dialog's camera choice starts capture with isFromPic false, unlike the picture path
		// in scanPicture.
		tap(dialog().findViewById(R.id.tvScan));
		Intent scan = started(main, CaptureActivity.class);
		assertFalse(scan.getBooleanExtra("isFromPic", false));
	}
}
