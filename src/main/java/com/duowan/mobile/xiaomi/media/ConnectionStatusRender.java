package com.duowan.mobile.xiaomi.media;

/** Tells the jitter buffer about the state of the media connections. */
public interface ConnectionStatusRender {
    /** The largest latest round-trip time of the connections, in ms, or 0. */
    int getMediaMaxRtt();
}
