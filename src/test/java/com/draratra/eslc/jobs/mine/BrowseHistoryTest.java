/*
 * Checks a member's browse history. Entries are grouped under date headers with the newest first.
 * Only goods still on sale open. A long press deletes after a confirm. The empty text shows once
 * nothing is left, and the gateway's record is checked to match.
 */
package com.draratra.eslc.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.firstpage.GoodsDetailActivity;
import com.draratra.eslc.view.activity.mine.BrowseRecordListActivity;

import java.util.List;

import org.junit.Test;

/** Job: browse history (010022, 010024): grouped by date, open (only goods on sale), delete by long press, empty text. */
public class BrowseHistoryTest extends JobSupport {

	@Test
	public void groupedByDateOpenAndDelete() throws Exception {
		login("13600000111", "111111");
		openMine("zhaoliu");
		tap(R.id.llh2_browseRecord);
		BrowseRecordListActivity history = open(main, BrowseRecordListActivity.class);
		ListView lv = list(history);
		waitForRows(lv, "帆布鞋", true);
		// newest first, each under its date
		assertTrue(rows(lv), rows(lv).contains("2024-05-04 | 帆布鞋 | ￥199.0 | 2024-05-03 | 旧款笔记本 | ￥8.0 | 已下架"));

		// The off-shelf item opens nothing; the on-sale one opens its goods detail.
		row(lv, "旧款笔记本").performClick();
		assertNull(nextStarted(history));
		row(lv, "帆布鞋").performClick();
		Intent detail = nextStarted(history);
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("103", detail.getStringExtra("fkGoodsId"));

		row(lv, "帆布鞋").performLongClick();
		assertTrue(confirm().contains("确定要删除该商品浏览记录吗?"));
		waitForRows(lv, "帆布鞋", false);
		row(lv, "旧款笔记本").performLongClick();
		confirm();
		// Deleting the last entry replaces the list with the empty tip, and the gateway's history
		// is emptied too.
		waitForText(history.findViewById(R.id.tipLayout), "暂无浏览记录");
		assertEquals(0, ((List<?>) gateway.member("zhaoliu").get("history")).size());
	}
}
