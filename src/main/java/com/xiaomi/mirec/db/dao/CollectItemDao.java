/*
 * Declares storage operations for collected items: insert, delete one or a list, look up by docid,
 * list all, and list one page at a time.
 */
package com.xiaomi.mirec.db.dao;

import com.xiaomi.mirec.db.entity.CollectItemDbEntity;

import java.util.List;

public interface CollectItemDao {
    public void add(CollectItemDbEntity item);

    public void delete(CollectItemDbEntity item);

    public void delete(List<CollectItemDbEntity> item);

    CollectItemDbEntity getByDocid(String docid);

    List<CollectItemDbEntity> getAll();

    List<CollectItemDbEntity> get(int limit, int offset);
}
