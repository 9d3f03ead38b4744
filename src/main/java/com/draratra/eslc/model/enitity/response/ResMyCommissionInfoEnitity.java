/*
 * Commission summary for one store: total, withdrawable and withdrawn amounts as doubles, plus the
 * store's id, name, description and logo. The three amounts are independent, so nothing here
 * ensures that the withdrawable and withdrawn amounts add up to the total.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 我的佣金(120074)
 */
public class ResMyCommissionInfoEnitity extends BaseEnitity {
	private double commissionAmount;
	private double canWithdrawalAmount;
	private double withdrawalAmount;
	private String storeId;
	private String storeName;
	private String storeDesc;
	private String storeLogo;

	public double getCommissionAmount() {
		return commissionAmount;
	}

	public double getCanWithdrawalAmount() {
		return canWithdrawalAmount;
	}

	public double getWithdrawalAmount() {
		return withdrawalAmount;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoreDesc() {
		return storeDesc;
	}

	public String getStoreLogo() {
		return storeLogo;
	}
}
