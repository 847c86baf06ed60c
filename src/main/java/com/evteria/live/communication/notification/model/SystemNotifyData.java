/*
 * Notification item that reports its simple class name as its user id and -2 as its type.
 */
package com.evteria.live.communication.notification.model;

public class SystemNotifyData extends BaseNotifyItem {
    @Override
    public String getUserId() {
        return getClass().getSimpleName();
    }

    @Override
    public int getType() {
        return -2;
    }
}
