/*
 * Records read news items with a timestamp and keeps the read history table within ORIGIN_MAX_SIZE
 * rows. Inserts go through addNormalNewsItem, which on a full disk halves the limit, trims the
 * table and retries itself. The LimitingSize variants trim after every insert.
 */
package com.xiaomi.mirec.db.dbhelper;

import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;

import com.xiaomi.mirec.db.AppDatabase;
import com.xiaomi.mirec.db.entity.ReadHistoryDbEntity;
import com.xiaomi.mirec.db.modelconversion.ModelConversion;
import com.xiaomi.mirec.model.NormalNewsItem;

import java.util.List;

public class ReadHistoryDBHelper {

    /**
     * Halved in place on a full disk: 300, 150, 75, 37, and then no further, since 37 / 2 is 18,
     * below 20.
     */
    public static int ORIGIN_MAX_SIZE = 300; // 要保存的最大数目

    public static int MIN_MAX_SIZE = 20; // 要保存的最小数目

    public static void addNormalNewsItem(NormalNewsItem item, long time) {
        try {
            AppDatabase.getInstance().readHistoryDao().insert(ModelConversion.convert2DbEntity(item, time));
        } catch (SQLiteFullException e) {
            e.printStackTrace();
            if (ORIGIN_MAX_SIZE / 2 >= MIN_MAX_SIZE) {
                // 删除多余的数目
                ORIGIN_MAX_SIZE = ORIGIN_MAX_SIZE / 2;
                deleteOverFlowEntity(ORIGIN_MAX_SIZE);
                // The recursion ends because each failure halves the limit. Starting from 300, at
                // most four inserts are tried before the exception is just logged.
                addNormalNewsItem(item, time);
            }
        } catch (SQLiteDiskIOException e) {
            // A disk I/O error turns off write-ahead logging. The insert is not retried and the
            // error is not logged.
            AppDatabase.getInstance().getOpenHelper().setWriteAheadLoggingEnabled(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void addNormalNewsItem(NormalNewsItem item) {
        addNormalNewsItem(item, System.currentTimeMillis());
    }

    public static void addNormalNewsItemLimitingSize(NormalNewsItem item, int limitingSize) {
        addNormalNewsItem(item);
        // The trim uses the limit passed in, not ORIGIN_MAX_SIZE, so a larger value here keeps
        // more rows.
        deleteOverFlowEntity(limitingSize);
    }

    public static void addNormalNewsItemLimitingSize(NormalNewsItem item) {
        addNormalNewsItemLimitingSize(item, ORIGIN_MAX_SIZE);
    }

    public static NormalNewsItem getNormalNewsItem(String docId) {
        ReadHistoryDbEntity itemDbEntity = AppDatabase.getInstance().readHistoryDao().findByDocId(docId);
        if (itemDbEntity != null) {
            return ModelConversion.convert2Model(itemDbEntity);
        }
        return null;
    }

    public static boolean hasNormalNewsItem(NormalNewsItem item) {
        return getNormalNewsItem(item.getDocId()) != null;
    }

    public static int size() {
        return AppDatabase.getInstance().readHistoryDao().size();
    }

    public static List<ReadHistoryDbEntity> getAncientEntity(int size) {
        return AppDatabase.getInstance().readHistoryDao().getAncientEntity(size);
    }

    public static void deleteOverFlowEntity(int maxSize) {
        int sum = size();
        if (sum > maxSize) {
            // With 305 rows and a limit of 300, getAncientEntity(5) is requested and those rows
            // are deleted.
            deleteAncientEntity(sum - maxSize);
        }
    }

    public static void deleteAncientEntity(int size) {
        List<ReadHistoryDbEntity> entities = getAncientEntity(size);
        if (entities == null || entities.size() == 0) {
            return;
        }
        try {
            AppDatabase.getInstance().readHistoryDao().deleteEntity(entities);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        }
    }

}
