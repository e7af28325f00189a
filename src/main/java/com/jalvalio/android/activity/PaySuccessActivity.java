/*
 * Shows a payment-success screen. onCreate sets the layout, builds a CBarView, and looks up the
 * views for amount, description, order number, shop, pay type, time and shop image, keeping them
 * in fields. A MessageExchange is created with this activity as listener.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.broadcast.MessageExchange;
import com.jalvalio.android.view.CBarView;

public class PaySuccessActivity extends Activity implements MessageExchange.OnMessageListener {

	private TextView mMoney;
	private TextView mAbout;
	private TextView mDdh;
	private TextView mShopName;
	private TextView mPayType;
	private TextView mTime;
	private ImageView mShopImg;
	private MessageExchange mExchange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paysuccess);
		new CBarView(PaySuccessActivity.this, null);
		mExchange = new MessageExchange(this,this);
		mMoney = (TextView) findViewById(R.id.money);
		mAbout = (TextView) findViewById(R.id.about);
		mDdh = (TextView) findViewById(R.id.ddh);
		mPayType = (TextView) findViewById(R.id.payType);
		mShopName = (TextView) findViewById(R.id.shopName);
		mTime = (TextView) findViewById(R.id.time);
		mShopImg = (ImageView) findViewById(R.id.shopImg);
	}

	@Override
	public void onMessage(int cmd, int code, String message, Bundle data){
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered on resume and unregistered on pause, so onMessage is called
		// only while the screen is in the foreground.
		mExchange.registerReceiver();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mExchange.unregisterReceiver();
	}
}
