/*
 * Decides whether data from an older install must be copied, runs or skips that copy, and ends
 * startMigrationDB and cancelMigreationDB by posting a DataMigrationFinishEvent on the default
 * EventBus. The outcome is kept twice: in the preference under MIGRTAION_SUCESS_KEY (1 while
 * running or after a failure, 2 after success) and in the static nowStatus. checkAppVersionCode
 * gates both entry points, and checkMigrationDbStatus maps the stored value and the presence of
 * buddy.db to 0, 1 or 2. Whenever no success is recorded and no copy is being started,
 * clearPreferenceFile empties the new tables and records status 2, so later checks skip migration.
 */
package com.xiaomi.channel.utils.dbmigrationutil;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.manager.WaterLevelManager;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.upgrade.datas.VersionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 数据迁移总控
 *
 */
public class DBMigrationManager {

    private static final String TAG = "DBMigrationManager";

    public static final String MIGRTAION_SUCESS_KEY = "migration_success";

    /**
     * Cached copy of the status. In needMigrationOrIsMigrationing, 0 also means "not yet read".
     * checkMigrationDbStatus and clearPreferenceFile overwrite it.
     */
    public static int nowStatus = 0;
    public static final int MIGRATTION_HAS_NOT_VALUE = 0;        // 没有迁移
    public static final int MIGRTATION_HAS_BUT_ING_OR_FAILED_VALUE = 1;    // 迁移正在进行中,或者迁移失败
    public static final int MIGRTAION_SUCCESS_VALUE = 2;     // 迁移成功
    /**
     * 启动迁移
     */
    public static void startMigrationDB() {
        // Outside the upgrade window the copy never runs. A stored value other than 2 (a missing
        // key reads as 1) marks an unfinished run, so the new tables are cleared.
        if (!checkAppVersionCode()) {
            int preBewValue = MLPreferenceUtils.getSettingInt(GlobalData.app(), MIGRTAION_SUCESS_KEY, 1);
            if (preBewValue != MIGRTAION_SUCCESS_VALUE) {
                MyLog.v("版本不在数据迁移范围内，取消升级,但是需要清除下必要数据");
                clearPreferenceFile();
            }
            EventBus.getDefault().post(new DataMigrationFinishEvent());
            return;
        }
        int releateResul = checkMigrationDbStatus();
        if (releateResul == 0) {
            // 表示数据需要进行迁移
            MyLog.v("DbMigration 开始数据迁移..");

            try {
                // Status 1 is written before copying. If the process dies mid-copy, the next call
                // reads 1 and takes the clearing branch instead of copying again.
                nowStatus = 1;
                MLPreferenceUtils.setSettingInt(GlobalData.app(), MIGRTAION_SUCESS_KEY, 1);

                // 数据迁移模块
                BuddyDbMigrationHelper.copy7_3DataTo7_4();
                // Blocks the calling thread, polling every 500 ms until
                // BuddyDbMigrationHelper.loadProgress reaches 100.
                while (BuddyDbMigrationHelper.loadProgress < 100) {
                    try {
                        Thread.currentThread().sleep(500);
                    } catch ( Exception e ) {
                        MyLog.e(e);
                    }
                }
                // Success is recorded only after the copy completes. An exception earlier is
                // logged and leaves the stored value at 1, and the finish event is still posted.
                nowStatus = 2;
                PreferenceUtils.setSettingString(GlobalData.app(), "BasicBusinesspromotion", "");
                MLPreferenceUtils.setSettingInt(GlobalData.app(), MIGRTAION_SUCESS_KEY, 2);
            } catch ( Exception e ) {
                MyLog.e(e);
            }


        } else if (releateResul == 2) {
            // 已经迁移过啦,不处理任何业务
        } else { // 迁移失败,或者迁移正在进行中,此时做下数据清楚,后面按照新的流程走
            clearPreferenceFile();
        }
        EventBus.getDefault().post(new DataMigrationFinishEvent());
    }

    /**
     * 收到某些条件,需要终端当前的数据迁移
     */
    public static void cancelMigreationDB() {
        if (!checkAppVersionCode()) {
            int preBewValue = MLPreferenceUtils.getSettingInt(GlobalData.app(), MIGRTAION_SUCESS_KEY, 1);
            if (preBewValue != MIGRTAION_SUCCESS_VALUE) {
                MyLog.v("版本不在数据迁移范围内，取消升级,但是需要清楚下必要数据");
                clearPreferenceFile();
            }
            EventBus.getDefault().post(new DataMigrationFinishEvent());
            return;
        }
        int releateResul = checkMigrationDbStatus();

        if (releateResul == MIGRTAION_SUCCESS_VALUE) {
            // 已经迁移过啦,不处理任何业务
        } else { // 迁移失败,或者迁移正在进行中,此时做下数据清楚,后面按照新的流程走
            // Unlike startMigrationDB, this also clears when the status is 0 (not yet migrated),
            // so after a cancel the copy is never attempted and the status reads 2.
            clearPreferenceFile();
        }
        EventBus.getDefault().post(new DataMigrationFinishEvent());
    }


    /**
     * 检测是否从7.0与7.4之间的旧版本升级到7.4以上的版本
     */
    private static boolean checkAppVersionCode() {
        try {
            int oldVersionCode = VersionManager.getInstance().getOldVersionCode();
            MyLog.w("DbMigration oldVersionCode is " + oldVersionCode);
            int currentVersionCode = VersionManager.getInstance().getCurrentVersionCode();

            // Bounds are strict: old 703000 with current 705000 passes, while an old or current
            // code of exactly 704000 fails.
            if (currentVersionCode > 704000 && oldVersionCode < 704000 && oldVersionCode > 700000) {
                return true;
            }
        } catch ( Throwable e ) {
            MyLog.w(TAG, e);
        }

        return false;
    }

    // 需要迁移或正在迁移中
    public static boolean needMigrationOrIsMigrationing() {
        // When nowStatus is 0, preferences decide: a missing key reads as 0 and returns true, 1
        // returns true, and 2 returns false and caches 2.
        if (nowStatus == MIGRTAION_SUCCESS_VALUE || !checkAppVersionCode()) {
            return false;
        }
        if (nowStatus == 0) {
            nowStatus = MLPreferenceUtils.getSettingInt(GlobalData.app(), MIGRTAION_SUCESS_KEY, 0);
        }
        return nowStatus != MIGRTAION_SUCCESS_VALUE;
    }


    /**
     * The steps run in order. If any step throws, the rest are skipped and the exception is only
     * logged, so status 2 may never be written.
     */
    private static void clearPreferenceFile() {
        try {
            MyLog.v("DBMigration 清楚数据");
            DbMigrationHelper.dropTable("UserBuddy.db", "user");
            DbMigrationHelper.dropTable("MucInfo.db", "mucinfo");
            DbMigrationHelper.dropTable("Subscription.db", "subscription");

            WaterLevelManager.clearLastRelationTs(GlobalData.app());
            WaterLevelManager.clearLastMucTs(GlobalData.app());
            WaterLevelManager.clearLastSubscriptionTs(GlobalData.app());
            WaterLevelManager.clearLastSixinTs(GlobalData.app());
            PreferenceUtils.setSettingLong(GlobalData.app(), "pref_max_seq", 0l);

            // 模拟数据迁移成功
            PreferenceUtils.setSettingString(GlobalData.app(), "BasicBusinesspromotion", "");
            // Records success so later status checks return 2 and neither migration nor clearing
            // runs again.
            nowStatus = 2;
            MLPreferenceUtils.setSettingInt(GlobalData.app(), MIGRTAION_SUCESS_KEY, MIGRTAION_SUCCESS_VALUE);
            if (MiLinkStatusObserver.getInstance().isLogin()) {
                WaterLevelManager.updateWaterLevel(GlobalData.app());
            }
        } catch ( Exception e ) {
            MyLog.e(e);
        }
    }


    /**
     * 1.preference字段是否存在  2.数据库是否存在
     *
     * @return 返回迁移状态， 0 需要迁移  1 迁移中-》上次迁移失败  2 迁移成功过
     */
    public static int checkMigrationDbStatus() {
        int status = MIGRTATION_HAS_BUT_ING_OR_FAILED_VALUE;
        // Any stored value other than 1, including 0, counts as success.
        if (MLPreferenceUtils.hasKey(GlobalData.app(), MIGRTAION_SUCESS_KEY)) {
            int preBewValue = MLPreferenceUtils.getSettingInt(GlobalData.app(), MIGRTAION_SUCESS_KEY, MIGRTATION_HAS_BUT_ING_OR_FAILED_VALUE);
            if (preBewValue == MIGRTATION_HAS_BUT_ING_OR_FAILED_VALUE) {
                status = MIGRTATION_HAS_BUT_ING_OR_FAILED_VALUE;
                nowStatus = MIGRTATION_HAS_BUT_ING_OR_FAILED_VALUE;
            } else {
                status = MIGRTAION_SUCCESS_VALUE;
                nowStatus = MIGRTAION_SUCCESS_VALUE;
            }
        } else {

            // With no stored key, an existing buddy.db marks an old install that still needs
            // migrating. Without it there is nothing to copy, and status 2 is returned.
            if (BuddyDbMigrationHelper.dbExists("buddy.db")) {
                status = MIGRATTION_HAS_NOT_VALUE;
                nowStatus = MIGRATTION_HAS_NOT_VALUE;
            } else {
                status = MIGRTAION_SUCCESS_VALUE;
                nowStatus = MIGRTAION_SUCCESS_VALUE;
            }
        }
        return status;
    }

    // 表示升级到最新版本状态
    public static class DataMigrationFinishEvent {

    }

    // 表示升级中。。
    public static  class DataMigrationProgressEvent{

        public int progress;
        public int nextProgress;

        public DataMigrationProgressEvent(int progress, int nextProgress){

            this.progress = progress;
            this.nextProgress = nextProgress;
        }
    }
}
