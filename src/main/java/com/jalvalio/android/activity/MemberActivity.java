/*
 * Shows one member's details for the "lxsj" value passed in the intent. It requests the details
 * through MessageExchange on create, and when command 53 replies it picks DriverMemberFragment if
 * YHLX contains "司机" and AgentMemberFragment otherwise, passing the bean as the "data" argument.
 * The right bar button opens HonestActivity with the same "lxsj". A -99 status with flag 0 resends
 * the request.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.fragment.AgentMemberFragment;
import com.jalvalio.android.fragment.DriverMemberFragment;
import com.jalvalio.android.model.MemberDetailBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

//司机/货主个人信息页面
public class MemberActivity extends Activity implements MessageExchange.OnMessageListener{

	private static final String TAG = "MemberActivity";

	private String mLXSJ;
	private CContentView mContent;
	private MessageExchange mExchange;
	private MemberDetailBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);

		// Read once here; the same value drives both the details request and the HonestActivity
		// launch.
		mLXSJ = getIntent().getStringExtra("lxsj");
		
		new CBarView(this, new CBarView.OnClickListener() {
			
			@Override
			public void onRightClick() {
				Intent honest = new Intent();
				honest.putExtra("lxsj", mLXSJ);
				honest.setClass(MemberActivity.this, HonestActivity.class);
				startActivity(honest);
			}
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});

		mContent = new CContentView(this);

		mExchange = new MessageExchange(this, this);
		mExchange.sendMessage(Commands.getMemberInfo(mLXSJ));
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
		case 53:
			//显示成员信息
			mBean = data.getParcelable("data");
			// A reply without a "data" parcelable shows the no-data view and leaves any fragment
			// already shown in place.
			if(mBean == null){
				mContent.setNoDataVisiblity(View.VISIBLE);
			}else{
				mContent.setAllVisiblity(View.GONE);
				Fragment fragment = null;
				Bundle bundle = new Bundle();
				// contains() matches "司机" anywhere in YHLX. Only the driver fragment also gets the
				// "from" and "cardno" intent extras, which stay null when the caller did not set
				// them.
				if(mBean.YHLX.contains("司机")){
					fragment = new DriverMemberFragment();
					
					String from_str = getIntent().getStringExtra("from");
					String cardno_str = getIntent().getStringExtra("cardno");
					bundle.putString("from", from_str);
					bundle.putString("cardno", cardno_str);
				}else{
					fragment = new AgentMemberFragment();
				}
				bundle.putParcelable("data", mBean);
				fragment.setArguments(bundle);
				// replace(), so a later command 53 reply takes the place of the member shown.
				getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
			}
			break;
		case -99:
			//网络状态
			switch(flag){
			case -101:
			case -100:
				mContent.setNetVisiblity(View.VISIBLE);
				break;
			case 0:
				// Flag 0 resends the same request for mLXSJ and shows loading, so a reply then
				// arrives again under command 53.
				mExchange.sendMessage(Commands.getMemberInfo(mLXSJ));
				mContent.setLoadingVisiblity(View.VISIBLE);
				break;
			}
			break;
		}
	}

}
