package com.mi.milink.sdk.debug;

/**
 * The link's monitor: the app traces its calls into it.
 */
public class MiLinkMonitor extends BaseDataMonitor {

    private static final MiLinkMonitor sInstance = new MiLinkMonitor();

    public static MiLinkMonitor getInstance() {
        return sInstance;
    }

    private MiLinkMonitor() {
    }

    public void trace(String type, String ip, int port, String cmd, int code, long requestTime,
                      long responseTime, int requestSize, int responseSize, int seq, String vid) {
        MonitorItem item = new MonitorItem();
        item.type = type;
        item.ip = ip;
        item.port = port;
        item.cmd = cmd;
        item.code = code;
        item.requestTime = requestTime;
        item.responseTime = responseTime;
        item.requestSize = requestSize;
        item.responseSize = responseSize;
        item.seq = seq;
        item.vid = vid;
        addMonitorItem(item);
    }
}
