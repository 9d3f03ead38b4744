/*
 * Describes a sale activity: its id, a type, a discount value with a separate int flag, and
 * choice-rule and scale numbers. The fields are independent, so setting one never changes another.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResSaleActivity extends BaseEnitity {
    private static final long serialVersionUID = 1L;
    private String saleActId;
    /**
     * Starts at -1 rather than 0, so an instance whose type was never set reports -1 and can be
     * told apart from an explicit type 0.
     */
    private int saleActType = -1;

    /**
     * Defaults to 0.0; the isActGoodsDic flag is separate and is never checked against it.
     */
    private float actGoodsDic;
    private int isActGoodsDic;
    private int saleActChoiceRule;
    private int saleActScale;



    public String getSaleActId() {
        return saleActId;
    }

    public void setSaleActId(String saleActId) {
        this.saleActId = saleActId;
    }

    public int getSaleActType() {
        return saleActType;
    }

    public void setSaleActType(int saleActType) {
        this.saleActType = saleActType;
    }

    public float getActGoodsDic() {
        return actGoodsDic;
    }

    public void setActGoodsDic(float actGoodsDic) {
        this.actGoodsDic = actGoodsDic;
    }

    public int getIsActGoodsDic() {
        return isActGoodsDic;
    }

    public void setIsActGoodsDic(int isActGoodsDic) {
        this.isActGoodsDic = isActGoodsDic;
    }

    public int getSaleActChoiceRule() {
        return saleActChoiceRule;
    }

    public void setSaleActChoiceRule(int saleActChoiceRule) {
        this.saleActChoiceRule = saleActChoiceRule;
    }

    public int getSaleActScale() {
        return saleActScale;
    }

    public void setSaleActScale(int saleActScale) {
        this.saleActScale = saleActScale;
    }
}
