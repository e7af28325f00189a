// Stand-in for Baidu's location SDK (com.baidu.location.LocationClient): reports the location Android's LocationManager last knew.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	/**
	 * Reports the newest last known location of the enabled providers to the listeners (nothing when none is
	 * known); the address text is the full name of the nearest known place. Returns 1 when not started, else 0.
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		for (String provider : manager.getProviders(true)) {
			Location l = manager.getLastKnownLocation(provider);
			if (l != null && (last == null || l.getTime() > last.getTime())) {
				last = l;
			}
		}
		if (last != null) {
			String addr = "all".equals(option.addrType)
					? Places.fullName(Places.nearest(last.getLatitude(), last.getLongitude())) : null;
			BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude(), addr);
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
		}
		return 0;
	}
}
