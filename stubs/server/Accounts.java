// Stand-in for the app's backend: accounts, login, profile, members, location and billing (always unpaid).
package server;

import java.util.Random;

import server.StandInServer.Session;
import server.Store.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Accounts extends Handler {
	private final Random random = new Random();

	Accounts(StandInServer srv) {
		super(srv);
	}

	boolean handle(Session s, String cmd, JSONObject q) throws JSONException {
		User u = s.user;
		String phone = arg(q, "sjhm", "username", "phone", "account", "lxsj");
		if ("getSmsCode".equals(cmd)) {
			if (phone.length() == 0) {
				fail(s, cmd, 1, "请输入手机号");
				return true;
			}
			String code = String.valueOf(1000 + random.nextInt(9000));
			st.smsCodes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis() + 600000)});
			System.out.println("stand-in server: sms code for " + phone + ": " + code);
			ok(s, cmd, "验证码已发送：" + code);
		} else if ("register".equals(cmd)) {
			String mm = arg(q, "mm", "password", "pwd"), yhlx = arg(q, "yhlx", "type");
			if (st.users.containsKey(phone)) fail(s, cmd, 1, "该手机号已注册");
			else if (!codeOk(phone, arg(q, "yzm", "code"))) fail(s, cmd, 2, "验证码错误或已过期");
			else if (mm.trim().length() == 0) fail(s, cmd, 3, "密码不能为空");
			else if (Store.typeLabel(yhlx).length() == 0) fail(s, cmd, 4, "请选择账户类型");
			else {
				st.smsCodes.remove(phone);
				st.newUser(phone, mm, yhlx);
				ok(s, cmd, "注册成功");
			}
		} else if ("login".equals(cmd)) {
			User v = st.users.get(phone);
			if (v == null || !v.mm.equals(arg(q, "mm", "password", "pwd"))) {
				fail(s, cmd, 1, "手机号或密码错误");
				return true;
			}
			s.user = v;
			s.errSent = false;
			ok(s, cmd, "登录成功", one(v.p));
			if (v.driver()) srv.send(s, "needLocInfo", 0, "请上报位置", new JSONArray());
		} else if ("findPassword".equals(cmd)) {
			User v = st.users.get(phone);
			if (v == null) fail(s, cmd, 1, "该手机号未注册");
			else if (!codeOk(phone, arg(q, "yzm", "code"))) fail(s, cmd, 2, "验证码错误或已过期");
			else {
				st.smsCodes.remove(phone);
				v.mm = String.valueOf(100000 + random.nextInt(900000));
				ok(s, cmd, "密码已重置为：" + v.mm);
			}
		} else if ("updatePassword".equals(cmd)) {
			if (!u.mm.equals(arg(q, "mm"))) fail(s, cmd, 1, "原密码错误");
			else {
				u.mm = arg(q, "xmm");
				ok(s, cmd, "密码修改成功");
			}
		} else if ("checkOnline".equals(cmd)) {
			// the app's answer to the online check: seen is already updated, and no reply is sent
		} else if ("updateLocInfo".equals(cmd)) {
			u.jd = arg(q, "jd");
			u.wd = arg(q, "wd");
			u.wzms = arg(q, "wzms");
			u.dwsj = Store.now();
			ok(s, cmd, "位置已更新");
		} else if ("getUserInfo".equals(cmd)) {
			ok(s, cmd, "查询成功", one(u.p));
		} else if ("setUserInfo".equals(cmd)) {
			boolean changed = false;
			for (String k : new String[] {"cc", "cx", "zz", "cph", "sfzh", "xm", "xb", "gsmc", "xxdz", "lxdh1", "lxdh2"}) {
				if (!q.has(k) || arg(q, k).equals(u.get(k))) continue;
				u.p.put(k, arg(q, k));
				changed = true;
			}
			if (changed) u.p.put("sfyzflag", "0");
			ok(s, cmd, "保存成功");
		} else if ("setInvitedCode".equals(cmd)) {
			String a = arg(q, "azrsjhm").trim();
			if (u.azrsjhm.length() > 0) fail(s, cmd, 1, "您已填写过邀请码");
			else if (a.equals(u.sjhm)) fail(s, cmd, 2, "不能填写自己的手机号");
			else if (!st.users.containsKey(a)) fail(s, cmd, 3, "该邀请码不存在");
			else {
				u.azrsjhm = a;
				ok(s, cmd, "邀请码提交成功");
			}
		} else if ("getMemberInfo".equals(cmd)) {
			User m = st.users.get(phone);
			if (m == null) {
				fail(s, cmd, 1, "没有该会员的信息");
				return true;
			}
			ok(s, cmd, "查询成功", one(member(m)));
			if (m.driver() && m != u) srv.push(m, "needLocInfo", "请上报位置", new JSONArray());
		} else if ("getImage".equals(cmd)) {
			ok(s, cmd, "查询成功", one(obj("image", u.get("image"))));
		} else if ("getUserAccount".equals(cmd)) {
			JSONObject a = obj("zhzt", u.zhzt, "yxq", u.yxq, "zhyc", u.zhyc, "jfjl", u.jfjl);
			ok(s, cmd, "查询成功", one(obj("userinfo", a)));
		} else if ("pay".equals(cmd) || "alipay".equals(cmd)) {
			fail(s, cmd, 1, "支付未完成");
		} else if ("getPayItem".equals(cmd)) {
			ok(s, cmd, "查询成功", st.seed.getJSONArray("payItems"));
		} else if ("getAlipayItem".equals(cmd)) {
			ok(s, cmd, "查询成功", st.seed.getJSONArray("alipayItems"));
		} else {
			return false;
		}
		return true;
	}

	/** The current SMS code of the phone, unexpired, equals the given one. */
	private boolean codeOk(String phone, String code) {
		String[] c = st.smsCodes.get(phone);
		return c != null && c[0].equals(code.trim()) && Long.parseLong(c[1]) > System.currentTimeMillis();
	}

	/** A member's public details (MemberDetailBean keys). */
	JSONObject member(User m) throws JSONException {
		JSONObject o = new JSONObject(m.p.toString());
		o.put("yhlx", Store.typeLabel(m.get("yhlx"))).put("ptxy", st.rating(m)).put("cphm", m.get("cph"))
				.put("sfzhm", m.get("sfzh")).put("dhhm", m.sjhm).put("cllx", or(m.get("cllx"), m.get("cx")))
				.put("dwsj", m.dwsj).put("jd", m.jd).put("wd", m.wd).put("wzms", m.wzms);
		return o;
	}
}
