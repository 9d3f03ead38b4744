/*
 * Carries a chosen goods spec to a cart or direct-purchase request: the store, goods and spec ids,
 * a quantity, up to two spec value names and a spec image. Each field has a plain getter and
 * setter.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 加入购物车/立即购买的商品规格
 */
public class ReqAddShoppingCartEnitity extends BaseEnitity {
	private String storeId;
	private String goodsId;
	private String specId;
	/**
	 * The quantity is a String, so callers format the count themselves, e.g. "2". Nothing here
	 * checks that it is numeric or positive.
	 */
	private String quantity;
	private String specval1Name;
	/**
	 * The second spec value name stays null unless it is set.
	 */
	private String specval2Name;
	private String specgdsImgSrc;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSpecval1Name() {
		return specval1Name;
	}

	public void setSpecval1Name(String specval1Name) {
		this.specval1Name = specval1Name;
	}

	public String getSpecval2Name() {
		return specval2Name;
	}

	public void setSpecval2Name(String specval2Name) {
		this.specval2Name = specval2Name;
	}

	public String getSpecgdsImgSrc() {
		return specgdsImgSrc;
	}

	public void setSpecgdsImgSrc(String specgdsImgSrc) {
		this.specgdsImgSrc = specgdsImgSrc;
	}
}
