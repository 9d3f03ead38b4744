/*
 * Covers the mine tab for a signed-in member and for a guest: its counts, where each link leads,
 * and how it behaves across tab switches and a quick exit. Expected text is rebuilt from the
 * gateway's member, cartLines and orders data through the helpers size, dot and orders, so
 * assertions follow the seeded data, not fixed numbers. The tab's page is found by walking up from
 * a known child view until its parent is the ViewPager.
 */
package com.draratra.eslc.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.mine.AttentionShopActivity;
import com.draratra.eslc.view.activity.mine.BrowseRecordListActivity;
import com.draratra.eslc.view.activity.mine.CollectGoodsActivity;
import com.draratra.eslc.view.activity.mine.MyInforActivity;
import com.draratra.eslc.view.activity.mine.MyWalletActivity;
import com.draratra.eslc.view.activity.mine.SettingActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Job: the mine tab (020005, 010025) for a member and for a guest, and where each link leads. */
public class MineTabTest extends JobSupport {

	@Test
	public void memberSeesDashboardAndLinks() throws Exception {
		login("13800000001", "123456");
		openMine("zhangsan");
		String shown = texts(mine);
		Map<String, Object> m = gateway.member("zhangsan");
		// The expected text is one run of the tab's labels: the balance to two decimals, then each
		// count followed by its label.
		String balance = String.format("账户余额:￥%.2f | ", ((Number) m.get("memberAmount")).doubleValue());
		assertTrue(shown, shown.contains(balance + size(m, "follows") + "\n关注的店铺 | " + size(m, "favourites")
				+ "\n收藏的商品 | " + size(m, "history") + "\n浏览记录"));
		// red dots: goods in the cart, unpaid / paid / to-receive orders, as the stand-in holds them
		int cart = 0;
		// The cart count sums line quantities, so a line with num 2 adds 2; both the cart dot and
		// the home tab's badge must show this number.
		for (Map<String, Object> line : gateway.cartLines("1")) {
			cart += ((Number) line.get("num")).intValue();
		}
		// Order states 2, 3 and 4 feed the dots before 待付款, 已付款 and 待收货; a zero count adds no
		// text.
		String dots = "购物车 | " + dot(cart) + "待付款 | " + dot(orders(2)) + "已付款 | " + dot(orders(3)) + "待收货 | "
				+ dot(orders(4)) + "已收货";
		assertTrue(shown, shown.contains(dots));
		ViewGroup pager = (ViewGroup) mine.getParent(); // 010025: the home tab's cart badge
		String count = String.valueOf(cart);
		// The badge may sit on any page of the pager, so every child is searched for a visible
		// badge whose text equals the cart count.
		waitFor("cart badge", () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				TextView badge = (TextView) pager.getChildAt(i).findViewById(R.id.imvRightRedPoint);
				if (badge != null && badge.getVisibility() == View.VISIBLE && count.equals(badge.getText().toString())) {
					return true;
				}
			}
			return false;
		});
		// The shop code image is loaded before the code panel is shown by tapping imvCode.
		assertNotNull(((ImageView) main.findViewById(R.id.imvMyShopCode)).getDrawable());
		tap(R.id.imvCode);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlDistrivutionCode).getVisibility());

		int[] links = { R.id.imvHeadImage, R.id.llh2_tvAttentionShop, R.id.llh2_tvCollectGoods, R.id.llh2_browseRecord,
				R.id.llh2_walletLayout, R.id.llh2_settingLayout };
		Class<?>[] screens = { MyInforActivity.class, AttentionShopActivity.class, CollectGoodsActivity.class,
				BrowseRecordListActivity.class, MyWalletActivity.class, SettingActivity.class };
		// links and screens are parallel arrays: the i-th tap must start the i-th activity.
		for (int i = 0; i < links.length; i++) {
			tap(links[i]);
			assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
		}
		int[] orders = { R.id.llh2_shopCar, R.id.llh2_unPay, R.id.llh2_pay, R.id.llh2_unReceive, R.id.llh2_receive };
		// All five entries open TabPageActivity with the same title, told apart only by curIndex,
		// which must equal their position 0 to 4.
		for (int i = 0; i < orders.length; i++) {
			tap(orders[i]);
			Intent tab = nextStarted(main);
			assertEquals(TabPageActivity.class.getName(), tab.getComponent().getClassName());
			assertEquals(i, tab.getIntExtra("curIndex", -1));
			assertEquals("我的订单", tab.getStringExtra("pageTitle"));
		}
	}

	private static int size(Map<String, Object> member, String list) {
		return ((List<?>) member.get(list)).size();
	}

	private static String dot(int n) {
		// dot(0) gives "" and dot(2) gives "2 | ", matching a hidden dot that contributes no text.
		return n > 0 ? n + " | " : "";
	}

	private static int orders(int state) {
		int n = 0;
		for (Map<String, Object> o : gateway.orders("1")) {
			// Counts member 1's orders whose state, read as an int, equals the argument.
			n += ((Number) o.get("state")).intValue() == state ? 1 : 0;
		}
		return n;
	}

	@Test
	public void mineTabReloadsOnEachTapAfterTheInbox() throws Exception {
		login("13800000001", "123456");
		main = startMain().get();
		click(main, R.id.taiMsg); // the inbox: the mine page's view leaves the pager
		waitForAnswers();
		click(main, R.id.taiMine); // and is built again
		waitForAnswers();
		// The expected text below reads the gateway after this change, so it matches only if the
		// tab reloaded.
		assertTrue(gateway.shipOrder("2001")); // a paid order is shipped meanwhile
		click(main, R.id.taiMine); // tapping the tab again reloads it
		// The page is looked up again here, because the tab's view was built anew and openMine,
		// which sets mine, is not used in this test.
		View page = main.findViewById(R.id.llh2_walletLayout);
		while (!(page.getParent() instanceof ViewPager)) {
			page = (View) page.getParent();
		}
		waitForText(page, "已付款 | " + dot(orders(3)) + "待收货 | " + dot(orders(4)) + "已收货");
	}

	@Test
	public void leavingTheAppBeforeTheTabsAnswer() throws Exception {
		login("13800000001", "123456");
		openMine("zhangsan");
		click(main, R.id.taiFirstPage);
		// Holding the gateway's lock delays its answers until the activity is destroyed;
		// waitForAnswers then lets them arrive on the destroyed activity.
		synchronized (gateway) { // the stand-in answers only once the member has left
			mainCtl.pause().resume(); // back in the app: the tabs beside home ask for 020005 and 020012 again
			// Two back key-downs are sent; after them the activity must be finishing.
			for (int i = 0; i < 2; i++) { // and the member presses back twice
				main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
			assertTrue(main.isFinishing());
			mainCtl.pause().stop().destroy();
		}
		waitForAnswers();
		assertTrue(main.isDestroyed());
	}

	@Test
	public void guestIsSentToLogin() throws Exception {
		openMine("游客");
		// A guest shows a zero balance and no cart dot, and both the avatar and the wallet lead to
		// LoginActivity.
		assertTrue(texts(mine).contains("账户余额:￥0.00"));
		assertEquals(View.GONE, mine.findViewById(R.id.tvShopCarRedPoint).getVisibility());
		for (int id : new int[] { R.id.imvHeadImage, R.id.llh2_walletLayout }) {
			tap(id);
			assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		}
	}
}
