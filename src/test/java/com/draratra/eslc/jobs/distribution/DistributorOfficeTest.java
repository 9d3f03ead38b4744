/*
 * Checks a distributor's office screens as one logged-in distributor: the commission summary with
 * withdraw and share, the commission details by level (also after the activity is recreated), the
 * tabbed distributors, members and orders with their counts, leaving a tab page while a refresh is
 * pending, and claiming a member card. Tab pages are hosted with tabPage, which installs the
 * fragments before the activity is built, so fragments are created first and read through getView
 * afterwards. Server-side effects are checked by reading the member record in gateway.
 */
package com.draratra.eslc.jobs.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.mine.MemberCardListActivity;
import com.draratra.eslc.view.activity.mine.MyCommissionActivity;
import com.draratra.eslc.view.activity.mine.ToCashActivity;
import com.draratra.eslc.view.fragment.DistributionOrderFragment;
import com.draratra.eslc.view.fragment.MyDistributorFragment;
import com.draratra.eslc.view.fragment.MyMemberFragment;
import com.draratra.frame.view.prefresh.PullToRefreshListView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs: my commission (120074, 120075), my distributors, members and distribution orders (120056, 120062, 120073), member cards (120043, 120044). */
public class DistributorOfficeTest extends JobSupport {

	/**
	 * part is a regular expression, and limit -1 keeps trailing empty pieces, so n occurrences
	 * give n+1 pieces. For example, "a:x a:y" split on "a:" gives three pieces, so the count is 2.
	 */
	private static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	@Test
	public void myCommissionTotalsWithdrawShareAndDetailsByLevel() throws Exception {
		login("13800000001", "123456");
		MyCommissionActivity commission = open(MyCommissionActivity.class, null);
		waitForText(commission.getWindow().getDecorView(), "佣金总收入:￥31.85元");
		// Withdrawable plus withdrawn makes the total: 21.85 + 10.00 = 31.85.
		assertTrue(texts(commission).contains("可提现金额:￥21.85元 | 已提现金额:￥10.00元"));

		click(commission, R.id.tvCommissionCash);
		Intent toCash = nextStarted(commission);
		assertEquals(ToCashActivity.class.getName(), toCash.getComponent().getClassName());
		// The withdraw screen is told its kind through the applyType extra.
		assertEquals("1", toCash.getStringExtra("applyType"));

		// The share counter is read first so the check is relative, whatever earlier tests showed.
		int shown = OnekeyShare.shown;
		click(commission, R.id.ediShare);
		assertEquals(shown + 1, OnekeyShare.shown);
		assertEquals("e云店旗舰店", OnekeyShare.lastTitle);
		assertEquals("http://shop.example/estore/v235/wx_shop_home.html?fkStoreId=11&fkShare=1", OnekeyShare.lastUrl);

		click(commission, R.id.btnRight);
		Intent details = nextStarted(commission);
		// The details intent is built into a tab page directly, since started activities are not
		// launched on their own.
		final TabPageActivity tabs = Robolectric.buildActivity(TabPageActivity.class, details).setup().get();
		waitForText(tabs.getWindow().getDecorView(), "暂时没有订单数据");
		// The waitFor condition passes only once all four pages have loaded, when six source rows
		// are shown across them.
		waitFor("four pages", new Callable<Boolean>() {
			public Boolean call() {
				return count(texts(tabs), "订单来源:") == 6;
			}
		});
		String all = texts(tabs);
		assertTrue(all.startsWith("佣金明细 | 全部 | 一级分销 | 二级分销 | 普通会员 | "));
		// Each of these two sources is counted twice across the pages.
		assertEquals(2, count(all, "订单来源:孙七"));
		assertEquals(2, count(all, "订单来源:周八"));
	}

	@Test
	public void recreatedCommissionDetailsKeepTheirLevels() throws Exception {
		login("13800000001", "123456");
		MyCommissionActivity commission = open(MyCommissionActivity.class, null);
		click(commission, R.id.btnRight);
		ActivityController<TabPageActivity> tabs = Robolectric.buildActivity(TabPageActivity.class, nextStarted(commission)).setup();
		// Every page is answered before recreating, and again after, so both rounds of requests
		// are complete.
		waitForAnswers();
		tabs.recreate(); // e.g. the screen turned: the system makes the pages anew
		waitForAnswers();
		String all = texts(tabs.get());
		assertEquals(all, 6, count(all, "订单来源:"));
		// After recreation the last page still shows its level's entry, followed by the empty-list
		// message.
		assertTrue(all, all.endsWith("2级分销 | 获得:\n9.00 | 暂时没有订单数据 | "));
	}

	@Test
	public void myDistributorsMembersAndOrdersByLevelOrStateWithCounts() throws Exception {
		login("13800000001", "123456");
		// A reference to the level 2 page is kept, because its view is read after hosting.
		MyDistributorFragment level2 = new MyDistributorFragment(2);
		TabPageActivity tabs = tabPage(new String[] { "全部", "一级分销商", "二级分销商" }, new MyDistributorFragment(0),
				new MyDistributorFragment(1), level2);
		waitForText(tabs.findViewById(R.id.llTitle), "全部(2) | 一级分销商(1) | 二级分销商(1)");
		assertTrue(texts(level2.getView()).startsWith("孙七(2级下级) | 13900000005 | 累计消费金额:￥300.00"));
		// A distributor of another level does not appear on the level 2 page.
		assertFalse(texts(level2.getView()).contains("赵六"));

		MyMemberFragment plain = new MyMemberFragment(1);
		tabs = tabPage(new String[] { "全部", "普通会员", "分销商会员" }, new MyMemberFragment(0), plain,
				new MyMemberFragment(2));
		waitForText(tabs.findViewById(R.id.llTitle), "全部(2) | 普通会员(1) | 分销商会员(1)");
		// The plain member page holds exactly one row.
		assertEquals("周八 | 湖南省长沙市芙蓉区 | 13900000006 | 普通会员 | 2024-03-10 15:00:00 | ", texts(plain.getView()));

		DistributionOrderFragment settled = new DistributionOrderFragment(0);
		DistributionOrderFragment open = new DistributionOrderFragment(1);
		tabPage(new String[] { "已结算", "未结算" }, settled, open);
		// The unsettled order appears only on the open page, not on the settled one.
		waitForText(open.getView(), "订单号:E20240402001 | 未结算 | 赵六 | 订单金额:￥199.00 | 佣金金额:￥9.95");
		waitForText(settled.getView(), "订单号:E20240310001 | 已结算 | 周八");
		assertFalse(texts(settled.getView()).contains("E20240402001"));
	}

	@Test
	public void leavingTheTabsBeforeTheirListArrives() throws Exception {
		login("13800000001", "123456");
		MyDistributorFragment all = new MyDistributorFragment(0);
		ActivityController<TabPageActivity> tabs = tabPageController(new String[] { "全部" }, all);
		waitForText(tabs.get().findViewById(R.id.llTitle), "全部(2)");
		// The refresh, the back press and the full teardown all happen while the gateway's monitor
		// is held, so the screen is destroyed before any reply. waitForAnswers then lets the reply
		// arrive, and the test passes if that does not throw.
		synchronized (gateway) { // the stand-in answers only once the member has left
			((PullToRefreshListView) all.getView().findViewById(R.id.pullLvCommon)).setRefreshing(true);
			tabs.get().onBackPressed();
			assertTrue(tabs.get().isFinishing());
			tabs.pause().stop().destroy();
		}
		waitForAnswers();
		assertTrue(tabs.get().isDestroyed());
	}

	@Test
	public void memberCardsListAndClaim() throws Exception {
		login("13800000001", "123456");
		MemberCardListActivity cards = open(MemberCardListActivity.class, null);
		waitForText(cards.getWindow().getDecorView(), "旗舰店银卡 | 95% | 领取 | 特产店会员卡 | 98% | 领取");
		ListView list = list(cards.getWindow().getDecorView());
		// Row 1 is the second card, which the member has not yet claimed.
		tapInRow(list, 1, R.id.btnGetCard);
		waitForText(cards.getWindow().getDecorView(), "特产店会员卡 | 98% | 已领取");
		assertFalse(((Button) row(list, 1).findViewById(R.id.btnGetCard)).isEnabled());
		// The claim is recorded on the member in gateway: one card, id 902.
		List<?> mine = (List<?>) gateway.member("13800000001").get("cards");
		assertEquals(1, mine.size());
		assertEquals("902", ((Map<?, ?>) mine.get(0)).get("cardId"));
	}
}
