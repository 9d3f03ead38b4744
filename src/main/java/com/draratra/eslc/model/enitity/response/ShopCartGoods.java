/*
 * Holds one shopping-cart line: ids linking it to a specification, goods, store and member, along
 * with its quantity and prices, display data, a gift flag and an optional sale activity. Each
 * setter stores its value as given and no field is computed from another, so totals such as price
 * times quantity are left to callers.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 门店商品模型
 */
public class ShopCartGoods extends BaseEnitity {
    private static final long serialVersionUID = 1L;

    private String pkId;
    private String fkSpecgdsId;
    /**
     * The quantity is an int here, while the order-detail line item keeps specgdsNum as a String,
     * so moving values between the two needs conversion.
     */
    private int specgdsNum;
    private float goodsTagPrice;
    /**
     * Prices read 0.0 when unset; price times quantity, such as 19.9f * 3, comes out near 59.7
     * with float rounding.
     */
    private float goodsSalePrice;
    private String specval1Name;
    private String specval2Name;
    private String goodsName;
    private String fkGoodsId;
    private String fkStoreId;
    private String fkMemberId;
    private int goodsStatus;
    private String mainImgSrc;
    /**
     * The explicit false equals the default; because the accessors are named isGift and setGift,
     * JavaBeans tools see a property named gift, not isGift.
     */
    private boolean isGift = false;
    private String styleNum;
    /**
     * Stored by reference, so if one ResSaleActivity instance is shared with other objects, a
     * change made through any of them is seen by all.
     */
    private ResSaleActivity activity;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getStyleNum() {
        return styleNum;
    }

    public void setStyleNum(String styleNum) {
        this.styleNum = styleNum;
    }

    public String getMainImgSrc() {
        return mainImgSrc;
    }

    public void setMainImgSrc(String mainImgSrc) {
        this.mainImgSrc = mainImgSrc;
    }

    public String getFkSpecgdsId() {
        return fkSpecgdsId;
    }

    public void setFkSpecgdsId(String fkSpecgdsId) {
        this.fkSpecgdsId = fkSpecgdsId;
    }

    public int getSpecgdsNum() {
        return specgdsNum;
    }

    public void setSpecgdsNum(int specgdsNum) {
        this.specgdsNum = specgdsNum;
    }

    public float getGoodsTagPrice() {
        return goodsTagPrice;
    }

    public void setGoodsTagPrice(float goodsTagPrice) {
        this.goodsTagPrice = goodsTagPrice;
    }

    public float getGoodsSalePrice() {
        return goodsSalePrice;
    }

    public void setGoodsSalePrice(float goodsSalePrice) {
        this.goodsSalePrice = goodsSalePrice;
    }

    public String getSpecval1Name() {
        return specval1Name;
    }

    public void setSpecval1Name(String specval1Name) {
        this.specval1Name = specval1Name;
    }

    public String getSpecval2Name() {
        return specval2Name;
    }

    public void setSpecval2Name(String specval2Name) {
        this.specval2Name = specval2Name;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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

    public String getFkMemberId() {
        return fkMemberId;
    }

    public void setFkMemberId(String fkMemberId) {
        this.fkMemberId = fkMemberId;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public boolean isGift() {
        return isGift;
    }

    public void setGift(boolean gift) {
        isGift = gift;
    }

    public ResSaleActivity getActivity() {
        return activity;
    }

    public void setActivity(ResSaleActivity activity) {
        this.activity = activity;
    }
}
