/*
 * One order in a list: its id and a nested Store with the store id and logo. The store is null
 * when absent, so check it before reading the logo.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 订单列表行
 */
public class ResOrderListEnitity extends BaseEnitity {
	private String pkId;
	private Store store;

	public String getPkId() {
		return pkId;
	}

	public Store getStore() {
		return store;
	}

	/**
	 * @desc 订单店铺
	 */
	public static class Store extends BaseEnitity {
		private String storeId;
		private String storeLogo;

		public String getStoreId() {
			return storeId;
		}

		public String getStoreLogo() {
			return storeLogo;
		}
	}
}
