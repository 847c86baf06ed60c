/*
 * Notification settings that accept every item and give it the user's current sound and vibration
 * preferences. The sources are chat messages, groups and new friends.
 */
package com.evteria.live.common.notify.config;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.evteria.live.common.notification.NotificationItem;
import com.evteria.live.common.notification.NotifyConfig;
import com.evteria.live.common.notification.NotificationSource;

import java.util.ArrayList;
import java.util.List;

public class DefaultNotifyConfig implements NotifyConfig {
    /**
     * Built on the first call to getSources, after which the same list instance is returned.
     */
    ArrayList<NotificationSource> list = null;

    @Override
    public List<NotificationSource> getSources() {
        if (list == null) {
            list = new ArrayList<>();
            list.add(NotificationSource.from_chat_message);
            list.add(NotificationSource.from_group);
            list.add(NotificationSource.from_new_friend);
        }
        return list;
    }

    @Override
    public boolean accepts(NotificationItem notificationItem) {
        // Both preferences default to true when unset. They are read on every call, so a change
        // applies to the next notification. The method never rejects an item; it only sets these
        // flags.
        boolean channelSound = Prefs.getBoolean2(GlobalData.getApplication(), "preference_open_message_voice", true);
        boolean channelVibration = Prefs.getBoolean2(GlobalData.getApplication(), "preference_open_message_vibrate", true);
        notificationItem.setSound(channelSound);
        notificationItem.setVibrate(channelVibration);

        return true;
    }
}
