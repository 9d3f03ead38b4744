package com.draratra.eslc.jobs.distribution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.draratra.eslc.AppTest;
import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.frame.view.prefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Screen helpers of the distribution tests. */
abstract class JobSupport extends AppTest {

	/**
	 * A null intent opens the class with a plain intent. setup takes the activity through create,
	 * start and resume and makes it visible.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent)
				.setup().get();
	}

	/** Hosts the pages in the tab page as their callers do: setFragments, then titles and pageTitle extras. */
	static TabPageActivity tabPage(String[] titles, Fragment... pages) {
		return tabPageController(titles, pages).get();
	}

	/** The same, as a controller for the rest of the screen's life. */
	static ActivityController<TabPageActivity> tabPageController(String[] titles, Fragment... pages) {
		// setFragments is static, so it must come before the activity is built. Each call replaces
		// the pages of the next tab page.
		TabPageActivity.setFragments(new ArrayList<Fragment>(Arrays.asList(pages)));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TabPageActivity.class);
		i.putExtra("pageTitle", "分销");
		i.putStringArrayListExtra("titles", new ArrayList<String>(Arrays.asList(titles)));
		return Robolectric.buildActivity(TabPageActivity.class, i).setup();
	}

	static String tabTitles(Activity tabPage) {
		return texts(tabPage.findViewById(R.id.llTitle));
	}

	/** The list of a pull-to-refresh screen or page. */
	static ListView list(View root) {
		// The refreshable view is the inner ListView, which has the pull header before the items.
		return ((PullToRefreshListView) root.findViewById(R.id.pullLvCommon)).getRefreshableView();
	}

	/** Taps the row of item position (the list has the pull header before the items). */
	static void tapRow(ListView list, int position) {
		// Callers pass item positions; the header views come first, so they are added. For
		// example, position 1 with one header is row 2.
		int row = position + list.getHeaderViewsCount();
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		// Idling the main looper runs what the click posted before the caller checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row of item position as the list shows it. */
	static View row(ListView list, int position) {
		// Built with no view to reuse, so this is a new row bound to the same item, not the one on
		// screen.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** Taps the view with id inside the row of item position. */
	static void tapInRow(ListView list, int position, int id) {
		row(list, position).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item at position of the SelItemWindow on screen. */
	static void tapPopupItem(int position) {
		// Only the latest popup shown in the app is searched.
		ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lvCommon);
		lv.performItemClick(null, position, lv.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

}
