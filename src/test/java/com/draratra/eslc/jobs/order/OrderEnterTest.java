/*
 * Covers confirming an order and paying for it, cash on delivery included, on OrderEnterActivity
 * at a screen height of 1200dp. Each test logs in, makes a store list for one product with
 * OrderSupport's buy, opens the screen with it, checks the screen's text, then checks the order
 * the gateway recorded. An Alipay tap ends in 支付失败 here, yet the order is still made, so lastOrder
 * can inspect it.
 */
package com.draratra.eslc.jobs.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.draratra.eslc.R;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.model.enitity.response.StoreOrderEntity;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.OrderEnterActivity;
import com.draratra.eslc.view.activity.mine.MyAddressListActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 1 (confirm the order) and job 2 (cash on delivery). */
@Config(qualifiers = "h1200dp")
public class OrderEnterTest extends OrderSupport {

	@Test
	public void confirmShowsGoodsTotalsAndAddress_anotherAddressCanBeChosen_orderMadeByStandIn() throws Exception {
		login("13600000081", "818181");
		// 010018 adds a second address for this member, so the address list offers one to choose.
		send(ParseRequest.getRequestByObj1("010018", "{\"memberReciever\":\"王五\",\"recieverPhone\":\"13900000009\","
				+ "\"provinceCode\":\"430000\",\"cityCode\":\"430100\",\"areaCode\":\"430104\","
				+ "\"detailAddress\":\"麓山路8号\",\"isDefaultAddress\":0}"));
		ArrayList<StoreOrderEntity> stores = buy("11", "101", "5011", 3);
		// Three of one item are bought; the discount of 20 is set by hand on the store entry.
		stores.get(0).setDiscountPrice(20); // as GoodsDetailActivity does for 满200减20 (030008)
		OrderEnterActivity a = open(stores);
		String screen = texts(a);
		// The total shown is after the discount: 合计 277.00, with 20.0 shown as 优惠金额 and three
		// items counted.
		for (String s : new String[] { "确认订单", "纯棉T恤", "x3", "总数量：3", "优惠金额20.0元", "合计:￥277.00",
				"收 货 人 ：钱一", "收货地址：湖南省长沙市开福区芙蓉中路1号" }) {
			assertTrue(s + " in " + screen, screen.contains(s));
		}

		click(a, R.id.rlItem01);
		Intent select = started(a, MyAddressListActivity.class);
		assertTrue(select.getBooleanExtra("isSelectAddress", false));
		MyAddressListActivity list = Robolectric.buildActivity(MyAddressListActivity.class, select).setup().get();
		waitForText(list.getWindow().getDecorView(), "王五");
		View wang = withText(list.getWindow().getDecorView(), "王五", R.id.llLeftItem);
		// a long press, finger held then lifted, only asks to delete: it does not choose the address too
		long down = SystemClock.uptimeMillis();
		wang.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		wang.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(list.isFinishing());
		dialogSaying("确定要删除该地址？").findViewById(R.id.tvCancel).performClick();
		// A plain click chooses the address and finishes the list with its result, which is then
		// handed back to the order screen.
		wang.performClick();
		assertTrue(list.isFinishing());
		shadowOf(a).receiveResult(select, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertTrue(texts(a).contains("收 货 人 ：王五 | 13900000009 | 收货地址：湖南省长沙市岳麓区麓山路8号"));

		click(a, R.id.tvAliPay);
		waitForToast("支付失败");
		Map<String, Object> order = lastOrder("81");
		assertEquals("湖南省长沙市岳麓区麓山路8号", order.get("addrFullName"));
		assertEquals(277.0, order.get("amount"));
		assertEquals("20.0", String.valueOf(order.get("discount")));
		// Ordering empties this member's cart.
		assertTrue(gateway.cartLines("81").isEmpty());
	}

	@Test
	public void withoutAddressPayingIsRefused_selfPickupOrders_backAsksFirst() throws Exception {
		login("13600000082", "828282");
		OrderEnterActivity a = open(buy("13", "107", "5071", 1));
		assertTrue(texts(a).contains("请选择收货地址"));
		for (int id : new int[] { R.id.tvCashPay, R.id.tvAliPay, R.id.tvWechatPay, R.id.tvWalletPay }) {
			// The toast is reset before each tap so every check sees the toast of its own button.
			ShadowToast.reset();
			click(a, id);
			assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, gateway.orders("82").size());

		a.onBackPressed();
		// On this dialog tvSure keeps the screen open, while tvCancel, used below, lets it finish.
		dialogSaying("订单还未提交，确定要离开吗？").findViewById(R.id.tvSure).performClick();
		assertFalse(a.isFinishing());

		// Ticking self-pickup shows the shop's address instead, and paying no longer needs a
		// delivery address.
		click(a, R.id.imvSelect);
		assertTrue(texts(a).contains("店铺地址：湖南省长沙市天心区书院路9号"));
		click(a, R.id.tvAliPay);
		waitForToast("支付失败");
		Map<String, Object> order = lastOrder("82");
		assertEquals("到店自提: 湖南省长沙市天心区书院路9号", order.get("addrFullName"));
		// The appointment time takes the form yyyy-MM-dd HH:mm:ss.
		assertTrue(order.get("appointmentTime").toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		OrderEnterActivity b = open(buy("13", "107", "5071", 1));
		b.onBackPressed();
		dialogSaying("订单还未提交，确定要离开吗？").findViewById(R.id.tvCancel).performClick();
		assertTrue(b.isFinishing());
		// Still one order: the second screen was left without ordering.
		assertEquals(1, gateway.orders("82").size());
	}

	@Test
	public void cashOnDelivery_allowedShopTakesOrder_otherShopSaysNo() throws Exception {
		login("13600000081", "818181");
		OrderEnterActivity a = open(buy("12", "104", "5041", 2));
		click(a, R.id.tvCashPay);
		// This shop refuses cash on delivery, and no order is made.
		dialogSaying("本店暂不支持货到付款，请选择其它的支付方式，谢谢。");
		assertEquals(0, gateway.orders("81").size());

		OrderEnterActivity b = open(buy("11", "103", "5031", 1));
		click(b, R.id.tvCashPay);
		dialogSaying("订单提交成功！").findViewById(R.id.tvSure).performClick();
		Intent tab = started(b, TabPageActivity.class);
		// The order list opens at index 3; the new order is stored offline with state 4.
		assertEquals(3, tab.getIntExtra("curIndex", -1));
		Activity orders = Robolectric.buildActivity(TabPageActivity.class, tab).setup().get();
		waitForText(orders.getWindow().getDecorView(), "帆布鞋");
		Map<String, Object> order = lastOrder("81");
		assertEquals("offline", order.get("payType"));
		assertEquals("4", String.valueOf(order.get("state")));
		assertEquals(199.0, order.get("amount"));
	}
}
