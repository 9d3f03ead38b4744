/*
 * Checks two frame views under Robolectric. A QR code drawn by EncodingHandler is decoded again
 * after CaptureActivity picks it up as a picture through a content uri, and TipDialog hands its
 * sure and cancel clicks to the caller's listeners.
 */
package com.draratra.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.draratra.eslc.R;
import com.draratra.frame.view.dialog.TipDialog;
import com.draratra.frame.view.scode.EncodingHandler;
import com.draratra.frame.view.scodezxing.activity.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameViewsTest {

	@Test
	public void qrCodeMadeByEncodingHandlerIsReadBackFromAPicture() throws Exception {
		String text = "http://shop.example/?action=viewStore&storeId=9";
		// A null logo gives a plain 400-pixel code, compressed losslessly to PNG so the decoder
		// sees the exact pixels.
		Bitmap code = EncodingHandler.createLogoCode(text, null, 400);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		code.compress(Bitmap.CompressFormat.PNG, 100, out);
		// Kept final so the anonymous supplier below can capture it.
		final byte[] png = out.toByteArray();
		Uri uri = Uri.parse("content://media/external/images/1");

		Intent start = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("isFromPic", true);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
		// The supplier returns a new stream on each call, so every time the activity opens the uri
		// it reads the PNG from its start.
		shadowOf(capture.getContentResolver()).registerInputStreamSupplier(uri, new Supplier<InputStream>() {
			public InputStream get() {
				return new ByteArrayInputStream(png);
			}
		});
		// Because it was started with isFromPic, the activity requested a picture pick during
		// setup.
		Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers that pick request with the registered uri, which makes the activity read the
		// image, decode it and finish.
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The decoded text comes back in the code extra of the result intent.
		assertEquals(text, shadowOf(capture).getResultIntent().getStringExtra("code"));
	}

	@Test
	public void tipDialogButtonsReachTheCaller() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder got = new StringBuilder();
		TipDialog dialog = new TipDialog(a, new View.OnClickListener() {
			public void onClick(View v) {
				// The clicked view carries the dialog's tag, so the value from setTag below
				// reaches the caller here.
				got.append("sure:").append(v.getTag()).append(' ');
			}
		});
		dialog.setCancelOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				got.append("cancel");
			}
		});
		dialog.setTag("shop-1");
		dialog.show();
		dialog.findViewById(R.id.tvSure).performClick();
		// By default a sure click dismisses the dialog after calling the listener.
		assertFalse(dialog.isShowing());

		// With dismissing turned off, the sure click leaves the dialog open, while the cancel
		// click still closes it.
		dialog.setDismiss(false);
		dialog.show();
		dialog.findViewById(R.id.tvSure).performClick();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tvCancel).performClick();
		assertFalse(dialog.isShowing());
		// Each of the two sure clicks appends "sure:shop-1 " and the cancel click appends
		// "cancel", which gives this exact string.
		assertEquals("sure:shop-1 sure:shop-1 cancel", got.toString());
	}
}
