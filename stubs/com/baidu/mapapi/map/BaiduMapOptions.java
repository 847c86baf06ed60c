package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's map-view options. */
public class BaiduMapOptions {

    MapStatus mapStatus;
    boolean compassEnabled = true;
    boolean zoomControlsEnabled = true;

    public BaiduMapOptions mapStatus(MapStatus status) {
        mapStatus = status;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }
}
