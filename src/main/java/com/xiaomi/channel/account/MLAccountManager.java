/*
 * Keeps the signed-in account in a key-value store reached through AccountDao, one row per field,
 * and rebuilds it as an MLAccount on demand. Tokens and the plain-text password are written
 * RC4-encrypted under the en_ keys with the single key KEY_FOR_RC4, and every write deletes the
 * matching legacy plain keys. Each token getter also migrates a legacy plain value it finds into
 * its en_ key before decrypting, so reads can change stored rows. peekXiaoMiAccount reads all rows
 * at once, reconciles the device id kept in preferences against the current IMEI, and then fills
 * the tokens through those migrating getters. The class is a process-wide singleton whose context
 * is fixed by the first getInstance call.
 */
package com.xiaomi.channel.account;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.device.DeviceUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.push.service.RC4Cryption;
import com.xiaomi.channel.common.utils.SHA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * the account manager for MiliaoAndroid account system, backed by a key-value store
 */
public class MLAccountManager {

    public static final String XIAOMI_PASSWORD = "password";//保存登入账户的密码的MD5
    public static final String XIAOMI_PASSWORD_PLAIN_TEXT = "old_pwd_text";//保存登入账户的明文密码

    public static final String XIAOMI_USERNAME = "username";//保存登入账户的用户名

    public static final String XIAOMI_NICKNAME = "nickname";

    public static final String XIAOMI_OLD_PASSWORD = "old_pwd";//保存登入账户的旧密码

    public static final String XIAOMI_NEW_PASSWORD = "new_pwd";

    public static final String XIAOMI_USERID = "userid";

    public static final String XIAOMI_ACCOUNT_NEW = "new";
    
    public static final String XIAOMI_ACCOUNT_RESET = "reset";

    public static final String XIAOMI_ANONYMOUS = "anonymous";

    /**
     * This key is used in two stores: AccountDao gets a row from addAccount, while
     * peekXiaoMiAccount reads and writes the device id through PreferenceUtils and only clears the
     * AccountDao row.
     */
    public static final String XIAOMI_DEVICE_ID = "xm_device_id";
    
    /**
     * Holds the DeviceUtils.getDeviceId value seen by the last peekXiaoMiAccount; a different
     * current value makes peek drop the stored device id.
     */
    private static final String XIAOMI_IMEI = "xm_imei";

    /**
     * Combined with S_ID by RC4Cryption.generateKeyForRC4 into KEY_FOR_RC4, so changing either
     * string makes every en_ value already stored decrypt to different text.
     */
    private static final String S_KEY = "YOUR_RC4_KEY";

    private static final String S_ID = "YOUR_RC4_SALT";

    /**
     * @deprecated @see #EN_TOKEN 
     */
    @Deprecated
    private static final String XIAOMI_TOKEN_V3 = "token";//保存后台返回的tokenV3

    /**
     * @Deprecated @see #EN_SID 
     */
    @Deprecated
    private static final String XIAOMI_SID = "xm_sid";//保存后台返回的sid

    /**
     * @Deprecated @see #EN_PASSTOKEN
     */
    @Deprecated
    private static final String XIAOMI_PASSTOKEN = "xm_ptoken";//保存后台返回的PassToken

    /**
     * @Deprecated @see #EN_SERVICETOKEN
     */
    @Deprecated
    private static final String XIAOMI_SERVICETOKEN = "xm_stoken";//保存后台返回的serviceToken

    /**
     * @Deprecated @see #EN_SSECURITY
     */
    @Deprecated
    private static final String XIAOMI_SSECURITY = "xm_security";

    /**
     * @Deprecated @see #EN_PSECURITY
     */
    @Deprecated
    private static final String XIAOMI_PSECURITY = "xm_psecurity";

    /**
     * The en_ keys hold RC4Cryption.encrypt output for non-empty values and the raw value for null
     * or empty input, which is why every reader checks for emptiness before decrypting.
     */
    private static final String EN_SID = "en_sid"; 

    private static final String EN_TOKEN = "en_token"; 

    private static final String EN_PASSTOKEN = "en_passtoken";

    private static final String EN_SERVICETOKEN = "en_servicetoken";

    private static final String EN_SSECURITY = "en_ssecurity";

    private static final String EN_PSECURITY = "en_psecurity";

    private static final String EN_PASSWORD_PLAIN_TEXT = "en_pwd_text";


    static final int MODE = 0x4;

    /**
     * Last id built by getMatchingDeviceId, shared by all instances; peekXiaoMiAccount falls back
     * to it when the preference copy has been emptied.
     */
    private static String sDeviceId;

    @Deprecated
    public static final String PREFERENCE_NAME = "account";

    /**
     * Set once by whichever getInstance overload runs first; the later calls return it unchanged.
     */
    private static MLAccountManager sInstance;
    private final Context mContext;
    /**
     * Built once at class load and used for every encrypt and decrypt in this class.
     */
    private static final byte[] KEY_FOR_RC4 = RC4Cryption
            .generateKeyForRC4(S_KEY, S_ID);

    /**
     * Takes the context from GlobalData.app() for callers that have no context of their own.
     */
    private MLAccountManager() {
        mContext = GlobalData.app();
    }

    private MLAccountManager(Context context) {
        // The application context lets this long-lived singleton avoid holding a shorter-lived
        // context.
        mContext = context.getApplicationContext();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static MLAccountManager getInstance() {
        if (sInstance == null) {
            synchronized (MLAccountManager.class) {
                if (sInstance == null) {
                    sInstance = new MLAccountManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Once an instance exists, the context argument is ignored.
     */
    public static MLAccountManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MLAccountManager.class) {
                if (sInstance == null) {
                    sInstance = new MLAccountManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Writes the value as given with no encryption; peekXiaoMiAccount passes null here to clear
     * the device id row.
     */
    public void setUserData(String key, String value) {
        AccountDao.getInstance(mContext).insertOrUpdateKeyValue(key, value);
        return;
    }

    /**
     * Stores the number as its decimal string, for example 1 becomes "1", which peekXiaoMiAccount
     * parses back with Integer.valueOf.
     */
    public void setUserData(String key, int value) {
        AccountDao.getInstance(mContext).insertOrUpdateKeyValue(key,
                String.valueOf(value));
        return;
    }

    /**
     * Stores the given tokens RC4-encrypted (empty ones as given) and removes
     * the legacy unencrypted token entries
     * 
     * @param sid
     * @param passToken
     * @param serviceToken
     * @param tokenV3
     * @param pSecurity
     * @param sSecurity
     */
    public void setTokens(String sid, String passToken, String serviceToken,
            String tokenV3, String pSecurity, String sSecurity) {
        Bundle b = new Bundle();
        b.putString(EN_PASSTOKEN,
                TextUtils.isEmpty(passToken) ? passToken : RC4Cryption.encrypt(KEY_FOR_RC4,passToken));
        b.putString(EN_SERVICETOKEN,
                TextUtils.isEmpty(serviceToken) ? serviceToken : RC4Cryption.encrypt(KEY_FOR_RC4,serviceToken));
        b.putString(EN_TOKEN,
                TextUtils.isEmpty(tokenV3) ? tokenV3 : RC4Cryption.encrypt(KEY_FOR_RC4,tokenV3));
        b.putString(EN_SID,
                TextUtils.isEmpty(sid) ? sid : RC4Cryption.encrypt(KEY_FOR_RC4,sid));
        b.putString(EN_PSECURITY,
                TextUtils.isEmpty(pSecurity) ? pSecurity : RC4Cryption.encrypt(KEY_FOR_RC4,pSecurity));
        b.putString(EN_SSECURITY,
                TextUtils.isEmpty(sSecurity) ? sSecurity : RC4Cryption.encrypt(KEY_FOR_RC4,sSecurity));
        // The encrypted values must be written before the legacy keys are deleted. Any legacy key
        // left behind would be found first by its getter, re-encrypted, and written over the value
        // just stored.
        AccountDao.getInstance(mContext).bulkInsertOrUpdateKeyValues(b);
        List<String> keys = new ArrayList<String>();
        keys.add(XIAOMI_SID);
        keys.add(XIAOMI_TOKEN_V3);
        keys.add(XIAOMI_PASSTOKEN);
        keys.add(XIAOMI_SERVICETOKEN);
        keys.add(XIAOMI_SSECURITY);
        keys.add(XIAOMI_PSECURITY);
        AccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
    }

    /**
     * replace the token of current account by {@link MLLoginSession}'s credential
     * 
     * @param ls
     */
    public void setTokens(MLLoginSession ls) {
        // ls must not be null; its six token fields are forwarded unchanged.
        setTokens(ls.sid, ls.passToken, ls.serviceToken, ls.tokenV3,
                ls.pSecurity, ls.sSecurity);
    }

    public boolean hasAccount() {
        // True for any stored row, not just a username, so peekXiaoMiAccount can still return null
        // when this is true.
        return AccountDao.getInstance(mContext).getDbSize() > 0;
    }

    /**
     * remove all the account data stored on current device
     */
    public void removeAccount() {
        // Deletes every AccountDao row, including the IMEI row. The device id kept through
        // PreferenceUtils is not touched here.
        AccountDao.getInstance(mContext).deleteAll();
    }

    /**
     * remove the password and all the tokens (legacy and encrypted) stored locally
     */
    public void clearPassword() {
        // Both the legacy and the encrypted key of each token are listed, so no getter can recover
        // a token afterwards. Username, nickname, user id and device id rows stay, so hasAccount
        // and peekXiaoMiAccount still see an account.
        List<String> keys = new ArrayList<String>();
        keys.add(XIAOMI_PASSWORD);
        keys.add(XIAOMI_PASSWORD_PLAIN_TEXT);
        keys.add(XIAOMI_OLD_PASSWORD);
        keys.add(XIAOMI_SID);
        keys.add(XIAOMI_TOKEN_V3);
        keys.add(XIAOMI_PASSTOKEN);
        keys.add(XIAOMI_SERVICETOKEN);
        keys.add(XIAOMI_SSECURITY);
        keys.add(XIAOMI_PSECURITY);
        keys.add(EN_SID);
        keys.add(EN_TOKEN);
        keys.add(EN_PASSTOKEN);
        keys.add(EN_SERVICETOKEN);
        keys.add(EN_PSECURITY);
        keys.add(EN_SSECURITY);
        keys.add(EN_PASSWORD_PLAIN_TEXT);
        AccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
    }

    /**
     * Clears the plain-text password after a password change: the legacy key keeps the empty value
     * that reads back as none, and the encrypted copy is removed.
     */
    public void clearPlainTextPassword() {
        setUserData(XIAOMI_PASSWORD_PLAIN_TEXT, null);
        List<String> keys = new ArrayList<String>();
        // The encrypted copy must go too, because peekXiaoMiAccount decrypts it whenever the
        // legacy key reads back null.
        keys.add(EN_PASSWORD_PLAIN_TEXT);
        AccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
    }

    public String getUserData(String key) {
        // Returns the raw stored value; for en_ keys that is ciphertext, so tokens must be read
        // through their getters.
        return AccountDao.getInstance(mContext).getValueOfKey(key);
    }

    /**
     * 保存该帐号密码的md5
     * @param newPasswordMD5
     */
    public void setPassword(String newPasswordMD5) {
        // Unlike the plain-text password, this value is stored unencrypted.
        AccountDao.getInstance(mContext).insertOrUpdateKeyValue(
                MLAccountManager.XIAOMI_PASSWORD, newPasswordMD5);
    }

    public String getPassword() {
        return AccountDao.getInstance(mContext).getValueOfKey(
                MLAccountManager.XIAOMI_PASSWORD);
    }

    /**
     * Writes the whole account in one bulk call; the plain-text and old password are written only
     * when non-empty, so an empty value leaves any stored one in place. The plain-text password is
     * stored RC4-encrypted like the tokens, and its legacy plain key is then deleted.
     */
    public void addAccount(MLAccount account) {
        Bundle b = new Bundle();
        b.putString(MLAccountManager.XIAOMI_PASSWORD, account.password);
        b.putString(MLAccountManager.XIAOMI_USERNAME, account.username);
        b.putString(MLAccountManager.XIAOMI_NICKNAME, account.nickname);
        b.putString(MLAccountManager.XIAOMI_USERID, account.uuid);
        // An empty plain-text password skips both this encrypted write and the later deletion of
        // the legacy key, so whatever password was stored before stays readable.
        if(!TextUtils.isEmpty(account.painTextPwd)){
            b.putString(EN_PASSWORD_PLAIN_TEXT,
                    RC4Cryption.encrypt(KEY_FOR_RC4, account.painTextPwd));
        }
        if(!TextUtils.isEmpty(account.oldPwd)) {
            b.putString(MLAccountManager.XIAOMI_OLD_PASSWORD, account.oldPwd);   
        }

        // Written even when null or empty; peekXiaoMiAccount takes the device id from preferences,
        // not from this row.
        b.putString(MLAccountManager.XIAOMI_DEVICE_ID, account.deviceId);
        b.putString(MLAccountManager.XIAOMI_ACCOUNT_RESET,
                String.valueOf(account.getResetAttributes()));
        b.putString(MLAccountManager.XIAOMI_ACCOUNT_NEW,
                String.valueOf(account.getIsNewAttributes()));
        // Same rule as setTokens: null or empty tokens are stored as given, all others encrypted.
        b.putString(EN_PASSTOKEN,TextUtils.isEmpty(account.passToken)?account.passToken:RC4Cryption.encrypt(KEY_FOR_RC4, account.passToken));
        b.putString(EN_SERVICETOKEN,TextUtils.isEmpty(account.serviceToken)?account.serviceToken:RC4Cryption.encrypt(KEY_FOR_RC4, account.serviceToken));
        b.putString(EN_TOKEN,TextUtils.isEmpty(account.tokenV3)?account.tokenV3:RC4Cryption.encrypt(KEY_FOR_RC4, account.tokenV3));
        b.putString(EN_SID,TextUtils.isEmpty(account.sid)?account.sid:RC4Cryption.encrypt(KEY_FOR_RC4, account.sid));
        b.putString( EN_PSECURITY,TextUtils.isEmpty(account.pSecurity)?account.pSecurity:RC4Cryption.encrypt(KEY_FOR_RC4, account.pSecurity));
        b.putString(EN_SSECURITY,TextUtils.isEmpty(account.sSecurity)?account.sSecurity:RC4Cryption.encrypt(KEY_FOR_RC4, account.sSecurity));

        AccountDao.getInstance(mContext).bulkInsertOrUpdateKeyValues(b);
        // Runs after the bulk write for the same reason as in setTokens: a surviving legacy key
        // would overwrite the new encrypted value on its next read.
        List<String> keys = new ArrayList<String>();
        if(!TextUtils.isEmpty(account.painTextPwd)){
            keys.add(XIAOMI_PASSWORD_PLAIN_TEXT);
        }
        keys.add(XIAOMI_SID);
        keys.add(XIAOMI_TOKEN_V3);
        keys.add(XIAOMI_PASSTOKEN);
        keys.add(XIAOMI_SERVICETOKEN);
        keys.add(XIAOMI_SSECURITY);
        keys.add(XIAOMI_PSECURITY);
        AccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        return;
    }

    public String getSid() {
        // A legacy plain value wins. It is encrypted, stored under EN_SID and deleted, and the
        // ciphertext then falls through to the decrypt below. For example, legacy "abc" is stored
        // encrypted and "abc" is returned. With no legacy value, EN_SID is read instead.
        String sid = AccountDao.getInstance(mContext).getValueOfKey(XIAOMI_SID);
        if (!TextUtils.isEmpty(sid)) {
            sid = RC4Cryption.encrypt(KEY_FOR_RC4,sid);
            AccountDao.getInstance(mContext).insertOrUpdateKeyValue(EN_SID, sid);
            List<String> keys = new ArrayList<String>();
            keys.add(XIAOMI_SID);
            AccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        }else{
            sid = AccountDao.getInstance(mContext).getValueOfKey(EN_SID);
        }
        if(!TextUtils.isEmpty(sid)) {
            // Skipped when the value is null or empty, which also returns an empty stored token as
            // "" rather than decrypting it. The bytes become a String through the platform default
            // charset.
            sid = new String(RC4Cryption.decrypt(KEY_FOR_RC4,sid));
        }
        return sid;
    }

    public String getTokenV3() {
        // Same migrate-then-decrypt steps as getSid, using XIAOMI_TOKEN_V3 and EN_TOKEN.
        String tokenV3 = AccountDao.getInstance(mContext).getValueOfKey(XIAOMI_TOKEN_V3);
        if (!TextUtils.isEmpty(tokenV3)) {
            tokenV3 = RC4Cryption.encrypt(KEY_FOR_RC4,tokenV3);
            AccountDao.getInstance(mContext).insertOrUpdateKeyValue(EN_TOKEN, tokenV3);
            List<String> keys = new ArrayList<String>();
            keys.add(XIAOMI_TOKEN_V3);
            AccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        }else{
            tokenV3 = AccountDao.getInstance(mContext).getValueOfKey(EN_TOKEN);
        }
        if(!TextUtils.isEmpty(tokenV3)) {
            tokenV3 = new String(RC4Cryption.decrypt(KEY_FOR_RC4,tokenV3));
        }
        return tokenV3;
    }

    public String getPassToken() {
        // Same migrate-then-decrypt steps as getSid, using XIAOMI_PASSTOKEN and EN_PASSTOKEN.
        String passToken = AccountDao.getInstance(mContext)
                .getValueOfKey(XIAOMI_PASSTOKEN);
        if (!TextUtils.isEmpty(passToken)) {
            passToken = RC4Cryption.encrypt(KEY_FOR_RC4,passToken);
            AccountDao.getInstance(mContext).insertOrUpdateKeyValue(
                    EN_PASSTOKEN, passToken);
            List<String> keys = new ArrayList<String>();
            keys.add(XIAOMI_PASSTOKEN);
            AccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        }else{
            passToken = AccountDao.getInstance(mContext).getValueOfKey(EN_PASSTOKEN);

        }
        if(!TextUtils.isEmpty(passToken)) {
            passToken = new String(RC4Cryption.decrypt(KEY_FOR_RC4,passToken));
        }
        return passToken;
    }

    public String getServiceToken() {
        // Same migrate-then-decrypt steps as getSid, using XIAOMI_SERVICETOKEN and
        // EN_SERVICETOKEN.
        String serviceToken = AccountDao.getInstance(mContext)
                .getValueOfKey(XIAOMI_SERVICETOKEN);
        if (!TextUtils.isEmpty(serviceToken)) {
            serviceToken = RC4Cryption.encrypt(KEY_FOR_RC4,serviceToken);
            AccountDao.getInstance(mContext).insertOrUpdateKeyValue(
                    EN_SERVICETOKEN, serviceToken);
            List<String> keys = new ArrayList<String>();
            keys.add(XIAOMI_SERVICETOKEN);
            AccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        }else{
            serviceToken = AccountDao.getInstance(mContext).getValueOfKey(EN_SERVICETOKEN);
        }
        if(!TextUtils.isEmpty(serviceToken)) {
            serviceToken = new String(RC4Cryption.decrypt(KEY_FOR_RC4,serviceToken));
        }
        return serviceToken;
    }

    public String getPSecurity() {
        // Same migrate-then-decrypt steps as getSid, using XIAOMI_PSECURITY and EN_PSECURITY.
        String pSecurity = AccountDao.getInstance(mContext)
                .getValueOfKey(XIAOMI_PSECURITY);
        if (!TextUtils.isEmpty(pSecurity)) {
            pSecurity = RC4Cryption.encrypt(KEY_FOR_RC4,pSecurity);
            AccountDao.getInstance(mContext).insertOrUpdateKeyValue(
                    EN_PSECURITY, pSecurity);
            List<String> keys = new ArrayList<String>();
            keys.add(XIAOMI_PSECURITY);
            AccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        }else{
            pSecurity = AccountDao.getInstance(mContext).getValueOfKey(EN_PSECURITY);
        }
        if(!TextUtils.isEmpty(pSecurity)) {
            pSecurity = new String(RC4Cryption.decrypt(KEY_FOR_RC4,pSecurity));
        }      
        return pSecurity;
    }

    public String getSSecurity() {
        // Same migrate-then-decrypt steps as getSid, using XIAOMI_SSECURITY and EN_SSECURITY.
        String sSecurity = AccountDao.getInstance(mContext)
                .getValueOfKey(XIAOMI_SSECURITY);
        if (!TextUtils.isEmpty(sSecurity)) {
            sSecurity = RC4Cryption.encrypt(KEY_FOR_RC4,sSecurity);
            AccountDao.getInstance(mContext).insertOrUpdateKeyValue(
                    EN_SSECURITY, sSecurity);
            List<String> keys = new ArrayList<String>();
            keys.add(XIAOMI_SSECURITY);
            AccountDao.getInstance(mContext).batchDeleteOfKeys(keys);
        }else{
            sSecurity = AccountDao.getInstance(mContext).getValueOfKey(EN_SSECURITY);
        }
        if(!TextUtils.isEmpty(sSecurity)) {
            sSecurity = new String(RC4Cryption.decrypt(KEY_FOR_RC4,sSecurity));
        }      
        return sSecurity;
    }

    /**
     * Reads the account stored locally; the account read from the database is
     * not necessarily the same as the one returned from the server after a
     * successful login or registration
     * 
     * @return user peeked from local storage, null if no username is stored
     */
    public MLAccount peekXiaoMiAccount() {
        MLAccount account = null;
        HashMap<String, String> keyValueMap = AccountDao.getInstance(mContext)
                .getAllValuesOfKeys();
        // A null or empty map leaves account null.
        if (null != keyValueMap && !keyValueMap.isEmpty()) {
            String name = keyValueMap.get(MLAccountManager.XIAOMI_USERNAME);
            // Without a username no account is built, whatever other rows exist.
            if (!TextUtils.isEmpty(name)) {
                // check if imei has changed
                String currentIMEI = DeviceUtils.getDeviceId();
                String storedIMEI = keyValueMap.get(MLAccountManager.XIAOMI_IMEI);
                if (!TextUtils.isEmpty(storedIMEI)) {
                    if (TextUtils.equals(currentIMEI, storedIMEI)) {
                        // device id is sync with imei , nothing to do
                    } else {
                        // if imei has changed, clear the device id storaged locally
                        setUserData(MLAccountManager.XIAOMI_DEVICE_ID, null);
                        // Emptying the preference copy makes the lookup below come back empty, so
                        // the id is taken from sDeviceId or generated again from the current
                        // device id.
                        PreferenceUtils.setSettingString(mContext, MLAccountManager.XIAOMI_DEVICE_ID, "");
                        // Recording the new IMEI stops the next peek from clearing the device id
                        // again.
                        setUserData(MLAccountManager.XIAOMI_IMEI, currentIMEI);
                    }
                } else {
                    // we should sync imei with local storage
                    setUserData(MLAccountManager.XIAOMI_IMEI, currentIMEI);
                }

                String password = keyValueMap
                        .get(MLAccountManager.XIAOMI_PASSWORD);
                String nickname = keyValueMap
                        .get(MLAccountManager.XIAOMI_NICKNAME);
                String userId = keyValueMap
                        .get(MLAccountManager.XIAOMI_USERID);                
                String oldPassword = keyValueMap
                        .get(MLAccountManager.XIAOMI_OLD_PASSWORD);
                String painTextPassword = keyValueMap
                        .get(MLAccountManager.XIAOMI_PASSWORD_PLAIN_TEXT);
                // The legacy plain key, while present (also as the "" a password change leaves),
                // wins over the encrypted copy.
                String enPainTextPassword = keyValueMap.get(EN_PASSWORD_PLAIN_TEXT);
                // Only a null legacy value falls back to decryption. The "" left by
                // clearPlainTextPassword counts as present, so the password returned is "" and the
                // encrypted copy is ignored.
                if (painTextPassword == null && !TextUtils.isEmpty(enPainTextPassword)) {
                    painTextPassword = new String(RC4Cryption.decrypt(KEY_FOR_RC4, enPainTextPassword));
                }
                // The preference store, not the AccountDao row, is where the device id is read
                // from.
                String deviceId = PreferenceUtils.getSettingString(
                        mContext, MLAccountManager.XIAOMI_DEVICE_ID, "");
                // When the preference is empty, the cached sDeviceId is reused and written back,
                // but only if it passes isMatchingDeviceId.
                if(TextUtils.isEmpty(deviceId)){
                    if(!TextUtils.isEmpty(sDeviceId)){
                        deviceId = sDeviceId;
                    } 
                    if(!TextUtils.isEmpty(deviceId) && isMatchingDeviceId(deviceId)){
                        // 前后两次用匹配的同种格式的机制生成的ID，这里设置一下。不是的话，需要重新设置
                        PreferenceUtils.setSettingString(mContext, MLAccountManager.XIAOMI_DEVICE_ID,
                                deviceId);
                    }
                }
                // Ids in the wrong format are regenerated here. For example, on a phone where
                // CommonUtils.isXMPhone is true, a stored "an..." id fails the check and is
                // replaced by "xm" plus the hash.
                if (TextUtils.isEmpty(deviceId) || !isMatchingDeviceId(deviceId)){
                    // deviceId is not ready, generate it
                    deviceId = getMatchingDeviceId(mContext);
                    PreferenceUtils.setSettingString(mContext, MLAccountManager.XIAOMI_DEVICE_ID,
                            deviceId);
                }
                MyLog.v("deviceId=" + deviceId + ",model=" + Build.MODEL);
                account = MLAccount.createNewInstance(name, password, userId,
                        nickname, deviceId, painTextPassword);
                // A null from createNewInstance returns before the token getters run, so no legacy
                // token keys are migrated on that path.
                if (account == null) {
                    return null;
                }
                if(!TextUtils.isEmpty(oldPassword)) {
                    account.setOldPwd(oldPassword);
                }
                // Each getter may rewrite the store while migrating a legacy key, so peeking is
                // not read-only.
                account.setTokens(getSid(), getPassToken(),
                        getServiceToken(), getTokenV3(), getPSecurity(), getSSecurity());

                // A missing reset row gives 1 and a missing new row gives 0. A non-numeric row
                // such as "abc" makes Integer.valueOf throw NumberFormatException out of this
                // method.
                int reset = 1;
                String r = keyValueMap.get(MLAccountManager.XIAOMI_ACCOUNT_RESET);
                if (!TextUtils.isEmpty(r)) {
                    reset = Integer.valueOf(r);
                }
                int isNew = 0;
                String n = keyValueMap.get(MLAccountManager.XIAOMI_ACCOUNT_NEW);
                if (!TextUtils.isEmpty(n)) {
                    isNew = Integer.valueOf(n);
                }
                account.setAttributes(reset, isNew);
            }
        }
        return account;
    }

    /**
     * Empty ids are rejected. When CommonUtils.isXMPhone is true only ids starting with "xm" pass;
     * otherwise any non-empty id passes, including an "xm" one.
     */
    public boolean isMatchingDeviceId( String deviceId){
        if(TextUtils.isEmpty(deviceId)){
            return false;
        }
        if(CommonUtils.isXMPhone()){
            return deviceId.startsWith("xm");
        }
        return true;
    }



    /**
     * Builds the id from the phone-type prefix and SHA.miuiSHA1 of DeviceUtils.getDeviceId, and
     * caches it in sDeviceId for later peeks.
     */
    public static String getMatchingDeviceId( Context mContext) {
        if(CommonUtils.isXMPhone()){
            sDeviceId =  "xm" + SHA.miuiSHA1(DeviceUtils.getDeviceId());
        }else{
            sDeviceId =  "an" + SHA.miuiSHA1(DeviceUtils.getDeviceId());
        }
        return sDeviceId;
    }

    /**
     * set the nickname of the stored account
     * 
     * @param nickName
     */
    public void setXiaoMiNickname(String nickName) {
        // Any stored row counts as an account here; with none, the nickname is not written and
        // IllegalStateException is thrown.
        if (hasAccount()) {
            setUserData(MLAccountManager.XIAOMI_NICKNAME, nickName);
        } else {
            throw new IllegalStateException("no XMAccount found");
        }
    }
}
