package com.xiaomi.channel.ui;

/**
 * Told the new notification count whenever NotificationCenterActivity's unread count changes
 * (addNewNotificationCountListener / removeNewNotificationCountListener).
 */
public interface NotificationCenterActivity$NewNotificationCountChangeListener {
    void onCountChanged(int count);
}
