package com.xiaomi.ai.api.common;

/**
 * Payload of an instruction sent by the service to the device.
 */
public interface InstructionPayload {
}
