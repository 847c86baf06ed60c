/*
 * Stand-in for the push SDK's background service (stand-in, not the real SDK). The app only names it to enable or
 * disable the component and to start it; it holds no connection and binds to nothing.
 */
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
