/*
 * Hosts a search fragment and swaps in a car list when results arrive. A command 9 reply that
 * holds cars replaces the search fragment with CarListFragment and records the step on the back
 * stack, so back or the bar's left button returns to the search. An empty result only shows the
 * no-data view. The bar's right button, shown along with results, brings back a fresh search form.
 * onBackStackChanged hides that button and any CContentView overlay once the stack is empty again.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.fragment.CarListFragment;
import com.jalvalio.android.fragment.SearchCarFragment;
import com.jalvalio.android.model.CarListBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;
import java.util.Map;

public class CarsActivity extends Activity implements MessageExchange.OnMessageListener, FragmentManager.OnBackStackChangedListener {
	private MessageExchange mExchange;
	private CBarView mBar;
	private FragmentManager mManager;
	private FragmentTransaction mTransaction;
	private CContentView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cars);
		mBar = new CBarView(this, new CBarView.OnClickListener() {

			@Override
			public void onLeftClick() {
				// Pops the list back to the search when one is stacked; otherwise the screen
				// closes.
				if (mManager.getBackStackEntryCount() > 0) {
					mManager.popBackStack();
				} else {
					finish();
				}
			}

			@Override
			public void onRightClick() {
				mBar.setRightVisible(View.GONE);
				if (mContent.getContentStateShow()) {
					mContent.setAllVisiblity(View.GONE);
				}
				mTransaction = mManager.beginTransaction();
				mTransaction.replace(R.id.container, new SearchCarFragment());
				// popBackStack is queued before this commit, so the stacked entry is undone first
				// and the new search fragment then replaces what it restored, leaving the back
				// stack empty.
				mManager.popBackStack();
				mTransaction.commit();
			}
		});
		mExchange = new MessageExchange(this, this);
		mContent = new CContentView(this);
		mManager = getFragmentManager();
		mManager.addOnBackStackChangedListener(this);
		mTransaction = mManager.beginTransaction();
		mTransaction.add(R.id.container, new SearchCarFragment(), "search");
		mTransaction.commit();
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
		case 9:
			ArrayList<CarListBean> cars = data.getParcelableArrayList("data");
			mBar.setRightVisible(View.VISIBLE);
			mBar.setRightText("搜索");
			// Breaks out early, so the search fragment stays in place under the no-data view while
			// the search button stays visible.
			if (cars.size() == 0) {
				mContent.setNoDataVisiblity(View.VISIBLE);
				break;
			}
			mTransaction = mManager.beginTransaction();
			Fragment fragment = new CarListFragment();
			// Recording this replace on the back stack is what lets popBackStack restore the
			// search fragment later.
			mTransaction.addToBackStack("search");
			mTransaction.replace(R.id.container, fragment);
			Bundle args = new Bundle();
			args.putString("from", "cars");
			args.putParcelableArrayList("data", cars);
			fragment.setArguments(args);
			mTransaction.commit();
			break;
		case -99:
			// connection state change
			switch (code) {
			case -101:
			case -100:
				mContent.setNetVisiblity(View.VISIBLE);
				break;
			case 0:
				// Code 0 clears every overlay, including a no-data view shown earlier.
				mContent.setAllVisiblity(View.GONE);
				break;
			}
			break;
		}
	}

	/**
	 * Lets code that holds this activity send a request map through its exchange, so the reply
	 * arrives in onMessage here.
	 */
	public void sendMessage(Map<String, String> map) {
		mExchange.sendMessage(map);
	}

	@Override
	public void onBackStackChanged() {
		// A count of 0 means the search fragment is showing again, so the search button and the
		// overlays no longer apply.
		if (mManager.getBackStackEntryCount() == 0) {
			mBar.setRightVisible(View.GONE);
			if (mContent.getContentStateShow()) {
				mContent.setAllVisiblity(View.GONE);
			}
		}
	}

}
