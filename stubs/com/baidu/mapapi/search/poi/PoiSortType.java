package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu search SDK's result order. */
public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
