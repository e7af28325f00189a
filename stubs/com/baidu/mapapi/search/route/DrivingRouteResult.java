// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.route.DrivingRouteResult): the answer to a driving search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
	List<DrivingRouteLine> lines;

	/** The route lines; null when error is not NO_ERROR. */
	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}
}
