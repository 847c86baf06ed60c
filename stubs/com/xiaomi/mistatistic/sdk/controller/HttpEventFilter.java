package com.xiaomi.mistatistic.sdk.controller;

import com.xiaomi.mistatistic.sdk.data.HttpEvent;

/** Stand-in for the statistics SDK's HTTP event filter: returns the event to keep, or null. */
public interface HttpEventFilter {

    HttpEvent onEvent(HttpEvent event);
}
