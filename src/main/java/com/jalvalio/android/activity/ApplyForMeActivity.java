/*
 * Lists transaction requests addressed to the user and lets them open the requester's page, agree
 * or refuse. onCreate asks for the list with getAgreeToMe. A cmd 48 reply replaces mList and
 * refreshes the adapter, while cmd 1 and each agree or refuse reply (43, 44) trigger a fresh
 * fetch, so the list is always rebuilt from the server and never edited locally. A -99 reply with
 * code 0 shows loading and fetches again, while -100 or -101 shows the network state. The exchange
 * is registered only between onResume and onPause.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.DealBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;

/**  
* @ClassName: ApplyForMeActivity
* @Description:交易申请 || 交易变更
*  
*/
public class ApplyForMeActivity extends Activity implements MessageExchange.OnMessageListener{

	private MessageExchange mExchange;
	
	
	//交易申请 ， 交易变更  ,  确认交易
	
	private ArrayList<DealBean> mList;
	/**
	 * Reads mList directly, so mList must change only before notifyDataSetChanged() is called.
	 */
	private AFMAdapter mAdapter;
	
	private CContentView mContent;
	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyforme);
		new CBarView(this, null);
		
		// Holds the loading, network and no-data states toggled in onMessage.
		mContent = new CContentView(this);
		
		mExchange = new MessageExchange(this, this);
		
		
		mListView = (ListView) findViewById(R.id.listview);
		
		//获取交易申请 决策处理
		mExchange.sendMessage(Commands.getAgreeToMe());
		mList = new ArrayList<DealBean>();
		mAdapter = new AFMAdapter();
		mListView.setAdapter(mAdapter);
		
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
		
		switch (cmd) {
		case -99:
			switch (code) {
			case 0:
				mContent.setLoadingVisiblity(View.VISIBLE);
				//获取交易申请 决策处理
				mExchange.sendMessage(Commands.getAgreeToMe());
				break;
			case -100:
			case -101:
				mContent.setNetVisiblity(View.VISIBLE);
				break;
			}
			break;
		case 48: // 申请列表返回
			// Clearing first keeps repeated fetches from piling up duplicates; an empty reply
			// shows the no-data state, otherwise every state view is hidden.
			mList.clear();
			ArrayList<DealBean> list = data.getParcelableArrayList("data");
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
			if(mList.size() == 0){
				mContent.setNoDataVisiblity(View.VISIBLE);
			}else{
				mContent.setAllVisiblity(View.GONE);
			}
			break;
		case 1:
			//再去获取一次申请列表
			mExchange.sendMessage(Commands.getAgreeToMe());
			break;
		case 43:
		case 44: //同意或拒绝申请返回
			//某一申请决策完成后重新获取列表
			mExchange.sendMessage(Commands.getAgreeToMe());
			Toast.makeText(ApplyForMeActivity.this, message, Toast.LENGTH_SHORT).show();
			break;

		}
	}
	
	/**
	 * Binds one row's three buttons to that row's bean; getView makes a new one on every bind,
	 * replacing the listeners on a recycled row so clicks act on the bean now shown there.
	 */
	class ButtonClick implements View.OnClickListener{
		
		DealBean bean = null;
		public ButtonClick(DealBean bean,Button one,Button two,Button three){
			this.bean = bean;
			one.setOnClickListener(this);
			two.setOnClickListener(this);
			three.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.eva_one_b: //申请人
				Intent intent = new Intent();
				intent.setClass(ApplyForMeActivity.this, MemberActivity.class);
				// Concatenating with "" turns a null JYDXSJHM into the text "null".
				intent.putExtra("lxsj", ""+bean.JYDXSJHM);
				startActivity(intent);
				break;
			case R.id.eva_two_b://同意申请
				//同意交易请求
				mExchange.sendMessage(Commands.agreeTransaction(bean.ID,bean.HYID));
				break;
			case R.id.eva_three_b: //拒绝申请
				//拒绝申请交易
				mExchange.sendMessage(Commands.disagreeTransaction(bean.ID,bean.HYID));
				break;

			}
		}
	}
	
	class AFMAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			// Rows are read from mList by position in getView, so getItem and getItemId just
			// return null and 0.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled view is passed; every field is rewritten on each
			// call, so a reused row keeps no data from its earlier item.
			if(convertView == null)
				convertView = LayoutInflater.from(ApplyForMeActivity.this).inflate(R.layout.lv_item_applyforme, null);
			DealBean bean = mList.get(position);
			TextView hyms = (TextView) convertView.findViewById(R.id.eva_hyms_tv);
			hyms.setText(bean.HYMS);
			TextView time = (TextView) convertView.findViewById(R.id.eva_time_tv);
			time.setText(bean.SQSJ);
			TextView state = (TextView) convertView.findViewById(R.id.eva_state_tv);
			state.setText(bean.JYZT);
			TextView name = (TextView) convertView.findViewById(R.id.eva_name_tv);
			name.setText(bean.JYDX);
			RatingBar cxdj = (RatingBar) convertView.findViewById(R.id.eva_cxdj_rb);
			// CXDJ must parse as a float, e.g. "4.5" sets the rating to 4.5; any other text throws
			// NumberFormatException.
			cxdj.setRating(Float.parseFloat(bean.CXDJ));
			TextView xxf = (TextView) convertView.findViewById(R.id.eva_xxf_tv);
			xxf.setText(bean.XXF);
			TextView yf = (TextView) convertView.findViewById(R.id.eva_yf_tv);
			yf.setText(bean.YF);
			TextView dsf = (TextView) convertView.findViewById(R.id.eva_dsf_tv);
			dsf.setText(bean.DSF);
			
			Button one = (Button) convertView.findViewById(R.id.eva_one_b);
			Button two = (Button) convertView.findViewById(R.id.eva_two_b);
			Button three = (Button) convertView.findViewById(R.id.eva_three_b);
			//设置申请人的点击事件
			new ButtonClick(bean,one, two, three);
			return convertView;
		}
	}
}
