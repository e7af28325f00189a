/*
 * Robolectric tests of the agent's side: filling the publish form, copying goods from the history
 * screen, editing, assigning a driver, deleting, checking the form, and stopping the carrier
 * header's timer. publish() drives the form and waits for it to close, which happens only after
 * the server accepts. published() switches tabs so that the published list reloads before its rows
 * are counted. Server state is set up and checked through Peer calls.
 */
package com.jalvalio.android.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.AgentMainActivity;
import com.jalvalio.android.activity.AssignDriverActivity;
import com.jalvalio.android.activity.HistoryActivity;
import com.jalvalio.android.activity.PublishGoodsActivity;
import com.jalvalio.android.utils.SharedPreferencesUtils;
import com.jalvalio.android.view.PickSizeDLG;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class PublishGoodsTest extends GoodsCase {

	/** Fills the form on the screen and submits it; the screen closes on the server's yes. */
	void publish(PublishGoodsActivity p, String name, String len, String... to) {
		// With no destinations given, the form keeps the destination it already holds, as in the
		// edit below.
		if (to.length > 0) {
			click(p, R.id.publish_mdd_b);
			pick(to);
		}
		type(p, R.id.publish_hwmc_et, name);
		type(p, R.id.publish_zl_et, "30");
		length(p, len);
		click(p, R.id.publish_commit);
		waitClosed(p);
	}

	/** My published goods, as the published tab shows them when the user comes back to it from home. */
	ListView published(AgentMainActivity main, int n) {
		// Going to the home tab and back makes the published tab reload instead of showing its old
		// rows.
		tab(main, R.id.tab_one);
		tab(main, R.id.tab_three);
		ListView lv = (ListView) main.findViewById(R.id.listview);
		waitRows(lv, n);
		return lv;
	}

	@Test
	public void agentPublishesCopiesEditsAssignsAndDeletes() throws Exception {
		Peer company = new Peer(COMPANY);
		// The company's goods are there so the later delete-all can be shown to remove only the
		// agent's own goods.
		add(company, "330100", "木材", "");
		AgentMainActivity main = login(AGENT, PWD);
		click(main, R.id.sendgoods);
		publish((PublishGoodsActivity) start(main), "钢材", "9.6", "浙江省", "杭州市", "杭州市");
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		ListView lv = published(main, 1);
		assertEquals("杭州市", text(row(lv, 0), R.id.detail_end_tv));
		// The form sets no car type, so the row shows 不限 where the Peer-published goods show 平板.
		assertEquals("钢材 30吨 不限 9.6米", text(row(lv, 0), R.id.desc));
		waitForText(main, R.id.mytitle, "张师傅");

		// a second one from the tab's title, copied from the history and sent elsewhere
		click(main, R.id.leftBtn);
		PublishGoodsActivity p = start(main);
		click(p, R.id.rightBtn);
		HistoryActivity h = start(p);
		ListView hl = (ListView) h.findViewById(R.id.history_listview);
		waitRows(hl, 1);
		row(hl, 0).findViewById(R.id.re_btn).performClick();
		waitClosed(h);
		// The history screen's result intent carries the chosen goods, and handing it back fills
		// the destination and name.
		shadowOf(p).receiveResult(h.getIntent(), shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
		assertEquals("杭州市", text(p, R.id.publish_mdd_b));
		assertEquals("钢材", text(p, R.id.publish_hwmc_et));
		publish(p, "水泥", "13", "江苏省", "南京市", "南京市");
		lv = published(main, 2);
		// Newest goods come first, so the 南京 goods sit in row 0.
		assertEquals("南京市", text(row(lv, 0), R.id.detail_end_tv));
		waitForText(main, R.id.message_publish_bv, "2");

		// edit the older one: the form comes filled from the server, and it is republished on top
		row(lv, 1).findViewById(R.id.two_b).performClick();
		PublishGoodsActivity e = start(main);
		waitForText(e, R.id.publish_hwmc_et, "钢材");
		assertEquals("杭州市", text(e, R.id.publish_mdd_b));
		// No destination is passed, so the 杭州市 loaded from the server is kept.
		publish(e, "钢管", "9.6");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		lv = published(main, 2);
		assertEquals("钢管 30吨 不限 9.6米", text(row(lv, 0), R.id.desc));

		// assign a driver to it
		row(lv, 0).findViewById(R.id.one_b).performClick();
		AssignDriverActivity a = start(main);
		assertEquals("钢管 30吨 不限 9.6米", text(a, R.id.assign_hwsm_tv));
		type(a, R.id.assign_phone_et, DRIVER);
		type(a, R.id.assign_xxf_et, "100");
		click(a, R.id.assign_provider);
		waitToast("派车信息已发送");

		// delete one, then all of mine (the company's goods stay)
		row(lv, 0).findViewById(R.id.three_b).performClick();
		waitRows(lv, 1);
		assertEquals("南京市", text(row(lv, 0), R.id.detail_end_tv));
		click(main, R.id.rightBtn);
		// The negative button is the one that confirms delete-all here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitRows(lv, 0);
		final ListView emptied = lv;
		// waitRows(lv, 0) can pass while row views are still attached, so the test also waits for
		// the child count to reach 0.
		waitFor("the rows to go", new Callable<Boolean>() {
			public Boolean call() {
				return emptied.getChildCount() == 0;
			}
		});
		waitHidden(main.findViewById(R.id.message_publish_layout));
		// The company's own list still has exactly one item, its 木材.
		JSONArray left = company.call("getGoodsList", "sfd", "150000", "mdd", "", "qg", "1", "type", "part").getJSONArray("data");
		assertEquals(1, left.length());
		assertEquals("木材", left.getJSONObject(0).getString("hm"));
	}

	/** The carriers' header turns every few seconds while the published tab lives, and stops when its screen is closed. */
	@Test
	public void carrierHeaderStopsWithTheScreen() throws Exception {
		add(new Peer(AGENT), "330100", "钢材", "9.6");
		login(AGENT, PWD);
		ActivityController<AgentMainActivity> c = Robolectric.buildActivity(AgentMainActivity.class).setup();
		tab(c.get(), R.id.tab_three);
		waitForText(c.get(), R.id.mytitle, "张师傅");
		TextView header = (TextView) c.get().findViewById(R.id.mytitle);
		c.pause().stop().destroy();
		// The header is cleared after the screen is destroyed; if the timer were still running, it
		// would write a name back during the 5500 ms idle.
		header.setText("");
		idle(5500);
		assertEquals("", header.getText().toString());
	}

	@Test
	public void publishChecksDestinationLengthAndPhone() throws Exception {
		AgentMainActivity main = login(AGENT, PWD);
		click(main, R.id.sendgoods);
		PublishGoodsActivity p = start(main);
		// The departure comes prefilled, so only the destination is checked first.
		assertEquals("内蒙古自治区", text(p, R.id.publish_sfd_b));
		click(p, R.id.publish_commit);
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
		click(p, R.id.publish_mdd_b);
		pick("江苏省", "江苏省");
		length(p, "20.5");
		click(p, R.id.publish_commit);
		// 20.5 is out of range; the later publish with 20 shows that the upper bound itself is
		// accepted.
		assertEquals("只能输入0~20之内的数！", ShadowToast.getTextOfLatestToast());
		assertEquals("05", new PickSizeDLG(p).queryCodeByValue("9.6米"));

		// without a saved phone it asks for one
		SharedPreferencesUtils.getEditor(main).remove("com.jalvalio.phones").commit();
		// A fresh form is opened after the saved phones are removed, because the first form has
		// already loaded its phone.
		PublishGoodsActivity q = open(PublishGoodsActivity.class, null);
		click(q, R.id.publish_mdd_b);
		pick("江苏省", "江苏省");
		click(q, R.id.publish_commit);
		assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());

		// a car type checked and unchecked again is not taken
		click(p, R.id.publish_cx_btn);
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		for (int i : new int[] {1, 2, 1}) {
			// Item 1 is checked and then unchecked, and item 2 is checked, so only item 2 is kept.
			types.getListView().performItemClick(null, i, i);
		}
		types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle(0) runs the UI tasks the positive button posted before the button's label is read.
		idle(0);
		assertEquals(" 高栏", text(p, R.id.publish_cx_btn));

		publish(p, "钢材", "20");
		JSONArray mine = new Peer(AGENT).call("getMyReleased").getJSONArray("data");
		assertEquals(1, mine.length());
		assertEquals("20", mine.getJSONObject(0).getString("cc"));
		assertEquals("320000", mine.getJSONObject(0).getString("mdd"));
		// The car type is stored as shown, with its leading space.
		assertEquals(" 高栏", mine.getJSONObject(0).getString("cx"));
	}
}
