// Stand-in for the app's backend: goods, lines, the car-length window, favourites, counts and carrier pushes.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import server.StandInServer.Session;
import server.Store.Car;
import server.Store.Deal;
import server.Store.Goods;
import server.Store.Line;
import server.Store.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsHandler extends Handler {
	GoodsHandler(StandInServer srv) {
		super(srv);
	}

	boolean handle(Session s, String cmd, JSONObject q) throws JSONException {
		User u = s.user;
		String hyid = arg(q, "hyid"), sfd = arg(q, "sfd"), mdd = arg(q, "mdd");
		Goods g = st.goods(hyid);
		if ("addGoodsInfo".equals(cmd) || "updateGoodsInfo".equals(cmd)) {
			boolean add = "addGoodsInfo".equals(cmd);
			if (!add && g == null) fail(s, cmd, 1, "该货源不存在");
			else if (!add && g.owner != u) fail(s, cmd, 2, "只能修改自己发布的货源");
			else if (mdd.length() == 0) fail(s, cmd, 3, "请选择目的地");
			else {
				if (add) {
					g = new Goods();
					g.id = st.id();
					g.owner = u;
				} else {
					st.goods.remove(g);
				}
				st.goods.add(g);
				g.f = obj("sfd", or(sfd, "150000"), "mdd", mdd, "mddmc", or(arg(q, "mddmc"), st.name(mdd)), "hm", arg(q, "hwmc", "hm"),
						"zl", or(arg(q, "zl"), "0"), "dw", arg(q, "dw"), "cc", arg(q, "cc"), "cx", or(arg(q, "cx"), "不限"),
						"lxsj", arg(q, "lxdh", "lxsj"), "tj", arg(q, "tj"), "tjdw", arg(q, "tjdw"), "bz", arg(q, "bz"));
				g.fbsj = Store.now();
				g.status = "open";
				ok(s, cmd, add ? "发布成功" : "修改成功");
			}
		} else if ("getGoodsInfo".equals(cmd)) {
			if (g == null) fail(s, cmd, 1, "该货源不存在");
			else ok(s, cmd, "查询成功", one(detail(g, true)));
		} else if ("myGoodsInfo".equals(cmd)) {
			List<Goods> mine = new ArrayList<Goods>();
			for (Goods h : st.goods) if (h.owner == u && "open".equals(h.status)) mine.add(h);
			JSONArray a = new JSONArray();
			int xh = 1;
			for (Goods h : newest(mine)) {
				a.put(obj("xh", String.valueOf(xh++), "hyid", String.valueOf(h.id), "hyms", hyms(h), "fbsj", h.fbsj,
						"sfd", st.name(h.get("sfd")), "mdd", st.name(h.get("mdd"))));
			}
			ok(s, cmd, "查询成功", a);
			pushCapacity(s, mine);
		} else if ("getMyReleased".equals(cmd)) {
			List<Goods> mine = new ArrayList<Goods>();
			for (Goods h : st.goods) if (h.owner == u) mine.add(h);
			JSONArray a = new JSONArray();
			for (Goods h : newest(mine)) a.put(detail(h, true));
			ok(s, cmd, "查询成功", a);
		} else if ("deleteGoodsInfo".equals(cmd)) {
			List<Goods> del = new ArrayList<Goods>();
			if ("0".equals(hyid)) {
				for (Goods h : st.goods) if (h.owner == u && "open".equals(h.status)) del.add(h);
			} else if (g == null) {
				fail(s, cmd, 1, "该货源不存在");
				return true;
			} else if (g.owner != u) {
				fail(s, cmd, 2, "只能删除自己发布的货源");
				return true;
			} else {
				del.add(g);
			}
			for (Goods h : del) {
				h.status = "deleted";
				// only to the finders whose list holds it: the app counts its list down on every delInfo
				for (Session o : srv.sessions) {
					if (o.user != null && listened(o.user, h)) srv.send(o, "delInfo", 0, "货源已删除", one(obj("hyid", String.valueOf(h.id))));
				}
			}
			ok(s, cmd, "删除成功");
		} else if ("getGoodsList".equals(cmd)) {
			boolean lines = sfd.length() == 0 && mdd.length() == 0;
			List<Goods> found = new ArrayList<Goods>();
			for (Goods h : st.goods) {
				if ("open".equals(h.status) && (lines ? listened(u, h) : searched(q, h))) found.add(h);
			}
			JSONArray a = new JSONArray();
			for (Goods h : newest(found)) {
				if (a.length() < 100) a.put(good(h, u));
			}
			ok(s, cmd, lines ? "常跑线路货源" : "搜索结果", a);
		} else if ("readContact".equals(cmd)) {
			if (g == null || "deleted".equals(g.status)) {
				fail(s, cmd, 1, "该货源已删除");
				return true;
			}
			g.readtimes++;
			g.readBy.add(u);
			ok(s, cmd, "查询成功", one(detail(g, false)));
			pushCapacity(s, Collections.singletonList(g));
		} else if ("getInfoNumber".equals(cmd)) {
			ok(s, cmd, "查询成功", one(obj("qbhy", String.valueOf(today()), "yxhy", String.valueOf(open()))));
		} else if ("getMyBusiness".equals(cmd)) {
			int fb = 0, wdsc = 0, xwsq = 0, wdsq = 0, ddpj = 0, jyjl = 0;
			for (Goods h : st.goods) if (h.owner == u && "open".equals(h.status)) fb++;
			for (Long id : u.favs.keySet()) if (!"deleted".equals(st.goods(String.valueOf(id)).status)) wdsc++;
			for (Deal d : st.deals) {
				if ("pending".equals(d.state) && d.to == u) xwsq++;
				if ("pending".equals(d.state) && d.from == u) wdsq++;
				if ("agreed".equals(d.state) && (d.from == u || d.to == u)) {
					jyjl++;
					if (d.evBy(u) == null) ddpj++;
				}
			}
			ok(s, cmd, "查询成功", one(obj("fb", "" + fb, "wdsc", "" + wdsc, "xwsq", "" + xwsq, "wdsq", "" + wdsq, "ddpj", "" + ddpj,
					"jyjl", "" + jyjl, "qbhy", "" + today(), "yxhy", "" + open(), "lastbbh", st.seed.getJSONObject("version").getString("bbh"),
					"zhyc", u.zhyc, "ycjzrq", u.yxq)));
		} else if ("getUsedLine".equals(cmd)) {
			ok(s, cmd, "查询成功", lines(u));
		} else if ("addUsedLine".equals(cmd)) {
			sfd = or(sfd, "150000");
			if (mdd.length() == 0) fail(s, cmd, 1, "请选择目的地");
			else if (st.line(u, sfd, mdd) != null) fail(s, cmd, 2, "该线路已存在");
			else {
				st.addLine(u, sfd, mdd);
				ok(s, cmd, "添加成功");
			}
		} else if ("removeUsedLine".equals(cmd)) {
			Line l = st.line(u, sfd, mdd);
			if (l == null) fail(s, cmd, 1, "该线路不存在");
			else {
				st.lines.remove(l);
				ok(s, cmd, "删除成功", lines(u));
			}
		} else if ("subUsedLine".equals(cmd)) {
			Line l = st.line(u, sfd, mdd);
			if (l == null) l = st.addLine(u, sfd, mdd);
			l.dybz = "1";
			ok(s, cmd, "收听成功");
		} else if ("unsubUsedLine".equals(cmd)) {
			Line l = st.line(u, sfd, mdd);
			if (l != null) l.dybz = "0";
			ok(s, cmd, "已取消收听");
		} else if ("getCarLength".equals(cmd)) {
			ok(s, cmd, "查询成功", one(obj("CC", u.get("cc"), "CC1", u.cc1, "CC2", u.cc2)));
		} else if ("setCarLength".equals(cmd)) {
			u.cc1 = or(arg(q, "cc1"), "0");
			u.cc2 = or(arg(q, "cc2"), "18");
			String cc = arg(q, "cc");
			if (cc.length() > 0 && !"null".equals(cc)) u.p.put("cc", cc);
			ok(s, cmd, "车长设置成功");
		} else if ("addFavorites".equals(cmd)) {
			if (g == null || "deleted".equals(g.status)) fail(s, cmd, 1, "该货源不存在");
			else {
				u.favs.remove(g.id);
				u.favs.put(g.id, Store.now());
				ok(s, cmd, "收藏成功");
			}
		} else if ("removeFavorites".equals(cmd)) {
			if (g != null) u.favs.remove(g.id);
			ok(s, cmd, "已取消收藏");
		} else if ("getFavoritesList".equals(cmd)) {
			List<Long> ids = new ArrayList<Long>(u.favs.keySet());
			Collections.reverse(ids);
			JSONArray a = new JSONArray();
			for (Long id : ids) {
				Goods h = st.goods(String.valueOf(id));
				if (!"deleted".equals(h.status)) a.put(good(h, u));
			}
			ok(s, cmd, "查询成功", a);
		} else {
			return false;
		}
		return true;
	}

	/** Open goods on one of the user's listened lines whose length lies in the user's window (no length passes). */
	private boolean listened(User u, Goods g) {
		String cc = g.get("cc");
		if (cc.length() > 0) {
			double c = Store.num(cc, 0);
			if (c < Store.num(u.cc1, 0) || c > Store.num(u.cc2, Double.MAX_VALUE)) return false;
		}
		for (Line l : st.lines) {
			if (l.owner == u && "1".equals(l.dybz) && Store.overlap(l.sfd, g.get("sfd")) && Store.overlap(l.mdd, g.get("mdd"))) return true;
		}
		return false;
	}

	/** A search: regions overlap (qg "1" or no destination: any), the same length, the car type among the goods' types. */
	private boolean searched(JSONObject q, Goods g) {
		String mdd = arg(q, "mdd"), cc = arg(q, "cc"), cx = arg(q, "cx").trim();
		return Store.overlap(arg(q, "sfd"), g.get("sfd")) && ("1".equals(arg(q, "qg")) || Store.overlap(mdd, g.get("mdd")))
				&& (cc.length() == 0 || g.get("cc").length() == 0 || Store.num(cc, 0) == Store.num(g.get("cc"), -1))
				&& (cx.length() == 0 || g.get("cx").contains(cx) || g.get("cx").contains("不限"));
	}

	static List<Goods> newest(List<Goods> list) {
		// the store keeps publishing order (a republished one moves to the end): the later first within a second
		List<Goods> a = new ArrayList<Goods>(list);
		Collections.reverse(a);
		Collections.sort(a, new Comparator<Goods>() {
			public int compare(Goods x, Goods y) {
				return y.fbsj.compareTo(x.fbsj);
			}
		});
		return a;
	}

	static String hyms(Goods g) {
		String zl = g.get("zl"), cc = g.get("cc");
		StringBuilder b = new StringBuilder(g.get("hm"));
		if (Store.num(zl, 0) != 0) b.append(' ').append(zl).append(g.get("dw"));
		b.append(' ').append(g.get("cx"));
		if (cc.length() > 0) b.append(' ').append(cc).append('米');
		return b.toString().trim();
	}

	/** A list row (GoodBean keys): names, length and weight with units, cxbz "1" once the user read its contact. */
	JSONObject good(Goods g, User u) throws JSONException {
		String cc = g.get("cc"), zl = g.get("zl");
		return obj("hyid", String.valueOf(g.id), "hyms", hyms(g), "sfd", st.name(g.get("sfd")), "mdd", st.name(g.get("mdd")),
				"fbsj", g.fbsj, "cxbz", g.readBy.contains(u) ? "1" : "0", "cc", (cc.length() == 0 ? "0" : cc) + "米",
				"zz", Store.num(zl, 0) == 0 ? "0吨" : zl + g.get("dw"), "hm", g.get("hm"));
	}

	/** GoodDetailBean keys; sfd and mdd as codes (for the publish form) or as names (for the detail screen). */
	JSONObject detail(Goods g, boolean codes) throws JSONException {
		User w = g.owner;
		int fhl = 0, jyl = 0;
		for (Goods h : st.goods) if (h.owner == w) fhl++;
		for (Deal d : st.deals) if ("agreed".equals(d.state) && (d.from == w || d.to == w)) jyl++;
		JSONObject o = new JSONObject(g.f.toString());
		o.put("hyid", String.valueOf(g.id)).put("sfdbh", g.get("sfd")).put("mddbh", g.get("mdd")).put("sfdmc", st.name(g.get("sfd")))
				.put("hyms", hyms(g)).put("fbsj", g.fbsj).put("readtimes", String.valueOf(g.readtimes)).put("sjhm", w.sjhm)
				.put("xwmc", or(w.get("xwmc"), or(w.get("gsmc"), w.name()))).put("ptxy", st.rating(w)).put("needpay", "0")
				.put("adflag", "0").put("xm", w.name()).put("yhlx", Store.typeLabel(w.get("yhlx"))).put("image", w.get("image"))
				.put("fhl", String.valueOf(fhl)).put("jyl", String.valueOf(jyl)).put("hpl", "").put("bzbs", "").put("message", "")
				.put("screenadsec", -1).put("screenadflag", -1).put("jzxflag", 0);
		if (!codes) o.put("sfd", st.name(g.get("sfd"))).put("mdd", st.name(g.get("mdd")));
		return o;
	}

	private JSONArray lines(User u) throws JSONException {
		JSONArray a = new JSONArray();
		for (Line l : st.lines) {
			if (l.owner == u) a.put(obj("xh", String.valueOf(l.xh), "sfd", l.sfd, "sfdmc", st.name(l.sfd), "mdd", l.mdd,
					"mddmc", st.name(l.mdd), "dybz", l.dybz));
		}
		return a;
	}

	private int today() {
		int n = 0;
		String day = Store.now().substring(0, 10);
		for (Goods h : st.goods) if (h.fbsj.startsWith(day)) n++;
		return n;
	}

	private int open() {
		int n = 0;
		for (Goods h : st.goods) if ("open".equals(h.status)) n++;
		return n;
	}

	/** pushTransportCapacity: drivers (sj) and logistics companies (zx) whose lines or cars cover one of the routes. */
	void pushCapacity(Session s, List<Goods> routes) throws JSONException {
		JSONArray a = new JSONArray();
		for (User c : st.users.values()) {
			String t = c.get("yhlx");
			if (c == s.user || !("1".equals(t) || "3".equals(t))) continue;
			String line = null;
			for (Goods g : routes) {
				for (Line l : st.lines) {
					if (line == null && l.owner == c && Store.overlap(l.sfd, g.get("sfd")) && Store.overlap(l.mdd, g.get("mdd")))
						line = st.name(l.sfd) + "-" + st.name(l.mdd);
				}
				for (Car k : st.cars) {
					if (line == null && k.owner == c && Store.overlap(k.get("sfd"), g.get("sfd")) && Store.overlap(k.get("mdd"), g.get("mdd")))
						line = st.name(k.get("sfd")) + "-" + st.name(k.get("mdd"));
				}
			}
			if (line != null) a.put(obj("sjhm", c.sjhm, "logo", "1".equals(t) ? "sj" : "zx", "title", or(c.get("gsmc"), c.name()),
					"tel", or(c.get("lxdh1"), c.sjhm), "address", c.get("xxdz"), "line", line));
		}
		srv.send(s, "pushTransportCapacity", 0, "推荐运力", a);
	}
}
