/*
 * Bundles the values used to start a WeChat payment together with the payment method's code, name
 * and image. It is a plain mutable holder: each field has a getter and a setter, and each setter
 * stores its argument as given with no validation. Each getter returns the stored value, which is
 * null until it is set.
 */
package com.draratra.eslc.model.enitity.other;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 微信支付参数
 */
public class Wechatpay extends BaseEnitity {
	private String paymentImage;
	private String paymentCode;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * The timestamp is kept as a String rather than a number, so its text passes through
	 * unchanged.
	 */
	private String timestamp;
	private String sign;
	private String notify;
	private String paymentName;
	private String key;
	private String paySn;

	/**
	 * mchId is declared apart from the other fields and its accessors come first in the class, but
	 * it is handled the same way as the rest.
	 */
	private String mchId;

	public String getMchId() {
		return mchId;
	}

	public void setMchId(String mchId) {
		this.mchId = mchId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getPaymentImage() {
		return paymentImage;
	}

	public void setPaymentImage(String paymentImage) {
		this.paymentImage = paymentImage;
	}

	public String getPaymentCode() {
		return paymentCode;
	}

	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPaySn() {
		return paySn;
	}

	public void setPaySn(String paySn) {
		this.paySn = paySn;
	}
}
