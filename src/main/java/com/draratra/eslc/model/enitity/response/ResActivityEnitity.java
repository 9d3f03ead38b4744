/*
 * Describes a sale activity with its code, name, type, image, start and end times and
 * organization, plus a list of favour terms, and each term can list giveaway goods. The two nested
 * classes are inner classes, so each instance belongs to an enclosing ResActivityEnitity and is
 * created from outside as outer.new SaleActFavTermss().
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

public class ResActivityEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 1L;
	
	private String pkId;
	private String saleActCode;
	private String saleActName;
	/**
	 * An int here, whereas OrderGoods holds saleActType as a String.
	 */
	private int saleActType;
	private String saleActImge;
	/**
	 * Begin and end times are plain Strings; nothing here parses or orders them, so any time check
	 * happens in callers.
	 */
	private String saleActBeginTime;
	private String saleActEndTime;
	private String fkOrgId;
	private String remark;
	/**
	 * Null until set; each element may in turn hold its own giveaways list.
	 */
	private List<SaleActFavTermss> saleActFavTermss;
	
	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getSaleActCode() {
		return saleActCode;
	}

	public void setSaleActCode(String saleActCode) {
		this.saleActCode = saleActCode;
	}

	public String getSaleActName() {
		return saleActName;
	}

	public void setSaleActName(String saleActName) {
		this.saleActName = saleActName;
	}

	public int getSaleActType() {
		return saleActType;
	}

	public void setSaleActType(int saleActType) {
		this.saleActType = saleActType;
	}

	public String getSaleActImge() {
		return saleActImge;
	}

	public void setSaleActImge(String saleActImge) {
		this.saleActImge = saleActImge;
	}

	public String getSaleActBeginTime() {
		return saleActBeginTime;
	}

	public void setSaleActBeginTime(String saleActBeginTime) {
		this.saleActBeginTime = saleActBeginTime;
	}

	public String getSaleActEndTime() {
		return saleActEndTime;
	}

	public void setSaleActEndTime(String saleActEndTime) {
		this.saleActEndTime = saleActEndTime;
	}

	public String getFkOrgId() {
		return fkOrgId;
	}

	public void setFkOrgId(String fkOrgId) {
		this.fkOrgId = fkOrgId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<SaleActFavTermss> getSaleActFavTermss() {
		return saleActFavTermss;
	}

	public void setSaleActFavTermss(List<SaleActFavTermss> saleActFavTermss) {
		this.saleActFavTermss = saleActFavTermss;
	}
	
	/**
	 * Being non-static, each instance keeps a hidden reference to the ResActivityEnitity that
	 * created it and cannot be built without one.
	 */
	public class SaleActFavTermss extends BaseEnitity {
		
		private static final long serialVersionUID = 1L;
		
		private String pkId;
		/**
		 * The three mode fields have different types (float, String and int), so unset values read
		 * 0.0, null and 0; actFavTerms is a float too.
		 */
		private float actFavModeOne;
		private String actFavModeTwo;
		private int actFavModeThree;
		private float actFavTerms;
		private String fkOrgId;
		/**
		 * Null until set; holds the giveaway entries for this term.
		 */
		private ArrayList<SaleActGiveaways> saleActGiveaways;
		
		public String getPkId() {
			return pkId;
		}
		public void setPkId(String pkId) {
			this.pkId = pkId;
		}
		public float getActFavModeOne() {
			return actFavModeOne;
		}
		public void setActFavModeOne(float actFavModeOne) {
			this.actFavModeOne = actFavModeOne;
		}
		public String getActFavModeTwo() {
			return actFavModeTwo;
		}
		public void setActFavModeTwo(String actFavModeTwo) {
			this.actFavModeTwo = actFavModeTwo;
		}
		public int getActFavModeThree() {
			return actFavModeThree;
		}
		public void setActFavModeThree(int actFavModeThree) {
			this.actFavModeThree = actFavModeThree;
		}
		public float getActFavTerms() {
			return actFavTerms;
		}
		public void setActFavTerms(float actFavTerms) {
			this.actFavTerms = actFavTerms;
		}
		public String getFkOrgId() {
			return fkOrgId;
		}
		public void setFkOrgId(String fkOrgId) {
			this.fkOrgId = fkOrgId;
		}
		public ArrayList<SaleActGiveaways> getSaleActGiveaways() {
			return saleActGiveaways;
		}
		public void setSaleActGiveaways(ArrayList<SaleActGiveaways> saleActGiveaways) {
			this.saleActGiveaways = saleActGiveaways;
		}

	}
	
	/**
	 * Links one giveaway entry id to a goods id; like the class above, it is an inner class tied
	 * to an enclosing instance.
	 */
	public class SaleActGiveaways extends BaseEnitity {
		
		private static final long serialVersionUID = 1L;
		
		private String pkId;
		private String fkGoodsId;
		
		public String getPkId() {
			return pkId;
		}
		public void setPkId(String pkId) {
			this.pkId = pkId;
		}
		public String getFkGoodsId() {
			return fkGoodsId;
		}
		public void setFkGoodsId(String fkGoodsId) {
			this.fkGoodsId = fkGoodsId;
		}

	}
}
