/*
 * Password recovery request holding the mobile number, the new password and the verification code.
 * Each is set through a setter and never read back in this class.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 找回密码(020008)
 */
public class ReqModifyPasswordEnitity extends BaseEnitity {
	private String mobile;
	private String newPassword;
	private String verifyCode;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
