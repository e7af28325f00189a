// Stand-in for the app's backend: transactions (apply, offer, agree, refuse, withdraw), evaluations and car friends.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StandInServer.Session;
import server.Store.Deal;
import server.Store.Goods;
import server.Store.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Deals extends Handler {
	Deals(StandInServer srv) {
		super(srv);
	}

	boolean handle(Session s, String cmd, JSONObject q) throws JSONException {
		User u = s.user;
		Deal d = st.deal(arg(q, "id"));
		if ("applicationTransaction".equals(cmd) || "provideTheCarrier".equals(cmd)) {
			boolean apply = "applicationTransaction".equals(cmd);
			Goods g = st.goods(arg(q, "hyid"));
			User to = g == null ? null : apply ? g.owner : st.users.get(arg(q, "sjhm").trim());
			if (g == null) fail(s, cmd, 1, "该货源不存在");
			else if (apply && g.owner == u) fail(s, cmd, 2, "不能申请自己发布的货源");
			else if (!apply && g.owner != u) fail(s, cmd, 2, "只能为自己发布的货源派车");
			else if (to == null) fail(s, cmd, 3, "该手机号未注册");
			else if (to == u) fail(s, cmd, 3, "不能派给自己");
			else if (!"open".equals(g.status)) fail(s, cmd, 4, "该货源已成交或已删除");
			else if (pending(g, u, to)) fail(s, cmd, 5, "已有未处理的申请");
			else {
				d = new Deal();
				d.id = st.id();
				d.g = g;
				d.from = u;
				d.to = to;
				d.driver = apply ? u : to;
				d.shipper = apply ? to : u;
				d.xxf = arg(q, "xxf");
				d.yf = arg(q, "yf");
				d.dsf = arg(q, "dsf");
				d.sqsm = arg(q, "sqsm");
				d.sqsj = Store.now();
				d.kind = apply ? "申请" : "派车";
				st.deals.add(d);
				notify(to);
				ok(s, cmd, apply ? "申请已提交" : "派车信息已发送");
			}
		} else if ("getMyAgree".equals(cmd) || "getAgreeToMe".equals(cmd)) {
			boolean mine = "getMyAgree".equals(cmd);
			JSONArray a = new JSONArray();
			for (Deal e : newest()) {
				if (mine ? e.from == u && !"removed".equals(e.state) : e.to == u && "pending".equals(e.state)) a.put(deal(e, u));
			}
			ok(s, cmd, "查询成功", a);
		} else if ("agreeTransaction".equals(cmd) || "disagreeTransaction".equals(cmd)) {
			boolean agree = "agreeTransaction".equals(cmd);
			if (d == null) fail(s, cmd, 1, "该申请不存在");
			else if (d.to != u) fail(s, cmd, 2, "只有被申请方可以处理");
			else if (!"pending".equals(d.state)) fail(s, cmd, 3, "该申请已处理");
			else if (agree && !"open".equals(d.g.status)) fail(s, cmd, 4, "该货源已成交或已删除");
			else if (!agree) {
				d.state = "refused";
				notify(d.from);
				ok(s, cmd, "已拒绝该申请");
			} else {
				d.state = "agreed";
				d.jysj = Store.now();
				d.g.status = "dealt";
				srv.pushOthers(null, "dealInfo", "货源已成交", one(obj("hyid", String.valueOf(d.g.id))));
				for (Deal e : st.deals) {
					if (e.g == d.g && "pending".equals(e.state)) {
						e.state = "refused";
						notify(e.from);
					}
				}
				notify(d.from);
				ok(s, cmd, "已同意，交易成功");
			}
		} else if ("removeTransaction".equals(cmd)) {
			if (d == null || "removed".equals(d.state)) fail(s, cmd, 1, "该申请不存在");
			else if (d.from != u) fail(s, cmd, 2, "只能撤销自己的申请");
			else if ("agreed".equals(d.state)) fail(s, cmd, 3, "已成交的申请不能撤销");
			else {
				d.state = "removed";
				notify(d.to);
				ok(s, cmd, "已撤销");
			}
		} else if ("getToEvaluation".equals(cmd) || "getTransactionList".equals(cmd)) {
			boolean todo = "getToEvaluation".equals(cmd);
			JSONArray a = new JSONArray();
			for (Deal e : newest()) {
				if ("agreed".equals(e.state) && (e.from == u || e.to == u) && (!todo || e.evBy(u) == null)) a.put(deal2(e, u));
			}
			ok(s, cmd, "查询成功", a);
		} else if ("evaluationTransaction".equals(cmd)) {
			if (d == null || (d.from != u && d.to != u)) fail(s, cmd, 1, "该交易不存在");
			else if (!"agreed".equals(d.state)) fail(s, cmd, 2, "未成交的交易不能评价");
			else if (d.evBy(u) != null) fail(s, cmd, 3, "您已评价过该交易");
			else {
				JSONObject ev = obj("pjdj", or(arg(q, "pjdj"), "0"), "pjsm", arg(q, "pjsm"), "pjsj", Store.now());
				if (d.from == u) d.evFrom = ev;
				else d.evTo = ev;
				notify(d.other(u));
				ok(s, cmd, "评价成功");
			}
		} else if ("getEvaluationList".equals(cmd)) {
			User m = st.users.get(arg(q, "sjhm", "lxsj"));
			JSONArray a = new JSONArray();
			for (Deal e : newest()) {
				if (m == null || (e.from != m && e.to != m)) continue;
				User by = e.other(m);
				JSONObject ev = e.evBy(by);
				if (ev != null) a.put(obj("id", String.valueOf(e.id), "hyms", GoodsHandler.hyms(e.g), "jysj", e.jysj, "xm", by.name(),
						"type", Store.typeLabel(by.get("yhlx")), "pjdj", ev.get("pjdj"), "pjsj", ev.get("pjsj"), "pjsm", ev.get("pjsm")));
			}
			ok(s, cmd, "查询成功", a);
		} else if ("addMyCars".equals(cmd)) {
			Store.Car c = st.car(arg(q, "cardno", "cyid"));
			if (c == null) fail(s, cmd, 1, "该车源不存在");
			else {
				u.friends.put(c.id, arg(q, "bz"));
				ok(s, cmd, "已加为好友");
			}
		} else if ("removeMyCarsList".equals(cmd)) {
			Store.Car c = st.car(arg(q, "cardno", "cyid"));
			if (c != null) u.friends.remove(c.id);
			ok(s, cmd, "已删除好友");
		} else {
			return false;
		}
		return true;
	}

	/** notificationTransaction: the user's badges changed. */
	private void notify(User u) {
		srv.push(u, "notificationTransaction", "您有新的交易消息", new JSONArray());
	}

	private boolean pending(Goods g, User from, User to) {
		for (Deal e : st.deals) {
			if (e.g == g && e.from == from && e.to == to && "pending".equals(e.state)) return true;
		}
		return false;
	}

	private List<Deal> newest() {
		List<Deal> a = new ArrayList<Deal>(st.deals);
		Collections.reverse(a);
		return a;
	}

	private static String state(Deal d) {
		return "pending".equals(d.state) ? "申请中" : "agreed".equals(d.state) ? "已成交" : "已拒绝";
	}

	/** DealBean keys, seen from the viewer: jydx and jydxSjhm name the counterparty, cxdj is their rating. */
	private JSONObject deal(Deal d, User me) throws JSONException {
		User o = d.other(me);
		return obj("id", String.valueOf(d.id), "hyid", String.valueOf(d.g.id), "hyms", GoodsHandler.hyms(d.g), "userid1", d.driver.sjhm,
				"userid2", d.shipper.sjhm, "xxf", d.xxf, "yf", d.yf, "dsf", d.dsf, "sqsj", d.sqsj, "sqsm", d.sqsm, "jyzt", state(d),
				"type", Store.typeLabel(o.get("yhlx")), "jydx", o.name(), "jydxSjhm", o.sjhm, "cxdj", st.rating(o), "jylx", d.kind);
	}

	/** DealRecordBean keys: wd* my evaluation of them, df* theirs of me, jyzt which sides have evaluated. */
	private JSONObject deal2(Deal d, User me) throws JSONException {
		JSONObject o = deal(d, me), wd = d.evBy(me), df = d.evBy(d.other(me));
		o.put("jyzt", wd == null ? (df == null ? "双方未评价" : "对方已评价") : (df == null ? "我已评价" : "双方已评价"));
		String[] p = {"wd", "df"};
		JSONObject[] ev = {wd, df};
		for (int i = 0; i < 2; i++) {
			o.put(p[i] + "pjbz", ev[i] == null ? "0" : "1").put(p[i] + "pjdj", ev[i] == null ? "0" : ev[i].get("pjdj"))
					.put(p[i] + "pjsj", ev[i] == null ? "" : ev[i].get("pjsj")).put(p[i] + "pjsm", ev[i] == null ? "" : ev[i].get("pjsm"));
		}
		o.remove("sqsj");
		o.remove("sqsm");
		o.put("jysj", d.jysj);
		return o;
	}
}
