/*
 * Tests the wallet reached from the "我" tab: its balance and links, topping up by Alipay and
 * WeChat Pay, withdrawing from the balance and from commission, and the monthly bill list with
 * paging. openWallet logs in, keeps the wallet's controller in the wallet field and waits for the
 * balance text. fromWallet taps a wallet button and builds the screen it started. Balances are
 * checked both on screen and in the gateway's member record, where a top-up counts only after
 * markPaid and a withdrawal changes the record at once.
 */
package com.draratra.eslc.jobs.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.alipay.sdk.app.PayTask;
import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.mine.BillActivity;
import com.draratra.eslc.view.activity.mine.MyCommissionActivity;
import com.draratra.eslc.view.activity.mine.MyWalletActivity;
import com.draratra.eslc.view.activity.mine.RechargeActivity;
import com.draratra.eslc.view.activity.mine.ToCashActivity;
import com.draratra.eslc.view.activity.mine.ToCashSuccessActivity;
import com.draratra.eslc.view.widget.EditItem;
import com.draratra.eslc.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WalletTest extends WalletSupport {

	/**
	 * Kept as a controller so topUp can pause and resume the wallet to reload its balance; each
	 * openWallet replaces it.
	 */
	private ActivityController<MyWalletActivity> wallet;

	/** Logs in and opens the wallet from the "我" tab, waiting for the balance. */
	private MyWalletActivity openWallet(String mobile, String password, String balance) throws Exception {
		login(mobile, password);
		wallet = Robolectric.buildActivity(MyWalletActivity.class, fromMine(R.id.llh2_walletLayout)).setup();
		// The balance comes from a request, so the screen counts as ready only once its text
		// appears.
		waitForText(wallet.get().getWindow().getDecorView(), balance);
		return wallet.get();
	}

	/** Taps the wallet's button and builds the screen it starts. */
	private <T extends Activity> ActivityController<T> fromWallet(int id, Class<T> cls) {
		click(wallet.get(), id);
		Intent next = nextStarted(wallet.get());
		// Checks that the button started the expected screen before building it.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	private static void recharge(Activity r, String money) {
		((EditText) r.findViewById(R.id.edtMoney)).setText(money);
		click(r, R.id.tvRecharge);
	}

	/** Types the password into the withdraw screen's dialog and confirms it. */
	private static void enterPassword(String password) {
		((EditText) dialog().findViewById(R.id.edittxt_result)).setText(password);
		// btn_pos confirms the latest dialog shown, which must be the password dialog.
		tapIn(dialog(), R.id.btn_pos);
	}

	@Test
	public void balanceAndLinks() throws Exception {
		MyWalletActivity w = openWallet("13800000001", "123456", "￥500.00元");
		assertTrue(texts(w).contains("我的钱包 | 账单 | 账户余额 | ￥500.00元 | 充值 | 提现 | "));
		fromWallet(R.id.tvRecharge, RechargeActivity.class);
		// A withdraw screen opened from the wallet gets applyType "0"; the commission path below
		// opens it another way.
		assertEquals("0", fromWallet(R.id.tvToCash, ToCashActivity.class).get().getIntent().getStringExtra("applyType"));
		fromWallet(R.id.btnRight, BillActivity.class);
	}

	@Test
	public void topUp() throws Exception {
		openWallet("13800000001", "123456", "￥500.00元");
		RechargeActivity r = fromWallet(R.id.tvRecharge, RechargeActivity.class).get();
		View done = r.findViewById(R.id.llRechargeSus);
		recharge(r, "");
		// An empty amount and a zero amount are both refused before any payment starts.
		waitForToast("请输入充值金额");
		recharge(r, "0");
		waitForToast("充值金额不能为0");
		recharge(r, "50");
		// PayTask answers unpaid until answerPaid is called, so the success panel stays hidden.
		waitForToast("支付失败");
		assertEquals(View.GONE, done.getVisibility());
		PayTask.answerPaid();
		recharge(r, "50");
		waitFor("recharged", () -> done.getVisibility() == View.VISIBLE);
		assertEquals("充值成功 | 你已成功充值50元 | ", texts(done));
		// A top-up fee is sent as typed, "50", without the two decimals that order payments use.
		assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"50\""));
		assertTrue(gateway.markPaid(lastPaySn()));
		// Pausing and resuming reloads the wallet: 500.00 plus the paid 50 shows 550.00.
		wallet.pause().resume();
		waitForText(wallet.get().getWindow().getDecorView(), "￥550.00元");

		ActivityController<RechargeActivity> rc = fromWallet(R.id.tvRecharge, RechargeActivity.class);
		r = rc.get();
		// The first tap finds no WeChat and only shows a toast; after installing, the tap selects
		// WeChat as the way to pay.
		click(r, R.id.tvWechatPay);
		waitForToast("请安装微信客户端");
		installWechat();
		click(r, R.id.tvWechatPay);
		assertTrue(r.findViewById(R.id.tvWechatPay).isSelected());
		recharge(r, "20");
		// The WeChat answer screen starts another screen, whose Intent is handed to the recharge
		// screen through newIntent; without answerPay this answer is a cancel.
		rc.newIntent(nextStarted(wechatAnswer(WXPayEntryActivity.class)));
		waitForToast("支付取消");
		WXAPIFactory.answerPay(0);
		recharge(r, "20");
		rc.newIntent(nextStarted(wechatAnswer(WXPayEntryActivity.class)));
		assertEquals("充值成功 | 你已成功充值20元 | ", texts(r.findViewById(R.id.llRechargeSus)));
		assertTrue(gateway.markPaid(lastPaySn()));
		// 550 + 20 = 570 once the WeChat pay order is marked paid.
		assertEquals(570.0, gateway.member("13800000001").get("memberAmount"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void withdraw() throws Exception {
		openWallet("13800000001", "123456", "￥500.00元");
		ToCashActivity c = fromWallet(R.id.tvToCash, ToCashActivity.class).get();
		// The form checks the account first, then the amount, and only then shows the password
		// dialog.
		click(c, R.id.tvReject);
		waitForToast("请输入提现账号");
		((EditItem) c.findViewById(R.id.ediAccount)).setText("zs@alipay.example");
		click(c, R.id.tvReject);
		waitForToast("请输入提现金额");
		((EditItem) c.findViewById(R.id.ediMoney)).setText("600");
		click(c, R.id.tvReject);
		assertTrue(dialogTexts().startsWith("请输入密码"));
		enterPassword("12345");
		// Five characters is too short for the 6-to-15 rule.
		waitForToast("密码长度为6到15位");
		enterPassword("123456");
		// Only a valid password reaches the balance check, and 600 is more than 500.00.
		waitForToast("余额不足");

		((EditItem) c.findViewById(R.id.ediMoney)).setText("100");
		// Choosing WeChat makes the bill's pay type 微信.
		click(c, R.id.rlWechatPay);
		click(c, R.id.tvReject);
		enterPassword("123456");
		Intent[] next = new Intent[1];
		waitFor("success screen", () -> (next[0] = nextStarted(c)) != null);
		// A successful withdrawal finishes the form and starts the success screen.
		assertTrue(c.isFinishing());
		ToCashSuccessActivity s = Robolectric.buildActivity(ToCashSuccessActivity.class, next[0]).setup().get();
		assertTrue(texts(s).contains("提现申请成功 | 恭喜你成功提现100元! | "));
		Map<String, Object> m = gateway.member("13800000001");
		// The balance drops at once, 500 − 100 = 400.0, and the newest bill names the account.
		assertEquals(400.0, m.get("memberAmount"));
		List<Map<String, Object>> bills = (List<Map<String, Object>>) m.get("bills");
		Map<String, Object> bill = bills.get(bills.size() - 1);
		assertEquals("余额提现(zs@alipay.example) 微信 提现成功 100.00", bill.get("storeName") + " " + bill.get("payType")
				+ " " + bill.get("payResult") + " " + bill.get("orderDisTotalMoney"));

		MyCommissionActivity commission = Robolectric.buildActivity(MyCommissionActivity.class).setup().get();
		// Commission has its own withdrawable amount, 21.85, separate from the wallet balance.
		waitForText(commission.getWindow().getDecorView(), "可提现金额:￥21.85元");
		click(commission, R.id.tvCommissionCash);
		ToCashActivity cc = open(commission, ToCashActivity.class);
		((EditItem) cc.findViewById(R.id.ediAccount)).setText("zs@alipay.example");
		((EditItem) cc.findViewById(R.id.ediMoney)).setText("30");
		click(cc, R.id.tvReject);
		enterPassword("123456");
		// 30 is more than the 21.85 of commission.
		waitForToast("可提现佣金不足");
		((EditItem) cc.findViewById(R.id.ediMoney)).setText("6.5");
		click(cc, R.id.tvReject);
		enterPassword("123456");
		waitFor("success screen", () -> (next[0] = nextStarted(cc)) != null);
		s = Robolectric.buildActivity(ToCashSuccessActivity.class, next[0]).setup().get();
		assertTrue(texts(s).contains("恭喜你成功提现6.5元!"));
		commission = Robolectric.buildActivity(MyCommissionActivity.class).setup().get();
		// 21.85 − 6.50 = 15.35 remains; a new commission screen is built to load the figure.
		waitForText(commission.getWindow().getDecorView(), "可提现金额:￥15.35元");
		assertTrue(texts(commission).contains("可提现金额:￥15.35元 | 已提现金额:￥16.50元"));
		// A commission withdrawal leaves the wallet balance at 400.0.
		assertEquals(400.0, m.get("memberAmount"));
	}

	@Test
	public void billsByMonthPaged() throws Exception {
		openWallet("13800000002", "654321", "￥20.00元");
		BillActivity none = fromWallet(R.id.btnRight, BillActivity.class).get();
		// A member without bills sees the empty-data text.
		waitForText(none.getWindow().getDecorView(), "暂时没有数据");

		openWallet("13800000001", "123456", "￥500.00元");
		BillActivity b = fromWallet(R.id.btnRight, BillActivity.class).get();
		waitForText(b.getWindow().getDecorView(), "2024年05月");
		HeaderViewListAdapter months = (HeaderViewListAdapter) list(b.getWindow().getDecorView()).getAdapter();
		// The wrapped adapter leaves out the list's header and footer views; the first page holds
		// 10 rows.
		assertEquals(10, months.getWrappedAdapter().getCount());
		assertTrue(listTexts(b).startsWith("2024年05月 | 湘味特产店 | ￥  50.00 | 2024-05-03 12:31:00 | 支付成功 | E202405030001 | 支付宝 | "
				+ "2024年04月 | 钱包充值 | ￥  500.00 | 2024-04-20 10:00:00 | 充值成功 | EP9001 | 支付宝 | 2024年03月 | "));
		// The wait passes only after the next page has been added, which takes the row count from
		// 10 to 11.
		waitFor("page 2", () -> listTexts(b).contains("2023年07月"));
		assertEquals(11, months.getWrappedAdapter().getCount());
	}
}
