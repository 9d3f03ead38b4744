/*
 * File helpers: recursive delete, a readable size string, and saving a Bitmap as JPEG. The JPEG
 * save is an instance method, while the others are static.
 */
package com.draratra.frame.controller.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 文件工具
 * 
 */
public class FileUtil {

	/**
	 * @desc 删除文件或目录(连同其内容)
	 */
	public static boolean deleteFile(String path) {
		return delete(new File(path));
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. The result
	 * reports only whether the top entry was deleted.
	 */
	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/**
	 * @desc 文件大小, 如"12.50KB"
	 */
	public static String getFileSize(String path) {
		long size = new File(path).length();
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Example: 12800 bytes gives 12.50KB. Locale.US keeps a dot as the decimal separator.
			return String.format(Locale.US, "%.2fKB", size / 1024f);
		}
		return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
	}

	/**
	 * @desc 把图片以JPEG保存到path
	 */
	public void SavePicInSdcard(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
