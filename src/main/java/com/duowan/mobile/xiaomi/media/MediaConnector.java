/*
 * Keeps one media-server connection for a voice session. It logs in over UDP first and can fall
 * back to a TCP login, runs heartbeats on whichever transport is up, sends voice, voice-ex and FEC
 * packets, and hands each incoming packet to a handler registered on the MediaClient by packet
 * type. Two HandlerThreads split the work: the TCP thread sends voice, runs TCP login and
 * heartbeats, samples CPU and mostly runs the statistics report, while the UDP thread runs UDP
 * login, UDP heartbeats, the slave check loop and the early ping burst. Tasks are long-lived
 * Runnable objects that reschedule themselves with postDelayed and stop once the shared running
 * flag turns false. Callers construct the object, call connect() or startCheck(), and end with
 * disconnect() or stopCheckTask(); both quit the threads, after which nothing posted to the
 * handlers runs.
 */
package com.duowan.mobile.xiaomi.media;

import com.lorlator.mobile.mediasdk.IPInfo;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;

import com.duowan.mobile.protocol.StatPacket;
import com.duowan.mobile.stat.ConnStat;
import com.duowan.mobile.stat.PlayStat;
import com.duowan.mobile.stat.RttAverage;
import com.duowan.mobile.stat.StatReport;
import com.duowan.mobile.util.CpuTime;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.media.fec.VoiceFecSender;
import com.duowan.mobile.xiaomi.media.client.ConnectResult;
import com.duowan.mobile.xiaomi.media.client.ConnectionBrokenListener;
import com.duowan.mobile.xiaomi.media.client.MediaClient;
import com.duowan.mobile.xiaomi.media.client.PacketHandler;
import com.duowan.mobile.xiaomi.utils.ClientCapability;
import com.duowan.mobile.xiaomi.utils.Utils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Most fields are plain fields written from the two handler threads and from packet callbacks;
 * only isConnectTheOther is volatile, and only P2pPing3Stat and the voice resend queues use
 * synchronized blocks.
 */
public class MediaConnector {
	/**
	 * Delay between pings in MediaSoundTask; with its cap of 20 pings the burst spans about 20 ×
	 * 200 = 4000 ms.
	 */
	private static final int MEDIA_SOUND_INTERVAL = 200;
	/**
	 * ReadCPUUsageTask samples every 2500 ms and clears the peak after 24 samples, so each peak
	 * window is 24 × 2500 = 60000 ms, the same length as the statistics report interval.
	 */
	private static final int READ_CPUUSAGE_INTERVAL = 2500;
	private static final int READ_CPUUSAGE_COUNT = 24;
	private static final int RTT_SAMPLES = 6;
	private static final int SENDNOTIFYPKGNUMINTERVAL = 60 * 1000;
	private static final String TAG = "yy-connect";

	public static final int TCP_MODE = 1;
	public static final int UDP_MODE = 2;
	/**
	 * SlaveMSCheckTask picks one of these per run from mConnMode: 20000 ms between checks in TCP
	 * mode, 3000 ms in UDP mode.
	 */
	static final int TCP_CHECK_INTERVAL = (int) TimeUnit.SECONDS.toMillis(20);
	static final int UDP_CHECK_INTERVAL = (int) TimeUnit.SECONDS.toMillis(3);

	/**
	 * Percentage of total CPU time used by this process over the latest 2500 ms sample, written by
	 * ReadCPUUsageTask.
	 */
	long curCPUUsage;
	/**
	 * Each heartbeat counter rises by one per heartbeat run and is zeroed by any reply on that
	 * transport (HeartBeatHandler or PingResDataHandler); TcpHBTask reports 903 once it passes 2,
	 * UdpHBTask starts a UDP re-login once it passes 3.
	 */
	int mTcpHeartBeatCount = 0;
	int mUdpHeartBeatCount = 0;

	IPInfo mCurrentAddress = null;
	MediaClient mClient = null;
	/**
	 * Installed on the client only after a TCP login succeeds; the constructor leaves the client
	 * with no broken listener.
	 */
	MediaClientBrokenMonitor mBrokenMonitor = new MediaClientBrokenMonitor();

	private HandlerThread mTcpHandlerThread = null;
	Handler mTcpHandler = null;

	private HandlerThread mUdpHandlerThread = null;
	Handler mUdpHandler = null;

	int uid = 0;
	int sid = 0;
	int subSid = 0;
	/**
	 * Login credentials: cookie, timestamp and cookiekeyver are passed to tcpLogin, and cookie and
	 * timestamp to udpLogin; timestamp also goes into heartbeats, slave checks and the leave
	 * packet.
	 */
	byte[] cookie = null;
	int timestamp = 0;
	int cookiekeyver = 0;
	/**
	 * Re-applied through switchAudio after every successful UDP or TCP login.
	 */
	boolean audioEnable = true;
	/**
	 * Chooses which send task's queue ResendVoiceHandler searches: the voice-ex queue when true,
	 * the plain voice queue when false.
	 */
	boolean isVoiceSplited = false;
	private static final int RTT_RS_SAMPLES = 6;

	VoiceDataListener mVoiceDataHandler = null;
	ConnectorStatusListener mConnectStatusChangeHandler = null;
	PeerAliveListener mPeerAliveListener = null;

	public boolean running = false;
	public int tcpPort = 0;
	public int udpPort = 0;
	public boolean udpConnected = false;
	/**
	 * Holds the sum of the hop values of P2pPing3 packets from other users, keeping up to 6
	 * samples; only totals from 0 to 10000 are added.
	 */
	RttAverage rttRSAverage = new RttAverage(RTT_RS_SAMPLES);
	/**
	 * Static, so shared by every connector; set by the first P2pPing3 from another uid and cleared
	 * by resetConOtherStat, and while true it stops the MediaSoundTask ping burst.
	 */
	public static volatile boolean isConnectTheOther = false;
	/**
	 * Uplink counters copied from the latest UDP PingRes; the matching getters return the value
	 * and zero it.
	 */
	public int ulVoiceSendCount = 0;
	public int ulVoiceRecvCount = 0;

	/**
	 * Starts in UDP mode; set by each successful login and by SlaveMSCheckTask when it moves from
	 * UDP to TCP, and it picks the transport and interval for slave checks.
	 */
	public int mConnMode = UDP_MODE;
	/**
	 * When false, a UDP login that has run out of ports reports failure instead of falling back to
	 * TCP login.
	 */
	public boolean connectTcp = true;

	TcpConnectTask mTcpConnectTask = new TcpConnectTask(this);
	/**
	 * Raised by one before every sendPing, so consecutive pings from this connector carry
	 * increasing serials, e.g. 1, 2, 3 for the three caller acks on a new connector.
	 */
	public int serial = 0;
	private StartCheckTask mStartCheckTask = new StartCheckTask(this);
	UdpLoginTask mUdploginTask = new UdpLoginTask(this);
	/**
	 * Counts UDP login failures since the last success, which resets it to 0; it is only logged.
	 */
	int udpRetryTimes = 0;
	private TcpHBTask mTcpHBTask = new TcpHBTask(this);
	UdpHBTask mUdpHBTask = new UdpHBTask(this);
	MediaSoundTask mMediaSoundTask = new MediaSoundTask(this);
	MediaStaticTask mMediaStaticTask = new MediaStaticTask(this);
	ReadCPUUsageTask mReadCpuUsageTask = new ReadCPUUsageTask(this);
	CpuTime mCPUTime = new CpuTime();
	long maxCPUUsage = 0;
	/**
	 * Round-trip samples from PingRes replies, up to 6; getRttMS and the ping paths use its
	 * average.
	 */
	RttAverage rttAverage = new RttAverage(RTT_SAMPLES);
	P2pPing3Stat mP2pPing3Stat = new P2pPing3Stat(this);
	SlaveMSCheckTask mSlaveMSCheckTask = new SlaveMSCheckTask(this);
	/**
	 * Incremented on each SlaveMSCheckTask run and zeroed by each CheckRes reply; a value above 3
	 * means more than three runs in a row went unanswered and triggers the retry or switch logic.
	 */
	int mCheckCount = 0;
	/**
	 * Number of CheckRes replies with a usable timestamp, and the running sum of their round trips
	 * in ms.
	 */
	int slaveMSCount = 0;
	int slaveMSRtt = 0;

	/**
	 * Static flag set by postLastStatic; the next MediaStaticTask run adds the call-over
	 * statistics and clears it.
	 */
	static boolean isCallOver = false;

	/**
	 * Stores the session parameters, builds the MediaClient with its optional FEC sender and the
	 * send tasks, registers every packet handler, then starts both worker threads, so handlers
	 * exist before connect() or startCheck() can post any login.
	 */
	public MediaConnector(int uid, int sid, int subSid, byte[] cookie, int timestamp, int cookiekeyver,
			IPInfo ifop, VoiceDataListener vfunc, ConnectorStatusListener pfunc, boolean isVoiceSplited,
			boolean connectTcp) {
		this.uid = uid;
		this.sid = sid;
		this.subSid = subSid;
		this.cookie = cookie;
		this.timestamp = timestamp;
		this.cookiekeyver = cookiekeyver;
		this.isVoiceSplited = isVoiceSplited;
		this.connectTcp = connectTcp;
		mVoiceDataHandler = vfunc;
		mConnectStatusChangeHandler = pfunc;
		// Set before any task is posted; every task and most public methods check it, and
		// disconnect and stopCheckTask clear it to stop the self-rescheduling chains.
		running = true;

		mCurrentAddress = ifop;
		mClient = new MediaClient();
		// No broken listener until TCP login succeeds and installs mBrokenMonitor.
		mClient.setBrokenListener(null);
		// The FEC sender is created only when compact packets are supported; otherwise sender
		// stays null and the client gets no sender.
		if (ClientCapability.getInstance().supportsCompactPacket()) {
			Logger.info(TAG, "[audio-mc]this client support compact packet, enable voice fec");
			sender = new VoiceFecSender();
			mClient.setSender(sender);
			sender.setConnector(this);
		} else {
			Logger.info(TAG, "[audio-mc]this client don't support compact packet, disable voice fec");
		}
		// Send tasks start with the constructor's uid and subSid; each send also calls
		// updateUidSid so a later resetSubSid reaches outgoing packets.
		mSendVoiceTask = new SendVoiceTask(mClient, uid, subSid);
		mSendVoiceExTask = new SendVoiceExTask(mClient, uid, subSid);
		mSendFecTask = new SendFecTask(mClient);
		prepareDataHandler();

		// A HandlerThread must be started before getLooper is called, so each handler is built
		// right after its thread starts.
		mTcpHandlerThread = new HandlerThread("MediaConnector Tcp Working Thread");
		mTcpHandlerThread.start();
		mTcpHandler = new Handler(mTcpHandlerThread.getLooper());

		mUdpHandlerThread = new HandlerThread("MediaConnector Udp Working Thread");
		mUdpHandlerThread.start();
		mUdpHandler = new Handler(mUdpHandlerThread.getLooper());

		Logger.info(TAG, "[audio-mc]inst created, uid=" + uid + ",tcp needed=" + connectTcp);
	}

	/**
	 * Sends the leave packet only while running, which is why disconnect calls this before
	 * clearing the flag.
	 */
	private void leaveUdp() {
		if (running) {
			Logger.debug(TAG, "[audio-mc]sending Leave udp");
			mClient.sendLeaveUdp(uid, sid, timestamp);
		}
	}

	/**
	 * Maps packet type numbers to handlers; packets of any type not registered here go to
	 * HeartBeatHandler through the default handler.
	 */
	private void prepareDataHandler() {
		mClient.registerHandler(46082, new ChatQualityVoiceDataHandler(this));
		mClient.registerHandler(9730, new ChatVoiceDataHandler(this));
		mClient.registerHandler(208642, new PingResDataHandler(this));
		mClient.registerHandler(5120258,
				new MobileVoiceTextSwitchDataHandler(this));
		mClient.registerHandler(41218, new P2pPing3DataHandler(this));
		mClient.registerHandler(220930,
				new NotifyVoicePkgLoss2Handler(this));
		mClient.registerHandler(18690, new ResendVoiceHandler(this));
		mClient.registerHandler(71682, new ChatQualityVoiceExDataHandler(this));
		mClient.registerHandler(592386, new VoiceFecDataHandler(this));
		mClient.registerHandler(220162, new NotifyVoicePkgNumHandler(this));
		mClient.registerHandler(16898, new StopVoiceHandler(this));
		mClient.setDefaultHandler(new HeartBeatHandler(this));
		mClient.registerHandler(209154, new CheckResDataHandler(this));
	}

	/**
	 * Removes any pending heartbeat first so a second call does not start a second chain, zeroes
	 * the miss counter, and sends the first heartbeat one client interval later.
	 */
	final void startTcpHB() {
		if (running) {
			mTcpHandler.removeCallbacks(mTcpHBTask);
			mTcpHeartBeatCount = 0;
			mTcpHandler.postDelayed(mTcpHBTask, mClient.tcpHeartbeatInterval());
		}
	}

	/**
	 * Same as startTcpHB for UDP, run after each successful UDP login.
	 */
	final void startUdpHB() {
		if (running) {
			mUdpHandler.removeCallbacks(mUdpHBTask);
			mUdpHeartBeatCount = 0;
			mUdpHandler.postDelayed(mUdpHBTask, mClient.udpHeartbeatInterval());
		}
	}

	/**
	 * Starts with a UDP login on the UDP thread; TCP login is reached only through the UDP failure
	 * path.
	 */
	public void connect() {
		mUdpHandler.post(mUdploginTask);
	}

	/**
	 * Sends the leave while running is still true, then clears running so queued tasks return
	 * early, closes the channel for both flag values, removes pending tasks and quits both
	 * threads.
	 */
	public void disconnect() {
		Logger.info(TAG, "[audio-mc]MediaConnector->disconnect()");

		leaveUdp();
		running = false;
		mClient.closeChannel(uid, sid, false);
		mClient.closeChannel(uid, sid, true);
		mTcpHandler.removeCallbacks(mSendVoiceTask);
		mTcpHandler.removeCallbacks(mTcpConnectTask);
		mTcpHandler.removeCallbacks(mTcpHBTask);
		mTcpHandler.removeCallbacks(mMediaStaticTask);
		mTcpHandler.removeCallbacks(mReadCpuUsageTask);
		mTcpHandler.removeCallbacks(mSendFecTask);

		mUdpHandler.removeCallbacks(mUdploginTask);
		mUdpHandler.removeCallbacks(mUdpHBTask);
		mUdpHandler.removeCallbacks(mMediaSoundTask);

		// quit drops the looper's pending messages; nulling the field makes a second disconnect or
		// stopCheckTask skip the quit.
		if (mTcpHandlerThread != null) {
			mTcpHandlerThread.quit();
			mTcpHandlerThread = null;
		}
		if (mUdpHandlerThread != null) {
			mUdpHandlerThread.quit();
			mUdpHandlerThread = null;
		}

		Logger.debug(TAG, "[audio-mc]disconnect done.");
	}

	public IPInfo getCurrentAddr() {
		return mCurrentAddress;
	}

	public int getLatestRttMS() {
		return rttAverage.latest();
	}

	/**
	 * -1 means no sample has been added yet.
	 */
	public int getRTTRS() {
		return rttRSAverage.isEmpty() ? -1 : rttRSAverage.average();
	}

	/**
	 * -1 means no PingRes sample yet; sendCallerAck and MediaSoundTask replace it with 10, while
	 * sendP2pPing3 skips the ping.
	 */
	public int getRttMS() {
		return rttAverage.isEmpty() ? -1 : rttAverage.average();
	}

	public int getTcpPort() {
		return tcpPort;
	}

	public int getTcpReadBytes() {
		return mClient.tcpReadBytes();
	}

	public int getTcpReadBytesTotal() {
		return mClient.tcpReadBytesTotal();
	}

	public int getTcpWriteBytes() {
		return mClient.tcpWriteBytes();
	}

	public int getTcpWriteBytesTotal() {
		return mClient.tcpWriteBytesTotal();
	}

	/**
	 * Read-and-reset: returns the count from the latest UDP PingRes and zeroes it, so a second
	 * call before the next reply returns 0.
	 */
	public int getULVoiceRecvCount() {
		final int r = ulVoiceRecvCount;
		ulVoiceRecvCount = 0;
		return r;
	}

	public int getULVoiceSendCount() {
		final int r = ulVoiceSendCount;
		ulVoiceSendCount = 0;
		return r;
	}

	public boolean getUdpConnectionStat() {
		return udpConnected;
	}

	public int getUdpPort() {
		return udpPort;
	}

	public int getUdpReadBytes() {
		return mClient.udpReadBytes();
	}

	public int getUdpReadBytesTotal() {
		return mClient.udpReadBytesTotal();
	}

	public int getUdpWriteBytes() {
		return mClient.udpWriteBytes();
	}

	public int getUdpWriteBytesTotal() {
		return mClient.udpWriteBytesTotal();
	}

	/**
	 * Both period counters return 0 when no client exists.
	 */
	public int getVoicePeroidResentCount() {
		return mClient == null ? 0 : mClient.periodResentCount();
	}

	public int getVoicePeroidSentCount() {
		return mClient == null ? 0 : mClient.periodSentCount();
	}

	/**
	 * Sets the static call-over flag so the next statistics run adds call-over data, and posts
	 * that run at once on the TCP thread; it still does nothing unless running is true.
	 */
	public void postLastStatic() {
		Logger.debug("yy-media", "[MediaConnector]:post last static");
		MediaConnector.isCallOver = true;
		mTcpHandler.post(mMediaStaticTask);
	}

	public void reqPacket(final int seq, final int remoteUid) {
		if (running) {
			mTcpHandler.post(new Runnable() {
				public void run() {
					mClient.requestPacket(remoteUid, seq);
				}
			});
		}
	}

	/**
	 * Unlike reqPacket, this passes this connector's own uid and a fixed 1 along with the remote
	 * uid and sequence.
	 */
	public void reqPacketEx(final int seq, final int remoteUid) {
		if (running) {
			mTcpHandler.post(new Runnable() {
				public void run() {
					mClient.requestPacketEx(uid, remoteUid, 1, seq);
				}
			});
		}
	}

	/**
	 * Clears static flags shared with every connector and with AudioTapeManager, so the next login
	 * by a callee can start a new ping burst.
	 */
	public void resetConOtherStat() {
		isConnectTheOther = false;
		AudioTapeManager.sendVoice = false;
		MediaCallOverStat.reset();
		Logger.debug("yy-biz", "[audio-mc]reset the connectOther stat");
	}

	/**
	 * Ignored once stopped; later voice sends pick up the new value through updateUidSid.
	 */
	public void resetSubSid(int newSubSid) {
		if (running) {
			Logger.info(TAG, "[audio-mc]RESET subSid to " + newSubSid);
			subSid = newSubSid;
		}
	}

	/**
	 * Sends three pings back to back on the calling thread, not on a handler; with no RTT sample
	 * yet each carries 10, e.g. serials n+1, n+2, n+3 all with RTT 10.
	 */
	public void sendCallerAck() {
		if (running) {
			for (int i = 0; i < 3; i++) {
				int RTTex = getRttMS();
				if (RTTex == -1)
					RTTex = 10;
				serial += 1;
				mClient.sendPing(RTTex, serial, uid, sid);
				Logger.debug("yy-biz", "caller:send ack packet");
			}
		}
	}

	/**
	 * Runs on the TCP thread and sends only when at least one PingRes RTT sample exists.
	 */
	public void sendP2pPing3() {
		if (running) {
			mTcpHandler.post(new Runnable() {
				public void run() {
					int RTT = getRttMS();
					if (RTT != -1) {
						serial += 1;
						mClient.sendPing(RTT, serial, uid, sid);
					}
				}
			});
		}
	}

	/**
	 * Reuses the single mSendVoiceTask object: setData hands it this frame and the post runs it on
	 * the TCP thread.
	 */
	public void sendVoiceData(final byte[] data, int codec, int quality, int encodeFrameSize, int seq, int timestamp,
			boolean silence) {
		if (running) {
			if (Logger.isLoggable("yy-network")) {
				Logger.verbose("yy-network", String.format(
						"[network send]voice: codec=%d,quality=%d,frame=%d,seq=%d", codec, quality,
						encodeFrameSize, seq));
			}

			mSendVoiceTask.setData(data, codec, quality, encodeFrameSize, seq, timestamp, silence);
			mSendVoiceTask.updateUidSid(uid, subSid);
			mTcpHandler.post(mSendVoiceTask);
		}
	}

	public void sendVoiceExData(byte[] data1, int frameCount1, byte[] data2, int frameCount2, int codec, int quality,
			int seq, int timestamp, boolean silence) {
		if (running) {
			if (Logger.isLoggable("yy-network")) {
				Logger.verbose("yy-network", String.format(
						"[network send]voiceEx: seq=%d,codec=%d,quality=%d,frame1=%d,frame2=%d", seq, codec,
						quality, frameCount1, frameCount2));
			}

			mSendVoiceExTask.setData(data1, frameCount1, data2, frameCount2, codec, quality, seq, timestamp, silence);
			mSendVoiceExTask.updateUidSid(uid, subSid);
			mTcpHandler.post(mSendVoiceExTask);
		}
	}

	SendVoiceTask mSendVoiceTask;
	SendVoiceExTask mSendVoiceExTask;
	private SendFecTask mSendFecTask;
	private VoiceFecSender sender;

	/**
	 * Stamps this connector's sid onto the FEC packet before adding it to the FEC send task and
	 * posting that task.
	 */
	public void sendVoiceFec(MediaProto$VoiceFecData fecData) {
		if (running) {
			if (Logger.isLoggable("yy-network")) {
				Logger.verbose("yy-network", String.format("[network send] voice fec data: sequence: %d, type: %d, sid: %d",
						fecData.seq, fecData.type, sid));
			}
			fecData.sid = sid;
			mSendFecTask.addData(fecData);
			mTcpHandler.post(mSendFecTask);
		}
	}

	public void setPeerAliveListener(PeerAliveListener listener) {
		mPeerAliveListener = listener;
	}

	/**
	 * Posts the UDP check start, which also starts the slave check loop; the mode is set to UDP at
	 * once on the calling thread.
	 */
	public void startCheck() {
		mUdpHandler.post(mStartCheckTask);
		mConnMode = UDP_MODE;
	}

	/**
	 * Clears running first so SlaveMSCheckTask stops rescheduling, closes the channel for both
	 * flag values, removes the pending check and quits both threads.
	 */
	public void stopCheckTask() {
		running = false;
		mClient.closeChannel(uid, sid, true);
		mClient.closeChannel(uid, sid, false);
		mUdpHandler.removeCallbacks(mSlaveMSCheckTask);
		if (mTcpHandlerThread != null) {
			mTcpHandlerThread.quit();
			mTcpHandlerThread = null;
		}
		if (mUdpHandlerThread != null) {
			mUdpHandlerThread.quit();
			mUdpHandlerThread = null;
		}
	}

	/**
	 * The audio switch runs on the TCP thread with this connector's uid; both logins call it with
	 * audioEnable.
	 */
	public void switchAudio(final boolean audio) {
		if (running) {
			mTcpHandler.post(new Runnable() {
				public void run() {
					mClient.setAudioEnabled(audio, uid);
				}
			});
		}
	}

	// network packet handlers
	class ChatQualityVoiceDataHandler implements PacketHandler {

		final MediaConnector connector;

		ChatQualityVoiceDataHandler(MediaConnector connector) {
			this.connector = connector;

		}

		/**
		 * A packet that fails to parse is dropped; a parsed one gets its raw bytes attached before
		 * going to the voice listener, and also counts as a peer ping when peer-alive is
		 * supported.
		 */
		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$ChatQualityVoiceRes voice = new MediaProto$ChatQualityVoiceRes();
			if (voice.parse(data)) {
				if (connector.mVoiceDataHandler != null) {
					voice.rawPacket = data;
					connector.mVoiceDataHandler.onVoiceData(voice, connector.mCurrentAddress);
				}
				if (ClientCapability.getInstance().supportsPeerAlive()) {
					if (connector.mPeerAliveListener != null) {
						connector.mPeerAliveListener.onPing();
					}
				}
			}

		}
	}

	class ChatQualityVoiceExDataHandler implements PacketHandler {

		final MediaConnector connector;

		ChatQualityVoiceExDataHandler(MediaConnector connector) {
			this.connector = connector;

		}

		/**
		 * Same flow as ChatQualityVoiceDataHandler, for the voice-ex format and onVoiceExData.
		 */
		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$ChatQualityVoiceExRes voiceEx = new MediaProto$ChatQualityVoiceExRes();
			if (voiceEx.parse(data)) {
				if (connector.mVoiceDataHandler != null) {
					voiceEx.rawPacket = data;
					connector.mVoiceDataHandler.onVoiceExData(voiceEx, connector.mCurrentAddress);
				}
				if (ClientCapability.getInstance().supportsPeerAlive()) {
					if (connector.mPeerAliveListener != null) {
						connector.mPeerAliveListener.onPing();
					}
				}
			}
		}

	}

	class ChatVoiceDataHandler implements PacketHandler {

		final MediaConnector connector;

		ChatVoiceDataHandler(MediaConnector connector) {
			this.connector = connector;

		}

		/**
		 * Forwards parsed voice only when a listener exists; unlike the quality handlers it does
		 * not signal peer-alive.
		 */
		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$ChatVoice voice = new MediaProto$ChatVoice();
			if (voice.parseChatVoice(data) && connector.mVoiceDataHandler != null) {
				voice.rawPacket = data;
				connector.mVoiceDataHandler.onVoiceData(voice, connector.mCurrentAddress);
			}
		}

	}

	class CheckResDataHandler implements PacketHandler {

		final MediaConnector connector;

		CheckResDataHandler(MediaConnector connector) {
			this.connector = connector;

		}

		/**
		 * Any parsed reply zeroes mCheckCount so SlaveMSCheckTask does not escalate; a reply whose
		 * echoed stamp is earlier than the local clock, cut to int, adds to the totals, e.g.
		 * stampc 1000 and now 1040 give count + 1 and rtt sum + 40.
		 */
		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$CheckRes checkRes = new MediaProto$CheckRes();

			if (checkRes.parse(data)) {
				Logger.debug(TAG, "[audio]received check res");

				connector.mCheckCount = 0;
				int now = (int) System.currentTimeMillis();
				if (checkRes.stampc < now) {
					connector.slaveMSCount += 1;
					connector.slaveMSRtt += (int) System.currentTimeMillis() - checkRes.stampc;
				}
			}
		}
	}

	class HeartBeatHandler implements PacketHandler {

		final MediaConnector connector;

		HeartBeatHandler(MediaConnector connector) {
			this.connector = connector;

		}

		/**
		 * Registered as the default handler, so any packet of an unregistered type resets the
		 * heartbeat miss counter of the transport it came on.
		 */
		public void onData(byte[] data, boolean fromTcp) {
			if (fromTcp) {
				connector.mTcpHeartBeatCount = 0;

			} else {
				connector.mUdpHeartBeatCount = 0;
			}
		}

	}

	/**
	 * Broken callbacks are passed to this connector's own handlers instead of being handled on the
	 * caller's thread, and only while running.
	 */
	class MediaClientBrokenMonitor implements ConnectionBrokenListener {

		@Override
		public void onTcpBroken() {
			if (running) {
				mTcpHandler.post(new Runnable() {

					@Override
					public void run() {

						Logger.error(TAG, "[audio-mc]Tcp Broken!");
						if (mConnectStatusChangeHandler != null) {
							mConnectStatusChangeHandler.onConnStatusChange(903,
									mCurrentAddress);
						}
					}
				});
			}
		}

		@Override
		public void onUdpBroken() {
			if (running) {
				mUdpHandler.post(new Runnable() {

					@Override
					public void run() {

						mUdpHandler.removeCallbacks(mUdpHBTask);
						udpPort = 0;
						udpConnected = false;
						Logger.error(TAG, "[audio-mc]Udp connection broken, try reconnect ");
						mUdpHandler.post(mUdploginTask);
					}
				});

			}

		}

	};

	class MediaSoundTask implements Runnable {

		final MediaConnector connector;
		int count;

		MediaSoundTask(MediaConnector connector) {
			this.connector = connector;
			count = 0;
		}

		/**
		 * Sends up to 20 pings 200 ms apart while neither voice has started nor the other side has
		 * been seen; count is only ever raised, so the 20-ping budget covers the connector's whole
		 * life.
		 */
		public void run() {
			if (running) {
				Logger.debug("yy-biz", "called:sendVoice=" + AudioTapeManager.sendVoice
						+ ",isConnectTheOther=" + MediaConnector.isConnectTheOther + ",count=" + count);
				if (false == AudioTapeManager.sendVoice && false == MediaConnector.isConnectTheOther
						&& count < 20) {
					int RTTex = getRttMS();
					if (RTTex == -1) {
						RTTex = 10;
					}
					serial += 1;
					mClient.sendPing(RTTex, serial, uid, sid);
					Logger.debug("yy-biz", "called:send p2pPing3,count=" + count);
					count++;

					// Reschedules only inside the condition, so the chain ends for good once voice
					// starts, the peer is seen or 20 pings are sent.
					mUdpHandler.postDelayed(mMediaSoundTask, MEDIA_SOUND_INTERVAL);
				}
			}

		}

	}

	/**
	 * Every 60 s gathers connection, playback and calling statistics as deltas against the
	 * previous run, packs them into a StatReport and sends it through the client.
	 */
	class MediaStaticTask implements Runnable {

		final MediaConnector connector;

		MediaStaticTask(MediaConnector connector) {
			this.connector = connector;
			// Stat objects and previous-value baselines are created once and reused, so each
			// report holds only the change since the last run.
			mConStat = new ConnStat();
			prevVoicePlayNum = 0;
			prevVoiceLossNum = 0;
			prevVoiceDiscardNum = 0;
			mPlayStat = new PlayStat();
			callingStat = new MediaCallingStat();
			prePlayLossStatic = new int[8];
			preLinkLossStatic = new int[8];
			callOverStat = new MediaCallOverStat();
		}

		private ConnStat mConStat;

		static final long intervalMS = 60 * 1000;

		private long mLastTime;
		private int prevSendBytes;
		private int prevRecvBytes;

		private int prevVoicePlayNum;
		private int prevVoiceLossNum;
		private int prevVoiceDiscardNum;
		private PlayStat mPlayStat;
		private MediaCallingStat callingStat;
		private int prePlayCount;
		private int prePlayLossCount;
		private int[] prePlayLossStatic;
		private int preLinkLossCount;
		private int preLinkVoiceCount;
		private int[] preLinkLossStatic;
		private MediaCallOverStat callOverStat;

		/**
		 * Turns global counters into per-interval deltas and integer percentages, e.g. 500 played
		 * and 15 lost give 15 * 100 / 500 = 3; a zero count gives a rate of 0 instead of dividing.
		 */
		private void gatherCallingStat() {
			// play
			int statPlayNum = AudioPlayer.StatPlayNum.get();
			// Element 0 of the play-loss array serves as the loss count here; elements 1 to 7 are
			// reported separately below.
			int statPlayLossNum = DummyJitterBuffer.playLossArray[0];

			callingStat.playCount = statPlayNum - prePlayCount;
			callingStat.playLossCount = statPlayLossNum - prePlayLossCount;
			if (callingStat.playCount != 0) {
				callingStat.playLossRate = callingStat.playLossCount * 100 / callingStat.playCount;
			} else {
				callingStat.playLossRate = 0;
			}

			prePlayCount = statPlayNum;
			prePlayLossCount = statPlayLossNum;

			// link
			int statLinkNum = AudioPlayer.LinkCount;
			callingStat.linkCount = statLinkNum - preLinkVoiceCount;

			int statLinkLossNum = DummyJitterBuffer.linkLossArray[0];
			callingStat.linkLossCount = statLinkLossNum - preLinkLossCount;
			if (callingStat.linkCount != 0) {
				callingStat.linkLossRate = callingStat.linkLossCount * 100 / callingStat.linkCount;
			} else {
				callingStat.linkLossRate = 0;
			}

			preLinkLossCount = statLinkLossNum;
			preLinkVoiceCount = statLinkNum;

			// net type
			callingStat.netType = YYMedia.netType;

			// process memory
			Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
			Debug.getMemoryInfo(memoryInfo);
			callingStat.processMem = memoryInfo.getTotalPss();

			// cpu
			callingStat.processCPU = (int) maxCPUUsage;

			callingStat.codec = ConnectionManager.mLastPlayerCodec;
			callingStat.avgJbSize = AudioPlayer.avgJbSize;

			// multiple number
			callingStat.playerNum = ConnectionManager.mPlayerSize;
			callingStat.connectorNum = ConnectionManager.mConnectorNumber;

			Logger.debug("yy-media", "audioPlayer=" + callingStat.playerNum);

			Logger.debug("yy-media",
					"netType=" + callingStat.netType + ",useMemory=" + callingStat.processMem + ",cpu="
							+ callingStat.processCPU + ",codeType=" + callingStat.codec
							+ ",avgJBSize=" + callingStat.avgJbSize);

			// loss static
			int[] playLossStatic = new int[8];
			int[] linkLossStatic = new int[8];

			for (int i = 0; i < 8; i++) {
				playLossStatic[i] = DummyJitterBuffer.playLossArray[i] - prePlayLossStatic[i];
				linkLossStatic[i] = DummyJitterBuffer.linkLossArray[i] - preLinkLossStatic[i];
				prePlayLossStatic[i] = DummyJitterBuffer.playLossArray[i];
				preLinkLossStatic[i] = DummyJitterBuffer.linkLossArray[i];
			}

			callingStat.playLossStatic1 = playLossStatic[1];
			callingStat.playLossStatic2 = playLossStatic[2];
			callingStat.playLossStatic3 = playLossStatic[3];
			callingStat.playLossStatic4 = playLossStatic[4];
			callingStat.playLossStatic5 = playLossStatic[5];
			callingStat.playLossStatic6 = playLossStatic[6];
			callingStat.playLossStatic7 = playLossStatic[7];

			callingStat.linkLossStatic1 = linkLossStatic[1];
			callingStat.linkLossStatic2 = linkLossStatic[2];
			callingStat.linkLossStatic3 = linkLossStatic[3];
			callingStat.linkLossStatic4 = linkLossStatic[4];
			callingStat.linkLossStatic5 = linkLossStatic[5];
			callingStat.linkLossStatic6 = linkLossStatic[6];
			callingStat.linkLossStatic7 = linkLossStatic[7];

			// Reads the echo delay and then resets it, so each report covers only its own
			// interval.
			callingStat.echoDelay = AudioEchoDetector.getInstance().queryReportDelay();
			AudioEchoDetector.getInstance().resetReportDelay();
			Logger.debug("yy-media",
					"playCount=" + callingStat.playCount + ",playLoss=" + callingStat.playLossCount
							+ ",dropRate=" + callingStat.playLossRate + ",linkCount=" + callingStat.linkCount
							+ ",linkLoss=" + callingStat.linkLossCount + ",dropRate="
							+ callingStat.linkLossRate);

			Logger.debug("yy-media",
					"playLoss1=" + callingStat.playLossStatic1 + ",playLoss2="
							+ callingStat.playLossStatic2 + ",playLoss3=" + callingStat.playLossStatic3
							+ ",playLoss4=" + callingStat.playLossStatic4 + ",playLoss5="
							+ callingStat.playLossStatic5 + ",playLoss6=" + callingStat.playLossStatic6
							+ ",playLoss7=" + callingStat.playLossStatic7);

			Logger.debug("yy-media",
					"linkLoss1=" + callingStat.linkLossStatic1 + ",linkLoss2="
							+ callingStat.linkLossStatic2 + ",linkLoss3=" + callingStat.linkLossStatic3
							+ ",linkLoss4=" + callingStat.linkLossStatic4 + ",linkLoss5="
							+ callingStat.linkLossStatic5 + ",linkLoss6=" + callingStat.linkLossStatic6
							+ ",linkLoss7=" + callingStat.linkLossStatic7);
		}

		/**
		 * On the first run mLastTime is 0, so only the baselines are set; later runs divide the
		 * byte change by the elapsed time measured here, not by the nominal 60 s.
		 */
		private void gatherCon() {
			long now = System.currentTimeMillis();
			int intervalMS = (int) (now - mLastTime);
			int sendBytes = connector.getTcpWriteBytesTotal() + connector.getUdpWriteBytesTotal();
			int recvBytes = connector.getTcpReadBytesTotal() + connector.getUdpReadBytesTotal();

			if (mLastTime != 0) {
				// The result is in bits per second over the last interval. With 15000 bytes sent
				// in 60000 ms, this gives 15000*8*1000/60000 = 2000. The product is computed
				// in long, and the first run reports 0.
				mConStat.sendBps = (int) ((long) (sendBytes - prevSendBytes) * 8 * 1000 / (intervalMS));
				mConStat.recvBps = (int) ((long) (recvBytes - prevRecvBytes) * 8 * 1000 / (intervalMS));
			} else {
				mConStat.sendBps = 0;
				mConStat.recvBps = 0;
			}

			mLastTime = now;
			prevSendBytes = sendBytes;
			prevRecvBytes = recvBytes;
			// Retry counts and voice counts come straight from the client and from AudioPlayer
			// totals; they are not turned into deltas.
			mConStat.tcpRetry = connector.mClient.tcpRetryCount();
			mConStat.udpRetry = connector.mClient.udpRetryCount();

			int voiceSendCount = connector.mClient.voiceSendCount();
			int voiceResendCount = connector.mClient.voiceResendCount();
			mConStat.voiceSent = voiceSendCount;
			// Lost is computed as sent minus resent, e.g. 1000 sent and 30 resent give 970.
			mConStat.voiceLost = (voiceSendCount - voiceResendCount);
			int statVoiceAllNum = AudioPlayer.StatVoiceAllNum.get();
			mConStat.voiceAll = statVoiceAllNum;
			int statVoiceDupNum = AudioPlayer.StatVoiceDupNum.get();
			// Unique voice is all received minus duplicates, e.g. 1000 all and 40 duplicates give
			// 960.
			mConStat.voiceUnique = (statVoiceAllNum - statVoiceDupNum);
			mConStat.avgRtt = connector.mP2pPing3Stat.getAvgTotalRtt();
			mConStat.maxRtt = connector.mP2pPing3Stat.getMaxTotalRtt();
			mConStat.minRtt = connector.mP2pPing3Stat.getMinTotalRtt();
			// Clearing the P2pPing3 data after reading makes avg, max and min cover one interval;
			// with no pings they read 0, 0 and 65536.
			connector.mP2pPing3Stat.resetP2pPing3Datas();
		}

		/**
		 * Played, lost and discarded are deltas since the last run; jitter length is a snapshot.
		 */
		private void gatherPlay() {
			int statPlayNum = AudioPlayer.StatPlayNum.get();
			int statLossNum = AudioPlayer.StatLossNum.get();
			int statDiscardNum = AudioPlayer.StatDiscardNum.get();

			mPlayStat.playNum = statPlayNum - prevVoicePlayNum;
			mPlayStat.lossNum = statLossNum - prevVoiceLossNum;
			mPlayStat.discardNum = statDiscardNum - prevVoiceDiscardNum;
			prevVoicePlayNum = statPlayNum;
			prevVoiceLossNum = statLossNum;
			prevVoiceDiscardNum = statDiscardNum;
			mPlayStat.jitterLen = AudioPlayer.StatJitterLen.get();
		}

		@Override
		public void run() {
			if (running) {
				gatherCon();
				gatherPlay();
				gatherCallingStat();

				StatReport statreport = new StatReport();
				statreport.addConnStat(mConStat);
				statreport.addPlayStat(mPlayStat);
				statreport.addCallingStat(callingStat);
				// The call-over block runs once per postLastStatic because isCallOver is cleared
				// at its end.
				if (isCallOver) {
					if (YYMedia.isCaller()) {
						callOverStat.isCaller = 1;
					} else {
						callOverStat.isCaller = 0;
					}
					if (ClientCapability.getInstance().isGroupChat()) {
						callOverStat.isGroupChat = 1;
					} else {
						callOverStat.isGroupChat = 0;
					}
					callOverStat.connectTime = MediaCallOverStat.connectTime;
					callOverStat.spanTime = MediaCallOverStat.spanTime;
					int readBytes = connector.getTcpReadBytesTotal() + connector.getUdpReadBytesTotal();
					int writeBytes = connector.getTcpWriteBytesTotal() + connector.getUdpWriteBytesTotal();
					// Guarded against a zero divisor; bytes × 8 ÷ ms gives kbps, e.g. 300000 read
					// bytes over 60000 ms with 1 connector give 300000 × 8 / 60000 = 40, and
					// writeKbps is not divided by the connector count.
					if (MediaCallOverStat.spanTime != 0 && callingStat.connectorNum != 0) {
						callOverStat.readKbps = readBytes * 8
								/ (MediaCallOverStat.spanTime * callingStat.connectorNum);// kbps=byte*8/ms
						callOverStat.writeKbps = writeBytes * 8 / MediaCallOverStat.spanTime;
					}
					Logger.debug("yy-media", "[MediaConnector.java]:readKbps=" + callOverStat.readKbps
							+ ",writeKbps=" + callOverStat.writeKbps);
					callOverStat.playingTime = MediaCallOverStat.playingTime;
					callOverStat.notPlayCount = MediaCallOverStat.notPlayCount;
					callOverStat.avgPlayTime = MediaCallOverStat.avgPlayTime;
					statreport.addCallOverStat(callOverStat);
					// These locals only convert ms to seconds for the log line.
					int connTime = MediaCallOverStat.connectTime / 1000;
					int spanTime = MediaCallOverStat.spanTime / 1000;
					int playTime = MediaCallOverStat.playingTime / 1000;
					int notPlayCount = MediaCallOverStat.notPlayCount;
					int avgPlayTime = MediaCallOverStat.avgPlayTime;
					Logger.info(
							"yy-media",
							"[MediaConnector.java]:connectTime(s)=" + connTime + ",spanTime(s)="
									+ spanTime + ",playTime(s)=" + playTime + ",notPlayCount="
									+ notPlayCount + ",avgPlayTime(ms)=" + avgPlayTime);
					isCallOver = false;
				}
				Logger.debug("yy-media", mConStat.toString());
				Logger.debug("yy-media", mPlayStat.toString());
				Logger.debug("yy-media", callingStat.toString());
				// The byte array is sized with size() before writeTo fills it.
				StatPacket statPacket = new StatPacket();
				statPacket.body = statreport;
				statPacket.uid = uid;
				byte[] data = new byte[statPacket.size()];
				statPacket.writeTo(ByteBuffer.wrap(data));
				connector.mClient.sendStaticReport(data);
				// Reschedules on the TCP handler even when the chain was first posted on the UDP
				// handler by a UDP login.
				mTcpHandler.postDelayed(mMediaStaticTask, intervalMS);
			}
		}

	}

	class MobileVoiceTextSwitchDataHandler implements PacketHandler {

		final MediaConnector connector;

		MobileVoiceTextSwitchDataHandler(MediaConnector connector) {
			this.connector = connector;

		}

		/**
		 * Only logs the parsed voice and text flags.
		 */
		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$MobileVoiceTextSwitchRes switchRes = new MediaProto$MobileVoiceTextSwitchRes();

			if (switchRes.parse(data)) {
				Logger.debug("yy-media", "MobileVoiceTextSwitchRes, audio:" + switchRes.voiceEnable
						+ " text:" + switchRes.textEnable);
			}
		}

	}

	class NotifyVoicePkgLoss2Handler implements PacketHandler {

		final MediaConnector connector;

		NotifyVoicePkgLoss2Handler(MediaConnector connector) {
			this.connector = connector;

		}

		/**
		 * Only logs the loss counters; connector.uid appears twice in the message.
		 */
		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$NotifyVoicePkgLoss2 vpLoss = new MediaProto$NotifyVoicePkgLoss2();
			if (vpLoss.parse(data)) {
				Logger.debug(TAG, "[audio]NotifyVoicePkgLoss: timestamp " + vpLoss.timestamp
						+ " uid " + connector.uid + " sc " + vpLoss.sendCount + " rc " + vpLoss.recvCount
						+ " uid " + connector.uid + " vsc " + vpLoss.voiceSendCount + " vrc "
						+ vpLoss.voiceRecvCount);
			}

		}

	}

	class NotifyVoicePkgNumHandler implements PacketHandler {

		final MediaConnector connector;

		NotifyVoicePkgNumHandler(MediaConnector connector) {
			this.connector = connector;

		}

		/**
		 * Replies with this connector's uid, the local clock cut to int and the peer's reported
		 * send count.
		 */
		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$NotifyVoicePkgNum pkgNum = new MediaProto$NotifyVoicePkgNum();
			if (pkgNum.parse(data)) {
				Logger.debug("yy-network", String.format("###[NotifyVoicePkgNum]<<<sndCount(%d),uid(%d)",
						pkgNum.sendCount, pkgNum.uid));
				int now = (int) System.currentTimeMillis();
				connector.mClient.reportVoicePkgNum(connector.uid, now, pkgNum.sendCount);
			}

		}

	}

	class P2pPing3DataHandler implements PacketHandler {

		final MediaConnector connector;

		P2pPing3DataHandler(MediaConnector connector) {
			this.connector = connector;

		}

		/**
		 * Packets carrying this connector's own uid are ignored; the first packet from another uid
		 * sets the shared flag, and on the caller side it records the connect time and sends three
		 * acks.
		 */
		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$P2pPing3 p2pPing3 = new MediaProto$P2pPing3();

			if (p2pPing3.parse(data)) {
				if (p2pPing3.uid != connector.uid) {
					if (ClientCapability.getInstance().supportsPeerAlive()) {
						if (connector.mPeerAliveListener != null) {
							connector.mPeerAliveListener.onPing();
						}
					}
					if (!isConnectTheOther) {
						isConnectTheOther = true;
						if (YYMedia.isCaller()) {
							Logger.debug("yy-biz", "onP2pPing3 ,calc the conTime");
							MediaCallOverStat.onConnectTheOther();
							connector.sendCallerAck();
						}
					}

					String transport = fromTcp ? "TCP" : "UDP";
					int totalRTT = 0;
					// Walks the hop and value arrays up to the shorter length, summing the values
					// and logging each hop's address.
					for (int index = 0; index < p2pPing3.values.length && index < p2pPing3.hopIds.length; ++index) {
						int value = p2pPing3.values[index];
						totalRTT += value;
						long hopid = p2pPing3.hopIds[index];
						byte[] ipbt = new byte[4];
						byte[] ptbt = new byte[4];
						// low 32 bits carry the port, high 32 bits the ip, lowest byte first
						ptbt[0] = (byte) (hopid & 255);
						hopid = (hopid >> 8);
						ptbt[1] = (byte) (hopid & 255);
						hopid = (hopid >> 8);
						ptbt[2] = (byte) (hopid & 255);
						hopid = (hopid >> 8);
						ptbt[3] = (byte) (hopid & 255);
						hopid = (hopid >> 8);
						ipbt[0] = (byte) (hopid & 255);
						hopid = (hopid >> 8);
						ipbt[1] = (byte) (hopid & 255);
						hopid = (hopid >> 8);
						ipbt[2] = (byte) (hopid & 255);
						hopid = (hopid >> 8);
						ipbt[3] = (byte) (hopid & 255);
						// The unpacked address and port are used only for the log line.
						int ip32 = Utils.bytesToInt(ipbt);
						int port = Utils.bytesToInt(ptbt);
						Logger.debug(TAG,
								"[audio][P2pPing3]ID" + index + " ip " + Utils.ipToString(ip32) + " port "
										+ port + " value " + value);
					}
					// Only totals from 0 to 10000 feed rttRSAverage, e.g. hops of 30, 45 and 20
					// give 95, which is added.
					if (totalRTT <= 10000 && totalRTT >= 0) {
						connector.rttRSAverage.add(totalRTT);
						Logger.debug(TAG, "[audio]P2pPing3 from " + transport + " cursid:" + p2pPing3.cursid
								+ " uid:" + p2pPing3.uid + " serial:" + p2pPing3.serial + " rtt:"
								+ totalRTT);
					}
					// The packet goes to P2pPing3Stat whatever its total, and that call overwrites
					// the last element of its values array.
					connector.mP2pPing3Stat.onP2pPing3(p2pPing3);
				}
			}
		}
	}

	/**
	 * Lowest-total route seen for one ping serial: its total, hop ids and per-hop values.
	 */
	class P2pPing3DataElem {

		final P2pPing3Stat stat;
		int totalRtt;
		long[] hopIds;
		int[] rtts;

		P2pPing3DataElem(P2pPing3Stat stat) {
			this.stat = stat;

		}
	};

	/**
	 * Tracks the best route per ping serial between two statistics reports; its methods are
	 * synchronized because packet handlers write while MediaStaticTask reads and clears.
	 */
	class P2pPing3Stat {

		final MediaConnector connector;
		/**
		 * Start value for the minimum and for the comparison in onP2pPing3, so any real total
		 * below it is kept; an empty map reports it as the minimum.
		 */
		private static final int MIN_RTT_INIT = 65536;
		private HashMap<Integer, P2pPing3DataElem> mP2pPing3Data;

		P2pPing3Stat(MediaConnector connector) {
			this.connector = connector;
			mP2pPing3Data = new HashMap<Integer, P2pPing3DataElem>();

		}

		/**
		 * Integer mean of the stored totals, 0 when the map is empty.
		 */
		synchronized int getAvgTotalRtt() {
			int totalRtt = 0;
			int totalCount = 0;
			Iterator<P2pPing3DataElem> iterator = mP2pPing3Data.values().iterator();
			while (iterator.hasNext()) {
				P2pPing3DataElem elem = iterator.next();
				totalRtt += elem.totalRtt;
			}
			totalCount = mP2pPing3Data.size();
			return totalCount > 0 ? totalRtt / totalCount : 0;
		}

		synchronized int getMaxTotalRtt() {
			int maxTotalRtt = 0;
			Iterator<P2pPing3DataElem> iterator = mP2pPing3Data.values().iterator();
			while (iterator.hasNext()) {
				P2pPing3DataElem elem = iterator.next();
				maxTotalRtt = elem.totalRtt > maxTotalRtt ? elem.totalRtt : maxTotalRtt;
			}
			return maxTotalRtt;
		}

		synchronized int getMinTotalRtt() {
			int minTotalRtt = MIN_RTT_INIT;
			Iterator<P2pPing3DataElem> iterator = mP2pPing3Data.values().iterator();
			while (iterator.hasNext()) {
				P2pPing3DataElem elem = iterator.next();
				minTotalRtt = elem.totalRtt < minTotalRtt ? elem.totalRtt : minTotalRtt;
			}
			return minTotalRtt;
		}

		/**
		 * Replaces the packet's last value with this connector's own average RTT (-1 when it has
		 * none), then keeps the route only if its total beats the stored one for that serial, e.g.
		 * stored 120 and values 40, 50, 20 give 110, which replaces it; the values array must not
		 * be empty.
		 */
		synchronized void onP2pPing3(MediaProto$P2pPing3 p2pPing3) {
			P2pPing3DataElem elem = null;
			int lastTotalRtt = MIN_RTT_INIT;
			if (mP2pPing3Data.containsKey(p2pPing3.serial)) {
				elem = mP2pPing3Data.get(p2pPing3.serial);
				lastTotalRtt = elem.totalRtt;
			}
			p2pPing3.values[p2pPing3.values.length - 1] = connector.getRttMS();
			int pingTotalRtt = 0;
			for (int i = 0; i < p2pPing3.values.length; ++i)
				pingTotalRtt += p2pPing3.values[i];
			if (pingTotalRtt < lastTotalRtt) {
				if (elem == null) {
					elem = new P2pPing3DataElem(this);
					mP2pPing3Data.put(p2pPing3.serial, elem);
				}
				elem.totalRtt = pingTotalRtt;
				elem.hopIds = p2pPing3.hopIds;
				elem.rtts = p2pPing3.values;
			}
		}

		synchronized void resetP2pPing3Datas() {
			mP2pPing3Data.clear();
		}
	}

	class PingResDataHandler implements PacketHandler {

		final MediaConnector connector;

		PingResDataHandler(MediaConnector connector) {
			this.connector = connector;
		}

		/**
		 * Any parsed reply zeroes that transport's heartbeat misses; UDP replies also carry uplink
		 * send and receive counts.
		 */
		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$PingRes pingRes = new MediaProto$PingRes();
			if (pingRes.parse(data)) {
				if (fromTcp) {
					connector.mTcpHeartBeatCount = 0;
				} else {
					connector.mUdpHeartBeatCount = 0;
					connector.ulVoiceSendCount = pingRes.upLinkSend;
					connector.ulVoiceRecvCount = pingRes.upLinkRecv;
				}
				int now = (int) System.currentTimeMillis();
				// RTT is now minus the echoed stamp, e.g. 5060 − 5000 = 60; while UDP is connected
				// only UDP replies are sampled, otherwise replies from either transport are.
				if (pingRes.stampc < now) {
					int RTT = now - pingRes.stampc;
					if (connector.udpConnected == true && fromTcp == false) {
						connector.rttAverage.add(RTT);
					} else if (connector.udpConnected == false) {
						connector.rttAverage.add(RTT);
					}
					// serverCost reads the clock again, so it equals RTT plus the time spent since
					// now was read.
					int pingStamp = (int) System.currentTimeMillis();
					int serverCost = pingStamp - pingRes.stampc;
					connector.mClient.reportPing(connector.subSid, connector.uid, serverCost, RTT);
				}
			}
		}
	}

	/**
	 * Samples CPU times every 2500 ms on the TCP thread and keeps the peak percentage for the
	 * statistics report.
	 */
	class ReadCPUUsageTask implements Runnable {

		final MediaConnector connector;
		long preTotalCpuTime = 0;
		long preProcCpuTime = 0;
		int readCount = 0;

		ReadCPUUsageTask(MediaConnector connector) {
			this.connector = connector;
		}

		@Override
		public void run() {
			if (running) {
				// At the start of the 25th run the count and peak are reset before sampling, so
				// each window holds 24 samples.
				if (readCount >= READ_CPUUSAGE_COUNT) {
					readCount = 0;
					connector.maxCPUUsage = 0;
				}

				connector.mCPUTime.update();
				long totalTime = connector.mCPUTime.totalTime;
				long procTime = connector.mCPUTime.processTime;

				// Percent is the process-time delta × 100 over the total-time delta, e.g. 50 out
				// of 400 gives 12; when total time has not moved the previous value is kept.
				if (totalTime - preTotalCpuTime != 0) {
					connector.curCPUUsage = (procTime - preProcCpuTime) * 100 / (totalTime - preTotalCpuTime);
					Logger.debug("yy-media", "cpu =" + connector.curCPUUsage);
				}

				preTotalCpuTime = totalTime;
				preProcCpuTime = procTime;
				if (connector.maxCPUUsage < connector.curCPUUsage) {
					connector.maxCPUUsage = connector.curCPUUsage;
				}
				readCount++;
				mTcpHandler.postDelayed(mReadCpuUsageTask, READ_CPUUSAGE_INTERVAL);
			}

		}

	}

	class ResendVoiceHandler implements PacketHandler {

		final MediaConnector connector;

		ResendVoiceHandler(MediaConnector connector) {
			this.connector = connector;

		}

		/**
		 * Looks up the requested sequence in the matching send task's queue while holding that
		 * queue's lock, feeds the stored frame back into the shared send task, posts it and raises
		 * the client's resend count.
		 */
		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$ResendVoice resendVoice = new MediaProto$ResendVoice();
			if (resendVoice.parse(data)) {
				Logger.debug(TAG, "[audio]recv resend voice request, uid " + resendVoice.uid + " seq "
						+ resendVoice.seq);
				if (connector.isVoiceSplited) {
					synchronized (connector.mSendVoiceExTask.voiceDataQueue) {
						if (connector.mSendVoiceExTask.voiceDataQueue.containsKey(resendVoice.seq)
								&& connector.running) {
							VoiceExData exData = connector.mSendVoiceExTask.voiceDataQueue
									.get(resendVoice.seq);
							if (exData != null) {
								// The array lengths serve as frame counts here: data1.length for
								// the first part and data2.length, or 0 when data2 is null, for
								// the second.
								int frameCount2 = 0;
								if (exData.data2 != null) {
									frameCount2 = exData.data2.length;
								}
								connector.mSendVoiceExTask.setData(exData.data1, exData.data1.length,
										exData.data2, frameCount2, exData.codec, exData.quality,
										exData.seq, exData.timestamp, exData.silence);
								connector.mTcpHandler.post(connector.mSendVoiceExTask);
								if (connector.mClient != null) {
									int count = connector.mClient.voiceResendCount();
									connector.mClient.setVoiceResendCount(count + 1);
								}
								Logger.debug(TAG, "[audio]Resend Ex packet " + exData.seq);
							}
						}
					}
				} else {
					synchronized (connector.mSendVoiceTask.voiceDataQueue) {
						if (connector.mSendVoiceTask.voiceDataQueue.containsKey(resendVoice.seq)
								&& connector.running) {
							VoiceData voiceData = connector.mSendVoiceTask.voiceDataQueue
									.get(resendVoice.seq);
							if (voiceData != null) {
								connector.mSendVoiceTask.setData(voiceData.data, voiceData.codec,
										voiceData.quality, voiceData.encodeFrameSize, voiceData.seq,
										voiceData.timestamp, voiceData.silence);
								connector.mTcpHandler.post(connector.mSendVoiceTask);
								if (connector.mClient != null) {
									int count = connector.mClient.voiceResendCount();
									connector.mClient.setVoiceResendCount(count + 1);
								}
								Logger.debug(TAG, "[audio]Resend packet " + voiceData.seq);
							}
						}
					}
				}
			}

		}

	}

	/**
	 * Runs on the UDP thread every 3 s in UDP mode or 20 s in TCP mode, sending slave checks;
	 * after more than 3 unanswered runs it retries or switches transport, and since mCheckCount is
	 * zeroed only by a CheckRes, that repeats on every run until a reply arrives.
	 */
	class SlaveMSCheckTask implements Runnable {

		final MediaConnector connector;

		SlaveMSCheckTask(MediaConnector connector) {
			this.connector = connector;
		}

		@Override
		public void run() {
			if (running) {
				++mCheckCount;
				if (mCheckCount > 3) {
					if (connector.mConnMode == UDP_MODE && connector.mCurrentAddress.allUdpPortsUsed() == false) {
						// recall udp
						mClient.closeChannel(uid, sid, false);
						mClient.useUdpAddress(mCurrentAddress);
						mClient.startUdpCheck();
					} else if (connector.mConnMode == UDP_MODE && connector.mCurrentAddress.allUdpPortsUsed()) {
						// switch to tcp now
						mClient.closeChannel(uid, sid, false);
						mConnMode = TCP_MODE;
						mClient.useTcpAddress(mCurrentAddress);
						mClient.startTcpCheck();
					} else if (connector.mConnMode == TCP_MODE && connector.mCurrentAddress.allTcpPortsUsed() == false) {
						// recall tcp
						mClient.closeChannel(uid, sid, true);
						mClient.useTcpAddress(mCurrentAddress);
						mClient.startTcpCheck();
					} else if (connector.mConnMode == TCP_MODE && connector.mCurrentAddress.allTcpPortsUsed()) {
						// All tcp ports are used but still fail.
						mClient.closeChannel(uid, sid, true);
						if (mConnectStatusChangeHandler != null) {
							mConnectStatusChangeHandler.onConnStatusChange(904,
									mCurrentAddress);
						}

					}
				}
				// A new check is sent only when none is pending on the current transport; the loop
				// is rescheduled either way.
				if (connector.mConnMode == UDP_MODE && mClient.isUdpCheckPending() == false) {
					mClient.sendUdpSlaveCheck(uid, sid, timestamp);
					Logger.debug(TAG, "[audio]udp slave MS check send, put next event");
				} else if (connector.mConnMode == TCP_MODE && mClient.isTcpCheckPending() == false) {
					mClient.sendTcpSlaveCheck(uid, sid, timestamp);
					Logger.debug(TAG, "[audio]tcp slave MS check send, put next event");
				}
				// The interval is chosen after any mode switch, so moving to TCP takes effect on
				// this very reschedule.
				int interval = (connector.mConnMode == UDP_MODE ? UDP_CHECK_INTERVAL : TCP_CHECK_INTERVAL);
				mUdpHandler.postDelayed(this, interval);
			}
		}
	}

	class StartCheckTask implements Runnable {

		final MediaConnector connector;

		StartCheckTask(MediaConnector connector) {
			this.connector = connector;
		}

		/**
		 * Starts a UDP check on the current address and then the slave check loop on the same
		 * thread.
		 */
		public void run() {
			mClient.useUdpAddress(mCurrentAddress);
			mClient.startUdpCheck();
			mUdpHandler.post(mSlaveMSCheckTask);
		}
	}

	class StopVoiceHandler implements PacketHandler {

		final MediaConnector connector;

		StopVoiceHandler(MediaConnector connector) {
			this.connector = connector;
		}

		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$StopVoice stopVoice = new MediaProto$StopVoice();
			if (stopVoice.parse(data)) {
			}

		}

	}

	class TcpConnectTask implements Runnable {

		final MediaConnector connector;

		TcpConnectTask(MediaConnector connector) {
			this.connector = connector;
		}

		/**
		 * Reports status 902, then runs a blocking TCP login on the TCP thread; on success it
		 * installs the broken listener, starts the TCP check and heartbeats and reports 901.
		 */
		@Override
		public void run() {
			Logger.info(TAG, "[audio-mc]##tcp login starts...");
			if (mConnectStatusChangeHandler != null) {
				mConnectStatusChangeHandler
						.onConnStatusChange(902, mCurrentAddress);
			}
			long now = System.currentTimeMillis();
			ConnectResult rs = mClient.tcpLogin(connector.uid, connector.sid, connector.subSid,
					connector.cookie, connector.timestamp, connector.cookiekeyver, null, connector.mCurrentAddress);
			if (rs.isSuccess()) {
				int useMS = (int) (System.currentTimeMillis() - now);
				Logger.info(TAG, "[audio-mc]##tcp login success!!");
				// The ping burst starts only on the callee side of a call that is not a group
				// chat, before the peer has been seen.
				if (!isConnectTheOther && !YYMedia.isCaller() && !ClientCapability.getInstance().isGroupChat()) {
					mUdpHandler.post(mMediaSoundTask);
					Logger.debug("yy-biz", "MediaConnector:post MediaSoundTask");
				}

				Logger.info(
						TAG,
						"[audio-mc]Join Channel SUCCESSFUL, use " + useMS + " ms IP: "
								+ Utils.ipToString(rs.getAddress().getIP()) + " port "
								+ rs.getPort());

				mClient.setBrokenListener(mBrokenMonitor);
				mClient.startTcpCheck();
				switchAudio(audioEnable);
				mConnMode = TCP_MODE;
				startTcpHB();
				if (mConnectStatusChangeHandler != null) {
					mConnectStatusChangeHandler.onConnStatusChange(901,
							mCurrentAddress);
				}
				tcpPort = rs.getPort();
				mCurrentAddress.resetTcpPortsUsedCount();

				// Removes existing statistics and CPU chains from both handlers before posting
				// fresh ones, so repeated logins do not stack duplicate chains.
				mUdpHandler.removeCallbacks(mMediaStaticTask);
				mTcpHandler.removeCallbacks(mMediaStaticTask);
				mTcpHandler.removeCallbacks(mReadCpuUsageTask);
				mTcpHandler.postDelayed(mMediaStaticTask, MediaStaticTask.intervalMS);
				mTcpHandler.postDelayed(mReadCpuUsageTask, READ_CPUUSAGE_INTERVAL);
			} else {
				Logger.info(TAG, "[audio-mc]##tcp login failed!!");
				int useMS = (int) (System.currentTimeMillis() - now);
				Logger.info(
						TAG,
						"[audio-mc]Join Channel FAIL, use " + useMS + " ms IP: "
								+ Utils.ipToString(rs.getAddress().getIP()) + " port "
								+ rs.getPort());

				// A failed login re-posts itself straight away; when all TCP ports are used, both
				// used-port counters are reset and 903 is reported, while the retry already posted
				// starts over from the reset counters.
				mTcpHandler.post(mTcpConnectTask);
				Logger.info(TAG, "[audio-mc]##tcp all ports used = "
						+ connector.mCurrentAddress.allTcpPortsUsed());
				if (connector.mCurrentAddress.allTcpPortsUsed()) {
					mCurrentAddress.resetTcpPortsUsedCount();
					mCurrentAddress.resetUdpPortsUsedCount();
					if (mConnectStatusChangeHandler != null) {
						mConnectStatusChangeHandler.onConnStatusChange(
								903, mCurrentAddress);
						Logger.error(TAG, "[audio-mc]##tcp all ports used out, notify disconnect!");
					}
				}
			}
		}
	}

	class TcpHBTask implements Runnable {

		final MediaConnector connector;

		TcpHBTask(MediaConnector connector) {
			this.connector = connector;

		}

		@Override
		public void run() {
			if (running) {
				++mTcpHeartBeatCount;
				if (mTcpHeartBeatCount > 2) {
					if (running) {
						mTcpHandler.post(new Runnable() {

							@Override
							public void run() {

								Logger.error(TAG, "[audio-mc]tcp heartbeat not balance, report disconnect!");
								if (mConnectStatusChangeHandler != null) {
									mConnectStatusChangeHandler.onConnStatusChange(
											903, mCurrentAddress);
								}
							}
						});
					}
				} else if (!mClient.sendTcpHeartbeat(uid, sid, timestamp)) {
					Logger.error(TAG, "[audio-mc]TCP send heartbeat fail");
				} else {
					Logger.debug(TAG, "[audio-mc]TCP send heartbeat.");
					mTcpHandler.postDelayed(this, mClient.tcpHeartbeatInterval());
				}
			}
		}
	}

	class UdpHBTask implements Runnable {

		final MediaConnector connector;

		UdpHBTask(MediaConnector connector) {
			this.connector = connector;
		}

		@Override
		public void run() {
			// Once misses pass 3 it posts a reset that removes the UDP heartbeat and starts a UDP
			// re-login; separately, the next heartbeat is sent and scheduled only when no UDP
			// check is pending, otherwise the chain ends here.
			if (running) {
				++mUdpHeartBeatCount;
				if (mUdpHeartBeatCount > 3) {
					if (running) {
						mTcpHandler.post(new Runnable() {

							@Override
							public void run() {

								mUdpHandler.removeCallbacks(mUdpHBTask);
								udpPort = 0;
								udpConnected = false;
								Logger.error(TAG, "[audio-mc]Udp heartbeat inbalance, try reconnect now");
								mUdpHandler.post(mUdploginTask);
							}
						});
					}
				}
				if (!mClient.isUdpCheckPending()) {
					mClient.sendUdpHeartbeat(uid, sid, timestamp);
					Logger.debug(TAG, "[audio-mc]Udp HB send, put next event");
					mUdpHandler.postDelayed(this, mClient.udpHeartbeatInterval());
				}
			}
		}
	}

	class UdpLoginTask implements Runnable {

		final MediaConnector connector;

		UdpLoginTask(MediaConnector connector) {
			this.connector = connector;
		}

		@Override
		public void run() {
			if (running) {
				Logger.info("yy-debug", "udp login starts...");
				final ConnectResult rs = mClient.udpLogin(mCurrentAddress, uid, sid, cookie, timestamp);
				if (rs.isSuccess()) {
					startUdpHB();
					mClient.startUdpCheck();
					udpConnected = true;
					udpPort = rs.getUdpPort();

					switchAudio(audioEnable);
					mConnMode = UDP_MODE;
					Logger.info(TAG, "[audio-mc]udp login success!");
					if (!isConnectTheOther && !YYMedia.isCaller() && !ClientCapability.getInstance().isGroupChat()) {
						mUdpHandler.post(mMediaSoundTask);
						Logger.debug("yy-biz", "MediaConnector:post MediaSoundTask");
					}

					if (mConnectStatusChangeHandler != null) {
						mConnectStatusChangeHandler
								.onConnStatusChange(901, mCurrentAddress);
					}

					mClient.closeChannel(uid, sid, true);
					udpRetryTimes = 0;

					mCurrentAddress.resetTcpPortsUsedCount();
					mCurrentAddress.resetUdpPortsUsedCount();
					mUdpHandler.removeCallbacks(mMediaStaticTask);
					mTcpHandler.removeCallbacks(mMediaStaticTask);
					mTcpHandler.removeCallbacks(mReadCpuUsageTask);
					mUdpHandler.postDelayed(mMediaStaticTask, MediaStaticTask.intervalMS);
					mTcpHandler.postDelayed(mReadCpuUsageTask, READ_CPUUSAGE_INTERVAL);
				} else { // udp login failed.
					udpRetryTimes++;
					if (connector.mCurrentAddress.allUdpPortsUsed() && mClient.isTcpCheckPending()
							&& connectTcp) {
						Logger.warn(TAG, "[audio-mc]Udp login all failed. start tcp login now");
						mTcpHandler.post(mTcpConnectTask);
						connector.mCurrentAddress.resetUdpPortsUsedCount();
					} else if (connector.mCurrentAddress.allUdpPortsUsed() == false) {
						Logger.warn(TAG, "[audio-mc]Udp login FAIL times = " + udpRetryTimes
								+ " start next udp login now.");
						mUdpHandler.post(mUdploginTask);
					} else {
						Logger.error(TAG, "[audio-mc]udp login fail, ports used out, notify CONNECT_FAIL!");
						if (mConnectStatusChangeHandler != null) {
							mConnectStatusChangeHandler.onConnStatusChange(903,
									mCurrentAddress);
						}
					}
				}
			}
		}
	}

	class VoiceFecDataHandler implements PacketHandler {

		final MediaConnector connector;

		VoiceFecDataHandler(MediaConnector connector) {
			this.connector = connector;

		}

		@Override
		public void onData(byte[] data, boolean fromTcp) {
			MediaProto$VoiceFecData fec = new MediaProto$VoiceFecData();
			if (fec.parse(data)) {
				if (Logger.isLoggable("yy-network")) {
					Logger.debug("yy-network", String.format(
							"[Fec Receiver] recv packet length: %d, FEC packet parsed: fromUid: %d, sid: %d, type: %d,"
									+ "rowCount: %d, colCount: %d, seq: %d, resetFlag: %b, payload length: %d",
							data.length, fec.fromUid, fec.sid, fec.type, fec.rowCount, fec.colCount,
							fec.seq, fec.resetFlag, fec.payload.length));
				}
				if (connector.mVoiceDataHandler != null) {
					connector.mVoiceDataHandler.onVoiceFecData(fec, connector.mCurrentAddress);
				}
			}
		}

	}
}
