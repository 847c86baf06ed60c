package com.xiaomi.channel.common.namecard.utils;

/**
 * Told on the UI thread when ProfileUpdater has finished sending a profile field or a school.
 */
public interface ProfileUpdateCallback {
    void onProfileUpdated(boolean success);
}
