package gateway;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 账号: 登录注册, 密码, 我的信息, 收货地址, 消息, 版本, 上传token, 反馈
 */
class AccountHandler {

	/** 密码登录 */
	static M c020001(Req r) {
		M m = r.st.memberByAccount(r.s("userName"));
		if (m == null || m.s("password").isEmpty() || !m.s("password").equals(r.s("userPwd"))) {
			throw new Fail("用户名或密码错误");
		}
		return login(r, m);
	}

	private static M login(Req r, M m) {
		r.login(m);
		return M.of("userId", m.s("userId"), "userName", m.s("userName"), "mobile", m.s("mobile"), "avatar",
				m.s("avatar"), "token", r.session);
	}

	/** 退出 */
	static M c020002(Req r) {
		r.logout();
		return new M();
	}

	/** 手机号是否已注册(username), 未注册时发注册验证码 */
	static M c020003(Req r) {
		M m = r.st.memberByMobile(r.s("mobile"));
		if (m == null) {
			r.st.issue(r.s("mobile"));
		}
		return M.of("username", m == null ? "" : m.s("userName"));
	}

	/** 注册 */
	static M c020004(Req r) {
		String mobile = r.s("mobile");
		if (r.st.memberByMobile(mobile) != null) {
			throw new Fail("该手机号已注册");
		}
		if (r.s("username").isEmpty() || r.st.memberByAccount(r.s("username")) != null) {
			throw new Fail("用户名已存在");
		}
		r.st.checkCode(mobile, r.s("verifyCode"));
		r.st.members.add(M.of("userId", r.st.id(), "userName", r.s("username"), "mobile", mobile, "password",
				r.s("password"), "avatar", "", "memberAmount", 0.0, "wechatCode", "", "wechatId", "", "province",
				r.s("provinceName"), "city", r.s("cityName"), "area", r.s("areaName"), "address",
				r.s("dertailAddress")));
		return new M();
	}

	/** 我的信息与各项数目; 没有会话时isLogin为0 */
	static M c020005(Req r) {
		M m = r.memberOrNull();
		if (m == null) {
			return M.of("isLogin", 0, "userName", "游客", "avatar", "", "memberAmount", 0);
		}
		String uid = m.s("userId");
		M addr = defaultAddress(m);
		return M.of("isLogin", 1, "userId", Long.parseLong(uid), "userName", m.s("userName"), "avatar",
				m.s("avatar"), "mobile", m.s("mobile"), "wechatId", m.s("wechatId"), "memberAmount",
				m.d("memberAmount"), "storefavorites", m.l("follows").size(), "goodsfavorites",
				m.l("favourites").size(), "goodsBrowses", m.l("history").size(), "shopCart",
				OrderHandler.cartCount(r.st, uid), "paymentOrders", r.st.orderCount(uid, 2), "sendingOrders",
				r.st.orderCount(uid, 3), "receivingOrders", r.st.orderCount(uid, 4), "receiviedOrders",
				r.st.orderCount(uid, 5), "memberReciever", addr.s("memberReciever"), "recieverPhone",
				addr.s("recieverPhone"), "defaultFullAddress", addr.s("fullAddress"));
	}

	/** 修改密码(核对原密码), 会话随之结束 */
	static M c020006(Req r) {
		M m = r.member();
		if (!m.s("password").equals(r.s("password"))) {
			throw new Fail("原密码错误");
		}
		m.set("password", r.s("newPassword"));
		r.logout();
		return new M();
	}

	/** 找回密码: 发验证码 */
	static M c020007(Req r) {
		if (r.st.memberByMobile(r.s("mobile")) == null) {
			throw new Fail("该手机号未注册");
		}
		r.st.issue(r.s("mobile"));
		return new M();
	}

	/** 找回密码: 凭验证码重设 */
	static M c020008(Req r) {
		M m = r.st.memberByMobile(r.s("mobile"));
		if (m == null) {
			throw new Fail("该手机号未注册");
		}
		r.st.checkCode(r.s("mobile"), r.s("verifyCode"));
		m.set("password", r.s("newPassword"));
		return new M();
	}

	/** 修改用户名 */
	static M c020009(Req r) {
		M m = r.member();
		M other = r.st.memberByAccount(r.s("username"));
		if (r.s("username").isEmpty() || (other != null && other != m)) {
			throw new Fail("用户名已存在");
		}
		m.set("userName", r.s("username"));
		return new M();
	}

	/** 保存头像地址 */
	static M c020010(Req r) {
		r.member().set("avatar", r.s("memberImg"));
		return new M();
	}

	/** 钱包支付前核对登录密码: 不对时失败并说明 */
	static M c020011(Req r) {
		if (!r.member().s("password").equals(r.s("password"))) {
			throw new Fail("登录密码错误");
		}
		return M.of("passThrough", "1");
	}

	/** 消息: 按店铺合并; 系统消息的店铺为"0", 每条一行(由应用并入"系统消息") */
	static M c020012(Req r) {
		Map<String, M> rows = new LinkedHashMap<String, M>();
		for (M msg : r.member().l("messages")) {
			if (msg.b("deleted")) {
				continue;
			}
			String sid = msg.s("storeId");
			String key = "0".equals(sid) ? msg.s("pkId") : sid;
			M row = rows.get(key);
			if (row == null) {
				M shop = r.st.shop(sid);
				row = M.of("fkStoreId", sid, "storeName", shop == null ? "系统消息" : shop.s("storeName"), "storeLogo",
						shop == null ? "" : shop.s("storeLogo"), "time", "", "readNum", 0, "msgReadyStatus", 1);
				rows.put(key, row);
			}
			if (msg.s("time").compareTo(row.s("time")) > 0) {
				row.set("time", msg.s("time"));
			}
			if (!msg.b("read")) {
				row.set("readNum", row.i("readNum") + 1).set("msgReadyStatus", 0);
			}
		}
		return M.of("rows", new ArrayList<M>(rows.values()));
	}

	/** 一个店铺的消息 */
	static M c020013(Req r) {
		M shop = r.st.shop(r.s("fkStoreId"));
		String logo = shop == null ? "" : shop.s("storeLogo");
		List<M> rows = new ArrayList<M>();
		for (M msg : messages(r)) {
			rows.add(M.of("msgContent", msg.s("content"), "time", msg.s("time"), "storeLogo", logo));
		}
		return M.of("storeLogo", logo, "rows", rows);
	}

	/** 店铺消息标为已读 */
	static M c020014(Req r) {
		for (M msg : messages(r)) {
			msg.set("read", true);
		}
		return new M();
	}

	/** 删除店铺消息 */
	static M c020015(Req r) {
		for (M msg : messages(r)) {
			msg.set("deleted", true);
		}
		return new M();
	}

	/** 未读消息数 */
	static M c020016(Req r) {
		int n = 0;
		for (M msg : r.member().l("messages")) {
			n += msg.b("read") || msg.b("deleted") ? 0 : 1;
		}
		return M.of("num", n);
	}

	private static List<M> messages(Req r) {
		List<M> list = new ArrayList<M>();
		for (M msg : r.member().l("messages")) {
			if (msg.s("storeId").equals(r.s("fkStoreId")) && !msg.b("deleted")) {
				list.add(msg);
			}
		}
		return list;
	}

	/** 微信登录: 授权code对应的会员, 没有时新建 */
	static M c020018(Req r) {
		String code = r.s("code");
		if (code.isEmpty()) {
			throw new Fail("微信授权失败");
		}
		M m = State.find(r.st.members, "wechatCode", code);
		if (m == null) {
			String id = r.st.id();
			m = M.of("userId", id, "userName", "微信用户" + id, "mobile", "", "password", "", "avatar", "",
					"memberAmount", 0.0, "wechatCode", code, "wechatId", "wx_" + id);
			r.st.members.add(m);
		}
		return login(r, m);
	}

	/** 绑定手机: 新号码记到当前会员; 已是密码会员的号码(核对其密码)则微信并入该会员, 会话转到它 */
	static M c020019(Req r) {
		M m = r.member();
		String mobile = r.s("mobile");
		M owner = r.st.memberByMobile(mobile);
		if (owner != null && owner != m && !owner.s("wechatCode").isEmpty()) {
			throw new Fail("该手机号码已绑定微信账号");
		}
		if (owner != null && !owner.s("password").equals(r.s("password"))) {
			throw new Fail("密码错误");
		}
		r.st.checkCode(mobile, r.s("verifyCode"));
		if (owner == null) {
			m.set("mobile", mobile).set("password", r.s("password"));
		} else if (owner != m) {
			owner.set("wechatCode", m.s("wechatCode")).set("wechatId", m.s("wechatId"));
			m.set("wechatCode", "");
		}
		r.login(owner == null ? m : owner);
		return new M();
	}

	/** 绑定手机: 发验证码 */
	static M c020020(Req r) {
		r.st.issue(r.s("mobile"));
		return new M();
	}

	/** 手机号状态: 2 未注册, 1 密码会员, 5 已绑定微信 */
	static M c020021(Req r) {
		M owner = r.st.memberByMobile(r.s("mobile"));
		return M.of("status", owner == null ? 2 : owner.s("wechatCode").isEmpty() ? 1 : 5);
	}

	/** 七牛上传token */
	static M c001014(Req r) {
		String key = "avatar/" + r.member().s("userId") + "/" + r.st.id() + ".jpg";
		return M.of("baseurl", "http://img.example/", "key", key, "token", QiniuUpload.token(key));
	}

	/** 最新版本 */
	static M c010037(Req r) {
		for (M v : r.st.versions) {
			if (v.s("deviceType").equals(r.s("deviceType")) && v.i("projType") == r.i("projType")) {
				return M.of("versionCode", v.i("versionCode"), "versionName", v.s("versionName"), "downloadUrl",
						v.s("downloadUrl"), "description", v.s("description"));
			}
		}
		throw new Fail("没有版本信息");
	}

	/** 推送开关 */
	static M c120018(Req r) {
		r.member().set("pushEnable", r.s("pushEnable"));
		return new M();
	}

	/** 意见反馈 */
	static M c120042(Req r) {
		M m = r.memberOrNull();
		r.st.feedbacks.add(M.of("userId", m == null ? "" : m.s("userId"), "phone", r.s("phone"), "content",
				r.s("content"), "time", State.now()));
		return new M();
	}

	/** 收货地址 */
	static M c010015(Req r) {
		List<M> rows = new ArrayList<M>();
		for (M a : r.member().l("addresses")) {
			rows.add(address(a));
		}
		return M.of("rows", rows);
	}

	/** 新增/修改收货地址 */
	static M c010018(Req r) {
		List<M> list = r.member().l("addresses");
		M a = State.find(list, "pkId", r.s("pkId"));
		if (a == null) {
			if (!r.s("pkId").isEmpty()) {
				throw new Fail("收货地址不存在");
			}
			a = M.of("pkId", r.st.id());
			list.add(a);
		}
		for (String k : new String[] { "memberReciever", "recieverPhone", "detailAddress" }) {
			a.set(k, r.s(k));
		}
		for (String k : new String[] { "province", "city", "area" }) {
			a.set(k + "Code", r.s(k + "Code")).set(k + "Name", r.st.area(r.s(k + "Code")));
		}
		if (r.i("isDefaultAddress") == 1) {
			for (M o : list) {
				o.set("isDefaultAddress", 0);
			}
		}
		a.set("isDefaultAddress", r.i("isDefaultAddress"));
		keepDefault(list);
		return new M();
	}

	/** 删除收货地址 */
	static M c010019(Req r) {
		List<M> list = r.member().l("addresses");
		for (Iterator<M> it = list.iterator(); it.hasNext();) {
			if (it.next().s("pkId").equals(r.s("pkId"))) {
				it.remove();
			}
		}
		keepDefault(list);
		return new M();
	}

	/** 总有一个默认地址 */
	private static void keepDefault(List<M> list) {
		for (M a : list) {
			if (a.i("isDefaultAddress") == 1) {
				return;
			}
		}
		if (!list.isEmpty()) {
			list.get(0).set("isDefaultAddress", 1);
		}
	}

	static M defaultAddress(M m) {
		for (M a : m.l("addresses")) {
			if (a.i("isDefaultAddress") == 1) {
				return address(a);
			}
		}
		return new M();
	}

	static M address(M a) {
		M out = new M();
		out.putAll(a);
		return out.set("fullAddress", a.s("provinceName") + a.s("cityName") + a.s("areaName") + a.s("detailAddress"));
	}
}
