/*
 * Binds GoodBean entries to lv_item_info rows showing origin, destination, posting time, length,
 * weight, description and a YDBZ checkbox. setFontSize sets the text size used for origin,
 * destination, time and description. The size takes effect only when a row is bound again, so rows
 * already on screen keep their old size until then.
 */
package com.jalvalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.model.GoodBean;

import java.util.List;

public class InfoAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * This stays 0 until setFontSize is called, and getView passes it to setTextSize unchanged.
	 */
	private int mFontSize;

	public InfoAdapter(Context mContext, List<GoodBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	private List<GoodBean> mList;

	public void setFontSize(int size) {
		mFontSize = size;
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
		// Item ids come from HYID parsed as a long: for example "42" gives 42, while a value that
		// cannot be parsed prints a stack trace and gives -1.
		Long id = -1L;
		try {
			id = Long.parseLong(mList.get(position).HYID);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_item_info, null);
			holder = new MyViewHolder();
			holder.from = (TextView) convertView.findViewById(R.id.info_from_tv);
			holder.to = (TextView) convertView.findViewById(R.id.info_to_tv);
			holder.time=(TextView)convertView.findViewById(R.id.info_time_tv);
			holder.cc=(TextView)convertView.findViewById(R.id.cc);
			holder.zz=(TextView)convertView.findViewById(R.id.zz);
			holder.hyms=(TextView)convertView.findViewById(R.id.info_detail_tv);
			holder.ydbz=(CheckBox)convertView.findViewById(R.id.info_ydbz_cb);
			
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		GoodBean info = mList.get(position);
		holder.from.setText(info.SFD);
		holder.from.setTextSize(mFontSize);
		holder.to.setText(info.MDD);
		holder.to.setTextSize(mFontSize);
		holder.time.setText(info.FBSJ);
		holder.time.setTextSize(mFontSize);
		// CC and ZZ are trimmed before the comparison, so surrounding spaces do not stop a zero
		// value from being hidden.
		String strCc = info.CC.toString().trim();
		// A length of exactly "0米" hides the field; INVISIBLE keeps its space, so the row layout
		// does not shift.
		if(strCc.equals("0米")){
			holder.cc.setVisibility(View.INVISIBLE);
		}else{
			// Visibility is set again on every bind, because a recycled row may have been hidden
			// for an earlier item.
			holder.cc.setVisibility(View.VISIBLE);
			holder.cc.setText(strCc);
		}
		
		String strZz = info.ZZ.toString().trim();
		// The weight field follows the same rule, hidden only for exactly "0吨".
		if(strZz.equals("0吨")){
			holder.zz.setVisibility(View.INVISIBLE);
		}else{
			holder.zz.setVisibility(View.VISIBLE);
			holder.zz.setText(strZz);
		}
		holder.hyms.setText(info.HYMS);
		holder.hyms.setTextSize(mFontSize);
		// The box is checked only when YDBZ is exactly "0"; any other value, including null,
		// leaves it unchecked.
		if(!"0".equals(info.YDBZ)){
			holder.ydbz.setChecked(false);
		}else{
			holder.ydbz.setChecked(true);
		}
		
		return convertView;
	}

	public static class MyViewHolder {
		TextView from, to, cc, zz, hyms ,time,hm;
		CheckBox ydbz;
	}

}
