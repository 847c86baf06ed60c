/*
 * Connects the audio pipeline to the network data source in both directions. Encoded frames from
 * the tape manager arrive through kRecordHandler or kRecordExHandler. ProtoComposer turns them
 * into packets, which are sent (optionally twice), offered to the FEC sender and kept in
 * SendingCache, and in header-zipped P2P sessions also in SendingCacheEx, so later resend requests
 * can be answered. Incoming packets reach kVoiceDataHandler, which dispatches by uri to the play
 * unit, the FEC receiver or the resend paths. Any packet that shows the peer responding clears the
 * counter that the repeating peer-alive timer raises.
 */
package com.lorlator.mobile.audio.net;

import com.lorlator.mobile.mediasdk.MediaProto$VoiceFecData;
import com.lorlator.mobile.mediasdk.MediaProto$ResendVoice;
import com.lorlator.mobile.mediasdk.MediaProto$ResendVoiceEx;
import com.lorlator.mobile.mediasdk.MediaProto$P2pPing3;
import com.lorlator.mobile.mediasdk.MediaProto$CallConfig;
import com.lorlator.mobile.mediasdk.MediaProto$ChatQualityVoice;
import com.lorlator.mobile.mediasdk.MediaProto$ChatQualityVoiceRes;
import com.lorlator.mobile.mediasdk.MediaProto$ChatQualityVoiceExRes;
import com.lorlator.mobile.mediasdk.MediaProto$ChatQualityVoiceEx;

import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioIntefaces;
import com.lorlator.mobile.audio.IDataSource;
import com.lorlator.mobile.audio.ITaskScheduler;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.audio.statistics.outlet.INetVoiceStat;
import com.lorlator.mobile.conn.IPeerResponseListener;
import com.lorlator.mobile.conn.MediaLink;
import com.lorlator.mobile.conn.p2p.IP2pConnListener;
import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.mediasdk.AudioTapeManager;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.mediasdk.VoiceFrame;
import com.lorlator.mobile.mediasdk.fec.FecReceiver;
import com.lorlator.mobile.mediasdk.fec.FecSender;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.network.TimerTask;
import com.lorlator.mobile.video.protocol.UriDataHandler;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioNetAdapter implements INetVoiceStat, IP2pConnListener, IDataSource.IFrontEndSvrListener {
    private static final String TAG = "yy-audio";

    private IDataSource mDataSource;

    private ProtoComposer mProtoComposer;
    private SendingCache mSendingCache;
    private SendingCacheEx mSendingCacheEx;
    private FecReceiver mFecReceiver;

    private AudioIntefaces.IVoiceDataHandler mPlayUnit;
    private TimerTask mPeerCheckTask;
    private AtomicInteger mPeerPingCount;
    private ITaskScheduler mTaskScheduler;
    private AudioIntefaces.IOnConnectEvent mConnEventSender;

    private int mVoicePacketResend = 0;
    private int mVoicePacketSend = 0;
    private int mVoicePacketSendNoDup = 0;
    private IPeerResponseListener mPeerResponseListener;

    private FecSender mFecSender;
    private int mUid;

    private volatile boolean mIsP2pConnected;

    /**
     * The response listener starts as the dummy, so the alive path can call onResponse before
     * setPeerResponseListener is ever called.
     */
    public AudioNetAdapter(IDataSource ds, AudioIntefaces.IVoiceDataHandler player, ITaskScheduler scheduler) {
        mPeerPingCount = new AtomicInteger(0);
        mPeerResponseListener = MediaLink.kDummyResponseListener;

        mDataSource = ds;
        mPlayUnit = player;
        mTaskScheduler = scheduler;

        mProtoComposer = new ProtoComposer();
        mSendingCache = new SendingCache();
        mSendingCacheEx = new SendingCacheEx();
        // The receiver comes from FecReceiver.getInstance() and is given the same play unit as the
        // direct packets, so frames it delivers reach the same handler.
        mFecReceiver = FecReceiver.getInstance();
        mFecReceiver.setVoiceDataHandler(mPlayUnit);

        // The FEC sender sends through the same data source as the voice packets; its sid arrives
        // later through setUidSid.
        mFecSender = new FecSender();
        mFecSender.setDataSource(mDataSource);

        mIsP2pConnected = false;
    }

    /**
     * Must be set before the peer-alive timer crosses its threshold or an alive packet arrives
     * after that, since both paths call onChange on this sender without a null check.
     */
    public void setEventSender(AudioIntefaces.IOnConnectEvent sender) {
        mConnEventSender = sender;
    }

    /**
     * The uid is also kept here because both record handlers pass it to the FEC sender with each
     * packet.
     */
    public void setUidSid(int uid, int sid) {
        mProtoComposer.setUidSid(uid, sid);
        mFecSender.setSid(sid);
        mUid = uid;
    }

    /**
     * Only the most recently scheduled task is tracked, so removing it and zeroing the counter
     * restarts the check cycle from a clean count.
     */
    public void startPeerAliveCheck() {
        if (mPeerCheckTask != null) {
            mTaskScheduler.removeTask(mPeerCheckTask);
        }
        mPeerPingCount.set(0);
        scheduleNextPeerCheck();
    }

    private void scheduleNextPeerCheck() {
        // The config is read again on every reschedule, so turning peer-alive off ends the chain
        // after the next timeout.
        if (SdkConfig.instance().isPeerAliveEnabled()) {
            mPeerCheckTask = new TimerTask(2000L) {
                @Override
                public void onTimeout() {
                    // Each 2000 ms timeout adds 2, so the count roughly tracks seconds without a
                    // peer response. With a threshold of 10, the sixth timeout reaches 12 and
                    // reports 910, and each later timeout reports it again until an alive packet
                    // zeroes the count.
                    if (mPeerPingCount.addAndGet(2)
                            > SdkConfig.instance().getPeerAliveThreshold()) {
                        Log.e(TAG, "[net-adapter]peer not alive!!!");
                        mConnEventSender.onChange(910);
                    }
                    // Each timeout posts its own successor, which keeps the check repeating while
                    // the feature stays enabled.
                    scheduleNextPeerCheck();
                }
            };
            mTaskScheduler.postTask(mPeerCheckTask);
        }
    }

    /**
     * Clears the plain sending cache, stops the peer check, and zeroes the ping count and all
     * three send counters; SendingCacheEx is left as it is.
     */
    public void reset() {
        mSendingCache.clear();
        if (mPeerCheckTask != null) {
            mTaskScheduler.removeTask(mPeerCheckTask);
        }
        mPeerPingCount.set(0);
        mVoicePacketResend = 0;
        mVoicePacketSend = 0;
        mVoicePacketSendNoDup = 0;
    }

    public final AudioTapeManager.IEncodedDataHandler kRecordHandler =
            new AudioTapeManager.IEncodedDataHandler() {

                @Override
                public void onData(byte[] b,
                                   int codec,
                                   int quality,
                                   int encodeFrameSize,
                                   int seq_id,
                                   boolean silence) {

                    // Frames captured while disconnected are dropped outright, so they are neither
                    // counted nor cached for resend.
                    if (!mDataSource.isConnected()) {
                        Log.v(TAG, "[audio-client]ignore record data due to no connection.");
                        return;
                    }

                    // Uptime in milliseconds is truncated to int, which wraps to negative after
                    // 2^31 ms, about 24.8 days of uptime.
                    int capTime = (int) SystemClock.uptimeMillis();
                    byte [] data = mProtoComposer.toVoicePacket(
                            codec,
                            quality,
                            b,
                            0, encodeFrameSize,
                            seq_id,
                            silence,
                            capTime);

                    ByteBuffer packet = ByteBuffer.wrap(data);
                    mDataSource.sendVoiceData(packet);
                    // mVoicePacketSend counts every transmission, while mVoicePacketSendNoDup
                    // counts each frame once; with double sending on, 10 frames give 20 and 10.
                    mVoicePacketSend++;
                    mVoicePacketSendNoDup++;

                    // The duplicate send reuses the same ByteBuffer object instead of composing a
                    // second packet.
                    if (SdkConfig.instance().isSendDoubleVoice()) {
                        mDataSource.sendVoiceData(packet);
                        mVoicePacketSend++;
                    }

                    if (SdkConfig.instance().isChatQVoiceExFEC()) {
                        mFecSender.onVoicePacketSent(false, data, mUid, seq_id);
                    }
                    // The packet is cached by seq_id after sending, so handleResendRequest can
                    // send the identical bytes again.
                    mSendingCache.put(seq_id, packet);
                }
            };

    public final AudioTapeManager.IEncodedDataExHandler kRecordExHandler =
            new AudioTapeManager.IEncodedDataExHandler() {

                // One VoiceProto per handler is reused as the output of toVoiceExPacket, so its
                // fields hold only the latest frame's result.
                ProtoComposer.VoiceProto mVoiceCachePack = new ProtoComposer.VoiceProto();

                @Override
                public void onDataEx(byte[] b1,
                                     int b1Len,
                                     byte[] b2,
                                     int b2Len,
                                     int codec,
                                     int quality,
                                     int seq_id,
                                     boolean silence) {

                    if (!mDataSource.isConnected()) {
                        Log.v(TAG, "[audio-client]ignore record data due to no connection.");
                        return;
                    }

                    // The FEC flag is read once, so the flag given to the composer and the later
                    // decision to feed the FEC sender agree even if the config changes during the
                    // call.
                    boolean hasFEC = SdkConfig.instance().isChatQVoiceExFEC();
                    int capTime = (int) SystemClock.uptimeMillis();
                    mProtoComposer.toVoiceExPacket(
                            b1, b1Len,
                            b2, b2Len,
                            codec,
                            quality,
                            seq_id,
                            silence,
                            capTime,
                            hasFEC,
                            false,
                            mVoiceCachePack);

                    ByteBuffer packet = ByteBuffer.wrap(mVoiceCachePack.voicePacket);
                    mDataSource.sendVoiceData(packet);
                    mVoicePacketSend++;
                    mVoicePacketSendNoDup++;

                    if (SdkConfig.instance().isSendDoubleVoice()) {
                        mDataSource.sendVoiceData(packet);
                        mVoicePacketSend++;
                    }

                    if (hasFEC) {
                        // The FEC sender receives the composer's fecPacket and its isCompact flag,
                        // not the wire packet sent above.
                        mFecSender.onVoicePacketSent(mVoiceCachePack.isCompact, mVoiceCachePack.fecPacket, mUid, seq_id);
                    }

                    mSendingCache.put(seq_id, packet);

                    // save data for EX packet
                    if (SdkConfig.instance().isChatQVoiceExHeaderZip() && mIsP2pConnected) {
                        // Raw payload parts are kept only while header zip is on and a P2P link is
                        // up, because handleResendRequestInP2pLink rebuilds resend packets from
                        // them.
                        mSendingCacheEx.put(
                                seq_id,
                                b1,
                                b1Len,
                                b2,
                                b2Len,
                                codec,
                                quality,
                                silence,
                                capTime);
                    }
                }
            };

    /**
     * A seq that the cache does not hold is ignored silently; a hit counts as both a resend and a
     * send.
     */
    private void handleResendRequest(int seq) {
        ByteBuffer packet = mSendingCache.get(seq);
        if (packet != null) {
            mVoicePacketResend++;
            mVoicePacketSend++;
            Log.d(TAG, "[net-adapter]resending voice by req:" + seq);
            mDataSource.sendVoiceData(packet);
        }
    }

    /**
     * Kept separate from the record handler's VoiceProto, so building a resend does not overwrite
     * the record path's output object.
     */
    private ProtoComposer.VoiceProto mResendVoiceCachePack = new ProtoComposer.VoiceProto();

    private void handleResendRequestInP2pLink(int seq) {
        // With header zip on, the resend is rebuilt from the stored raw parts with FEC off,
        // passing true where the record path passes false. Otherwise it falls back to resending
        // the cached wire packet.
        if (SdkConfig.instance().isChatQVoiceExHeaderZip()) {
            SendingCacheEx.SendingFrameEx packet = mSendingCacheEx.get(seq);
            if (packet != null) {
                mVoicePacketResend++;
                Log.d(TAG, "[net-adapter]resending voice ex by req:" + seq);

                boolean hasFEC = false;// do not support FEC

                mProtoComposer.toVoiceExPacket(
                        packet.data1,
                        packet.b1Len,
                        packet.data2,
                        packet.b2Len,
                        packet.codec,
                        packet.quality,
                        packet.seq_id,
                        packet.silence,
                        packet.capTime,
                        hasFEC,
                        true,
                        mResendVoiceCachePack);

                packet.isHold.set(false);// been sent, release sending cache ex

                ByteBuffer packetData = ByteBuffer.wrap(mResendVoiceCachePack.voicePacket);
                mDataSource.sendVoiceData(packetData);
            }
        } else {
            handleResendRequest(seq);
        }
    }

    public final UriDataHandler kVoiceDataHandler = new UriDataHandler() {
        @Override
        public void onData(int uri, ByteBuffer data, boolean hasHead) {
            // doAlive marks packets that show the peer is responding; peerUid carries the sender
            // named by that packet into the alive handling at the end.
            VoiceFrame voiceFrame = null;
            int peerUid = 0;
            boolean doAlive = false;
            // Extended voice under uri 71426 or 1 is parsed from the whole backing array. A frame
            // that fails validate returns early, so it neither reaches FEC nor counts as a sign of
            // life.
            if (uri == 71426 || uri == 1) {
                MediaProto$ChatQualityVoiceEx voiceEx = new MediaProto$ChatQualityVoiceEx();
                if (voiceEx.parse(data.array())) {
                    voiceFrame = new VoiceFrame(voiceEx);
                    if(!voiceFrame.validate()) {
                        return;
                    }
                    // The second argument is true for both extended variants and false for both
                    // plain ones.
                    mPlayUnit.onVoiceData(voiceFrame, true);
                    if (SdkConfig.instance().isChatQVoiceExFEC()) {
                        boolean isCompact = SdkConfig.instance().isChatQVoiceExHeaderZip();
                        // In header-zip mode the FEC input is re-encoded from the parsed fields by
                        // toChatQualityVoiceExFEC; otherwise it is a copy of the first limit()
                        // bytes of the received buffer.
                        if (isCompact) {
                            voiceEx.rawPacket = FecSender.toChatQualityVoiceExFEC(
                                    (byte) voiceEx.fnum,
                                    voiceEx.seq,
                                    voiceEx.stamp,
                                    voiceEx.from,
                                    (byte) voiceEx.ssrc,
                                    (byte) voiceEx.type,
                                    voiceEx.fidx,
                                    (byte) voiceEx.foff1,
                                    voiceEx.payload1, voiceEx.payload1.length,
                                    (byte) voiceEx.foff2,
                                    voiceEx.payload2, voiceEx.payload2.length);
                        } else {
                            int packetLength = data.limit();
                            voiceEx.rawPacket = new byte[packetLength];
                            System.arraycopy(data.array(), 0, voiceEx.rawPacket, 0, packetLength);
                        }
                        // isCompact tells the receiver which of the two forms rawPacket holds.
                        mFecReceiver.onVoicePacket(isCompact, voiceEx.rawPacket, voiceEx.seq, voiceEx.from);
                    }
                    peerUid = voiceEx.from;
                    doAlive = true;
                } else {
                    Log.e(TAG, "[net-adapter]parse PChatQualityVoiceEx failed.");
                }
            }
            else if (uri == 45826) {
                // Plain voice goes to FEC only as a raw copy, with isCompact false whatever the
                // header-zip setting.
                MediaProto$ChatQualityVoice voice = new MediaProto$ChatQualityVoice();
                if (voice.parse(data.array())) {
                    voiceFrame = new VoiceFrame(voice);
                    if(!voiceFrame.validate()) {
                        return;
                    }
                    mPlayUnit.onVoiceData(voiceFrame, false);
                    if (SdkConfig.instance().isChatQVoiceExFEC()) {
                        int packetLength = data.limit();
                        voice.rawPacket = new byte[packetLength];
                        System.arraycopy(data.array(), 0, voice.rawPacket, 0, packetLength);
                        mFecReceiver.onVoicePacket(false, voice.rawPacket, voice.seq, voice.from);
                    }
                    peerUid = voice.from;
                    doAlive = true;
                }
            }
            else if (uri == 71682 || uri == 2) {
                // Handled the same way as the extended voice case above, for uri 71682 or 2.
                MediaProto$ChatQualityVoiceExRes voice = new MediaProto$ChatQualityVoiceExRes();
                if (voice.parse(data.array())) {
                    voiceFrame = new VoiceFrame(voice);
                    if(!voiceFrame.validate()) {
                        return;
                    }
                    mPlayUnit.onVoiceData(voiceFrame, true);
                    if (SdkConfig.instance().isChatQVoiceExFEC()) {
                        boolean isCompact = SdkConfig.instance().isChatQVoiceExHeaderZip();
                        if (isCompact) {
                            voice.rawPacket = FecSender.toChatQualityVoiceExFEC(
                                    (byte) voice.fnum,
                                    voice.seq,
                                    voice.stamp,
                                    voice.from,
                                    (byte) voice.ssrc,
                                    (byte) voice.type,
                                    voice.fidx,
                                    (byte) voice.foff1,
                                    voice.payload1, voice.payload1.length,
                                    (byte) voice.foff2,
                                    voice.payload2, voice.payload2.length);
                        } else {
                            int packetLength = data.limit();
                            voice.rawPacket = new byte[packetLength];
                            System.arraycopy(data.array(), 0, voice.rawPacket, 0, packetLength);
                        }
                        mFecReceiver.onVoicePacket(isCompact, voice.rawPacket, voice.seq, voice.from);
                    }
                    peerUid = voice.from;
                    doAlive = true;
                } else {
                    Log.e(TAG, "[net-adapter]parse PChatQualityVoiceExRes failed.");
                }
            }
            else if (uri == 46082) {
                // Handled the same way as the plain voice case above, for uri 46082.
                MediaProto$ChatQualityVoiceRes voice = new MediaProto$ChatQualityVoiceRes();
                if (voice.parse(data.array())) {
                    voiceFrame = new VoiceFrame(voice);
                    if(!voiceFrame.validate()) {
                        return;
                    }
                    mPlayUnit.onVoiceData(voiceFrame, false);
                    if (SdkConfig.instance().isChatQVoiceExFEC()) {
                        int packetLength = data.limit();
                        voice.rawPacket = new byte[packetLength];
                        System.arraycopy(data.array(), 0, voice.rawPacket, 0, packetLength);
                        mFecReceiver.onVoicePacket(false, voice.rawPacket, voice.seq, voice.from);
                    }
                    peerUid = voice.from;
                    doAlive = true;
                } else {
                    Log.e(TAG, "[net-adapter]parse PChatQualityVoiceRes failed.");
                }

            }
            else if (uri == 4) {
                // FEC data is skipped entirely when FEC is off; when FEC is on, it also counts as
                // a sign of life.
                if (SdkConfig.instance().isChatQVoiceExFEC()) {
                    MediaProto$VoiceFecData fecData = new MediaProto$VoiceFecData();
                    if (fecData.parse(data.array())) {
                        mFecReceiver.onFecData(fecData);
                    }
                    peerUid = fecData.fromUid;
                    doAlive = true;
                }
            }
            else if (uri == 18690) {
                // Resend requests are answered from the caches and do not count as peer liveness.
                MediaProto$ResendVoice resendVoice = new MediaProto$ResendVoice();
                if (resendVoice.parse(data.array())) {
                    Log.d(TAG, "[net-adapter]recv resend voice request,seq="
                            + resendVoice.seq);
                    handleResendRequest(resendVoice.seq);
                }
            } else if (uri == 22530) {
                // The EX request goes through handleResendRequestInP2pLink, which uses
                // SendingCacheEx only when header zip is on.
                MediaProto$ResendVoiceEx resendVoice = new MediaProto$ResendVoiceEx();
                if (resendVoice.parse(data.array())) {
                    Log.d(TAG, "[net-adapter]recv resend voice EX request,seq="
                            + resendVoice.seq);
                    handleResendRequestInP2pLink(resendVoice.seq);
                }
            } else if (uri == 41218) {
                // A P2P ping3 carries no media; it only refreshes liveness for the uid it names.
                MediaProto$P2pPing3 ping3 = new MediaProto$P2pPing3();
                if (ping3.parse(data.array())) {
                    Log.d(TAG, "[net-adapter]recv p2p ping3 packet from:" + ping3.uid);
                    peerUid = ping3.uid;
                    doAlive = true;
                }
            }
            // getAndSet zeroes the count and returns its old value. An old value above the
            // threshold is one a timeout has reported as 910, so 911 is sent: with threshold 10,
            // an old count of 12 sends 911, while 8 sends nothing.
            if (doAlive) {
                // reset counting
                if (SdkConfig.instance().getPeerAliveThreshold() < mPeerPingCount.getAndSet(0)) {
                    Log.e(TAG, "[net-adapter]peer become alive (again)!!!");
                    mConnEventSender.onChange(911);
                }
                // notify
                mPeerResponseListener.onResponse(peerUid);
            }
        }
    };

    // Applies call config key/value pairs received for audio and video settings.
    public final UriDataHandler kConfigDataHandler = new UriDataHandler() {
        @Override
        public void onData(int uri, ByteBuffer data, boolean hasHead) {
            // Only uri 256456 is handled; any other uri is ignored.
            if (uri == 256456) {
                MediaProto$CallConfig callConfig = new MediaProto$CallConfig();
                if (callConfig.parse(data.array())) {
                    // Keys and values are paired by index up to the shorter array, so with 3 keys
                    // and 2 values the third key is skipped.
                    int configCount = Math.min(callConfig.configKeys.length,
                            callConfig.configValues.length);
                    for (int i = 0; i < configCount; ++i) {
                        int key = callConfig.configKeys[i];
                        int value = callConfig.configValues[i];
                        Log.i(TAG, "[net-adapter]key:" + key + " -> value:" + value);
                        switch (key) {
                            // Boolean settings become true only for value 1; 0, 2 or any other
                            // value stores false. Unknown keys fall to default and are ignored.
                            case 0x1:
                                AudioParams.inst().setAecModeConfig(0, value);
                                break;
                            case 0x2:
                                AudioParams.inst().setAecModeConfig(1, value);
                                break;
                            case 0x3:
                                SdkEnvironment.CONFIG.audioUseStereo = value == 1;
                                break;
                            case 0x4:
                                SdkEnvironment.CONFIG.audioUseVoiceComm = value == 1;
                                break;
                            case 0x5:
                                AudioParams.inst().setDelayFromServer(value);
                                break;
                            case 0x6:
                                SdkEnvironment.CONFIG.audioUseModeInCall = value == 1;
                                break;
                            case 0xc8:
                                SdkEnvironment.CONFIG.videoUseNV21 = value == 1;
                                break;
                            case 0xc9:
                                SdkEnvironment.CONFIG.videoUse10sFocus = value == 1;
                                break;
                            case 0xca:
                                SdkEnvironment.CONFIG.videoUseAutoFlesh = value == 1;
                                break;
                            default:
                                break;
                        }
                    }
                    // Listeners are notified and the config is saved once after the loop, even
                    // when no pair matched a known key.
                    SdkEnvironment.CONFIG.notifyConfigChanged();
                    SdkEnvironment.CONFIG.save();
                }
            }
        }
    };

    @Override
    public int getVoiceSentCount() {
        // These counters are plain ints, raised by the handlers and zeroed by reset and
        // onFrontEndChanged.
        return mVoicePacketSend;
    }

    @Override
    public int getVoiceResentCount() {
        return mVoicePacketResend;
    }

    @Override
    public int getVoiceSentNoDupCount() {
        return mVoicePacketSendNoDup;
    }

    public void setPeerResponseListener(IPeerResponseListener l) {
        // A null listener is replaced by the dummy, so the alive path can call onResponse without
        // a check.
        if (l != null) {
            mPeerResponseListener = l;
        } else {
            mPeerResponseListener = MediaLink.kDummyResponseListener;
        }
    }

    @Override
    public void onP2pConnected() {
        // This flag decides whether kRecordExHandler stores frames in SendingCacheEx for later
        // rebuilt resends.
        mIsP2pConnected = true;
    }

    @Override
    public void onP2pDisconnected() {
        mIsP2pConnected = false;
    }

    @Override
    public void onFrontEndChanged() {
        // Only the send counters are zeroed here; unlike reset, the caches, the peer check and the
        // ping count are left untouched.
        mVoicePacketResend = 0;
        mVoicePacketSend = 0;
        mVoicePacketSendNoDup = 0;
        Log.i(TAG, "MS front end changed, reset packet send stat.");
    }

}
