/*
 * Runs refresh work that depends on the connection state. onConnectionChanged(true) cancels any
 * pending DO_ON_CONNECTED and posts a new one to the shared EventWorker 2 seconds later. The
 * listener registered in the constructor then calls onConnected, which checks for new wall and
 * vote info, pulls notifications, clears failed image loads, refreshes counts and syncs groups. A
 * disconnect re-arms the wall check and cancels the pending message. Two volatile flags keep
 * doCheckNewWall to one background check at a time, run only when a check is needed.
 */
package com.xiaomi.channel.chat;

import android.os.AsyncTask;
import android.os.Message;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.ui.BaseNotificationActivity;
import com.xiaomi.channel.ui.fragments.ContactFragment;
import com.xiaomi.channel.ui.gift.GiftNotificationManager;
import com.xiaomi.channel.util.ChannelUtil;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.webservice.NotificationManager;

public class MsgConnectionChangeManager {

    /**
     * The instance is created eagerly, so the constructor registers its listener once, when the
     * class loads.
     */
    private static MsgConnectionChangeManager sInstance = new MsgConnectionChangeManager();

    public static MsgConnectionChangeManager getInstance() {
        return sInstance;
    }

    /**
     * This flag is true from the moment a task is queued until its body finishes.
     */
    private volatile boolean mIsCheckingNewWall = false;
    /**
     * Cleared when a check starts. It is set again by a failed check, a null wall result or a
     * disconnect, so the next call runs a new check.
     */
    private volatile boolean mNeedCheckNewWall = true;

    public void doCheckNewWall() {
        // The call returns at once when a check is already running or no check is needed.
        if (!mIsCheckingNewWall && mNeedCheckNewWall) {
            mIsCheckingNewWall = true;
            mNeedCheckNewWall = false;
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    ContactFragment.MucVoteNewInfo mvni = new ContactFragment.MucVoteNewInfo();
                    ContactFragment.CollectionNewInfo musicni = new ContactFragment.CollectionNewInfo();
                    // The call fills both info objects and reports success; only the vote info is
                    // read afterwards.
                    boolean bret = ChannelUtil.checkNewVoteAndMusic(musicni, mvni);
                    if (bret) {
                        if (mvni != null) {
                            // Vote info is passed on only if it is marked new, its max timestamp
                            // is positive and newer than the stored one, and it has at least one
                            // icon. For example, maxTs 1500 against a stored 1200 is passed on,
                            // while 1200 against 1200 is not.
                            if (mvni.hasNew && mvni.maxTs > 0
                                    && mvni.maxTs > NotificationManager.getLastMucVoteTs(GlobalData.app())
                                    && (mvni.iconList != null && mvni.iconList.size() > 0)) {
                                ContactFragment.onNewMucVoteInfo(mvni);
                            }
                        }
                    }

                    ContactFragment.WallNewInfo wni = WallUtils.checkHasNewWall();
                    if (wni != null) {
                        // The same rule applies to wall info, checked against the stored wall
                        // timestamp.
                        if (wni.hasNew
                                && wni.maxTs > 0
                                && wni.maxTs > NotificationManager.getLastWallTs(GlobalData.app())
                                && (wni.iconList != null && wni.iconList.size() > 0)) {
                            ContactFragment.onNewWallInfo(wni);
                        }
                    }

                    // 提醒新收到的礼品
                    GiftNotificationManager.getInstance().checkGiftNoti(GlobalData.app());

                    // mIsCheckingNewWall is cleared only on the background thread when the task body
                    // finishes; an exception before here leaves mIsCheckingNewWall true and blocks
                    // further checks.
                    if (!bret || wni == null) {
                        // When either check failed, the check is re-armed so that the next call
                        // retries.
                        mNeedCheckNewWall = true;
                    }
                    mIsCheckingNewWall = false;
                    return null;
                }
            };
            // The body runs in doInBackground, off the calling thread.
            AsyncTaskUtils.exe(2, task, new Void[0]);
        }
    }

    
  //连接成功之后做得事情
    private void onConnected() {
        // This runs on the EventWorker thread through the listener, at least 2 seconds after the
        // last connect event.
        doCheckNewWall();
        BaseNotificationActivity.pullAtNotificationsAsyc();
		// 清空failedMap，以便重新尝试加载失败的图片
		try {
			// A VerifyError is caught and logged so that the notification count refresh and group
			// sync still run.
			HttpImage.clearFailedMap(); 
		} catch (VerifyError e){
			MyLog.e(e);
		}
		 // 刷新消息提醒
        BaseNotificationActivity.pullNewNotiCount(GlobalData.app());
        MucManager.getInstance(GlobalData.app()).getGroupsAndSync();

    }

    private void onDisconnected() {
        // The task is not cancelled here. A new check can start once any running one finishes.
        mNeedCheckNewWall = true;
    }

    /**
     * The listener reacts only to this what code and ignores all others.
     */
    static final int DO_ON_CONNECTED = 112;
    private EventWorker mWorker ;
    MLWorker.HandlerMessageListener mMessageListener = null ;
    private MsgConnectionChangeManager(){
        mWorker = EventWorker.getInstance();
        if(mMessageListener==null){
            mMessageListener = new MLWorker.HandlerMessageListener(){
                @Override
                public void handleMessage(Message msg){
                    switch(msg.what){
                    case DO_ON_CONNECTED:
                        onConnected();
                        break;
                    }
                }
                
            };
            // The listener is added to the shared EventWorker instance.
            mWorker.addMessageListener(mMessageListener);
        }
    }
    /**
     * Connect events are debounced. Connects at t=0 and t=1500 ms give a single onConnected at
     * t=3500. A disconnect at t=1000 cancels the pending run until the next connect.
     */
    public void onConnectionChanged( boolean isConnected) {
        if (isConnected) {
            mWorker.removeMessage(DO_ON_CONNECTED);
            Message msg = mWorker.obtainMessage();
            msg.what = DO_ON_CONNECTED;
            mWorker.sendMessageDelayed(msg, 2000);
        } else {
            onDisconnected();
            mWorker.removeMessage(DO_ON_CONNECTED);
        }
    }

}
