// Stand-in for Baidu's map SDK (com.baidu.mapapi.map.MapPoi): a tapped map point of interest (type only).
package com.baidu.mapapi.map;

public class MapPoi {
}
