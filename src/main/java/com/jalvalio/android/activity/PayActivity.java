/*
 * Asks for the package list on creation and again after every successful -99 reply, and shows each
 * package's name and comment as one row. A tap starts a BXPay payment for that package's pay code.
 * BXPay reports back through pay(); on "success" the returned logCode goes to the server with the
 * pay command, and its reply, cmd 60, closes the screen on code 0. mData and mAdapter are filled
 * in the same order, so a row position indexes its bean.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bx.pay.BXPay;
import com.bx.pay.core.PayConfig;
import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.PayBean;
import com.jalvalio.android.view.CBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 会员缴费: lists the membership packages (getPayItem, reply 61) and pays one through BXPay.
 */
public class PayActivity extends Activity implements MessageExchange.OnMessageListener, BXPay.PayCallback {

	private MessageExchange mExchange;
	private TextView mTip;
	private ArrayList<PayBean> mData = new ArrayList<PayBean>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		new CBarView(this, null);
		mExchange = new MessageExchange(this, this);
		// This request is sent before onResume registers the receiver. The list is requested again
		// on each successful -99 reply.
		mExchange.sendMessage(Commands.getPayItem());
		mTip = (TextView) findViewById(R.id.pay_tip_tv);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.pay_lv);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mData directly, which holds only because case 61 fills
				// mData and the adapter in the same order.
				payItem(mData.get(position));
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

	/**
	 * 调用计费SDK支付所选套餐
	 */
	private void payItem(PayBean bean) {
		mTip.setText("正在支付：" + bean.PAYNAME);
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "pay");
		map.put("payCode", bean.PAYCODE);
		// The millisecond clock as a decimal string, so two taps in the same millisecond share a
		// logCode. pay() reads "logCode" back from the result and sends it as "bookno".
		map.put("logCode", String.valueOf(System.currentTimeMillis()));
		new BXPay(this, (String) PayConfig.params.get("appId"), (String) PayConfig.params.get("channelCode"))
				.reportResult(map, this, this);
	}

	@Override
	public void pay(Map<String, String> result) {
		// Any result other than "success", including a missing one, shows the not-charged tip and
		// sends nothing.
		if ("success".equals(result.get("result"))) {
			mTip.setText("支付成功，正在开通会员...");
			Map<String, String> map = new HashMap<String, String>();
			map.put("bookno", result.get("logCode"));
			mExchange.sendMessage(Commands.pay(map));
		} else {
			mTip.setText("支付未完成，未扣费");
		}
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		case 61:
			// Both lists are cleared before the code is checked, so a failed reply leaves the list
			// empty.
			mData.clear();
			mAdapter.clear();
			if (code == 0) {
				ArrayList<PayBean> list = data.getParcelableArrayList("data");
				mData.addAll(list);
				for (PayBean bean : list) {
					mAdapter.add(bean.PAYNAME + "\n" + bean.PAYCOMMENT);
				}
			}
			// An empty list shows the server message, which also happens on a success that returns
			// no packages.
			mTip.setText(mData.size() > 0 ? "请选择缴费套餐" : message);
			break;
		case 60:
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			if (code == 0) {
				finish();
			}
			break;
		case -99:
			if (code == 0) {
				mExchange.sendMessage(Commands.getPayItem());
			}
			break;
		}
	}
}
