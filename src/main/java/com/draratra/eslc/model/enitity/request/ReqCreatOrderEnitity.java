/*
 * Builds the create-order request: the cart ids to check out, the sale activities applied to them,
 * the delivery address id, the payment type and an appointment time, all write-only.
 */
package com.draratra.eslc.model.enitity.request;

import com.draratra.frame.base.BaseEnitity;

import java.util.List;

/**
 * @desc 创建订单(010009)
 */
public class ReqCreatOrderEnitity extends BaseEnitity {
	private List<String> pkIds;
	private List<Activities> saleActivitiess;
	private String fkAddressId;
	private String payType;
	private String appointmentTime;

	public void setPkIds(List<String> pkIds) {
		this.pkIds = pkIds;
	}

	public void setSaleActivitiess(List<Activities> saleActivitiess) {
		this.saleActivitiess = saleActivitiess;
	}

	public void setFkAddressId(String fkAddressId) {
		this.fkAddressId = fkAddressId;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	/**
	 * @desc 订单促销活动
	 */
	public class Activities extends BaseEnitity {
		private String pkId;
		/**
		 * Both lists hold ids as strings: the cart entries this activity covers and the gift specs
		 * it adds.
		 */
		private List<String> shopCartIds;
		private List<String> giftSpecgdsIds;

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}

		public void setShopCartIds(List<String> shopCartIds) {
			this.shopCartIds = shopCartIds;
		}

		public void setGiftSpecgdsIds(List<String> giftSpecgdsIds) {
			this.giftSpecgdsIds = giftSpecgdsIds;
		}
	}
}
