/*
 * Uploads a local picture to Qiniu storage and then records its address with the gateway, all
 * through asynchronous callbacks. uploadPicture or uploadPictures sets isUploadPics and calls
 * getUploadInfo, which requests a token; its success parses the reply into ResUploadTokenEntity
 * and calls upload, whose Qiniu callback fills in length and extension and calls saveImageInfo.
 * That save's success sends UI_CODE_UPLOAD_PICTURE_SUCCESS with base URL plus key to the context.
 * isUploadPics and isShowLoading are static and shared, so the values set by the latest call are
 * the ones each step reads.
 */
package com.draratra.eslc.controller.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.app.User;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.model.enitity.response.ResUploadTokenEntity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.base.BaseFragmentActivity;
import com.draratra.frame.controller.network.AsyncHttpTask;
import com.draratra.frame.controller.network.HttpError;
import com.draratra.frame.controller.network.HttpErrorHelper;
import com.draratra.frame.controller.network.HttpHandler;
import com.draratra.frame.controller.util.DESUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用此方法完成图片上传到七牛同时保存图片信息到公司服务器
 */
public class QiniuUpLoadPicture {

	// 提交到服务器URL
	private static String url = System.getProperty("eslc.gateway", "http://gateway.service.example") + "/vs_gateway.json";
	private static String pictureUrl = "";

	// 是否在网络请求的过程中显示loading
	private static boolean isShowLoading = true;

	// 七牛
	private static final UploadManager uploadManager;
	static {
		// If the temp file cannot be created, recorder and keyGen stay null and are passed to the
		// builder as null.
		Recorder recorder = null;
		KeyGenerator keyGen = null;
		try {
			// The temp file exists only to obtain a unique path; deleting it lets FileRecorder use
			// that path as its directory.
			File tmp = File.createTempFile("qiniu", ".tmp");
			String dirPath = tmp.getPath();
			tmp.delete();// 腾出路径给记录器的目录
			recorder = new FileRecorder(dirPath); // 保证同文件唯一传输
			keyGen = new KeyGenerator() {
				@Override
				public String gen(String key, File file) {
					// The record id joins the key and the reversed absolute path, e.g. key a with
					// /x/y.jpg gives a_._gpj.y/x/.
					return key + "_._"
							+ new StringBuffer(file.getAbsolutePath())
									.reverse();
				}
			};
		} catch (Exception e) {
			Log.e("eshangle", "生成临时文件时异常...");
		}
		String upHost = System.getProperty("eslc.qiniu"); // 上传地址(未设置时用七牛的华东机房)
		// When eslc.qiniu is set, that one host is used as both addresses of a custom zone; files
		// above 512 KiB go up in 256 KiB chunks.
		Configuration config = new Configuration.Builder().chunkSize(256 * 1024) // 分片上传时，每片的大小
				.zone(upHost == null ? Zone.zone0 : new Zone(new ServiceAddress(upHost), new ServiceAddress(upHost)))
				.putThreshhold(512 * 1024) // 启用分片上传阀值
				.connectTimeout(10) // 链接超时(秒)
				.responseTimeout(120) // 服务器响应超时(秒)
				.recorder(recorder, keyGen) // recorder分片上传时，已上传片记录器。keyGen
											// 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
				.build();
		uploadManager = new UploadManager(config);
	}
	
	/**
	 * Token requests go to the gateway.json path on the gateway host, while image saves go to url.
	 */
	private static String upLoadUri = System.getProperty("eslc.gateway", "http://gateway.service.example") + "/gateway.json";

	// 获取上传token地址
	private static void getUploadInfo(final Context context,final String path) {

		// ParseRequest holds shared parameter state, so it is cleared before this request's values
		// are added.
		ParseRequest.clear();
		ParseRequest.addHashtable("requestStatus", "0");// 图片上传

		// For second and later pictures loading is hidden for this request; request sets the flag
		// back to true when the reply arrives.
		if (isUploadPics) {
			setShowLoading(false);
		}
		request(context, upLoadUri, ParseRequest.getRequestByHashtable("001014"),
				new HttpResultListener() {
					@Override
					public void success(Message msg) {
						JSONObject obj = null;
						try {
							// msg.obj is the unwrapped, decoded reply text, parsed directly as the
							// token entity that supplies key, token and base URL.
							obj = new JSONObject(msg.obj.toString());
							Gson gson = new Gson();
							ResUploadTokenEntity enitity = gson.fromJson(
									obj.toString(), ResUploadTokenEntity.class);
							// 上传图片
							upload(context,enitity, new File(path));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});
	}

	// 保存图片信息到公司服务器相关
	private static void saveImageInfo(final Context context,final ResUploadTokenEntity enitity) {
		ParseRequest.clear();
		// The saved record ties the current user id to the full picture address, base URL followed
		// by key.
		ParseRequest.addHashtable("pkId", User.userId);
		
		ParseRequest.addHashtable("memberImg", new StringBuilder().append(enitity.getBaseurl()).append(enitity.getKey()).toString());

		// Same loading suppression as in getUploadInfo, for the save request.
		if (isUploadPics) {
			setShowLoading(false);
		}
		
		request(context, url, ParseRequest.getRequestByHashtable("020010"),
				new HttpResultListener() {
					@Override
					public void success(Message msg) {
						/**
						 * 保存图片成功后，把图片路径地址返回界面
						 */
						ToastUtil.showToast("保存图片成功");
						
						Message uiMsg = new Message();
						uiMsg.what = Msg.UI_CODE_UPLOAD_PICTURE_SUCCESS;
						// The same address is rebuilt for the UI message, so the screen receives
						// exactly what was saved.
						uiMsg.obj = new StringBuilder().append(enitity.getBaseurl()).append(enitity.getKey()).toString();
						sendUiMsg(context, uiMsg);// 保存图片成功后,把图片地址返回界面,要到界面进行处理
						
					}

					@Override
					public void fail(Message msg) {
						ToastUtil.showToast(msg.obj.toString());
					}
				});
	}

	/**
	 * 上传到七牛
	 * @param context
	 * @param enitity
	 * @param tmpFile
	 */
	public static void upload(final Context context,final ResUploadTokenEntity enitity,
			final File tmpFile) {
		try {
			// A null or missing file does nothing, with no toast and no UI message.
			if (tmpFile != null && tmpFile.exists()) {
				uploadManager.put(tmpFile, enitity.getKey(), enitity.getToken(),
						new UpCompletionHandler() {
							@Override
							public void complete(String key,
									ResponseInfo info, JSONObject response) {
								if (!info.isOK()) {// 上传失败: 不保存图片地址
									ToastUtil.showToast("上传图片失败");
									return;
								}
								// 设置文件类型
								String fileName = tmpFile.getName();
								// The extension keeps its dot, e.g. photo.jpg gives .jpg, and a
								// name with no dot gives an empty string.
								int dotIndex = fileName.lastIndexOf(".");
								String prefix = dotIndex >= 0 ? fileName.substring(dotIndex) : "";

								// Length and extension are set only after a successful upload,
								// just before the entity is saved.
								enitity.setLength(tmpFile.length());
								enitity.setExtName(prefix);
								// 保存图片信息到公司服务器相关
								saveImageInfo(context,enitity);
							}
						}, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置网络请求的过程中是否显示loading
	 */
	public static void setShowLoading(boolean isShowLoading) {
		// Affects only the next request, because request sets the flag back to true on every
		// response.
		QiniuUpLoadPicture.isShowLoading = isShowLoading;
	}

	/**
	 * 统一网络请求
	 * 
	 * @param context
	 * @param url
	 * @param parameters
	 * @param listener
	 */
	public static void request(final Context context,String url,
			Hashtable<String, Object> parameters,
			final HttpResultListener listener) {

		// Loading is shown here and dismissed in onFinish, so the two messages bracket the
		// request.
		if (QiniuUpLoadPicture.isShowLoading) {
			QiniuUpLoadPicture.sendUiMsg(context, Msg.UI_CODE_SHOW_LOADING);
		}
		
		AsyncHttpTask.post(url, parameters,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// On failure the listener gets what 0 with a readable reason, loading is
						// dismissed only if it was shown, and a 401 code also sends the login
						// message.
						if (HttpErrorHelper.isRequestError(data, error) == true) {
							// 请求失败
							Message msg = new Message();
							msg.what = 0;
							msg.obj = HttpErrorHelper.getRequestErrorReason(context, data, error);
							listener.fail(msg);
							if (QiniuUpLoadPicture.isShowLoading) {
								QiniuUpLoadPicture.sendUiMsg(context, Msg.UI_CODE_DISMISS_LOADING);
							}

							if (QiniuUpLoadPicture.isNeedLogin(data)) {
								QiniuUpLoadPicture.sendUiMsg(context, Msg.UI_CODE_LOGIN);
							}
							QiniuUpLoadPicture.isShowLoading = true;
						} else {// 请求成功
							// Successful replies are unwrapped and decoded before reaching the
							// listener, and loading is dismissed even when isShowLoading was
							// false.
							data = ParseResponse.getJsonData(data);// 格式化服务器返回数据
							data = DESUtil.decode(data);
							
							QiniuUpLoadPicture.isShowLoading = true;
							Message msg = new Message();
							msg.what = 1;
							msg.obj = data;
							listener.success(msg);
							QiniuUpLoadPicture.sendUiMsg(context, Msg.UI_CODE_DISMISS_LOADING);
						}
					}
				}, false, false,true);
	}

	/**
	 * 是否需要重新登录
	 * 
	 * @param data
	 * @return
	 */
	public static boolean isNeedLogin(String data) {
		// Returns true only for JSON whose code is 401; null, empty, non-JSON or code-less input
		// returns false.
		boolean isNeedLogin = false;

		if (data == null || data.length() == 0) {
			return isNeedLogin;
		}

		try {
			JSONObject responseObj = new JSONObject(data);
			int response = responseObj.getInt("code");
			if (response == 401) {// 需要重新登录
				isNeedLogin = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isNeedLogin;
	}

	/**
	 * 发送消息给ui线程
	 * 
	 * @param context
	 * @param msgId
	 */
	public static void sendUiMsg(Context context, int msgId) {
		// The context is tried as each activity base type in turn; failures are swallowed, so a
		// context of neither type sends nothing.
		try {
			((BaseActivity) context).worker.sendEmptyUiMessage(msgId);
		} catch (Exception e) {
		}
		try {
			((BaseFragmentActivity) context).worker.sendEmptyUiMessage(msgId);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Callbacks from request: success gets what 1 with the decoded text, fail gets what 0 with an
	 * error reason.
	 */
	public interface HttpResultListener {
		void success(Message msg);

		void fail(Message msg);
	}
	
	/**
	 * Works like the id version but forwards a whole Message, so obj can carry data such as the
	 * picture address.
	 */
	public static void sendUiMsg(Context context, Message msg) {
		try {
			((BaseActivity) context).worker.sendUiMessage(msg);
		} catch (Exception e) {
		}
		try {
			((BaseFragmentActivity) context).worker.sendUiMessage(msg);
		} catch (Exception e) {
		}
	}
	
	/**
	 * True for second and later pictures; getUploadInfo and saveImageInfo read it to hide loading.
	 */
	private static boolean isUploadPics = false;
	/**
	 * 提交第一张上传图片
	 */
	public static void uploadPicture(final Context context,String filePath){
		// Set to false so the first picture's requests show loading.
		isUploadPics = false;
		getUploadInfo(context,filePath);
	}
	
	/**
	 * 提交第2张以上上传图片
	 */
	public static void uploadPictures(final Context context,String filePath){
		// Set to true so this picture's token and save requests run without loading.
		isUploadPics = true;
		getUploadInfo(context,filePath);
	}
	
}
