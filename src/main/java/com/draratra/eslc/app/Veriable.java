/*
 * Holds the chosen payment style as one static integer.
 */
package com.draratra.eslc.app;

public class Veriable {
	public static int sPayStyle = 0;	//支付方式 零是未选中，1是微信，2是支付宝
}
