// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.route.RoutePlanSearch): a map server that knows the places of city.db.
package com.baidu.mapapi.search.route;

import com.baidu.Places;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers the listener with one route line between two known places: the great-circle distance and a step at
	 * each end; RESULT_NOT_FOUND when either place is unknown.
	 */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		Places.Place from = Places.find(option.from.city, option.from.place);
		Places.Place to = Places.find(option.to.city, option.to.place);
		DrivingRouteResult result = new DrivingRouteResult();
		if (from == null || to == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
			steps.add(new DrivingRouteLine.DrivingStep(new LatLng(from.lat, from.lng), "从" + from.name + "出发"));
			steps.add(new DrivingRouteLine.DrivingStep(new LatLng(to.lat, to.lng), "到达" + to.name));
			int distance = (int) Math.round(Places.distance(from.lat, from.lng, to.lat, to.lng));
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.lines = Collections.singletonList(new DrivingRouteLine(distance, steps));
		}
		listener.onGetDrivingRouteResult(result);
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
