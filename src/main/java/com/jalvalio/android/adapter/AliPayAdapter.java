/*
 * Adapts a list of AliPayBean items to rows of the pay_external layout, showing each bean's name,
 * amount and comment. Rows are recycled through a MyHold holder kept in the view tag.
 */
package com.jalvalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.model.AliPayBean;

import java.util.ArrayList;

public class AliPayAdapter extends BaseAdapter {
	
	private ArrayList<AliPayBean> mList;
	private Context mContext;

	public AliPayAdapter(ArrayList<AliPayBean> list, Context context) {
		super();
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the AliPayBean; a caller that
		// wants the bean must index mList.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHold hold = null;
		// A newly inflated view gets a new holder stored as its tag, and a recycled view reuses
		// its holder, which skips the findViewById lookups.
		if (convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_external, null);
			hold = new MyHold();
			hold.name=(TextView)convertView.findViewById(R.id.product_subject);
			hold.amount=(TextView)convertView.findViewById(R.id.product_price);
			hold.comment=(TextView)convertView.findViewById(R.id.product_body);
			convertView.setTag(hold);
		}else {
			hold = (MyHold)convertView.getTag();
		}
		// Every field is rebound on each call, because a recycled row still shows the text of its
		// earlier item.
		hold.name.setText(mList.get(position).getPayname());
		hold.amount.setText(mList.get(position).getPayamount());
		hold.comment.setText(mList.get(position).getPaycomment());

		return convertView;
	}
	/**
	 * Caches the three TextViews of one row.
	 */
	class MyHold{
		TextView
		name=null,
		amount=null,
		comment=null;
	}
}
