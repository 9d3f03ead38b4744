/*
 * Groups browse-history items under one date string.
 */
package com.draratra.eslc.model.enitity.other;

import com.draratra.eslc.model.enitity.response.ResBrowseRecordEnitity;
import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class BrowseRecordEnitity extends BaseEnitity{
	
	private String date;
	
	/**
	 * Starts as an empty list, so items can be added without a null check until setGoods replaces
	 * it.
	 */
	private ArrayList<ResBrowseRecordEnitity> goods = new ArrayList<ResBrowseRecordEnitity>();
	
	/**
	 * Equality uses only date, so list methods such as contains or indexOf find the group for a
	 * day whatever its goods; the argument must be a non-null BrowseRecordEnitity and date must be
	 * set, or the cast or the equals call throws.
	 */
	@Override
	public boolean equals(Object object){
		BrowseRecordEnitity browseRecordEnitity = (BrowseRecordEnitity)object;
		return getDate().equals(browseRecordEnitity.getDate());
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<ResBrowseRecordEnitity> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<ResBrowseRecordEnitity> goods) {
		this.goods = goods;
	}

}
