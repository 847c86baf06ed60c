package com.base.utils.net;

import com.base.log.MyLog;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * How long reaching a host takes.
 */
public class LatencyUtils {
    private static final int TIMEOUT = 3000;

    /**
     * @param host 主机, 可带端口 (host:port), 默认 80
     * @return 建立 tcp 连接的毫秒数, 连不上时为 -1
     */
    public static double getLatency(String host) {
        String name = host;
        int port = 80;
        int colon = host.lastIndexOf(':');
        if (colon > 0 && (host.indexOf(':') == colon || host.charAt(colon - 1) == ']')) {
            try {
                port = Integer.parseInt(host.substring(colon + 1));
                name = host.substring(0, colon);
            } catch (NumberFormatException ignored) {
            }
        }
        try (Socket socket = new Socket()) {
            InetSocketAddress address = new InetSocketAddress(name, port);
            long start = System.nanoTime();
            socket.connect(address, TIMEOUT);
            return (System.nanoTime() - start) / 1e6;
        } catch (Exception e) {
            MyLog.w("LatencyUtils", "getLatency " + host + " " + e);
            return -1;
        }
    }
}
