/*
 * Runs a media-proxy session over TCP. When the base link reports it is connected, login sends a
 * login packet, starts a login timeout and routes three reply URIs to one handler. A good login
 * reply sets mHasLogined, cancels the timeout and starts a ping timer that reschedules itself, and
 * each ping reply becomes a round-trip sample in mRttAverage. All timers run on the shared
 * NetworkLooper. The ping timer counts in the inherited mPingCount and reports a disconnect
 * through the listener once that count reaches the loss limit.
 */
package com.lorlator.mobile.conn;

import com.lorlator.mobile.mediasdk.MediaProto$PingRes;
import com.lorlator.mobile.mediasdk.MediaProto$LoginMediaProxyRes;
import com.lorlator.mobile.mediasdk.MediaProto$LoginMediaProxyResNew;

import android.os.SystemClock;

import com.lorlator.mobile.audio.statistics.outlet.P2pPing3Stat;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.network.NetworkLooper;
import com.lorlator.mobile.video.network.TimerTask;
import com.lorlator.mobile.video.stat.IntAverage;

import java.nio.ByteBuffer;

public class TCPMediaLink extends MediaLink {

    private static final String TAG = "yy-audio";
    /**
     * Milliseconds between pings. Together with TCP_PING_LOSS_COUNT this sets how long a silent
     * link survives before onDisconnected is reported.
     */
    public static final int TCP_PING_INTERV = 20000;
    public static final int TCP_PING_LOSS_COUNT = 2;

    private static final int RTT_SAMPLES = 6;

    /**
     * Provides the uid, sid, subSid, cookie and timestamp that are written into every login, ping
     * and leave packet this link sends.
     */
    private LoginInfo mLoginInfo;
    /**
     * Becomes true only on a good login reply. It stops the success path from running twice and
     * decides which timer handleCloseEvent cancels.
     */
    private boolean mHasLogined;

    /**
     * Holds the last six RTT samples. getRttMS reads their average and getLatestRttMS reads the
     * newest one.
     */
    private IntAverage mRttAverage = new IntAverage(RTT_SAMPLES);

    private TimerTask mLoginTimeoutTask;
    private TimerTask mCurPingTask;


    public TCPMediaLink(NetworkLooper looper, int groupCode, int ip, int port,
                        IConnectListener connListener, LoginInfo loginInfo) {
        super(looper, groupCode, ip, port, true, connListener);
        mLoginInfo = loginInfo;
        mHasLogined = false;
    }

    @Override
    public void checkConnection() {
        Log.e(TAG, "[tcp-link]checkConnection on TCP NOT IMPLEMENTED!!!");

    }

    @Override
    public void login() {
        byte[] packet = MediaProto.toLoginMediaProxy2(mLoginInfo.uid, mLoginInfo.subSid,
                mLoginInfo.cookie, mLoginInfo.timestamp, 3);
        send(ByteBuffer.wrap(packet));
        Log.i(TAG, "[tcp-link]send login packet.");

        // The timeout fires only if neither a login reply nor handleCloseEvent removes it first.
        // It reports the failure as fatal.
        mLoginTimeoutTask = new TimerTask(TimeoutConstants.TCP_LOGIN_TIMEOUT) {
            @Override
            public void onTimeout() {
                mConnListener.onLoginFailed(TCPMediaLink.this, true);
            }
        };

        mLooper.addTask(mLoginTimeoutTask);
        // All three reply URIs go to one handler, which tells them apart by uri. They are
        // registered after the send, in the same call, so the replies to this packet reach it.
        regUriHandler(208642, mLoginedDataHandler);
        regUriHandler(205826, mLoginedDataHandler);
        regUriHandler(227842, mLoginedDataHandler);
    }

    @Override
    public void logout(boolean isTriggerByKeepAliveFail) {
        if (!isTriggerByKeepAliveFail) {
            byte[] packet = MediaProto.toLeaveTcpPacket(mLoginInfo.uid, mLoginInfo.sid, mLoginInfo.timestamp);
            send(ByteBuffer.wrap(packet));
            Log.i(TAG, "[tcp-link]send leave UDP packet.");
        } else {
            Log.e(TAG, "[tcp-link]keepalive logout not implemented yet!");
        }
    }

    private void startLoginedTasks() {
        Log.i(TAG, "[tcp-link]start logined tasks.");
        schedulePingTask();
    }

    /**
     * Each firing builds a fresh TimerTask and stores it in mCurPingTask, so stopLoginedTasks
     * always removes the one task that is still pending.
     */
    private void schedulePingTask() {
        mCurPingTask = new TimerTask(TCP_PING_INTERV) {
            @Override
            public void onTimeout() {
                // getAndIncrement compares the count before it is raised. If the count starts at 0
                // and is not cleared between firings, the firings at 20 s and 40 s send pings and
                // the one at 60 s sees 2 and disconnects.
                if (mPingCount.getAndIncrement() >= TCP_PING_LOSS_COUNT) {
                    Log.e(TAG, "[tcp-link]ping in-balanced.");
                    stopLoginedTasks();
                    mConnListener.onDisconnected(TCPMediaLink.this);
                    return;
                }

                // Uptime is cut down to an int. The peer echoes it back as stampc, and the RTT is
                // measured against that value.
                int curTime = (int) SystemClock.uptimeMillis();
                byte[] packet = MediaProto.toPingPacket(mLoginInfo.uid, mLoginInfo.sid, curTime,
                        mLoginInfo.timestamp, 0);
                send(ByteBuffer.wrap(packet));
                Log.d(TAG, "[tcp-link]send a ping.");

                // Rescheduling happens only on the send path. The disconnect branch returns before
                // this point, so pinging stops there.
                schedulePingTask();
            }
        };

        mLooper.addTask(mCurPingTask);
    }

    private void stopLoginedTasks() {
        Log.i(TAG, "[tcp-link]stop logined tasks.");
        if (mCurPingTask != null) {
            mLooper.removeTask(mCurPingTask);
        }
    }


    private ILinkDataHandler mLoginedDataHandler = new ILinkDataHandler() {
        @Override
        public void onLinkData(int uri, ByteBuffer msg, MediaLink connection) {
            if (uri == 208642) {
                MediaProto$PingRes res = new MediaProto$PingRes();
                byte[] data = msg.array();
                if (res.parse(data)) {
                    // Example: a ping stamped at 10000 whose reply arrives at 10045 gives an rtt
                    // of 45. A stamp that is not earlier than now is dropped.
                    int curTime = (int) SystemClock.uptimeMillis();

                    //only count stamps that lie before now.
                    if (res.stampc < curTime) {
                        int rtt = curTime - res.stampc;
                        mRttAverage.push(curTime - res.stampc);
                        if (mLastRttListener != null) {
                            mLastRttListener.onLatestRtt(TCPMediaLink.this, rtt);
                        }

                        Log.i(TAG, "[tcp-link]recv a ping res, rttMS=" + rtt);
                    }
                }
            } else if (uri == 205826) {
                Log.i(TAG, "[tcp-link]recv login mediaproxy res!");
                MediaProto$LoginMediaProxyRes res = new MediaProto$LoginMediaProxyRes();
                byte[] data = msg.array();
                if (res.parse(data)) {
                    //success.
                    if (!mHasLogined) {
                        mHasLogined = true;
                        startLoginedTasks();
                        mLooper.removeTask(mLoginTimeoutTask);
                        mConnListener.onLoginSuccess(TCPMediaLink.this);
                    }
                } else {
                    //malformed login response.
                    stopLoginedTasks();
                    mConnListener.onLoginFailed(TCPMediaLink.this, true);
                }
            }else if (uri == 227842) {
                MediaProto$LoginMediaProxyResNew res = new MediaProto$LoginMediaProxyResNew();
                byte[] data = msg.array();
                if (!res.parse(data)) {
                    //malformed login response.
                    stopLoginedTasks();
                    mConnListener.onLoginFailed(TCPMediaLink.this, true);
                    return;
                }
                Log.i(TAG, "[tcp-link]recv login mediaproxy new res:" + kInfo + ", code:" + (int) res.resCode);
                if (res.resCode != 0) {
                    Log.e(TAG, "[tcp-link]login MS failed:" + (int) res.resCode);
                    mHasLogined = false;
                    stopLoginedTasks();
                    // Only result code 5 is reported as fatal. Any other nonzero code, such as 3,
                    // is reported as a failure that is not fatal.
                    boolean fatal = (res.resCode == 5);
                    mConnListener.onLoginFailed(TCPMediaLink.this, fatal);
                } else {
                    if (!mHasLogined) {
                        mHasLogined = true;
                        startLoginedTasks();
                        mLooper.removeTask(mLoginTimeoutTask);
                        mConnListener.onLoginSuccess(TCPMediaLink.this);
                    }
                }
            }
        }
    };

    @Override
    public void startSlave() {
        Log.e(TAG, "[tcp-link]start slave on TCP NOT IMPLEMENTED!!!");

    }

    @Override
    public boolean isLogined() {
        return mHasLogined;
    }

    @Override
    public void handleConnectedEvent() {
        Log.e(TAG, "[medialink]start TCP login when connected.");
        login();
    }

    @Override
    public void handleCloseEvent() {
        // Cancels whichever timer is live: the ping task after login, or the login timeout while
        // login is still pending.
        if (mHasLogined) {
            stopLoginedTasks();
        } else {
            if (mLoginTimeoutTask != null) {
                mLooper.removeTask(mLoginTimeoutTask);
            }
        }
    }

    @Override
    public void getP2pRttStat(P2pPing3Stat.P2pRttResult result) {

    }

    @Override
    public int getRttMS() {
        return mRttAverage.avg();
    }

    @Override
    public int getLatestRttMS() {
        return mRttAverage.last();
    }

    @Override
    public int getRTTRS() {
        return 0;
    }
}
