package com.xiaomi.channel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 24): knows all DAOs of the chats database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 24;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ChatThreadDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db, ifNotExists);
        GroupInfoDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        DuoliaoChatThreadDao.createTable(db, ifNotExists);
        DuoliaoChatMessageDao.createTable(db, ifNotExists);
        DuoliaoGroupInfoDao.createTable(db, ifNotExists);
        DuoliaoGroupMemberDao.createTable(db, ifNotExists);
        H5GameSimpDao.createTable(db, ifNotExists);
        StatisticsCounterDao.createTable(db, ifNotExists);
        BackgroundSettingDao.createTable(db, ifNotExists);
        EncryptBunnyDao.createTable(db, ifNotExists);
        BunnyNotifyDao.createTable(db, ifNotExists);
        RedBagNotifyDbDao.createTable(db, ifNotExists);
        StarFriendDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ChatThreadDao.dropTable(db, ifExists);
        ChatMessageDao.dropTable(db, ifExists);
        GroupInfoDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        DuoliaoChatThreadDao.dropTable(db, ifExists);
        DuoliaoChatMessageDao.dropTable(db, ifExists);
        DuoliaoGroupInfoDao.dropTable(db, ifExists);
        DuoliaoGroupMemberDao.dropTable(db, ifExists);
        H5GameSimpDao.dropTable(db, ifExists);
        StatisticsCounterDao.dropTable(db, ifExists);
        BackgroundSettingDao.dropTable(db, ifExists);
        EncryptBunnyDao.dropTable(db, ifExists);
        BunnyNotifyDao.dropTable(db, ifExists);
        RedBagNotifyDbDao.dropTable(db, ifExists);
        StarFriendDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatThreadDao.class);
        registerDaoClass(ChatMessageDao.class);
        registerDaoClass(GroupInfoDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(DuoliaoChatThreadDao.class);
        registerDaoClass(DuoliaoChatMessageDao.class);
        registerDaoClass(DuoliaoGroupInfoDao.class);
        registerDaoClass(DuoliaoGroupMemberDao.class);
        registerDaoClass(BackgroundSettingDao.class);
        registerDaoClass(EncryptBunnyDao.class);
        registerDaoClass(BunnyNotifyDao.class);
        registerDaoClass(RedBagNotifyDbDao.class);
        registerDaoClass(StarFriendDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
