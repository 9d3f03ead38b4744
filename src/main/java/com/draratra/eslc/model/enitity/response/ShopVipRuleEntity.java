/*
 * Holds one membership level rule, with the discount and point rule kept as text. The
 * four-argument constructor fills the level name, discount, point rule and isTitle, but leaves
 * pkId null and isMy at 0.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ShopVipRuleEntity extends BaseEnitity {
    private static final long serialVersionUID = 1L;
    private String pkId;
    private String discount;    //等级折扣
    private String levelName;   //等级名称
    private String pointRule;   //积分规则
    /**
     * An int flag that reads 0 when unset, including after the four-argument constructor.
     */
    private int isMy;
    private boolean isTitle = false;  //是否为头部

    public ShopVipRuleEntity() {
    }

    /**
     * The parameters run levelName then discount, unlike the field order; both are Strings, so
     * swapping them still compiles and silently exchanges the values.
     */
    public ShopVipRuleEntity(String levelName, String discount, String pointRule, boolean isTitle) {
        super();
        this.discount = discount;
        this.levelName = levelName;
        this.pointRule = pointRule;
        this.isTitle = isTitle;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getPointRule() {
        return pointRule;
    }

    public void setPointRule(String pointRule) {
        this.pointRule = pointRule;
    }

    public boolean getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public int getIsMy() {
        return isMy;
    }

    public void setIsMy(int isMy) {
        this.isMy = isMy;
    }

}
