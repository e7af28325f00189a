/*
 * Shows a steel storage log where each row gives weight, time, vehicle and whether the goods went
 * in or out. The rows come from fixed sample entries that setData adds at the end of onCreate.
 * SteelAdapter reads the shared mList and caches each row's views in a ViewHolder stored as the
 * view's tag.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.model.MySteelBean;
import com.jalvalio.android.view.CBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 钢铁仓储
 */
public class MySteelActivity extends Activity {

	private ListView mListView;
	private TextView mNum;
	private SteelAdapter mAdapter;
	private List<MySteelBean> mList;

	/**
	 * Kept as the row view's tag, so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		private TextView weight; // 货物重量
		private TextView time; // 时间
		private TextView carInfo; // 车辆信息
		private TextView goodsType; // 状态: 存入或则 运出 0表示存入，1表示运出
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysteel);
		new CBarView(MySteelActivity.this, null);

		mListView = (ListView) findViewById(R.id.listview);
		mNum = (TextView) findViewById(R.id.num);

		mList = new ArrayList<MySteelBean>();
		mAdapter = new SteelAdapter();
		mListView.setAdapter(mAdapter);		

		// Runs after the adapter is attached; setData itself calls notifyDataSetChanged so the
		// rows appear.
		setData();
	}

	// 测试数据
	void setData() {
		mList.add(new MySteelBean("10吨", "2017-05-24 09:46", "浙A12345", "1"));
		mList.add(new MySteelBean("40吨", "2017-05-24 09:46", "浙A32235", "0"));
		mList.add(new MySteelBean("12吨", "2017-05-24 09:46", "浙A5O345", "0"));
		mList.add(new MySteelBean("14吨", "2017-05-24 09:46", "浙AA2545", "1"));
		mList.add(new MySteelBean("10吨", "2017-05-24 09:46", "浙A88888", "1"));
		mList.add(new MySteelBean("17吨", "2017-05-24 09:46", "浙A00000", "0"));
		mList.add(new MySteelBean("10吨", "2017-05-24 09:46", "浙A54685", "1"));
		mList.add(new MySteelBean("7吨", "2017-05-24 09:46", "浙A75321", "0"));
		mList.add(new MySteelBean("24吨", "2017-05-24 09:46", "浙A95147", "1"));
		mAdapter.notifyDataSetChanged();
	}

	private class SteelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A holder is made only with a newly inflated view and is otherwise read back from the
			// tag, so the tag must be set whenever a view is inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MySteelActivity.this, R.layout.item_mysteel, null);
				holder.weight = (TextView) convertView.findViewById(R.id.goodsWeight);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.carInfo = (TextView) convertView.findViewById(R.id.carInfo);
				holder.goodsType = (TextView) convertView.findViewById(R.id.goodsType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MySteelBean bean = mList.get(position);
			// 货物重量
			holder.weight.setText(bean.WEIGHT);
			// 时间
			holder.time.setText(bean.TIME);
			// 车辆信息
			holder.carInfo.setText(bean.CARINFO);
			// 0表示存入，1运出
			if ("0".equals(bean.TYPE)) {
				holder.goodsType.setText("存入");
				holder.goodsType.setBackgroundResource(R.drawable.bg_button_sel_orange);
			} else {
				holder.goodsType.setText("运出");
				holder.goodsType.setBackgroundResource(R.drawable.bg_button_sel_green);
			}

			return convertView;
		}
	}	
}
