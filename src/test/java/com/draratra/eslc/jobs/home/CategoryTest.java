/*
 * Walks the goods category tree of store 13 down to a paged goods grid and a goods detail, then
 * checks that shops followed from the recommended-shop picker appear on the home page. The
 * category screen keeps one list whose contents change as levels are entered and left, so its back
 * button returns up a level instead of finishing. Started activities are read from the shadow and
 * built by the helpers, not launched by themselves.
 */
package com.draratra.eslc.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.firstpage.GoodsCategoryActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsCategoryShowActivity;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.eslc.view.activity.main.SelectCollectStoreActivity;
import com.draratra.frame.view.prefresh.PullToRefreshGridView;
import com.draratra.frame.view.prefresh.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryTest extends JobSupport {

	@Test
	public void categoryTreeDownToThePagedGoodsGridAndItsDetail() throws Exception {
		// The intent names no component; buildActivity supplies the class, and only the storeId
		// extra matters.
		GoodsCategoryActivity tree = Robolectric.buildActivity(GoodsCategoryActivity.class,
				new Intent().putExtra("storeId", "13")).setup().get();
		ListView list = ((PullToRefreshListView) tree.findViewById(R.id.pullLvCommon)).getRefreshableView();
		waitForText(list, "文具");
		// Entering a category replaces the first-level rows with its children in the same list.
		clickItem(list, "服装");
		waitForText(list, "鞋靴");
		assertFalse(texts(list).contains("食品"));
		// Back goes up one level and brings the first-level rows back.
		tap(tree.findViewById(R.id.imvBack));
		assertTrue(texts(list).contains("食品"));
		clickItem(list, "文具");
		waitForText(list, "本册");
		clickItem(list, "本册");
		// A leaf category starts the goods grid instead of showing a further level.
		waitFor("goods grid", () -> shadowOf(tree).peekNextStartedActivity() != null);
		GoodsCategoryShowActivity show = open(tree, GoodsCategoryShowActivity.class);
		final GridView grid = ((PullToRefreshGridView) show.findViewById(R.id.gvGoods)).getRefreshableView();
		waitForText(grid, "活页本01");
		assertTrue(texts(grid).contains("活页本01 | ￥6.00 | ￥8.00"));
		assertFalse(texts(grid).contains("中性笔"));
		// The first page holds 15 goods. Selecting the last one asks for page 2, and the total of
		// 16 shows it brings one more.
		assertEquals(15, grid.getAdapter().getCount());
		grid.setSelection(14); // scrolled down: the next page is asked for
		waitFor("page 2", () -> grid.getAdapter().getCount() == 16);
		grid.setSelection(0);
		// The grid is scrolled back and laid out so that child 0 is the first goods.
		settle();
		tap(grid.getChildAt(0).findViewById(R.id.imvShopGoods));
		Intent detail = started(show, GoodsDetailActivity.class);
		assertEquals("1301", detail.getStringExtra("fkGoodsId"));
		assertEquals("13", detail.getStringExtra("fkStoreId"));

		// back on the tree: the same goods once more, then back up to the first level
		clickItem(list, "本册");
		waitFor("goods grid again", () -> shadowOf(tree).peekNextStartedActivity() != null);
		started(tree, GoodsCategoryShowActivity.class);
		tap(tree.findViewById(R.id.imvBack));
		assertTrue(texts(list).contains("食品"));
		// Back at the first level, the tree screen is still open.
		assertFalse(tree.isFinishing());
	}

	@Test
	public void followedRecommendedShopsShowOnHome() throws Exception {
		// The location is set before login and start, so the shop distances are measured from
		// here.
		locate(28.196, 112.977);
		login("13600000062", "626262");
		MainActivity main = startApp();
		// Before anything is followed, the home shop pager is empty.
		assertEquals(0, ((ViewPager) home(main).findViewById(R.id.ff02_viewPager)).getAdapter().getCount());

		SelectCollectStoreActivity select = Robolectric.buildActivity(SelectCollectStoreActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) select.findViewById(R.id.pullLvCommon)).getRefreshableView();
		waitForText(list, "书香文具");
		settle();
		assertTrue(texts(list).contains("e云店旗舰店 | 普通会员 | 距离0.00米"));
		for (String name : new String[] { "e云店旗舰店", "湘味特产店" }) {
			// Only rows on screen are children, so each name is matched among visible rows and its
			// select button tapped.
			for (int i = 0; i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).contains(name)) {
					tap(list.getChildAt(i).findViewById(R.id.imvSelectButton));
				}
			}
		}
		tap(select.findViewById(R.id.tvCollect));
		waitForToast("关注成功");
		assertTrue(select.isFinishing());
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> follows = (List<Map<String, Object>>) gateway.member("13600000062").get("follows");
		assertEquals(2, follows.size());

		// back on home, which refreshes when it shows again
		app.pause().resume();
		waitFor("followed shops", () -> ((ViewPager) home(main).findViewById(R.id.ff02_viewPager)).getAdapter()
				.getCount() == 2);
		settle();
		// The first pager page shows the specialty shop.
		assertEquals("湘味特产店", text(home(main), R.id.tvShopName));
	}
}
