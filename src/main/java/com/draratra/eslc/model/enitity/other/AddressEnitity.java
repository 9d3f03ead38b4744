/*
 * Holds one area row as a code, a name and a parent code. parentCode can be written but has no
 * getter, so nothing in this class reads it back.
 */
package com.draratra.eslc.model.enitity.other;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 省市区地区(本地地区库 t_area)
 */
public class AddressEnitity extends BaseEnitity {
	private String areaCode;
	private String areaName;
	private String parentCode;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
}
