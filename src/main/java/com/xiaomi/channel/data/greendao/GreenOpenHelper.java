/*
 * Migrates the app's greenDAO SQLite schema when the database version rises, by running, in
 * ascending version order, each step whose threshold lies between the old and new versions. Each
 * step adds a column with ALTER TABLE, drops and recreates a table through its DAO, or creates a
 * new table. When an ALTER fails, the affected table is rebuilt empty instead. Several rebuild
 * paths also reset three sync timestamps in KeyboardHeightPrefs to 0, and the final step changes a
 * stored preference rather than the schema. The three private helpers hold the column additions
 * used by the version 18 and 22 steps.
 */
package com.xiaomi.channel.data.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.mi.live.data.keyboard.KeyboardHeightPrefs;
import com.xiaomi.channel.dao.BackgroundSettingDao;
import com.xiaomi.channel.dao.BunnyNotifyDao;
import com.xiaomi.channel.dao.ChatMessageDao;
import com.xiaomi.channel.dao.ChatThreadDao;
import com.xiaomi.channel.dao.DaoMaster;
import com.xiaomi.channel.dao.DuoliaoChatMessageDao;
import com.xiaomi.channel.dao.DuoliaoChatThreadDao;
import com.xiaomi.channel.dao.DuoliaoGroupInfoDao;
import com.xiaomi.channel.dao.DuoliaoGroupMemberDao;
import com.xiaomi.channel.dao.EncryptBunnyDao;
import com.xiaomi.channel.dao.GroupInfoDao;
import com.xiaomi.channel.dao.GroupMemberDao;
import com.xiaomi.channel.dao.H5GameSimpDao;
import com.xiaomi.channel.dao.RedBagNotifyDbDao;
import com.xiaomi.channel.dao.StarFriendDao;
import com.xiaomi.channel.dao.StatisticsCounterDao;

/**
 * Passes name and factory through to greenDAO's OpenHelper, which builds the full current schema
 * for a new database; only onUpgrade is overridden.
 */
public class GreenOpenHelper extends DaoMaster.OpenHelper {

    private static final String TAG = "GreenOpenHelper";

    public GreenOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping with the true flag tolerates a missing table; the recreate restores it under
        // the current schema but empty, so its stored rows are lost.
        if (oldVersion < 3 && newVersion >= 4) {
            //更新聊天室列表
            GroupInfoDao.dropTable(db, true);
            GroupInfoDao.createTable(db, false);
        }

        if (oldVersion < 3 && newVersion >= 4) {
            //更新聊天成员列表
            GroupMemberDao.dropTable(db, true);
            GroupMemberDao.createTable(db, false);
        }

        if (oldVersion < 5 && newVersion >= 5) {
            //更新ChatThreadDao
            try {
                // On success existing thread rows are kept and each gets 0 in the new column; an
                // ALTER that throws, for example on a missing table or existing column, falls back
                // to the full rebuild below.
                db.execSQL("alter table 'CHAT_THREAD' add COLUMN 'IS_GREET' INTEGER DEFAULT 0");
            } catch (Exception e) {
                ChatThreadDao.dropTable(db, true);
                ChatThreadDao.createTable(db, false);

                // 清除同步时间戳，可以重新获得会话和消息
                KeyboardHeightPrefs.putLong(GlobalData.app(), "sync_chat_thread_timestamp", 0);
                KeyboardHeightPrefs.putLong(GlobalData.app(), "sync_group_thread_times", 0);
                KeyboardHeightPrefs.putLong(GlobalData.app(), "sp_key_sync_greet_chat_thrad_timestamp", 0);
            }
        }

        if (oldVersion < 8 && newVersion >= 8) {
            //更新chatmessagedao
            try {
                db.execSQL("alter table 'CHAT_MESSAGE' add COLUMN 'BUSI_KEY' STRING DEFAULT ''");
            } catch (Exception e) {
                // If adding the column to CHAT_MESSAGE fails, the CHAT_MESSAGE table is the one
                // rebuilt here from the current schema.
                ChatMessageDao.dropTable(db, true);
                ChatMessageDao.createTable(db, false);

                // 清楚同步时间戳，可以重新获得会话和消息
                KeyboardHeightPrefs.putLong(GlobalData.app(), "sync_chat_thread_timestamp", 0);
                KeyboardHeightPrefs.putLong(GlobalData.app(), "sync_group_thread_times", 0);
                KeyboardHeightPrefs.putLong(GlobalData.app(), "sp_key_sync_greet_chat_thrad_timestamp", 0);
            }
        }

        // Rebuilt directly with no ALTER attempt, so its rows are always discarded on this step.
        if (oldVersion < 9 && newVersion >= 9) {
            H5GameSimpDao.dropTable(db, true);
            H5GameSimpDao.createTable(db, false);
        }

        // The four tables are created without the if-not-exists guard, so they are expected to be
        // absent when this block runs.
        if (oldVersion < 10 && newVersion >= 9) {
            DuoliaoChatThreadDao.createTable(db, false);
            DuoliaoChatMessageDao.createTable(db, false);
            DuoliaoGroupInfoDao.createTable(db, false);
            DuoliaoGroupMemberDao.createTable(db, false);
        }

        // Here and in the following create-only steps, true issues CREATE TABLE IF NOT EXISTS,
        // leaving an existing table as it is.
        if (oldVersion < 11 && newVersion >= 11) {
            StatisticsCounterDao.createTable(db, true);
        }

        if (oldVersion < 12 && newVersion >= 12) {
            BackgroundSettingDao.createTable(db, true);
        }

        if (oldVersion < 13 && newVersion >= 13) {
            EncryptBunnyDao.createTable(db,true);
        }

        if (oldVersion < 14 && newVersion >= 14) {
            BunnyNotifyDao.createTable(db,true);
        }

        // An upgrade from below 14 runs both this and the previous step, creating the table and
        // then replacing it at once.
        if (oldVersion < 15 && newVersion >= 15) {
            BunnyNotifyDao.dropTable(db,true);
            BunnyNotifyDao.createTable(db,true);
        }

        // Starting below 16 also runs the next block, so the thread table is rebuilt twice and the
        // timestamps are reset twice.
        if (oldVersion < 16 && newVersion >= 16) {
            //更新ChatThreadDao
            ChatThreadDao.dropTable(db, true);
            ChatThreadDao.createTable(db, false);

            // 清除同步时间戳，可以重新获得会话和消息
            KeyboardHeightPrefs.putLong(GlobalData.app(), "sync_chat_thread_timestamp", 0);
            KeyboardHeightPrefs.putLong(GlobalData.app(), "sync_group_thread_times", 0);
            KeyboardHeightPrefs.putLong(GlobalData.app(), "sp_key_sync_greet_chat_thrad_timestamp", 0);

        }

        if (oldVersion < 17 && newVersion >= 17) {
            ChatThreadDao.dropTable(db, true);
            ChatThreadDao.createTable(db, false);

            // 清除同步时间戳，可以重新获得会话和消息
            KeyboardHeightPrefs.putLong(GlobalData.app(), "sync_chat_thread_timestamp", 0);
            KeyboardHeightPrefs.putLong(GlobalData.app(), "sync_group_thread_times", 0);
            KeyboardHeightPrefs.putLong(GlobalData.app(), "sp_key_sync_greet_chat_thrad_timestamp", 0);
        }

        // Group name and id columns go onto both chat tables first, then the thread table gets its
        // ChatType column.
        if (oldVersion < 18 && newVersion >= 18) {
            upgradeChatMessageDao(db);
            upgradeChatThreadDao(db);
        }

        // 清除同步时间戳，可以重新获得会话和消息
        if (oldVersion == 19 && newVersion >= 20) {
            // Only an upgrade starting exactly at 19 resets the timestamps here; starting below 19
            // skips this reset.
            KeyboardHeightPrefs.putLong(GlobalData.app(), "sync_chat_thread_timestamp", 0);
            KeyboardHeightPrefs.putLong(GlobalData.app(), "sync_group_thread_times", 0);
            KeyboardHeightPrefs.putLong(GlobalData.app(), "sp_key_sync_greet_chat_thrad_timestamp", 0);
        }

        if (oldVersion < 21 && newVersion >= 21) {
            RedBagNotifyDbDao.createTable(db, true);
        }

        if (oldVersion < 22 && newVersion >= 22) {
            // Adds ChatType to messages; the thread table received its ChatType column in the
            // version 18 step.
            upgradeNewChatMessageDao(db);
        }

        if (oldVersion < 23 && newVersion >= 23) {
            StarFriendDao.createTable(db, true);
        }

        if (oldVersion < 24 && newVersion >= 24) {
            // Uses 3 as the default when the key is unset and rewrites only a stored 4 as 3; every
            // other value is left untouched.
            int font = Prefs.getInt3(GlobalData.app(), "pre_key_bubbble_text_font", 3);
            if (font == 4) {
                Prefs.putInt3(GlobalData.app(), "pre_key_bubbble_text_font", 3);
            }
        }
    }

    /**
     * Both ALTERs for a table share one try, so if the first succeeds and the second fails the
     * table is still dropped and rebuilt empty. Message and thread tables are handled
     * independently, and column names come from the DAO properties. Unlike the version 5 and 8
     * steps, these rebuilds do not reset the sync timestamps.
     */
    private void upgradeChatMessageDao(SQLiteDatabase db) {
        // 更新群聊聊天消息
        try {
            // 群聊昵称
            String alterChatMessageGroupName = "alter table CHAT_MESSAGE add column "
                    + ChatMessageDao.Properties.GroupName.columnName + " TEXT DEFAULT ''";
            // 群聊ID
            String alterChatMessageGroupId = "alter table CHAT_MESSAGE add column "
                    + ChatMessageDao.Properties.GroupId.columnName + " INTEGER DEFAULT 0";
            db.execSQL(alterChatMessageGroupName);
            db.execSQL(alterChatMessageGroupId);
        } catch (Exception e) {
            ChatMessageDao.dropTable(db, true);
            ChatMessageDao.createTable(db, false);
        }
        // 更新群聊聊天会话
        try {
            // 群聊昵称
            String alterChatThreadGroupName = "alter table CHAT_THREAD add column "
                    + ChatThreadDao.Properties.GroupName.columnName + " TEXT DEFAULT ''";
            // 群聊ID
            String alterChatThreadGroupId = "alter table CHAT_THREAD add column "
                    + ChatThreadDao.Properties.GroupId.columnName + " INTEGER DEFAULT 0";

            db.execSQL(alterChatThreadGroupName);
            db.execSQL(alterChatThreadGroupId);
        } catch (Exception e) {
            ChatThreadDao.dropTable(db, true);
            ChatThreadDao.createTable(db, false);
        }
    }

    /**
     * Any failure rebuilds CHAT_MESSAGE empty from the current schema.
     */
    private void upgradeNewChatMessageDao(SQLiteDatabase db) {
        // 为聊天消息添加会话类型
        try {
            String alterChatMessageGroupName = "alter table CHAT_MESSAGE add column "
                    + ChatMessageDao.Properties.ChatType.columnName + " INTEGER DEFAULT 0";

            db.execSQL(alterChatMessageGroupName);

        } catch (Exception e) {
            ChatMessageDao.dropTable(db, true);
            ChatMessageDao.createTable(db, false);
        }
    }


    /**
     * Same pattern as the message helper: on any failure CHAT_THREAD is rebuilt empty.
     */
    private void upgradeChatThreadDao(SQLiteDatabase db) {
        // 为聊天会话添加会话类型
        try {
            String alterChatThreadChatType = "alter table CHAT_THREAD add column "
                    + ChatThreadDao.Properties.ChatType.columnName + " INTEGER DEFAULT 0";

            db.execSQL(alterChatThreadChatType);
        } catch (Exception e) {
            ChatThreadDao.dropTable(db, true);
            ChatThreadDao.createTable(db, false);
        }
    }

}
