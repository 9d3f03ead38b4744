/*
 * Tests paying a newly built order from the order confirmation screen with Alipay, WeChat Pay and
 * the wallet. Each case calls buy() to add one cart line through the app's own requests and open()
 * to show OrderEnterActivity for it. It then clicks a pay button and checks the toast, the tab
 * page the screen starts and the order the gateway recorded. After an Alipay or WeChat success an
 * order stays at state "2" until gateway.markPaid moves it to "3", while a wallet payment reaches
 * "3" by itself.
 */
package com.draratra.eslc.jobs.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.firstpage.OrderEnterActivity;
import com.draratra.eslc.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3-5: paying the new order with Alipay, WeChat Pay or the wallet. */
@Config(qualifiers = "h1200dp")
public class OrderPayTest extends OrderSupport {

	@Test
	public void alipay_standInAnswersUnpaid_paidOnlyWhenTestSays() throws Exception {
		login("13600000081", "818181");
		OrderEnterActivity a = open(buy("11", "103", "5031", 1));
		// Cleared so the contains checks below can only see the order string this click sends.
		PayTask.lastOrderInfo = null;
		click(a, R.id.tvAliPay);
		waitForToast("支付失败");
		// A failed payment opens the orders tab page on index 1, the to-pay page.
		assertEquals(1, tabPage(a));
		// lastOrder takes the member's final order, which is the one this click created.
		Map<String, Object> order = lastOrder("81");
		assertEquals("2", String.valueOf(order.get("state")));
		assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=\"" + order.get("paySn") + "\""));
		// One item at quantity 1 gives a fee of 199.00, written with two decimals and in quotes.
		assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"199.00\""));

		// From here on PayTask answers paid, so a second cart line and screen are used for the
		// success path.
		PayTask.answerPaid();
		OrderEnterActivity b = open(buy("11", "103", "5031", 1));
		click(b, R.id.tvAliPay);
		waitForToast("支付成功！");
		assertEquals(2, tabPage(b));
		order = lastOrder("81");
		assertEquals("2", String.valueOf(order.get("state")));
		// The app's success toast does not change the order: it stays at "2" until the gateway is
		// told the pay order was paid, and markPaid answers true for a known paySn.
		assertTrue(gateway.markPaid((String) order.get("paySn")));
		assertEquals("3", String.valueOf(lastOrder("81").get("state")));
	}

	@Test
	public void wechatPay_needsWechat_standInAnswersCancelled_paidOnlyWhenTestSays() throws Exception {
		login("13600000081", "818181");
		OrderEnterActivity a = open(buy("13", "107", "5071", 2));
		click(a, R.id.tvWechatPay);
		// Without the WeChat package installed, the screen only shows the install toast, and no
		// order reaches the gateway.
		assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertTrue(gateway.orders("81").isEmpty());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Installing a package under this name in the shadow package manager is what lets the next
		// click go on to pay.
		shadowOf(app().getPackageManager()).installPackage(wechat);
		click(a, R.id.tvWechatPay);
		// started waits for the WXPayEntryActivity Intent that the payment began, and building
		// that screen delivers the payment answer, which is a cancel until answerPay is called.
		Robolectric.buildActivity(WXPayEntryActivity.class, started(a, WXPayEntryActivity.class)).setup();
		waitForToast("取消支付!");
		assertEquals(1, tabPage(a));
		assertEquals("2", String.valueOf(lastOrder("81").get("state")));

		// Result code 0 makes the next WeChat answer a success.
		WXAPIFactory.answerPay(0);
		OrderEnterActivity b = open(buy("13", "107", "5071", 2));
		click(b, R.id.tvWechatPay);
		Robolectric.buildActivity(WXPayEntryActivity.class, started(b, WXPayEntryActivity.class)).setup();
		waitForToast("支付成功!");
		assertEquals(2, tabPage(b));
	}

	@Test
	public void walletPay_refusesLowBalanceAndWrongPassword_elseTakesTheBalance() throws Exception {
		login("13600000081", "818181");
		OrderEnterActivity a = open(buy("11", "103", "5031", 2));
		click(a, R.id.tvWalletPay);
		// Two items at 199.00 each come to 398.00, more than the wallet holds, so the wallet
		// refuses.
		waitForToast("余额不足，支付失败！");

		OrderEnterActivity b = open(buy("13", "107", "5071", 5));
		click(b, R.id.tvWalletPay);
		Dialog pw = dialogSaying("请输入登录密码");
		// Confirming with an empty field repeats the prompt as a toast and keeps the same dialog
		// for the next entry.
		pw.findViewById(R.id.tvSure).performClick();
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
		((EditText) pw.findViewById(R.id.tvPassword)).setText("000000");
		pw.findViewById(R.id.tvSure).performClick();
		waitForToast("登录密码错误");
		// Neither the low-balance refusal nor the wrong password left an order behind.
		assertTrue(gateway.orders("81").isEmpty());

		click(b, R.id.tvWalletPay);
		pw = dialogSaying("请输入登录密码");
		((EditText) pw.findViewById(R.id.tvPassword)).setText("818181");
		pw.findViewById(R.id.tvSure).performClick();
		waitForToast("订单支付成功！");
		assertEquals(2, tabPage(b));
		Map<String, Object> member = gateway.member("13600000081");
		// assertEquals compares objects here, so the balance must be stored as the Double 240.0,
		// which is what remains after the 60.00 payment.
		assertEquals(240.0, member.get("memberAmount"));
		assertEquals("3", String.valueOf(lastOrder("81").get("state")));
		List<?> bills = (List<?>) member.get("bills");
		// The newest bill records the store, the wallet pay type, the result and 60.00 for the
		// five items.
		assertEquals("书香文具 钱包支付 支付成功 60.00", bill((Map<?, ?>) bills.get(bills.size() - 1)));
	}

	/**
	 * Joins four bill fields with single spaces; a missing field shows as "null" in the text.
	 */
	private static String bill(Map<?, ?> b) {
		return b.get("storeName") + " " + b.get("payType") + " " + b.get("payResult") + " " + b.get("orderDisTotalMoney");
	}
}
