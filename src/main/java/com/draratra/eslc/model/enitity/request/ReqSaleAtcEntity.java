/*
 * A single list field with a getter and a setter.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 订单活动详情请求(购物车ID列表)
 */
public class ReqSaleAtcEntity extends BaseEnitity {
	public List<String> getPkIds() {
		return pkIds;
	}

	public void setPkIds(List<String> pkIds) {
		this.pkIds = pkIds;
	}

	/**
	 * Starts as an empty ArrayList, so getPkIds never returns null unless setPkIds(null) is
	 * called. The setter replaces the list reference rather than copying it.
	 */
	private List<String> pkIds = new ArrayList<String>();
}
