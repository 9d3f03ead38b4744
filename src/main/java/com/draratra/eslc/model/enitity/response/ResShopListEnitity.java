/*
 * Read-only response holder for one followed store: the follow record id, store id, name and logo,
 * none of them assigned inside this class.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 关注的店铺(120036)
 */
public class ResShopListEnitity extends BaseEnitity {
	private String favId;
	private String storeId;
	private String storeName;
	private String storeLogo;

	public String getFavId() {
		return favId;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoreLogo() {
		return storeLogo;
	}
}
