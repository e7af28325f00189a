/*
 * Backs a list of PubRecordBean records: each row shows four text fields of one record and three
 * action buttons for that same record. getView fills the row from the record at its position and
 * builds a BackOnClickListener, which registers itself on all three buttons. A click either opens
 * one of two activities with the record's HYID in the intent, or sends a delete command through
 * the MessageExchange passed to the constructor.
 */
package com.jalvalio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.AssignDriverActivity;
import com.jalvalio.android.activity.PublishGoodsActivity;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.PubRecordBean;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The list is kept by reference, not copied, so changes the caller makes to it show up here
	 * once the adapter is told the data changed.
	 */
	private ArrayList<PubRecordBean> mList;
	private MessageExchange mExchange;

	public RecordAdapter(Context context, ArrayList<PubRecordBean> data,
			MessageExchange exchange) {
		this.mContext = context;
		this.mList = data;
		this.mExchange = exchange;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the record's HYID parsed as a base-10 long, so each HYID must be a numeric
		// string or this throws NumberFormatException; for example "1024" gives id 1024.
		return Long.parseLong(mList.get(position).HYID);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row view is inflated; a recycled one is reused, and every text field
		// below is overwritten, so nothing from its previous record stays visible.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_item_goods, null);
		}
		PubRecordBean bean = mList.get(position);
		TextView sfd = (TextView) convertView.findViewById(R.id.detail_begin_tv);
		sfd.setText(bean.SFD);
		TextView mdd = (TextView) convertView.findViewById(R.id.detail_end_tv);
		mdd.setText(bean.MDD);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		time.setText(bean.FBSJ);
		TextView desc = (TextView) convertView.findViewById(R.id.desc);
		desc.setText(bean.HYMS);
		Button one_b = (Button) convertView.findViewById(R.id.one_b);
		Button two_b = (Button) convertView.findViewById(R.id.two_b);
		Button three_b = (Button) convertView.findViewById(R.id.three_b);
		// The listener is not stored, because registering itself on the buttons keeps it alive;
		// since each getView call builds a new one, a recycled row's buttons are rebound to this
		// position's bean.
		new BackOnClickListener(one_b, two_b, three_b, bean);
		return convertView;
	}

	class BackOnClickListener implements View.OnClickListener {

		private PubRecordBean bean;

		public BackOnClickListener(Button one, Button two, Button three,
				PubRecordBean bean) {
			this.bean = bean;
			one.setOnClickListener(this);
			two.setOnClickListener(this);
			three.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// One listener instance serves all three buttons, so the action is chosen by the
			// clicked view's id.
			switch (v.getId()) {
			case R.id.one_b:
				Intent driver = new Intent();
				driver.setClass(mContext, AssignDriverActivity.class);
				// Extra keys are case-sensitive, so "hyid" here and "HYID" in the next branch are
				// distinct keys.
				driver.putExtra("hyid", bean.HYID);
				driver.putExtra("hyms", bean.HYMS);
				mContext.startActivity(driver);
				break;
			case R.id.two_b:
				Intent repub = new Intent();
				repub.setClass(mContext, PublishGoodsActivity.class);
				repub.putExtra("HYID", "" + bean.HYID);
				mContext.startActivity(repub);
				break;
			case R.id.three_b:
				// The delete command is sent on a single tap, and mList is not changed here.
				mExchange.sendMessage(Commands.deleteGoodsInfo("" + bean.HYID));
				break;
			}
		}
	};
}
