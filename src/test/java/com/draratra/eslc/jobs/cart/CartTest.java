/*
 * Tests the member's cart (see the class comment) in the tab page opened from a goods detail
 * screen: lines grouped by shop with their status and promotion marks, the empty guest cart,
 * changing a quantity, changing a spec in edit mode, and removing lines. line finds a cart row by
 * the text it shows, and stored reads the same line from the gateway by pkId, so each change is
 * checked both on screen and in the stored cart. reloaded waits until the cart shows the text
 * expected after it reloads.
 */
package com.draratra.eslc.jobs.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.mine.CollectGoodsActivity;
import com.draratra.eslc.view.widget.NumberItem;
import com.draratra.frame.view.layout.EditableListLinearLayout;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The cart of member 13700000007: 旗舰店 T恤 红色M ×3 and 白色M ×1 (sold out), 特产店 剁椒酱 500g ×7, 文具店 笔记本 (off shelf) and 中性笔. */
@Config(qualifiers = "h1600dp")
public class CartTest extends JobSupport {

	/**
	 * The gateway's key for this member's cart lines.
	 */
	private static final String OWNER = "7";

	private TabPageActivity tab;
	private View cart;

	private void openCart() throws Exception {
		login("13700000007", "777777");
		// Any goods detail screen reaches the cart; the inherited openCart waits until the cart
		// shows a total or its empty view.
		tab = openCart(openGoods("13", "107"));
		cart = cartView(tab);
	}

	/** The cart line that shows this text. */
	private View line(String text) {
		// Climbs from the text to the child of the EditableListLinearLayout, which is the whole
		// line, so the line's own buttons can be found.
		return up(find(cart, text), EditableListLinearLayout.class);
	}

	private EditText number(String text) {
		return ((NumberItem) line(text).findViewById(R.id.nuiAmount)).getEdtNumber();
	}

	/**
	 * The stored line with this pkId, or null once it has been removed.
	 */
	private static Map<String, Object> stored(String pkId) {
		for (Map<String, Object> l : gateway.cartLines(OWNER)) {
			if (l.get("pkId").equals(pkId)) {
				return l;
			}
		}
		return null;
	}

	private void reloaded(final String text) throws Exception {
		waitFor(text, () -> texts(cart).contains(text));
	}

	@Test
	public void linesPerShopWithStatusAndActivity() throws Exception {
		openCart();
		String shown = texts(cart);
		// Texts are joined with " | " in view order; the first shop totals 4 items at 396.00, or 4
		// × 99.00, with the sold-out line counted.
		assertTrue(shown, shown.startsWith("e云店旗舰店 | 纯棉T恤 | T2024-01 |  红色 M | ￥99.00 | - | 3 | + | 纯棉T恤 | T2024-01 |  白色 M | ￥99.00 | - | 1 | + | 已售罄 | 共4件商品，合计：￥396.00 | 结算 | 湘味特产店 | "));
		assertTrue(shown, shown.contains("书香文具 | 旧款笔记本 | WJ-02 |    | ￥8.00 | - | 1 | + | 已下架 | 中性笔(10支装) | "));
		// The last shop counts 2 items at 20.00 (8.00 + 12.00), and the merged checkout button
		// ends the page.
		assertTrue(shown, shown.endsWith("共2件商品，合计：￥20.00 | 结算 | 合并结算 | "));
		assertEquals(View.VISIBLE, line(" 红色 M").findViewById(R.id.imvActivity).getVisibility());
		assertEquals(View.GONE, line("中性笔(10支装)").findViewById(R.id.imvActivity).getVisibility());
		assertEquals("编辑", ((TextView) tab.findViewById(R.id.btnRight)).getText().toString());
		// Outside edit mode the spec button of a line is disabled.
		assertFalse(line(" 红色 M").findViewById(R.id.tvColor).isEnabled());
	}

	@Test
	public void emptyCartOffersHomeAndCollectedGoods() throws Exception {
		TabPageActivity guest = openCart(openGoods("13", "107"));
		View empty = cartView(guest);
		// A guest sees the empty view with the login hint.
		assertTrue(texts(empty).startsWith("这里空空如也 | 您还没有登录，登录后可以查看哦 | 去首页逛逛 | 看看收藏的商品"));
		find(empty, "看看收藏的商品").performClick();
		assertEquals(CollectGoodsActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
		find(empty, "去首页逛逛").performClick();
		// 去首页逛逛 finishes the page after broadcasting the page-change action with index 1.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("receive_code_change_page", sent.get(sent.size() - 1).getAction());
		assertEquals(1, sent.get(sent.size() - 1).getIntExtra("index", 0));
		assertTrue(guest.isFinishing());
	}

	@Test
	public void changeQuantityAndStockRefusal() throws Exception {
		openCart();
		line("中性笔(10支装)").findViewById(R.id.btnPlus).performClick();
		reloaded("共3件商品，合计：￥32.00");
		assertEquals(2, ((Number) stored("3705").get("num")).intValue());

		// 21 exceeds the stock, so the change is refused and both the field and the stored line go
		// back to 7; 7 × 45.00 = 315.00.
		number(" 500g ").setText("21");
		waitForToast("修改失败,库存不足");
		waitFor("the old number", () -> number(" 500g ").getText().toString().equals("7"));
		assertTrue(texts(cart).contains("共7件商品，合计：￥315.00"));
		assertEquals(7, ((Number) stored("3703").get("num")).intValue());
	}

	@Test
	public void changeSpecInEditMode() throws Exception {
		openCart();
		// btnRight toggles edit mode, which enables each line's spec button and turns its label to
		// 完成.
		click(tab, R.id.btnRight);
		assertEquals("完成", ((TextView) tab.findViewById(R.id.btnRight)).getText().toString());
		View color = line(" 红色 M").findViewById(R.id.tvColor);
		assertTrue(color.isEnabled());
		color.performClick();
		waitFor("spec window", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View w = sheet();
		pick(w, "白色");
		pick(w, "L");
		quantity(w).setNumber(2);
		w.findViewById(R.id.tvEnter).performClick();
		waitForToast("修改成功");
		reloaded(" 白色 L | ￥109.00 | - | 2");
		assertEquals("编辑", ((TextView) tab.findViewById(R.id.btnRight)).getText().toString());
		assertEquals("5014", stored("3701").get("skuId"));
	}

	@Test
	public void removeByIconAndByLongPress() throws Exception {
		openCart();
		line(" 白色 M").findViewById(R.id.imvDelete).performClick();
		// Removing the sold-out line leaves 3 items at 297.00, or 3 × 99.00.
		reloaded("共3件商品，合计：￥297.00");
		assertNull(stored("3702"));

		line("旧款笔记本").performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
		// A long press asks for confirmation; after the notebook goes, that shop shows 1 item at
		// 12.00.
		reloaded("共1件商品，合计：￥12.00");
		assertNull(stored("3704"));
		assertFalse(texts(cart).contains("旧款笔记本"));
	}
}
