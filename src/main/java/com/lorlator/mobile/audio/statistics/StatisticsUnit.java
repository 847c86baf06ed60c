/*
 * Collects call statistics on a dedicated handler thread and passes queries through to the
 * injected connection, playback, voice and data-source objects. start() creates the thread and its
 * Handler and schedules local, remote and CPU/memory sampling tasks. For a callee outside group
 * chat it also sends placeholder p2p pings until the first peer response, 20 sniffs or stop(). The
 * peer-response listener marks the call connected once, snapshots byte totals, notifies listeners
 * and has a caller answer with three pings. Lifecycle events feed a MediaCallOverStat that
 * onStartConnect() creates and stop() closes and hands to RemoteStatistics.
 */
package com.lorlator.mobile.audio.statistics;

import com.lorlator.mobile.mediasdk.MediaProto$NotifyVoicePkgNum;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioIntefaces;
import com.lorlator.mobile.audio.IDataSource;
import com.lorlator.mobile.audio.statistics.outlet.IConnectionStat;
import com.lorlator.mobile.audio.statistics.outlet.IGeneralStat;
import com.lorlator.mobile.audio.statistics.outlet.INetVoiceStat;
import com.lorlator.mobile.audio.statistics.outlet.IPlayStat;
import com.lorlator.mobile.audio.statistics.outlet.LinkStatItem;
import com.lorlator.mobile.audio.statistics.outlet.P2pPing3Stat;
import com.lorlator.mobile.conn.IPeerResponseListener;
import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.mediasdk.AudioPlayer;
import com.lorlator.mobile.mediasdk.AudioPlayerStatsItem;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.protocol.UriDataHandler;

import java.nio.ByteBuffer;
import java.util.List;

public class StatisticsUnit implements IGeneralStat {

    /**
     * Delays in milliseconds before the first run of each task posted in start(); the sniffer
     * interval is also the gap between re-posted sniffer pings.
     */
    private final static int CPUUSAGE_INTERVAL = 2500;
    private final static int LOCAL_INTERVAL = 1000;
    private final static int REMOTE_INTERVAL = 60000;
    private final static int P2PPING3_SNIFFER_INTERVAL = 200;
    
    private final static String STATISTICS_THREAD_NAME = "statistics thread";
    
    /**
     * A new thread and Handler are made on each start(); mStatHandler stays null until the first
     * start().
     */
    private HandlerThread mHandlerThread;
    
    private Handler mStatHandler;
    
    private LocalStatistics mLocalStatistics = null;
    private RemoteStatistics mRemoteStatistics = null;
    private CPUMemoryStatistics mCpuMemoryStatistics = null;
    private IConnectionStat mConnectionStat = null;
    private INetVoiceStat   mNetVoiceState  = null;
    private IPlayStat mPlayStat = null;
    private IDataSource mDataSource = null;

    private YYMedia.IMediaStatisticListener messenger;

    /**
     * Both stay -1 until setUidSid(); they go into every placeholder ping and loss report, and
     * mUid is handed to RemoteStatistics when it is built.
     */
    private int mUid = -1;
    private int mSid = -1;
    
    private boolean mIsCaller = false;
    private boolean mIsGroupCall = false;
    private int     mConnectionNumber = 1;
    
    private boolean mCallConnected = false;
    private int     mSnifferTimes = 0;
    
    /**
     * Byte totals over all links at the first peer response; 0 until then and reported through
     * getByteSendOnCallStart/getByteReceiveOnCallStart.
     */
    private long mBytesReadWhenCallConnected = 0;
    private long mBytesWriteWhenCallConnected = 0;
    
    private MediaCallOverStat mCallOverStat = null;
    
    private boolean mIsRunning = false;
    
    /**
     * Last cumulative counters seen, so each notification reports only the growth since the
     * previous one.
     */
    private int mLastServerSendCount = 0;
    private int mLastClientRecvCount = 0;
    
    private AudioIntefaces.IPeerConnectListener mPeerConnListener = null;
    
    /**
     * Handles only the one URI below and ignores packets that fail to parse; it replies with send
     * and receive deltas.
     */
    public final UriDataHandler kNotifyPkgNumHandler = new UriDataHandler() {
        @Override
        public void onData(int uri, ByteBuffer data, boolean isBroadcast) {
            if (uri == 220162) {
                MediaProto$NotifyVoicePkgNum res = new MediaProto$NotifyVoicePkgNum();
                if (res.parse(data.array())) {
                    int deltaSendCount = 0;
                    // A counter that did not grow gives a delta of 0 but still becomes the new
                    // baseline: last 100 then 130 gives 30, while last 100 then 20 gives 0 and
                    // stores 20.
                    if (res.sendCount > mLastServerSendCount) {
                        deltaSendCount = res.sendCount - mLastServerSendCount;
                    }
                    mLastServerSendCount = res.sendCount;

                    IConnectionStat.PacketStat packetStat = new IConnectionStat.PacketStat();
                    mConnectionStat.getPacketSendRecvStat(packetStat);
                    
                    int deltaRecvCount = 0;
                    if (packetStat.recvTotal > mLastClientRecvCount) {
                        deltaRecvCount = packetStat.recvTotal - mLastClientRecvCount;
                    }
                    mLastClientRecvCount = packetStat.recvTotal;

                    // Uptime is truncated to int for the report.
                    int timestamp = (int)SystemClock.uptimeMillis();
                    byte[] buf = MediaProto.toNotifyVoicePkgLoss(deltaSendCount, deltaRecvCount, timestamp, mUid); 
                    mDataSource.send(ByteBuffer.wrap(buf));
                    Log.i("yy-audio", "[stat-unit]handling NotifyVoicePkgNum, SvrSend:" + deltaSendCount + ", ClientRecv:" + deltaRecvCount);
                }
            }
        }
    };
    
    /**
     * A front-end change zeroes both baselines, so the next notification counts its full counters
     * as the delta.
     */
    public IDataSource.IFrontEndSvrListener kFrontEndSvrListener = new IDataSource.IFrontEndSvrListener() {
        @Override
        public void onFrontEndChanged() {
            mLastServerSendCount = 0;
            mLastClientRecvCount = 0;
        }
    };
    
    public IPeerResponseListener kP2pPing3Responser = new IPeerResponseListener() {
        @Override
        public void onResponse(int channel) {
            // The first response per call flips mCallConnected; later responses do nothing until
            // reset() clears the flag. mCallOverStat is null before onStartConnect() and after
            // stop().
            if (!mCallConnected) {
                Log.i("yy-statistics", "======call connected");
                
                mCallConnected = true;
                
                if (mPeerConnListener != null) {
                    mPeerConnListener.onPeerConnected();
                }
                
                if (mCallOverStat != null) {
                    mCallOverStat.onConnectTheOther();
                }
                // Snapshots the byte totals used as the call-start baseline.
                recordCallConnectedStat();
                
                // Only the caller acknowledges, which lets a sniffing callee see a response and
                // stop.
                if (mIsCaller) {
                    sendCalledConnectedAck();
                }
            }
        }
    };
    
    /**
     * Re-posts itself while unconnected, under 20 sends and running. With the immediate ping from
     * scheduleCallSnifferTask, a callee sends at most 21 pings: one at once and then 20 at 200 ms
     * spacing.
     */
    private Runnable mP2pPing3SnifferTask = new Runnable() {
        @Override
        public void run() {
            if (!mCallConnected && mSnifferTimes < 20) {
                Log.i("yy-statistics", " callee send sniffer p2pPing3");
                mSnifferTimes++;
                sendFakeP2pPing3();
                if (mIsRunning) {
                    mStatHandler.postDelayed(mP2pPing3SnifferTask, P2PPING3_SNIFFER_INTERVAL);
                }
            }
        }
    };

    /**
     * Only stores the collaborators; no thread or task exists until start().
     */
    public StatisticsUnit(IConnectionStat conn, IPlayStat play, IDataSource datasource ,INetVoiceStat voice) {
        mConnectionStat = conn;
        mPlayStat = play;
        mDataSource = datasource;
        mNetVoiceState = voice;
    }
    
    /**
     * Null before the first start(); after stop() it belongs to a thread that has quit.
     */
    public Handler getStatThreadHandler() {
        return mStatHandler;
    }
    
    private void scheduleCallSnifferTask() {
        //for callee, will send fake p2pping3 every 200 ms
        mStatHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("yy-statistics", " callee send sniffer p2pPing3");
                sendFakeP2pPing3();
            }
        });
        mStatHandler.postDelayed(mP2pPing3SnifferTask, P2PPING3_SNIFFER_INTERVAL);
    }
    
    /**
     * Three pings back to back, with no wait for a reply.
     */
    private void sendCalledConnectedAck() {
        Log.i("yy-statistics", "caller send ack p2pPing3");
        for (int i = 0; i < 3; ++i) {
            sendFakeP2pPing3();
        }
    }
    
    private void sendFakeP2pPing3() {
        //placeholder ping carrying a single empty hop
        long[] locals = {0};
        int[] slots = {-1};
        byte[] buf = MediaProto.toP2pPing3(mSid, mUid, 0, 1, locals, slots);
        mDataSource.send(ByteBuffer.wrap(buf));
    }

    /**
     * Call before start(), since RemoteStatistics captures the uid when it is built.
     */
    public void setUidSid(int uid, int sid) {
        mUid = uid;
        mSid = sid;
    }
    
    /**
     * Read by start() to decide on sniffing, by onStartConnect() for the call-over record and on
     * peer response to decide on acking.
     */
    public void setIsCaller(boolean caller) {
        mIsCaller = caller;
    }
    
    public void setIsGroupCall(boolean groupCall) {
        mIsGroupCall = groupCall;
    }
    
    public void setConnectionNumber(int connectionNumber) {
        mConnectionNumber = connectionNumber;
    }
    
    /**
     * Synchronized and does nothing while already running, so repeated calls do not create a
     * second thread.
     */
    public synchronized void start() {
        if (!mIsRunning) {
            Log.i("yy-statistics", STATISTICS_THREAD_NAME + " start begin");

            mHandlerThread = new HandlerThread(STATISTICS_THREAD_NAME);
            mHandlerThread.start();

            // Set before sniffing is scheduled, because the sniffer task re-posts only while this
            // flag is true.
            mIsRunning = true;

            mStatHandler = new Handler(mHandlerThread.getLooper());

            // The sniffer runs only for a callee when group chat is off in SdkConfig.
            if (!mIsCaller && !SdkConfig.instance().isUseGroupChat()) {
                scheduleCallSnifferTask();
            }

            // The messenger is passed in here, so setMessenger() must come before start() to take
            // effect.
            mLocalStatistics = new LocalStatistics(mStatHandler, this, messenger);
            mRemoteStatistics = new RemoteStatistics(mUid, mStatHandler, this, mDataSource);
            mCpuMemoryStatistics = new CPUMemoryStatistics(mStatHandler);

            mStatHandler.postDelayed(mLocalStatistics, LOCAL_INTERVAL);
            mStatHandler.postDelayed(mRemoteStatistics.mTaskEveryMinute, REMOTE_INTERVAL);
            mStatHandler.postDelayed(mCpuMemoryStatistics, CPUUSAGE_INTERVAL);

            Log.i("yy-statistics", STATISTICS_THREAD_NAME + " start end");
        }
    }
    
    /**
     * Needs onStartConnect() to have run since the last stop(), since mCallOverStat is used
     * without a null check.
     */
    public synchronized void stop() {
        if (mIsRunning) {
            Log.i("yy-statistics", STATISTICS_THREAD_NAME + " stop begin");
            
            // Clearing this stops the sniffer from re-posting itself.
            mIsRunning = false;
            
            mPeerConnListener = null;
            
            mSnifferTimes = 0;
            
            mLocalStatistics.setRunningFlag(false);
            mCpuMemoryStatistics.setRunningFlag(false);
            
            // The call-over record is closed in this order before it goes to RemoteStatistics.
            mCallOverStat.onP2pDisconnected();
            mCallOverStat.onPlayerStop();
            mCallOverStat.onCallStop();
            
            mRemoteStatistics.stop(mCallOverStat);
            // Cleared so the next onStartConnect() builds a fresh record.
            mCallOverStat = null;
            
            // Drops every pending task, including sniffer and sampling runs, before the looper
            // quits.
            mStatHandler.removeCallbacksAndMessages(null);
            mHandlerThread.quit();

            Log.i("yy-statistics", STATISTICS_THREAD_NAME + " stop end");
        }
    }

    /**
     * Clears static AudioPlayer fields shared by all players and re-arms the one-time connected
     * handling; stop() does not do this itself.
     */
    public void reset() {
        AudioPlayer.playStartTime = 0L;
        AudioPlayer.notPlayCount = 0;
        mCallConnected = false;
    }

    public void setMessenger(YYMedia.IMediaStatisticListener messager) {
        this.messenger = messager;
    }

    public void setPeerConnectListener(AudioIntefaces.IPeerConnectListener listener) {
        mPeerConnListener = listener;
    }

    /**
     * The query methods below pass through to the injected objects; the CPU and memory ones need
     * start() to have created mCpuMemoryStatistics.
     */
    @Override
    public int getPlayerSize() {
        return mPlayStat.getPlayerSize();
    }

    @Override
    public int getLastPlayerCodec() {
        return mPlayStat.getLastPlayerCodec();
    }
    
    @Override
    public List<AudioPlayerStatsItem> getAudioPlayerStat() {
        return mPlayStat.getAudioPlayerStat();
    }

	@Override
	public int getVoicePackageResend() {
		return mNetVoiceState.getVoiceResentCount();
	}

	@Override
	public int getVoicePackageSend() {
		return mNetVoiceState.getVoiceSentCount();
	}

	@Override
	public int getVoicePackageSendNoDup() {
		return mNetVoiceState.getVoiceSentNoDupCount();
	}
	
    @Override
    public List<LinkStatItem> getConnectionStat() {
        return mConnectionStat.getConnectionStat();
    }
    
    @Override
    public void getPacketSendRecvStat(IConnectionStat.PacketStat ps) {
        mConnectionStat.getPacketSendRecvStat(ps);
    }
    
    @Override
    public int getCPUUsage() {
        return mCpuMemoryStatistics.getCPUUsage();
    }

    @Override
    public int getMemoryUsage() {
        return mCpuMemoryStatistics.getMemoryUsage();
    }
    
    @Override
    public void getP2pRttStat(P2pPing3Stat.P2pRttResult result) {
        mConnectionStat.getP2pRttStat(result);
    }
    
    /**
     * Uses the same link list for both totals, so they come from one snapshot call.
     */
    private void recordCallConnectedStat() {
        List<LinkStatItem> connectionList = mConnectionStat.getConnectionStat();
        mBytesReadWhenCallConnected = getByteReceiveTotal(connectionList);
        mBytesWriteWhenCallConnected = getByteSendTotal(connectionList);
    }
    
    /**
     * Sums UDP and TCP bytes written over all links into a long; an empty list gives 0. For
     * example, links of 100+50 and 30+0 give 180.
     */
    static long getByteSendTotal(List<LinkStatItem> connList) {
        long byteSend = 0;
        for (LinkStatItem stat : connList) {
            byteSend += (stat.udpBytesWrite + stat.tcpBytesWrite);
        }
        return byteSend;
    }
    
    /**
     * Same as the send total, using the read counters.
     */
    static long getByteReceiveTotal(List<LinkStatItem> connList) {
        long byteReceive = 0;
        for (LinkStatItem stat : connList) {
            byteReceive += (stat.udpBytesRead + stat.tcpBytesRead);
        }
        return byteReceive;
    }

	@Override
	public int getConnectionNum() {
		return mConnectionNumber;
	}

	@Override
	public long getByteSendOnCallStart() {
		return mBytesWriteWhenCallConnected;
	}

	@Override
	public long getByteReceiveOnCallStart() {
		return mBytesReadWhenCallConnected;
	}
	
    /**
     * Caller and group flags are read only when the record is first created.
     */
    public void onStartConnect() {
        Log.i("yy-statistics", "======start to connect");
        // Created once per call; repeated calls before stop() keep the first instance and its caller
        // and group flags, so these must be set before the first call.
        if (mCallOverStat == null) {
            mCallOverStat = new MediaCallOverStat(mIsCaller, mIsGroupCall);
            mCallOverStat.onStartConnect();
        }
    }
    
    /**
     * Lifecycle forwards are no-ops while no call-over record exists, before onStartConnect() or
     * after stop().
     */
    public void onCallStart() {
        if (mCallOverStat != null) {
            mCallOverStat.onCallStart();
        }
    }
    
    public void onP2pConnected() {
        if (mCallOverStat != null) {
            mCallOverStat.onP2pConnected();
        }
    }
    
    public void onP2pDisconnected() {
        if (mCallOverStat != null) {
            mCallOverStat.onP2pDisconnected();
        }
    }

	/**
	 * Returns null before the first start(); LocalStatistics is replaced on each start().
	 */
	public AudioIntefaces.IPlayLossRate getPlayLossRateListener() {
		return mLocalStatistics;
	}
	@Override
	public void getVoiceStat(IPlayStat.VoiceStat vs) {
		mPlayStat.getVoiceStat(vs);
		Log.i("yy-audio", vs.toString());
	}
}
