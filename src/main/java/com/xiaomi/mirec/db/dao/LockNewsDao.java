/*
 * Declares storage for lock news items: add one or many, delete by id, by entity or by list, clear
 * all rows, and read by an id value, by docId, by page, or in full.
 */
package com.xiaomi.mirec.db.dao;

import com.xiaomi.mirec.db.entity.LockNewsItemDbEntity;

import java.util.List;

public interface LockNewsDao {
    public void add(LockNewsItemDbEntity item);

    public void addAll(List<LockNewsItemDbEntity> item);

    public void delete(final int id);

    public void delete(LockNewsItemDbEntity item);

    public void deleteList(final int idList);

    public void deleteList(List<LockNewsItemDbEntity> item);

    public void deleteAll();

    List<LockNewsItemDbEntity> get(int idLargeThan);

    List<LockNewsItemDbEntity> getByDocId(String docId);

    List<LockNewsItemDbEntity> get(int size, int offset);

    List<LockNewsItemDbEntity> getAll();
}
