/*
 * One goods entry in the distribution catalogue: its code, name, price as text, image URL and an
 * int state that defaults to 0. The class exposes getters only.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 分销商品
 */
public class ResDistributorGoodsListEnitity extends BaseEnitity {
	private String goCode;
	private String goodsName;
	private String goodsPrice;
	private String goodsImageUrl;
	private int state;

	public String getGoCode() {
		return goCode;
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

	public int getState() {
		return state;
	}
}
