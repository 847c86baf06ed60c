/*
 * Turns the persisted account rows in OldAccountDao into an OldMLAccount. peekXiaoMiAccount reads
 * the plain fields from a single key/value map, takes the device id from preferences, then gets
 * each token through its own getter and sets the reset and new flags. Each token getter also
 * migrates storage: a token still found under its plain key is RC4-encrypted, saved under its EN_*
 * key, and its plain key is deleted. A value found under either key is decrypted before it is
 * returned. The manager is a lazy singleton bound to the application context taken from
 * GlobalData.
 */
package com.xiaomi.channel.update.user;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.DeviceIdHelper;
import com.xiaomi.channel.update.db.OldAccountDao;
import com.xiaomi.push.service.RC4Cryption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 与帐户相关的管理器（面向系统）
 */
public class OldMLAccountManager {
    // 存放的xml名字
    @Deprecated
    public static final String PREFERENCE_NAME = "account";

    /**
     * Store key of the new-account flag that peekXiaoMiAccount parses into isNewAttributes.
     */
    public static final String XIAOMI_ACCOUNT_NEW = "new";

    /**
     * Store key of the password-reset flag that peekXiaoMiAccount parses into resetAttributes.
     */
    public static final String XIAOMI_ACCOUNT_RESET = "reset";

    //登陆的类型
    public static final String XIAOMI_ANONYMOUS = "anonymous";
    /**
     * Read from Prefs rather than from the account table, with "" when absent.
     */
    public static final String XIAOMI_DEVICE_ID = "xm_device_id";
    /**
     * Stored IMEI, compared in peekXiaoMiAccount with the current device id.
     */
    private static final String XIAOMI_IMEI = "xm_imei";
    @Deprecated
    private static final String XIAOMI_TOKEN_V3 = OldMLAccount.MIUI_TOKEN;

    public static final String XIAOMI_NICKNAME = "nickname";
    public static final String XIAOMI_NEW_PASSWORD = "new_pwd";
    public static final String XIAOMI_OLD_PASSWORD = "old_pwd";
    public static final String XIAOMI_PASSWORD_PLAIN_TEXT = "old_pwd_text";
    public static final String XIAOMI_USERNAME = "username";
    @Deprecated
    private static final String XIAOMI_PASSTOKEN = "xm_ptoken";
    @Deprecated
    private static final String XIAOMI_SERVICETOKEN = "xm_stoken";
    @Deprecated
    private static final String XIAOMI_PSECURITY = "xm_psecurity";
    @Deprecated
    private static final String XIAOMI_SSECURITY = "xm_security";
    public static final String XIAOMI_PASSWORD = "password";
    @Deprecated
    private static final String XIAOMI_SID = "xm_sid";
    public static final String XIAOMI_USERID = "userid";

    /**
     * EN_* keys hold RC4-encrypted tokens; each pairs with a deprecated plain key that its getter
     * empties on first read.
     */
    private static final String EN_SID = "en_sid";
    private static final String EN_PASSTOKEN = "en_passtoken";
    private static final String EN_SERVICETOKEN = "en_servicetoken";
    private static final String EN_TOKEN = "en_token";
    private static final String EN_PSECURITY = "en_psecurity";
    private static final String EN_SSECURITY = "en_ssecurity";
    private static final String S_KEY = "YOUR_S_KEY";
    private static final String S_ID = "YOUR_S_ID";
    /**
     * Built once at class load and used both to encrypt and to decrypt, so changing S_KEY or S_ID
     * means values already under EN_* keys no longer decrypt to the original tokens.
     */
    private static final byte[] KEY_FOR_RC4 = RC4Cryption.generateKeyForRC4(S_KEY, S_ID);
    static final int MODE = Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS;
    private static OldMLAccountManager sInstance = null;
    /**
     * Application-level context, so the singleton does not keep a shorter-lived context alive.
     */
    private final Context mContext;

    private OldMLAccountManager() {
        mContext = GlobalData.getApplication();
    }

    private OldMLAccountManager(Context ctx) {
        mContext = ctx.getApplicationContext();
    }

    /**
     * Creates the single manager on first use, checking again under the class lock so that only
     * one is built.
     */
    public static OldMLAccountManager getInstance() {
        if (null == sInstance) {
            synchronized (OldMLAccountManager.class) {
                if (null == sInstance) {
                    sInstance = new OldMLAccountManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Removes every stored row, after which peekXiaoMiAccount returns null; an OldMLAccount
     * already cached by getInstance stays until resetAccount or resetInstance clears it.
     */
    public void deleteAllAccount() {
        OldAccountDao.getInstance(mContext).deleteAll();
    }

    /**
     * 获取Xiaomi类型Account，如果未登录，返回null
     *
     * @return 当前帐户
     */
    public OldMLAccount peekXiaoMiAccount() {
        // Returns null when the table is empty, the username is missing or the uuid is empty, the
        // last case through createNewInstance.
        HashMap<String, String> accountMap = OldAccountDao.getInstance(mContext).getAllValuesOfKeys();
        if (accountMap == null || accountMap.isEmpty()) {
            return null;
        }
        String username = accountMap.get(OldMLAccountManager.XIAOMI_USERNAME);
        if (TextUtils.isEmpty(username)) {
            return null;
        }

        String currentDeviceId = DeviceIdHelper.getDeviceId2();
        String imei = accountMap.get(OldMLAccountManager.XIAOMI_IMEI);
        if (!TextUtils.isEmpty(imei)) {
            // 比较结果不影响返回的账号
            TextUtils.equals(currentDeviceId, imei);
        }

        String password = accountMap.get(OldMLAccountManager.XIAOMI_PASSWORD);
        String nickname = accountMap.get(OldMLAccountManager.XIAOMI_NICKNAME);
        String uuid = accountMap.get(OldMLAccountManager.XIAOMI_USERID);
        String oldPwd = accountMap.get(OldMLAccountManager.XIAOMI_OLD_PASSWORD);
        String painTextPwd = accountMap.get(OldMLAccountManager.XIAOMI_PASSWORD_PLAIN_TEXT);
        String deviceId = Prefs.getString2(this.mContext, OldMLAccountManager.XIAOMI_DEVICE_ID, "");
        MyLog.verbose("deviceId=" + deviceId + ",model=" + Build.MODEL);
        OldMLAccount account = OldMLAccount.createNewInstance(username, password, uuid, nickname, deviceId, painTextPwd);
        if (account == null) {
            return null;
        }
        if (!TextUtils.isEmpty(oldPwd)) {
            account.setOldPwd(oldPwd);
        }

        // Each getter may write to and delete from the store as part of the migration, so this
        // method is not read-only.
        String sid = getSid();
        String passToken = getPassToken();
        String serviceToken = getServiceToken();
        String tokenV3 = getTokenV3();
        String pSecurity = getPSecurity();
        String sSecurity = getSSecurity();
        account.setTokens(sid, passToken, serviceToken, tokenV3, pSecurity, sSecurity);
        MyLog.debugWithTag("OldMLAccountManager", account.toString());

        // A missing reset flag defaults to SNS_PWD_RESET (1); a non-numeric value makes
        // Integer.valueOf throw NumberFormatException, which leaves both this method and
        // OldMLAccount.getInstance.
        String resetAttr = accountMap.get(OldMLAccountManager.XIAOMI_ACCOUNT_RESET);
        int reset;
        if (!TextUtils.isEmpty(resetAttr)) {
            reset = Integer.valueOf(resetAttr);
        } else {
            reset = OldMLAccount.SNS_PWD_RESET;
        }

        // A missing new flag defaults to SNS_EXIST_ACCOUNT (0); a non-numeric value throws the
        // same way.
        String newAttr = accountMap.get(OldMLAccountManager.XIAOMI_ACCOUNT_NEW);
        int isNew;
        if (!TextUtils.isEmpty(newAttr)) {
            isNew = Integer.valueOf(newAttr);
        } else {
            isNew = OldMLAccount.SNS_EXIST_ACCOUNT;
        }
        account.setAttributes(reset, isNew);
        return account;
    }

    /**
     * First call with a plain value under XIAOMI_SERVICETOKEN: it is encrypted, stored under
     * EN_SERVICETOKEN, the plain row is deleted, and the encrypted text is decrypted back for the
     * return. Later calls read EN_SERVICETOKEN directly. An empty result is returned unchanged.
     */
    public String getServiceToken() {
        String serviceToken = OldAccountDao.getInstance(mContext).getValueOfKey(OldMLAccountManager.XIAOMI_SERVICETOKEN);
        if (!TextUtils.isEmpty(serviceToken)) {
            serviceToken = RC4Cryption.encrypt(KEY_FOR_RC4, serviceToken);
            OldAccountDao.getInstance(mContext).insertOrUpdateKeyValue(EN_SERVICETOKEN, serviceToken);
            List<String> keys = new ArrayList<String>();
            keys.add(OldMLAccountManager.XIAOMI_SERVICETOKEN);
            OldAccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        } else {
            serviceToken = OldAccountDao.getInstance(mContext).getValueOfKey(EN_SERVICETOKEN);
        }
        if (!TextUtils.isEmpty(serviceToken)) {
            // The decrypted bytes are turned into text with the platform default charset.
            serviceToken = new String(RC4Cryption.decrypt(KEY_FOR_RC4, serviceToken));
        }
        return serviceToken;
    }

    /**
     * Migrates and decrypts sSecurity in the same way as getServiceToken, from XIAOMI_SSECURITY to
     * EN_SSECURITY.
     */
    public String getSSecurity() {
        String sSecurity = OldAccountDao.getInstance(mContext).getValueOfKey(OldMLAccountManager.XIAOMI_SSECURITY);
        if (!TextUtils.isEmpty(sSecurity)) {
            sSecurity = RC4Cryption.encrypt(KEY_FOR_RC4, sSecurity);
            OldAccountDao.getInstance(mContext).insertOrUpdateKeyValue(EN_SSECURITY, sSecurity);
            List<String> keys = new ArrayList<String>();
            keys.add(OldMLAccountManager.XIAOMI_SSECURITY);
            OldAccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        } else {
            sSecurity = OldAccountDao.getInstance(mContext).getValueOfKey(EN_SSECURITY);
        }
        if (!TextUtils.isEmpty(sSecurity)) {
            sSecurity = new String(RC4Cryption.decrypt(KEY_FOR_RC4, sSecurity));
        }
        return sSecurity;
    }

    /**
     * Migrates and decrypts sid in the same way, from XIAOMI_SID to EN_SID.
     */
    public String getSid() {
        String sid = OldAccountDao.getInstance(mContext).getValueOfKey(OldMLAccountManager.XIAOMI_SID);
        if (!TextUtils.isEmpty(sid)) {
            sid = RC4Cryption.encrypt(KEY_FOR_RC4, sid);
            OldAccountDao.getInstance(mContext).insertOrUpdateKeyValue(EN_SID, sid);
            List<String> keys = new ArrayList<String>();
            keys.add(OldMLAccountManager.XIAOMI_SID);
            OldAccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        } else {
            sid = OldAccountDao.getInstance(mContext).getValueOfKey(EN_SID);
        }
        if (!TextUtils.isEmpty(sid)) {
            sid = new String(RC4Cryption.decrypt(KEY_FOR_RC4, sid));
        }
        return sid;
    }

    /**
     * Migrates and decrypts passToken in the same way, from XIAOMI_PASSTOKEN to EN_PASSTOKEN.
     */
    public String getPassToken() {
        String passToken = OldAccountDao.getInstance(mContext).getValueOfKey(OldMLAccountManager.XIAOMI_PASSTOKEN);
        if (!TextUtils.isEmpty(passToken)) {
            passToken = RC4Cryption.encrypt(KEY_FOR_RC4, passToken);
            OldAccountDao.getInstance(mContext).insertOrUpdateKeyValue(EN_PASSTOKEN, passToken);
            List<String> keys = new ArrayList<String>();
            keys.add(OldMLAccountManager.XIAOMI_PASSTOKEN);
            OldAccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        } else {
            passToken = OldAccountDao.getInstance(mContext).getValueOfKey(EN_PASSTOKEN);
        }
        if (!TextUtils.isEmpty(passToken)) {
            passToken = new String(RC4Cryption.decrypt(KEY_FOR_RC4, passToken));
        }
        return passToken;
    }

    /**
     * The plain key here is OldMLAccount.MIUI_TOKEN, which is the same value as XIAOMI_TOKEN_V3;
     * the encrypted copy goes to EN_TOKEN.
     */
    public String getTokenV3() {
        String tokenV3 = OldAccountDao.getInstance(mContext).getValueOfKey(OldMLAccount.MIUI_TOKEN);
        if (!TextUtils.isEmpty(tokenV3)) {
            tokenV3 = RC4Cryption.encrypt(KEY_FOR_RC4, tokenV3);
            OldAccountDao.getInstance(mContext).insertOrUpdateKeyValue(EN_TOKEN, tokenV3);
            List<String> keys = new ArrayList<String>();
            keys.add(OldMLAccount.MIUI_TOKEN);
            OldAccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        } else {
            tokenV3 = OldAccountDao.getInstance(mContext).getValueOfKey(EN_TOKEN);
        }
        if (!TextUtils.isEmpty(tokenV3)) {
            tokenV3 = new String(RC4Cryption.decrypt(KEY_FOR_RC4, tokenV3));
        }
        return tokenV3;
    }

    /**
     * Migrates and decrypts pSecurity in the same way, from XIAOMI_PSECURITY to EN_PSECURITY.
     */
    public String getPSecurity() {
        String pSecrity = OldAccountDao.getInstance(mContext).getValueOfKey(OldMLAccountManager.XIAOMI_PSECURITY);
        if (!TextUtils.isEmpty(pSecrity)) {
            pSecrity = RC4Cryption.encrypt(KEY_FOR_RC4, pSecrity);
            OldAccountDao.getInstance(mContext).insertOrUpdateKeyValue(EN_PSECURITY, pSecrity);
            List<String> keys = new ArrayList<String>();
            keys.add(OldMLAccountManager.XIAOMI_PSECURITY);
            OldAccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        } else {
            pSecrity = OldAccountDao.getInstance(mContext).getValueOfKey(EN_PSECURITY);
        }
        if (!TextUtils.isEmpty(pSecrity)) {
            pSecrity = new String(RC4Cryption.decrypt(KEY_FOR_RC4, pSecrity));
        }
        return pSecrity;
    }
}
