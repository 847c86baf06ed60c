/*
 * Account helpers for the social logins. Two methods start a new QQ or Sina authorization, and two
 * store and read one int under "pref_key_qq_login" in the default shared preferences. reTakeToken
 * keeps an access token and its details from the constructor, and take() signs in with them. On
 * success take() saves the session's tokens in MLAccountManager and tells the callback that the
 * account changed.
 */
package com.xiaomi.channel.account.sns;

import com.xiaomi.channel.sns.AuthCompleteListener;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.sns.SinaAuthorize;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.network.NetworkUtilsCallback;

import java.io.IOException;

public class SnsUtils {

    public static void reTakeQQAccessToken(Activity context, AuthCompleteListener<TencentAccount, Void> mTokenCompleteListener) {
        // The singleton is created from the application context on first use; later calls reuse it
        // whatever activity is passed here.
        TencentAuthorize mTencentAuthorize = TencentAuthorize.getInstance(context.getApplicationContext());
        mTencentAuthorize.authorize(context, mTokenCompleteListener);
    }
    
    public static void reTakeSinaAccessToken(Activity context, AuthCompleteListener<SinaAccount, Void> mTokenCompleteListener) {
        SinaAuthorize mAuthorize = SinaAuthorize.getInstance();
        mAuthorize.authorize(context, mTokenCompleteListener);
    }
    
    public static void setFlags(Context context, int type) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // commit() writes synchronously, and its boolean result is ignored.
        editor.putInt("pref_key_qq_login", type);
        editor.commit();
        
    }

    public static int getFlags(Context app) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
        // Returns -1 when setFlags has never been called.
        return pref.getInt("pref_key_qq_login", -1);
    }

    public static class reTakeToken {
        private Context mContext;
        private NetworkUtilsCallback mNetworkUtilsCallback;
        private String mAccessToken;
        private String mAppId;
        private String mExpires;
        private String mLoginType;
        public reTakeToken(Context mContext, NetworkUtilsCallback networkcallback,String appid, String access_token, String expires,
                String loginType) {
            this.mContext = mContext;
            this.mNetworkUtilsCallback = networkcallback;
            this.mAccessToken = access_token;
            this.mAppId = appid;
            this.mExpires = expires;
            this.mLoginType = loginType;
        }

        /**
         * Runs the login directly on the caller's thread. Returns null if the login returns null
         * or throws any of the five listed exceptions, which are only logged. In those cases no
         * tokens are stored and the callback is not called; a null callback is skipped.
         */
        public MLLoginSession take(){
            MLAccountHelper accountApi = MLAccountHelper.getInstance();
            MLAccountManager mAccountManager = MLAccountManager.getInstance();
            MLLoginSession ls = null;
            try {
                ls = accountApi.loginMiliaoViaAccessToken(mAppId, mAccessToken, mExpires, false, mLoginType);
                if (ls != null) {
                    mAccountManager.setTokens(ls);
                    if (mNetworkUtilsCallback != null) {
                        mNetworkUtilsCallback.onAccountChanged(mContext);
                    }
                }
            } catch (InvalidCredentialException e1) {
                MyLog.e(e1);
            } catch (InvalidResponseException e1) {
                MyLog.e(e1);
            } catch (IOException e1) {
                MyLog.e(e1);
            } catch (AccessDeniedException e1) {
                MyLog.e(e1);
            } catch (AuthenticationFailureException e1) {
                MyLog.e(e1);
            }
            return ls;
        }
        
    }
}
