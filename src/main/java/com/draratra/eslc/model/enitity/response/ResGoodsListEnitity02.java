/*
 * One goods entry within a category: id, name, sale and tag prices as strings, and a main image
 * path. The image getter keeps the field spelling mianImgSrc.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 分类商品(010002)
 */
public class ResGoodsListEnitity02 extends BaseEnitity {
	private String pkId;
	private String goodsName;
	private String goodsSalePrice;
	private String goodsTagPrice;
	private String mianImgSrc;

	public String getPkId() {
		return pkId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsSalePrice() {
		return goodsSalePrice;
	}

	public String getGoodsTagPrice() {
		return goodsTagPrice;
	}

	public String getMianImgSrc() {
		return mianImgSrc;
	}
}
