/*
 * Covers the login paths: each account type reaching its own tab fragments, a rejected password,
 * an address lookup answered by an HTML page, registration with an SMS code and countdown,
 * password recovery and password change. Screens are built with Robolectric, and startService
 * brings up the service they talk to. Server replies surface as toasts. The toast helper waits for
 * one and returns its text, so a test can cut an SMS code or a reset password out of it.
 * loginFails and waitFinished check the two outcomes of submitting a form.
 */
package com.jalvalio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RadioGroup;

import com.jalvalio.android.AppTest;
import com.jalvalio.android.R;
import com.jalvalio.android.fragment.AgentFirstPageFragment;
import com.jalvalio.android.fragment.DOfficeFragment;
import com.jalvalio.android.fragment.DToolsFragment;
import com.jalvalio.android.fragment.DriverFirstPageFragment;
import com.jalvalio.android.fragment.FindGoodsFragment;
import com.jalvalio.android.fragment.OfficeFragment;
import com.jalvalio.android.fragment.PublishRecordFragment;
import com.jalvalio.android.fragment.ToolsFragment;
import com.jalvalio.android.service.BaseService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Jobs 1-4: register, log in by account type, recover and change the password. */
public class LoginTest extends AppTest {

	@Test
	public void agentAndDriverReachTheirTabs() {
		// The agent's main screen has five tabs and the driver's four. tabs also requires the
		// radio group's child count to equal the number of fragment classes given.
		tabs(login(AGENT, PWD), AgentFirstPageFragment.class, FindGoodsFragment.class, PublishRecordFragment.class,
				ToolsFragment.class, OfficeFragment.class);
		tabs(login(DRIVER, PWD), DriverFirstPageFragment.class, FindGoodsFragment.class, DToolsFragment.class,
				DOfficeFragment.class);
	}

	@Test
	public void wrongPasswordStaysOnLogin() {
		// A one-element array, so the anonymous receiver can add to it. Only broadcasts whose cmd
		// extra is 1 are counted; a missing extra reads as 0 and is ignored.
		final int[] replies = {0};
		// Registered before the login attempt, so the reply to the failed login is already
		// counted.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				replies[0] += i.getIntExtra("cmd", 0) == 1 ? 1 : 0;
			}
		}, new IntentFilter(BaseService.ACTION_RECEIVER_DATA));
		LoginActivity login = loginFails(AGENT, "654321");
		assertFalse(login.isFinishing());
		// Exactly one cmd 1 broadcast: the failed login's reply reaches the screens once, neither
		// dropped nor repeated.
		assertEquals("login replies told the screens", 1, replies[0]);
	}

	/** The address lookup answers a page instead of the address: the app takes the address of its settings. */
	@Test
	public void lookupWithoutAnAddressUsesTheSetting() throws Exception {
		// Reflection reaches the HttpServer held in the test server's private http field, so its
		// root handler can be replaced.
		Field f = server.getClass().getDeclaredField("http");
		f.setAccessible(true);
		HttpServer http = (HttpServer) f.get(server);
		// The old context goes first, because HttpServer.createContext throws for a path that
		// already has a context.
		http.removeContext("/");
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				// Every request under / gets this 200 HTML page and never an address, so the login
				// can only succeed by falling back to the configured address.
				byte[] page = "<html>系统维护中</html>".getBytes("UTF-8");
				x.sendResponseHeaders(200, page.length);
				x.getResponseBody().write(page);
				x.close();
			}
		});
		assertTrue(login(DRIVER, PWD) instanceof DriverMainActivity);
	}

	@Test
	public void registerChecksAndReturnsToLogin() {
		// Built directly instead of through login, so registration starts from a bare login screen
		// with the service freshly started.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		startService();
		click(login, R.id.login_register_tv);
		// The register screen is built from the intent the login screen asked to start. The
		// controller is kept so the screen can later be paused and resumed.
		ActivityController<RegisterActivity> rc = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		RegisterActivity reg = rc.get();
		// Ten digits: the length check rejects the number before any code is requested.
		type(reg, R.id.register_account_et, "1390000001");
		click(reg, R.id.register_getValid_b);
		assertEquals("手机号码长度不够", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_account_et, "13900000001");
		type(reg, R.id.register_valid_et, smsCode(reg, R.id.register_getValid_b));
		// the code button counts down, and goes on after the screen is left and shown again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("119秒", text(reg, R.id.register_getValid_b));
		// Pausing and resuming must neither restart nor freeze the countdown: one more second must
		// give 118.
		rc.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("118秒", text(reg, R.id.register_getValid_b));
		click(reg, R.id.register_submit_b);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_password_et, "abc123");
		String code = text(reg, R.id.register_valid_et);
		// Only the first three characters of the real code, to trip the four-digit check. The full
		// code is typed back afterwards.
		type(reg, R.id.register_valid_et, code.substring(0, 3));
		click(reg, R.id.register_submit_b);
		assertEquals("验证码是4位的数字", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_valid_et, code);
		click(reg, R.id.register_submit_b);
		waitFinished(reg);
		assertEquals(401, shadowOf(reg).getResultCode());
		// receiveResult hands the register screen's result code 401 and result intent to the login
		// screen's onActivityResult. That is what fills the account and password fields checked
		// below.
		shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), 401, shadowOf(reg).getResultIntent());
		assertEquals("13900000001", text(login, R.id.login_account_et));
		assertEquals("abc123", text(login, R.id.login_password_et));
		click(login, R.id.login_submit_b);
		waitFinished(login);
		// The newly registered account is a driver, so logging in with it opens
		// DriverMainActivity.
		assertTrue(next(login) instanceof DriverMainActivity);
	}

	@Test
	public void recoverPasswordBySms() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		startService();
		click(login, R.id.login_forget_tv);
		ForgetPWDActivity forget = next(login);
		// A number with no account behind it: the verify button answers with the wrong-number
		// toast.
		type(forget, R.id.forget_pwd_et, "14700000001");
		click(forget, R.id.changepwd_verify_bt);
		assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.forget_pwd_et, DRIVER);
		type(forget, R.id.et_verify_code, smsCode(forget, R.id.changepwd_verify_bt));
		click(forget, R.id.forget_submit_b);
		// The prefix 密码已重置为： is seven characters long, so substring(7) leaves only the new
		// password.
		String pwd = toast("密码已重置为：").substring(7);
		assertTrue(login(DRIVER, pwd) instanceof DriverMainActivity);
	}

	@Test
	public void changePassword() {
		Activity main = login(AGENT, PWD);
		((RadioGroup) main.findViewById(R.id.tab_group)).check(R.id.tab_four);
		// For an agent, tab_four holds the tools rows. The idle lets the fragment switch run
		// before the change-password row is clicked.
		idle(100);
		click(main, R.id.tools_changepwd_ll);
		ChangepwdActivity change = next(main);
		click(change, R.id.changepwd_commit_bt);
		assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_new_pw, "777777");
		type(change, R.id.et_old_pw, "111111");
		click(change, R.id.changepwd_commit_bt);
		// A wrong old password passes the local checks and is refused by the server, so its toast
		// arrives later and has to be waited for.
		toast("原密码错误");
		type(change, R.id.et_old_pw, PWD);
		click(change, R.id.changepwd_commit_bt);
		waitFinished(change);
		assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
		// After the change the old password must fail and the new one must succeed.
		loginFails(AGENT, PWD);
		assertTrue(login(AGENT, "777777") instanceof AgentMainActivity);
	}

	/** Each tab of the main screen shows its fragment. */
	private void tabs(FragmentActivity main, Class<?>... fragments) {
		RadioGroup group = (RadioGroup) main.findViewById(R.id.tab_group);
		assertEquals(fragments.length, group.getChildCount());
		// Walks the tabs from last to first. The first tab, already showing after login, is
		// therefore checked only after a real switch back to it.
		for (int i = fragments.length - 1; i >= 0; i--) {
			group.check(group.getChildAt(i).getId());
			idle(50);
			// The fragment attached to tab_content must be of the expected class and visible,
			// which shows the tab swapped the content and did not just toggle its button.
			Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
			assertEquals(fragments[i], f.getClass());
			assertTrue(f.isVisible());
		}
	}

	/** Asks for an SMS code and returns the one the server's reply tells. */
	private String smsCode(Activity a, int button) {
		click(a, button);
		String msg = toast("验证码已发送：");
		// Takes everything after the full-width colon ：, so a code of any length is returned
		// whole.
		return msg.substring(msg.indexOf('：') + 1);
	}

	private LoginActivity loginFails(String phone, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Starts the service only when none is running yet, so a login attempt after an earlier
		// login reuses the running service.
		if (service == null) {
			startService();
		}
		type(login, R.id.login_account_et, phone);
		type(login, R.id.login_password_et, pwd);
		// Clears the queued starts, so the null check below sees only what this submit started.
		shadowOf(login).clearNextStartedActivities();
		click(login, R.id.login_submit_b);
		toast("手机号或密码错误");
		// The idle gives a late start the chance to appear before asserting that none happened.
		idle(100);
		assertNull(shadowOf(login).getNextStartedActivity());
		return login;
	}

	/** Waits for a toast starting with part and returns its text. */
	private String toast(final String part) {
		waitFor("toast " + part, new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is checked, and by prefix, because its tail carries the
				// value the caller extracts.
				return ShadowToast.getTextOfLatestToast().startsWith(part);
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	private void waitFinished(final Activity a) {
		waitFor(a.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
			public Boolean call() {
				// isFinishing becomes true as soon as the activity calls finish, before it is
				// destroyed.
				return a.isFinishing();
			}
		});
	}
}
