/*
 * Detects whether the app was freshly installed or upgraded by comparing the version code saved in
 * settings with the installed package's code, and runs one-time data migrations chosen by the old
 * code. The singleton's constructor captures both codes and at once saves the new one, so
 * onVersionUpdate (or checkVersion) acts on the comparison made when the process first built the
 * instance. A fresh install only marks old MUC SMS as processed. An upgrade runs a chain of
 * threshold checks that delete stale files, reinsert robots, move preferences, rewrite
 * notification switches and clear caches; some run on the calling thread and others are queued
 * through ChannelApplication.execute.
 */
package com.xiaomi.channel;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.MLAccountHelper;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageCacheUtils;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.namecard.assit.BindAccessActivity;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.providers.OutboxMessage;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.UpgradeIntroductionActivity;
import com.xiaomi.channel.util.DebugLogUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.main.update.UpgradeUtils;
import com.xiaomi.channel.util.VoipSupportHelper;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.webservice.MucManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class VersionManager {

    /**
     * Created lazily by getIntance; every later call shares it and its captured version codes.
     */
    private static VersionManager sInstance = null;

    /**
     * Settings key holding the version code seen on the latest launch; 0 means none was ever
     * saved.
     */
    public static final String KEY_VERSION_CODE = "key_version_code";
    /**
     * Saved code read before it is overwritten; stays 0 on a fresh install or when the package
     * lookup fails, and every migration threshold below is tested against it.
     */
    private int mOldVersionCode;
    /**
     * Installed package's version code, captured once in the constructor.
     */
    private int mNewVersionCode;

    private boolean mIsStartAnotherActivity = false; // 告诉启动页是否需要启动跳转页面

    public boolean isStartingAnotherActivity() {
        return mIsStartAnotherActivity;
    }

    /**
     * Used for settings, files and activities.
     */
    private final Context mContext;
    /**
     * Only getIntance calls this; reading and saving the codes here means the comparison is fixed
     * for the life of the instance.
     */
    private VersionManager(Context context) {
        mContext = context;
        checkVersionInfos();
    }

    /**
     * The first caller's context is the one kept; later calls ignore their argument and return the
     * existing instance, so checkVersionInfos runs at most once per instance.
     */
    public static VersionManager getIntance(Context context) {
        if (sInstance == null) {
            sInstance = new VersionManager(context);
        }
        return sInstance;
    }
    

    public int getOldVersionCode() {
        return this.mOldVersionCode;
    }
    
    public int getCurrentVersionCode() {
        return this.mNewVersionCode;
    }

    /**
     * Reads the old code, then saves the new one, so a later process start sees old equal to new
     * and runs no migration. Example: saved 800, installed 1200 gives old 800, new 1200, and 1200
     * saved.
     */
    private void checkVersionInfos() {
        PackageManager pm = mContext.getPackageManager();
        try {
            // Looks up this app's own package with a fixed flags value; only versionCode is used
            // from the result.
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 16384);
            mNewVersionCode = pi.versionCode;
            // Read strictly before the write below; swapping the two would make old always equal
            // new. If getPackageInfo throws, neither line runs and both fields keep 0.
            mOldVersionCode = MLPreferenceUtils.getSettingInt(mContext, KEY_VERSION_CODE, 0);
            // 更新本地存储的最新版本号
            MLPreferenceUtils.setSettingInt(mContext, KEY_VERSION_CODE, mNewVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Queues MUC cleanup for two old-code ranges on the background executor; a fresh install (old
     * 0) matches neither range.
     */
    private void removeOldMucData() {

        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                // For old codes 1 to 617, every MUC buddy row is removed and the group list is
                // fetched again.
                if (mOldVersionCode > 0 && mOldVersionCode <= 617) {
                    {
                        // Remove old MUC data
                        List<BuddyEntry> buddies = BuddyCache.getAllMucBuddies();
                        if (buddies != null && buddies.size() > 0) {
                            for (BuddyEntry be : buddies) {
                                WifiMessage.Buddy.remove(be.accountName, mContext);
                            }
                        }
                        // The group-list setting is zeroed before getGroupsAndSync is called.
                        MLPreferenceUtils.setSettingLong(GlobalData.app(),
                                "pref_key_group_list_water", 0);
                        MucManager.getInstance(mContext).getGroupsAndSync();
                    }
                }

                // For old codes 830 to 862, each MUC buddy is marked as needing a member refresh
                // and the member table is emptied.
                if (mOldVersionCode >= 830 && mOldVersionCode <= 862) {
                    List<BuddyEntry> buddies = BuddyCache.getAllMucBuddies();
                    if (buddies != null && buddies.size() > 0) {
                        for (BuddyEntry be : buddies) {
                            // The MUC info is changed before toJson, so the bind value written
                            // back carries the zero update time and the refresh flag.
                            be.getMucInfo().setMemberUpdateTime(0);
                            be.getMucInfo().setMemberNeedUpdate(true);
                            be.setBindValue(be.getMucInfo().toJson());
                        }
                        // All changed buddies are written back in one bulk call instead of one
                        // write per buddy.
                        WifiMessage.Buddy.bulkInsert(mContext, buddies, false);
                    }
                    MucMemberDbAdapter.getInstance().deleteAllMembers();
                }

            }
        }, 1);
    }

    /**
     * Three outcomes: old 0 runs the fresh-install step; old below new runs the upgrade chain; old
     * equal to or above new (same version or downgrade) does nothing.
     */
    public void onVersionUpdate() {
        MyLog.v("at VersionManager.onVersionUpdate()");
        if (mOldVersionCode == 0) {
            onNewInstallation();
        } else if (mOldVersionCode < mNewVersionCode) {
            // Upgrade chain. Checks are independent, so several can run for one old code. Example:
            // old 500 runs the steps at 514, 534, 618, 733, 730, 758, 781, 785, 791, 798, 805, 930
            // and 1130, but skips the robot removal at 453.
            MyLog.v("at VersionManager.onVersionUpdate() :mOldVersionCode " + mOldVersionCode + " >= mNewVersionCode " + mNewVersionCode);
            // Either directory can be null, such as when external cache is unavailable.
            File[] apkDirs = new File[] {
                    mContext.getFilesDir(), MLCommonUtils.getExternalCacheDir(mContext)
            };
            // 移除之前下载的 APK
            for (File dir : apkDirs) {
                if (dir == null) {
                    continue;
                }
                // Keeps only names ending in ".apk"; listFiles returns null if the directory
                // cannot be read.
                File[] apkFiles = dir.listFiles(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".apk");
                    }
                });
                if (apkFiles == null) {
                    continue;
                }
                // Directories whose names end in ".apk" are left alone; only regular files are
                // deleted.
                for (File file : apkFiles) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }

            // Runs on every upgrade whatever the old code, queued rather than done inline.
            ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {

                @Override
                public void process() {
                    new MLAccountHelper(mContext).uploadXiaoMiJid();
                }

            }, 2);

            // 加入 ROBOT
            if (mOldVersionCode <= 173) {
                // For old codes up to 173 robots are inserted in the background; the later robot
                // steps run inline.
                ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
                    @Override
                    public void process() {
                        MLBuddyDownloader.insertRobots(mContext);
                    }
                }, 2);
            }
            // 对媒体扫描隐藏缩略图目录
            if (mOldVersionCode <= 171) {
                // Skipped while the SD card is busy or unavailable, so a version in this range
                // that upgrades without a card gets no retry, because the new code is already
                // saved.
                if (!SDCardUtils.isSDCardBusy() && !SDCardUtils.isSDCardUnavailable()) {
                    File voiceDir = AttachmentUtils.makeDirsIfNeeded(2);
                    if (voiceDir != null) {
                        // The "thumbnail" folder under the directory from makeDirsIfNeeded(2) is
                        // hidden only if it already exists.
                        File thumbnailDir = new File(voiceDir.getAbsolutePath()
                                + File.separator + "thumbnail");
                        if (thumbnailDir.isDirectory()) {
                            AttachmentManager.hideFromMediaScanner(thumbnailDir);
                        }
                    }
                }
            }

            if (mOldVersionCode <= 195) {
               ReleaseChannelUtils.getReleaseChannel();
            }

            // 移除所有录音残留的 TEMP 文件
            ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
                @Override
                public void process() {
                    // Runs on every upgrade; here only the busy check is made, and a null or
                    // non-directory result from makeDirsIfNeeded ends the step.
                    if (!SDCardUtils.isSDCardBusy()) {
                        File recordingDir = AttachmentUtils.makeDirsIfNeeded(3);
                        if (recordingDir != null && recordingDir.isDirectory()) {
                            File[] tempFiles = recordingDir.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    // Name must start with "recording" and end with ".temp":
                                    // "recording5.temp" matches, "recording5.tmp" does not.
                                    return filename.startsWith("recording") && filename.endsWith(".temp");
                                }
                            });
                            if (tempFiles != null) {
                                for (File tempFile : tempFiles) {
                                    tempFile.delete();
                                }
                            }
                        }
                    }
                }
            }, 1);

            // 删除老版本的 LOG
            if (mOldVersionCode < 270) {
                // For old codes below 270, numbered log files are deleted from a fixed folder on
                // external storage.
                ChannelApplication.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!SDCardUtils.isSDCardBusy()) {
                            File logDir = new File(Environment.getExternalStorageDirectory() + "/miliao/logs/");
                            if (logDir.isDirectory()) {
                                File[] oldLogs = logDir.listFiles(new FilenameFilter() {
                                    @Override
                                    public boolean accept(File dir, String filename) {
                                        // matches tests the whole name: "7.txt" and "31.txt"
                                        // match, "123.txt" and "7.log" do not.
                                        return filename.matches("[0-9]{1,2}\\.txt");
                                    }
                                });
                                if (oldLogs != null) {
                                    for (File file : oldLogs) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                    }
                }, 1);
            }

            // 删除所有已发送的消息
            if (mOldVersionCode < 330) {
                // For old codes below 330, sent outbox messages are removed off the calling
                // thread.
                ChannelApplication.execute(new Runnable() {
                    @Override
                    public void run() {
                        OutboxMessage.removeAllSentMessage(mContext);
                    }
                }, 1);
            }

            // 移除两个 Robot
            if (mOldVersionCode < 453) {
                // Two fixed robot buddies are removed inline, before the reinsert steps that
                // follow.
                WifiMessage.Buddy.remove("999@xiaomi.com", mContext);
                WifiMessage.Buddy.remove("300@xiaomi.com", mContext);
            }

            // 重新加入 ROBOT
            if (mOldVersionCode < 461) {
                // For old codes below 461, this and the blocks at 514, 534 and 791 all run, so the
                // flag is cleared and insertRobots called four times in a row.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                pref.edit().putBoolean("pref_robots_added", false).commit();
                MLBuddyDownloader.insertRobots(mContext);
            }

            // Same reset and insertion, for old codes up to 514.
            if (mOldVersionCode <= 514 ) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                pref.edit().putBoolean("pref_robots_added", false).commit();
                MLBuddyDownloader.insertRobots(mContext);
            }

            // Same again, for old codes up to 534.
            if (mOldVersionCode <= 534 ) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                pref.edit().putBoolean("pref_robots_added", false).commit();
                MLBuddyDownloader.insertRobots(mContext);
            }

            // 迁移表情
            if (mOldVersionCode < 618) {
                // Moves animemoji settings from the general settings into AnimemojiPrefUtil's
                // store; a null read means the key is absent and nothing is moved.
                String recentUsedAnimemoji = PreferenceUtils.getSettingString(mContext,
                        "pref_key_recent_used_animemoji", null);
                if (recentUsedAnimemoji != null) {
                    AnimemojiManager.AnimemojiPrefUtil
                            .setString("pref_key_recent_used_animemoji",
                                    recentUsedAnimemoji);
                    PreferenceUtils.removePreference(mContext,
                            "pref_key_recent_used_animemoji");
                }
                // Fixed package ids whose saved JSON is moved one by one; each key comes from
                // getAnimemojiPrefKey.
                final int[] pkgIds = {
                        9, 17, 16, 18
                };
                String key;
                for (int pkgId : pkgIds) {
                    key = AnimemojiManager.getAnimemojiPrefKey(pkgId);
                    String packageJson = PreferenceUtils.getSettingString(mContext, key, null);
                    // The value is written to the new store before the old key is removed, so an
                    // interrupted move leaves a copy in the old store.
                    if (packageJson != null) {
                        AnimemojiManager.AnimemojiPrefUtil.setString(key, packageJson);
                        PreferenceUtils.removePreference(mContext, key);
                    }
                }
            }

            // 对媒体扫描隐藏图片目录
            if (mOldVersionCode <= 733) {
                // For old codes up to 733 the whole directory from makeDirsIfNeeded(2) is hidden,
                // not only its thumbnail folder.
                if (!SDCardUtils.isSDCardBusy() && !SDCardUtils.isSDCardUnavailable()) {
                    File voiceDir = AttachmentUtils.makeDirsIfNeeded(2);
                    if (voiceDir != null) {
                        AttachmentManager.hideFromMediaScanner(voiceDir);
                    }
                }
            }
            // This and the next check overlap: an old code of exactly 730 sets both settings.
            if (mOldVersionCode <= 730) {
                PreferenceUtils.setSettingBoolean(GlobalData.app(),
                        "pref_key_disable_video_recording", false);
            }

            // Runs for every old code of 730 or higher.
            if (mOldVersionCode >= 730){
                PreferenceUtils.setSettingBoolean(GlobalData.app(),
                        "pref_key_is_new_send_video", false);
            }



            // Must run before changeNotificationSettings2: for old codes up to 758 both run, and
            // the second turns off the switches the first set whenever a category's old notify
            // switch was off.
            if (mOldVersionCode <= 758) {
                changeNotificationSettings();
            }
            if (mOldVersionCode <= 758) {
                DebugLogUtils.clearData(mContext); // 清理日志数据
            }

            // For old codes up to 781 the per-category notify switches are folded into their bar,
            // sound, vibrate and LED switches.
            if (mOldVersionCode <= 781) {
                changeNotificationSettings2();
            }

            // Runs after the 730 check, so for old codes up to 730 on a device where isMiPhone is
            // true the setting is written false twice.
            if (mOldVersionCode <= 785) {
                if (VoipSupportHelper.isMiPhone()) {
                    PreferenceUtils.setSettingBoolean(GlobalData.app(),
                            "pref_key_disable_video_recording", false);
                }
            }

            // 重新加入 ROBOT
            if (mOldVersionCode <= 791) {
                // Unlike the earlier robot steps, this flag is written through MLPreferenceUtils
                // rather than the default SharedPreferences.
                MLPreferenceUtils.setSettingBoolean(mContext, "pref_robots_added",
                        false);
                MLBuddyDownloader.insertRobots(mContext);
            }

            // 更新归档 Robot 的显示名
            if (mOldVersionCode > 791 && mOldVersionCode <= 798) {
                // For old codes 792 to 798, the archive robot's display name is set to the current
                // localized string.
                ContentValues cv = new ContentValues();
                String accountName = JIDUtils.getFullSmtpName("503");
                cv.put("display_name",
                        GlobalData.app().getString(R.string.archive_robot_displayname));
                WifiMessage.Buddy.updateBuddy(GlobalData.app(), cv, accountName);
            }

            // 群组消息声音默认关闭
            if (mOldVersionCode <= 798) {
                // Comes after changeNotificationSettings, so for old codes up to 758 the group
                // sound value it copied from the old MUC setting is overwritten with false.
                MLPreferenceUtils.setSettingBoolean(mContext, "pref_sound_muc_group_enable", false);
            }

            // 初始化 1对1归档聊天时 ，第一次版本升级信息
            if (mOldVersionCode <= 805) {
                // Only users with at least 20 threads get the archive thread created.
                int threadCount = WifiMessage.Threads.getThreadsCount(mContext);
                if (threadCount >= 20)
                    ArchivedBuddyManagement.getInstance().generateNewThread();
            }

            if (mOldVersionCode <= 817) {
            }

            // 会话数较多时关闭密聊模式
            if (mOldVersionCode < 930) {
                // With 10 or more threads the pref_miliao_mode switch is turned off; fewer threads
                // leave it unchanged.
                int threadCount = WifiMessage.Threads.getThreadsCount(mContext);
                if (threadCount >= 10) {
                    MLPreferenceUtils.setSettingBoolean(mContext,
                            "pref_miliao_mode", false);
                }
            }

            // 清空图片缓存
            if (mOldVersionCode < 1130) {
                // For old codes below 1130, old image cache folders under the internal cache and
                // the common image cache root are deleted in the background.
                ChannelApplication.execute(new Runnable() {

                    @Override
                    public void run() {
                        MyLog.v("delete old image caches");
                        // 清除 getCacheDir() 目录下的旧图片缓存
                        IOUtils.deleteDirs(new File(mContext.getCacheDir(),
                                "avatar"));
                        IOUtils.deleteDirs(new File(mContext.getCacheDir(),
                                "animemoji_cache"));
                        IOUtils.deleteDirs(new File(mContext.getCacheDir(),
                                "simple_image_cache"));
                        IOUtils.deleteDirs(new File(mContext.getCacheDir(),
                                "wall_image_cache"));
                        String imageCacheRoot;
                        // Internal cache is used only when external storage is both unmounted and
                        // removable; for example, an unmounted non-removable store still uses
                        // ImageCache.ML_IMAGE_CACHE_DIR.
                        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                                && ImageCacheUtils.isExternalStorageRemovable())
                            imageCacheRoot = mContext.getCacheDir().getPath();
                        else
                            imageCacheRoot = ImageCache.ML_IMAGE_CACHE_DIR;
                        File cacheRoot = new File(imageCacheRoot + File.separator
                                + "common_image_cache");
                        IOUtils.deleteDirs(cacheRoot);

                    }
                }, 1);
            }
        }
    }

    /**
     * 将旧的通知模式设置迁移到各项通知开关上
     */
    private void changeNotificationSettings() {
        // Bit 1 of each old mode gives the sound switch and bit 2 the vibrate switch. Example:
        // mode 3 turns both on, mode 1 turns on sound only, mode 0 turns both off.
        int customizedValue = MLPreferenceUtils.getMsgNotificationMode(mContext);
        MLPreferenceUtils.setSettingBoolean(mContext, "pref_sound_chat_enable",
                (customizedValue & 1) > 0);
        MLPreferenceUtils.setSettingBoolean(mContext, "pref_vibrate_chat_enable",
                (customizedValue & 2) > 0);
        // 主开关跟随
        if ((customizedValue & 2) > 0) {
            // The global vibrate switch is only ever set to true here, never cleared; any category
            // with bit 2 set turns it on.
            MLPreferenceUtils.setSettingBoolean(mContext, "pref_vibrate_enable",
                    true);
        }
        // Each old mode key is removed after its value has been read and applied.
        MLPreferenceUtils.removePreference(mContext,
                "pref_conversion_notification");

        // Same bit mapping for the notification center.
        customizedValue = MLPreferenceUtils.getNewNotiMsgNotificationMode(mContext);
        MLPreferenceUtils.setSettingBoolean(
                mContext,
                "pref_sound_notification_center_enable",
                (customizedValue & 1) > 0);
        MLPreferenceUtils.setSettingBoolean(
                mContext,
                "pref_vibrate_notification_center_enable",
                (customizedValue & 2) > 0);
        // 主开关跟随
        if ((customizedValue & 2) > 0) {
            MLPreferenceUtils.setSettingBoolean(mContext, "pref_vibrate_enable",
                    true);
        }
        MLPreferenceUtils.removePreference(mContext,
                "pref_new_noti_msg_notification");

        // Same bit mapping for the wall.
        customizedValue = MLPreferenceUtils.getWallNotificationMode(mContext);
        MLPreferenceUtils.setSettingBoolean(mContext, "pref_sound_wall_enable",
                (customizedValue & 1) > 0);
        MLPreferenceUtils.setSettingBoolean(mContext, "pref_vibrate_wall_enable",
                (customizedValue & 2) > 0);
        // 主开关跟随
        if ((customizedValue & 2) > 0) {
            MLPreferenceUtils.setSettingBoolean(mContext, "pref_vibrate_enable",
                    true);
        }
        MLPreferenceUtils.removePreference(mContext,
                "pref_broadcast_notification");

        // Same bit mapping for say-hello messages.
        customizedValue = MLPreferenceUtils.getSixinNotificationMode(mContext);
        MLPreferenceUtils.setSettingBoolean(mContext,
                "pref_sound_say_hello_enable",
                (customizedValue & 1) > 0);
        MLPreferenceUtils.setSettingBoolean(mContext,
                "pref_vibrate_say_hello_enable",
                (customizedValue & 2) > 0);
        // 主开关跟随
        if ((customizedValue & 2) > 0) {
            MLPreferenceUtils.setSettingBoolean(mContext, "pref_vibrate_enable",
                    true);
        }
        MLPreferenceUtils.removePreference(mContext, "sixin_remind_setting");

        // 群组声音跟随旧的群通知设置
        MLPreferenceUtils.setSettingBoolean(mContext,
                "pref_sound_muc_group_enable",
                MLPreferenceUtils.isMucMsgNotify(mContext));
        // The group sound switch comes from isMucMsgNotify before the old MUC keys are removed.
        MLPreferenceUtils.removePreference(mContext,
                "pref_muc_notification");
        MLPreferenceUtils.removePreference(mContext,
                "pref_muc_last_notify_time");
    }

    /**
     * For six categories, a notify switch explicitly saved as false turns off that category's bar,
     * sound, vibrate and LED switches. The read defaults to true, so a missing key changes
     * nothing; the old key is removed either way.
     */
    private void changeNotificationSettings2() {
        // pref_notify_xxx_enable 关闭时，将 bar/sound/vibrate/led 开关一并关闭，然后移除旧设置

        if (!MLPreferenceUtils.getSettingBoolean(mContext,
                "pref_notify_chat_enable", true)) {
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_bar_chat_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_sound_chat_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_vibrate_chat_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_led_chat_enable", false);

        }
        MLPreferenceUtils.removePreference(mContext,
                "pref_notify_chat_enable");

        if (!MLPreferenceUtils.getSettingBoolean(mContext,
                "pref_notify_notification_center_enable", true)) {
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_bar_notification_center_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_sound_notification_center_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_vibrate_notification_center_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_led_notification_center_enable", false);

        }
        MLPreferenceUtils.removePreference(mContext,
                "pref_notify_notification_center_enable");

        if (!MLPreferenceUtils.getSettingBoolean(mContext,
                "pref_notify_wall_enable", true)) {
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_bar_wall_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_sound_wall_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_vibrate_wall_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_led_wall_enable", false);
        }
        MLPreferenceUtils.removePreference(mContext,
                "pref_notify_wall_enable");

        if (!MLPreferenceUtils.getSettingBoolean(mContext,
                "pref_notify_ppl_enable", true)) {
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_bar_ppl_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_sound_ppl_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_vibrate_ppl_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_led_ppl_enable", false);
        }
        MLPreferenceUtils.removePreference(mContext,
                "pref_notify_ppl_enable");
        
        if (!MLPreferenceUtils.getSettingBoolean(mContext,
                "pref_notify_say_hello_enable", true)) {
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_bar_say_hello_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_sound_say_hello_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_vibrate_say_hello_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_led_say_hello_enable", false);
        }
        MLPreferenceUtils.removePreference(mContext,
                "pref_notify_say_hello_enable");

        if (!MLPreferenceUtils.getSettingBoolean(mContext,
                "pref_notify_muc_group_enable",
                true)) {
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_bar_muc_group_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_sound_muc_group_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_vibrate_muc_group_enable", false);
            MLPreferenceUtils.setSettingBoolean(mContext,
                    "pref_led_muc_group_enable", false);
        }
        MLPreferenceUtils.removePreference(mContext,
                "pref_notify_muc_group_enable");

    }

    /**
     * The saved upgrade value defaults to 0, so the introduction shows once for each raised
     * UPGRADE_VERSION. FLAG_ACTIVITY_NEW_TASK lets it start from a non-activity context; the old
     * version code goes along as an extra.
     */
    private void showUpgradeTips() {
        int version = UpgradeUtils.getUpgradeInt(mContext, 0);
        if (UpgradeIntroductionActivity.UPGRADE_VERSION > version) {
            Intent intent = new Intent(mContext, UpgradeIntroductionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extta_upgrade_version", mOldVersionCode);
            mContext.startActivity(intent);
            // Saved after startActivity, so the same UPGRADE_VERSION is not shown again.
            UpgradeUtils.setUpgradeInt(mContext, UpgradeIntroductionActivity.UPGRADE_VERSION);
        }
    }

    /**
     * Looks at the current user's own buddy entry: a bound phone means no prompt; otherwise it
     * asks to add an email, or to resend the binding email when one exists but none is bound.
     */
    private void checkEmail() {
        XiaoMiJID jid = XiaoMiJID.getInstance(mContext);
        final BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(jid.getSmtpID(), mContext);

        boolean hasBindedPhone = false;
        boolean hasBindedEmail = false;
        boolean hasEmail = false;

        // has binded phone
        ArrayList<BuddyEntry.ExternalIdSetting> phones = entry
                .getExternalIdSettings().get("PH");
        // A bound phone counts only if its value does not start with "+": "+123" is ignored, "123"
        // ends the check.
        if (phones != null) {
            for (BuddyEntry.ExternalIdSetting seting : phones) {
                if (seting != null && seting.binded) {
                    if (!seting.contact_value.startsWith("+")) {
                        hasBindedPhone = true;
                        break;
                    }
                }
            }
        }

        // With a qualifying phone no dialog is shown.
        if (hasBindedPhone) { // if has binded phone now, just return
            return;
        }

        // has binded email
        ArrayList<BuddyEntry.ExternalIdSetting> emails = entry
                .getExternalIdSettings().get("EM");
        // An empty list counts the same as no list.
        if (emails != null && emails.size() > 0) {
            hasEmail = true;
        }
        if (hasEmail) {
            for (BuddyEntry.ExternalIdSetting seting : emails) {
                if (seting.binded) {
                    hasBindedEmail = true;
                    break;
                }
            }
        }

        // The first email, bound or not, is the one offered for resending.
        BuddyEntry.ExternalIdSetting setting = null;
        if (hasEmail) {
            setting = emails.get(0);
        }

        // No email at all: the dialog opens AddBindAccessActivity with add type 101.
        if (!hasEmail) {
            new MLAlertDialog.Builder(mContext).setTitle(R.string.email_bind_remind_title)
                    .setMessage(R.string.email_bind_remind_desc)
                    .setPositiveButton(R.string.bind_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, AddBindAccessActivity.class);
                            intent.putExtra("type_add_access", 101);
                            mContext.startActivity(intent);
                        }
                    }).setNegativeButton(R.string.i_know, null).create().show();
            return;
        } else if (!hasBindedEmail) {
            // Copied into a final local because the anonymous listener can only capture final or
            // effectively final locals, and setting is assigned twice.
            final BuddyEntry.ExternalIdSetting emailSetting = setting;
            new MLAlertDialog.Builder(mContext).setTitle(R.string.remind)
                    .setMessage(R.string.bind_remind_email_unbinded)
                    .setPositiveButton(R.string.resend_bind_email, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            Intent intent = new Intent(mContext, BindAccessActivity.class);
                            intent.putExtra("ext_type", "EM");
                            intent.putExtra("ext_id", emailSetting.contact_value);
                            intent.putExtra("ext_entry", entry);
                            mContext.startActivity(intent);
                        }
                    }).setNegativeButton(R.string.i_know, null).create().show();

        }
    }

    /**
     * Sets the saved flag and the static GlobalData field together, so the current process sees
     * the same value as the next launch.
     */
    private void onNewInstallation() {
        // 新安装版本直接不从 SMS 中取出有关 MUC 的信息
        MLPreferenceUtils.setSettingBoolean(mContext,
                "key_has_process_old_muc_sms", true);
        GlobalData.sHasProcessOldMucSms = true;
    }

    /**
     * Reads the package directly each call and ignores the saved code; -1 marks a failed lookup,
     * apart from the 0 used for no saved code.
     */
    public static int getCurrentVersionCode(Context context) {
        int result = -1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 16384);
            result = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e("cannot find package" + e);
        }
        return result;
    }

    /**
     * Same lookup as getCurrentVersionCode, returning versionName or null when the package is not
     * found.
     */
    public static String getCurrentVersionName(Context context) {
        String result = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 16384);
            result = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e("cannot find package" + e);
        }
        return result;
    }

    /**
     * Built from the codes captured at construction; a downgrade (old above new) returns false
     * here and from isNewInstallation.
     */
    public boolean isVersionUpdate() {
        return (mOldVersionCode != 0 && mOldVersionCode < mNewVersionCode);
    }

    /**
     * Also true when the package lookup failed, since the old code then stays 0.
     */
    public boolean isNewInstallation() {
        return (mOldVersionCode == 0);
    }


    /** Runs the one-time steps of a version change, as onVersionUpdate. */
    public void checkVersion() {
        onVersionUpdate();
    }

    /** A fresh install has never checked for an upgrade. */
    public boolean needsUpgradeCheck() {
        // Returns isNewInstallation directly, so it is also true when the package lookup failed.
        return isNewInstallation();
    }

}
