package com.baidu.mapapi.navi;

/** Stand-in for the Baidu map SDK's "bad navigation request" error. */
public class IllegalNaviArgumentException extends RuntimeException {

    public IllegalNaviArgumentException(String message) {
        super(message);
    }
}
