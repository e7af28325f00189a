/*
 * Drives the car features end to end on Robolectric screens backed by the local server. Drivers
 * add, list, toggle and delete cars, agents find them by line and call their owners, and the add
 * screen's input checks are probed. Screens are built from the intents that earlier screens start,
 * and pause or resume calls on their controllers take the place of the system's lifecycle. Every
 * check polls with waitFor, because replies arrive on other threads.
 */
package com.jalvalio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvalio.android.AppTest;
import com.jalvalio.android.R;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.jalvalio.android.adapter.FirstGidAdapter;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.CarListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Cars (issue 8): looking for cars, my cars, the driver's load status, the car lists and the driver's place. */
public class CarsTest extends AppTest {

	@Test
	public void driverAddsTwoCarsAgentFindsThemByLine() throws Exception {
		DriverMainActivity main = login(DRIVER, PWD);
		// Cell 102 must start UserCarActivity, or the first use of uc.get() as that type throws
		// ClassCastException.
		ActivityController<UserCarActivity> uc = started(grid(main, "102"));
		addCar(uc, "杭州市", "浙A12345");
		addCar(uc, "南京市", "苏B54321");
		final ListView list = (ListView) uc.get().findViewById(R.id.uc_list);
		waitFor("two cars", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// The newest car lists first: the second plate added is row 0, and that is the row toggled
		// to loaded.
		assertEquals("苏B54321", rowText(list, 0, R.id.uc_item_cphm));
		row(list, 0).findViewById(R.id.carstate_togglebtn).performClick();
		waitForToast("已设为满载");
		// One lifecycle round, as on leaving and coming back, before both statuses are read from
		// freshly built rows.
		uc.pause().resume();
		waitFor("one car loaded", new Callable<Boolean>() {
			public Boolean call() {
				return rowText(list, 0, R.id.clzt).equals("满载") && rowText(list, 1, R.id.clzt).equals("空载");
			}
		});
		// a recycled row bound to a car of the other status, as on scrolling, sends nothing (every status change answers with a toast)
		ShadowToast.reset();
		// Row 0's view is bound to the loaded car, and here it becomes the convert view for row 1,
		// the empty car, which forces a rebind to the other status.
		list.getAdapter().getView(1, row(list, 0), list);
		idle(500);
		assertEquals(0, ShadowToast.shownToastCount());

		// login reuses the running service, so the agent takes over from the driver on the same
		// service.
		AgentMainActivity agent = login(AGENT, PWD);
		ActivityController<LookCarActivity> look = started(grid(agent, "101"));
		final ListView found = (ListView) look.get().findViewById(R.id.lc_list);
		waitFor("both cars", new Callable<Boolean>() {
			public Boolean call() {
				return found.getAdapter().getCount() == 2;
			}
		});
		// Baseline count of reply receivers, taken before the search screen registers its own.
		int receivers = receivers();
		click(look.get(), R.id.rightBtn);
		// The search screen was started for a result. The same request is read again later from
		// the for-result record, so the result can be delivered against it.
		ActivityController<SearchCarActivity> sc = started(shadowOf(look.get()).getNextStartedActivity());
		SearchCarActivity search = sc.get();
		click(search, R.id.carsear_mdd_ll);
		pick("杭州市");
		click(search, R.id.carsear_submit_b);
		// Submitting only marks the screen as finishing, so the test walks it through pause, stop
		// and destroy itself.
		assertTrue(search.isFinishing());
		sc.pause().stop().destroy();
		assertEquals(receivers, receivers()); // the closed screen listens no more
		// Delivers the search's result intent to the look screen as onActivityResult, after which
		// only the car bound for Hangzhou must remain.
		shadowOf(look.get()).receiveResult(shadowOf(look.get()).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitFor("the Hangzhou car", new Callable<Boolean>() {
			public Boolean call() {
				return found.getAdapter().getCount() == 1;
			}
		});
		assertEquals("浙A12345", rowText(found, 0, R.id.uc_item_cphm));
		assertEquals("杭州市", rowText(found, 0, R.id.uc_item_mddmc));
		row(found, 0).findViewById(R.id.lc_item_phone).performClick();
		Intent call = shadowOf(look.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + DRIVER, call.getDataString());
		// the car-contact reply (69) dials the owner too
		Map<String, String> q = new HashMap<String, String>();
		q.put("cmd", "readCarsContact");
		q.put("cyid", ((CarListBean) found.getAdapter().getItem(0)).CYID);
		// Sent straight through MessageExchange rather than a screen control, carrying the listed
		// car's CYID.
		new MessageExchange(look.get(), null).sendMessage(q);
		waitForCall(look.get(), DRIVER);
	}

	@Test
	public void carListsLeadToTheDriverAndHisPlace() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.24);
		here.setLongitude(120.17);
		here.setTime(System.currentTimeMillis());
		// The GPS fix is set before login. The map screen must later centre on exactly these
		// coordinates.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		login(DRIVER, PWD);
		// Built from a plain intent here, not from the home grid as in the first test.
		ActivityController<UserCarActivity> uc = started(new Intent(RuntimeEnvironment.getApplication(), UserCarActivity.class));
		addCar(uc, "杭州市", "浙A12345");
		addCar(uc, "南京市", "苏B54321");
		// Left paused while the other screens run. It is resumed at the end for the delete.
		uc.pause();

		assertEquals(2, carList(open(MyCarsActivity.class, null), "苏B54321").getAdapter().getCount());
		CarsActivity cars = open(CarsActivity.class, null);
		assertEquals(View.GONE, cars.findViewById(R.id.common_content).getVisibility());
		click(cars, R.id.car_sfd_ll);
		pick("呼和浩特市");
		click(cars, R.id.car_submit_b);
		ListView found = carList(cars, "苏B54321");
		assertEquals(2, found.getAdapter().getCount());
		// Position 1 is the older car, the Hangzhou one, because row 0 was just shown to be the
		// Nanjing plate.
		found.performItemClick(null, 1, 1);
		MemberActivity member = next(cars);
		waitForText(member, R.id.member_wzms_tv, "浙江省杭州市上城区");
		// Read through the service's private field: after the member page loads, the location
		// client must not be running.
		assertFalse(((LocationClient) field(service.get(), "mLocationClient")).isStarted());
		click(member, R.id.member_map_iv);
		MapActivity map = next(member);
		// Reads the centre through the map's private status and target fields. Latitude and
		// longitude must match within 1e-6.
		Object centre = field(field(((MapView) map.findViewById(R.id.map_mv)).getMap(), "status"), "target");
		assertEquals(30.24, ((LatLng) centre).latitude, 1e-6);
		assertEquals(120.17, ((LatLng) centre).longitude, 1e-6);

		uc.resume();
		final ListView rows = (ListView) uc.get().findViewById(R.id.uc_list);
		waitFor("two cars", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 2;
			}
		});
		row(rows, 0).findViewById(R.id.uc_item_delete).performClick();
		// Deleting asks for confirmation, and the positive button of the latest alert dialog gives
		// it. That leaves the Hangzhou plate as the only row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("one car left", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 1 && rowText(rows, 0, R.id.uc_item_cphm).equals("浙A12345");
			}
		});
	}

	@Test
	public void driverTogglesHisLoadStatus() {
		DriverMainActivity main = login(DRIVER, PWD);
		// tab_four holds the load status on the driver's home screen.
		RadioButton office = (RadioButton) main.findViewById(R.id.tab_four);
		office.setChecked(true);
		waitForText(main, R.id.carstatetitle, "(空载)");
		click(main, R.id.office_carstate_tb);
		waitForToast("已设为满载");
		((TextView) main.findViewById(R.id.carstatetitle)).setText(""); // to see the status come again
		((RadioButton) main.findViewById(R.id.tab_three)).setChecked(true);
		// A short idle lets the tab switch settle. Returning to the tab must then show the status
		// fetched again.
		idle(200);
		office.setChecked(true);
		waitForText(main, R.id.carstatetitle, "(满载)");
		click(main, R.id.office_carstate_tb);
		waitForToast("已设为空载");
	}

	@Test
	public void addCarChecksItsInput() {
		login(DRIVER, PWD);
		final AddCarInfoActivity add = open(AddCarInfoActivity.class, null);
		// The plate field fills with a sample plate once the screen has loaded, so input typed
		// earlier could be overwritten.
		waitForText(add, R.id.addcar_cphm_et, "蒙A12345");
		assertEquals(DRIVER, ((Spinner) add.findViewById(R.id.addcar_lxdh_sp)).getSelectedItem());
		submit(add, "请选择目的地");
		click(add, R.id.addcar_mdd_b);
		pick("杭州市");
		// Each pair is an input and its expected toast: an empty plate, a lowercase province
		// letter, and a plate one digit short are all rejected.
		for (String[] t : new String[][] {{"", "请输入车牌号码"}, {"浙a12345", "车牌号码输入不正确!"}, {"浙A1234", "车牌号码输入不正确!"}}) {
			type(add, R.id.addcar_cphm_et, t[0]);
			submit(add, t[1]);
		}
		type(add, R.id.addcar_cphm_et, "浙AB1234");
		// Both 20.5, above the limit, and ".", not a number, give the same range message. 20 is
		// then accepted, so the bound is inclusive.
		for (String cc : new String[] {"20.5", "."}) {
			type(add, R.id.addcar_cc_b, cc);
			submit(add, "只能输入0~20之内的数！");
		}
		type(add, R.id.addcar_cc_b, "20");
		click(add, R.id.addcar_commit);
		waitFor("the car added", new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
	}

	/**
	 * The toast is reset first and read right after the click, so the check only passes when the
	 * click itself shows the message.
	 */
	private void submit(AddCarInfoActivity add, String toast) {
		ShadowToast.reset();
		click(add, R.id.addcar_commit);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Clicks the home grid cell with menu code bmh and returns the screen it started. */
	private Intent grid(Activity main, final String bmh) {
		final GridView g = (GridView) main.findViewById(R.id.gridview_one);
		// The grid fills after a reply, so the search is retried. Each cell is built with a null
		// convert view and matched on its holder's trimmed code text.
		waitFor("grid " + bmh, new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < g.getAdapter().getCount(); i++) {
					View v = g.getAdapter().getView(i, null, g);
					if (bmh.equals(((FirstGidAdapter.MyHolder) v.getTag()).mBmh.getText().toString().trim())) {
						g.performItemClick(v, i, i);
						return true;
					}
				}
				return false;
			}
		});
		return shadowOf(main).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> ActivityController<T> started(Intent intent) {
		try {
			// Returns the controller rather than the activity, so callers can pause and resume the
			// screen.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Adds a car through the add screen opened from the my-cars screen, which then resumes. */
	private void addCar(ActivityController<UserCarActivity> uc, String dest, String plate) {
		click(uc.get(), R.id.rightBtn);
		// Paused as if the add screen covered it. The matching resume comes once that screen is
		// finishing.
		uc.pause();
		final AddCarInfoActivity add = next(uc.get());
		waitForText(add, R.id.addcar_cphm_et, "蒙A12345");
		click(add, R.id.addcar_mdd_b);
		pick(dest);
		type(add, R.id.addcar_cphm_et, plate);
		click(add, R.id.addcar_commit);
		waitFor("the car added", new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		uc.resume();
	}

	/** Picks a place in the open area dialog by searching its name and taking the first match. */
	private void pick(String name) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.search_tv)).setText(name);
		d.findViewById(R.id.search_b).performClick();
		GridView g = (GridView) d.findViewById(R.id.gridview);
		// The first cell is clicked until the dialog closes, at most three times.
		for (int i = 0; i < 3 && d.isShowing(); i++) {
			g.performItemClick(null, 0, 0);
		}
		// idle(0) still runs the main looper once, because idle checks the clock only after its
		// first pass.
		idle(0);
	}

	/** The car list of a CarsActivity or MyCarsActivity, once its first row shows the plate. */
	private ListView carList(final Activity a, final String plate) {
		// A one-slot array lets the anonymous Callable store the list it finds.
		final ListView[] l = {null};
		waitFor(plate + " listed", new Callable<Boolean>() {
			public Boolean call() {
				l[0] = (ListView) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
				return rowText(l[0], 0, R.id.item_cphm_tv).equals(plate);
			}
		});
		return l[0];
	}

	private void waitForCall(final Activity a, final String phone) {
		waitFor("a call", new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes what it returns, so intents other than the call
				// are dropped while polling.
				Intent i = shadowOf(a).getNextStartedActivity();
				return i != null && ("tel:" + phone).equals(i.getDataString());
			}
		});
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own runtime class, not those
		// of its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private void waitForToast(final String text) {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static View row(AdapterView<?> list, int i) {
		// Each call builds a fresh view with no convert view, so it reflects the adapter's current
		// data whatever the list has laid out.
		return list.getAdapter().getView(i, null, list);
	}

	private static String rowText(AdapterView<?> list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}
}
