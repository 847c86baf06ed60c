package com.xiaomi.mistatistic.sdk;

import com.xiaomi.mistatistic.sdk.controller.HttpEventFilter;

/**
 * Stand-in for the statistics SDK's HTTP recorder. It records no requests; the filter is kept.
 */
public class URLStatsRecorder {

    private static HttpEventFilter sFilter;

    public static void enableAutoRecord() {
    }

    public static void setEventFilter(HttpEventFilter filter) {
        sFilter = filter;
    }
}
