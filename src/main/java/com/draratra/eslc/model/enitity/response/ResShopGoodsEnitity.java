/*
 * Read-only response holder for a store's name, its URL and a list of
 * ResDistributorGoodsListEnitity goods; no field is assigned inside the class.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * @desc 我的小店
 */
public class ResShopGoodsEnitity extends BaseEnitity {
	private String storeName;
	private String storeUrl;
	private List<ResDistributorGoodsListEnitity> goods;

	public String getStoreName() {
		return storeName;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	public List<ResDistributorGoodsListEnitity> getGoods() {
		return goods;
	}
}
