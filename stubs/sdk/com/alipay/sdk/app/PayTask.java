/*
 * Stand-in for the Alipay SDK's pay call (billing). The device has an Alipay account and the user never
 * pays: pay() answers resultStatus 6001 (cancelled) unless a test said otherwise.
 * Test hooks, each for the next call only: answerPaid() (pay answers 9000), answerNoAccount()
 * (checkAccountIfExist answers false). lastOrderInfo holds the last order string handed to pay().
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static volatile String lastOrderInfo;
	private static volatile boolean paid;
	private static volatile boolean noAccount;

	public static void answerPaid() {
		paid = true;
	}

	public static void answerNoAccount() {
		noAccount = true;
	}

	public PayTask(Activity activity) {
	}

	public boolean checkAccountIfExist() {
		boolean exist = !noAccount;
		noAccount = false;
		return exist;
	}

	/**
	 * Returns at once without showing any payment page, while Alipay's pay blocks until the user
	 * finishes.
	 */
	public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
		lastOrderInfo = orderInfo;
		if (paid) {
			paid = false;
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
