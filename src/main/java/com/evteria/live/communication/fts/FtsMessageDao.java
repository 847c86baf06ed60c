/*
 * Maintains and searches a full-text SQLite table of chat message text. Writes requested through
 * the async methods are posted to a single-thread executor, so they run one at a time in
 * submission order, off the caller's thread. search runs on the caller's thread: it matches the
 * keyword in the FTS table for the current user, collects message keys, and hands them to
 * ChatItemLoader to rebuild ChatItems from the message repository. Every path shares the one
 * readable database handle that the lazily created singleton opens in its constructor.
 */
package com.evteria.live.communication.fts;

import android.content.ContentValues;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ChineseTextChecker;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.db.LiveDatabaseHelper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.model.ChatItem;
import com.evteria.live.communication.chat.model.MessageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;

public class FtsMessageDao {

    private static final String TAG = "FTSMessageDao";

    /**
     * One worker thread serializes the async deletes and inserts, so a deleteAllAsync posted after
     * an insertAsync runs after it.
     */
    public Executor executor = Executors.newFixedThreadPool(1);
    private LiveDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    private FtsMessageDao() {
        dbHelper = LiveDatabaseHelper.getInstance(GlobalData.getApplication());
        database = dbHelper.getReadableDatabase();
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once.
     */
    private static class SingletonHolder {
        private static FtsMessageDao instance = new FtsMessageDao();
    }

    public static FtsMessageDao getInstance() {
        return SingletonHolder.instance;
    }

    public List<ChatItem> search(String key, long chatThreadBelongTo) {
        return queryMessages(key, chatThreadBelongTo);
    }

    private List<ChatItem> queryMessages(String key, long chatThreadBelongTo) {
        MyLog.infoWithTag(TAG, "ftsQuery keyword is " + key);
        MyLog.infoWithTag(TAG, "ftsQuery message belong to " + chatThreadBelongTo);

        // FTS match expression, passed to the query as a bound argument
        String parameter;
        int keywordType;
        // An all-Chinese keyword becomes a quoted phrase match. Mixed text becomes a prefix match
        // whose rows are checked again against the raw content. Anything else is a plain prefix
        // match, so "hello" becomes hello*.
        if (ChineseTextChecker.isAllChinese(key)) {
            keywordType = 1;
            parameter = "\"" + key + "\"";
        } else if (ChineseTextChecker.containsChinese(key)) {
            keywordType = 2;
            parameter = key + "*";
        } else {
            keywordType = 3;
            parameter = key + "*";
        }

        MyLog.infoWithTag(TAG, "keyword type is " + keywordType);

        String columns = "MSG_KEY_IN_DB";
        // Only the mixed case reads MESSAGE_CONTENT, because only that case re-checks the text.
        if (keywordType == 2) {
            columns = "MSG_KEY_IN_DB , MESSAGE_CONTENT";
        }

        String sql;
        // With a positive thread id, rows are limited to belong-to keys of that id
        // ("<id>-key-<type>"); zero or negative searches all of the user's rows.
        if (chatThreadBelongTo > 0) {
            sql = "SELECT " + columns + " from FTS_CHAT_MESSAGE where MESSAGE_CONTENT MATCH ?"
                    + " and MESSAGE_OWNER =" + UserInfoManager2.getInstance().getUid()
                    + " and MESSAGE_BELONG_TO like '"
                    + String.valueOf(chatThreadBelongTo) + "-key-%' ;";
        } else {
            sql = "SELECT " + columns + " from FTS_CHAT_MESSAGE where MESSAGE_CONTENT MATCH ?"
                    + " and MESSAGE_OWNER =" + UserInfoManager2.getInstance().getUid()
                    + ";";
        }

        MyLog.infoWithTag(TAG, "FTS SQL is " + sql);

        ArrayList<String> rawIdList = new ArrayList<>();
        List<ChatItem> result = new ArrayList<>();
        Cursor cursor = null;

        try {
            database.beginTransaction();
            // The match expression is bound through the ? placeholder, while the owner and thread
            // filters are already built into sql.
            cursor = database.rawQuery(sql, new String[]{parameter});
            database.setTransactionSuccessful();
            String rawid = null;
            while (cursor.moveToNext()) {
                rawid = cursor
                        .getString(cursor.getColumnIndex("MSG_KEY_IN_DB"));
                MyLog.infoWithTag(TAG, "message rawid is " + rawid);
                if (keywordType == 2) {
                    //按分词结果query，需要再用原文判断一次是否包含关键字
                    String firstContent = cursor.getString(cursor
                            .getColumnIndex("MESSAGE_CONTENT"));

                    // Rows with null content or without the exact keyword are skipped.
                    if (firstContent != null && firstContent.contains(key)) {
                        rawIdList.add(rawid);
                    }
                } else {
                    rawIdList.add(rawid);
                }
            }
            // A positive thread id gives the ungrouped, reversed-order mode, and otherwise hits
            // are grouped per thread. The loader runs while the cursor and transaction are still
            // open, before finally closes them.
            result = loadChatItems(rawIdList, chatThreadBelongTo > 0 ? false : true);

        } catch (SQLiteException e) {
            MyLog.errorWithTag(TAG, e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            // The check covers a failure in beginTransaction, where no transaction is open to end.
            if (null != database && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return result;
    }

    /*
     * 遍历rawkeyList，去msg数据库找到对应的msgbody，然后结合遍历结果，如果相关返回给调用者
     */
    private List<ChatItem> loadChatItems(ArrayList<String> rawIdList, boolean isGroupChat) {
        MyLog.infoWithTag(TAG, "getTargetChatItem  rawIdList size is "
                + rawIdList.size());
        List<ChatItem> result = new ArrayList<>();
        Observable.create(new ChatItemLoader(this, rawIdList, isGroupChat, result))
                .subscribe(FtsMessageDao::ignore, e -> logLoadError((Throwable) e));

        return result;
    }

    private static void logLoadError(Throwable e) {
        MyLog.verboseWithTagAndThrowable(TAG, "error while loading from db", e);
    }

    /**
     * Matches the belong-to key exactly, unlike search, which matches "<id>-key-" as a prefix.
     */
    public void deleteByBelongToAsync(final String belongto) {
        executor.execute(() ->
                deleteByBelongTo(belongto)
        );
    }

    private void deleteByBelongTo(final String belongToKey) {
        try {
            database.beginTransaction();
            database.delete("FTS_CHAT_MESSAGE",
                    "MESSAGE_BELONG_TO=?", new String[]{belongToKey});

            database.setTransactionSuccessful();
        } catch (android.database.sqlite.SQLiteException e) {
            MyLog.errorWithTag(TAG, e.getMessage());
        } finally {
            if (null != database && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    public void insertAsync(final AbsChatMessageItem messageItem) {
        MyLog.infoWithTag(TAG, "insert message："
                + " msgsendstate is "
                + messageItem.getMsgSendStatus()
                + " msgType is " + messageItem.getMsgType()
                + " item owner is " + UserInfoManager2.getInstance().getUid());
        // The insert itself runs later on the executor thread, so it is not yet in the table when
        // this method returns.
        executor.execute(new InsertMessageTask(this, messageItem));

    }

    void insertRecord(MessageItem messageItem) {
        //插入前先删除重复
        MyLog.infoWithTag(TAG, "insert message " + messageItem.toString());
        // Removing any row with the same message key first leaves one row per message when it is
        // inserted again. The delete and the insert commit in separate transactions.
        deleteRecord(messageItem);
        ContentValues contentValues = new ContentValues();
        contentValues.put("MSG_KEY_IN_DB", messageItem.getMsgKey());
        contentValues.put("MESSAGE_CONTENT", messageItem.getContent());
        contentValues.put("MESSAGE_BELONG_TO", messageItem.getBelongTo());
        contentValues.put("MESSAGE_OWNER", messageItem.getTime());
        if (null != database) {
            try {
                database.beginTransaction();
                database.insertWithOnConflict("FTS_CHAT_MESSAGE",
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE);

                database.setTransactionSuccessful();
                MyLog.infoWithTag(TAG, "insert message success");
            } catch (SQLiteException e) {
                MyLog.errorWithTag(TAG, e.getMessage());
            } finally {
                if (database.inTransaction()) {
                    database.endTransaction();
                }
                contentValues.clear();
            }
        }
    }

    void deleteRecord(MessageItem messageItem) {

        MyLog.infoWithTag(TAG, "delete message " + messageItem.toString());
        if (null != database) {
            try {
                database.beginTransaction();
                // Deletes by message key alone, whatever thread or owner the row has.
                database.execSQL("delete from FTS_CHAT_MESSAGE where MSG_KEY_IN_DB="
                                + messageItem.getMsgKey()
                                + ";"
                );
                database.setTransactionSuccessful();
                MyLog.infoWithTag(TAG, "delete message success");
            } catch (SQLiteException e) {
                MyLog.errorWithTag(TAG, e.getMessage());
            } finally {
                if (database.inTransaction()) {
                    database.endTransaction();
                }
            }
        }

    }

    /**
     * Clears the whole table, covering rows of every owner and not only the current user's.
     */
    public void deleteAllAsync() {
        executor.execute(this::deleteAll);
    }

    private void deleteAll() {
        MyLog.infoWithTag(TAG, "deleteAll message");
        try {
            database.beginTransaction();
            database.delete("FTS_CHAT_MESSAGE", null, null);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            MyLog.errorWithTag(TAG, e.getMessage());
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
            MyLog.infoWithTag(TAG, "deleteAll message success");
        }
    }

    /**
     * Serves as the onNext handler, which never fires because ChatItemLoader only calls
     * onCompleted.
     */
    private static void ignore(Object o) {
        // do nothing
    }
}
