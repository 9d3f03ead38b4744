package com.draratra.eslc.jobs.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.draratra.eslc.AppTest;
import com.draratra.eslc.R;
import com.draratra.eslc.app.Veriable;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.eslc.view.adapter.TabPageAdapter;
import com.draratra.frame.view.prefresh.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the order and wallet tests: the "我" tab's links, the orders tab page, list rows, dialogs. */
abstract class WalletSupport extends AppTest {

	/** RechargeActivity sets this static to 1 and only a WeChat answer resets it; it outlives a test in the sandbox. */
	@Before
	@After
	public void resetPayStyle() {
		// Static fields keep their value from one test to the next in the same sandbox, so the
		// reset runs both before and after each test.
		Veriable.sPayStyle = 0;
	}

	/** Opens the home screen, goes to the "我" tab and taps one of its links; answers the Intent it started. */
	static Intent fromMine(int link) throws Exception {
		MainActivity main = startMain().get();
		click(main, R.id.taiMine);
		click(main, link);
		return nextStarted(main);
	}

	/** The orders tab page as an order link of the "我" tab opens it, once every tab has its answer. */
	static TabPageActivity openOrders(int link) throws Exception {
		// Tab 0, the cart, is not waited for. Tabs 1 to 4 must each show some text before the
		// answers are awaited.
		TabPageActivity tab = Robolectric.buildActivity(TabPageActivity.class, fromMine(link)).setup().get();
		waitFor("order tabs", () -> {
			for (int i = 1; i < 5; i++) {
				if (texts(page(tab, i)).isEmpty()) {
					return false;
				}
			}
			return true;
		});
		waitForAnswers();
		return tab;
	}

	/** The view of tab i (0 cart, 1 to pay, 2 paid, 3 to receive, 4 received). */
	static View page(TabPageActivity tab, int i) {
		return ((TabPageAdapter) ((ViewPager) tab.findViewById(R.id.pViewPager)).getAdapter()).getItem(i).getView();
	}

	/** Lays out the list under root tall enough for all its rows (as scrolling through it would). */
	static ListView list(View root) {
		// Runs the work queued on the main looper first, so rows posted by finished requests are
		// in the adapter before the list is laid out.
		shadowOf(Looper.getMainLooper()).idle();
		return layOut(((PullToRefreshListView) root.findViewById(R.id.pullLvCommon)).getRefreshableView());
	}

	/** The list row under root that shows the text, or null. */
	static View row(View root, String text) {
		return rowShowing(list(root), text);
	}

	static String listTexts(Activity a) {
		return texts(list(a.getWindow().getDecorView()));
	}

	static void tap(View v) {
		// Idling after the click runs what the click posted, so the caller can check the result at
		// once.
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog dialog() {
		// Gives null before any dialog has been shown, and may give one that is already dismissed.
		return ShadowDialog.getLatestDialog();
	}

	static String dialogTexts() {
		return texts(dialog().getWindow().getDecorView());
	}

	static void tapIn(Dialog d, int id) {
		tap(d.findViewById(id));
	}

	static void waitForDialog(String start) throws Exception {
		// The null and isShowing checks come first, so a missing or closed dialog makes the wait
		// retry instead of failing.
		waitFor("dialog " + start, () -> dialog() != null && dialog().isShowing() && dialogTexts().startsWith(start));
	}

	/** The member's order in the stand-in. */
	static Map<String, Object> order(String pkId) {
		for (Map<String, Object> o : gateway.orders("1")) {
			if (o.get("pkId").equals(pkId)) {
				return o;
			}
		}
		return null;
	}

	static int state(String pkId) {
		// Casting to Number accepts any boxed numeric type. A pkId with no order throws
		// NullPointerException here.
		return ((Number) order(pkId).get("state")).intValue();
	}

	/** The pay order the stand-in issued last (what Alipay/WeChat would notify as paid). */
	static String lastPaySn() {
		List<Map<String, Object>> pays = gateway.pays();
		// Throws IndexOutOfBoundsException if no pay order has been issued yet.
		return (String) pays.get(pays.size() - 1).get("paySn");
	}

	static void installWechat() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		// Lets the app find the WeChat package. Until then, choosing WeChat pay only shows an
		// install hint.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The screen the WeChat stand-in started from the application (its answer), built. */
	static <T extends Activity> T wechatAnswer(Class<T> cls) throws Exception {
		// One-element array because the lambda can only capture an effectively final local.
		Intent[] next = new Intent[1];
		// Each poll takes the intent off the queue, so screens of other classes started in the
		// meantime are dropped.
		waitFor("WeChat answer", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& next[0].getComponent() != null && cls.getName().equals(next[0].getComponent().getClassName()));
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}
}
