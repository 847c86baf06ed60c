/*
 * Runs a media-proxy session over UDP, in one of two modes. As a slave it only sends periodic
 * check packets and counts how many go unanswered. In login mode it sends a login packet and waits
 * for a login reply or for media traffic. It then starts pinging, sends periodic p2pping3 packets
 * and requests call config, and it swaps its URI handlers from the login set to the ping and
 * p2pping3 handlers. Ping replies feed mRttAverage and are reported back through a real-RTT
 * packet. p2pping3 packets from other uids feed mRttRSAverage and mP2pPing3Stat, and are then
 * passed on through onRelayedData. All timers run on the shared NetworkLooper, and
 * handleCloseEvent cancels the timers of whichever mode is active.
 */
package com.lorlator.mobile.conn;

import com.lorlator.mobile.mediasdk.MediaProto$CheckRes;
import com.lorlator.mobile.mediasdk.MediaProto$PingRes;
import com.lorlator.mobile.mediasdk.MediaProto$P2pPing3;
import com.lorlator.mobile.mediasdk.MediaProto$LoginMediaProxyResNew;

import android.os.Build;
import android.os.SystemClock;

import com.lorlator.mobile.audio.statistics.outlet.P2pPing3Stat;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.network.NetworkLooper;
import com.lorlator.mobile.video.network.TimerTask;
import com.lorlator.mobile.video.stat.IntAverage;
import com.lorlator.mobile.video.stat.UpdateableMinIntAverage;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class UDPMediaLink extends MediaLink {
    private static final String TAG = "yy-audio";
    /**
     * Ping every 3 s. The link is declared lost once the ping counter reaches UDP_PING_LOSS_COUNT.
     */
    public static final int UDP_PING_INTERV = 3000;
    public static final int UDP_PING_LOSS_COUNT = 3;
    /**
     * The slave check uses the same pattern: a packet every 3 s, with the link treated as lost
     * once mSlaveCheckCount reaches 3.
     */
    public static final int UDP_CHECK_INTERV = 3000;
    public static final int UDP_CHECK_LOSS_COUNT = 3;
    public static final int P2PPING3_INTERVAL = 5000;

    private static final int RTT_SAMPLES = 6;
    private static final int RTT_RS_SAMPLES = 6;

    private LoginInfo mLoginInfo;
    private TimerTask mCurPingTask;
    private TimerTask mP2pPing3Task;

    private boolean mHasLogined = false;

    private IntAverage mRttAverage = new IntAverage(RTT_SAMPLES);
    /**
     * Averages the summed p2pping3 values. Each entry is keyed by its serial, so a repeated serial
     * updates its entry instead of adding a new sample.
     */
    private UpdateableMinIntAverage mRttRSAverage = new UpdateableMinIntAverage(RTT_RS_SAMPLES);
    private P2pPing3Stat mP2pPing3Stat = new P2pPing3Stat();

    /**
     * Atomic count of slave check timer firings since the last check reply. mSlaveCheckDataHandler
     * sets it back to 0.
     */
    private AtomicInteger mSlaveCheckCount;
    private TimerTask mCurCheckTask;

    private boolean mIsSlave = false;
    private TimerTask mLoginTimeoutTask;

    /**
     * Serial of the last p2pping3 sent. It is raised before use, so the first packet carries 1 and
     * never the 0 that the receive side treats as fake.
     */
    private int mP2pPing3Serial;

    public UDPMediaLink(NetworkLooper looper, int groupCode, int ip, int port,
                        IConnectListener connListener, LoginInfo loginInfo) {
        super(looper, groupCode, ip, port, false, connListener);
        mLoginInfo = loginInfo;
        mHasLogined = false;
        mCurPingTask = null;
        mSlaveCheckCount = new AtomicInteger(0);
        mCurCheckTask = null;
        mP2pPing3Serial = 0;
    }

    /**
     * While the flag is set, check replies are sent to mFirstCheckDataHandler. Clearing the flag
     * registers null for that URI.
     */
    public void markCheckConn(boolean bsFC) {
        if (bsFC) {
            regUriHandler(209154, mFirstCheckDataHandler);
        } else {
            regUriHandler(209154, null);
        }

    }

    @Override
    public void checkConnection() {
        // The uptime stamp is cut to an int in the same way as the ping stamp.
        int curTime = (int) SystemClock.uptimeMillis();
        byte[] packet = MediaProto.toCheckPacket(mLoginInfo.uid, mLoginInfo.sid, curTime,
                mLoginInfo.timestamp);
        send(ByteBuffer.wrap(packet));
        Log.v(TAG, "[udp-link]send check packet to:" + kInfo);
    }

    @Override
    public void login() {
        // Stopping the slave check first unregisters the check-reply handler and its timer, so the
        // two modes never run at the same time.
        if (mIsSlave) {
            Log.i(TAG, "[udp-link]switch slave to login mode:" + kInfo);
            stopSlaveCheck();
            mIsSlave = false;
        }

        byte[] packet = MediaProto.toLoginUdp2Packet(mLoginInfo.uid, mLoginInfo.sid,
                mLoginInfo.cookie, mLoginInfo.timestamp, 7);
        send(ByteBuffer.wrap(packet));
        Log.i(TAG, "[udp-link]send login packet.");

        mLoginTimeoutTask = new TimerTask(TimeoutConstants.UDP_LOGIN_TIMEOUT) {
            @Override
            public void onTimeout() {
                mConnListener.onLoginFailed(UDPMediaLink.this, true);
            }
        };

        mLooper.addTask(mLoginTimeoutTask);
        // Besides the two login reply URIs, the three media URIs are also routed here, because
        // media arriving is accepted as proof of login.
        regUriHandler(205826, mLoginingHandler);
        regUriHandler(71682, mLoginingHandler);
        regUriHandler(46082, mLoginingHandler);
        regUriHandler(9730, mLoginingHandler);
        regUriHandler(227842, mLoginingHandler);
    }

    private void startLoginedTasks() {
        Log.i(TAG, "[udp-link]start logined tasks.");
        schedulePingTask();
        scheduleSendP2pPing3Task();//send p2ping3 task.
        scheduleGetCallConfigTask();
    }
    /**
     * Despite its name, this sends a single request right away and sets no timer. The device model
     * string is sent as its payload.
     */
    private void scheduleGetCallConfigTask(){
        byte[] packet = MediaProto.toGetCallConfig(0, 1, Build.MODEL.getBytes());
        send(ByteBuffer.wrap(packet));
    }

    private void schedulePingTask() {
        mCurPingTask = new TimerTask(UDP_PING_INTERV) {
            @Override
            public void onTimeout() {
                // Example: with the counter at 0 and not cleared, the firings at 3, 6 and 9 s send
                // pings, and the firing at 12 s sees 3 and disconnects.
                if (mPingCount.getAndIncrement() >= UDP_PING_LOSS_COUNT) {
                    Log.e(TAG, "[udp-link]ping in-balanced.");
                    mHasLogined = false;
                    stopLoginedTasks();
                    mConnListener.onDisconnected(UDPMediaLink.this);
                    return;
                }

                int curTime = (int) SystemClock.uptimeMillis();
                // Passes the value from pktsSend() in the ping, so the peer receives this side's
                // send count along with the timestamp.
                int pktSend = pktsSend();
                byte[] packet = MediaProto.toPingPacket(mLoginInfo.uid, mLoginInfo.sid, curTime,
                        mLoginInfo.timestamp, pktSend);
                send(ByteBuffer.wrap(packet));

                schedulePingTask();
            }
        };

        mLooper.addTask(mCurPingTask);
    }

    private void stopLoginedTasks() {
        Log.i(TAG, "[udp-link]stop logined tasks.");
        if (mCurPingTask != null) {
            mLooper.removeTask(mCurPingTask);
        }

        // The p2pping3 task reference is cleared after removal. The ping task reference is kept,
        // but it has already been removed from the looper.
        if (mP2pPing3Task != null) {
            mLooper.removeTask(mP2pPing3Task);
            mP2pPing3Task = null;
        }
    }

    private ILinkDataHandler mLoginingHandler = new ILinkDataHandler() {

        @Override
        public void onLinkData(int uri, ByteBuffer msg, MediaLink connection) {
            if (uri == 205826 ||
                    uri == 71682 ||
                    uri == 46082 ||
                    uri == 9730 ||
                    uri == 227842) {
                if (uri == 205826) {
                    Log.i(TAG, "[udp-link]recv login mediaproxy res!" + kInfo);
                } else if (uri == 227842) {
                    MediaProto$LoginMediaProxyResNew res = new MediaProto$LoginMediaProxyResNew();
                    byte[] data = msg.array();
                    // A malformed new-style reply is ignored here. The login timeout then reports
                    // the failure.
                    if (!res.parse(data)) {
                        //malformed login response, left to the login timeout.
                        return;
                    }
                    Log.i(TAG, "[udp-link]recv login mediaproxy new res:" + kInfo + ", code:" + (int) res.resCode);
                    if (res.resCode != 0) {
                        Log.e(TAG, "[udp-link]login MS failed:" + (int) res.resCode);
                        mHasLogined = false;
                        // Only result code 5 is fatal. The handler returns before the success
                        // block, so the login timeout stays armed.
                        boolean fatal = (res.resCode == 5);
                        mConnListener.onLoginFailed(UDPMediaLink.this, fatal);
                        return;
                    }
                } else {
                    // media traffic arriving also counts as a successful login
                    Log.d(TAG, "[udp-link]recv voice after login!" + kInfo);
                }

                // The success path runs once. It also serves as the first reply for the old-style
                // login URI and for media URIs, which carry no parsed result.
                if (!mHasLogined) {
                    mHasLogined = true;
                    startLoginedTasks();
                    mLooper.removeTask(mLoginTimeoutTask);

                    regUriHandler(208642, mPingDataHandler);
                    regUriHandler(41218, mP2pPing3DataHandler);
                    // Media URIs are unregistered after login so that later media stops reaching
                    // this handler. The two login URIs stay registered, and the mHasLogined check
                    // makes their repeats do nothing.
                    regUriHandler(71682, null);
                    regUriHandler(46082, null);
                    regUriHandler(9730, null);

                    mConnListener.onLoginSuccess(UDPMediaLink.this);
                }
            }
        }
    };

    private ILinkDataHandler mPingDataHandler = new ILinkDataHandler() {
        @Override
        public void onLinkData(int uri, ByteBuffer msg, MediaLink connection) {
            if (uri == 208642) {
                MediaProto$PingRes res = new MediaProto$PingRes();
                byte[] data = msg.array();
                if (res.parse(data)) {
                    int curTime = (int) SystemClock.uptimeMillis();

                    //only count stamps that lie before now.
                    if (res.stampc < curTime) {
                        int rtt = curTime - res.stampc;
                        mRttAverage.push(rtt);
                        if (mLastRttListener != null) {
                            mLastRttListener.onLatestRtt(UDPMediaLink.this, rtt);
                        }

                        Log.v(TAG, "[udp-link]recv a ping res:" + kInfo + ",totalRtt:" + rtt);

                        // The same rtt is reported twice, as both the sent and the received value,
                        // in a real-RTT packet to the proxy.
                        sendMediaProxyRealRtt2(mLoginInfo.subSid, mLoginInfo.uid, rtt, rtt);
                    }
                }
            }
        }
    };

    private ILinkDataHandler mP2pPing3DataHandler = new ILinkDataHandler() {
        @Override
        public void onLinkData(int uri, ByteBuffer msg, MediaLink connection) {
            if (uri == 41218) {
                MediaProto$P2pPing3 res = new MediaProto$P2pPing3();
                byte[] data = msg.array();
                if (res.parse(data)) {
                    // Packets that echo this link's own uid are neither counted nor relayed.
                    if (res.uid != mLoginInfo.uid) {
                        int curRttMS = getRttMS();
                        boolean fakeRes = false;
                        // A negative average RTT or serial 0 marks the packet as fake, and the
                        // values are then not summed.
                        if (curRttMS < 0 || res.serial == 0) {
                            fakeRes = true;
                        }

                        int totalLostMS = 0;
                        if (!fakeRes) {
                            //a negative value marks a fake p2pping3.
                            for (int i = 0; i < res.values.length; i++) {
                                if (res.values[i] < 0) {
                                    fakeRes = true;
                                }
                                totalLostMS += res.values[i];
                            }
                        }

                        if (fakeRes) {
                            Log.d(TAG, "[udp-link]ignore fake p2p ping, serial:" +
                                    res.serial + ",curRttMS:" + curRttMS);
                        } else if (totalLostMS > 0 && totalLostMS < 10000) {
                            mRttRSAverage.insertOrUpdate(res.serial, totalLostMS);

                            mP2pPing3Stat.onP2pPing3(res, curRttMS);
                        }

                        ((Buffer) msg).position(0);
                        onRelayedData(uri, msg);
                    }
                }
            }
        }
    };

    private ILinkDataHandler mSlaveCheckDataHandler = new ILinkDataHandler() {
        @Override
        public void onLinkData(int uri, ByteBuffer msg, MediaLink connection) {
            MediaProto$CheckRes res = new MediaProto$CheckRes();
            byte[] data = msg.array();
            if (res.parse(data)) {
                Log.v(TAG, "[udp-link]recv a slave check res:" + kInfo);
                mSlaveCheckCount.set(0);
            }
        }
    };

    private ILinkDataHandler mFirstCheckDataHandler = new ILinkDataHandler() {
        @Override
        public void onLinkData(int uri, ByteBuffer msg, MediaLink connection) {
            MediaProto$CheckRes res = new MediaProto$CheckRes();
            byte[] data = msg.array();
            if (res.parse(data)) {
                Log.i(TAG, "[udp-link]recv a check res:" + kInfo);
                mConnListener.onFirstResponse(UDPMediaLink.this);
            }
        }
    };

    private void sendMediaProxyRealRtt2(int subSid, int uid, int rtt, int recvRtt) {
        byte[] packet = MediaProto.toMediaProxyRealRtt2(subSid, uid, rtt, recvRtt);
        send(ByteBuffer.wrap(packet));
    }

    /**
     * Each packet carries one entry: msgid 0 and this link's current average RTT.
     */
    void sendP2pPing3(int subSid, int uid, int rttMS) {
        mP2pPing3Serial++;

        long msgid[] = {0L};
        int value[] = {rttMS};
        byte[] packet = MediaProto.toP2pPing3(subSid, uid, mP2pPing3Serial, 1, msgid, value);
        send(ByteBuffer.wrap(packet));
    }

    private void scheduleSendP2pPing3Task() {
        mP2pPing3Task = new TimerTask(P2PPING3_INTERVAL) {
            @Override
            public void onTimeout() {
                sendP2pPing3(mLoginInfo.subSid, mLoginInfo.uid, getRttMS());
                // Reschedules after each send, so mP2pPing3Task always refers to the task that is
                // pending.
                scheduleSendP2pPing3Task();
            }
        };

        mLooper.addTask(mP2pPing3Task);
    }

    @Override
    public void logout(boolean isTriggerByKeepAliveFail) {
        if (!isTriggerByKeepAliveFail) {
            byte[] packet = MediaProto.toLeaveUdpPacket(mLoginInfo.uid, mLoginInfo.sid, mLoginInfo.timestamp);
            send(ByteBuffer.wrap(packet));
            Log.i(TAG, "[udp-link]send leave UDP packet.");
        } else {
            Log.e(TAG, "[udp-link]keepalive logout not implemented yet!");
        }
    }

    @Override
    public void startSlave() {
        // Marks slave mode before the first check, so a later login or close knows to stop the
        // slave check.
        mIsSlave = true;
        regUriHandler(209154, mSlaveCheckDataHandler);
        scheduleSlaveCheck();
    }

    private void scheduleSlaveCheck() {
        mCurCheckTask = new TimerTask(UDP_CHECK_INTERV) {
            @Override
            public void onTimeout() {
                // Example: checks go out at 3, 6 and 9 s. If no reply resets the count, the firing
                // at 12 s sees 3 and disconnects, and it does not reschedule.
                if (mSlaveCheckCount.getAndIncrement() >= UDP_CHECK_LOSS_COUNT) {
                    Log.e(TAG, "[udp-link]slave check in-balance.");
                    stopSlaveCheck();
                    mConnListener.onDisconnected(UDPMediaLink.this);
                } else {
                    checkConnection();
                    scheduleSlaveCheck();
                }
            }
        };

        mLooper.addTask(mCurCheckTask);
    }

    private void stopSlaveCheck() {
        Log.i(TAG, "[udp-link]stop slave check task.");
        // Registering null for the check URI means late check replies no longer reset the counter.
        regUriHandler(209154, null);
        if (mCurCheckTask != null) {
            mLooper.removeTask(mCurCheckTask);
        }
    }

    @Override
    public boolean isLogined() {
        return mHasLogined;
    }

    @Override
    public void handleConnectedEvent() {
    }

    @Override
    public void handleCloseEvent() {
        // Slave mode takes priority, then the logged-in tasks, and otherwise only a pending login
        // timeout is removed.
        if (mIsSlave) {
            stopSlaveCheck();
        } else if (mHasLogined) {
            stopLoginedTasks();
        } else if (mLoginTimeoutTask != null) {
            mLooper.removeTask(mLoginTimeoutTask);
        }
    }

    @Override
    public void getP2pRttStat(P2pPing3Stat.P2pRttResult result) {
        mP2pPing3Stat.getP2pRttStat(result);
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
        return mRttRSAverage.avg();
    }
}
