package com.xiaomi.network;

import java.net.InetSocketAddress;

/**
 * Holds a host address and a port.
 */
public final class Host {
    private String hostAddress;
    private int    port;

    public int getPort() {
        return port;
    }

    public String getHost() {
        return hostAddress;
    }

    public Host(String hostAddress, int port) {
        this.hostAddress = hostAddress;
        this.port = port;
    }

    /**
     * parse host string to Host object.
     * 
     * @param ipPortStr
     *            host string like (host:port)
     * @param defaultPort
     *            default value for port if the ipPortStr has not port setting
     * @return Host object
     */
    static public Host parse(String ipPortStr, int defaultPort) {
        String hostAddress = ipPortStr;
        int port = defaultPort;
        // Splits at the last colon so only the final segment is tried as a port; "a.b:8080" gives
        // host "a.b", port 8080, and a colon-free string is kept whole.
        int pos = ipPortStr.lastIndexOf(":");
        if (pos != -1) {
            hostAddress = ipPortStr.substring(0, pos);
            try {
                int v = Integer.parseInt(ipPortStr.substring(pos + 1));
                // A zero, negative or non-numeric port keeps defaultPort, while the host part is
                // still cut before the colon; "a.b:x" gives host "a.b" with defaultPort.
                if (v > 0) {
                    port = v;
                }
            } catch (NumberFormatException e) {
                // do nothing
            }
        }
        return new Host(hostAddress, port);
    }
    
    /**
     * parse ipPortStr to InetSocketAddress.
     * @param ipPortStr
     *            host string
     * @param defaultPort
     *            default port value if ipPortStr has no port info
     * @return the socket address
     */
    static public InetSocketAddress from(String ipPortStr, int defaultPort) {
        Host host = parse(ipPortStr, defaultPort);
        return new InetSocketAddress(host.getHost(), host.getPort());
    }

    @Override
    public String toString() {
        // A port of zero or less is left out, so a Host built with port 0 prints as the bare
        // address.
        if (this.port > 0) {
            return this.hostAddress + ":" + this.port;
        } else {
            return this.hostAddress;
        }
    }
}
