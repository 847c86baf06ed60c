/*
 * Enumerates the origins a notification can come from, used for filtering.
 */
package com.evteria.live.common.notification;

/**
 *
 * 这里提醒其来自哪里以及包含这几种
 *
 * */
public enum NotificationSource {
    from_sixin, from_group,from_live,from_chat_message,from_new_friend
}
