/*
 * Drives registration end to end through its screens: each test reaches the register screen
 * through openRegister, then types into fields, taps buttons and checks toasts, started screens
 * and the members the gateway stores. The first test registers a phone, reads the issued code back
 * from the gateway and logs in with the new password. The refusal test walks the field checks
 * first and then the gateway's own refusals. The last test checks that the agreement page loads
 * from the app's assets.
 */
package com.draratra.eslc.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.common.WebviewActivity;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.main.RegisterActivity;
import com.draratra.eslc.view.activity.main.RegisterAllowActivity;

import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 4: register from the login screen, and the user agreement. */
public class RegisterTest extends JobSupport {

	/**
	 * Field ids of the second step, in the order submit fills them: verify code, user name,
	 * password, repeat password; each row of cases below follows this order.
	 */
	private static final int[] ALLOW = { R.id.ctVerifyCode, R.id.ctUserName, R.id.ctPassword, R.id.ctRePassword };

	private RegisterActivity openRegister() throws Exception {
		// Starts with no account or password, so the message tab leads to the login screen and its
		// register link.
		start(null, null);
		click(main, R.id.taiMsg);
		LoginActivity login = open(main, LoginActivity.class);
		click(login, R.id.tvRegister);
		return open(login, RegisterActivity.class);
	}

	@Test
	public void registerThenLogInWithThePhone() throws Exception {
		RegisterActivity register = openRegister();
		type(register, R.id.ctPhoneNo, "13912345678");
		click(register, R.id.btnNext);
		// The next screen starts only after the phone check is answered, so the test waits before
		// opening it.
		waitFor("next step", () -> shadowOf(register).peekNextStartedActivity() != null);
		RegisterAllowActivity allow = open(register, RegisterAllowActivity.class);
		// The code is read from what the gateway issued for this phone, and it must exist before
		// the second step can succeed.
		String code = gateway.issuedCode("13912345678");
		assertNotNull(code);

		submit(allow, R.id.btnRegister, ALLOW, code, "wangwu", "abc123", "abc123");
		waitForToast("注册成功！");
		// A successful registration closes the second step and starts the login screen with the
		// phone already in its account field.
		assertTrue(allow.isFinishing());
		assertEquals("wangwu", gateway.member("13912345678").get("userName"));
		LoginActivity login = open(allow, LoginActivity.class);
		assertEquals("13912345678", ((EditText) login.findViewById(R.id.ctAccount)).getText().toString());
		type(login, R.id.ctPassword, "abc123");
		click(login, R.id.btnLogin);
		waitFor("login", () -> User.isLogin);
		assertEquals("wangwu", User.username);
	}

	@Test
	public void registerRefusals() throws Exception {
		RegisterActivity register = openRegister();
		// These refusals are read without waiting, because the phone checks answer at once with a
		// toast.
		submit(register, R.id.btnNext, new int[] { R.id.ctPhoneNo }, "");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		submit(register, R.id.btnNext, new int[] { R.id.ctPhoneNo }, "12912345678");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		// an already registered phone: the dialog names its member, "log in directly" fills the phone in
		submit(register, R.id.btnNext, new int[] { R.id.ctPhoneNo }, "13800000001");
		dialogSaying("您的账号已被zh***an注册！").findViewById(R.id.tvCancel).performClick();
		Intent login = nextStarted(register);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("13800000001", login.getStringExtra("phone"));

		submit(register, R.id.btnNext, new int[] { R.id.ctPhoneNo }, "15912345678");
		waitFor("next step", () -> shadowOf(register).peekNextStartedActivity() != null);
		RegisterAllowActivity allow = open(register, RegisterAllowActivity.class);
		// Each row is code, user name, password, repeat password and expected toast, and each
		// breaks one rule while the fields before it are valid. For example, row 6 types a
		// 5-character password twice, so only the length rule fails.
		String[][] cases = { { "", "u", "abc123", "abc123", "请输入验证码" }, { "12", "u", "abc123", "abc123", "验证码应为4位数" },
				{ "1234", "", "abc123", "abc123", "请输入用户名" }, { "1234", "u", "", "abc123", "请输入密码" },
				{ "1234", "u", "abc123", "", "请输入确认密码" }, { "1234", "u", "abc12", "abc12", "密码不能少于6位" },
				{ "1234", "u", "abc123", "abc124", "两次输入的密码不一样" } };
		for (String[] c : cases) {
			submit(allow, R.id.btnRegister, ALLOW, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		String code = gateway.issuedCode("15912345678");
		// Picks a code that cannot match: if the issued code is 0000, 1111 is used instead.
		String wrong = code.equals("0000") ? "1111" : "0000";
		submit(allow, R.id.btnRegister, ALLOW, wrong, "wangwu", "abc123", "abc123");
		waitForToast("验证码错误");
		// With the right code, a user name the gateway already holds is refused.
		submit(allow, R.id.btnRegister, ALLOW, code, "zhangsan", "abc123", "abc123");
		waitForToast("用户名已存在");
		// Asking for a new code still works after the refusals, and none of the attempts stored a
		// member for this phone.
		click(allow, R.id.tvGetVerifyCode);
		waitForToast("验证码发送成功!");
		assertEquals(null, gateway.member("15912345678"));
	}

	@Test
	public void agreementOpensFromAssets() throws Exception {
		RegisterActivity register = openRegister();
		click(register, R.id.tvUseProtocol);
		WebviewActivity page = open(register, WebviewActivity.class);
		// The page's texts are joined with " | ", and the first of them is the title given for the
		// agreement.
		assertEquals("使用协议", texts(page).split(" \\| ")[0]);
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals("file:///android_asset/agreement.html", shadowOf(web).getLastLoadedUrl());
		// The \A delimiter makes next() return the whole asset at once, so contains checks the
		// full file.
		Scanner asset = new Scanner(page.getAssets().open("agreement.html"), "UTF-8").useDelimiter("\\A");
		assertTrue(asset.next().contains("e云店用户使用协议"));
	}
}
