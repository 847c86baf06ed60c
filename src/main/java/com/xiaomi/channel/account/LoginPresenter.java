/*
 * Drives an activity's login through several routes and turns the server's answers into UI steps.
 * Manual sign-in, a system-account auth token (ssoLogin) or a pass token (oldMLssoLogin) each
 * produce a service token. miSsoLogin sends that token to the server on an io thread, afterLogin
 * saves the account, and a status change is posted that onEventMainThread turns into a toast. A
 * separate openId/code route runs AccountCaller.login into processAction. The presenter registers
 * on EventBus in its constructor and must get destroy() to unregister; it holds the activity only
 * weakly, so each step checks it first, and mCode/mOpenId and fromSelf are shared between the
 * routes and the event handler.
 */
package com.xiaomi.channel.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.event.AccountHelper;
import com.base.event.CallbackRegistry;
import com.base.event.Events;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.preference.Prefs;
import com.base.lifecycle.BasePresenter2;
import com.base.utils.DeviceIdHelper;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.account.caller.AccountCaller;
import com.mi.live.data.account.caller.LoginResult;
import com.mi.live.data.account.rpc.AccountRpc;
import com.mi.live.data.utils.CollectionUtils;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.status.OnlineStatusManager;
import com.zalleria.app.proxy.ClearAccountDataProxy;
import com.evteria.live.dao.ArticleInfo;
import com.evteria.live.main.R;
import com.evteria.live.proto.Account.AccountBindInfo;
import com.evteria.live.proto.Account.MiSsoLoginRsp;
import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.channel.account.miliao.BaseInformationFragment;
import com.xiaomi.channel.activity.LoginActivity;
import com.xiaomi.channel.service.UploadService;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements IActionCallBack so that the openId/code login result can be fed back into
 * processAction, either by the caller or by login's own subscriber.
 */
public class LoginPresenter extends BasePresenter2 implements IActionCallBack {

    private static final String TAG = "LoginPresenter";

    private boolean mIsAutoLogin = false;

    public boolean isAutoLogin() {
        return mIsAutoLogin;
    }

    public void setIsAutoLogin(boolean isAutoLogin) {
        mIsAutoLogin = isAutoLogin;
    }

    /**
     * Domain under which onAuthPass stores the user id and pass token as WebView cookies.
     */
    private static final String ACCOUNT_DOMAIN = "https://account.xiaomi.com/";

    /**
     * Held weakly so a pending network result cannot keep the activity alive; destroy() also nulls
     * the reference itself, so every use checks both the reference and its referent.
     */
    WeakReference<BaseActivity> mActivity;

    /**
     * Receives the outcome of the SSO routes: onLoginSuccess once the server accepts the token,
     * onAccountReady after afterLogin has saved the account, and onError on any failure.
     */
    MiSsoLoginCallBack mMiSsoLoginCallBack;

    /**
     * Carries the values unpacked from a successful login action's params, so they can be handed
     * either to BaseInformationFragment for a new account or to startService for an upload.
     */
    private static class UploadInfo {
        public int loginStatus;
        public boolean hasInnerAvatar;
        public boolean hasInnerNickName;
        public boolean hasInnerSex;
        public boolean hasInnerBirthDay;
        public String avatar;
        public String nickName;
        public int gender;
        public String birthDay;

        @Override
        public String toString() {
            return "UploadInfo{" +
                    "loginStatus=" + loginStatus +
                    ", hasInnerAvatar=" + hasInnerAvatar +
                    ", hasInnerNickName=" + hasInnerNickName +
                    ", hasInnerSex=" + hasInnerSex +
                    ", hasInnerBirthDay=" + hasInnerBirthDay +
                    ", avatar='" + avatar + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", gender=" + gender +
                    ", birthDay='" + birthDay + '\'' +
                    '}';
        }
    }

    private int mFrom;
    /**
     * Captured once at construction and later forwarded to UploadService as "is_tourist", so it
     * reflects the tourist state when the presenter was created, not when the upload starts.
     */
    private boolean mIsTourist;

    public final static int REQUEST_LOGIN = 1000;
    public static final int REQUEST_MAIN_LOGIN = 1001;
    public static final int REQUEST_WEBVIEW_LOGIN = 1002;
    public static final int REQUEST_SWITCH_ACCOUNT = 1003;

    private String tag;

    /**
     * Registration with EventBus happens first so onEventMainThread can receive status events from
     * any route; it stays registered until destroy() unregisters it.
     */
    public LoginPresenter(BaseActivity activity, MiSsoLoginCallBack miSsoLoginCallBack, int from) {
        EventBus.getDefault().register(this);

        mActivity = new WeakReference<>(activity);
        mMiSsoLoginCallBack = miSsoLoginCallBack;
        mFrom = from;
        mIsTourist = PacketSender.getInstance().isTourist();
        tag = TAG + hashCode();
    }

    public XmAccountVisibility setAccountVisibility() {
        return NiceMiAccountManager.getInstance().setAccountVisibility();
    }

    /**
     * Starts interactive sign-in. When the callback delivers a non-empty value, that value is used
     * as the service token, the signed-in account's name is parsed as the numeric user id, and
     * both go with the pass token to onAuthPass. An empty value ends the flow here with no
     * callback and no progress change.
     */
    public void loginByMiManual(boolean isNewAccount) {
        MyLog.warnWithTag(TAG, "loginByMiManual");
        if (mActivity == null || mActivity.get() == null) {
            return;
        }
        NiceMiAccountManager.getInstance().signin(mActivity.get(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (!TextUtils.isEmpty(value)) {
                    LoginPresenter.this.onAuthPass(Long.parseLong(NiceMiAccountManager.getInstance().getAccount().name),
                            value, NiceMiAccountManager.getInstance().getPassToken());
                }
            }
        }, isNewAccount);
    }

    /**
     * 回调方法
     *
     * @param action  请求的Action
     * @param errCode 错误码
     * @param params  返回参数
     */
    @Override
    public void processAction(String action, int errCode, Object... params) {
        // Only the successful login action is acted on. A null activity, or any other action
        // string, returns without touching the progress indicator or the callback.
        MyLog.warnWithTag(TAG, "processAction : " + action + " , errCode : " + errCode);
        if (mActivity == null || mActivity.get() == null) {
            return;
        }

        // The action is matched by hash first and then by equals, so only the exact action string
        // reaches the login branch; everything else falls to the empty default.
        switch (action.hashCode()) {
            case -1897561919:
                if (action.equals("miliao.account.login")) {
                    // Success expects a fixed params layout: 0 login status (int), 1–3
                    // avatar/nickname/sex flags, 4 avatar, 5 nickname, 6 gender, 7 birthday, 8
                    // birthday flag, 9 new-account flag. The casts unbox directly, so a missing or
                    // differently typed entry throws.
                    if (errCode == 0) {
                        UploadInfo uploadInfo = new UploadInfo();
                        uploadInfo.loginStatus = (int) params[0];
                        uploadInfo.hasInnerAvatar = (boolean) params[1];
                        uploadInfo.hasInnerNickName = (boolean) params[2];
                        uploadInfo.hasInnerSex = (boolean) params[3];
                        uploadInfo.avatar = (String) params[4];
                        uploadInfo.nickName = (String) params[5];
                        uploadInfo.gender = (int) params[6];
                        uploadInfo.birthDay = (String) params[7];
                        uploadInfo.hasInnerBirthDay = (boolean) params[8];

                        boolean isNewAccount = (boolean) params[9];

                        mActivity.get().hideProgress();
                        Prefs.putBoolean2(GlobalData.getApplication(), "pref_login_by_xiaomi", true);
                        // Set before branching so that the status event posted below, or later by
                        // the upload path, is accepted by onEventMainThread, which shows the
                        // success toast and clears the pending openId/code.
                        fromSelf = true;
                        // A new account goes to the profile form instead of the upload service,
                        // with the server's avatar, gender, birthday and nickname as starting
                        // values.
                        if (isNewAccount) {
                            mActivity.get().hideProgress();

                            BaseInformationFragment.openFragment(mActivity.get(), android.R.id.content,
                                    UserAccountManager.getInstance().getAccount(),
                                    uploadInfo.avatar, uploadInfo.gender,
                                    uploadInfo.birthDay, uploadInfo.nickName);

                        } else {
                            // The upload is skipped only when all four inner flags are true. For
                            // example, hasInnerAvatar true but hasInnerNickName false still goes
                            // to startService, which uploads the missing profile data.
                            if (uploadInfo.hasInnerAvatar && uploadInfo.hasInnerNickName && uploadInfo.hasInnerSex && uploadInfo.hasInnerBirthDay) {
                                AccountHelper.postStatusChanged(2);
                            } else {
                                startService(uploadInfo.loginStatus, uploadInfo.hasInnerAvatar, uploadInfo.hasInnerNickName, uploadInfo.hasInnerSex,
                                        uploadInfo.hasInnerBirthDay, uploadInfo.avatar, uploadInfo.nickName, uploadInfo.gender, uploadInfo.birthDay);
                            }
                        }
                    } else if (errCode == 6021) {
                        // The pending openId/code is cleared so resume() will hide progress again.
                        // The uid comes from params[11]'s openid, so this error code expects at
                        // least twelve params.
                        clearLoginAuth();
                        mActivity.get().hideProgress();
                        long uid = Long.parseLong(((AccountBindInfo) params[11]).getOpenid());
                        UserInfoManager2.getInstance().setUidValue(uid);
                        //已经被封禁
                        AppCommonUtils.generateForbiddenDialog(mActivity.get(), null, true).show();

                    } else if (errCode == 7009) {
                        // Unlike the other failures, mCode/mOpenId are left as they are; only the
                        // progress indicator is hidden and the tip is shown.
                        mActivity.get().hideProgress();
                        ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.account_withdraw_tip);
                    } else {
                        // Any other non-zero code clears the pending login, logs the code, and
                        // shows the generic failure toast.
                        clearLoginAuth();
                        mActivity.get().hideProgress();
                        MyLog.warnWithTag(TAG, GlobalData.getApplication().getString(R.string.login_failed) + " errCode =" + errCode);
                        ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.login_failed);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty strings in both fields mean no openId/code login is pending, which is the state
     * resume() checks before hiding progress.
     */
    private void clearLoginAuth() {
        mCode = "";
        mOpenId = "";
    }

    /**
     * Hands the profile data to UploadService through an explicit intent. The bundle keys below
     * are the contract with that service, so renaming one here without changing the service loses
     * that value.
     */
    private void startService(int loginStatus, boolean hasInnerAvatar, boolean hasInnerNickName, boolean hasInnerSex,
                              boolean hasInnerBirthDay, String avatar, String nickName, int gender, String birthDay) {
        MyLog.warnWithTag(TAG, "startService");
        if (mActivity == null || mActivity.get() == null) {
            return;
        }

        // The phone-state permission is required only when hasInnerAvatar is true. Without it, the
        // method hides progress, asks for the permission and returns; nothing in this class
        // retries the upload after the grant.
        if (hasInnerAvatar && !PermissionUtils.checkReadPhoneState(mActivity.get())) {
            mActivity.get().hideProgress();
            PermissionUtils.requestPermissionDialog(mActivity.get(), PermissionUtils.PermissionType.READ_PHONE_STATE);
            return;
        }

        Intent actionIntent = new Intent(mActivity.get(), UploadService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("login_status", loginStatus);
        bundle.putBoolean("has_inner_avatar", hasInnerAvatar);
        bundle.putBoolean("has_inner_nick_name", hasInnerNickName);
        bundle.putBoolean("has_inner_sex", hasInnerSex);
        bundle.putBoolean("has_inner_birthday", hasInnerBirthDay);
        bundle.putString("avatar", avatar);
        bundle.putString("nick_name", nickName);
        bundle.putInt("inner_sex", gender);
        bundle.putString("birthday", birthDay);
        // Uses the tourist flag captured in the constructor, not a fresh read.
        bundle.putBoolean("is_tourist", mIsTourist);

        actionIntent.putExtras(bundle);
        mActivity.get().startService(actionIntent);
    }

    public void login(int openType, String openId, String code, String authorityCode) {
        // Stored before the request starts so that resume() keeps the progress indicator visible
        // while this login is in flight.
        mCode = code;
        mOpenId = openId;
        // The RPC runs on io and its result is observed on the main thread, because processAction
        // touches views and shows toasts.
        AccountCaller.login(openType, openId, code, authorityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResult>() {

                    @Override
                    public void onCompleted() {
                        MyLog.warnWithTag(TAG, "AccountCaller login onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error only hides progress; mCode/mOpenId stay set and no
                        // toast is shown, unlike a server error code routed through processAction.
                        MyLog.logThrowable(e);
                        if (mActivity != null && mActivity.get() != null) {
                            mActivity.get().hideProgress();
                        }
                    }

                    @Override
                    public void onNext(LoginResult loginResult) {
                        MyLog.warnWithTag(TAG, "AccountCaller login onNext");
                        // A null result is skipped without hiding progress.
                        if (loginResult != null) {
                            processAction(loginResult.getAction(), loginResult.getRetCode(), loginResult.getData());
                        }
                    }
                });

    }


    /**
     * Set by login() and reset by clearLoginAuth() or the status-event handler; both empty means
     * nothing is pending.
     */
    private String mCode = "";
    private String mOpenId = "";

    /**
     * One-shot marker that the next StatusChangedEvent was caused by this presenter. It is set
     * just before the event is posted and consumed in onEventMainThread, so events posted by other
     * code are ignored.
     */
    private boolean fromSelf = false;

    @Override
    public void destroy() {
        // Unregistering here is required because the constructor registered; otherwise EventBus
        // would keep the presenter and deliver events to it after the screen is gone.
        super.destroy();
        EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        // With no openId/code login pending, a leftover progress indicator is hidden when the
        // screen returns, for example after the user backs out of a permission dialog.
        if (TextUtils.isEmpty(mCode) && TextUtils.isEmpty(mOpenId)) {
            if (mActivity != null && mActivity.get() != null) {
                mActivity.get().hideProgress();
            }
        }
    }

    //用系统账号的authToken走SSO登陆
    public void ssoLogin(long miuId) {
        // getMiAuthToken blocks on AccountManager, so it runs inside map on io, and the token is
        // passed to ssoLoginByAuthToken on the main thread. A null token flows through, and
        // getServiceToken turns it into onError. The chain is bound to DESTROY, so nothing is
        // delivered after destroy().
        MyLog.debugWithTag(TAG, "mi sso login start miid=" + miuId);
        try {
            Observable.just(0).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .map(integer -> LoginPresenter.getMiAuthToken(miuId))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(authToken -> {
                        ssoLoginByAuthToken(miuId, authToken);
                    }, throwable -> {
                        if (mMiSsoLoginCallBack != null) {
                            mMiSsoLoginCallBack.onError();
                        }
                    });
        } catch (Exception e) {
            // This catch sees only failures while the chain is being built; errors inside the
            // chain go to the throwable lambda above.
            MyLog.verboseWithTagAndThrowable(TAG, "misso login error", e);
            mMiSsoLoginCallBack.onError();
        }
    }

    //用passToken登陆SSO
    public void oldMLssoLogin(long miuId, String passToken) {
        // Exchanges the pass token for account info on an io thread. The returned user id, not
        // miuId, is used from then on, and service token and security are joined with a comma into
        // the combined token string that ssoLoginByAuthToken parses. Errors inside the body are
        // caught there, so the outer throwable handler rarely runs.
        MyLog.debugWithTag(TAG, "mi sso login start miid=" + miuId);
        try {
            Observable.just(0).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribeOn(Schedulers.io()).subscribe(integer -> {
                try {
                    AccountInfo accountInfo = XMPassport
                            .loginByPassToken("" + miuId, MI_TALK_SID, DeviceIdHelper.getDeviceId2(), passToken);
                    ssoLoginByAuthToken(Long.parseLong(accountInfo.getUserId()),
                            accountInfo.getServiceToken() + "," + accountInfo.getSecurity());
                } catch (Exception e) {
                    MyLog.warnWithTag(TAG, "loginByPassToken error is " + e.getMessage());
                    if (mMiSsoLoginCallBack != null) {
                        mMiSsoLoginCallBack.onError();
                    }
                }
            }, throwable -> {
                if (mMiSsoLoginCallBack != null) {
                    mMiSsoLoginCallBack.onError();
                }
            });

        } catch (Exception e) {
            MyLog.verboseWithTagAndThrowable(TAG, "misso login error", e);
            mMiSsoLoginCallBack.onError();
        }
    }

    /**
     * Extracts the service token from the combined auth token. An empty result ends in onError;
     * otherwise both tokens are kept, so that miSsoLogin can invalidate the cached auth token if
     * the server rejects it.
     */
    private void ssoLoginByAuthToken(long miuId, String authToken) {
        if (mActivity == null || mActivity.get() == null) {
            return;
        }
        final String serviceToken = getServiceToken(authToken);
        if (TextUtils.isEmpty(serviceToken)) {
            mMiSsoLoginCallBack.onError();
            return;
        }
        miSsoLogin(miuId, serviceToken, authToken);
    }

    /**
     * Runs on io because cookie syncing and the later RPC must not block the caller. miSsoLogin
     * gets a null authToken here, so a server rejection has no cached system token to invalidate.
     * Errors in this block are only logged and never reach the callback.
     */
    public void onAuthPass(long miuId, String serviceToken, String passToken) {
        Observable.just(0).observeOn(Schedulers.io()).subscribe(integer -> {
            if (!TextUtils.isEmpty(passToken)) {
                // createInstance must come before CookieSyncManager.getInstance(), which throws if
                // no instance exists; sync() then flushes both cookies.
                CookieSyncManager.createInstance(GlobalData.getApplication());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(ACCOUNT_DOMAIN, "userId =" + miuId);
                cookieManager.setCookie(ACCOUNT_DOMAIN, "passToken=" + passToken);
                CookieSyncManager.getInstance().sync();
            }
            miSsoLogin(miuId, serviceToken, null);
        }, throwable -> {
            MyLog.infoWithThrowable(TAG, throwable);
        });
    }

    /**
     * Wraps the blocking AccountRpc call in an Observable that emits once or errors. The result is
     * handled on the main thread, and binding to DESTROY drops it if the presenter is destroyed
     * first.
     */
    private void miSsoLogin(final long miuId, final String serviceToken, final String authToken) {
        Observable.create((Observable.OnSubscribe<MiSsoLoginRsp>) subscriber -> {
            try {
                MiSsoLoginRsp rsp = AccountRpc.miSsoLogin(miuId, serviceToken);
                subscriber.onNext(rsp);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MiSsoLoginRsp>() {
                    @Override
                    public void onCompleted() {
                        MyLog.warnWithTag(TAG, "on completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.verboseWithTagAndThrowable(TAG, "mi sso login to server error", e);
                        if (mMiSsoLoginCallBack != null) {
                            mMiSsoLoginCallBack.onError();
                        }
                    }

                    @Override
                    public void onNext(MiSsoLoginRsp miSsoLoginRsp) {
                        try {
                            // A null response is treated like a failure and reported through
                            // onError.
                            if (miSsoLoginRsp == null) {
                                MyLog.warnWithTag(TAG, "rsp is null");
                                if (mMiSsoLoginCallBack != null) {
                                    mMiSsoLoginCallBack.onError();
                                }
                                return;
                            }
                            MyLog.warnWithTag(TAG, "mi sso log retcode:" + miSsoLoginRsp.getRetCode());
                            // Records the uid and opens LoginActivity in mode 2, then returns
                            // without calling onError or onLoginSuccess.
                            if (miSsoLoginRsp.getRetCode().intValue() == 6021) {
                                UserInfoManager2.getInstance().setUidValue(miuId);
                                LoginActivity.openActivity((Activity) mActivity.get(), 2);
                                return;
                            }

                            // Opens LoginActivity in mode 6 and returns, again without notifying
                            // the callback.
                            if (miSsoLoginRsp.getRetCode().intValue() == 7011) {
                                LoginActivity.openActivity((Activity) mActivity.get(), 6);
                                return;
                            }

                            // Any other non-zero code invalidates the system auth token when one
                            // was used, so the next getAuthToken asks the authenticator again
                            // instead of returning the rejected cached token.
                            if (miSsoLoginRsp.getRetCode().intValue() != 0) {
                                if (!TextUtils.isEmpty(authToken)) {
                                    clearServiceToken(authToken);
                                }
                                if (mMiSsoLoginCallBack != null) {
                                    mMiSsoLoginCallBack.onError();
                                }
                                return;
                            }
                            // afterLogin runs on io either at once, when the necessary permissions
                            // are granted, or when a FlagEvent arrives through CallbackRegistry.
                            // In both cases onLoginSuccess below fires first, so onAccountReady
                            // always follows it.
                            if (PermissionUtils.checkNecessaryPermission(GlobalData.getApplication())) {
                                Observable.just(0).observeOn(Schedulers.io()).subscribe(integer -> {
                                    //也就是全权限
                                    afterLogin(miuId, serviceToken, miSsoLoginRsp);
                                });
                            } else {
                                CallbackRegistry.getInstance().with(Events.FlagEvent.class,
                                        flagEvent -> {
                                            Observable.just(0).observeOn(Schedulers.io()).subscribe(integer -> {
                                                afterLogin(miuId, serviceToken, miSsoLoginRsp);
                                            });
                                        }).tag("miSsoLogin").register();
                            }

                            if (mMiSsoLoginCallBack != null) {
                                mMiSsoLoginCallBack.onLoginSuccess();
                            }
                        } catch (Exception e) {
                            MyLog.infoWithTagAndThrowable(TAG, "mi sso login error", e);
                            if (mMiSsoLoginCallBack != null) {
                                mMiSsoLoginCallBack.onError();
                            }
                        }
                    }
                });
    }

    /**
     * Runs on an io thread. It first clears data left by a different account with the response's
     * uuid, then stores the response in the account record, stores the H5 token and uid, and syncs
     * online status before reporting readiness. onAccountReady is therefore called off the main
     * thread.
     */
    final void afterLogin(long miuId, String serviceToken, MiSsoLoginRsp miSsoLoginRsp) {
        ClearAccountDataProxy.getInstance().clearFromDiffAccount(miSsoLoginRsp.getUuid());


        // Response fields are stored in ArticleInfo slots: uuid, content as nickname, summary as
        // pass token, title as server service token, remark as security key, top as guide flag,
        // and note as the service token this login sent.
        ArticleInfo articleInfo = new ArticleInfo();
        articleInfo.setUuid(String.valueOf(miSsoLoginRsp.getUuid()));
        articleInfo.setContent(miSsoLoginRsp.getNickname());
        articleInfo.setSummary(miSsoLoginRsp.getPassToken());
        articleInfo.setTitle(miSsoLoginRsp.getServiceToken());
        articleInfo.setRemark(miSsoLoginRsp.getSecurityKey());
        articleInfo.setTop(miSsoLoginRsp.getIsSetGuide());
        articleInfo.setNote(serviceToken);
        UserAccountManager.getInstance().saveAccount(articleInfo);

        CollectionUtils.saveH5ServiceToken(miSsoLoginRsp.getH5ServiceToken());
        UserInfoManager2.getInstance().setUidValue(miuId);
        UserInfoManager2.getInstance().setCoins(miSsoLoginRsp.getUuid().longValue());
        UserInfoManager2.getInstance().setAvatarUrl(miSsoLoginRsp.getNickname());
        OnlineStatusManager.syncStatus(1);
        Prefs.putBoolean2(GlobalData.getApplication(), "pref_login_by_xiaomi", true);
        if (mMiSsoLoginCallBack != null) {
            mMiSsoLoginCallBack.onAccountReady();
        }
        MyLog.warnWithTag(TAG, "mi sso login success");
        MyLog.debugWithTag(TAG, "INNNER " + miSsoLoginRsp.getHasInnerAvatar()
                + " " + miSsoLoginRsp.getHasInnerNickname()
                + " " + miSsoLoginRsp.getHasInnerSex());
        // Must be set before the post, or onEventMainThread ignores the event. The handler runs on
        // the main thread because of ThreadMode.MAIN, even though this post happens on io.
        fromSelf = true;
        AccountHelper.postStatusChanged(2);
    }

    /**
     * 获取原生的小米的authToken
     *
     * @param miid 要匹配的小米账号id
     */
    public static String getMiAuthToken(long miid) {
        // Uses the default service id MI_TALK_SID.
        return getMiAuthToken(miid, LoginPresenter.MI_TALK_SID);
    }

    /**
     * 获取原生的小米的authToken
     *
     * @param miid 要匹配的小米账号id
     */
    public static String getMiAuthToken(long miid, String sid) {
        // Blocking lookup: AccountManagerFuture.getResult waits for the authenticator, so this is
        // only called from io schedulers in this class. It returns null when no account matches or
        // any step fails.
        MyLog.debugWithTag(TAG, "getMiAuthToken miid=" + miid);
        Account account = null;
        // Takes the first account of ACCOUNT_TYPE whose name parses to miid. Names are compared as
        // numbers, so miid 123 matches a name of "123" and also "0123".
        Account[] accounts = AccountManager.get(GlobalData.getApplication()).getAccountsByType(LoginPresenter.ACCOUNT_TYPE);
        if (accounts != null && accounts.length > 0) {
            for (Account _account : accounts) {
                MyLog.infoWithTag(TAG, "_account.name " + _account.name);
                if (Long.parseLong(_account.name) == miid) {
                    account = _account;
                    break;
                }
            }
        }
        // No matching system account yields null, which getServiceToken turns into null and
        // ssoLoginByAuthToken into onError.
        if (account == null) {
            MyLog.errorWithTag(TAG, "account is null");
            return null;
        }
        try {
            AccountManagerFuture<Bundle> accountManagerFuture = AccountManager.get(GlobalData.getApplication()
            ).getAuthToken(account, sid, null, true, null, null);
            if (accountManagerFuture != null) {
                Bundle authTokenBundle = accountManagerFuture.getResult();
                String authToken = authTokenBundle.getString(AccountManager.KEY_AUTHTOKEN);
                return authToken;
            }
        } catch (OperationCanceledException e) {
            MyLog.verboseWithTagAndThrowable(TAG, "get auth token error", e);
        } catch (AuthenticatorException e) {
            MyLog.verboseWithTagAndThrowable(TAG, "get auth token error", e);
        } catch (IOException e) {
            MyLog.verboseWithTagAndThrowable(TAG, "get auth token error", e);
        } catch (Exception e) {
            MyLog.verboseWithTagAndThrowable(TAG, "get auth token error", e);
        }
        return null;
    }

    /**
     * 解析原生的小米的authToken
     *
     * @param authToken 原生的小米sid对应的authToken
     */
    private static String getServiceToken(String authToken) {
        try {
            MyLog.debugWithTag(TAG, "get authtoken result:" + !TextUtils.isEmpty(authToken));
            if (TextUtils.isEmpty(authToken)) {
                return null;
            } else {
                ExtendedAuthToken extendedAuthToken = ExtendedAuthToken.parse(authToken);
                if (extendedAuthToken != null && !TextUtils.isEmpty(extendedAuthToken.authToken)) {
                    //提取serviceToken成功
                    MyLog.warnWithTag(TAG, "get service token success");
                    return extendedAuthToken.authToken;
                }
            }
        } catch (Exception e) {
            MyLog.verboseWithTagAndThrowable(TAG, "get service token error", e);
        }
        MyLog.warnWithTag(TAG, "get service token fail");
        return null;
    }

    /**
     * 清除原生的小米authToken的缓存信息
     *
     * @param authToken 原生的小米authToken
     */
    final void clearServiceToken(String authToken) {
        MyLog.warnWithTag(TAG, "clearServiceToken");
        try {
            AccountManager.get(GlobalData.getApplication())
                    .invalidateAuthToken(LoginPresenter.ACCOUNT_TYPE, authToken);
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
        }
    }

    /**
     * Account type used both to find the system account and to invalidate its cached token.
     */
    public final static String ACCOUNT_TYPE = "com.xiaomi";
    /**
     * Default service id for getAuthToken and for the pass-token login.
     */
    public final static String MI_TALK_SID = "miliaoapi";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountHelper.StatusChangedEvent event) {
        if (!fromSelf) {
            return;
        }
        fromSelf = false;
        MyLog.warnWithTag(TAG, "onEventMainThread LoginEvent event = " + event.getCode() + "loginActivity:" + this.toString());
        clearLoginAuth();
        switch (event.getCode()) {
            case 2:
                ToastHelper2.showResIdLegacy(GlobalData.getApplication().getApplicationContext(), R.string.login_success);
                break;
            case 1:
                MyLog.warnWithTag(TAG, "EventClass.LoginEvent.EVENT_TYPE_LOGIN_CANCEL");
                ToastHelper2.showResIdLegacy(GlobalData.getApplication().getApplicationContext(), R.string.login_cancel);
                break;
            case 3:
                MyLog.warnWithTag(TAG, "EventClass.LoginEvent.EVENT_TYPE_LOGIN_FAILED");
                ToastHelper2.showResIdLegacy(GlobalData.getApplication().getApplicationContext(), R.string.login_failed);
                break;
            case 4:
                MyLog.warnWithTag(TAG, "EventClass.LoginEvent.EVENT_TYPE_LOGIN_EXCEPTION");
                ToastHelper2.showResIdLegacy(GlobalData.getApplication().getApplicationContext(), R.string.login_exception);
                break;
        }

        if (mActivity != null && mActivity.get() != null) {
            mActivity.get().hideProgress();
        } else {
            MyLog.warnWithTag(TAG, "mActivity is null");
        }

    }

    /**
     * Prefers the token NiceMiAccountManager already holds and otherwise derives one from the
     * system account's auth token. The work runs on io and the result is delivered on the main
     * thread, possibly as null. Errors are only logged, so the callback is not invoked then, and
     * nothing ties this chain to a lifecycle.
     */
    public static void getServiceToken(long miuid, MiServiceTokenCallBack callBack) {
        Observable.just(0)
                .map(integer ->
                {
                    String serviceToken = NiceMiAccountManager.getInstance().getServiceToken();
                    if (!TextUtils.isEmpty(serviceToken)) {
                        return serviceToken;
                    } else {
                        String authToken = LoginPresenter.getMiAuthToken(miuid);
                        return LoginPresenter.getServiceToken(authToken);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onGetServiceToken, e -> {
                    MyLog.errorWithTag(TAG, "getServiceToken error");
                });
    }

    /**
     * Receives the service token from the static getServiceToken on the main thread; the value may
     * be null.
     */
    public interface MiServiceTokenCallBack {
        void onGetServiceToken(String serviceToken);
    }

    /**
     * onLoginSuccess is called on the main thread once the server accepts the token.
     * onAccountReady comes later from afterLogin on an io thread, and onError from any failing
     * step.
     */
    public interface MiSsoLoginCallBack {
        void onLoginSuccess();

        void onAccountReady();

        void onError();
    }

}
