package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu search SDK's PoiDetailResult; no detail or indoor searches are made here. */
public class PoiDetailResult {
}
