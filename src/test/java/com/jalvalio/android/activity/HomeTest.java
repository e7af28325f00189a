/*
 * Drives the home dashboard of the company and driver main screens through the login, wait and
 * click helpers of AppTest. It checks the two count texts, the notice flipper and the web pages it
 * opens, the notification list, and where each grid cell code leads. clickCode finds a cell by the
 * text in its tv_bmh view, not by its position, so reordering the grid keeps the tests valid.
 * nextScreen reads the start intent that the activity queued most recently. In the driver test a
 * second client, Peer, makes the server push a goods offer, and the test checks that the badge and
 * the counts follow it.
 */
package com.jalvalio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalvalio.android.AppTest;
import com.jalvalio.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The home dashboard of both main screens: counts, notices, the two grids and their targets, badges. */
public class HomeTest extends AppTest {

	/** Waits for the grids and clicks the cell whose menu code is bmh. */
	private void clickCode(Activity main, int grid, String bmh) {
		// The grid can still be empty when the screen first shows, so the search waits for at
		// least one cell. With no cells the loop would fall straight through to the
		// AssertionError.
		final GridView g = (GridView) main.findViewById(grid);
		waitFor("the grid", new Callable<Boolean>() {
			public Boolean call() {
				return g.getAdapter().getCount() > 0;
			}
		});
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			// Each cell is built fresh with a null convertView, so its tv_bmh text can be read
			// without the grid having laid it out. The same view is then handed to
			// performItemClick, so the listener sees the cell that was matched.
			View v = g.getAdapter().getView(i, null, g);
			if (bmh.equals(((TextView) v.findViewById(R.id.tv_bmh)).getText().toString())) {
				g.performItemClick(v, i, i);
				return;
			}
		}
		// Reached only when no cell carries the code, so a missing or renamed code fails here
		// instead of clicking another cell.
		throw new AssertionError("no cell " + bmh);
	}

	private static String nextScreen(Activity a) {
		// getNextStartedActivity removes the oldest queued start, so successive calls return
		// screens in the order they were asked for. The short class name is relative to the
		// package, hence values such as .activity.AccountActivity.
		return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void agentHomeNoticesAndGrids() {
		AgentMainActivity main = login(COMPANY, PWD);
		waitForText(main, R.id.tv_totalcount, "今日货源:0条;");
		assertEquals("有效货源:0条", text(main, R.id.tv_othercount));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.message_publish_layout).getVisibility());
		final ViewFlipper vf = (ViewFlipper) main.findViewById(R.id.homepage_notice_vf);
		waitFor("a notice", new Callable<Boolean>() {
			public Boolean call() {
				return vf.getChildCount() > 0;
			}
		});
		// getCurrentView is the child the flipper is showing, which holds the first notice the
		// server sent.
		TextView notice = (TextView) vf.getCurrentView().findViewById(R.id.notice_tv);
		assertEquals("平台升级公告：本周六凌晨系统维护两小时", notice.getText().toString());
		notice.performClick();
		WebActivity web = next(main);
		assertEquals("消息通知", text(web, R.id.title));
		assertEquals("http://127.0.0.1:7013/download/notice1.html", shadowOf((WebView) web.findViewById(R.id.web_wv)).getLastLoadedUrl());
		click(main, R.id.homepage_notice_image);
		MyNotificationListActivity list = next(main);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		assertEquals(2, lv.getAdapter().getCount());
		// With two notices in the list, position 1 is the second one, whose page is notice2.
		lv.performItemClick(null, 1, 1);
		web = next(list);
		assertEquals("http://127.0.0.1:7013/download/notice2.html", shadowOf((WebView) web.findViewById(R.id.web_wv)).getLastLoadedUrl());
		// The company sees 10 cells in the first grid and 6 in the second. These are checked after
		// the notice screens, by which time both grids have filled.
		assertEquals(10, ((GridView) main.findViewById(R.id.gridview_one)).getAdapter().getCount());
		assertEquals(6, ((GridView) main.findViewById(R.id.gridview_two)).getAdapter().getCount());
		clickCode(main, R.id.gridview_one, "102");
		// Code 102 opens a screen for a driver, as the driver test shows, but for a company it
		// only shows this toast.
		assertEquals("货主不可用，只支持司机版本！", ShadowToast.getTextOfLatestToast());
		clickCode(main, R.id.gridview_one, "104");
		assertEquals(".activity.YelloPagerActivity", nextScreen(main));
		clickCode(main, R.id.gridview_two, "201");
		assertEquals(".activity.AccountActivity", nextScreen(main));
		click(main, R.id.sendgoods);
		assertEquals(".activity.PublishGoodsActivity", nextScreen(main));
	}

	@Test
	public void driverHomeCountsAndBadgeFollowTheServer() throws Exception {
		final DriverMainActivity main = login(DRIVER, PWD);
		waitForText(main, R.id.tv_totalcount, "今日货源:0条;");
		assertEquals(View.INVISIBLE, main.findViewById(R.id.message_person_layout).getVisibility());
		clickCode(main, R.id.gridview_one, "102");
		assertEquals(".activity.UserCarActivity", nextScreen(main));
		clickCode(main, R.id.gridview_one, "109");
		assertEquals("该功能仅货主版可使用!", ShadowToast.getTextOfLatestToast());
		click(main, R.id.sendgoods);
		assertEquals("司机版暂不支持发货功能！", ShadowToast.getTextOfLatestToast());
		// a company publishes goods and sends them to this driver: the push raises the personal badge
		Peer company = new Peer(COMPANY);
		// Publishes goods as the company, with mdd 330000 and hwmc set. The hyid of the first row
		// of myGoodsInfo then identifies those goods when they are offered to the driver's phone
		// number.
		company.call("addGoodsInfo", "mdd", "330000", "hwmc", "钢材");
		String hyid = company.call("myGoodsInfo").getJSONArray("data").getJSONObject(0).getString("hyid");
		company.call("provideTheCarrier", "hyid", hyid, "sjhm", DRIVER);
		company.close();
		waitFor("the badge", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.message_person_layout).getVisibility() == View.VISIBLE;
			}
		});
		// A single offer gives a badge count of 1.
		assertEquals("1", text(main, R.id.message_person_bv));
		// away to the personal tab (grid 110) and back home: the counts come again
		clickCode(main, R.id.gridview_one, "110");
		// The tab switch runs through the main looper, so the idle lets it land before tab_four is
		// checked.
		idle(100);
		assertEquals(true, ((RadioButton) main.findViewById(R.id.tab_four)).isChecked());
		((RadioButton) main.findViewById(R.id.tab_one)).setChecked(true);
		// Going back to tab_one reloads the counts, which now include the one published goods, so
		// both texts move from 0 to 1.
		waitForText(main, R.id.tv_totalcount, "今日货源:1条;");
		assertEquals("有效货源:1条", text(main, R.id.tv_othercount));
	}
}
