package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's gesture settings. */
public class UiSettings {

    private boolean zoomGesturesEnabled = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
