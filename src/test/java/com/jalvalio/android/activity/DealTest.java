/*
 * Runs trades between users. Peer connections publish goods, apply, agree and refuse directly on
 * the server. The app's screens, logged in as one user after another on the same service, show and
 * act on the same records. Each step waits on row counts or texts because replies arrive on other
 * threads.
 */
package com.jalvalio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvalio.android.AppTest;
import com.jalvalio.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs 14-19: apply, my applications, applications to me, records, evaluations, members. */
public class DealTest extends AppTest {

	@Test
	public void twoUsersTrade() throws Exception {
		// A peer owner publishes the goods, so the app side starts with one listing to apply for.
		String hyid = publish(new Peer(COMPANY));
		login(DRIVER, PWD);
		// as a found goods row opens it
		final DetailActivity detail = open(DetailActivity.class, new Intent().putExtra("hyid", hyid));
		// A read count of 1 is the sign that the detail has loaded.
		waitForText(detail, R.id.detail_readtimes, "1");
		click(detail, R.id.detail_sqjy_b);
		final ApplyDealActivity apply = next(detail);
		type(apply, R.id.apply_xxf_et, "100");
		type(apply, R.id.apply_yf_et, "3000");
		type(apply, R.id.apply_sm_et, "明早装车");
		click(apply, R.id.apply_submit_b);
		waitFor("the application sent", new Callable<Boolean>() {
			public Boolean call() {
				return apply.isFinishing();
			}
		});

		Activity main = login(COMPANY, PWD);
		ApplyForMeActivity toMe = office(main, R.id.office_applyforme_ll);
		// One pending application, showing the amount typed on the apply screen.
		View row = row(toMe, 1, 0);
		assertEquals("张师傅", text(row, R.id.eva_name_tv));
		assertEquals("3000", text(row, R.id.eva_yf_tv));
		row.findViewById(R.id.eva_two_b).performClick();
		// After the button the list must empty, so the application has left the pending list.
		row(toMe, 0, 0);
		evaluate(main, 4, "司机准时");

		main = login(DRIVER, PWD);
		evaluate(main, 5, "货主爽快");
		row = row(office(main, R.id.office_dealRecord_ll), 1, 0);
		assertEquals("双方已评价", text(row, R.id.deal_jyzt_tv));
		assertEquals("货主爽快", text(row, R.id.wdpjsm_tv));
		assertEquals("司机准时", text(row, R.id.dfpjsm_tv));
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.dfpjdj_tv)).getRating(), 0);
		// The button opens the evaluation panels inside the row itself, not a new screen.
		row.findViewById(R.id.deal_one_b).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.transaction_evaluation_watch_rl).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.transaction_evaluation_fl).getVisibility());
		// the owner's rating, on its member page and credit record
		MyApplyActivity mine = office(main, R.id.office_myapply_ll);
		row(mine, 1, 0).findViewById(R.id.eva_one_b).performClick();
		MemberActivity member = next(mine);
		waitForText(member, R.id.member_gsmc_tv, "顺达物流公司");
		assertEquals(5f, ((RatingBar) member.findViewById(R.id.member_cxpj_rb)).getRating(), 0);
		click(member, R.id.rightBtn);
		final Activity honest = next(member);
		row = row(honest, 1, 0);
		assertEquals("张师傅", text(row, R.id.honest_xm_tv));
		assertEquals(5f, ((RatingBar) row.findViewById(R.id.honest_ptxy_rb)).getRating(), 0);
		// asked again on reconnecting, the record shows once
		honest.findViewById(R.id.common_content).setVisibility(View.VISIBLE); // to see the records come again
		// connection(0) replays a reconnect. The screen must ask again, and the marker hidden
		// again shows the reply was applied.
		connection(0);
		waitFor("the records again", new Callable<Boolean>() {
			public Boolean call() {
				return honest.findViewById(R.id.common_content).getVisibility() == View.GONE;
			}
		});
		// Still exactly one row after the second reply, so the records were replaced, not
		// appended.
		row(honest, 1, 0);

		// The owner's view of the same deal: the driver's words now appear as the other side's.
		row = row(office(login(COMPANY, PWD), R.id.office_dealRecord_ll), 1, 0);
		assertEquals("双方已评价", text(row, R.id.deal_jyzt_tv));
		assertEquals("货主爽快", text(row, R.id.dfpjsm_tv));
	}

	@Test
	public void myApplicationsContactAndWithdraw() throws Exception {
		Peer owner = new Peer(COMPANY);
		String hyid = publish(owner);
		// The driver applies through the server directly. Code 0 means the application was
		// accepted.
		assertEquals(0, new Peer(DRIVER).call("applicationTransaction", "hyid", hyid, "sjhm", COMPANY, "yf", "2000").getInt("code"));
		MyApplyActivity mine = office(login(DRIVER, PWD), R.id.office_myapply_ll);
		View row = row(mine, 1, 0);
		assertEquals("申请中", text(row, R.id.eva_state_tv));
		row.findViewById(R.id.eva_one_b).performClick();
		waitForText(next(mine), R.id.member_name_tv, "李经理");
		// The second button withdraws the application: the list empties and the owner has nothing
		// pending.
		row.findViewById(R.id.eva_two_b).performClick();
		row(mine, 0, 0);
		assertEquals(0, owner.call("getAgreeToMe").getJSONArray("data").length());
	}

	@Test
	public void ownerRefusesAndBadgeFollows() throws Exception {
		String hyid = publish(new Peer(COMPANY));
		final Activity main = login(COMPANY, PWD);
		Peer driver = new Peer(DRIVER);
		// The application arrives while the owner's home screen is open, and the message badge
		// rises to 1.
		driver.call("applicationTransaction", "hyid", hyid, "sjhm", COMPANY);
		waitForText(main, R.id.message_person_bv, "1");
		assertEquals(View.VISIBLE, main.findViewById(R.id.message_person_layout).getVisibility());
		driver.call("removeTransaction", "id", driver.call("getMyAgree").getJSONArray("data").getJSONObject(0).getString("id"));
		waitFor("the badge gone", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.message_person_layout).getVisibility() != View.VISIBLE;
			}
		});
		// the owner refuses the next one
		driver.call("applicationTransaction", "hyid", hyid, "sjhm", COMPANY);
		ApplyForMeActivity toMe = office(main, R.id.office_applyforme_ll);
		// The third row button refuses. The driver is first pushed a notification, then its
		// application reads as refused.
		row(toMe, 1, 0).findViewById(R.id.eva_three_b).performClick();
		row(toMe, 0, 0);
		driver.next("notificationTransaction");
		assertEquals("已拒绝", driver.call("getMyAgree").getJSONArray("data").getJSONObject(0).getString("jyzt"));
	}

	@Test
	public void onlyTheTargetAgreesAndTheDealRefusesOthers() throws Exception {
		Peer owner = new Peer(COMPANY), driver = new Peer(DRIVER), agent = new Peer(AGENT);
		String hyid = publish(owner);
		driver.call("applicationTransaction", "hyid", hyid, "sjhm", COMPANY);
		// Waits until the owner has been told of the driver's application before the agent
		// applies.
		owner.next("notificationTransaction");
		agent.call("applicationTransaction", "hyid", hyid, "sjhm", COMPANY);
		String id = driver.call("getMyAgree").getJSONArray("data").getJSONObject(0).getString("id");
		// Agreeing fails with a nonzero code for anyone but the application's target, whether a
		// third user or the applicant.
		assertNotEquals(0, agent.call("agreeTransaction", "id", id, "hyid", hyid).getInt("code"));
		assertNotEquals(0, driver.call("agreeTransaction", "id", id, "hyid", hyid).getInt("code"));
		assertEquals(0, owner.call("agreeTransaction", "id", id, "hyid", hyid).getInt("code"));
		// Peer.next drops the frames it skips, so the deal info must arrive before the
		// notification awaited next.
		assertEquals(hyid, agent.next("dealInfo").getJSONArray("data").getJSONObject(0).getString("hyid"));
		agent.next("notificationTransaction");
		assertEquals("已拒绝", agent.call("getMyAgree").getJSONArray("data").getJSONObject(0).getString("jyzt"));
		assertEquals(0, owner.call("getAgreeToMe").getJSONArray("data").length());
		// Once the deal is made, the goods take no more applications.
		assertNotEquals(0, agent.call("applicationTransaction", "hyid", hyid, "sjhm", COMPANY).getInt("code"));
	}

	@Test
	public void memberDetailsMapAndCarFriend() throws Exception {
		Peer driver = new Peer(DRIVER);
		driver.call("updateLocInfo", "jd", "111.75", "wd", "40.84", "wzms", "呼和浩特市新城区");
		driver.call("addCarsInfo", "sfd", "330700", "mdd", "330100", "cph", "蒙A12345", "cx", "平板", "cc", "9.6");
		login(COMPANY, PWD);
		final CarsActivity cars = open(CarsActivity.class, new Intent());
		click(cars, R.id.car_submit_b);
		waitFor("the cars", new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = (ListView) cars.getFragmentManager().findFragmentById(R.id.container).getView();
				// Retried until the list fragment exists and its item click is handled.
				// performItemClick returns false while no listener is set.
				return lv.performItemClick(null, 0, 0);
			}
		});
		final MemberActivity member = next(cars);
		waitForText(member, R.id.member_cph_tv, "蒙A12345");
		// the connection comes back: the member is asked for again and shown once
		final Object first = member.getFragmentManager().findFragmentById(R.id.container);
		connection(0);
		waitFor("the member again", new Callable<Boolean>() {
			public Boolean call() {
				return member.getFragmentManager().findFragmentById(R.id.container) != first;
			}
		});
		// One child only: the new fragment replaced the old one instead of stacking on it.
		assertEquals(1, ((ViewGroup) member.findViewById(R.id.container)).getChildCount());
		assertEquals("呼和浩特市新城区", text(member, R.id.member_wzms_tv));
		click(member, R.id.member_submit_b);
		waitForText(member, R.id.member_submit_b, "删除好友");
		Peer me = new Peer(COMPANY);
		// Adding the friend shows on the server as one entry in the company's car list.
		assertEquals(1, me.call("getMyCars").getJSONArray("data").length());
		click(member, R.id.member_submit_b);
		waitForText(member, R.id.member_submit_b, "加为好友");
		assertEquals(0, me.call("getMyCars").getJSONArray("data").length());
		click(member, R.id.member_map_iv);
		// The map is opened with the member's latitude as a string extra.
		assertEquals("40.84", shadowOf(member).peekNextStartedActivity().getStringExtra("wd"));
		next(member);
		assertNotEquals("暂无位置信息", ShadowToast.getTextOfLatestToast());
	}

	/** Evaluates the first deal to evaluate, from the personal centre. */
	private void evaluate(Activity main, float stars, String words) {
		final EvaListActivity list = office(main, R.id.offic_evalution_ll);
		row(list, 1, 0).findViewById(R.id.eva_two_b).performClick();
		// Peeked before next consumes it, so the same request can be answered below.
		Intent asked = shadowOf(list).peekNextStartedActivity();
		final EvaluationActivity eva = next(list);
		((RatingBar) eva.findViewById(R.id.evaluation_pj_rb)).setRating(stars);
		type(eva, R.id.evaluation_sm_et, words);
		click(eva, R.id.evaluation_submit_b);
		waitFor("the evaluation sent", new Callable<Boolean>() {
			public Boolean call() {
				return eva.isFinishing();
			}
		});
		// Hands the evaluation's result code back to the list, which must then drop the evaluated
		// deal.
		shadowOf(list).receiveResult(asked, shadowOf(eva).getResultCode(), null);
		row(list, 0, 0);
	}

	/** Opens a row of the personal-centre tab and returns the screen it starts. */
	private <T extends Activity> T office(final Activity main, final int id) {
		((RadioButton) main.findViewById(main instanceof AgentMainActivity ? R.id.tab_five : R.id.tab_four)).setChecked(true);
		// The agent's home screen has the personal centre on tab_five, other home screens on
		// tab_four. The row is retried until performClick finds a listener.
		waitFor("the personal centre", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(id).performClick();
			}
		});
		return next(main);
	}

	/** Row i of the screen's list, once the list holds n rows. */
	private View row(Activity a, final int n, int i) {
		final ListView lv = (ListView) a.findViewById(R.id.listview);
		waitFor(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == n && lv.getCount() == n; // and the list view was told
			}
		});
		// With n of 0 the call only waits for the list to empty, and returns null.
		return n == 0 ? null : lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The goods the owner publishes: Inner Mongolia to Hangzhou; its hyid. */
	private static String publish(Peer owner) throws Exception {
		owner.call("addGoodsInfo", "sfd", "150000", "mdd", "330100", "hwmc", "钢材", "zl", "30", "dw", "吨", "lxdh", owner.phone);
		// The new goods are taken as the first entry of the owner's own list.
		return owner.call("myGoodsInfo").getJSONArray("data").getJSONObject(0).getString("hyid");
	}
}
