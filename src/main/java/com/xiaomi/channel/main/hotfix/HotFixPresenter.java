/*
 * Checks once per presenter for a server-side hot-fix patch, downloads it into app-private
 * storage, checks its MD5 and hands it to Tinker to install. start runs the whole chain on an
 * RxJava IO thread in this order: report the installed patch, query the server through
 * getHotFixInfo, skip the download when the installed patch version already equals the server MD5,
 * otherwise call downloadPatch and, if it succeeds, loadPatch. The resulting Boolean is only
 * logged on the main thread, and the subscription ends when the presenter reaches DESTROY.
 * getCurrentPatchInfo serves both the reporting step and the already-installed check.
 */
package com.xiaomi.channel.main.hotfix;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils2;
import com.base.utils.version.AppVersion;
import com.mi.live.data.account.UserAccountManager;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.evteria.live.proto.Common.GetHotfixInfoReq;
import com.evteria.live.proto.Common.GetHotfixInfoRsp;
import com.xiaomi.channel.main.update.UpgradeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HotFixPresenter extends BasePresenter2 {
    private static final String TAG = "HotFixPresenter";

    public static final String APP_NAME = "walilive";
    public static final String PATCH_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Xiaomi/WALI_LIVE/patch";
    public static final String PATCH_FILE_NAME = "patch.apk";

    /**
     * Stops start from running the check more than once in this presenter's life.
     */
    private boolean hasChecked = false;

    @Override
    public void start() {
        super.start();
        if (hasChecked) {
            return;
        }
        MyLog.warnWithTag(TAG, " start");
        Observable.create(new Observable.OnSubscribe<HotFixInfo>() {
            @Override
            public void call(Subscriber<? super HotFixInfo> subscriber) {

                // Runs before the server query and any download, so it reports the patch that was
                // active when the check began.
                statisticsPatchLoadStatus();
                subscriber.onNext(getHotFixInfo());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .map(new Func1<HotFixInfo, Boolean>() {
                    @Override
                    public Boolean call(HotFixInfo hotFixInfo) {
                        // A null info (error or no update), or an empty URL or MD5, gives false.
                        // Example: if the server MD5 is "abc" and the installed patch version is
                        // "abc", this returns true with no download.
                        if (hotFixInfo != null && !TextUtils.isEmpty(hotFixInfo.getAdditionalMd5()) && !TextUtils.isEmpty(hotFixInfo.getAdditionalUrl())) {
                            //已经下载过了
                            if (alreadyLoadPatch(hotFixInfo)) {
                                return true;
                            }
                            //没下载过就下载今次更新
                            if (downloadPatch(hotFixInfo)) {
                                // loadPatch runs only after downloadPatch has matched the file's
                                // MD5, so Tinker receives only a verified file from here.
                                loadPatch();
                                JSONObject jsonObjectWithoutErrCode = HotfixStatisticsUtils.generateJsonWithPatch(GlobalData.getApplication(), hotFixInfo.getAdditionalMd5());
                                StatisticsWorker.getInstance().recordCommonData(9, jsonObjectWithoutErrCode != null ? jsonObjectWithoutErrCode.toString() : "");
                                return true;
                            }
                        }
                        return false;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        MyLog.warnWithTag(TAG, "onNext load res:  " + aBoolean);
                    }
                });
        // Set right after subscribing, while the IO work is still pending, so any later start
        // returns early even if this check fails.
        hasChecked = true;
    }

    /**
     * Runs on the caller's thread, which is the IO scheduler in start. Builds the request from
     * uid, channel, device model, app name and version code, then sends it synchronously. Returns
     * null unless errCode is 0 and hasUpdate is set.
     */
    final HotFixInfo getHotFixInfo() {
        MyLog.warn("getHotFixInfo");
        GetHotfixInfoReq.Builder builder = new GetHotfixInfoReq.Builder()
                .setUid(UserAccountManager.getInstance().getUid())
                .setChannel(AppVersion.getBuildChannel(GlobalData.getApplication()))
                .setDevice(Build.MODEL)
                .setApp(APP_NAME)
                .setCurrentVersion((long) UpgradeUtils.getCurrentVersion(GlobalData.getApplication()));

        // The MD5 is optional: when it comes back empty, the field is left unset rather than sent
        // empty.
        String packageMD5 = UpgradeUtils.getPackageMD5(UpgradeUtils.getPackagePath(GlobalData.getApplication()));
        if (!TextUtils.isEmpty(packageMD5)) {
            builder.setMd5(packageMD5);
        }
        GetHotfixInfoReq getHotfixInfoReq = builder.build();
        MyLog.debugWithTag(TAG, "getHotFixInfo request:  " + getHotfixInfoReq.toString());
        GetHotfixInfoRsp getHotfixInfoRsp = ProtoRequestSender.send(getHotfixInfoReq, "miliao.hotfix.get", GetHotfixInfoRsp.ADAPTER);
        MyLog.debugWithTag(TAG, "getHotFixInfo response:  " + getHotfixInfoRsp.toString());
        if (getHotfixInfoRsp.getErrCode() == 0 && getHotfixInfoRsp.getHasUpdate()) {
            return new HotFixInfo(getHotfixInfoRsp.getAdditionalUrl(), getHotfixInfoRsp.getAdditionalMd5());
        } else {
            return null;
        }
    }

    /**
     * True only when Tinker has a loaded patch whose recorded newVersion equals the server MD5.
     * With no loaded patch or no readable patch info it returns false, which leads start to
     * download. The MD5 must be non-null; start checks this first.
     */
    final boolean alreadyLoadPatch(HotFixInfo hotFixInfo) {
        MyLog.warnWithTag(TAG, " alreadyLoadPatch");
        boolean res = false;
        SharePatchInfo sharePatchInfoNew = getCurrentPatchInfo();
        if (sharePatchInfoNew != null) {
            MyLog.warnWithTag(TAG, " alreadyLoadPatch  oldVersion ： " + sharePatchInfoNew.oldVersion + " new Version： " + sharePatchInfoNew.newVersion + " hotfixInfo md5: " + hotFixInfo.getAdditionalMd5());
            if (hotFixInfo.getAdditionalMd5().equals(sharePatchInfoNew.newVersion)) {
                res = true;
            } else {
                res = false;
            }
        }
        return res;
    }

    /**
     * Writes to getPatchFile, overwriting earlier content, with at most one retry. Returns true
     * only if the last download succeeded and the file's MD5 equals the expected one. Null info or
     * an empty URL or MD5 returns false without touching the file.
     */
    final boolean downloadPatch(HotFixInfo hotFixInfo) {
        if (hotFixInfo == null) {
            return false;
        }
        boolean res = false;
        MyLog.warn("downloadPatch url : " + hotFixInfo.getAdditionalUrl() + " md5: " + hotFixInfo.getAdditionalMd5());
        if (!TextUtils.isEmpty(hotFixInfo.getAdditionalUrl()) && !TextUtils.isEmpty(hotFixInfo.getAdditionalMd5()) ) {
            File file = getPatchFile();
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String filePath = file.getAbsolutePath();
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                res = NetworkUtils2.downloadToStream(hotFixInfo.getAdditionalUrl(), new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                MyLog.infoWithThrowable(TAG, e);
            }
            //再次校验MD5，
            if (!res || !hotFixInfo.getAdditionalMd5().equals(UpgradeUtils.getPackageMD5(filePath))) {
                try {
                    res = NetworkUtils2.downloadToStream(hotFixInfo.getAdditionalUrl(), new FileOutputStream(file));
                } catch (FileNotFoundException e) {
                    MyLog.infoWithThrowable(TAG, e);
                }
            }
            String realMd5 = UpgradeUtils.getPackageMD5(filePath);
            MyLog.warnWithTag(TAG, "downloadPatch realMd5:  " + realMd5 + " download Res: " + res);
            if (!res || !hotFixInfo.getAdditionalMd5().equals(realMd5)) {
                res = false;
            }
            return res;
        }
        return res;
    }


    /**
     * Passes the verified path to Tinker. Installation continues in Tinker's patch service, so
     * this returns before the patch is applied.
     */
    final void loadPatch() {
        MyLog.warnWithTag(TAG, " loadPatch");
        TinkerInstaller.onReceiveUpgradePatch(GlobalData.getApplication(), getPatchFile().getAbsolutePath());
    }

    /**
     * Resolves to filesDir/patch/patch.apk; downloadPatch writes here and loadPatch reads the same
     * path.
     */
    private static File getPatchFile() {
        File dir = new File(GlobalData.getApplication().getFilesDir(), "patch");
        return new File(dir, PATCH_FILE_NAME);
    }

    /**
     * Reports the patch Tinker has loaded, adding its old and new versions to the base JSON.
     * Nothing is sent when no patch is loaded or newVersion is empty.
     */
    final void statisticsPatchLoadStatus() {
        SharePatchInfo sharePatchInfoOld = getCurrentPatchInfo();
        if (sharePatchInfoOld != null) {
            MyLog.warnWithTag(TAG, " statisticsPatchLoadStatus  oldVersion ： " + sharePatchInfoOld.oldVersion + " new Version： " + sharePatchInfoOld.newVersion);
            if (!TextUtils.isEmpty(sharePatchInfoOld.newVersion)) {
                JSONObject jsonObject = HotfixStatisticsUtils.generateJsonWithPatch(GlobalData.getApplication(), sharePatchInfoOld.newVersion);
                if (jsonObject != null) {
                    try {
                        jsonObject.put("oldPatchVersion", sharePatchInfoOld.oldVersion);
                        jsonObject.put("newPatchVersion", sharePatchInfoOld.newVersion);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                StatisticsWorker.getInstance().recordCommonData(8, jsonObject != null ? jsonObject.toString() : "");
            }
        }
    }

    /**
     * @brief 获取当前补丁长的版本信息
     * @return SharePatchInfo
     */
    private SharePatchInfo getCurrentPatchInfo() {
        MyLog.warnWithTag(TAG, " getCurrentPatchInfo");
        // Patch info is read only while Tinker reports a loaded patch. The lock file coordinates
        // the read with Tinker's own writes of the info file.
        if (Tinker.with(GlobalData.getApplication()).isTinkerLoaded()) {
            MyLog.warnWithTag(TAG, " getCurrentPatchInfo TinkerLoaded");
            File patchFileDirectory = SharePatchFileUtil.getPatchDirectory(GlobalData.getApplication());
            if (patchFileDirectory != null && patchFileDirectory.exists()) {
                final String directory = patchFileDirectory.getAbsolutePath();
                File patchInfoLockFile = SharePatchFileUtil.getPatchInfoLockFile(directory);
                File patchInfoFile = SharePatchFileUtil.getPatchInfoFile(directory);
                return SharePatchInfo.readAndCheckPropertyWithLock(patchInfoFile, patchInfoLockFile);
            }
        }
        return null;
    }
}
