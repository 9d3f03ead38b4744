/*
 * Opens the settings screen from the mine tab and walks into its about, feedback and
 * message-setting screens. The private open overload taps an item on the settings screen and
 * returns the activity that tap started, so openSettings must run first to set the settings field.
 * Feedback and the push choice are checked against what the gateway stores as well as what the
 * screen shows.
 */
package com.draratra.eslc.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.mine.AboutUsActivity;
import com.draratra.eslc.view.activity.mine.FeedbackActivity;
import com.draratra.eslc.view.activity.mine.MsgSettingActivity;
import com.draratra.eslc.view.activity.mine.SettingActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs from the settings screen: about (version, download QR), feedback (120042), message setting (120018). */
public class SettingsTest extends JobSupport {

	private SettingActivity settings;

	/**
	 * Overloads the inherited open, which it calls with settings as the starting activity.
	 */
	private <T extends android.app.Activity> T open(int item, Class<T> cls) {
		click(settings, item);
		return open(settings, cls);
	}

	private void openSettings(String name) throws Exception {
		openMine(name);
		tap(R.id.llh2_settingLayout);
		settings = open(main, SettingActivity.class);
	}

	@Test
	public void aboutShowsVersionAndQrCode() throws Exception {
		// Opened as a guest: the about screen needs no login.
		openSettings("游客");
		AboutUsActivity about = open(R.id.dspAboutUs, AboutUsActivity.class);
		assertTrue(texts(about), texts(about).contains("关于我们 | 扫码下载e云店 | Version:1.0"));
		assertNotNull(((ImageView) about.findViewById(R.id.imvCode)).getDrawable());
	}

	@Test
	public void feedbackIsCheckedThenSaved() throws Exception {
		login("13800000001", "123456");
		openSettings("zhangsan");
		FeedbackActivity feedback = open(R.id.dspFeedback, FeedbackActivity.class);
		click(feedback, R.id.btnReject);
		assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());
		// Builds 123 copies of 好, one over the 122 limit, by replacing each NUL char of a new
		// array; the counter then reads 123/122.
		type(feedback.getWindow().getDecorView(), R.id.edtContent, new String(new char[123]).replace('\0', '好'));
		assertTrue(texts(feedback).contains("123/122"));
		click(feedback, R.id.btnReject);
		assertEquals("内容字数应在122个字符以内", ShadowToast.getTextOfLatestToast());
		// Nothing reaches the gateway while the input is refused.
		assertTrue(gateway.feedbacks().isEmpty());

		type(feedback.getWindow().getDecorView(), R.id.edtContent, "希望增加夜间模式");
		type(feedback.getWindow().getDecorView(), R.id.edtMail, "13800000001");
		click(feedback, R.id.btnReject);
		waitForToast("谢谢您的意见,我们将不断优化体验！");
		// On success the content is cleared, so the counter returns to 0/122.
		assertTrue(texts(feedback).contains("0/122"));
		List<Map<String, Object>> saved = gateway.feedbacks();
		assertEquals(1, saved.size());
		assertEquals("希望增加夜间模式", saved.get(0).get("content"));
		assertEquals("13800000001", saved.get(0).get("phone"));
		assertEquals("1", saved.get(0).get("userId"));
	}

	private static boolean ticked(ImageView box) {
		Drawable d = box.getDrawable(); // unticked: setImageBitmap(null)
		// No drawable, or a BitmapDrawable with no bitmap, counts as unticked; any other drawable
		// counts as ticked.
		return d != null && (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() != null);
	}

	@Test
	public void messageSettingIsSavedByTheCheckBox() throws Exception {
		login("13800000001", "123456");
		openSettings("zhangsan");
		MsgSettingActivity setting = open(R.id.dspMsgSetting, MsgSettingActivity.class);
		ImageView box = (ImageView) setting.findViewById(R.id.imvSelect);
		assertTrue(ticked(box));
		click(setting, R.id.imvSelect);
		waitFor("push off", () -> !ticked(box));
		assertEquals("0", gateway.member("zhangsan").get("pushEnable"));
		// The choice is held both by the gateway and by the app's User.
		assertEquals("0", User.pushEnable);
		// opened again, the screen shows the saved choice; ticking it turns push back on
		setting = open(R.id.dspMsgSetting, MsgSettingActivity.class);
		ImageView box2 = (ImageView) setting.findViewById(R.id.imvSelect);
		assertTrue(!ticked(box2));
		click(setting, R.id.imvSelect);
		waitFor("push on", () -> ticked(box2));
		assertEquals("1", gateway.member("zhangsan").get("pushEnable"));
	}
}
