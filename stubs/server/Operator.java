// Stand-in for the app's backend: operator listings (ads, notices, home grid, version, yellow pages) and one-card cards.
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import server.StandInServer.Session;
import server.Store.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Operator extends Handler {
	static final String[] YP = {"gsjc", "gsjj", "lxdh", "lxdz", "zyms", "zpgd", "lxr", "sjhm", "fslx", "bq"};
	/** A charge waits this long for the card holder's answer (MyPayDialog's WAITTIME). */
	static final long WAIT = 30 * 60000L;

	Operator(StandInServer srv) {
		super(srv);
	}

	boolean handle(Session s, String cmd, JSONObject q) throws JSONException {
		User u = s.user;
		String sfd = arg(q, "sfd"), mdd = arg(q, "mdd");
		if ("adHomePage".equals(cmd)) {
			ok(s, cmd, "查询成功", st.seed.getJSONArray("ads"));
		} else if ("adClicked".equals(cmd)) {
			JSONArray ads = st.seed.getJSONArray("ads");
			for (int i = 0; i < ads.length(); i++) {
				JSONObject a = ads.getJSONObject(i);
				if (a.getString("id").equals(arg(q, "id"))) a.put("clicks", a.optInt("clicks") + 1);
			}
			ok(s, cmd, "成功");
		} else if ("getAd".equals(cmd)) {
			ok(s, cmd, "查询成功", st.seed.getJSONArray("notices"));
		} else if ("getConmponent".equals(cmd)) {
			ok(s, cmd, "查询成功", st.seed.getJSONObject("components").getJSONArray(u.driver() ? "driver" : "agent"));
		} else if ("getversion".equals(cmd)) {
			ok(s, cmd, "查询成功", one(st.seed.getJSONObject("version")));
		} else if ("getLogistics".equals(cmd)) {
			JSONArray a = new JSONArray();
			for (JSONObject y : st.yellow) {
				if (Store.overlap(sfd, y.getString("sfd")) && Store.overlap(mdd, y.getString("mdd"))) a.put(y);
			}
			ok(s, cmd, "查询成功", a);
		} else if ("addLogistics".equals(cmd)) {
			JSONObject y = new JSONObject();
			for (String k : YP) y.put(k, arg(q, k));
			if (arg(q, "gsjc").trim().length() == 0) {
				fail(s, cmd, 1, "请输入公司名称");
				return true;
			}
			sfd = or(sfd, "000000");
			mdd = or(mdd, "000000");
			y.put("gsbh", String.valueOf(st.id())).put("sfd", sfd).put("mdd", mdd).put("llcs", "0")
					.put("sjhm", or(y.getString("sjhm"), u.sjhm)).put("fslx", or(y.getString("fslx"), st.name(sfd) + "-" + st.name(mdd)));
			st.yellow.add(y);
			ok(s, cmd, "入驻成功");
		} else if ("getCardinfo".equals(cmd)) {
			JSONArray a = new JSONArray();
			for (JSONObject c : st.cards) if (c.getString("sjhm").equals(u.sjhm)) a.put(c);
			ok(s, cmd, "查询成功", a);
		} else if ("getCardXfTodo".equals(cmd) || "getCardXfList".equals(cmd)) {
			boolean todo = "getCardXfTodo".equals(cmd);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject p : st.payments) {
				if (card(u, p) == null) continue;
				expire(p);
				if (todo != (p.getInt("jyzt") == 2)) list.add(p);
			}
			final String key = todo ? "jysj" : "xfsj";
			Collections.sort(list, new Comparator<JSONObject>() {
				public int compare(JSONObject x, JSONObject y) {
					return y.optString(key).compareTo(x.optString(key));
				}
			});
			ok(s, cmd, "查询成功", new JSONArray(list));
		} else if ("agreeCardPay".equals(cmd) || "cancelCardPay".equals(cmd)) {
			JSONObject p = null;
			for (JSONObject e : st.payments) if (e.getString("id").equals(arg(q, "id")) && card(u, e) != null) p = e;
			if (p == null) fail(s, cmd, 1, "该笔消费不存在");
			else if (expire(p)) fail(s, cmd, 2, "支付确认超时");
			else if (p.getInt("jyzt") != 1) fail(s, cmd, 3, "该笔消费已处理");
			else if ("cancelCardPay".equals(cmd)) {
				p.put("jyzt", -2);
				ok(s, cmd, "已取消支付");
			} else {
				JSONObject c = card(u, p);
				int je = p.getInt("jyje");
				c.put("c_lastmoney1", String.valueOf(Integer.parseInt(c.getString("c_lastmoney1")) - je));
				p.put("jyzt", 2).put("xfje", je).put("xfsj", Store.now());
				ok(s, cmd, "支付成功");
			}
		} else if ("getRQ".equals(cmd)) {
			JSONObject c = null;
			for (JSONObject e : st.cards) if (c == null && e.getString("sjhm").equals(u.sjhm)) c = e;
			if (c == null) fail(s, cmd, 1, "您还没有一卡通");
			else ok(s, cmd, "查询成功", one(obj("cardno", c.getString("cardid"), "ddh", "DD" + new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date()) + st.id(), "sjhm", u.sjhm, "c_lastmoney", c.getString("c_lastmoney1"))));
		} else {
			return false;
		}
		return true;
	}

	/** The user's card that the charge was made on, or null. */
	private JSONObject card(User u, JSONObject p) throws JSONException {
		for (JSONObject c : st.cards) {
			if (c.getString("cardid").equals(p.getString("cardid")) && c.getString("sjhm").equals(u.sjhm)) return c;
		}
		return null;
	}

	/** A waiting charge older than WAIT times out (jyzt -1); true when it just did or had. */
	private boolean expire(JSONObject p) throws JSONException {
		try {
			if (p.getInt("jyzt") == 1 && System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(p.getString("jysj")).getTime() > WAIT) p.put("jyzt", -1);
		} catch (ParseException e) {
			throw new JSONException(e.toString());
		}
		return p.getInt("jyzt") == -1;
	}
}
