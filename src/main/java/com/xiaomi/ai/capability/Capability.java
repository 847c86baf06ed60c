package com.xiaomi.ai.capability;

/**
 * 能力接口
 *
 * <p>目前包括：ErrorCapability, AuthCapability, StorageCapability
 *
 */

public interface Capability {
}
