/*
 * Holds the fixed server URLs, push tag, API version and web page address templates, plus the
 * on-device folder paths under external storage. The folder paths are built once from the external
 * storage root, and initSdcard makes those folders on disk. Other classes read these constants
 * directly.
 */
package com.draratra.eslc.app;

import android.os.Environment;

import com.draratra.frame.controller.util.SDCardUtil;

import java.io.File;

public class Config {
	
	public static final String URL_PRE = "http://portal.example";
	public static final String HTTP_URL = URL_PRE + "/vs_gateway.json";
	
	public static final String JPUSH_TAG = "EYD_WAN_TXY";
	
	public static final String DOWNLOADURL_PRODUCT   = "http://portal.example/dl-eslc-tengxun.html";
	public static final String DOWNLOADURL_205 = "http://10.10.0.205/esl-web/down-eslc.html";
	public static final String DOWNLOADURL_YIYANG = "http://203.0.113.172:5050/down-eslc.html";

	public static final String API_VERSION = "v105";
	/**
	 * Each %s placeholder is filled in the order it appears in the query string.
	 * SHOP_FIRST_PAGE_URL takes the store id, then the imei, then the token, while
	 * GOODS_DETAIL_URL puts the imei before the store id.
	 */
	public static final String SHOP_FIRST_PAGE_URL = URL_PRE + "/statics/estore/v235/shop_home.html?fkStoreId=%s&imei=%s&token=%s";
	public static final String GOODS_DETAIL_URL = URL_PRE + "/statics/estore/v235/goods_detail.html?imei=%s&fkStoreId=%s&fkGoodsId=%s";
	public static final String GOODS_DETAIL_BLANK = URL_PRE + "/statics/estore/v235/goods_detail_blank.html?imei=%s&fkStoreId=%s&fkGoodsId=%s&token=%s";
	public static final String GOODS_CATEGORY_URL = URL_PRE + "/statics/estore/v235/goods_select.html?imei=%s&fkStoreId=%s&fkClassId=%s&fkSaleActId=%s&fkKeyVal=%s";
	public static final String SHOP_SHARE_URL = URL_PRE + "/estore/v235/wx_shop_home.html?fkStoreId=%s&fkShare=1";
	
	/**
	 * This is evaluated once, when Config is first loaded, so every folder constant below stays
	 * tied to the storage root seen at that moment.
	 */
	public static final String SDCARD_FOLDER = Environment.getExternalStorageDirectory().toString();	//SD卡路径
	public static final String ROOT_FOLDER = SDCARD_FOLDER + "/eslc/";
	public static final String CACHE_FOLDER = ROOT_FOLDER + "cache/";
	public static final String WEB_CACHE_FOLDER = ROOT_FOLDER + "webCache/";
	public static final String DB_CACHE_FOLDER = ROOT_FOLDER + "dbCache/";
	public static final String PHOTO_FOLDER = ROOT_FOLDER + "photo/";
	public static final String LOG_FOLDER = ROOT_FOLDER + "log/";
	public static final String USER_FOLDER = ROOT_FOLDER + "user/";
	/**
	 * This resolves to the same dbCache folder plus address.db. AddressHelper.copyDb writes this
	 * file and its lookup methods open it.
	 */
	public static final String ADDRESS_DB_CACHE_FILE = ROOT_FOLDER + "dbCache" + "/address.db";	//三级联动数据库
	
	/**
	 * 初始化文件路径
	 */
	public static void initSdcard() {
		// The folders are created only when SDCardUtil reports storage; otherwise nothing is made.
		// Each mkdirs call also creates the ROOT_FOLDER parent.
		if(SDCardUtil.hasSDCard()) {
			File logDir = new File(LOG_FOLDER);
			if(!logDir.exists()){
				logDir.mkdirs();
			}
			File cacheDir = new File(CACHE_FOLDER);
			if(!cacheDir.exists()){
				cacheDir.mkdirs();
			}
			File photoDir = new File(PHOTO_FOLDER);
			if(!photoDir.exists()){
				photoDir.mkdirs();
			}
			File dbCacheDir = new File(DB_CACHE_FOLDER);
			if(!dbCacheDir.exists()){
				dbCacheDir.mkdirs();
			}
			File userDir = new File(USER_FOLDER);
			if(!userDir.exists()) {
				userDir.mkdirs();
			}
		}
	}
	
}
