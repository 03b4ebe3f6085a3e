/*
 * Pairs a map coordinate point from the AMap services library with a place name and a full address
 * string.
 */
package com.bellalia.androideda.entity;

import com.amap.api.services.core.LatLonPoint;

/**
 * 地图坐标数据model
 */
public class AddressEvent {
    public LatLonPoint mLatLonPoint;
    //地址描述
    public String poiTtemName;
    //具体地址
    public String concreteAddress;

}
