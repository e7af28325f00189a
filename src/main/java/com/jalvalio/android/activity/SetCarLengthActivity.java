/*
 * Edits the user's vehicle length range. onCreate asks for the current values with getCarLength;
 * the cmd 24 reply fills the start and end fields and keeps the "CC" value. Submitting sends
 * setCarLength with that value and the two fields. The cmd 25 reply asks for a refreshed goods
 * list, shows the server message and closes the screen. Replies are handled only between onResume
 * and onPause, because that is when the receiver is registered.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.HashMap;
import java.util.Map;

/**
 * 车长设置界面
 * 
 */
public class SetCarLengthActivity extends Activity implements
		MessageExchange.OnMessageListener, View.OnClickListener {
	private MessageExchange mExchange;
	private CContentView mContent;
	private EditText mQSCD, mJSCD;
	private String mCarLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setcarlength);
		new CBarView(this, null);

		mQSCD = (EditText) findViewById(R.id.car_qscd_et);
		mJSCD = (EditText) findViewById(R.id.car_jscd_et);
		findViewById(R.id.car_submit_b).setOnClickListener(this);

		mExchange = new MessageExchange(this, this);
		mExchange.sendMessage(Commands.getCarLength());

		mContent = new CContentView(this);
	}

	@Override
	protected void onResume() {
		mExchange.registerReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mExchange.unregisterReceiver();
		super.onPause();
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		case -99:
			switch (code) {
			case 0:
				// cmd -99 reports request state: code 0 shows the loading overlay, and -100 or
				// -101 show the network overlay.
				mContent.setLoadingVisiblity(View.VISIBLE);
				break;
			case -100:
			case -101:
				mContent.setNetVisiblity(View.VISIBLE);
				break;
			}
			break;
		case 1:
			// cmd 1 triggers the length request again, so the fields are reloaded.
			mExchange.sendMessage(Commands.getCarLength());
			break;
		case 24:
			// Kept only so submit can send it back unchanged as "cc"; the screen never edits it.
			mCarLength = data.getString("CC");
			String cc1 = data.getString("CC1");
			mQSCD.setText(cc1);
			String cc2 = data.getString("CC2");
			mJSCD.setText(cc2);
			// Hides every overlay once real data has arrived.
			mContent.setAllVisiblity(View.GONE);
			break;
		case 25:
			// Asks for the goods list to be refreshed before this screen closes.
			mExchange.sendMessage(Commands.getGoodsList("", "", "part"));
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_submit_b:
			Map<String, String> map = new HashMap<String, String>();
			String cc1 = mQSCD.getText().toString();
			if (TextUtils.isEmpty(cc1)) {
				// An empty start length is sent as "0" and an empty end length as "18", so both
				// values always go out non-empty.
				cc1 = "0";
			}
			String cc2 = mJSCD.getText().toString();
			if (TextUtils.isEmpty(cc2)) {
				cc2 = "18";
			}
			// Holds whatever "CC" the last cmd 24 reply carried, or null if no reply has arrived
			// yet.
			map.put("cc", mCarLength);
			map.put("cc1", cc1);
			map.put("cc2", cc2);

			mExchange.sendMessage(Commands.setCarLength(map));
			break;
		}
	}

}
