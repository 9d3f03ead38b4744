/*
 * One store card: its id, name, logo, three labels, coordinates, status and recommended goods.
 * Coordinates are doubles here, unlike the string coordinates in ResShopDetailEnitity02, so moving
 * a store between the two needs a conversion.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * @desc 首页店铺(010001)
 */
public class ResShopCollectListEnitity1 extends BaseEnitity {
	private String pkId;
	private String storeName;
	private String storeLogo;
	private String storeLabel1;
	private String storeLabel2;
	private String storeLabel3;
	/**
	 * Both coordinates default to 0.0 when absent, so an unset location cannot be told apart by
	 * value from a real one at 0,0.
	 */
	private double latitude;
	private double longitude;
	/**
	 * status is numeric and statusName is the matching text. Nothing here checks that they agree.
	 */
	private int status;
	private String statusName;
	private List<GoodsList> goodsList;

	public String getPkId() {
		return pkId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public String getStoreLabel1() {
		return storeLabel1;
	}

	public String getStoreLabel2() {
		return storeLabel2;
	}

	public String getStoreLabel3() {
		return storeLabel3;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusName() {
		return statusName;
	}

	public List<GoodsList> getGoodsList() {
		return goodsList;
	}

	/**
	 * @desc 店铺推荐商品
	 */
	public static class GoodsList extends BaseEnitity {
		private String fkGoodsId;
		private String goodsName;
		private String goodsSalePrice;
		private String goodsTagPrice;
		private String mainImgSrc;
		/**
		 * The activity may be null. Read it through getActivity and check it before use.
		 */
		private ResSaleActivity activity;

		public String getFkGoodsId() {
			return fkGoodsId;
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

		public String getMainImgSrc() {
			return mainImgSrc;
		}

		public ResSaleActivity getActivity() {
			return activity;
		}
	}
}
