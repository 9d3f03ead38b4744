/*
 * Drives the distributor application form with Robolectric, from the applicant's fields through
 * the reviewer's pass or reject to a second application. Each test switches members with login,
 * and the gateway keeps what each member did across those switches, so the order matters: the
 * applicant submits, the reviewer reviews, then the applicant returns. sendCode, pick and type act
 * on screens the way a user would. waiting reads the form's panels to tell whether the submission
 * went through. Picker screens are built by hand from the intents the form starts, and their
 * results are fed back to the form with receiveResult.
 */
package com.draratra.eslc.jobs.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.Config;
import com.draratra.eslc.model.enitity.response.ResJoinShopListEnitity;
import com.draratra.eslc.view.activity.common.SelectAreaActivity;
import com.draratra.eslc.view.activity.common.TabPageActivity;
import com.draratra.eslc.view.activity.mine.ApplyDistributionActivity;
import com.draratra.eslc.view.activity.mine.DistributorVerifyActivity;
import com.draratra.eslc.view.activity.mine.MyCommissionActivity;
import com.draratra.eslc.view.activity.mine.SelectJoinShopActivity;
import com.draratra.eslc.view.fragment.MyDistributorFragment;
import com.draratra.eslc.view.widget.EditItem1;
import com.draratra.frame.view.prefresh.PullToRefreshListView;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Job: apply to become a distributor (120058, 120053, 120054, 120055) and have it reviewed (120069, 120070). */
public class ApplyDistributionTest extends JobSupport {

	/**
	 * Applicant's login, also the key under which the gateway records the verification code it
	 * issued.
	 */
	private static final String LISI = "13800000002";

	/**
	 * Casts the found view to EditItem1, so id must name one of those fields or a
	 * ClassCastException follows.
	 */
	private static void type(Activity a, int id, String text) {
		((EditItem1) a.findViewById(id)).setText(text);
	}

	private static boolean waiting(Activity a) {
		// True only when both hold: the waiting panel shows and the form's scroll view is gone, so
		// a half-switched screen does not count as submitted.
		return a.findViewById(R.id.llWaitApply).getVisibility() == View.VISIBLE
				&& a.findViewById(R.id.scvContent).getVisibility() == View.GONE;
	}

	private static void waitForWaitingPanel(final Activity a) throws Exception {
		waitFor("waiting panel", new Callable<Boolean>() {
			public Boolean call() {
				return waiting(a);
			}
		});
	}

	/** Picks the row named name of a plain list screen (shops, regions). */
	private static void pick(Activity screen, String name) {
		// Builds each row through the adapter with no recycled view, so rows that are not on
		// screen are checked as well. The first row whose text contains name is clicked, and later
		// matches are ignored. On a screen that reloads its list after a click, such as the area
		// picker, successive calls drill down level by level.
		ListView lv = (ListView) screen.findViewById(R.id.lvCommon);
		for (int i = 0; i < lv.getCount(); i++) {
			if (texts(lv.getAdapter().getView(i, null, lv)).contains(name)) {
				lv.performItemClick(null, i, lv.getItemIdAtPosition(i));
				return;
			}
		}
		// Reports what the list does show, so a failed pick says which rows were there.
		throw new AssertionError(name + " not in " + texts(lv));
	}

	private static void sendCode(Activity apply) throws Exception {
		// Clears old toasts so the wait below cannot be satisfied by a "code sent" toast left over
		// from an earlier sendCode in the same test.
		ShadowToast.reset();
		click(apply, R.id.tvGetVerifyCode);
		waitForToast("验证码已经发送");
		// The typed code is the one the gateway issued to this member, which is only there once
		// the request reached it, hence the toast wait first.
		type(apply, R.id.ediVerifyCode, gateway.issuedCode(LISI));
	}

	/** As the distributor QR code opens it: the shop is given. */
	private static Intent fromQr() {
		// Entering with storeId and storeName extras makes the form start with the shop already
		// filled in, so no shop picker is needed.
		return new Intent(RuntimeEnvironment.getApplication(), ApplyDistributionActivity.class).putExtra("storeId", "11")
				.putExtra("storeName", "e云店旗舰店");
	}

	private static ApplyDistributionActivity openFromQr() {
		return open(ApplyDistributionActivity.class, fromQr());
	}

	/**
	 * The whole applicant path without pickers. tvReject, as the id stands, acts as the submit
	 * button, and the method returns only once the waiting panel shows.
	 */
	private static void applyFromQr() throws Exception {
		ApplyDistributionActivity apply = openFromQr();
		sendCode(apply);
		click(apply, R.id.tvReject);
		waitForWaitingPanel(apply);
	}

	@Test
	public void applyPickingShopAndRegionThenWaitForReview() throws Exception {
		login(LISI, "654321");
		final ApplyDistributionActivity apply = open(ApplyDistributionActivity.class, null);
		// The applicant field comes prefilled with the logged-in member's name.
		assertEquals("lisi", ((EditItem1) apply.findViewById(R.id.ediApplyer)).getText());

		// the shops open for distribution (120053) go to the shop picker
		final IntentForResult[] shops = new IntentForResult[1];
		// The click sits inside the condition, so each time waitFor checks, it taps the field anew
		// and reads the newest started intent. A shop list that arrives late is therefore seen on
		// a later check.
		waitFor("shops", new Callable<Boolean>() {
			public Boolean call() {
				click(apply, R.id.ediJoinShop);
				shops[0] = shadowOf(apply).getNextStartedActivityForResult();
				return !((List<?>) shops[0].intent.getSerializableExtra("list")).isEmpty();
			}
		});
		// The picker is built with the very intent the form started, so it receives the "list"
		// extra the form attached.
		SelectJoinShopActivity shopPicker = open(SelectJoinShopActivity.class, shops[0].intent);
		assertEquals("选择加盟店铺 | e云店旗舰店 | 湘味特产店 | ", texts(shopPicker));
		pick(shopPicker, "e云店旗舰店");
		// The picker returns the chosen entity under the "enitity" key as it stands; store id 11
		// is the same shop the QR entry uses.
		ResJoinShopListEnitity shop = (ResJoinShopListEnitity) shadowOf(shopPicker).getResultIntent().getSerializableExtra("enitity");
		assertEquals("11", shop.getStoreId());
		// Results are not passed between separately built activities, so the picker's result
		// intent is delivered to the form by hand.
		shadowOf(apply).receiveResult(shops[0].intent, Activity.RESULT_OK, shadowOf(shopPicker).getResultIntent());

		// province, city, district from the local address.db
		click(apply, R.id.ediSelectArea);
		// The started intent is captured before the wait, while it is still the newest one.
		Intent areaIntent = shadowOf(apply).getNextStartedActivityForResult().intent;
		// The area picker reads its provinces from this cache file, so it is opened only once the
		// file has content.
		waitFor("address.db", new Callable<Boolean>() {
			public Boolean call() {
				return new File(Config.ADDRESS_DB_CACHE_FILE).length() > 0;
			}
		});
		SelectAreaActivity area = open(SelectAreaActivity.class, areaIntent);
		pick(area, "湖南省");
		pick(area, "长沙市");
		pick(area, "岳麓区");
		// After the third level is picked, the area screen finishes by itself.
		assertTrue(area.isFinishing());
		shadowOf(apply).receiveResult(areaIntent, Activity.RESULT_OK, shadowOf(area).getResultIntent());
		type(apply, R.id.ediDetailAddress, "麓山南路2号");

		sendCode(apply);
		click(apply, R.id.tvReject);
		waitForWaitingPanel(apply);
		assertTrue(texts(apply).contains("您的分销申请已提交，请耐心等待审核"));

		// an application already made (120058): the waiting panel at once
		waitForWaitingPanel(open(ApplyDistributionActivity.class, null));
	}

	@Test
	public void applyFormChecksEachFieldAndTheStandInRefusesAWrongCode() throws Exception {
		login(LISI, "654321");
		// Snapshot of timer threads before the form exists. The set difference after setup
		// isolates the threads the form started, and exactly one is expected, its countdown.
		Set<Thread> before = timers();
		ActivityController<ApplyDistributionActivity> form = Robolectric.buildActivity(ApplyDistributionActivity.class,
				fromQr()).setup();
		ApplyDistributionActivity apply = form.get();
		Set<Thread> countdown = timers();
		countdown.removeAll(before);
		assertEquals(1, countdown.size());
		assertEquals("e云店旗舰店", ((EditItem1) apply.findViewById(R.id.ediJoinShop)).getText());
		type(apply, R.id.ediPhoneNo, "1380000000"); // a digit short: no code is sent, and the button may be tapped again
		click(apply, R.id.tvGetVerifyCode);
		waitForToast("手机号码格式不正确");
		assertTrue(apply.findViewById(R.id.tvGetVerifyCode).isEnabled());
		// An empty phone is refused on the click itself, so the latest toast can be read at once
		// without waiting.
		type(apply, R.id.ediPhoneNo, "");
		click(apply, R.id.tvGetVerifyCode);
		assertEquals("请先输入手机号码", ShadowToast.getTextOfLatestToast());
		// The shop is cleared so that the last step below can expect the shop prompt.
		type(apply, R.id.ediJoinShop, "");
		// Each row holds a field id, the text to type into it and the toast expected after
		// submitting. Rows run in order, and each one fills the field the previous toast asked
		// for. The form therefore names the first empty field, in the order applicant, phone,
		// code, shop. For example, the second row types the name and then expects the phone
		// prompt.
		Object[][] steps = { { R.id.ediApplyer, "", "请输入申请人" }, { R.id.ediApplyer, "lisi", "请输入电话号码" },
				{ R.id.ediPhoneNo, LISI, "请输入验证码" }, { R.id.ediVerifyCode, "0000", "请选择加盟店铺" } };
		for (Object[] step : steps) {
			type(apply, (Integer) step[0], (String) step[1]);
			click(apply, R.id.tvReject);
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		// All fields are now filled, but "0000" is not the issued code, so the gateway's refusal
		// comes back as a toast and the form stays in place.
		type(apply, R.id.ediJoinShop, "e云店旗舰店");
		click(apply, R.id.tvReject);
		waitForToast("验证码错误");
		assertTrue(!waiting(apply));
		form.pause().stop().destroy(); // leaving the form ends its countdown
		// Each countdown thread gets up to two seconds to end after destroy; one still alive fails
		// the test.
		for (Thread t : countdown) {
			t.join(2000);
			assertFalse(t.isAlive());
		}
	}

	/**
	 * Goes through row, so position counts items after the pull header.
	 */
	private static ImageView verifyStatus(ListView list, int row) {
		return (ImageView) row(list, row).findViewById(R.id.imvVerifyStatus);
	}

	private static void waitForStatus(final ListView list, final int drawable) throws Exception {
		waitFor("status", new Callable<Boolean>() {
			public Boolean call() {
				ImageView status = verifyStatus(list, 0);
				// Done once the icon's drawable was made from the expected resource and the icon
				// is disabled, meaning a reviewed row offers no further review.
				return shadowOf(status.getDrawable()).getCreatedFromResId() == drawable && !status.isEnabled();
			}
		});
	}

	@Test
	public void reviewPassesAnApplicationTheApplicantBecomesMyDistributor() throws Exception {
		login(LISI, "654321");
		applyFromQr();
		// From here on, requests are made as the reviewing distributor.
		login("13800000001", "123456");
		DistributorVerifyActivity verify = open(DistributorVerifyActivity.class, null);
		waitForText(verify.getWindow().getDecorView(), "申请人:lisi | 申请日期:");
		assertTrue(texts(verify).contains("申请人:王五"));
		ListView list = list(verify.getWindow().getDecorView());
		tapInRow(list, 0, R.id.imvVerifyStatus);
		// Popup item 1 passes the application; the reject test uses item 2.
		tapPopupItem(1);
		waitForStatus(list, R.drawable.mine_ic_passed);
		TabPageActivity tabs = tabPage(new String[] { "全部", "一级分销商", "二级分销商" }, new MyDistributorFragment(0),
				new MyDistributorFragment(1), new MyDistributorFragment(2));
		// The counts now include the applicant who was just passed.
		waitForText(tabs.findViewById(R.id.llTitle), "全部(3) | 一级分销商(2) | 二级分销商(1)");
		assertTrue(texts(tabs).contains("lisi(1级下级) | 13800000002"));

		login(LISI, "654321");
		MyCommissionActivity commission = open(MyCommissionActivity.class, null);
		// The newly passed distributor has a commission screen, with nothing earned yet.
		waitForText(commission.getWindow().getDecorView(), "佣金总收入:￥0.00元");
	}

	@Test
	public void onlyTheShopsDistributorReviewsAndARejectedApplicantMayApplyAgain() throws Exception {
		login(LISI, "654321");
		applyFromQr();
		// The applicant, not being a distributor, is refused the review screen.
		open(DistributorVerifyActivity.class, null);
		waitForToast("您还不是分销商");

		login("13800000001", "123456");
		DistributorVerifyActivity verify = open(DistributorVerifyActivity.class, null);
		waitForText(verify.getWindow().getDecorView(), "申请人:lisi");
		ListView list = list(verify.getWindow().getDecorView());
		tapInRow(list, 0, R.id.imvVerifyStatus);
		// Item 2 of the review popup rejects, which shows the not-passed icon.
		tapPopupItem(2);
		waitForStatus(list, R.drawable.mine_ic_no_pass);

		login(LISI, "654321");
		ApplyDistributionActivity apply = openFromQr();
		sendCode(apply);
		// A rejected application does not block the form; it stays editable until submitted.
		assertTrue(!waiting(apply));
		click(apply, R.id.tvReject);
		waitForWaitingPanel(apply);

		// the review list refreshed: the new application takes the row that showed the rejected one, and can be reviewed
		login("13800000001", "123456");
		// The review screen built before the login switches is reused, so its list is laid out
		// again before refreshing.
		layOut(list);
		((PullToRefreshListView) verify.findViewById(R.id.pullLvCommon)).setRefreshing(true);
		// Splitting with limit -1 keeps trailing pieces, so two occurrences of the applicant give
		// three pieces: the rejected row and the new one.
		waitFor("new application", () -> texts(layOut(list)).split("申请人:lisi", -1).length == 3);
		// The child at the header count is the first item row, just below the pull header.
		View pending = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.imvVerifyStatus);
		// The new row shows the selectable verify drawable and is enabled, so it can still be
		// reviewed.
		assertEquals(R.drawable.mine_selector_verify, shadowOf(((ImageView) pending).getDrawable()).getCreatedFromResId());
		assertTrue(pending.isEnabled());
	}
}
