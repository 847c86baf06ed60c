package com.xiaomi.mirec.statis.listener;

/**
 * Contract for reporting a collect or an un-collect of one item; each call carries only the item
 * id.
 */
public interface ICollectListener {
    /**
     * 收藏
     *
     * @param id
     */
    void collect(String id);

    /**
     * 取消收藏
     *
     * @param id
     */
    void unCollect(String id);
}
