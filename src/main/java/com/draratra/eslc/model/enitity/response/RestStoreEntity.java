/*
 * Read-only response holder for a recommended store, with its coordinates as doubles. The selected
 * flag is the only field with a setter, so a list screen can mark a store without touching any
 * other value.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 推荐店铺(010038)
 */
public class RestStoreEntity extends BaseEnitity {
	private String pkId;
	private String storeName;
	private String storeLogo;
	private String levelName;
	/**
	 * Doubles here, unlike the String coordinates of ResShopListEnitity02, so no parsing is
	 * needed.
	 */
	private double latitude;
	private double longitude;
	private boolean selected;

	public String getPkId() {
		return pkId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public String getLevelName() {
		return levelName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
