/*
 * Wraps a java_websocket client that connects on construction, passes every text frame to the
 * listener, and schedules a reconnect 5 seconds after each close. Connection state changes become
 * JSON messages with cmd "client" that go to the same listener. report drops a code equal to the
 * last one, so failed retries report -100 once rather than every 5 seconds. The mDestroyed flag
 * set by onDestroy stops reporting, retrying and any late onOpen. Listener calls come from the
 * client's threads and the timer thread.
 */
package com.jalvalio.android.service;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The WebSocket to the server: connects by itself, retries after a failure or loss, and reports its state
 * to the listener as "client" replies (code 0 connected, -100 cannot connect, -101 connection lost).
 */
public class HBWebSocket {
	private static final String TAG = "HBWebSocket";
	private static final int RETRY_MS = 5000;
	private static final int CONNECT_TIMEOUT_MS = 10000;

	public interface OnMessage {
		void onMessage(String msg);
	}

	private final OnMessage mListener;
	/**
	 * A daemon thread, so a pending retry does not keep the process alive; onDestroy cancels it.
	 */
	private final Timer mTimer = new Timer("HBWebSocket-retry", true);
	private WebSocketClient mClient;
	private volatile boolean mDestroyed = false;
	// the last state reported; 1 = none yet
	private int mState = 1;

	public HBWebSocket(OnMessage listener, String url) {
		mListener = listener;
		try {
			mClient = new Client(new URI(url));
			// connect returns at once; the outcome arrives later in onOpen or onClose.
			mClient.connect();
		} catch (URISyntaxException e) {
			// With a malformed URL mClient stays null, so send drops every message and no onClose
			// ever schedules a retry.
			report(-100, "服务器地址错误");
		}
	}

	/**
	 * Dropped while not connected.
	 */
	public void send(String text) {
		try {
			if (mClient != null && mClient.isOpen()) {
				mClient.send(text);
				return;
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "send failed", e);
		}
		Log.w(TAG, "not connected, dropped: " + text);
	}

	/**
	 * Closes for good: no more retries or reports.
	 */
	public void onDestroy() {
		mDestroyed = true;
		mTimer.cancel();
		if (mClient != null) {
			mClient.close();
		}
	}

	private synchronized void report(int code, String message) {
		// Repeats are ignored: a run of connected, lost, three failed retries and connected again
		// reports 0, -101, -100 and 0 once each.
		if (mDestroyed || code == mState) {
			return;
		}
		mState = code;
		mListener.onMessage("{\"cmd\":\"client\",\"code\":" + code + ",\"message\":\"" + message + "\"}");
	}

	private void retry() {
		try {
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (!mDestroyed) {
						mClient.reconnect();
					}
				}
			}, RETRY_MS);
		} catch (IllegalStateException e) {
			// the timer was cancelled by onDestroy
		}
	}

	private class Client extends WebSocketClient {
		Client(URI uri) {
			super(uri, new Draft_6455(), null, CONNECT_TIMEOUT_MS);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			if (mDestroyed) {
				close();
				return;
			}
			report(0, "已连接服务器");
		}

		@Override
		public void onMessage(String message) {
			mListener.onMessage(message);
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
			Log.i(TAG, "closed " + code + " " + reason);
			if (mDestroyed) {
				return;
			}
			// NEVER_CONNECTED means the socket never opened, so it is reported as a failure to
			// connect rather than a lost connection.
			if (code == CloseFrame.NEVER_CONNECTED) {
				report(-100, "连接服务器失败，请检查网络");
			} else {
				report(-101, "与服务器的连接已断开，正在重新连接");
			}
			// Every close while the object is alive schedules another attempt, so an unreachable
			// server is tried every 5 seconds with no limit.
			retry();
		}

		@Override
		public void onError(Exception ex) {
			// Only logged; retrying is driven by onClose.
			Log.w(TAG, "error", ex);
		}
	}
}
