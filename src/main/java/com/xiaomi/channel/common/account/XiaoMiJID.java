/*
 * Holds the process-wide identity of the signed-in account: one lazily built instance whose ids
 * come from a copy of the account that MLAccountManager stores. Creation runs through a factory.
 * getInstance() installs a default factory that calls createInstance, which copies the stored
 * account into the static mXMAccount before the constructor reads it to build uuid@DOMAIN and
 * uuid@DOMAIN/deviceId. The account copy and manager are static and shared by every instance.
 * resetAccount drops the cached instance, and refresh reloads the account copy in place.
 */
package com.xiaomi.channel.common.account;

import com.xiaomi.channel.account.MLAccountManager;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;

public class XiaoMiJID {
    public final static String DOMAIN = "xiaomi.com";
    /**
     * uuid@DOMAIN, fixed at construction; read by getSmtpID and isMySelf.
     */
    protected String mSmtpId = null;

    protected String mFullName;
    private static XiaoMiJID mInstance = null;
    private static MLAccountManager mAccountManager;
    /**
     * Static, so it survives resetAccount; the constructor and the instance getters read it rather
     * than per-instance state.
     */
    public static MLAccount mXMAccount;
    /**
     * Only stored and returned by its two accessors here.
     */
    private static String mLoginingUUid;
    /**
     * getInstance() installs the default factory; until one is set, getInstance(Context) builds
     * nothing.
     */
    private static XiaomiJIDFactory sJIDFactory;

    public interface XiaomiJIDFactory {
        XiaoMiJID createXiaoMIJID(Context context);
    }
    /**
     * Returns null when the manager holds no account or the stored uuid is empty, since the
     * constructor's IllegalArgumentException is logged and swallowed. The static mXMAccount is
     * overwritten even when null is returned.
     */
    public static XiaoMiJID createInstance(Context context) {
        mAccountManager = MLAccountManager.getInstance(context);
        mXMAccount = copyOf(mAccountManager.peekXiaoMiAccount());
        if (mXMAccount != null) {
            try {
                return new XiaoMiJID(context);
            } catch (IllegalArgumentException e) {
                MyLog.e(e);
            }
        }
        return null;
    }

    /** Copies the account the manager stores into the account type this class exposes. */
    private static MLAccount copyOf(com.xiaomi.channel.account.MLAccount stored) {
        if (stored == null) {
            return null;
        }
        // The arguments go in the order username, password, uuid, nickname, deviceId, plain-text
        // password; the tokens and sign-in attributes are set afterwards.
        MLAccount account = new MLAccount(stored.getUsername(), stored.getPassword(), stored.getUUID(),
                stored.getNickname(), stored.getDeviceId(), stored.getPainTextPwd());
        account.setOldPwd(stored.getOldPwd());
        account.setTokens(stored.getSid(), stored.getPassToken(), stored.getServiceToken(), stored.getTokenV3(),
                stored.getPSecurity(), stored.getSSecurity());
        account.setAttributes(stored.getResetAttributes(), stored.getIsNewAttributes());
        return account;
    }

    /**
     * Returns the cached instance, or else asks the factory. With no factory it returns null and
     * caches nothing, and a null result leaves the next call to try again.
     */
    public synchronized static XiaoMiJID getInstance(Context context) {
        if (mInstance == null) {
            if (sJIDFactory != null) {
                mInstance = sJIDFactory.createXiaoMIJID(context);
            }
        }
        return mInstance;
    }

    public synchronized static XiaoMiJID getInstance() {
        // Always uses the application context and installs the default factory first, so this
        // overload can build the instance where getInstance(Context) alone could not.
        Context context = GlobalData.app();
        if (sJIDFactory == null) {
            sJIDFactory = new XiaomiJIDFactory() {

                @Override
                public XiaoMiJID createXiaoMIJID(Context context) {
                    return XiaoMiJID.createInstance(context);
                }
            };
        }
        if (mInstance == null) {
            if (sJIDFactory != null) {
                mInstance = sJIDFactory.createXiaoMIJID(context);
            }
        }
        return mInstance;
    }

    protected XiaoMiJID(Context context) {
        // mXMAccount must be set before this runs. Example: uuid "123" and deviceId "d1" give
        // mSmtpId "123@DOMAIN" and mFullName "123@DOMAIN/d1"; a null deviceId becomes the text
        // "null".
        if (TextUtils.isEmpty(mXMAccount.uuid)) {
            throw new IllegalArgumentException("account的uuid为空");
        }
        mSmtpId = mXMAccount.uuid + "@" + DOMAIN;
        mFullName = mSmtpId + "/" + mXMAccount.deviceId;
    }

    public static boolean hasAccount(Context context) {
        return XiaoMiJID.getInstance(context) != null;
    }

    public static boolean hasXMAccountAndPassword(Context context) {
        // True only when an instance exists and holds a usable token or password, as
        // isServiceAvailable decides.
        return XiaoMiJID.getInstance(context) != null
                && XiaoMiJID.getInstance(context).isServiceAvailable();
    }

    public synchronized static void resetAccount() {
        // Clears only the cached instance; mXMAccount and the factory stay, so the next
        // getInstance rebuilds from the stored account.
        mInstance = null;
    }

    /**
     * 尝试获取smtp_id, 没有帐号时返回null
     */
    public static String tryGetSmtpName(Context context) {
        return XiaoMiJID.getInstance(context) == null ? null : XiaoMiJID.getInstance(context)
                .getSmtpID();
    }

    public String getPassToken() {
        return mXMAccount.passToken;
    }

    public String getServiceToken() {
        return mXMAccount.serviceToken;
    }

    public String getPSecurity() {
        return mXMAccount.pSecurity;
    }

    public String getSSecurity() {
        return mXMAccount.sSecurity;
    }

    public String getUUID() {
        // JIDUtils.getSmtpLocalPart reduces the uuid to its local part; with no account this
        // returns an empty string instead of throwing.
        return mXMAccount != null ? JIDUtils.getSmtpLocalPart(mXMAccount.uuid) : "";

    }

    public long getUUIDAsLong() {
        // Throws NumberFormatException when the uuid is not a decimal long, and
        // NullPointerException when there is no account.
        return Long.parseLong(mXMAccount.uuid);
    }

    public String getFullName() {
        return mFullName;
    }

    @Override
    public String toString() {
        return getFullName();
    }

    public MLAccount getXMAccount() {
        return mXMAccount;
    }

    public String getUsername() {
        return mXMAccount.username;
    }

    public String getNick() {
        return mXMAccount.nickname;
    }

    public void updateNick(String nickName) {
        // Writes the store first and then the in-memory copy, so the two agree after the call.
        mAccountManager.setUserData("nickname", nickName);
        mXMAccount.nickname = nickName;
    }

    /**
     * UUID@DOMAIN 形式的SMTP ID
     */
    public String getSmtpID() {
        return mSmtpId;
    }

    public String getDeviceId() {
        return mXMAccount.deviceId;
    }

    public String getPassword() {
        return mXMAccount.password;
    }

    public boolean accountCheckNeeded() {
        return !TextUtils.isEmpty(mXMAccount.oldPwd);
    }

    public String getSid() {
        return mXMAccount.sid;
    }

    public String getToken() {
        return mXMAccount.tokenV3;
    }

    public String getPlainTextPassword() {
        return mXMAccount.mPlainTextPwd;
    }

    public MLAccount getAccount() {
        return mXMAccount;
    }

    public boolean isMySelf(String jid) {
        // Case-insensitive match against the bare uuid@DOMAIN; a full JID with a /device suffix
        // does not match, and null gives false.
        return this.mSmtpId.equalsIgnoreCase(jid);
    }
    
    /**
     * serviceToken和sSecurity都不为空, 或password或passToken不为空时可用
     */
    public boolean isServiceAvailable() {
        // The no-argument singleton is checked, which may build it on demand. Then a serviceToken
        // with an empty sSecurity is not enough alone, but any non-empty password or passToken is.
        if (XiaoMiJID.getInstance() == null) {
            return false;
        }
        
        return (!TextUtils.isEmpty(mXMAccount.serviceToken)
                && !TextUtils.isEmpty(mXMAccount.sSecurity)) || !TextUtils.isEmpty(mXMAccount.password) 
                || !TextUtils.isEmpty(mXMAccount.passToken);
    }
    public static String getLoginingUUid() {
        return mLoginingUUid;
    }

    public static void setLoginingUUid(String loginingUUid) {
        mLoginingUUid = loginingUUid;
    }

    //------------------ the names that other screens call these by ------------------

    public static XiaoMiJID fromContext(Context context) {
        // This and the methods below only delegate to the getters above and add no state.
        return getInstance(context);
    }

    public static XiaoMiJID load(Context context) {
        return getInstance(context);
    }

    public static XiaoMiJID getDefault() {
        return getInstance();
    }

    /** The full JID, uuid@DOMAIN/deviceId. */
    public String getFullJID() {
        return getFullName();
    }

    public static boolean hasJid(Context context) {
        return hasAccount(context);
    }

    public static String getJid(Context context) {
        // Static and null when there is no account, unlike the instance getJid().
        return tryGetSmtpName(context);
    }

    public static boolean isLoggedIn(Context context) {
        return hasXMAccountAndPassword(context);
    }

    public static boolean isAccountValid(Context context) {
        return hasXMAccountAndPassword(context);
    }

    public String getUuid() {
        return getUUID();
    }

    public String getUserId() {
        return getUUID();
    }

    public String getAccountId() {
        return getUUID();
    }

    /**
     * The account as uuid@DOMAIN.
     */
    public String getAccountName() {
        return getSmtpID();
    }

    public String getJid() {
        return getSmtpID();
    }

    public String getFullJid() {
        return getFullName();
    }

    public String getNickname() {
        return getNick();
    }

    public boolean isActivated() {
        return isServiceAvailable();
    }
    /** What the old settings screens show about the account: its kind, bound phone and password. */
    public static class AccountInfo {
        /** 1: an account made by a social-network sign-in; 0: a Xiaomi account. */
        public int accountType;
        /** 1: a phone is bound to the account; 0: none is. */
        public int phoneStatus;
        /** 1: the account has a password; 0: none was set yet (a social sign-in's new account). */
        public int passwordStatus;
    }

    /**
     * The account's kind and password state come from the stored account's social sign-in
     * attributes (reset stays -1 for a Xiaomi sign-in); the phone state from the bound ids of the
     * user's own buddy entry.
     */
    public AccountInfo getAccountInfo() {
        // Example: reset -1 gives accountType 0 and passwordStatus 1; reset equal to
        // SNS_PWD_UNRESET gives 1 and 0; any other reset gives 1 and 1. A null account counts as
        // reset -1.
        AccountInfo info = new AccountInfo();
        MLAccount account = mXMAccount;
        boolean sns = account != null && account.reset != -1;
        info.accountType = sns ? 1 : 0;
        info.passwordStatus = (sns && account.reset == MLAccount.SNS_PWD_UNRESET) ? 0 : 1;
        // The user's own buddy entry is looked up by uuid@DOMAIN; a missing entry counts as no
        // bound phone.
        com.xiaomi.channel.data.BuddyEntry me = com.xiaomi.channel.caches.BuddyCache.getBuddy(getAccountName(), GlobalData.app());
        info.phoneStatus = (me != null && me.isPhoneBinded()) ? 1 : 0;
        return info;
    }

    /** Reloads the stored account (tokens, password, sign-in attributes) into this instance. */
    public synchronized void refresh() {
        // Covers an instance whose manager createInstance has not set.
        if (mAccountManager == null) {
            mAccountManager = MLAccountManager.getInstance(GlobalData.app());
        }
        MLAccount account = copyOf(mAccountManager.peekXiaoMiAccount());
        // When no stored account is found, the current copy is kept rather than cleared. mSmtpId
        // and mFullName are not rebuilt, so a changed uuid or deviceId shows only in getters that
        // read mXMAccount.
        if (account != null) {
            mXMAccount = account;
        }
    }
}
