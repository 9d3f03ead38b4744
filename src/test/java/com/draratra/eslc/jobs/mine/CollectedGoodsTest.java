/*
 * Drives the collected-goods screen end to end through the helpers inherited from JobSupport: log
 * in, open the mine tab, tap the collected-goods link, then act on rows of the screen's
 * pull-to-refresh list. Each test checks both what the rows show and what the gateway stores. An
 * uncollect therefore counts only when the row disappears and the member's favourites list also
 * shrinks.
 */
package com.draratra.eslc.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.mine.CollectGoodsActivity;

import java.util.List;

import org.junit.Test;

/** Job: collected goods (010023, 010010): list, open (only goods on sale), uncollect, empty text. */
public class CollectedGoodsTest extends JobSupport {

	/** Logs in and opens the collected goods from the "我的" tab. */
	private CollectGoodsActivity openCollected(String mobile, String password, String name) throws Exception {
		// login must come before openMine, because openMine starts MainActivity and waits for the
		// given name to appear on the tab.
		login(mobile, password);
		openMine(name);
		tap(R.id.llh2_tvCollectGoods);
		return open(main, CollectGoodsActivity.class);
	}

	@Test
	public void listOpenAndUncollect() throws Exception {
		// This member holds two favourites, one on sale and one marked 已下架; both are removed
		// below, which is why the final count is zero.
		CollectGoodsActivity goods = openCollected("13600000111", "111111", "zhaoliu");
		ListView lv = list(goods);
		waitForRows(lv, "帆布鞋", true);
		assertTrue(texts(lv), texts(row(lv, "帆布鞋")).contains("帆布鞋 | ￥199.00"));
		assertTrue(texts(lv), texts(row(lv, "旧款笔记本")).contains("已下架"));

		clickRow(lv, "旧款笔记本");
		// Clicking goods that are no longer on sale starts no activity, so nextStarted returns
		// null.
		assertNull(nextStarted(goods));
		clickRow(lv, "帆布鞋");
		Intent detail = nextStarted(goods);
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("103", detail.getStringExtra("fkGoodsId"));
		assertEquals("11", detail.getStringExtra("fkStoreId"));

		// The collect icon inside the row, not the row itself, asks to uncollect.
		row(lv, "帆布鞋").findViewById(R.id.imvCollect).performClick();
		assertTrue(confirm().contains("确定要取消收藏该商品吗?"));
		waitForToast("删除成功！");
		waitForRows(lv, "帆布鞋", false);
		row(lv, "旧款笔记本").findViewById(R.id.imvCollect).performClick();
		confirm();
		waitForText(goods.findViewById(R.id.tipLayout), "暂无收藏商品");
		assertEquals(0, ((List<?>) gateway.member("zhaoliu").get("favourites")).size());
	}

	@Test
	public void uncollectAfterTheSecondPageShowsEachGoodsOnce() throws Exception {
		CollectGoodsActivity goods = openCollected("13600000127", "127127", "collector");
		ListView lv = list(goods);
		// The second page only loads when the list is laid out; rows() lays it out on each poll of
		// waitForRows.
		waitForRows(lv, "活页本01", true); // 16 goods: the second page (15 a page) loads as the list is laid out
		row(lv, "活页本16").findViewById(R.id.imvCollect).performClick();
		confirm();
		waitForToast("删除成功！");
		waitForRows(lv, "活页本16", false);
		// Splitting on the shared name prefix gives one more piece than there are matches, so 15
		// remaining rows give 16 pieces, and 16 minus 1 is 15: no goods appears twice.
		assertEquals(15, rows(lv).split("活页本").length - 1);
		assertEquals(15, ((List<?>) gateway.member("collector").get("favourites")).size());
	}
}
