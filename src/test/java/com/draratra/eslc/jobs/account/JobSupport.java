package com.draratra.eslc.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.draratra.eslc.AppTest;
import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.frame.controller.util.ACacheUtil;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** The account jobs' way into the app: its start, the screens it opens next, typing. */
abstract class JobSupport extends AppTest {

	protected MainActivity main;

	@Before
	public void forgetPushAlias() {
		JPushInterface.alias = null;
	}

	/** The app's start from the launcher (past the start picture); with cached credentials it logs in by itself. */
	protected MainActivity start(String account, String password) throws Exception {
		if (account != null) {
			ACacheUtil.get(RuntimeEnvironment.getApplication()).put("account", account);
			ACacheUtil.get(RuntimeEnvironment.getApplication()).put("password", password);
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		if (account != null) {
			waitFor("auto login", () -> User.isLogin);
		}
		return main;
	}

	/** Waits for the shown dialog that says this. */
	protected static Dialog dialogSaying(String text) throws Exception {
		waitFor("dialog " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	/** Builds the screen that the given one started last, as the system would. */
	protected static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent intent = nextStarted(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types into the fields in order, then clicks. */
	protected static void submit(Activity a, int button, int[] fields, String... values) {
		for (int i = 0; i < fields.length; i++) {
			type(a, fields[i], values[i]);
		}
		click(a, button);
	}

	/** The home screen's tab page that holds the view with this id. */
	protected View page(int id) {
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.pViewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(id) != null) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no tab page holds the view");
	}

	protected void clickInPage(int id) {
		page(id).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
