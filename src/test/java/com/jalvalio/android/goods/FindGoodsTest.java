/*
 * Robolectric tests of the driver's find-goods tab, run against goods that an agent or a company
 * account publishes or trades through Peer server calls. They check which goods the list shows
 * under the driver's lines, car-length window and searches, and the unread badge. They also cover
 * the detail screen's contact, call and save actions, the saved-goods list, and what the tab does
 * when its service is lost. Screens opened by intents are built by GoodsCase.start, ended by
 * waitClosed, and their results are handed back by hand with receiveResult.
 */
package com.jalvalio.android.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvalio.android.R;
import com.jalvalio.android.activity.CollectActivity;
import com.jalvalio.android.activity.CommonLineActivity;
import com.jalvalio.android.activity.DetailActivity;
import com.jalvalio.android.activity.DriverMainActivity;
import com.jalvalio.android.activity.SearchActivity;
import com.jalvalio.android.activity.SetCarLengthActivity;
import com.jalvalio.android.activity.SetLineActivity;
import com.jalvalio.android.fragment.FindGoodsFragment;
import com.jalvalio.android.service.BaseService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class FindGoodsTest extends GoodsCase {

	/** The driver's find-goods tab, once it shows n goods under the title. */
	ListView goods(DriverMainActivity main, String title) {
		// Waiting for the exact title, such as "常跑线路货源(2)", means the reload has finished before
		// the list is returned.
		waitForText(main, R.id.findgoods_tv, title);
		// The pull-to-refresh widget wraps the real ListView, and rows and header counts are read
		// from that inner list.
		return ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
	}

	static String value(Activity a, int id) {
		// Takes the second child (index 1) of the group with that id; the detail fields checked
		// below hold their value there.
		return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
	}

	/** Drags the list down and lets go. */
	static void pull(View v) {
		// Every event uses the same down and event time t, so the gesture is one drag at x=50 from
		// y=10 down to y=600.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 30; y <= 600; y += 30) {
			// Twenty moves of 30 px each (30 through 600) give the view a continuous drag instead
			// of a single jump.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	CommonLineActivity lines(DriverMainActivity main, int n) throws Exception {
		// The finder's left title button opens the common-lines screen, which is then built by
		// hand and waited on for n line rows.
		click(main, R.id.find_left_b);
		CommonLineActivity cl = start(main);
		waitRows((ListView) cl.findViewById(R.id.cl_listview), n);
		return cl;
	}

	/** Leaves the lines screen by its title; the finder reloads. */
	void leave(DriverMainActivity main, CommonLineActivity cl) {
		click(cl, R.id.leftBtn);
		waitClosed(cl);
		// Robolectric delivers no activity result by itself, so the lines screen's own result code
		// is handed to main here, and the finder's reload follows from that.
		shadowOf(main).receiveResult(cl.getIntent(), shadowOf(cl).getResultCode(), null);
	}

	@Test
	public void driverFindsGoodsOnHisLineReadsContactAndSavesIt() throws Exception {
		Peer agent = new Peer(AGENT);
		add(agent, "330100", "钢材", "9.6");
		String coal = add(agent, "330200", "煤炭", "");
		String cement = add(agent, "320100", "水泥", "");
		DriverMainActivity main = login(DRIVER, PWD);
		tab(main, R.id.tab_two);
		// Steel and coal are on the driver's lines and cement is not, so two rows show; row 1 is
		// the steel, which makes row 0 the coal.
		ListView lv = goods(main, "常跑线路货源(2)");
		waitRows(lv, 2);
		assertEquals("宁波市", text(row(lv, 0), R.id.info_to_tv));
		assertEquals("钢材 30吨 平板 9.6米", text(row(lv, 1), R.id.info_detail_tv));
		assertEquals("2", text(main, R.id.message_findgoods_bv));

		// The position passed is 2 for item 1 because the adapter position also counts the list's
		// header row.
		lv.performItemClick(row(lv, 1), 2, 0);
		final DetailActivity d = start(main);
		// The detail screen fills its contact in asynchronously, so the test polls until the phone
		// field equals AGENT.
		waitFor("the contact", new Callable<Boolean>() {
			public Boolean call() {
				return AGENT.equals(value(d, R.id.detail_good_phone));
			}
		});
		assertEquals("电话联系", text(d, R.id.detail_call_phone));
		assertEquals("城东信息部", value(d, R.id.detail_good_xwmc));
		// Opening the item marks it read, and the badge drops from 2 to 1.
		assertEquals("1", text(main, R.id.message_findgoods_bv));
		click(d, R.id.detail_call_phone);
		// The shadow records the ACTION_CALL intent instead of dialing, so its action and tel:
		// data can be checked.
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + AGENT, call.getDataString());
		click(d, R.id.rightBtn);
		waitToast("收藏成功");
		assertEquals("取消收藏", text(d, R.id.rightBtn));
		waitForText(d, R.id.mytitle, "顺达物流公司");
		click(d, R.id.leftBtn);
		waitClosed(d);

		// the company trades the one off the driver's lines, and the agent deletes it (nothing changes), then the
		// other one (it leaves, the badge goes)
		Peer company = new Peer(COMPANY);
		company.call("applicationTransaction", "hyid", cement);
		// The company's first agreement entry gives the transaction id that the agent agrees to.
		agent.call("agreeTransaction", "id", company.call("getMyAgree").getJSONArray("data").getJSONObject(0).getString("id"));
		idle(300);
		// Cement lies off the driver's lines, so the trade leaves the title at (2) and the badge
		// still shown.
		assertEquals("常跑线路货源(2)", text(main, R.id.findgoods_tv));
		assertEquals(View.VISIBLE, main.findViewById(R.id.message_findgoods_layout).getVisibility());
		agent.call("deleteGoodsInfo", "hyid", cement);
		agent.call("deleteGoodsInfo", "hyid", coal);
		waitRows(lv, 1);
		assertEquals("常跑线路货源(1)", text(main, R.id.findgoods_tv));
		// Only the steel, already read, is left, so the badge layout hides.
		waitHidden(main.findViewById(R.id.message_findgoods_layout));

		// new goods come with a pull; only the unread count in the badge
		add(agent, "330000", "化肥", "");
		pull(main.findViewById(R.id.listview));
		// After the pull the title reads (2) again, and the badge shows 1 because only the new
		// goods are unread.
		goods(main, "常跑线路货源(2)");
		assertEquals("1", text(main, R.id.message_findgoods_bv));

		tab(main, R.id.tab_four);
		click(main, R.id.office_collect_ll);
		CollectActivity c = start(main);
		ListView cl = (ListView) c.findViewById(R.id.listview);
		waitRows(cl, 1);
		assertEquals("钢材 30吨 平板 9.6米", text(row(cl, 0), R.id.collect_hyms_tv));
		// btn_watch on the saved row opens the same detail screen; it reads 取消收藏 because the goods
		// are saved.
		row(cl, 0).findViewById(R.id.btn_watch).performClick();
		DetailActivity d2 = start(c);
		assertEquals("取消收藏", text(d2, R.id.rightBtn));
		click(d2, R.id.rightBtn);
		waitToast("已取消收藏");
		assertEquals("收藏", text(d2, R.id.rightBtn));
		row(cl, 0).findViewById(R.id.delete_btn).performClick();
		waitRows(cl, 0);
		// saved again, then taken out on the detail screen: the list asked again on reconnecting follows
		click(d2, R.id.rightBtn);
		waitToast("收藏成功");
		// The collect list only shows each save or unsave made on the detail screen once
		// connection(0) has run.
		connection(0);
		waitRows(cl, 1);
		click(d2, R.id.rightBtn);
		waitToast("已取消收藏");
		connection(0);
		waitFor("the list view emptied", new Callable<Boolean>() {
			public Boolean call() {
				// getCount is read directly instead of using waitRows, because waitRows(cl, 0)
				// also accepts a list whose child views have not yet gone.
				return cl.getCount() == 0;
			}
		});
	}

	/** The service's process dies under the finder, then the main screen is closed: the finder lets go of nothing it no longer holds. */
	@Test
	public void serviceDiesThenTheScreenCloses() throws Exception {
		add(new Peer(AGENT), "330100", "钢材", "9.6");
		login(DRIVER, PWD);
		// A controller of its own lets the test destroy this main screen step by step.
		ActivityController<DriverMainActivity> c = Robolectric.buildActivity(DriverMainActivity.class).setup();
		tab(c.get(), R.id.tab_two);
		goods(c.get(), "常跑线路货源(1)");
		Fragment finder = c.get().getSupportFragmentManager().findFragmentById(R.id.tab_content);
		// mConnection is private, so reflection is used to reach the fragment's ServiceConnection
		// and report the service as gone.
		Field f = FindGoodsFragment.class.getDeclaredField("mConnection");
		f.setAccessible(true);
		((ServiceConnection) f.get(finder)).onServiceDisconnected(new ComponentName(c.get(), BaseService.class));
		// Destroying the screen runs the fragment's teardown, and the assert then checks that no
		// null connection reached unbindService.
		c.pause().stop().destroy();
		assertFalse("unbindService(null)", shadowOf(c.get().getApplication()).getUnboundServiceConnections().contains(null));
	}

	@Test
	public void linesCarLengthAndSearchChooseTheGoods() throws Exception {
		Peer agent = new Peer(AGENT);
		add(agent, "330100", "钢材", "9.6");
		add(agent, "330100", "钢管", "");
		add(agent, "320100", "水泥", "13");
		DriverMainActivity main = login(DRIVER, PWD);
		tab(main, R.id.tab_two);
		// Steel (9.6) and pipe (no length) are on the lines; cement is not, so the title reads
		// (2).
		ListView lv = goods(main, "常跑线路货源(2)");

		// goods outside 10-20 m leave the list; goods without a length stay
		tab(main, R.id.tab_four);
		click(main, R.id.office_carlength_ll);
		SetCarLengthActivity s = start(main);
		// The length screen loads its end value (18) from the server before the fields are
		// overwritten; its start field reads 0.
		waitForText(s, R.id.car_jscd_et, "18");
		assertEquals("0", text(s, R.id.car_qscd_et));
		type(s, R.id.car_qscd_et, "10");
		type(s, R.id.car_jscd_et, "20");
		click(s, R.id.car_submit_b);
		waitClosed(s);
		tab(main, R.id.tab_two);
		// A 10–20 window drops the 9.6 m steel and keeps the pipe, which has no length, so one row
		// is left.
		goods(main, "常跑线路货源(1)");
		waitRows(lv, 1);
		assertEquals("钢管 30吨 平板", text(row(lv, 0), R.id.info_detail_tv));

		// add a line to 江苏 (the destination is required), then stop and drop the one to 浙江
		CommonLineActivity cl = lines(main, 1);
		ListView lines = (ListView) cl.findViewById(R.id.cl_listview);
		click(cl, R.id.cl_submit_b);
		SetLineActivity sl = start(cl);
		click(sl, R.id.setline_submit_b);
		waitToast("请选择目的地");
		// The line form is sent to the background and back before the destination is picked, so
		// its state has to survive a pause and stop.
		away(sl);
		click(sl, R.id.setline_mdd_ll);
		pick("江苏省", "江苏省");
		click(sl, R.id.setline_submit_b);
		waitToast("添加成功");
		waitClosed(sl);
		// The result code is RESULT_CANCELED, yet the lines list still reloads to two rows, so its
		// reload does not depend on the result code.
		shadowOf(cl).receiveResult(sl.getIntent(), Activity.RESULT_CANCELED, null);
		waitRows(lines, 2);
		assertEquals("江苏省", text(row(lines, 1), R.id.cl_mdd_tv));
		row(lines, 0).findViewById(R.id.cl_b).performClick();
		// The listen button's label changes to 收听 once listening to that line is stopped.
		waitText(lines, 0, R.id.cl_b, "收听");
		row(lines, 0).findViewById(R.id.cl_delete_b).performClick();
		// In this delete dialog the negative button is the one that confirms, since the rows then
		// drop to one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitRows(lines, 1);
		leave(main, cl);
		// With only the 江苏 line left, the cement shows, and its 13 m falls inside the 10–20
		// window.
		waitText(lv, 0, R.id.info_detail_tv, "水泥 30吨 平板 13米");
		waitRows(lv, 1);

		// a search for 浙江 with 9.6 m finds what the lines and the window leave out; the closed screen listens no more
		int receivers = receivers();
		click(main, R.id.find_search_b);
		SearchActivity se = start(main);
		click(se, R.id.setline_mdd_ll);
		pick("浙江省", "浙江省");
		length(se, "9.6");
		click(se, R.id.setline_submit_b);
		waitClosed(se);
		// The receiver count is taken before the search and compared after the screen closes, so
		// the search must unregister its receivers.
		assertEquals(receivers, receivers());
		goods(main, "搜索结果(2)");
		waitRows(lv, 2);
		// The search ignores the lines and the length window, so the steel comes back as row 1,
		// next to the pipe.
		assertEquals("钢材 30吨 平板 9.6米", text(row(lv, 1), R.id.info_detail_tv));

		// listening to all lines (全国) lists all that the length window lets through
		cl = lines(main, 1);
		// The lines screen's right title button adds a listening row, bringing the lines to two.
		click(cl, R.id.rightBtn);
		waitRows((ListView) cl.findViewById(R.id.cl_listview), 2);
		leave(main, cl);
		goods(main, "常跑线路货源(2)");
		// With all lines heard, the window still keeps out the 9.6 m steel, which leaves the
		// cement and the pipe.
		waitText(lv, 1, R.id.info_detail_tv, "钢管 30吨 平板");
	}
}
