/*
 * Holds one process-wide set of account credentials and mirrors most of them to the private
 * SharedPreferences file "milink_account": the user id, service token, sSecurity, the B2
 * token/security pair, fast-login extra data and login mode. The constructor loads the saved
 * values, and the methods that change saved fields write them back through saveAccount. login
 * stores the app credentials and asks SessionManager to log in. loginMiLink stores a new B2 pair
 * and keeps the previous pair, so getB2SecurityByB2Token can still answer for the older token.
 * logoff clears everything, while logoffMiLink clears only the B2 state.
 */
package com.mi.milink.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.mi.milink.sdk.base.Global;
import com.mi.milink.sdk.data.ClientAppInfo;
import com.mi.milink.sdk.debug.MiLinkLog;
import com.mi.milink.sdk.session.SessionManager;

import java.io.UnsupportedEncodingException;

/**
 * 管理小米账号账号信息，包含appInfo和miLinkInfo
 * 
 */
public class MiAccountManager
{

	private static final String	TAG						= "MiAccountManager";
	private static final String	PREF_FILE_NAME			= "milink_account";
	private static final String	PREF_USER_ID			= "userId";
	private static final String	PREF_SERVICE_TOKEN		= "serviceToken";
	private static final String	PREF_S_SECURITY			= "sSecurity";
	private static final String	PREF_B2_TOKEN			= "b2Token";
	private static final String	PREF_B2_SECURITY		= "b2Security";
	private static final String	PREF_FAST_LOGIN_EXTRA_DATA	= "fastLoginExtraData";
	private static final String	PREF_LOGIN_MODE			= "loginMode";
	private static MiAccountManager sInstance           = null;

	/**
	 * The credential strings are volatile so that readers outside the synchronized methods, such
	 * as getUserId or appHasLogined, see the latest writes.
	 */
	private volatile String		mUserId;
	private volatile String		mServiceToken;
	private volatile String		mSSecurity;
	private volatile String		mB2Token;
	private volatile String		mB2Security;
	/**
	 * The previous B2 pair is kept in memory only, because saveAccount never writes it, so it is
	 * empty again after a restart.
	 */
	private volatile String		mOldB2Token;
	private volatile String		mOldB2Security;
	
	/**
	 * This field is set by loginMiLink and reset by the logoff methods, but nothing in this class
	 * reads it back.
	 */
	private long				mMiLinkLoginTime		= 0;

	private byte[]				mFastLoginExtra;                      // 快速登录需要的数据
	/**
	 * The default 1 matters in getSSecurity: for the forum app, mode 1 means sSecurity is
	 * Base64-decoded rather than returned as UTF-8 bytes.
	 */
	private int					mLoginMode				= 1;          // 快速登录和普通登录

	private volatile String       mMiPush_RegId;                 //小米Push的RegId
	private volatile String       mMiPush_RegAlias;              //小米Push的别名

	/**
	 * This guard stops login from starting a second session login. It is not persisted and is set
	 * from outside through setIsLogining.
	 */
	private boolean				  mIsLogining			= false;

    /**
     * The instance is created lazily under the class lock. The constructor reads preferences
     * through Global.getContext(), so that context must be set before the first call.
     */
    public static synchronized MiAccountManager getInstance()
    {
        if (null == sInstance) {
            sInstance = new MiAccountManager();
        }
        return sInstance;
    }

	private MiAccountManager()
	{
		loadAccount();
	}
	
	public int getLoginMode()
	{
		return mLoginMode;
	}
	
	public String getUserId()
	{
		return mUserId;
	}

	/**
	 * Fields are reset to empty strings rather than null, so the getters that call getBytes on
	 * them keep working after logoff. The push id and alias are cleared in memory only, since
	 * saveAccount does not store them.
	 */
	public void logoff()
	{
        mUserId = "";
		mServiceToken = "";
		mSSecurity = "";
		
		mB2Token = "";
		mB2Security = "";
		
		mOldB2Token = "";
		mOldB2Security = "";
		
		mMiLinkLoginTime = 0;
		
		mFastLoginExtra = null;
		mIsLogining		= false;

		mMiPush_RegId = "";
		mMiPush_RegAlias = "";

		mLoginMode = 1;
		
		saveAccount();
	}
	
	/**
	 * The app-level user id, service token and sSecurity survive this call, so a later session
	 * login can reuse them without asking the app again.
	 */
	public void logoffMiLink()
	{
		mB2Token = "";
		mB2Security = "";
		
		mOldB2Token = "";
		mOldB2Security = "";
		
		mMiLinkLoginTime = 0;
		mLoginMode = 1;
		
		saveAccount();
	}

    /**
     * Null strings are written as "" and the fast-login bytes as Base64 text. commit writes
     * synchronously, which makes the saved state current when the call returns.
     */
    private synchronized void saveAccount()
    {
        SharedPreferences preference = Global.getContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(PREF_USER_ID, (mUserId == null ? "" : mUserId));
        editor.putString(PREF_SERVICE_TOKEN, (mServiceToken == null ? "" : mServiceToken));
        editor.putString(PREF_S_SECURITY, (mSSecurity == null ? "" : mSSecurity));
        editor.putString(PREF_B2_TOKEN, (mB2Token == null ? "" : mB2Token));
        editor.putString(PREF_B2_SECURITY, (mB2Security == null ? "" : mB2Security));
		if(mFastLoginExtra == null){
			editor.putString(PREF_FAST_LOGIN_EXTRA_DATA,  "");
		} else {
			editor.putString(PREF_FAST_LOGIN_EXTRA_DATA,  new String(Base64.encode(mFastLoginExtra, Base64.DEFAULT)));
		}
		editor.putInt(PREF_LOGIN_MODE, mLoginMode);
        editor.commit();
    }

    /**
     * Missing keys load as "" and mode 1, and an empty fast-login entry becomes null rather than a
     * zero-length array.
     */
    private synchronized void loadAccount()
    {
        SharedPreferences preference = Global.getContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        mUserId = preference.getString(PREF_USER_ID, "");
        mServiceToken = preference.getString(PREF_SERVICE_TOKEN, "");
        mSSecurity = preference.getString(PREF_S_SECURITY, "");
        mB2Token = preference.getString(PREF_B2_TOKEN, "");
        mB2Security = preference.getString(PREF_B2_SECURITY, "");
        String tmpFastLoginExtraData = preference.getString(PREF_FAST_LOGIN_EXTRA_DATA, "");
        if(!TextUtils.isEmpty(tmpFastLoginExtraData)){
			mFastLoginExtra = Base64.decode(tmpFastLoginExtraData.getBytes(), Base64.DEFAULT);
        } else {
            mFastLoginExtra = null;
        }
        
        mLoginMode = preference.getInt(PREF_LOGIN_MODE, 1);
    }

	public byte[] getFastLoginExtra()
	{
		return mFastLoginExtra;
	}

	/**
	 * The decoding depends on the app. For the Miliao app, or for the forum app in mode 1, the
	 * stored text is Base64 and is decoded. Otherwise its UTF-8 bytes are returned, for example
	 * for the forum app in mode 2. An empty value gives null.
	 */
	public byte[] getSSecurity()
	{
		if (!TextUtils.isEmpty(mSSecurity))
		{
			if(ClientAppInfo.isMiliaoApp() || (ClientAppInfo.isForumApp() && mLoginMode == 1))
			{
				return Base64.decode(mSSecurity, Base64.DEFAULT);
			}
			else
			{
				try
				{
					return mSSecurity.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e)
				{
				}
			}
		}
		return null;
	}

	public byte[] getServiceToken()
	{
		try
		{
			return mServiceToken.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e)
		{
		}
		return null;
	}
	
	/**
	 * If B2Token is empty, starts a session login and returns null.
	 */
	public byte[] getB2Token() 
	{
	    // Only the read is done under the lock. The fallback login call runs after the lock is
	    // released, so SessionManager is never entered while this monitor is held.
	    synchronized(this)
	    {
            if (!TextUtils.isEmpty(mB2Token))
            {
                try
                {
                    return mB2Token.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e)
                {
                }
            }
	    }
		
		MiLinkLog.v(TAG, "getB2Token(), need login(false)");
		// Callers get null now and must try again once loginMiLink has stored a token.
		SessionManager.getInstance().login("MiAccountManager getB2Token");	
			return null;
	}

	public synchronized byte[] getB2Security()
	{
		MiLinkLog.v(TAG, "getB2Security()");
		try
		{
			return mB2Security.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e)
		{
		}
		return null;
	}
	
	/**
	 * The token is matched against the current pair first and then the previous one. For example,
	 * after loginMiLink(A) and then loginMiLink(B), token A returns A's security and any other
	 * token returns null.
	 */
	public byte[] getB2SecurityByB2Token(byte[] token)
	{
		MiLinkLog.v(TAG, "getB2SecurityByB2Token()");
		try
		{
			String b2Token = new String(token, "UTF-8");
			if (b2Token.equals(mB2Token))
			    return mB2Security.getBytes("UTF-8");
			else if(b2Token.equals(mOldB2Token))
			    return mOldB2Security.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e)
		{
		}
		
		return null;
	}

	/**
	 * Empty userId or serviceToken is ignored. A different user closes the current session, and
	 * this happens even if a login already in progress later makes this call return early.
	 */
	public void login(final String userId, final String serviceToken, final String sSecurity, final byte[] fastLoginExtra, final boolean forceLogin, final int loginMode)
	{
		MiLinkLog.v(TAG, "login start, serviceToken.length=" + (serviceToken != null ? serviceToken.length() : -1) + ", sSecurity.length=" + (sSecurity != null ? sSecurity.length() : -1) + ", userId=" + userId + ", forceLogin=" + forceLogin + ", fastLoginExtra.length=" + (fastLoginExtra != null ? fastLoginExtra.length : -1));

		if(TextUtils.isEmpty(userId))
		{
			MiLinkLog.v(TAG, "login but userId is empty");
			return;
		}
		
		if(TextUtils.isEmpty(serviceToken))
		{
			MiLinkLog.v(TAG, "login but serviceToken is empty");
			return;
		}

		if(!TextUtils.isEmpty(mUserId) && !mUserId.equals(userId))
		{
			//切换账号了，关闭原先的链接
			MiLinkLog.v(TAG, "switch account,close connection first!!!");
			SessionManager.getInstance().close();
		}

		// This is the fast path: the same user with the same service token and an existing B2
		// token only updates the fast-login data and reconnects, unless forceLogin is true.
		if(!forceLogin && !TextUtils.isEmpty(mUserId) && mUserId.equals(userId) && !TextUtils.isEmpty(mB2Token) && serviceToken.equals(mServiceToken))
		{
			MiLinkLog.v(TAG, "login but mB2Token is not empty");
			mFastLoginExtra = fastLoginExtra;
			saveAccount();
			SessionManager.getInstance().tryConnectIfNeed();
			return;
		}
		
		if (mIsLogining)
		{
			MiLinkLog.v(TAG, "milink is logining,return");
			return;
		}

		// Every app credential, including loginMode, is replaced before SessionManager.login runs,
		// so the session login reads the new values.
		mUserId = userId;
		mServiceToken = serviceToken;
		mSSecurity = sSecurity;
		mFastLoginExtra = fastLoginExtra;
		mLoginMode = loginMode;
		saveAccount();
		
		SessionManager.getInstance().login("MiAccountManager");
	}
	
	public void loginMiLink(byte[] b2Token, byte[] b2Security){
		MiLinkLog.v(TAG, "loginMiLink start, b2Token.length=" + (b2Token != null ? b2Token.length : -1) + 
				", b2Security.length=" + (b2Security != null ? b2Security.length : -1));
		if(b2Token == null || b2Token.length <= 0){
			return;
		}
		if(b2Security == null || b2Security.length <= 0){
			return;
		}
		
		// The current pair is moved to the old slot only when it is non-empty. After a logoff, the
		// first new pair therefore leaves the old pair empty.
		if (!TextUtils.isEmpty(mB2Token))
		{
			mOldB2Token = mB2Token;
			mOldB2Security = mB2Security;
		}
		try {
		    // Both B2 fields are assigned under the lock, so getB2Token and getB2Security never
		    // see one new field paired with one old field.
		    synchronized(this) {
                mB2Token = new String(b2Token, "UTF-8");
                mB2Security = new String(b2Security, "UTF-8");
		    }

			mMiLinkLoginTime = System.currentTimeMillis();
			MiLinkLog.v(TAG, "loginMiLink end, milinkHasLogined()=" + milinkHasLogined());
			saveAccount();
		} catch (UnsupportedEncodingException e) {
		}
	}

	public boolean appHasLogined()
	{
		return !TextUtils.isEmpty(mServiceToken);
	}

	public synchronized boolean milinkHasLogined()
	{
		return !TextUtils.isEmpty(mB2Token);
	}

	public synchronized boolean isLogining()
	{
		return mIsLogining;
	}

	public synchronized void setIsLogining(boolean loggingIn)
	{
		mIsLogining = loggingIn;
	}

	public synchronized void setMiPushRegId(String miPushRegId)
	{
		mMiPush_RegId = miPushRegId;
	}

	public String getMiPushRegId()
	{
		return mMiPush_RegId;
	}

	public synchronized void setMiPushRegAlias(String miPushRegAlias)
	{
		mMiPush_RegAlias = miPushRegAlias;
	}

	public String getMiPushRegAlias()
	{
		return mMiPush_RegAlias;
	}

	/**
	 * This changes the id in memory only. saveAccount is not called, so a restart brings back the
	 * saved id.
	 */
	public void setUserId(String uuserId){
		mUserId = uuserId;
	}		

	/**
	 * This returns true only when the current user id equals the stored push alias exactly.
	 */
	public boolean isSameUserIdAndMiPushAlias(){
		return mUserId.equals(mMiPush_RegAlias);
	}
}
