package com.xiaomi.mirec.statis.listener;

/**
 * Contract for reporting a support or an un-support of one item by id.
 */
public interface ISupportListener {
    /**
     * 支持
     *
     * @param id
     */
    void support(String id);

    /**
     * 取消支持
     *
     * @param id
     */
    void unSupport(String id);
}
