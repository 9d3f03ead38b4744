/*
 * Tests the settings screen reached from the mine tab, opened from the intent the main activity
 * started; openSettings keeps that intent so a result can be handed back to main. Logging out
 * clears the login state, the push alias and the cached credentials, then finishes with RESULT_OK,
 * and delivering that result must turn home and mine into guest views. Clearing the cache deletes
 * the web cache folder and the cached credentials but keeps the session. The update check also
 * works for a guest.
 */
package com.draratra.eslc.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Config;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.mine.SettingActivity;
import com.draratra.frame.controller.util.ACacheUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Job 7: settings — log out, clear the cache, check for an update by hand. */
public class SettingTest extends JobSupport {

	/**
	 * Intent that started the settings screen, kept so logOutShowsTheGuest can deliver the result
	 * to main under the same request.
	 */
	private Intent settingIntent;

	private SettingActivity openSettings() throws Exception {
		click(main, R.id.taiMine);
		clickInPage(R.id.llh2_settingLayout);
		settingIntent = nextStarted(main);
		// Built from the captured intent instead of being launched by main, so main sees a result
		// only when the test delivers it.
		return Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
	}

	@Test
	public void logOutShowsTheGuest() throws Exception {
		start("13800000001", "123456");
		View noLogin = page(R.id.rlNoLogin).findViewById(R.id.rlNoLogin);
		// Waits until the member's home hides the guest view, so the later return to the guest
		// view is a real change.
		waitFor("the member's shops", () -> noLogin.getVisibility() == View.GONE);
		SettingActivity setting = openSettings();
		assertEquals(View.VISIBLE, setting.findViewById(R.id.tvExit).getVisibility());
		click(setting, R.id.tvExit);
		waitForToast("退出成功！");
		assertFalse(User.isLogin);
		assertEquals("", JPushInterface.alias);
		assertEquals(null, ACacheUtil.get(setting).getAsString("account"));
		assertEquals(null, ACacheUtil.get(setting).getAsString("password"));
		assertTrue(setting.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());

		// The result is delivered by hand and the main looper is drained, so main's result
		// handling runs before the checks.
		shadowOf(main).receiveResult(settingIntent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("e云店", ((TextView) page(R.id.llh2_settingLayout).findViewById(R.id.tvName)).getText().toString());
		// Main is back on pager page 1, the page it starts on.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pViewPager)).getCurrentItem());
		// home asks the guest to log in
		View btnLogin = noLogin.findViewById(R.id.btnLogin);
		waitFor("guest home", () -> noLogin.getVisibility() == View.VISIBLE && btnLogin.getVisibility() == View.VISIBLE);
		// the gateway's session is over too: my page now shows the guest
		click(main, R.id.taiMine);
		waitForText(page(R.id.llh2_settingLayout), "游客");
	}

	@Test
	public void clearCache() throws Exception {
		start("13800000001", "123456");
		File web = new File(Config.WEB_CACHE_FOLDER, "page.html");
		web.getParentFile().mkdirs();
		// Puts a file in the web cache folder so the clear has something to delete; createNewFile
		// returns true only if the file did not exist.
		assertTrue(web.createNewFile());
		SettingActivity setting = openSettings();
		click(setting, R.id.dspClearCache);
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		// The whole folder is gone, not just the file, and the session stays logged in although
		// the cached account and password are removed.
		assertFalse(new File(Config.WEB_CACHE_FOLDER).exists());
		assertEquals(null, ACacheUtil.get(setting).getAsString("account"));
		assertEquals(null, ACacheUtil.get(setting).getAsString("password"));
		assertTrue(User.isLogin);
	}

	@Test
	public void checkForUpdateByHand() throws Exception {
		start(null, null);
		SettingActivity setting = openSettings();
		// For a guest the exit row is INVISIBLE rather than GONE, and the version text still
		// shows.
		assertEquals(View.INVISIBLE, setting.findViewById(R.id.tvExit).getVisibility());
		assertTrue(texts(setting).contains("Version:1.0"));
		click(setting, R.id.dspCheckUpdate);
		// The answer arrives later, so the test waits for the toast instead of reading it at once.
		waitForToast("已是最新版本");
	}
}
