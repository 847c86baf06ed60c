package com.xiaomi.channel.comic.network;

/**
 * What a Connection request gave: its status and, when OK, the response text.
 */
public class RequestResult {
    NetworkSuccessStatus mStatus;
    String mContent;

    public NetworkSuccessStatus getStatus() {
        return mStatus;
    }

    public String getContent() {
        return mContent;
    }
}
