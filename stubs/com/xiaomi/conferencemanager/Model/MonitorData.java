// Stand-in for the native conference engine's call statistics.
package com.xiaomi.conferencemanager.Model;

public class MonitorData {
    public enum Type {
        P2P, RELAY
    }

    public double byteRate;
}
