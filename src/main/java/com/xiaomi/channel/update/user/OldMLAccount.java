/*
 * Keeps one process-wide account object built from the stored account record, holding login data,
 * tokens and two status flags. getInstance loads it lazily through
 * OldMLAccountManager.peekXiaoMiAccount under the class lock, rejects a record whose uuid is
 * empty, and derives smtpId as uuid@DOMAIN and fullName as smtpId/deviceId. createNewInstance
 * applies the same derivation to accounts built directly. resetInstance and resetAccount replace
 * or clear the cached object. hasAccount and both hasXMAccountAndPassword methods go through
 * getInstance, so they can trigger a load and its exception.
 */
package com.xiaomi.channel.update.user;

import android.content.Context;
import android.text.TextUtils;

import com.base.log.MyLog;

/**
 * 账号模型(面向系统)
 */
public class OldMLAccount {

    public final static  String TAG = "OldMLAccount";

    /**
     * Volatile so that the unlocked null check in getInstance sees an account fully set up by
     * another thread; null means not loaded yet or cleared.
     */
    private static volatile OldMLAccount sInstance = null;

    // 正在登陆的uuid
    private static String sLoginingUUid;


    /**
     * The token fields below stay null until setTokens fills them; the constructor does not set
     * them.
     */
    protected String tokenV3;
    protected String username;
    protected String deviceId;
    /**
     * Required: getInstance throws and createNewInstance returns null when it is empty;
     * getUUIDAsLong parses it.
     */
    protected String uuid;
    // 邮箱地址
    protected String smtpId;
    // smtpId/deviceId
    protected String fullName;
    // 小米账号 登陆凭证
    protected String sid;
    protected String passToken;
    protected String pSecurity;
    protected String sSecurity;
    protected String serviceToken;
    protected String oldPwd;
    protected String password;
    // 小米昵称
    protected String nickname;
    /**
     * Comes from the constructor's last argument, separate from password, which holds whatever
     * createNewInstance received as pTokens.
     */
    protected String painTextPwd;
    public static final String MIUI_ACCOUNT_TYPE = "com.miui.auth";
    public static final String DOMAIN = "xiaomi.com";
    // 小米登陆的密码重置位
    protected int resetAttributes = -1;
    // 是否是新创建的账户
    protected int isNewAttributes = -1;
    //小米账户存在，且密码未被重置 0
    public static final int SNS_PWD_UNRESET = 0;
    //小米账户存在，但是密码被小米账户官网重置 1
    public static final int SNS_PWD_RESET = 1;

    //小米账户已存在 0
    public static final int SNS_EXIST_ACCOUNT = 0;
    //新创建的账户 1
    public static final int SNS_NEW_ACCOUNT = 1;

    /**
     * Also used by OldMLAccountManager.getTokenV3 as the plain store key it migrates away from.
     */
    public static final String MIUI_TOKEN = "token";

    /**
     * Private, so instances come from createNewInstance, which also fills smtpId and fullName
     * right after construction.
     */
    private OldMLAccount(String userId, String pwd, String uuid, String nickName, String deviceId,
                         String passwordPainText) {
        this.username = userId;
        this.password = pwd;
        this.uuid = uuid;
        this.nickname = nickName;
        this.deviceId = deviceId;
        this.painTextPwd = passwordPainText;
    }

    public String getUUID(){
		return "";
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
        return this.painTextPwd;
    }

    public int getResetAttributes() {
        return resetAttributes;
    }

    public int getIsNewAttributes() {
        return isNewAttributes;
    }

    /**
     * Cuts the uuid at the first '@' with getSmtpLocalPart and parses the rest: "12345@x" gives
     * 12345, while a non-numeric, null or empty uuid lands in the catch and gives 0.
     */
    public long getUUIDAsLong() {
        try {
            return Long.parseLong(getSmtpLocalPart(uuid));
        } catch (Exception e) {
            return 0;
        }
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
     * Logs only toString, which prints just the username, so the token values are not written to
     * the debug log.
     */
    public void setTokens(String sid, String passToken, String serviceToken, String tokenV3, String pSecurity, String sSecurity) {
        this.sid = sid;
        this.passToken = passToken;
        this.serviceToken = serviceToken;
        this.tokenV3 = tokenV3;
        this.pSecurity = pSecurity;
        this.sSecurity = sSecurity;
        MyLog.debugWithTag(TAG, toString());
    }

    /**
     * Values are the SNS_PWD_* and SNS_*_ACCOUNT codes; both fields stay at -1 until this is
     * called.
     */
    public void setAttributes(int resetAttributes, int isNewAttributes) {
        this.resetAttributes = resetAttributes;
        this.isNewAttributes = isNewAttributes;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("OldMLAccount{");
        sb.append("username='").append(username).append('\'');
        return sb.toString();
    }

    public static OldMLAccount getInstance() {
        if (null == sInstance) {
            synchronized (OldMLAccount.class) {
                OldMLAccount account = sInstance;
                if (account == null) {
                    account = OldMLAccountManager.getInstance().peekXiaoMiAccount();
                }
                if (null != account) {
                    MyLog.debugWithTag(TAG, "peekXiaoMiAccount sInstance = " + account);
                    if (TextUtils.isEmpty(account.uuid)) {
                        sInstance = null;
                        throw new IllegalArgumentException("xiaomi account的uuid为空");
                    } else {
                        account.smtpId = account.uuid + "@" + DOMAIN;
                        account.fullName = account.smtpId + "/" + account.deviceId;
                        sInstance = account;
                    }
                } else {
                    MyLog.infoWithTag(TAG, "peekXiaoMiAccount sInstance = null");
                }
            }
        }
        MyLog.infoWithTag(TAG, "peekXiaoMiAccount sInstance = " + sInstance);
        return sInstance;
    }

    /**
     * Same load and checks as getInstance(); it logs only after a load attempt, not when the
     * cached account is returned.
     */
    public static OldMLAccount getInstance(Context ctx) {
        if (null == sInstance) {
            synchronized (OldMLAccount.class) {
                OldMLAccount account = sInstance;
                if (account == null) {
                    account = OldMLAccountManager.getInstance().peekXiaoMiAccount();
                }
                if (null != account) {
                    if (TextUtils.isEmpty(account.uuid)) {
                        sInstance = null;
                        throw new IllegalArgumentException("xiaomi account的uuid为空");
                    } else {
                        account.smtpId = account.uuid + "@" + DOMAIN;
                        account.fullName = account.smtpId + "/" + account.deviceId;
                        sInstance = account;
                    }
                }
            }
            MyLog.infoWithTag(TAG, "peekXiaoMiAccount sInstance = " + sInstance);
        }
        return sInstance;
    }

    public static void resetInstance(OldMLAccount account) {
        resetInstance(account, true);
    }

    /**
     * Sets the cache directly, with no uuid check and no smtpId or fullName derivation; passing
     * null clears it like resetAccount.
     */
    public static void resetInstance(OldMLAccount account, boolean isLogin) {
        sInstance = account;
        MyLog.infoWithTag(TAG, "resetInstance newInstance:" + account);
    }

    /**
     * Returns null for an empty uuid; pTokens is stored as the password field.
     */
    public static OldMLAccount createNewInstance(String username, String pTokens, String uuid, String nickName, String deviceId,
                                                 String passwordPainText) {

        if (TextUtils.isEmpty(uuid)) {
            return null;
        }

        OldMLAccount account = new OldMLAccount(username, pTokens, uuid, nickName, deviceId, passwordPainText);

        account.smtpId = account.uuid + "@" + DOMAIN;
        account.fullName = account.smtpId + "/" + account.deviceId;

        return account;
    }

    /**
     * Kept apart from sInstance; resetAccount and resetInstance leave it untouched.
     */
    public static String getLoginingUUid() {
        return sLoginingUUid;
    }

    public static void setLoginingUUid(String loginingUid) {
        sLoginingUUid = loginingUid;
    }

    public static boolean hasAccount() {
        return getInstance() != null;
    }

    /**
     * Takes the same class lock as the load in getInstance, so a clear waits for any load that is
     * running.
     */
    public static synchronized void resetAccount(){
        sInstance = null;
    }
    /**
     * True with a cached or loadable account that has serviceToken together with sSecurity, or a
     * non-empty password, or a passToken; false when no account exists.
     */
    public static boolean hasXMAccountAndPassword(){
        OldMLAccount account = getInstance();
        if(account == null){
            return false;
        }
        if((!TextUtils.isEmpty(account.serviceToken)
                && !TextUtils.isEmpty(account.sSecurity))
                || !TextUtils.isEmpty(account.password)
                || !TextUtils.isEmpty(account.passToken)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test as hasXMAccountAndPassword(), with the account loaded through getInstance(ctx).
     */
    public static boolean hasXMAccountAndPassword(Context ctx){
        OldMLAccount account = getInstance(ctx);
        if(account == null){
            return false;
        }
        if((!TextUtils.isEmpty(account.serviceToken)
                && !TextUtils.isEmpty(account.sSecurity))
                || !TextUtils.isEmpty(account.password)
                || !TextUtils.isEmpty(account.passToken)){
            return true;
        } else {
            return false;
        }
    }

    public static String getSmtpLocalPart(String smtp) {
        if (TextUtils.isEmpty(smtp)) {
            return null;
        }
        int index = smtp.indexOf("@");
        if (index > 0) {
            return smtp.substring(0, index);
        } else {
            return smtp;
        }
    }

}
