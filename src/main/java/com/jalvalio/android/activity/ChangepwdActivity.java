/*
 * Changes the login password. The commit button checks that both fields are filled, then sends the
 * old value under "mm" and the new one under "xmm" as an updatePassword request. A command 28
 * reply either posts RESULT_SUCCESS to mHandler, which shows a toast and closes the screen, or
 * shows the server message. isMobileNO is a static helper that checks the shape of an 11-digit
 * number. The exchange is registered in onResume and released in onPause.
 */
package com.jalvalio.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.view.CBarView;

import java.util.HashMap;
import java.util.Map;

public class ChangepwdActivity extends Activity implements MessageExchange.OnMessageListener, View.OnClickListener {
	private static final String TAG = "ChangepwdActivity";
	private EditText newPasswordText;
	private EditText oldPasswordText;
	private static final int RESULT_SUCCESS = 1;
	private static final int RESULT_FAILED = 2;
	private MessageExchange mExchange;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_SUCCESS:
				Toast.makeText(ChangepwdActivity.this.getBaseContext(), "密码修改成功!", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case RESULT_FAILED:
				// Expects msg.obj to hold the text to show, as a String.
				Toast.makeText(ChangepwdActivity.this.getBaseContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		mExchange = new MessageExchange(this, this);
		new CBarView(this, null);
		newPasswordText = (EditText) findViewById(R.id.et_new_pw);
		oldPasswordText = (EditText) findViewById(R.id.et_old_pw);
		Button modify = (Button) findViewById(R.id.changepwd_commit_bt);
		modify.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		mExchange.registerReceiver();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepwd_commit_bt:
			changePassword();
			break;

		case R.id.changepwd_verify_bt:
			// The trimmed text must pass isMobileNO before getSmsCode is sent; otherwise a toast
			// asks for a valid number.
			if(isMobileNO(oldPasswordText.getText().toString().trim())){
				mExchange.sendMessage(Commands.getSmsCode(oldPasswordText.getText().toString().trim()));
			}else{
				Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
			}


			break;
		}
	}

	public void changePassword() {
		String newPwd = newPasswordText.getText().toString();
		String oldPwd = oldPasswordText.getText().toString();
		// The new password is checked first, so when both boxes are empty only its message
		// appears; no request goes out until both are non-empty.
		if (newPwd == null || newPwd.equals("")) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (oldPwd == null || oldPwd.equals("")) {
			Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("mm", oldPwd);
		map.put("xmm", newPwd);
		mExchange.sendMessage(Commands.updatePassword(map));
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		// Logs on every reply, whatever its command.
		Log.i(TAG, "CMD_UPDATEPASSWORD");
		switch (cmd) {
		case 5:
			// Command 5 replies show the server text for the longer toast duration.
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			break;
		case 28:
			if (code == 0) {
				mHandler.sendEmptyMessage(RESULT_SUCCESS);
			} else {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mExchange.unregisterReceiver();
	}
	
	public static boolean isMobileNO(String mobiles) {
		/*
		第一位必定为1，第二位必定为3或5或8，其他位置的可以为0-9
		 */
		String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// For example, "13812345678" matches (1, then 3, then nine digits), "12812345678" fails on
		// its second digit, and a 10-digit number fails on length; null or empty input returns
		// false before any matching.
		if (TextUtils.isEmpty(mobiles)) return false;
		else return mobiles.matches(telRegex);
	}
}
