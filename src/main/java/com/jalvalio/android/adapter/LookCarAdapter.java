/*
 * Shows CarListBean entries as item_lookcar_list rows. Each row shows the route, plate, length,
 * type, weight, a trimmed release time, remarks, a contact count, and a button labelled with the
 * phone number. Tapping that button calls the number for the row it was bound to, through a
 * ClickListener that holds the position.
 */
package com.jalvalio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.CarListBean;
import com.jalvalio.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class LookCarAdapter extends BaseAdapter {

	private ArrayList<CarListBean> mList;

	/**
	 * The holder is a field that each getView call overwrites, so it refers only to the row being
	 * bound at that moment.
	 */
	MyHold hold = null;
	private Context mContext;
	private MessageExchange mExchange;
	SharedPreferences sp;
	@SuppressWarnings("static-access")
	public LookCarAdapter(Context context, ArrayList<CarListBean> list,
			MessageExchange exchange) {
		super();
		this.mList = list;
		this.mExchange = exchange;
		this.mContext = context;
		sp = SharedPreferencesUtils.getSharedPreferences(mContext);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			hold = new MyHold();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_lookcar_list, null);
			hold.sfdmc = (TextView) convertView
					.findViewById(R.id.uc_item_sfdmc);
			hold.mddmc = (TextView) convertView
					.findViewById(R.id.uc_item_mddmc);
			hold.cphm = (TextView) convertView.findViewById(R.id.uc_item_cphm);
			hold.cc = (TextView) convertView.findViewById(R.id.uc_item_cc);
			hold.cx = (TextView) convertView.findViewById(R.id.uc_item_cx);
			hold.zz = (TextView) convertView.findViewById(R.id.uc_item_zz);
			hold.time = (TextView) convertView.findViewById(R.id.uc_item_time);
			hold.phone = (Button) convertView.findViewById(R.id.lc_item_phone);
			hold.count = (TextView) convertView.findViewById(R.id.uc_look_times);
			hold.bz=(TextView)convertView.findViewById(R.id.uc_item_bz);
			convertView.setTag(hold);
		} else {
			hold = (MyHold) convertView.getTag();
		}

		hold.sfdmc.setText(mList.get(position).SFDMC);
		hold.mddmc.setText(mList.get(position).MDDMC);
		hold.cphm.setText(mList.get(position).CPHM);
		// Drops the first five and last three characters of releasetime; a 19-character string
		// keeps indices 5 through 15, which is eleven characters. releasetime needs at least eight
		// characters for the substring bounds to hold.
		hold.time.setText(mList.get(position).releasetime.substring(5, mList
				.get(position).releasetime.length() - 3));
		hold.cx.setText(mList.get(position).CX);
		hold.zz.setText(mList.get(position).ZZ);
		hold.cc.setText(mList.get(position).CC);
		hold.phone.setText(mList.get(position).sjhm);
		
		// An empty BZ shows the remark label followed by "无"; otherwise the label is followed by
		// BZ.
		if(mList.get(position).BZ.equals("")){
			hold.bz.setText("备注:无");
		}else{
			hold.bz.setText("备注:"+mList.get(position).BZ);
		}

		// An empty JYCS is shown as zero contacts; otherwise JYCS is placed before the contact
		// suffix.
		if (mList.get(position).JYCS.equals("")) {
			hold.count.setText("0次联系");
		} else {
			hold.count.setText(mList.get(position).JYCS + "次联系");
		}

		// call the car owner
		hold.phone.setOnClickListener(new ClickListener(position));
		return convertView;
	}

	class ClickListener implements View.OnClickListener {
		int mPosition;

		public ClickListener(int position) {
			// The position is captured when the row is bound and looked up in mList only on click,
			// so the number dialled is whatever mList holds at that index at that moment.
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mList.get(mPosition).sjhm));
			// Started from the adapter's Context; this is ACTION_CALL, so it places the call
			// directly and needs CALL_PHONE.
			mContext.startActivity(intent);

		}
	}

	class MyHold {
		TextView sfdmc, mddmc, cphm, cc, zz, time, cx, state,
				count,bz;
		Button phone;
	}

}
