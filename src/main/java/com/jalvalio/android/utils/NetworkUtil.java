/*
 * Reports whether the device's active network is connected, through the context's
 * ConnectivityManager.
 */
package com.jalvalio.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class NetworkUtil {
	private Context mContext;

	public NetworkUtil(Context context) {
		mContext = context;
	}

	public boolean getNetworkState() {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A missing active network, as in airplane mode, also gives false.
		return info != null && info.isConnected();
	}
}
