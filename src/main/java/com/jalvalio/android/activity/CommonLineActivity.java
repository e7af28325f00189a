/*
 * Lists UsedLineBean entries and turns each row's buttons into requests sent through a
 * MessageExchange. onCreate builds the views and asks for the list with Commands.getUsedLine.
 * onMessage replaces mList from the reply and refreshes the adapter, and several other messages,
 * like a return from SetLineActivity, send that same request again. LineAdapter renders rows from
 * mList, and ButtonOnClick sends subscribe, unsubscribe or remove requests carrying its row's
 * codes. The exchange's receiver is registered only between onResume and onPause.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.jalvalio.android.model.UsedLineBean;
import com.jalvalio.android.view.CBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommonLineActivity extends Activity implements
		MessageExchange.OnMessageListener {

	private MessageExchange mExchange;
	private BaseAdapter mAdapter;
	private ListView mListView;
	private AlertDialog.Builder mDialog;
	private ArrayList<UsedLineBean> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commonline);

		// The left bar button ends the activity with result code 99, and the right one calls
		// quick.
		new CBarView(this, new CBarView.OnClickListener() {

			@Override
			public void onRightClick() {
				quick();
			}

			@Override
			public void onLeftClick() {
				setResult(99);
				finish();
			}
		});

		mList = new ArrayList<UsedLineBean>();

		mExchange = new MessageExchange(this, this);
		mAdapter = new LineAdapter();
		mListView = (ListView) findViewById(R.id.cl_listview);
		mListView.setAdapter(mAdapter);
		// This first list request goes out before onResume registers the exchange's receiver.
		mExchange.sendMessage(Commands.getUsedLine());

		findViewById(R.id.cl_submit_b).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(CommonLineActivity.this,
								SetLineActivity.class);
						// Request code 100 is what onActivityResult matches to refresh the list,
						// whatever result code SetLineActivity returns.
						startActivityForResult(intent, 100);
					}
				});

		// One builder serves every row; ButtonOnClick sets its two buttons again on each delete
		// press before showing it, so the dialog acts on the row last pressed.
		mDialog = new AlertDialog.Builder(this);
		mDialog.setTitle("删除路线");
		mDialog.setMessage("你确定要删除么？");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 100:
			mExchange.sendMessage(Commands.getUsedLine());
			break;
		default:
			break;
		}
	}

	/**
	 * Sends subUsedLine with the fixed value "000000" for both "sfd" and "mdd" rather than any
	 * row's codes.
	 */
	private void quick() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sfd", "000000");
		map.put("mdd", "000000");
		mExchange.sendMessage(Commands.subUsedLine(map));
	}

	/**
	 * Rows are read straight from mList by position; getItem and getItemId return null and 0, so
	 * only getCount and getView supply data.
	 */
	class LineAdapter extends BaseAdapter {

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
			if (convertView == null) {
				convertView = LayoutInflater.from(CommonLineActivity.this)
						.inflate(R.layout.lv_item_commonline, null);
			}

			UsedLineBean bean = mList.get(position);

			TextView sfd = (TextView) convertView.findViewById(R.id.cl_sfd_tv);
			sfd.setText(bean.SFDMC);

			TextView mdd = (TextView) convertView.findViewById(R.id.cl_mdd_tv);
			mdd.setText(bean.MDDMC);

			Button bOperation = (Button) convertView.findViewById(R.id.cl_b);
			Button bDelete = (Button) convertView
					.findViewById(R.id.cl_delete_b);
			// DYBZ "0" gives the first label with the gray background, and any other value, null
			// included, gives the second; ButtonOnClick reads the same flag to choose between
			// subUsedLine and unsubUsedLine.
			if ("0".equals(bean.DYBZ)) {
				bOperation.setText("收听");
				bOperation.setBackgroundResource(R.drawable.btn_gray_normal);
			} else {
				bOperation.setText("取消收听");
				bOperation.setBackgroundResource(R.drawable.greensmall_normal);
			}
			// The constructor attaches the new listener to both buttons, replacing whatever
			// listener a recycled row carried, so clicks act on the bean this row now shows.
			new ButtonOnClick(bean, bOperation, bDelete);

			return convertView;
		}

	}

	class ButtonOnClick implements View.OnClickListener {
		UsedLineBean bean;
		AlertDialog dialog;
		Map<String, String> map = new HashMap<String, String>();

		public ButtonOnClick(UsedLineBean bean, Button operation, Button delete) {
			this.bean = bean;
			operation.setOnClickListener(this);
			delete.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The codes are written on every click, and the dialog listener below captures this
			// same map, so the delete request carries this row's codes.
			map.put("sfd", bean.SFDCODE);
			map.put("mdd", bean.MDDCODE);
			switch (v.getId()) {
			case R.id.cl_b:
				if ("0".equals(bean.DYBZ)) {
					mExchange.sendMessage(Commands.subUsedLine(map));
				} else {
					mExchange.sendMessage(Commands.unsubUsedLine(map));
				}
				break;
			case R.id.cl_delete_b:
				// The button whose click sends removeUsedLine is set as the negative one, while
				// the positive one only dismisses the dialog.
				mDialog.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mExchange.sendMessage(Commands
										.removeUsedLine(map));
								dialog.dismiss();
							}
						});
				mDialog.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				dialog = mDialog.show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		mExchange.registerReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mExchange.unregisterReceiver();
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		// cmd 13 carries the full list under "data", which replaces mList rather than merging into
		// it; a -99 message with code 0, or any message with cmd 35, 36 or 27, only asks for the
		// list again.
		switch (cmd) {
		case 13:
			ArrayList<UsedLineBean> list = data
					.getParcelableArrayList("data");
			mList.clear();
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
			break;
		case -99:
			switch (code) {
			case 0:
				mExchange.sendMessage(Commands.getUsedLine());
				break;
			default:
				break;
			}
			break;
		case 35:
		case 36:
		case 27:
			mExchange.sendMessage(Commands.getUsedLine());
			break;
		default:
			break;
		}
	}
}
