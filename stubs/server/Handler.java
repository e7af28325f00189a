// Stand-in for the app's backend: the base of the per-domain command handlers, with request and reply helpers.
package server;

import server.StandInServer.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class Handler {
	final StandInServer srv;
	final Store st;

	Handler(StandInServer srv) {
		this.srv = srv;
		this.st = srv.store;
	}

	/** Answers cmd when it belongs to this domain; false otherwise. */
	abstract boolean handle(Session s, String cmd, JSONObject q) throws JSONException;

	/** The value of the first key present (aliases after the first), "" when none. */
	static String arg(JSONObject q, String... keys) {
		for (String k : keys) {
			if (q.has(k) && !q.isNull(k)) return q.optString(k);
		}
		return "";
	}

	static String or(String v, String def) {
		return v.trim().length() == 0 ? def : v;
	}

	void ok(Session s, String cmd, String message, JSONArray data) {
		srv.send(s, cmd, 0, message, data);
	}

	void ok(Session s, String cmd, String message) {
		srv.send(s, cmd, 0, message, new JSONArray());
	}

	void fail(Session s, String cmd, int code, String message) {
		srv.send(s, cmd, code, message, new JSONArray());
	}

	static JSONArray one(JSONObject o) {
		return new JSONArray().put(o);
	}

	/** A JSON object of key, value pairs. */
	static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}
}
