/*
 * Sends blocking HTTP GET and POST requests through one lazily built, shared commons-httpclient
 * client with 30-second timeouts, and reports the outcome on an Android screen. init must run
 * first: it creates the single HttpClientUtil, stores the Context used for toasts, and starts a
 * thread that checks connectivity and sets the network flag. doGet and doPost read that flag, run
 * the request on the shared client, put the response text into msg.obj on status 200, and return
 * OK or a negative code. Failures are shown as toasts posted to the main looper. getServerJson
 * posts a JSON body and returns the raw response or null.
 */
package com.draratra.frame.controller.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class HttpClientUtil {
	/**
	 * These four values are what doGet and doPost return, not HTTP status codes: 1 on success, -1
	 * for general failure, -2 when reading data timed out, -3 when connecting failed.
	 */
	public static final int OK = 1;// OK
	public static final int FAILED = -1;// 请求如果出现异常,将返回此值
	public static final int SO_TIMEOUT = -2;
	public static final int CONN_TIMEOUT = -3;
	/**
	 * Both times are in milliseconds, so 30000 is 30 seconds. They are applied only when
	 * getInstance builds the client.
	 */
	public static final int CONNECTION_TIMEOUT_TIME = 30000;// 连接服务器的超时时间
	public static final int SO_TIMEOUT_TIME = 30000;// 获取数据的超时时间
	/**
	 * One client is shared by every request from every thread. getInstance creates it under
	 * INSTANCE_LOCK.
	 */
	private static HttpClient oHttpClient = null;
	private static String sServerUrl;

	/** 获取服务器HttpClient单一客户端实例 */
	public static HttpClient getInstance() {
		// INSTANCE_LOCK is a static field set when the class loads, so it exists here even though
		// it is declared further down. The lock keeps two threads calling at once from each
		// building a client.
		synchronized (INSTANCE_LOCK) {
			if (oHttpClient == null) {
				// The multi-threaded manager lets concurrent requests from different threads share
				// this one client. Each request method gives its connection back in a finally
				// block.
				MultiThreadedHttpConnectionManager mc = new MultiThreadedHttpConnectionManager();
				oHttpClient = new HttpClient(mc);
				oHttpClient.getHttpConnectionManager().getParams().setConnectionTimeout(CONNECTION_TIMEOUT_TIME);
				oHttpClient.getHttpConnectionManager().getParams().setSoTimeout(SO_TIMEOUT_TIME);

			}
			return oHttpClient;
		}
	}

	/** 释放该实例 */
	public static void releaseHttpClient() {
		// Clearing the reference makes the next getInstance build a new client with the same
		// timeouts.
		if (oHttpClient != null) {
			oHttpClient = null;
		}
	}

	private static Object INSTANCE_LOCK = new Object();
	// 标记网络是否可用
	private boolean isNetwork = true;

	public static String getsServerUrl() {
		return sServerUrl;
	}

	public static void setsServerUrl(String sUrl) {
		sServerUrl = sUrl;
	}

	// HttpClientContext实例
	private static HttpClientUtil instance;

	// 上下文
	private Context mContext;

	// 初始化方法
	public static void init(Context context) {
		// Only the first init creates the instance. Later calls reuse it, replace its context, and
		// run the connectivity check again.
		synchronized (INSTANCE_LOCK) {
			if (instance == null) {
				instance = new HttpClientUtil();
			}
		}
		instance.mContext = context;

		// The check runs off the calling thread, so isNetwork keeps its old value until this
		// thread finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				instance.setNetwork(isNetworkAvailable(instance.mContext));
			}
		}).start();
	}

	// 获取回话类实例
	public static HttpClientUtil getHttpContextInstance() {
		// Calling this before init throws instead of returning null.
		if (instance == null) {
			throw new RuntimeException("尚未初始化HttpClientContext，请使用init()方法进行初始化");
		}
		return instance;
	}

	/**
	 * 发送post请求
	 * 
	 * @param msg
	 *            msg.obj中装载的返回信息
	 *            <p>
	 *            开发人员可以根据post方法请求后的返回值和结束时msg.obj中是否有值来判断请求是否出现异常和服务器响应是否正常
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @return 请求处理结果
	 *         <p>
	 *         阻塞
	 */
	public int doPost(Message msg, String url, NameValuePair[] params) {
		// A null encoding makes the four-argument overload use UTF-8.
		return doPost(msg, url, params, null);
	}

	/**
	 * 发送get请求，使用UTF-8
	 * 
	 * @param msg
	 *            msg.obj中装载的返回信息
	 *            <p>
	 *            开发人员可以根据get方法请求后的返回值和结束时msg.obj中是否有值来判断请求是否出现异常和服务器响应是否正常
	 * @param url
	 *            请求地址
	 * @return 请求处理结果
	 *         <p>
	 *         阻塞
	 */
	public int doGet(Message msg, String url) {
		return doGet(msg, url, null);
	}

	/**
	 * 发送get请求
	 * 
	 * @param msg
	 *            msg.obj中装载的返回信息
	 *            <p>
	 *            开发人员可以根据get方法请求后的返回值和结束时msg.obj中是否有值来判断请求是否出现异常和服务器响应是否正常
	 * @param url
	 *            请求地址
	 * @param encode
	 *            UTF-8或者其他
	 * @return 请求处理结果
	 *         <p>
	 *         阻塞
	 */
	public int doGet(Message msg, String url, String encode) {
		// The method starts from FAILED, so the early return when offline gives -1 and leaves
		// msg.obj unchanged.
		int result = FAILED;
		// 网络不可用
		if (!isNetwork()) {
			showToast("您的网络已断开，不能访问");
			return result;
		}
		// 默认是UTF-8
		if (encode == null) {

			encode = "UTF-8";
		}
		GetMethod getMethod = new GetMethod(url);
		try {
			// executeMethod blocks the calling thread until a response arrives or a 30-second
			// timeout expires.
			int httpStatus = getInstance().executeMethod(getMethod);
			if (HttpStatus.SC_OK == httpStatus) {
				InputStream inputStream = getMethod.getResponseBodyAsStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, encode));
				StringBuffer stringBuffer = new StringBuffer();
				String str = null;
				// readLine drops line endings, so a body of "a\nb" ends up in msg.obj as "ab".
				while ((str = br.readLine()) != null) {
					stringBuffer.append(str);
				}
				// msg.obj is set only on status 200. On every other path it keeps whatever the
				// caller put there.
				msg.obj = stringBuffer.toString();
				br.close();
				inputStream.close();
				result = OK;
			} else {
				// 弹窗显示错误信息
				showToast(getHttpStatusErrorMsg(httpStatus));
				result = FAILED;
			}
			// 如果发现网络不稳定（比如你在和服务器进行交互的时候，突然断网了，就会抛出以下这两个异常）
		} catch (ConnectException e) {
			e.printStackTrace();
			result = CONN_TIMEOUT;
			showToast("连接超时，无法连接到服务器，请检查您的网络设置");
		} catch (SocketException e) {
			e.printStackTrace();
			result = SO_TIMEOUT;
			showToast("获取数据超时，无法获取数据，请检查您的网络设置");
		} catch (HttpException e) {
			e.printStackTrace();
			result = FAILED;
			showToast("貌似网络不给力哦");
		} catch (IOException e) {
			// An IOException not caught above returns FAILED without showing a toast.
			e.printStackTrace();
			result = FAILED;
		} finally {
			// Releasing in finally gives the connection back to the shared manager on every path,
			// including exceptions.
			getMethod.releaseConnection();
		}

		return result;
	}

	/**
	 * 发送post请求
	 * 
	 * @param msg
	 *            msg.obj中装载的返回信息
	 *            <p>
	 *            开发人员可以根据post方法请求后的返回值和结束时msg.obj中是否有值来判断请求是否出现异常和服务器响应是否正常
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param encode
	 *            UTF-8或者其他
	 * @return 请求处理结果
	 *         <p>
	 *         阻塞
	 */
	public int doPost(Message msg, String url, NameValuePair[] params, String encode) {
		int result = FAILED;
		// 网络不可用
		if (!isNetwork()) {
			showToast("您的网络已断开，不能访问");
			return result;
		}
		// 默认是UTF-8
		if (encode == null) {

			encode = "UTF-8";
		}

		// 创建连接并设置参数
		PostMethod postMethod = new PostMethod(url);
		// The params are sent as a form body. The charset set on the next line is used to encode
		// them, and the same encoding is used to decode the response.
		postMethod.addParameters(params);
		postMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, encode);

		try {
			int httpStatus = getInstance().executeMethod(postMethod);
			// 状态码为200
			if (HttpStatus.SC_OK == httpStatus) {
				InputStream inputStream = postMethod.getResponseBodyAsStream();
				// 将返回结果写入到在Activity中创建的Message对象msg中
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, encode));
				StringBuffer stringBuffer = new StringBuffer();
				String str = null;
				while ((str = br.readLine()) != null) {
					stringBuffer.append(str);
				}
				msg.obj = stringBuffer.toString();
				br.close();
				result = OK;
			} else {
				showToast(getHttpStatusErrorMsg(httpStatus));
				result = FAILED;
			}

			// 如果发现网络不稳定（比如你在和服务器进行交互的时候，突然断网了，就会抛出以下这两个异常）
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			result = CONN_TIMEOUT;
			showToast("连接超时，无法连接到服务器，请检查您的网络设置");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = SO_TIMEOUT;
			showToast("获取数据超时，无法获取数据，请检查您的网络设置");
		} catch (HttpException e) {
			e.printStackTrace();
			result = FAILED;
			showToast("网络异常，" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			result = FAILED;
			// Unlike doGet, any other IOException here shows a toast containing the exception
			// message.
			showToast("未知异常，" + e.getMessage());

		} finally {
			postMethod.releaseConnection();
		}
		return result;
	}

	/**
	 * 弹窗来显示提示信息
	 * 
	 * @param message
	 */
	private void showToast(final String message) {

		// Posting to the main looper lets request threads show toasts. The toast uses the mContext
		// stored by init.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Toast toast = new Toast(mContext);
				toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		});

	}

	/**
	 * 根据错误码获取错误信息
	 * 
	 * @param httpStatus
	 * @return
	 */
	private String getHttpStatusErrorMsg(int httpStatus) {
		String msg = null;
		// Five statuses have their own text. Any other status, such as 500, gives the generic
		// message with the code appended, for example "未知错误，错误码：500".
		switch (httpStatus) {
		case HttpStatus.SC_GATEWAY_TIMEOUT:
			msg = "网关超时";
			break;
		case HttpStatus.SC_NOT_FOUND:
			msg = "无法获取数据，服务器未部署该模块或部署的版本过旧";
			break;
		case HttpStatus.SC_REQUEST_TIMEOUT:
			msg = "请求超时";
			break;
		case HttpStatus.SC_FORBIDDEN:
			msg = "服务器拒绝访问";
			break;
		case HttpStatus.SC_BAD_GATEWAY:
			msg = "网关错误";
			break;
		default:
			msg = "未知错误，错误码：" + httpStatus;
			break;
		}
		return msg;
	}

	public boolean isNetwork() {
		return isNetwork;
	}

	public void setNetwork(boolean isNetwork) {
		this.isNetwork = isNetwork;
	}

	/**
	 * 判断当前网络是否可用
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED. A null manager, null info array,
		// or no connected entry gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 服务器返回json格式的字符串，所以请求应该是一个json格式的字符串
	 * 
	 * @param strJson
	 * @param uri
	 * @return
	 */
	public String getServerJson(String strJson, String uri) {
		// This method does not check isNetwork or show toasts. It returns the body on status 200
		// and null on any other status or on an IOException.
		PostMethod postMethod = new PostMethod(uri);// 创建连接--实现
		postMethod.addRequestHeader("Content-Type", "application/json");
		RequestEntity entity = null;
		try {
			// If the UTF-8 entity cannot be built, entity stays null and the request is still
			// sent.
			entity = new StringRequestEntity(strJson, "application/json", "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		postMethod.setRequestEntity(entity);
		postMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
		String result;// 报文返回结果
		try {
			int code = getInstance().executeMethod(postMethod);
			if (code == HttpStatus.SC_OK) {
				postMethod.getResponseContentLength();
				result = postMethod.getResponseBodyAsString();
				Log.d("服务器返回值", result + "---------服务器返回值---------");
				result = postMethod.getResponseBodyAsString();
				return result;
			}
			Log.d("服务器返回值", "fail");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return null;

	}

}
