/*
 * Holds compile-time debug switches and a per-link debug registry with a logging task; the start,
 * stop and registration methods have empty bodies, so queryIfDrop always returns false.
 */
package com.lorlator.mobile.conn;

import android.os.Handler;
import android.os.HandlerThread;

import com.lorlator.mobile.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Add some debug methods for conn unit here.<br/>
 */
public class ConnDebugTool {

    public static final boolean   DEBUG = false;


    /**
     * Shared single instance.
     */
    public static final ConnDebugTool kInst = new ConnDebugTool();

    
    /**
     * Whether all UDP links will be dropped or not to check TCP connection.
     */
    public static final boolean TEST_DROP_ALL_UDP_PACKET = false;
    /**
     * Only test TCP connection.<br/>
     */
    public static final boolean TEST_FORCE_USE_TCP = false;
    /**
     * Test force using p2p
     */
    public static final boolean TEST_FORCE_USE_P2P = true;
    /**
     * Test re-getting addresses on slave link break.<br/>
     */
    public static final boolean TEST_REGET_ON_SLAVE_BREAK = false;
    
    
    /**
     * Per-link debug entries that mInjectTask iterates; a concurrent map allows iteration while
     * entries change.
     */
    private ConcurrentHashMap<MediaLink,ConnInfo> mCurConns = new ConcurrentHashMap<MediaLink,ConnInfo>();
    private HandlerThread mDebugThread;
    private Handler mHandler;
    /**
     * Logs every tracked connection and its drop flag, then reposts itself on mHandler every 3000
     * ms.
     */
    private Runnable mInjectTask = new Runnable() {
        @Override
        public void run() {
            for (ConnInfo info : mCurConns.values()) {
                Log.d("yy-audio", "[debug-inject]conn:" + info.text + ",drop=" + info.drop);
                if (info.drop) {
                    Log.d("yy-audio", "[debug-inject]drop injected!");
                }
            }
            mHandler.postDelayed(this, 3000);
        }
    };

    public void start() {
    }
    public void stop() {
    }
    public void addNewConn(MediaLink link) {
    }
    public void removeConn(MediaLink link) {
    }
    public boolean queryIfDrop(MediaLink link) {
        return false;
    }
    
    /**
     * Debug entry for one link: its kInfo text and whether its packets should be dropped, false
     * when created.
     */
    public static class ConnInfo {
        public ConnInfo(MediaLink link) {
            this.text = link.kInfo;
            this.drop = false;
        }
        public String  text;
        public boolean drop;
    }
}
