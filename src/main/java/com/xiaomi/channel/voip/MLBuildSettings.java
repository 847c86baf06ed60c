/*
 * Derives build flags once, at class load, from the fixed ReleaseChannel string. Some flags come
 * from exact case-insensitive matches and others from substring or prefix checks. For example, a
 * channel of "RC2" would set IsRCBuild and no other flag.
 */
package com.xiaomi.channel.voip;

public class MLBuildSettings {

    public static final String ReleaseChannel = "@SHIP.TO.2A2FE0D7@";
    public static final String XIAOMI = "xiaomi";
    public static final String DEBUG = "DEBUG";
    public static final String LOGABLE = "LOGABLE";
    public static final String YY = "YY";
    public static final String BETA = "BETA";
    public static final String TEST = "TEST";

    /* 手动模式 */
    public static final boolean IsManualMode = ReleaseChannel.contains("manual");

    /**
     * This is an exact, case-insensitive match, whereas the contains and startsWith checks in this
     * class are case-sensitive.
     */
    public static final boolean isXiaoMiChannel = ReleaseChannel.equalsIgnoreCase(XIAOMI);

    /* 当前渠道是否是默认渠道 */
    public static final boolean IsDefaultChannel = ReleaseChannel.contains("2A2FE0D7");

    /* 是否包含debug和log信息 */
    public static final boolean IsDebugBuild = IsDefaultChannel || DEBUG.equalsIgnoreCase(ReleaseChannel);
    public static final boolean IsLogableBuild = LOGABLE.equalsIgnoreCase(ReleaseChannel);

    /* 是否是YY渠道 */
    public static final boolean IsForYYBuild = ReleaseChannel.contains(YY);
    public static final boolean IsTestBuild = ReleaseChannel.equalsIgnoreCase(TEST);
    public static final boolean IsBetaBuild = BETA.equalsIgnoreCase(ReleaseChannel);
    public static final boolean IsRCBuild = ReleaseChannel.startsWith("RC");

    /* 当前版本是否为开发版本 */
    public static final boolean IsDevelopmentVersion = ReleaseChannel.equalsIgnoreCase("5006_1_android");

}
