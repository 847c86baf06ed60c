/*
 * Holds a QQ access token, open id and expiry, and saves them to or loads them from the default
 * shared preferences. The first constructor turns a lifetime in seconds into an absolute deadline.
 * setAuth stores all four fields, and the Context constructor reads them back under the same keys,
 * so a restored account keeps its original deadline rather than restarting the lifetime.
 */
package com.xiaomi.channel.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TencentAccount {

	/**
	 * The third argument is a lifetime in seconds added to the current time in milliseconds.
	 * With 7776000 as the interval, the token expires at now + 7776000 * 1000.
	 */
	public TencentAccount(String openid, String access_token, long Expires_Interval_In) {
		this.mAccess_token = access_token;
		this.mExpires_Interval_In = Expires_Interval_In;
		this.mOpenId = openid;
		this.mExpires_in = System.currentTimeMillis() + this.mExpires_Interval_In * 1000L;
	}

	public TencentAccount(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		this.mAccess_token = sp.getString("pref_key_access_info", "");
		this.mExpires_Interval_In = sp.getLong("pref_key_expires_interval", -1);
		this.mOpenId = sp.getString("pref_key_open_id", "");
		// Without saved data the deadline is -1, so isAccessTokenExpires reports true.
		this.mExpires_in = sp.getLong("pref_key_access_expiresin", -1);
	}

	public String getAccessToken() {
		return this.mAccess_token;
	}

	public String getOpenId() {
		return this.mOpenId;
	}

	public long getExpires() {
		return this.mExpires_in;
	}

	public long getIntervalExpires() {
		return this.mExpires_Interval_In;
	}

	/**
	 * True once the deadline is reached; a deadline equal to the current millisecond already
	 * counts as expired.
	 */
	public boolean isAccessTokenExpires() {
		return this.mExpires_in - System.currentTimeMillis() <= 0L;
	}

	public static void setAuth(Context context, TencentAccount auth) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("pref_key_access_info", auth.mAccess_token);
		editor.putLong("pref_key_access_expiresin", auth.mExpires_in);
		editor.putLong("pref_key_expires_interval", auth.mExpires_Interval_In);
		editor.putString("pref_key_open_id", auth.mOpenId);
		editor.commit();
	}

	String mOpenId;
	String mAccess_token;
	long mExpires_Interval_In;
	long mExpires_in;
}
