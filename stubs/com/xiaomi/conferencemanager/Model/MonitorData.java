// Stand-in for the native conference engine's call statistics.
package com.xiaomi.conferencemanager.Model;

import java.util.ArrayList;
import java.util.List;

public class MonitorData {
    public enum Type {
        P2P, RELAY
    }

    public double byteRate;
    /** Time taken to find the connection, in ms. */
    public long connectDetectTime;
    public int avgRtt;
    public double lostRate;
    /** Per-period samples over the call. */
    public final List<Double> lostRateList = new ArrayList<Double>();
    public final List<Integer> avgRttList = new ArrayList<Integer>();
    public final List<Integer> avgFrameList = new ArrayList<Integer>();
    /** Whether the call went through the relay rather than peer to peer. */
    public boolean isRelay;
}
