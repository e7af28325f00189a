/*
 * Fetches the user's cards with a getCardinfo request at creation and shows them as fixed-size
 * card tiles in a ListView. Replies for command 122 fill the shared mList that the inner adapter
 * reads, switch the loading and no-data views of CContentView, and refresh the list. Tapping a row
 * opens MyCardInfoDialog for that card. The tile size is computed once from the display width and
 * applied to every row.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.CardInfoBean;
import com.jalvalio.android.view.CBarView;
import com.jalvalio.android.view.CContentView;
import com.jalvalio.android.view.MyCardInfoDialog;

import java.util.ArrayList;
import java.util.List;

public class CardInfoActivity extends Activity implements MessageExchange.OnMessageListener {
	private MessageExchange mExchange;
	private List<CardInfoBean> mList;
	private ListView mListView;
	private CardInfoAdapter mAdapter;
	/**
	 * Tile width in pixels, set in onCreate to 95% of the display width.
	 */
	private int width;
	private int height;
	private CContentView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardinfo);
		new CBarView(this, null);
		mContent = new CContentView(this);
		mExchange = new MessageExchange(this, this);
		mExchange.sendMessage(Commands.getCardinfo());
		WindowManager wm = this.getWindowManager();
		// For example, a display 1080 pixels wide gives 1080 * 19 / 20 = 1026 wide, and 1026 * 9 /
		// 20 = 461.7, truncated to 461 high, which is a 20:9 tile.
		width = (int) (wm.getDefaultDisplay().getWidth() * 19.0 / 20.0);
		height = (int) (width * 9.0 / 20.0);
		mList = new ArrayList<CardInfoBean>();
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new CardInfoAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mList directly, which lines up with the rows because the
				// adapter's count is mList.size().
				MyCardInfoDialog dialog = new MyCardInfoDialog(CardInfoActivity.this, mList.get(position));
				dialog.show();
			}

		});
	}

	@Override
	protected void onResume() {
		mExchange.registerReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mExchange.unregisterReceiver();
		super.onPause();
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		case 122:
			// Replies with a non-zero code are ignored, so the loading view stays as it was.
			if (code == 0) {
				ArrayList<CardInfoBean> list = data.getParcelableArrayList("data");
				if (list != null && list.size() != 0) {
					mContent.setLoadingVisiblity(View.GONE);
					mContent.setNoDataVisiblity(View.GONE);
					// The whole list is replaced rather than appended to, so a repeated reply does
					// not duplicate cards.
					mList.clear();
					mList.addAll(list);
				} else {
					mContent.setLoadingVisiblity(View.GONE);
					mContent.setNoDataVisiblity(View.VISIBLE);
				}
				// Called in both branches so the list redraws after either outcome.
				mAdapter.notifyDataSetChanged();
			}
			break;
		}

	}

	class CardInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Always returns null, and getItemId always returns 0; rows are looked up in mList by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder holder;
			// Rows are inflated once and then recycled, and the holder kept in the view's tag
			// saves repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(CardInfoActivity.this).inflate(R.layout.lv_item_cardinfo, null);
				holder = new MyViewHolder();
				holder.bg = (FrameLayout) convertView.findViewById(R.id.bg);
				holder.cardtype = (TextView) convertView.findViewById(R.id.cardtype);
				holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
				holder.cardnumber = (TextView) convertView.findViewById(R.id.cardnumber);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
			// Applied on every bind so that recycled rows also get the computed size.
			holder.bg.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			CardInfoBean card = mList.get(position);
			// The lx code picks both the label and the drawable; a value other than "1" to "4"
			// sets neither, so the row keeps whatever a recycled view last showed.
			switch (card.lx) {
			case "1":
				holder.cardtype.setText("司机年卡");
				holder.imageview.setImageResource(R.drawable.carddriver);
				break;
			case "2":
				holder.cardtype.setText("临时卡");
				holder.imageview.setImageResource(R.drawable.cardtemporary);
				break;
			case "3":
				holder.cardtype.setText("员工卡");
				holder.imageview.setImageResource(R.drawable.cardstaff);
				break;
			case "4":
				holder.cardtype.setText("席位卡");
				holder.imageview.setImageResource(R.drawable.cardmerchant);
				break;
			}
			holder.cardnumber.setText("NO." + card.cardlabel);
			return convertView;
		}

	}

	public static class MyViewHolder {
		TextView cardtype;
		ImageView imageview;
		TextView cardnumber;
		FrameLayout bg;
	}

}
