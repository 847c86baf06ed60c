/*
 * Value holder for one media server endpoint: the address as an int, the port, and a UDP flag.
 */
package com.lorlator.mobile.conn;

public class MediaAddr {
    public int ip = -1;
    public int port = -1;
    public boolean isUDP = false;
    
    public MediaAddr(int ip, int port, boolean isUDP) {
        this.ip = ip;
        this.port = port;
        this.isUDP = isUDP;
    }
}
