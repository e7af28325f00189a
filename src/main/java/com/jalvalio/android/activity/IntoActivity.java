/*
 * Collects six text fields and two area codes, all picked through one shared PickAreaDLG, checks
 * the required ones, and sends them as a single addLogistics request through MessageExchange. The
 * reply comes back through onMessage: cmd 85 shows the server's message and closes the screen on
 * code 0, while -99 only reports a non-zero code. The receiver is registered only between onResume
 * and onPause, so a reply that arrives while the screen is paused does not reach it.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
 * 物流入驻: lists the user's logistics company in the yellow pages (addLogistics, reply 85).
 */
public class IntoActivity extends Activity implements View.OnClickListener, MessageExchange.OnMessageListener {

	private MessageExchange mExchange;
	private PickAreaDLG mAreaDLG;
	private TextView mSFD, mMDD;
	/**
	 * Area codes from the picker. Both are null until a pick is made, and submit() requires both;
	 * the TextViews hold only the names shown to the user.
	 */
	private String mSFDValue, mMDDValue;
	private EditText mGSJC, mLXR, mSJHM, mLXDH, mLXDZ, mGSJJ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_into);
		new CBarView(this, null);
		mExchange = new MessageExchange(this, this);
		// One dialog serves both area fields. Which field a pick fills depends on the callback set
		// by the click that opened it.
		mAreaDLG = new PickAreaDLG(this, 3);
		mSFD = (TextView) findViewById(R.id.into_sfd_tv);
		mMDD = (TextView) findViewById(R.id.into_mdd_tv);
		mGSJC = (EditText) findViewById(R.id.into_gsjc_et);
		mLXR = (EditText) findViewById(R.id.into_lxr_et);
		mSJHM = (EditText) findViewById(R.id.into_sjhm_et);
		mLXDH = (EditText) findViewById(R.id.into_lxdh_et);
		mLXDZ = (EditText) findViewById(R.id.into_lxdz_et);
		mGSJJ = (EditText) findViewById(R.id.into_gsjj_et);
		mSFD.setOnClickListener(this);
		mMDD.setOnClickListener(this);
		findViewById(R.id.into_submit_b).setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.into_sfd_tv:
			mAreaDLG.show();
			// Each click sets a callback bound to its own field pair, so the same dialog writes
			// the code and name into whichever field was tapped.
			mAreaDLG.setPADCallBack(new PickAreaDLG.PADCallBack() {
				@Override
				public void onPickArea(String code, String name, String province) {
					mSFDValue = code;
					mSFD.setText(name);
				}
			});
			break;
		case R.id.into_mdd_tv:
			mAreaDLG.show();
			mAreaDLG.setPADCallBack(new PickAreaDLG.PADCallBack() {
				@Override
				public void onPickArea(String code, String name, String province) {
					mMDDValue = code;
					mMDD.setText(name);
				}
			});
			break;
		case R.id.into_submit_b:
			submit();
			break;
		}
	}

	private void submit() {
		// Both checks use trimmed text, so input made only of spaces counts as empty. The other
		// four text fields may go out empty.
		if (text(mGSJC).length() == 0 || text(mSJHM).length() == 0) {
			Toast.makeText(this, "请填写公司名称和手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// This runs after the text check, so a form missing both text and areas shows only the
		// first toast.
		if (mSFDValue == null || mMDDValue == null) {
			Toast.makeText(this, "请选择出发地和目的地", Toast.LENGTH_SHORT).show();
			return;
		}
		// The keys go out as they stand. Commands.addLogistics copies this map and adds "cmd" to
		// the copy.
		Map<String, String> map = new HashMap<String, String>();
		map.put("gsjc", text(mGSJC));
		map.put("lxr", text(mLXR));
		map.put("sjhm", text(mSJHM));
		map.put("lxdh", text(mLXDH));
		map.put("lxdz", text(mLXDZ));
		map.put("gsjj", text(mGSJJ));
		map.put("sfd", mSFDValue);
		map.put("mdd", mMDDValue);
		// 线路文字: 出发地-目的地
		map.put("fslx", mSFD.getText() + "-" + mMDD.getText());
		mExchange.sendMessage(Commands.addLogistics(map));
	}

	private String text(TextView v) {
		return v.getText().toString().trim();
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		// The server message is shown on both success and failure; only code 0 closes the screen.
		case 85:
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			if (code == 0) {
				finish();
			}
			break;
		// LoginActivity treats -99 as the connection status. Here only a failure is shown, and a
		// success is ignored.
		case -99:
			if (code != 0) {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
