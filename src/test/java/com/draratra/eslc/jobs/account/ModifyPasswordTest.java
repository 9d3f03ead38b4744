/*
 * Tests changing the password from the profile screen after an automatic login with the phone
 * 13800000001. openModify keeps the profile screen in infor, so a test can check that a successful
 * change finishes that screen too. A successful change logs the member out and leads to login,
 * where only the new password works. Each refusal leaves the member logged in and the gateway's
 * stored password unchanged.
 */
package com.draratra.eslc.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.main.ModifyPasswordActivity;
import com.draratra.eslc.view.activity.mine.MyInforActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 6: change the password from my profile. */
public class ModifyPasswordTest extends JobSupport {

	private static final int[] FIELDS = { R.id.ctOldPassword, R.id.ctNewPassword, R.id.ctReNewPassword };
	private static final int[] LOGIN = { R.id.ctAccount, R.id.ctPassword };

	private MyInforActivity infor;

	private ModifyPasswordActivity openModify() throws Exception {
		start("13800000001", "123456");
		click(main, R.id.taiMine);
		clickInPage(R.id.imvHeadImage);
		infor = open(main, MyInforActivity.class);
		click(infor, R.id.dspModifyPassword);
		return open(infor, ModifyPasswordActivity.class);
	}

	@Test
	public void changeThenOnlyTheNewPasswordLogsIn() throws Exception {
		ModifyPasswordActivity modify = openModify();
		submit(modify, R.id.btnEnter, FIELDS, "123456", "abcdef", "abcdef");
		waitForToast("修改密码成功");
		assertFalse(User.isLogin);
		assertTrue(modify.isFinishing());
		assertTrue(infor.isFinishing());
		// The login screen is started from the password screen, so its intent is read from there.
		LoginActivity login = open(modify, LoginActivity.class);
		submit(login, R.id.btnLogin, LOGIN, "zhangsan", "123456");
		waitForToast("用户名或密码错误");
		submit(login, R.id.btnLogin, LOGIN, "zhangsan", "abcdef");
		waitFor("login", () -> User.isLogin);
	}

	@Test
	public void changeRefusals() throws Exception {
		ModifyPasswordActivity modify = openModify();
		// Rows of old password, new password, confirmation and expected toast: five characters are
		// too short, and reusing the old password is refused as well.
		String[][] cases = { { "", "abcdef", "abcdef", "请输入旧密码" }, { "123456", "", "abcdef", "请输入新密码" },
				{ "123456", "abcde", "abcde", "密码不能少于6位" }, { "123456", "123456", "123456", "新密码不可与旧密码相同" },
				{ "123456", "abcdef", "", "请输入确认密码" }, { "123456", "abcdef", "abcdeg", "两次输入的密码不一样" } };
		for (String[] c : cases) {
			submit(modify, R.id.btnEnter, FIELDS, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// A well-formed change with a wrong old password reaches the gateway, so its refusal has
		// to be waited for.
		submit(modify, R.id.btnEnter, FIELDS, "654321", "abcdef", "abcdef");
		waitForToast("原密码错误");
		assertTrue(User.isLogin);
		assertFalse(modify.isFinishing());
		assertEquals("123456", gateway.member("zhangsan").get("password"));
	}
}
