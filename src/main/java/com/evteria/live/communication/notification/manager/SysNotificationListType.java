/*
 * Gson type token that keeps the element type of a List of NotifyPayload for JSON conversion.
 */
package com.evteria.live.communication.notification.manager;

import com.evteria.live.communication.notification.model.NotifyPayload;

import java.util.List;

final class SysNotificationListType extends com.google.gson.reflect.TypeToken<List<NotifyPayload>> {
}
