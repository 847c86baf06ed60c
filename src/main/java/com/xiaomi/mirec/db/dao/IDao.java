/*
 * Generic storage contract for one entity type. It covers single and batch add and delete,
 * clearing all rows, listing everything, taking the first rows by ascending id, and counting rows.
 */
package com.xiaomi.mirec.db.dao;

import java.util.List;

public interface IDao<Data> {

    void add(Data item);

    void addList(List<Data> list);

    void delete(Data item);

    void deleteAll();

    void delete(List<Data> list);

    List<Data> getAll();

    /**
     * @param size 数量
     */
    List<Data> getListByIdAscOrder(int size);

    int size();
}
