package com.lorlator.mobile.conn;

/**
 * Callbacks for a MediaLink's login and connection life cycle.
 */
public interface IConnectListener {
    void onLoginSuccess(MediaLink conn);
    
    void onLoginFailed(MediaLink conn, boolean immediately);
    
    /**
     * connection closed/broken, notified by network thread.
     */
    void onDisconnected(MediaLink conn);
    
    /**
     * the first response has been read 
     */
    void onFirstResponse(MediaLink conn);
}
