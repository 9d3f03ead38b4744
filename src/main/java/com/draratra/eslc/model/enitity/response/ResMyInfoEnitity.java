/*
 * Holds a member's profile summary: identity and contact strings, a push setting stored as text,
 * counts of favourites, footprints and orders by state as ints, and two balances as doubles.
 * Everything is set and read through plain accessors.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResMyInfoEnitity extends BaseEnitity {
	
	private String pkId;
	private String username;
	private String avatar;
	private String mobile;
	
	/**
	 * Text rather than a boolean, so a check compares with "1" or "0", and a null value means it
	 * was never set.
	 */
	private String pushEnable;	//推送状态 ：0：关闭 1开启
	
	/**
	 * The six counts here are ints that read 0 until set, so an unset count looks the same as a
	 * true zero.
	 */
	private int storefavorites;	//收藏店铺数量
	private int goodsfavorites; //收藏商品数量
	private int goodsBrowses;	//足迹数量
	
	private int paymentOrders;		//待付款
	private int receivingOrders;	//待收货
	private int sendingOrders;		//待发货
	
	/**
	 * Doubles hold binary fractions, so an amount such as 0.1 is not stored exactly; round before
	 * showing or summing balances.
	 */
	private double accountBalance;		//账户余额
	private double commissionBalance;	//佣金余额
	private String codeUrl;			//邀请码
	
	/**
	 * pkId is a string here, while ResMyInfoEnitity02 keeps its user id as an int.
	 */
	public String getPkId() {
		return pkId;
	}
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPushEnable() {
		return pushEnable;
	}
	public void setPushEnable(String pushEnable) {
		this.pushEnable = pushEnable;
	}
	public int getStorefavorites() {
		return storefavorites;
	}
	public void setStorefavorites(int storefavorites) {
		this.storefavorites = storefavorites;
	}
	public int getGoodsfavorites() {
		return goodsfavorites;
	}
	public void setGoodsfavorites(int goodsfavorites) {
		this.goodsfavorites = goodsfavorites;
	}
	public int getGoodsBrowses() {
		return goodsBrowses;
	}
	public void setGoodsBrowses(int goodsBrowses) {
		this.goodsBrowses = goodsBrowses;
	}
	public int getPaymentOrders() {
		return paymentOrders;
	}
	public void setPaymentOrders(int paymentOrders) {
		this.paymentOrders = paymentOrders;
	}
	public int getReceivingOrders() {
		return receivingOrders;
	}
	public void setReceivingOrders(int receivingOrders) {
		this.receivingOrders = receivingOrders;
	}
	public int getSendingOrders() {
		return sendingOrders;
	}
	public void setSendingOrders(int sendingOrders) {
		this.sendingOrders = sendingOrders;
	}
	public double getAccountBalance() {
		return accountBalance;
	}
	public void setAccountBalance(double accountBalance) {
		this.accountBalance = accountBalance;
	}
	public double getCommissionBalance() {
		return commissionBalance;
	}
	public void setCommissionBalance(double commissionBalance) {
		this.commissionBalance = commissionBalance;
	}
	public String getCodeUrl() {
		return codeUrl;
	}
	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}
	
	
}
