/*
 * Lists payment items from the server, starts a BXPay payment for the tapped item, and on success
 * reports the order to the server and hands its number back to the caller. onCreate sends
 * getAlipayItem through MessageExchange, and the reply arrives in onMessage as cmd 70, where it
 * refills mData for the adapter. A tap stores the item in mItem before BXPay is called, because
 * the pay callback reads the item's name and amount from mItem. The receiver is registered only
 * between onResume and onPause.
 */
package com.jalvalio.android.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bx.pay.BXPay;
import com.bx.pay.core.PayConfig;
import com.jalvalio.android.R;
import com.jalvalio.android.adapter.AliPayAdapter;
import com.jalvalio.android.broadcast.Commands;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.model.AliPayBean;
import com.jalvalio.android.view.CBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线支付: lists the payment items (getAlipayItem, reply 70) and pays one through BXPay;
 * a paid order returns result 301 with its "bookno".
 */
public class AliPayActivity extends Activity implements MessageExchange.OnMessageListener, BXPay.PayCallback {

	private MessageExchange mExchange;
	private TextView mTip;
	private ArrayList<AliPayBean> mData = new ArrayList<AliPayBean>();
	private AliPayAdapter mAdapter;
	/**
	 * The item being paid: payItem sets it and pay reads it to build the notice sent to the
	 * server.
	 */
	private AliPayBean mItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		new CBarView(this, null);
		mExchange = new MessageExchange(this, this);
		// The reply comes back as cmd 70 in onMessage.
		mExchange.sendMessage(Commands.getAlipayItem());
		mTip = (TextView) findViewById(R.id.alipay_tip_tv);
		mAdapter = new AliPayAdapter(mData, this);
		ListView list = (ListView) findViewById(R.id.alipay_lv);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
	 * 调用计费SDK支付所选项目
	 */
	private void payItem(AliPayBean bean) {
		mItem = bean;
		mTip.setText("正在支付：" + bean.getPayname());
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "pay");
		map.put("price", bean.getPayamount());
		// The current time in milliseconds serves as the order number; BXPay returns it as
		// "logCode", and pay sends it on as "bookno".
		map.put("logCode", String.valueOf(System.currentTimeMillis()));
		new BXPay(this, (String) PayConfig.params.get("appId"), (String) PayConfig.params.get("channelCode"))
				.reportResult(map, this, this);
	}

	@Override
	public void pay(Map<String, String> result) {
		// Any result other than "success", including a missing one, keeps the screen open and
		// shows the not-charged message.
		if (!"success".equals(result.get("result"))) {
			mTip.setText("支付未完成，未扣费");
			return;
		}
		// 支付成功: 通知服务器订单，并把订单号交回调用者
		Map<String, String> map = new HashMap<String, String>();
		map.put("bookno", result.get("logCode"));
		map.put("payname", mItem.getPayname());
		map.put("payamount", mItem.getPayamount());
		mExchange.sendMessage(Commands.alipay(map));
		Intent intent = new Intent();
		intent.putExtra("bookno", result.get("logCode"));
		// Result code 301 tells the caller that the payment went through, and the order number
		// travels in the "bookno" extra.
		setResult(301, intent);
		finish();
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data) {
		switch (cmd) {
		case 70:
			// The list is cleared even when the reply failed, so an error empties it and the tip
			// falls back to the server's message.
			mData.clear();
			if (code == 0) {
				ArrayList<AliPayBean> list = data.getParcelableArrayList("data");
				mData.addAll(list);
			}
			mAdapter.notifyDataSetChanged();
			mTip.setText(mData.size() > 0 ? "请选择支付项目" : message);
			break;
		// On cmd -99 with code 0, the item list is requested again.
		case -99:
			if (code == 0) {
				mExchange.sendMessage(Commands.getAlipayItem());
			}
			break;
		}
	}
}
