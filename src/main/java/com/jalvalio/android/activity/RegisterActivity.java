/*
 * Registers a new account by phone number, password and SMS verification code. Tapping "get code"
 * validates the number, shows a progress dialog and sends getSmsCode. A successful command-5 reply
 * starts a 120-second countdown on the button, driven by a Handler that reposts a Runnable every
 * second. Submitting validates all three fields and sends register with an account type taken from
 * the spinner. A successful command-52 reply triggers a login. A successful command-1 reply saves
 * the credentials, returns them to the caller with result code 401, and finishes.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.utils.NetworkUtil;
import com.jalvalio.android.utils.SharedPreferencesUtils;
import com.jalvalio.android.view.CBarView;

public class RegisterActivity extends Activity implements View.OnClickListener,MessageExchange.OnMessageListener {

	private MessageExchange mExchange;
	private NetworkUtil mNetworkUtil;
	private Spinner mType;
	private EditText mAccount;
	private EditText mValid;
	private Button mGetValid;
	private CheckBox mDeclare;
	private Button mRegister;
	private EditText mPassword;
	private Dialog mDialog;
	/**
	 * Seconds left in the resend countdown; the value 120 means no countdown is running, and every
	 * check against 2*60 relies on this.
	 */
	private int time=2*60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mExchange=new MessageExchange(this, this);
		
		//顶部标题栏
		new CBarView(this, new CBarView.OnClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		
		mNetworkUtil = new NetworkUtil(this);
		// 账户类型
		mType = (Spinner) findViewById(R.id.register_type_s);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.account_type,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.textview2);
		mType.setAdapter(adapter);
		
		// 账号
		mAccount = (EditText) findViewById(R.id.register_account_et);
		// 验证码
		mValid = (EditText) findViewById(R.id.register_valid_et);
		// 获取验证码
		mGetValid = (Button) findViewById(R.id.register_getValid_b);
		// 声明
		mDeclare = (CheckBox) findViewById(R.id.register_declare_cb);
		// 提交
		mRegister = (Button) findViewById(R.id.register_submit_b);
		// 密码
		mPassword = (EditText) findViewById(R.id.register_password_et);
		mDeclare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		
		mGetValid.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		

	}

	@Override
	protected void onResume() {
		mExchange.registerReceiver();
		// A countdown stopped by onPause goes on from where it was.
		if (time < 2*60) {
			handler.postDelayed(runnable, 1000);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		mExchange.unregisterReceiver();
		// Removing pending ticks stops the countdown while the screen is paused; onResume restarts it.
		handler.removeCallbacks(runnable);
		super.onPause();
	}
	/**
	 * Created during field initialisation on the main thread, so the countdown runnable runs on
	 * the UI thread and may change the button text.
	 */
	Handler handler=new Handler();
	
	@Override
	public void onMessage(int command, int code,final String message, Bundle data) {
		switch (command) {
		case 1:
			if(code==0){
				// The account and password are read from the fields when the reply arrives, so
				// edits made after submitting would be the ones saved.
				SharedPreferences.Editor editor=SharedPreferencesUtils.getEditor(RegisterActivity.this);
				editor.putString("com.jalvalio.username", mAccount.getText().toString());
				editor.putString("com.jalvalio.password", mPassword.getText().toString());
				editor.commit();
				
				Intent intent=new Intent();
				intent.putExtra("name", mAccount.getText().toString());
				intent.putExtra("pwd", mPassword.getText().toString());
				// The caller receives result code 401 with the name and pwd extras.
				setResult(401,intent);
				

				finish();
				
			}
			break;

		case 5:
			// The dialog is dismissed before the code is checked, so it closes on both success and
			// failure.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			if(code==0){
				
				// A countdown starts only when none is running, with time still at 120. A second
				// success during a countdown therefore adds no extra runnable, which would
				// otherwise tick twice a second.
				if(time==2*60){
					handler.postDelayed(runnable, 1000);
				}
			}
			Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
			break;
		case 52:
			// After a successful register reply, a login request is sent with the same field
			// values.
			if(code==0){
				mExchange.sendMessage(Commands.login(mAccount.getText().toString(),
						mPassword.getText().toString(),this));
			}
			Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getValid_b:
			if (checkNumber()) {
				if (mNetworkUtil.getNetworkState()) {
					
					// 加载框
					mDialog = new Dialog(this, R.style.dialog_fullscreen);
					mDialog.setContentView(R.layout.dialog_progress);
					mDialog.getWindow().setBackgroundDrawable(
							new BitmapDrawable());
					((TextView) mDialog.findViewById(R.id.tipTextView))
							.setText("正在获取中...");
					mDialog.setCanceledOnTouchOutside(false);
					mDialog.show();
					
					mExchange.sendMessage(Commands.getSmsCode(getNumber()));

				} else {
					Toast.makeText(RegisterActivity.this, "当前无网络连接，请连接网络后再试!", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.register_submit_b:
			if (checkNumber() && checkPassword() && checkValid()) {
				// The account type is the spinner position plus one, as a string: the first entry
				// sends "1".
				mExchange.sendMessage(Commands.register(getNumber(), getPassword(), getValid(), (mType.getSelectedItemPosition()+1)+""));

			}
			break;
		default:
			break;
		}
	}

	private String getNumber() {
		return mAccount.getText().toString();
	}

	private String getPassword() {
		return mPassword.getText().toString();
	}

	private String getValid() {
		return mValid.getText().toString();
	}

	private Boolean checkPassword() {
		Boolean b = true;
		// The blank check trims the password, but getPassword sends the untrimmed text.
		if ("".equals(getPassword().trim())) {
			b = false;
			showMessage("密码不能为空");
		}
		return b;

	}

	private Boolean checkValid() {
		Boolean b = true;
		// Only a length of at least 4 is enforced; the text is not checked for digits or a maximum
		// length.
		if ("".equals(getValid()) || getValid().length() < 4) {
			b = false;
			showMessage("验证码是4位的数字");

		}
		return b;

	}

	private Boolean checkNumber() {
		Boolean b = true;
		// The number must be exactly 11 characters long; the characters themselves are not
		// checked.
		if (getNumber().length() != 11) {
			b = false;
			showMessage("手机号码长度不够");
		}
		return b;
	}

	private void showMessage(String msg) {
		Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			// One countdown runs 121 ticks. Starting at 120, each tick decrements and shows the
			// value, from "119秒" down to "0秒". The tick after 0 resets time to 120, restores the
			// button label and stops.
			if(time<1){
				time=2*60;
				mGetValid.setText("获取验证码");
				
				handler.removeCallbacks(runnable);
				
			}else{
				time--;
				mGetValid.setText(time+"秒");
				handler.postDelayed(this, 1000);
			}
		}
	};
}
