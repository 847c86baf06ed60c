/*
 * Declares the read-history storage calls: insert, delete by list, look up by doc id, fetch oldest
 * rows, and count.
 */
package com.xiaomi.mirec.db.dao;

import com.xiaomi.mirec.db.entity.ReadHistoryDbEntity;

import java.util.List;

public interface ReadHistoryDao {

    void insert(ReadHistoryDbEntity readHistoryDbEntity);

    void deleteEntity(List<ReadHistoryDbEntity> list);

    ReadHistoryDbEntity findByDocId(String docId);

    List<ReadHistoryDbEntity> getAncientEntity(int limit);

    int size();
}
