package gateway;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 分销: 申请成为分销商, 审核申请, 下级分销商, 会员, 分销订单, 佣金
 */
class DistributionHandler {

	/** 可申请分销的店铺 */
	static M c120053(Req r) {
		M m = r.memberOrNull();
		List<M> rows = new ArrayList<M>();
		for (M s : r.st.shops) {
			if (s.b("allowsDistribution") && (m == null || !s.s("pkId").equals(m.m("distribution").s("storeId")))) {
				rows.add(M.of("storeId", s.s("pkId"), "storeName", s.s("storeName")));
			}
		}
		return M.of("rows", rows);
	}

	/** 申请分销: 发验证码(手机号码须为11位) */
	static M c120054(Req r) {
		if (!r.s("mobile").matches("1\\d{10}")) {
			throw new Fail("手机号码格式不正确");
		}
		r.st.issue(r.s("mobile"));
		return new M();
	}

	/** 申请分销 */
	static M c120055(Req r) {
		M m = r.member();
		M shop = r.st.shop(r.s("storeId"));
		if (shop == null || !shop.b("allowsDistribution")) {
			throw new Fail("请选择要加入的店铺");
		}
		r.st.checkCode(r.s("mobile"), r.s("verification"));
		r.st.applications.add(M.of("pkId", r.st.id(), "userId", m.s("userId"), "userName", r.s("userName"), "phone",
				r.s("mobile"), "storeId", shop.s("pkId"), "areaInfo", r.s("areaInfo"), "address", r.s("address"),
				"applyTime", State.now(), "state", 0));
		return new M();
	}

	/** 是否已申请(未被驳回的申请): flag "1" */
	static M c120058(Req r) {
		String uid = r.member().s("userId");
		String flag = "0";
		for (M a : r.st.applications) {
			flag = a.s("userId").equals(uid) && a.i("state") != -1 ? "1" : flag;
		}
		return M.of("flag", flag);
	}

	/** 分销商的数据; 不是分销商时失败 */
	static M distribution(Req r) {
		M d = r.member().m("distribution");
		if (d.s("storeId").isEmpty()) {
			throw new Fail("您还不是分销商");
		}
		return d;
	}

	/** 待审核及审核过的分销申请(本店的) */
	static M c120069(Req r) {
		String storeId = distribution(r).s("storeId");
		List<M> rows = new ArrayList<M>();
		for (M a : State.reversed(r.st.applications)) {
			if (a.s("storeId").equals(storeId)) {
				rows.add(M.of("pkId", a.s("pkId"), "userName", a.s("userName"), "applyTime", a.s("applyTime"),
						"phone", a.s("phone"), "state", a.i("state")));
			}
		}
		return M.of("rows", State.page(rows, r.i("curpage"), 15));
	}

	/** 审核: state 1 通过(申请人成为本店分销商, 列为一级下级分销商), 0 不通过 */
	static M c120070(Req r) {
		M d = distribution(r);
		M a = State.find(r.st.applications, "pkId", r.s("pkId"));
		if (a == null || !a.s("storeId").equals(d.s("storeId"))) {
			throw new Fail("申请不存在");
		}
		if (a.i("state") != 0) {
			throw new Fail("该申请已审核");
		}
		a.set("state", r.i("state") == 1 ? 1 : -1);
		if (r.i("state") == 1) {
			M applicant = r.st.member(a.s("userId"));
			if (applicant != null) {
				applicant.m("distribution").set("storeId", d.s("storeId"));
			}
			d.l("distributors").add(M.of("userName", a.s("userName"), "phone", a.s("phone"), "applyTime",
					a.s("applyTime"), "areaInfo", a.s("areaInfo"), "level", "1", "logoUrl", "", "totalAmount", "0.00",
					"totalCommission", "0.00"));
		}
		return new M();
	}

	/** 下级分销商: level 0 全部, 1/2 一级/二级, 带各级人数 */
	static M c120056(Req r) {
		return counted(r, r.member().m("distribution").l("distributors"), "distributorsCount");
	}

	/** 我的会员: level 0 全部, 1 普通会员, 2 分销商会员, 带各类人数 */
	static M c120062(Req r) {
		return counted(r, r.member().m("distribution").l("members"), "memberCount");
	}

	private static M counted(Req r, List<M> all, String count) {
		return M.of(count, String.valueOf(all.size()), count + "1", String.valueOf(byLevel(all, "level", 1).size()),
				count + "2", String.valueOf(byLevel(all, "level", 2).size()), "rows",
				State.page(byLevel(all, "level", r.i("level")), r.i("curpage"), 15));
	}

	/** key的值为level的那些, level 0 为全部 */
	private static List<M> byLevel(List<M> list, String key, int level) {
		List<M> out = new ArrayList<M>();
		for (M x : list) {
			if (level == 0 || x.i(key) == level) {
				out.add(x);
			}
		}
		return out;
	}

	/** 分销订单: status 1 已结算, 0 未结算 */
	static M c120073(Req r) {
		List<M> rows = new ArrayList<M>();
		for (M o : r.member().m("distribution").l("orders")) {
			if (o.i("settlementStatus") == r.i("status")) {
				rows.add(o);
			}
		}
		return M.of("rows", State.page(rows, r.i("curpage"), 15));
	}

	/** 累计佣金: 明细之和 */
	static double commissionTotal(M d) {
		double total = 0;
		for (M c : d.l("commissions")) {
			total += c.d("money");
		}
		return total;
	}

	/** 佣金: 累计(明细之和), 已提现, 可提现, 所属店铺 */
	static M c120074(Req r) {
		M d = distribution(r);
		double total = commissionTotal(d);
		M shop = r.st.shop(d.s("storeId"));
		return M.of("commissionAmount", State.round(total), "withdrawalAmount", d.d("withdrawn"),
				"canWithdrawalAmount", State.round(total - d.d("withdrawn")), "storeId", shop.s("pkId"), "storeName",
				shop.s("storeName"), "storeDesc", shop.s("storeDesc"), "storeLogo", shop.s("storeLogo"));
	}

	/** 佣金明细: level 0 全部, 其它为该级(userType) */
	static M c120075(Req r) {
		return M.of("rows", State.page(byLevel(r.member().m("distribution").l("commissions"), "userType", r.i("level")),
				r.i("curpage"), r.i("page")));
	}
}
