/*
 * Shows the user's cars in a list. Each onResume registers the receiver and requests getMyCars, so
 * returning from AddCarInfoActivity, opened by the bar's right button, reloads the list. The
 * adapter gets the same exchange so rows can send their own commands. The cmd 67 reply that
 * follows triggers another fetch.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.adapter.UseCarAdapter;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.CarListBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;

public class UserCarActivity extends Activity implements MessageExchange.OnMessageListener {
	private MessageExchange mExchange;
	private ArrayList<CarListBean> mList;
	private CContentView mContent;
	private ListView mListView;
	private UseCarAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usecar);
		mExchange = new MessageExchange(this, this);
		mContent = new CContentView(this);
		new CBarView(this, new CBarView.OnClickListener() {

			@Override
			public void onRightClick() {
				Intent publish = new Intent(UserCarActivity.this,
						AddCarInfoActivity.class);
				startActivity(publish);
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});

		mList = new ArrayList<CarListBean>();
		mListView = (ListView) findViewById(R.id.uc_list);
		// The adapter keeps this list instance, so replies must refill it in place and never
		// assign a new list.
		mAdapter = new UseCarAdapter(this, mList, mExchange);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		mExchange.registerReceiver();
		mExchange.sendMessage(Commands.getMyCars());
		super.onResume();
	}

	@Override
	protected void onPause() {
		mExchange.unregisterReceiver();
		super.onPause();
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		// Request state: code 0 shows loading, and -100 or -101 show the network overlay.
		case -99:
			switch (code) {
			case 0:
				mContent.setLoadingVisiblity(View.VISIBLE);
				break;
			case -100:
			case -101:
				mContent.setNetVisiblity(View.VISIBLE);
				break;
			}
			break;
		case 11:
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			break;
		case 19:
			// Clearing and then adding replaces the contents, so a repeated fetch does not
			// duplicate rows.
			mList.clear();
			ArrayList<CarListBean> list = data
					.getParcelableArrayList("data");
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
			// An empty reply shows the no-data overlay; otherwise all overlays are hidden.
			if (mList.size() == 0) {
				mContent.setNoDataVisiblity(View.VISIBLE);
			} else {
				mContent.setAllVisiblity(View.GONE);
			}
			break;
		case 67:
			// Re-fetches after a row-level change so the list matches the server, then shows its
			// message.
			mExchange.sendMessage(Commands.getMyCars());
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
