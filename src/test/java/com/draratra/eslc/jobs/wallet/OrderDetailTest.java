/*
 * Tests OrderDetailActivity opened from an order row of the orders tab page: what it shows, the
 * links it opens, and paying from it by wallet, Alipay and WeChat Pay. Each test first sets the
 * tab field to the tab page it opens. opened builds the detail from the Intent the row tap
 * started, and detail also waits for its answer. assertPaidResult hands the detail's result back
 * to that tab page and checks that it turns to the paid tab.
 */
package com.draratra.eslc.jobs.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.OrderDetailActivity;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends WalletSupport {

	/**
	 * Each test sets this before calling opened, detail or assertPaidResult, because all three
	 * read it.
	 */
	private TabPageActivity tab;

	/** Taps the first goods row of the order that shows the text on tab i and builds the detail it opens. */
	private OrderDetailActivity opened(int i, String text) {
		// Taps the order's first goods row; the tab page starts the detail for a result, so the
		// Intent is taken from the for-result queue.
		tap(((ViewGroup) row(page(tab, i), text).findViewById(R.id.llGoodsList)).getChildAt(0));
		Intent intent = shadowOf(tab).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
	}

	/** The detail opened as above, once its answer (010032) is shown. */
	private OrderDetailActivity detail(int i, String text) throws Exception {
		OrderDetailActivity d = opened(i, text);
		// The consignee line comes only from the detail's answer, so its presence means the answer
		// is shown.
		waitFor("order detail", () -> listTexts(d).contains("收货人：张三"));
		return d;
	}

	/** The detail closed with RESULT_OK and the paid tab (2) to show, and the tab page turns to it. */
	private void assertPaidResult(OrderDetailActivity d) {
		ShadowActivity s = shadowOf(d);
		assertTrue(d.isFinishing());
		assertEquals(Activity.RESULT_OK, s.getResultCode());
		assertEquals(2, s.getResultIntent().getIntExtra("curIndex", 0));
		// receiveResult gives the tab page the detail's result as onActivityResult would receive
		// it, matched by the detail's Intent.
		shadowOf(tab).receiveResult(d.getIntent(), s.getResultCode(), s.getResultIntent());
		assertEquals(2, ((ViewPager) tab.findViewById(R.id.pViewPager)).getCurrentItem());
	}

	@Test
	public void orderDetailWithLinks() throws Exception {
		login("13800000001", "123456");
		tab = openOrders(R.id.llh2_unPay);
		OrderDetailActivity d = detail(1, "纯棉T恤");
		assertEquals("收货人：张三 | 13800000001 | 收货地址：湖南省长沙市芙蓉区五一大道100号 | 到店自提 | "
				+ "e云店旗舰店 | 纯棉T恤 | T2024-01 | 红色  M | ￥99.00 | x1 | 牛仔裤 | J2024-02 | 30   | ￥159.00 | x1 | "
				+ "共：2件 | 金额：￥238.00 | 订单编号： | E202405050003 | 下单时间： | 2024-05-05 10:00:00 | ", listTexts(d));
		// An unpaid order shows the bottom bar with its three pay buttons.
		assertEquals(View.VISIBLE, d.findViewById(R.id.llOrderBottom).getVisibility());
		assertEquals("支付宝 | 微信支付 | 钱包支付 | ", texts(d.findViewById(R.id.llOrderBottom)));

		View goods = row(d.getWindow().getDecorView(), "纯棉T恤");
		// The second goods row opens goods 102 in store 11.
		tap(((ViewGroup) goods.findViewById(R.id.llGoodsList)).getChildAt(1));
		Intent next = nextStarted(d);
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("102", next.getStringExtra("fkGoodsId"));
		assertEquals("11", next.getStringExtra("fkStoreId"));
		tap(goods.findViewById(R.id.tvShopName));
		next = nextStarted(d);
		assertEquals(ShopFirstPageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("11", next.getStringExtra("storeId"));

		d = detail(4, "腊肉礼盒");
		// A received order adds its pay, ship and receive times and hides the pay bar.
		assertTrue(listTexts(d).endsWith("共：1件 | 金额：￥168.00 | 订单编号： | E202404250005 | 下单时间： | 2024-04-25 08:00:00 | "
				+ "付款时间： | 2024-04-25 08:01:00 | 发货时间： | 2024-04-25 14:00:00 | 收货时间： | 2024-04-27 10:00:00 | "));
		assertEquals(View.GONE, d.findViewById(R.id.llOrderBottom).getVisibility());
	}

	@Test
	public void payByWallet() throws Exception {
		login("13800000001", "123456");
		tab = openOrders(R.id.llh2_unPay);
		OrderDetailActivity d;
		synchronized (gateway) { // the detail is still on its way: no amount to pay yet
			d = opened(1, "纯棉T恤");
			// Tapped while the answer is held back, the wallet button has no amount to pay and
			// only shows the empty-data toast.
			click(d, R.id.tvWalletPay);
		}
		assertEquals("获取数据为空,请重试", ShadowToast.getTextOfLatestToast());
		waitFor("order detail", () -> listTexts(d).contains("收货人：张三"));
		click(d, R.id.tvWalletPay);
		waitForDialog("请输入登录密码");
		// Confirming with an empty password gives a toast and keeps the dialog open for the next
		// entry.
		tapIn(dialog(), R.id.tvSure);
		waitForToast("请输入登录密码");
		((EditText) dialog().findViewById(R.id.tvPassword)).setText("123456");
		tapIn(dialog(), R.id.tvSure);
		waitForToast("订单支付成功！");
		assertPaidResult(d);
		// A wallet payment completes on its own, with no markPaid: state 3, payType walletPay, and
		// 500.00 − 238.00 = 262.0 left.
		assertEquals(3, state("2003"));
		assertEquals("walletPay", order("2003").get("payType"));
		assertEquals(262.0, gateway.member("13800000001").get("memberAmount"));
	}

	@Test
	public void payByAlipayAndWechat() throws Exception {
		login("13800000001", "123456");
		tab = openOrders(R.id.llh2_unPay);
		OrderDetailActivity d = detail(1, "纯棉T恤");
		click(d, R.id.tvAliPay);
		waitForToast("支付失败");
		// A failed Alipay answer keeps the detail open for another try.
		assertFalse(d.isFinishing());
		PayTask.answerPaid();
		click(d, R.id.tvAliPay);
		waitForToast("支付成功！");
		assertPaidResult(d);
		assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"238.00\""));
		// The detail reports paid, but the order stays at 2 until the gateway marks the last pay
		// order as paid.
		assertEquals(2, state("2003"));
		assertTrue(gateway.markPaid(lastPaySn()));
		assertEquals(3, state("2003"));

		d = detail(1, "腊肉礼盒");
		click(d, R.id.tvWechatPay);
		// Without WeChat installed, the button only shows the install toast.
		waitForToast("请安装微信客户端");
		installWechat();
		WXAPIFactory.answerPay(0);
		click(d, R.id.tvWechatPay);
		// Builds the WXPayEntryActivity that the WeChat call started from the application; answer
		// 0 makes it report success.
		wechatAnswer(WXPayEntryActivity.class);
		waitForToast("支付成功!");
		assertPaidResult(d);
		assertTrue(gateway.markPaid(lastPaySn()));
		assertEquals(3, state("2006"));
		// The 腊肉礼盒 order on tab 1 is 2006, now paid by wxpay.
		assertEquals("wxpay", order("2006").get("payType"));
	}
}
