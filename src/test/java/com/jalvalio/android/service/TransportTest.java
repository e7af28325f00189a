/*
 * Drives HBWebSocket end to end against a StandInServer on local ports. Every incoming message is
 * parsed by ParseMessage into a Bundle and queued. Each test sends a Commands map as JSON and
 * takes the next queued Bundle as its answer. Setup consumes the connect notice first, so that
 * replies line up with sends.
 */
package com.jalvalio.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.model.PersonBean;
import com.jalvalio.android.utils.JSONUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

/** The transport end to end: HBWebSocket and Commands through ParseMessage, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
	private StandInServer server;
	private HBWebSocket socket;
	/**
	 * Filled on the socket's message thread and drained by the test thread, in arrival order.
	 */
	private final BlockingQueue<Bundle> replies = new LinkedBlockingQueue<Bundle>();

	@Before
	public void connect() throws Exception {
		server = StandInServer.start(7013, 7014);
		socket = new HBWebSocket(new HBWebSocket.OnMessage() {
			public void onMessage(String msg) {
				Bundle b = new Bundle();
				try {
					ParseMessage.parse(msg, b);
				} catch (Exception e) {
					// A message ParseMessage rejects still yields a Bundle, marked cmd -1000, so
					// the test fails on a wrong cmd instead of waiting out the timeout.
					b.putInt("cmd", -1000);
				}
				replies.add(b);
			}
		}, "ws://127.0.0.1:7014");
		// The first message after connecting is the connect notice (cmd -99, code 0); taking it
		// here keeps it from being read as the first command's reply.
		Bundle connected = reply();
		assertEquals(-99, connected.getInt("cmd"));
		assertEquals(0, connected.getInt("code"));
	}

	@After
	public void close() throws Exception {
		socket.onDestroy();
		server.stop();
	}

	private Bundle send(Map<String, String> command) throws Exception {
		socket.send(JSONUtils.mapToJSON(command).toString());
		return reply();
	}

	private Bundle reply() throws Exception {
		Bundle b = replies.poll(10, TimeUnit.SECONDS);
		assertTrue("no reply", b != null);
		return b;
	}

	@Test
	public void registerThenLoginYieldsThePerson() throws Exception {
		String phone = "13900000009";
		Bundle sms = send(Commands.getSmsCode(phone));
		assertEquals(5, sms.getInt("cmd"));
		// The SMS reply's message carries the code; the first run of four digits is passed on to
		// register.
		Matcher m = Pattern.compile("\\d{4}").matcher(sms.getString("message"));
		assertTrue(m.find());
		Bundle reg = send(Commands.register(phone, "pw1234", m.group(), "2"));
		assertEquals(52, reg.getInt("cmd"));
		assertEquals(0, reg.getInt("code"));
		Bundle login = send(Commands.login(phone, "pw1234", null));
		assertEquals(1, login.getInt("cmd"));
		assertEquals(0, login.getInt("code"));
		PersonBean person = login.getBundle("data").getParcelable("data");
		assertEquals("2", person.yhlx);
	}

	@Test
	public void refusedLoginCarriesCodeMessageAndNoData() throws Exception {
		Bundle login = send(Commands.login("13800000001", "wrong", null));
		assertEquals(1, login.getInt("cmd"));
		assertNotEquals(0, login.getInt("code"));
		assertTrue(login.getString("message").length() > 0);
		assertTrue(login.getBundle("data").isEmpty());
	}

	@Test
	public void aCommandBeforeLoginAsksToLogIn() throws Exception {
		Bundle b = send(Commands.getUserInfo());
		assertEquals(59, b.getInt("cmd"));
		assertEquals(9999, b.getInt("code"));
	}

	@Test
	public void lostConnectionIsReportedAndRecovered() throws Exception {
		server.stop();
		assertEquals(-101, reply().getInt("code"));
		// The socket reconnects by itself on the same port; reassigning server lets close() stop
		// the new one.
		server = StandInServer.start(7013, 7014);
		Bundle back = reply();
		assertEquals(-99, back.getInt("cmd"));
		assertEquals(0, back.getInt("code"));
	}
}
