/*
 * Keeps one process-wide holder for the MiLinkClient, together with the login state, connection
 * state and push flag that other code sets and reads. getInstance lazily creates the single
 * instance. The fields start as null, 0, 0 and PUSH_FLAG_MILINK until something calls the setters.
 */
package com.xiaomi.channel.common.network;

import android.os.AsyncTask;

import com.mi.milink.sdk.client.MiLinkClient;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

public class MilinkHolder {
    
    private static MilinkHolder sInstance = null;
    public static final boolean TRY_AFTER_MILINK_MISS = true;
    public static final int PUSH_FLAG_XMPP = 0;
    public static final int PUSH_FLAG_MILINK = 1;
    
    private MiLinkClient mMilinkClient = null;
    private int mLoginState;
    private int mConnectState;
    private int mPushFlag;
    
    private MilinkHolder() {
        mMilinkClient = null;
        mLoginState = 0;
        mConnectState = 0;
        mPushFlag = PUSH_FLAG_MILINK;
    }
    
    /**
     * Synchronized on the class so concurrent first calls still create only one instance.
     */
    public synchronized static MilinkHolder getInstance() {
        if (sInstance == null) {
            sInstance = new MilinkHolder();
        }
        return sInstance;
    }
    
    public void setLoginState(int loginState) {
        mLoginState = loginState;
    }
    
    public int getLoginState() {
        return mLoginState;
    }
    
    public void setConnectState(int connectState) {
        mConnectState = connectState;
    }
    
    public int getConnectState() {
        return mConnectState;
    }
    
    public void setMilinkClient(MiLinkClient milinkClient) {
        mMilinkClient = milinkClient;
    }
    
    public MiLinkClient getMilinkClient() {
        return mMilinkClient;
    }
    
    public void setPushFlag(int pushFlag) {
        mPushFlag = pushFlag;    
    }
    
    public int getPushFlag() {
        return mPushFlag;
    }
    /**
     * Hands the reconnect to a background AsyncTask via AsyncTaskUtils.exe rather than running it
     * on the calling thread.
     */
    public void forceReconnectMilink(){
        AsyncTask<Void,Void,Void> task =new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void ... params){
                // The client is looked up again when the task runs; if none has been set by then,
                // the task does nothing.
                if(MilinkHolder.getInstance().getMilinkClient() != null){
                    MilinkHolder.getInstance().getMilinkClient().forceReconnet();
                }
                return null;
            }
        };
        AsyncTaskUtils.exe(2,task);
    }

    /**
     * True only when the stored login state equals 2; the connection state is not consulted.
     */
    public boolean available() {
        if(getLoginState() == 2){
            return true;
        }else{
            return false;
        }
    }
}
