/*
 * Shows one-card payment records in a pull-to-refresh list with two tabs: payments to confirm and
 * payment history. A tab switch, a pull-down and a successful agree or cancel reply each send a
 * fetch command through MessageExchange. onMessage then refills the shared mList, which the inner
 * adapter draws. isPayRadio picks both the command that is sent and the bean fields the adapter
 * reads. Tapping a row that awaits confirmation, or arriving from a notification, opens
 * MyPayDialog, and its answer sends an agree or cancel command built from that bean.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.AgreeCardPayBean;
import com.jalvalio.android.utils.Options;
import com.jalvalio.android.utils.SortComparator;
import com.jalvalio.android.view.CContentView;
import com.jalvalio.android.view.MyPayDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneCardPassActivity extends Activity implements MessageExchange.OnMessageListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private MessageExchange mExchange;
	/**
	 * Starts true so that it matches the pay-tab fetch sent from onCreate.
	 */
	private boolean isPayRadio = true;
	private RadioGroup mPay2History;
	private PullToRefreshListView mListView;
	private OneCardPassAdapter mAdapter;
	/**
	 * Shared by the adapter and the row click handler, and refilled in place so the adapter keeps
	 * the same reference.
	 */
	private List<AgreeCardPayBean> mList;
	private Handler mPullHandler = new Handler();
	private CContentView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onecardpass);
		mExchange = new MessageExchange(this, this);
		mContent = new CContentView(this);
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		mList = new ArrayList<AgreeCardPayBean>();
		mAdapter = new OneCardPassAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		mPay2History = (RadioGroup) findViewById(R.id.pay2history);
		mPay2History.setOnCheckedChangeListener(this);

		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.find_info_b).setOnClickListener(this);

		// The first load is the pay tab, which agrees with the initial isPayRadio.
		mExchange.sendMessage(Commands.getCardXfTodo());

		// cal was created with the current time when the fields were initialised. Adding 0 keeps
		// today and each later -1 steps back one day, so the three labels are consecutive days
		// ending today. They use "yyyy/MM/dd" to compare equal with the adapter's sdf4.
		cal.add(Calendar.DAY_OF_MONTH, 0);
		today = new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, -1);
		yesterday = new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, -1);
		daybefore = new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime());
		// 点击详情列表再次加载对话框确认消费
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The clicked position is one past the mList index, as the code subtracts one for
				// the pull-to-refresh list. Only rows with jyzt 1, which await confirmation, open
				// the dialog.
				if (mList.get(position - 1).jyzt == 1) {
					// The bean is taken when the row is tapped, so the answer goes to the payment
					// shown even if the list reloads while the dialog is open.
					final AgreeCardPayBean bean = mList.get(position - 1);
					MyPayDialog dialog = new MyPayDialog(OneCardPassActivity.this, new MyPayDialog.OnCustomDialogListener() {
						@Override
						public void back(boolean isstate) {
							// Each value is built by string concatenation, so a null field is sent
							// as "null". The key je carries jyje.
							Map<String, String> map = new HashMap<String, String>();
							map.put("id", "" + bean.id);
							map.put("shbh", "" + bean.shbh);
							map.put("je", "" + bean.jyje);
							map.put("cardid", "" + bean.cardid);
							map.put("xmbh", "" + bean.xmbh);
							map.put("cp", "" + bean.cp);
							map.put("posfinger", "" + bean.posfinger);
							// true confirms the payment and false cancels it; the reply comes back
							// to onMessage as command 116 or 117.
							if (isstate) {
								mExchange.sendMessage(Commands.agreeCardPay(map));
							} else {
								mExchange.sendMessage(Commands.cancelCardPay(map));
							}

						}
					}, "这一笔,您总共消费: " + mList.get(position - 1).jyje + " 元!", mList.get(position - 1).jysj);

					dialog.show();
				}
			}

		});

	}

	/**
	 * 通过通知消息传过来的
	 */
	@Override
	protected void onResume() {

		// The flag is cleared once the dialog is shown, so a later resume does not show it again.
		if (getIntent().getBooleanExtra("notification", false)) {
			getIntent().removeExtra("notification");
			// The bean comes from the "data" extra and drives the same dialog and map as a row
			// click.
			final AgreeCardPayBean beans = getIntent().getParcelableExtra("data");

			MyPayDialog dialog = new MyPayDialog(OneCardPassActivity.this, new MyPayDialog.OnCustomDialogListener() {
				@Override
				public void back(boolean isstate) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", "" + beans.id);
					map.put("shbh", "" + beans.shbh);
					map.put("je", "" + beans.jyje);
					map.put("cardid", "" + beans.cardid);
					map.put("xmbh", "" + beans.xmbh);
					map.put("cp", "" + beans.cp);
					map.put("posfinger", "" + beans.posfinger);
					if (isstate) {
						mExchange.sendMessage(Commands.agreeCardPay(map));
					} else {
						mExchange.sendMessage(Commands.cancelCardPay(map));
					}

				}
			}, "这一笔,您总共消费: " + beans.jyje + " 元!", beans.jysj);

			dialog.show();
		}
		// Messages reach onMessage only while registered, between here and onPause.
		mExchange.registerReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Replies that arrive while the activity is paused are not handled here.
		mExchange.unregisterReceiver();
		super.onPause();
	}

	/**
	 * Scratch lists for command 120, cleared before each reply fills them.
	 */
	ArrayList<AgreeCardPayBean> list_needPay = new ArrayList<AgreeCardPayBean>();
	ArrayList<AgreeCardPayBean> lists = new ArrayList<AgreeCardPayBean>();
	private Runnable mPullRunnable = new Runnable() {
		public void run() {
			// Only closes the refresh indicator; it does not wait for the reply. removeCallbacks
			// drops any other pending post of this runnable, so repeated pulls within three
			// seconds end with a single completion.
			if (mListView.isRefreshing()) {
				mListView.onRefreshComplete();
			}
			mPullHandler.removeCallbacks(mPullRunnable);
		}
	};

	/**
	 * 处理传回来的信息
	 */
	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		case 120: // 获取所有待确认一卡通支付记录
		{
			// Reply with pending and finished payments for the pay tab.
			ArrayList<AgreeCardPayBean> list = data.getParcelableArrayList("data");
			// On a null or empty reply, mList is emptied and the no-data view is shown.
			if (list != null && list.size() != 0) {// 有订单

				mContent.setLoadingVisiblity(View.GONE);
				mContent.setNoDataVisiblity(View.GONE);

				lists.clear();
				list_needPay.clear();
				// 添加比较器
				Comparator comp = new SortComparator();
				// Pending rows (jyzt 1) and all others are sorted separately with SortComparator,
				// then placed with the pending rows first. Example: states 2, 1, -1, 1 give both 1
				// rows on top, then 2 and -1 in comparator order.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).jyzt == 1) {
						list_needPay.add(list.get(i));
					} else {
						lists.add(list.get(i));
					}
				}
				Collections.sort(list_needPay, comp);
				Collections.sort(lists, comp);
				mList.clear();

				mList.addAll(list_needPay);
				mList.addAll(lists);

			} else {
				// 没有订单
				mList.clear();
				mContent.setLoadingVisiblity(View.GONE);
				mContent.setNoDataVisiblity(View.VISIBLE);
			}
			mAdapter.notifyDataSetChanged();
		}
			break;
		case 121: // 获取所有历史一卡通支付记录
		{
			// Reply for the history tab.
			ArrayList<AgreeCardPayBean> list = data.getParcelableArrayList("data");
			if (list != null && list.size() != 0) {
				// 有订单
				mContent.setLoadingVisiblity(View.GONE);
				mContent.setNoDataVisiblity(View.GONE);
				// 添加比较器
				Comparator comp = new SortComparator();
				// History is sorted as one list, with no pending split.
				Collections.sort(list, comp);
				mList.clear();
				mList.addAll(list);

			} else {
				// 没有订单
				mList.clear();
				mContent.setLoadingVisiblity(View.GONE);
				mContent.setNoDataVisiblity(View.VISIBLE);
			}
			mAdapter.notifyDataSetChanged();
		}
			break;

		case 116:
		case 117:
		{// 操作返回
			// On code 0 the current tab is fetched again so the row shows its new state. The
			// server message is shown as a toast whether or not the call succeeded.
			if (code == 0) {
				if (isPayRadio) {
					mExchange.sendMessage(Commands.getCardXfTodo());
				} else {
					mExchange.sendMessage(Commands.getCardXfList());
				}
			}
			Toast.makeText(OneCardPassActivity.this, message, Toast.LENGTH_SHORT).show();
		}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.pay:
			// The flag is set before the request, so the adapter reads the right fields when the
			// reply arrives.
			isPayRadio = true;
			mExchange.sendMessage(Commands.getCardXfTodo());
			break;
		case R.id.history:
			isPayRadio = false;
			mExchange.sendMessage(Commands.getCardXfList());
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left: // 退出当前activity
			finish();
			break;
		}
	}

	String today = "";
	String yesterday = "";
	String daybefore = "";
	Calendar cal = Calendar.getInstance();

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isPayRadio) {
			mExchange.sendMessage(Commands.getCardXfTodo());
		} else {
			mExchange.sendMessage(Commands.getCardXfList());
		}

		// Ends the refresh indicator three seconds after the pull.
		mPullHandler.postDelayed(mPullRunnable, 3000);

	}

	/**
	 * Pulling up does nothing.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * 在adapter里面插入支付信息
	 */
	private class OneCardPassAdapter extends BaseAdapter {
		/**
		 * pat1 parses server times and pat2 shows the date. sdf4 must match the "yyyy/MM/dd" used
		 * for today, yesterday and daybefore so the labels compare equal.
		 */
		String pat1 = "yyyy-MM-dd HH:mm:ss";
		String pat2 = "MM/dd";
		String pat3 = "HH:mm";

		/**
		 * Formatters are fields reused for every row.
		 */
		SimpleDateFormat sdf1 = new SimpleDateFormat(pat1);
		SimpleDateFormat sdf2 = new SimpleDateFormat(pat2);
		SimpleDateFormat sdf3 = new SimpleDateFormat(pat3);
		SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy/MM/dd");
		/**
		 * Holds the last parsed time and is shared across rows.
		 */
		Date d = null;

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(OneCardPassActivity.this).inflate(R.layout.lv_item_cardpass, null);
				holder = new MyViewHolder();
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.shbh = (TextView) convertView.findViewById(R.id.shbh);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.moneyInfo = (TextView) convertView.findViewById(R.id.moneyInfo);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
			final AgreeCardPayBean bean = mList.get(position);
			// 设置商户图片
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = Options.getSHPagerOptions();
			imageLoader.displayImage(bean.shimg, holder.image, options);

			try {
				if (isPayRadio) {
					// The pay tab uses jysj and the history tab uses xfsj; both are parsed as
					// "yyyy-MM-dd HH:mm:ss".
					d = sdf1.parse(bean.jysj);
				} else {
					d = sdf1.parse(bean.xfsj);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Matching is on the whole date, year included.
			String date = sdf2.format(d);
			// Example: a time on the current day formats equal to today and shows 今天. A time three
			// days back matches no label and shows as MM/dd.
			String day = sdf4.format(d);
			if (day.equals(today)) {
				holder.date.setText(" 今天 ");
			} else if (day.equals(yesterday)) {
				holder.date.setText(" 昨天 ");
			} else if (day.equals(daybefore)) {
				holder.date.setText(" 前天 ");
			} else {
				holder.date.setText(date);
			}

			holder.time.setText(sdf3.format(d));

			if (isPayRadio) {
				holder.shbh.setText("商户:" + bean.shbh);
				// Recycled views may come from either tab, so the state view's visibility is set
				// in both branches.
				holder.state.setVisibility(View.VISIBLE);

				// -2 is cancelled, -1 is cancelled after the confirmation timed out, 1 awaits a
				// tap, and 2 is paid.
				switch (bean.jyzt) {
				case -2:
					holder.state.setText("");
					holder.state.setTextColor(getResources().getColor(R.color.textcolorcenter));
					holder.moneyInfo.setText("已取消该笔 " + bean.jyje + " 元消费!");
					break;
				case -1:
					holder.state.setText("");
					holder.state.setTextColor(getResources().getColor(R.color.textcolorcenter));
					holder.moneyInfo.setText("确认超时," + "已取消该笔 " + bean.jyje + " 元消费!");
					break;
				case 1:
					holder.state.setText("点击选择支付或取消!");
					holder.moneyInfo.setText("您总共消费: " + bean.jyje + " 元,请点击确认!");
					holder.state.setTextColor(getResources().getColor(R.color.deeporange));
					break;
				case 2:
					holder.state.setText("支付成功!");
					holder.state.setTextColor(getResources().getColor(R.color.textcolorcenter));
					holder.moneyInfo.setText("这一笔,您总共消费: " + bean.jyje + " 元!");
					break;
				}

			} else {
				// History rows show the card number and xfje in place of the merchant and jyje.
				holder.shbh.setText("卡号:" + bean.cardno);

				holder.moneyInfo.setText("这一笔,您总共消费: " + bean.xfje + " 元!");

				holder.state.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Caches a row's child views; it is stored as the row view's tag so recycled rows skip
	 * findViewById.
	 */
	public static class MyViewHolder {
		TextView date;
		TextView time;
		TextView shbh;
		ImageView image;
		TextView state;
		TextView moneyInfo;
	}
}
