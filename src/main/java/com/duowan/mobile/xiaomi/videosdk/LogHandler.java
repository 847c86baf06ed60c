package com.duowan.mobile.xiaomi.videosdk;

/**
 * Receives the media SDK's log lines in place of the platform log.
 */
public interface LogHandler {
    void log(int level, String tag, String msg);
}
