package com.jalvalio.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvalio.android.activity.LoginActivity;
import com.jalvalio.android.service.BaseService;
import com.jalvalio.android.service.HBWebSocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, doing the host's part: it creates the
 * service that the app starts, hands its binder to who binds it, and lets the main looper run while
 * replies come in on other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String DRIVER = "13800000001";
	public static final String COMPANY = "13800000002";
	public static final String AGENT = "13800000003";
	public static final String PWD = "123456";

	protected StandInServer server;
	protected ServiceController<BaseService> service;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(7013, 7014);
	}

	@After
	public void stopServer() throws Exception {
		if (service != null) {
			service.destroy();
		}
		server.stop();
		// drop the receivers of this test's screens, which outlive it in the support library's singleton
		Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Creates BaseService as Android would on the app's startService, and waits for its connection. */
	protected void startService() {
		service = Robolectric.buildService(BaseService.class).create();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BaseService.class),
				service.get().onBind(new Intent(app, BaseService.class)));
		waitFor("the connection", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Field f = BaseService.class.getDeclaredField("mWebSocket");
				f.setAccessible(true);
				Object socket = f.get(service.get());
				Field state = HBWebSocket.class.getDeclaredField("mState");
				state.setAccessible(true);
				return socket != null && state.getInt(socket) == 0;
			}
		});
	}

	/** Hands BaseService a change of its connection as the socket reports it: 0 connected, -101 lost. */
	protected void connection(int code) {
		service.get().onMessage("{\"cmd\":\"client\",\"code\":" + code + ",\"message\":\"\"}");
	}

	/** Runs the main looper for about ms milliseconds. */
	protected void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	protected void waitFor(String what, Callable<Boolean> done) {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (done.call()) {
					return;
				}
			} catch (Exception e) {
				// not yet
			}
			sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	protected void waitForText(final Activity a, final int id, final String part) {
		waitFor(part + " on screen", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, id).contains(part);
			}
		});
	}

	/** The screen that activity a started last, created and resumed. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Logs in through the login screen and returns the main screen it opens. */
	protected <T extends Activity> T login(String phone, String pwd) {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(login).clearNextStartedActivities(); // screens started before, e.g. by an earlier login
		if (service == null) {
			startService();
		}
		type(login, R.id.login_account_et, phone);
		type(login, R.id.login_password_et, pwd);
		click(login, R.id.login_submit_b);
		waitFor("the main screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		return next(login);
	}

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** How many receivers listen for the service's replies. */
	protected static int receivers() throws Exception {
		Field f = LocalBroadcastManager.class.getDeclaredField("mActions");
		f.setAccessible(true);
		Map<?, ?> actions = (Map<?, ?>) f.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
		List<?> l = (List<?>) actions.get(BaseService.ACTION_RECEIVER_DATA);
		return l == null ? 0 : l.size();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A second user on its own connection to the stand-in server, sending what the app sends. */
	public static class Peer extends WebSocketClient {
		final BlockingQueue<JSONObject> in = new LinkedBlockingQueue<JSONObject>();
		public final String phone;

		public Peer(String phone) throws Exception {
			super(new URI("ws://127.0.0.1:7014"));
			this.phone = phone;
			connectBlocking();
			call("login", "sjhm", phone, "mm", PWD);
		}

		/** Sends cmd with key, value pairs and returns its reply. */
		public JSONObject call(String cmd, String... kv) throws Exception {
			JSONObject q = new JSONObject().put("cmd", cmd);
			for (int i = 0; i < kv.length; i += 2) q.put(kv[i], kv[i + 1]);
			send(q.toString());
			return next(cmd);
		}

		/** The next frame with this cmd, skipping others. */
		public JSONObject next(String cmd) throws Exception {
			for (JSONObject r; (r = in.poll(10, TimeUnit.SECONDS)) != null; ) {
				if (cmd.equals(r.getString("cmd"))) return r;
			}
			throw new AssertionError("no " + cmd);
		}

		public void onMessage(String s) {
			try {
				in.add(new JSONObject(s));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		public void onOpen(ServerHandshake h) {
		}

		public void onClose(int code, String reason, boolean remote) {
		}

		public void onError(Exception e) {
		}
	}
}
