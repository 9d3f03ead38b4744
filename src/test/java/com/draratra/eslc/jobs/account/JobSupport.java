package com.draratra.eslc.jobs.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.draratra.eslc.AppTest;
import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.frame.controller.util.ACacheUtil;


import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** The account jobs' way into the app: its start, the screens it opens next, typing. */
abstract class JobSupport extends AppTest {

	/**
	 * The home screen of the current test, set by start.
	 */
	protected MainActivity main;

	@Before
	public void forgetPushAlias() {
		// The alias is static and would otherwise carry over from the previous test.
		JPushInterface.alias = null;
	}

	/** The app's start from the launcher (past the start picture); with cached credentials it logs in by itself. */
	protected MainActivity start(String account, String password) throws Exception {
		// The credentials must be cached before the home screen is built, so that its automatic
		// login finds them.
		if (account != null) {
			ACacheUtil.get(RuntimeEnvironment.getApplication()).put("account", account);
			ACacheUtil.get(RuntimeEnvironment.getApplication()).put("password", password);
		}
		main = startMain().get();
		if (account != null) {
			// Only a start with cached credentials waits for the login. A guest start returns once
			// the first loads are in.
			waitFor("auto login", () -> User.isLogin);
		}
		return main;
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types into the fields in order, then clicks. */
	protected static void submit(Activity a, int button, int[] fields, String... values) {
		for (int i = 0; i < fields.length; i++) {
			// Values are matched to fields by position; fewer values than fields throws
			// ArrayIndexOutOfBoundsException.
			type(a, fields[i], values[i]);
		}
		click(a, button);
	}

	/** The home screen's tab page that holds the view with this id. */
	protected View page(int id) {
		// Only pages the pager has already built as children are searched, so a page not yet built
		// is never found.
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
