/*
 * Carries one response listing a member's collected goods: a count kept as text and a list of
 * nested records, one per collected item. Each record holds goods, member and store ids, name,
 * main image path, collection id, sale price and listing status, all as strings. Callers fill both
 * parts through the setters, and nothing here computes, checks or links values.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class ResCollectGoodsListEnitity02 extends BaseEnitity {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as a string and set on its own. Nothing here keeps it equal to goodsList.size(), so
	 * code that needs the real count should read the list.
	 */
	private String goodsCount;
	private List<CollectGoodsEnitity> goodsList;

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits through it change this response. It is
	 * null until setGoodsList is called.
	 */
	public List<CollectGoodsEnitity> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<CollectGoodsEnitity> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * As a non-static inner class, each item instance holds a reference to an enclosing
	 * ResCollectGoodsListEnitity02 and can only be built through one, as in outer.new
	 * CollectGoodsEnitity().
	 */
	public class CollectGoodsEnitity extends BaseEnitity {
		private static final long serialVersionUID = 1L;
		/*
		 * fk_goods_id	商品ID
		 * FK_MEMBER_ID	用户ID
		 * fk_store_id	商家ID
		 * goods_name	商品名称
		 * main_img_src	主图路径
		 * pk_id			收藏ID
		 * goods_status	商品是否下架 1（上架），0（下架）
		 */
		private String fkGoodsId;
		private String fkMemberId;
		private String fkStoreId;
		private String goodsName;
		private String mainImgSrc;
		private String pkId;			//收藏ID
		private String goodsSalePrice;
		private String goodsStatus;

		public String getPkId() {
			return pkId;
		}

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}

		public String getGoodsSalePrice() {
			return goodsSalePrice;
		}

		public void setGoodsSalePrice(String goodsSalePrice) {
			this.goodsSalePrice = goodsSalePrice;
		}

		public String getMainImgSrc() {
			return mainImgSrc;
		}

		public void setMainImgSrc(String mainImgSrc) {
			this.mainImgSrc = mainImgSrc;
		}

		public String getFkMemberId() {
			return fkMemberId;
		}

		public void setFkMemberId(String fkMemberId) {
			this.fkMemberId = fkMemberId;
		}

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

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getGoodsStatus() {
			return goodsStatus;
		}

		public void setGoodsStatus(String goodsStatus) {
			this.goodsStatus = goodsStatus;
		}
	}
}
