/*
 * Declares the hot-topic store. It narrows IDao to HotTopicsDbEntity and adds a lookup by topic
 * id, which returns a single entity.
 */
package com.xiaomi.mirec.db.dao;

import com.xiaomi.mirec.db.entity.HotTopicsDbEntity;

import java.util.List;

public interface HotTopicsDao extends IDao<HotTopicsDbEntity> {
    void addList(List<HotTopicsDbEntity> list);

    void add(HotTopicsDbEntity item);

    void delete(HotTopicsDbEntity interestDbEntity);

    @Override
    void deleteAll();

    @Override
    void delete(List<HotTopicsDbEntity> list);

    List<HotTopicsDbEntity> getAll();

    List<HotTopicsDbEntity> getListByIdAscOrder(int limit);

    int size();

    /**
     * The implementation returns the first row with this topicId, or null when there is none.
     */
    HotTopicsDbEntity getByTopicsId(final String id);
}
