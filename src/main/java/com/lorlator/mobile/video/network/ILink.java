/*
 * Contract for a selectable network link: connection-state codes, a 10250 max packet size and a 10
 * s UDP timeout in milliseconds, plus its connect, read and error callbacks.
 */
package com.lorlator.mobile.video.network;

import java.net.InetSocketAddress;
import java.nio.channels.SelectableChannel;
import java.util.concurrent.TimeUnit;

public interface ILink {
    int CONN_INIT = 0;
    int CONN_CONNECTING = 1;
    int CONN_RECV_DATA = 2;
    int CONN_CLOSE = 3;

    int MAX_PKT_SIZE = 10250;
    int UDP_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(10);

    SelectableChannel channel();

    InetSocketAddress address();

    boolean onConnected();

    void onRead();

    void onError();
}
