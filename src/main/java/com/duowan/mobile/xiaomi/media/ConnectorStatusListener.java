package com.duowan.mobile.xiaomi.media;

/** Receives the status of one media connector (901 connected, 902-904 broken or switched). */
public interface ConnectorStatusListener {
    void onConnStatusChange(int status, com.lorlator.mobile.mediasdk.IPInfo address);
}
