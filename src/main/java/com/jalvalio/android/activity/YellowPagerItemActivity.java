/*
 * Lists logistics entries for the origin and destination that YelloPagerActivity passes in.
 * onCreate reads the names and codes from the intent, sends a GetLogistics request through
 * MessageExchange and shows the loading state. Replies come back through onMessage, which refills
 * the list or switches the content view to its no-data or network state. Tapping a row opens
 * YelloPagerDetialActivity with that row's bean.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.adapter.YelloPagerAdapter;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.YelloPagerBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;
import java.util.List;

public class YellowPagerItemActivity extends Activity implements MessageExchange.OnMessageListener{

	private YelloPagerAdapter adapter;
	private List<YelloPagerBean> mDatas;
	private MessageExchange mExchange;
	private ListView mListView;
	private TextView mTitle;
	/**
	 * mSfd and mMdd are the display names used in the title; mSfdValue and mMddValue are the area
	 * codes sent in each request.
	 */
	String mSfd,mMdd,mMddValue,mSfdValue;
	private CContentView mContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yellopageritem);
		mExchange = new  MessageExchange(this, this);
		Intent intent=getIntent();	
		mSfd=intent.getStringExtra("sfd");
		mMdd=intent.getStringExtra("mdd");
		mSfdValue=intent.getStringExtra("sfdvalues");
		// This key must match the one YelloPagerActivity writes, spelling included.
		mMddValue=intent.getStringExtra("mddvlaues");
		mContent = new CContentView(this);
		mExchange.sendMessage(Commands.GetLogistics(mSfdValue,mMddValue));
		mContent.setLoadingVisiblity(View.VISIBLE);
		mTitle=(TextView)findViewById(R.id.title);
		mListView=(ListView)findViewById(R.id.yp_listview);
		mTitle.setTextSize(16.0F);
		// The title joins the two names with a dash, so origin A and destination B show "A—B".
		mTitle.setText(mSfd+"—"+mMdd);
		new CBarView(this, new CBarView.OnClickListener(){

			@Override
			public void onLeftClick() {
				finish();
			}
			
		});
		mDatas=new ArrayList<YelloPagerBean>();
		adapter=new YelloPagerAdapter(this, mDatas);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(YellowPagerItemActivity.this,YelloPagerDetialActivity.class);
				// The bean is passed as a Parcelable under "data", the key
				// YelloPagerDetialActivity reads.
				intent.putExtra("data", mDatas.get(position));
				startActivity(intent);
				}});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is live only between onResume and onPause, so replies are delivered only
		// while this activity is in the foreground.
		mExchange.registerReceiver();
	}
	@Override
	protected void onPause() {
		mExchange.unregisterReceiver();
		super.onPause();
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		// logistics list received
		case 84:
			// Clearing before addAll makes each reply replace the rows instead of appending to
			// them.
			mDatas.clear();
			List<YelloPagerBean> list =data.getParcelableArrayList("data");
			mDatas.addAll(list);
			adapter.notifyDataSetChanged();
			if(mDatas.size()==0||mDatas==null){
				mContent.setNoDataVisiblity(View.VISIBLE);
			}else{
				// A non-empty list hides every overlay so the list itself shows.
				mContent.setAllVisiblity(View.GONE);
			}
			
			break;
		// system status messages
		case -99:
			// Codes -101 and -100 show the network view; code 0 shows loading and re-sends the
			// same request with the same codes.
			switch (code) {
			case -101:
			case -100:
				mContent.setNetVisiblity(View.VISIBLE);
				break;
			case 0:
				mContent.setLoadingVisiblity(View.VISIBLE);
				// Sends the same codes that onCreate read from the intent.
				mExchange.sendMessage(Commands.GetLogistics(mSfdValue,mMddValue));
				break;
			}
			break;
		}		
	}


	
}
