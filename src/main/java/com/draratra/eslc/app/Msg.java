/*
 * Central table of message codes that screens and helpers use to tell events apart. It holds
 * integer return and UI codes, string broadcast-style receive codes, and request codes. Each code
 * is matched by value, so two codes that share a value would be treated as the same event.
 */
package com.draratra.eslc.app;

public class Msg {
	
	//-- 返回码
	public static final int BACK_CODE_SAVE_PAY_RESULT = 768;		//本地存储支付结果成功
	public static final int BACK_CODE_SYNCH_COLLECTS = 769;		//同步收藏
	
	//-- UI接收码
	public static final int UI_CODE_CLOSE_START_PICTURE = 512;		//关闭启动图
	public static final int UI_CODE_SHOW_LOADING = 513;		//显示对话框
	public static final int UI_CODE_DISMISS_LOADING = 514;		//关闭对话框	
	public static final int UI_CODE_LOGIN = 515;		//登录
	public static final int UI_CODE_SCAN_CODE = 516;		//扫描
	public static final int UI_CODE_INTO_GOODS_DETAIL = 517;		//进入商品详情界面
	public static final int UI_CODE_SHOW_SELECT_GOODS_AMOUNT_WINDOW = 518;		//显示选择商品数量窗口
	public static final int UI_CODE_SHOW_MSG = 519;		//显示消息
	public static final int UI_CODE_SHOP_FIRST_PAGE_TO_SHOP_DETAIL = 520;		//首页面到商铺详情界面
	public static final int UI_CODE_SHARE = 521;		//分享
	public static final int UI_CODE_REFRESH = 522;		//刷新
	public static final int UI_CODE_REFRESH_FINISHED = 523;		//刷新完成
	public static final int UI_CODE_CLOSE_ACTIVITY = 524;		//关闭界面
	public static final int UI_CODE_SAVE_PAY_RESULT_SUCCESS = 525;		//本地存储支付结果成功
	public static final int UI_CODE_UPDATE_MSG_COUNT = 526;		//更新消息数
	public static final int UI_CODE_UPDATE_VERIFY_CODE = 529;		//更新验证码
	public static final int UI_CODE_GET_MYINFO = 530;		//获取用户信息
	public static final int UI_CODE_UPLOAD_PICTURE_SUCCESS = 531;		//上传照片成功
	public static final int UI_CODE_GET_MINEINFO = 532;		//获取个人信息
	public static final int UI_CODE_SCAN_CODE_FROM_PIC = 533;		//从图片中扫描
	public static final int UI_CODE_GRAPHICDETAILS = 534;		//图文详情
	public static final int UI_CODE_SHOP_FIRST_PAGE_TO_GOODS_CLASS = 535;		//首页面到商品分类界面
	public static final int UI_CODE_REFRESH_MSG = 536;		//刷新消息
	public static final int UI_CODE_GET_MSG_COUNT = 528;		//获取消息数

	
	//-- 接收码
	public static final String RECEIVE_CODE_CLOSE_ACTIVITY = "closeActivity";		//关闭界面
	public static final String RECEIVE_CODE_CHANGE_PAGE = "receive_code_change_page";		//改变页面
	public static final String RECEIVE_CODE_WECHARTPAY_RESULT = "wxpayResult";	//微信支付结果
	public static final String RECEIVE_CODE_REFRESH_FIRSTPAGE = "receive_code_refresh_firstpage";	//刷新首页
	
	//-- 请求码
	public static final int REQUEST_CODE_SCAN_CODE = 0x00000100;	//扫描
	public static final int REQUEST_CODE_SELECT_PHOTOS = REQUEST_CODE_SCAN_CODE+1;	//选择照片
	public static final int REQUEST_CODE_TAKE_PHOTOS = REQUEST_CODE_SCAN_CODE+2;	//拍照
	public static final int REQUEST_CODE_CROP_PHOTOS = REQUEST_CODE_SCAN_CODE+3;	//编辑照片
	public static final int REQUEST_CODE_GET_CONTACTS = REQUEST_CODE_SCAN_CODE+4;	//联系人
	public static final int REQUEST_CODE_GET_AREA = REQUEST_CODE_SCAN_CODE+5;	//地区
	public static final int REQUEST_CODE_MODIFY_ADDRESS = REQUEST_CODE_SCAN_CODE+6;	//修改地址
	public static final int REQUEST_CODE_SETTING = REQUEST_CODE_SCAN_CODE+7;	//设置
	public static final int REQUEST_CODE_PAY = REQUEST_CODE_SCAN_CODE+8;	//支付
	public static final int REQUEST_CODE_SELECT_ADDRESS = REQUEST_CODE_SCAN_CODE+9;	//选择地址
	public static final int REQUEST_CODE_SELECT_JOIN_SHOP = REQUEST_CODE_SCAN_CODE+10;	//选择加入的店铺
	public static final int REQUEST_CODE_TO_ENTER_ORDER = REQUEST_CODE_SCAN_CODE+11;	//开单修改
	public static final int REQUEST_CODE_TO_ORDER_DETAIL = REQUEST_CODE_SCAN_CODE+12;	//订单详情
}
