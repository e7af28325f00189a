/*
 * Collects a driver phone number and four text fields from the form, adds the hyid passed in by
 * the launching Intent, and sends them all as one provideTheCarrier request through a
 * MessageExchange. The provider button and the bar's right action both run the same assignDriver
 * path. The reply for command 31 comes back through onMessage and is shown as a toast. The
 * exchange is registered in onResume and unregistered in onPause.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.view.CBarView;

import java.util.HashMap;
import java.util.Map;

public class AssignDriverActivity extends Activity implements MessageExchange.OnMessageListener, View.OnClickListener {

	private MessageExchange mExchange;
	private EditText mPhone;
	private EditText mXXF;
	private EditText mYF;
	private EditText mDSF;
	private EditText mSQSM;
	private Button mProvider;
	private Button mSearch;
	private TextView mHYMS;
	/**
	 * Read once from the launching Intent's "hyid" extra; it is the only request value the user
	 * does not type.
	 */
	private String mHYID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assigndriver);
		mExchange = new MessageExchange(this, this);
		Intent intent = getIntent();
		// A missing extra leaves this null, and the null is still put into the request map, since
		// HashMap accepts null values.
		mHYID = intent.getStringExtra("hyid");
		String hyms = intent.getStringExtra("hyms");
		mHYMS = (TextView)findViewById(R.id.assign_hwsm_tv);
		mHYMS.setText(hyms);
		mPhone = (EditText) findViewById(R.id.assign_phone_et);
		mXXF = (EditText) findViewById(R.id.assign_xxf_et);
		mYF = (EditText) findViewById(R.id.assign_yf_et);
		mDSF = (EditText) findViewById(R.id.assign_dsf_et);
		mSQSM = (EditText) findViewById(R.id.assign_sqsm_et);
		mSearch = (Button) findViewById(R.id.assign_search);
		mSearch.setOnClickListener(this);
		mProvider = (Button) findViewById(R.id.assign_provider);
		mProvider.setOnClickListener(this);
		new CBarView(this, new CBarView.OnClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
				assignDriver();
			}
		});

	}

	@Override
	protected void onResume() {
		mExchange.registerReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mExchange.unregisterReceiver();
	}

	/**
	 * Sends every field exactly as typed, with no checks, so an empty box goes out as an empty
	 * string.
	 */
	private void assignDriver() {
		String driverPhone = mPhone.getText().toString();
		String xxf = mXXF.getText().toString();
		String yf = mYF.getText().toString();
		String dsf = mDSF.getText().toString();
		String sqsm = mSQSM.getText().toString();
		Map<String, String> map = new HashMap<String, String>();
		map.put("xxf", xxf);
		map.put("hyid", mHYID);
		// The number typed into mPhone travels under the key "sjhm".
		map.put("sjhm", driverPhone);
		map.put("yf", yf);
		map.put("dsf", dsf);
		map.put("sqsm", sqsm);
		mExchange.sendMessage(Commands.provideTheCarrier(map));
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		// The server's message text is shown whatever the result code, so success and failure both
		// appear as a plain toast.
		case 31:
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.assign_provider:
			assignDriver();
			break;
		}
	}

}
