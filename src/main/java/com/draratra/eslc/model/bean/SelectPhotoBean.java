/*
 * Pairs an image path with a selection flag for one list entry. The flag is false until setSelect
 * is called.
 */
package com.draratra.eslc.model.bean;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 选择图片列表项
 */
public class SelectPhotoBean extends BaseEnitity {
	private String imagePath;
	private boolean select;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
