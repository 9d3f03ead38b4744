/*
 * Drives the app's HTTP request helper from a probe screen and checks the callbacks it reaches. A
 * right password yields the success message carrying the login JSON, and a wrong one yields the
 * fail message carrying the gateway's text. A request the gateway refuses ends with a shown
 * dialog. The Probe activity records which thread handles background and UI messages and which UI
 * codes arrive. The listener stores each callback's Message in the shared answer array, which
 * answered() inspects for waitFor.
 */
package com.draratra.frame.controller.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.draratra.eslc.AppTest;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.controller.util.HttpUtil;
import com.draratra.eslc.model.enitity.request.ReqLoginEnitity;
import com.draratra.eslc.model.enitity.response.ResLoginEnitity;
import com.draratra.eslc.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The app's request path against the gateway stand-in, and the worker that carries its messages. */
public class HttpUtilTest extends AppTest {

	/** A screen of the app that records what its worker hands it. */
	public static class Probe extends BaseActivity {
		final List<Integer> ui = new ArrayList<Integer>();
		/**
		 * Written on the worker thread and read from the test thread, hence volatile.
		 */
		volatile Thread background;
		Thread uiThread;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setContentView(new FrameLayout(this));
			super.onCreate(savedInstanceState);
		}

		/**
		 * The base class hooks are left empty because the probe needs no views, listeners or data
		 * of its own.
		 */
		protected void initView() {}
		protected void initListener() {}
		protected void initData() {}

		@Override
		public void handleBackgroundMessage(Message msg) {
			// Records the worker thread, then forwards the message to the UI side with its code
			// raised by one, so 700 sent here arrives at handleUiMessage as 701.
			background = Thread.currentThread();
			sendEmptyUiMessage(msg.what + 1);
		}

		@Override
		public void handleUiMessage(Message msg) {
			// Calls BaseActivity's own handling first, so the probe only adds recording on top of
			// it.
			super.handleUiMessage(msg);
			ui.add(msg.what);
			uiThread = Thread.currentThread();
		}
	}

	/**
	 * Slot 0 holds the success Message and slot 1 the fail Message. An array lets the anonymous
	 * listener store results that the test then reads. JUnit builds a fresh instance per test, so
	 * each test starts with both slots null.
	 */
	private final Message[] answer = new Message[2];

	private void request(Probe probe, String account, String password) throws Exception {
		ReqLoginEnitity req = new ReqLoginEnitity();
		req.setUserName(account);
		req.setUserPwd(password);
		// 020001 is the code the gateway answers with password login.
		HttpUtil.request(probe, ParseRequest.getRequestByObj("020001", req), listener());
		waitFor("answer", answered());
	}

	private HttpUtil.HttpResultListener listener() {
		return new HttpUtil.HttpResultListener() {
			public void success(Message msg) { answer[0] = msg; }
			public void fail(Message msg) { answer[1] = msg; }
		};
	}

	private Callable<Boolean> answered() {
		return new Callable<Boolean>() {
			public Boolean call() { return answer[0] != null || answer[1] != null; }
		};
	}

	@Test
	public void loginHandsTheEnvelopeOrTheRefusal() throws Exception {
		Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
		request(probe, "13800000001", "123456");
		// The success payload is the login JSON in msg.obj, and since the account is a mobile
		// number, the parsed mobile must equal it.
		assertEquals("13800000001", ParseResponse.getRespObj(answer[0].obj.toString(), ResLoginEnitity.class).getMobile());
		assertTrue(probe.ui.contains(513) && probe.ui.contains(514));

		// Clears the earlier success so answered() waits for the second reply instead of returning
		// at once.
		answer[0] = null;
		request(probe, "13800000001", "wrong");
		assertEquals("用户名或密码错误", answer[1].obj.toString());
	}

	@Test
	public void anAnswerOf401AsksToLogInAgain() throws Exception {
		final Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
		HttpUtil.request(probe, ParseRequest.getRequest("010026"), listener());
		// Waits on UI code 515 rather than on answered(), so the checks below run only after the
		// probe has handled that message.
		waitFor("515", new Callable<Boolean>() {
			public Boolean call() { return probe.ui.contains(515); }
		});
		assertEquals("请先登录", answer[1].obj.toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void workerRunsBackgroundThenUiMessages() throws Exception {
		final Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
		probe.sendEmptyBackgroundMessage(700);
		waitFor("ui message", new Callable<Boolean>() {
			public Boolean call() { return probe.ui.contains(701); }
		});
		// The background handler must run off the main looper's thread, while the UI handler runs
		// on it.
		assertNotSame(Looper.getMainLooper().getThread(), probe.background);
		assertSame(Looper.getMainLooper().getThread(), probe.uiThread);
	}
}
