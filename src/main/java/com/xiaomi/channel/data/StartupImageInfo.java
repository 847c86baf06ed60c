package com.xiaomi.channel.data;

/**
 * One startup (splash) image: when it is shown (start and end time as the server sends them),
 * where it is downloaded from and the file it is kept in.
 */
public class StartupImageInfo {
    public String startTime;
    public String endTime;
    public String remoteUrl;
    public String localPath;
}
