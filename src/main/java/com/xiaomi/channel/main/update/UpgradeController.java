/*
 * Process-wide entry point for update checks. checkUpdate stores the calling activity weakly and
 * whether the user asked for the check, then starts a VersionCheckPresenter, which reports back
 * through hasUpgrade. A valid response becomes a VersionUpgradeEntity handed to a reused
 * BaseUpgradeManager, while failures only lead to a toast, and only for manual checks. destroy
 * releases the manager and presenter but keeps both objects for the next check.
 */
package com.xiaomi.channel.main.update;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.main.R;
import com.evteria.live.proto.Common.GetUpgradeInfoRsp;
import com.xiaomi.channel.base.LiveApplication;

import java.lang.ref.WeakReference;

/**
 * 升级controller
 */
public class UpgradeController implements VersionCheckPresenter.IProcessUpgradeInfo {
    private static final String TAG = UpgradeController.class.getSimpleName();

    /**
     * Set on each checkUpdate; it gates the toasts and is forwarded to the manager.
     */
    private boolean mIsMannualCheck;

    /**
     * Weak so a pending check does not keep the activity alive; get() may return null by the time
     * hasUpgrade runs.
     */
    private WeakReference<BaseActivity> mActivityRef;

    public static final int MSG_INSTALL = 0;
    public static final int MSG_DOWNLOAD = 1;
    public static final int MSG_ERROR = -1;

    //没有更新或者接口错误
    public static final int NO_UPGRADE = 2;
    //检测接口失败
    public static final int CHECK_FAILED = 3;

    private BaseUpgradeManager mBaseUpgradeManager;

    private VersionUpgradeEntity mEntity;

    private VersionCheckPresenter mCheckPresenter;

    private static UpgradeController mInstance;

    /**
     * Created lazily on first call; synchronized so two threads cannot each create an instance.
     */
    public static synchronized UpgradeController getInstance(){
        if(mInstance == null){
            mInstance = new UpgradeController();
        }
        return mInstance;
    }

    public void checkUpdate(boolean isFromMannual, BaseActivity activity){
        mActivityRef = new WeakReference<>(activity);

        mIsMannualCheck = isFromMannual;
        // The presenter is created once and reused across checks, including after destroy.
        if (mCheckPresenter == null) {
            mCheckPresenter = new VersionCheckPresenter(this);
        }
        mCheckPresenter.startCheck();
    }

    public void destroy(){
        if (mBaseUpgradeManager != null) {
            mBaseUpgradeManager.destroy();
        }
        if (mCheckPresenter != null) {
            mCheckPresenter.destroy();
        }
    }

    /**
     * Background checks stay silent; a type other than NO_UPGRADE or CHECK_FAILED shows nothing.
     */
    private void showCheckToast(int type) {
        if (!mIsMannualCheck) {
            return;
        }
        switch (type) {
            case NO_UPGRADE:
                ToastHelper2.showLongToast(LiveApplication.getInstance().getApplicationContext(), R.string.no_upgrading);
                break;
            case CHECK_FAILED:
                ToastHelper2.showLongToast(LiveApplication.getInstance().getApplicationContext(), R.string.check_failed);
                break;
        }
    }

    @Override
    public void hasUpgrade(GetUpgradeInfoRsp getUpgradeInfoRsp) {
        MyLog.warnWithTag(TAG, "hasUpgrade");
        // Stays null unless the response has errCode 0 and hasUpdate true; every other branch only
        // logs and maybe toasts.
        VersionUpgradeEntity entity = null;
        if (getUpgradeInfoRsp != null) {
            if (getUpgradeInfoRsp.getErrCode() == 0) {
                if (getUpgradeInfoRsp.getHasUpdate()) {
                    MyLog.debugWithTag(TAG, " hasUpgrade getUpgradeInfoRsp : " + getUpgradeInfoRsp.toString());
                    entity = new VersionUpgradeEntity();
                    entity.parseFromPb(getUpgradeInfoRsp);
                } else {
                    MyLog.errorWithTag(TAG, " hasUpgrade has update false ");
                    showCheckToast(NO_UPGRADE);
                }
            } else {
                // A server error code is reported to the user as no upgrade, not as a failed
                // check.
                MyLog.errorWithTag(TAG, " hasUpgrade error code :" + getUpgradeInfoRsp.getErrCode());
                showCheckToast(NO_UPGRADE);
            }
        } else {
            MyLog.errorWithTag(TAG, " hasUpgrade null");
            showCheckToast(CHECK_FAILED);
        }

        if (entity != null) {
            mEntity = entity;
            if(mBaseUpgradeManager == null){
                mBaseUpgradeManager = new BaseUpgradeManager();
            }
            // Called before startWork so any work from an earlier check is torn down before the
            // same manager instance starts on the new entity.
            mBaseUpgradeManager.destroy();
            mBaseUpgradeManager.setIsMannualCheck(mIsMannualCheck);
            mBaseUpgradeManager.startWork(entity, mActivityRef.get());
        }
    }
}
