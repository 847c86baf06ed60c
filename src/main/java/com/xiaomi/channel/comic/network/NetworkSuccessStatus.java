package com.xiaomi.channel.comic.network;

/**
 * Outcome of a Connection request.
 */
public enum NetworkSuccessStatus {
    OK,
    IO_ERROR,
    RESULT_EMPTY_ERROR
}
