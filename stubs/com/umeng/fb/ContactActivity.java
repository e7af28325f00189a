// Stand-in for Umeng feedback's screen (com.umeng.fb.ContactActivity): shows the kept contact; the service isn't reachable here.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.umeng.fb.model.UserInfo;

import java.util.Map;

public class ContactActivity extends Activity {

	/**
	 * Shows the contact read-only, while Umeng's ContactActivity lets the user edit and save it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("联系方式");
		UserInfo info = new FeedbackAgent(this).getUserInfo();
		if (info != null) {
			for (Map.Entry<String, String> e : info.getContact().entrySet()) {
				text.append('\n').append(e.getKey()).append("：").append(e.getValue());
			}
		}
		text.append("\n\n反馈服务在此无法连接");
		TextView view = new TextView(this);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setText(text);
		setContentView(view);
	}
}
