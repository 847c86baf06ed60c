/*
 * Runs one video session on the client side. start() asks the ConnMgr to connect, and the manager
 * calls back the onVS* methods. Those methods report status codes through MsgSender and register
 * or remove the handler that feeds incoming video data to Env.DUMMY_USER. Outgoing data goes
 * through the punched peer channel when P2P is enabled and that channel is connected, and through
 * Env.netSender() otherwise. PeerExchangeInfo is resent on the daemon-looper handler until the
 * peer acks it, and the time spent in P2P mode is summed across sessions.
 */
package com.lorlator.mobile.video;

import com.lorlator.mobile.videosdk.IPInfo;
import com.lorlator.mobile.video.network.NetSender;
import com.lorlator.mobile.video.network.PeerChannel;
import com.lorlator.mobile.video.stat.StatRunner;
import com.lorlator.mobile.video.protocol.p2p.PeerExchangeInfoAck;
import com.lorlator.mobile.video.protocol.p2p.PeerP2pCloseCmd;
import com.lorlator.mobile.video.protocol.p2p.PeerExchangeInfo;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;
import com.lorlator.mobile.video.protocol.IOnCompactProtoData;
import com.lorlator.mobile.video.protocol.NotifyPkgNumHandler;
import com.lorlator.mobile.video.p2p.P2pHolePuncher;
import com.lorlator.mobile.video.env.UserEntity;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.conn.ConnMonitor;
import com.lorlator.mobile.conn.ConnMgr;
import com.lorlator.mobile.video.env.Daemon;
import android.os.Handler;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.fec.FecGenerator;
import com.lorlator.mobile.videosdk.RawVideoMemory;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.List;

public class YYVideoClient implements ConnMgr.OnConnChangeListener, P2pHolePuncher.IP2pPunchListener {
    static final int EXCHANGE_INFO_INTERVAL = 3000;
    static final int EXCHANGE_INFO_MAX_COUNT = 5;
    public NotifyPkgNumHandler kNotifyPkgNumHandler;
    MsgSender mMsgSender;
    private ConnMgr mConnMgr;
    private long mConnectStartTime;
    private boolean mEnableP2pInServerMode;
    private FecGenerator mFecGenerator;
    private boolean mFecEnabled;
    private boolean mIsCaller;
    /**
     * Registered in startEverything and removed in stopEverything. Being final, the same instance
     * is always the one removed.
     */
    private final VideoConfigChangeListener mConfigChangeListenr;
    /**
     * Bound to Daemon.looper(), so every exchange-info send and retry runs on that looper's
     * thread.
     */
    Handler mHandler;
    private P2pHolePuncher mP2pPuncher;
    private boolean mP2pEnabled;
    PeerChannel mP2pChannel;
    private P2pLossRateMonitor mP2pLossRateMonitor;
    private StatRunner mStatRunner;
    private VideoId mVideoId;
    /**
     * Cleared by start and stop, and set by the first onVSConnected after start. It decides
     * whether the stat runner is started and whether a config change restarts the exchange cycle.
     */
    volatile boolean mLoginedOnce;
    boolean mIsInP2pMode;
    /**
     * Uptime in ms at which the current P2P interval opened, or -1 when no interval is open. Each
     * path that closes an interval adds the elapsed time to p2pLastTime and sets this back to -1.
     */
    long p2pSucceedTime;
    int p2pLastTime;
    /**
     * Message repeated to the peer by ExchangeInfoTask. It stays null until auto flesh is
     * configured, and the shown code never sets it back to null, even in stop.
     */
    PeerExchangeInfo info;
    /**
     * Number of sends in the current retry cycle. A value of 5 or more means the cycle ran out
     * without an ack, which onExchangeInfo checks.
     */
    int mExchangeInfoCount;
    boolean mExchangeInfoAcked;
    ExchangeInfoTask mExchangeInfoTask;

    /**
     * Each run sends info to the peer and reposts itself after 3000 ms while the count is below 5.
     * Starting from 0, runs one to four leave the count at 1 to 4 and repost, and the fifth run
     * reaches 5 and stops. That gives five sends over about 12 seconds unless onExchangeInfoAck
     * removes the pending post.
     */
    class ExchangeInfoTask implements Runnable {
        ExchangeInfoTask() {
        }

        @Override
        public void run() {
            Env.protoAsmer().asmP2PCmd(YYVideoClient.this.info, -1);
            YYVideoClient.this.mExchangeInfoCount = YYVideoClient.this.mExchangeInfoCount + 1;
            if (YYVideoClient.this.mExchangeInfoCount < 5) {
                YYVideoClient.this.mHandler.postDelayed(this, 3000);
            }
        }
    }

    /**
     * Attached to the stat runner only after a punch succeeds, and detached in stop. Because of
     * the post-increment, reports one to three see counts 0, 1 and 2 and are skipped, and from the
     * fourth on any rate of 0.05 or more on a connected channel calls reportBreak.
     */
    class P2pLossRateMonitor implements StatRunner.ILossRateListener {
        private static final int kIgnoredTimes = 3;
        private int mIgnoredTimes;

        P2pLossRateMonitor() {
            this.mIgnoredTimes = 0;
        }

        @Override
        public void onLossRateUpdate(float rate) {
            // The first reports after a reset are ignored
            if (this.mIgnoredTimes++ >= 3 && rate >= 0.05f && YYVideoClient.this.mP2pChannel != null && YYVideoClient.this.mP2pChannel.isConnected()) {
                Logger.e("yy-p2p", "close p2p channel due to high loss rate:" + rate);
                YYVideoClient.this.mP2pChannel.reportBreak();
            }
        }

        public void reset() {
            this.mIgnoredTimes = 0;
        }
    }

    /**
     * Acts only while videoUseAutoFlesh is true; otherwise info stays as it was. It replaces info
     * with a fresh auto-flesh message and sends command 11001. After a first login it restarts the
     * retry cycle, removing any pending post before posting so only one chain of retries runs.
     */
    class VideoConfigChangeListener implements SdkEnvironment.ConfigList.IConfigChangeListener {
        VideoConfigChangeListener() {
        }

        @Override
        public void onConfigChanged() {
            if (SdkEnvironment.CONFIG.videoUseAutoFlesh) {
                PeerExchangeInfo _info = new PeerExchangeInfo();
                _info.setEnableAutoFlesh();
                YYVideoClient.this.info = _info;
                YYVideoClient.this.mMsgSender.sendSimpleCmd(11001);
                if (YYVideoClient.this.mLoginedOnce) {
                    YYVideoClient.this.mExchangeInfoAcked = false;
                    YYVideoClient.this.mExchangeInfoCount = 0;
                    YYVideoClient.this.mHandler.removeCallbacks(YYVideoClient.this.mExchangeInfoTask);
                    YYVideoClient.this.mHandler.post(YYVideoClient.this.mExchangeInfoTask);
                }
            }
        }
    }

    /**
     * Adds this client to the ConnMgr listeners before the stat runner. The stat runner reports
     * through the same MsgSender as the client.
     */
    public YYVideoClient() {
        this.mMsgSender = new MsgSender();
        this.mHandler = new Handler(Daemon.looper());
        this.mIsCaller = false;
        this.mP2pEnabled = false;
        this.mIsInP2pMode = false;
        this.mP2pPuncher = null;
        this.mP2pChannel = null;
        this.mFecGenerator = null;
        this.mLoginedOnce = false;
        this.kNotifyPkgNumHandler = new NotifyPkgNumHandler();
        this.mConnMgr = new ConnMgr();
        this.mVideoId = new VideoId();
        this.mFecEnabled = false;
        this.mEnableP2pInServerMode = false;
        this.p2pSucceedTime = -1;
        this.p2pLastTime = 0;
        this.mP2pLossRateMonitor = new P2pLossRateMonitor();
        this.info = null;
        this.mExchangeInfoCount = 0;
        this.mExchangeInfoAcked = false;
        this.mExchangeInfoTask = new ExchangeInfoTask();
        this.mConfigChangeListenr = new VideoConfigChangeListener();
        this.mConnMgr.addListener(this);
        this.mStatRunner = new StatRunner(this.mMsgSender);
        this.mConnMgr.addListener(this.mStatRunner);
    }

    /**
     * Called on every onVSConnected, so it runs again after each reconnect. Resetting the ack flag
     * here means each connection restarts the exchange with the peer.
     */
    private void startEverything() {
        if (!Env.DUMMY_USER.isPlaying()) {
            Env.DUMMY_USER.startShow();
        }
        this.mExchangeInfoAcked = false;
        this.mExchangeInfoCount = 0;
        SdkEnvironment.CONFIG.addConfigChangeListener(this.mConfigChangeListenr);
        Logger.d("yy-biz", "[PPackVideoStreamData]register proto handler.");
        // Compact payloads of type 5 are handed straight to Env.DUMMY_USER for playback.
        // stopEverything removes this handler by the same type.
        Env.protoParser().addCompactDataHandler(5, new IOnCompactProtoData() {
            @Override
            public void onData(ByteBuffer buffer) {
                Logger.d("yy-biz", "recv PPackVideoStreamData from network, len=" + buffer.limit());
                Env.DUMMY_USER.pushVideo(buffer);
            }
        });
    }

    /**
     * Called from both stop and onVSDisconnected. It undoes startEverything and also turns off
     * loopback and releases the shared RawVideoMemory.
     */
    private void stopEverything() {
        Logger.d("yy-biz", "[PPackVideoStreamData]remove proto handler.");
        Env.protoParser().removeCompactDataHandler(5);
        if (Env.DUMMY_USER.isPlaying()) {
            Env.DUMMY_USER.stopShow();
        }
        SdkEnvironment.CONFIG.removeConfigChangeListener(this.mConfigChangeListenr);
        Env.setLoopback(false);
        RawVideoMemory.inst().release();
    }

    /**
     * Creates a fresh FecGenerator and records the connect start time that onVSConnected uses. The
     * net runner is started before connect() so the connection has a running network loop.
     */
    public void start(String vsAddress, int peerUid, int appId, int onlineApp, int group, int sid, int ucode) {
        Logger.i("yy-biz", "video-client start");
        this.mFecGenerator = new FecGenerator();
        this.mLoginedOnce = false;
        this.mConnectStartTime = SystemClock.uptimeMillis();
        Env.netRunner().start();
        this.mConnMgr.connect();
    }

    /**
     * Tears down in this order: proto handler and playback, loss listener, stats, server
     * connection, net runner, an open peer channel, a running puncher, the pack pool and FEC
     * state. It ends by clearing the two Env feature flags.
     */
    public void stop() {
        Logger.i("yy-biz", "Enter video-client stop");
        stopEverything();
        this.mLoginedOnce = false;
        this.mStatRunner.setLossRateListener(null);
        this.mStatRunner.stop();
        this.mConnMgr.disconnect();
        Env.netRunner().stop();
        if (this.mP2pChannel != null && this.mP2pChannel.isConnected()) {
            this.mP2pChannel.close();
        }
        this.mIsInP2pMode = false;
        if (this.mP2pPuncher != null) {
            this.mP2pPuncher.stop(true);
        }
        Env.VIDEO_PACK_POOL.reset();
        this.mFecGenerator = null;
        Env.sEnableCongestionControl = false;
        Env.sEnableVideoInterleave = false;
        Logger.i("yy-biz", "Leave video-client stop");
    }

    public void setVideoMessenger(Messenger messenger) {
        this.mMsgSender.setMessenger(messenger);
    }

    @Override
    public void onVSConnected() {
        Log.e("mark", "video client onVSConnected!!!");
        Logger.d("yy-biz", "onVSConnected");
        // Reports command 5003 before any session state is rebuilt.
        this.mMsgSender.sendSimpleCmd(5003);
        this.kNotifyPkgNumHandler.reset();
        startEverything();
        // The stat runner starts once per start() and receives the connect duration. For example,
        // start at uptime 1000 and a connection at 1800 pass 800.
        if (!this.mLoginedOnce) {
            this.mLoginedOnce = true;
            this.mStatRunner.start(SystemClock.uptimeMillis() - this.mConnectStartTime);
        }
        // On the first connection with auto flesh configured, the message is built and 11001 is
        // sent. Later connections reuse the existing info.
        if (this.info == null && SdkEnvironment.CONFIG.videoUseAutoFlesh) {
            PeerExchangeInfo _info = new PeerExchangeInfo();
            _info.setEnableAutoFlesh();
            this.info = _info;
            this.mMsgSender.sendSimpleCmd(11001);
        }
        // startEverything has just cleared the ack flag, so this runs whenever info exists.
        // Removing callbacks before posting keeps a single retry chain alive.
        if (!this.mExchangeInfoAcked && this.info != null) {
            this.mExchangeInfoCount = 0;
            this.mHandler.removeCallbacks(this.mExchangeInfoTask);
            this.mHandler.post(this.mExchangeInfoTask);
        }
    }

    @Override
    public void onVSReconnecting() {
        Log.e("mark", "video client onVSReconnecting!!!");
        Logger.d("yy-biz", "onVSReconnecting");
        this.mMsgSender.sendSimpleCmd(5010);
    }

    @Override
    public void onVSDisconnected() {
        Log.e("mark", "video client onVSDisconnected!!!");
        Logger.d("yy-biz", "onVSDisconnected");
        this.mMsgSender.sendSimpleCmd(5004);
        stopEverything();
    }

    @Override
    public void onServerChange() {
        Log.e("mark", "video client onServerChange!!!");
        Logger.d("yy-biz", "onServerChange");
    }

    /**
     * Stops the pending reconnect timer before connecting immediately, so the timer does not start
     * a second connect.
     */
    public void checkConnect() {
        boolean isConnected = this.mConnMgr.isConnected();
        Logger.i("yy-biz", "checkConnect: isConnected=" + isConnected);
        Log.i("mark", "video client checkConnect(), isConnected:" + isConnected);
        if (!isConnected) {
            this.mConnMgr.stopReConnectTimer();
            this.mConnMgr.connect();
        }
    }

    @Override
    public void onRequestRegetVS() {
        Logger.d("yy-biz", "onRequestRegetVS");
        this.mMsgSender.sendSimpleCmd(5011);
    }

    public void handleReget(List<IPInfo> refetItems) {
        this.mConnMgr.handleReget(refetItems);
    }

    public void prepare(int uid, int sid, int localMid, int remoteMid, int loginStamp, byte[] nodeIP) {
        Logger.i("yy-biz", "prepare: uid=" + uid + ", sid=" + sid + ", localMid=" + localMid + ", remoteMid=" + remoteMid + ", loginStamp=" + loginStamp);
        this.mVideoId.saveInfo(uid, sid, localMid, remoteMid, loginStamp, nodeIP);
    }

    public VideoId videoId() {
        return this.mVideoId;
    }

    public ConnMgr connMgr() {
        return this.mConnMgr;
    }

    /**
     * Returns the same ConnMgr instance, exposed through its ConnMonitor interface.
     */
    public ConnMonitor connMonitor() {
        return this.mConnMgr;
    }

    public void networkOP(int netState, List<IPInfo> refetItems) {
        Logger.i("yy-biz", "networkOP");
        this.mConnMgr.update(netState, refetItems);
    }

    public void enableCodeRateSwitch(boolean bEnable) {
        Logger.i("yy-biz", "enableCodeRateSwitch: bEnable=" + bEnable);
    }

    public void setResolution(int width, int height) {
        Logger.i("yy-biz", "setResolution: width=" + width + ", height=" + height);
    }

    public void setIsCaller(boolean isCaller) {
        Logger.i("yy-biz", "setIsCaller = " + isCaller);
        this.mIsCaller = isCaller;
    }

    public void enableP2p(boolean enable) {
        Logger.i("yy-biz", "enableP2p = " + enable);
        this.mP2pEnabled = enable;
    }

    public boolean isP2pEnabled() {
        return this.mP2pEnabled;
    }

    public boolean isInP2pMode() {
        return this.mIsInP2pMode;
    }

    public void enableP2pInServer(boolean enable) {
        this.mEnableP2pInServerMode = enable;
    }

    public boolean isEnableP2pServerMode() {
        return this.mEnableP2pInServerMode;
    }

    /**
     * True whenever P2P is enabled and the peer channel is connected. Otherwise the result is the
     * server-mode setting.
     */
    public boolean isEnableP2pPacket() {
        return (!this.mP2pEnabled || this.mP2pChannel == null || !this.mP2pChannel.isConnected()) ? this.mEnableP2pInServerMode : true;
    }

    /**
     * Passes mIsCaller to the puncher, so setIsCaller must be called before this to take effect.
     */
    public void startP2pPunchHole(SocketAddress udpv4Addr) {
        // The puncher reports itself back through onPunchStarted
        new P2pHolePuncher(this).start(this.mIsCaller, udpv4Addr, Env.videoId());
    }

    /**
     * Requests that arrive before onPunchStarted, or after success or failure has cleared the
     * puncher, are dropped.
     */
    public void onPunchRequest(ByteBuffer request) {
        if (this.mP2pPuncher != null) {
            this.mP2pPuncher.onPunchRequest(request);
        }
    }

    @Override
    public void onPunchStarted(P2pHolePuncher punch) {
        this.mP2pPuncher = punch;
        Logger.e("yy-biz", "##p2p hole punch started...");
    }

    /**
     * Keeps the punched channel and installs a break monitor on it. It then reports 9000, opens
     * the P2P time interval and attaches a freshly reset loss-rate monitor.
     */
    @Override
    public void onPunchSucceed(PeerChannel conn) {
        this.mP2pPuncher = null;
        this.mP2pChannel = conn;
        this.mP2pChannel.setConnMonitor(new ConnMonitor() {
            @Override
            public void onConnBreak(NetSender channel) {
                YYVideoClient.this.mIsInP2pMode = false;
                YYVideoClient.this.mMsgSender.sendSimpleCmd(9001);
                if (YYVideoClient.this.p2pSucceedTime != -1) {
                    // Adds the open interval to the running total. For example, a total of 5000
                    // with success at uptime 20000 and a break at 26000 gives 11000.
                    YYVideoClient.this.p2pLastTime = (int) (((long) YYVideoClient.this.p2pLastTime) + (SystemClock.uptimeMillis() - YYVideoClient.this.p2pSucceedTime));
                    YYVideoClient.this.p2pSucceedTime = -1;
                }
                Logger.i("yy-biz", "[video-client]p2p error, notify remote!");
                PeerP2pCloseCmd cmd = new PeerP2pCloseCmd();
                Env.protoAsmer().asmP2PCmd(cmd, -1);
                Env.protoAsmer().asmP2PCmd(cmd, -1);
                Env.protoAsmer().asmP2PCmd(cmd, -1);
            }
        });
        Logger.i("yy-biz", "##p2p hole punch succeed!!!");
        this.mMsgSender.sendSimpleCmd(9000);
        this.mIsInP2pMode = true;
        this.p2pSucceedTime = SystemClock.uptimeMillis();
        this.mP2pLossRateMonitor.reset();
        this.mStatRunner.setLossRateListener(this.mP2pLossRateMonitor);
    }

    /**
     * Clears both the puncher and the channel, so later routing falls back to the network sender.
     * It then sends the peer three copies of the close command.
     */
    @Override
    public void onPunchFail() {
        this.mP2pPuncher = null;
        this.mP2pChannel = null;
        Logger.e("yy-biz", "##p2p hole punch failed.");
        Logger.i("yy-biz", "[video-client]p2p error, notify remote!");
        PeerP2pCloseCmd cmd = new PeerP2pCloseCmd();
        Env.protoAsmer().asmP2PCmd(cmd, -1);
        Env.protoAsmer().asmP2PCmd(cmd, -1);
        Env.protoAsmer().asmP2PCmd(cmd, -1);
    }

    public void notifyDrawImage(UserEntity image, int lastWidth, int lastHeight) {
        this.mMsgSender.sendImage(lastWidth, lastHeight);
    }

    /**
     * The 9001 report and the time update happen only if the channel was still connected. Leaving
     * P2P mode and stopping a running puncher always happen.
     */
    public void onP2pStopAction() {
        Logger.i("yy-biz", "[video-client]stop p2p from remote!!!");
        if (this.mP2pChannel != null && this.mP2pChannel.isConnected()) {
            this.mP2pChannel.close();
            this.mMsgSender.sendSimpleCmd(9001);
            if (this.p2pSucceedTime != -1) {
                this.p2pLastTime = (int) (((long) this.p2pLastTime) + (SystemClock.uptimeMillis() - this.p2pSucceedTime));
                this.p2pSucceedTime = -1;
            }
        }
        this.mIsInP2pMode = false;
        if (this.mP2pPuncher != null) {
            this.mP2pPuncher.stop(true);
        }
    }

    public void setFrameWriter(boolean enable, String dirName, String name) {
        Env.DUMMY_USER.setFrameWriter(enable, dirName, name);
    }

    /**
     * Uses the same routing test as queueEmptySize, queueVideo, send and rto: the peer channel
     * only when P2P is enabled and that channel is connected, otherwise Env.netSender().
     */
    public void setSendWindowSizeInFrame(int size) {
        if (!this.mP2pEnabled || this.mP2pChannel == null || !this.mP2pChannel.isConnected()) {
            Env.netSender().setSendWindowSizeInFrame(size);
        } else {
            this.mP2pChannel.setSendWindowSizeInFrame(size);
        }
    }

    /**
     * Clears the peer channel's queue whenever the channel object exists, even if it is
     * disconnected or P2P is disabled. The network sender's queue is always cleared as well.
     */
    public void clearQueue() {
        if (this.mP2pChannel != null) {
            this.mP2pChannel.clearQueue();
        }
        Env.netSender().clearQueue();
    }

    public int queueEmptySize() {
        return (!this.mP2pEnabled || this.mP2pChannel == null || !this.mP2pChannel.isConnected()) ? Env.netSender().queueEmptySize() : this.mP2pChannel.queueEmptySize();
    }

    public void queueVideo(PPackVideoStreamData packet) {
        if (!this.mP2pEnabled || this.mP2pChannel == null || !this.mP2pChannel.isConnected()) {
            Env.netSender().queueVideo(packet);
        } else {
            this.mP2pChannel.queueVideo(packet);
        }
    }

    public boolean send(ByteBuffer buffer) {
        if (!this.mP2pEnabled || this.mP2pChannel == null || !this.mP2pChannel.isConnected()) {
            return Env.netSender().write(buffer);
        }
        return this.mP2pChannel.write(buffer);
    }

    /**
     * Returns null unless the channel is usable for routing under the same test as send.
     */
    public PeerChannel p2pChannel() {
        if (this.mP2pEnabled && this.mP2pChannel != null && this.mP2pChannel.isConnected()) {
            return this.mP2pChannel;
        }
        return null;
    }

    public int rto() {
        return (!this.mP2pEnabled || this.mP2pChannel == null || !this.mP2pChannel.isConnected()) ? Env.netSender().rto() : this.mP2pChannel.rto();
    }

    /**
     * Null before start and after stop.
     */
    public FecGenerator getFecGenerator() {
        return this.mFecGenerator;
    }

    /**
     * Folds any open interval into the total and closes it. For example, a total of 5000 with
     * success at 20000 and a call at 26000 returns 11000, and later P2P time is not counted until
     * another punch succeeds.
     */
    public int getP2pLastTime() {
        if (this.p2pSucceedTime != -1) {
            this.p2pLastTime = (int) (((long) this.p2pLastTime) + (SystemClock.uptimeMillis() - this.p2pSucceedTime));
            this.p2pSucceedTime = -1;
        }
        return this.p2pLastTime;
    }

    public void resetP2pLastTime() {
        this.p2pLastTime = 0;
        this.p2pSucceedTime = -1;
    }

    /**
     * Sends 11000 when the peer has auto flesh enabled, and always acks. If this side's own cycle
     * ran out without an ack, the peer is now reachable, so a new five-send cycle starts.
     */
    public void onExchangeInfo(PeerExchangeInfo info) {
        if (info.isAutoFleshEnabled()) {
            this.mMsgSender.sendSimpleCmd(11000);
        }
        PeerExchangeInfoAck ack = new PeerExchangeInfoAck();
        Env.protoAsmer().asmP2PCmd(ack, -1);
        if (!this.mExchangeInfoAcked && this.mExchangeInfoCount >= 5 && info != null) {
            this.mExchangeInfoCount = 0;
            this.mHandler.post(this.mExchangeInfoTask);
        }
    }

    /**
     * Marks the exchange as acked and cancels the pending retry. With the flag set, onExchangeInfo
     * will not start a new cycle until startEverything or a config change clears it.
     */
    public void onExchangeInfoAck(PeerExchangeInfoAck ack) {
        this.mExchangeInfoAcked = true;
        this.mHandler.removeCallbacks(this.mExchangeInfoTask);
    }

    public boolean isFecEnabled() {
        return this.mFecEnabled;
    }

    public void enableFec(boolean enable) {
        this.mFecEnabled = enable;
    }

    /**
     * Delegates to the stat runner's stopStat. The runner itself is stopped only by stop.
     */
    public void stopStat() {
        this.mStatRunner.stopStat();
    }

    public MsgSender msgSender() {
        return this.mMsgSender;
    }
}
