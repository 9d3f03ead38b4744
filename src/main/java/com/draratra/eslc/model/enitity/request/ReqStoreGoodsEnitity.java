/*
 * Request object pairing an imei with a list of goods and store id pairs.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ReqStoreGoodsEnitity extends BaseEnitity {
	
	private static final long serialVersionUID = 1L;
	private String imei;
	/**
	 * Null until set; each StoreGoods in it carries one fkGoodsId and one fkStoreId.
	 */
	private ArrayList<StoreGoods> storeGoodss;
	
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public ArrayList<StoreGoods> getStoreGoodss() {
		return storeGoodss;
	}
	public void setStoreGoodss(ArrayList<StoreGoods> storeGoodss) {
		this.storeGoodss = storeGoodss;
	}

}
