/*
 * One viewed goods item from browse history, with ids for the record, goods, member and store,
 * plus display name, image, price, a status and the date viewed. BrowseRecordEnitity holds lists
 * of these under a date.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResBrowseRecordEnitity extends BaseEnitity {

    private static final long serialVersionUID = 1L;
    private String pkId;
    private String fkGoodsId;
    private String fkMemberId;
    private String mainImgSrc;
    private String fkStoreId;
    private String goodsName;
    /**
     * A float price, so decimal values are stored approximately; round before display.
     */
    private float goodsSalePrice;
    /**
     * An int that reads 0 when unset; nothing here interprets its values.
     */
    private int goodsStatus;
    /**
     * A String with no parsing here, so any grouping by day or sorting must be done by callers.
     */
    private String browseDate;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public float getGoodsSalePrice() {
        return goodsSalePrice;
    }

    public void setGoodsSalePrice(float goodsSalePrice) {
        this.goodsSalePrice = goodsSalePrice;
    }

    public String getBrowseDate() {
        return browseDate;
    }

    public void setBrowseDate(String browseDate) {
        this.browseDate = browseDate;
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

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

}
