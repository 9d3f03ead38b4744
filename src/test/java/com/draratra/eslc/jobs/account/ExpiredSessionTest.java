/*
 * Tests how the app reacts once the gateway no longer knows the session. The gateway is reset
 * after an automatic login, so the next request that needs the session fails. The app must then
 * clear the member's state, push alias and cached credentials, and show a dialog. Confirming the
 * dialog starts login; cancelling it finishes the screens above the home screen.
 */
package com.draratra.eslc.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.main.ModifyPasswordActivity;
import com.draratra.eslc.view.activity.mine.MyInforActivity;
import com.draratra.frame.controller.util.ACacheUtil;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

/** Job 8: the gateway answers 401; the app says the login expired and leads to login. */
public class ExpiredSessionTest extends JobSupport {

	@Test
	public void expiredSessionLeadsToLogin() throws Exception {
		start("13800000001", "123456");
		// The reset comes after start, so the automatic login itself succeeds and only later
		// requests meet the lost session.
		gateway.reset(); // the gateway forgot the session
		click(main, R.id.taiMsg);
		Dialog dialog = dialogSaying("登录已过期,请重新登录");
		assertFalse(User.isLogin);
		assertEquals("", User.userId);
		assertEquals("", JPushInterface.alias);
		assertEquals(null, ACacheUtil.get(main).getAsString("account"));
		assertEquals(null, ACacheUtil.get(main).getAsString("password"));
		dialog.findViewById(R.id.tvSure).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void cancelClosesTheOpenScreens() throws Exception {
		start("13800000001", "123456");
		click(main, R.id.taiMine);
		clickInPage(R.id.imvHeadImage);
		MyInforActivity infor = open(main, MyInforActivity.class);
		click(infor, R.id.dspModifyPassword);
		ModifyPasswordActivity modify = open(infor, ModifyPasswordActivity.class);
		gateway.reset();
		submit(modify, R.id.btnEnter, new int[] { R.id.ctOldPassword, R.id.ctNewPassword, R.id.ctReNewPassword },
				"123456", "abcdef", "abcdef");
		// Cancel instead of confirm: no login screen may be started, and the home screen must
		// stay.
		dialogSaying("登录已过期,请重新登录").findViewById(R.id.tvCancel).performClick();
		waitFor("screens closed", () -> modify.isFinishing() && infor.isFinishing());
		assertFalse(main.isFinishing());
		assertFalse(User.isLogin);
		assertEquals(null, nextStarted(modify));
	}
}
