/*
 * Application start-up: it sets up the image cache, the storage folders, the copy of the address
 * database, the map SDK, push and the WeChat API, in that order, when the process starts. The
 * WeChat API object is kept in a static field so that other classes can reach it after onCreate
 * has run.
 */
package com.draratra.eslc.app;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.draratra.eslc.controller.parse.AddressHelper;
import com.draratra.frame.base.BaseApplication;
import com.draratra.frame.controller.util.DeviceUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class ProjectApplication extends BaseApplication {
	
	/**
	 * This is null until onCreate runs and is assigned once per process.
	 */
	public static IWXAPI wxApi;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The image cache folder is created here as well, so the image loader gets its folder even
		// when initSdcard finds no storage.
		this.initImageLoader(getApplicationContext());
		
		Config.initSdcard();	//初始化sdcard
		// copyDb copies on a background thread into the dbCache folder, which initSdcard has just
		// made. Address lookups made before that copy finishes have no file to open.
		AddressHelper.getInstance().copyDb(getApplicationContext());	//拷贝数据库
		SDKInitializer.initialize(getApplicationContext());	//初始化百度地图SDK
		
		Log.e("cjlcjl", DeviceUtil.getPhoneModel() + "");
		Log.e("cjlcjl", DeviceUtil.getSdkVersion() + "");
		
		// 初始化JPush 
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);     		// 初始化 JPush

		//wx
		wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
		// The API is created and then registered with the same app id string, so the two values
		// must match.
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
	}

	
	private void initImageLoader(Context context) {
		//初始化ImaggeLoader 图片本地缓存
		File cacheDir = new File(Config.CACHE_FOLDER);
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		
		// Loading threads run below normal priority. LIFO makes the newest requests load first.
		// Disk files are named by MD5 in an unbounded cache, and memory keeps one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
          .threadPriority(Thread.NORM_PRIORITY - 2)  
          .denyCacheImageMultipleSizesInMemory()  
          .discCache(new UnlimitedDiscCache(cacheDir)) 
          .diskCacheFileNameGenerator(new Md5FileNameGenerator())  
          .tasksProcessingOrder(QueueProcessingType.LIFO)
          .build();  
		ImageLoader.getInstance().init(config);
	}
	
}
