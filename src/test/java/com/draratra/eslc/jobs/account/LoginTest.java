/*
 * Covers logging in with account and password and with WeChat, each from a guest start where the
 * messages tab opens the login screen. Password login first checks when the button is enabled and
 * what is refused. It then checks what a successful login stores: member state, cached credentials
 * and push alias. WeChat login registers an installed WeChat package and presets the authorisation
 * code. wechatAnswers then builds the WXEntryActivity that carries WeChat's answer back into the
 * app.
 */
package com.draratra.eslc.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.mine.MyInforActivity;
import com.draratra.eslc.wxapi.WXEntryActivity;
import com.draratra.frame.controller.util.ACacheUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Jobs 2 and 3: log in with account and password, and with WeChat. */
public class LoginTest extends JobSupport {

	/** The app's start as a guest, then the messages tab, which asks to log in. */
	private LoginActivity openLogin() throws Exception {
		start(null, null);
		click(main, R.id.taiMsg);
		return open(main, LoginActivity.class);
	}

	/**
	 * Fills both fields in one call, where the inherited type fills only one.
	 */
	private static void type(LoginActivity login, String account, String password) {
		type(login, R.id.ctAccount, account);
		type(login, R.id.ctPassword, password);
	}

	@Test
	public void loginWithAccountAndPassword() throws Exception {
		LoginActivity login = openLogin();
		Button btn = (Button) login.findViewById(R.id.btnLogin);
		// Clicked before anything is typed, the screen asks for the account.
		click(login, R.id.btnLogin);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(login, "13800000001", "");
		// An empty password, or an account of blanks, leaves the button disabled. A
		// three-character password is enough to enable it, and the gateway's refusal then arrives
		// as a toast.
		assertFalse(btn.isEnabled());
		type(login, "  ", "123456");
		assertFalse(btn.isEnabled());
		type(login, "13800000001", "123");
		assertTrue(btn.isEnabled());
		click(login, R.id.btnLogin);
		waitForToast("用户名或密码错误");
		assertFalse(User.isLogin);

		// Logs in by username; the tests that start with the phone 13800000001 also end up as
		// zhangsan.
		type(login, "zhangsan", "123456");
		click(login, R.id.btnLogin);
		waitFor("login", () -> User.isLogin);
		// One more idle runs what the login answer queued on the main thread before the checks
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", User.userId);
		assertEquals(0, User.loginType);
		assertEquals("zhangsan", ACacheUtil.get(login).getAsString("account"));
		assertEquals("123456", ACacheUtil.get(login).getAsString("password"));
		assertEquals("1", JPushInterface.alias);
		// back on the home screen, whose messages tab now opens
		assertTrue(login.isFinishing());
		assertFalse(main.isFinishing());
		click(main, R.id.taiMsg);
		// Once logged in, the messages tab stays on the home screen at page 0 and starts no login
		// screen.
		assertEquals(0, ((ViewPager) main.findViewById(R.id.pViewPager)).getCurrentItem());
		assertEquals(null, nextStarted(main));
	}

	/**
	 * Registers a package named com.tencent.mm with Robolectric's package manager, so the app
	 * finds WeChat installed.
	 */
	private void installWechat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	/** What the WeChat stand-in started: the app's WXEntryActivity carrying its answer. */
	private static void wechatAnswers() {
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// WXEntryActivity must finish straight after setup once it has passed the answer on.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
	}

	@Test
	public void loginWithWechat() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.llWechatLogin);
		assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

		installWechat();
		// Presets the code that the WeChat API will answer with; the member the gateway logs in
		// must then hold this code in its record.
		WXAPIFactory.answerAuth("wx-code-new");
		click(login, R.id.llWechatLogin);
		wechatAnswers();
		waitFor("wechat login", () -> User.isLogin);
		Map<String, Object> member = gateway.member(User.username);
		assertEquals("wx-code-new", member.get("wechatCode"));
		assertEquals(member.get("userId"), User.userId);
		assertEquals(1, User.loginType);
		assertEquals(User.userId, JPushInterface.alias);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		// a WeChat member has no password to change
		click(main, R.id.taiMine);
		clickInPage(R.id.imvHeadImage);
		assertEquals(View.GONE, open(main, MyInforActivity.class).findViewById(R.id.dspModifyPassword).getVisibility());
	}

	@Test
	public void wechatFindsItsMemberOrRefuses() throws Exception {
		installWechat();
		LoginActivity login = openLogin();
		// Here answerAuth has not been called before the click, and the login must end with the
		// authorisation-failed toast and no member logged in.
		click(login, R.id.llWechatLogin);
		wechatAnswers();
		waitForToast("授权失败");
		assertFalse(User.isLogin);

		// This code belongs to the gateway's existing member lisi, so the app logs in as lisi with
		// userId 2.
		WXAPIFactory.answerAuth("wx-code-lisi");
		click(login, R.id.llWechatLogin);
		wechatAnswers();
		waitFor("wechat login", () -> User.isLogin);
		assertEquals("lisi", User.username);
		assertEquals("2", User.userId);
	}
}
