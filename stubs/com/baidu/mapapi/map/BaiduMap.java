// Stand-in for Baidu's map SDK (com.baidu.mapapi.map.BaiduMap): keeps status, listeners, overlays and info window; draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
	}

	OnMapClickListener mapClickListener;
	OnMarkerClickListener markerClickListener;
	MapStatusUpdate status;
	InfoWindow infoWindow;
	final List<Object> overlays = new ArrayList<Object>();

	BaiduMap() {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** Keeps an overlay (the route overlay gives its route line). */
	public void addOverlay(Object overlay) {
		overlays.add(overlay);
	}

	/** Removes the overlays and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}
}
