// Stand-in for Baidu's demo overlay (com.baidu.mapapi.overlayutil.DrivingRouteOverlay): puts a driving route on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	public void addToMap() {
		map.addOverlay(route);
	}

	/** Nothing is drawn, so there is no span to fit. */
	public void zoomToSpan() {
	}
}
