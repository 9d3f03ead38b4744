/*
 * Holds a fuller member summary than ResMyInfoEnitity: identity, a login flag, cart and order
 * counts, favourites, a member amount and default receiver details. Each value is stored as set,
 * with no checks or derived values.
 */
package com.draratra.eslc.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class ResMyInfoEnitity02 extends BaseEnitity {
	private static final long serialVersionUID = 1L;
	/*
	 * avatar				头像headPortrait
	 * goods_browses		商品足迹数量
	 * GOODSFAVORITES		收藏商品数量
	 * member_amount		会员金额
	 * mobile
	 * pk_member            用户ID
	 * payment_orders       待付款订单数量
	 * receivied_orders     已收货订单数量
	 * receiving_orders		待收货订单数量
	 * sending_orders		待发货订单数量
	 * shop_cart			购物车中商品数量
	 * storefavorites		收藏店铺数量
	 * username
	 * isLogin				是否是登陆状态  1:已登录 0:未登录
	 * 
	 * memberReciever      会员姓名 1 未填写
	 * recieverPhone       收件人电话
	 * defaultFullAddress      默认地址省市
	 */
	private String avatar;
	/**
	 * An int here, unlike the String pkId in ResMyInfoEnitity, so it reads 0 when never set.
	 */
	private int userId;
	private String wechatId;
	private int goodsBrowses;
	private int goodsfavorites;
	/**
	 * A float keeps about seven significant decimal digits, so a large amount such as 123456.78
	 * cannot be held exactly and is stored as 123456.78125.
	 */
	private float memberAmount;
	private String mobile;
	private int paymentOrders;
	/**
	 * Counts received orders, separate from receivingOrders below. Both are ints that read 0 until
	 * set.
	 */
	private int receiviedOrders;
	private int receivingOrders;
	private int sendingOrders;
	private int shopCart;
	private int storefavorites;
	/**
	 * Spelled userName here, where ResMyInfoEnitity uses username, so the accessor names differ
	 * between the two types.
	 */
	private String userName;
	/**
	 * Kept as an int flag. Per the comment above, 1 means logged in and 0 means not, and an unset
	 * value also reads 0.
	 */
	private int isLogin;
	
	/**
	 * The three receiver fields are plain strings, null until set. Nothing here splits, checks or
	 * formats defaultFullAddress.
	 */
	private String memberReciever;
	private String recieverPhone;
	private String defaultFullAddress;
	
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getGoodsBrowses() {
		return goodsBrowses;
	}
	public void setGoodsBrowses(int goodsBrowses) {
		this.goodsBrowses = goodsBrowses;
	}
	public int getGoodsfavorites() {
		return goodsfavorites;
	}
	public void setGoodsfavorites(int goodsfavorites) {
		this.goodsfavorites = goodsfavorites;
	}
	public float getMemberAmount() {
		return memberAmount;
	}
	public void setMemberAmount(float memberAmount) {
		this.memberAmount = memberAmount;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getPaymentOrders() {
		return paymentOrders;
	}
	public void setPaymentOrders(int paymentOrders) {
		this.paymentOrders = paymentOrders;
	}
	public int getReceiviedOrders() {
		return receiviedOrders;
	}
	public void setReceiviedOrders(int receiviedOrders) {
		this.receiviedOrders = receiviedOrders;
	}
	public int getReceivingOrders() {
		return receivingOrders;
	}
	public void setReceivingOrders(int receivingOrders) {
		this.receivingOrders = receivingOrders;
	}
	public int getSendingOrders() {
		return sendingOrders;
	}
	public void setSendingOrders(int sendingOrders) {
		this.sendingOrders = sendingOrders;
	}
	public int getShopCart() {
		return shopCart;
	}
	public void setShopCart(int shopCart) {
		this.shopCart = shopCart;
	}
	public int getStorefavorites() {
		return storefavorites;
	}
	public void setStorefavorites(int storefavorites) {
		this.storefavorites = storefavorites;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getIsLogin() {
		return isLogin;
	}
	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}
	public String getWechatId() {
		return wechatId;
	}
	public void setWechatId(String wechatId) {
		this.wechatId = wechatId;
	}
	public String getMemberReciever() {
		return memberReciever;
	}
	public void setMemberReciever(String memberReciever) {
		this.memberReciever = memberReciever;
	}
	public String getRecieverPhone() {
		return recieverPhone;
	}
	public void setRecieverPhone(String recieverPhone) {
		this.recieverPhone = recieverPhone;
	}
	public String getDefaultFullAddress() {
		return defaultFullAddress;
	}
	public void setDefaultFullAddress(String defaultFullAddress) {
		this.defaultFullAddress = defaultFullAddress;
	}

}
