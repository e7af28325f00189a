// Stand-in for the app's backend: the in-memory state (users, goods, cars, lines, deals, cards) and the seed data.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {
	/** Operator data of stubs/server/seed.json; tests may change it (e.g. version.bbh). */
	public JSONObject seed;
	final Map<String, String> places = new HashMap<String, String>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
	final List<Goods> goods = new ArrayList<Goods>();
	final List<Car> cars = new ArrayList<Car>();
	final List<Line> lines = new ArrayList<Line>();
	final List<Deal> deals = new ArrayList<Deal>();
	final List<JSONObject> yellow = new ArrayList<JSONObject>();
	final List<JSONObject> cards = new ArrayList<JSONObject>();
	final List<JSONObject> payments = new ArrayList<JSONObject>();
	private long nextId = 1;

	/** Profile keys of a user, as login and getUserInfo send them. */
	static final String[] PROFILE = {"sjhm", "yhlx", "xm", "xb", "sfzh", "jzyxq", "image", "cph", "cc", "cx", "zz",
			"gsmc", "xxdz", "lxdh1", "lxdh2", "sfyzflag", "xwmc", "jtzz", "fdjhm", "clbsh", "cllx", "fksj", "yxq", "adflag"};
	static final String[] TYPES = {"", "货运司机", "大厅席位", "物流公司", "信息部"};

	static class User {
		String sjhm, mm, clzt = "0", cc1 = "0", cc2 = "18", azrsjhm = "", jd = "", wd = "", wzms = "", dwsj = "";
		/** Membership account: billing always answers unpaid, so it stays as made. */
		String zhzt = "未缴费", yxq = "", zhyc = "0", jfjl = "[]";
		JSONObject p = new JSONObject();
		LinkedHashMap<Long, String> favs = new LinkedHashMap<Long, String>();
		Map<Long, String> friends = new LinkedHashMap<Long, String>();
		String get(String k) { return p.optString(k, ""); }
		boolean driver() { return "1".equals(get("yhlx")); }
		String name() { return get("xm").length() > 0 ? get("xm") : sjhm; }
	}

	static class Goods {
		long id; User owner; JSONObject f; String fbsj, status = "open"; int readtimes;
		Set<User> readBy = new HashSet<User>();
		String get(String k) { return f.optString(k, ""); }
	}

	static class Car {
		long id; User owner; JSONObject f; String clzt = "0", releasetime; int jycs;
		String get(String k) { return f.optString(k, ""); }
	}

	static class Line {
		long xh; User owner; String sfd, mdd, dybz = "1";
	}

	/** A transaction: from = initiator, to = target; ev* = the evaluation each side gave (null until given). */
	static class Deal {
		long id; Goods g; User from, to, driver, shipper; String xxf, yf, dsf, sqsm, sqsj, jysj = "", kind;
		String state = "pending";
		JSONObject evFrom, evTo;
		User other(User u) { return u == from ? to : from; }
		JSONObject evBy(User u) { return u == from ? evFrom : evTo; }
	}

	Store() throws Exception {
		seed = new JSONObject(read(new File("stubs/server/seed.json")));
		loadPlaces();
		JSONArray a = seed.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			User u = newUser(o.getString("sjhm"), o.getString("mm"), o.getString("yhlx"));
			for (String k : PROFILE) if (o.has(k)) u.p.put(k, o.getString(k));
		}
		a = seed.getJSONArray("lines");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			addLine(users.get(o.getString("sjhm")), o.getString("sfd"), o.getString("mdd"));
		}
		a = seed.getJSONArray("yellowPages");
		for (int i = 0; i < a.length(); i++) yellow.add(a.getJSONObject(i));
		a = seed.getJSONArray("cards");
		for (int i = 0; i < a.length(); i++) cards.add(a.getJSONObject(i));
		a = seed.getJSONArray("cardPayments");
		long now = System.currentTimeMillis();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = new JSONObject(a.getJSONObject(i).toString());
			String t = time(new Date(now - o.getLong("ago") * 60000L));
			o.remove("ago");
			o.put("jysj", t);
			o.put("xfsj", o.getInt("jyzt") == 2 ? t : "");
			payments.add(o);
		}
	}

	/** Region table from stubs/places.csv (code,name,pcode,lat,lng). */
	private void loadPlaces() throws Exception {
		for (String line : read(new File("stubs/places.csv")).split("\n")) {
			String[] c = line.trim().split(",");
			if (c.length > 1 && c[0].matches("\\d{6}")) places.put(c[0], c[1]);
		}
	}

	static String read(File f) throws Exception {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
		try {
			for (String l; (l = r.readLine()) != null; ) sb.append(l).append('\n');
		} finally {
			r.close();
		}
		return sb.toString();
	}

	long id() { return nextId++; }

	static String time(Date d) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d); }

	static String now() { return time(new Date()); }

	User newUser(String sjhm, String mm, String yhlx) throws JSONException {
		User u = new User();
		u.sjhm = sjhm;
		u.mm = mm;
		for (String k : PROFILE) u.p.put(k, "");
		u.p.put("sjhm", sjhm).put("yhlx", yhlx).put("cc", "0").put("zz", "0").put("sfyzflag", "0").put("adflag", "0");
		users.put(sjhm, u);
		return u;
	}

	Line addLine(User u, String sfd, String mdd) {
		Line l = new Line();
		l.xh = id();
		l.owner = u;
		l.sfd = sfd;
		l.mdd = mdd;
		lines.add(l);
		return l;
	}

	Line line(User u, String sfd, String mdd) {
		for (Line l : lines) if (l.owner == u && l.sfd.equals(sfd) && l.mdd.equals(mdd)) return l;
		return null;
	}

	Goods goods(String hyid) {
		for (Goods g : goods) if (String.valueOf(g.id).equals(hyid)) return g;
		return null;
	}

	Car car(String cyid) {
		for (Car c : cars) if (String.valueOf(c.id).equals(cyid)) return c;
		return null;
	}

	Deal deal(String id) {
		for (Deal d : deals) if (String.valueOf(d.id).equals(id)) return d;
		return null;
	}

	static boolean any(String code) { return code.length() == 0 || "000000".equals(code); }

	/** Region name of a code; "" and 000000 are nationwide; unknown codes stay as they are. */
	String name(String code) {
		if (any(code)) return "全国";
		String n = places.get(code);
		return n == null ? code : n;
	}

	static String prefix(String code) {
		if (code.endsWith("0000")) return code.substring(0, 2);
		if (code.endsWith("00")) return code.substring(0, 4);
		return code;
	}

	/** Two regions overlap when one's prefix covers the other, or either is anywhere. */
	static boolean overlap(String a, String b) {
		return any(a) || any(b) || a.startsWith(prefix(b)) || b.startsWith(prefix(a));
	}

	static double num(String s, double def) {
		try {
			return Double.parseDouble(s.replace("米", "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Credit rating: the mean of the ratings the user received, "0" when none. */
	String rating(User u) {
		double sum = 0;
		int n = 0;
		for (Deal d : deals) {
			if (d.from != u && d.to != u) continue;
			JSONObject ev = d.evBy(d.other(u));
			if (ev != null) {
				sum += num(ev.optString("pjdj"), 0);
				n++;
			}
		}
		return n == 0 ? "0" : String.valueOf(Math.round(sum / n * 10) / 10.0);
	}

	static String typeLabel(String yhlx) {
		int i = "1234".indexOf(yhlx);
		return yhlx.length() == 1 && i >= 0 ? TYPES[i + 1] : "";
	}
}
