/*
 * One selectable store, given only as a read-only id and name.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 可加入分销的店铺(120053)
 */
public class ResJoinShopListEnitity extends BaseEnitity {
	private String storeId;
	private String storeName;

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}
}
