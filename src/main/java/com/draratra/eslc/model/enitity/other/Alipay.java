/*
 * Holds the values for one payment request as strings, each behind a plain getter and setter, with
 * no checks or conversion; every field reads null until set.
 */
package com.draratra.eslc.model.enitity.other;

public class Alipay {
  
  private String paySn;
  
  private String partner;
  
  private String title;

  private String notify;
  
  /**
   * Kept as a String, so any number formatting the payment needs is done by whoever sets it.
   */
  private String amount;//支付金额
  
  private String sellid;//商户ID
  
  private String privatekey;

	public String getPrivatekey() {
		return privatekey;
	}

	public void setPrivatekey(String privatekey) {
		this.privatekey = privatekey;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSellid() {
		return sellid;
	}

	public void setSellid(String sellid) {
		this.sellid = sellid;
	}

	public String getPaySn() {
		return paySn;
	}

	public void setPaySn(String paySn) {
		this.paySn = paySn;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	} 
  
  
}
