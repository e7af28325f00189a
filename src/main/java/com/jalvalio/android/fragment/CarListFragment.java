/*
 * Lists cars from the "data" argument and opens a member screen for the tapped row. The ListView
 * is inflated and wired once and then kept in mRootView, so later onCreateView calls return the
 * same view without reading the arguments again. CarAdapter draws each row straight from mData.
 */
package com.jalvalio.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.MemberActivity;
import com.jalvalio.android.model.CarListBean;

import java.util.ArrayList;

public class CarListFragment extends Fragment {
	private ListView mRootView;
	private ArrayList<CarListBean> mData;
	private String mFrom;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs only on the first call, so the arguments must already hold "data" and "from" by
		// then.
		if (mRootView == null) {
			mRootView = (ListView) inflater.inflate(R.layout.fragment_carlist,
					null);
			mData = getArguments().getParcelableArrayList("data");
			mFrom = getArguments().getString("from");
			mRootView.setAdapter(new CarAdapter());
			mRootView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MemberActivity.class);
					// The row's sjhm goes as "lxsj" and its CYID as "cardno", and the fragment's
					// mFrom is passed through unchanged.
					intent.putExtra("lxsj", mData.get(position).sjhm);
					intent.putExtra("cardno", mData.get(position).CYID);
					intent.putExtra("from", mFrom);
					startActivity(intent);
				}
			});
		}
		// The cached ListView may still be attached to the parent of an earlier view, so it is
		// detached first, since a view cannot be added to a second parent.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	/**
	 * Rows map one to one onto mData by position. getItem and getItemId return fixed values, so
	 * callers read mData directly, as the click handler does.
	 */
	class CarAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and every field below is overwritten, so no old values
			// show through.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.lv_item_cars, null);
			}
			CarListBean bean = mData.get(position);
			TextView sfd = (TextView) convertView.findViewById(R.id.item_sfd_tv);
			sfd.setText(bean.SFD);
			TextView mdd = (TextView) convertView.findViewById(R.id.item_mdd_tv);
			mdd.setText(bean.MDD);
			TextView cc = (TextView) convertView.findViewById(R.id.item_cc_tv);
			// The car length gets the 米 suffix, so "9.6" shows as 9.6米.
			cc.setText(bean.CC + "米");
			TextView cx = (TextView) convertView.findViewById(R.id.item_cx_tv);
			cx.setText(bean.CX);
			TextView people = (TextView) convertView
					.findViewById(R.id.item_people_tv);
			people.setText(bean.XM);
			TextView cphm = (TextView) convertView
					.findViewById(R.id.item_cphm_tv);
			cphm.setText(bean.CPHM);
			RatingBar cxpj = (RatingBar) convertView
					.findViewById(R.id.item_cxpj_rb);
			cxpj.setRating(Float.parseFloat(bean.PTXY));
			TextView time = (TextView) convertView
					.findViewById(R.id.item_time_tv);
			time.setText(bean.JYCS);
			return convertView;
		}
	}
}
