/*
 * One distributor application under review: id, applicant name, application time, phone and a
 * numeric state. The state values are not defined in this class, and state reads 0 if it is
 * absent.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 分销商申请审核(120069)
 */
public class ResDistributionVerifyListEnitity extends BaseEnitity {
	private String pkId;
	private String userName;
	private String applyTime;
	private String phone;
	private int state;

	public String getPkId() {
		return pkId;
	}

	public String getUserName() {
		return userName;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public String getPhone() {
		return phone;
	}

	public int getState() {
		return state;
	}
}
