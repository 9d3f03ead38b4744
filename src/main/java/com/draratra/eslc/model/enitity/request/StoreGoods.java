/*
 * One goods id and store id pair used inside ReqStoreGoodsEnitity.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

public class StoreGoods extends BaseEnitity {
	
	/**
	 * As the only constructor it removes Java's implicit no-argument one, so new instances need
	 * both ids; the setters can replace them later.
	 */
	public StoreGoods(String fkGoodsId,String fkStoreId){
		this.fkGoodsId = fkGoodsId;
		this.fkStoreId = fkStoreId;
	}
	
	private static final long serialVersionUID = 1L;
	private String fkGoodsId;
	private String fkStoreId;
	
	public String getFkGoodsId() {
		return fkGoodsId;
	}
	public void setFkGoodsId(String fkGoodsId) {
		this.fkGoodsId = fkGoodsId;
	}
	public String getFkStoreId() {
		return fkStoreId;
	}
	public void setFkStoreId(String fkStoreId) {
		this.fkStoreId = fkStoreId;
	}
	
}
