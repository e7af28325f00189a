/*
 * Lists cars. On create it requests the list with broad filters, and SearchCarActivity (request
 * 101) can return filters that trigger a new request. Replies arrive in onMessage: command 9
 * refills the list, command 69 places a phone call, and -99 reports network state through the
 * CContentView. The adapter shares mList and mExchange with this activity, so it shows the same
 * list that replies fill.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalvalio.android.R;
import com.jalvalio.android.adapter.LookCarAdapter;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.CarListBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//查看车辆页面
public class LookCarActivity extends Activity implements MessageExchange.OnMessageListener{

	private ListView mListView;
	private ArrayList<CarListBean> mList;
	private LookCarAdapter mAdapter;
	private MessageExchange mExchange;
	private CContentView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookcar);
		mExchange = new MessageExchange(this, this);
		mContent = new CContentView(this);

		//无任何条件刷新一次列表
		Map<String, String> map = new HashMap<String, String>();
		// Values sent when no search has been made yet: "000000" for both places, an empty cx, a
		// cc range of 0 to 99 and dw 0.
		map.put("sfd", "000000");
		map.put("mdd", "000000");
		map.put("cx", "");
		map.put("cc1", "0");
		map.put("cc2", "99");
		map.put("dw", "0");
		mExchange.sendMessage(Commands.getCarsList(map));

		// mList and mAdapter are created below the request; command 9 in onMessage uses both, so
		// both must exist before any reply is handled.
		mList = new ArrayList<CarListBean>();
		mListView = (ListView)findViewById(R.id.lc_list);
		new CBarView(this, new CBarView.OnClickListener() {

			@Override
			public void onRightClick() {
				Intent intent = new Intent(LookCarActivity.this, SearchCarActivity.class);
				startActivityForResult(intent, 101);
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
		// The adapter holds mList itself, so clearing and refilling it and then calling
		// notifyDataSetChanged updates the view without a new adapter.
		mAdapter = new LookCarAdapter(this, mList, mExchange);
		mListView.setAdapter(mAdapter);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled search leaves the current list as it is; cc1 and dw are always "0", and only
		// cc2 comes from the search screen.
		if(requestCode == 101 && resultCode == RESULT_OK){
			String sfd = data.getStringExtra("sfd");
			String mdd = data.getStringExtra("mdd");
			String cx = data.getStringExtra("cx");
			String cc1 = "0";
			String cc2 = data.getStringExtra("cc2");
			String dw = "0";
			Map<String, String> map = new HashMap<String, String>();
			map.put("sfd", sfd);
			map.put("mdd", mdd);
			map.put("cx", cx);
			map.put("cc1", cc1);
			map.put("cc2", cc2);
			map.put("dw", dw);
			
			mExchange.sendMessage(Commands.getCarsList(map));
		}
		super.onActivityResult(requestCode, resultCode, data);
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
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onMessage(int command, int flag, String message, Bundle data) {
		switch(command){
		case 9:
			//刷新列表

			mList.clear();
			ArrayList<CarListBean> cars = data.getParcelableArrayList("data");
			mList.addAll(cars);

			// An empty reply shows the no-data view; any other reply calls
			// setAllVisiblity(View.GONE) before the list refreshes.
			if(mList.size() == 0){
				mContent.setNoDataVisiblity(View.VISIBLE);
			}else{
				mContent.setAllVisiblity(View.GONE);
			}

			mAdapter.notifyDataSetChanged();
			break;
		case 69:
			String sjhm = data.getString("sjhm");
			//打电话操作
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+sjhm));  
			startActivity(intent);  
			break;
		case -99:
			//网络状态
			switch(flag){
			// Flags -101 and -100 both show the network view, and flag 0 shows loading; unlike
			// MemberActivity, no request is resent here.
			case -101:
			case -100:
				mContent.setNetVisiblity(View.VISIBLE);
				break;
			case 0:
				mContent.setLoadingVisiblity(View.VISIBLE);
				break;
			}
			break;
		}
	}


}
