/*
 * Fixes one channel string and derives static build flags from it using substring, prefix or
 * equality checks, so each flag is set once when the class initializes. With the current value
 * 4030, every derived flag is false.
 */
package com.base.utils.channel;

/**
 * 编译配置文件，渠道号及由其派生的编译标识。
 */
public class MLBuildSettings {
    //渠道号
    public static final String ReleaseChannel = "4030";

    public static final boolean IsManualMode  = ReleaseChannel.contains("manual");

    //指定市场构建
    public static final String XIAOMI = "xiaomi";
    public static final boolean isXiaoMiChannel     = ReleaseChannel.equalsIgnoreCase(XIAOMI);
    public static final String DEBUG = "DEBUG";
    public static final String LOGABLE = "LOGABLE";
    public static final String YY = "YY";
    public static final String TEST = "TEST";
    public static final String BETA = "BETA";

	//标识是当前项目的默认渠道名
	public static final boolean IsDefaultChannel    = ReleaseChannel.contains("2A2FE0D7");
	/**
	 * True either for the default channel marker or for a channel equal to DEBUG in any letter
	 * case.
	 */
	public static final boolean IsDebugBuild        = IsDefaultChannel || DEBUG.equalsIgnoreCase(ReleaseChannel);
	public static final boolean IsLogableBuild      = LOGABLE.equalsIgnoreCase(ReleaseChannel);
    //YY专用版
    public static final boolean IsForYYBuild = ReleaseChannel.contains(YY);
	public static final boolean IsTestBuild         = ReleaseChannel.equalsIgnoreCase(TEST);
	public static final boolean IsBetaBuild         = BETA.equalsIgnoreCase(ReleaseChannel);
    /**
     * The prefix match is case-sensitive, unlike the equalsIgnoreCase flags, so a channel starting
     * with lowercase rc stays false.
     */
    public static final boolean IsRCBuild = ReleaseChannel != null && ReleaseChannel.startsWith("RC");
    public static final boolean IsDevelopmentVersion = ReleaseChannel != null && ReleaseChannel.equalsIgnoreCase("5006_1_android");
}
