package com.evteria.live.common.notification;

import java.util.List;

/**
 * A filter consulted only for items whose source is listed by getSources. A null list never
 * matches.
 */
public interface NotifyConfig {
    List<NotificationSource> getSources();

    // returning false keeps the notification from being shown
    boolean accepts(NotificationItem item);
}
