package gateway;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 购物车与订单: 购物车, 下单(满额优惠与赠品), 订单列表/详情, 取消, 收货, 货到付款, 活动与赠品
 */
class OrderHandler {

	/** type 1 购物车; 2 待付款 3 已付款 4 待收货 5 已收货 的订单; 都按店铺归在rows[0].storeList */
	static M c010004(Req r) {
		List<M> stores = new ArrayList<M>();
		int count = 0;
		if (r.i("type") == 1) {
			stores = storeOrders(r.st, lines(r.st, r.owner()));
			count = cartCount(r.st, r.owner());
		} else if (r.memberOrNull() != null) {
			stores = orderStores(r.st, r.member().s("userId"), r.i("type"));
		}
		return M.of("rows", Collections.singletonList(M.of("goodsCount", count, "storeList", stores)));
	}

	static List<M> lines(State st, String owner) {
		List<M> list = new ArrayList<M>();
		for (M l : st.cart) {
			if (l.s("owner").equals(owner)) {
				list.add(l);
			}
		}
		return list;
	}

	static int cartCount(State st, String owner) {
		int n = 0;
		for (M l : lines(st, owner)) {
			n += l.i("num");
		}
		return n;
	}

	/** 购物车行按店铺归为StoreOrderEntity(店铺的活动: fkSaleActId/saleActType) */
	private static List<M> storeOrders(State st, List<M> lines) {
		Map<String, M> stores = new LinkedHashMap<String, M>();
		for (M l : lines) {
			String sid = l.s("storeId");
			if (!stores.containsKey(sid)) {
				M shop = st.shop(sid);
				M act = State.find(st.promotions, "storeId", sid);
				stores.put(sid, M.of("pkId", sid, "storeName", shop.s("storeName"), "storeLogo", shop.s("storeLogo"),
						"storeAddress", shop.s("detailAddress"), "orderState", 1, "fkSaleActId",
						act == null ? "" : act.s("pkId"), "saleActType", act == null ? -1 : act.i("saleActType"),
						"shopCartGoodsList", new ArrayList<M>()));
			}
			stores.get(sid).l("shopCartGoodsList").add(cartGoods(st, l));
		}
		return new ArrayList<M>(stores.values());
	}

	/** 购物车行(ShopCartGoods); goodsStatus 1 下架, 3 售罄 */
	private static M cartGoods(State st, M l) {
		M sku = st.sku(l.s("skuId"));
		M g = st.goods(l.s("goodsId"));
		int status = g.i("goodsStatus") != 0 ? g.i("goodsStatus") : sku.i("stock") == 0 ? 3 : 0;
		return M.of("pkId", l.s("pkId"), "fkSpecgdsId", sku.s("pkId"), "specgdsNum", l.i("num"), "goodsTagPrice",
				sku.d("goodsTagPrice"), "goodsSalePrice", sku.d("goodsSalePrice"), "specval1Name",
				sku.s("specval1Name"), "specval2Name", sku.s("specval2Name"), "goodsName", g.s("goodsName"),
				"fkGoodsId", g.s("pkId"), "fkStoreId", g.s("storeId"), "fkMemberId", l.s("owner"), "goodsStatus",
				status, "mainImgSrc", State.img(sku, g), "styleNum", g.s("styleNum"), "activity", st.activity(g));
	}

	/** 某状态有订单时列会员下过单的店铺, 该状态的订单归为其StoreOrderEntity.orderList, 新的在前; 没有的店铺不带orderList */
	private static List<M> orderStores(State st, String userId, int state) {
		Map<String, M> stores = new LinkedHashMap<String, M>();
		for (M o : State.reversed(st.ordersOf(userId))) {
			String sid = o.s("storeId");
			M shop = st.shop(sid);
			if (!stores.containsKey(sid)) {
				stores.put(sid, M.of("pkId", sid, "storeName", shop.s("storeName"), "storeLogo", shop.s("storeLogo"),
						"orderState", state));
			}
			if (o.i("state") != state) {
				continue;
			}
			if (!stores.get(sid).containsKey("orderList")) {
				stores.get(sid).set("orderList", new ArrayList<M>());
			}
			int num = 0;
			for (M og : o.l("goods")) {
				num += og.i("specgdsNum");
			}
			stores.get(sid).l("orderList").add(M.of("pkId", sid, "fkOrderId", o.s("pkId"), "storeName",
					shop.s("storeName"), "storeLogo", shop.s("storeLogo"), "orderState", state, "orderStatus",
					o.i("orderStatus"), "orderAmount", o.d("amount"), "orderGoodsNum", num, "orderGoodsList",
					o.l("goods")));
		}
		return st.orderCount(userId, state) == 0 ? new ArrayList<M>() : new ArrayList<M>(stores.values());
	}

	/** 加入购物车(同一规格则加数量), 应答购物车行的pkId */
	static M c010005(Req r) {
		M sku = r.st.sku(r.s("fkSpecgdsId"));
		M g = sku == null ? null : r.st.goods(sku.s("goodsId"));
		if (g == null || !g.s("pkId").equals(r.s("fkGoodsId"))) {
			throw new Fail("请选择商品规格");
		}
		if (g.i("goodsStatus") != 0) {
			throw new Fail("商品已下架");
		}
		M l = null;
		for (M x : lines(r.st, r.owner())) {
			l = x.s("skuId").equals(sku.s("pkId")) ? x : l;
		}
		int num = r.i("specgdsNum") + (l == null ? 0 : l.i("num"));
		checkStock(sku, num);
		if (l == null) {
			l = M.of("pkId", r.st.id(), "owner", r.owner(), "storeId", g.s("storeId"), "goodsId", g.s("pkId"),
					"skuId", sku.s("pkId"));
			r.st.cart.add(l);
		}
		l.set("num", num);
		return M.of("pkId", l.s("pkId"));
	}

	private static void checkStock(M sku, int num) {
		if (num < 1) {
			throw new Fail("请选择商品数量");
		}
		if (num > sku.i("stock")) {
			throw new Fail("库存不足");
		}
	}

	/** 购物车行, 须是本人(未登录时为本机)的 */
	private static M line(Req r, String pkId) {
		M l = State.find(r.st.cart, "pkId", pkId);
		M m = r.memberOrNull();
		if (l == null || !(m != null ? l.s("owner").equals(m.s("userId")) : l.s("owner").startsWith("imei:"))) {
			throw new Fail("购物车中没有该商品");
		}
		return l;
	}

	/** 修改购物车行的规格和数量 */
	static M c010006(Req r) {
		M l = line(r, r.s("pkId"));
		M sku = r.st.sku(r.s("fkSpecgdsId"));
		if (sku == null || !sku.s("goodsId").equals(l.s("goodsId"))) {
			throw new Fail("请选择商品规格");
		}
		checkStock(sku, r.i("specgdsNum"));
		l.set("skuId", sku.s("pkId")).set("num", r.i("specgdsNum"));
		return new M();
	}

	/** 删除购物车行 */
	static M c010007(Req r) {
		r.st.cart.remove(line(r, r.s("pkId")));
		return new M();
	}

	/** 修改购物车行的数量 */
	static M c010008(Req r) {
		M l = line(r, r.s("pkId"));
		checkStock(r.st.sku(l.s("skuId")), r.i("quantity"));
		l.set("num", r.i("quantity"));
		return new M();
	}

	/** 购物车商品数 */
	static M c010025(Req r) {
		return M.of("shopCartNum", cartCount(r.st, r.owner()));
	}

	/** 购物车行 -> 订单确认用的StoreOrderEntity列表 */
	static M c010034(Req r) {
		List<M> lines = new ArrayList<M>();
		for (String id : r.p.strings("pkIds")) {
			lines.add(line(r, id));
		}
		return M.of("rows", storeOrders(r.st, lines));
	}

	/**
	 * 下单: 购物车行按店铺各成一单, 按活动(满额)减价并加入赠品, 减库存, 行移出购物车; 货到付款(offline)的直接待收货.
	 * 应答rows为订单号
	 */
	static M c010009(Req r) {
		M m = r.member();
		State st = r.st;
		M addr = null;
		if (!"-1".equals(r.s("fkAddressId"))) {
			addr = State.find(m.l("addresses"), "pkId", r.s("fkAddressId"));
			if (addr == null) {
				throw new Fail("请选择收货地址");
			}
		}
		Map<String, List<M>> byStore = new LinkedHashMap<String, List<M>>();
		for (String id : r.p.strings("pkIds")) {
			M l = line(r, id);
			M g = st.goods(l.s("goodsId"));
			if (g.i("goodsStatus") != 0 || l.i("num") > st.sku(l.s("skuId")).i("stock")) {
				throw new Fail(g.s("goodsName") + (g.i("goodsStatus") != 0 ? "已下架" : "库存不足"));
			}
			if (!byStore.containsKey(l.s("storeId"))) {
				byStore.put(l.s("storeId"), new ArrayList<M>());
			}
			byStore.get(l.s("storeId")).add(l);
		}
		if (byStore.isEmpty()) {
			throw new Fail("请选择要结算的商品");
		}
		List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, List<M>> e : byStore.entrySet()) {
			M shop = st.shop(e.getKey());
			List<M> goods = new ArrayList<M>();
			double total = 0;
			for (M l : e.getValue()) {
				goods.add(orderGoods(st, st.sku(l.s("skuId")), l.i("num"), false));
				total += st.sku(l.s("skuId")).d("goodsSalePrice") * l.i("num");
			}
			double discount = 0;
			for (M a : r.p.l("saleActivitiess")) {
				M act = st.promotion(a.s("pkId"));
				if (act == null || !act.s("storeId").equals(e.getKey())) {
					continue;
				}
				double actTotal = 0;
				for (M l : e.getValue()) {
					actTotal += a.strings("shopCartIds").contains(l.s("pkId"))
							? st.sku(l.s("skuId")).d("goodsSalePrice") * l.i("num") : 0;
				}
				M term = term(act, actTotal);
				discount += term == null ? 0 : term.d("actFavModeOne");
				for (String skuId : term != null && term.i("actFavModeThree") == 1 ? a.strings("giftSpecgdsIds")
						: new ArrayList<String>()) {
					M sku = st.sku(skuId);
					if (sku != null && sku.i("stock") > 0
							&& State.find(term.l("saleActGiveaways"), "fkGoodsId", sku.s("goodsId")) != null) {
						goods.add(orderGoods(st, sku, 1, true));
					}
				}
			}
			String oid = st.id();
			for (M og : goods) {
				og.set("fkOrderId", oid);
				M sku = st.sku(og.s("fkSpecgdsId"));
				sku.set("stock", sku.i("stock") - og.i("specgdsNum"));
			}
			boolean offline = "offline".equals(r.s("payType"));
			st.orders.add(M.of("pkId", oid, "userId", m.s("userId"), "storeId", e.getKey(), "state", offline ? 4 : 2,
					"orderStatus", 1, "payType", r.s("payType"), "amount", State.round(Math.max(0, total - discount)),
					"discount", discount, "billCode", "E" + State.now().replaceAll("\\D", "") + oid, "createTime",
					State.now(), "appointmentTime", r.s("appointmentTime"), "memberName",
					addr == null ? m.s("userName") : addr.s("memberReciever"), "recieverPhone",
					addr == null ? m.s("mobile") : addr.s("recieverPhone"), "addrFullName",
					addr == null ? "到店自提: " + shop.s("detailAddress") : AccountHandler.address(addr).s("fullAddress"),
					"goods", goods));
			st.cart.removeAll(e.getValue());
			ids.add(oid);
		}
		return M.of("rows", ids);
	}

	/** 满足金额的最高一档优惠 */
	private static M term(M act, double total) {
		M best = null;
		for (M t : act.l("saleActFavTermss")) {
			if (total >= t.d("actFavTerms") && (best == null || t.d("actFavTerms") > best.d("actFavTerms"))) {
				best = t;
			}
		}
		return best;
	}

	/** 订单商品(OrderGoods), 赠品isPresent为1且不计价 */
	private static M orderGoods(State st, M sku, int num, boolean gift) {
		M g = st.goods(sku.s("goodsId"));
		M act = st.activity(g);
		return M.of("pkId", st.id(), "fkGoodsId", g.s("pkId"), "goodsName", g.s("goodsName"), "mainImgSrc",
				State.img(sku, g), "fkSpecgdsId", sku.s("pkId"), "styleNum", g.s("styleNum"), "specgdsNum", num,
				"specval1Name", sku.s("specval1Name"), "specval2Name", sku.s("specval2Name"), "goodsTagPrice",
				sku.d("goodsTagPrice"), "goodsSalePrice", gift ? 0.0 : sku.d("goodsSalePrice"), "saleActType",
				act.i("saleActType"), "fkSaleActId", act.s("saleActId"), "isPresent", gift ? 1 : 0);
	}

	/** 本人的订单 */
	static M order(Req r, String pkId) {
		M o = State.find(r.st.orders, "pkId", pkId);
		if (o == null || !o.s("userId").equals(r.member().s("userId"))) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	/** 取消待付款的订单, 退回库存 */
	static M c010030(Req r) {
		M o = order(r, r.s("pkId"));
		if (o.i("state") != 2) {
			throw new Fail("该订单不能取消");
		}
		o.set("state", 0).set("cancelReason", r.s("reason")).set("cancelTime", State.now());
		for (M og : o.l("goods")) {
			M sku = r.st.sku(og.s("fkSpecgdsId"));
			sku.set("stock", sku.i("stock") + og.i("specgdsNum"));
		}
		return new M();
	}

	/** 确认收货: 须已发货 */
	static M c010014(Req r) {
		M o = order(r, r.s("pkId"));
		if (o.i("state") != 4) {
			throw new Fail("订单状态已改变");
		}
		if (o.i("orderStatus") != 2) {
			throw new Fail("该订单未发货！");
		}
		o.set("state", 5).set("confirmTime", State.now());
		if (o.s("payTime").isEmpty()) {
			o.set("payTime", o.s("confirmTime"));
		}
		return new M();
	}

	/** 删除已取消或已收货的订单 */
	static M c120048(Req r) {
		M o = order(r, r.s("pkId"));
		if (o.i("state") != 0 && o.i("state") != 5) {
			throw new Fail("该订单不能删除");
		}
		r.st.orders.remove(o);
		return new M();
	}

	/** 订单详情 */
	static M c010032(Req r) {
		M o = order(r, r.s("pkId"));
		M shop = r.st.shop(o.s("storeId"));
		List<M> rows = new ArrayList<M>();
		int num = 0;
		for (M og : o.l("goods")) {
			num += og.i("specgdsNum");
			rows.add(M.of("fkGoodsId", og.s("fkGoodsId"), "goodsName", og.s("goodsName"), "fkSpecgdsId",
					og.s("fkSpecgdsId"), "specgdsNum", og.s("specgdsNum"), "specgdsTagPrice", og.d("goodsTagPrice"),
					"goodsSalePrice", og.d("goodsSalePrice"), "specval1Name", og.s("specval1Name"), "specval2Name",
					og.s("specval2Name"), "saleActType", og.i("saleActType"), "fkSaleActId", og.s("fkSaleActId"),
					"styleNum", og.s("styleNum"), "specgdsImgSrc", og.s("mainImgSrc"), "goodsMainImgSrc",
					og.s("mainImgSrc"), "isPresent", og.i("isPresent")));
		}
		M detail = M.of("orderGoodsNum", String.valueOf(num), "storeName", shop.s("storeName"), "storeLogo",
				shop.s("storeLogo"), "paytypeName", PayHandler.payName(o.s("payType")), "orderAmount",
				State.money(o.d("amount")), "rows", rows);
		for (String k : new String[] { "pkId", "payTime", "memberName", "storeId", "orderStatus", "sendTime",
				"confirmTime", "appointmentTime", "cancelTime", "addrFullName", "billCode", "recieverPhone",
				"cancelReason" }) {
			detail.set(k, o.s(k));
		}
		return detail;
	}

	/** 店铺是否都支持货到付款 */
	static M c030003(Req r) {
		String flag = "1";
		for (String id : r.p.strings("storeIds")) {
			M shop = r.st.shop(id);
			flag = shop != null && shop.b("allowsCashOnDelivery") ? flag : "0";
		}
		return M.of("flag", flag);
	}

	/** 活动规则(ResActivityEnitity) */
	static M c030008(Req r) {
		List<M> rows = new ArrayList<M>();
		for (String id : r.p.strings("pkIds")) {
			if (r.st.promotion(id) != null) {
				rows.add(r.st.promotion(id));
			}
		}
		return M.of("rows", rows);
	}

	/** 赠品商品, 按店铺(ResStoreGoodsEntity); 只列有货的规格 */
	static M c030009(Req r) {
		Map<String, M> stores = new LinkedHashMap<String, M>();
		for (M sg : r.p.l("storeGoodss")) {
			M g = r.st.goods(sg.s("fkGoodsId"));
			List<M> skus = new ArrayList<M>();
			for (M sku : g == null ? new ArrayList<M>() : g.l("skus")) {
				if (sku.i("stock") > 0) {
					skus.add(M.of("pkId", sku.s("pkId"), "fkSpecgdsId", sku.s("pkId"), "fkGoodsId", g.s("pkId"),
							"fkStoreId", g.s("storeId"), "key", sku.s("key"), "specval1Name", sku.s("specval1Name"),
							"specval2Name", sku.s("specval2Name"), "specgdsImgSrc", State.img(sku, g),
							"goodsSalePrice", sku.d("goodsSalePrice"), "goodsTagPrice", State.money(sku.d("goodsTagPrice")),
							"specgdsInventory", String.valueOf(sku.i("stock"))));
				}
			}
			if (skus.isEmpty()) {
				continue;
			}
			String sid = sg.s("fkStoreId");
			if (!stores.containsKey(sid)) {
				M shop = r.st.shop(sid);
				stores.put(sid, M.of("fkStoreId", sid, "storeName", shop == null ? "" : shop.s("storeName"),
						"storeLogo", shop == null ? "" : shop.s("storeLogo"), "rows", new ArrayList<M>()));
			}
			stores.get(sid).l("rows").add(M.of("pkId", g.s("pkId"), "fkGoodsId", g.s("pkId"), "goodsName",
					g.s("goodsName"), "styleNum", g.s("styleNum"), "fkStoreId", g.s("storeId"), "goodsSalePrice",
					g.d("goodsSalePrice"), "goodsTagPrice", g.d("goodsTagPrice"), "goodsStatus", g.i("goodsStatus"),
					"mainImgSrc", g.s("mainImgSrc"), "activity", r.st.activity(g), "listSpecGds", skus));
		}
		return M.of("rows", new ArrayList<M>(stores.values()));
	}
}
