package com.evteria.live.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 120): knows all DAOs of the "live" database.
 */
public class LiveDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 120;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserAccountDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        SixinMessageDao.createTable(db, ifNotExists);
        GiftDao.createTable(db, ifNotExists);
        ExpressionDao.createTable(db, ifNotExists);
        SongDao.createTable(db, ifNotExists);
        RelationDao.createTable(db, ifNotExists);
        OwnUserInfoDao.createTable(db, ifNotExists);
        FeedsListDao.createTable(db, ifNotExists);
        FeedsNotifyMsgDao.createTable(db, ifNotExists);
        LiveTokenDao.createTable(db, ifNotExists);
        SixinGroupDao.createTable(db, ifNotExists);
        GroupMessageSettingDao.createTable(db, ifNotExists);
        GroupNotifyDao.createTable(db, ifNotExists);
        DuoliaoGroupDao.createTable(db, ifNotExists);
        GroupDuoliaoSettingDao.createTable(db, ifNotExists);
        GroupDuoliaoNotifyDao.createTable(db, ifNotExists);
        RegionCnDao.createTable(db, ifNotExists);
        RegionEnDao.createTable(db, ifNotExists);
        RegionTwDao.createTable(db, ifNotExists);
        LoadingBannerDao.createTable(db, ifNotExists);
        RoomGlanceDao.createTable(db, ifNotExists);
        WatchHistoryInfoDao.createTable(db, ifNotExists);
        PermissionDao.createTable(db, ifNotExists);
        PermitPopupInReplayDataDao.createTable(db, ifNotExists);
        SmallVideoListDao.createTable(db, ifNotExists);
        FollowNotificationDao.createTable(db, ifNotExists);
        ResUploadCacheTableDao.createTable(db, ifNotExists);
        WatchHistoryDao.createTable(db, ifNotExists);
        MusicChannelInfoDao.createTable(db, ifNotExists);
        MusicItemInfoDao.createTable(db, ifNotExists);
        FavoriteStickerDao.createTable(db, ifNotExists);
        AnimeDao.createTable(db, ifNotExists);
        ReleasePostDao.createTable(db, ifNotExists);
        RemarkNameDao.createTable(db, ifNotExists);
        InteractNotifyDao.createTable(db, ifNotExists);
        NewFollowerNotificationDao.createTable(db, ifNotExists);
        NearbyGreetDao.createTable(db, ifNotExists);
        SysNotificationDao.createTable(db, ifNotExists);
        DiscussNotificationDao.createTable(db, ifNotExists);
        PhoneContactMatchDao.createTable(db, ifNotExists);
    }

    /**
     * Opens the database at SCHEMA_VERSION; a new database gets every table, an older one is
     * brought up by the subclass's onUpgrade.
     */
    public static abstract class SchemaOpenHelper extends SQLiteOpenHelper {

        public SchemaOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public LiveDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserAccountDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(SixinMessageDao.class);
        registerDaoClass(GiftDao.class);
        registerDaoClass(ExpressionDao.class);
        registerDaoClass(SongDao.class);
        registerDaoClass(RelationDao.class);
        registerDaoClass((Class) OwnUserInfoDao.class);
        registerDaoClass(FeedsListDao.class);
        registerDaoClass(FeedsNotifyMsgDao.class);
        registerDaoClass(LiveTokenDao.class);
        registerDaoClass(SixinGroupDao.class);
        registerDaoClass(GroupMessageSettingDao.class);
        registerDaoClass(GroupNotifyDao.class);
        registerDaoClass(DuoliaoGroupDao.class);
        registerDaoClass(GroupDuoliaoSettingDao.class);
        registerDaoClass(GroupDuoliaoNotifyDao.class);
        registerDaoClass(RegionCnDao.class);
        registerDaoClass(RegionEnDao.class);
        registerDaoClass(RegionTwDao.class);
        registerDaoClass(LoadingBannerDao.class);
        registerDaoClass(RoomGlanceDao.class);
        registerDaoClass(WatchHistoryInfoDao.class);
        registerDaoClass(PermissionDao.class);
        registerDaoClass(PermitPopupInReplayDataDao.class);
        registerDaoClass(SmallVideoListDao.class);
        registerDaoClass(FollowNotificationDao.class);
        registerDaoClass(ResUploadCacheTableDao.class);
        registerDaoClass(WatchHistoryDao.class);
        registerDaoClass(MusicChannelInfoDao.class);
        registerDaoClass(MusicItemInfoDao.class);
        registerDaoClass(FavoriteStickerDao.class);
        registerDaoClass(AnimeDao.class);
        registerDaoClass(ReleasePostDao.class);
        registerDaoClass(RemarkNameDao.class);
        registerDaoClass(InteractNotifyDao.class);
        registerDaoClass(NewFollowerNotificationDao.class);
        registerDaoClass(NearbyGreetDao.class);
        registerDaoClass(SysNotificationDao.class);
        registerDaoClass(DiscussNotificationDao.class);
        registerDaoClass(PhoneContactMatchDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
