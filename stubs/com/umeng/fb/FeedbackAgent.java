// Stand-in for Umeng feedback (com.umeng.fb.FeedbackAgent): keeps the contact the app sets and opens ContactActivity.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAgent {
	private final Context context;
	private final SharedPreferences prefs;

	public FeedbackAgent(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("umeng_fb_contact", Context.MODE_PRIVATE);
	}

	/** The contact set last, or null when none was set. */
	public UserInfo getUserInfo() {
		Map<String, ?> all = prefs.getAll();
		if (all.isEmpty()) {
			return null;
		}
		Map<String, String> contact = new HashMap<String, String>();
		for (Map.Entry<String, ?> e : all.entrySet()) {
			contact.put(e.getKey(), String.valueOf(e.getValue()));
		}
		UserInfo info = new UserInfo();
		info.setContact(contact);
		return info;
	}

	public void setUserInfo(UserInfo info) {
		SharedPreferences.Editor editor = prefs.edit().clear();
		if (info.getContact() != null) {
			for (Map.Entry<String, String> e : info.getContact().entrySet()) {
				editor.putString(e.getKey(), e.getValue());
			}
		}
		editor.commit();
	}

	/**
	 * Opens the contact screen, whereas Umeng's agent opens its feedback conversation screen.
	 */
	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, ContactActivity.class));
	}
}
