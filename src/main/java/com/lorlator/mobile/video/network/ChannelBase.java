/*
 * Runs the keep-alive and video upload side of a network link, leaving the actual send, blocking
 * mode and link type to subclasses through doSend, isBlocking and isTcp. A pass at most once a
 * second in onInterval sends ping, check and peer-ping beats when due. The same call then drains
 * the send window, pulling packets in 2 ms steps until it catches up to the clock. Incoming
 * packets pass through filterPingCheckRes, which consumes beat replies and acks, feeds the RTT
 * averages, the RTO estimator and the window, and hands everything else back. Unanswered ping and
 * check counts reset on any inbound packet and report a break once they pass their limits.
 */
package com.lorlator.mobile.video.network;

import com.lorlator.mobile.mediasdk.MediaProto$CheckRes;
import com.lorlator.mobile.mediasdk.MediaProto$PingRes;
import com.lorlator.mobile.mediasdk.MediaProto$P2pPing3;
import android.os.SystemClock;

import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.VideoId;
import com.lorlator.mobile.video.VideoSoundControl;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.mem.IAllocator;
import com.lorlator.mobile.video.network.tcpfriendly.modified.SendWindowTcpFriendly;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;
import com.lorlator.mobile.video.protocol.PPackVideoStreamDataAck;
import com.lorlator.mobile.video.protocol.ProtoHeaders;
import com.lorlator.mobile.video.stat.IntAverage;

import java.nio.ByteBuffer;

public abstract class ChannelBase implements NIORunnable, NetSender, SendWindow.OnPacketSendDoneListener, SendWindow.RTOProvider {
    /**
     * Allowed unanswered pings and checks: with 2, the third ping sent with no reply in between
     * reports a break, and with 10 the eleventh check does.
     */
    private final static int PING_BREAK_LIMIT = 2;
    private final static int CHECK_BREAK_LIMIT = 10;

    /**
     * Minimum gap between peer pings, in uptime milliseconds.
     */
    private final static long P2P_INTERVAL = 5 * 1000;

    /**
     * Uplink send and receive counters from the last parsed ping reply, updated for UDP links
     * only.
     */
    private int mULSend;
    private int mULRecv;

    /**
     * Beats sent minus replies. Each is reset to 0 by its reply, by any inbound packet in
     * filterPingCheckRes, by its enable method or by resetStatus.
     */
    private int mPingSendMinusRecv;
    private int mCheckSendMinusRecv;

    /**
     * Local RTT samples in milliseconds, taken from ping replies.
     */
    private IntAverage rttMSAverage = new IntAverage(RTT_MS_SAMPLES); // rtt MS
    /**
     * Sum and count of accepted peer-ping round trips, averaged by rttRS.
     */
    private int mRttRS;
    private int mRttRSCount;

    private CalcRTO mCalcRTO = new CalcRTO();

    /**
     * Uptime of the last sent ping, check and peer ping, which the need* checks compare against.
     */
    private long mLastHBMs;
    private long mLastCBMs;
    private long mLastP2PBMs;

    /**
     * Volatile so that a change made through the enable methods on another thread is seen by the
     * loop.
     */
    private volatile boolean mHBEnabled;
    private volatile boolean mCBEnabled;
    private volatile boolean mP2PBEnabled;

    private ISendWindow mSendWindow;

    /**
     * Serial for peer pings, incremented before each build attempt.
     */
    private int mSerialNo;

    public ChannelBase() {
        // Picks the window from the Env flags: a TCP-friendly window, modified or not, when
        // congestion control is on, otherwise the plain SendWindow, which is given this channel
        // for both constructor arguments.
        if (Env.sEnableCongestionControl) {
            if (Env.sEnableModifiedCongestionControl) {

                mSendWindow = new SendWindowTcpFriendly(this);
            } else {
                mSendWindow = new com.lorlator.mobile.video.network.tcpfriendly.SendWindowTcpFriendly(this);
            }
            Log.e("yy-tcpsend", "enable sEnableCongestionControl.");
        } else {
            mSendWindow = new SendWindow(this, this);
        }
    }

    @Override
    public int ulSend() {
        return mULSend;
    }

    @Override
    public int ulRecv() {
        return mULRecv;
    }

    /* RTO */
    @Override
    public int rto() {
        return mCalcRTO.rto();
    }

    @Override
    public int maxRto() {
        return mCalcRTO.maxRto();
    }

    @Override
    public int minRto() {
        return mCalcRTO.minRto();
    }

    @Override
    public void resetMaxMinRto() {
        mCalcRTO.resetMaxMinRto();
    }

    /* RTTms */
    @Override
    public int rttMS() {
        // Average of the collected ping RTT samples, or -1 before any reply has been measured.
        return rttMSAverage.isEmpty() ? -1 : rttMSAverage.avg();
    }

    /* RTTrs */
    @Override
    public int rttRS() {
        // Integer mean of accepted peer-ping totals; for example, totals of 120 and 180 give 300 /
        // 2 = 150. Returns -1 until one is accepted.
        return mRttRS > 0 && mRttRSCount > 0 ? mRttRS / mRttRSCount : -1;
    }

    /* Ping */
    protected int getPingBreakLimit() {
        return PING_BREAK_LIMIT;
    }

    /**
     * Counts a sent ping. Once the count passes the limit, each further unanswered ping reports a
     * break to the connection monitor again.
     */
    private void incPingCount() {
        ++mPingSendMinusRecv;
        if (mPingSendMinusRecv > getPingBreakLimit()) {
            Log.e("yy-network", "network break because of ping is not balanced, mPingSendMinusRecv" +
                    " = " + mPingSendMinusRecv);
            Env.connMonitor().onConnBreak(this);
        }
    }

    @Override
    public void enableHeartBeat(boolean enabled) {
        // Clearing the count first stops pings left unanswered before a disable from triggering a
        // break later.
        mPingSendMinusRecv = 0;

        mHBEnabled = enabled;
        if (enabled) {
            // Signals the network runner for this channel when the beat is switched on.
            Env.netRunner().setEvent(this, 1);
        }
    }

    public boolean needHeartBeat(long timestampMs) {
        // Due only on non-blocking channels, when enabled, and once more than getHeatBeatInterval
        // milliseconds have passed since the last ping.
        return !isBlocking() && mHBEnabled && timestampMs - mLastHBMs > getHeatBeatInterval();
    }

    protected abstract long getHeatBeatInterval();

    public void heartBeat() {
        if (!mHBEnabled) {return;}

        // The uptime, truncated to int, goes into the ping and comes back as stampc in the reply,
        // where handlePingRes turns it into an RTT.
        long currentMs = SystemClock.uptimeMillis();
        VideoId videoId = Env.videoId();
        byte[] bytes = MediaProto.toPingPacket(videoId.uid, videoId.sid, (int) currentMs, videoId.loginStamp, pktsWrite());
        if (bytes == null) {
            Log.e("yy-network", "toPingPacket return null");
        } else {
            doSend(ByteBuffer.wrap(bytes));
            // The count and timestamp advance only when a packet was built, so a failed build is
            // retried on the next due pass.
            incPingCount();
            Log.d("yy-network", "heartBeat " + address());

            mLastHBMs = currentMs;
        }
    }

    /* Check */
    private void incCheckCount() {
        ++mCheckSendMinusRecv;
        if (mCheckSendMinusRecv > CHECK_BREAK_LIMIT) {
            Log.e("yy-network", "network break because of check is not balanced, " +
                    "mCheckSendMinusRecv = " + mCheckSendMinusRecv);
            Env.connMonitor().onConnBreak(this);
        }
    }

    @Override
    public void enableCheckBeat(boolean enabled) {
        mCheckSendMinusRecv = 0;

        mCBEnabled = enabled;
        if (enabled) {
            Env.netRunner().setEvent(this, 1);
        }
    }

    public boolean needCheckBeat(long timestampMs) {
        return !isBlocking() && mCBEnabled && timestampMs - mLastCBMs > getCheckBeatInterval();
    }

    protected abstract long getCheckBeatInterval();

    @Override
    public boolean checkBeat() {
        // Returns whether the check was sent and, on a blocking channel, whether its reply parsed;
        // a non-blocking channel's reply arrives later through handleCheckRes.
        boolean success = false;

        long currentMs = SystemClock.uptimeMillis();
        VideoId videoId = Env.videoId();
        byte[] bytes = MediaProto.toCheckPacket(videoId.uid, videoId.sid, (int) currentMs, videoId.loginStamp);
        if (bytes == null) {
            Log.e("yy-network", "toCheckPacket return null");
        } else {
            doSend(ByteBuffer.wrap(bytes));
            incCheckCount();
            Log.d("yy-network", "checkBeat " + address());

            if (!isBlocking()) {
                mLastCBMs = currentMs;

                success = true;
            } else {
                // Blocking mode reads the reply right away instead of waiting for the loop, and
                // only a parsed reply updates the last-check time.
                ByteBuffer in = read();
                if (in == null) {
                    Log.d("yy-network", "checkBeat return null");
                } else {
                    MediaProto$CheckRes res = new MediaProto$CheckRes();
                    if (!res.parse(Utils.toBytes(in))) {
                        Log.e("yy-network", "checkBeat parse res fail");
                    } else {
                        mLastCBMs = currentMs;

                        Log.d("yy-network", "checkBeat success");
                        success = true;
                    }
                }
            }
        }

        return success;
    }

    /* P2P */
    @Override
    public void enableP2PBeat(boolean enabled) {
        mP2PBEnabled = enabled;
        if (enabled) {
            Env.netRunner().setEvent(this, 1);
        }
    }

    public boolean needP2PBeat(long timestampMs) {
        return !isBlocking() && mP2PBEnabled && timestampMs - mLastP2PBMs > P2P_INTERVAL;
    }

    public boolean p2pBeat() {
        boolean success = false;
        // The peer ping carries this side's measured RTT, so nothing is sent until rttMS has a
        // value.
        int rtt = rttMS();
        if (rtt == -1) {
            Log.w("yy-network", "not read to p2p: ");
        } else {

            VideoId videoId = Env.videoId();
            // Sends one hop, with id 0 and the local RTT as its value; handleP2PPingRes sums the
            // values of the hop list it receives.
            long hopIds[] = {0};
            int values[] = {rtt};
            byte[] bytes = MediaProto.toP2pPing3(videoId.sid, videoId.uid, ++mSerialNo, 1, hopIds,
                    values);
            if (bytes == null) {
                Log.e("yy-network", "toP2pPing3 return null");
            } else {
                success = true;

                Log.d("yy-network", "[video-chann]send p2pPing3, serial:" + mSerialNo
                        + ",rttMs:" + rtt);
                doSend(ByteBuffer.wrap(bytes));
                // Stamped only after a successful build, so the next due pass tries again after a
                // failure.
                mLastP2PBMs = SystemClock.uptimeMillis();
            }
        }
        return success;
    }

    /**
     * Sends the measured RTT in a MediaProto packet; handlePingRes passes the same value for both
     * RTT arguments. Returns true if doSend returned more than 0.
     */
    private boolean sendMediaProxyRealRtt2(int sid, int uid, int luRTTMS, int callRTTMS) {
        byte[] bytes = MediaProto.toMediaProxyRealRtt2(sid, uid, luRTTMS, callRTTMS);
        return doSend(ByteBuffer.wrap(bytes)) > 0;
    }

    /* handle recv */
    private void handlePingRes(ByteBuffer in) {
        Log.d("yy-network", "handlePingRes " + address());
        MediaProto$PingRes res = new MediaProto$PingRes();
        byte[] data = Utils.toBytes(in);
        if (!res.parse(data)) {
            Log.w("yy-network", "parse PingRes fail, len = " + in.limit());
        } else {
            // A parsed reply clears the unanswered-ping count.
            mPingSendMinusRecv = 0;

            if (!isTcp()) {
                mULSend = res.upLinkSend;
                mULRecv = res.upLinkRecv;
            }

            // Both times are uptime truncated to int: a ping stamped 5000 and answered at 5080
            // gives an 80 ms sample. A stamp not below the current time is skipped.
            int currentMs = (int) SystemClock.uptimeMillis();
            if (res.stampc < currentMs) {
                int luRTT = currentMs - res.stampc;
                rttMSAverage.push(luRTT);

                VideoId videoId = Env.videoId();
                sendMediaProxyRealRtt2(videoId.sid, videoId.uid, luRTT, luRTT);
            }
        }
    }

    private void handleCheckRes(ByteBuffer in) {
        Log.d("yy-network", "handleCheckRes " + address());
        MediaProto$CheckRes res = new MediaProto$CheckRes();
        byte[] data = Utils.toBytes(in);
        if (!res.parse(data)) {
            Log.w("yy-network", "parse CheckRes fail, len = " + in.limit());
        } else {
            mCheckSendMinusRecv = 0;
        }
    }

    private void handleP2PPingRes(ByteBuffer in) {
        Log.d("yy-network", "handleP2PPingRes " + address());

        MediaProto$P2pPing3 res = new MediaProto$P2pPing3();
        byte[] data = Utils.toBytes(in);
        if (res.parse(data)) {
            // Packets carrying this side's own uid are echoes and are ignored.
            if (res.uid != Env.videoId().uid) {
                // Success also needs every hop value to be positive. Values 40 and 70 give a total
                // of 110, which is accepted, while any value of 0 or less keeps the total out of
                // the average.
                boolean success = rttMS() > 0;

                String protoType;
                if (isTcp()) {
                    protoType = "TCP";
                } else {
                    protoType = "UDP";
                }
                int totalRtt = 0;
                for (int i = 0; i < res.values.length && i < res.hopIds.length; ++i) {
                    byte[] ip = new byte[4];
                    byte[] port = new byte[4];

                    if (res.values[i] <= 0) {
                        success = false;
                    }

                    totalRtt += res.values[i];

                    // hop id: low 32 bits hold the port, high 32 bits the ip
                    long idTemp = res.hopIds[i];
                    port[0] = (byte) (idTemp & 0xff);
                    port[1] = (byte) (idTemp >> 8 & 0xff);
                    port[2] = (byte) (idTemp >> 16 & 0xff);
                    port[3] = (byte) (idTemp >> 24 & 0xff);
                    ip[0] = (byte) (idTemp >> 32 & 0xff);
                    ip[1] = (byte) (idTemp >> 40 & 0xff);
                    ip[2] = (byte) (idTemp >> 48 & 0xff);
                    ip[3] = (byte) (idTemp >> 56 & 0xff);
                    int ipInt = Utils.byte4ToInt(ip);
                    int portInt = Utils.byte4ToInt(port);
                    Log.d("yy-network", "ID" + i + " ip " + Utils.getIpString(ipInt) + " port" +
                            " " + portInt + " value " + res.values[i]);
                }
                if (!success) {
                    Log.d("yy-network", "Mutual detect p2pPing3");
                } else if (totalRtt > 10000 || totalRtt < 0) {
                    Log.e("yy-network",
                            "P2pPing3 ERROR!!! from " + protoType + " cursid:" + res.cursid +
                                    " uid:" + res.uid + " serial:" + res.serial + " rtt:" + totalRtt
                    );
                } else {
                    ++mRttRSCount;
                    mRttRS += totalRtt;

                    Log.d("yy-network",
                            "P2pPing3 from " + protoType + " cursid:" + res.cursid + " uid:" + res.uid +
                                    " serial:" + res.serial + " rtt:" + totalRtt
                    );
                }

                // Any parsed peer ping from another uid marks the other side connected, whether or
                // not its RTT was kept.
                VideoSoundControl.isOtherConnected = true;
            } else {
                Log.v("yy-network", "P2pPing3 echo from myself, ignore");
            }
        }
    }

    private void handleAck(ByteBuffer in) {
        PPackVideoStreamDataAck ack = PPackVideoStreamDataAck.unmarshal(in);
        Log.d("yy-send", "[send]ack Packseq = " + (ack.seq & 0xFFFF) + " ackTime = " + ack.stampc +
                " curtime = " + (int) SystemClock.uptimeMillis() + " isValidTS = " +
                ack.isValidTimeStamp() + ", recvState:" + ack.recvStatus);

        // Sound acks only mark the peer connected. Video acks go to the window, which returns the
        // packet's send time for the RTO estimate.
        if (ack.isSoundAck()) {
            Log.d("yy-biz", "[ChannelBase.java]:handleAck,get sound ack");
            VideoSoundControl.isOtherConnected = true;
        } else {
            int sendTime = mSendWindow.handleAck(ack);
            // Only acks with a valid timestamp feed the RTO, pairing the ack's stampc with the
            // window's send time.
            if (ack.isValidTimeStamp()) {
                mCalcRTO.onNewRTT(ack.stampc, sendTime);
            }
        }
    }

    /* udp */
    protected void leaveUDP() {
        VideoId videoId = Env.videoId();
        byte[] bytes = MediaProto.toLeaveUdpPacket(videoId.uid, videoId.sid, videoId.loginStamp);
        if (bytes == null) {
            Log.e("yy-network", "leaveUDP return null");
        } else {
            doSend(ByteBuffer.wrap(bytes));
        }
    }

    /* helper */
    protected boolean filterPingCheckRes(ByteBuffer in) {
        boolean filtered = true;

        // Any inbound packet counts as a sign of life, so both unanswered counts are cleared
        // before dispatch.
        mPingSendMinusRecv = 0;
        mCheckSendMinusRecv = 0;
        // Compact headers carry video data and acks; other packets are matched against the ping,
        // check and peer-ping reply uris.
        if (ProtoHeaders.peekCompactHeader(in)) {
            int uri = ProtoHeaders.peekCompactUri(in);
            if (uri == 6) { // video stream data ack
                handleAck(in);
            } else if (uri == 5) { // video stream data
                ++pktsVideoReadAll;

                PPackVideoStreamData.BasicInfo basic = PPackVideoStreamData.fetchInfo(in);
                // Counts first-time video frames separately and adds the byte size of non-frame
                // packets to the FEC read total.
                if (!basic.isResend && basic.isVideoFrame) {
                    ++pktsVideoReadNoDup;
                } else if (!basic.isVideoFrame) {
                    bytesVideoReadFec += in.limit();
                }
                filtered = false;
            } else {
                filtered = false;
            }
        } else {
            int uri = ProtoHeaders.peekUri(in);
            if (uri == 208642) { // ping res
                handlePingRes(in);
            } else if (uri == 209154) { // check res
                handleCheckRes(in);
            } else if (uri == 41218) { // p2p ping3
                handleP2PPingRes(in);
            } else {
                filtered = false;
            }
        }

        return filtered;
    }

    /**
     * Clears the ping RTT samples and both unanswered counts but keeps the peer-ping RTT sum and
     * count.
     */
    protected void resetStatus() {
        rttMSAverage.reset();

        mPingSendMinusRecv = 0;
        mCheckSendMinusRecv = 0;
    }

    /* send */
    private IAllocator mSendBufAllocator = new IAllocator() {
        @Override
        public ByteBuffer obtain() {
            return Env.VIDEO_PACK_POOL.borrow();
        }

        @Override
        public ByteBuffer reference(ByteBuffer in) {
            return null;
        }

        @Override
        public boolean recycle(ByteBuffer in) {
            return Env.VIDEO_PACK_POOL.giveBack(in);
        }

        @Override
        public void reset() {
        }
    };

    @Override
    public IAllocator sendBufAllocator() {
        return mSendBufAllocator;
    }

    @Override
    public void clearQueue() {
        mSendWindow.clear();
    }

    @Override
    public boolean queueVideo(PPackVideoStreamData data) {
        mSendWindow.addNewSend(data);
        if (maxSendQueueLen < mSendWindow.size()) {
            maxSendQueueLen = mSendWindow.size();
        }
        return true;
    }

    @Override
    public int queueEmptySize() {
        return mSendWindow.emptyFrameSize();
    }

    @Override
    public void setSendWindowSizeInFrame(int size) {
        mSendWindow.setFrameCountLimit(size);
    }

    // statistics
    private int pktsVideoWriteAll;
    private long bytesVideoWriteAll;
    private int pktsVideoWriteNoDup;
    private long pktsVideoWriteBytesNoDup;
    private int pktsVideoReadAll;
    private int pktsVideoReadNoDup;
    private long bytesVideoReadFec;
    private int pktsVideoFec;
    private long bytesVideoFec;
    private int maxSendQueueLen;
    private int maxSendWaitTime;
    private int sendWaitTime;

    @Override
    public int pktsVideoWriteAll() {
        return pktsVideoWriteAll;
    }

    @Override
    public long bytesVideoWriteAll() {
        return bytesVideoWriteAll;
    }

    @Override
    public int pktsVideoWriteNoDup() {
        return pktsVideoWriteNoDup;
    }

    @Override
    public long pktsVideoWriteBytesNoDup() {
        return pktsVideoWriteBytesNoDup;
    }

    @Override
    public int pktsVideoWriteNoAck() {
        return mSendWindow.noAckCount();
    }

    @Override
    public int pktsVideoReadAll() {
        return pktsVideoReadAll;
    }

    @Override
    public int pktsVideoReadNoDup() {
        return pktsVideoReadNoDup;
    }

    @Override
    public long bytesVideoReadFec() {
        return bytesVideoReadFec;
    }

    @Override
    public int pktsVideoFec() {
        return pktsVideoFec;
    }

    @Override
    public long bytesVideoFec() {
        return bytesVideoFec;
    }

    @Override
    public int maxSendQueueLen() {
        return maxSendQueueLen;
    }

    @Override
    public int sendQueueLen() {
        return mSendWindow.size();
    }

    @Override
    public int maxSendWaitTime() {
        return maxSendWaitTime;
    }

    @Override
    public void resetMaxSendWaitTime() {
        // Set to -1 so that the next first-send wait, even one of 0 ms, becomes the new maximum.
        maxSendWaitTime = -1;
    }

    @Override
    public int sendWaitTime() {
        return sendWaitTime;
    }

    /**
     * Subclasses write the buffer to their link and return an int; sendMediaProxyRealRtt2 treats a
     * value above 0 as sent.
     */
    protected abstract int doSend(ByteBuffer in);

    /* loop */
    private long mLastWrite = -1;
    /**
     * Uptime of the last beat pass, -1 before the first one.
     */
    private long mLastSeconds = -1;

    @Override
    public int onInterval() {
        long currentMs = SystemClock.uptimeMillis();

        boolean needChecking = false;
        // Beats run on the first call and then only when more than 1000 ms have passed since the
        // last pass.
        if (mLastSeconds <= 0) {
            mLastSeconds = currentMs;
            needChecking = true;
        } else if (mLastSeconds + 1000 < currentMs) {
            mLastSeconds = currentMs;
            needChecking = true;
        }

        if (needChecking) {
            if (needHeartBeat(currentMs)) {
                heartBeat();
            }
            if (needCheckBeat(currentMs)) {
                checkBeat();
            }
            if (needP2PBeat(currentMs)) {
                p2pBeat();
            }
            checkHeartBeat(currentMs);
        }

        int loop = LOOP_INTERVAL_MIN;

        // Catches mLastWrite up to the clock in 2 ms steps, taking at most one packet per step.
        // The first call runs one step and sets mLastWrite to now; a call 10 ms later runs steps
        // at +0, +2, +4, +6 and +8, so up to 5 packets.
        while (mLastWrite < currentMs) {
            mSendWindow.onInterval();

            ISendWindow.SendInfo info = mSendWindow.getSend(currentMs);
            if (info != null) {
                Log.d("yy-send", "[send]uplink send frameSeq:" + info.data.frameSeq +
                        ",packseq=" + (info.data.seq & 0xFFFFL) + ",linkSeq:" + info.linkSeq +
                        ", sendCount=" + info.sendCount + ", rto=" + rto() + ", frametype=" +
                        info.data.getFrameType());

                // Writes the current send time and a resend flag into the packet bytes before they
                // go out.
                PPackVideoStreamData.preSend(info.data.data, (int) info.cursendTime, info
                        .sendCount != 0);

                // Wait time is measured from capture to first send only; resends leave it
                // unchanged.
                if (info.sendCount == 0) {
                    sendWaitTime = (int) (currentMs - info.captureTime);

                    if (maxSendWaitTime < sendWaitTime) {
                        maxSendWaitTime = sendWaitTime;
                    }
                }

                if (info.sendCount == 0) {
                    // First sends of frame type 0 are counted as FEC, and all others as unique
                    // video packets.
                    if (info.data.getFrameType() == 0) {
                        ++pktsVideoFec;
                        bytesVideoFec += info.data.data.limit();
                    } else {
                        ++pktsVideoWriteNoDup;
                        pktsVideoWriteBytesNoDup += info.data.data.limit();

                    }
                }
                ++pktsVideoWriteAll;
                bytesVideoWriteAll += info.data.data.limit();

                doSend(info.data.data);
                // Hands the send back to the window with the same time that was written in
                // preSend.
                mSendWindow.updataSend(info, info.cursendTime);
            }

            if (mLastWrite == -1) {
                mLastWrite = currentMs;
            } else {
                mLastWrite += loop;
            }
        }

        // Returns the same 2 ms step that was used to advance mLastWrite.
        return loop;
    }

    @Override
    public void onPacketSendDone(PPackVideoStreamData packet) {
        // Returns the packet's buffer to the pool once the window is done with it; the encoder is
        // notified only when a frame's last packet is done.
        mSendBufAllocator.recycle(packet.data);

        if (packet.isFrameEnd) {
            Log.d("yy-send", "ChannelBase.onPacketSendDone notifySendDone emptyFrameSize=" +
                    queueEmptySize());
            Env.videoEncoder().notifySendDone();
        }
    }

    /**
     * Hook called on each beat pass, after the beats, with the current time; empty here.
     */
    protected void checkHeartBeat(long currentMs) {
    }

    /**
     * Sample count passed to the ping RTT average.
     */
    private static final int RTT_MS_SAMPLES = 6;
}
