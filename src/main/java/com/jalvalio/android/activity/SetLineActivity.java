/*
 * Adds a regularly run route. The start and destination are picked through one shared area dialog,
 * and addLine sends them with addUsedLine; both the bar's right button and the submit button call
 * it. The cmd 26 reply shows the server message and closes the screen only when the code is 0.
 * Replies are handled while the receiver is registered.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.PickAreaDLG;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置常跑线路
 * 
 */
public class SetLineActivity extends Activity implements MessageExchange.OnMessageListener,
		View.OnClickListener {
	private MessageExchange mExchange;
	private LinearLayout mSFDLL, mMDDLL;
	private PickAreaDLG mArea;
	/**
	 * Preset so that only a destination has to be picked before addLine sends anything.
	 */
	private String mSFDCode = "150000";
	private String mMDDCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setline);
		new CBarView(this, new CBarView.OnClickListener() {

			@Override
			public void onRightClick() {
				addLine();
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});

		mExchange = new MessageExchange(this, this);
		mExchange.registerReceiver();

		mSFDLL = (LinearLayout) findViewById(R.id.setline_sfd_ll);
		mSFDLL.setOnClickListener(this);
		mMDDLL = (LinearLayout) findViewById(R.id.setline_mdd_ll);
		mMDDLL.setOnClickListener(this);
		findViewById(R.id.setline_submit_b).setOnClickListener(this);

		// One dialog serves both rows; the callback installed just before each show() decides
		// which row and code field receive the pick.
		mArea = new PickAreaDLG(this, 3);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mExchange.registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mExchange.unregisterReceiver();
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		case 26:
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			// On a nonzero code the screen stays open, so the user can change the picks and submit
			// again.
			if (code == 0) {
				finish();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setline_sfd_ll:
			// Each pick updates the row's label and stores the code that addLine later sends as
			// "sfd".
			mArea.setPADCallBack(new PickAreaDLG.PADCallBack() {

				@Override
				public void onPickArea(String code, String name, String province) {
					((TextView) mSFDLL.findViewById(R.id.setline_sfd_tv))
							.setText(name);
					mSFDCode = code;
				}
			});
			mArea.show();
			break;
		case R.id.setline_mdd_ll:
			// Same as the start row, but the code is stored for "mdd".
			mArea.setPADCallBack(new PickAreaDLG.PADCallBack() {

				@Override
				public void onPickArea(String code, String name, String province) {
					((TextView) mMDDLL.findViewById(R.id.setline_mdd_tv))
							.setText(name);
					mMDDCode = code;
				}
			});
			mArea.show();
			break;
		case R.id.setline_submit_b:
			addLine();
			break;
		default:
			break;
		}
	}

	private void addLine() {
		// Blocks the request until a destination has been picked; the message is shown instead.
		if (mSFDCode == null || mMDDCode == null) {
			Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sfd", mSFDCode);
			map.put("mdd", mMDDCode);
			mExchange.sendMessage(Commands.addUsedLine(map));
		}
	}
}
