/*
 * Narrows a generic DAO contract to PlainTopicsDbEntity by redeclaring its read, count, add and
 * delete methods with the concrete type, and adds a lookup by topics id.
 */
package com.xiaomi.mirec.db.dao;

import com.xiaomi.mirec.db.entity.PlainTopicsDbEntity;

import java.util.List;

public interface PlainTopicsDao extends IDao<PlainTopicsDbEntity> {

    @Override
    List<PlainTopicsDbEntity> getAll();

    @Override
    List<PlainTopicsDbEntity> getListByIdAscOrder(int minId);

    @Override
    int size();

    @Override
    void add(PlainTopicsDbEntity item);

    @Override
    void addList(List<PlainTopicsDbEntity> topicsList);

    @Override
    void delete(PlainTopicsDbEntity item);

    @Override
    void delete(List<PlainTopicsDbEntity> itemList);

    @Override
    void deleteAll();

    /**
     * Looks up a single entity by its topics id string.
     */
    PlainTopicsDbEntity getByTopicsId(String topicsId);

}
