/*
 * Keeps each user's favorite stickers in a greenDAO table and offers single inserts, existence
 * checks by md5 or url column, full replacement, deletion by the type column, and reordering. The
 * lazily built singleton fetches the DAO and its SQLiteDatabase once in the constructor.
 * replaceAll, deleteByIds and reorder share that database handle to run their steps in one
 * transaction. insert, deleteByIds and reorder post a CommonModels.Filler on the default EventBus
 * so listeners can react. onDataChanged is called at the same points but has an empty body.
 */
package com.evteria.live.common.smiley.database;

import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.common.CommonModels;
import com.evteria.live.dao.FavoriteSticker;
import com.evteria.live.dao.FavoriteStickerDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavoriteSmileyStore {

    /**
     * Tag for MyLog info lines written after each change.
     */
    public static final String LOG_TAG = "c";

    private static final class InstanceHolder {
        private static final FavoriteSmileyStore instance = new FavoriteSmileyStore();
    }

    public static final FavoriteSmileyStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Shared by replaceAll, deleteByIds and reorder to open their transactions.
     */
    private SQLiteDatabase database;
    private FavoriteStickerDao favoriteDao;

    private FavoriteSmileyStore() {
        favoriteDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getFavoriteStickerDao();
        database = favoriteDao.getDatabase();
    }

    /**
     * insertOrReplace overwrites a row whose key matches the sticker's id, or else adds one; no
     * transaction is opened. The Filler event is posted before the row id is returned.
     */
    public long insert(FavoriteSticker sticker) {
        long rowId = favoriteDao.insertOrReplace(sticker);
        MyLog.infoWithTag(LOG_TAG, "after insert");
        onDataChanged();
        EventBus.getDefault().post(new CommonModels.Filler());
        return rowId;
    }

    /**
     * True when userId has at least one sticker whose md5 column equals code; a query failure is
     * logged and read as false.
     */
    public boolean containsCode(String code, long userId) {
        int count = 0;
        try {
            List<FavoriteSticker> list = favoriteDao.queryBuilder().where(FavoriteStickerDao.Properties.userId.eq(userId), FavoriteStickerDao.Properties.md5.eq(code)).list();
            count = list.size();
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }
        return count > 0;
    }

    /**
     * Same as containsCode but matches the url column against name.
     */
    public boolean containsName(String name, long userId) {
        int count = 0;
        try {
            List<FavoriteSticker> list = favoriteDao.queryBuilder().where(FavoriteStickerDao.Properties.userId.eq(userId), FavoriteStickerDao.Properties.url.eq(name)).list();
            count = list.size();
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }
        return count > 0;
    }

    /**
     * Deletes all of userId's stickers and inserts list in one transaction; the inserted rows keep
     * whatever userId they carry, since it is not set here. No Filler is posted. Returns false and
     * rolls back on failure.
     */
    public boolean replaceAll(List<FavoriteSticker> list, long userId) {
        boolean isOk = true;
        try {
            database.beginTransaction();
            List<FavoriteSticker> stickerList = favoriteDao.queryBuilder().where(FavoriteStickerDao.Properties.userId.eq(userId)).list();
            favoriteDao.deleteInTx(stickerList);
            favoriteDao.insertInTx(list);
            database.setTransactionSuccessful();
            MyLog.infoWithTag(LOG_TAG, "after reset");
            onDataChanged();
        } catch (Exception e) {
            MyLog.logThrowable(e);
            isOk = false;
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return isOk;
    }

    public List<FavoriteSticker> getAll() {
        // Uses the signed-in user's uid rather than a parameter, and sets no explicit ordering.
        List<FavoriteSticker> list = favoriteDao.queryBuilder().where(FavoriteStickerDao.Properties.userId.eq(UserInfoManager2.getInstance().getUid())).list();
        return list;
    }

    /**
     * The ids are the server's sticker ids, kept in type. An id that matches several rows makes
     * unique() throw, rolling back all deletions and returning false.
     */
    public boolean deleteByIds(List<Integer> ids, long userId) {
        boolean isOK = true;
        try {
            database.beginTransaction();
            // Ids with no matching row are skipped. An empty ids list still posts Filler and
            // returns true.
            for (int i = 0; i < ids.size(); i++) {
                int stickerId = ids.get(i).intValue();
                FavoriteSticker favoriteSticker = favoriteDao.queryBuilder().where(FavoriteStickerDao.Properties.userId.eq(userId), FavoriteStickerDao.Properties.type.eq(stickerId)).unique();
                if (favoriteSticker != null) {
                    favoriteDao.delete(favoriteSticker);
                }
            }
            MyLog.infoWithTag(LOG_TAG, "after delete");
            onDataChanged();
            // The event is posted before setTransactionSuccessful, while the transaction is still
            // open.
            EventBus.getDefault().post(new CommonModels.Filler());
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MyLog.logThrowable(e);
            isOK = false;
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return isOK;
    }

    /**
     * Only the keys of changed are used, matched against each sticker's type. All of userId's rows
     * are deleted and reinserted, with the matching stickers first.
     */
    public boolean reorder(final HashMap<Integer, FavoriteSticker> changed, long userId) {
        boolean isOk = true;
        try {
            database.beginTransaction();
            List<FavoriteSticker> stickerList = favoriteDao.queryBuilder().where(FavoriteStickerDao.Properties.userId.eq(userId)).list();
            favoriteDao.deleteInTx(stickerList);
            List<FavoriteSticker> list = new ArrayList<FavoriteSticker>();
            // changed stickers move to the front, keeping their relative order
            for (int i = stickerList.size() - 1; i >= 0; i--) {
                // With the id cleared, each reinserted row gets a newly assigned key rather than
                // its deleted one.
                stickerList.get(i).setId(null);
                if (changed.containsKey(stickerList.get(i).getType())) {
                    // Example: rows A(type 1), B(type 2), C(type 3) and keys {1,3}. At i=2, C
                    // moves, giving list [C]. At i=1, B stays. At i=0, A moves, giving list [A,C]
                    // and stickerList [B]. The insert order is then A, C, B.
                    list.add(0, stickerList.remove(i));
                }
            }

            favoriteDao.insertInTx(list);
            favoriteDao.insertInTx(stickerList);

            MyLog.infoWithTag(LOG_TAG, "after move");
            onDataChanged();
            EventBus.getDefault().post(new CommonModels.Filler());
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MyLog.logThrowable(e);
            isOk = false;
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return isOk;
    }


    /**
     * Empty hook called after each change.
     */
    private void onDataChanged() {
    }
}
