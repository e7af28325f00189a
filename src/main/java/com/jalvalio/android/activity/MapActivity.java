/*
 * Reads two coordinate strings from the Intent. When both are present, it centres the Baidu map on
 * that point and shows a text bubble there; otherwise it only shows a toast and leaves the map at
 * its default view. The lifecycle overrides forward pause, resume and destroy to the MapView.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.jalvalio.android.R;
import com.jalvalio.android.view.CBarView;

/**
 * 会员位置: centres the map on the extras "jd" (longitude) and "wd" (latitude) and marks the place.
 */
public class MapActivity extends Activity {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		new CBarView(this, null);
		mMapView = (MapView) findViewById(R.id.map_mv);
		String jd = getIntent().getStringExtra("jd");
		String wd = getIntent().getStringExtra("wd");
		// mMapView is assigned before this early return, so the forwarding lifecycle methods still
		// have a view to call.
		if (TextUtils.isEmpty(jd) || TextUtils.isEmpty(wd)) {
			Toast.makeText(this, "暂无位置信息", Toast.LENGTH_SHORT).show();
			return;
		}
		BaiduMap map = mMapView.getMap();
		// 经纬度是字符串, 先转成数字
		LatLng point = new LatLng(Double.parseDouble(wd), Double.parseDouble(jd));
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		TextView mark = new TextView(this);
		mark.setBackgroundResource(R.drawable.popup);
		mark.setText("会员位置");
		map.showInfoWindow(new InfoWindow(mark, point, -47));
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
