/*
 * Member list response shaped like ResDistributorListEnitity: three count strings and a rows list
 * of static ResMemberEnitity entries. Every getter returns the stored value, or null for strings
 * and the list when absent.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * @desc 我的会员(120062)
 */
public class ResMemberListEnitity extends BaseEnitity {
	private String memberCount;
	private String memberCount1;
	private String memberCount2;
	private List<ResMemberEnitity> rows;

	public String getMemberCount() {
		return memberCount;
	}

	public String getMemberCount1() {
		return memberCount1;
	}

	public String getMemberCount2() {
		return memberCount2;
	}

	public List<ResMemberEnitity> getRows() {
		return rows;
	}

	/**
	 * @desc 会员
	 */
	public static class ResMemberEnitity extends BaseEnitity {
		private String userName;
		private String phone;
		private String applyTime;
		private String areaInfo;
		/**
		 * The level is an int here, whereas ResDistributorEnitity keeps level as a String. The two
		 * entry types therefore cannot share level handling without a conversion.
		 */
		private int level;
		private String logoUrl;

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

		public int getLevel() {
			return level;
		}

		public String getLogoUrl() {
			return logoUrl;
		}
	}
}
