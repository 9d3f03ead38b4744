package com.draratra.eslc.jobs.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.draratra.eslc.AppTest;
import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.model.enitity.response.ResMyInfoEnitity02;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.eslc.view.activity.mine.MyInforActivity;
import com.draratra.frame.view.prefresh.PullToRefreshListView;


import org.robolectric.android.controller.ActivityController;

/** Helpers of the mine-tab job tests: the tab itself, the screens it opens, dialogs and list rows. */
abstract class JobSupport extends AppTest {

	protected ActivityController<MainActivity> mainCtl;
	protected MainActivity main;
	protected View mine;

	/** Starts the app, opens the "我的" tab and waits for 020005 to fill it. */
	protected void openMine(String expectedName) throws Exception {
		mainCtl = startMain();
		main = mainCtl.get();
		click(main, R.id.taiMine);
		// Climb from a view on the page to the child held directly by the ViewPager. Texts of mine
		// then cover this tab only, not the pager's other pages.
		View v = main.findViewById(R.id.llh2_walletLayout);
		while (!(v.getParent() instanceof ViewPager)) {
			v = (View) v.getParent();
		}
		mine = v;
		waitForText(mine, expectedName);
	}

	protected void tap(int id) {
		mine.findViewById(id).performClick();
		// Idling runs the work the click posted, such as starting the next screen, before the
		// caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens "我的资料" from the tab's avatar and waits for its own 020005. */
	protected MyInforActivity openInfo(String name) throws Exception {
		openMine(name);
		tap(R.id.imvHeadImage);
		// The screen's reload replaces User.response. Comparing references notices it even when
		// the content is unchanged.
		final ResMyInfoEnitity02 before = User.response;
		MyInforActivity info = open(main, MyInforActivity.class);
		waitFor("my info", () -> User.response != before);
		return info;
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Types into an EditItem / EditItem2 field. */
	protected static void typeItem(Activity a, int id, String text) {
		type(a.findViewById(id), R.id.ct_value, text);
	}

	protected static ListView list(Activity a) {
		// The rows live in the refreshable view inside the pull-to-refresh wrapper, not in the
		// wrapper itself.
		return ((PullToRefreshListView) a.findViewById(R.id.pullLvCommon)).getRefreshableView();
	}

	/** The rows' texts, after laying the list out. */
	protected static String rows(ListView list) {
		return texts(layOut(list));
	}

	protected static void waitForRows(final ListView list, final String text, final boolean shown) throws Exception {
		// When shown is true, waits for the row to appear; when false, waits for it to vanish.
		waitFor((shown ? "row " : "no row ") + text, () -> rows(list).contains(text) == shown);
	}

	/** The list row that shows the text. */
	protected static View row(ListView list, String text) {
		View row = rowShowing(list, text);
		if (row == null) {
			// The message lists every row's text to show what was there instead.
			throw new AssertionError("no row " + text + " in " + texts(list));
		}
		return row;
	}

	protected static void clickRow(ListView list, String text) {
		View row = row(list, text);
		// The position comes from the row view, so it stays right when the list does not start at
		// its first item.
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void longClickRow(ListView list, String text) {
		View row = row(list, text);
		int pos = list.getPositionForView(row);
		// Calls the listener directly, so the list must have one set. A list without one throws
		// NullPointerException here.
		list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
