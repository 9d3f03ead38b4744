package gateway;

import com.draratra.frame.controller.util.DESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 替身: e云店的后台网关(vs_gateway.json / gateway.json), 并另起七牛表单上传的替身(QiniuUpload).
 * 表单POST requestCode + plainText(DES加密的JSON),
 * 应答 {"code":200,"data":"DES加密的JSON"} 或 {"code":其它,"msg":"..."}; 401为未登录.
 * 数据在内存里, 从种子文件(系统属性gateway.seed, 默认stubs/gateway/seed.json)读入; 登录时以Cookie ESLCSESSION保持会话.
 * 每个请求码由处理类里同名的静态方法(c+请求码)应答.
 */
public class GatewayServer {

	private static final Map<String, Method> HANDLERS = new HashMap<String, Method>();

	static {
		Class<?>[] classes = { AccountHandler.class, ShopHandler.class, OrderHandler.class, PayHandler.class,
				DistributionHandler.class };
		for (Class<?> c : classes) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().matches("c\\d{6}")) {
					HANDLERS.put(m.getName().substring(1), m);
				}
			}
		}
	}

	private final HttpServer http;
	private final String seed = System.getProperty("gateway.seed", "stubs/gateway/seed.json");
	private State st;
	final AtomicInteger busy = new AtomicInteger();
	private final QiniuUpload qiniu;

	private GatewayServer(int port) throws IOException {
		st = new State(seed);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				busy.incrementAndGet();
				try {
					serve(ex);
				} finally {
					busy.decrementAndGet();
				}
			}
		};
		http.createContext("/vs_gateway.json", handler);
		http.createContext("/gateway.json", handler);
		http.start();
		qiniu = new QiniuUpload(this);
	}

	/**
	 * @desc 是否有请求正在处理(测试等应答落地用)
	 */
	public boolean busy() {
		return busy.get() > 0;
	}

	/**
	 * @desc 在127.0.0.1的port口启动(0为任一空闲端口)
	 */
	public static GatewayServer start(int port) throws IOException {
		return new GatewayServer(port);
	}

	public static void main(String[] args) throws IOException {
		GatewayServer server = start(Integer.getInteger("gateway.port", 8080));
		System.out.println("gateway stand-in: http://127.0.0.1:" + server.getPort() + "/vs_gateway.json");
		System.out.println("Qiniu upload stand-in: http://127.0.0.1:" + server.getQiniuPort());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/**
	 * @desc 七牛上传替身的端口(系统属性eslc.qiniu指向它)
	 */
	public int getQiniuPort() {
		return qiniu.getPort();
	}

	public void stop() throws IOException {
		http.stop(0);
		qiniu.stop();
	}

	/**
	 * @desc 数据回到种子文件的状态(会话也清掉)
	 */
	public synchronized void reset() throws IOException {
		st = new State(seed);
	}

	/**
	 * @desc 最近发给该手机的验证码
	 */
	public synchronized String issuedCode(String mobile) {
		return st.codes.get(mobile);
	}

	/**
	 * @desc 发货: 已付款的订单进入待收货, 货到付款的订单标为已发货
	 */
	public synchronized boolean shipOrder(String orderId) {
		M o = State.find(st.orders, "pkId", orderId);
		if (o == null || o.i("orderStatus") == 2 || (o.i("state") != 3 && o.i("state") != 4)) {
			return false;
		}
		o.set("state", 4).set("orderStatus", 2).set("sendTime", State.now());
		return true;
	}

	/**
	 * @desc 支付宝/微信的到账通知: 该支付单号的订单付款, 或充值到余额
	 */
	public synchronized boolean markPaid(String paySn) {
		return PayHandler.paid(st, paySn);
	}

	/**
	 * @desc 按手机号或用户名找会员
	 */
	public synchronized Map<String, Object> member(String account) {
		return st.memberByAccount(account);
	}

	public synchronized List<Map<String, Object>> orders(String userId) {
		return new ArrayList<Map<String, Object>>(st.ordersOf(userId));
	}

	/**
	 * @desc 购物车行, owner为userId或"imei:"+设备号
	 */
	public synchronized List<Map<String, Object>> cartLines(String owner) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (M l : st.cart) {
			if (l.s("owner").equals(owner)) {
				list.add(l);
			}
		}
		return list;
	}

	/**
	 * @desc 发出的支付单(paySn, kind: order/topup, payType, amount, paid)
	 */
	public synchronized List<Map<String, Object>> pays() {
		return new ArrayList<Map<String, Object>>(st.pays);
	}

	/**
	 * @desc 七牛上传替身按key存下的文件内容
	 */
	public synchronized byte[] uploaded(String key) {
		return st.files.get(key);
	}

	synchronized void keep(String key, byte[] file) {
		st.files.put(key, file);
	}

	public synchronized List<Map<String, Object>> feedbacks() {
		return new ArrayList<Map<String, Object>>(st.feedbacks);
	}

	private void serve(HttpExchange ex) throws IOException {
		Map<String, String> form = form(read(ex.getRequestBody()));
		String code = form.containsKey("requestCode") ? form.get("requestCode") : "";
		String plain = form.get("plainText");
		String answer;
		String newSession;
		synchronized (this) {
			Req r = new Req(st, M.parse(plain == null || plain.isEmpty() ? "" : DESUtil.decode(plain)),
					session(ex.getRequestHeaders().getFirst("Cookie")));
			answer = dispatch(code, r);
			newSession = r.newSession;
		}
		if (newSession != null) {
			ex.getResponseHeaders().add("Set-Cookie", "ESLCSESSION=" + newSession + "; Path=/");
		}
		byte[] out = answer.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static String dispatch(String code, Req r) {
		Method m = HANDLERS.get(code);
		if (m == null) {
			return M.of("code", 404, "msg", "未知的请求" + code).json();
		}
		try {
			Object data = m.invoke(null, r);
			return M.of("code", 200, "data", DESUtil.encode(M.GSON.toJson(data))).json();
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Fail) {
				Fail f = (Fail) e.getCause();
				return M.of("code", f.code, "msg", f.getMessage()).json();
			}
			e.getCause().printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return M.of("code", 500, "msg", "服务器繁忙,请稍后再试").json();
	}

	private static String session(String cookie) {
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("ESLCSESSION")) {
					return kv[1];
				}
			}
		}
		return null;
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return form;
	}

	private static String read(InputStream in) {
		Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return sc.hasNext() ? sc.next() : "";
	}
}
