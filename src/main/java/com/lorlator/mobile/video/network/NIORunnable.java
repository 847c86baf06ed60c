/*
 * Work unit for the NIO loop: a selectable channel with read and interval callbacks, and interval
 * bounds in milliseconds.
 */
package com.lorlator.mobile.video.network;

import java.net.InetSocketAddress;
import java.nio.channels.SelectableChannel;

public interface NIORunnable {
    SelectableChannel channel();

    InetSocketAddress address();

    boolean isBlocking();

    void onRead();

    int onInterval();

    int LOOP_INTERVAL_MIN = 2;
    int LOOP_INTERVAL_MAX = 5;
}
