// Stand-in for the app's backend: car sources (add, list, search, delete), load status and car contacts.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StandInServer.Session;
import server.Store.Car;
import server.Store.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Cars extends Handler {
	Cars(StandInServer srv) {
		super(srv);
	}

	boolean handle(Session s, String cmd, JSONObject q) throws JSONException {
		User u = s.user;
		Car c = st.car(arg(q, "cyid", "hyid", "recid", "id"));
		String sfd = arg(q, "sfd"), mdd = arg(q, "mdd");
		if ("addCarsInfo".equals(cmd)) {
			if (mdd.length() == 0) fail(s, cmd, 1, "请选择目的地");
			else if (arg(q, "cph").trim().length() == 0) fail(s, cmd, 2, "请输入车牌号码");
			else {
				c = new Car();
				c.id = st.id();
				c.owner = u;
				c.f = obj("sfd", or(sfd, "150000"), "mdd", mdd, "cph", arg(q, "cph").trim(), "tj", arg(q, "tj"), "cc", arg(q, "cc"),
						"cx", arg(q, "cx"), "ck", arg(q, "ck"), "zz", or(arg(q, "zz"), "0"), "lxdh", or(arg(q, "lxdh"), u.sjhm), "bz", arg(q, "bz"));
				c.clzt = u.clzt;
				c.releasetime = Store.now();
				st.cars.add(c);
				ok(s, cmd, "车源添加成功");
			}
		} else if ("getMyCars".equals(cmd)) {
			JSONArray a = new JSONArray();
			for (Car k : newest()) if (k.owner == u) a.put(car(k));
			for (Long id : u.friends.keySet()) {
				Car k = st.car(String.valueOf(id));
				if (k != null && k.owner != u) a.put(car(k));
			}
			ok(s, cmd, "查询成功", a);
		} else if ("getCarsList".equals(cmd)) {
			String cx = arg(q, "cx").trim();
			List<String> types = new ArrayList<String>();
			for (String t : cx.split(",")) types.add(t.trim());
			double lo = Store.num(arg(q, "cc1"), 0), hi = Store.num(arg(q, "cc2"), 0);
			JSONArray a = new JSONArray();
			List<User> owners = new ArrayList<User>();
			for (Car k : newest()) {
				double cc = Store.num(k.get("cc"), -1);
				if (!Store.overlap(sfd, k.get("sfd")) || !Store.overlap(mdd, k.get("mdd"))) continue;
				if (!(cx.length() == 0 || "%".equals(cx) || types.contains(k.get("cx")))) continue;
				if (cc >= 0 && (cc < lo || (hi > 0 && cc > hi))) continue;
				a.put(car(k));
				if (!owners.contains(k.owner)) owners.add(k.owner);
			}
			ok(s, cmd, "查询成功", a);
			for (User o : owners) {
				if (o != u && o.driver()) srv.push(o, "needLocInfo", "请上报位置", new JSONArray());
			}
		} else if ("deleteCarsInfo".equals(cmd)) {
			if (c == null) fail(s, cmd, 1, "该车源不存在");
			else if (c.owner != u) fail(s, cmd, 2, "只能删除自己的车源");
			else {
				st.cars.remove(c);
				ok(s, cmd, "删除成功");
			}
		} else if ("setCarStatus".equals(cmd)) {
			String clzt = "1".equals(arg(q, "clzt")) ? "1" : "0";
			if (c != null && c.owner != u) {
				fail(s, cmd, 1, "只能修改自己的车源");
				return true;
			}
			if (c != null) c.clzt = clzt;
			else if (arg(q, "cyid", "hyid", "recid", "id").length() > 0) {
				fail(s, cmd, 2, "该车源不存在");
				return true;
			} else {
				u.clzt = clzt;
				for (Car k : st.cars) if (k.owner == u) k.clzt = clzt;
			}
			ok(s, cmd, "1".equals(clzt) ? "已设为满载" : "已设为空载");
		} else if ("getCarStatus".equals(cmd)) {
			ok(s, cmd, "查询成功", one(obj("clzt", u.clzt)));
		} else if ("readCarsContact".equals(cmd)) {
			if (c == null) fail(s, cmd, 1, "该车源不存在");
			else {
				c.jycs++;
				ok(s, cmd, "查询成功", one(obj("sjhm", c.owner.sjhm)));
			}
		} else {
			return false;
		}
		return true;
	}

	private List<Car> newest() {
		List<Car> a = new ArrayList<Car>(st.cars);
		Collections.reverse(a);
		return a;
	}

	/** CarListBean keys: region names, the owner's phone, name, rating and last place. */
	private JSONObject car(Car k) throws JSONException {
		User o = k.owner;
		JSONObject j = new JSONObject(k.f.toString());
		j.put("recid", String.valueOf(k.id)).put("cyid", String.valueOf(k.id)).put("sfd", st.name(k.get("sfd")))
				.put("mdd", st.name(k.get("mdd"))).put("sfdmc", st.name(k.get("sfd"))).put("mddmc", st.name(k.get("mdd")))
				.put("clzt", k.clzt).put("dw", "吨").put("releasetime", k.releasetime).put("jycs", String.valueOf(k.jycs))
				.put("sjhm", o.sjhm).put("xm", o.name()).put("ptxy", st.rating(o)).put("dwsj", o.dwsj).put("jd", o.jd)
				.put("wd", o.wd).put("wzms", o.wzms);
		return j;
	}
}
