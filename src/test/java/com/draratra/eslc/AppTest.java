package com.draratra.eslc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.main.MainActivity;

import com.draratra.frame.base.BaseWorkerActivity;
import com.draratra.frame.base.BaseWorkerFragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.GatewayServer;

/** Base of the job tests: the gateway stand-in on this machine, the app pointed at it, and screen helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * One gateway serves every test in this JVM. It is started once and only reset between tests.
	 */
	protected static GatewayServer gateway;
	/**
	 * Every screen created during the current test, kept so its worker can be quit afterwards. It
	 * is emptied after each test.
	 */
	private final List<Activity> started = new ArrayList<Activity>();

	/** Only the creation of a screen matters to the tests' clean-up. */
	private abstract static class ActivityCreated implements Application.ActivityLifecycleCallbacks {
		public void onActivityStarted(Activity a) {}
		public void onActivityResumed(Activity a) {}
		public void onActivityPaused(Activity a) {}
		public void onActivityStopped(Activity a) {}
		public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		public void onActivityDestroyed(Activity a) {}
	}

	@Before
	public void startGateway() throws Exception {
		if (gateway == null) {
			// Port 0 lets the system pick a free port. The app learns both ports only through the
			// two properties set next.
			gateway = GatewayServer.start(0);
			System.setProperty("eslc.gateway", "http://127.0.0.1:" + gateway.getPort());
			System.setProperty("eslc.qiniu", "http://127.0.0.1:" + gateway.getQiniuPort());
		}
		// Runs before every test, the first included, so each test begins from the gateway's
		// initial members and issued codes.
		gateway.reset();
		// Registered on the current application in every test; each screen it sees is added to
		// this test's list.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCreated() {
			public void onActivityCreated(Activity a, Bundle b) {
				started.add(a);
			}
		});
		// the app keeps the member in statics, which outlive one test in Robolectric's sandbox
		User.isLogin = false;
		User.userId = null;
		User.username = "示例商城";
		User.mobile = null;
		User.password = null;
		User.token = "";
		User.avatar = null;
		User.loginType = 0;
		User.response = null;
		User.wechatId = null;
	}

	/** Lets answers still on their way land in the test that asked for them, not in the next one. */
	@After
	public void drainAnswers() throws Exception {
		waitForAnswers();
		// the screens' workers and timers outlive the test: once quit, their UI messages are dropped, not laid out in the next one
		for (Activity a : started) {
			if (a instanceof BaseWorkerActivity) {
				((BaseWorkerActivity) a).worker.quit();
			} else if (a instanceof BaseWorkerFragmentActivity) {
				((BaseWorkerFragmentActivity) a).worker.quit();
			}
		}
		started.clear();
	}

	/** Runs the main looper until the gateway and the screens have been quiet a while (reloads included). */
	protected static void waitForAnswers() throws Exception {
		// At most 500 rounds of 10 ms, about 5 s. It ends once 20 rounds in a row, about 200 ms,
		// found nothing on its way, and a busy round starts that count again. Reaching the cap
		// ends the wait without failing.
		for (int i = 0, quiet = 0; i < 500 && quiet < 20; i++) {
			Thread.sleep(10);
			if (answersOnTheirWay()) {
				quiet = 0;
				shadowOf(Looper.getMainLooper()).idle();
			} else {
				quiet++;
			}
		}
	}

	/** Whether the gateway, a request's thread or the main looper has yet to hand an answer on. */
	private static boolean answersOnTheirWay() {
		return gateway.busy() || requestsOnTheirWay() || !shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** Whether a request's thread (AsyncHttpTask) has yet to hand its answer to the main thread. */
	private static boolean requestsOnTheirWay() {
		// Sixteen spare slots cover threads started between the count and the enumeration.
		// Thread.enumerate drops any that do not fit.
		Thread[] threads = new Thread[Thread.activeCount() + 16];
		for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
			// Only the thread's name is matched, so any thread of that name counts as a request on
			// its way.
			if ("AsyncHttpTask".equals(threads[i].getName())) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds (answers arrive from worker threads). */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// 1000 rounds of 10 ms give each condition about 10 s. The failure names the last toast to
		// show what the app said instead.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
	}

	/** Waits for the toast, shown now or while waiting (a later toast may already cover it). */
	protected static void waitForToast(final String text) throws Exception {
		// The latest toast matches even if it was shown before this call. An earlier toast counts
		// only once more toasts have been shown since.
		final int before = ShadowToast.shownToastCount();
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast())
						|| ShadowToast.shownToastCount() > before && ShadowToast.showedToast(text);
			}
		});
	}

	protected static void waitForText(final View root, final String text) throws Exception {
		waitFor("text " + text, new Callable<Boolean>() {
			public Boolean call() {
				return texts(root).contains(text);
			}
		});
	}

	/** The texts a person sees in the view tree, in order. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// An invisible or gone view adds nothing, and neither do any of its children.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each non-empty text is followed by " | ", so two views give "A | B | ". Callers may
		// split on that separator.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	protected static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Builds the screen that the given one started last, which must be of this class, as the system would. */
	protected static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent intent = nextStarted(from);
		// When nothing was started, intent is null and this throws a NullPointerException rather
		// than an assertion failure.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the shown dialog that says this. */
	protected static Dialog dialogSaying(final String text) throws Exception {
		waitFor("dialog " + text, new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
			}
		});
		// The dialog is fetched again, so one shown after the condition held would be returned
		// instead.
		return ShadowDialog.getLatestDialog();
	}

	/** The newest tip dialog on screen (a loading dialog may have come later). */
	protected static Dialog tipDialog() {
		Dialog tip = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Tip dialogs are told apart by their tvSure button. The last one showing in shown
			// order wins; with none showing the result is null.
			if (d.isShowing() && d.findViewById(R.id.tvSure) != null) {
				tip = d;
			}
		}
		return tip;
	}

	/** The tip dialog's text, after tapping its confirm button. */
	protected static String confirm() {
		Dialog d = tipDialog();
		// The text is read before the click, since confirming may close the dialog.
		String text = texts(d.getWindow().getDecorView());
		d.findViewById(R.id.tvSure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return text;
	}

	/** Lays the list out tall enough for all its rows (as scrolling through it would). */
	protected static ListView layOut(ListView list) {
		// An exact 480 by 6000 layout makes the list build a child for every row that fits in 6000
		// pixels. Rows below that stay unbuilt.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 6000);
		return list;
	}

	/** The row of the laid-out list that shows the text, or null. */
	protected static View rowShowing(ListView list, String text) {
		// Only the built children are searched, and the first row whose texts contain the text is
		// returned.
		layOut(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * The app's start from the launcher: past the start picture, once the automatic login and first loads have landed.
	 * As on a device, the first loads land within the start picture's three seconds: sent with the session of the
	 * login before, they would find it ended if the automatic login at three seconds were answered first.
	 */
	protected static ActivityController<MainActivity> startMain() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Thirty steps of 100 ms of looper time cover the start picture's three seconds. Before
		// each step, requests already sent get up to 500 × 5 ms to land, so first loads are
		// answered before the automatic login.
		for (int ms = 0; ms < 3000; ms += 100) {
			for (int i = 0; i < 500 && answersOnTheirWay(); i++) {
				Thread.sleep(5);
				shadowOf(Looper.getMainLooper()).idle();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		waitForAnswers();
		return main;
	}

	/** Logs in through the real login screen, as a member would. */
	protected static void login(final String account, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.ctAccount)).setText(account);
		((EditText) login.findViewById(R.id.ctPassword)).setText(password);
		click(login, R.id.btnLogin);
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				// The mobile must match too, so a login that is not this account's does not end
				// the wait.
				return User.isLogin && account.equals(User.mobile);
			}
		});
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The threads of the timers (java.util.Timer) running now. */
	protected static Set<Thread> timers() {
		// Timer threads are named "Timer-" followed by a number unless given another name.
		Set<Thread> timers = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		timers.removeIf(t -> !t.getName().startsWith("Timer-"));
		return timers;
	}
}
