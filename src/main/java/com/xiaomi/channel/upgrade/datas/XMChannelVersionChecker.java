/*
 * Asks an update server whether a newer build of the app exists, downloads either the full apk or
 * a patch into the external cache directory, and then hands the result to install screens,
 * notifications or broadcasts. One shared instance keeps the last server answer: target version,
 * download urls, expected full hash and mandatory flag. checkNewVersion fills that answer, and the
 * show, download and install methods read it afterwards. startDownload writes to a "_temp" file,
 * and onDownloadResult renames it, patches and verifies it when needed, then either installs
 * silently, broadcasts completion for a mandatory upgrade, or notifies and opens the installer.
 * Volatile flags coordinate the UI thread with background tasks, and mandatory state is kept in
 * preferences so it survives a restart until removeOldVersionUpgradePreference sees the installed
 * version reach the target.
 */
package com.xiaomi.channel.upgrade.datas;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.ReleaseChannelUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.launch.JumpActivity;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.patcher.datas.Patcher;
import com.xiaomi.channel.setting.activity.SettingsActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.upgrade.activity.UpgradeDialogActivity;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.gamecenter.for3thd.SlientInstallPortable;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class XMChannelVersionChecker {

    /**
     * update app name
     */
    public static final String MITALK_APP_NAME = "miliao";

    /**
     * update server platform
     */
    public static final String MITALK_PLATFORM = "android";

    /**
     * Result codes of checkNewVersion; forceUpgrade maps each one to an install dialog, an upgrade
     * dialog or a toast.
     */
    public static final int HAS_UPGRADE_PACKAGE = 0;
    public static final int IS_UPGRADING = 1;
    public static final int NO_UPGRADE_PACKAGE = 2;
    public static final int LOCAL_APK_AVAILABLE = 3;

    /**
     * Broadcast actions sent through mContext.sendBroadcast. In this class progress, completed and
     * failed are sent only while mIsMandatoryUpgrade is set, and the cancel action is never sent.
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "action_download_progress";
    public static final String ACTION_DOWNLOAD_COMPLETED = "action_download_completed";
    public static final String ACTION_DOWNLOAD_FAILED = "action_download_failed";
    public static final String ACTION_USER_CANCEL_INSTALL = "action_user_cancel_install";

    /**
     * Integer extra on ACTION_DOWNLOAD_PROGRESS holding the 0 to 100 percentage computed in
     * onDownloaded.
     */
    public static final String EXTRA_DOWNLOAD_PROGRESS_PERCENTAGE = "extra_download_progress_percentage";

    /**
     * This class never sets this key; removeOldVersionUpgradePreference only clears it.
     */
    public static final String PREF_KEY_HAS_PENDING_UPGRADE_FILE = "key_pending_upgrade_file";

    /**
     * Set to true when a patch fails while neither the main tab nor settings is in front, so the
     * dialog can be shown later; cleared by removeOldVersionUpgradePreference.
     */
    public static final String PREF_KEY_PENDING_SHOW_UPGRADE_DIALOG = "pref_key_pending_show_upgrade_dialog";

    /**
     * Persisted mandatory flag, read back by the constructor to restore state after a restart.
     */
    public static final String PREF_KEY_PENDING_MANDATORY_UPGRADE = "pref_key_pending_mandatory_upgrade";

    /**
     * The whole data JSON of the last answer that carried a "forced" key, replayed through
     * parsonDataJson in the constructor.
     */
    public static final String PREF_KEY_PENDING_MANDATORY_UPGRADE_INFO = "pref_key_pending_mandatory_upgrade_info";

    /**
     * Target version of the mandatory upgrade. It is compared with the installed version to decide
     * cleanup, and it rebuilds the name of the cached apk to delete.
     */
    public static final String PREF_KEY_MANDATORY_UPGRADE_VERSION_CODE = "pref_key_mandatory_upgrade_version_code";

    /**
     * Target version stored together with PREF_KEY_SHOW_UPGRADE_NEW_INFO when the server sends a
     * displayType.
     */
    public static final String PREF_KEY_UPGRADE_VERSION_CODE = "pref_key_upgrade_version_code";

    public static final String PREF_KEY_SHOW_UPGRADE_NEW_INFO = "pref_key_show_upgrade_new_info";

    /**
     * Created eagerly when the class loads, so GlobalData.app() must already return the
     * application at that point.
     */
    public static XMChannelVersionChecker sIntance = new XMChannelVersionChecker();

    private OnUpdateCanceledListener mOnUpdateCanceledListener;

    /**
     * -1 until a server answer with newUpdate true is parsed. Cache file names embed this value;
     * for example, version 120 gives "<package>_120.apk", and before any check it gives
     * "<package>_-1.apk".
     */
    private int mRemoteAppVersion = -1;

    private String mRemoteApkUrl;
    private String mUpdateMessage;
    private String mAdditionalUrl;
    /**
     * Patch size in bytes, or -1 when the server omitted it; getUpgradeMessage then skips the size
     * line.
     */
    private int mAdditionalSize;
    /**
     * Hex SHA-1 that the full apk rebuilt from the patch must match; an empty value never matches
     * a real digest.
     */
    private String mFullPackageHash;

    /**
     * True only when the server gave both additionalUrl and fullHash. It selects the patch url and
     * ".patch" names in startDownload and the patch branch in onDownloadResult.
     */
    private boolean mIsAdditionalUpgrade;

    /**
     * Guards against overlapping checks. It is cleared after every check, on cancel, on local
     * install, on a failed download notice, and when hasNewAppVersion finds no newer build.
     */
    private volatile boolean mIsUpgrading = false;

    /**
     * mIsSlientDownloadingBackground means don't show any UI operations
     */
    private volatile boolean mIsSlientDownloadingBackground = false;

    /**
     * if it is downloading, don't download again
     */
    private volatile boolean mIsDownloading = false;

    /**
     * Application context used for preferences, broadcasts, notifications and starting the
     * installer outside any activity.
     */
    final private Context mContext;

    private volatile boolean mIsMandatoryUpgrade;// 强制升级标记

    private String mMandatoryUpgradeReason;// 强制升级原因

    /**
     * While this is true, the download skips progress updates, failure dialogs and every install
     * step after the file is saved. The download task's onPostExecute resets it to false.
     */
    public void setIsSlientDownloadingBackground(boolean mIsSlientDownloadingBackground) {
        this.mIsSlientDownloadingBackground = mIsSlientDownloadingBackground;
    }

    public boolean isSlientDownloadingBackground() {
        return mIsSlientDownloadingBackground;
    }

    public boolean isDownloading() {
        return mIsDownloading;
    }

    /**
     * Returns the parsed server fields to their defaults, with urls as empty strings rather than
     * null. It is called once the installed version has reached the mandatory target.
     */
    private void reset() {
        mRemoteAppVersion = -1;
        mRemoteApkUrl = "";
        mUpdateMessage = "";
        mAdditionalUrl = "";
        mAdditionalSize = 0;
        mFullPackageHash = "";
        mIsAdditionalUpgrade = false;
        mIsMandatoryUpgrade = false;
        mMandatoryUpgradeReason = "";
    }

    /**
     * If a mandatory flag was saved, the stored data JSON is parsed again. This restores version,
     * urls, reason and hash without a network call, and it rewrites the mandatory preferences from
     * that same JSON.
     */
    private XMChannelVersionChecker() {
        mContext = GlobalData.app();
        mIsMandatoryUpgrade = PreferenceUtils.getSettingBoolean(mContext, PREF_KEY_PENDING_MANDATORY_UPGRADE, false);
        if (mIsMandatoryUpgrade) {
            // 重新解析强制升级返回信息
            parsonDataJson(PreferenceUtils.getSettingString(mContext, PREF_KEY_PENDING_MANDATORY_UPGRADE_INFO, ""));
        }
    }

    public static XMChannelVersionChecker getInstance() {
        return sIntance;
    }

    public interface OnUpdateCanceledListener {
        public void onUpdateCanceled();
    }

    public boolean isMandatoryUpgrade() {
        return mIsMandatoryUpgrade;
    }

    /**
     * Blocking because it performs a network request, so run it off the main thread, as
     * forceUpgrade does. The local apk check comes first; it also deletes stale apk files and
     * short-circuits when a finished download is waiting. A new request starts only when no check
     * is running and there is either no download or only a silent one, so a user-facing check can
     * still run during a silent background download.
     */
    public int checkNewVersion() {
        if (isLoacalPackageAvailable()) {
            mIsUpgrading = false;
            return LOCAL_APK_AVAILABLE;
        }
        if (!mIsUpgrading && (!mIsDownloading || mIsSlientDownloadingBackground)) {
            mIsUpgrading = true;
            boolean isNewVersionAvailable = checkNewGrayUpgradeVersion();

            if (!isNewVersionAvailable) {
                mIsUpgrading = false;
                return NO_UPGRADE_PACKAGE;
            } else {
                mIsUpgrading = false;
                return HAS_UPGRADE_PACKAGE;
            }
        } else {
            return IS_UPGRADING;
        }
    }

    /**
     * Lets callers hold or release the guard that makes checkNewVersion return IS_UPGRADING.
     */
    public void setUpgrading(boolean b) {
        mIsUpgrading = b;
    }

    public void setOnUpdateCanceledListener(OnUpdateCanceledListener l) {
        mOnUpdateCanceledListener = l;
    }

    /**
     * Releases the check guard before notifying the listener, so the listener may start a new
     * check right away.
     */
    public void onUpdateCanceled() {
        mIsUpgrading = false;
        if (mOnUpdateCanceledListener != null) {
            mOnUpdateCanceledListener.onUpdateCanceled();
        }
    }

    /**
     * Sends the device, version, language, channel and current apk hash to the upgrade endpoint.
     * It returns true only when the reply has code 0 and its data reports newUpdate; with no
     * account it returns false without a request.
     */
    private boolean checkNewGrayUpgradeVersion() {

        boolean ret = false;
        if (MLAccount.getInstance() == null)
            return false;
        final String uuid = MLAccount.getInstance().getUUID();
        // The uuid is placed into the url and is also sent in both the "uuid" and "unique"
        // parameters.
        String updateUrl = String.format(XMConstants.CHECK_GRAY_UPGRADE_INFO, uuid);

        List<NameValuePair> kvs = new ArrayList<NameValuePair>(10);
        NameValuePair nvp = new BasicNameValuePair("uuid", uuid);
        kvs.add(nvp);
        NameValuePair nvp4 = new BasicNameValuePair("app", MITALK_APP_NAME);
        kvs.add(nvp4);
        NameValuePair nvp5 = new BasicNameValuePair("platform", MITALK_PLATFORM);
        kvs.add(nvp5);
        NameValuePair nvp6 = new BasicNameValuePair("system", String.valueOf(Build.VERSION.SDK_INT));
        kvs.add(nvp6);
        NameValuePair nvp7 = new BasicNameValuePair("channel", ReleaseChannelUtils.getReleaseChannel());
        kvs.add(nvp7);
        NameValuePair nv8 = new BasicNameValuePair("device", Build.MODEL);
        kvs.add(nv8);
        NameValuePair nv9 = new BasicNameValuePair("currentVersion", String.valueOf(getCurrentVersion(mContext)));
        kvs.add(nv9);
        NameValuePair nv10 = new BasicNameValuePair("language", Locale.getDefault().toString());
        kvs.add(nv10);
        // for incremental upgrade
        NameValuePair nv11 = new BasicNameValuePair("updateId", "0");
        kvs.add(nv11);
        NameValuePair nv12 = new BasicNameValuePair("unique", uuid);
        kvs.add(nv12);

        // calc the hash of current package
        String packagePath = getPackagePath(mContext);
        // getPackageHash returns null when hashing fails, and then the hash parameter is left out
        // of the request.
        String currentHash = getPackageHash(mContext, packagePath);
        if (!TextUtils.isEmpty(currentHash)) {
            NameValuePair nv13 = new BasicNameValuePair("hash", currentHash);
            kvs.add(nv13);
        }
        // A version of -1 means the package info lookup failed. That case is recorded as a
        // statistics action, and the request still goes out with -1.
        if (getCurrentVersion(mContext) == -1) {
            MiliaoStatistic.recordAction(mContext, 1093);
        }
        try {
            // An empty reply means a network or server error: ret stays false and the last check
            // time is not updated.
            String resultStr = HttpHelper.httpRequest(GlobalData.app(), updateUrl, kvs, new HttpV2GetProcessorMilink(null));
            // in case of all network/server error.
            if (!TextUtils.isEmpty(resultStr)) {

                PreferenceUtils.setSettingLong(mContext, "pref_last_version_check_time", System.currentTimeMillis());
                MyLog.v("gray update result is: " + resultStr);
                JSONObject mainJson = new JSONObject(resultStr);
                // A missing or non-numeric "code" throws JSONException, which is caught below and
                // leaves the result false.
                int mainCode = mainJson.getInt("code");
                if (mainCode == 0) {
                    JSONObject dataJson = mainJson.getJSONObject("data");
                    ret = parsonDataJson(dataJson.toString());
                } else {
                    // 请求升级出错，可能没有网络或者服务器发生错误
                    MyLog.e("Failed to check gray update version url, the error code is " + mainCode);
                }
            }

        } catch (JSONException e) {
            MyLog.e("the json format is not expected, the exception message is " + e.getMessage());
        }

        return ret;
    }

    /**
     * 解析返回的升级信息
     */
    private boolean parsonDataJson(String dataJsonStr) {
        // Returns true only when newUpdate is true and both toVersion and downloadUrl exist. If a
        // required key is missing, JSONException is logged and false is returned, but fields
        // assigned before that key keep their new values. An empty string returns false without
        // touching any field.
        boolean ret = false;
        if (!TextUtils.isEmpty(dataJsonStr)) {
            try {
                JSONObject dataJson = new JSONObject(dataJsonStr);
                boolean newUpdate = dataJson.getBoolean("newUpdate");
                if (newUpdate) {
                    mRemoteAppVersion = dataJson.getInt("toVersion");
                    mRemoteApkUrl = dataJson.getString("downloadUrl");
                    mUpdateMessage = dataJson.optString("remark");
                    mAdditionalUrl = dataJson.optString("additionalUrl");
                    // the size value is in the unit of Byte
                    mAdditionalSize = dataJson.optInt("additionalSize", -1);
                    mFullPackageHash = dataJson.optString("fullHash");
                    // Both the patch url and the expected full hash are needed, because a patched
                    // apk cannot be verified without the hash.
                    mIsAdditionalUpgrade = (!TextUtils.isEmpty(mAdditionalUrl) && !TextUtils.isEmpty(mFullPackageHash));

                    JSONObject customJson = dataJson.optJSONObject("custom");
                    if (customJson != null) {
                        if (customJson.has("forced")) {
                            // Persisting the flag, the raw data and the target version lets the
                            // constructor restore this upgrade and lets the cleanup step know when
                            // it is done.
                            mIsMandatoryUpgrade = customJson.getBoolean("forced");
                            // 本地存储强制更新标志和强制更新版)
                            PreferenceUtils.setSettingBoolean(mContext, PREF_KEY_PENDING_MANDATORY_UPGRADE, mIsMandatoryUpgrade);
                            // 存储所有的强制更新信息
                            PreferenceUtils.setSettingString(mContext, PREF_KEY_PENDING_MANDATORY_UPGRADE_INFO, dataJson.toString());
                            PreferenceUtils.setSettingInt(mContext, PREF_KEY_MANDATORY_UPGRADE_VERSION_CODE, mRemoteAppVersion);
                        }
                        if (customJson.has("forcedReason")) {
                            // The reason is kept only in memory; after a restart it comes back
                            // through the constructor's replay of the stored JSON.
                            mMandatoryUpgradeReason = customJson.getString("forcedReason");
                        }

                        if (customJson.has("displayType")) {
                            // The display type and its target version are stored so the
                            // new-feature info can be tied to that version.
                            String displayType = customJson.getString("displayType");
                            MyLog.v("XMChannelVersionChecker set displayType");
                            PreferenceUtils.setSettingString(mContext, PREF_KEY_SHOW_UPGRADE_NEW_INFO, displayType);
                            PreferenceUtils.setSettingInt(mContext, PREF_KEY_UPGRADE_VERSION_CODE, mRemoteAppVersion);
                        }

                    }
                    ret = true;
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return ret;
    }

    /**
     * 移除老版本的升级相关记录
     */
    public void removeOldVersionUpgradePreference() {
        // The mandatory target is compared with VersionManager.getVersionCode, while the
        // feature-tip cleanup below uses getCurrentVersion from PackageManager.
        int mandatoryVersionCode = PreferenceUtils.getSettingInt(mContext, PREF_KEY_MANDATORY_UPGRADE_VERSION_CODE, -1);
        int currentVersionCode = VersionManager.getVersionCode(mContext);
        MyLog.w(" removeOldVersionMandatoryUpgradePreference() :mandatoryVersionCode=" + mandatoryVersionCode
                + ", currentVersionCode=" + currentVersionCode);
        // Cleanup happens only when a target was stored and has been reached. For example, stored
        // 120 with installed 120 clears the keys, resets fields and deletes "<package>_120.apk",
        // while installed 119 keeps everything.
        if (mandatoryVersionCode > 0) {
            if (currentVersionCode >= mandatoryVersionCode) {
                PreferenceUtils.removePreference(mContext, PREF_KEY_PENDING_MANDATORY_UPGRADE);
                PreferenceUtils.removePreference(mContext, PREF_KEY_PENDING_MANDATORY_UPGRADE_INFO);
                PreferenceUtils.removePreference(mContext, PREF_KEY_MANDATORY_UPGRADE_VERSION_CODE);
                getInstance().reset();
                // 删除本地为强制更新下载的文件
                String externalCacheDirPath = MLCommonUtils.getExternalCacheDir(mContext).getPath();
                String fileName = String.format("%s_%d.apk", mContext.getPackageName(), mandatoryVersionCode);
                File f = new File(externalCacheDirPath, fileName);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
        // 删除之前的升级弹窗提示
        PreferenceUtils.removePreference(mContext, PREF_KEY_HAS_PENDING_UPGRADE_FILE);
        PreferenceUtils.removePreference(mContext, PREF_KEY_PENDING_SHOW_UPGRADE_DIALOG);
        // 删除新版功能介绍
        int toVersion = PreferenceUtils.getSettingInt(mContext, PREF_KEY_UPGRADE_VERSION_CODE, -1);
        int curVersion = getCurrentVersion(mContext);
        // With no stored target toVersion is -1, so the check passes and the tip keys are removed.
        // With a stored 120 and installed 119 they are kept.
        if (curVersion >= toVersion) {
            PreferenceUtils.removePreference(mContext, "pref_key_show_upgrade_new_tip");
            PreferenceUtils.removePreference(mContext, PREF_KEY_UPGRADE_VERSION_CODE);
        }
    }

    /**
     * Renames the finished apk to "<package>_<version>_local.apk" and opens the system installer
     * on it. The new name is not in isLoacalPackageAvailable's exception set, so the next check
     * deletes it and no longer reports a local package.
     */
    public void installLocalPackage() {
        String externalCacheDirPath = MLCommonUtils.getExternalCacheDir(mContext).getPath();
        String fileName = String.format("%s_%d.apk", mContext.getPackageName(), mRemoteAppVersion);
        String newFileName = String.format("%s_%d_local.apk", mContext.getPackageName(), mRemoteAppVersion);
        File f = new File(externalCacheDirPath, fileName);
        File newFile = new File(externalCacheDirPath, newFileName);
        // delete new apk first
        if (newFile.exists()) {
            newFile.delete();
        }
        f.renameTo(newFile);
        mIsUpgrading = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(newFile), "application/vnd.android.package-archive");
        // NEW_TASK is needed because mContext is the application context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // Id 3 is the single upgrade notification used for progress, completion and failure, so
        // dismissing it clears whichever is shown.
        MLNotificationUtils.dismissNotification(3);
    }

    /**
     * Has a side effect: it deletes every ".apk" in the external cache except the temp and final
     * names for mRemoteAppVersion. For version 120 those are "<package>_120_temp.apk" and
     * "<package>_120.apk"; a partial download is kept, and ".patch" files are untouched.
     */
    public boolean isLoacalPackageAvailable() {
        boolean flag = true;
        // filter other temp files, don't cleanup all
        String exceptionAPK = String.format("%s_%d_temp.apk", mContext.getPackageName(), mRemoteAppVersion);
        Set<String> filterList = new HashSet<String>();
        filterList.add(exceptionAPK);
        exceptionAPK = String.format("%s_%d.apk", mContext.getPackageName(), mRemoteAppVersion);
        filterList.add(exceptionAPK);
        removeSpecialisedFiles(filterList, mContext);

        File externalCacheDir = MLCommonUtils.getExternalCacheDir(mContext);
        if (externalCacheDir != null) {
            String externalCacheDirPath = externalCacheDir.getPath();
            String fileName = String.format("%s_%d.apk", mContext.getPackageName(), mRemoteAppVersion);
            File f = new File(externalCacheDirPath, fileName);
            // A zero-length final file is deleted and counts as unavailable, so an empty rename
            // result cannot be installed.
            if (f.exists() && f.length() <= 0) {
                f.delete();
            }
            if (!f.exists() || f.length() <= 0) {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    public void showInstallDialog(Activity act) {
        MyLog.w("showInstallDialog(), mRemoteAppVersion=" + mRemoteAppVersion);
        // The install dialog opens only after a server version is known, but the last check time
        // is stored in either case.
        if (mRemoteAppVersion > 0) {
            Intent i = new Intent(act, UpgradeDialogActivity.class);
            i.putExtra("extra_is_show_install", true);
            act.startActivity(i);
        }
        PreferenceUtils.setSettingLong(mContext, "pref_last_version_check_time", System.currentTimeMillis());
    }

    /**
     * 显示强制升级对话框
     * 
     * @param act
     */
    public void showMandatoryUpgradeDialog(Activity act) {
        // Unlike the other dialogs, this one checks no version or url before opening; it passes
        // the reason parsed from "custom".
        Intent i = new Intent(act, UpgradeDialogActivity.class);
        i.putExtra("extra_is_show_install", false);
        i.putExtra("extra_is_mandatory_upgrade", true);
        i.putExtra("extra_upgrade_content", mMandatoryUpgradeReason);
        act.startActivity(i);
    }

    public void showUpgradeDialog(Activity act) {
        MyLog.w("showUpgradeDialog(), mIsAdditionalUpgrade=" + mIsAdditionalUpgrade + ", mAdditionalUrl=" + mAdditionalUrl + ", mRemoteApkUrl=" + mRemoteApkUrl);
        // The dialog needs either a usable patch url or a full apk url. showFullApkDownload clears
        // the patch flag before calling this so that only the full url counts.
        if ((mIsAdditionalUpgrade && !TextUtils.isEmpty(mAdditionalUrl)) || (!TextUtils.isEmpty(mRemoteApkUrl))) {
            Intent i = new Intent(act, UpgradeDialogActivity.class);
            i.putExtra("extra_is_show_install", false);
            i.putExtra("extra_is_mandatory_upgrade", false);
            i.putExtra("extra_upgrade_content", mUpdateMessage);
            act.startActivity(i);
        }
        PreferenceUtils.setSettingLong(mContext, "pref_last_version_check_time", System.currentTimeMillis());
    }

    /**
     * force upgrade method
     * 
     * @param context
     * @deprecated
     */
    @Deprecated
    public void forceUpgrade(final Activity context) {
        // A progress dialog is shown on the UI thread, checkNewVersion runs on a network task, and
        // the result code picks the follow-up UI. The last else branch only catches codes outside
        // the four constants.
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Integer>() {

            MLProgressDialog mProgressDialog;

            @Override
            protected void onPreExecute() {
                mProgressDialog = MLProgressDialog.show(context, null, context.getResources().getText(R.string.check_upgrading).toString());
            }

            @Override
            protected Integer doInBackground(Void... params) {
                return checkNewVersion();
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (result == XMChannelVersionChecker.LOCAL_APK_AVAILABLE) {
                    XMChannelVersionChecker.getInstance().showInstallDialog(context);
                } else if (result == XMChannelVersionChecker.HAS_UPGRADE_PACKAGE) {
                    XMChannelVersionChecker.getInstance().showUpgradeDialog(context);
                } else if (result == XMChannelVersionChecker.NO_UPGRADE_PACKAGE) {
                    Toast.makeText(context, R.string.no_upgrading, Toast.LENGTH_SHORT).show();
                } else if (result == XMChannelVersionChecker.IS_UPGRADING) {
                    Toast.makeText(context, R.string.is_upgrading, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.app_upgradeFailed, Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
            }
        });
    }

    public void startDownload(final Activity context) {
        // Storage is checked before any flag changes, so a missing cache directory leaves the
        // download state untouched.
        if (MLCommonUtils.getExternalCacheDir(context) == null) {
            Toast.makeText(context, R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }

        // mIsDownloading is set here and cleared in onPostExecute, so repeated calls while a task
        // runs are ignored. The toast is skipped for silent downloads and for mandatory upgrades,
        // which report progress by broadcast.
        if (!mIsDownloading) {
            mIsDownloading = true;
            if (!mIsSlientDownloadingBackground && !mIsMandatoryUpgrade)
                Toast.makeText(context, R.string.downloading_upgrade_in_background, Toast.LENGTH_SHORT).show();

            final String localFileName;
            String tempLocalFileName;
            final String downloadUrl;
            String tempDownloadUrl;
            // For version 120 the temp name is "<package>_120_temp.apk" for a full download, or
            // "<package>_120_temp.patch" when a patch is used; final copies are needed for the
            // anonymous classes below.
            tempLocalFileName = String.format("%s_%d_temp.apk", context.getPackageName(), mRemoteAppVersion);
            tempDownloadUrl = mRemoteApkUrl;
            if (mIsAdditionalUpgrade) {
                // patch file will get a '.patch' suffix
                tempLocalFileName = String.format("%s_%d_temp.patch", context.getPackageName(), mRemoteAppVersion);
                tempDownloadUrl = mAdditionalUrl;
            }
            localFileName = tempLocalFileName;
            downloadUrl = tempDownloadUrl;

            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    MyLog.w("XMChannelVersionChecker start download");
                    File f = new File(MLCommonUtils.getExternalCacheDir(context), localFileName);

                    // Both failure and completion go to onDownloadResult with the same url and
                    // temp name, which decides the next step.
                    Utils.downloadFile(mContext, "upgrade", downloadUrl, "", f, new Utils.OnDownloadProgress() {

                        // Per-download throttle state for non-mandatory progress notifications.
                        long lastNotifyTime = 0;
                        final int NOTIFY_GAP = 500;

                        @Override
                        public void onFailed() {
                            onDownloadResult(context, downloadUrl, localFileName, false);
                        }

                        @Override
                        public void onDownloaded(long downloaded, long totalLength) {
                            final int percentage;

                            // An unknown total length of 0 gives no progress, which also avoids
                            // dividing by zero; silent downloads never update progress.
                            if (totalLength != 0) {
                                // 如果处于静默下载状态，则不更改进度
                                if (mIsSlientDownloadingBackground)
                                    return;
                            } else {
                                return;
                            }

                            // The product is computed in long, so large files don't overflow. For
                            // example, 2,500,000 of 10,000,000 bytes gives 25.
                            percentage = (int) ((downloaded * 100) / totalLength);
                            // Mandatory mode broadcasts every callback. Otherwise the notification
                            // is refreshed at most every 500 ms and cannot be swiped away while
                            // downloading.
                            if (mIsMandatoryUpgrade) {
                                // 发送广播通知进度
                                Intent intent = new Intent(ACTION_DOWNLOAD_PROGRESS);
                                intent.putExtra(EXTRA_DOWNLOAD_PROGRESS_PERCENTAGE, percentage);
                                mContext.sendBroadcast(intent);
                            } else {
                                long now = System.currentTimeMillis();
                                if (now - lastNotifyTime >= NOTIFY_GAP) {
                                    String ml = mContext.getString(R.string.miliao_upgrade);
                                    String progress = mContext.getString(R.string.miliao_upgrade_progress, percentage);
                                    MLNotificationUtils.MLNotificationData data = new MLNotificationUtils.MLNotificationData(ml, progress, new Intent(), false, false, false, true, mContext);
                                    data.notificationID = 3;
                                    data.flags = data.flags | Notification.FLAG_NO_CLEAR;
                                    MLNotificationUtils.doNotify(data, mContext);
                                    lastNotifyTime = now;
                                }
                            }

                        }

                        @Override
                        public void onCompleted(String localPath) {
                            onDownloadResult(context, downloadUrl, localFileName, true);
                        }

                        @Override
                        public void onCanceled() {
                        }
                    }, false, true);
                    return null;
                }

                // Clears both flags when the task finishes, so a later startDownload can run and
                // silent mode ends with this download.
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    mIsDownloading = false;
                    mIsSlientDownloadingBackground = false;
                };
            });
        }
    }

    /**
     * On success the temp file is renamed to its final ".apk" or ".patch" name. A patch is applied
     * to the installed apk to build the final apk, which must match the server hash. The apk is
     * then installed silently, announced by broadcast, or offered through a notification and the
     * installer. On failure it broadcasts, stays quiet or notifies, depending on mode.
     */
    private void onDownloadResult(Activity context, String downloadUrl, String tempFileName, boolean isSuccess) {
        if (isSuccess) {
            String externalCacheDirPath = MLCommonUtils.getExternalCacheDir(context).getPath();
            File f = new File(externalCacheDirPath, tempFileName);

            String fileName = String.format("%s_%d.apk", context.getPackageName(), mRemoteAppVersion);
            String patchName = String.format("%s_%d.patch", context.getPackageName(), mRemoteAppVersion);
            // If the temp file is gone on success, renaming and patching are skipped and the
            // install steps use the final apk name.
            if (f.exists()) {
                File newFile;
                if (!mIsAdditionalUpgrade) {
                    newFile = new File(externalCacheDirPath, fileName);
                } else {
                    newFile = new File(externalCacheDirPath, patchName);
                }
                // An older file with the final name is removed before the rename.
                if (newFile.exists() && newFile.isFile()) {
                    newFile.delete();
                }
                f.renameTo(newFile);

                // Deletes the temp file if the rename left it in place.
                File tempFile = new File(externalCacheDirPath, tempFileName);
                if (tempFile.exists() && tempFile.isFile()) {
                    tempFile.delete();
                }

                if (!mIsAdditionalUpgrade) {// 全量更新
                    // do nothing
                } else {// 增量更新
                    String packagePath = getPackagePath(context);
                    // The patch is applied to the installed apk at sourceDir, and the result is
                    // written to the final apk name; the patch file is deleted whatever the
                    // outcome.
                    f = new File(externalCacheDirPath, fileName);
                    Patcher patcher = new Patcher();
                    int ret = patcher.applyPatch(packagePath, f.getAbsolutePath(), newFile.getAbsolutePath());
                    // delete patch after finishing patch operation
                    if (newFile.exists() && newFile.isFile()) {
                        newFile.delete();
                    }
                    String fullPackageHash = getPackageHash(context, f.getAbsolutePath());
                    // Either a non-zero patch result or a hash mismatch rejects the rebuilt apk
                    // and deletes it. Then a mandatory upgrade gets a failure broadcast, a silent
                    // one stops, and otherwise the upgrade dialog is shown now or marked as
                    // pending.
                    if (ret != 0 || !mFullPackageHash.equals(fullPackageHash)) {
                        if (f.exists() && f.isFile()) {
                            f.delete();
                        }
                        MyLog.w("additional upgrade failure!");
                        if (mIsMandatoryUpgrade) {// 强制升级增量包更新失败，只发送失败广播
                            Intent intent = new Intent(ACTION_DOWNLOAD_FAILED);
                            mContext.sendBroadcast(intent);
                            return;
                        } else {
                            // 如果设置了静默更新，则不显示下载失败的弹窗
                            if (mIsSlientDownloadingBackground) {
                                return;
                            }
                            if (XMMainTabActivity.isTabForground() || SettingsActivity.isForground()) {
                                MyLog.w("additional upgrade failure! show upgrade dialog :" + XMMainTabActivity.isTabForground() + ", " + SettingsActivity.isForground() + ", mIsAdditionalUpgrade=" + mIsAdditionalUpgrade + ", mAdditionalUrl="
                                                + mAdditionalUrl + ", mRemoteApkUrl=" + mRemoteApkUrl);
                                context.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // mIsAdditionalUpgrade is still true here, so the dialog's
                                        // condition is met by the patch url as well as the full
                                        // url.
                                        getInstance().showUpgradeDialog(context);
                                    }
                                });
                            } else {
                                // 标记有升级需要显示
                                MyLog.w("additional upgrade failure! pending show upgrade dialog :" + XMMainTabActivity.isTabForground() + ", " + SettingsActivity.isForground());
                                PreferenceUtils.setSettingBoolean(mContext, PREF_KEY_PENDING_SHOW_UPGRADE_DIALOG, true);
                            }
                            return;
                        }
                    }
                }
            }

            // A silent download stops once the file is in place; a later checkNewVersion then
            // returns LOCAL_APK_AVAILABLE.
            if (mIsSlientDownloadingBackground) {
                return;
            }

            // With the app in the background and the installer service available, the apk is
            // installed silently. Return code 1 is handled as success: the notification is
            // dismissed and the apk deleted. Without the service, the code falls through to the
            // normal path.
            if (!CommonUtils.isAppForeground(mContext)) {
                SlientInstallPortable installer = new SlientInstallPortable(mContext);
                final File apkFile = new File(externalCacheDirPath, fileName);
                if (installer.checkGameCenterService()) {
                  installer.installPackage(apkFile.getAbsolutePath(), new SlientInstallPortable.InstallCallback() {
                      
                      @Override
                      public void onInstallFinish(int returnCode) {
                          MyLog.w("silent install finish ."+"code" +returnCode);
                          if (returnCode == 1) {
                              MLNotificationUtils.dismissNotification(3);
                              if (apkFile.exists()) {
                                  apkFile.delete();
                              }
                          }
                      }
                  });
                  return;
                } 
            }            
            // A mandatory upgrade leaves installing to the receiver of ACTION_DOWNLOAD_COMPLETED.
            // Otherwise a persistent notification opens the apk, and installLocalPackage runs on
            // the activity's UI thread.
            if (mIsMandatoryUpgrade) {// 强制升级完成，发送广播
                Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETED);
                mContext.sendBroadcast(intent);
            } else {
                // 为了让用户能接受到更新完毕的通知
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(externalCacheDirPath, fileName)), "application/vnd.android.package-archive");
                MLNotificationUtils.MLNotificationData data = new MLNotificationUtils.MLNotificationData(mContext.getString(R.string.upgrade_pkg_downloaded_title), mContext.getString(R.string.upgrade_pkg_downloaded), intent, true, false, true, true, mContext);
                data.notificationID = 3;
                data.flags |= Notification.FLAG_NO_CLEAR;
                MLNotificationUtils.doNotify(data, mContext);
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        getInstance().installLocalPackage();
                    }
                });
            }
        } else {
            // A mandatory upgrade gets a failure broadcast, and a silent download fails quietly.
            // Otherwise the check guard is released and notification 3 reports the failure,
            // opening the conversation list when tapped.
            if (mIsMandatoryUpgrade) {// 强制升级更新失败，发送广播
                Intent intent = new Intent(ACTION_DOWNLOAD_FAILED);
                mContext.sendBroadcast(intent);
            } else {
                // 如果设置了静默更新，则不显示下载失败的弹窗
                if (mIsSlientDownloadingBackground) {
                    return;
                }
                mIsUpgrading = false;
                Intent intent = JumpActivity.getJumpMainConversationListIntent(context);
                intent.putExtra("startup_source", "open_from_version_checker");
                MLNotificationUtils.MLNotificationData data = new MLNotificationUtils.MLNotificationData(mContext.getString(R.string.miliao_upgrade), mContext.getString(R.string.app_upgradeFailed), intent, true, false, true, true, mContext);
                data.notificationID = 3;
                data.flags |= Notification.FLAG_NO_CLEAR;
                MLNotificationUtils.doNotify(data, mContext);
            }
        }
    }

    /**
     * Returns null when the package lookup fails; callers treat that as version -1 or as no newer
     * version.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e(e.getMessage());
        }
        return pInfo;
    }

    /**
     * True only when the installed versionCode is below the server's target. It is false before
     * any check, since the target is -1, and the check guard is released whenever it returns
     * false.
     */
    public boolean hasNewAppVersion(Context context) {
        boolean hasNewVersionFlag = false;
        PackageInfo info = getPackageInfo(context);
        if (info != null && info.versionCode < mRemoteAppVersion) {
            hasNewVersionFlag = true;
        } else {
            mIsUpgrading = false;
        }
        return hasNewVersionFlag;
    }

    public String getUpgradeMessage() {
        // For a patch with a known size, the size in MiB is prefixed to the remark. For example,
        // 3,145,728 bytes gives 3.0 followed by a blank line and the remark; null becomes an empty
        // string.
        String message = mUpdateMessage;
        if (!mIsAdditionalUpgrade || mAdditionalSize == -1) {
            // do nothing
        } else {
            float sizeInMiB = (float) mAdditionalSize / 1024 / 1024;
            message = mContext.getString(R.string.app_upgrade_additional_size, sizeInMiB) + "\n\n" + message;
        }
        return (message == null) ? "" : message;
    }

    public static void removeSpecialisedFiles(final Set<String> exceptionList, Context context) {
        File externalCacheDir = MLCommonUtils.getExternalCacheDir(context);
        if (externalCacheDir != null) {
            // Deletes every regular file in the external cache whose name ends in ".apk"
            // (case-sensitive) and is not listed in exceptionList. A null list deletes all of
            // them, and a missing cache directory does nothing.
            File[] apkFiles = externalCacheDir.listFiles(new FilenameFilter() {

                /**
                 * 过滤没有安装的apk文件
                 */
                @Override
                public boolean accept(File dir, String filename) {
                    boolean b = exceptionList != null && exceptionList.contains(filename);
                    if (b)
                        return false;
                    else
                        return filename.endsWith(".apk");
                }
            });

            if (apkFiles != null && apkFiles.length > 0) {
                for (File apkFile : apkFiles) {
                    if (apkFile.isFile()) {
                        apkFile.delete();
                    }
                }
            }
        }
    }

    public static void cleanupTemporaryFile(Context context) {
        // delete all
        try {
            File file = MLCommonUtils.getExternalCacheDir(context);
            if (file == null || !file.exists())
                return;
            // Selects names longer than four characters that end in ".apk" in any case, so a file
            // named just ".apk" is kept; SecurityException is logged rather than thrown.
            File[] apkFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    if (!TextUtils.isEmpty(s) && s.length() > 4 && (s.substring(s.length() - 4).equalsIgnoreCase(".apk")))
                        return true;
                    else
                        return false;
                }
            });
            for (File f : apkFiles) {
                if (f.exists() && f.isFile()) {
                    f.delete();
                }
            }
        } catch (SecurityException e) {
            MyLog.e("error in cleaning up tmp apk file...", e);
        }
    }

    public static int getCurrentVersion(Context context) {
        // -1 when package info is unavailable; checkNewGrayUpgradeVersion records that case.
        int thisVersion = -1;
        PackageInfo pInfo = getPackageInfo(context);
        if (pInfo != null) {
            thisVersion = pInfo.versionCode;
        }
        return thisVersion;
    }

    private static String getPackagePath(Context context) {
        // Path of the installed apk, used both as the hash input and as the base for patching;
        // null when the lookup fails.
        String sourceDir = null;
        try {
            ApplicationInfo ai = null;
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            sourceDir = ai.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e("error in get package path...", e);
        }
        return sourceDir;
    }

    public static String getPackageHash(Context context, String packagePath) {
        // Returns the SHA-1 of the file as a hex string, or null when the digest is null or
        // hashing throws. onDownloadResult compares the result with mFullPackageHash using exact
        // string equality.
        try {
            byte[] sha1Byte = IOUtils.getFileSha1Digest(packagePath);
            if (sha1Byte != null) {
                return XMStringUtils.getHexString(sha1Byte);
            }
        } catch (NoSuchAlgorithmException e) {
            MyLog.e("error in calc package sha1...", e);
        } catch (IOException e) {
            MyLog.e("error in calc package sha1...", e);
        }
        return null;
    }

    /** Offers the whole apk (not the additional patch) when the server gave its url. */
    public void showFullApkDownload(Activity act) {
        // Clearing the patch flag makes both the dialog and a later startDownload use the full apk
        // url and ".apk" temp names.
        if (!TextUtils.isEmpty(mRemoteApkUrl)) {
            mIsAdditionalUpgrade = false;
            showUpgradeDialog(act);
        }
    }

}
