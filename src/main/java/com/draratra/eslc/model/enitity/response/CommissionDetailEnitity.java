/*
 * One commission line: the bill id, the user and user type, the order amount, the rate applied and
 * the resulting money. All are strings, so no arithmetic here links money to orderMoney and
 * commissionRate.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 佣金明细(120075)
 */
public class CommissionDetailEnitity extends BaseEnitity {
	private String billId;
	private String userName;
	private String userType;
	private String orderMoney;
	private String commissionRate;
	private String money;

	public String getBillId() {
		return billId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserType() {
		return userType;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public String getCommissionRate() {
		return commissionRate;
	}

	public String getMoney() {
		return money;
	}
}
