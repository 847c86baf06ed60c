/*
 * Loads one user's account record and hands it to whichever of two views is set. loadAccountInfo
 * wraps a blocking repository call in an Observable that runs on the IO scheduler, is observed on
 * the main thread and is unsubscribed at the DESTROY lifecycle event. The constructor only sets
 * mIAccountView; mIView stays null unless assigned from elsewhere in the package. Errors are only
 * logged, so neither view gets a failure callback.
 */
package com.xiaomi.channel.personalpage.module.main;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.mi.live.data.repository.model.AccountModel;
import com.mi.live.data.repository.remote.AccountInfoRepository;
import com.evteria.live.proto.Account.AccountInfo;
import com.evteria.live.proto.Account.GetAccountInfoRsp;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 加载用户账号信息
 */
public class AccountInfoPresenter extends BasePresenter2 implements AccountInfoContact.IPresenter {
    private static final String TAG = "AccountInfoPresenter";
    public static final long UNBIND_INTERVAL = 30;
    AccountInfoContact.IView mIView;
    AccountInfoContact.IAccountView mIAccountView;

    public AccountInfoPresenter(AccountInfoContact.IAccountView iView) {
        mIAccountView = iView;
    }

    @Override
    public void loadAccountInfo(long uuid) {
        Observable.create(new Observable.OnSubscribe<GetAccountInfoRsp>() {
            @Override
            public void call(Subscriber<? super GetAccountInfoRsp> subscriber) {
                // The repository call blocks, which is why subscribeOn moves it onto the IO
                // scheduler.
                subscriber.onNext(AccountInfoRepository.getAccountInfo(uuid));
                subscriber.onCompleted();
            }
        }).compose(this.<GetAccountInfoRsp>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetAccountInfoRsp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyLog.verboseWithThrowable(TAG, e);
            }

            @Override
            public void onNext(GetAccountInfoRsp getAccountInfoRsp) {
                // A null response, or one without account info, ends the load with no view
                // callback.
                if (getAccountInfoRsp == null || getAccountInfoRsp.getAccountInfo() == null) {
                    return;
                }
                AccountInfo accountInfo = getAccountInfoRsp.getAccountInfo();
                if (mIView != null) {
                    int bindType = accountInfo.getAccountType();
                    String bindUserId = accountInfo.getThirdNickname();
                    // Account type 4 replaces the third-party nickname with the openid, and type 5
                    // replaces the bound phone number with the openid; other types keep both
                    // original values.
                    bindUserId = bindType == 4 ? String.valueOf(accountInfo.getOpenid()) : bindUserId;
                    String bindOpenId = accountInfo.getBindPhonenum();
                    bindOpenId = bindType == 5 ? accountInfo.getOpenid() : bindOpenId;
                    // Empty string when the extra bind info is absent or carries no openid.
                    String xiaomiUid = accountInfo.getXiaomiBindInfo() != null && accountInfo.getXiaomiBindInfo().hasOpenid() ? accountInfo.getXiaomiBindInfo().getOpenid() : "";
                    mIView.loadAccountInfoSuccess(bindType, bindUserId, bindOpenId, xiaomiUid);
                }
                if (mIAccountView != null) {
                    // The detailed view receives the whole record wrapped in an AccountModel
                    // rather than the picked fields.
                    AccountModel accountModel = new AccountModel(accountInfo);
                    mIAccountView.loadAccountInfoSuccess(accountModel);
                }
            }
        });
    }
}
