/*
 * Sends app requests to a gateway and uploads pictures, either to Qiniu storage through one shared
 * UploadManager or as a plain multipart POST. The token-based uploadPicture asks the gateway for
 * an upload key and token, then blocks on a latch until Qiniu reports completion, and returns base
 * URL plus key, an empty string, or null. request posts asynchronously, sends show and dismiss
 * loading messages through the context's worker around the call, and reports through
 * HttpResultListener. The static isShowLoading flag is shared by every caller and is set back to
 * true after each response.
 */
package com.draratra.eslc.controller.util;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.draratra.eslc.app.Msg;
import com.draratra.eslc.controller.parse.ParseRequest;
import com.draratra.eslc.controller.parse.ParseResponse;
import com.draratra.eslc.model.enitity.response.ResUploadTokenEntity;
import com.draratra.eslc.view.activity.base.BaseActivity;
import com.draratra.eslc.view.activity.base.BaseFragmentActivity;
import com.draratra.frame.controller.network.AsyncHttpTask;
import com.draratra.frame.controller.network.BaseRequestPackage;
import com.draratra.frame.controller.network.BaseResponsePackage;
import com.draratra.frame.controller.network.HttpClientHelper;
import com.draratra.frame.controller.network.HttpError;
import com.draratra.frame.controller.network.HttpErrorHelper;
import com.draratra.frame.controller.network.HttpHandler;
import com.draratra.frame.controller.util.DESUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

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
			// The temp file exists only to obtain a unique path; deleting it frees that path for
			// FileRecorder to use as its directory.
			File tmp = File.createTempFile("qiniu", ".tmp");
			String dirPath = tmp.getPath();
			tmp.delete();// 腾出路径给记录器的目录
			recorder = new FileRecorder(dirPath); // 保证同文件唯一传输
			keyGen = new KeyGenerator() {
				@Override
				public String gen(String key, File file) {
					// The record id joins the key and the reversed absolute path, e.g. key a with
					// /x/y.jpg gives a_._gpj.y/x/, so one key uploaded from two files keeps
					// separate records.
					return key + "_._"
							+ new StringBuffer(file.getAbsolutePath())
									.reverse();
				}
			};
		} catch (Exception e) {
			Log.e("eshangle", "生成临时文件时异常...");
		}
		// Files above 512 KiB go up in 256 KiB chunks, so a 1 MiB file is sent as four chunks.
		Configuration config = new Configuration.Builder().chunkSize(256 * 1024) // 分片上传时，每片的大小
				.putThreshhold(512 * 1024) // 启用分片上传阀值
				.connectTimeout(10) // 链接超时(秒)
				.responseTimeout(120) // 服务器响应超时(秒)
				.recorder(recorder, keyGen) // recorder分片上传时，已上传片记录器。keyGen
											// 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
				.build();
		uploadManager = new UploadManager(config);
	}

	/**
	 * 设置网络请求的过程中是否显示loading
	 */
	public static void setShowLoading(boolean isShowLoading) {
		// Affects only the next request, because request sets the flag back to true on every
		// response.
		HttpUtil.isShowLoading = isShowLoading;
	}

	/**
	 * 图片上传
	 * 
	 * @param documentType
	 *            图片类型
	 * @param tmpFile
	 * @return 图片地址，失败时为null或空
	 */
	public static String uploadPicture(final String documentType, File tmpFile) {
		// Stays null if the file is missing or any step throws, since the catch below swallows
		// every exception.
		String url = null;

		try {
			if (tmpFile != null && tmpFile.exists()) {

				final StringBuffer sb = new StringBuffer();

				BaseResponsePackage responsePackage = new BaseResponsePackage(null, false, false);// 同步请求七牛的上传token
				HttpClientHelper.request(new BaseRequestPackage() {
					private static final long serialVersionUID = 8380578978032368178L;

					@Override
					public String getUrl() {
						return "http://gateway.service.example/vs_gateway.json";
					}

					@Override
					public int getRequestType() {
						return TYPE_POST;
					}

					@Override
					public Hashtable<String, Object> getRequestParams() {
						return ParseRequest.getRequestByOne("010020",
								"documentType", documentType);
					}
				}, responsePackage, false, false);

				// A code other than 200 skips the upload and leaves sb empty, so an empty string
				// is returned.
				JSONObject obj = responsePackage.getData();
				if (obj.getInt("code") == 200) {
					String data = obj.getString("data");
					ResUploadTokenEntity entity = new Gson().fromJson(
							data, ResUploadTokenEntity.class);
					// The address is built before uploading as base URL followed by key; the
					// callback clears it if the upload fails.
					sb.append(entity.getBaseurl());
					sb.append(entity.getKey());

					// One count, released by the completion callback on success and on failure
					// alike, so await returns once Qiniu finishes either way.
					final CountDownLatch done = new CountDownLatch(1);
					uploadManager.put(tmpFile, entity.getKey(), entity.getToken(),
							new UpCompletionHandler() {
								@Override
								public void complete(String key,
										ResponseInfo info, JSONObject response) {
									if (!info.isOK()) {// 上传失败时不返回图片地址
										sb.setLength(0);
									}
									done.countDown();
								}
							}, null);
					done.await();// 等上传结束(七牛在主线程回调, 本方法在后台线程调用)
				}

				url = sb.toString();
			}
		} catch (Exception e) {
		}

		return url;
	}

	/**
	 * 图片上传
	 * 
	 * @param documentType
	 *            图片类型
	 * @param picPath
	 *            图片路径
	 * @return 图片地址，失败时为null或空
	 * @throws Exception
	 */
	public static String uploadPicture(String documentType, String picPath)
			throws Exception {
		// The existence check happens in the File overload, which returns null for a missing path.
		return uploadPicture(documentType, new File(picPath));
	}

	/**
	 * 统一网络请求
	 * 
	 * @param context
	 * @param parameters
	 * @param listener
	 */
	public static void request(final Context context,
			Hashtable<String, Object> parameters,
			final HttpResultListener listener) {

		// Loading is shown here and dismissed in onFinish, so the two messages bracket the
		// request.
		if (HttpUtil.isShowLoading) {
			HttpUtil.sendUiMsg(context, Msg.UI_CODE_SHOW_LOADING);
		}

		AsyncHttpTask.post(url, parameters,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// On failure the listener gets what 0 with a readable reason in obj,
						// loading is dismissed only if it was shown, and a 401 code also sends the
						// login message.
						if (HttpErrorHelper.isRequestError(data, error)) {// 请求失败
							Message msg = new Message();
							msg.what = 0;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									context, data, error);
							listener.fail(msg);
							if (HttpUtil.isShowLoading) {
								HttpUtil.sendUiMsg(context, Msg.UI_CODE_DISMISS_LOADING);
							}

							if (HttpUtil.isNeedLogin(data)) {
								HttpUtil.sendUiMsg(context, Msg.UI_CODE_LOGIN);
							}
							// Restored so the next request shows loading again unless
							// setShowLoading(false) is called before it.
							HttpUtil.isShowLoading = true;
						} else {// 请求成功
							HttpUtil.isShowLoading = true;
							DESUtil.decode(ParseResponse.getJsonData(data));
							Message msg = new Message();
							msg.what = 1;
							// The raw response text goes to the listener, and loading is dismissed
							// on success even when isShowLoading was false.
							msg.obj = data;
							listener.success(msg);
							HttpUtil.sendUiMsg(context, Msg.UI_CODE_DISMISS_LOADING);
						}
					}
				}, false, false, true);
	}

	/**
	 * 是否需要重新登录
	 * 
	 * @param data
	 * @return
	 */
	public static boolean isNeedLogin(String data) {
		// Returns true only for JSON whose code is 401; null, empty, non-JSON or code-less input
		// returns false, a missing code throwing JSONException into the catch.
		boolean isNeedLogin = false;

		if (data == null || data.length() == 0) {
			return isNeedLogin;
		}

		try {
			JSONObject responseObj = new JSONObject(data);
			int response = responseObj.getInt("code");
			if (response == 401) {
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
		// The context is tried as each activity base type in turn; a failed cast or missing worker
		// is swallowed, so a context of neither type sends nothing.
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
	 * 提交图片到服务器
	 * 
	 * @param filePath
	 */
	public static String uploadPicture(String filePath) {
		// Uses document type 00 and keeps the empty string if the call throws; a null from the
		// token-based upload is returned unchanged.
		String strReturn = "";
		try {
			//七牛上传方法
			strReturn = uploadPicture("00", new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strReturn;
	}

	/**
	 * 提交图片到服务器
	 * 
	 * @param url
	 * @param filePath
	 * @param documentType
	 * @throws Exception
	 */
	public static String uploadPicture(String url, String filePath,
			String documentType) throws Exception {
		// Plain multipart POST to the given url without Qiniu; if the file is missing the entity
		// is sent with no parts.
		HttpPost post = new HttpPost(url);
		HttpClient httpClient = new DefaultHttpClient();
		MultipartEntity entity = new MultipartEntity();
		File temp = new File(filePath);
		if (temp != null && temp.exists()) {
			// 文件图片路径
			File targetFile = null;
			try {
				targetFile = new File(filePath);
			} catch (OutOfMemoryError e) {
				targetFile = new File(filePath);
			}
			entity.addPart("file", new FileBody(targetFile));
			entity.addPart("documentType", new StringBody(documentType,
					Charset.forName("UTF-8")));
		}
		post.setEntity(entity);
		// 提交
		HttpResponse response = httpClient.execute(post);
		int stateCode = response.getStatusLine().getStatusCode();

		StringBuffer sb = new StringBuffer();
		// Only status 200 reads the body, joining lines without separators; any other status
		// returns an empty string.
		if (stateCode == 200) {
			HttpEntity result = response.getEntity();
			if (result != null) {
				InputStream is = result.getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				while (true) {
					String tempLine = br.readLine();
					if (tempLine == null) {
						break;
					}
					sb.append(tempLine);
				}
			}
		}
		// Abort releases the connection once the body has been read.
		post.abort();
		return sb.toString();
	}

	/**
	 * Callbacks from request: success gets what 1 with the response text, fail gets what 0 with an
	 * error reason.
	 */
	public interface HttpResultListener {
		void success(Message msg);

		void fail(Message msg);
	}
}
