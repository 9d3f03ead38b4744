/*
 * Renders text as a square black-and-white QR code bitmap, optionally with a logo drawn over its
 * centre. ZXing encodes the text with UTF-8, the highest error correction level and a one-module
 * margin into a size-by-size bit matrix. The matrix is copied pixel by pixel into an ARGB_8888
 * bitmap.
 */
package com.draratra.frame.view.scode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 二维码生成
 */
public class EncodingHandler {

	/**
	 * 生成二维码，logo 不为空时画在中间
	 *
	 * @param text 内容
	 * @param logo 中间的图标
	 * @param size 边长(像素)
	 */
	public static Bitmap createLogoCode(String text, Bitmap logo, int size) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		// Row-major order: pixel (x, y) sits at index y * size + x.
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		if (logo != null) {
			// 图标占边长的 1/5，容错级别 H 可以容下
			int half = size / 10;
			Rect dst = new Rect(size / 2 - half, size / 2 - half, size / 2 + half, size / 2 + half);
			// A null source rect draws the whole logo stretched into dst.
			new Canvas(bitmap).drawBitmap(logo, null, dst, null);
		}
		return bitmap;
	}
}
