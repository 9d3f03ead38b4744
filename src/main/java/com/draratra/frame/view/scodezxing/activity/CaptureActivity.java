/*
 * Started with isFromPic true, it lets the user pick a gallery photo and returns the text of a QR
 * code read from it. onCreate launches the picker. onActivityResult loads the chosen image scaled
 * down, decodes it with ZXing, and finishes with the result. Without isFromPic, the code here only
 * shows the layout.
 */
package com.draratra.frame.view.scodezxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.draratra.eslc.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 扫描二维码；带 isFromPic=true 启动时从相册选图解析。
 * 结果：RESULT_OK，extra "code" 为二维码内容(图片解析不出时没有 "code")
 */
public class CaptureActivity extends Activity {

	private static final int REQUEST_PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		if (getIntent().getBooleanExtra("isFromPic", false)) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK_IMAGE) {
			return;
		}
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Once an image is picked, the result is always RESULT_OK. An unreadable image, or one
		// without a QR code, only lacks the "code" extra.
		Intent result = new Intent();
		Bitmap bitmap = loadPicture(data.getData());
		String code = bitmap == null ? null : decodePicture(bitmap);
		if (code != null) {
			result.putExtra("code", code);
		}
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * 读取选中的图片，长边缩小到 1000 像素左右
	 */
	private Bitmap loadPicture(Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
		// The first pass reads only the bounds. inSampleSize is the long side divided by 1000, at
		// least 1: a 4032x3024 photo gives 4 and decodes near 1008x756. The decoder rounds values
		// that are not powers of two down.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1000);
		options.inJustDecodeBounds = false;
		// The stream is reopened because the bounds pass already consumed the first one.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 解析图片中的二维码
	 *
	 * @return 二维码内容，解析不出时为 null
	 */
	public static String decodePicture(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		// The pixels pass through a luminance source and a hybrid binarizer into the
		// black-and-white bitmap QRCodeReader needs. TRY_HARDER trades speed for accuracy.
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return new QRCodeReader().decode(binaryBitmap, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
