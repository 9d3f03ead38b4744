/*
 * Gives a listener two message queues: one on a dedicated HandlerThread for background work and
 * one on the main looper for UI updates, each handler forwarding to the listener's matching handle
 * method. The send methods only post to those handlers. quit is the teardown step: it sets a flag
 * that the UI handler checks, clears pending UI messages and stops the background looper, after
 * which background sends are dropped.
 */
package com.draratra.frame.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 后台线程 + UI线程消息处理: 后台消息交给listener.handleBackgroundMessage, UI消息交给listener.handleUiMessage
 * 
 */
public class BaseWorkerClass {

	private final HandlerThread thread;
	private final Handler backgroundHandler;
	private final Handler uiHandler;
	/**
	 * volatile, so a flag set on another thread is seen by the main-thread handler at once.
	 */
	private volatile boolean quit;

	public BaseWorkerClass(final OnWorkerListener listener) {
		// Naming the thread after the listener class, such as worker-MainActivity, makes it easy
		// to identify in thread dumps.
		thread = new HandlerThread("worker-" + listener.getClass().getSimpleName());
		// Must be started before getLooper, which waits until the thread's looper exists.
		thread.start();
		backgroundHandler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				listener.handleBackgroundMessage(msg);
			}
		};
		uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Also drops UI messages posted after quit, which removeCallbacksAndMessages
				// cannot reach.
				if (!quit) {
					listener.handleUiMessage(msg);
				}
			}
		};
	}

	/**
	 * @desc 默认不处理, 由listener覆盖
	 */
	public void handleBackgroundMessage(Message msg) {
	}

	public void sendBackgroundMessage(Message msg) {
		// Handled on the worker thread one message at a time, so a slow message delays every one
		// behind it.
		backgroundHandler.sendMessage(msg);
	}

	public void sendBackgroundMessageDelayed(Message msg, long delayMillis) {
		backgroundHandler.sendMessageDelayed(msg, delayMillis);
	}

	public void sendEmptyBackgroundMessage(int what) {
		backgroundHandler.sendEmptyMessage(what);
	}

	public void sendEmptyBackgroundMessageDelayed(int what, long delayMillis) {
		backgroundHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	/**
	 * @desc 默认不处理, 由listener覆盖
	 */
	public void handleUiMessage(Message msg) {
	}

	public void sendUiMessage(Message msg) {
		uiHandler.sendMessage(msg);
	}

	public void sendUiMessageDelayed(Message msg, long delayMillis) {
		uiHandler.sendMessageDelayed(msg, delayMillis);
	}

	public void sendEmptyUiMessage(int what) {
		uiHandler.sendEmptyMessage(what);
	}

	public void sendEmptyUiMessageDelayed(int what, long delayMillis) {
		uiHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	/**
	 * @desc 停止后台线程, 丢弃未处理的消息, 此后的UI消息也不再处理(如界面销毁后仍在计时的Timer发来的)
	 */
	public void quit() {
		quit = true;
		// A null token removes every pending callback and message on the UI handler.
		uiHandler.removeCallbacksAndMessages(null);
		// Discards pending background messages, including delayed ones that are not yet due.
		thread.quit();
	}

	/**
	 * Implemented by the owner of a worker; AlipayUtil casts its context to this interface to send
	 * payment results.
	 */
	public interface OnWorkerListener {
		void handleBackgroundMessage(Message msg);

		void sendBackgroundMessage(Message msg);

		void sendBackgroundMessageDelayed(Message msg, long delayMillis);

		void sendEmptyBackgroundMessage(int what);

		void sendEmptyBackgroundMessageDelayed(int what, long delayMillis);

		void handleUiMessage(Message msg);

		void sendUiMessage(Message msg);

		void sendUiMessageDelayed(Message msg, long delayMillis);

		void sendEmptyUiMessage(int what);

		void sendEmptyUiMessageDelayed(int what, long delayMillis);
	}
}
