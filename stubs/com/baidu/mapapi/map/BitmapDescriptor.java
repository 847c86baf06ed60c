package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's marker image: the drawable resource it is made from. */
public class BitmapDescriptor {

    private int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        resourceId = 0;
    }
}
