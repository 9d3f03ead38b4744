/*
 * Read-only response holder for a followed store with its business item, level name, discount and
 * coordinates. No field is assigned inside the class, and every value, including latitude and
 * longitude, is kept as a String.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 关注的店铺(010020)
 */
public class ResShopListEnitity02 extends BaseEnitity {
	private String pkId;
	private String fkStoreId;
	private String storeName;
	private String storeLogo;
	private String businessItem;
	/**
	 * Text rather than a number, so a caller that needs to compute with it must parse it first.
	 */
	private String latitude;
	private String longitude;
	private String levelName;
	private String discount;

	public String getPkId() {
		return pkId;
	}

	public String getFkStoreId() {
		return fkStoreId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public String getBusinessItem() {
		return businessItem;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLevelName() {
		return levelName;
	}

	public String getDiscount() {
		return discount;
	}
}
