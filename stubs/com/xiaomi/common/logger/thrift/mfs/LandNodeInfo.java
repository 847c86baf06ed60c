/*
 * Stand-in for the statistics logger's thrift record of one node's request counts (stand-in, not the real logger
 * SDK).
 */
package com.xiaomi.common.logger.thrift.mfs;

import java.io.Serializable;

public class LandNodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ip;
    private int success_count;
    private int failed_count;
    private long duration;
    private long size;

    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getSuccess_count() { return success_count; }
    public void setSuccess_count(int success_count) { this.success_count = success_count; }
    public int getFailed_count() { return failed_count; }
    public void setFailed_count(int failed_count) { this.failed_count = failed_count; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
