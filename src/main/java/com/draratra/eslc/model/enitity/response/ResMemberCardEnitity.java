/*
 * One member card with an id, a name, a double discount and a state string. Nothing here says
 * whether the discount is a fraction or a percentage.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 会员卡(120043)
 */
public class ResMemberCardEnitity extends BaseEnitity {
	private String cardId;
	private String cardName;
	private double discount;
	private String cardState;

	public String getCardId() {
		return cardId;
	}

	public String getCardName() {
		return cardName;
	}

	public double getDiscount() {
		return discount;
	}

	public String getCardState() {
		return cardState;
	}
}
