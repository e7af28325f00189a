/*
 * Backs a list of CarListBean entries, one row per car, showing its text fields, a trimmed release
 * time and a load-state toggle. Rows reuse a MyHold kept as the view tag, so child lookups run
 * once per inflated view. Flipping the toggle sends a car-status command through the
 * MessageExchange. The delete button opens a confirmation dialog whose positive button sends a
 * delete command for the car's CYID.
 */
package com.jalvalio.android.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.CarListBean;

import java.util.ArrayList;

public class UseCarAdapter extends BaseAdapter {

	private ArrayList<CarListBean> mList;
	private MessageExchange mExchange;
	private Context mContext;

	public UseCarAdapter(Context context, ArrayList<CarListBean> data,
			MessageExchange exchange) {
		this.mList = data;
		this.mExchange = exchange;
		this.mContext = context;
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
		// Ids are just positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHold hold;
		// A fresh view gets its children cached in a new MyHold set as its tag; a recycled view
		// gets that holder back from getTag, so the tag of every row view must be a MyHold.
		if (convertView == null) {
			hold = new MyHold();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_usecar_list, null);
			hold.sfdmc = (TextView) convertView.findViewById(R.id.uc_item_sfdmc);
			hold.mddmc = (TextView) convertView.findViewById(R.id.uc_item_mddmc);
			hold.cphm = (TextView) convertView.findViewById(R.id.uc_item_cphm);
			hold.cc = (TextView) convertView.findViewById(R.id.uc_item_cc);
			hold.cx = (TextView) convertView.findViewById(R.id.uc_item_cx);
			hold.zz = (TextView) convertView.findViewById(R.id.uc_item_zz);
			hold.delete = (Button) convertView.findViewById(R.id.uc_item_delete);
			hold.time = (TextView) convertView.findViewById(R.id.uc_item_time);
			hold.clzt = (TextView) convertView.findViewById(R.id.clzt);
			hold.carState = (ToggleButton) convertView
					.findViewById(R.id.carstate_togglebtn);
			hold.about = (TextView) convertView.findViewById(R.id.uc_item_about);
			convertView.setTag(hold);
		} else {
			hold = (MyHold) convertView.getTag();
		}
		hold.sfdmc.setText(mList.get(position).SFDMC);
		hold.mddmc.setText(mList.get(position).MDDMC);
		hold.cphm.setText(mList.get(position).CPHM);
		// The first five and last three characters are dropped; a 19-character releasetime shows
		// its characters at indexes 5 through 15. The value must have at least 8 characters, or
		// substring throws.
		hold.time.setText(mList.get(position).releasetime.substring(5,
				mList.get(position).releasetime.length() - 3));
		hold.cc.setText(mList.get(position).CC);
		hold.cx.setText(mList.get(position).CX);
		hold.zz.setText(mList.get(position).ZZ);
		hold.about.setText("备注: " + mList.get(position).BZ);
		// The previous listener is removed before setChecked, because setChecked fires
		// onCheckedChanged; with the old listener still attached, just binding this row would send
		// a status command for the car the recycled view showed before.
		hold.carState.setOnCheckedChangeListener(null);
		// CLZT "0" maps to checked and any other value to unchecked; CLZT must not be null here.
		if (mList.get(position).CLZT.equals("0")) {
			hold.clzt.setText("空载");
			hold.carState.setChecked(true);
		} else {
			hold.clzt.setText("满载");
			hold.carState.setChecked(false);
		}
		hold.carState
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						int carStatus;
						// Checked sends 0 and unchecked sends 1, the same mapping used when
						// binding above.
						if (isChecked) {
							carStatus = 0;
						} else {
							carStatus = 1;
						}
						// mList.get(position) runs when the toggle flips, so it uses whichever
						// entry is at that position at that moment.
						mExchange.sendMessage(Commands.setCarStatus("" + carStatus,
								mList.get(position).CYID));
					}
				});

		// A new ClickListener on each bind ties the recycled delete button to this row's position.
		hold.delete.setOnClickListener(new ClickListener(position, hold));

		return convertView;
	}

	class ClickListener implements View.OnClickListener {

		int mPosition;
		MyHold mHold;

		public ClickListener(int position, MyHold hold) {
			this.mPosition = position;
			this.mHold = hold;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.uc_item_delete:
				// The car's CYID is what gets deleted.
				setAlertDialog(mList.get(mPosition).CYID);
				break;
			}
		}

	};

	/**
	 * Asks before deleting: only the positive button sends DeleteCarsInfo for the given CYID, and
	 * the negative button just dismisses.
	 */
	private void setAlertDialog(final String cyid) {
		Dialog dialog = new AlertDialog.Builder(mContext).setTitle("温馨提示！")
				.setMessage("你确定要删除吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mExchange.sendMessage(Commands.DeleteCarsInfo(cyid));
					}
				}).create();
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * The child views of one row, looked up once when it is inflated and reused each time the row
	 * is recycled.
	 */
	class MyHold {
		TextView sfdmc;
		TextView mddmc;
		TextView cphm;
		TextView cc;
		TextView cx;
		TextView zz;
		Button delete;
		TextView time;
		TextView clzt;
		ToggleButton carState;
		TextView about;
	}
}
