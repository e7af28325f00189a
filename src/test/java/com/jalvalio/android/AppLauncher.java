package com.jalvalio.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvalio.android.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the stand-in server, then the app from its launcher with the real AppLiction,
 * the host's part done by AppTest; prints what the login screen shows once it is connected.
 */
public class AppLauncher extends AppTest {

	@Test
	public void start() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		startService();
		idle(500);
		System.out.println("== " + login.getClass().getSimpleName() + ", connected to the stand-in server ==");
		print(login.getWindow().getDecorView());
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			System.out.println("[" + v.getClass().getSimpleName() + "] " + (t.length() > 0 ? t : "(" + h + ")"));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
