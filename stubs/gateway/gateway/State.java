package gateway;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * @desc 网关替身的内存数据: 启动和reset()时从种子文件读入, 之后按请求改变
 */
class State {

	final List<M> members, shops, goods, categories, promotions, cards, applications, cart, orders, pays,
			feedbacks, versions;
	/** 地区编号 -> 名称 */
	final M areas;
	/** 会话 -> userId */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** 手机号 -> 最近发出的验证码 */
	final Map<String, String> codes = new HashMap<String, String>();
	/** 七牛上传替身: key -> 文件内容 */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private long seq = 10000;

	State(String seedPath) throws IOException {
		M root = M.parse(new String(Files.readAllBytes(Paths.get(seedPath)), "UTF-8"));
		members = root.l("members");
		shops = root.l("shops");
		goods = root.l("goods");
		categories = root.l("categories");
		promotions = root.l("promotions");
		cards = root.l("cards");
		applications = root.l("applications");
		cart = root.l("cart");
		orders = root.l("orders");
		pays = root.l("pays");
		feedbacks = root.l("feedbacks");
		versions = root.l("versions");
		areas = root.m("areas");
		// 规格商品: 记下所属商品, 按key(规格值id以_相连)取出规格值名称
		for (M g : goods) {
			for (M sku : g.l("skus")) {
				sku.set("goodsId", g.s("pkId"));
				String[] ids = sku.s("key").split("_");
				for (int i = 0; i < 2; i++) {
					sku.set("specval" + (i + 1) + "Name", i < ids.length ? specvalName(g, ids[i]) : "");
				}
			}
		}
	}

	private static String specvalName(M g, String id) {
		for (M spec : g.l("specs")) {
			for (M v : spec.l("values")) {
				if (v.s("id").equals(id)) {
					return v.s("name");
				}
			}
		}
		return "";
	}

	String id() {
		return String.valueOf(++seq);
	}

	String newSession(String userId) {
		String s = UUID.randomUUID().toString().replace("-", "");
		sessions.put(s, userId);
		return s;
	}

	/**
	 * @desc 给手机发4位验证码(记下, 打印)
	 */
	String issue(String mobile) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(mobile, code);
		System.out.println("[gateway] 验证码 " + mobile + ": " + code);
		return code;
	}

	/**
	 * @desc 核对验证码, 对了就用掉
	 */
	void checkCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(codes.get(mobile))) {
			throw new Fail("验证码错误");
		}
		codes.remove(mobile);
	}

	M member(String userId) {
		return find(members, "userId", userId);
	}

	M memberByMobile(String mobile) {
		return mobile.isEmpty() ? null : find(members, "mobile", mobile);
	}

	/**
	 * @desc 登录账号: 用户名或手机号
	 */
	M memberByAccount(String account) {
		if (account.isEmpty()) {
			return null;
		}
		M m = find(members, "userName", account);
		return m != null ? m : find(members, "mobile", account);
	}

	M shop(String id) {
		return find(shops, "pkId", id);
	}

	M goods(String id) {
		return find(goods, "pkId", id);
	}

	M sku(String id) {
		for (M g : goods) {
			M sku = find(g.l("skus"), "pkId", id);
			if (sku != null) {
				return sku;
			}
		}
		return null;
	}

	M promotion(String id) {
		return find(promotions, "pkId", id);
	}

	/**
	 * @desc 商品参加的活动(ResSaleActivity), 没有时saleActType为-1
	 */
	M activity(M g) {
		M act = promotion(g.s("saleActId"));
		return act == null ? M.of("saleActId", "", "saleActType", -1)
				: M.of("saleActId", act.s("pkId"), "saleActType", act.i("saleActType"));
	}

	/**
	 * @desc 店铺在售的商品
	 */
	List<M> goodsOf(String storeId) {
		List<M> list = new ArrayList<M>();
		for (M g : goods) {
			if (g.s("storeId").equals(storeId) && g.i("goodsStatus") == 0) {
				list.add(g);
			}
		}
		return list;
	}

	static int stock(M g) {
		int n = 0;
		for (M sku : g.l("skus")) {
			n += sku.i("stock");
		}
		return n;
	}

	List<M> ordersOf(String userId) {
		List<M> list = new ArrayList<M>();
		for (M o : orders) {
			if (o.s("userId").equals(userId)) {
				list.add(o);
			}
		}
		return list;
	}

	int orderCount(String userId, int state) {
		int n = 0;
		for (M o : ordersOf(userId)) {
			n += o.i("state") == state ? 1 : 0;
		}
		return n;
	}

	/**
	 * @desc 会员在店铺的等级: 已付款订单累计金额达到的最高一档会员规则
	 */
	M level(M member, M shop) {
		double spent = 0;
		if (member != null) {
			for (M o : ordersOf(member.s("userId"))) {
				spent += o.s("storeId").equals(shop.s("pkId")) && o.i("state") >= 3 ? o.d("amount") : 0;
			}
		}
		M level = null;
		for (M rule : shop.l("vipRules")) {
			if (level == null || spent >= rule.d("minAmount")) {
				level = rule;
			}
		}
		return level == null ? new M() : level;
	}

	String area(String code) {
		return areas.containsKey(code) ? areas.s(code) : code;
	}

	static M find(List<M> list, String key, String value) {
		for (M m : list) {
			if (m.s(key).equals(value)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * @desc 第page页(从1起), size<=0时为全部
	 */
	static <T> List<T> page(List<T> list, int page, int size) {
		if (size <= 0) {
			return list;
		}
		int from = Math.min(list.size(), (Math.max(page, 1) - 1) * size);
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	static <T> List<T> reversed(List<T> list) {
		List<T> copy = new ArrayList<T>(list);
		Collections.reverse(copy);
		return copy;
	}

	/**
	 * @desc 规格商品的图片, 没有时为商品主图
	 */
	static String img(M sku, M g) {
		return sku.s("img").isEmpty() ? g.s("mainImgSrc") : sku.s("img");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
