/*
 * Holds a goods detail response in which price, discount and stock are numeric, together with two
 * views of specs. specIndexList groups selectable SpecIndex values, each with its own isSelect
 * flag and position fields. specList holds entries that each carry a key with their own price,
 * storage and discount. The position and flag fields are plain mutable state that callers set and
 * read; this class never updates them itself.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class ResGoodsDetailEnitity extends BaseEnitity {

	private String        goodsName;
	/**
	 * Primitive double, so a field that is never set reads as 0.0 and cannot be told apart from a
	 * real zero price; the same holds for goodsDiscount.
	 */
	private double            goodsPrice;
	private double            goodsDiscount;
	private String        goodsId;
	private String        storeId;
	/**
	 * Ints default to 0, so goodsStatus, collected, cartNumber and storage all read 0 until they
	 * are set.
	 */
	private int           goodsStatus;
	private int           collected;
	private String        rStoreId;
	private int           cartNumber;
	private String        goCode;
	private int           storage;
	/**
	 * These three lists stay null until set. Their getters return the stored list itself, so
	 * changes made through a returned list show up in this object.
	 */
	private ArrayList<SpecList> specList;
	private ArrayList<String>   goodsImages;
	private ArrayList<SpecIndexList> specIndexList;

	public int getCollected() {
		return collected;
	}

	public void setCollected(int collected) {
		this.collected = collected;
	}

	public int getStorage() {
		return storage;
	}

	public void setStorage(int storage) {
		this.storage = storage;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public double getGoodsDiscount() {
		return goodsDiscount;
	}

	public void setGoodsDiscount(double goodsDiscount) {
		this.goodsDiscount = goodsDiscount;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public ArrayList<String> getGoodsImages() {
		return goodsImages;
	}

	public void setGoodsImages(ArrayList<String> goodsImages) {
		this.goodsImages = goodsImages;
	}

	public int getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(int goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public ArrayList<SpecIndexList> getSpecIndexList() {
		return specIndexList;
	}

	public void setSpecIndexList(ArrayList<SpecIndexList> specIndexList) {
		this.specIndexList = specIndexList;
	}

	public ArrayList<SpecList> getSpecList() {
		return specList;
	}

	public void setSpecList(ArrayList<SpecList> specList) {
		this.specList = specList;
	}

	public int getCartNumber() {
		return cartNumber;
	}

	public void setCartNumber(int cartNumber) {
		this.cartNumber = cartNumber;
	}

	public String getrStoreId() {
		return rStoreId;
	}

	public void setrStoreId(String rStoreId) {
		this.rStoreId = rStoreId;
	}

	public String getGoCode() {
		return goCode;
	}

	public void setGoCode(String goCode) {
		this.goCode = goCode;
	}

	/**
	 * Non-static inner class: each instance needs an enclosing ResGoodsDetailEnitity, as in
	 * detail.new SpecIndex().
	 */
	public class SpecIndex{

		private String svId;
		private String svImage;
		private String svName;
		/**
		 * Starts false for every new SpecIndex and changes only through setSelect.
		 */
		private boolean isSelect = false;
		private int parPostion;
		private int curPostion;

		public String getSvId() {
			return svId;
		}

		public void setSvId(String svId) {
			this.svId = svId;
		}

		public String getSvImage() {
			return svImage;
		}

		public void setSvImage(String svImage) {
			this.svImage = svImage;
		}

		public String getSvName() {
			return svName;
		}

		public void setSvName(String svName) {
			this.svName = svName;
		}

		/**
		 * Follows the JavaBeans naming for booleans, so the bean property is select, not isSelect.
		 */
		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean select) {
			isSelect = select;
		}

		public int getParPostion() {
			return parPostion;
		}

		public void setParPostion(int parPostion) {
			this.parPostion = parPostion;
		}

		public int getCurPostion() {
			return curPostion;
		}

		public void setCurPostion(int curPostion) {
			this.curPostion = curPostion;
		}
	}

	/**
	 * Groups SpecIndex entries under one spec string. required is kept as a string, and nothing
	 * here ties curSelPosition or parPostion to any entry in specIndex.
	 */
	public class SpecIndexList{
		private String spec;
		private String required;
		private int parPostion;
		private int curSelPosition;
		private ArrayList<SpecIndex> specIndex;

		public ArrayList<SpecIndex> getSpecIndex() {
			return specIndex;
		}

		public void setSpecIndex(ArrayList<SpecIndex> specIndex) {
			this.specIndex = specIndex;
		}

		public String getSpec() {
			return spec;
		}

		public void setSpec(String spec) {
			this.spec = spec;
		}

		public String getRequired() {
			return required;
		}

		public void setRequired(String required) {
			this.required = required;
		}

		public int getParPostion() {
			return parPostion;
		}

		public void setParPostion(int parPostion) {
			this.parPostion = parPostion;
		}

		public int getCurSelPosition() {
			return curSelPosition;
		}

		public void setCurSelPosition(int curSelPosition) {
			this.curSelPosition = curSelPosition;
		}
	}

	/**
	 * Each entry carries its own price, storage and discount, separate from the top-level
	 * goodsPrice, storage and goodsDiscount. This class never copies one into the other.
	 */
	public class SpecList{
		private String key;
		private String specId;
		private double goodsPrice;
		private int storage;
		private double goodsDiscount;

		public String getSpecId() {
			return specId;
		}

		public void setSpecId(String specId) {
			this.specId = specId;
		}

		public double getGoodsPrice() {
			return goodsPrice;
		}

		public void setGoodsPrice(double goodsPrice) {
			this.goodsPrice = goodsPrice;
		}

		public int getStorage() {
			return storage;
		}

		public void setStorage(int storage) {
			this.storage = storage;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public double getGoodsDiscount() {
			return goodsDiscount;
		}

		public void setGoodsDiscount(double goodsDiscount) {
			this.goodsDiscount = goodsDiscount;
		}
	}

}
