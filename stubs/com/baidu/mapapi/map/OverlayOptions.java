package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's overlay description. */
public abstract class OverlayOptions {
}
