package com.draratra.eslc.jobs.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eslc.AppTest;
import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.eslc.view.activity.mine.MyWalletActivity;
import com.draratra.eslc.view.activity.msg.MsgContentListActivity;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.prefresh.PullToRefreshListView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** Step 11: the inbox, a conversation, and push registration. */
public class MessageJobsTest extends AppTest {

	/**
	 * Returns the adapter position of the laid-out row showing the text, or -1 when none does.
	 * Child indexes count only visible rows, hence the added first position.
	 */
	private static int row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	/**
	 * The home tab's answers land before switching to the inbox.
	 */
	private static MainActivity inbox() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForAnswers();
		click(main, R.id.taiMsg);
		return main;
	}

	private static ListView list(MainActivity main) {
		// The rows live in the platform list view inside the pull-to-refresh wrapper.
		return (ListView) ((View) main.findViewById(R.id.pullLvCommon)).findViewById(android.R.id.list);
	}

	/**
	 * Counts the messages of one store that are not marked read on the server. The system entries
	 * use store "0".
	 */
	private int unread(String storeId) {
		int n = 0;
		for (Map<String, Object> m : (List<Map<String, Object>>) gateway.member("13800000001").get("messages")) {
			if (storeId.equals(m.get("storeId")) && !Boolean.TRUE.equals(m.get("read"))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void inboxShowsShopsWithUnreadCountsAndDeletes() throws Exception {
		MainActivity guest = inbox();
		// A guest tapping the inbox is sent to login.
		assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

		login("13800000001", "123456");
		final MainActivity main = inbox();
		waitForText(main.findViewById(R.id.pViewPager), "e云店旗舰店");
		final ListView list = list(main);
		// A row reads unread count, time and name. The system row has 2 unread.
		assertEquals("2 | 2024-05-01 09:00:00 | 系统消息 | ", texts(list.getChildAt(row(list, "系统消息"))));
		assertEquals("1 | 2024-05-02 10:00:00 | e云店旗舰店 | ", texts(list.getChildAt(row(list, "e云店旗舰店"))));
		// unread 3 on the server, plus the system message not yet opened
		final TextView badge = (TextView) main.findViewById(R.id.taiMsg).findViewById(R.id.tvRedPoint);
		waitFor("badge 4", () -> "4".equals(badge.getText().toString()));

		int pos = row(list, "湘味特产店");
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos), pos, 0);
		// The latest dialog is the delete confirmation.
		TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tvSure).performClick();
		waitForToast("删除成功！");
		waitFor("row gone", new Callable<Boolean>() {
			public Boolean call() {
				return !texts(list).contains("湘味特产店");
			}
		});
	}

	/** Lays the list out one row tall from the row at this position on, as scrolling there leaves it. */
	private static void scrollTo(ListView list, int position, int rowHeight) {
		// Measured and laid out one row tall, the list holds a single child: the row at this
		// position.
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, rowHeight);
	}

	@Test
	public void theSystemRowGathersEverySystemEntryAndKeepsItsIcon() throws Exception {
		login("13600000082", "828282"); // two unread system messages, each its own entry in 020012
		MainActivity main = inbox();
		waitForText(main.findViewById(R.id.pViewPager), "系统消息");
		ListView list = list(main);
		// Every system entry gathers into the one row, and the list shows nothing else.
		assertEquals("3 | 2024-05-07 09:00:00 | 系统消息 | ", texts(list));

		login("13800000001", "123456");
		main = inbox();
		waitForText(main.findViewById(R.id.pViewPager), "湘味特产店");
		list = list(main);
		int top = row(list, "系统消息");
		int height = list.getChildAt(top).getHeight();
		// Scrolling past the shops and back lets row views be reused. The system row must still
		// show its own icon afterwards.
		for (int position : new int[] { top + 1, top + 2, top }) { // down to the last shop and back up
			scrollTo(list, position, height);
		}
		View system = list.getChildAt(0);
		assertTrue(texts(system).endsWith("系统消息 | "));
		ImageView icon = (ImageView) system.findViewById(R.id.imv_icon);
		assertEquals(R.drawable.com_ic_system_msg, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void conversationShowsTheShopsMessagesWhichThenCountAsRead() throws Exception {
		login("13800000001", "123456");
		MainActivity main = inbox();
		waitForText(main.findViewById(R.id.pViewPager), "e云店旗舰店");
		ListView list = list(main);
		int pos = row(list, "e云店旗舰店");
		list.performItemClick(list.getChildAt(pos), pos, 0);
		Intent open = nextStarted(main);
		// The store id travels as a string extra.
		assertEquals("11", open.getStringExtra("fkStoreId"));

		// One unread message before the conversation opens; opening it must mark it read.
		assertEquals(1, unread("11"));
		MsgContentListActivity talk = Robolectric.buildActivity(MsgContentListActivity.class, open).setup().get();
		waitForText(talk.findViewById(R.id.pullLvCommon), "新品上架，全场满200减20！");
		assertTrue(texts(talk).contains("感谢您的光临，欢迎再来。"));
		assertEquals("e云店旗舰店", ((TextView) talk.findViewById(R.id.tvTitle)).getText().toString());
		waitFor("read", () -> unread("11") == 0);

		MsgContentListActivity system = Robolectric.buildActivity(MsgContentListActivity.class,
				new Intent(main, MsgContentListActivity.class).putExtra("title", "系统消息").putExtra("fkStoreId", "0")).setup().get();
		waitForText(system.findViewById(R.id.pullLvCommon), "您的钱包已开通，可用余额支付订单。");
		assertTrue(texts(system).contains("欢迎使用e云店"));
		waitFor("system read", () -> unread("0") == 0);

		// a refresh that fails lets go of the list, so it can be pulled again
		gateway.reset(); // the server forgets the session
		PullToRefreshListView pull = (PullToRefreshListView) system.findViewById(R.id.pullLvCommon);
		// This refresh's request fails, since the session is gone.
		pull.setRefreshing(false);
		waitFor("refresh let go", () -> !pull.isRefreshing()); // another screen's answer may show the dialog first
		dialogSaying("登录已过期,请重新登录");
	}

	@Test
	public void pushAliasFollowsTheSession() throws Exception {
		// The counters are static, so the test checks growth from here rather than exact values.
		int resumed = JPushInterface.resumed;
		login("13800000001", "123456");
		// The alias is the member's user id.
		assertEquals("1", JPushInterface.alias);
		assertTrue(JPushInterface.tags.contains("EYD_WAN_TXY"));
		assertTrue(JPushInterface.resumed > resumed);

		gateway.reset(); // the server forgets the session
		ActivityController<MyWalletActivity> wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
		waitFor("log in again", () -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已过期,请重新登录"));
		// An expired session clears the alias.
		assertEquals("", JPushInterface.alias);
		int paused = JPushInterface.paused;
		wallet.pause();
		assertTrue(JPushInterface.paused > paused);
	}
}
