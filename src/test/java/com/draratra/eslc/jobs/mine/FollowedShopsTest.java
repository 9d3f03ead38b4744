/*
 * Checks the followed-shops screen, whose rows show the distance from the device's located
 * position to each shop. The test sets that position through system properties, waits until User
 * holds it, then builds the expected distance text with the same DistanceUtil, so the figures
 * match to two decimals. noFix runs after each test and clears the properties and User's static
 * location fields, which outlive a test.
 */
package com.draratra.eslc.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.firstpage.MapActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.activity.mine.AttentionShopActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Job: followed shops (010020, 010021): list with distance, open, share, map, unfollow by long press, empty text. */
public class FollowedShopsTest extends JobSupport {

	/**
	 * Pairs of property name and value; the coordinates here are also the point the expected
	 * distances are measured from.
	 */
	private static final String[][] FIX = { { "baidu.latitude", "28.2" }, { "baidu.longitude", "112.98" },
			{ "baidu.addr", "湖南省长沙市芙蓉区五一大道1号" } };

	@After
	public void noFix() {
		for (String[] p : FIX) {
			System.clearProperty(p[0]);
		}
		// The chained assignment empties all four address fields and zeroes both coordinates.
		User.province = User.city = User.area = User.address = "";
		User.latitude = User.longitude = 0;
	}

	@Test
	public void listOpenShareAndUnfollow() throws Exception {
		for (String[] p : FIX) {
			System.setProperty(p[0], p[1]);
		}
		User.area = ""; // a fresh start: the home tab locates the device
		login("13800000001", "123456");
		openMine("zhangsan");
		// The distances in the list depend on this position, so the test waits for it before
		// opening the shop list.
		waitFor("location", () -> User.latitude == 28.2);
		tap(R.id.llh2_tvAttentionShop);
		AttentionShopActivity shops = open(main, AttentionShopActivity.class);
		ListView lv = list(shops);
		waitForRows(lv, "湘味特产店", true);
		LatLng here = new LatLng(28.2, 112.98);
		// The farther shop is expected in 千米, with DistanceUtil's metres divided by 1000; the
		// nearer one in 米, undivided; both use two decimals.
		String far = String.format("距离%.2f千米", DistanceUtil.getDistance(here, new LatLng(28.228, 112.939)) / 1000);
		String near = String.format("距离%.2f米", DistanceUtil.getDistance(here, new LatLng(28.196, 112.977)));
		assertTrue(texts(lv), texts(row(lv, "湘味特产店")).contains("普通会员 | 折扣：10折 | " + far));
		assertTrue(texts(lv), texts(row(lv, "e云店旗舰店")).contains(near));

		clickRow(lv, "e云店旗舰店");
		Intent shop = nextStarted(shops);
		assertEquals(ShopFirstPageActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("11", shop.getStringExtra("storeId"));
		// The share icon hands a title and a link to OnekeyShare, whose last values are read back;
		// the link carries the shop's id 12.
		row(lv, "湘味特产店").findViewById(R.id.imvEndIcon).performClick();
		assertEquals("湘味特产店", OnekeyShare.lastTitle);
		assertEquals("http://shop.example/estore/v235/wx_shop_home.html?fkStoreId=12&fkShare=1", OnekeyShare.lastUrl);
		// Tapping the distance opens the map with the shop's latitude as a string extra.
		row(lv, "湘味特产店").findViewById(R.id.lmics_distance).performClick();
		Intent map = nextStarted(shops);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("28.228", map.getStringExtra("latitude"));

		// Unfollowing is bound to a long press, so longClickRow calls the list's item long-click
		// listener directly.
		longClickRow(lv, "湘味特产店");
		assertTrue(confirm().contains("店铺还有好东西等着你，真的这么狠心不想看到店铺？"));
		waitForToast("删除成功");
		waitForRows(lv, "湘味特产店", false);
		longClickRow(lv, "e云店旗舰店");
		confirm();
		// When the last shop goes, the tip layout shows the empty text instead of rows.
		waitForText(shops.findViewById(R.id.tipLayout), "暂无收藏店铺");
		assertEquals(0, ((List<?>) gateway.member("zhangsan").get("follows")).size());
	}
}
