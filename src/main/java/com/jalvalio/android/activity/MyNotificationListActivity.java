/*
 * Shows notifications handed in by the launching Intent under notifi as one text row each. Tapping
 * a row opens WebActivity with that item's curl as data and a fixed title. The list is read once
 * in onCreate and is not changed afterwards.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.model.GetAdBean;
import com.jalvalio.android.view.CBarView;

import java.util.ArrayList;

/**
 * 消息通知列表
 */
public class MyNotificationListActivity extends Activity {

	private ListView mListView;

	private ArrayList<GetAdBean> mArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mynotifitionlist);

		// The bar's left button closes this screen.
		new CBarView(MyNotificationListActivity.this,
				new CBarView.OnClickListener() {

					@Override
					public void onLeftClick() {
						finish();
					}
				});

		Intent intent = getIntent();
		// This list backs both the adapter and the click handler; getCount reads its size
		// directly.
		mArrayList = intent.getParcelableArrayListExtra("notifi");
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(new MyAdapter());

		// 设置列表项单击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyNotificationListActivity.this,
						WebActivity.class);
				// The clicked position indexes straight into mArrayList, matching getItem, because
				// rows map one-to-one onto list entries.
				intent.putExtra("data", mArrayList.get(position).getCurl());
				intent.putExtra("title", "消息通知");
				startActivity(intent);
			}
		});

		super.onCreate(savedInstanceState);
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return mArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position itself serves as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused.
			View view = View.inflate(MyNotificationListActivity.this,
					R.layout.item_text, null);
			TextView textView = (TextView) view.findViewById(R.id.textview);
			textView.setText(mArrayList.get(position).getInfodesc());
			return view;
		}
	}
}
