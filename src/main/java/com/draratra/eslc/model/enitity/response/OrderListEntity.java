/*
 * Response holding an overall goods count and a list of per-store orders.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class OrderListEntity extends BaseEnitity {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * A boxed Integer, so it can be null; unboxing a null into an int throws NullPointerException.
	 */
	private Integer goodsCount;
	private ArrayList<StoreOrderEntity> storeList;
	public Integer getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}
	public ArrayList<StoreOrderEntity> getStoreList() {
		return storeList;
	}
	public void setStoreList(ArrayList<StoreOrderEntity> storeList) {
		this.storeList = storeList;
	}
	
}
