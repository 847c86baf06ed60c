/*
 * Migrates the on-device SQLite database from oldVersion to newVersion when the schema open helper
 * reports an upgrade. onUpgrade walks a fixed list of version thresholds. Each block runs when the
 * upgrade crosses its threshold and either drops and recreates a DAO's table, losing its rows, or
 * calls one of the static column helpers below. Each helper issues ALTER TABLE statements and, if
 * any of them throws, falls back to dropping and recreating the affected tables. Blocks run in the
 * order they are written, not sorted by version, and all of them work on the single db handle
 * passed in.
 */
package com.mi.live.data.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.log.MyLog;
import com.evteria.live.dao.AnimeDao;
import com.evteria.live.dao.ConversationDao;
import com.evteria.live.dao.DiscussNotificationDao;
import com.evteria.live.dao.DuoliaoGroupDao;
import com.evteria.live.dao.ExpressionDao;
import com.evteria.live.dao.FavoriteStickerDao;
import com.evteria.live.dao.FeedsListDao;
import com.evteria.live.dao.FeedsNotifyMsgDao;
import com.evteria.live.dao.FollowNotificationDao;
import com.evteria.live.dao.GiftDao;
import com.evteria.live.dao.GroupDuoliaoNotifyDao;
import com.evteria.live.dao.GroupDuoliaoSettingDao;
import com.evteria.live.dao.GroupMessageSettingDao;
import com.evteria.live.dao.GroupNotifyDao;
import com.evteria.live.dao.InteractNotifyDao;
import com.evteria.live.dao.LiveDaoMaster;
import com.evteria.live.dao.LiveTokenDao;
import com.evteria.live.dao.LoadingBannerDao;
import com.evteria.live.dao.MusicChannelInfoDao;
import com.evteria.live.dao.MusicItemInfoDao;
import com.evteria.live.dao.NearbyGreetDao;
import com.evteria.live.dao.NewFollowerNotificationDao;
import com.evteria.live.dao.OwnUserInfoDao;
import com.evteria.live.dao.PermissionDao;
import com.evteria.live.dao.PermitPopupInReplayDataDao;
import com.evteria.live.dao.PhoneContactMatchDao;
import com.evteria.live.dao.RegionCnDao;
import com.evteria.live.dao.RegionEnDao;
import com.evteria.live.dao.RegionTwDao;
import com.evteria.live.dao.RelationDao;
import com.evteria.live.dao.ReleasePostDao;
import com.evteria.live.dao.RemarkNameDao;
import com.evteria.live.dao.RoomGlanceDao;
import com.evteria.live.dao.SixinGroupDao;
import com.evteria.live.dao.SixinMessageDao;
import com.evteria.live.dao.SmallVideoListDao;
import com.evteria.live.dao.SongDao;
import com.evteria.live.dao.SysNotificationDao;
import com.evteria.live.dao.UserAccountDao;
import com.evteria.live.dao.WatchHistoryDao;
import com.evteria.live.dao.WatchHistoryInfoDao;
import com.xiaomi.channel.dao.GroupMemberDao;

public class GreenOpenHelper extends LiveDaoMaster.SchemaOpenHelper {

    private static final String TAG = "GreenOpenHelper";

    /**
     * Passes the database name and cursor factory straight to SchemaOpenHelper; GreenDaoManager
     * calls it with "live" and a null factory.
     */
    public GreenOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MyLog.warnWithTag(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion);

        // One try covers every step, so the first exception that escapes a helper's own catch
        // stops the whole pass and every later block is skipped.
        try {
            //添加每个Dao类型的change table
            if (oldVersion < 49 && newVersion >= 49) {
                LoadingBannerDao.dropTable(db, true);
                LoadingBannerDao.createTable(db, false);
            }
            if (oldVersion < 59 && newVersion >= 59) {
                PermitPopupInReplayDataDao.dropTable(db, true);
                PermitPopupInReplayDataDao.createTable(db, false);
            }
            if (oldVersion < 61 && newVersion >= 61) {
                GiftDao.dropTable(db, true);
                GiftDao.createTable(db, false);
            }
            // Source order, not version order, decides when this runs: an upgrade from 10
            // recreates Song here only after the 49, 59 and 61 blocks have already run.
            if (oldVersion < 21 && newVersion >= 21) {
                SongDao.dropTable(db, true);
                SongDao.createTable(db, false);
            }
            // Installs older than 17 get both messaging tables rebuilt empty.
            if (oldVersion < 17 && newVersion >= 17) {
                SixinMessageDao.dropTable(db, true);
                SixinMessageDao.createTable(db, false);
                ConversationDao.dropTable(db, true);
                ConversationDao.createTable(db, false);
            }
            // Matches only oldVersion 17. An install below 17 had Conversation recreated by the
            // block above and skips this one, while an install at 17 adds the two columns in place
            // and so tries to keep its rows. For example, 16 to 20 runs only the block above, and
            // 17 to 20 runs only this one.
            if (17 == oldVersion && newVersion >= 18) {
                addConversationNotFocusColumn(db);
            }

            // Likewise only oldVersion 21 alters Song in place. Older installs got Song through
            // the drop and recreate of the 21 block.
            if (21 == oldVersion && newVersion >= 22) {
                addSongLastUpdateTimeColumn(db);
            }
            if (oldVersion < 86 && newVersion >= 86) {
                RelationDao.dropTable(db, true);
                RelationDao.createTable(db, false);
            }
            // The three USER_ACCOUNT helpers, at 31, 33 and 116, each recreate the table empty if
            // their ALTER throws, so a failure there discards the stored accounts.
            if (oldVersion < 31 && newVersion >= 31) {
                addUserAccountNeedEditUserInfoColumn(db);
            }
            if (oldVersion < 33 && newVersion >= 33) {
                addUserAccountLogOffColumn(db);
            }
            if (oldVersion < 34 && newVersion >= 34) {
                FeedsListDao.dropTable(db, true);
                FeedsListDao.createTable(db, false);
                FeedsNotifyMsgDao.dropTable(db, true);
                FeedsNotifyMsgDao.createTable(db, false);
            }
            if (oldVersion < 39 && newVersion >= 39) {
                LiveTokenDao.dropTable(db, true);
                LiveTokenDao.createTable(db, false);
            }
            // Adds ReceiverType to both CONVERSATION and SIXIN_MESSAGE. If either ALTER fails, the
            // helper rebuilds both tables.
            if (oldVersion < 40 && newVersion >= 40) {
                addConversationAndSixinMessageColumns(db);
            }
            // All three region tables are dropped before any of them is recreated.
            if (oldVersion < 51 && newVersion >= 51) {
                RegionTwDao.dropTable(db, true);
                RegionEnDao.dropTable(db, true);
                RegionCnDao.dropTable(db, true);
                RegionTwDao.createTable(db, false);
                RegionEnDao.createTable(db, false);
                RegionCnDao.createTable(db, false);
            }
            if (oldVersion < 53 && newVersion >= 53) {
                RoomGlanceDao.dropTable(db, true);
                RoomGlanceDao.createTable(db, false);
            }
            if (oldVersion < 54 && newVersion >= 54) {
                WatchHistoryInfoDao.dropTable(db, true);
                WatchHistoryInfoDao.createTable(db, false);
            }
            if (oldVersion < 55 && newVersion >= 55) {
                GiftDao.dropTable(db, true);
                GiftDao.createTable(db, false);
            }
            if (oldVersion < 58 && newVersion >= 58) {
                ExpressionDao.dropTable(db, true);
                ExpressionDao.createTable(db, false);
            }
            if (oldVersion < 57 && newVersion >= 57) {
                PermissionDao.dropTable(db, true);
                PermissionDao.createTable(db, false);
            }
            // The three group tables are created with ifNotExists true, so a table that already
            // exists is kept and the later steps still run.
            if (oldVersion < 62 && newVersion >= 62) {
                addConversationAndSixinTargetColumns(db);
                SixinGroupDao.createTable(db, true);
                GroupNotifyDao.createTable(db, true);
                GroupMessageSettingDao.createTable(db, true);
            }
            if (oldVersion < 63 && newVersion >= 63) {
                OwnUserInfoDao.dropTable(db, true);
                OwnUserInfoDao.createTable(db, false);
            }
            // Fires only for oldVersion 64. An install below 63 has already had OwnUserInfo
            // recreated by the block above in this pass.
            if (oldVersion == 64 && 65 <= newVersion) {
                OwnUserInfoDao.dropTable(db, true);
                OwnUserInfoDao.createTable(db, false);
            }
            // Installs below 64 get the gender and level columns and the FollowNotification table
            // here. The equality block below repeats the same two steps for an install at exactly
            // 65, which this range misses. Trace: 63 to 66 runs only this block, 65 to 66 runs
            // only the next one, and 64 to 66 runs neither.
            if (oldVersion < 64 && newVersion >= 64) {
                addFeedsNotifyGenderLevelColumns(db);
                FollowNotificationDao.createTable(db, true);
            }
            // FollowNotificationDao.createTable with true keeps the table if it is already
            // present, so only the column step has an effect when the table exists.
            if (oldVersion == 65 && newVersion >= 66) {
                addFeedsNotifyGenderLevelColumns(db);
                FollowNotificationDao.createTable(db, true);
            }
            if (oldVersion < 66 && newVersion >= 66) {
                addExpressionColumn(db);
            }
            if (oldVersion < 66 && newVersion >= 66) {
                SmallVideoListDao.dropTable(db, true);
                SmallVideoListDao.createTable(db, false);
            }
            // Adds four FEEDS_NOTIFY_MSG columns. An upgrade from below 64 has already altered
            // this table in the same pass through the gender and level step.
            if (oldVersion < 67 && newVersion >= 67) {
                addFeedsNotifyColumns(db);
            }
            if (oldVersion < 68 && newVersion >= 68) {
                addGroupNotifyColumn(db);
            }
            // The two music tables are rebuilt by separate blocks that share the same 69 threshold
            // and always run together.
            if (oldVersion < 69 && newVersion >= 69) {
                MusicChannelInfoDao.dropTable(db, true);
                MusicChannelInfoDao.createTable(db, false);
            }
            if (oldVersion < 69 && newVersion >= 69) {
                MusicItemInfoDao.dropTable(db, true);
                MusicItemInfoDao.createTable(db, false);
            }
            // ReleasePost, FavoriteSticker, RemarkName and Anime are recreated with ifNotExists
            // true; right after the drop this has the same effect as false.
            if (oldVersion < 82 && newVersion >= 82) {
                ReleasePostDao.dropTable(db, true);
                ReleasePostDao.createTable(db, true);
            }
            if (oldVersion < 85 && newVersion >= 85) {
                FavoriteStickerDao.dropTable(db, true);
                FavoriteStickerDao.createTable(db, true);
            }
            if (oldVersion < 87 && newVersion >= 87) {
                RemarkNameDao.dropTable(db, true);
                RemarkNameDao.createTable(db, true);
            }
            // The three notification tables are rebuilt here and again at 96, so an upgrade from
            // below 88 runs both blocks and each one drops the rows.
            if (oldVersion < 88 && newVersion >= 88) {
                InteractNotifyDao.dropTable(db, true);
                InteractNotifyDao.createTable(db, false);
                NewFollowerNotificationDao.dropTable(db, true);
                NewFollowerNotificationDao.createTable(db, false);
                SysNotificationDao.dropTable(db, true);
                SysNotificationDao.createTable(db, true);
            }
            if (oldVersion < 93 && newVersion >= 93) {
                AnimeDao.dropTable(db, true);
                AnimeDao.createTable(db, true);
            }
            if (oldVersion < 94 && newVersion >= 94) {
                GroupMemberDao.dropTable(db, true);
                RelationDao.createTable(db, true);
            }
            if (oldVersion < 96 && newVersion >= 96) {
                InteractNotifyDao.dropTable(db, true);
                InteractNotifyDao.createTable(db, false);
                NewFollowerNotificationDao.dropTable(db, true);
                NewFollowerNotificationDao.createTable(db, false);
                SysNotificationDao.dropTable(db, true);
                SysNotificationDao.createTable(db, true);
            }
            if (oldVersion < 98 && newVersion >= 98) {
                WatchHistoryDao.dropTable(db, true);
                WatchHistoryDao.createTable(db, false);
            }
            // OwnUserInfo is dropped and recreated at many thresholds in this method. When several
            // apply in one pass, each repeats the same drop and create, so the table ends up empty
            // with the schema of the last createTable.
            if (oldVersion < 99 && newVersion >= 99) {
                OwnUserInfoDao.dropTable(db, true);
                OwnUserInfoDao.createTable(db, false);
            }
            if (oldVersion < 100 && newVersion >= 100) {
                NewFollowerNotificationDao.dropTable(db, true);
                NewFollowerNotificationDao.createTable(db, false);
            }
            if (oldVersion < 102 && newVersion >= 101) {
                OwnUserInfoDao.dropTable(db, true);
                OwnUserInfoDao.createTable(db, false);
            }
            // DISCUSS_NOTIFICATION is created at 103 and gains ExtraFlag at 104. An upgrade from
            // below 103 runs both in that order, so the ALTER targets the newly created table.
            if (oldVersion < 103 && newVersion >= 103) {
                DiscussNotificationDao.dropTable(db, true);
                DiscussNotificationDao.createTable(db, false);
            }
            if (oldVersion < 104 && newVersion >= 104) {
                addDiscussNotificationColumn(db);
            }
            if (oldVersion < 105 && newVersion >= 105) {
                OwnUserInfoDao.dropTable(db, true);
                OwnUserInfoDao.createTable(db, false);
            }
            if (oldVersion < 106 && newVersion >= 106) {
                NewFollowerNotificationDao.dropTable(db, true);
                NewFollowerNotificationDao.createTable(db, false);
            }
            // Creates the group chat tables with ifNotExists true; an existing table is kept.
            if (oldVersion < 107 && newVersion >= 107) {//多聊相关表
                DuoliaoGroupDao.createTable(db, true);
                GroupDuoliaoSettingDao.createTable(db, true);
                GroupDuoliaoNotifyDao.createTable(db, true);
            }
            if (oldVersion < 108 && newVersion >= 108) {
                OwnUserInfoDao.dropTable(db, true);
                OwnUserInfoDao.createTable(db, false);
            }
            if (oldVersion < 109 && newVersion >= 109) {
                OwnUserInfoDao.dropTable(db, true);
                OwnUserInfoDao.createTable(db, false);
            }
            if (oldVersion < 110 && newVersion >= 110) {
                OwnUserInfoDao.dropTable(db, true);
                OwnUserInfoDao.createTable(db, false);
            }
            if (oldVersion < 111 && newVersion >= 111) {
                InteractNotifyDao.dropTable(db, true);
                InteractNotifyDao.createTable(db, false);
            }
            if (oldVersion < 112 && newVersion >= 112) {
                OwnUserInfoDao.dropTable(db, true);
                OwnUserInfoDao.createTable(db, false);
            }
            if (oldVersion < 113 && newVersion >= 113) {
                OwnUserInfoDao.dropTable(db, true);
                OwnUserInfoDao.createTable(db, false);
            }
            if (oldVersion < 114 && newVersion >= 114) {
                OwnUserInfoDao.dropTable(db, true);
                OwnUserInfoDao.createTable(db, false);
            }
            if (oldVersion < 115 && newVersion >= 115) {
                NewFollowerNotificationDao.dropTable(db, true);
                NewFollowerNotificationDao.createTable(db, false);
            }
            // Adds the service token column to USER_ACCOUNT. If that fails, the helper recreates
            // the table and the account rows are lost.
            if (oldVersion < 116 && newVersion >= 116) {
                addUserAccountXiaomiServiceTokenColumn(db);
            }

            // Creates NEARBY_GREET with ifNotExists true, so an existing table is kept; the 118
            // column step below depends on this table being present.
            if (oldVersion < 117 && newVersion >= 117) {
                NearbyGreetDao.createTable(db,true);
            }
            if (oldVersion < 118 && newVersion >= 118) {
                addNearbyGreetServerIdColumn(db);
            }
            // PHONE_CONTACT_MATCH is only created if absent, and no block in this method drops it,
            // so its rows survive every upgrade.
            if (oldVersion < 119 && newVersion >= 119) {
                PhoneContactMatchDao.createTable(db,true);
            }
            // Alters OwnUserInfo, which earlier blocks in the same pass may already have
            // recreated.
            if (oldVersion < 120 && newVersion >= 120) {
                addUserTypeColumn(db);
            }

        } catch (Exception e) {
            // Logged and swallowed, so onUpgrade returns normally and SQLiteOpenHelper still
            // records newVersion. Any blocks skipped after the failure are not retried on the next
            // open.
            MyLog.infoWithThrowable(TAG, e);
        }
    }

    /**
     * Adds USER_TYPE with DEFAULT 0, so existing rows read 0. If the ALTER throws, for instance
     * because SQLite reports a duplicate column, OwnUserInfo is dropped and recreated empty
     * instead.
     */
    private void addUserTypeColumn(SQLiteDatabase db){
        try {
            db.execSQL("alter table OwnUserInfo add column USER_TYPE INTEGER DEFAULT 0;");
        }catch (Exception e){
            OwnUserInfoDao.dropTable(db, true);
            OwnUserInfoDao.createTable(db,false);
        }
    }

    /**
     * Adds SERVER_ID to NEARBY_GREET with an empty-string default. On failure the table is
     * recreated empty, without logging the exception first.
     */
    private void addNearbyGreetServerIdColumn(SQLiteDatabase db){
        try{
            db.execSQL("alter table NEARBY_GREET add column SERVER_ID TEXT DEFAULT '';");
        }catch (Exception e){
            NearbyGreetDao.dropTable(db, true);
            NearbyGreetDao.createTable(db,false);
        }

    }
    /**
     * Runs four ALTERs one at a time. If a later one fails after earlier ones succeeded, the catch
     * drops the whole table, so FEEDS_NOTIFY_MSG never stays with only some of the new columns.
     */
    private void addFeedsNotifyColumns(SQLiteDatabase db) {
        try {
            String indexAlterString = "alter table FEEDS_NOTIFY_MSG add column FEED_TYPE INTEGER DEFAULT 0;";
            db.execSQL(indexAlterString);
            indexAlterString = "alter table FEEDS_NOTIFY_MSG add column TO_UID INTEGER DEFAULT 0;";
            db.execSQL(indexAlterString);
            indexAlterString = "alter table FEEDS_NOTIFY_MSG add column TO_USER_NICK_NAME TEXT DEFAULT '';";
            db.execSQL(indexAlterString);
            indexAlterString = "alter table FEEDS_NOTIFY_MSG add column LOCAL_USER_UID INTEGER DEFAULT 0;";
            db.execSQL(indexAlterString);
        } catch (Exception e) {
            FeedsNotifyMsgDao.dropTable(db, true);
            FeedsNotifyMsgDao.createTable(db, false);
        }
    }

    /**
     * GENDER and LEVEL are added with no DEFAULT, so existing rows hold NULL in them. onUpgrade
     * calls this from both the below-64 path and the exactly-65 path.
     */
    private void addFeedsNotifyGenderLevelColumns(SQLiteDatabase db) {
        try {
            String indexAlterString = "alter table FEEDS_NOTIFY_MSG add column GENDER INTEGER;";
            db.execSQL(indexAlterString);
            indexAlterString = "alter table FEEDS_NOTIFY_MSG add column LEVEL INTEGER;";
            db.execSQL(indexAlterString);
        } catch (Exception e) {
            MyLog.logThrowable(e);
            FeedsNotifyMsgDao.dropTable(db, true);
            FeedsNotifyMsgDao.createTable(db, false);
        }
    }

    /**
     * 更新数据库表添加IS_NOT_FOCUS和EXT字段
     */
    public static void addConversationNotFocusColumn(SQLiteDatabase db) {
        // The order of steps matters: both columns must exist before the index on IS_NOT_FOCUS is
        // built. The final UPDATE then gives every existing row '0' instead of the NULL that a new
        // column without a DEFAULT holds.
        try {
            String stableAlterString = "alter table Conversation add column IS_NOT_FOCUS BOOLEAN;";
            db.execSQL(stableAlterString);
            stableAlterString = "alter table Conversation add column EXT varchar;";
            db.execSQL(stableAlterString);
            stableAlterString = "CREATE INDEX IF NOT EXISTS SINGLE_INDEX_IS_NOT_FOCUS ON Conversation (IS_NOT_FOCUS);";
            db.execSQL(stableAlterString);
            stableAlterString = "update conversation set IS_NOT_FOCUS = '0'";
            db.execSQL(stableAlterString);
        } catch (Exception e) {
            MyLog.logThrowable(e);
            // A failure at any of the four steps discards all conversation rows by recreating the
            // table.
            ConversationDao.dropTable(db, true);
            ConversationDao.createTable(db, false);
        }
    }

    /**
     * 添加歌曲更新时间的字段
     */
    public static void addSongLastUpdateTimeColumn(SQLiteDatabase db) {
        // LAST_UPDATE_TIME has no DEFAULT, so the UPDATE that follows writes '0' into every
        // existing song row.
        try {
            String stableAlterString = "alter table Song add column LAST_UPDATE_TIME LONG;";
            db.execSQL(stableAlterString);
            String resetLastUpdateStr = "update song set LAST_UPDATE_TIME = '0'";
            db.execSQL(resetLastUpdateStr);
        } catch (Exception e) {
            MyLog.logThrowable(e);
            SongDao.dropTable(db, true);
            SongDao.createTable(db, false);
        }
    }

    public static void addUserAccountNeedEditUserInfoColumn(SQLiteDatabase db) {
        try {
            // NEED_EDIT_USER_INFO is added with no default, so existing accounts read NULL until
            // they are written again.
            String stableAlterString = "alter table USER_ACCOUNT add column NEED_EDIT_USER_INFO BOOLEAN";
            db.execSQL(stableAlterString);
        } catch (Exception e) {
            MyLog.logThrowable(e);
            UserAccountDao.dropTable(db, true);
            UserAccountDao.createTable(db, true);
        }
    }

    public static void addUserAccountLogOffColumn(SQLiteDatabase db) {
        try {
            // IS_LOG_OFF is added the same way, also with no default, so old rows hold NULL.
            String stableAlterString = "alter table USER_ACCOUNT add column IS_LOG_OFF BOOLEAN";
            db.execSQL(stableAlterString);
        } catch (Exception e) {
            MyLog.logThrowable(e);
            UserAccountDao.dropTable(db, true);
            UserAccountDao.createTable(db, false);
        }
    }

    public static void addUserAccountXiaomiServiceTokenColumn(SQLiteDatabase db) {
        try {
            String stableAlterString = "alter table USER_ACCOUNT add column XIAOMI_SERVICE_TOKEN VARCHAR";
            db.execSQL(stableAlterString);
        } catch (Exception e) {
            MyLog.logThrowable(e);
            UserAccountDao.dropTable(db, true);
            UserAccountDao.createTable(db, false);
        }
    }

    public static void addConversationAndSixinMessageColumns(SQLiteDatabase db) {
        // Column names come from the generated DAO Properties, so the added column carries the
        // name the DAO reads and writes. The table names are literals.
        try {
            String addConversationReceiverType = "alter table " + "CONVERSATION" + " add column " +
                    ConversationDao.Properties.ReceiverType.columnName + " INTEGER DEFAULT 0";
            String addSixinMessageReceiverType = "alter table " + "SIXIN_MESSAGE" + " add column " +
                    SixinMessageDao.Properties.ReceiverType.columnName + " INTEGER DEFAULT 0";

            // Conversation is altered first. If the SIXIN_MESSAGE ALTER then fails, the catch
            // still recreates both tables, so neither one keeps the new column on its own.
            db.execSQL(addConversationReceiverType);
            db.execSQL(addSixinMessageReceiverType);
            MyLog.errorWithTag(TAG, "add column");
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
            ConversationDao.dropTable(db, true);
            ConversationDao.createTable(db, false);
            SixinMessageDao.dropTable(db, true);
            SixinMessageDao.createTable(db, false);
        }
    }

    public static void addConversationAndSixinTargetColumns(SQLiteDatabase db) {
        // All statements are built first and then executed in a fixed sequence. A failure in any
        // of them sends both CONVERSATION and SIXIN_MESSAGE to the drop and recreate fallback.
        try {
            String addConversationReceiverType = "alter table " + "CONVERSATION" + " add column " +
                    ConversationDao.Properties.TargetType.columnName + " INTEGER DEFAULT 0";

            String addConveresationToId = "alter table " + "CONVERSATION" + " add column " +
                    ConversationDao.Properties.ToId.columnName + " INTEGER DEFAULT 0";

            String addConversationReadType = "alter table " + "CONVERSATION" + " add column " +
                    ConversationDao.Properties.ReadType.columnName + " VARCHAR";
            String addSixinMessageReceiverType = "alter table " + "SIXIN_MESSAGE" + " add column " +
                    SixinMessageDao.Properties.TargetType.columnName + " INTEGER DEFAULT 0";

            String addNewConversationIndex = "CREATE INDEX IF NOT EXISTS SINGLE_INDEX_TARGET_TYPE_CV ON CONVERSATION ("
                    + ConversationDao.Properties.TargetType.columnName
                    + ");";
            String addNewSixinMessageIndex = "CREATE INDEX IF NOT EXISTS SINGLE_INDEX_TARGET_TYPE_SIXIN ON SIXIN_MESSAGE ("
                    + SixinMessageDao.Properties.TargetType.columnName
                    + ");";

            String addSixinMessageToId = "alter table " + "SIXIN_MESSAGE" + " add column " +
                    SixinMessageDao.Properties.ToId.columnName + " INTEGER DEFAULT 0";
            String addSixinMessageGroupCupId = "alter table " + "SIXIN_MESSAGE" + " add column " +
                    SixinMessageDao.Properties.GroupCupId.columnName + " INTEGER DEFAULT 0";
            String addSixinMessageGroupCsId = "alter table " + "SIXIN_MESSAGE" + " add column " +
                    SixinMessageDao.Properties.GroupCsId.columnName + " VARCHAR";
            String addSixinMessageOrginalClientSeq = "alter table " + "SIXIN_MESSAGE" + " add column " +
                    SixinMessageDao.Properties.OriginalClientSeq.columnName + " INTEGER DEFAULT 0";

            db.execSQL(addConversationReceiverType);
            db.execSQL(addConveresationToId);
            db.execSQL(addConversationReadType);
            db.execSQL(addSixinMessageReceiverType);
            // Each index is created only after the statements above have added its TargetType
            // column. Running it earlier would throw and trigger the fallback.
            db.execSQL(addNewConversationIndex);
            db.execSQL(addNewSixinMessageIndex);
            // The remaining SIXIN_MESSAGE columns come after the indexes. A failure here still
            // drops tables that already received the earlier columns and indexes.
            db.execSQL(addSixinMessageToId);
            db.execSQL(addSixinMessageGroupCupId);
            db.execSQL(addSixinMessageGroupCsId);
            db.execSQL(addSixinMessageOrginalClientSeq);
            MyLog.errorWithTag(TAG, "add column");
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
            ConversationDao.dropTable(db, true);
            ConversationDao.createTable(db, false);
            SixinMessageDao.dropTable(db, true);
            SixinMessageDao.createTable(db, false);
        }
    }

    public static void addExpressionColumn(SQLiteDatabase db) {
        try {
            // DeleteState is added with DEFAULT 0, so existing expression rows read 0. On failure
            // EXPRESSION is recreated empty.
            String addExpressionDeleteState = "alter table " + "EXPRESSION" + " add column " +
                    ExpressionDao.Properties.DeleteState.columnName + " INTEGER DEFAULT 0";

            db.execSQL(addExpressionDeleteState);

            MyLog.errorWithTag(TAG, "add column");
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
            ExpressionDao.dropTable(db, true);
            ExpressionDao.createTable(db, true);
        }
    }

    public static void addGroupNotifyColumn(SQLiteDatabase db) {
        try {
            // ExtraFlag is added with DEFAULT 0 to GROUP_NOTIFY, and the fallback rebuilds that
            // table empty.
            String addGroupNotifyColumn = "alter table " + "GROUP_NOTIFY" + " add column " +
                    GroupNotifyDao.Properties.ExtraFlag.columnName + " INTEGER DEFAULT 0";

            db.execSQL(addGroupNotifyColumn);

            MyLog.errorWithTag(TAG, "add column");
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
            GroupNotifyDao.dropTable(db, true);
            GroupNotifyDao.createTable(db, true);
        }
    }

    public static void addDiscussNotificationColumn(SQLiteDatabase db) {
        try {
            // Same pattern as the group notify helper, applied to DISCUSS_NOTIFICATION's ExtraFlag
            // column.
            String addDiscussNotificationColumn = "alter table " + "DISCUSS_NOTIFICATION" + " add column " +
                    DiscussNotificationDao.Properties.ExtraFlag.columnName + " INTEGER DEFAULT 0";
            db.execSQL(addDiscussNotificationColumn);
            MyLog.errorWithTag(TAG, "add column");
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
            DiscussNotificationDao.dropTable(db, true);
            DiscussNotificationDao.createTable(db, true);
        }
    }
}
