/*
 * Shared string keys for the stored account, password and cache entries, plus integer tag keys
 * offset from one base. The offsets keep each tag key distinct: TAG_KEY_ROOT_SHOP_ID is 123456780
 * + 4 = 123456784.
 */
package com.draratra.eslc.app;

public class Constant {
	
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";
	
	//-- 缓存Key
	public static final String CACHE_KEY_FIRST_PAGE = "firstPage";	//首页面
	public static final String CACHE_KEY_PAY_RESULT = "payResult";	//支付结果
	
	public static final int TAG_KEY_STORE_ID = 123456780;		//商铺ID
	public static final int TAG_KEY_GOODS_ID = TAG_KEY_STORE_ID + 1;		//商品ID
	public static final int TAG_KEY_GOODS_DETAIL_INDEX = TAG_KEY_STORE_ID + 2;		//商品粗详情标记（订单详情界面中使用）
	public static final int TAG_KEY_ORDER_ID = TAG_KEY_STORE_ID + 3;		//订单ID
	public static final int TAG_KEY_ROOT_SHOP_ID = TAG_KEY_STORE_ID + 4;		//所属的ID

}
