package com.jalvalio.android.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvalio.android.AppTest;
import com.jalvalio.android.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Helpers of the goods tests: dialogs, lists, toasts, and goods a second user publishes. */
abstract class GoodsCase extends AppTest {

	/** Taps the named entries one after the other in the grid of the dialog on top (the area picker). */
	static void pick(String... names) {
		GridView g = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		for (String n : names) {
			int i = 0;
			while (!n.equals(g.getAdapter().getItem(i))) i++;
			g.performItemClick(null, i, 0);
		}
	}

	/** Types a length into the dialog of the screen's length button. */
	static void length(Activity a, String len) {
		click(a, R.id.publish_cc_btn);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.carlength)).setText(len);
		d.findViewById(R.id.determine).performClick();
	}

	void tab(Activity main, int id) {
		((RadioButton) main.findViewById(id)).setChecked(true);
		idle(100);
	}

	/** The row view of item i (after the list's header rows). */
	static View row(ListView lv, int i) {
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	void waitRows(final ListView lv, final int n) {
		waitFor(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n && lv.getChildCount() >= n;
			}
		});
	}

	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** The screen that activity a started last, created and resumed; waitClosed ends it as Android would. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T start(Activity a) throws Exception {
		Intent intent = shadowOf(a).getNextStartedActivity();
		ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		screens.add(c.setup());
		return c.get();
	}

	/** Sends screen a to the background and back, as when the user leaves the app and returns. */
	void away(Activity a) {
		for (ActivityController<?> c : screens) {
			if (c.get() == a) c.pause().stop().restart().resume();
		}
	}

	void waitClosed(final Activity a) {
		waitFor("the screen to close", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		for (ActivityController<?> c : screens) {
			if (c.get() == a) c.pause().stop().destroy();
		}
	}

	void waitHidden(final View v) {
		waitFor("a view to hide", new Callable<Boolean>() {
			public Boolean call() {
				return v.getVisibility() != View.VISIBLE;
			}
		});
	}

	void waitText(final ListView lv, final int i, final int id, final String s) {
		waitFor(s + " in row " + i, new Callable<Boolean>() {
			public Boolean call() {
				return s.equals(text(row(lv, i), id));
			}
		});
	}

	void waitToast(final String s) {
		waitFor("toast " + s, new Callable<Boolean>() {
			public Boolean call() {
				return s.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** p publishes goods from 内蒙古 to mdd; their hyid. */
	static String add(Peer p, String mdd, String name, String cc) throws Exception {
		assertEquals(0, p.call("addGoodsInfo", "sfd", "150000", "mdd", mdd, "hwmc", name, "cc", cc, "lxdh", p.phone, "zl", "30",
				"dw", "吨", "cx", "平板").getInt("code"));
		return p.call("myGoodsInfo").getJSONArray("data").getJSONObject(0).getString("hyid");
	}
}
