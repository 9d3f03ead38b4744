/*
 * Distributor list response made of three count strings and a rows list of ResDistributorEnitity
 * entries. The nested class is static, so entries are standalone objects. Counts, amounts and
 * level are all strings, so any totals or comparisons need parsing by the caller.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * @desc 我的分销商(120056)
 */
public class ResDistributorListEnitity extends BaseEnitity {
	private String distributorsCount;
	/**
	 * These two counters sit beside the overall distributorsCount. Nothing here relates them, so
	 * their sum need not equal the overall count.
	 */
	private String distributorsCount1;
	private String distributorsCount2;
	private List<ResDistributorEnitity> rows;

	public String getDistributorsCount() {
		return distributorsCount;
	}

	public String getDistributorsCount1() {
		return distributorsCount1;
	}

	public String getDistributorsCount2() {
		return distributorsCount2;
	}

	public List<ResDistributorEnitity> getRows() {
		// Returns the stored list itself, or null when no rows were supplied.
		return rows;
	}

	/**
	 * @desc 分销商
	 */
	public static class ResDistributorEnitity extends BaseEnitity {
		private String userName;
		private String phone;
		private String applyTime;
		private String areaInfo;
		private String level;
		private String logoUrl;
		private String totalAmount;
		private String totalCommission;

		public String getUserName() {
			return userName;
		}

		public String getPhone() {
			return phone;
		}

		public String getApplyTime() {
			return applyTime;
		}

		public String getAreaInfo() {
			return areaInfo;
		}

		public String getLevel() {
			return level;
		}

		public String getLogoUrl() {
			return logoUrl;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public String getTotalCommission() {
			return totalCommission;
		}
	}
}
