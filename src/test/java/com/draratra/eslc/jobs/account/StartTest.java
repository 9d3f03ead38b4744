/*
 * Launches MainActivity as the launcher would and checks the start. A start picture covers the
 * first 3 s, the app logs in automatically from the account and password cached in ACacheUtil, and
 * the test checks the unread badge, the push alias and tags, and whether an update dialog appears.
 * With a wrong cached password the app stays a guest, shows the update dialog once the installed
 * version code is set to 0, and sends the message tab to the login screen.
 */
package com.draratra.eslc.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.frame.controller.util.ACacheUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;

/** Job 1: the app's start from the launcher. */
public class StartTest extends JobSupport {

	@Test
	public void startLogsInFromCacheAndShowsUnreadCount() throws Exception {
		// The credentials are cached before the activity is built, so its start finds them.
		ACacheUtil.get(RuntimeEnvironment.getApplication()).put("account", "13800000001");
		ACacheUtil.get(RuntimeEnvironment.getApplication()).put("password", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View start = main.findViewById(R.id.imvStartPicture);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pViewPager);
		// Idling 2900 ms and then 100 more brackets the moment the picture hides: it is still
		// visible at 2.9 s and gone at 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, start.getVisibility());

		View badge = main.findViewById(R.id.taiMsg).findViewById(R.id.tvRedPoint);
		// three unread messages of the member, plus the system message not yet opened
		waitFor("unread count", () -> badge.getVisibility() == View.VISIBLE && "4".equals(((TextView) badge).getText().toString()));
		assertTrue(User.isLogin);
		assertEquals("zhangsan", User.username);
		assertEquals("1", JPushInterface.alias);
		assertTrue(JPushInterface.tags.contains("EYD_WAN_TXY"));
		// the seeded version is the installed one: no update dialog at the start
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Tabs map to pager pages (mine is 2, messages is 0), and switching tabs starts no other
		// screen.
		click(main, R.id.taiMine);
		assertEquals(2, pager.getCurrentItem());
		waitForText(pager, "zhangsan");
		click(main, R.id.taiMsg);
		assertEquals(0, pager.getCurrentItem());
		waitForText(pager, "系统消息");
		assertEquals(null, nextStarted(main));
	}

	@Test
	public void staleCachedPasswordStartsAsGuest() throws Exception {
		ACacheUtil.get(RuntimeEnvironment.getApplication()).put("account", "13800000001");
		ACacheUtil.get(RuntimeEnvironment.getApplication()).put("password", "oldpass");
		// Setting the installed version code to 0 makes the seeded version count as newer, so the
		// update dialog appears.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		start(null, null);
		waitForToast("用户名或密码错误");
		waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.0", shadowOf(dialog).getTitle().toString());
		// The positive button starts an intent whose data is the download address; the looper is
		// drained first so that intent has been started.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://portal.example/dl-eslc-tengxun.html", nextStarted(main).getDataString());
		assertFalse(User.isLogin);

		// As a guest, the message tab starts the login screen instead of showing messages.
		click(main, R.id.taiMsg);
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}
