/*
 * Tests checkout from the same member's cart. Any invalid line blocks both the merged checkout and
 * a single shop's checkout. Once those lines are removed, the promotions decide where checkout
 * goes: a shop without gifts goes straight to the order screen, while the merged checkout of three
 * shops goes to the gift choice screen. There, the chosen gift is appended to its shop's goods in
 * the order intent, and the storeList extra carries the shops to each next screen.
 */
package com.draratra.eslc.jobs.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.ShopCartGoods;
import com.draratra.eslc.model.enitity.response.StoreOrderEntity;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.OrderEnterActivity;
import com.draratra.eslc.view.activity.firstpage.SelectFreebeeActivity;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Checkout of member 13700000007's cart (see CartTest). */
@Config(qualifiers = "h1600dp")
public class CheckoutTest extends JobSupport {

	private TabPageActivity tab;
	private View cart;

	private void openCart() throws Exception {
		login("13700000007", "777777");
		tab = openCart(openGoods("13", "107"));
		cart = cartView(tab);
	}

	/** The 结算 button of this shop's card. */
	private View checkout(String storeName) {
		// Climbs from the shop name to that shop's card under the ListView and returns the card's
		// checkout button.
		return up(find(cart, storeName), ListView.class).findViewById(R.id.tvBtn);
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<StoreOrderEntity> stores(Intent i) {
		return (ArrayList<StoreOrderEntity>) i.getSerializableExtra("storeList");
	}

	@Test
	public void anInvalidLineBlocksCheckout() throws Exception {
		openCart();
		find(cart, "合并结算").performClick();
		waitForToast("购物车中有已失效商品，请删除后再结算");
		// Resets the toasts so the second wait sees a new toast rather than the first one again.
		ShadowToast.reset();
		checkout("书香文具").performClick();
		waitForToast("购物车中有已失效商品，请删除后再结算");
		// Neither blocked checkout started a screen.
		assertNull(nextStarted(tab));
	}

	@Test
	public void thePromotionDecidesDiscountOrGiftsAndTheGiftsGoWithTheOrder() throws Exception {
		openCart();
		for (String gone : new String[] { " 白色 M", "旧款笔记本" }) {
			up(find(cart, gone), EditableListLinearLayout.class).findViewById(R.id.imvDelete).performClick();
			// Each removal reloads the cart, so the loop waits until the line is gone before
			// removing the next one.
			waitFor(gone + " removed", () -> find(cart, gone) == null);
		}
		waitForAnswers();

		checkout("书香文具").performClick();
		Intent direct = started(tab);
		assertEquals(OrderEnterActivity.class.getName(), direct.getComponent().getClassName());
		assertEquals("书香文具", stores(direct).get(0).getStoreName());
		assertEquals(1, stores(direct).size());

		find(cart, "合并结算").performClick();
		Intent gifts = started(tab);
		assertEquals(SelectFreebeeActivity.class.getName(), gifts.getComponent().getClassName());
		ArrayList<StoreOrderEntity> list = stores(gifts);
		// Three shops remain: the first gets the 20.00 discount on its 297.00 of promotion goods,
		// and the second is offered gift goods 106.
		assertEquals(3, list.size());
		assertEquals(20f, list.get(0).getDiscountPrice(), 0.001);
		assertEquals("106", list.get(1).getSaleActGiveaways().get(0).getFkGoodsId());

		final SelectFreebeeActivity freebee;
		synchronized (gateway) { // the gifts are still on their way
			freebee = Robolectric.buildActivity(SelectFreebeeActivity.class, gifts).setup().get();
			freebee.findViewById(R.id.tvEnterOrder).performClick();
		}
		// Confirming before the gift list has loaded is refused with a toast and keeps the screen
		// open.
		assertEquals("获取数据为空,请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(freebee.isFinishing());
		waitForText(freebee.getWindow().getDecorView(), "帆布袋");
		up(find(freebee.getWindow().getDecorView(), "帆布袋"), EditableListLinearLayout.class).performClick();
		waitFor("gift spec window", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		// Confirms the gift's spec window with its preset choice before confirming the order.
		sheet().findViewById(R.id.tvEnter).performClick();
		freebee.findViewById(R.id.tvEnterOrder).performClick();
		Intent order = nextStarted(freebee);
		assertEquals(OrderEnterActivity.class.getName(), order.getComponent().getClassName());
		// The chosen gift is appended last to the second shop's goods, marked as a gift with spec
		// 5061.
		ArrayList<ShopCartGoods> goods = stores(order).get(1).getShopCartGoodsList();
		ShopCartGoods last = goods.get(goods.size() - 1);
		assertEquals("帆布袋", last.getGoodsName());
		assertTrue(last.isGift());
		assertEquals("5061", last.getFkSpecgdsId());
		assertTrue(freebee.isFinishing());

		// the cart not reloaded since: the shop's own 结算 weighs the same ￥297.00 of promotion goods, not twice that
		checkout("e云店旗舰店").performClick();
		assertEquals(20f, stores(started(tab)).get(0).getDiscountPrice(), 0.001);
	}
}
