/*
 * Keeps the signed-in account in memory as a process-wide singleton that is loaded on first use.
 * getInstance asks MLAccountManager for the stored account, refuses one whose uuid is empty, and
 * builds smtpId and fullName from uuid and deviceId. It then posts an AccountInfoChangeEvent and
 * switches on auto-start. resetInstance swaps in a given account, and resetAccount clears it so
 * the next getInstance loads again. createNewInstance builds an account with both ids filled in
 * but does not cache it, and tokens and flags are added later through setTokens and setAttributes.
 */
package com.xiaomi.channel.account;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.permission.AutoStartPermissionUtil;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.eventbus.MLEvent;

import org.greenrobot.eventbus.EventBus;

public class MLAccount {

    public static final String TAG = MLAccount.class.getSimpleName();

    /**
     * Null means no account is loaded yet or it was cleared. It is volatile because getInstance
     * reads it outside the lock.
     */
    private static volatile MLAccount sInstance = null;

    /**
     * Kept apart from sInstance and never read by this class's own logic. Its accessors are
     * unsynchronized.
     */
    private static String sLoginingUUid = null;

    /**
     * 新用户标志
     */
    public static final int SNS_NEW_ACCOUNT = 1;
    public static final int SNS_EXIST_ACCOUNT = 0;

    /**
     * Stays -1 until setAttributes stores a value. The same holds for isNewAttributes below.
     */
    protected int resetAttributes = -1;

    protected int isNewAttributes = -1;

    /**
     * 密码重置标志
     */
    public static final int SNS_PWD_RESET = 1;
    public static final int SNS_PWD_UNRESET = 0;

    public static final String DOMAIN = "xiaomi.com";

    public static final String MIUI_ACCOUNT_TYPE = "com.miui.auth";

    public static final String MIUI_TOKEN = "token";

    /**
     * 用户名
     */
    protected String username;
    /**
     * 密码
     */
    protected String password;
    /**
     * userId
     */
    protected String uuid;
    /**
     * 用户别名
     */
    protected String nickname;
    /**
     * 用户登录之前的旧密码
     */
    protected String oldPwd;

    /**
     * 用户登录的设备ID
     */
    protected String deviceId;
    protected String passToken;
    protected String serviceToken;
    protected String pSecurity;
    protected String sSecurity;

    /**
     * 格式为: uuid@xiaomi.com
     */
    protected String smtpId;

    /**
     * 格式为: smtpId/deviceId
     */
    protected String fullName;

    protected String sid;

    protected String tokenV3;

    /**
     * 密码明文
     */
    protected String painTextPwd;

    /**
     * Private, so accounts come only from createNewInstance or MLAccountManager. smtpId and
     * fullName are not set here; every path that builds an account derives them after
     * construction.
     */
    private MLAccount(String username, String password, String uuid,
                      String nickname, String deviceId, String plainTextPwd) {
        this.username = username;
        this.password = password;
        this.uuid = uuid;
        this.nickname = nickname;
        // An empty or null deviceId falls back to the id that MLAccountManager matches for the
        // application context.
        if (TextUtils.isEmpty(deviceId)) {
            this.deviceId = MLAccountManager.getMatchingDeviceId(GlobalData.app());
        } else {
            this.deviceId = deviceId;
        }
        this.painTextPwd = plainTextPwd;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPassToken() {
        return passToken;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getPSecurity() {
        return pSecurity;
    }

    public String getSSecurity() {
        return sSecurity;
    }

    public String getSid() {
        return sid;
    }

    public String getTokenV3() {
        return tokenV3;
    }

    public String getPainTextPwd() {
        return painTextPwd;
    }

    public int getResetAttributes() {
        return resetAttributes;
    }

    public int getIsNewAttributes() {
        return isNewAttributes;
    }

    public String getUUID() {
        return JIDUtils.getSmtpLocalPart(uuid);
    }

    /**
     * Any exception while extracting or parsing gives 0, for example a non-numeric local part. A
     * result of 0 therefore also means the uuid could not be parsed.
     */
    public long getUUIDAsLong() {
        long ret = 0;
        try {
            ret = Long.parseLong(JIDUtils.getSmtpLocalPart(uuid));
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getSmtpID() {
        return smtpId;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Throws NullPointerException if ls is null, because its fields are read directly.
     */
    public void setTokens(MLLoginSession ls) {
        setTokens(ls.sid, ls.passToken, ls.serviceToken, ls.tokenV3, ls.pSecurity, ls.sSecurity);
    }

    /**
     * Overwrites all six tokens together, so a null argument clears the value stored before.
     */
    public void setTokens(String sid, String passToken, String serviceToken,
                          String tokenV3, String pSecurity, String sSecurity) {
        this.sid = sid;
        this.passToken = passToken;
        this.serviceToken = serviceToken;
        this.tokenV3 = tokenV3;
        this.pSecurity = pSecurity;
        this.sSecurity = sSecurity;
    }

    public void setAttributes(int reset, int isNew) {
        resetAttributes = reset;
        isNewAttributes = isNew;
    }

    @Override
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("\n");
        sbuf.append("username: ").append(username).append("\n");
        sbuf.append("password: ").append(password).append("\n");
        sbuf.append("uuid: ").append(uuid).append("\n");
        sbuf.append("nickname: ").append(nickname).append("\n");
        sbuf.append("sid: ").append(sid).append("\n");
        sbuf.append("tokenV3: ").append(tokenV3).append("\n");
        sbuf.append("reset: ").append(resetAttributes).append("\n");
        sbuf.append("isNew: ").append(isNewAttributes).append("\n");
        sbuf.append("passToken: ").append(passToken).append("\n");
        sbuf.append("pecurity: ").append(pSecurity).append("\n");
        sbuf.append("serviceToken: ").append(serviceToken).append("\n");
        sbuf.append("security: ").append(sSecurity).append("\n");
        sbuf.append("\n");
        return sbuf.toString();
    }

    /**
     * Calling this can load the account, post an event, or throw IllegalArgumentException when the
     * stored uuid is empty, because it goes through getInstance.
     */
    public static boolean hasAccount() {
        return getInstance() != null;
    }

    public static MLAccount getInstance() {
        // Double-checked locking: once the account is loaded, calls skip the lock entirely. The
        // field is read again inside the lock in case another thread loaded it first.
        if (sInstance == null) {
            synchronized (MLAccount.class) {
                MLAccount account = sInstance;
                if (account == null) {
                    account = MLAccountManager.getInstance().peekXiaoMiAccount();
                }
                if (account != null) {
                    MyLog.d(TAG, "peekXiaoMiAccount sInstance uuid = " + account.uuid);
                    // Throws without caching anything, so every later call tries the load again
                    // and throws again until the stored account has a uuid.
                    if (TextUtils.isEmpty(account.uuid)) {
                        sInstance = null;
                        throw new IllegalArgumentException("xiaomi account的uuid为空");
                    } else {
                        account.smtpId = account.uuid + "@" + DOMAIN;
                        account.fullName = account.smtpId + "/" + account.deviceId;
                        // Must be assigned before hasXMAccountAndPassword runs. That method calls
                        // getInstance again, which now returns this account at once instead of
                        // loading a second time.
                        sInstance = account;
                        if (hasXMAccountAndPassword()) {
                            // Code 2 is posted when the account is loaded here, and resetInstance
                            // posts code 1 instead.
                            EventBus.getDefault().post(new MLEvent.AccountInfoChangeEvent(2));
                        }
                        if (!AutoStartPermissionUtil.canAutoStart(GlobalData.app())) {
                            AutoStartPermissionUtil.setAutoStart(GlobalData.app(), true);
                        }

                    }
                } else {
                    MyLog.d(TAG, "peekXiaoMiAccount sInstance = null");
                }
            }
        }
        return sInstance;
    }

    /**
     * True when the account has both serviceToken and sSecurity, or a password, or a passToken.
     * For example, a serviceToken with an empty sSecurity and no password or passToken gives
     * false.
     */
    public static boolean hasXMAccountAndPassword() {
        MLAccount account = getInstance();
        return account != null
                && ((!TextUtils.isEmpty(account.serviceToken)
                && !TextUtils.isEmpty(account.sSecurity))
                || (!TextUtils.isEmpty(account.password))
                || (!TextUtils.isEmpty(account.passToken)));
    }


    /**
     * Same steps as getInstance(), but the manager is obtained with the given context and nothing
     * is logged.
     */
    public static MLAccount getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MLAccount.class) {
                MLAccount account = sInstance;
                if (account == null) {
                    account = MLAccountManager.getInstance(context)
                            .peekXiaoMiAccount();
                }
                if (account != null) {
                    if (TextUtils.isEmpty(account.uuid)) {
                        sInstance = null;
                        throw new IllegalArgumentException("xiaomi account的uuid为空");
                    } else {
                        account.smtpId = account.uuid + "@" + DOMAIN;
                        account.fullName = account.smtpId + "/" + account.deviceId;
                        sInstance = account;
                        if (hasXMAccountAndPassword()) {
                            EventBus.getDefault().post(new MLEvent.AccountInfoChangeEvent(2));
                        }
                        if (!AutoStartPermissionUtil.canAutoStart(GlobalData.app())) {
                            AutoStartPermissionUtil.setAutoStart(GlobalData.app(), true);
                        }
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Same test as hasXMAccountAndPassword(), but the account comes through getInstance(context).
     */
    public static boolean hasXMAccountAndPassword(Context context) {
        MLAccount account = getInstance(context);
        return account != null
                && ((!TextUtils.isEmpty(account.serviceToken)
                && !TextUtils.isEmpty(account.sSecurity))
                || (!TextUtils.isEmpty(account.password))
                || (!TextUtils.isEmpty(account.passToken)));
    }


    /**
     * Always notifies listeners when the new account carries credentials.
     */
    public static void resetInstance(MLAccount newInstance) {
        resetInstance(newInstance, true);

    }

    public static void resetInstance(MLAccount newInstance, boolean isNotifyAccountChange) {
        // Assigned without the class lock. With null and notify on, the credential check below
        // calls getInstance, which loads the account again from MLAccountManager.
        sInstance = newInstance;
        if (isNotifyAccountChange && hasXMAccountAndPassword()) {
            EventBus.getDefault().post(new MLEvent.AccountInfoChangeEvent(1));
        }
        MyLog.d(TAG, "resetInstance newInstance uuid:" + (newInstance == null ? null : newInstance.uuid));
        if (!AutoStartPermissionUtil.canAutoStart(GlobalData.app())) {
            AutoStartPermissionUtil.setAutoStart(GlobalData.app(), true);
        }

    }

    /**
     * Returns null when uuid is empty, so callers must check. The result becomes current only when
     * it is passed to resetInstance.
     */
    public static MLAccount createNewInstance(String username, String password,
                                              String uuid, String nickname, String deviceId, String plainTextPwd) {
        MLAccount account = null;
        if (!TextUtils.isEmpty(uuid)) {
            account = new MLAccount(username, password, uuid, nickname,
                    deviceId, plainTextPwd);
            account.smtpId = account.uuid + "@" + DOMAIN;
            account.fullName = account.smtpId + "/" + account.deviceId;
        }
        return account;
    }

    public static String getLoginingUUid() {
        return sLoginingUUid;
    }

    public static void setLoginingUUid(String uuid) {
        sLoginingUUid = uuid;
    }

    /**
     * 重置当前内存的账号信息
     */
    public static synchronized void resetAccount() {
        // Synchronized on the class, the same lock getInstance takes. The next getInstance call
        // loads the account from MLAccountManager again.
        sInstance = null;
    }

}
