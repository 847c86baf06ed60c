/*
 * Holds one account's credentials, profile fields and session tokens, filled in stages. The
 * constructor sets the identity and password fields, setTokens copies the tokens from a login
 * session, and setAttributes records the password-reset and new-account flags. Every field is
 * public and nothing is validated.
 */
package com.xiaomi.channel.common.account;

import com.xiaomi.channel.account.MLLoginSession;

import com.xiaomi.channel.account.MLAccountManager;

import android.text.TextUtils;

import com.base.app.GlobalData;

public class MLAccount {

    public static final String MIUI_ACCOUNT_TYPE = "com.miui.auth";
    public static final String MIUI_TOKEN = "token";

    public static final int SNS_PWD_UNRESET = 0;
    public static final int SNS_PWD_RESET = 1;

    public static final int SNS_EXIST_ACCOUNT = 0;
    public static final int SNS_NEW_ACCOUNT = 1;

    public String username;
    public String password;
    public String uuid;
    public String nickname;
    public String deviceId;
    public String mPlainTextPwd;
    public String tokenV3;

    public String oldPwd;

    /** The phone number the account is registered with (the old sign-up's SetPasswordActivity shows it). */
    public String phoneNumber;

    public String sid;
    public String passToken;
    public String pSecurity;
    public String serviceToken;
    public String sSecurity;

    /**
     * A value of -1 means setAttributes has not been called; the constants above give 0 and 1 as
     * the values for each flag.
     */
    public int reset = -1;
    public int isNew = -1;

    public MLAccount(String username, String password, String uuid, String nickname, String deviceId, String plainTextPwd) {
        this.username = username;
        this.password = password;
        this.uuid = uuid;
        this.nickname = nickname;
        // fall back to the device id of this device when none is given
        if (TextUtils.isEmpty(deviceId)) {
            this.deviceId = MLAccountManager.getMatchingDeviceId(GlobalData.app());
        } else {
            this.deviceId = deviceId;
        }
        mPlainTextPwd = plainTextPwd;
    }
    
    public void setOldPwd(String oldPwd){
        this.oldPwd = oldPwd;
    }

    public void setTokens(MLLoginSession ls) {
        this.setTokens(ls.sid, ls.passToken, ls.serviceToken, ls.tokenV3, ls.pSecurity, ls.sSecurity);
    }

    /**
     * The arguments are positional Strings with serviceToken before tokenV3, so swapping two of
     * them still compiles; the session overload passes them in this order.
     */
    public void setTokens(String sid, String passToken, String serviceToken, String tokenV3, String pSecurity, String sSecurity) {
        this.sid = sid;
        this.passToken = passToken;
        this.serviceToken = serviceToken;
        this.tokenV3 = tokenV3;
        this.pSecurity = pSecurity;
        this.sSecurity = sSecurity;
    }

    public void setAttributes(int inReset, int inIsNew) {
        this.reset = inReset;
        this.isNew = inIsNew;
    }

    @Override
    public String toString() {
        // Prints one field per line between blank lines. deviceId, mPlainTextPwd, oldPwd and
        // phoneNumber are left out, and unset values print as null or -1.
        final StringBuffer sb = new StringBuffer();

        sb.append("\n");
        sb.append("username: ").append(this.username).append("\n");
        sb.append("password: ").append(this.password).append("\n");
        sb.append("uuid: ").append(this.uuid).append("\n");
        sb.append("nickname: ").append(this.nickname).append("\n");
        sb.append("sid: ").append(this.sid).append("\n");
        sb.append("tokenV3: ").append(this.tokenV3).append("\n");
        sb.append("reset: ").append(this.reset).append("\n");
        sb.append("isNew: ").append(this.isNew).append("\n");
        sb.append("passToken: ").append(this.passToken).append("\n");
        sb.append("pecurity: ").append(this.pSecurity).append("\n");
        sb.append("serviceToken: ").append(this.serviceToken).append("\n");
        sb.append("security: ").append(this.sSecurity).append("\n");
        sb.append("\n");

        return sb.toString();
    }

}
