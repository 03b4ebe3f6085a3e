/*
 * Converts a search-service LatLonPoint into the map's LatLng with the same latitude and
 * longitude, passing null through as null.
 */
package com.bellalia.androideda.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 类描述：高德地图坐标转换
 */
public class AMapUtil {

	/**
	 * 搜索结果的坐标转为地图坐标；null gives null.
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		if (latLonPoint == null) {
			return null;
		}
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
}
