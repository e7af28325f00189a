/*
 * Lists DealRecordBean records, each row showing its fields plus two evaluation summaries inside a
 * panel that a row button expands and collapses. onCreate asks for the list with
 * Commands.getTransactionList. onMessage then replaces mList from the reply, refreshes DRAdapter
 * and switches CContentView between its no-data state and hiding all its states. Other messages
 * send the same request again, and the MessageExchange receiver is registered only between
 * onResume and onPause. The expanded state lives in each row view's panel visibility, and ispress
 * is recomputed from it on every click.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.DealRecordBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;

public class DealRecordActivity extends Activity implements MessageExchange.OnMessageListener{
	
	private ArrayList<DealRecordBean> mList;
	private ListView mListView;
	private DRAdapter mAdapter;
	private MessageExchange mExchange;
	private CContentView mContent;

	
	//whether the next press on the row pressed last expands its evaluation panel
	boolean ispress = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealrecord);
		
		new CBarView(this, null);
		
		
		// mContent owns the loading, no-data and net states that onMessage switches.
		mContent = new CContentView(this);
		
		mExchange = new MessageExchange(this, this);
		mList = new ArrayList<DealRecordBean>();
		mAdapter = new DRAdapter();
		mListView = (ListView)findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);

		// Sent before onResume registers the receiver; a cmd 1 message, or a -99 message with code
		// 0, repeats it.
		mExchange.sendMessage(Commands.getTransactionList());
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

	/**
	 * Rows are read straight from mList by position; getItem and getItemId return null and 0, so
	 * only getCount and getView supply data.
	 */
	class DRAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(DealRecordActivity.this).inflate(R.layout.lv_item_dealrecord, null);
			}
			
			
			// Every field is set again on each bind because the row view may be recycled from
			// another position.
			DealRecordBean bean = mList.get(position);
			TextView hyms = (TextView)convertView.findViewById(R.id.deal_hyms_tv);
			hyms.setText(bean.HYMS);
			TextView jysj = (TextView)convertView.findViewById(R.id.deal_jysj_tv);
			jysj.setText(bean.JYSJ);
			TextView xxf = (TextView)convertView.findViewById(R.id.deal_xxf_tv);
			xxf.setText(bean.XXF);
			TextView yf = (TextView)convertView.findViewById(R.id.deal_yf_tv);
			yf.setText(bean.YF);
			TextView dsf = (TextView)convertView.findViewById(R.id.deal_dsf_tv);
			dsf.setText(bean.DSF);
			TextView jyzt = (TextView)convertView.findViewById(R.id.deal_jyzt_tv);
			jyzt.setText(bean.JYZT);
			TextView jydx = (TextView)convertView.findViewById(R.id.deal_jydx_tv);
			jydx.setText(bean.JYDX);
			Button button = (Button)convertView.findViewById(R.id.deal_one_b);
			
			
			
			TextView wdpjbz = (TextView)convertView.findViewById(R.id.wdpjbz_tv);
			
			RatingBar wdpjdj= (RatingBar)convertView.findViewById(R.id.wdpjdj_tv);
			// wdpjdj and dfpjdj must hold numeric text, for example "4.5" sets a rating of 4.5;
			// parseFloat throws on text that is not a number.
			wdpjdj.setRating(Float.parseFloat(bean.wdpjdj));

			TextView wdpjsj = (TextView)convertView.findViewById(R.id.wdpjsj_tv);
			wdpjsj.setText(bean.wdpjsj);
			TextView wdpjsm = (TextView)convertView.findViewById(R.id.wdpjsm_tv);
			wdpjsm.setText(bean.wdpjsm);
			
			TextView dfpjbz = (TextView)convertView.findViewById(R.id.dfpjbz_tv);
			
			RatingBar dfpjdj= (RatingBar)convertView.findViewById(R.id.dfpjdj_tv);
			dfpjdj.setRating(Float.parseFloat(bean.dfpjdj));
			
			
			TextView dfpjsj = (TextView)convertView.findViewById(R.id.dfpjsj_tv);
			dfpjsj.setText(bean.dfpjsj);
			
			TextView dfpjsm = (TextView)convertView.findViewById(R.id.dfpjsm_tv);
			dfpjsm.setText(bean.dfpjsm);
			// wdpjbz and dfpjbz must not be null; "0" gives the first label and any other value
			// the second.
			if(bean.wdpjbz.equals("0")){
				wdpjbz.setText("未评价");
			}else {
				wdpjbz.setText("已评价");
			}
			
			if(bean.dfpjbz.equals("0")){
				dfpjbz.setText("未评价");
			}else {
				dfpjbz.setText("已评价");
			}
			LinearLayout wLayout = (LinearLayout)convertView.findViewById(R.id.transaction_evaluation_watch_rl);
			LinearLayout wNoLayout = (LinearLayout)convertView.findViewById(R.id.transaction_evaluation_nowatch_rl);

			FrameLayout layout = (FrameLayout)convertView.findViewById(R.id.transaction_evaluation_fl);
			// a recycled row starts collapsed, whatever the row it showed before
			layout.setVisibility(View.GONE);
			// The label is reset together with the panel, so a rebound row always shows the
			// collapsed label that the click handler expects.
			button.setText("查看评论");
			TextView noinfo = (TextView)convertView.findViewById(R.id.no_info_tv);
			// When JYZT equals either of the two status strings, the layout without evaluations
			// shows dfpjsm in noinfo; any other status, null included, shows the full evaluation
			// layout.
			if ("双方未评价".equals(bean.JYZT)||"对方已评价".equals(bean.JYZT)) {
				
				wNoLayout.setVisibility(View.VISIBLE);
				wLayout.setVisibility(View.GONE);
				noinfo.setText(bean.dfpjsm);
			}else {
				wLayout.setVisibility(View.VISIBLE);
				wNoLayout.setVisibility(View.GONE);
			}
			

			// Called on every bind, so the button's listener refers to this row view and not to
			// the row a recycled view showed before.
			addListener(convertView,bean);

			return convertView;
		}
		
		/**
		 * view is the row root; the listener looks up the panel and button inside it on each
		 * click, so no position or bean is stored.
		 */
		public void addListener(final View view,DealRecordBean bean){
			Button button = (Button)view.findViewById(R.id.deal_one_b);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row's own panel decides: a collapsed row expands, an expanded one collapses.
					ispress = view.findViewById(R.id.transaction_evaluation_fl).getVisibility() != View.VISIBLE;
					// Example: a freshly bound row has its panel GONE, so the first click sets
					// ispress true, shows the panel and flips ispress to false; a second click on
					// that row finds the panel VISIBLE and collapses it.
					if(ispress){
						view.findViewById(R.id.transaction_evaluation_fl).setVisibility(View.VISIBLE);
						((Button)view.findViewById(R.id.deal_one_b)).setText("收起评论");
						ispress =false;
					}else {
						view.findViewById(R.id.transaction_evaluation_fl).setVisibility(View.GONE);
						((Button)view.findViewById(R.id.deal_one_b)).setText("查看评论");
						ispress =true;
					}
					
				}
			});
			
		}
		
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		// cmd 50 replaces the whole list from "data"; an empty reply of size 0 shows the no-data
		// state, while any records hide every state through setAllVisiblity.
		switch (cmd) {
		case 50:
			ArrayList<DealRecordBean> list = data
					.getParcelableArrayList("data");
			mList.clear();
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
			if(mList.size()==0){
				mContent.setNoDataVisiblity(View.VISIBLE);
			}else {
				mContent.setAllVisiblity(View.GONE);
			}
			break;
		case 1:
			mExchange.sendMessage(Commands.getTransactionList());
			break;
		// -99 branches on code: 0 shows the loading state and requests the list again, -100 and
		// -101 show the net state, and other codes change nothing.
		case -99:
			switch (code) {
			case 0:
				mContent.setLoadingVisiblity(View.VISIBLE);
				mExchange.sendMessage(Commands.getTransactionList());
				break;
			case -100:
			case -101:
				mContent.setNetVisiblity(View.VISIBLE);
				break;
			default:
				break;
			}
		default:
			break;
		}
		
	}

}
