package com.draratra.eslc.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eslc.AppTest;
import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.firstpage.ShopFirstPageActivity;
import com.draratra.eslc.view.activity.main.MainActivity;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Home-step helpers: the Baidu position, the home tab, its shop pages, scanning a picture. */
public abstract class JobSupport extends AppTest {

	/**
	 * These are the keys of the system properties the location source reads, in the order locate
	 * fills them.
	 */
	private static final String[] BAIDU = { "latitude", "longitude", "province", "city", "district", "addr" };

	/**
	 * This runs before and after each test, so a position never carries over from one test to
	 * another.
	 */
	@Before
	@After
	public void noPosition() {
		for (String k : BAIDU) {
			System.clearProperty("baidu." + k);
		}
		// User holds the position in static fields, so they are reset along with the properties.
		User.latitude = User.longitude = 0;
		User.province = User.city = User.area = User.address = "";
	}

	/** The device is at this place in 长沙 (the Baidu location stand-in's settings). */
	protected static void locate(double lat, double lng) {
		// Same order as BAIDU. The last value is the whole address, which home shows as User.area.
		String[] values = { String.valueOf(lat), String.valueOf(lng), "湖南省", "长沙市", "芙蓉区", "湖南省长沙市芙蓉区" };
		for (int i = 0; i < BAIDU.length; i++) {
			System.setProperty("baidu." + BAIDU[i], values[i]);
		}
	}

	protected static void settle() {
		// This runs the main looper's posted work and any delays up to 300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** The app last started by startApp. */
	protected static ActivityController<MainActivity> app;

	/** Starts the app: the start picture, then the home tab once its shops (or the empty page) are in. */
	protected static MainActivity startApp() throws Exception {
		app = startMain();
		final MainActivity main = app.get();
		// Either the shop bar or the empty page counts as loaded. Waiting only for the bar would
		// never end for a user without shops.
		waitFor("home", () -> home(main).findViewById(R.id.rlShopBar).getVisibility() == View.VISIBLE
				|| home(main).findViewById(R.id.rlNoLogin).getVisibility() == View.VISIBLE);
		settle();
		return main;
	}

	/** The home tab's view (FirstPageFragment) inside MainActivity's pager. */
	protected static View home(MainActivity main) {
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.pViewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The home tab is found by the inner pager it holds, not by child index.
			if (pager.getChildAt(i).findViewById(R.id.ff02_viewPager) != null) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no home tab");
	}

	/** The shop page (FirstPageStoreFragment) on home that shows this text. */
	protected static View shopPage(MainActivity main, String text) {
		ViewGroup pages = (ViewGroup) home(main).findViewById(R.id.ff02_viewPager);
		for (int i = 0; i < pages.getChildCount(); i++) {
			// Only pages the pager has already created are searched. A miss fails with every text
			// found.
			if (texts(pages.getChildAt(i)).contains(text)) {
				return pages.getChildAt(i);
			}
		}
		throw new AssertionError("no shop page with " + text + ": " + texts(pages));
	}

	protected static String text(View root, int id) {
		// This fails with a cast error if the id is not a TextView, and with a null error if it is
		// absent.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static void tap(View v) {
		// Every tap settles so the click's posted work has run before anything is asserted.
		v.performClick();
		settle();
	}

	/** Clicks the row of an adapter view that shows this text. */
	protected static void clickItem(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				// The child index counts from the first visible row, so the adapter position adds
				// getFirstVisiblePosition.
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + text + ": " + texts(list));
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The Intent the activity started last, which must be for this screen. */
	protected static Intent started(Activity from, Class<?> cls) {
		Intent next = nextStarted(from);
		// A different screen fails here. A null error means nothing was started.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Starts the screen the activity started last. */
	protected static <T extends Activity> T open(Activity from, Class<T> cls) {
		T a = AppTest.open(from, cls);
		settle();
		return a;
	}

	/** A shop's page as home or a list opens it (extra storeId), once 010012 named it. */
	protected static ShopFirstPageActivity openShop(String storeId, String name) throws Exception {
		ShopFirstPageActivity shop = Robolectric.buildActivity(ShopFirstPageActivity.class,
				new Intent().putExtra("storeId", storeId)).setup().get();
		// The page counts as open only once the shop's name shows.
		waitForText(shop.getWindow().getDecorView(), name);
		return shop;
	}

	/** The QR code the latest dialog shows. */
	protected static Bitmap codeShown() {
		return ((BitmapDrawable) ((ImageView) dialog().findViewById(R.id.imvCode)).getDrawable()).getBitmap();
	}

	/** Home: tap the home tab, choose "from a picture", pick this picture; the result goes back to home. */
	protected static void scanPicture(MainActivity main, Bitmap picture) throws Exception {
		tap(main.findViewById(R.id.taiFirstPage));
		tap(dialog().findViewById(R.id.tvFromPic));
		Intent toCapture = nextStarted(main);
		assertEquals(true, toCapture.getBooleanExtra("isFromPic", false));
		// Capture is built from the very Intent main sent, so it sees isFromPic.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCapture).setup().get();
		File file = File.createTempFile("picture", ".png");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the code's modules reach the decoder intact. The quality of 100 has
		// no effect for PNG.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Capture's own request for a picture is answered with the file.
		shadowOf(capture).receiveResult(nextStarted(capture), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		// Capture's result then goes back to main under main's original request, which is what
		// home acts on.
		shadowOf(main).receiveResult(toCapture, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		settle();
	}
}
