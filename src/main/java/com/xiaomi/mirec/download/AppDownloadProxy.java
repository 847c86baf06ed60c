/*
 * Single entry point for app downloads: a lazily created singleton that forwards every
 * AppDownloadInterface call to an AppDownloadManager. Only start adds behavior: it answers
 * CODE_HAS_INSTALLED at once for a package already on the device instead of downloading it. The
 * class also defines three separate sets of integers for DownloadResult. Result codes are negative
 * for failures and positive for states from started through installed. The other two sets are
 * progress status values and error reasons.
 */
package com.xiaomi.mirec.download;

import android.content.Context;

import com.xiaomi.mirec.utils.PackageUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppDownloadProxy implements AppDownloadInterface{

    /**
     * These are the result codes stored in DownloadResult.code. AppDownloadManager treats any code
     * above zero as a download that blocks a new start, so failures must stay negative and any new
     * in-progress state must be positive.
     */
    public static final int CODE_EXISTS = -1;
    public static final int CODE_ALREADY_NEW = -5;
    public static final int CODE_CTA_REFUSE = -6;
    public static final int CODE_DENIED = -4;
    public static final int CODE_DOWNLOAD_FAIL = -2;
    public static final int CODE_INSTALL_FAIL = -3;
    public static final int CODE_UNKNOW = 0;
    public static final int CODE_DOWNLOAD_START = 1;
    public static final int CODE_DOWNLOAD_SUCCESS = 2;
    public static final int CODE_INSTALL_START = 3;
    public static final int CODE_INSTALL_SUCCESS = 4;
    /**
     * The codes from 102 up are positive as well, so a paused download (105) blocks start and has
     * to be resumed instead.
     */
    public static final int CODE_HAS_INSTALLED = 102;
    public static final int CODE_DOWNLOADING = 5;
    public static final int CODE_DOWNLOADING_PAUSE = 105;
    public static final int CODE_DOWNLOAD_REMOVE = 107;
    public static final int CODE_INSTALLING = 106;
    public static final int CODE_NEED_UPGRADE = 108;
    /**
     * These three are negative, so a result carrying one of them does not block a later start.
     */
    public static final int CODE_PAUSE_FAILED = -101;
    public static final int CODE_START_FAILED = -102;
    public static final int CODE_RESUME_FAILED = -103;

    /**
     * This numbering is separate from the result codes, and the same integer can mean different
     * things in each group. For example, -2 is a download failure above but a status here, so a
     * value must be read within its own group.
     */
    public static final int PROGRESS_STATUS_NONE = 0;
    public static final int PROGRESS_STATUS_PENDING = -1;
    public static final int PROGRESS_STATUS_DOWNLOADING = -2;
    public static final int PROGRESS_STATUS_PAUSED = -3;
    public static final int PROGRESS_STATUS_INSTALLING = -4;
    public static final int PROGRESS_STATUS_CONNECTING = -5;

    /**
     * Error reasons form a third numbering from 0. Values 20, 23 and 25 to 27 are not defined
     * here, so refer to entries by name.
     */
    public static final int ERROR_UNKOWN = 0;
    public static final int ERROR_CONNECT_NO_FIT_FAIL = 1;
    public static final int ERROR_DOWNLOAD_START_FAIL = 2;
    public static final int ERROR_DOWNLOAD_DELETED = 3;
    public static final int ERROR_DOWNLOAD_FAIL = 4;
    public static final int ERROR_INSTALL_HASH_FAIL = 5;
    public static final int ERROR_INSTALL_PARSE_FAIL = 6;
    public static final int ERROR_INSTALL_INCONSISTENT_FAIL = 7;
    public static final int ERROR_INSTALL_VERIFICATION_FAIL = 8;
    public static final int ERROR_INSTALL_MISSING_SHARED_LIBRARY = 9;
    public static final int ERROR_INSTALL_SDCARD_NOT_AVAILABLE = 10;
    public static final int ERROR_INSTALL_STORAGE_NOT_ENOUGH = 11;
    public static final int ERROR_INSTALL_PATCH_FAILED = 12;
    public static final int ERROR_INSTALL_DEFAULT_FAIL = 13;
    public static final int ERROR_SYSTEM_APP_SIGN_NOT_MATCH = 14;
    public static final int ERROR_REMOVE_PACKAGE_FAILED = 15;
    public static final int ERROR_NO_ENOUGH_SPACE = 16;
    public static final int ERROR_INSTALL_COMMIT_FAIL = 17;
    public static final int ERROR_INSTALL_INCONSISTENT_CERTIFICATES = 18;
    public static final int ERROR_INSTALL_DELAYED = 19;
    public static final int ERROR_INSTALL_FAIL_REPLACE_PKG = 21;
    public static final int ERROR_INSTALL_FAIL_KILLED = 22;
    public static final int ERROR_EMPTY_BACKUP_IP = 24;
    public static final int ERROR_CONNECT_FAIL = 28;

    /**
     * The instance, and with it the manager, is created on the first getInstance call; JVM class
     * initialization makes that thread-safe.
     */
    private static class Holder{
        private static AppDownloadProxy instance = new AppDownloadProxy();
    }

    public static AppDownloadProxy getInstance(){
        return Holder.instance;
    }

    /**
     * Creating the manager here also resolves its download directory from the application context.
     */
    private AppDownloadProxy(){
        appDownloadInterface = new AppDownloadManager();
    }

    public List<String> appOpenList = new ArrayList<>();

    private AppDownloadInterface appDownloadInterface;

    @Override
    public void start(String pkgName, String appName, String md5, String ver, String size, String iconUrl, String url, String extra, Consumer<DownloadResult> callback) {
        // This check runs before delegation. For an installed package the callback is never
        // registered and no statistics are sent. An exception thrown by the callback is logged.
        if (PackageUtils.isPackageInstalled(pkgName)){
            try {
                callback.accept(new DownloadResult(AppDownloadProxy.CODE_HAS_INSTALLED, pkgName));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        appDownloadInterface.start(pkgName, appName, md5, ver, size, iconUrl, url, extra, callback);
    }

    @Override
    public void openAppDetail(Context context, String pkg, Map<String, String> reportKey, Consumer<DownloadResult> callback) {
        appDownloadInterface.openAppDetail(context,pkg,reportKey,callback);
    }

    @Override
    public DownloadResult getDownloadResult(String pkgName) {
        return appDownloadInterface.getDownloadResult(pkgName);
    }

    @Override
    public void pause(String packageName, Consumer<DownloadResult> callback) {
        appDownloadInterface.pause(packageName, callback);
    }

    @Override
    public void resume(String packageName, String url, Consumer<DownloadResult> callback) {
        appDownloadInterface.resume(packageName, url, callback);
    }

    @Override
    public void registerDownloadResultListener(String packageName, Consumer<DownloadResult> callback) {
        appDownloadInterface.registerDownloadResultListener(packageName, callback);
    }

    @Override
    public void unRegisterDownloadResultListener(String packageName, Consumer<DownloadResult> callback) {
        appDownloadInterface.unRegisterDownloadResultListener(packageName, callback);
    }
}
