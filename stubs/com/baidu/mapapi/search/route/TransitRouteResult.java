// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.route.TransitRouteResult): type only, never answered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
