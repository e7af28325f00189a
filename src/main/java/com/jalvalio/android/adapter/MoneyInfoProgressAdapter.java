/*
 * Binds MoneyInfoProgressBean entries to item_moneynfoprogress rows showing a date, an order
 * number after a fixed label, and a status text. MyViewHolder is reused through the view tag.
 */
package com.jalvalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.model.MoneyInfoProgressBean;

import java.util.List;

public class MoneyInfoProgressAdapter extends BaseAdapter {

	private Context mContext;
	private List<MoneyInfoProgressBean> mList;
	public MoneyInfoProgressAdapter(Context mContext,
			List<MoneyInfoProgressBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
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
		// Inflation creates and tags a holder, and recycled views supply their tagged holder, so
		// the three lookups run once per inflated row.
		MyViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_moneynfoprogress, null);
			holder = new MyViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.time);
			holder.ddh = (TextView) convertView.findViewById(R.id.number);
			holder.ddzt = (TextView) convertView.findViewById(R.id.result);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		final MoneyInfoProgressBean info = mList.get(position);
		holder.date.setText(info.DATE);
		// DDH is shown after a fixed label prefix added here in code.
		holder.ddh.setText("订单号：" + info.DDH);
		holder.ddzt.setText(info.DDZT);
		return convertView;
	}

	/**
	 * The class is static, so it holds no reference to the adapter; it only caches the three
	 * TextViews.
	 */
	public static class MyViewHolder {
		TextView date, ddh, ddzt;

	}

}
