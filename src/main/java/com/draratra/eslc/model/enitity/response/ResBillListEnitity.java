/*
 * Holds one month of bills as a yearAndMonth label and its rows. Row is a static nested class, so
 * rows can be created without a month object. Everything is read-only, and the money, time and
 * payment fields stay strings.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * @desc 账单(030006),按月分组
 */
public class ResBillListEnitity extends BaseEnitity {
	private String yearAndMonth;
	/**
	 * getRow returns this list itself, or null when no rows were supplied.
	 */
	private List<Row> row;

	public String getYearAndMonth() {
		return yearAndMonth;
	}

	public List<Row> getRow() {
		return row;
	}

	/**
	 * @desc 账单行
	 */
	public static class Row extends BaseEnitity {
		private String storeName;
		private String times;
		private String billCode;
		private String payType;
		private String payResult;
		private String orderDisTotalMoney;

		public String getStoreName() {
			return storeName;
		}

		public String getTimes() {
			return times;
		}

		public String getBillCode() {
			return billCode;
		}

		public String getPayType() {
			return payType;
		}

		public String getPayResult() {
			return payResult;
		}

		public String getOrderDisTotalMoney() {
			return orderDisTotalMoney;
		}
	}
}
