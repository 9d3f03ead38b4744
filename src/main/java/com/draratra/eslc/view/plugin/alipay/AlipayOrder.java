/*
 * Plain holder for one mobile payment order, filled by the caller through setters and read by
 * AlipayUtil. Every field except the key is sent under its own name in the order string, while the
 * key is read only for signing and never becomes part of that string.
 */
package com.draratra.eslc.view.plugin.alipay;

/**
 * @desc 支付宝订单参数(移动支付 mobile.securitypay.pay)
 */
public class AlipayOrder {
	private String partner; // 合作者身份ID
	private String seller_id; // 卖家支付宝账号
	private String out_trade_no; // 商户网站唯一订单号
	private String subject; // 商品名称
	/**
	 * When this is null, AlipayUtil sends the subject in its place.
	 */
	private String body; // 商品详情
	/**
	 * Sent exactly as written, so the caller fixes the amount format, such as 0.01.
	 */
	private String total_fee; // 总金额
	private String notify_url; // 服务器异步通知页面路径
	private String payment_type; // 支付类型
	/**
	 * Sent unchanged as it_b_pay; AlipayUtil adds no default, so an unset value goes out as the
	 * text null.
	 */
	private String it_b_pay; // 未付款交易的超时时间
	/**
	 * Base64 of a PKCS8-encoded RSA key; AlipayUtil decodes it to sign the order, and if decoding
	 * fails the order goes out with an empty signature.
	 */
	private String RSA_PRIVATE; // 商户私钥(PKCS8, Base64)

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}

	public String getIt_b_pay() {
		return it_b_pay;
	}

	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}

	public String getRSA_PRIVATE() {
		return RSA_PRIVATE;
	}

	public void setRSA_PRIVATE(String RSA_PRIVATE) {
		this.RSA_PRIVATE = RSA_PRIVATE;
	}
}
