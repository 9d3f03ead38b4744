/*
 * Uploads an image as a multipart form POST, using a new DefaultHttpClient for each call, and
 * returns the response text. Before attaching the file, it passes the path to
 * ImageUtil.compressImage with both limits set to 300 dp in pixels, logging the file size before
 * and after.
 */
package com.draratra.frame.controller.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 直接上传,默认是Form表单上传
 * 
 */
public class UploadUtil {
	public static String uploadPicture(String url, String filePath, String documentType) throws Exception {
		HttpPost httpPost = new HttpPost(url);
		HttpClient client = new DefaultHttpClient();
		// 声明告诉服务器是表单上传形式
		MultipartEntity entity = new MultipartEntity();
		File temp = new File(filePath);
		// If no file exists at filePath, no parts are added and an empty multipart POST is still
		// sent.
		if (temp != null && temp.exists()) {
			Log.e("cjlcjl", "压缩前文件大小=" + FileUtil.getFileSize(filePath));
			ImageUtil.compressImage(filePath, ScreenUtil.dip2px(300.0F), ScreenUtil.dip2px(300.0F));
			File targetFile = new File(filePath);
			Log.e("cjlcjl", "压缩后文件大小=" + FileUtil.getFileSize(targetFile.getAbsolutePath()));
			// "file" and "documentType" are the form field names the server receives. The document
			// type is sent as UTF-8 text.
			entity.addPart("file", new FileBody(targetFile));
			entity.addPart("documentType", new StringBody(documentType, Charset.forName("UTF-8")));
		}
		httpPost.setEntity(entity);
		HttpResponse response;
		// Errors from execute, and from reading the body, are not caught here; they reach the
		// caller through the declared throws Exception.
		response = client.execute(httpPost);
		int stateCode = response.getStatusLine().getStatusCode();
		StringBuffer sb = new StringBuffer();
		// A status other than 200, or a response with no entity, returns an empty string.
		if (stateCode == HttpStatus.SC_OK) {
			HttpEntity result = response.getEntity();
			if (result != null) {
				InputStream is = result.getContent();
				// No charset is given, so the platform default decodes the body. Lines are joined
				// without their line endings.
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String tempLine;
				while ((tempLine = br.readLine()) != null) {
					sb.append(tempLine);
				}
			}
		}
		// abort closes the request's connection once the body has been read.
		httpPost.abort();
		return sb.toString();
	}

}
