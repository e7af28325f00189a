// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.route.DrivingRouteLine): a driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	/**
	 * Steps hold only an entrance and instructions; Baidu's steps also give exit, direction and
	 * waypoints.
	 */
	public static class DrivingStep {
		private final RouteNode entrance;
		private final String instructions;

		DrivingStep(LatLng location, String instructions) {
			entrance = RouteNode.location(location);
			this.instructions = instructions;
		}

		public RouteNode getEntrace() {
			return entrance;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	DrivingRouteLine(int distance, List<DrivingStep> steps) {
		super(distance, steps);
	}
}
