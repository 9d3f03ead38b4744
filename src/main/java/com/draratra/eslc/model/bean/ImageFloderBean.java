/*
 * Holds one image folder: its path, the path of its first image and an image count, with a display
 * name taken from the path.
 */
package com.draratra.eslc.model.bean;

import com.draratra.frame.base.BaseEnitity;

/**
 * @desc 图片文件夹
 */
public class ImageFloderBean extends BaseEnitity {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() {
		return dir;
	}

	/**
	 * @desc 设置文件夹路径,名称取最后一段(含"/")
	 */
	public void setDir(String dir) {
		this.dir = dir;
		// The name keeps the leading slash, so "/sdcard/DCIM" gives "/DCIM". The name has no
		// setter and is filled only here.
		this.name = dir.substring(dir.lastIndexOf("/"));
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
