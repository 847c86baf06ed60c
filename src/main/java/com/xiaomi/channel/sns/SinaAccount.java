/*
 * Holds a Weibo access token with its expiry values, user name and uid, and stores or loads them
 * in the default shared preferences. setAuth writes the same keys that the Context constructor
 * reads back, so the two key lists must stay matched.
 */
package com.xiaomi.channel.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SinaAccount {

	String mAccess_token;
	long mExpires_in;
	long mRemind_in;
	String mUsername;
	String mUid;

	public SinaAccount(String access_token, long expires_in, long remind_in, String username ,String uid) {

		mAccess_token = access_token;
		mExpires_in = expires_in;
		mRemind_in = remind_in;
		mUsername = username;
		mUid = uid;
	}

	public SinaAccount(Context context) {

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		mAccess_token = sharedPref.getString("access_token", "");
		// -1 marks a value never stored, matching the -1 used when authorization returned no
		// expiry.
		mExpires_in = sharedPref.getLong("expires_in", -1l);
		mRemind_in = sharedPref.getLong("remind_in", -1l);
		mUsername = sharedPref.getString("userName", "");
		mUid = sharedPref.getString("uid", "");
	}

	public long getExpires() {

		return mExpires_in;
	}

	public String getAccessToken() {

		return mAccess_token;
	}

	public String getUID() {

		return mUid;
	}

	public static void setAuth(Context context, SinaAccount sinaAccount) {

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor sharedEditor = sharedPref.edit();
		sharedEditor.putString("access_token", sinaAccount.mAccess_token);
		sharedEditor.putString("userName", sinaAccount.mUsername);
		sharedEditor.putLong("expires_in", sinaAccount.mExpires_in);
		sharedEditor.putLong("remind_in", sinaAccount.mRemind_in);
		sharedEditor.putString("uid", sinaAccount.mUid);

		// commit writes synchronously, so a SinaAccount built from preferences right after this
		// call sees the new values.
		sharedEditor.commit();
	}
}
