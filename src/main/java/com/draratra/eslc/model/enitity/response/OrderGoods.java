/*
 * Describes one goods line inside an order, with ids linking it to its order, goods, spec and sale
 * activity, plus display text and prices. OrderList sums the specgdsNum of each line to get its
 * item count, so that field is the one other code here relies on.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class OrderGoods extends BaseEnitity {
    private static final long serialVersionUID = 1L;
    private String pkId;
    private String fkOrderId;
    private String fkGoodsId;
    private String goodsName;
    private String mainImgSrc; //图片链接
    private String fkSpecgdsId; //规格ID
    private String styleNum;   //货号
    /**
     * An unset quantity reads 0 and adds nothing to OrderList.getOrderGoodsNum; a negative value
     * would lower that total.
     */
    private int specgdsNum;  //数量
    private String specval1Name; //颜色
    private String specval2Name; //尺码
    /**
     * Both prices are float, so decimal amounts such as 19.9 are stored approximately and sums
     * over several lines can drift in the last digits; round before display or comparison.
     */
    private float goodsTagPrice;  //吊牌价格
    private float goodsSalePrice; //售卖价格
    /**
     * Kept as a String here, whereas ResActivityEnitity holds saleActType as an int, so values
     * from the two need conversion before comparing.
     */
    private String saleActType;  //商品类型
    private String fkSaleActId; //活动id
    /**
     * isActGoodsDic and actGoodsDic are Strings that read null when unset, while isPresent is an
     * int that reads 0, so an unset value looks different in each.
     */
    private String isActGoodsDic;
    private String actGoodsDic;  
    private int isPresent;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getFkOrderId() {
        return fkOrderId;
    }

    public void setFkOrderId(String fkOrderId) {
        this.fkOrderId = fkOrderId;
    }

    public String getFkGoodsId() {
        return fkGoodsId;
    }

    public void setFkGoodsId(String fkGoodsId) {
        this.fkGoodsId = fkGoodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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

    public String getStyleNum() {
        return styleNum;
    }

    public void setStyleNum(String styleNum) {
        this.styleNum = styleNum;
    }

    /**
     * Read by OrderList.getOrderGoodsNum for every line on each call.
     */
    public int getSpecgdsNum() {
        return specgdsNum;
    }

    public void setSpecgdsNum(int specgdsNum) {
        this.specgdsNum = specgdsNum;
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

    public String getSaleActType() {
        return saleActType;
    }

    public void setSaleActType(String saleActType) {
        this.saleActType = saleActType;
    }

    public String getFkSaleActId() {
        return fkSaleActId;
    }

    public void setFkSaleActId(String fkSaleActId) {
        this.fkSaleActId = fkSaleActId;
    }

    public String getIsActGoodsDic() {
        return isActGoodsDic;
    }

    public void setIsActGoodsDic(String isActGoodsDic) {
        this.isActGoodsDic = isActGoodsDic;
    }

    public String getActGoodsDic() {
        return actGoodsDic;
    }

    public void setActGoodsDic(String actGoodsDic) {
        this.actGoodsDic = actGoodsDic;
    }

    public int getIsPresent() {
        return isPresent;
    }

    public void setIsPresent(int isPresent) {
        this.isPresent = isPresent;
    }

}
