package com.baidu.location;

/** Stand-in for the Baidu location SDK's result callback. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
