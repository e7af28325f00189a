/*
 * Runs the jobs of the tools tab, the home grid's tools and the personal centre end to end. These
 * are the yellow pages search, detail and sign-up, route mileage, sharing, feedback, saved system
 * settings, the help and about pages, the version check and download, the hardware push dialog,
 * the steel list and exit. Screens are reached through home by grid cell code, or through tool and
 * tab on the main screen's tabs. pick drives the area dialogs by name. Some checks read private
 * fields through field, such as the map's info window and the service's location client and thread
 * pool.
 */
package com.jalvalio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.jalvalio.android.AppTest;
import com.jalvalio.android.R;
import com.jalvalio.android.adapter.FirstGidAdapter;
import com.jalvalio.android.service.BaseService;
import com.jalvalio.android.service.DownloadService;
import com.jalvalio.android.utils.CompareToVersion;
import com.jalvalio.android.utils.SlideShowView;
import com.jalvalio.android.view.MyConnectEqyDialog;
import com.jalvalio.android.view.MyDialogDown;
import com.jalvalio.android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/** The jobs of the tools tab, the home grid's tools and the personal centre (24, 25, 31-38). */
public class ToolsTest extends AppTest {
	/**
	 * The Robolectric application, whose shadow records the services and activities started, which
	 * download and waitForInstall read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void yellowPagesListDetailCallAndSignUp() {
		// Grid code 104 opens the yellow pages search, which refuses to search until a destination
		// is chosen.
		Activity search = home(login(DRIVER, PWD), R.id.gridview_one, "104");
		click(search, R.id.btn_ok);
		assertEquals("请选择目的地！", ShadowToast.getTextOfLatestToast());
		click(search, R.id.mprice_mdd_b);
		pick("浙江省", "浙江省");
		click(search, R.id.btn_ok);
		Activity list = next(search);
		// The list title names the start and destination areas, with a dash between them.
		ListView yp = waitForRows(list, R.id.yp_listview, 1);
		assertEquals("内蒙古自治区—浙江省", text(list, R.id.title));
		View item = yp.getAdapter().getView(0, null, yp);
		// The view count varies, so it is matched by a digit pattern instead of a fixed value.
		assertTrue(((TextView) item.findViewById(R.id.pd_account)).getText().toString().matches("浏览：[0-9]+"));
		ArrayList<View> label = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT collects views whose text contains the label. An empty result means
		// the list row shows no contact label.
		item.findViewsWithText(label, "联系人", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(label.isEmpty());
		yp.performItemClick(null, 0, 0);
		Activity detail = next(list);
		assertEquals("安达物流 赵先生", text(detail, R.id.title) + " " + text(detail, R.id.yp_name));
		SlideShowView slides = (SlideShowView) detail.findViewById(R.id.slideShowView);
		// The slide show's first child is its ViewPager, which here pages through two images.
		assertEquals(2, ((ViewPager) slides.getChildAt(0)).getAdapter().getCount());
		click(detail, R.id.img_phone);
		Intent call = shadowOf(detail).getNextStartedActivity();
		// ACTION_CALL with a tel: URI asks to place the call directly, not just to open the
		// dialer.
		assertEquals(Intent.ACTION_CALL + " tel:13900000001", call.getAction() + " " + call.getData());

		// rightBtn on the search screen opens the sign-up form; each area field is filled through
		// its own area dialog.
		click(search, R.id.rightBtn);
		final Activity into = next(search);
		type(into, R.id.into_gsjc_et, "顺风快运");
		type(into, R.id.into_sjhm_et, "13900000009");
		click(into, R.id.into_sfd_tv);
		pick("内蒙古自治区", "呼和浩特市", "呼和浩特市");
		click(into, R.id.into_mdd_tv);
		pick("浙江省", "杭州市", "杭州市");
		click(into, R.id.into_submit_b);
		waitFor("the sign-up", new Callable<Boolean>() {
			public Boolean call() {
				return into.isFinishing();
			}
		});
		click(search, R.id.btn_ok);
		final Activity again = next(search);
		// A new search to the same destination now lists two entries, with the newly signed-up
		// company second.
		ListView lv = waitForRows(again, R.id.yp_listview, 2);
		assertEquals("顺风快运", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.pd_name)).getText());
		// After connection(-101) the list screen must show its tip view.
		connection(-101);
		waitFor("the network view", new Callable<Boolean>() {
			public Boolean call() {
				return again.findViewById(R.id.tip).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void mileageBetweenTwoPlaces() throws Exception {
		// Code 106 opens the mileage form. Only the destination is picked first, so the preset
		// start is used.
		Activity form = home(login(DRIVER, PWD), R.id.gridview_one, "106");
		click(form, R.id.mprice_mdd_b);
		pick("浙江省", "杭州市", "杭州市");
		click(form, R.id.btn_ok);
		// the preset start (内蒙市) is no place the route search knows
		Activity none = next(form);
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		// With no route found, the step button stays hidden.
		assertEquals(View.INVISIBLE, none.findViewById(R.id.btn_next).getVisibility());
		click(form, R.id.mprice_sfd_b);
		pick("内蒙古自治区", "呼和浩特市", "呼和浩特市");
		click(form, R.id.btn_ok);
		Activity route = next(form);
		// The title doubles as the failure message. The pattern wants a four-digit figure starting
		// with 1 followed by a decimal part.
		assertTrue(text(route, R.id.my_title), text(route, R.id.my_title).matches("此路线的里程大约为:1[0-9]{3}\\.[0-9]+公里"));
		click(route, R.id.btn_next);
		// Each step click moves the map's info window; popup reads its text through private
		// fields.
		assertEquals("从呼和浩特市出发", popup(route));
		click(route, R.id.btn_next);
		assertEquals("到达杭州市", popup(route));
		click(route, R.id.btn_pre);
		assertEquals("从呼和浩特市出发", popup(route));
	}

	@Test
	public void recommendAndShare() {
		Activity share = tool(login(DRIVER, PWD), R.id.tools_instroduce_ll);
		click(share, R.id.recommend_sms_ll);
		Intent sms = shadowOf(share).getNextStartedActivity();
		// SENDTO with an empty smsto: URI leaves the recipient to the user, while the body carries
		// the recommendation text.
		assertEquals(Intent.ACTION_SENDTO + " smsto:", sms.getAction() + " " + sms.getData());
		assertTrue(sms.getStringExtra("sms_body").startsWith("示例平台发布APP了"));
		click(share, R.id.recommend_wx_ll);
		click(share, R.id.recommend_friend_ll);
		click(share, R.id.recommend_qq_ll);
		// Only the latest toast is checked, after the three share rows have all been clicked.
		assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
		// WeChat's answer comes back to WXEntryActivity
		Activity wx = open(WXEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", -2));
		// errcode -2 gives the cancelled toast and the entry screen finishes; -3 gives the failure
		// toast.
		assertEquals("分享取消了！", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
		open(WXEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", -3)); // the send failed
		assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackAndCustomerService() {
		DriverMainActivity main = login(DRIVER, PWD);
		// Grid code 203 opens the feedback contact screen, checked by its class name.
		assertEquals("com.umeng.fb.ContactActivity", home(main, R.id.gridview_two, "203").getClass().getName());
		Activity contact = tool(main, R.id.tools_feedback_ll);
		// The contact text is passed as the failure message, so a mismatch shows what the screen
		// actually holds.
		assertTrue(contactText(contact), contactText(contact).contains("name：张师傅"));
		assertTrue(contactText(contact).contains("phonenumber：" + DRIVER));
		click(main, R.id.tools_faq_ll);
		assertEquals("该功能暂未开放！", ShadowToast.getTextOfLatestToast());
	}

	/** Job 33 and its rule: what the screen shows is saved on leaving and read back next time. */
	@Test
	public void systemSettingsSavedAndReadBack() {
		DriverMainActivity main = login(DRIVER, PWD);
		ActivityController<SystemSetActivity> c = settings(main);
		((SeekBar) c.get().findViewById(R.id.font_sb)).setProgress(5);
		// Unticking vibration hides its settings layout at once.
		click(c.get(), R.id.recinfo_vibration);
		assertEquals(View.GONE, c.get().findViewById(R.id.viblayout).getVisibility());
		// Pausing, stopping and destroying runs the leaving path that saves the settings; a new
		// screen then reads them back.
		c.pause().stop().destroy();
		SystemSetActivity again = settings(main).get();
		assertEquals(20f, ((TextView) again.findViewById(R.id.font_simple_iv)).getTextSize(), 0.01);
		assertEquals(5, ((SeekBar) again.findViewById(R.id.font_sb)).getProgress());
		assertFalse(((CheckBox) again.findViewById(R.id.recinfo_vibration)).isChecked());
		assertEquals(View.GONE, again.findViewById(R.id.viblayout).getVisibility());
		// Settings left alone keep their defaults: the receive checkbox ticked and the prompt bar
		// at 7.
		assertTrue(((CheckBox) again.findViewById(R.id.recinfo_cb)).isChecked());
		assertEquals(7, ((SeekBar) again.findViewById(R.id.font_prompt)).getProgress());
	}

	@Test
	public void helpAboutAndTheHelpPageServed() throws Exception {
		DriverMainActivity main = login(DRIVER, PWD);
		Activity help = tool(main, R.id.tools_help_ll);
		assertEquals("帮助说明", text(help, R.id.title));
		String url = shadowOf((WebView) help.findViewById(R.id.web_wv)).getLastLoadedUrl();
		assertEquals(app.getString(R.string.help_url), url);
		// Fetches the help URL itself. The \A delimiter makes Scanner return the whole stream as
		// one token, proving the test server serves that page.
		assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("帮助说明"));
		Activity about = tool(main, R.id.tools_aboutus_ll);
		assertEquals("关于我们", text(about, R.id.title));
		// The about page is loaded with loadDataWithBaseURL and not from a URL, so its content is
		// read from the shadow's last data load.
		assertTrue(shadowOf((WebView) about.findViewById(R.id.web_wv)).getLastLoadDataWithBaseURL().data.contains("货运宝"));
	}

	@Test
	public void versionCheckAtStartAndFromTools() throws Exception {
		// Seeding version 1.0.1 makes the start-up check offer an update, and the $ in the notes
		// shows as a line break in the dialog.
		server.store.seed.getJSONObject("version").put("bbh", "1.0.1").put("rem", "修复问题$提升速度");
		DriverMainActivity main = login(DRIVER, PWD);
		Dialog d = dialog(MyDialogDown.class);
		assertEquals("最新版本:1.0.1 修复问题\n提升速度", ((TextView) d.findViewById(R.id.version)).getText() + " "
				+ ((TextView) d.findViewById(R.id.info)).getText());
		d.findViewById(R.id.cancel).performClick();
		// Cancel must not start the download service.
		assertNull(download());
		// tool with 0 only shows the tools tab, so the update row is clicked on the main screen
		// itself.
		click(tool(main, 0), R.id.tools_update_ll);
		d = dialog(MyDialogDown.class);
		d.findViewById(R.id.determine).performClick();
		Intent i = download();
		assertEquals(app.getString(R.string.app_download_url), i.getStringExtra("url"));
		// The shadow only records a started service, so DownloadService is built and started here
		// with the intent the app asked for.
		Robolectric.buildService(DownloadService.class, i).create().startCommand(0, 1);
		Intent install = waitForInstall();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent points at the downloaded file, whose first line is the content the
		// server sent.
		assertEquals("stand-in update package", new Scanner(new File(install.getData().getPath()), "UTF-8").nextLine());

		// With the server back at 1.0, the tools check answers that the app is already up to date.
		server.store.seed.getJSONObject("version").put("bbh", "1.0");
		click(main, R.id.tools_update_ll);
		waitFor("the toast", new Callable<Boolean>() {
			public Boolean call() {
				return "当前版本已是最新版本!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void compareToVersionOrdersDottedNumbers() {
		CompareToVersion v = new CompareToVersion();
		// True only when the first version is strictly newer. Parts compare as numbers, so 1.10
		// beats 1.9, and a missing trailing part counts as equal to zero, so 1.0.0 matches 1.0. A
		// null first version gives false.
		assertTrue(v.compareToVersion("1.10", "1.9"));
		assertTrue(v.compareToVersion("1.0.1", "1.0"));
		assertTrue(v.compareToVersion("2", "1.9.9"));
		assertFalse(v.compareToVersion("1.0", "1.0"));
		assertFalse(v.compareToVersion("1.0.0", "1.0"));
		assertFalse(v.compareToVersion("1.9", "1.10"));
		assertFalse(v.compareToVersion(null, "1.0"));
	}

	@Test
	public void downloadFailureIsToldAndInstallsNothing() {
		// A URL for which the server has no file, so the download fails.
		Intent i = new Intent(app, DownloadService.class).putExtra("url", "http://127.0.0.1:7013/download/none.apk");
		Robolectric.buildService(DownloadService.class, i).create().startCommand(0, 1);
		waitFor("the failure", new Callable<Boolean>() {
			public Boolean call() {
				return "下载失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the failure no installer screen is started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void hardwarePushShowsTheConnectDialog() {
		DriverMainActivity main = login(DRIVER, PWD);
		// The server pushes ConnectEqy to the driver's session.
		server.push(DRIVER, "ConnectEqy");
		// the main screen on show puts it up at once, and not again when the user comes back to the app
		Dialog d = dialog(MyConnectEqyDialog.class);
		int shown = ShadowDialog.getShownDialogs().size();
		// A pause and resume through Instrumentation must not add a dialog.
		new Instrumentation().callActivityOnPause(main);
		new Instrumentation().callActivityOnResume(main);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals("下载看货", ((TextView) d.findViewById(R.id.determine)).getText());
		d.findViewById(R.id.determine).performClick();
		// The confirm button starts a download of the eqy URL and closes the dialog.
		assertEquals(app.getString(R.string.eqy_download_url), download().getStringExtra("url"));
		assertFalse(d.isShowing());
	}

	@Test
	public void mySteelListsTheRows() {
		AgentMainActivity main = login(AGENT, PWD);
		tab(main, R.id.tab_five);
		click(main, R.id.office_steel_ll);
		// The steel list on the agent's tab five holds nine rows, the first of them outgoing.
		ListView lv = waitForRows(next(main), R.id.listview, 9);
		assertEquals("运出", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.goodsType)).getText());
	}

	@Test
	public void exitStopsTheServiceAndEndsTheProcess() throws Exception {
		DriverMainActivity main = login(DRIVER, PWD);
		BaseService running = service.get();
		// needLocInfo makes the service start its location client, which is read from a private
		// field to watch it.
		server.push(DRIVER, "needLocInfo");
		final LocationClient location = (LocationClient) field(running, "mLocationClient");
		waitFor("the location", new Callable<Boolean>() {
			public Boolean call() {
				return location.isStarted();
			}
		});
		tab(main, R.id.tab_four);
		final int[] exit = {-1};
		// Allows every permission but turns System.exit into an exception that records the status,
		// so the exit does not end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			// leftBtn on tab four exits the app.
			click(main, R.id.leftBtn);
		} catch (SecurityException e) {
			// System.exit(0) stopped here
		} finally {
			// Removed in finally, so whatever happens the manager does not outlive this test.
			// checkPermission allows the removal itself.
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);
		// The exit asked for BaseService to be stopped and for status 0.
		assertEquals(BaseService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// the stopped service ends its threads and the location
		service.destroy();
		service = null;
		// After the service is destroyed, its mExecutors pool must be shut down and the location
		// client stopped.
		assertTrue("the pool is shut down", ((ExecutorService) field(running, "mExecutors")).isShutdown());
		assertFalse("the location is stopped", location.isStarted());
	}

	/** Clicks the item of code bmh in a home grid and returns the screen it opens. */
	private Activity home(Activity main, int grid, String bmh) {
		// Reads each cell's code through its MyHolder tag. Every cell with the code is clicked,
		// and next returns the screen that was started.
		final GridView g = (GridView) main.findViewById(grid);
		waitFor("the home grid", new Callable<Boolean>() {
			public Boolean call() {
				return g.getAdapter().getCount() > 0;
			}
		});
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			View v = g.getAdapter().getView(i, null, g);
			if (bmh.equals(((FirstGidAdapter.MyHolder) v.getTag()).mBmh.getText().toString())) {
				g.performItemClick(v, i, i);
			}
		}
		return next(main);
	}

	/** Shows the driver's tools tab, clicks row id there (0: none) and returns the screen it opens. */
	private Activity tool(Activity main, int id) {
		tab(main, R.id.tab_three);
		// id 0 means only show the tab and hand back the main screen, which the update check
		// needs.
		if (id == 0) {
			return main;
		}
		click(main, id);
		return next(main);
	}

	private ActivityController<SystemSetActivity> settings(Activity main) {
		tab(main, R.id.tab_three);
		click(main, R.id.tools_system_ll);
		// Built from the started intent through a controller, so the test can drive the screen's
		// lifecycle through to destroy.
		return Robolectric.buildActivity(SystemSetActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	private void tab(Activity main, int id) {
		((RadioButton) main.findViewById(id)).setChecked(true);
		idle(100);
	}

	/** Taps the names in turn in the area dialog last shown. */
	private static void pick(String... names) {
		GridView g = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		for (String n : names) {
			int i = 0;
			// Each name is found by comparing the grid's items with equals, so the items must be
			// the name strings themselves. The search restarts at 0 for every name.
			while (!n.equals(g.getAdapter().getItem(i))) {
				i++;
			}
			g.performItemClick(null, i, i);
		}
	}

	private ListView waitForRows(Activity a, int id, final int n) {
		final ListView lv = (ListView) a.findViewById(id);
		waitFor(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == n;
			}
		});
		return lv;
	}

	private Dialog dialog(final Class<? extends Dialog> c) {
		waitFor(c.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// The dialog must be of the class and still showing, so a dismissed dialog of that
				// class does not count.
				return c.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The DownloadService start asked for last, or null. */
	private Intent download() {
		Intent last = null;
		// Keeps overwriting, so the last matching start wins; null when the download service was
		// never started.
		for (Intent i : shadowOf(app).getAllStartedServices()) {
			if (DownloadService.class.getName().equals(i.getComponent().getClassName())) {
				last = i;
			}
		}
		return last;
	}

	/** The installer screen, once the download has asked for it. */
	private Intent waitForInstall() {
		final Intent[] started = new Intent[1];
		waitFor("the installer", new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes each start as it checks it, so starts other than
				// VIEW are dropped on the way to the installer.
				started[0] = shadowOf(app).getNextStartedActivity();
				return started[0] != null && Intent.ACTION_VIEW.equals(started[0].getAction());
			}
		});
		return started[0];
	}

	private static String contactText(Activity a) {
		// The first child of the contact screen's content is a TextView holding the prefilled
		// contact lines.
		return ((TextView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	/** The step text the map's info window shows. */
	private static String popup(Activity a) throws Exception {
		// Reads the screen's mBaidumap field, then that object's infoWindow, then the window's
		// view, all by reflection.
		Object w = field(field(a, "mBaidumap"), "infoWindow");
		return ((TextView) field(w, "view")).getText().toString();
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField only sees fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
