/*
 * Lists the user's published records and, above the list, rotates through a set of contact entries
 * every five seconds. Each onResume registers the MessageExchange and requests the records.
 * onMessage fills the shared list from a cmd 3 reply and toggles CContentView's loading, no-data
 * and network panels. The first non-empty cmd 65 reply starts a Timer whose task posts one entry
 * at a time to mHandler, which updates the header views and their call and message buttons on the
 * handler's thread. The title bar's left button opens PublishGoodsActivity, and its right button
 * asks for confirmation before sending a delete command.
 */
package com.jalvalio.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.MemberActivity;
import com.jalvalio.android.activity.PublishGoodsActivity;
import com.jalvalio.android.adapter.RecordAdapter;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.PubRecordBean;
import com.jalvalio.android.model.QueryTranSportBean;
import com.jalvalio.android.utils.ImageUtil;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PublishRecordFragment extends Fragment implements MessageExchange.OnMessageListener {
	
	private View mRootView = null;
	/**
	 * The same list object is handed to RecordAdapter, so replies refill it in place with
	 * clear/addAll instead of replacing it, and notifyDataSetChanged then shows the new rows.
	 */
	private ArrayList<PubRecordBean> mData;
	private MessageExchange mExchange;
	private CContentView mContent;
	private RecordAdapter adapter;
	private ImageView mIcon;
	private ImageView mCallPhone;
	private ImageView mSendMessage;
	private TextView mTitle;
	private TextView mTelPhone;
	private TextView mAddress;

	
	/**
	 * count is the index of the next header entry. timerNotStarted goes false once the rotation timer
	 * starts and is never reset, so each instance starts at most one timer, which onDestroy
	 * cancels.
	 */
	private int count = 0;
	/**
	 * Rewritten on every rotation tick. Both header buttons read it at click time, so they act on
	 * the entry currently shown, not the one shown when the listener was set.
	 */
	String phone;
	private boolean timerNotStarted = true;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mData = new ArrayList<PubRecordBean>();
		mExchange = new MessageExchange(getActivity(), this);
		Log.i("test", "方法：onCreate()");
	}
	@Override
	public void onResume() {
		super.onResume();
		mExchange.registerReceiver();
		mExchange.sendMessage(Commands.myGoodsInfo());
		Log.i("test", "方法：onResume()");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mExchange.unregisterReceiver();
		Log.i("test", "方法：onPause()");
	}

	@Override
	public void onDestroy() {
		// The timer is null when no non-empty cmd 65 reply ever arrived.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		if(mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_publishrecord, null);
			mContent = new CContentView(mRootView);
			
			new CBarView(mRootView, new CBarView.OnClickListener() {
				
				@Override
				public void onRightClick() {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("删除路线");
					builder.setMessage("你确定要删除么？");
					// The "确定" label is on the negative button and "取消" on the positive one, so
					// the delete request is sent from the negative callback.
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mExchange.sendMessage(Commands.deleteGoodsInfo("0"));
							dialog.dismiss();
						}	
					});
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();

				}
				
				@Override
				public void onLeftClick() {
					Intent publish = new Intent(getActivity(), PublishGoodsActivity.class);
					startActivity(publish);

				}
			});
			
			ListView lv = (ListView) mRootView.findViewById(R.id.listview);
			// The adapter also gets the exchange, so rows can send commands of their own.
			adapter = new RecordAdapter(getActivity(), mData, mExchange);
			lv.setAdapter(adapter);
			
			mTitle = (TextView) mRootView.findViewById(R.id.mytitle);
			mTelPhone = (TextView) mRootView.findViewById(R.id.mytel);
			mAddress = (TextView) mRootView.findViewById(R.id.address);
			mCallPhone = (ImageView) mRootView.findViewById(R.id.callphone);
			mSendMessage = (ImageView) mRootView.findViewById(R.id.sendmessage);
			mIcon = (ImageView) mRootView.findViewById(R.id.myicon);
			
		}

		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if(parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	
	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		// Every inner case returns, so control never falls into case 3. Codes -100 and -101 show
		// the network panel. Code 0 re-requests the list and shows loading. Any other code is
		// ignored.
		case -99:
			// 网络状态
			switch (code) {
			case -101:
			case -100:
				mContent.setNetVisiblity(View.VISIBLE);
				return;
			case 0:
				mExchange.sendMessage(Commands.myGoodsInfo());
				mContent.setLoadingVisiblity(View.VISIBLE);
				return;
			default:
				return;
			}
		case 3:
			// The no-data panel ends up visible for both a null list and an empty one. For
			// example, an empty non-null list first hides the panel and then shows it again at the
			// size check below.
			ArrayList<PubRecordBean> datas = data.getParcelableArrayList("data");
			if(datas == null) {
				mContent.setLoadingVisiblity(View.GONE);
				mContent.setNoDataVisiblity(View.VISIBLE);
			} else {
				mContent.setLoadingVisiblity(View.GONE);
				mContent.setNoDataVisiblity(View.GONE);
			}
			mData.clear();
			if(datas != null) {
				mData.addAll(datas);
			}
			
			if(mData.size() == 0) {
				adapter.notifyDataSetChanged();
				mContent.setNoDataVisiblity(View.VISIBLE);
			} else {
				adapter.notifyDataSetChanged();
				mContent.setAllVisiblity(View.GONE);
			}
			break;
		case 8:
			//刷新列表
			mExchange.sendMessage(Commands.myGoodsInfo());
			mExchange.sendMessage(Commands.getMyBusiness());
			break;
			
		case 65:
			// The list is final so the TimerTask can capture it. Only the reply that starts the
			// timer is used, because later cmd 65 replies find timerNotStarted false and their
			// lists are never shown.
			final ArrayList<QueryTranSportBean> queryTran = data.getParcelableArrayList("data");
			if(queryTran == null || queryTran.size() == 0) {
				return;
			}else if (timerNotStarted){
				timer = new Timer();
				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						// The index wraps before it is read. With 3 entries, ticks at 0, 5, 10 and
						// 15 s show entries 0, 1, 2 and then 0 again.
						if(count >= queryTran.size()) {
							count = 0;
						}
						// The task runs on the Timer's own thread, so it does not touch views. It
						// hands the bean to mHandler with what = 11 instead.
						Message msg = new Message();
						msg.what = 11;
						msg.obj = queryTran.get(count);
						count ++;
						mHandler.sendMessage(msg);

					}
				};
				// The first run has no delay, and later runs follow every 5000 ms.
				timer.schedule(task,  0, 5 * 1000);
				timerNotStarted = false;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * A Handler built with the no-argument constructor is bound to the Looper of the thread that
	 * creates the fragment, and handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				phone = ((QueryTranSportBean)msg.obj).sjhm.toString();
				mTitle.setText(((QueryTranSportBean)msg.obj).title.toString());
				mTelPhone.setText(phone);
				mAddress.setText(((QueryTranSportBean)msg.obj).address.toString());
				String type = ((QueryTranSportBean)msg.obj).logo.toString();
				// The logo values "zx" and "sj" select bundled drawables. Any other value is
				// decoded as an image string.
				if (type.equals("zx")){
					mIcon.setImageResource(R.drawable.logo_zx);
				}else if(type.equals("sj")){
					mIcon.setImageResource(R.drawable.logo_sj);
				}else {
					Bitmap bm = ImageUtil.stringToBitmap(type);
					mIcon.setImageBitmap(bm);
				}
				
				// Both listeners are reassigned on every tick. They read the phone field when
				// clicked.
				mSendMessage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), MemberActivity.class);
						// The shown phone number is passed to MemberActivity under the "lxsj"
						// extra.
						intent.putExtra("lxsj", phone);
						startActivity(intent);
					}
				});
				mCallPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// ACTION_DIAL opens the dialer with the number filled in and leaves
						// placing the call to the user.
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + phone));
						startActivity(intent);
					}
				});
				break;
			default:
				break;
			}
		}
		
		
		
	};
	
}
