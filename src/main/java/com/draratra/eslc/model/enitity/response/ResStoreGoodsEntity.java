/*
 * Holds one store's goods listing: store id, name and logo at the top, a list of Goods, and for
 * each Goods a list of ListSpecGdsBean specifications. A ResSaleActivity can be attached at both
 * the Goods level and the specification level; the two are separate references and nothing here
 * links them. Tag price, discount and the archiving flag are float or int on Goods but String on
 * each specification, so moving values between levels needs parsing or formatting. Setters store
 * values as given.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class ResStoreGoodsEntity extends BaseEnitity {
    private static final long serialVersionUID = 1L;
    /**
     * Goods and specifications each carry their own fkStoreId as well, and nothing keeps the three
     * levels in agreement.
     */
    private String fkStoreId;
    private String storeName;
    private String storeLogo;
    /**
     * Stored and returned by reference; null until setRows is called.
     */
    private List<Goods> rows;

    public String getFkStoreId() {
        return fkStoreId;
    }

    public void setFkStoreId(String fkStoreId) {
        this.fkStoreId = fkStoreId;
    }

    public List<Goods> getRows() {
        return rows;
    }

    public void setRows(List<Goods> rows) {
        this.rows = rows;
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

    /**
     * One goods item, created as new ResStoreGoodsEntity.Goods() without an outer instance. Prices
     * that were never set read 0.0, and int flags read 0.
     */
    public static class Goods{

        private String pkId;
        private String fkOrgId;
        private String goodsName;
        private String styleNum;
        private String fkStoreId;
        private String fkClassId;
        /**
         * The tag price and cost price each have both an int setter and a float setter, and both
         * store into the same float field.
         */
        private float goodsTagPrice;
        private float goodsCostPrice;
        private float goodsSalePrice;
        private float goodsDiscount;
        /**
         * This flag is an int here but a String on ListSpecGdsBean, so comparing the two needs
         * conversion, for example 1 against "1".
         */
        private int isArchiving;
        private int goodsStatus;
        private String goodsDetails;
        /**
         * Inventory is text, so stock checks must parse it first; each specification keeps its own
         * specgdsInventory, also as text.
         */
        private String goodsInventory;
        private int isNew;
        private String onshelfTime;
        private String mainImgSrc;
        private String className;
        private String origGoodsName;


        private int isCollect;
        private String fkGoodsId;
        private String goodsUrl;
        /**
         * Stored by reference and null until set.
         */
        private List<ListSpecGdsBean> listSpecGds;
        /**
         * Applies to the goods as a whole; each specification may carry its own activity,
         * independent of this one.
         */
        private ResSaleActivity activity;

        public String getStyleNum() {
            return styleNum;
        }

        public void setStyleNum(String styleNum) {
            this.styleNum = styleNum;
        }

        public int getIsArchiving() {
            return isArchiving;
        }

        public void setIsArchiving(int isArchiving) {
            this.isArchiving = isArchiving;
        }

        public String getMainImgSrc() {
            return mainImgSrc;
        }

        public void setMainImgSrc(String mainImgSrc) {
            this.mainImgSrc = mainImgSrc;
        }

        /**
         * An int argument selects this overload and a float argument selects the float one; a
         * double argument matches neither and does not compile. The int widens to float exactly
         * only up to 16777216, so 16777217 is stored as 16777216.
         */
        public void setGoodsTagPrice(int goodsTagPrice) {
            this.goodsTagPrice = goodsTagPrice;
        }


        public float getGoodsTagPrice() {
            return goodsTagPrice;
        }

        public void setGoodsTagPrice(float goodsTagPrice) {
            this.goodsTagPrice = goodsTagPrice;
        }

        public String getFkStoreId() {
            return fkStoreId;
        }

        public void setFkStoreId(String fkStoreId) {
            this.fkStoreId = fkStoreId;
        }

        public float getGoodsCostPrice() {
            return goodsCostPrice;
        }

        public void setGoodsCostPrice(float goodsCostPrice) {
            this.goodsCostPrice = goodsCostPrice;
        }

        public String getFkOrgId() {
            return fkOrgId;
        }

        public void setFkOrgId(String fkOrgId) {
            this.fkOrgId = fkOrgId;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getGoodsInventory() {
            return goodsInventory;
        }

        public void setGoodsInventory(String goodsInventory) {
            this.goodsInventory = goodsInventory;
        }

        public String getOnshelfTime() {
            return onshelfTime;
        }

        public void setOnshelfTime(String onshelfTime) {
            this.onshelfTime = onshelfTime;
        }

        public float getGoodsDiscount() {
            return goodsDiscount;
        }

        public void setGoodsDiscount(float goodsDiscount) {
            this.goodsDiscount = goodsDiscount;
        }



        public String getFkClassId() {
            return fkClassId;
        }

        public void setFkClassId(String fkClassId) {
            this.fkClassId = fkClassId;
        }

        public String getGoodsDetails() {
            return goodsDetails;
        }

        public void setGoodsDetails(String goodsDetails) {
            this.goodsDetails = goodsDetails;
        }


        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public float getGoodsSalePrice() {
            return goodsSalePrice;
        }

        public void setGoodsSalePrice(float goodsSalePrice) {
            this.goodsSalePrice = goodsSalePrice;
        }

        public int getGoodsStatus() {
            return goodsStatus;
        }

        public void setGoodsStatus(int goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public String getFkGoodsId() {
            return fkGoodsId;
        }

        public void setFkGoodsId(String fkGoodsId) {
            this.fkGoodsId = fkGoodsId;
        }

        public String getOrigGoodsName() {
            return origGoodsName;
        }

        public void setOrigGoodsName(String origGoodsName) {
            this.origGoodsName = origGoodsName;
        }


        public String getGoodsName() {
            return goodsName;
        }
        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        /**
         * The int widens to float in the same way as in the int overload of setGoodsTagPrice, and
         * it is exact only up to 2^24.
         */
        public void setGoodsCostPrice(int goodsCostPrice) {
            this.goodsCostPrice = goodsCostPrice;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }

        public List<ListSpecGdsBean> getListSpecGds() {
            return listSpecGds;
        }

        public void setListSpecGds(List<ListSpecGdsBean> listSpecGds) {
            this.listSpecGds = listSpecGds;
        }

        public ResSaleActivity getActivity() {
            return activity;
        }

        public void setActivity(ResSaleActivity activity) {
            this.activity = activity;
        }

        /**
         * One specification of a goods item. Unlike on Goods, the tag price, discount and
         * archiving flag are strings here, while goodsSalePrice stays a float with its own int
         * overload.
         */
        public static class ListSpecGdsBean {

            private String fkGoodsId;
            private float goodsSalePrice;
            private String specval1Name;
            private String specval2Name;
            private String fkOrgId;
            private String pkId;
            private String fkSpecgdsId;
            private String fkSpecval2Id;
            private String fkSpecval1Id;
            /**
             * The tag price is text, so "99.0" and "99" stay distinct; Float.parseFloat throws on
             * null or non-numeric text.
             */
            private String goodsTagPrice;
            private String isArchiving;

            private String fkStoreId;
            private String specgdsImgSrc;
            private String goodsDiscount;

            /**
             * Stored as given; this class does not compute it from the specification value ids.
             */
            private String key;
            /**
             * Separate from the parent Goods activity, and nothing here merges the two or picks
             * which one applies.
             */
            private ResSaleActivity activity;
            private String specgdsInventory;

            public String getSpecgdsInventory() {
                return specgdsInventory;
            }

            public void setSpecgdsInventory(String specgdsInventory) {
                this.specgdsInventory = specgdsInventory;
            }

            public String getPkId() {
                return pkId;
            }

            public void setPkId(String pkId) {
                this.pkId = pkId;
            }

            public String getIsArchiving() {
                return isArchiving;
            }

            public void setIsArchiving(String isArchiving) {
                this.isArchiving = isArchiving;
            }

            public String getGoodsDiscount() {
                return goodsDiscount;
            }

            public void setGoodsDiscount(String goodsDiscount) {
                this.goodsDiscount = goodsDiscount;
            }

            public String getGoodsTagPrice() {
                return goodsTagPrice;
            }

            public void setGoodsTagPrice(String goodsTagPrice) {
                this.goodsTagPrice = goodsTagPrice;
            }

            public String getFkStoreId() {
                return fkStoreId;
            }

            public void setFkStoreId(String fkStoreId) {
                this.fkStoreId = fkStoreId;
            }

            public String getFkSpecval1Id() {
                return fkSpecval1Id;
            }

            public void setFkSpecval1Id(String fkSpecval1Id) {
                this.fkSpecval1Id = fkSpecval1Id;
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

            public String getFkSpecgdsId() {
                return fkSpecgdsId;
            }

            public void setFkSpecgdsId(String fkSpecgdsId) {
                this.fkSpecgdsId = fkSpecgdsId;
            }

            public String getFkOrgId() {
                return fkOrgId;
            }

            public void setFkOrgId(String fkOrgId) {
                this.fkOrgId = fkOrgId;
            }

            public String getFkGoodsId() {
                return fkGoodsId;
            }

            public void setFkGoodsId(String fkGoodsId) {
                this.fkGoodsId = fkGoodsId;
            }

            public String getSpecval2Name() {
                return specval2Name;
            }

            public void setSpecval2Name(String specval2Name) {
                this.specval2Name = specval2Name;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getSpecval1Name() {
                return specval1Name;
            }

            public void setSpecval1Name(String specval1Name) {
                this.specval1Name = specval1Name;
            }

            /**
             * The int widens to float, so an int price above 16777216 may lose its last digits.
             */
            public void setGoodsSalePrice(int goodsSalePrice) {
                this.goodsSalePrice = goodsSalePrice;
            }

            public String getSpecgdsImgSrc() {
                return specgdsImgSrc;
            }

            public void setSpecgdsImgSrc(String specgdsImgSrc) {
                this.specgdsImgSrc = specgdsImgSrc;
            }

            public ResSaleActivity getActivity() {
                return activity;
            }

            public void setActivity(ResSaleActivity activity) {
                this.activity = activity;
            }
        }
    }


}
