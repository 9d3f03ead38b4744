package gateway;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @desc 支付与钱包: 支付宝/微信支付参数, 到账, 余额, 钱包支付, 提现, 充值, 账单
 */
class PayHandler {

	/** 支付宝签名用的商户私钥(PKCS8, Base64), 启动时生成 */
	private static final String RSA_PRIVATE = rsaKey();
	private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
	private static final String WX_KEY = "eslcwxpaykey0000000000000000000000";

	private static String rsaKey() {
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(1024);
			return Base64.getEncoder().encodeToString(gen.generateKeyPair().getPrivate().getEncoded());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String payName(String payType) {
		return "alipay".equals(payType) ? "支付宝" : "wxpay".equals(payType) ? "微信支付"
				: "walletPay".equals(payType) ? "钱包支付" : "offline".equals(payType) ? "货到付款" : payType;
	}

	/** 余额 */
	static M c010026(Req r) {
		return M.of("memberAmount", State.money(r.member().d("memberAmount")));
	}

	/** 待付款的订单的支付参数(alipay/wxpay), 订单记下支付单号 */
	static M c030001(Req r) {
		M m = r.member();
		List<String> ids = new ArrayList<String>();
		for (M o : r.p.l("orders")) {
			ids.add(o.s("pkId"));
		}
		List<M> orders = payable(r, ids);
		double total = 0;
		for (M o : orders) {
			total += o.d("amount");
		}
		M pay = pay(r, m, "order", State.round(total)).set("orderIds", ids);
		for (M o : orders) {
			o.set("paySn", pay.s("paySn"));
		}
		return params(pay, "e云店订单" + orders.get(0).s("billCode"));
	}

	private static List<M> payable(Req r, List<String> ids) {
		List<M> orders = new ArrayList<M>();
		for (String id : ids) {
			M o = OrderHandler.order(r, id);
			if (o.i("state") != 2) {
				throw new Fail("订单状态已改变");
			}
			orders.add(o);
		}
		if (orders.isEmpty()) {
			throw new Fail("订单不存在");
		}
		return orders;
	}

	/** 新的支付单, 付款方式取自请求的paymentCode或payType */
	private static M pay(Req r, M m, String kind, double amount) {
		String type = r.s("paymentCode").isEmpty() ? r.s("payType") : r.s("paymentCode");
		if (!"alipay".equals(type) && !"wxpay".equals(type)) {
			throw new Fail("不支持的支付方式");
		}
		M pay = M.of("paySn", "EP" + State.now().replaceAll("\\D", "") + r.st.id(), "userId", m.s("userId"), "kind",
				kind, "payType", type, "amount", amount, "paid", false);
		r.st.pays.add(pay);
		return pay;
	}

	/** 支付宝(Alipay)或微信(Wechatpay, 按微信规则MD5签名)的支付参数 */
	private static M params(M pay, String title) {
		String paySn = pay.s("paySn");
		if ("alipay".equals(pay.s("payType"))) {
			return M.of("paySn", paySn, "partner", "2088000000000001", "sellid", "pay@eslc.example", "title", title,
					"notify", "http://gateway.service.example/notify/alipay.json", "amount",
					State.money(pay.d("amount")), "privatekey", RSA_PRIVATE, "paymentCode", "alipay");
		}
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("appid", WX_APP_ID);
		p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		p.put("package", "Sign=WXPay");
		p.put("partnerid", "1900000001");
		// The prepay id is made here from the pay number, whereas with WeChat Pay the prepay id is
		// issued by its unified order call.
		p.put("prepayid", "wx" + paySn);
		p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			s.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		M out = M.of("paySn", paySn, "paymentCode", "wxpay", "sign", md5(s.append("key=").append(WX_KEY).toString()));
		out.putAll(p);
		out.remove("package");
		return out;
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @desc 支付单到账: 其订单付款, 或充值进余额; 写账单
	 */
	static boolean paid(State st, String paySn) {
		M pay = State.find(st.pays, "paySn", paySn);
		if (pay == null || pay.b("paid")) {
			return false;
		}
		pay.set("paid", true);
		M m = st.member(pay.s("userId"));
		if ("topup".equals(pay.s("kind"))) {
			m.set("memberAmount", State.round(m.d("memberAmount") + pay.d("amount")));
			bill(m, "钱包充值", payName(pay.s("payType")), "充值成功", pay.d("amount"), paySn);
		}
		for (String id : pay.strings("orderIds")) {
			M o = State.find(st.orders, "pkId", id);
			if (o != null && o.i("state") == 2) {
				orderPaid(st, o, pay.s("payType"));
			}
		}
		return true;
	}

	private static void orderPaid(State st, M o, String payType) {
		o.set("state", 3).set("payType", payType).set("payTime", State.now());
		bill(st.member(o.s("userId")), st.shop(o.s("storeId")).s("storeName"), payName(payType), "支付成功",
				o.d("amount"), o.s("billCode"));
	}

	private static void bill(M m, String storeName, String payType, String result, double amount, String code) {
		m.l("bills").add(M.of("storeName", storeName, "times", State.now(), "billCode", code, "payType", payType,
				"payResult", result, "orderDisTotalMoney", State.money(amount)));
	}

	/** 钱包支付待付款的订单 */
	static M c030007(Req r) {
		M m = r.member();
		List<M> orders = payable(r, r.p.strings("fkOrderIds"));
		double total = 0;
		for (M o : orders) {
			total += o.d("amount");
		}
		if (m.d("memberAmount") < State.round(total)) {
			throw new Fail("余额不足，支付失败！");
		}
		m.set("memberAmount", State.round(m.d("memberAmount") - total));
		for (M o : orders) {
			orderPaid(r.st, o, "walletPay");
		}
		return new M();
	}

	/** 提现: 核对登录密码; applyType 1 从可提现佣金(计入已提现), 否则从余额, 都不超过所有 */
	static M c010027(Req r) {
		M m = r.member();
		if (!m.s("password").equals(r.s("password"))) {
			throw new Fail("密码错误");
		}
		double money = State.round(r.d("money"));
		if (money <= 0) {
			throw new Fail("请输入正确的提现金额");
		}
		if ("1".equals(r.s("applyType"))) {
			M d = DistributionHandler.distribution(r);
			if (money > State.round(DistributionHandler.commissionTotal(d) - d.d("withdrawn"))) {
				throw new Fail("可提现佣金不足");
			}
			d.set("withdrawn", State.round(d.d("withdrawn") + money));
			return new M();
		}
		if (money > m.d("memberAmount")) {
			throw new Fail("余额不足");
		}
		m.set("memberAmount", State.round(m.d("memberAmount") - money));
		bill(m, "余额提现(" + r.s("account") + ")", "2".equals(r.s("accountType")) ? "微信" : "支付宝", "提现成功", money,
				"W" + r.st.id());
		return new M();
	}

	/** 充值: 新的支付单, 到账(markPaid)时进余额 */
	static M c010028(Req r) {
		double money = State.round(r.d("money"));
		if (money <= 0) {
			throw new Fail("充值金额不能为0");
		}
		return params(pay(r, r.member(), "topup", money), "钱包充值");
	}

	/** 账单: 按月归组, 新的在前, 分页按月 */
	static M c030006(Req r) {
		Map<String, M> months = new LinkedHashMap<String, M>();
		for (M b : State.reversed(r.member().l("bills"))) {
			String ym = b.s("times").substring(0, 4) + "年" + b.s("times").substring(5, 7) + "月";
			if (!months.containsKey(ym)) {
				months.put(ym, M.of("yearAndMonth", ym, "row", new ArrayList<M>()));
			}
			months.get(ym).l("row").add(b);
		}
		return M.of("rows", State.page(new ArrayList<M>(months.values()), r.i("currentPage"), r.i("pageSize")));
	}
}
