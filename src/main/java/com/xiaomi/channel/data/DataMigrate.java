/*
 * Moves chat data from older database layouts into the current ones in the background. First it
 * copies the old buddy table into the BuddyDao table, then it fills the buddy_account column of
 * the sms and thread tables from BuddyCache lookups. startMigrate spawns a thread that calls
 * migrateBuddyAndSms, which either marks both steps done when no account and password are stored
 * or calls run and then restarts the channel. run checks the two LocalSessionManager flags and
 * skips reentry through the shared sIsMigrating field. Both steps hold
 * SmsDatabaseHelper.DataBaseLock while they read and write.
 */
package com.xiaomi.channel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.xiaomi.channel.LocalSessionManager;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.providers.ConversationListDataProvider;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.SmsDatabaseHelper;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.relationservice.dao.BuddyDao;
import com.xiaomi.channel.relationservice.data.BuddyColumns;
import com.xiaomi.channel.relationservice.data.BuddyData;
import com.base.preference.MLPreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataMigrate {
    public static final String PREF_KEY_HAS_DONE_MIGRATE_SMS_AND_THREAD = "has_done_migrate_sms_and_thread";
    public static final String PREF_KEY_HAS_DONE_MIGRATE_BUDDY = "has_done_migrate_buddy";

    /**
     * Set to true by run for the length of a migration; run and reMigrateSms both return without
     * doing anything while it is true.
     */
    public static boolean sIsMigrating = false;

    /**
     * Returns at once; the migration, and the channel restart in migrateBuddyAndSms, happen on a
     * new unnamed thread that the caller has no handle to join.
     */
    public static void startMigrate(final Context context){
        new Thread(){
            public void run(){
                migrateBuddyAndSms(context);
            }
        }.start();
    }

    /**
     * Copies every row of the old "buddy" table into the table behind BuddyDao, then records
     * whether that worked. A database read failure returns without setting the flag, so the step
     * is tried again on the next run.
     */
    private static void migrateBuddy(Context context) {
        // 首先，先从老的表buddy读取数据
        boolean hasDone = false;
        MyLog.v("[DataMigrate] 开始迁移数据 hasDone = " + hasDone);
        // The lock covers both the read from the old table and the BuddyDao writes, so migrateSms,
        // which takes the same lock, cannot run in between.
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            SmsDatabaseHelper sdbh = null;
            SQLiteDatabase oldDb = null;
            Cursor cursor = null;
            List<BuddyData> oldBuddyList = new ArrayList<BuddyData>();
            try {
                sdbh = new SmsDatabaseHelper(context);
                oldDb = sdbh.getWritableDatabase();
                // Reads the BuddyColumns.Buddy_FULL_PROJECTION columns for all rows, unfiltered
                // and unsorted; each row becomes one BuddyData.
                cursor = oldDb.query("buddy", BuddyColumns.Buddy_FULL_PROJECTION,
                        null, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        BuddyData bd = new BuddyData(cursor);
                        oldBuddyList.add(bd);
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException se) {
                MyLog.e(se);
                return;
            } catch (Exception e) {
                // Any other exception is only logged: the method goes on with the rows read so
                // far, and if none were read it still counts the step as done below.
                MyLog.e(e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (oldDb != null && oldDb.isOpen()) {
                    oldDb.close();
                }
            }
            
            MyLog.v("[DataMigrate] 从老的表读取数据:" + oldBuddyList.size() + "条");
            // Example: 40 old rows clear the new table and then insert those 40. The flag takes
            // insertOrUpdateBuddyDataList's result, so a failed insert leaves the step to be
            // retried, and the retry clears the table again first.
            if (oldBuddyList.size() > 0) {
                // 在插入数据前，先将新的buddy表里的数据给清空掉。
                BuddyDao.getInstance(GlobalData.app()).deleteAll();
                
                // 然后，再从老的表读取数据，写入到新的表
                boolean bret = BuddyDao.getInstance(context).insertOrUpdateBuddyDataList(oldBuddyList);
                hasDone = bret;
            } else {
                // 为0条的时候，直接认为成功了
                hasDone = true;
            }
            MyLog.v("[DataMigrate] 插入新表结果:" + hasDone);

            // Stored even when false; run reads this flag to decide whether to call migrateBuddy
            // again.
            LocalSessionManager.setHasDoneBuddyMigration(context, hasDone);
        }
    }
    
    /**
     * Fills buddy_account in the sms and thread tables. It gathers positive buddy ids and group
     * accounts from three distinct-value queries, then writes all updates in one transaction. The
     * done flag is set only inside that transaction, after setTransactionSuccessful, so any
     * exception leaves the flag unset and the whole step runs again later.
     */
    private static void migrateSms(Context context) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            SmsDatabaseHelper sdbh = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            Cursor threadCursor = null;
            Cursor groupCursor = null;
            Set<Long> buddIdSet = null;
            Set<String> mucAccountSet = null;
            try {
                sdbh = new SmsDatabaseHelper(context);
                buddIdSet = new HashSet<Long>();
                mucAccountSet = new HashSet<String>();
                db = sdbh.getWritableDatabase();
                MyLog.v("[DataMigrate]开始更新sms和thread表的数据");
                // 首先，取出所有sms表的单聊数据
                String singleQuery = null;
                String groupQuery = null;
                String threadQuery = null;

                try {
                    // Distinct sender_id values of one-to-one messages, which are the rows whose
                    // multi_sender_id is 0.
                    cursor = db.query(true,
                            "sms",
                            new String[]{"sender_id"},
                            "multi_sender_id=0",
                            null,
                            null,
                            null,
                            null,
                            null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            long id = cursor.getLong(0);
                            MyLog.v("[DataMigrate][sms] buddyId=" + id);
                            // Zero and negative ids are skipped; the HashSet drops repeats.
                            if (id > 0 && !buddIdSet.contains(buddIdSet)) {
                                buddIdSet.add(id);
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

                try {
                    // Distinct multi_sender_id values over all rows, including the 0 of one-to-one
                    // rows, which the id > 0 test below drops. Values ending in muc are group
                    // accounts; others are parsed as numeric ids, so "678" adds 678, while a
                    // non-numeric value is logged and skipped.
                    groupCursor = db.query(true,
                            "sms",
                            new String[]{"multi_sender_id"},
                            null,
                            null,
                            null,
                            null,
                            null,
                            null);
                    if (groupCursor != null && groupCursor.moveToFirst()) {
                        do {
                            String tempOne = groupCursor.getString(0);
                            if (!TextUtils.isEmpty(tempOne)) {
                                if (tempOne.endsWith("muc")) {
                                    mucAccountSet.add(tempOne);
                                } else {     // 旧的群聊保存的MULTI_SENDER_ID其实是id，并不是群的account。
                                    try {
                                        long id = Long.valueOf(tempOne);
                                        if (id > 0 && !buddIdSet.contains(buddIdSet)) {
                                            buddIdSet.add(id);
                                        }
                                    } catch (NumberFormatException e) {
                                        MyLog.e(e);
                                    }
                                }
                            }
                        } while (groupCursor.moveToNext());
                    }
                } finally {
                    if (groupCursor != null && !groupCursor.isClosed()) {
                        groupCursor.close();
                    }
                }

                try {
                    // Thread buddy ids not already gathered are resolved through BuddyCache. Ids
                    // with no cached entry are dropped, muc entries contribute their account name,
                    // and the rest join the id set.
                    threadCursor = db.query(true,
                            "thread",
                            new String[]{"buddy_id"},
                            null,
                            null,
                            null,
                            null,
                            null,
                            null);
                    if (threadCursor != null && threadCursor.moveToFirst()) {
                        do {
                            long id = threadCursor.getLong(0);
                            if (id > 0 && !buddIdSet.contains(id)) {
                                BuddyEntry entry = BuddyCache.getBuddyEntry(id, context);
                                if (entry != null) {
                                    if (entry.isMuc()) {
                                        String mucAccount = entry.accountName;
                                        if (!mucAccountSet.contains(mucAccount)) {
                                            mucAccountSet.add(mucAccount);
                                        }
                                    } else {
                                        buddIdSet.add(id);
                                    }
                                }
                            }
                        } while (threadCursor.moveToNext());
                    }
                } finally {
                    if (threadCursor != null && !threadCursor.isClosed()) {
                        threadCursor.close();
                    }
                }

                MyLog.v("[DataMigrate]buddIdSet.size=" + buddIdSet.size() + ",mucAccountSet.size=" + mucAccountSet.size());
                try {
                    // All updates share one transaction; if any update throws, endTransaction
                    // rolls everything back because setTransactionSuccessful was never reached.
                    db.beginTransaction();
                    singleQuery = "sender_id=? AND multi_sender_id = 0";
                    groupQuery = "multi_sender_id=?";
                    threadQuery = "buddy_id=?";
                    ContentValues cv = null;
                    for (long id : buddIdSet) {
                        BuddyEntry entry = BuddyCache.getBuddyEntry(id, context);
                        if (entry != null) {
                            cv = new ContentValues();
                            cv.put("buddy_account", entry.accountName);
                            db.update("sms",
                                    cv,
                                    entry.isOldGroup() ? groupQuery : singleQuery,
                                    new String[]{String.valueOf(id)});
                            db.update("thread", cv, threadQuery, new String[]{String.valueOf(id)});
                        }
                    }


                    for (String account : mucAccountSet) {
                        BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(account);
                        if (entry != null) {
                            long id = entry.mBuddyId;
                            cv = new ContentValues();
                            cv.put("buddy_account", entry.accountName);
                            // Newer group rows hold the group account itself in multi_sender_id,
                            // so sms rows are matched by account, while the thread row is matched
                            // by the entry's mBuddyId.
                            db.update("sms", cv, groupQuery, new String[]{entry.accountName});
                            db.update("thread", cv, threadQuery, new String[]{String.valueOf(id)});
                        }
                    }
                    db.setTransactionSuccessful();
                    LocalSessionManager.setHasDoneSmsAndThreadMigration(context, true);
                } finally {
                    // The inTransaction check keeps endTransaction from running when
                    // beginTransaction never opened a transaction.
                    if (db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
                }
            } catch (Exception e) {
                // Logged only; the sms flag stays unset, so run will call migrateSms again next
                // time.
                MyLog.e(e);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }

        }

        // 最后，再刷新conversation
        ConversationListDataProvider.getInstance().startQueryForAll(false);
        // Together with the conversation query above, these notifications run after the lock is
        // released and whether or not the updates succeeded, so observers of the message and
        // thread URIs reload.
        GlobalData.app().getContentResolver().notifyChange(MessageDatabase.CONTENT_URI, null);
        GlobalData.app().getContentResolver().notifyChange(WifiMessage.Threads.CONTENT_URI, null);
    }

    private static void run(Context context) {
        if (!sIsMigrating) {
            sIsMigrating = true;
            boolean hasDoneBuddy = LocalSessionManager.hasDoneBuddyMigration(context);
            boolean hasDoneSms = LocalSessionManager.hasDoneSmsAndThreadMigration(context);
            if (!hasDoneBuddy || !hasDoneSms) {
                MyLog.v("[DataMigrate] hasDoneBuddy = " + hasDoneBuddy);
                MyLog.v("[DataMigrate] hasDoneSms = " + hasDoneSms);
                // The channel is disconnected and the user marked logged off before any step runs,
                // and log-off is cleared afterwards; the channel itself is restarted later by
                // migrateBuddyAndSms.
                MLServiceClient.tryDisconnectChannel(context);
                MLPreferenceUtils.setIsLogOff(context, true);
                // Buddy migration comes first, but the sms step does not depend on its result: it
                // runs whenever its own flag is unset.
                if (!hasDoneBuddy) {
                    migrateBuddy(context);
                }

                if (!hasDoneSms) {
                    migrateSms(context);
                }
                MLPreferenceUtils.setIsLogOff(context, false);
            }
            sIsMigrating = false;
        }
    }
    
    /**
     * Clears only the sms-and-thread flag and starts a new thread, so the buddy step reruns only
     * if its own flag is still unset. Does nothing while a migration is marked running.
     */
    public static void reMigrateSms(Context context) {
        if (!sIsMigrating) {
            MyLog.v("reMigrateSms");
            LocalSessionManager.setHasDoneSmsAndThreadMigration(context, false);
            startMigrate(context);
        }
    }
    

    public static void migrateBuddyAndSms(Context context) {
        // Without a stored account and password, both steps are marked done without touching any
        // table, and the channel is not started here.
        if (!XiaoMiJID.hasXMAccountAndPassword(context)) {
            LocalSessionManager.setHasDoneBuddyMigration(context, true);
            LocalSessionManager.setHasDoneSmsAndThreadMigration(context, true);
        } else {
            run(context);
            MyLog.warn("tryStartChannel  from  DataMigrate");
            // Runs after run returns, including when run did nothing because another migration was
            // already in progress.
            MLServiceClient.tryStartChannel(context);
        }
    }
}
