package com.draratra.eslc.jobs.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eslc.AppTest;
import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.widget.NumberItem;
import com.draratra.frame.controller.util.DeviceUtil;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

/** Screen helpers of the cart jobs. */
abstract class JobSupport extends AppTest {

	/**
	 * The bottom sheets slide out and dismiss at the animation's end, and their dismiss() slides out again: on a
	 * device the second slide never runs (the sheet is gone), Robolectric's own animation runner runs it forever.
	 */
	@Before
	public void animateAsADevice() {
		ShadowView.setUseRealViewAnimations(true);
	}

	@After
	public void animateAsRobolectric() {
		// The switch is static and would otherwise carry over into later test classes.
		ShadowView.setUseRealViewAnimations(false);
	}

	/** The goods detail screen, opened as a shop page's goods item opens it; waits for 010003. */
	static GoodsDetailActivity openGoods(String storeId, String goodsId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
		intent.putExtra("imei", DeviceUtil.getDeviceID(RuntimeEnvironment.getApplication()));
		intent.putExtra("fkStoreId", storeId);
		intent.putExtra("fkGoodsId", goodsId);
		final GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		// Reads the private field by its name; renaming it breaks every job that opens a goods.
		final Field response = GoodsDetailActivity.class.getDeclaredField("response");
		response.setAccessible(true);
		waitFor("010003", () -> response.get(a) != null);
		return a;
	}

	/** The screen this one started next (waits for the answers that lead there). */
	static Intent started(final Activity a) throws Exception {
		waitFor("next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		return nextStarted(a);
	}

	/** The cart page of the orders tab page, opened by the goods detail's cart button. */
	static TabPageActivity openCart(GoodsDetailActivity a) throws Exception {
		click(a, R.id.rlShoppingCart);
		// Robolectric does not start the cart screen itself; it is built from the intent the cart
		// button sent.
		final TabPageActivity tab = Robolectric.buildActivity(TabPageActivity.class, nextStarted(a)).setup().get();
		// Either a filled cart (合计) or the empty cart's home button means loading is done.
		waitFor("cart", () -> texts(tab).contains("合计") || find(tab.getWindow().getDecorView(), "去首页逛逛") != null);
		return tab;
	}

	/** The cart fragment's view in the tab page's pager. */
	static View cartView(TabPageActivity tab) {
		ViewGroup pager = (ViewGroup) tab.findViewById(R.id.pViewPager);
		// No bound: if no page holds tvCalculate, getChildAt returns null past the last child, and
		// this throws NullPointerException.
		for (int i = 0;; i++) {
			if (pager.getChildAt(i).findViewById(R.id.tvCalculate) != null) {
				return pager.getChildAt(i);
			}
		}
	}

	/** The bottom sheet shown last (spec / quantity window). */
	static View sheet() {
		// Only the latest popup window is returned, so the sheet must be opened right before
		// calling this.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the spec value shown with this text in the sheet's grids. */
	static void pick(View sheet, String value) {
		// The cell is the view whose parent is the grid, and its position and id come from the
		// grid, so the item-click listener gets what a tap would give.
		View item = up(find(sheet, value), AbsListView.class);
		AbsListView grid = (AbsListView) item.getParent();
		int pos = grid.getPositionForView(item);
		grid.performItemClick(item, pos, grid.getItemIdAtPosition(pos));
		// Runs the posted updates, so price, stock and tvEnter reflect the pick.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The quantity input under the spec list (the list's footer). */
	static NumberItem quantity(View sheet) {
		ListView lv = (ListView) sheet.findViewById(R.id.lvSpec);
		// With a footer added, the list's adapter returns the footer view itself at the last
		// position, so the NumberItem changed is the one on screen.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		return (NumberItem) footer.findViewById(R.id.nuiStorage);
	}

	/** The view holding v whose parent is of this type (a list's row, ...). */
	static View up(View v, Class<?> parentType) {
		// v must sit below a parent of that type; otherwise the climb fails once it runs past the
		// views.
		while (!parentType.isInstance(v.getParent())) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The first visible TextView showing exactly this text. */
	static TextView find(View v, String text) {
		// INVISIBLE and GONE subtrees are skipped, so a hidden view's text is never found; the
		// search is depth-first, in child order.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
