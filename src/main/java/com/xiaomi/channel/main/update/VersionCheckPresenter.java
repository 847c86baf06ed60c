/*
 * Asks a server whether a newer build of the app exists and hands the answer to a caller-supplied
 * callback on the main thread. buildCheckReq gathers build, device, language, user and region
 * details into a request; getCheckUpdateRsp sends it and waits for the reply; startCheck runs that
 * send on an IO thread and passes the reply to the IProcessUpgradeInfo given to the constructor.
 * At most one check subscription is kept, and destroy should be called when the owner goes away so
 * a pending reply no longer reaches the callback.
 */
package com.xiaomi.channel.main.update;

import android.os.Build;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.locale.LocaleUtils;
import com.base.utils.version.AppVersion;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.region.RegionInfo;
import com.evteria.live.proto.Common.GetUpgradeInfoReq;
import com.evteria.live.proto.Common.GetUpgradeInfoRsp;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.base.LiveApplication;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionCheckPresenter {
    static final String TAG = "VersionCheckPresenter";

    private static final String APP_NAME = "mitalk";
    private static final String APP_PLATFORM = "android";

    /**
     * Current check in flight; replaced by each startCheck and cancelled by destroy.
     */
    private Subscription mSubscription;

    /**
     * Called for every reply without a null check, so it must be non-null before startCheck runs.
     */
    VersionCheckPresenter.IProcessUpgradeInfo mIProcessUpgradeInfo;

    public VersionCheckPresenter(VersionCheckPresenter.IProcessUpgradeInfo pIProcessUpgradeInfo) {
        mIProcessUpgradeInfo = pIProcessUpgradeInfo;
    }

    public GetUpgradeInfoReq buildCheckReq() {
        // MD5 of the installed package file; when it comes back empty the md5 field is simply left
        // unset below.
        String packageMD5 = UpgradeUtils.getPackageMD5(UpgradeUtils.getPackagePath(LiveApplication.getInstance().getApplicationContext()));
        GetUpgradeInfoReq.Builder builder = new GetUpgradeInfoReq.Builder()
                .setApp(APP_NAME)
                .setPlatform(APP_PLATFORM)
                .setSystem(Build.VERSION.SDK_INT)
                .setChannel(AppVersion.getBuildChannel(LiveApplication.getInstance().getApplicationContext()))
                .setDevice(Build.MODEL)
                .setCurrentVersion(UpgradeUtils.getCurrentVersion(GlobalData.getApplication()))
                .setLanguage(LocaleUtils.getLanguage())
                .setUid(UserAccountManager.getInstance().getUid());
        if (!TextUtils.isEmpty(packageMD5)) {
            builder.setMd5(packageMD5);
        }
        // A country code from this region info takes precedence; only when it is null does the
        // device locale's country fill the local field.
        RegionInfo regionInfo = UserInfoManager2.getInstance().getMedal();
        if (regionInfo != null) {
            builder.setLocal(regionInfo.getCountryCode());
        } else {
            builder.setLocal(LocaleUtils.getRegionInfo().getCountry());
        }
        GetUpgradeInfoReq req = builder.build();
        MyLog.debugWithTag(TAG, "buildCheckReq " + req.toString());
        return req;
    }

    public GetUpgradeInfoRsp getCheckUpdateRsp() {
        MyLog.verboseWithTag(TAG, " getCheckUpdateRsp ");
        // Blocks on the network until the reply arrives, so it must stay off the main thread;
        // startCheck runs it on the IO scheduler.
        return ProtoRequestSender.send(buildCheckReq(), "zhibo.upgrade.get", GetUpgradeInfoRsp.ADAPTER);
    }

    public void startCheck() {
        MyLog.warnWithTag(TAG, " startCheck");
        // Cancelling the earlier check first means its late reply is dropped instead of reaching
        // the callback twice.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            MyLog.warnWithTag(TAG, " startCheck unsubscribe");
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<GetUpgradeInfoRsp>() {
            @Override
            public void call(Subscriber<? super GetUpgradeInfoRsp> pSubscriber) {
                // An exception thrown while sending is routed to onError, which only logs it, so
                // the callback hears nothing on failure.
                pSubscriber.onNext(getCheckUpdateRsp());
                pSubscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetUpgradeInfoRsp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.verboseWithTagAndThrowable(TAG, "check for update failed", e);
                    }

                    @Override
                    public void onNext(GetUpgradeInfoRsp pGetUpgradeInfoRsp) {
                        // Runs on the main thread because of observeOn, so the callback may touch
                        // the UI directly.
                        mIProcessUpgradeInfo.hasUpgrade(pGetUpgradeInfoRsp);
                    }
                });
    }

    /**
     * 暴露一个给上层的回调接口，告知上层是否有了版本更新
     */
    public interface IProcessUpgradeInfo {
        void hasUpgrade(GetUpgradeInfoRsp pGetUpgradeInfoRsp);
    }

    /**
     * The field stays set after unsubscribing, which is harmless because startCheck replaces it.
     */
    public void destroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

}
