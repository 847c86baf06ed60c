package com.evteria.live.communication.notification.event;

/**
 * Posted after a bunny notice was stored.
 */
public class BunnyNotifyInsertEvent {
}
