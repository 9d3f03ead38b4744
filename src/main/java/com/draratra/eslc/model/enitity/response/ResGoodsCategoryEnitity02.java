/*
 * One goods category as a read-only id and name pair.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 商品分类(010016)
 */
public class ResGoodsCategoryEnitity02 extends BaseEnitity {
	private String gcId;
	private String gcName;

	public String getGcId() {
		return gcId;
	}

	public String getGcName() {
		return gcName;
	}
}
