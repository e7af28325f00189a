/*
 * On creation it starts BaseService, fills the form from saved preferences, and waits for replies.
 * A successful -99 reply, with the remember box checked and an account present, calls login()
 * without a tap. login() sets mLogging and sends the login command; the cmd 1 reply is acted on
 * only while mLogging is true. On success it saves the form, and the user type in the reply's
 * PersonBean chooses the next screen before this one finishes.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.PersonBean;
import com.jalvalio.android.service.BaseService;
import com.jalvalio.android.utils.SharedPreferencesUtils;

/**
 * 登录: starts BaseService, logs in (automatically when remembered) and opens the main screen of the account type.
 */
public class LoginActivity extends Activity implements View.OnClickListener, MessageExchange.OnMessageListener {

	private MessageExchange mExchange;
	private EditText mAccount;
	private EditText mPassword;
	private CheckBox mRemember;
	/**
	 * True while a login request waits for its reply; BaseService delivers the reply twice.
	 */
	private boolean mLogging = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// MessageExchange's constructor starts the same service again, and Android ignores the
		// repeat.
		startService(new Intent(this, BaseService.class));
		mExchange = new MessageExchange(this, this);
		mAccount = (EditText) findViewById(R.id.login_account_et);
		mPassword = (EditText) findViewById(R.id.login_password_et);
		mRemember = (CheckBox) findViewById(R.id.login_remember_cb);
		// Fields are prefilled whatever the remember flag was, because the success branch below
		// stores account and password every time. The box decides only whether auto login runs.
		SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(this);
		mAccount.setText(sp.getString("com.jalvalio.username", ""));
		mPassword.setText(sp.getString("com.jalvalio.password", ""));
		mRemember.setChecked(sp.getBoolean("com.jalvalio.remember", false));
		findViewById(R.id.login_submit_b).setOnClickListener(this);
		findViewById(R.id.login_register_tv).setOnClickListener(this);
		findViewById(R.id.login_forget_tv).setOnClickListener(this);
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
		case R.id.login_submit_b:
			login();
			break;
		case R.id.login_register_tv:
			// Request code 400 is not checked on return; onActivityResult looks only at
			// resultCode.
			startActivityForResult(new Intent(this, RegisterActivity.class), 400);
			break;
		case R.id.login_forget_tv:
			startActivity(new Intent(this, ForgetPWDActivity.class));
			break;
		}
	}

	private void login() {
		// Unlike IntoActivity, the text is not trimmed here, so a field of spaces passes this
		// check.
		if (mAccount.getText().length() == 0 || mPassword.getText().length() == 0) {
			Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The flag is set before sending, so even a reply that arrives at once finds it true.
		mLogging = true;
		mExchange.sendMessage(Commands.login(mAccount.getText().toString(), mPassword.getText().toString(), this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册成功带回账号和密码
		if (resultCode == 401) {
			mAccount.setText(data.getStringExtra("name"));
			mPassword.setText(data.getStringExtra("pwd"));
		}
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		case -99:
			// 连接成功后自动登录
			if (code == 0 && mRemember.isChecked() && mAccount.getText().length() > 0) {
				login();
			} else if (code != 0) {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if (!mLogging) {
				break;
			}
			// The flag is cleared before the code is checked, so a failed login also ends the wait
			// and the next tap can retry.
			mLogging = false;
			if (code != 0) {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				break;
			}
			SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor(this);
			editor.putString("com.jalvalio.username", mAccount.getText().toString());
			editor.putString("com.jalvalio.password", mPassword.getText().toString());
			editor.putBoolean("com.jalvalio.remember", mRemember.isChecked());
			// commit() writes synchronously, so the values are stored before the next screen
			// starts.
			editor.commit();
			// On code 0 the reply must carry a PersonBean under "data".
			PersonBean bean = data.getParcelable("data");
			// 1 货运司机, the others are agents
			startActivity(new Intent(this, "1".equals(bean.yhlx) ? DriverMainActivity.class : AgentMainActivity.class));
			// Finishing here keeps Back on the main screen from returning to login.
			finish();
			break;
		}
	}
}
