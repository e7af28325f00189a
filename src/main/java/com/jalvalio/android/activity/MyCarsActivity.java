/*
 * Lists the user's vehicles by requesting them on every onResume. When command 19 arrives, it
 * hands the received list to a newly created CarListFragment placed in R.id.container. Command -99
 * switches the network or loading views, and command 1 repeats the request. The content overlay
 * shows a no-data view for an empty result.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.fragment.CarListFragment;
import com.jalvalio.android.model.CarListBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;

/**
 * 我的车辆列表。
 */
public class MyCarsActivity extends Activity implements MessageExchange.OnMessageListener {
	private static final String TAG = "MyCarsActivity";
	private MessageExchange mExchange;
	private CContentView mContent;
	//用于切换显示列表的fragment
	private FragmentManager mManager;
	/**
	 * A new transaction is begun for each reply, because a FragmentTransaction can be committed
	 * only once.
	 */
	private FragmentTransaction mTransaction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycars);
		new CBarView(MyCarsActivity.this, null);
		mManager = getFragmentManager();
		mExchange = new MessageExchange(this, this);
		 
		mContent=new CContentView(this);
	}
	@Override
	protected void onResume() {
		// The request is sent on every resume, so coming back to this screen reloads the list; the
		// receiver is registered right after.
		mExchange.sendMessage(Commands.getMyCars());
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
			mExchange.sendMessage(Commands.getMyCars());
			break;
		case 19://车辆列表数据
			ArrayList<CarListBean> cars=data.getParcelableArrayList("data");
			Log.i(TAG, "huo qu wo de che yuan");
			// An empty result still builds the fragment below, so the container gets an empty list
			// behind the no-data view.
			if (cars.size()==0) {
				mContent.setNoDataVisiblity(View.VISIBLE);
			} else {
				mContent.setAllVisiblity(View.GONE);
			}
			 
			//我的车辆
			mTransaction=mManager.beginTransaction();
			Fragment fragment = new CarListFragment();
			mTransaction.replace(R.id.container, fragment);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("data", cars);
			// The fragment receives the list under data and a from marker of mycar in its
			// arguments.
			bundle.putString("from", "mycar");
			fragment.setArguments(bundle);
			mTransaction.commit();
			break;
		}
		
	}
	
}
