package com.xiaomi.channel.util.config;

import com.base.utils.channel.MLBuildSettings;

/**
 * Build-wide switches of the old screens, read from the release channel of this build.
 */
public class AppConfig {

    /** A test build: the old registration texts the test registry number instead of the carriers'. */
    public static final boolean TEST_MODE = MLBuildSettings.IsTestBuild;

    /** A build against the preview servers (the test channel, as the other test hosts choose). */
    public static final boolean isPreview = MLBuildSettings.IsTestBuild;

    /** Internal (test) builds check for upgrades in a daytime window. */
    public static final boolean isInternalBuild = MLBuildSettings.IsTestBuild;

    /** The profile's name opens the buddy's online status (common/namecard/OnlineStatusActivity). */
    public static final boolean onlineStatusEnabled = true;
}
