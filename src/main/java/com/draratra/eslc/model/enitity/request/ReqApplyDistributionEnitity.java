/*
 * Request for applying to become a store's distributor, built field by field through setters. The
 * class has no getters, so nothing in it reads the values back. The address is split into an
 * areaInfo string and a separate address string.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 申请分销商(120055)
 */
public class ReqApplyDistributionEnitity extends BaseEnitity {
	private String userName;
	private String mobile;
	private String verification;
	private String storeId;
	private String areaInfo;
	private String address;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVerification(String verification) {
		this.verification = verification;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setAreaInfo(String areaInfo) {
		this.areaInfo = areaInfo;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
