/*
 * Keeps a list of media server addresses and drives the connection to them. connect() passes the
 * list to a ChooseConn, which calls back onPrimaryChange, onSecondaryChange and onPrimaryEmpty as
 * it picks senders. A new primary is logged into synchronously through LoginHelper, and the
 * outcome reaches OnConnChangeListener listeners through the notify helpers. mConnected is the
 * shared state flag, read from callbacks and from the timer thread. When no primary is left, a
 * reconnect timer retries every 5 s and reports a disconnect once 30 s have passed; handleReget
 * swaps in a new address list and reconnects.
 */
package com.lorlator.mobile.conn;

import com.lorlator.mobile.util.ListenerMgr;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Daemon;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.network.NetSender;
import com.lorlator.mobile.videosdk.IPInfo;

import java.util.List;
import java.util.TimerTask;

/**
 * Receives the chooser's primary and secondary callbacks. As a ConnMonitor it also learns of
 * broken senders, which it hands back to the chooser.
 */
public class ConnMgr implements ChooseConn.OnConnChosenListener, ConnMonitor {
    /**
     * Every notify helper below fans its event out to each listener registered here.
     */
    private ListenerMgr<OnConnChangeListener> mListenMgr = new ListenerMgr<ConnMgr.OnConnChangeListener>();
    /**
     * Non-null only while a reconnect timer is scheduled; it is read and written only while
     * holding mTimeoutTaskSync.
     */
    private TimerTask  mTimeoutTask;
    private Object mTimeoutTaskSync;
    private MSAddrs         mAddrs      = new MSAddrs();
    private ChooseConn      mChooser;
    private LoginHelper     mLoginHelper = new LoginHelper();
    
    public void addListener(OnConnChangeListener listener) {
        mListenMgr.add(listener);
    }
    
    public void removeListener(OnConnChangeListener listener) {
        mListenMgr.remove(listener);
    }

    private void notifyChange() {
        mListenMgr.notify(new ListenerMgr.ListenerRunner<OnConnChangeListener>() {
            public void run(OnConnChangeListener listener) {
                listener.onServerChange();
            }
        });
    }
    
    private void notifyConnect() {
        mListenMgr.notify(new ListenerMgr.ListenerRunner<OnConnChangeListener>() {
            public void run(OnConnChangeListener listener) {
                listener.onVSConnected();
            }
        });
    }
    
    private void notifyDisconnect() {
        mListenMgr.notify(new ListenerMgr.ListenerRunner<OnConnChangeListener>() {
            public void run(OnConnChangeListener listener) {
            	listener.onVSDisconnected();
            }
        });
    }

    private void notifyReConnecting() {
        mListenMgr.notify(new ListenerMgr.ListenerRunner<OnConnChangeListener>() {
            public void run(OnConnChangeListener listener) {
                listener.onVSReconnecting();
            }
        });
    }

    private void notifyRequestRegetVS() {
        mListenMgr.notify(new ListenerMgr.ListenerRunner<OnConnChangeListener>() {
            public void run(OnConnChangeListener listener) {
            	listener.onRequestRegetVS();
            }
        });
    }    

    /**
     * Volatile because it is set on the timer thread and in chooser callbacks, and read from any
     * caller of isConnected.
     */
    private volatile boolean mConnected;
    private static final long MS_MAX_WAIT = 1000 * 30;
    private static final long MS_EVERY_WAIT = 1000*5;
    /**
     * Milliseconds elapsed since the current reconnect timer started; it goes back to 0 each time
     * a new timer is created.
     */
    private int mWaitMS = 0;

    public interface OnConnChangeListener {
    	void onServerChange();
    	void onVSConnected();
    	void onVSDisconnected();  
        /*网络连接切换，这个时候如果断网，听这个不听onVSDisconnected*/
    	void onVSReconnecting();
    	void onRequestRegetVS();
    }

    public ConnMgr() {
        mTimeoutTaskSync = new Object();
        mChooser = new ChooseConn(this);
    }
    
    public boolean isConnected() {
        return mConnected;
    }
    
    /**
     * Changes the list under the mAddrs lock, the same lock connect() takes, so the chooser never
     * starts from a half-updated list; an op value that MSAddrs does not know leaves the list
     * unchanged.
     */
    public void update(int op, List<IPInfo> addrs) {
        synchronized (mAddrs) {
            mAddrs.update(op, addrs);
        }
    }

    public NetSender defaultSender() {
        return mChooser.primary();
    }

    @Override
    public void onPrimaryChange() {
        // The chooser has already switched to this sender; the login below blocks for up to
        // LoginHelper's 2 s read window.
        NetSender primary = mChooser.primary();
        Log.i("yy-connect", "onPrimaryChange " + primary.address());

        // A previously connected session is first moved to the reconnecting state, so listeners
        // see onVSReconnecting before the result of the new login.
        if (mConnected) {
            Log.i("yy-connect", "onPrimaryChange notify out to reconnect");
            android.util.Log.w("mark", "[connMgr]onPrimeChange, connected=false, notify reconnecting");
            mConnected = false;
            notifyReConnecting();
        }
        
        // login to primary
        LoginHelper.LoginResult loginRes = mLoginHelper.login(Env.videoId(), primary);
        if (loginRes != null) {
            // The primary carries traffic, so it gets heartbeat and P2P beat with check beat off,
            // the reverse of the secondary's setup.
            primary.setBlockingMode(false);
            primary.enableCheckBeat(false);
            primary.enableHeartBeat(true);
            primary.enableP2PBeat(true);
            // A successful login ends any reconnect cycle that onPrimaryEmpty started.
            stopReConnectTimer();

            if (!mConnected) {
                mConnected = true;
                notifyConnect();
                // Hole punching runs only for a UDP login while P2P is enabled on the client, and
                // it uses the remote address that LoginHelper recorded.
                if (loginRes.isUdp && Env.videoClient().isP2pEnabled()) {
                    Env.videoClient().startP2pPunchHole(loginRes.remoteAddr);
                }
            } else {
                notifyChange();
            }
            Log.i("yy-connect", "Join Channel SUCCESSFUL, use " + loginRes.time + "ms, addr " + (primary.isTcp() ? "tcp " : "udp ") + primary.address().toString());
        } else {
            // LoginHelper has already closed this sender; marking it invalid lets the chooser drop
            // it.
            mChooser.invalidatePrimary();
            // The address is checked for null only so the failure log line can print it.
            if (primary.address() != null) {
                Log.e("yy-connect", "Join Channel FAIL, addr " + (primary.isTcp() ? "tcp " : "udp ") +  primary.address().toString());
            }
        }
    }

    @Override
    public void onPrimaryEmpty() {
        Log.e("yy-connect", "onPrimaryEmpty");
            // Does nothing if a reconnect timer is already running, so repeated empty callbacks do
            // not restart the 30 s window.
            startReConnectTimer();
    }

    @Override
    public void onSecondaryChange() {
        NetSender secondary = mChooser.secondary();
        if (secondary != null) {
            Log.i("yy-connect", "onSecondaryChange " + secondary.address());
            // The secondary is kept as a standby with check beat only: no heartbeat and no P2P
            // beat.
            secondary.setBlockingMode(false);
            secondary.enableCheckBeat(true);
            secondary.enableHeartBeat(false);
            secondary.enableP2PBeat(false);
        }
    }

    @Override
    public void onConnBreak(NetSender s) {
        Log.e("yy-connect", "connBreak");
        // Called by a sender's monitor when its link breaks; the chooser handles the replacement.
        mChooser.invalidateSender(s);
    }

    public void connect() {
        synchronized (mAddrs) {
            // Hands the chooser the shared list while holding its lock.
            mChooser.start(mAddrs);
        }
    }
    
    public void disconnect() {
        // The timer is cancelled before the chooser stops, so no later scheduled tick calls
        // connect() again.
        stopReConnectTimer();
        mConnected = false;
        mChooser.stop(true);
    }

    public void handleReget(List<IPInfo> addrs) {
    	synchronized (mAddrs) {
    	     // A null list leaves the address list empty.
    	     mAddrs.reset(addrs);
    	}
        android.util.Log.i("mark", "[connMgr]handleReget, connected:" + mConnected );
        // Only a disconnected manager reconnects. Stopping the timer first means the next empty
        // primary starts a fresh 30 s window.
        if (!mConnected) {
            stopReConnectTimer();
            connect();
        }
    }

	private void startReConnectTimer() {	
		Log.e("yy-connect", "#### startReConnectTimer");
        synchronized (mTimeoutTaskSync) {
            // Only one timer exists at a time; a second call while one is scheduled does nothing.
            if (mTimeoutTask == null) {
                mWaitMS = 0;
                mTimeoutTask = new TimerTask() {
	
					@Override
					public void run() {
                        // Each tick adds one interval, so the first tick, 5 s after the start,
                        // reads 5000.
                        mWaitMS = mWaitMS + (int)MS_EVERY_WAIT;
						// Ticks at 5, 10, 15, 20 and 25 s read 5000 through 25000 and retry; the
						// tick at 30 s reads 30000 and ends the cycle with a disconnect.
						if (mWaitMS >= (int)MS_MAX_WAIT) {
                            // Cleared here under mTimeoutTaskSync, only if no newer task replaced this one.
                            synchronized (mTimeoutTaskSync) {
                                cancel();
                                if (mTimeoutTask == this) {
                                    mTimeoutTask = null;
                                }
                            }
                            android.util.Log.e("mark", "reconnect timeout after 20000ms, notify disconnect");
                            Log.e("yy-connect", "#### startReConnectTimer notifyDisconnect mWaitMS:" + mWaitMS);
                            notifyDisconnect();
                        } else {
                            Log.e("yy-connect", "#### startReConnectTimer mWaitMS:" + mWaitMS);
                            android.util.Log.i("mark", "reget & reconnect after ms:" + mWaitMS);
                            // Each retry tick reconnects and also asks listeners for a fresh
                            // server list.
                            connect();
                            notifyRequestRegetVS();
                        }
					}
					
                };
                android.util.Log.i("mark", "reconnect immediately.");
                // One reconnect attempt happens right away; the ticks then follow on the Daemon
                // timer with a 5 s delay and a 5 s period.
                connect();
                Daemon.timer().schedule(mTimeoutTask, (int)MS_EVERY_WAIT, (int)MS_EVERY_WAIT);
            }
        }        
	}
	
	public void stopReConnectTimer() {
        Log.i("yy-connect","stopReConnectTimer");
        
	    synchronized (mTimeoutTaskSync) {
	        // Safe to call repeatedly; once the task is cleared, a later startReConnectTimer can
	        // schedule a new one.
	        if (mTimeoutTask != null) {
	            mTimeoutTask.cancel();
	            mTimeoutTask = null;
	        }
        }
	}
}
