/*
 * Stores strings as files in an ACache folder under the app cache directory, one file per key,
 * named by the key's hashCode. get returns a shared instance and replaces it when the context's
 * cache directory differs; put, getAsString and remove each map a key to its file on every call.
 */
package com.draratra.frame.controller.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件缓存: 每个key一个文件, 放在应用缓存目录的ACache下
 * 
 */
public class ACacheUtil {

	private static ACacheUtil instance;
	private final File cacheDir;

	private ACacheUtil(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static synchronized ACacheUtil get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		// File.equals compares paths, so contexts with the same cache directory share one
		// instance.
		if (instance == null || !instance.cacheDir.equals(dir)) {
			instance = new ACacheUtil(dir);
		}
		return instance;
	}

	private File file(String key) {
		// Keys with equal hashCode share one file, so the later put overwrites the earlier value;
		// for example, Aa and BB both hash to 2112.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		// The folder is created on first write, not in get.
		cacheDir.mkdirs();
		try {
			// FileOutputStream truncates the file, so put replaces the whole previous value.
			OutputStream out = new FileOutputStream(file(key));
			out.write(value.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @desc 读取缓存, 没有时返回null
	 */
	public String getAsString(String key) {
		File file = file(key);
		// A key that was never stored, or has been removed, yields null rather than an empty
		// string.
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean remove(String key) {
		// Returns false when no file existed for the key.
		return file(key).delete();
	}
}
