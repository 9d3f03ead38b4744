/*
 * Covers the spec sheet of a goods detail screen: choosing colour and size, the price, stock and
 * picture shown for the chosen spec, adding to the cart as a member and as a guest, and buy now.
 * num reads a line's quantity from the cart the gateway stores, so each test checks what was
 * stored and not only what the screen shows. buyNow drives the sheet behind the buy button and
 * returns the started intent, whose storeList extra shows how the promotion shaped the order.
 */
package com.draratra.eslc.jobs.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.model.enitity.response.StoreOrderEntity;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.firstpage.OrderEnterActivity;
import com.draratra.eslc.view.activity.firstpage.SelectFreebeeActivity;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.frame.controller.util.DeviceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

public class AddToCartTest extends JobSupport {

	/**
	 * Quantity of the owner's cart line with this sku id, or 0 if there is no such line; a guest's
	 * owner key is "imei:" plus the device id.
	 */
	private static int num(String owner, String skuId) {
		for (Map<String, Object> l : gateway.cartLines(owner)) {
			if (l.get("skuId").equals(skuId)) {
				return ((Number) l.get("num")).intValue();
			}
		}
		return 0;
	}

	@Test
	public void chooseSpecAndAddToCart() throws Exception {
		login("13800000001", "123456");
		GoodsDetailActivity a = openGoods("11", "101");
		click(a, R.id.tvAddShoppingCart);
		View w = sheet();
		TextView enter = (TextView) w.findViewById(R.id.tvEnter);
		assertTrue(texts(w).startsWith(" ￥99.00￥129.00 | 库存23件 | "));
		// With no spec chosen the confirm button is disabled, and it stays disabled for a spec
		// with stock 0 such as 白色 M.
		assertFalse(enter.isEnabled());
		pick(w, "白色");
		pick(w, "M");
		assertTrue(texts(w).contains("库存0件 | 白色M"));
		assertFalse(enter.isEnabled());
		pick(w, "L");
		// Choosing a spec replaces the sheet's price, stock and picture with that spec's values,
		// here 109.00 and 8.
		assertTrue(texts(w).startsWith(" ￥109.00￥129.00 | 库存8件 | 白色L"));
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) w.findViewById(R.id.imvDefault))
				.startsWith("http://img.example/goods/101-white.png"));
		// An emptied quantity field is refused with a toast.
		quantity(w).getEdtNumber().setText("");
		enter.performClick();
		waitForToast("请选择商品数量");
		quantity(w).setNumber(2);
		enter.performClick();
		waitForToast("添加购物车成功");
		// The badge shows 3: the 1 this member already had (GoodsDetailTest sees 1) plus the 2
		// just added.
		waitForText(a.findViewById(R.id.tvCartAmount), "3");
		assertEquals(2, num("1", "5014"));
	}

	@Test
	public void stockLimitsAGuestsCartAndItsCheckoutAsksForLogin() throws Exception {
		GoodsDetailActivity a = openGoods("11", "103");
		click(a, R.id.tvAddShoppingCart);
		View w = sheet();
		// Goods 103 has stock 3, so 4 is refused and 3 is accepted.
		quantity(w).setNumber(4);
		w.findViewById(R.id.tvEnter).performClick();
		waitForToast("库存不足");
		quantity(w).setNumber(3);
		w.findViewById(R.id.tvEnter).performClick();
		waitForToast("添加购物车成功");
		// the page still says 3 in stock; the stand-in refuses a 4th
		click(a, R.id.tvAddShoppingCart);
		// Another add is refused because the cart already holds all 3, even though the page still
		// shows them in stock.
		sheet().findViewById(R.id.tvEnter).performClick();
		waitForToast("库存不足");
		// A guest's cart is stored under "imei:" plus the device id.
		assertEquals(3, num("imei:" + DeviceUtil.getDeviceID(a), "5031"));
		// a guest's checkout asks for a login
		TabPageActivity tab = openCart(a);
		find(cartView(tab), "结算").performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(tab).getComponent().getClassName());
	}

	/** Buy now with this spec and quantity; returns the screen started next. */
	private static Intent buyNow(String storeId, String goodsId, int amount, String... spec) throws Exception {
		GoodsDetailActivity a = openGoods(storeId, goodsId);
		click(a, R.id.tvSale);
		View w = sheet();
		for (String s : spec) {
			pick(w, s);
		}
		quantity(w).setNumber(amount);
		w.findViewById(R.id.tvEnter).performClick();
		// Waits for the screen that buy now starts once its answers arrive.
		return started(a);
	}

	@SuppressWarnings("unchecked")
	private static StoreOrderEntity store(Intent i) {
		// Reads only the first store of storeList, the one that buying a single goods produces.
		return ((ArrayList<StoreOrderEntity>) i.getSerializableExtra("storeList")).get(0);
	}

	@Test
	public void buyNowGoesToTheOrderAsThePromotionDecides() throws Exception {
		// A guest's buy now leads to the login screen.
		assertEquals(LoginActivity.class.getName(), buyNow("11", "103", 1).getComponent().getClassName());
		login("13800000001", "123456");

		Intent plain = buyNow("11", "103", 1);
		assertEquals(OrderEnterActivity.class.getName(), plain.getComponent().getClassName());
		assertEquals(1, plain.getIntExtra("flag", 0));
		assertEquals("帆布鞋", store(plain).getShopCartGoodsList().get(0).getGoodsName());
		// One 帆布鞋 gives a store total of 199.
		assertEquals(199f, store(plain).getTotalPrice(), 0.001);

		Intent below = buyNow("11", "101", 1, "红色", "M");
		assertEquals(OrderEnterActivity.class.getName(), below.getComponent().getClassName());
		// One 红色 M gets no discount. Two 白色 L at 109.00 give a discount of 20 and a total of 198,
		// which is 2 × 109 = 218 less 20.
		assertEquals(0f, store(below).getDiscountPrice(), 0.001);

		Intent discount = buyNow("11", "101", 2, "白色", "L");
		assertEquals(OrderEnterActivity.class.getName(), discount.getComponent().getClassName());
		assertEquals(20f, store(discount).getDiscountPrice(), 0.001);
		assertEquals(198f, store(discount).getTotalPrice(), 0.001);

		// Seven of the 500g spec reach the gift promotion, so buy now goes to the gift choice
		// screen offering goods 106.
		Intent gift = buyNow("12", "104", 7, "500g");
		assertEquals(SelectFreebeeActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals("106", store(gift).getSaleActGiveaways().get(0).getFkGoodsId());
	}
}
