package com.xiaomi.channel.main.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.main.R;

import java.io.File;

/**
 * 升级流程：提示用户，下载差分包合成新包（失败时下载全包），校验后安装
 */
public class BaseUpgradeManager {
    private static final String TAG = "BaseUpgradeManager";

    protected boolean mIsMannualCheck;

    protected VersionUpgradeEntity mEntity;

    private long mApkDownloadId = -1;

    private long mPatchDownloadId = -1;

    private BroadcastReceiver mDownloadReceiver;

    public void setIsMannualCheck(boolean isMannualCheck) {
        mIsMannualCheck = isMannualCheck;
    }

    public void startWork(VersionUpgradeEntity entity, BaseActivity activity) {
        mEntity = entity;
        if (entity == null || activity == null || activity.isFinishing()) {
            MyLog.warnWithTag(TAG, "startWork entity " + entity + " activity " + activity);
            return;
        }
        // 本地已下载过同版本同hash的包，直接安装
        final String localApk = UpgradeUtils.getAvailableApk(entity);
        UpgradeUtils.showUpgradeFragment(activity, entity, v -> {
            if (!TextUtils.isEmpty(localApk)) {
                UpgradeUtils.installApk(GlobalData.getApplication(), localApk);
            } else {
                downloadFile();
            }
        });
    }

    /**
     * 有差分包地址时先下差分包，否则下载全包
     */
    protected void downloadFile() {
        if (mEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(mEntity.getAdditionalUrl())) {
            downloadApk(mIsMannualCheck);
            return;
        }
        registerDownloadReceiver();
        mPatchDownloadId = UpgradeUtils.downloadPatch(mEntity.getAdditionalUrl(), getPatchName());
        if (mPatchDownloadId < 0) {
            downloadApk(mIsMannualCheck);
        }
    }

    protected void downloadApk(boolean isMannualCheck) {
        if (mEntity == null) {
            return;
        }
        MyLog.warnWithTag(TAG, "downloadApk isMannualCheck " + isMannualCheck);
        registerDownloadReceiver();
        mApkDownloadId = UpgradeUtils.downloadApk(mEntity.getRemoteApkUrl(), getApkName(), mEntity.getRemoteAppVersion());
    }

    private String getApkName() {
        return TextUtils.isEmpty(mEntity.getApkName()) ? "mitalk_" + mEntity.getRemoteAppVersion() + ".apk" : mEntity.getApkName();
    }

    private String getPatchName() {
        return "mitalk_" + mEntity.getRemoteAppVersion() + ".patch";
    }

    private void registerDownloadReceiver() {
        if (mDownloadReceiver != null) {
            return;
        }
        mDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id >= 0 && id == mApkDownloadId) {
                    onApkDownloaded();
                } else if (id >= 0 && id == mPatchDownloadId) {
                    onPatchDownloaded();
                }
            }
        };
        GlobalData.getApplication().registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void onApkDownloaded() {
        String apkPath = Environment.getExternalStorageDirectory() + UpgradeUtils.LOCAL_CACHE_APK_PATH + "/" + getApkName();
        if (UpgradeUtils.checkApkAvailable(apkPath, mEntity.getHashCode())) {
            UpgradeUtils.installApk(GlobalData.getApplication(), apkPath);
        } else {
            MyLog.warnWithTag(TAG, "onApkDownloaded hash mismatch " + apkPath);
            new File(apkPath).delete();
            ToastHelper2.showResId(R.string.update_file_illegal);
        }
    }

    /**
     * 差分包校验并合成新包；任何一步失败都改为下载全包
     */
    private void onPatchDownloaded() {
        String patchPath = Environment.getExternalStorageDirectory() + UpgradeUtils.LOCAL_CACHE_PATCH_PATH + "/" + getPatchName();
        String newApkPath = Environment.getExternalStorageDirectory() + UpgradeUtils.LOCAL_CACHE_APK_PATH + "/" + getApkName();
        mEntity.setPatchPath(patchPath);
        boolean patched = false;
        if (UpgradeUtils.checkApkAvailable(patchPath, mEntity.getPatchMd5())) {
            try {
                new File(newApkPath).getParentFile().mkdirs();
                patched = UpgradeUtils.generateNewApk(UpgradeUtils.getPackagePath(GlobalData.getApplication()), patchPath, newApkPath)
                        && UpgradeUtils.checkApkAvailable(newApkPath, mEntity.getHashCode());
            } catch (Throwable e) {
                // 合成库加载失败
                MyLog.warnWithTag(TAG, "onPatchDownloaded patch failed " + e);
            }
        }
        UpgradeUtils.clearFile(Environment.getExternalStorageDirectory() + UpgradeUtils.LOCAL_CACHE_PATCH_PATH);
        if (patched) {
            UpgradeUtils.installApk(GlobalData.getApplication(), newApkPath);
        } else {
            downloadApk(mIsMannualCheck);
        }
    }

    public void destroy() {
        if (mDownloadReceiver != null) {
            try {
                GlobalData.getApplication().unregisterReceiver(mDownloadReceiver);
            } catch (IllegalArgumentException e) {
                MyLog.warnWithTag(TAG, "destroy " + e);
            }
            mDownloadReceiver = null;
        }
        mApkDownloadId = -1;
        mPatchDownloadId = -1;
    }
}
