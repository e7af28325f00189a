/*
 * Lists the user's saved goods. A getFavoritesList request goes out at creation, and the command
 * 38 reply refills mData, which CollectAdapter renders. Each row has a watch button that opens
 * DetailActivity for that item and a delete button that sends removeFavorites and drops the row
 * locally at once. A connection reply with code 0 and a command 1 reply both fetch the list again,
 * while codes -100 and -101 show the network view.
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
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.GoodBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;

import java.util.ArrayList;

public class CollectActivity extends Activity implements MessageExchange.OnMessageListener {
	private MessageExchange mExchange;
	private ArrayList<GoodBean> mData;
	private CollectAdapter mAdapter;
	private ListView mListView;
	private CContentView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		new CBarView(this, null);
		mExchange = new MessageExchange(this, this);
		mExchange.sendMessage(Commands.getFavoritesList());
		mData = new ArrayList<GoodBean>();
		mListView = (ListView) findViewById(R.id.listview);
		mContent = new CContentView(this);
		mAdapter = new CollectAdapter();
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
			// connection state change
			switch (code) {
			case -101:
			case -100:
				mContent.setNetVisiblity(View.VISIBLE);
				break;
			case 0:
				mExchange.sendMessage(Commands.getFavoritesList());
				// The loading view stays until the next command 38 reply hides or replaces it.
				mContent.setLoadingVisiblity(View.VISIBLE);
				break;
			}
			break;
		case 38:
			// Command 38 replaces the whole list and the adapter is notified. If the result is
			// empty, the no-data view is shown.
			mData.clear();
			ArrayList<GoodBean> list = data.getParcelableArrayList("data");
			mData.addAll(list);
			mAdapter.notifyDataSetChanged();
			if (mData.size() == 0) {
				mContent.setNoDataVisiblity(View.VISIBLE);
				break;
			}
			// Reached only with at least one item, so every overlay is hidden.
			mContent.setAllVisiblity(View.GONE);
			break;
		case 1:
			// Command 1 starts a fresh fetch, so the list is reloaded from the server.
			mExchange.sendMessage(Commands.getFavoritesList());
			break;
		}
	}

	class CollectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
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
			// Rows are recycled without a holder, so each bind looks up its views again.
			if (convertView == null) {
				convertView = LayoutInflater.from(CollectActivity.this).inflate(R.layout.lv_item_collect, null);
			}
			GoodBean bean = mData.get(position);
			TextView sfd = (TextView) convertView.findViewById(R.id.collect_sfd_tv);
			sfd.setText(bean.SFD);
			TextView mdd = (TextView) convertView.findViewById(R.id.collect_mdd_tv);
			mdd.setText(bean.MDD);
			TextView time = (TextView) convertView.findViewById(R.id.collect_time_tv);
			time.setText(bean.FBSJ);
			TextView detail = (TextView) convertView.findViewById(R.id.collect_hyms_tv);
			detail.setText(bean.HYMS);
			Button watchButton = (Button) convertView.findViewById(R.id.btn_watch);
			Button deleteButton = (Button) convertView.findViewById(R.id.delete_btn);
			// New listeners are set on every bind, so a recycled row's buttons act on the position
			// the row now shows.
			watchButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent detail = new Intent(CollectActivity.this, DetailActivity.class);
					// Passes the item's HYID and collect=true to the detail screen.
					detail.putExtra("hyid", mData.get(position).HYID);
					detail.putExtra("collect", true);
					startActivity(detail);
				}
			});
			deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mExchange.sendMessage(Commands.removeFavorites(mData.get(position).HYID));
					// The row is removed before any server reply, so the list shrinks at once; a
					// later command 38 reply replaces it with the server's list.
					mData.remove(position);
					mAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}
}
