/*
 * Request object for changing a shopping-cart entry: imei, the entry's pkId, store, goods and spec
 * ids, a count and a remark, all strings behind plain accessors.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

public class ReqModifShoppingCartEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field stays null until its setter runs.
	 */
	private String imei;
	private String pkId;
	private String fkStoreId;
	private String fkGoodsId;
	private String fkSpecgdsId;
	/**
	 * The count is a String here, while OrderGoods keeps specgdsNum as an int, so callers convert
	 * when moving between them.
	 */
	private String specgdsNum;
	private String remark;
	
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getPkId() {
		return pkId;
	}
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}
	public String getFkStoreId() {
		return fkStoreId;
	}
	public void setFkStoreId(String fkStoreId) {
		this.fkStoreId = fkStoreId;
	}
	public String getFkGoodsId() {
		return fkGoodsId;
	}
	public void setFkGoodsId(String fkGoodsId) {
		this.fkGoodsId = fkGoodsId;
	}
	public String getFkSpecgdsId() {
		return fkSpecgdsId;
	}
	public void setFkSpecgdsId(String fkSpecgdsId) {
		this.fkSpecgdsId = fkSpecgdsId;
	}
	public String getSpecgdsNum() {
		return specgdsNum;
	}
	public void setSpecgdsNum(String specgdsNum) {
		this.specgdsNum = specgdsNum;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
