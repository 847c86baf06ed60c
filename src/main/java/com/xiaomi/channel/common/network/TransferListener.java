package com.xiaomi.channel.common.network;

/**
 * Told about one attachment transfer (upload or download): when it starts, how far it got (byte range), that it
 * completed (with the local file path) or that it was cancelled.
 */
public interface TransferListener {
    void onStarted();

    void onProgress(long rangeStart, long rangeEnd);

    void onCompleted(String path);

    void onCancelled();
}
