package gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 网关替身的数据节点: 一个JSON对象(种子数据、请求参数、应答都用它), 带取值的简写
 */
@SuppressWarnings({ "serial", "unchecked" })
class M extends LinkedHashMap<String, Object> {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	/**
	 * @desc 键值对依次给出
	 */
	static M of(Object... kv) {
		M m = new M();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/**
	 * @desc 解析JSON对象; 空串为空对象
	 */
	static M parse(String json) {
		return json == null || json.trim().isEmpty() ? new M() : (M) conv(GSON.fromJson(json, Object.class));
	}

	private static Object conv(Object o) {
		if (o instanceof Map) {
			M m = new M();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
				m.put(e.getKey(), conv(e.getValue()));
			}
			return m;
		}
		if (o instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object x : (List<Object>) o) {
				list.add(conv(x));
			}
			return list;
		}
		return o;
	}

	String json() {
		return GSON.toJson(this);
	}

	M set(String k, Object v) {
		put(k, v);
		return this;
	}

	String s(String k) {
		Object v = get(k);
		return v == null ? "" : v.toString();
	}

	double d(String k) {
		Object v = get(k);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return Double.parseDouble(s(k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	int i(String k) {
		return (int) d(k);
	}

	boolean b(String k) {
		return Boolean.TRUE.equals(get(k));
	}

	M m(String k) {
		Object v = get(k);
		if (!(v instanceof M)) {
			v = new M();
			put(k, v);
		}
		return (M) v;
	}

	/**
	 * @desc 对象列表, 没有时建一个空的
	 */
	List<M> l(String k) {
		Object v = get(k);
		if (!(v instanceof List)) {
			v = new ArrayList<M>();
			put(k, v);
		}
		return (List<M>) v;
	}

	/**
	 * @desc 列表里的值都作字符串(数字id也是)
	 */
	List<String> strings(String k) {
		List<String> list = new ArrayList<String>();
		if (get(k) instanceof List) {
			for (Object o : (List<Object>) get(k)) {
				list.add(o instanceof Number ? String.valueOf(((Number) o).longValue()) : String.valueOf(o));
			}
		}
		return list;
	}
}
