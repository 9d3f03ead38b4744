/*
 * Holds one store's group of cart or order goods, and works out the item count and the price total
 * from the cart list each time they are read. The order state is one of five plain int constants.
 * Sale-activity fields and price fields are stored as they are set; actGoodsPrice takes no part in
 * either computed value.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;
import java.util.List;

public class StoreOrderEntity extends BaseEnitity {
	private static final long serialVersionUID = 1L;
	private String pkId;
	private String storeName;
	private String storeLogo;
	private ArrayList<ShopCartGoods> shopCartGoodsList;
	/**
	 * Values for orderState; setOrderState stores any int without checking it against these.
	 */
	public static final int ORDERSTATE_SHOPPINGCART =1;//购物车
	public static final int ORDERSTATE_NOPAY =2;//未支付
	public static final int ORDERSTATE_PAIED =3;//已支付
	public static final int ORDERSTATE_ENTER =4;//买单确认中
	public static final int ORDERSTATE_FINISH =5;//已完成
	private int orderState;
	private List<OrderList> orderList;
	private String storeAddress;

	private List<ResActivityEnitity.SaleActGiveaways> saleActGiveaways;  //送赠品

	/**
	 * Subtracted in full by getTotalPrice, so a discount larger than the goods sum gives a
	 * negative total.
	 */
	private float discountPrice = 0;

	public float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getFkSaleActId() {
		return fkSaleActId;
	}

	public void setFkSaleActId(String fkSaleActId) {
		this.fkSaleActId = fkSaleActId;
	}

	private String fkSaleActId;


	public int getSaleActType() {
		return saleActType;
	}

	public void setSaleActType(int saleActType) {
		this.saleActType = saleActType;
	}

	private int saleActType;

	/**
	 * Only a cache for the getter, which resets and refills it on every call.
	 */
	private int shoppingCarGoodsNum = 0;// 保存店铺下的商品总数量

	public int getShoppingCarGoodsNum() {
		// The count is rebuilt from zero on every call, so changes to the list show up at once; a
		// null list gives 0.
		shoppingCarGoodsNum = 0;
		if (shopCartGoodsList != null) {
			for (ShopCartGoods shopCartGoods : shopCartGoodsList) {
				shoppingCarGoodsNum += shopCartGoods.getSpecgdsNum();
			}
		}
		return shoppingCarGoodsNum;
	}

	public String getPkId() {
		return pkId;
	}
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getStoreLogo() {
		return storeLogo;
	}
	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	public ArrayList<ShopCartGoods> getShopCartGoodsList() {
		return shopCartGoodsList;
	}
	public void setShopCartGoodsList(ArrayList<ShopCartGoods> shopCartGoodsList) {
		this.shopCartGoodsList = shopCartGoodsList;
	}
	public int getOrderState() {
		return orderState;
	}
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	/**
	 * Keeps the last computed sum; getTotalPrice uses it as is when the cart list is null.
	 */
	private float totalPrice = 0;

	public float getTotalPrice() {
		// A null list skips the recount, so the old sum stays (0 if no list was ever set) and the
		// discount is still taken off.
		if (shopCartGoodsList != null) {
			totalPrice = 0;
			for (ShopCartGoods shopCartGoods : shopCartGoodsList) {
				// Example: goods at 10.5 x 2 and 3 x 1 sum to 24; with discountPrice 4 the method
				// returns 20, in float arithmetic.
				totalPrice += shopCartGoods.getGoodsSalePrice() * shopCartGoods.getSpecgdsNum();
			}
		}
		return totalPrice-discountPrice;
	}


	public List<OrderList> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderList> orderList) {
		this.orderList = orderList;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public List<ResActivityEnitity.SaleActGiveaways> getSaleActGiveaways() {
		return saleActGiveaways;
	}

	public void setSaleActGiveaways(List<ResActivityEnitity.SaleActGiveaways> saleActGiveaways) {
		this.saleActGiveaways = saleActGiveaways;
	}

	private float actGoodsPrice = 0;  // 活动商品价格

	public float getActGoodsPrice() {
		return actGoodsPrice;
	}

	public void setActGoodsPrice(float actGoodsPrice) {
		this.actGoodsPrice = actGoodsPrice;
	}
}
