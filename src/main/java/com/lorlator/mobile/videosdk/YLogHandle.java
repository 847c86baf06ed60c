package com.lorlator.mobile.videosdk;

/**
 * Receives the media SDK's log lines in place of the platform log.
 */
public interface YLogHandle {
    void log(int level, String tag, String msg);
}
