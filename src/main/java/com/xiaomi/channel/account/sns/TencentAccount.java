/*
 * Holds a QQ access token, its open id, the lifetime the server gave and the absolute expiry time
 * in milliseconds. One constructor builds it from a fresh authorization, and the other restores it
 * from four keys in the default shared preferences. setAuth writes those same four keys back.
 */
package com.xiaomi.channel.account.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TencentAccount {
    String mAccess_token;
    String mOpenId;
    long mExpires_in;
    long mExpires_Interval_In;
    /**
     * For expires_in 7200 the expiry is set 7,200,000 ms after the moment of construction.
     */
    public TencentAccount(String openid, String token, long expires_in) {
        mAccess_token = token;
        mExpires_Interval_In = expires_in;
        mOpenId = openid;
        // expires_in is a lifetime in seconds, added to the current time in milliseconds.
        mExpires_in = System.currentTimeMillis() + mExpires_Interval_In * 1000L;
    }
    
    public TencentAccount(Context app) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
        // Values never saved read back as "" and -1, so an account that was never stored reports
        // itself expired.
        mAccess_token = pref.getString("pref_key_access_info", "");
        mExpires_Interval_In = pref.getLong("pref_key_expires_interval", -1L);
        mOpenId = pref.getString("pref_key_open_id", "");
        mExpires_in = pref.getLong("pref_key_access_expiresin", -1L);
    }
    
    public String getAccessToken() {
        return mAccess_token;
    }
    
    public String getOpenId() {
        return mOpenId;
    }
    
    public long getExpires() {
        return mExpires_in;
    }
    
    public long getIntervalExpires() {
        return mExpires_Interval_In;
    }
    
    public boolean isAccessTokenExpires() {
        // Expired when the expiry time is now or already past. For example, the restored default
        // of -1 always gives a negative diff.
        long diff = mExpires_in - System.currentTimeMillis();
        if (diff <= 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public static void setAuth(Context app,TencentAccount aut) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("pref_key_access_info", aut.mAccess_token);
        editor.putLong("pref_key_access_expiresin", aut.mExpires_in);
        editor.putLong("pref_key_expires_interval", aut.mExpires_Interval_In);
        editor.putString("pref_key_open_id", aut.mOpenId);
        editor.commit();
    }
}
