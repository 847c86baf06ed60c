package com.duowan.mobile.xiaomi.media;

/** Receives the measured echo delay. */
public interface EchoReportListener {
    void reportEcho(int value);
}
