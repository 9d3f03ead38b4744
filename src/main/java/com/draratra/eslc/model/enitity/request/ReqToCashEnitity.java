/*
 * Withdrawal request holding the target account and its type, the amount, a password and an apply
 * type, all as strings. Only the amount can be read back.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 提现(010027)
 */
public class ReqToCashEnitity extends BaseEnitity {
	private String account;
	private String accountType;
	/**
	 * The amount is a String, so a value like "12.50" passes through unparsed. Nothing here checks
	 * its format or sign.
	 */
	private String money;
	private String password;
	private String applyType;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}
}
