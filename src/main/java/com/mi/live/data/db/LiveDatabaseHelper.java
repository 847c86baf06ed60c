package com.mi.live.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 全文检索库：好友（FTS_MAIL）、聊天消息（FTS_CHAT_MESSAGE）、群成员（FTS_GM）三张 FTS 表
 */
public class LiveDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "live_fts.db";
    private static final int DB_VERSION = 1;

    private static LiveDatabaseHelper sInstance;

    public static synchronized LiveDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LiveDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private LiveDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS FTS_MAIL USING fts4("
                + "MAIL_FRIEND_UUID, MAIL_ACCOUNT_KEY, MAIL_MEMBER_KEY, MAIL_OWNER)");
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS FTS_CHAT_MESSAGE USING fts4("
                + "MSG_KEY_IN_DB, MESSAGE_CONTENT, MESSAGE_BELONG_TO, MESSAGE_OWNER)");
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS FTS_GM USING fts4("
                + "GROUPMEMBER_UUID, GM_OWNER, GM_GROUP_ID, GROUPMEMBER_SEARCH_ACCOUNTNAME_KEY, "
                + "GROUPMEMBER_SEARCH_NICKNAME_KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
