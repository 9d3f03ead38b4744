/*
 * Holds no fields and only scopes the static ResMyCommissionEnitity row: user name, an int
 * userType, money as a string and a payment time.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 佣金记录
 */
public class ResMyCommissionListEnitity extends BaseEnitity {
	/**
	 * @desc 佣金记录行
	 */
	public static class ResMyCommissionEnitity extends BaseEnitity {
		private String userName;
		private int userType;
		private String money;
		private String payTime;

		public String getUserName() {
			return userName;
		}

		public int getUserType() {
			return userType;
		}

		public String getMoney() {
			return money;
		}

		public String getPayTime() {
			return payTime;
		}
	}
}
