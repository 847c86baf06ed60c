package com.mi.milink.sdk.session;

import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;

/**
 * The session of the process's link: MiAccountManager asks it to log in, to close, or to connect
 * when it is not connected.
 */
public class SessionManager {

    private static final SessionManager sInstance = new SessionManager();

    public static SessionManager getInstance() {
        return sInstance;
    }

    private SessionManager() {
    }

    /**
     * Connects if needed and logs in with MiAccountManager's account; from names the caller.
     */
    public void login(String from) {
        MiLinkClientIpc.getClient().loginSession();
    }

    public void close() {
        MiLinkClientIpc.getClient().close();
    }

    public void tryConnectIfNeed() {
        MiLinkClientIpc.getClient().connectAsync();
    }
}
