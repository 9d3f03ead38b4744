/*
 * Represents one store's order with its goods lines and amounts; the item count is not stored but
 * recomputed from the lines each time it is read.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class OrderList extends BaseEnitity {
    private static final long serialVersionUID = 1L;
    private String pkId;
    private String storeName;
    private String storeLogo;
    private int orderState;  //0.未付款；1.已付款
    private int orderStatus; //0.未出库；1.已出库
    private String fkOrderId;
    /**
     * May be null; getOrderGoodsNum checks for that, but the getter returns it as is.
     */
    private List<OrderGoods> orderGoodsList;
    private float orderAmount;
    /**
     * Starts at 0 and has no setter; getOrderGoodsNum overwrites it, so it only holds the result
     * of the latest call.
     */
    private int orderGoodsNum = 0;
    private float totalPrice;	//单店商品总价

    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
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

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getFkOrderId() {
        return fkOrderId;
    }

    public void setFkOrderId(String fkOrderId) {
        this.fkOrderId = fkOrderId;
    }

    public List<OrderGoods> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(List<OrderGoods> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }

    /**
     * Resets the total, then adds each line's specgdsNum: for lines of 2 and 3 it returns 5, and
     * for a null or empty list it returns 0. The sum is an int, so extreme quantities would wrap
     * around.
     */
    public int getOrderGoodsNum() {
        orderGoodsNum = 0;
        if(orderGoodsList!=null){
            for (OrderGoods orderGoods : orderGoodsList) {
                orderGoodsNum += orderGoods.getSpecgdsNum();
            }
        }

        return orderGoodsNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

}
