package com.xiaomi.ai.api.common;

/**
 * Payload of an event sent by the device to the service.
 */
public interface EventPayload {
}
