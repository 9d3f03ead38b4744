/*
 * Runs a payment on a new thread: it checks for an account with the SDK's PayTask, builds the
 * quoted order string from an AlipayOrder, signs it with SHA1WithRSA and passes the signed string
 * to PayTask.pay. The outcome is reported as one of the four codes below through the context's
 * sendEmptyUiMessage, so the context must be both an Activity and a
 * BaseWorkerClass.OnWorkerListener.
 */
package com.draratra.eslc.view.plugin.alipay;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.draratra.frame.base.BaseWorkerClass;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * @desc 支付宝支付: 检查账户、签名订单并调起支付, 结果以UI消息通知调用的界面
 *       (1 支付成功, 2 支付失败, 3 支付结果确认中, 4 无可用支付宝账户)
 */
public class AlipayUtil {
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAIL = 2;
	public static final int PAY_CONFIRMING = 3;
	public static final int NO_ACCOUNT = 4;

	/**
	 * Cast to Activity for PayTask and to OnWorkerListener for results; both casts happen on the
	 * worker thread, so a context of the wrong type fails there.
	 */
	private final Context context;

	public AlipayUtil(Context context) {
		this.context = context;
	}

	public void check(final AlipayOrder order) {
		// The account check, signing and pay call all run on this thread, and check() returns at
		// once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask((Activity) context);
				// Without an account the flow stops before any order string is built or signed.
				if (!payTask.checkAccountIfExist()) {
					sendUiMessage(NO_ACCOUNT);
					return;
				}
				String orderInfo = getOrderInfo(order);
				// The signature is URL-encoded and appended in quotes, giving
				// orderInfo&sign="…"&sign_type="RSA"; a key that cannot be read still yields
				// sign="".
				String payInfo = orderInfo + "&sign=\"" + urlEncode(sign(orderInfo, order.getRSA_PRIVATE()))
						+ "\"&sign_type=\"RSA\"";
				// Only resultStatus decides the outcome: 9000 gives PAY_SUCCESS, 8000 gives
				// PAY_CONFIRMING, and anything else, including null when the field is absent,
				// gives PAY_FAIL.
				String status = getResultStatus(payTask.pay(payInfo, true));
				if ("9000".equals(status)) {
					sendUiMessage(PAY_SUCCESS);
				} else if ("8000".equals(status)) {
					sendUiMessage(PAY_CONFIRMING);
				} else {
					sendUiMessage(PAY_FAIL);
				}
			}
		}).start();
	}

	private void sendUiMessage(int what) {
		((BaseWorkerClass.OnWorkerListener) context).sendEmptyUiMessage(what);
	}

	/** 订单信息 */
	private String getOrderInfo(AlipayOrder order) {
		// Each value is quoted and joined with &; this exact text, in this key order, is what gets
		// signed, so any change alters the signature. Other null fields become the text null.
		return "partner=\"" + order.getPartner() + "\""
				+ "&seller_id=\"" + order.getSeller_id() + "\""
				+ "&out_trade_no=\"" + order.getOut_trade_no() + "\""
				+ "&subject=\"" + order.getSubject() + "\""
				+ "&body=\"" + (order.getBody() != null ? order.getBody() : order.getSubject()) + "\""
				+ "&total_fee=\"" + order.getTotal_fee() + "\""
				+ "&notify_url=\"" + order.getNotify_url() + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"" + order.getPayment_type() + "\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"" + order.getIt_b_pay() + "\""
				+ "&return_url=\"m.alipay.com\"";
	}

	/** RSA(SHA1)签名, 私钥读不出时为空 */
	private String sign(String content, String privateKey) {
		try {
			// Decodes the Base64 key into a PKCS8 spec; a failure in decoding, in parsing the key
			// or in signing is caught, and the method returns an empty string instead of throwing.
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line so that it URL-encodes as a single value.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	private String urlEncode(String text) {
		try {
			// Escapes Base64 characters such as + / = so they survive in the query string; the
			// text is returned raw only if encoding throws.
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	/** 取结果串 resultStatus={..};memo={..};result={..} 中的 resultStatus */
	private String getResultStatus(String result) {
		// For resultStatus={9000};memo={};result={…} the first part yields 9000, taken from
		// between its braces; the method returns null when no part starts with resultStatus=.
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus=")) {
				return part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
			}
		}
		return null;
	}
}
