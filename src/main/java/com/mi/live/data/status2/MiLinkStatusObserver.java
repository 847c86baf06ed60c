/*
 * Receives the link SDK's connection callbacks, keeps the latest server and login state codes, and
 * turns changes into event-bus posts. Both checks compare the stored code with 2, and both codes
 * start at 0 until a callback arrives. Server and login state are tracked apart, so ServerReady
 * can be posted while login is still pending.
 */
package com.mi.live.data.status2;

import com.base.log.MyLog;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.event.Events;
import com.mi.live.data.network.event.ConnectionEvents;
import com.mi.milink.sdk.client.MiLinkObserver;

import org.greenrobot.eventbus.EventBus;

public class MiLinkStatusObserver extends MiLinkObserver {

    private int mServerState = 0;
    private int mLoginState = 0;

    @Override
    public void onServiceConnected(long appId) {
        EventBus.getDefault().post(new Events.ServiceConnected());
        // Flushes whenever the login code is not 2, which includes the first connect, before any
        // login update has arrived.
        if (!isLoggedIn()) {
            PacketSender.getInstance().flush();
        }
    }

    @Override
    public void onInternalError(int errorCode, String errorMessage) {
    }

    @Override
    public void onServerStateUpdate(int oldState, int newState) {
        MyLog.verbose("MLinkStatusObserver onServerStateUpdate, oldState=" + oldState + ", newState=" + newState);
        mServerState = newState;
        // Codes other than 2 and 0 post nothing, so listeners hear only ready or unavailable.
        if (isServerReady()) {
            EventBus.getDefault().post(new Events.ServerReady());
        } else if (mServerState == 0) {
            EventBus.getDefault().post(new Events.ServerUnavailable());
        }
    }

    @Override
    public void onLoginStateUpdate(int i) {
        MyLog.verbose("MLinkStatusObserver onLoginStateUpdate ,i=" + i);
        mLoginState = i;
        if (isLoggedIn()) {
            // Login posts ConnectionEvents.LoggedInEvent, not Events.LoggedIn; any other code, 0
            // included, posts LoggedOut.
            EventBus.getDefault().post(new ConnectionEvents.LoggedInEvent());
        } else {
            EventBus.getDefault().post(new Events.LoggedOut());
        }
    }

    @Override
    public void onSuicideTime(int suicideTime) {
    }

    public boolean isServerReady() {
        return mServerState == 2;
    }

    public boolean isLoggedIn() {
        return mLoginState == 2;
    }
}
