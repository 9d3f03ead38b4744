package gateway;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * @desc 店铺与商品: 首页店铺, 店铺详情, 分类, 商品详情, 关注, 收藏, 浏览记录, 会员卡
 */
class ShopHandler {

	/** 首页店铺栏的状态(见FirstPageStoreFragment): 下标即status */
	private static final String[] STATUS = { "", "浏览过", "已收货", "已付款", "待收货", "待付款", "购物车有商品" };

	/** 首页店铺: sortType 1 关注的店铺, 2 附近的店铺(由近到远) */
	static M c010001(Req r) {
		M m = r.memberOrNull();
		List<M> shops = new ArrayList<M>();
		if (r.i("sortType") == 1) {
			for (M f : m == null ? new ArrayList<M>() : State.reversed(m.l("follows"))) {
				shops.add(r.st.shop(f.s("storeId")));
			}
		} else {
			shops.addAll(r.st.shops);
			final double lat = r.d("latitude"), lng = r.d("longitude");
			Collections.sort(shops, new Comparator<M>() {
				@Override
				public int compare(M a, M b) {
					return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
				}
			});
		}
		List<M> rows = new ArrayList<M>();
		for (M s : State.page(shops, r.i("currentPage"), r.i("pageSize"))) {
			List<M> goods = new ArrayList<M>();
			for (M g : r.st.goodsOf(s.s("pkId"))) {
				goods.add(M.of("fkGoodsId", g.s("pkId"), "goodsName", g.s("goodsName"), "goodsSalePrice",
						State.money(g.d("goodsSalePrice")), "goodsTagPrice", State.money(g.d("goodsTagPrice")),
						"mainImgSrc", g.s("mainImgSrc"), "activity", r.st.activity(g)));
			}
			int status = status(r.st, m, s.s("pkId"));
			rows.add(M.of("pkId", s.s("pkId"), "storeName", s.s("storeName"), "storeLogo", s.s("storeLogo"),
					"storeLabel1", s.s("storeLabel1"), "storeLabel2", s.s("storeLabel2"), "storeLabel3",
					s.s("storeLabel3"), "latitude", s.d("latitude"), "longitude", s.d("longitude"), "status", status,
					"statusName", STATUS[status], "goodsList", goods));
		}
		return M.of("rows", rows);
	}

	private static double distance(M shop, double lat, double lng) {
		return Math.pow(shop.d("latitude") - lat, 2) + Math.pow(shop.d("longitude") - lng, 2);
	}

	/** 会员与店铺的关系: 待付款 > 待收货 > 已付款 > 购物车 > 已收货 > 浏览过 */
	private static int status(State st, M m, String storeId) {
		if (m == null) {
			return 0;
		}
		boolean[] states = new boolean[6];
		for (M o : st.ordersOf(m.s("userId"))) {
			states[o.i("state")] |= o.s("storeId").equals(storeId);
		}
		if (states[2] || states[4] || states[3]) {
			return states[2] ? 5 : states[4] ? 4 : 3;
		}
		for (M l : st.cart) {
			if (l.s("owner").equals(m.s("userId")) && l.s("storeId").equals(storeId)) {
				return 6;
			}
		}
		if (states[5]) {
			return 2;
		}
		for (M h : m.l("history")) {
			M g = st.goods(h.s("goodsId"));
			if (g != null && g.s("storeId").equals(storeId)) {
				return 1;
			}
		}
		return 0;
	}

	/** 分类下(含子分类)的在售商品 */
	static M c010002(Req r) {
		List<M> rows = new ArrayList<M>();
		for (M g : r.st.goodsOf(r.s("fkStoreId"))) {
			if (inClass(r.st, g.s("classId"), r.s("fkClassId"))) {
				rows.add(M.of("pkId", g.s("pkId"), "goodsName", g.s("goodsName"), "goodsSalePrice",
						State.money(g.d("goodsSalePrice")), "goodsTagPrice", State.money(g.d("goodsTagPrice")),
						"mianImgSrc", g.s("mainImgSrc")));
			}
		}
		return M.of("rows", State.page(rows, r.i("currentPage"), r.i("pageSize")));
	}

	private static boolean inClass(State st, String classId, String ancestor) {
		for (String c = classId; !c.isEmpty() && !c.equals("0");) {
			if (c.equals(ancestor)) {
				return true;
			}
			M cat = State.find(st.categories, "gcId", c);
			c = cat == null ? "" : cat.s("parentId");
		}
		return ancestor.isEmpty() || ancestor.equals("0");
	}

	/** 商品详情(row); isCollect "0" 已收藏 "1" 未收藏; 会员看过的商品记入浏览记录 */
	static M c010003(Req r) {
		M g = r.st.goods(r.s("fkGoodsId"));
		if (g == null) {
			throw new Fail("商品不存在");
		}
		String gid = g.s("pkId"), sid = g.s("storeId");
		M m = r.memberOrNull();
		boolean collected = false;
		if (m != null) {
			collected = State.find(m.l("favourites"), "goodsId", gid) != null;
			List<M> history = m.l("history");
			history.remove(State.find(history, "goodsId", gid));
			history.add(M.of("pkId", r.st.id(), "goodsId", gid, "browseDate",
					new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		}
		List<M> specs = new ArrayList<M>();
		for (M spec : g.l("specs")) {
			List<M> values = new ArrayList<M>();
			for (M v : spec.l("values")) {
				values.add(M.of("pkId", v.s("id"), "specName", spec.s("specName"), "fkSpecId", spec.s("pkId"),
						"fkSpecvalId", v.s("id"), "fkGoodsId", gid, "specvalName", v.s("name")));
			}
			specs.add(M.of("pkId", spec.s("pkId"), "specName", spec.s("specName"), "rgssList", values));
		}
		List<M> skus = new ArrayList<M>();
		for (M sku : g.l("skus")) {
			skus.add(M.of("pkId", sku.s("pkId"), "fkSpecgdsId", sku.s("pkId"), "key", sku.s("key"),
					"specgdsInventory", String.valueOf(sku.i("stock")), "goodsSalePrice",
					State.money(sku.d("goodsSalePrice")), "goodsTagPrice", State.money(sku.d("goodsTagPrice")),
					"specgdsImgSrc", State.img(sku, g), "fkGoodsId", gid, "fkStoreId", sid));
		}
		return M.of("row", M.of("fkGoodsId", gid, "goodsName", g.s("goodsName"), "styleNum", g.s("styleNum"),
				"fkStoreId", sid, "fkClassId", g.s("classId"), "goodsStatus", g.i("goodsStatus"), "goodsSalePrice",
				State.money(g.d("goodsSalePrice")), "goodsTagPrice", State.money(g.d("goodsTagPrice")),
				"goodsInventory", String.valueOf(State.stock(g)), "mainImgSrc", g.s("mainImgSrc"), "goodsDetails",
				g.s("goodsDetails"), "isCollect", collected ? "0" : "1", "listSpec", specs, "listSpecGds", skus,
				"activity", r.st.activity(g)));
	}

	/** 收藏("0")或取消收藏("1")商品 */
	static M c010010(Req r) {
		List<M> favourites = r.member().l("favourites");
		M g = r.st.goods(r.s("fkGoodsId"));
		if (g == null) {
			throw new Fail("商品不存在");
		}
		M fav = State.find(favourites, "goodsId", g.s("pkId"));
		if (!"0".equals(r.s("isCollect"))) {
			favourites.remove(fav);
		} else if (fav == null) {
			favourites.add(M.of("pkId", r.st.id(), "goodsId", g.s("pkId")));
		}
		return new M();
	}

	/** 店铺详情(row) */
	static M c010012(Req r) {
		M s = shop(r);
		return M.of("row", M.of("fkStoreId", s.s("pkId"), "storeName", s.s("storeName"), "storeDesc",
				s.s("storeDesc"), "storeLogo", s.s("storeLogo"), "storeLabel1", s.s("storeLabel1"), "storeLabel2",
				s.s("storeLabel2"), "storeLabel3", s.s("storeLabel3"), "qq", s.s("qq"), "weixin", s.s("weixin"),
				"phone", s.s("phone"), "detailAddress", s.s("detailAddress"), "storeLatitude", s.s("latitude"),
				"storeLongitude", s.s("longitude"), "codeUrl", s.s("codeUrl")));
	}

	private static M shop(Req r) {
		M s = r.st.shop(r.s("fkStoreId"));
		if (s == null) {
			throw new Fail("店铺不存在");
		}
		return s;
	}

	/** 扫码关注店铺 */
	static M c010013(Req r) {
		follow(r, r.member(), r.s("fkStoreId"));
		return new M();
	}

	private static void follow(Req r, M m, String storeId) {
		if (r.st.shop(storeId) != null && State.find(m.l("follows"), "storeId", storeId) == null) {
			m.l("follows").add(M.of("pkId", r.st.id(), "storeId", storeId));
		}
	}

	/** 商品分类的下一级(pkId "0" 为顶级) */
	static M c010016(Req r) {
		List<M> rows = new ArrayList<M>();
		for (M c : r.st.categories) {
			if (c.s("parentId").equals(r.s("pkId"))) {
				rows.add(M.of("gcId", c.s("gcId"), "gcName", c.s("gcName")));
			}
		}
		return M.of("rows", rows);
	}

	/** 店铺会员规则, isMy 标出会员当前的等级 */
	static M c010017(Req r) {
		M s = shop(r);
		M mine = r.st.level(r.memberOrNull(), s);
		List<M> rows = new ArrayList<M>();
		for (M rule : s.l("vipRules")) {
			rows.add(M.of("pkId", rule.s("pkId"), "levelName", rule.s("levelName"), "discount", rule.s("discount"),
					"pointRule", rule.s("pointRule"), "isMy", rule == mine && r.memberOrNull() != null ? 1 : 0));
		}
		return M.of("rows", rows);
	}

	/** 关注的店铺 */
	static M c010020(Req r) {
		M m = r.member();
		List<M> rows = new ArrayList<M>();
		for (M f : State.reversed(m.l("follows"))) {
			M s = r.st.shop(f.s("storeId"));
			M level = r.st.level(m, s);
			rows.add(M.of("pkId", f.s("pkId"), "fkStoreId", s.s("pkId"), "storeName", s.s("storeName"),
					"storeLogo", s.s("storeLogo"), "businessItem", s.s("businessItem"), "latitude", s.s("latitude"),
					"longitude", s.s("longitude"), "levelName", level.s("levelName"), "discount",
					level.s("discount")));
		}
		return M.of("rows", State.page(rows, r.i("currentPage"), r.i("pageSize")));
	}

	/** 取消关注(关注的pkId) */
	static M c010021(Req r) {
		remove(r.member().l("follows"), r.s("pkId"));
		return new M();
	}

	private static void remove(List<M> list, String pkId) {
		for (Iterator<M> it = list.iterator(); it.hasNext();) {
			if (it.next().s("pkId").equals(pkId)) {
				it.remove();
			}
		}
	}

	/** 浏览记录, 新的在前 */
	static M c010022(Req r) {
		M m = r.member();
		List<M> rows = new ArrayList<M>();
		for (M h : State.reversed(m.l("history"))) {
			M g = r.st.goods(h.s("goodsId"));
			rows.add(M.of("pkId", h.s("pkId"), "fkGoodsId", g.s("pkId"), "fkMemberId", m.s("userId"), "mainImgSrc",
					g.s("mainImgSrc"), "fkStoreId", g.s("storeId"), "goodsName", g.s("goodsName"), "goodsSalePrice",
					g.d("goodsSalePrice"), "goodsStatus", g.i("goodsStatus"), "browseDate", h.s("browseDate")));
		}
		return M.of("rows", State.page(rows, r.i("currentPage"), r.i("pageSize")));
	}

	/** 收藏的商品: rows[0].goodsList */
	static M c010023(Req r) {
		M m = r.member();
		List<M> list = new ArrayList<M>();
		for (M fav : State.reversed(m.l("favourites"))) {
			M g = r.st.goods(fav.s("goodsId"));
			list.add(M.of("pkId", fav.s("pkId"), "fkGoodsId", g.s("pkId"), "fkMemberId", m.s("userId"), "fkStoreId",
					g.s("storeId"), "goodsName", g.s("goodsName"), "mainImgSrc", g.s("mainImgSrc"), "goodsSalePrice",
					State.money(g.d("goodsSalePrice")), "goodsStatus", g.s("goodsStatus")));
		}
		return M.of("rows", Collections.singletonList(M.of("goodsCount", String.valueOf(list.size()), "goodsList",
				State.page(list, r.i("currentPage"), r.i("pageSize")))));
	}

	/** 删除浏览记录 */
	static M c010024(Req r) {
		remove(r.member().l("history"), r.s("pkId"));
		return new M();
	}

	/** 推荐关注的店铺: 还没关注的 */
	static M c010038(Req r) {
		M m = r.member();
		List<M> rows = new ArrayList<M>();
		for (M s : r.st.shops) {
			if (State.find(m.l("follows"), "storeId", s.s("pkId")) == null) {
				rows.add(M.of("pkId", s.s("pkId"), "storeName", s.s("storeName"), "storeLogo", s.s("storeLogo"),
						"levelName", r.st.level(m, s).s("levelName"), "latitude", s.d("latitude"), "longitude",
						s.d("longitude")));
			}
		}
		return M.of("rows", rows);
	}

	/** 关注多个店铺 */
	static M c010039(Req r) {
		M m = r.member();
		for (String id : r.p.strings("pkIds")) {
			follow(r, m, id);
		}
		return new M();
	}

	/** 关注的店铺(另一版) */
	static M c120036(Req r) {
		List<M> rows = new ArrayList<M>();
		for (M f : State.reversed(r.member().l("follows"))) {
			M s = r.st.shop(f.s("storeId"));
			rows.add(M.of("favId", f.s("pkId"), "storeId", s.s("pkId"), "storeName", s.s("storeName"), "storeLogo",
					s.s("storeLogo")));
		}
		return M.of("rows", State.page(rows, r.i("curpage"), r.i("page")));
	}

	static M c120037(Req r) {
		remove(r.member().l("follows"), r.s("favId"));
		return new M();
	}

	/** 收藏的商品(另一版): goodsStatus 2 全部, 其它为已下架的 */
	static M c120038(Req r) {
		List<M> rows = new ArrayList<M>();
		for (M fav : State.reversed(r.member().l("favourites"))) {
			M g = r.st.goods(fav.s("goodsId"));
			if (r.i("goodsStatus") == 2 || g.i("goodsStatus") != 0) {
				rows.add(M.of("pkId", fav.s("pkId"), "goodsId", g.s("pkId"), "storeId", g.s("storeId"), "rStoreId",
						g.s("storeId"), "goodsName", g.s("goodsName"), "goodsPrice", State.money(g.d("goodsSalePrice")),
						"goodsImageUrl", g.s("mainImgSrc")));
			}
		}
		return M.of("rows", State.page(rows, r.i("curpage"), r.i("page")));
	}

	/** 取消收藏(收藏的pkId) */
	static M c120039(Req r) {
		remove(r.member().l("favourites"), r.s("pkId"));
		return new M();
	}

	/** 会员卡: cardState "1" 已领取 */
	static M c120043(Req r) {
		M m = r.member();
		List<M> rows = new ArrayList<M>();
		for (M c : r.st.cards) {
			boolean mine = State.find(m.l("cards"), "cardId", c.s("cardId")) != null;
			rows.add(M.of("cardId", c.s("cardId"), "cardName", c.s("cardName"), "discount", c.d("discount"),
					"cardState", mine ? "1" : "0"));
		}
		return M.of("rows", State.page(rows, r.i("curpage"), r.i("page")));
	}

	/** 领取会员卡 */
	static M c120044(Req r) {
		M m = r.member();
		if (State.find(r.st.cards, "cardId", r.s("cardId")) == null) {
			throw new Fail("会员卡不存在");
		}
		if (State.find(m.l("cards"), "cardId", r.s("cardId")) != null) {
			throw new Fail("您已领取该会员卡");
		}
		m.l("cards").add(M.of("cardId", r.s("cardId"), "time", State.now()));
		return new M();
	}
}
