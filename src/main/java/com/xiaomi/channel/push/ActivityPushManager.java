package com.xiaomi.channel.push;

import com.xiaomi.channel.setting.utils.UserSettings;

/**
 * Registers the signed-in user for one kind of server push by writing that user setting on the
 * settings service (set_key / set_value, as setting/utils/UserSettings does it), e.g.
 * "lbsaccessibility" = 2 to be found by everybody nearby. The listener is told on the UI thread
 * whether the server took it; the local preferences are mirrored from the server either way.
 * Written from its caller, lbs/NearbyLoadingController.
 */
public class ActivityPushManager {

    public static void register(String key, int value, UserSettings.UpdateListener listener) {
        UserSettings.syncUserSettingsUpload(key, value, listener);
    }
}
