/*
 * Static helpers for the upgrade flow: locating, downloading and verifying APKs and diff patches
 * in fixed folders on external storage, merging a patch through PatchUtils, starting the system
 * installer, showing UpgradeHintFragment and keeping small upgrade records in Prefs.
 * getAvailableApk accepts a cached APK only when both its version code and hash match the entity,
 * while checkApkAvailable checks the hash alone. installApk refuses any archive whose package name
 * differs from this app's. downloadApk saves its DownloadManager id with the version code, and
 * getDownloadTaskId reads that record back.
 */
package com.xiaomi.channel.main.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.MimeUtils;
import com.base.utils.DirUtils;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.image.TextHelper;
import com.evteria.live.main.R;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * 系统升级使用的工具
 */
public class UpgradeUtils {
    /**
     * Both cache folders are relative paths; callers prepend the external storage root.
     */
    public final static String LOCAL_CACHE_APK_PATH = "/Xiaomi/MITALK/cacheApk";
    public final static String LOCAL_CACHE_PATCH_PATH = "/Xiaomi/MITALK/cache/patch";

    public static final String PREF_DOWNLOAD_MSG = "download_id";
    /** The upgrade introduction version last shown to the user. */
    private static final String PREF_UPGRADE_INT = "pref_upgrade_int";
    /**
     * Download record format: DownloadManager id, underscore, version code, e.g. 42_105.
     */
    public final static String PREF_DOWNLOAD_MSG_VAL = "%d_%d";
    private static final String TAG = UpgradeUtils.class.getSimpleName();

    /**
     * xx.xx.xx的格式
     */
    public static String getVersionNumberByTransfer(int number) {
        // Negative codes, such as the -1 getCurrentVersion returns for unknown, fall back to
        // 1.0.0.
        if (number < 0) {
            return "1.0.0";
        }
        String versionName = "";
        // Splits by 100000 then 1000: 102003 gives 1, the rest 2003 gives 2 and 3, so 1.2.3; parts
        // are not zero-padded, so 100005 gives 1.0.5.
        versionName += number / (100 * 1000) + ".";
        number = number % (100 * 1000);
        versionName += number / 1000 + ".";
        number = number % 1000;
        versionName += number;
        return versionName;
    }

    public static void installApk(Context context, String fileAbsolutePath) {
        // Does nothing for an empty path or a missing file; otherwise the installer opens only
        // when the archive's package name equals this app's, else an illegal-file toast is shown.
        if (TextUtils.isEmpty(fileAbsolutePath)) {
            MyLog.warnWithTag(TAG, " installApk error filePath empty");
            return;
        }
        File file = new File(fileAbsolutePath);
        if (!file.exists()) {
            MyLog.warnWithTag(TAG, " installApk error file not exists");
            return;
        }
        //对合成后的文件进行校验
        PackageManager pm = context.getPackageManager();
        // Null for a file that cannot be parsed as an APK, which then counts as illegal.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        String packageName = null;
        boolean isLegalPackage = false;
        if (packageInfo != null) {
            packageName = packageInfo.packageName;
            MyLog.warnWithTag(TAG, "the apk file packageName is "
                    + packageName);
            if (context.getPackageName().equals(packageName)) {
                isLegalPackage = true;
            }
        }

        if (isLegalPackage) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(MimeUtils.getUriFromPath(fileAbsolutePath), "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastHelper2.showToast(R.string.update_file_illegal);
        }
    }

    /**
     * Version code read from an APK file on disk, or -1 when the file cannot be parsed.
     */
    public static int getApkVersionCode(String filePath) {
        Context context = GlobalData.getApplication();
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            versionCode = info.versionCode;
        }
        return versionCode;
    }

    /**
     * 判断本地是否有可用的apk文件
     *
     * @param entity
     * @return
     */
    public static String getAvailableApk(VersionUpgradeEntity entity) {
        MyLog.infoWithTag(TAG, " getAvailableApk");
        if (entity == null) {
            return null;
        }
        // Scans only the top level of the APK cache folder; subfolders and names not ending in
        // .apk, in any letter case, are skipped.
        final String dirLocation = Environment.getExternalStorageDirectory() + LOCAL_CACHE_APK_PATH;
        File file = new File(dirLocation);
        if (file.exists() && file.isDirectory()) {
            String localFileName;
            File[] newFiles = file.listFiles();
            for (int i = 0; i < newFiles.length; i++) {
                if (newFiles[i].isDirectory()) {
                    continue;
                }
                localFileName = dirLocation + "/" + newFiles[i].getName();
                if (!localFileName.trim().toLowerCase().endsWith(".apk")) {
                    continue;
                }
                String fileHash = getPackageMD5(localFileName);
                int fileVersion = getApkVersionCode(localFileName);

                MyLog.infoWithTag(TAG, " getAvaialbleApk version : " + fileVersion + " remote version :  " + entity.getRemoteAppVersion() + " hashcode : " + fileHash + " remote hash : " + entity.getHashCode());
                // The first file whose version code equals the remote one and whose hex hash
                // exactly equals the entity's hash string is returned; this comparison is
                // case-sensitive.
                if ((fileVersion == entity.getRemoteAppVersion()) && entity.getHashCode().equals(fileHash)) {
                    return localFileName;
                } else {
                    continue;
                }
            }
        }
        return null;
    }


    /**
     * Deletes each direct entry of the folder; a non-empty subfolder stays, since File.delete does
     * not remove non-empty directories. A missing folder is ignored.
     */
    public static void clearFile(String location) {
        MyLog.infoWithTag(TAG, " clearFile");
        File file = new File(location);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Path of the installed app's own APK, or null when the package lookup fails.
     */
    public static String getPackagePath(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            return info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.infoWithThrowable("error in get package path...", e);
        }
        return null;
    }

    /**
     * Hex string of the hash from DirUtils.computeFileHash, or null when it yields nothing or
     * throws; this is the value compared with the remote hash elsewhere in this class.
     */
    public static String getPackageMD5(String packagePath) {
        try {
            byte[] sha1 = DirUtils.computeFileHash(packagePath);
            if (sha1 != null) {
                return TextHelper.toHex(sha1);
            }
        } catch (NoSuchAlgorithmException e) {
            MyLog.infoWithThrowable("error in calc package sha1...", e);
        } catch (IOException e) {
            MyLog.infoWithThrowable("error in calc package sha1...", e);
        }
        return null;
    }

    /**
     * 获得主包中的version
     *
     * @param context
     * @return
     */
    public static int getCurrentVersion(Context context) {
        // -1 when the app's own package info cannot be read.
        int version = -1;
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            version = packageInfo.versionCode;
        }
        return version;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.error(e.getMessage());
        }
        return pi;
    }

    //合并差分包
    public static boolean generateNewApk(String oldApkPath, String patchPath, String newApkPath) {
        // -99 stays if applyPatch throws, so only a native result of exactly 0 counts as success.
        int patchRes = -99;
        try {
            patchRes = PatchUtils.applyPatch(oldApkPath, patchPath, newApkPath);
            MyLog.warnWithTag(TAG, "generateNewApk patch res : " + patchRes);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.errorWithTag(TAG, "generateNewApk error ");
        }
        return patchRes == 0;
    }

    //检查包是否有效
    public static boolean checkApkAvailable(String filePath, String remoteHashCode) {
        // True only when both arguments are non-empty and the file's hash equals the remote one
        // ignoring case; the version code is not checked here.
        MyLog.verboseWithTag(TAG, " checkApkAvailable " + filePath + " mFullPackageHash : " + remoteHashCode);
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(remoteHashCode)) {
            return false;
        }
        boolean available = false;
        String packageMd5 = getPackageMD5(filePath);
        if (packageMd5 != null) {
            if (packageMd5.equalsIgnoreCase(remoteHashCode)) {
                available = true;
            }
        }
        return available;
    }

    public static long downloadApk(String url, String fileName, int versionCode) {
        // Queues a hidden DownloadManager download into the APK cache folder, creating it if
        // needed, and returns its id; an empty url returns -1 without queuing.
        if (TextUtils.isEmpty(url)) {
            MyLog.warnWithTag(TAG, "downloadApk apkUrl empty ");
            return -1;
        }
        MyLog.warnWithTag(TAG, " downloadApk url: " + url);

        /**  准备写文件到本地存储卡  **/
        final String dirLocation = Environment.getExternalStorageDirectory() + LOCAL_CACHE_APK_PATH;
        File dir = new File(dirLocation);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        DownloadManager downloadManager = (DownloadManager) GlobalData.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(new File(dir, fileName)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setMimeType("application/vnd.android.package-archive");

        long downloadId = downloadManager.enqueue(request);
        // Overwrites any earlier record, so only the latest APK download is remembered; e.g. id 42
        // for version 105 is saved as 42_105.
        Prefs.putString2(GlobalData.getApplication(), PREF_DOWNLOAD_MSG, String.format(PREF_DOWNLOAD_MSG_VAL, downloadId, versionCode));
        return downloadId;
    }

    public static long downloadPatch(String url, String fileName) {
        // Same as downloadApk but into the patch folder and with no saved record; the mime type is
        // still the APK one.
        if (TextUtils.isEmpty(url)) {
            MyLog.warnWithTag(TAG, "downloadPatch apkUrl empty ");
            return -1;
        }
        MyLog.warnWithTag(TAG, " downloadPatch url: " + url);
        /**  准备写文件到本地存储卡  **/
        final String dirLocation = Environment.getExternalStorageDirectory() + LOCAL_CACHE_PATCH_PATH;
        File dir = new File(dirLocation);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        DownloadManager downloadManager = (DownloadManager) GlobalData.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(new File(dir, fileName)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setMimeType("application/vnd.android.package-archive");

        return downloadManager.enqueue(request);
    }

    public static void showUpgradeFragment(Context context, VersionUpgradeEntity entity, View.OnClickListener listener) {
        MyLog.warnWithTag(TAG, "showUpgradeFragment ");
        if (context == null || entity == null) {
            MyLog.errorWithTag(TAG, "showUpgradeFragment  null " + context + " entity " + entity);
            return;
        }

        // context must be a BaseActivity or the cast throws; the listener is attached after the
        // fragment has been added.
        UpgradeHintFragment fragment = UpgradeHintFragment.openFragment((BaseActivity) context, entity);
        fragment.setUpgradeListener(listener);
    }


    public static long getDownloadTaskId(Context context, long downloadId) {
        // Parses the id_version record: when its second field equals downloadId, the first field
        // is returned, otherwise -1. With 42_105 stored, passing 105 returns 42 and passing 42
        // returns -1; a missing record or one without an underscore also gives -1.
        String msg = Prefs.getString2(context, PREF_DOWNLOAD_MSG, null);
        if (!TextUtils.isEmpty(msg)) {
            String[] vals = msg.split("_");
            if (vals.length > 1) {
                if (Integer.valueOf(vals[1]) != downloadId) {
                    return -1;
                } else {
                    return Long.valueOf(vals[0]);
                }
            }
        }
        return -1;
    }


    //是否使用新的升级系统
    public static boolean userNewUpgradeSystem() {
        // On only when the int stored under pref_key_upgrade_flag is exactly 1; an absent value
        // reads as 0, so off.
        boolean isNewUpgradeSystem = Prefs.getInt3(GlobalData.getApplication().getApplicationContext(), "pref_key_upgrade_flag", 0) == 1;
        MyLog.warnWithTag(TAG, " userNewUpgradeSystem " + isNewUpgradeSystem);
        return isNewUpgradeSystem;
    }

    /** The upgrade introduction version last recorded with {@link #setUpgradeInt}, or defValue. */
    public static int getUpgradeInt(Context context, int defValue) {
        return Prefs.getInt3(context, PREF_UPGRADE_INT, defValue);
    }

    /**
     * Replaces the stored value that getUpgradeInt returns later.
     */
    public static void setUpgradeInt(Context context, int version) {
        Prefs.putInt3(context, PREF_UPGRADE_INT, version);
    }
}
