/*
 * Lets the user type an invitation code, confirm it in a dialog and send it through
 * MessageExchange, then shows the reply to command 62 as a toast. The exchange's receiver is
 * registered only between onResume and onPause, so onMessage hears replies only while the screen
 * is in the foreground.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.view.CBarView;

import java.util.HashMap;
import java.util.Map;

//填写邀请码页面
public class InvitionCodeActivity extends Activity implements View.OnClickListener, MessageExchange.OnMessageListener {

	private EditText invitationCodeInput;
	private MessageExchange mExchange;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invitioncode);
		new CBarView(this, null);
		// The activity is both the context and the listener, so replies from the exchange arrive
		// in onMessage below.
		mExchange = new MessageExchange(this, this);
		invitationCodeInput = (EditText)findViewById(R.id.azrsjhm_et);
		findViewById(R.id.submit_azrsjhm).setOnClickListener(this);
		super.onCreate(savedInstanceState);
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
	public void onMessage(int command, int flag, String message, Bundle data) {
		switch(command){
		case 62:
			//提交邀请码的结果
			Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_azrsjhm:
			final String azrsjhm = invitationCodeInput.getText().toString();
			// Only an exactly empty string is rejected; input of spaces passes this check and is
			// sent as typed.
			if(azrsjhm.equals("")){
				Toast.makeText(this, "验证码不能为空，请重新输入！", Toast.LENGTH_SHORT).show();
			}else {
				// The map is built before the dialog and is final so the confirm listener can send
				// it later; the code travels under the key "azrsjhm".
				final Map<String, String> map = new HashMap<String, String>();
				map.put("azrsjhm", azrsjhm);
				// The positive button only dismisses the dialog, while the negative button is the
				// one that sends the code.
				new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您的邀请码为"+azrsjhm+",是否提交？")
				.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//取消提交数据之后的代码	
						dialog.dismiss();
					}
				})
				.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//提交邀请码
						mExchange.sendMessage(Commands.setInvitedCode(map));
					}
				})
				.show();
			}
			break;

		default:
			break;
		}
	}
	
}
