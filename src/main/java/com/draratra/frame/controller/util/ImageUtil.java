/*
 * Static helpers around the Universal Image Loader singleton and Android bitmap APIs. They show
 * remote and local images with a shared placeholder, load a remote image synchronously, decode
 * local files downsampled toward a target size and rewrite a file in place as JPEG. They also
 * build a system crop intent, name photo files by the current time and scale a bitmap. Only
 * loadImage is an instance method, reached through getInstance.
 */
package com.draratra.frame.controller.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.ImageView;

import com.draratra.eslc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片加载(Universal-Image-Loader, 由ProjectApplication初始化)与处理
 * 
 */
public class ImageUtil {

	private static final int DEFAULT_IMAGE = R.drawable.com_ic_default_loading;
	private static ImageUtil instance;
	/**
	 * One-shot placeholder: setDefaultImage changes it, and the next loadNetImage uses it and then
	 * resets it to DEFAULT_IMAGE.
	 */
	private static int defaultImage = DEFAULT_IMAGE;

	public static synchronized ImageUtil getInstance() {
		if (instance == null) {
			instance = new ImageUtil();
		}
		return instance;
	}

	public static ImageLoader getLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * The same resource is shown while loading, for an empty URI and on failure; bitmaps are
	 * cached in memory and on disk and decoded as RGB_565, two bytes per pixel.
	 */
	private static DisplayImageOptions options(int imageRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(imageRes).showImageForEmptyUri(imageRes)
				.showImageOnFail(imageRes).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * @desc 下一次loadNetImage加载中/失败/无地址时显示的图片
	 */
	public static void setDefaultImage(int imageRes) {
		defaultImage = imageRes;
	}

	/**
	 * @desc 加载网络图片, url为空时显示默认图片
	 */
	public static void loadNetImage(String url, ImageView imageView) {
		getLoader().displayImage(url, imageView, options(defaultImage));
		// Reset right after the request is queued, so a custom placeholder applies to this one
		// call only.
		defaultImage = DEFAULT_IMAGE;
	}

	/**
	 * @desc 同步加载网络图片, 失败返回null
	 */
	public static Bitmap loadNetImageSync(String url, int width, int height) {
		return getLoader().loadImageSync(url, new ImageSize(width, height));
	}

	/**
	 * @desc 加载本地图片文件
	 */
	public void loadImage(String path, ImageView imageView) {
		// The path is wrapped as a file URI so the loader reads it from disk.
		getLoader().displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView, options(DEFAULT_IMAGE));
	}

	private static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions into opts, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The sample size is the smaller of the two whole-number ratios, at least 1; e.g. a
		// 4000x3000 file and a 1000x1000 request give min(4, 3) = 3, which the decoder may round
		// down to a power of two, 2.
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / reqWidth, opts.outHeight / reqHeight));
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * @desc 按ImageView的大小(未布局时按屏宽的1/3)采样读取本地图片
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, ImageView imageView) {
		// e.g. on a screen 1080 pixels wide, a view not yet laid out gets 360x360.
		int width = imageView.getWidth() > 0 ? imageView.getWidth() : ScreenUtil.getScreenWidth() / 3;
		int height = imageView.getHeight() > 0 ? imageView.getHeight() : width;
		return decodeSampledBitmap(path, width, height);
	}

	/**
	 * @desc 把本地图片采样到约width*height后按JPEG压缩写回原文件
	 */
	public static void compressImage(String path, int width, int height) {
		Bitmap bitmap = decodeSampledBitmap(path, width, height);
		// A file that can't be decoded is left untouched.
		if (bitmap == null) {
			return;
		}
		try {
			// The original file is overwritten at JPEG quality 80; if opening, writing or closing
			// throws, the stack trace is printed and nothing is returned.
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @desc 系统裁剪图片的Intent, 结果以"data"返回
	 */
	public static Intent getCropIntent(File file, int width, int height) {
		// The crop action is handled by whatever app on the device responds to it; width and
		// height set both the aspect and the output size, and return-data asks for the cropped
		// bitmap in the result extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		return intent;
	}

	public static String getPhotoFileName() {
		// The name is IMG_, then the current year, month and day, an underscore, hour, minute and
		// second, then .jpg; two calls in the same second give the same name.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
	}

	/**
	 * @desc 按比例缩放图片
	 */
	public static Bitmap ZoomImage(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Filtering is on; e.g. scale 0.5 on a 200x100 bitmap gives 100x50.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
