/*
 * Walks the SMS password reset from a guest start through to logging in. openStepTwo checks the
 * first step's phone-number refusals, then builds the second step from the intent the first one
 * started. It keeps that screen's controller in stepTwo so a test can end the screen as the system
 * would. The gateway's records of issued codes and member passwords supply the right code and show
 * whether a refusal changed anything.
 */
package com.draratra.eslc.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.main.FindPasswordActivity;
import com.draratra.eslc.view.activity.main.FindPasswordTwoActivity;
import com.draratra.eslc.view.activity.main.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 5: reset a forgotten password by SMS, then log in with the new one. */
public class FindPasswordTest extends JobSupport {

	private static final int[] PHONE = { R.id.ctPhoneNo };
	private static final int[] RESET = { R.id.ctVerifyCode, R.id.ctNewPassword, R.id.ctReNewPassword };
	/**
	 * Kept so resetThenLogInWithNewPassword can take the finished screen through pause, stop and
	 * destroy.
	 */
	private ActivityController<FindPasswordTwoActivity> stepTwo;

	private FindPasswordTwoActivity openStepTwo(String phone) throws Exception {
		start(null, null);
		click(main, R.id.taiMsg);
		LoginActivity login = open(main, LoginActivity.class);
		click(login, R.id.tvFindPassword);
		FindPasswordActivity one = open(login, FindPasswordActivity.class);
		// An empty number and a ten-digit number are both refused by toasts on the screen; only
		// then is the real number submitted.
		submit(one, R.id.btnNext, PHONE, "");
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		submit(one, R.id.btnNext, PHONE, "1380000000");
		assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		submit(one, R.id.btnNext, PHONE, phone);
		stepTwo = Robolectric.buildActivity(FindPasswordTwoActivity.class, nextStarted(one)).setup();
		FindPasswordTwoActivity two = stepTwo.get();
		assertTrue(texts(two).contains(phone));
		return two;
	}

	@Test
	public void resetThenLogInWithNewPassword() throws Exception {
		Set<Thread> before = timers();
		FindPasswordTwoActivity two = openStepTwo("13800000001");
		// The timer threads present after opening step two, less those present before, are the
		// countdown the screen started, and exactly one is expected.
		Set<Thread> countdown = timers();
		countdown.removeAll(before);
		assertEquals(1, countdown.size());
		click(two, R.id.tvGetVerifyCode);
		waitForToast("验证码已经发送！");
		// issuedCode returns the code the gateway sent to this phone, so the reset uses a valid
		// code.
		submit(two, R.id.btnFinish, RESET, gateway.issuedCode("13800000001"), "newpass1", "newpass1");
		waitForToast("重置密码成功！");
		assertTrue(two.isFinishing());
		stepTwo.pause().stop().destroy(); // as the system ends a finished screen: its countdown ends with it
		for (Thread t : countdown) {
			// Gives the countdown thread up to two seconds to end after destroy before checking
			// that it is gone.
			t.join(2000);
			assertFalse(t.isAlive());
		}
		LoginActivity login = open(two, LoginActivity.class);
		submit(login, R.id.btnLogin, new int[] { R.id.ctAccount, R.id.ctPassword }, "13800000001", "123456");
		// The old password must be refused before the new one is tried.
		waitForToast("用户名或密码错误");
		submit(login, R.id.btnLogin, new int[] { R.id.ctAccount, R.id.ctPassword }, "13800000001", "newpass1");
		waitFor("login", () -> User.isLogin);
		assertEquals("zhangsan", User.username);
	}

	@Test
	public void resetRefusals() throws Exception {
		FindPasswordTwoActivity two = openStepTwo("13800000001");
		// Each row holds the code, new password, confirmation and the toast expected; the toast is
		// read straight away, without waiting for the gateway.
		String[][] cases = { { "", "newpass1", "newpass1", "请输入验证码" }, { "123", "newpass1", "newpass1", "验证码应为4位" },
				{ "1234", "", "newpass1", "请输入密码" }, { "1234", "newpass1", "", "请输入确认密码" },
				{ "1234", "newpass1", "newpass2", "两次输入的密码不一样" } };
		for (String[] c : cases) {
			submit(two, R.id.btnFinish, RESET, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// no code was sent yet: any code is refused
		submit(two, R.id.btnFinish, RESET, "1234", "newpass1", "newpass1");
		waitForToast("验证码错误");
		assertFalse(two.isFinishing());
		// After the refused reset, the gateway still holds the member's old password.
		assertEquals("123456", gateway.member("13800000001").get("password"));
	}

	@Test
	public void unregisteredPhoneGetsNoCode() throws Exception {
		FindPasswordTwoActivity two = openStepTwo("13912345678");
		click(two, R.id.tvGetVerifyCode);
		waitForToast("该手机号未注册");
		// The gateway records no code for a phone it has no member for.
		assertEquals(null, gateway.issuedCode("13912345678"));
	}
}
