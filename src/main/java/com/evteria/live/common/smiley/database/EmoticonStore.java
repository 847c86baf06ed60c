/*
 * Stores each user's animated emoticons through a greenDAO AnimeDao, one NotifyInfo row per
 * emoticon holding the user id, the anime id and the emoticon serialized as JSON. Reads query rows
 * by user, or by user and anime id, and rebuild AnimeInfo objects by building one from the row's
 * type and then parsing the stored JSON into it. Bulk save, single save and delete each run inside
 * a SQLite transaction on the DAO's database. On failure they log and roll back instead of
 * throwing. One lazily created instance holds the DAO, which it gets from the application-wide DAO
 * session.
 */
package com.evteria.live.common.smiley.database;

import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.dao.AnimeDao;
import com.evteria.live.dao.NotifyInfo;

import java.util.ArrayList;
import java.util.List;

public class EmoticonStore {
    /**
     * Tag passed to MyLog when a write fails.
     */
    public static final String LOG_TAG = "a";

    /**
     * Holder idiom: the instance is built the first time getInstance touches InstanceHolder, and
     * JVM class initialization makes that happen once even across threads.
     */
    private static class InstanceHolder {
        private static EmoticonStore instance = new EmoticonStore();
    }

    public static EmoticonStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private so that getInstance is the only entry point; the DAO comes from the session bound to
     * the application context.
     */
    private EmoticonStore() {
        animeDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getAnimeDao();
    }

    private AnimeDao animeDao;

    /**
     * Returns every row for userId, each converted to an AnimeInfo; an unknown user yields an
     * empty list, not null.
     */
    public List<AnimeInfo> getEmoticonList(long userId) {
        List<NotifyInfo> animeInfoList = animeDao.queryBuilder()
                .where(AnimeDao.Properties.userIdProperty.eq(userId))
                .list();
        List<AnimeInfo> list = new ArrayList<>();
        for (NotifyInfo info : animeInfoList) {
            // The row's type chooses how AnimeInfo is constructed before parseJson fills it from
            // the stored content.
            AnimeInfo animeInfo = new AnimeInfo(info.getType());
            animeInfo.parseJson(info.getContent());
            list.add(animeInfo);
        }
        return list;
    }

    /**
     * Writes list for userId in one transaction. With isDeleteAll the result replaces the user's
     * rows; without it, rows are appended, so saving an anime id twice leaves two rows. Returns
     * false if any step throws, and then nothing is committed.
     */
    public boolean saveEmoticons(List<AnimeInfo> list, boolean isDeleteAll, long userId) {
        SQLiteDatabase db = animeDao.getDatabase();
        db.beginTransaction();
        try {
            // Clears only the rows that belong to userId.
            if (isDeleteAll) { //删除所有的
                animeDao.deleteInTx(animeDao.queryBuilder()
                        .where(AnimeDao.Properties.userIdProperty.eq(userId))
                        .list());
            }
            List<NotifyInfo> notifyInfoList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                AnimeInfo animeInfo = list.get(i);
                String json = animeInfo.toJsonString();
                // A null key lets greenDAO assign a new row id on insert.
                NotifyInfo info = new NotifyInfo(null, userId, animeInfo.getId(), json);
                notifyInfoList.add(info);
            }
            animeDao.insertInTx(notifyInfoList);
            // Without this mark, endTransaction in finally would roll back both the deletion and
            // the inserts.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MyLog.infoWithThrowable(LOG_TAG, e);
            return false;
        } finally {
            // endTransaction commits when setTransactionSuccessful ran and otherwise rolls back.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        return true;
    }

    /**
     * Writes one emoticon for userId. With isIncreUpdate, an existing row for the same user and
     * anime id lends its key, so insertOrReplace overwrites it; otherwise the key stays null and a
     * new row is added. Errors are logged and swallowed, so the caller gets no result.
     */
    public void save(AnimeInfo info, boolean isIncreUpdate, long userId) {
        SQLiteDatabase db = animeDao.getDatabase();
        db.beginTransaction();
        try {
            Long id = null;
            if (isIncreUpdate) { //增量更新
                // unique() returns null when nothing matches and throws if several rows match; the
                // catch then logs it and nothing is saved.
                NotifyInfo notifyInfo = animeDao.queryBuilder()
                        .where(AnimeDao.Properties.userIdProperty.eq(userId)
                                , AnimeDao.Properties.animeIdProperty.eq(info.getId()))
                        .unique();
                if (notifyInfo != null) {
                    id = notifyInfo.getId();
                }
            }
            String json = info.toJsonString();
            NotifyInfo notifyInfo = new NotifyInfo(id, userId, info.getId(), json);
            animeDao.insertOrReplace(notifyInfo);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MyLog.infoWithThrowable(LOG_TAG, e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Deletes every row matching both the user and the anime id, whether that is zero, one or
     * several rows; a failure is logged and rolled back.
     */
    public void deleteEmoticon(int animeId, long userId) {
        SQLiteDatabase db = animeDao.getDatabase();
        db.beginTransaction();
        try {
            List<NotifyInfo> list = animeDao.queryBuilder()
                    .where(AnimeDao.Properties.userIdProperty.eq(userId)
                            , AnimeDao.Properties.animeIdProperty.eq(animeId))
                    .list();
            animeDao.deleteInTx(list);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MyLog.infoWithThrowable(LOG_TAG, e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Takes the first match and ignores any duplicates, unlike save's unique() lookup; returns
     * null when no row matches.
     */
    public AnimeInfo getEmoticon(int animeId, long userId) {
        AnimeInfo info = null;
        List<NotifyInfo> list = animeDao.queryBuilder()
                .where(AnimeDao.Properties.userIdProperty.eq(userId)
                        , AnimeDao.Properties.animeIdProperty.eq(animeId))
                .list();
        if (list.size() >= 1) {
            NotifyInfo notifyInfo = list.get(0);
            info = new AnimeInfo(notifyInfo.getType());
            info.parseJson(notifyInfo.getContent());
        }
        return info;
    }

    /**
     * Fetches the row and parses its JSON just to test presence.
     */
    public boolean contains(int animeId, long userId) {
        return getEmoticon(animeId, userId) != null;
    }
}
