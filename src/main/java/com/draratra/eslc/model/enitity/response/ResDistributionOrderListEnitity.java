/*
 * One distribution order with amounts, buyer, area, level, settlement status, creation time and
 * logo. The amounts are doubles, so they carry binary rounding (0.1 + 0.2 is not exactly 0.3) and
 * need formatting before display. settlementStatus is 0 when absent.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 分销订单(120073)
 */
public class ResDistributionOrderListEnitity extends BaseEnitity {
	private String billId;
	private double orderAmount;
	private double commissionAmount;
	private String userName;
	private String areaInfo;
	private String level;
	private int settlementStatus;
	private String createTime;
	private String logoUrl;

	public String getBillId() {
		return billId;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public double getCommissionAmount() {
		return commissionAmount;
	}

	public String getUserName() {
		return userName;
	}

	public String getAreaInfo() {
		return areaInfo;
	}

	public String getLevel() {
		return level;
	}

	public int getSettlementStatus() {
		return settlementStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getLogoUrl() {
		return logoUrl;
	}
}
