/*
 * Carries the detail of one order: order-level values such as times, status, amount, store and
 * receiver, plus a list of RowsBean line items. Every order-level value, including amounts, counts
 * and times, is held as a String exactly as set, so no parsing, formatting or validation happens
 * here and callers convert as needed. The line items keep prices as float and flags as int
 * instead. Each setter overwrites one field and each getter returns it unchanged, and no field
 * depends on another.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class ResOrderDetailEntity extends BaseEnitity {

    /**
     * Java serialization reads this id, so changing it makes previously written instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String pkId;
    /**
     * The count is kept as text, so summing or comparing needs parsing first; compared as strings,
     * "3" sorts after "10".
     */
    private String orderGoodsNum;
    /**
     * This and the other time fields carry no format rule: whatever string is set is returned, and
     * unset ones stay null.
     */
    private String payTime;
    private String memberName;
    private String storeId;
    private String storeName;
    private String storeLogo;
    private String orderStatus;
    private String sendTime;
    private String confirmTime;
    private String paytypeName;
    /**
     * The amount is text, so there is no rounding or currency handling; "12.50" and "12.5" stay
     * distinct strings.
     */
    private String orderAmount;
    private String appointmentTime;
    private String cancelTime;
    /**
     * Nothing ties this status to settlementTime, so either can be set without the other.
     */
    private String settlementStatus;
    private String settlementTime;
    private String addrFullName;
    private String billCode;
    private String recieverPhone;
    private String remark;
    private String cancelReason;
    /**
     * Null until setRows is called; the list passed in is stored by reference, so later changes by
     * the caller show through getRows.
     */
    private List<RowsBean> rows;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }


    public String getOrderGoodsNum() {
        return orderGoodsNum;
    }

    public void setOrderGoodsNum(String orderGoodsNum) {
        this.orderGoodsNum = orderGoodsNum;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }



    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getPaytypeName() {
        return paytypeName;
    }

    public void setPaytypeName(String paytypeName) {
        this.paytypeName = paytypeName;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(String settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    public String getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(String settlementTime) {
        this.settlementTime = settlementTime;
    }

    public String getAddrFullName() {
        return addrFullName;
    }

    public void setAddrFullName(String addrFullName) {
        this.addrFullName = addrFullName;
    }

    public String getRecieverPhone() {
        return recieverPhone;
    }

    public void setRecieverPhone(String recieverPhone) {
        this.recieverPhone = recieverPhone;
    }


    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this order's
     * rows.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    /**
     * One line item of the order. Because the class is static nested, it is created as new
     * ResOrderDetailEntity.RowsBean() without an outer instance. A price that was never set reads
     * 0.0, so it cannot be told apart from a real zero price.
     */
    public static class RowsBean {

        private String fkGoodsId;
        private String goodsName;
        /**
         * Float prices are binary approximations: 0.1f is stored as about 0.100000001, so sums of
         * many prices may need rounding before display.
         */
        private float goodsCostPrice;
        private String fkSpecgdsId;
        /**
         * The quantity is a String here but an int in ShopCartGoods; Integer.parseInt converts it
         * and throws NumberFormatException on null or non-numeric text.
         */
        private String specgdsNum;
        private float specgdsTagPrice;
        private float goodsSalePrice;
        private float specgdsDiscount;
        private String fkSpecval1Id;
        private String specval1Name;
        private String fkSpecval2Id;
        private String specval2Name;
        /**
         * Defaults to 0 when unset, whereas ResSaleActivity starts its saleActType at -1, so
         * copying between the two must handle the differing defaults.
         */
        private int saleActType;
        /**
         * Independent of saleActType, so either can be set without the other.
         */
        private String fkSaleActId;
        private String styleNum;
        private String specgdsImgSrc;
        private String remark;
        private String goodsMainImgSrc;
        /**
         * The flag is an int, not a boolean, so any int is accepted; it reads 0 when unset.
         */
        private int isPresent;

        public String getSpecval1Name() {
            return specval1Name;
        }

        public void setSpecval1Name(String specval1Name) {
            this.specval1Name = specval1Name;
        }

        public String getGoodsMainImgSrc() {
            return goodsMainImgSrc;
        }

        public void setGoodsMainImgSrc(String goodsMainImgSrc) {
            this.goodsMainImgSrc = goodsMainImgSrc;
        }

        public float getSpecgdsTagPrice() {
            return specgdsTagPrice;
        }

        public void setSpecgdsTagPrice(float specgdsTagPrice) {
            this.specgdsTagPrice = specgdsTagPrice;
        }

        public String getFkSpecval1Id() {
            return fkSpecval1Id;
        }

        public void setFkSpecval1Id(String fkSpecval1Id) {
            this.fkSpecval1Id = fkSpecval1Id;
        }



        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public float getGoodsCostPrice() {
            return goodsCostPrice;
        }

        public void setGoodsCostPrice(float goodsCostPrice) {
            this.goodsCostPrice = goodsCostPrice;
        }

        public String getSpecgdsNum() {
            return specgdsNum;
        }

        public void setSpecgdsNum(String specgdsNum) {
            this.specgdsNum = specgdsNum;
        }

        public float getSpecgdsDiscount() {
            return specgdsDiscount;
        }

        public void setSpecgdsDiscount(float specgdsDiscount) {
            this.specgdsDiscount = specgdsDiscount;
        }

        public String getFkSpecval2Id() {
            return fkSpecval2Id;
        }

        public void setFkSpecval2Id(String fkSpecval2Id) {
            this.fkSpecval2Id = fkSpecval2Id;
        }

        public float getGoodsSalePrice() {
            return goodsSalePrice;
        }

        public void setGoodsSalePrice(float goodsSalePrice) {
            this.goodsSalePrice = goodsSalePrice;
        }

        public String getSpecval2Name() {
            return specval2Name;
        }

        public void setSpecval2Name(String specval2Name) {
            this.specval2Name = specval2Name;
        }

        public String getFkSpecgdsId() {
            return fkSpecgdsId;
        }

        public void setFkSpecgdsId(String fkSpecgdsId) {
            this.fkSpecgdsId = fkSpecgdsId;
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

        public String getSpecgdsImgSrc() {
            return specgdsImgSrc;
        }

        public void setSpecgdsImgSrc(String specgdsImgSrc) {
            this.specgdsImgSrc = specgdsImgSrc;
        }

        public int getSaleActType() {
            return saleActType;
        }

        public void setSaleActType(int saleActType) {
            this.saleActType = saleActType;
        }

        public String getFkSaleActId() {
            return fkSaleActId;
        }

        public void setFkSaleActId(String fkSaleActId) {
            this.fkSaleActId = fkSaleActId;
        }


        public int getIsPresent() {
            return isPresent;
        }

        public void setIsPresent(int isPresent) {
            this.isPresent = isPresent;
        }

        public String getStyleNum() {
            return styleNum;
        }

        public void setStyleNum(String styleNum) {
            this.styleNum = styleNum;
        }
    }
}
