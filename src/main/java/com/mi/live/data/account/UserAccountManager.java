package com.mi.live.data.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.event.AccountHelper;
import com.base.log.MyLog;
import com.evteria.live.dao.ArticleInfo;
import com.mi.live.data.account.caller.AccountCaller;
import com.mi.live.data.milink.MiLinkClientAdapter;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.AccountModel;

import java.util.Locale;

import rx.schedulers.Schedulers;

/**
 * The signed-in account: its uuid, nickname and tokens, kept in preferences so that it survives a
 * restart. Saving an account logs the link in with it; logging out forgets it.
 */
public class UserAccountManager {

    final String TAG = "UserAccountManager";

    private static final String PREF_FILE = "user_account";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_PASS_TOKEN = "pass_token";
    private static final String KEY_SERVICE_TOKEN = "service_token";
    private static final String KEY_SECURITY_KEY = "security_key";
    private static final String KEY_MI_TOKEN = "mi_token";
    private static final String KEY_NEED_EDIT = "need_edit_user_info";
    private static final String KEY_FORBIDDEN = "forbidden";

    private static class Holder {
        private static final UserAccountManager INSTANCE = new UserAccountManager();
    }

    public static UserAccountManager getInstance() {
        return Holder.INSTANCE;
    }

    private volatile long mUuid;
    private volatile String mNickname;
    private volatile String mPassToken;
    private volatile String mServiceToken;
    private volatile String mSecurityKey;
    private volatile String mMiToken;
    private volatile boolean mNeedEditUserInfo;
    private volatile boolean mForbidden;
    private volatile boolean mLoaded;
    private volatile boolean mLoggedIn;
    private volatile boolean mSwitching;
    private volatile AccountModel mAccountModel;

    private UserAccountManager() {
        loadAccount(TAG);
    }

    private SharedPreferences prefs() {
        return GlobalData.getApplication().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored account once and, when there is one, logs the link in with it.
     */
    public synchronized void loadAccount(String from) {
        if (mLoaded || GlobalData.getApplication() == null) {
            return;
        }
        SharedPreferences sp = prefs();
        mUuid = sp.getLong(KEY_UUID, 0);
        mNickname = sp.getString(KEY_NICKNAME, "");
        mPassToken = sp.getString(KEY_PASS_TOKEN, "");
        mServiceToken = sp.getString(KEY_SERVICE_TOKEN, "");
        mSecurityKey = sp.getString(KEY_SECURITY_KEY, "");
        mMiToken = sp.getString(KEY_MI_TOKEN, "");
        mNeedEditUserInfo = sp.getBoolean(KEY_NEED_EDIT, false);
        mForbidden = sp.getBoolean(KEY_FORBIDDEN, false);
        mLoaded = true;
        MyLog.w(TAG + " loadAccount from " + from + " uuid=" + mUuid);
        if (hasAccount()) {
            loginLink();
        }
    }

    public void initAccount(String from) {
        loadAccount(from);
    }

    public boolean isAccountLoaded() {
        return mLoaded;
    }

    public boolean isAccountReady() {
        return mLoaded;
    }

    public void saveAccount(ArticleInfo info) {
        saveAccount(info, true);
    }

    /**
     * Keeps the account the server signed in and logs the link in with it; notify posts the
     * account change.
     */
    public void saveAccount(ArticleInfo info, boolean notify) {
        if (info == null) {
            return;
        }
        synchronized (this) {
            try {
                mUuid = Long.parseLong(info.getUuid());
            } catch (NumberFormatException e) {
                MyLog.e(TAG + " saveAccount bad uuid " + info.getUuid());
                return;
            }
            mNickname = info.getContent();
            mPassToken = info.getSummary();
            mServiceToken = info.getTitle();
            mSecurityKey = info.getRemark();
            if (info.getNote() != null) {
                mMiToken = info.getNote();
            }
            mNeedEditUserInfo = info.getTop() != null && !info.getTop();
            mLoaded = true;
            mLoggedIn = true;
            mForbidden = false;
            saveAccount();
        }
        // the own profile's name until miliao.user.getowninfo brings the rest (uid 0: hasUser stays false till then)
        UserInfoManager2.getInstance().setUser(new UserProfile(0L, 0L, mNickname), false, TAG);
        loginLink();
        if (notify) {
            AccountHelper.postAccountChanged();
        }
    }

    /**
     * Writes the current account to preferences.
     */
    public synchronized void saveAccount() {
        if (GlobalData.getApplication() == null) {
            return;
        }
        prefs().edit()
                .putLong(KEY_UUID, mUuid)
                .putString(KEY_NICKNAME, mNickname)
                .putString(KEY_PASS_TOKEN, mPassToken)
                .putString(KEY_SERVICE_TOKEN, mServiceToken)
                .putString(KEY_SECURITY_KEY, mSecurityKey)
                .putString(KEY_MI_TOKEN, mMiToken)
                .putBoolean(KEY_NEED_EDIT, mNeedEditUserInfo)
                .putBoolean(KEY_FORBIDDEN, mForbidden)
                .apply();
    }

    private void loginLink() {
        if (mUuid > 0 && !TextUtils.isEmpty(mServiceToken)) {
            MiLinkClientAdapter.getsInstance().login(String.valueOf(mUuid), mServiceToken, mSecurityKey);
        }
    }

    public boolean hasAccount() {
        return mUuid > 0 && !TextUtils.isEmpty(mServiceToken);
    }

    public boolean isLogin() {
        return hasAccount();
    }

    public boolean isLoggedIn() {
        return hasAccount() && !mForbidden;
    }

    public void setLoggedIn(boolean loggedIn) {
        mLoggedIn = loggedIn;
    }

    public boolean isTouristMode() {
        return !hasAccount();
    }

    public long getUuidAsLong() {
        return mUuid;
    }

    public long getUuid() {
        return mUuid;
    }

    public long getUid() {
        return mUuid;
    }

    public long getUserId() {
        return mUuid;
    }

    public long getAccount() {
        return mUuid;
    }

    public long getVuid() {
        return mUuid;
    }

    public String getAccountId() {
        return String.valueOf(mUuid);
    }

    /**
     * Key that keeps one account's stored values apart from another's.
     */
    public String getAccountKey() {
        return String.valueOf(mUuid);
    }

    public String getNickname() {
        return mNickname;
    }

    public String getServiceToken() {
        return mServiceToken;
    }

    public String getPassToken() {
        return mPassToken;
    }

    public String getSecurityKey() {
        return mSecurityKey;
    }

    public String getMiToken() {
        return mMiToken;
    }

    public void setPassToken(String passToken) {
        mPassToken = passToken;
    }

    public void setServiceToken(String serviceToken) {
        mServiceToken = serviceToken;
    }

    public void setSecurityKey(String securityKey) {
        mSecurityKey = securityKey;
    }

    /**
     * Stores the tokens set since the last save and logs the link in with them.
     */
    public void refresh() {
        saveAccount();
        loginLink();
    }

    /**
     * Trades the pass token for a new service token; PassTokenObserver acts on the answer.
     */
    public void refreshServiceToken() {
        if (mUuid <= 0 || TextUtils.isEmpty(mPassToken)) {
            MyLog.w(TAG + " refreshServiceToken without pass token");
            return;
        }
        AccountCaller.fetchServiceToken(String.valueOf(mUuid), mPassToken)
                .subscribeOn(Schedulers.io())
                .subscribe(new PassTokenObserver(this));
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getCoverUrl() {
        return "";
    }

    public int getAccountType() {
        return mAccountModel == null ? 0 : mAccountModel.getAccountType();
    }

    public AccountModel getAccountModel() {
        return mAccountModel;
    }

    public void setAccountModel(AccountModel model) {
        mAccountModel = model;
    }

    public void clearAccountInfo() {
        mAccountModel = null;
    }

    public boolean hasPwd() {
        return !TextUtils.isEmpty(mPassToken);
    }

    public void setNeedEditUserInfo(Boolean needEdit) {
        mNeedEditUserInfo = needEdit != null && needEdit;
    }

    public boolean isNeedEditUserInfo() {
        return mNeedEditUserInfo;
    }

    public void setForbidden(boolean forbidden) {
        mForbidden = forbidden;
        saveAccount();
    }

    public void setSwitching(boolean switching) {
        mSwitching = switching;
    }

    public boolean isSwitching() {
        return mSwitching;
    }

    /**
     * The server took the session away: the tokens are dropped, the uuid stays for the next login.
     */
    public synchronized void kickOff() {
        mServiceToken = "";
        mSecurityKey = "";
        mLoggedIn = false;
        saveAccount();
    }

    /**
     * Forgets the account and logs the link off; clearAll also drops the uuid and nickname.
     */
    public void notifyLogout(boolean clearAll) {
        synchronized (this) {
            mServiceToken = "";
            mSecurityKey = "";
            mPassToken = "";
            mMiToken = "";
            mLoggedIn = false;
            mAccountModel = null;
            if (clearAll) {
                mUuid = 0;
                mNickname = "";
            }
            saveAccount();
        }
        MiLinkClientAdapter.getsInstance().logoff();
    }
}
