/*
 * Tests the orders tab page reached from the "我" tab: which orders tabs 1 to 4 list, the links a
 * row opens, and what survives a recreate or an early exit. It also covers the empty-list tip and
 * cancelling, receiving and paying from the list. openOrders waits until tabs 1 to 4 show text and
 * the requests are answered, and row finds an order by a goods name on a fully laid-out list.
 * state and order read what the gateway holds afterwards, so each change is checked both on screen
 * and in the gateway.
 */
package com.draratra.eslc.jobs.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.OrderDetailActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.activity.mine.CollectGoodsActivity;
import com.draratra.frame.view.prefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MyOrdersTest extends WalletSupport {

	/**
	 * Polls until the page's joined text no longer contains the text, because a removed order
	 * disappears only after its request is answered.
	 */
	static void waitGone(View page, String text) throws Exception {
		waitFor(text + " gone", () -> !texts(page).contains(text));
	}

	@Test
	public void ordersByStatusWithLinks() throws Exception {
		login("13800000001", "123456");
		// Opening through the unpaid link selects tab 1.
		TabPageActivity tab = openOrders(R.id.llh2_unPay);
		assertEquals(1, ((ViewPager) tab.findViewById(R.id.pViewPager)).getCurrentItem());
		// the gateway also lists shops with no order of a tab's state, without an order list (13 here, before 11)
		View toPay = row(page(tab, 1), "纯棉T恤");
		// Rows join their texts with " | "; this order has two goods, and its total of 238.00 is
		// 99.00 plus the second item's 159.00.
		assertTrue(texts(toPay).startsWith("e云店旗舰店 | 纯棉T恤 | T2024-01 | 红色   M | ￥99.00 | X1 | 牛仔裤 |"));
		assertTrue(texts(toPay).endsWith("共2件商品，合计：￥238.00 | 结算 | "));
		// Unpaid orders show the cancel icon; on tab 3 it is hidden, as checked below.
		assertEquals(View.VISIBLE, toPay.findViewById(R.id.imvDelete).getVisibility());
		// Quantity 4 at 168.00 gives 672.00, and an empty spec shows as blanks.
		assertTrue(texts(page(tab, 1)).startsWith("湘味特产店 | 腊肉礼盒 | XW-02 |     | ￥168.00 | X4 | 共4件商品，合计：￥672.00 | 结算"));
		// The paid tab has no action button, so its text ends right after the total.
		assertEquals("湘味特产店 | 剁椒酱 | XW-01 | 250g    | ￥25.00 | X2 | 共2件商品，合计：￥50.00 | ", texts(page(tab, 2)));
		assertTrue(texts(row(page(tab, 3), "中性笔")).endsWith("共2件商品，合计：￥24.00 | 收货 | "));
		assertTrue(texts(row(page(tab, 3), "帆布鞋")).endsWith("合计：￥199.00 | 收货 | "));
		assertEquals(View.GONE, row(page(tab, 3), "帆布鞋").findViewById(R.id.imvDelete).getVisibility());
		assertEquals("湘味特产店 | 腊肉礼盒 | XW-02 |     | ￥168.00 | X1 | 共1件商品，合计：￥168.00 | ", texts(page(tab, 4)));

		ShadowActivity shadow = shadowOf(tab);
		// Tapping the goods image opens that goods' detail with its goods id and store id.
		tap(toPay.findViewById(R.id.imvGoods));
		Intent goods = shadow.getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("101", goods.getStringExtra("fkGoodsId"));
		assertEquals("11", goods.getStringExtra("fkStoreId"));
		tap(toPay.findViewById(R.id.imvShopLogo));
		Intent shop = shadow.getNextStartedActivity();
		assertEquals(ShopFirstPageActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("11", shop.getStringExtra("storeId"));
		// Tapping the second goods row opens the order detail for a result, with request code
		// 0x010C, the order's pkId and an index extra of 2.
		tap(((ViewGroup) toPay.findViewById(R.id.llGoodsList)).getChildAt(1));
		ShadowActivity.IntentForResult detail = shadow.getNextStartedActivityForResult();
		assertEquals(OrderDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals(0x010C, detail.requestCode);
		assertEquals("2003", detail.intent.getStringExtra("pkId"));
		assertEquals(2, detail.intent.getIntExtra("index", 0));
	}

	@Test
	public void recreatedTabsKeepTheirOrderStatus() throws Exception {
		login("13800000001", "123456");
		ActivityController<TabPageActivity> tabs = Robolectric.buildActivity(TabPageActivity.class, fromMine(R.id.llh2_unPay)).setup();
		// The first wait lets the original pages load, and the second lets the recreated pages ask
		// again before their text is read.
		waitForAnswers();
		tabs.recreate(); // e.g. the screen turned: the system makes the pages anew
		waitForAnswers();
		String shown = texts(tabs.get());
		// Passing the text as the message prints the whole page if the check fails.
		assertTrue(shown, shown.contains("共2件商品，合计：￥238.00 | 结算 | 湘味特产店 | 剁椒酱 |"));
		assertTrue(shown, shown.contains("合计：￥199.00 | 收货 | 湘味特产店 | 腊肉礼盒 | XW-02 |     | ￥168.00 | X1 |"));
		((ViewGroup) tabs.get().findViewById(R.id.llTitle)).getChildAt(0).performClick();
		click(tabs.get(), R.id.btnRight); // "编辑" acts on the cart page now shown
		// An enabled colour field on the cart row shows that the cart is in edit mode.
		assertTrue(row(page(tabs.get(), 0), "牛仔裤").findViewById(R.id.tvColor).isEnabled());
	}

	@Test
	public void leavingRightAfterAChangeOrACancel() throws Exception {
		login("13800000001", "123456");
		ActivityController<TabPageActivity> tabs = Robolectric.buildActivity(TabPageActivity.class, fromMine(R.id.llh2_unPay)).setup();
		waitForAnswers();
		View cart = row(page(tabs.get(), 0), "牛仔裤"), toPay = row(page(tabs.get(), 1), "纯棉T恤");
		synchronized (gateway) { // the stand-in answers only once the member has left
			tap(cart.findViewById(R.id.btnPlus));
			tap(toPay.findViewById(R.id.imvDelete));
			tapIn(dialog(), R.id.tvReason1);
			// The back press and destroy both happen before any answer can arrive.
			tabs.get().onBackPressed();
			tabs.pause().stop().destroy();
		}
		waitForAnswers();
		// Both requests took effect although the screen was gone: order 2003 is cancelled (state
		// 0) and the cart line's count is now 2.
		assertEquals(0, state("2003"));
		assertEquals(2, ((Number) gateway.cartLines("1").get(0).get("num")).intValue());
	}

	@Test
	public void emptyListTip() throws Exception {
		TabPageActivity tab = openOrders(R.id.llh2_receive);
		// When not logged in, the received tab adds the login hint above both buttons.
		assertEquals("这里空空如也 | 您还没有登录，登录后可以查看哦 | 去首页逛逛 | 看看收藏的商品 | ", texts(page(tab, 4)));

		login("13800000002", "654321");
		tab = openOrders(R.id.llh2_receive);
		// For a logged-in member with no received orders, the hint drops the login line.
		assertEquals("这里空空如也 | 去首页逛逛 | 看看收藏的商品 | ", texts(page(tab, 4)));
		tap(page(tab, 4).findViewById(R.id.btnCollect));
		// The collect button starts CollectGoodsActivity, while the home button only finishes the
		// tab page.
		assertEquals(CollectGoodsActivity.class.getName(), nextStarted(tab).getComponent().getClassName());
		tap(page(tab, 4).findViewById(R.id.btnGoHome));
		assertTrue(tab.isFinishing());
	}

	@Test
	public void cancelUnpaidOrder() throws Exception {
		login("13800000001", "123456");
		View toPay = page(openOrders(R.id.llh2_unPay), 1);
		tap(row(toPay, "纯棉T恤").findViewById(R.id.imvDelete));
		// tvReason3 is the third reason listed, "卖家缺货", which the gateway stores as the
		// cancelReason.
		assertTrue(dialogTexts().startsWith("请选择取消订单的原因 | 我不想买了 | 信息填写错误，重新下单 | 卖家缺货 |"));
		tapIn(dialog(), R.id.tvReason3);
		waitGone(toPay, "纯棉T恤");
		assertTrue(texts(toPay).contains("腊肉礼盒"));
		assertEquals(0, state("2003"));
		assertEquals("卖家缺货", order("2003").get("cancelReason"));
	}

	@Test
	public void confirmReceipt() throws Exception {
		login("13800000001", "123456");
		// shipOrder moves order 2001, the 剁椒酱 order that sat on the paid tab, to the to-receive
		// tab before the page is opened.
		assertTrue(gateway.shipOrder("2001"));
		TabPageActivity tab = openOrders(R.id.llh2_unReceive);
		View toReceive = page(tab, 3);
		tap(row(toReceive, "中性笔").findViewById(R.id.tvBtn));
		// The unshipped order's button answers with a notice that has a single button, and that
		// button only closes the dialog.
		assertEquals("该订单未发货！ | 确定 | ", dialogTexts());
		tapIn(dialog(), R.id.tvSure);
		assertFalse(dialog().isShowing());

		tap(row(toReceive, "剁椒酱").findViewById(R.id.tvBtn));
		assertTrue(dialogTexts().startsWith("确定要确认收货吗?"));
		tapIn(dialog(), R.id.tvSure);
		waitGone(toReceive, "剁椒酱");
		// Confirming receipt puts 2001 at state 5, while 2004 stays at 4.
		assertEquals(5, state("2001"));
		assertEquals(4, state("2004"));
		View received = page(tab, 4);
		((PullToRefreshListView) received.findViewById(R.id.pullLvCommon)).setRefreshing(true);
		waitForText(received, "剁椒酱");
	}

	@Test
	public void payFromList() throws Exception {
		login("13800000001", "123456");
		View toPay = page(openOrders(R.id.llh2_unPay), 1);
		tap(row(toPay, "腊肉礼盒").findViewById(R.id.tvBtn));
		assertTrue(dialogTexts().startsWith("选择支付方式 | 支付宝支付 | 微信支付 | 钱包支付"));
		tapIn(dialog(), R.id.tvWalletPay);
		// 672.00 is more than the member's 500.00 balance, so the wallet refuses.
		waitForToast("余额不足，支付失败！");

		tap(row(toPay, "纯棉T恤").findViewById(R.id.tvBtn));
		tapIn(dialog(), R.id.tvWalletPay);
		waitForDialog("请输入登录密码");
		((EditText) dialog().findViewById(R.id.tvPassword)).setText("123456");
		tapIn(dialog(), R.id.tvSure);
		waitForToast("订单支付成功！");
		waitGone(toPay, "纯棉T恤");
		assertEquals(3, state("2003"));
		// 500.00 less the 238.00 order leaves 262.0, stored as a Double.
		assertEquals(262.0, gateway.member("13800000001").get("memberAmount"));
	}
}
