/*
 * Plans a driving route with the Baidu map SDK between two places named in the intent, draws the
 * first route found and shows its length in kilometres. The search answers asynchronously in
 * onGetDrivingRouteResult, which stores route and resets nodeIndex. nodeClick, for the pre and
 * next buttons, then walks that route's steps, centring the map on each and showing its
 * instructions in a popup. The map view follows the activity's pause, resume and destroy calls,
 * and the search is destroyed with it.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jalvalio.android.R;
import com.jalvalio.android.utils.MathExtend;
import com.jalvalio.android.view.CBarView;

public class MieagePriceDetialActivity extends Activity implements BaiduMap.OnMapClickListener,OnGetRoutePlanResultListener{
	private Button mBtnPre = null;
	private Button mBtnNext = null; 
	private TextView mMyTitle = null;
	private MapView mMapView = null;
	private RouteLine route = null;
	private BaiduMap mBaidumap = null;
	private RoutePlanSearch mSearch = null;
	private String sfdprovince,sfdcity,mddcity,mddprovince;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化Sdk
		SDKInitializer.initialize(this);
		setContentView(R.layout.activity_speedometer_total); 
		new CBarView(this, new CBarView.OnClickListener() {
			
			@Override
			public void onRightClick() {
				
			}
			
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		Intent  intent = getIntent();
		
		// These keys, including the spelling "sfdprovice" and "mddprovice", must match the extras
		// MileagePriceActivity puts.
		sfdprovince = intent.getStringExtra("sfdprovice");
		sfdcity = intent.getStringExtra("sfdcity");
		mddcity = intent.getStringExtra("mddcity");
		mddprovince = intent.getStringExtra("mddprovice");
		
		mBtnPre = (Button) findViewById(R.id.btn_pre);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mMyTitle = (TextView) findViewById(R.id.my_title);
		mMapView = (MapView) findViewById(R.id.mymap);
		mBaidumap = mMapView.getMap();
		// 地图点击事件处理
		mBaidumap.setOnMapClickListener(this);
		// 初始化搜索模块，注册搜索事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		
		InitData();
	}
	private void InitData() {
		// Clearing route and hiding the step buttons makes nodeClick return early until a result
		// arrives.
		route = null;
		mBtnPre.setVisibility(View.INVISIBLE);
		mBtnNext.setVisibility(View.INVISIBLE);
		mBaidumap.clear();
		// The province is passed as the city name and the city as the place name of each end
		// point.
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(sfdprovince, sfdcity);
		PlanNode enNode = PlanNode.withCityNameAndPlaceName(mddprovince, mddcity);
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
	}
	
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

		// On a null or failed result only a toast is shown; the step buttons stay hidden and route
		// stays null.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Reset to -1 so the first press of next shows step 0 of the new route.
			nodeIndex = -1;
			mBtnPre.setVisibility(View.VISIBLE);
			mBtnNext.setVisibility(View.VISIBLE);
			route = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaidumap);
			// The overlay receives marker clicks on the map.
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan(); 
			// The route's distance is in metres; dividing by 1000.0 gives kilometres, so 12345
			// metres shows as about 12.345.
			mMyTitle.setText("此路线的里程大约为:"+String.valueOf(MathExtend.divide(route.getDistance(), 1000.0))+"公里");
		}
	}
	
	
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
	}

	@Override
	public void onMapClick(LatLng point) {
		// Clicking the map anywhere hides the popup opened by nodeClick.
		mBaidumap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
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
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
	/**
	 * -1 means no step has been shown yet for the current route.
	 */
	int nodeIndex = -1; // 节点索引，供浏览节点时使用
	private TextView popupText = null; // 泡泡view
	public void nodeClick(View v) {
		if (route == null ||
				route.getAllStep() == null) {
			return;
		}
		// Example with 3 steps: next moves -1 to 0, 1, 2 and is then ignored; pre moves 2 to 1, 0
		// and is then ignored.
		if (nodeIndex == -1 && v.getId() == R.id.btn_pre) {
			return;
		}
		// 设置节点索引
		if (v.getId() == R.id.btn_next) {
			if (nodeIndex < route.getAllStep().size() - 1) {
				nodeIndex++;
			} else {
				return;
			}
		} else if (v.getId() == R.id.btn_pre) {
			if (nodeIndex > 0) {
				nodeIndex--;
			} else {
				return;
			}
		}
		// 获取节结果信息
		LatLng nodeLocation = null;
		String nodeTitle = null;
		Object step = route.getAllStep().get(nodeIndex);
		if (step instanceof DrivingRouteLine.DrivingStep) {
			// The popup sits at the step's entrance and shows its driving instructions.
			nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrace().getLocation();
			nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
		}
		// 移动节点至中心
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
		// show popup
		popupText = new TextView(MieagePriceDetialActivity.this);
		popupText.setBackgroundResource(R.drawable.popup);
		popupText.setTextColor(Color.BLACK);
		popupText.setText(nodeTitle);
		mBaidumap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));
	}
	
}
