package com.baidu.mapapi.navi;

/** Stand-in for the Baidu map SDK's "the map app can't navigate" error. */
public class BaiduMapAppNotSupportNaviException extends RuntimeException {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
