/*
 * Stores favourited news items in the collect table and reads them back, keyed by docId with the
 * whole item kept as JSON. Every method goes through the singleton database's collect DAO. Writes
 * convert an item with convert2DbEntity, and reads rebuild it from the JSON alone through
 * convert2Model. handleWithoutRepeat keeps the table in step with an item's favourite flag,
 * checking exist first so that a docId is not added twice.
 */
package com.xiaomi.mirec.db.dbhelper;

import android.database.sqlite.SQLiteException;

import com.xiaomi.mirec.db.AppDatabase;
import com.xiaomi.mirec.db.entity.CollectItemDbEntity;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectItemDBHelper {
    public static List<NormalNewsItem> getAll() {
        try {
            // Only this read catches SQLiteException. A database error yields null while an empty
            // table yields an empty list, so callers must handle both.
            return convert2Model(AppDatabase.getInstance().collectItemDao().getAll());
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<NormalNewsItem> get(int page, int pageSize) {
        // The DAO receives page and the product page * pageSize as given; for page 2 and pageSize
        // 10 that is 2 and 20.
        List<CollectItemDbEntity> entities = AppDatabase.getInstance().collectItemDao().get(page, page * pageSize);
        return convert2Model(entities);
    }

    public static void clear() {
        List<CollectItemDbEntity> db = AppDatabase.getInstance().collectItemDao().getAll();
        AppDatabase.getInstance().collectItemDao().delete(db);
    }

    public static void add(NormalNewsItem item) {
        // Unlike handleWithoutRepeat, no exist check is made before inserting.
        AppDatabase.getInstance().collectItemDao().add(convert2DbEntity(item));
    }

    public static void handleWithoutRepeat(NormalNewsItem item) {
        if (item.isFavourite()) {
            if (!exist(item.getDocId())) {
                AppDatabase.getInstance().collectItemDao().add(convert2DbEntity(item));
            }
        } else {
            CollectItemDbEntity entity = AppDatabase.getInstance().collectItemDao().getByDocid(item.getDocId());
            if (entity != null) {
                AppDatabase.getInstance().collectItemDao().delete(entity);
            }
        }
    }

    public static void delete(NormalNewsItem item) {
        CollectItemDbEntity entity = AppDatabase.getInstance().collectItemDao().getByDocid(item.getDocId());
        if (entity != null) {
            AppDatabase.getInstance().collectItemDao().delete(entity);
        }
    }

    /**
     * Items with no stored row are skipped. The rows that are found go to the DAO in one delete
     * call, which gets an empty list when none match.
     */
    public static void delete(List<NormalNewsItem> collects) {
        List<CollectItemDbEntity> entities = new ArrayList<>();
        for (NormalNewsItem item : collects) {
            CollectItemDbEntity entity = AppDatabase.getInstance().collectItemDao().getByDocid(item.getDocId());
            if (entity != null) {
                entities.add(entity);
            }
        }
        AppDatabase.getInstance().collectItemDao().delete(entities);
    }

    public static boolean exist(String docId) {
        return AppDatabase.getInstance().collectItemDao().getByDocid(docId) != null;
    }

    /**
     * Only docid is a separate column. convert2Model ignores it and rebuilds the item from
     * extraJson, so the column serves lookups by getByDocid.
     */
    private static CollectItemDbEntity convert2DbEntity(NormalNewsItem item) {
        CollectItemDbEntity entity = new CollectItemDbEntity();
        entity.setDocid(item.getDocId());
        entity.setExtraJson(GsonUtil.toJson(item));
        return entity;
    }

    private static List<CollectItemDbEntity> convert2DbEntity(List<NormalNewsItem> items) {
        List<CollectItemDbEntity> list = new ArrayList<>();
        for (NormalNewsItem item : items) {
            list.add(convert2DbEntity(item));
        }
        return list;
    }

    private static NormalNewsItem convert2Model(CollectItemDbEntity entity) {
        return GsonUtil.fromJson(entity.getExtraJson(), NormalNewsItem.class);
    }

    private static List<NormalNewsItem> convert2Model(List<CollectItemDbEntity> entities) {
        List<NormalNewsItem> items = new ArrayList<>();
        for (CollectItemDbEntity entity : entities) {
            items.add(convert2Model(entity));
        }
        return items;
    }
}
