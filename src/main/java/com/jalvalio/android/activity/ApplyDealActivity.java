/*
 * Shows a form that collects an information fee, freight, a third-party fee and a note, and
 * submits them as an applicationTransaction request through MessageExchange. The hyid and lxsj
 * values come from the launching intent. The exchange is registered only between onResume and
 * onPause. A cmd 42 reply shows the server message and closes the form, and a -99 reply with code
 * -100 only shows the message.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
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

/**  
* @ClassName: ApplyDealActivity
* @Description:申请交易界面
*  
*/
public class ApplyDealActivity extends Activity  implements MessageExchange.OnMessageListener{

	
	private MessageExchange mExchange;
	
	private EditText mXXF,mYF,mDSF;   //信息费,运费,第三方费用
	private EditText mSM;
	
	private String mHYID ,mLXSJ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applydeal);
		new CBarView(this, null);
		mExchange = new MessageExchange(this, this);
		
		mXXF = (EditText) findViewById(R.id.apply_xxf_et);
		mYF = (EditText) findViewById(R.id.apply_yf_et);
		mDSF = (EditText) findViewById(R.id.apply_dsf_et);
		mSM = (EditText) findViewById(R.id.apply_sm_et);
		
		// Both extras are null if the launching intent lacks them; they go into the request map
		// unchanged.
		mHYID = getIntent().getStringExtra("hyid");
		mLXSJ = getIntent().getStringExtra("lxsj");
		
		//提交申请
		findViewById(R.id.apply_submit_b).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Texts are sent as typed, with no validation, so empty fields go as empty
				// strings; every tap sends one new request.
				String xxf = mXXF.getText().toString();
				String yf = mYF.getText().toString();
				String dsf = mDSF.getText().toString();
				String sm = mSM.getText().toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("xxf", xxf);
				map.put("yf", yf);
				map.put("dsf", dsf);
				map.put("sqsm", sm);
				map.put("hyid", mHYID);
				// The lxsj extra is sent under the key sjhm.
				map.put("sjhm", mLXSJ);
				//提交申请请求
				mExchange.sendMessage(Commands.applicationTransaction(map));
				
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
		mExchange.unregisterReceiver();
		super.onPause();
	}
	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch(cmd){
		case 42:
			//提交申请成功返回
			Toast.makeText(ApplyDealActivity.this, message, Toast.LENGTH_SHORT).show();
			finish();
			break;
		case -99:
			// Only code -100 is shown to the user; other -99 codes are ignored here.
			if (code == -100) {
				Toast.makeText(ApplyDealActivity.this, message, Toast.LENGTH_SHORT).show();
			} 
			break;
		}
	}

}
