/*
 * Tracks the binding to a messaging service. On connect it wraps the binder in owner.mService,
 * registers owner.mMessenger for replies, marks the owner bound and calls serviceConnected; on
 * disconnect it clears both.
 */
package com.duowan.mobile.xiaomi.videosdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.duowan.mobile.util.Logger;

class YYVideo$ServiceConn implements ServiceConnection {
    final  YYVideo   owner;
    YYVideo$ServiceConn(YYVideo video) {
        this.owner = video;
    }
    
    public void onServiceConnected(ComponentName compName, IBinder service) {
        Logger.info("yy-video", "YYVideo connected with serivce");

        this.owner.mService = new Messenger(service);

        // Message id 1 carries this connection's hashCode as arg1, with an empty Bundle.
        Message msg = Message.obtain(null, 1, hashCode(), 0);
        msg.replyTo = this.owner.mMessenger;

        msg.setData(new Bundle());
        this.owner.sendMsgToService(msg);

        this.owner.mIsBound = true;
        this.owner.serviceConnected();
    }

    public void onServiceDisconnected(ComponentName className) {
        Logger.info("yy-video", "YYVideo disconnect with service");

        this.owner.mService = null;
        this.owner.mIsBound = false;
    }
}
