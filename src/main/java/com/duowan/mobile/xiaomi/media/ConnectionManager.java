/*
 * Hub for one voice session: it holds the server list, the per-address MediaConnector map, the
 * per-uid AudioPlayer map and the speaker set, and the task objects in this package read and
 * change those fields directly. Public calls that change servers or session data only post a task
 * to mHandler, so those changes run in order on the handler thread. connect() starts the periodic
 * tasks (connection check, stats, player count, inactive-player cleanup) and disconnect() stops
 * them and tears connectors and players down. When native mixing is enabled, audio from all
 * players is mixed by MixPlayThread into one AudioTrack.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.SystemClock;

import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.MediaConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionManager {
    private static final int PLAYER_INACTIVE_TIMEOUT = 5000;
    private static final int QUERY_PLAY_BUFFER_INTERVAL = 10;
    private static final int CONNECTION_CHECK_INTERVAL = 1000; // 连接检测周期，1秒
    private static final int CHECK_SLAVE_INTERVAL = 3000; // 起备连机制检测周期，3秒
    private static final int P2PPING3_INTERVAL = 5000; // P2pPing3调度周期，5秒
    private static final String TAG = "yy-media";
    /**
     * Reset by PrepareTask and set by ConnectorStatusHandlerMC, so status 901 is forwarded only
     * once per prepared session.
     */
    boolean CONNECTION_SUCCESS_MSG_SENT = false;
    Map<Integer,AudioPlayer> mPlayers = null;
    Set<Integer> mSpeakers=null;
    /**
     * Uids that delivered a voice frame since the last CheckPlayerNumTask run; it is counted and
     * cleared every 10 seconds.
     */
    Set<Integer> mPlayerList = null;
    AudioTrack mixPlayer = null;
    /**
     * Static, so every ConnectionManager shares one target; each constructor call resets it to 1.
     */
    public static int mConnectorNumber;
    /**
     * Standby connector built by CheckSlaveTask and handed over, then nulled, by JoinChannelTask.
     */
    MediaConnector slaveConnector;
    ArrayList<IPInfo> mServerAddressList = null;
    /**
     * Keyed by server address; also the lock for most connector work, including the join,
     * slave-check and resend jobs.
     */
    Map<IPInfo, MediaConnector> mConnectors = null;
    private MediaStatsItem mStatsItem = null;
    volatile boolean mAudioEnable = true; // 整个service是否处于mute状态
    volatile boolean mIsRunning = false;
    Handler mHandler = null;
    int mUid = 0;
    int mSid = 0;
    int mSubSid = 0;
    byte[] mCookie = null;
    int mTimestamp = 0;
    int mCookiekeyver = 0;
    YYMediaService mYYMediaService = null;
    private PlayerChangeListener mPlayerChangeHandler = null;
    private ConnectionEventListener mConnectEventHandler = null;
    private ReportStatListener mReportStatHandler = null;
    ConnectionStatusRender mConnectionStatusRender = null;
    /**
     * Points at the frame the mix thread is about to play: mixChunk, one player's chunk, or
     * emptyFrame.
     */
    byte[] outChunk;
    // 20ms of 16kHz 16bit mono PCM
    byte[] emptyFrame = new byte[640];
    int chunkLength = 640;
    byte[] mixChunk;
    /**
     * Per-player input slots filled by MixPlayThread before each native mix call; allocated there
     * with one slot per allowed player.
     */
    byte[][] inChunk;
    /**
     * Running write position compared with the track's playback head to judge how much is still
     * buffered.
     */
    int audioDataWritePos = 0;
    boolean mixPlaying = false;
    int mJBPrefetch = 0;
    int mJBCapacity = 0;
    boolean mJBConfiged = false;

    /**
     * Static counters shared by all instances; disconnect() resets them to 0 and -1.
     */
    public static int mPlayerSize = 0;
    public static int mLastPlayerCodec = -1;

    private void clearAllPlayer() {
        Logger.debug(TAG, "[audio][connMgr]clearAllPlayer()");
        // Done under the map lock, which VoiceDataHandlerMC and MixPlayThread also take before
        // touching players.
        synchronized (mPlayers) {

            for (Integer uid : mPlayers.keySet()) {
                mPlayers.get(uid).release();
            }
            mPlayers.clear();
        }
        if (MediaConfig.getInstance().isNativeMixEnabled()) {
            // Clearing mixPlaying ends the mix loop and join() waits for the thread to exit; only
            // then is the AudioTrack flushed, stopped and released, so no write reaches a released
            // track.
            mixPlaying = false;
            enableNativeMixAecm(false);
            if (mixPlayThread != null) {
                try {
                    mixPlayThread.join();
                } catch (InterruptedException e) {
                }
                mixPlayThread = null;
            }
            if (mixPlayer != null) {
                mixPlayer.flush();
                mixPlayer.stop();
                mixPlayer.release();
                mixPlayer = null;
            }
        }
        synchronized (mSpeakers) {
            mSpeakers.clear();
        }
    }

    MixPlayThread mixPlayThread = null;
    byte[] mStereoData;
    AudioPlayer.VadConfig mVadConfig;

    final native boolean mix(int number, int len, int sampleRate);

    private native void createMixAecmHandle();

    private native void enableNativeMixAecm(boolean enable);

    final native void processAecm(byte[] m, int len);

    final native void releaseMixAecmHandle();

    public int mIndex;
    private long lastStatTimestamp;

    /**
     * Task and handler fields declared further down are initialised before this body runs, so they
     * exist from the start of construction.
     */
    public ConnectionManager(int index, PlayerChangeListener playerChangeHandler, ConnectionEventListener connectEventHandler, ReportStatListener reportStatHandler, YYMediaService mediaService,
            Handler handler) {
    	mPlayers = new HashMap<Integer, AudioPlayer>();
        mSpeakers = new HashSet<Integer>();
        mPlayerList = new HashSet<Integer>();
        mServerAddressList = new ArrayList<IPInfo>();
        mConnectors = new HashMap<IPInfo, MediaConnector>();
        mStatsItem = new MediaStatsItem();
        mIndex = index;
        mConnectorNumber = 1;
        mPlayerChangeHandler = playerChangeHandler;
        mConnectEventHandler = connectEventHandler;
        mReportStatHandler = reportStatHandler;
        // Reports the highest latest RTT among connectors, or 0 when there are none or all report
        // 0; players receive it through setConnectionStatusRender.
        mConnectionStatusRender = new ConnectionStatusRender() {
            @Override
            public int getMediaMaxRtt() {
                int ret = 0;
                synchronized (mConnectors) {
                    for (IPInfo i : mConnectors.keySet()) {
                        MediaConnector c = mConnectors.get(i);
                        int rtt = 0;
                        if (c != null && (rtt=c.getLatestRttMS()) > ret) {
                            ret = rtt;
                        }
                    }
                    return ret;
                }
            }
        };
        mYYMediaService = mediaService;
        mHandler = handler;
        lastStatTimestamp = System.currentTimeMillis();
        mVadConfig = new AudioPlayer.VadConfig();
        mVadConfig.MuteThresMs = 1000;
        mVadConfig.VoiceThresMs = 200;
        // Room for one mono chunk expanded to stereo: 640 bytes become 1280.
        mStereoData = new byte[chunkLength * 2];
    }

    public void addServer(IPInfo ip) {
        mHandler.post(new AddServerTask(this, ip));
    }

    public void addServerList(List<IPInfo> list) {
        mHandler.post(new AddServerListTask(this, list));
    }

    /**
     * Creates the 16 kHz 16-bit AudioTrack, pre-fills it with silence, enables AECM and launches
     * MixPlayThread; VoiceDataHandlerMC calls it when the first player is added.
     */
    void startMixThread() {
        int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        int blockCount = 1;
        if (MediaConfig.getInstance().isStereo()) {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
            blockCount = 2;
        }
        audioDataWritePos = 0;
        // 3840 bytes = 120ms of 16kHz 16bit PCM per channel
        int bufferSize = 3840 * blockCount;
        int predictBlockSize = 3840 * blockCount;
        int actualSize = AudioTrack.getMinBufferSize(16000, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (actualSize > bufferSize) {
            Logger.error(TAG, "[audio]audio track minSize >= 120ms, actualSize=" + actualSize);
            // Rounds the platform minimum up to a whole multiple of the block size; for example
            // mono with a minimum of 5000 bytes gives ceil(5000/3840) = 2, so 7680 bytes.
            bufferSize = (actualSize / predictBlockSize + (actualSize % predictBlockSize == 0 ? 0 : 1)) * predictBlockSize;
        }
        mixPlayer = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 16000, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        // A zero-filled buffer is written before play() so playback starts on silence, and the
        // write position is advanced by half its byte count.
        byte[] data = new byte[bufferSize];
        mixPlayer.write(data, 0, data.length);
        mixPlayer.play();
        audioDataWritePos += data.length / 2;
        mixPlaying = true;
        createMixAecmHandle();
        enableNativeMixAecm(true);
        mixPlayThread = new MixPlayThread(this);
        mixPlayThread.start();
    }

    /**
     * 语聊连接
     */
    public void connect() {
        // A second call while running is ignored, so the periodic tasks are never posted twice.
        if (mIsRunning) {
            Logger.error(TAG, "[audio]connMgr connect() already running!");
            return;
        }
        Logger.debug(TAG, "[audio]connMgr start connect...");
        mIsRunning = true;
        mP2pPingCount.set(0);
        // The connection check runs at once; stats, player count and inactive-player cleanup start
        // after one second and then reschedule themselves.
        mHandler.post(mConnectionCheckTask);
        mHandler.postDelayed(mSendStatsTask, 1000L);
        mHandler.postDelayed(mCheckPlayerNumTask, 1000L);
        mHandler.postDelayed(mRemoveInactivePlayerTask, 1000L);
    }

    public void disconnect() {
        Logger.debug(TAG, "[audio][connMgr]->disconnect()");
        // Clearing mIsRunning first makes JoinChannelTask and the voice handlers skip their work
        // while the teardown below runs.
        mIsRunning = false;
        mHandler.removeCallbacks(mSendStatsTask);
        mHandler.removeCallbacks(mCheckPlayerNumTask);
        mHandler.removeCallbacks(mRemoveInactivePlayerTask);
        quitChannel();
        Logger.debug(TAG, "[audio][connMgr]->disconnect() done!!");
        // Event 1000 is sent after quitChannel returns, that is after every connector has been
        // disconnected.
        sendMediaConnectionEvent(1000, 0, 0);
        mPlayerSize = 0;
        mLastPlayerCodec = -1;
    }

    public void pause() {
        mAudioEnable = false;
    }

    /**
     * Session values are applied on the handler thread, ahead of any join task posted later, so
     * new connectors use them.
     */
    public void prepare(int uid, int sid, int subSid, byte[] cookie, int timestamp, int cookiekeyver) {
        mHandler.post(new PrepareTask(this, uid, sid, subSid, cookie, timestamp, cookiekeyver));
    }

    public void release() {
        mIsRunning = false;
    }

    public void removeServer(IPInfo ip) {
        mHandler.post(new RemoveServerTask(this, ip));
    }

    public void removeServerList(List<IPInfo> list) {
        mHandler.post(new RemoveServerListTask(this, list));
    }

    public void resetPeerPingCount() {
        Logger.debug(TAG, "cm->resetPeerPingCount.");
        mP2pPingCount.set(0);
    }

    public void resetServerList(List<IPInfo> list) {
        mHandler.post(new ResetServerListTask(this, list));
    }

    /**
     * Applied directly on the caller's thread, holding mConnectors, to every live connector; no
     * effect when none exist.
     */
    public void resetSubSid(int sid) {
        synchronized (mConnectors) {
            if (mConnectors.size() == 0) {
                return;
            }
            for (IPInfo ip : mConnectors.keySet()) {
                MediaConnector connector = mConnectors.get(ip);
                connector.resetSubSid(sid);
            }
        }
    }

    public void resume() {
        mAudioEnable = true;
    }

    public void setConnectionNumber(int connectionNumber) {
        mConnectorNumber = connectionNumber;
    }

    /**
     * Mediasdk对外提供接口
     * 语音conn个数
     */
    public void setConnectorNumber(int connectorNumber) {
        Logger.debug(TAG, "[audio]connMgr Set connection number to " + connectorNumber);
        mConnectorNumber = connectorNumber;
    }

    /**
     * Once called, new players use these jitter-buffer values instead of the defaults in
     * VoiceDataHandlerMC (6/12 or 8/24).
     */
    public void setJB(int prefetch, int capacity) {
        mJBPrefetch = prefetch;
        mJBCapacity = capacity;
        mJBConfiged = true;
        Logger.debug(TAG, "[audio]connMgr set jb " + prefetch + "/" + capacity);
    }

    public void setVadConfig(int muteThresMs, int voiceThresMs) {
        mVadConfig.MuteThresMs = muteThresMs;
        mVadConfig.VoiceThresMs = voiceThresMs;
    }

    public void setVolLevel(int vol) {
        if (mIsRunning) {
            synchronized (mPlayers) {
                for (Integer uid : mPlayers.keySet()) {
                    mPlayers.get(uid).setVolume(vol);
                }
            }
        }
    }

    /**
     * Called each second by SendStatsTask; timespan is the wall-clock gap since the previous call,
     * about 1000 ms in steady state.
     */
    void gatherStatsData() {
        mStatsItem.mConnectStatsItem.clear();
        mStatsItem.mAudioPlayerStatsItem.clear();
        mStatsItem.timespan = System.currentTimeMillis() - lastStatTimestamp;
        lastStatTimestamp = System.currentTimeMillis();
        for (IPInfo ip : mConnectors.keySet()) {
            MediaConnector connector = mConnectors.get(ip);
            if (connector == null) {
                continue;
            }
            ConnectionStatsItem item = new ConnectionStatsItem();
            item.ip = connector.getCurrentAddr().getIP();
            item.tcpPort = connector.getTcpPort();
            item.udpConnected = connector.getUdpConnectionStat();
            item.udpPort = connector.getUdpPort();
            item.tcpBytesRead = connector.getTcpReadBytes();
            item.tcpBytesWrite = connector.getTcpWriteBytes();
            item.udpBytesRead = connector.getUdpReadBytes();
            item.udpBytesWrite = connector.getUdpWriteBytes();
            item.rttMS = connector.getRttMS();
            item.rttRS = connector.getRTTRS();
            item.ulVoiceSendCount = connector.getULVoiceSendCount();
            item.ulVoiceRecvCount = connector.getULVoiceRecvCount();
            item.peroidVoiceResentCount = connector.getVoicePeroidResentCount();
            item.peroidVoiceSendCount = connector.getVoicePeroidSentCount();
            mStatsItem.mConnectStatsItem.add(item);
        }
        synchronized (mPlayers) {
            for (AudioPlayer player : mPlayers.values()) {
                AudioPlayerStatsItem item = new AudioPlayerStatsItem();
                item.uid = player.getUid();
                item.missingPackage = player.getMissingPackage();
                item.normalPackage = player.getNormalPackage();
                mStatsItem.mAudioPlayerStatsItem.add(item);
            }
        }
        if (mReportStatHandler != null) {
            mReportStatHandler.onResult(mIndex, mStatsItem);
        }
    }

    /**
     * Order matters: players are cleared first, each connector posts its final statistics, and the
     * thread sleeps 500 ms before disconnecting; the connection check is removed and the ping
     * count reset so no join is posted during teardown.
     */
    private void quitChannel() {
        Logger.debug(TAG, "[audio][connMgr]INFO: " + mIndex + " Quit Channel, clear all tasks");
        clearAllPlayer();
        for (IPInfo ip : mConnectors.keySet()) {
            MediaConnector conn = mConnectors.get(ip);
            conn.postLastStatic();
        }
        // Blocks the calling thread for half a second.
        SystemClock.sleep(500);
        mHandler.removeCallbacks(mConnectionCheckTask);
        mP2pPingCount.set(0);
        synchronized (mConnectors) {
            for (IPInfo fUseAddr : mConnectors.keySet()) {
                mConnectors.get(fUseAddr).disconnect();
                mConnectors.get(fUseAddr).resetConOtherStat();
            }
            mConnectors.clear();
        }
        if (slaveConnector != null) {
            slaveConnector.stopCheckTask();
            slaveConnector = null;
        }
    }

    void sendMediaConnectionEvent(int status, int tcpPort, int udpPort) {
        if (mConnectEventHandler != null) mConnectEventHandler.onChange(mIndex, status, tcpPort, udpPort);
    }

    /**
     * Copies the current speaker uids into an array; callers in OnPlayerStateChangeHandler hold
     * the mSpeakers lock around this call.
     */
    void sendSpeakerList() {
        int[] speakers=new int[mSpeakers.size()];
        int i=0;
        for(Integer uid:mSpeakers)
        	speakers[i++]=uid.intValue();
        if (mPlayerChangeHandler != null)
            mPlayerChangeHandler.onChange(mIndex, speakers);
    }

    // 当前需要对media server发包头处理如下两个handler，分别是语音、连接状态
    VoiceDataHandlerMC mVoiceDataHandlerMC = new VoiceDataHandlerMC(this);
    OnPlayerStateChangeHandler mOnPlayerChangeHandler = new OnPlayerStateChangeHandler(this);
    ConnectorStatusHandlerMC mConnectorStatusHandlerMC = new ConnectorStatusHandlerMC(this);
    JoinChannelTask mJoinChannelTask = new JoinChannelTask(this, true);
    JoinChannelTask mJoinChannelNoTcpTask = new JoinChannelTask(this, false);
    CheckSlaveTask mCheckSlaveTask = new CheckSlaveTask(this);
    SendStatsTask mSendStatsTask = new SendStatsTask(this);
    RemoveInactivePlayerTask mRemoveInactivePlayerTask = new RemoveInactivePlayerTask(this);
    CheckPlayerNumTask mCheckPlayerNumTask = new CheckPlayerNumTask(this);
    ConnectionCheckTask mConnectionCheckTask = new ConnectionCheckTask(this);

    ReqPacketHandler mReqPacketHandler = new ReqPacketHandler(this);
    ReqPacketExHandler mReqPacketExHandler = new ReqPacketExHandler(this);

    /**
     * Encoded uplink frames go to at most the first two connectors in map order, all with one
     * millisecond stamp truncated to int; nothing is sent unless running.
     */
    public EncodedDataHandler EncodedVoiceHandler = new EncodedDataHandler() {
        @Override
        public void onData(final byte[] data, final int offset, final int len, final int type, final int seq, final boolean reset) {
            if (mIsRunning) {
                final int stamp = (int) System.currentTimeMillis();
                synchronized (mConnectors) {
                    int count = 0;
                    for (MediaConnector conn : mConnectors.values()) {
                        conn.sendVoiceData(data, offset, len, type, seq, stamp, reset);
                        if (++count >= 2) {
                            break;
                        }
                    }
                }
            }
        }
    };
    /**
     * Same fan-out as EncodedVoiceHandler, for the two-payload form.
     */
    public EncodedDataExHandler EncodedVoiceExHandler = new EncodedDataExHandler() {
        @Override
        public void onDataEx(final byte[] data, final int offset, final byte[] data2, final int offset2, final int type, final int seq, final int fnum, final boolean reset) {
            if (mIsRunning) {
                final int stamp = (int) System.currentTimeMillis();
                synchronized (mConnectors) {
                    int count = 0;
                    for (MediaConnector conn : mConnectors.values()) {
                        conn.sendVoiceExData(data, offset, data2, offset2, type, seq, fnum, stamp, reset);
                        if (++count >= 2) {
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * 具体定时发的任务
     */
    SendP2pPing3Task mSendP2pPing3Task = new SendP2pPing3Task(this);

    /**
     * 定时发的对外接口
     */
    public void startSendP2pPing3() {
        // Posts the first ping only while running; SendP2pPing3Task then repeats every 5 seconds
        // until stopSendP2pPing3 removes it.
        if (mIsRunning) {
            mHandler.post(mSendP2pPing3Task);
        }
    }

    /**
     * 定时发的对外接口
     */
    public void stopSendP2pPing3() {
        mHandler.removeCallbacks(mSendP2pPing3Task);
    }

    /**
     * Seconds since the last peer ping as counted by ConnectionCheckTask; reset by connect,
     * quitChannel, resetPeerPingCount and onPing.
     */
    AtomicInteger mP2pPingCount = new AtomicInteger(0);

    PeerAliveListener mPeerAliveListener = new PeerAliveListener() {
        @Override
        public void onPing() {
            mP2pPingCount.set(0);
        }
    };

    public RecordDeviceListener mRecordDevListener = new RecordDeviceListener() {
        @Override
        public void onError() {
            Logger.error(TAG, "RecordDevice error: no record data!");
            // Forwards status 906 to the connection event listener.
            sendMediaConnectionEvent(906, 0, 0);
        }
    };
}
