/*
 * Receives link-service callbacks, keeps a logged-in flag and relays changes to it. Login-related
 * callbacks refresh the adapter's suid and update the flag only when needCareMiLinkStatus allows
 * it, and every flag update posts a MilinkStatusChangeEvent on the default EventBus. Server state
 * changes are also passed to the registered MLinkStatusListener objects, whether or not the flag
 * was updated.
 */
package com.xiaomi.channel.milinkclient;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.mi.milink.sdk.client.MiLinkObserver;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.eventbus.MLEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * MiLink状态变化observer
 */
public class MiLinkStatusObserver extends MiLinkObserver {
    
    public static final boolean TRY_AFTER_MILINK_MISS = true;
	
    //单例
    private static MiLinkStatusObserver sInstance = new MiLinkStatusObserver();
    public static MiLinkStatusObserver getInstance(){
        return sInstance;
    }

    public interface MLinkStatusListener{
        void onMLinkConnect();
        void onMLinkDisconnect();
    }
    
    private List<MLinkStatusListener> mListeners = new ArrayList<>();
    
    /**
     * Starts false and is written only through setLogined; isLogin reads it.
     */
    private boolean mLogined = false;

	private MiLinkStatusObserver() {
	}
	
	public boolean isLogin() {
        return mLogined;
    }
	
	/**
	 * The event is posted on every call, even when the value does not change.
	 */
	private void setLogined(boolean loginStatus) {
        mLogined = loginStatus;
		EventBus.getDefault().post(new MLEvent.MilinkStatusChangeEvent());
    }

	@Override
	public void onSuicideTime(int servicePid) {
		MyLog.w("MiLink onSuicideTime, servicePid:"+servicePid);
	}

	@Override
	public void onInternalError(int errCode, String errMsg) {
		MyLog.w("MiLink onInternalError, errCode:"+errCode+", errMsg:"+errMsg);
	}

	@Override
	public void onServiceConnected(long timePoint) {
		MyLog.w("MiLink onServiceConnected, timePoint:"+timePoint);
		if (needCareMiLinkStatus()) {
			MiLinkClientAdapter.getInstance().setSuid();
	        // Only adapter connect state 2 takes the login value from the adapter; any other state
	        // counts as logged out.
	        if(2 == MiLinkClientAdapter.getInstance().getMiLinkConnectState()){
	        	setLogined(MiLinkClientAdapter.getInstance().isMiLinkLogined());
	        }else{
	        	setLogined(false);
	        }
		}
	}

	@Override
	public void onServerStateUpdate(int oldState, int newState) {
		MyLog.w("MiLink onServerStateUpdate, oldState:"+oldState+",newState:"+newState);
		if (needCareMiLinkStatus()) {
			MiLinkClientAdapter.getInstance().setSuid();
			if(newState == 2){
				setLogined(MiLinkClientAdapter.getInstance().isMiLinkLogined());
			}else{
				setLogined(false);
			}
		}
		// Listeners are notified outside the needCareMiLinkStatus check. New state 2 calls
		// onMLinkConnect on each listener, and any other state calls onMLinkDisconnect.
		if(newState == 2){
			Iterator<MLinkStatusListener> iter = mListeners.iterator();
			while (iter.hasNext()) {
			    MLinkStatusListener listener = iter.next();
			    listener.onMLinkConnect();
		    }
		}else{
			Iterator<MLinkStatusListener> iter = mListeners.iterator();
			while (iter.hasNext()) {
			    MLinkStatusListener listener = iter.next();
			    listener.onMLinkDisconnect();
		    }
		}
	}

	@Override
	public void onLoginStateUpdate(int loginState) {
		MyLog.w("MiLink onLoginStateUpdate, state:"+loginState);
		if (needCareMiLinkStatus()) {
			MiLinkClientAdapter.getInstance().setSuid();
			// Login state 2 sets the flag to true; every other value sets it to false.
			setLogined(loginState == 2);
		}
	}
	
	/**
	 * Returns false when the stored kick-off setting is true or the account is marked as logged
	 * off. The callbacks above then skip setSuid and leave the flag unchanged.
	 */
	private boolean needCareMiLinkStatus(){
		if(PreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_user_isKickOff", false)
            || MLPreferenceUtils.getIsLogOff(GlobalData.app())){
            //被踢下线或用户logoff的情况下，milink的状态我们不应该关心
            MyLog.w("app has logoff or kick, so do not care milink status");
			return false;
        }
        return true;
	}
	
	public void addMLinkStatusListener(MLinkStatusListener lintener) {
	    // The contains check keeps each listener in the list at most once, so adding it twice does
	    // not cause double callbacks.
	    if (!mListeners.contains(lintener)) {
	        mListeners.add(lintener);
	    }
	}
	
	public void removeMLinkStatusListener(MLinkStatusListener listener) {
	    if (mListeners.contains(listener)) {
	        mListeners.remove(listener);
	    }
	}
}
