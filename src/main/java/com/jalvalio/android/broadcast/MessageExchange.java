package com.jalvalio.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.jalvalio.android.service.BaseService;
import com.jalvalio.android.utils.JSONUtils;

import java.util.Map;

/**
 * A screen's line to BaseService: sends commands and hands the parsed replies to the listener (on the UI thread).
 */
public class MessageExchange {

	public interface OnMessageListener {
		void onMessage(int cmd, int code, String message, Bundle data);
	}

	private Context mContext;
	private OnMessageListener mListener;
	private boolean mRegistered = false;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle ex = intent.getExtras();
			mListener.onMessage(ex.getInt("cmd"), ex.getInt("code"), ex.getString("message"), ex.getBundle("data"));
		}
	};

	/**
	 * Also starts BaseService; Android ignores the repeats.
	 */
	public MessageExchange(Context context, OnMessageListener listener) {
		mContext = context;
		mListener = listener;
		context.startService(new Intent(context, BaseService.class));
	}

	/**
	 * Safe to call twice: a second call does not deliver every reply twice.
	 */
	public void registerReceiver() {
		if (!mRegistered) {
			LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver,
					new IntentFilter(BaseService.ACTION_RECEIVER_DATA));
			mRegistered = true;
		}
	}

	public void unregisterReceiver() {
		if (mRegistered) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
			mRegistered = false;
		}
	}

	public void sendMessage(Map<String, String> map) {
		Intent intent = new Intent(BaseService.ACTION_SEND_DATA);
		intent.putExtra("msg", JSONUtils.mapToJSON(map).toString());
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}
}
