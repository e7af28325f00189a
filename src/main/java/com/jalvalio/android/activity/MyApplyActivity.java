/*
 * Shows the user's own applications as a list, loaded through a MessageExchange request and
 * answered in onMessage, which refills the shared mList and refreshes the adapter. Commands
 * arriving in onMessage select the action: -99 reports network or loading state, 1 and 45 trigger
 * a new request, and 47 delivers the list. Each row binds a DealBean to labels, a rating bar and
 * two buttons. ButtonClick sends the first button to MemberActivity with the counterpart's phone
 * number and the second to a revoke request.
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

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.DealBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;

/**
 * 我的申请列表
 * 可以联系交易对象，或撤销申请
 */
public class MyApplyActivity extends Activity implements MessageExchange.OnMessageListener{
	private MessageExchange mExchange;
	private ListView mListView;
	private ApplyAdapter mAdapter;
	private ArrayList<DealBean> mList;
	private CContentView mContent;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myapply);
		new CBarView(MyApplyActivity.this, null);
		// The activity is passed as the listener, so every reply comes back through onMessage
		// below.
		mExchange = new MessageExchange(this, this);
		mList = new ArrayList<DealBean>();
		mContent=new CContentView(this);
		
		// First load request; its result arrives later in onMessage as command 47.
		mExchange.sendMessage(Commands.getMyAgree());
		mAdapter = new ApplyAdapter();
		mListView = (ListView)findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause ties message delivery to the time the
		// screen is in the foreground.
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
		// For cmd -99 the state is in code: -100 and -101 show the network view, 0 shows the
		// loading view, and any other code is ignored.
		switch (cmd) {
		case -99://网络/加载状态
			switch (code) {
			case -101:
			case -100:
				mContent.setNetVisiblity(View.VISIBLE);
				break;
			case 0:
				mContent.setLoadingVisiblity(View.VISIBLE);
				break;
			}
			break;
		case 1:
			mExchange.sendMessage(Commands.getMyAgree());
			break;
		case 47://申请列表数据
			// Clearing before addAll makes each reply replace the rows rather than append, e.g. 3
			// rows followed by a reply of 2 leaves 2.
			mList.clear();
			ArrayList<DealBean> list=data.getParcelableArrayList("data");
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
			// An empty reply shows the no-data view; otherwise every overlay view is hidden so the
			// list shows.
			if (mList.size()==0) {
				mContent.setNoDataVisiblity(View.VISIBLE);
			} else {
				mContent.setAllVisiblity(View.GONE);
			}
			break;
		case 45://重新获取列表
			mContent.setLoadingVisiblity(View.VISIBLE);
			mExchange.sendMessage(Commands.getMyAgree());
			break;
		}
		
	}
	
	/**
	 * The adapter reads mList directly, so changing mList and calling notifyDataSetChanged is
	 * enough to redraw.
	 */
	class ApplyAdapter extends BaseAdapter{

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
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// A row view is inflated only when there is none to reuse; every field is set
				// again below so a recycled row shows its new bean.
				convertView = LayoutInflater.from(MyApplyActivity.this).inflate(R.layout.lv_item_evalution, null);
			}
			//获取该位置的数据bean
			DealBean bean = mList.get(position);
			//业务类型
			TextView eva_hyms_tv = (TextView)convertView.findViewById(R.id.eva_hyms_tv);
			eva_hyms_tv.setText(bean.HYMS);
			      
			//申请时间
			TextView eva_time_tv = (TextView)convertView.findViewById(R.id.eva_time_tv);
			eva_time_tv.setText(bean.SQSJ);
			     
			//交易状态
			TextView eva_state_tv = (TextView)convertView.findViewById(R.id.eva_state_tv);	
			eva_state_tv.setText(bean.JYZT);
			      
			//交易对象
			TextView eva_name_tv = (TextView)convertView.findViewById(R.id.eva_name_tv);
			eva_name_tv.setText(bean.JYDX);
			      
			//物流/运输
			TextView eva_yf_tv = (TextView)convertView.findViewById(R.id.eva_yf_tv);
			eva_yf_tv.setText(bean.YF);
			//信息费
			TextView eva_xxf_tv = (TextView)convertView.findViewById(R.id.eva_xxf_tv);
			eva_xxf_tv.setText(bean.XXF);
			//代收款
			TextView eva_dsf_tv = (TextView)convertView.findViewById(R.id.eva_dsf_tv);
			eva_dsf_tv.setText(bean.DSF);
			//信用等级（五角星）
			RatingBar eva_cxdj_rb = (RatingBar)convertView.findViewById(R.id.eva_cxdj_rb);
			// The rating comes from the string field CXDJ, e.g. "3.5" gives three and a half
			// stars.
			eva_cxdj_rb.setRating(Float.parseFloat(bean.CXDJ));
			//按钮点击事件
			Button eva_one_b = (Button)convertView.findViewById(R.id.eva_one_b);
			Button eva_two_b = (Button)convertView.findViewById(R.id.eva_two_b);
			eva_two_b.setText("撤销");
			 
	       //给两个按钮添加点击事件
			new ButtonClick(bean, eva_one_b, eva_two_b);
			return convertView;
		}
	
	}
	  
	/**
	 * One listener serves both buttons and tells them apart by view id. Because getView builds a
	 * new one on each bind, a recycled row's buttons always point at the bean now in that
	 * position.
	 */
	class ButtonClick implements View.OnClickListener{
		//传入与该按钮一对的数据bean
		DealBean bean = null;
		public ButtonClick(DealBean bean, Button one, Button two) {
			this.bean = bean;
			one.setOnClickListener(this);
			two.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.eva_one_b:
				//联系他
				Intent intent = new Intent();
				intent.setClass(MyApplyActivity.this, MemberActivity.class);
				// Concatenating with an empty string passes the field as a String extra under the
				// key lxsj.
				intent.putExtra("lxsj", bean.JYDXSJHM + "");
				startActivity(intent);
				break;
			case R.id.eva_two_b:
				//撤销申请
				mExchange.sendMessage(Commands.removeTransaction(bean.ID));
				break;

			}
			
		}
	}
	
}
