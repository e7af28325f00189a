package com.jalvalio.android.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvalio.android.R;
import com.jalvalio.android.activity.CommonLineActivity;
import com.jalvalio.android.activity.DetailActivity;
import com.jalvalio.android.activity.SearchActivity;
import com.jalvalio.android.adapter.InfoAdapter;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.database.FindGoodsDbHelper;
import com.jalvalio.android.model.ADBean;
import com.jalvalio.android.model.GoodBean;
import com.jalvalio.android.service.BaseService;
import com.jalvalio.android.utils.JSONUtils;
import com.jalvalio.android.utils.SharedPreferencesUtils;
import com.jalvalio.android.view.CContentView;
import com.jalvalio.android.view.FouseTextView;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.LinkedList;

public class FindGoodsFragment extends Fragment implements View.OnClickListener,
		MessageExchange.OnMessageListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = "FindGoodsFragment";
	private View mRootView = null;
	private Button mLeft;
	private PullToRefreshListView mListView;
	private LinkedList<GoodBean> mBeans;
	private InfoAdapter mAdapter;
	private MessageExchange mExchange;
	private int mNumber =0;
	private String mTitle = "";
	
	
	private static final int DATA_UPDATE = -1999;
	private FindGoodsDbHelper dbHelper;
	ArrayList<GoodBean> selectInfo=null;
	
	private FouseTextView mADBar;
	private FouseTextView mADFoot;
	
	private boolean mVibration;
	private boolean mVoice;
	
	private SoundPool soundPool;
	private Vibrator vibrator;
	
	private TextView mFindgoodsTitle;
	private CContentView mContent;
	private int totalNumber;
	
	private BadgeView mGoodsBV;
	private LinearLayout mGoodsBVlayout;
	private AudioManager audioManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(getActivity(), BaseService.class);
		getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		
		mExchange = new MessageExchange(getActivity(), this);
		
		audioManager =(AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(getActivity());
		int fontsize = sp.getInt("KEY_FONT_SIZE", 15);
		mVoice = SharedPreferencesUtils.getSharedPreferences(getActivity()).getBoolean("KEY_RECINFO_VOICE", true);
		mVibration = SharedPreferencesUtils.getSharedPreferences(getActivity()).getBoolean("KEY_RECINFO_VIBRATION", true);
		// mAdapter is set here because onCreateView runs before onResume.
		mAdapter.setFontSize(fontsize);
		mAdapter.notifyDataSetChanged();
		//更新消息
		SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor(getActivity());
		// This flag stays false while the fragment is in the foreground and is set to true in
		// onPause.
		editor.putBoolean("com.jalvalio.findgoodsfragment", false).commit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept; later calls reuse it with its adapter and listeners
		// already set.
		if(mRootView ==null){
			// The badge belongs to the host activity's layout, not to this fragment's view, so it
			// is looked up through getActivity().
			mGoodsBV = (BadgeView) getActivity().findViewById(R.id.message_findgoods_bv);
			mGoodsBVlayout = (LinearLayout) getActivity().findViewById(R.id.message_findgoods_layout);
			
			// soundPool.play(1, ...) in onMessage relies on this being the first sample loaded
			// into this pool, which gets sample ID 1.
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			soundPool.load(getActivity(), R.raw.recinfo,1); 
			vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE); 
				
			mRootView = inflater.inflate(R.layout.fragment_findgoods, null);
			mADBar = (FouseTextView) mRootView.findViewById(R.id.find_ad_bar);
			mADFoot = (FouseTextView) mRootView.findViewById(R.id.find_ad_foot);
			mContent = new CContentView(mRootView);
			mListView = (PullToRefreshListView) mRootView.findViewById(R.id.listview);
			mLeft = (Button) mRootView.findViewById(R.id.find_left_b);
			mLeft.setOnClickListener(this);
			mRootView.findViewById(R.id.find_search_b).setOnClickListener(this);
			
			mFindgoodsTitle = (TextView) mRootView.findViewById(R.id.findgoods_tv);
			
			mBeans = new LinkedList<GoodBean>();
			mAdapter = new InfoAdapter(getActivity(), mBeans);
			mListView.setOnRefreshListener(this);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					//点击文本，进入货物的详细信息界面
					Intent intent = new Intent(getActivity(), DetailActivity.class);
					// The refresh header takes row 0 of the list, so row 1 maps to mBeans.get(0).
					intent.putExtra("hyid", mBeans.get(position - 1).HYID);
					startActivity(intent);
					//记录状态
					mBeans.get(position - 1).YDBZ = "1";
					
					CheckBox cb = (CheckBox) view.findViewById(R.id.info_ydbz_cb);
					// Only a row still shown as unread lowers the unread count, so opening the
					// same item again does not lower it twice.
					if(cb.isChecked()){
						mNumber -- ;
					}
					cb.setChecked(false);
					updateMessage();
				}
			});
		}

		// A reused root view can still be attached to its previous container, and it must be
		// detached before the framework adds it again.
		ViewGroup vg = (ViewGroup) mRootView.getParent();
		if (vg != null) {
			vg.removeView(mRootView);
		}
		return mRootView;
	}

	/**
	 * Requests are silently dropped until onServiceConnected has set mServer.
	 */
	private void sendMessage(String sfd,String mdd,String type){
		if(null != mServer){
			Message message = Message.obtain();
			// what 3 carries a JSON command. what 1, sent on connect, registers mClient as the
			// reply target.
			message.what = BaseService.BS_SEND_DATA;
			message.obj = JSONUtils.mapToJSON(Commands.getGoodsList(sfd, mdd, type)).toString();
			try {
				mServer.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		//更新消息
		SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor(getActivity());
		editor.putBoolean("com.jalvalio.findgoodsfragment", true).commit();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// onServiceDisconnected drops mConnection when the service's process dies
		if (mConnection != null) {
			getActivity().unbindService(mConnection);
		}
		soundPool.release();
		super.onDestroy();
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//切换路线
		case R.id.find_left_b:
			Intent line = new Intent();
			line.setClass(getActivity(), CommonLineActivity.class);
			startActivityForResult(line, 100);
			break;
			
		case R.id.find_search_b:
			Intent intent = new Intent();
			intent.setClass(getActivity(),SearchActivity.class);
			startActivity(intent);
			break;

		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 reloads only when the result carries load=true, using the sfd and mdd it
		// returns.
		if(requestCode==101){
			Boolean load =  data.getBooleanExtra("load", false);
			if(load){
				mContent.setLoadingVisiblity(View.VISIBLE);
				
				String sfd = data.getStringExtra("sfd");
				String mdd = data.getStringExtra("mdd");
				sendMessage(sfd, mdd, "part");
			}
		}else if(requestCode==100){
			mContent.setLoadingVisiblity(View.VISIBLE);
			sendMessage("", "", "part");
		}
	}
	
	//服务
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case BaseService.BS_ON_DATA:
				Bundle bundle = msg.getData();
				int cmd = bundle.getInt("cmd");
				int code = bundle.getInt("code");
				String message = bundle.getString("message");
				Bundle data = bundle.getBundle("data");
				onMessage(cmd, code, message,data);
				break;
			case DATA_UPDATE:
				mAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	/**
	 * Service replies reach mHandler through this Messenger, which is passed as replyTo on
	 * connect.
	 */
	private Messenger mClient = new Messenger(mHandler);
	private Messenger mServer = null;

	private ServiceConnection mConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mConnection = null;
			mServer = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i(TAG, "onServiceConnected");
			mServer = new Messenger(service);
			//连接
			Message msg = Message.obtain();
			// Registration is sent before the first list request in this callback.
			msg.what = BaseService.BS_ON_BIND;
			msg.replyTo = mClient;
			try {
				mServer.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			//查询货物列表
			sendMessage("","","part");
		}
	};

	/**
	 * Counts unread items (YDBZ "0") from scratch and refreshes the badge.
	 */
	private void countNumber() {
		int number = 0;
		for(GoodBean bean:mBeans){
			if("0".equals(bean.YDBZ)){
				number++;
			}
		}
		mNumber = number;
		updateMessage();
	}
	/**
	 * A positive count shows the badge. Zero or below hides it with INVISIBLE, which keeps its
	 * space.
	 */
	private void updateMessage(){
		if(mNumber>0){
			mGoodsBV.setText(mNumber+"");
			if(mGoodsBVlayout.getVisibility()!=View.VISIBLE){
				mGoodsBVlayout.setVisibility(View.VISIBLE);
			}
		}else{
			mGoodsBVlayout.setVisibility(View.INVISIBLE);
		}
	}
	

	@Override
	public void onMessage(int cmd, int code, String message,Bundle data) {
		switch (cmd) {
		// With code 0 this logs in again with the stored credentials, and the list is requested
		// again when the login reply (cmd 1) has code 0.
		case -99:
			switch (code) {
			case 0:
				mContent.setLoadingVisiblity(View.VISIBLE);
				SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(getContext());
				String userNumber = sp.getString("com.jalvalio.username", "");
				String password = sp.getString("com.jalvalio.password", "");
				mExchange.sendMessage(Commands.login(userNumber, password, getActivity()));
				break;
			}
			break;
		case 1://登录
			if (code == 0) {
				sendMessage("", "", "part");
			}
			break;
			
		case 33://新消息
			// New items go to the front of the list. Each pushed batch raises mNumber and
			// totalNumber by the number of items it holds.
			ArrayList<GoodBean> rec = data.getParcelableArrayList("data");
			if(rec!=null){
				mBeans.addAll(0, rec);
				mHandler.sendEmptyMessage(DATA_UPDATE);
				
				// Silent mode gives neither sound nor vibration. The other modes apply the voice
				// and vibration settings read in onResume.
				switch (audioManager.getRingerMode()) { 
				case AudioManager.RINGER_MODE_VIBRATE: 
					if(mVoice){
						audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0); 
						soundPool.play(1, 1,1,0,0,1);
					}
					if(mVibration){
						vibrator.vibrate(1000);
					}
					break;
				case AudioManager.RINGER_MODE_NORMAL: 
					if(mVoice){
						audioManager.setStreamVolume( AudioManager.STREAM_SYSTEM,audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), 0);
						soundPool.play(1, 1,1,0,0,1);
					}
					if(mVibration){
						vibrator.vibrate(1000);
					}
					break;
					
				case AudioManager.RINGER_MODE_SILENT: 
					
					break;
				}
				
				mNumber += rec.size();
				totalNumber += rec.size();
				updateMessage();
			}
			break;
		case 14://获取完整的货物信息
			if(mListView.isRefreshing()){
				mListView.onRefreshComplete();
			}
			mTitle = message;
			
			ArrayList<GoodBean> list = data.getParcelableArrayList("data");
			if(list==null){
				mContent.setLoadingVisiblity(View.GONE);
				mContent.setNoDataVisiblity(View.VISIBLE);
			}else{
				mContent.setLoadingVisiblity(View.GONE);
				mContent.setNoDataVisiblity(View.GONE);
			}	
			// The list is replaced, not merged. A null list leaves it empty and shows the no-data
			// view.
			mBeans.clear();
			if(list!=null){
				mBeans.addAll(list);
			}
			mHandler.sendEmptyMessage(DATA_UPDATE);
			
			if(null!=mContent){
				if(mBeans.size()<=0){
					mContent.setNoDataVisiblity(View.VISIBLE);
					mContent.setLoadingVisiblity(View.GONE);
				}else if(mContent.getContentStateShow()){
					mContent.setAllVisiblity(View.GONE);
				}
				// The counters are rebuilt from the new list: 5 items with 2 unread give
				// totalNumber 5 and mNumber 2.
				totalNumber = mBeans.size();
				countNumber();
			}
			
			break;
		case 57:
		case 58:
			String hyid = data.getString("data");
			Log.i(TAG, "delete"+hyid);
			//查找HYID的货物进行删除
			for(GoodBean bean : mBeans){
				if(bean.HYID.equals(hyid)){
					mBeans.remove(bean);
					break;
				}	
			}
			// The counters are rebuilt from the list, so a read item or one not in the list
			// lowers only what it counted in.
			countNumber();
			totalNumber = mBeans.size();
			updateMessage();
			mHandler.sendEmptyMessage(DATA_UPDATE);
			break;
		
		case 60:
			if(code ==0){
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// A total of zero replaces the title with the route prompt, whatever mTitle holds.
		if(totalNumber==0){
			mFindgoodsTitle.setText("请设置常跑线路");
		}else{
			mFindgoodsTitle.setText(mTitle+"("+totalNumber+")");
		}
	}
	
	class OnADClick implements View.OnClickListener{
		private ADBean bean = null;
		
		public OnADClick(ADBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			if(TextUtils.isEmpty(bean.HYID)||"0".endsWith(bean.HYID)){
				Intent intent = new Intent();
				intent.putExtra("title", "广告");
				intent.putExtra("data", bean.SITE);
				startActivity(intent);
			}else{
				
				//点击文本，进入货物的详细信息界面
				Intent intent_detail = new Intent(getActivity(), DetailActivity.class);
				intent_detail.putExtra("hyid",bean.HYID);
				startActivity(intent_detail);
			}
			
			
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		sendMessage("", "", "part");
		// The refresh spinner stops after 3 seconds even if no reply arrives. A list reply (cmd
		// 14) stops it sooner.
		mPullHandler.postDelayed(mPullRunnable, 3000);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	private Handler mPullHandler = new Handler();
	private Runnable mPullRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(mListView.isRefreshing()){
				mListView.onRefreshComplete();
			}
			// Also drops any further pending run of this runnable.
			mPullHandler.removeCallbacks(mPullRunnable);
		}
	};
}
