/*
 * Exercises the 我的资料 screen: renaming, changing the avatar and binding a phone, each checked both
 * on screen and in the gateway's member records. A rename is confirmed in a dialog shown on
 * leaving the screen. Avatar tests register a media provider that offers one photo, then hand the
 * screen the results of the album, camera and crop activities with receiveResult and compare the
 * uploaded bytes. Phone binding signs a new member in through a simulated WeChat login first, then
 * drives the password and verification-code dialog.
 */
package com.draratra.eslc.jobs.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.draratra.eslc.R;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.util.QiniuUpLoadPicture;
import com.draratra.eslc.model.enitity.response.ResUploadTokenEntity;
import com.draratra.eslc.view.activity.common.SelectPicActivity;
import com.draratra.eslc.view.activity.main.LoginActivity;
import com.draratra.eslc.view.activity.main.SelectCollectStoreActivity;
import com.draratra.eslc.view.activity.mine.MyInforActivity;
import com.draratra.eslc.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs: rename (020009), change the avatar (001014, the Qiniu upload stand-in; 020010 only after an upload that succeeds), bind a phone (020021/020020/020019/020001). */
public class ProfileTest extends JobSupport {

	@Test
	public void renameIsSavedOnLeaving() throws Exception {
		login("13800000001", "123456");
		MyInforActivity info = openInfo("zhangsan");
		drainAnswers();
		// The name is typed after the reload has landed, so the reload cannot overwrite it.
		type(info.getWindow().getDecorView(), R.id.edtUserName, "zhangsan2");
		click(info, R.id.imvBack);
		// Leaving with a changed name asks to save; confirming saves it, shows a toast and
		// finishes the screen.
		assertTrue(confirm().contains("用户名已修改,需要保存吗?"));
		waitForToast("修改成功!");
		assertTrue(info.isFinishing());
		// The gateway now finds the member under the new name with the same userId 1.
		assertEquals("1", gateway.member("zhangsan2").get("userId"));
		// Pausing and resuming the main activity makes the tab reload, and only then does the new
		// name appear there.
		mainCtl.pause().resume();
		waitForText(mine, "zhangsan2");
	}

	@Test
	public void renameRefusedOrDropped() throws Exception {
		login("13800000001", "123456");
		MyInforActivity info = openInfo("zhangsan");
		drainAnswers(); // the screen's own 020005 reload lands before the member types
		type(info.getWindow().getDecorView(), R.id.edtUserName, "lisi");
		click(info, R.id.imvBack);
		confirm();
		// The name is already taken, so the screen stays open and the gateway keeps the old name.
		waitForToast("用户名已存在");
		assertTrue(!info.isFinishing());
		click(info, R.id.imvBack);
		// Cancelling the save dialog finishes the screen without saving.
		tipDialog().findViewById(R.id.tvCancel).performClick();
		assertTrue(info.isFinishing());
		assertEquals("1", gateway.member("zhangsan").get("userId"));
	}

	@Test
	public void noNameIsNotTakenForTheLabel() throws Exception {
		login("13600000126", "126126"); // a member who never chose a user name
		MyInforActivity info = openInfo("");
		EditText name = (EditText) info.findViewById(R.id.edtUserName);
		assertEquals("", name.getText().toString());
		assertEquals("用户名", name.getHint().toString());
		// The empty name shows the hint instead, and leaving asks nothing because nothing changed.
		click(info, R.id.imvBack);
		assertTrue(info.isFinishing());
		// This member is found in the gateway by phone, and the user name stays empty.
		assertEquals("", gateway.member("13600000126").get("userName"));
	}

	/** Album, then camera: each crop is uploaded to the Qiniu stand-in and 020010 saves its address; a new login keeps the second. */
	@Test
	public void avatarFromAlbumThenCameraIsUploadedAndSaved() throws Exception {
		// A real 40x40 JPEG is written so the screen has a file to crop and upload.
		final File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/p1.jpg");
		photo.getParentFile().mkdirs();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new FileOutputStream(photo));
		// Only query and call matter: query returns one row holding the photo's path, whatever
		// columns are asked for, and call answers with the given file's own Uri.
		ContentProvider media = new ContentProvider() { // the device's album
			public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(projection);
				c.addRow(new Object[] { photo.getPath() });
				return c;
			}
			public Bundle call(String method, String path, Bundle extras) { // its scan of the camera's file: the file itself
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				return out;
			}
			public boolean onCreate() { return true; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
		ProviderInfo authority = new ProviderInfo();
		authority.authority = "media";
		media.attachInfo(RuntimeEnvironment.getApplication(), authority);
		// Registered under the authority "media", the provider answers the app's media queries in
		// this test.
		ShadowContentResolver.registerProviderInternal("media", media);
		login("13800000001", "123456");
		MyInforActivity info = openInfo("zhangsan");
		Intent pick = choosePhoto(info, R.id.btn_right);
		// The album is built from the screen's own intent; choosing the only cell and tapping the
		// button sets its result, which is passed back to the screen.
		SelectPicActivity album = Robolectric.buildActivity(SelectPicActivity.class, pick).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.grid_photo);
		waitFor("album", () -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		click(album, R.id.btnRight);
		shadowOf(info).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		String first = crop(info, photo);
		assertNotNull(gateway.uploaded(first.substring("http://img.example/".length())));

		Intent camera = choosePhoto(info, R.id.btn_left);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file; the test fills it with the photo, then reports
		// RESULT_OK without data.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(photo.toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING); // what the camera took
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		String second = crop(info, shot);
		assertTrue(!second.equals(first));
		// The second upload must hold exactly the captured file's bytes.
		assertArrayEquals(Files.readAllBytes(shot.toPath()), gateway.uploaded(second.substring("http://img.example/".length())));
		// Clearing the login state and avatar before logging in again shows that the address comes
		// back from the gateway.
		User.isLogin = false;
		User.avatar = null;
		login("13800000001", "123456");
		assertEquals(second, User.avatar);
	}

	/** Taps the avatar and one button of the picture window (camera or album); returns the Intent it starts. */
	private static Intent choosePhoto(MyInforActivity info, int button) {
		click(info, R.id.imvHeadImage);
		// The avatar tap opens a popup window whose content view holds the camera and album
		// buttons.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(button).performClick();
		return nextStarted(info);
	}

	/** Answers the crop of this picture; waits for the saved address and returns it. */
	private static String crop(MyInforActivity info, File picture) throws Exception {
		Intent crop = nextStarted(info);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop must be asked of the very file that was chosen.
		assertEquals(Uri.fromFile(picture), crop.getData());
		// Recorded before the result arrives, so the wait below sees the change.
		String before = User.avatar;
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		waitForToast("保存图片成功");
		waitFor("avatar", () -> !before.equals(User.avatar));
		assertTrue(User.avatar.startsWith("http://img.example/avatar/1/"));
		// The app's User and the gateway must hold the same new address.
		assertEquals(User.avatar, gateway.member("zhangsan").get("avatar"));
		return User.avatar;
	}

	/** An upload that Qiniu refuses (a token it did not sign) saves nothing and tells the member. */
	@Test
	public void aRefusedUploadIsNotSaved() throws Exception {
		login("13800000001", "123456");
		MyInforActivity info = openInfo("zhangsan");
		File picture = new File(Environment.getExternalStorageDirectory(), "p2.jpg");
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new FileOutputStream(picture));
		// The upload details are built locally from JSON rather than asked of 001014, with a token
		// the upload service refuses, so no upload is stored.
		ResUploadTokenEntity upload = new Gson().fromJson("{\"baseurl\":\"http://img.example/\",\"key\":\"avatar/1/p2.jpg\","
				+ "\"token\":\"eslc-stand-in:forged:" + Base64.getUrlEncoder().encodeToString(
						"{\"scope\":\"eslc:avatar/1/p2.jpg\",\"deadline\":4102444800}".getBytes("UTF-8")) + "\"}",
				ResUploadTokenEntity.class);
		QiniuUpLoadPicture.upload(info, upload, picture);
		waitForToast("上传图片失败");
		// Draining the answers shows that no later answer replaces the failure toast or changes
		// the avatar.
		drainAnswers();
		assertEquals("上传图片失败", ShadowToast.getTextOfLatestToast());
		// The avatar stays at the member's earlier address, both locally and in the gateway.
		assertEquals("http://img.example/avatar/1.png", User.avatar);
		assertEquals(User.avatar, gateway.member("zhangsan").get("avatar"));
		assertNull(gateway.uploaded("avatar/1/p2.jpg"));
	}

	/** Signs in with WeChat as a new member (no phone yet) and opens "我的资料". */
	private MyInforActivity weChatMember() throws Exception {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		// Installing a package with WeChat's name makes the app treat WeChat as present.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
		// Presets the code the authorization will return.
		WXAPIFactory.answerAuth("wx-code-new");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.llWechatLogin);
		// The intent the login screen started is delivered to WXEntryActivity, which completes the
		// login.
		Robolectric.buildActivity(WXEntryActivity.class, nextStarted(login)).setup();
		waitFor("wechat login", () -> User.isLogin);
		// The new member's name is whatever the login assigned, read back from User.
		return openInfo(User.username);
	}

	/** Types the phone, taps "绑定" and returns the password dialog 020021 lets open. */
	private static Dialog bind(MyInforActivity info, String phone) throws Exception {
		type(info.getWindow().getDecorView(), R.id.ediPhone, phone);
		// The bind button is visible once a phone is typed.
		assertEquals(View.VISIBLE, info.findViewById(R.id.tvBind).getVisibility());
		click(info, R.id.tvBind);
		// Waits for a dialog that has the verify-code button, so an earlier unrelated dialog is
		// not taken.
		waitFor("password dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvGetVerifyCode) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void bindNewPhoneThenPickShops() throws Exception {
		MyInforActivity info = weChatMember();
		String name = User.username, phone = "13900000009";
		Dialog dlg = bind(info, phone);
		dlg.findViewById(R.id.tvGetVerifyCode).performClick();
		waitForToast("验证码发送成功!");
		type(dlg.getWindow().getDecorView(), R.id.tvPassword, "abc123");
		// The test reads back the code the gateway issued for this phone.
		type(dlg.getWindow().getDecorView(), R.id.ctVerifyCode, gateway.issuedCode(phone));
		dlg.findViewById(R.id.tvSure).performClick();
		waitForToast("账号绑定成功");
		waitFor("login again", () -> User.isLogin && phone.equals(User.mobile));
		// After binding, the member is logged in again with the phone and sent to pick shops.
		assertEquals(SelectCollectStoreActivity.class.getName(), nextStarted(info).getComponent().getClassName());
		waitFor("bound phone shown", () -> !info.findViewById(R.id.ediPhone).isEnabled());
		// The bound member keeps the WeChat account's name and takes the typed password.
		assertEquals(name, gateway.member(phone).get("userName"));
		assertEquals("abc123", gateway.member(phone).get("password"));
	}

	@Test
	public void bindRefusals() throws Exception {
		MyInforActivity info = weChatMember();
		// A phone already bound to WeChat is refused before any password dialog opens.
		type(info.getWindow().getDecorView(), R.id.ediPhone, "13800000002"); // lisi's, bound to WeChat
		click(info, R.id.tvBind);
		waitForToast("该手机号码已绑定微信账号");
		Dialog d = bind(info, "13900000009");
		d.findViewById(R.id.tvSure).performClick();
		// The password is checked before the code, and each refusal leaves the dialog open.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(d.getWindow().getDecorView(), R.id.tvPassword, "abc123");
		d.findViewById(R.id.tvSure).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		type(d.getWindow().getDecorView(), R.id.ctVerifyCode, "0000");
		d.findViewById(R.id.tvSure).performClick();
		waitForToast("验证码错误");
		// After a wrong code, no member exists under the new phone.
		assertNull(gateway.member("13900000009"));
	}
}
