// Stand-in for the app's backend: HTTP address lookup and downloads, WebSocket commands answered from the Store.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
	/** Commands a connection may send before it logs in. */
	static final List<String> OPEN = Arrays.asList("login", "register", "getSmsCode", "findPassword", "checkOnline");
	/** Command names as ParseMessage.toInt spells them; requests match them in any case. */
	static final String[] NAMES = {"login", "findPassword", "myGoodsInfo", "addGoodsInfo", "getSmsCode", "getGoodsInfo",
			"updateGoodsInfo", "deleteGoodsInfo", "getCarsList", "setCarStatus", "getCarStatus", "getUsedLine", "getGoodsList",
			"readContact", "getMyCars", "addMyCars", "removeMyCarsList", "getUserInfo", "setUserInfo", "getCarLength",
			"setCarLength", "addUsedLine", "removeUsedLine", "updatePassword", "getUserAccount", "updateLocInfo",
			"provideTheCarrier", "checkOnline", "subUsedLine", "unsubUsedLine", "getFavoritesList", "removeFavorites",
			"addFavorites", "applicationTransaction", "agreeTransaction", "disagreeTransaction", "removeTransaction",
			"evaluationTransaction", "getMyAgree", "getAgreeToMe", "getToEvaluation", "getTransactionList",
			"getEvaluationList", "register", "getMemberInfo", "getMyBusiness", "getImage", "pay", "getPayItem",
			"setInvitedCode", "adHomePage", "adClicked", "getInfoNumber", "getMyReleased", "addLogistics", "getLogistics",
			"getConmponent", "getAd", "readCarsContact", "getAlipayItem", "alipay", "deleteCarsInfo", "addCarsInfo",
			"getversion", "getCardinfo", "getCardXfTodo", "getCardXfList", "agreeCardPay", "cancelCardPay", "getRQ"};
	static final Map<String, String> CANON = new HashMap<String, String>();
	static {
		for (String n : NAMES) CANON.put(n.toLowerCase(), n);
	}

	public final Store store;
	final List<Session> sessions = new ArrayList<Session>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	private HttpServer http;
	private Socket ws;
	private Timer timer;

	/** One WebSocket connection and the user its login bound to it. */
	static class Session {
		WebSocket conn;
		Store.User user;
		boolean errSent;
		long seen = System.currentTimeMillis();
	}

	StandInServer() throws Exception {
		store = new Store();
		handlers.add(new Accounts(this));
		handlers.add(new GoodsHandler(this));
		handlers.add(new Deals(this));
		handlers.add(new Cars(this));
		handlers.add(new Operator(this));
	}

	public static void main(String[] args) throws Exception {
		int h = args.length > 0 ? Integer.parseInt(args[0]) : 7013;
		int w = args.length > 1 ? Integer.parseInt(args[1]) : 7014;
		start(h, w);
		System.out.println("stand-in server: http://127.0.0.1:" + h + "  ws://127.0.0.1:" + w);
	}

	/** Starts the HTTP and WebSocket parts on loopback and returns once both listen. */
	public static StandInServer start(int httpPort, final int wsPort) throws Exception {
		final StandInServer s = new StandInServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		s.http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) {
				answer(x, 200, "application/json; charset=utf-8", ("{\"code\":0,\"ip\":\"ws://127.0.0.1:" + wsPort + "\"}").getBytes());
			}
		});
		s.http.createContext("/download/", new HttpHandler() {
			public void handle(HttpExchange x) {
				s.download(x);
			}
		});
		s.http.start();
		s.ws = s.new Socket(wsPort);
		s.ws.setReuseAddr(true);
		s.ws.start();
		if (!s.ws.started.await(10, TimeUnit.SECONDS) || s.ws.failure != null) {
			s.http.stop(0);
			throw new IllegalStateException("WebSocket port " + wsPort, s.ws.failure);
		}
		s.timer = new Timer(true);
		s.timer.schedule(new TimerTask() {
			public void run() {
				s.ping();
			}
		}, 60000, 60000);
		s.timer.schedule(new TimerTask() {
			public void run() {
				s.flush();
			}
		}, 100, 100);
		return s;
	}

	public void stop() throws Exception {
		timer.cancel();
		ws.stop(1000);
		http.stop(0);
	}

	static void answer(HttpExchange x, int status, String type, byte[] body) {
		try {
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			OutputStream o = x.getResponseBody();
			o.write(body);
			o.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** /download/NAME: a generated picture for *.png, the seed's text for names it lists, 404 otherwise. */
	void download(HttpExchange x) {
		String name = x.getRequestURI().getPath().substring("/download/".length());
		try {
			if (name.endsWith(".png")) {
				BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				int c = Color.HSBtoRGB((name.hashCode() & 255) / 255f, 0.5f, 0.9f);
				for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, c);
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				ImageIO.write(img, "png", b);
				answer(x, 200, "image/png", b.toByteArray());
				return;
			}
			String text;
			synchronized (store) {
				text = store.seed.getJSONObject("downloads").optString(name, null);
			}
			if (text == null) answer(x, 404, "text/plain", new byte[0]);
			else answer(x, 200, name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", text.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			answer(x, 500, "text/plain", new byte[0]);
		}
	}

	class Socket extends WebSocketServer {
		final CountDownLatch started = new CountDownLatch(1);
		Exception failure;

		Socket(int port) {
			super(new InetSocketAddress("127.0.0.1", port));
		}

		public void onStart() {
			started.countDown();
		}

		public void onOpen(WebSocket c, ClientHandshake h) {
			Session s = new Session();
			s.conn = c;
			c.setAttachment(s);
			synchronized (store) {
				sessions.add(s);
			}
		}

		public void onClose(WebSocket c, int code, String reason, boolean remote) {
			synchronized (store) {
				sessions.remove(c.<Session>getAttachment());
			}
		}

		public void onMessage(WebSocket c, String text) {
			handle(c.<Session>getAttachment(), text);
		}

		public void onError(WebSocket c, Exception e) {
			e.printStackTrace();
			if (c == null) {
				failure = e;
				started.countDown();
			}
		}
	}

	/** Runs one request: commands other than OPEN need a login, else cmd "error" (9999 once, then 1). */
	void handle(Session s, String text) {
		synchronized (store) {
			String cmd = null;
			try {
				JSONObject q = new JSONObject(text);
				String c = q.optString("cmd");
				cmd = CANON.containsKey(c.toLowerCase()) ? CANON.get(c.toLowerCase()) : c;
				s.seen = System.currentTimeMillis();
				if (s.user == null && !OPEN.contains(cmd)) {
					send(s, "error", s.errSent ? 1 : 9999, "请重新登录", new JSONArray());
					s.errSent = true;
					return;
				}
				for (Handler h : handlers) {
					if (h.handle(s, cmd, q)) return;
				}
				send(s, cmd, 1, "未知命令", new JSONArray());
			} catch (Exception e) {
				e.printStackTrace();
				if (cmd != null) send(s, cmd, 1, "服务器错误", new JSONArray());
			}
		}
	}

	void send(Session s, String cmd, int code, String message, JSONArray data) {
		try {
			JSONObject o = new JSONObject().put("cmd", cmd).put("code", code).put("message", message).put("data", data);
			if (s.conn.isOpen()) s.conn.send(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sends a push to every session of the user. */
	void push(Store.User u, String cmd, String message, JSONArray data) {
		for (Session s : sessions) {
			if (s.user == u) send(s, cmd, 0, message, data);
		}
	}

	/** Sends a push to every session of the user with this phone, as a device would cause (e.g. ConnectEqy). */
	public void push(String sjhm, String cmd) {
		synchronized (store) {
			push(store.users.get(sjhm), cmd, "", new JSONArray());
		}
	}

	/** Sends a push to every logged-in session except one. */
	void pushOthers(Session except, String cmd, String message, JSONArray data) {
		for (Session s : sessions) {
			if (s != except && s.user != null) send(s, cmd, 0, message, data);
		}
	}

	/**
	 * Asks again to write each connection's queued frames. The library's selector thread may set a key back to read-only
	 * just after a send asked for a write, and the frame would then wait for the next request.
	 */
	void flush() {
		for (WebSocket c : ws.getConnections()) {
			if (c.hasBufferedData()) ws.onWriteDemand(c);
		}
	}

	/** The online check: a checkOnline push to each logged-in socket; a socket silent for 200 s is dropped. */
	void ping() {
		synchronized (store) {
			long now = System.currentTimeMillis();
			for (Session s : new ArrayList<Session>(sessions)) {
				if (s.user == null) continue;
				if (now - s.seen > 200000) s.conn.close();
				else send(s, "checkOnline", 0, "在线检查", new JSONArray());
			}
		}
	}
}
