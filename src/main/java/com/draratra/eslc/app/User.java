/*
 * Process-wide static session state: login flags, profile fields, location, token, push switch and
 * message count, read and written directly by other classes. The values last only as long as the
 * process. The token and address parts start as empty strings, while userId, mobile and imei start
 * as null.
 */
package com.draratra.eslc.app;

import com.draratra.eslc.model.enitity.response.ResMyInfoEnitity02;

public class User {
	
	public static boolean isLogin = false;
	public static boolean isSwitchFirstPage = false;
	
	public static String username = "示例商城";
	public static String userId;
	public static String mobile;
	public static String password;
	public static String province = "";
	public static String city = "";
	public static String area = "";
	public static String address = "";
	public static String imei;
	public static String token = "";
	public static String wechatId = null;//微信id，如果没有授权让其是null
	
	public static double longitude = 0;
	public static double latitude = 0;
	
	public static String avatar;//头像
	public static String pushEnable = "1";//静音开关
	public static ResMyInfoEnitity02 response;
	
	public static int[] menuWH ;
	
	public static int msgCount = 0;	//消息落地数
	public static int loginType = 0;	// 1 微信登录  0手机号登录
	

}
