package com.mi.milink.sdk.client;

/**
 * Told of the link's state. Server state: 0 none, 1 connecting, 2 connected. Login state: 0 not
 * logged in, 1 logging in, 2 logged in.
 */
public abstract class MiLinkObserver {

    public abstract void onServiceConnected(long timePoint);

    public abstract void onInternalError(int errCode, String errMsg);

    public abstract void onServerStateUpdate(int oldState, int newState);

    public abstract void onLoginStateUpdate(int loginState);

    public abstract void onSuicideTime(int suicideTime);
}
