package gateway;

/**
 * @desc 一个请求: 解密后的参数, 会话, 会话里的会员
 */
class Req {

	final State st;
	final M p;
	String session;
	/** 本次应答要设置的会话(登录时) */
	String newSession;

	Req(State st, M p, String session) {
		this.st = st;
		this.p = p;
		this.session = session;
	}

	String s(String k) {
		return p.s(k);
	}

	int i(String k) {
		return p.i(k);
	}

	double d(String k) {
		return p.d(k);
	}

	M memberOrNull() {
		String uid = session == null ? null : st.sessions.get(session);
		return uid == null ? null : st.member(uid);
	}

	/**
	 * @desc 需要会员的请求: 没有会话时401
	 */
	M member() {
		M m = memberOrNull();
		if (m == null) {
			throw new Fail(401, "请先登录");
		}
		return m;
	}

	/**
	 * @desc 登录: 开新会话, 本机(imei)的购物车归到会员名下
	 */
	void login(M m) {
		logout();
		session = newSession = st.newSession(m.s("userId"));
		String imei = s("imei");
		for (M l : st.cart) {
			if (!imei.isEmpty() && l.s("owner").equals("imei:" + imei)) {
				l.set("owner", m.s("userId"));
			}
		}
	}

	void logout() {
		if (session != null) {
			st.sessions.remove(session);
		}
	}

	/**
	 * @desc 购物车的主人: 会员, 未登录时为本机
	 */
	String owner() {
		M m = memberOrNull();
		return m != null ? m.s("userId") : "imei:" + s("imei");
	}
}
