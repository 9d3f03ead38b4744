/*
 * Carries payment details for one or more orders: their ids, the Sum and Reight amounts and an
 * address, read and set through accessors declared above their fields.
 */
package com.draratra.eslc.model.enitity.other;

import com.draratra.eslc.model.enitity.response.ResAddressEnitity;
import com.draratra.frame.base.BaseEnitity;

import java.util.ArrayList;

public class PayStyleEnitity extends BaseEnitity {
	public ResAddressEnitity getAddress() {
		return address;
	}

	public void setAddress(ResAddressEnitity address) {
		this.address = address;
	}

	public ArrayList<String> getOrderPkIds() {
		return orderPkIds;
	}

	public void setOrderPkIds(ArrayList<String> orderPkIds) {
		this.orderPkIds = orderPkIds;
	}
	/**
	 * The setter keeps the caller's list itself, so later changes to that list show here.
	 */
	private ArrayList<String> orderPkIds;
	public double getSum() {
		return Sum;
	}

	public void setSum(double sum) {
		Sum = sum;
	}

	public double getReight() {
		return Reight;
	}

	public void setReight(double reight) {
		Reight = reight;
	}

	/**
	 * Both amounts read 0.0 until set.
	 */
	private double Sum;
	private double Reight;
	private ResAddressEnitity address;
}
