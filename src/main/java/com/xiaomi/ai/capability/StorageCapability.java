package com.xiaomi.ai.capability;

/**
 * Key-value store supplied by the client; registering another replaces the one held by AivsEngine.
 */
public abstract class StorageCapability implements Capability {
    /**
     * 保存Key Value对
     *
     * @param key   Key
     * @param value Value
     * @return true-保存成功；false-保存失败
     */
    public abstract boolean saveKeyValue(String key, String value);

    /**
     * 读取Key对应的值
     *
     * @param key Key
     * @return Key对应的Value，null-读取不到
     */
    public abstract String readKeyValue(String key);
}
