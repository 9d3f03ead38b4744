/*
 * Holds a goods detail response in which prices, discount, inventory and flags travel as strings
 * while goodsStatus is an int. Spec groups come as ListSpec entries, each owning RgssList values
 * that point to goods by id. listSpecGds holds per-entry price, inventory, image and key data, and
 * reGoAttrAvalList holds attribute name and value pairs. activity stays null when there is no
 * flash sale, so readers must check it before use. Every nested type is a non-static inner class
 * created through an outer instance, and RgssList needs a ListSpec in turn.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

public class ResGoodsDetailEnitity02 extends BaseEnitity {
	private static final long serialVersionUID = 1L;
	/*
	 * fk_goods_id	商品ID
	 * goods_name	商品名称
	 * style_num	商品货号
	 * fk_store_id	商家ID
	 * fk_class_id	商品分类ID
	 * is_collect   商品是否被收藏 1：（收藏）0:(未收藏)
	 * activity     限时抢购活动模型，null为无活动（该模型数据）
	 */
	private String fkGoodsId;
	private String goodsName;
	private String styleNum;
	private String fkStoreId;
	private String fkClassId;
	/**
	 * Unlike the String goodsStatus in ResCollectGoodsListEnitity02, this is an int. It defaults
	 * to 0 when never set, which is the same as the off-shelf value in its comment.
	 */
	private int goodsStatus;				//商品是否下架 1（上架），0（下架）
	
	/**
	 * This field and the inventory, price and discount fields below are text, so any arithmetic
	 * needs parsing first, and each is null until set. For example, a goodsSalePrice of "59.90"
	 * must become a number before it can be compared with goodsTagPrice.
	 */
	private String goodsSalePrice;
	private String goodsInventory;			//商品总库存
	private String goodsTagPrice;			//商品原价
	private String goodsDiscount;			//折扣
	private String goodsCostPrice;			//商品进货价
	private String isNew;					//是否是新品
	/**
	 * Kept as text, with no date format enforced here.
	 */
	private String onshelfTime;
	private String mainImgSrc;
	
	private String goodsDetails;
	
	/**
	 * Kept as a string, so a check for collected compares against the text "1", not the int 1.
	 */
	private String isCollect; 				//商品是否被收藏 1：（收藏）0:(未收藏)
	
	/**
	 * These three lists stay null until set. Each getter hands back the stored list itself, so
	 * edits through it change this response.
	 */
	private List<ListSpec> listSpec;
	private List<ReGoAttrAvalList> reGoAttrAvalList;
	private List<ListSpecGds> listSpecGds;
	
	private ResSaleActivity activity;		//限时抢购活动模型，null为无活动
	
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

	public String getStyleNum() {
		return styleNum;
	}

	public void setStyleNum(String styleNum) {
		this.styleNum = styleNum;
	}

	public String getFkStoreId() {
		return fkStoreId;
	}

	public void setFkStoreId(String fkStoreId) {
		this.fkStoreId = fkStoreId;
	}

	public String getFkClassId() {
		return fkClassId;
	}

	public void setFkClassId(String fkClassId) {
		this.fkClassId = fkClassId;
	}

	public int getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(int goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	public String getGoodsSalePrice() {
		return goodsSalePrice;
	}

	public void setGoodsSalePrice(String goodsSalePrice) {
		this.goodsSalePrice = goodsSalePrice;
	}

	public String getGoodsInventory() {
		return goodsInventory;
	}

	public void setGoodsInventory(String goodsInventory) {
		this.goodsInventory = goodsInventory;
	}

	public String getGoodsTagPrice() {
		return goodsTagPrice;
	}

	public void setGoodsTagPrice(String goodsTagPrice) {
		this.goodsTagPrice = goodsTagPrice;
	}

	public String getGoodsDiscount() {
		return goodsDiscount;
	}

	public void setGoodsDiscount(String goodsDiscount) {
		this.goodsDiscount = goodsDiscount;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getGoodsCostPrice() {
		return goodsCostPrice;
	}

	public void setGoodsCostPrice(String goodsCostPrice) {
		this.goodsCostPrice = goodsCostPrice;
	}

	public String getOnshelfTime() {
		return onshelfTime;
	}

	public void setOnshelfTime(String onshelfTime) {
		this.onshelfTime = onshelfTime;
	}

	public String getMainImgSrc() {
		return mainImgSrc;
	}

	public void setMainImgSrc(String mainImgSrc) {
		this.mainImgSrc = mainImgSrc;
	}

	public String getGoodsDetails() {
		return goodsDetails;
	}

	public void setGoodsDetails(String goodsDetails) {
		this.goodsDetails = goodsDetails;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public List<ListSpec> getListSpec() {
		return listSpec;
	}

	public void setListSpec(List<ListSpec> listSpec) {
		this.listSpec = listSpec;
	}

	public List<ReGoAttrAvalList> getReGoAttrAvalList() {
		return reGoAttrAvalList;
	}

	public void setReGoAttrAvalList(List<ReGoAttrAvalList> reGoAttrAvalList) {
		this.reGoAttrAvalList = reGoAttrAvalList;
	}

	public List<ListSpecGds> getListSpecGds() {
		return listSpecGds;
	}

	public void setListSpecGds(List<ListSpecGds> listSpecGds) {
		this.listSpecGds = listSpecGds;
	}

	public ResSaleActivity getActivity() {
		return activity;
	}

	public void setActivity(ResSaleActivity activity) {
		this.activity = activity;
	}

	/**
	 * One spec group whose values live in rgssList. Being an inner class, it is built as
	 * detail.new ListSpec().
	 */
	public class ListSpec extends BaseEnitity{
		private static final long serialVersionUID = 1L;
		private String pkId;				 //商品款式分类ID
		private String specName;			 //商品款式组名 如：颜色，尺码
		private List<RgssList> rgssList;	 //商品款式组中款式所对应的商品
		
		public String getPkId() {
			return pkId;
		}
		public void setPkId(String pkId) {
			this.pkId = pkId;
		}
		public String getSpecName() {
			return specName;
		}
		public void setSpecName(String specName) {
			this.specName = specName;
		}
		public List<RgssList> getRgssList() {
			return rgssList;
		}
		public void setRgssList(List<RgssList> rgssList) {
			this.rgssList = rgssList;
		}
		
		/**
		 * Nested two levels deep, so an instance needs a ListSpec, which is itself tied to a
		 * ResGoodsDetailEnitity02, as in spec.new RgssList(). Its fkGoodsId links a spec value to
		 * goods by id.
		 */
		public class RgssList extends BaseEnitity{
			/*
			 * pk_id			商品款式ID
			 * spec_name		款式名称 如：颜色，尺码
			 * fk_spec_id		款式组ID
			 * fk_specval_id	款式组内的款式ID
			 * fk_goods_id      对应的商品ID
			 * specval_name		对应款式组内的款式名 如：黄色 ，M  值
			 */
			private static final long serialVersionUID = 1L;
			private String pkId;
			private String specName;
			private String fkSpecId;
			private String fkSpecvalId;
			private String fkGoodsId;
			private String specvalName;
			
			/**
			 * Changes only through setSelect. The class never clears the other values in the same
			 * group when one is set, so callers keep a group's selection consistent themselves.
			 */
			private boolean isSelect = false; 		/*当前是否是选中状态，默认初始化为false*/
			
			public String getPkId() {
				return pkId;
			}
			public void setPkId(String pkId) {
				this.pkId = pkId;
			}
			public String getSpecName() {
				return specName;
			}
			public void setSpecName(String specName) {
				this.specName = specName;
			}
			public String getFkSpecId() {
				return fkSpecId;
			}
			public void setFkSpecId(String fkSpecId) {
				this.fkSpecId = fkSpecId;
			}
			public String getFkSpecvalId() {
				return fkSpecvalId;
			}
			public void setFkSpecvalId(String fkSpecvalId) {
				this.fkSpecvalId = fkSpecvalId;
			}
			public String getFkGoodsId() {
				return fkGoodsId;
			}
			public void setFkGoodsId(String fkGoodsId) {
				this.fkGoodsId = fkGoodsId;
			}
			public String getSpecvalName() {
				return specvalName;
			}
			public void setSpecvalName(String specvalName) {
				this.specvalName = specvalName;
			}
			/**
			 * JavaBeans naming for a boolean, so the bean property is select.
			 */
			public boolean isSelect() {
				return isSelect;
			}
			public void setSelect(boolean select) {
				isSelect = select;
			}
		}
	}
	
	/**
	 * Each entry carries its own price, discount, inventory, image path and key as strings,
	 * separate from the top-level goods fields of the enclosing response.
	 */
	public class ListSpecGds extends BaseEnitity{
		/*
		 * pk_id					商品表Index
		 * specgds_inventory		商品规格库存
		 * fk_goods_id				商品ID
		 * GOODS_DISCOUNT			商品折扣
		 * goods_tag_price			商品原价
		 * fk_specgds_id			拼的商品ID
		 * goods_sale_price			商品现价
		 * fk_store_id				商家ID
		 * key
		 * fk_org_id				商家所属组织机构ID
		 */
		private static final long serialVersionUID = 1L;
		private String pkId;		//pk_id
		/**
		 * Inventory is text here, while ResGoodsDetailEnitity keeps storage as an int; parse it
		 * before comparing it with a quantity.
		 */
		private String specgdsInventory;
		private String fkGoodsId;
		private String goodsDiscount;
		private String goodsTagPrice;
		private String specgdsImgSrc;
		private String fkSpecgdsId;
		private String goodsSalePrice;
		private String fkStoreId;
		private String fkOrgId;
		/**
		 * No rule here gives key a format; it is stored and returned exactly as set.
		 */
		private String key;
		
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
		public String getGoodsSalePrice() {
			return goodsSalePrice;
		}
		public void setGoodsSalePrice(String goodsSalePrice) {
			this.goodsSalePrice = goodsSalePrice;
		}
		public String getSpecgdsImgSrc() {
			return specgdsImgSrc;
		}
		public void setSpecgdsImgSrc(String specgdsImgSrc) {
			this.specgdsImgSrc = specgdsImgSrc;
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
		public String getFkStoreId() {
			return fkStoreId;
		}
		public void setFkStoreId(String fkStoreId) {
			this.fkStoreId = fkStoreId;
		}
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
	}
	
	/**
	 * Each entry pairs one attribute id and name with one value id and name for the goods in
	 * fkGoodsId. Like the other nested types, it is created through an outer
	 * ResGoodsDetailEnitity02.
	 */
	public class ReGoAttrAvalList extends BaseEnitity{
		/*
		 * fk_attr_id		商品参数ID
		 * attr_name        商品参数名称
		 * goods_id			商品ID
		 * pk_id			记录默认主键id
		 * fk_attrval_id    商品参数值ID
		 * attrval_name     参数值名称
		 */
		private static final long serialVersionUID = 1L;
		private String pkId;
		private String fkAttrId;
		private String attrName;
		private String fkAttrvalId;
		private String attrvalName;
		private String fkGoodsId;
		
		public String getPkId() {
			return pkId;
		}
		public void setPkId(String pkId) {
			this.pkId = pkId;
		}
		public String getFkAttrId() {
			return fkAttrId;
		}
		public void setFkAttrId(String fkAttrId) {
			this.fkAttrId = fkAttrId;
		}
		public String getAttrName() {
			return attrName;
		}
		public void setAttrName(String attrName) {
			this.attrName = attrName;
		}
		public String getFkAttrvalId() {
			return fkAttrvalId;
		}
		public void setFkAttrvalId(String fkAttrvalId) {
			this.fkAttrvalId = fkAttrvalId;
		}
		public String getAttrvalName() {
			return attrvalName;
		}
		public void setAttrvalName(String attrvalName) {
			this.attrvalName = attrvalName;
		}
		public String getFkGoodsId() {
			return fkGoodsId;
		}
		public void setFkGoodsId(String fkGoodsId) {
			this.fkGoodsId = fkGoodsId;
		}
	}
}
