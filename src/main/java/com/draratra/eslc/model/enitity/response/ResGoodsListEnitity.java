/*
 * One favourited goods entry. It has its own pkId separate from goodsId, two store ids, a name, a
 * price string and an image URL, all read-only.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 收藏的商品(120038)
 */
public class ResGoodsListEnitity extends BaseEnitity {
	private String pkId;
	private String goodsId;
	private String storeId;
	private String rStoreId;
	private String goodsName;
	private String goodsPrice;
	private String goodsImageUrl;

	public String getPkId() {
		return pkId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getStoreId() {
		return storeId;
	}

	/**
	 * Named getrStoreId rather than getRStoreId. Renaming it can change the property name that
	 * bean-based tools derive from it.
	 */
	public String getrStoreId() {
		return rStoreId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsImageUrl() {
		return goodsImageUrl;
	}
}
