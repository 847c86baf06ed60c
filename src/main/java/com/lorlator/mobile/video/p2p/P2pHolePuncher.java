/*
 * Opens a direct UDP path to a peer through NAT. A rendezvous server forwards each side's LAN and
 * public address, both sides send punch packets to those addresses, and after an acknowledgement
 * they exchange heartbeats to measure the direct round-trip time. All sends run as tasks on one
 * write HandlerThread, while a separate read thread receives on the shared blocking
 * DatagramChannel and dispatches by message uri. The read thread sets flags (mTryPunchRecv,
 * mTryPunchAckRecv) that the self-reposting tasks check on each run to stop themselves. start must
 * come first, since it creates the handler and channel every task uses; onPunchRequest is fed from
 * outside with the server's forwarded reply.
 */
package com.lorlator.mobile.video.p2p;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.NetworkUtil;
import com.lorlator.mobile.video.VideoId;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.network.PeerChannel;
import com.lorlator.mobile.video.protocol.ProtoHeaders;
import com.lorlator.mobile.video.stat.IntAverage;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class P2pHolePuncher {
	/**
	 * Heartbeats that must be both received and acknowledged before mConnCheckTask accepts the
	 * link; at one per second this takes at least 20 seconds.
	 */
	private static final int HEARTBEAT_COUNT = 20;

	/**
	 * Upper bound in milliseconds on the averaged direct RTT in onBothConnected; a link at or
	 * above it is rejected even when it beats the other path.
	 */
	public static final int P2P_ACCEPTABLE_RTT = 1000;

	/**
	 * Each retrying task gives up once its count of successful sends exceeds this, that is on the
	 * 21st send, about 21 seconds at one-second spacing.
	 */
	private static final int RETRY_COUNT = 20;
	private static final int UDP_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(1);

	/**
	 * onPunchFail can come from start, any retrying task or the connection check, and all but
	 * start call it on the write thread rather than the caller's.
	 */
	public interface IP2pPunchListener {
		public void onPunchStarted(P2pHolePuncher puncher);
		public void onPunchSucceed(PeerChannel p2pChan);
		public void onPunchFail();
	};

	private IP2pPunchListener mPunchListener;

	private SocketAddress mServerAddr;
	private SocketAddress mPeerLocalAddr;
	private SocketAddress mPeerPublicAddr;
	/**
	 * Source of a received TryPunch, used by mTryPunchBackTask to punch straight back to where the
	 * peer was actually seen from.
	 */
	private SocketAddress mPeerPunchAddr;
	/**
	 * Source of the TryPunchAck: the address heartbeats go to and the one handed to PeerChannel.
	 */
	private SocketAddress mPeerConnectedAddr;
	private VideoId	mVideoInfo;
	private DatagramChannel mUdpChannel;

	private ReadThread mReadThread;
	private HandlerThread  mWriteThread;

	private Handler		mHandler;

	/**
	 * Keeps a repeated forward from restarting the punch tasks; cleared by stop.
	 */
	private boolean mPunchStarted = false;
	private boolean mIsPrimary; 
	/**
	 * Volatile because stop clears it from a thread other than the reader.
	 */
	private volatile boolean mIsRunning;
	
	/**
	 * Set when a TryPunch arrives; mRequestPunchTask stops re-asking the server once it is true.
	 */
	private boolean mTryPunchRecv;
	/**
	 * Set on the first TryPunchAck; all three punch tasks stop re-posting, and onConnected acts
	 * only once.
	 */
	private boolean mTryPunchAckRecv;

	/**
	 * Heartbeats sent minus acks received; atomic because heartBeat increments it on the write
	 * thread while ReadThread decrements it.
	 */
	private final AtomicInteger mHbBalance = new AtomicInteger();
	/**
	 * Uptime of the last heartbeat received; 0 means none yet, which mConnCheckTask still counts
	 * as alive.
	 */
	private long mHbLastTs = 0;
	private boolean mIsConnected = false;
	private int mHBRecvCount = 0;
	private int mHBAckCount = 0;
	private IntAverage mP2pRtt = new IntAverage(10);
	/**
	 * Sums of both sides' RTTs as reported by Env.netSender(), compared against mP2pRtt in
	 * onBothConnected.
	 */
	private IntAverage mBothRttMs = new IntAverage(10);

	public P2pHolePuncher(IP2pPunchListener listener) {
		mPunchListener = listener;
		// Configure other things
		mIsPrimary = false;
		mIsRunning = false;
		mTryPunchRecv = false;
		mTryPunchAckRecv = false;
	}

	/**
	 * Start the P2P punch process.
	 * @param isPrimary - whether this side sends the punch request to the server;
	 * @param server - the rendezvous server address;
	 * @param videoInfo - the ids of this side used in the punch messages.
	 */
	public void start(boolean isPrimary, SocketAddress server, VideoId videoInfo) {
		Log.d("yy-p2p", "##puncher start:" + isPrimary + ", svr:" + server);
		// The write thread and its Handler must exist before anything is posted, since every send
		// task runs on it one at a time.
		mWriteThread = new HandlerThread("p2p-write");
		mWriteThread.start();
		mHandler = new Handler(mWriteThread.getLooper());

		mIsPrimary = isPrimary;
		mServerAddr = server;
		mVideoInfo = videoInfo;
		
		try {
			mUdpChannel = DatagramChannel.open();
			// bind(null) takes an ephemeral port, which mRequestPunchTask reports to the server as
			// local_port.
			mUdpChannel.socket().bind(null);
			mUdpChannel.configureBlocking(true);
			mUdpChannel.socket().setSoTimeout(UDP_TIMEOUT);
		} catch (IOException e) {
			e.printStackTrace();
			// mReadThread is still null here, so stop only quits the write thread just created.
			stop(false);
			mPunchListener.onPunchFail();
			return;
		}

		mReadThread = new ReadThread();
		mReadThread.start();

		// Only the primary asks the server now; the other side asks from onPunchRequest after the
		// peer's request has been forwarded to it.
		if (mIsPrimary)
			requestPunch();
		mPunchListener.onPunchStarted(this);
	}
	
	/**
	 * Close this punch
	 */
	public void stop(boolean isForce) {
		// The retry tasks call stop(false) from the write thread itself, so that thread is joined
		// only when isForce is set; a thread joining itself would never return.
		synchronized(this) {
			Log.d("yy-p2p", "##puncher stop..peer=" + mPeerConnectedAddr);
			mPunchStarted = false;
			
			if (mWriteThread != null) {
				// quit drops pending posts, which is what ends the self-reposting retry and
				// heartbeat tasks.
				mWriteThread.quit();
				
				if (isForce) {
					try {
						mWriteThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mWriteThread = null;
			}
			
			if (mReadThread != null) {
				mReadThread.stopMe();
				// Interrupting a thread blocked in receive closes the channel, so onBothConnected
				// nulls mUdpChannel beforehand and the interrupt is skipped, leaving the
				// handed-over channel open.
				if (isForce || mUdpChannel != null)
					mReadThread.interrupt();
				try {
					mReadThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mReadThread = null;
			}
			
			if (mUdpChannel != null) {
				try {
					Log.e("yy-p2p", "[hole-puncher]close current UdpChannel.");
					mUdpChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mUdpChannel = null;
			}
			
			mIsPrimary = false;
			mIsRunning = false;
			mTryPunchRecv = false;
			mTryPunchAckRecv = false;
		}
	}

	// Get peer address from server
	private void requestPunch() {
		mHandler.post(mRequestPunchTask);
	}
	
	/**
	 * Records both peer addresses from the server's forward and, the first time only, starts
	 * punching; a non-primary then sends its own request so the server can forward this side's
	 * addresses to the peer too.
	 */
	public void onPunchRequest(ByteBuffer bb) {
		PP2pPunchReqForward forward = PP2pPunchReqForward.unmarshal(bb);
		
		mPeerLocalAddr = NetworkUtil.parseNetAddress(forward.local_ip, forward.local_port);
		mPeerPublicAddr = NetworkUtil.parseNetAddress(forward.public_ip, forward.public_port);
		Log.d("yy-p2p", "peer local addr:" + mPeerLocalAddr);
		Log.d("yy-p2p", "peer public addr:" + mPeerPublicAddr);
		if (!mPunchStarted) {
			tryPunch();
			if (!mIsPrimary)
				requestPunch();
			mPunchStarted = true;
		}
	}

	/**
	 * Start trying to open a hole in the peer NAT by sending UDP message to
	 * it. It retries periodically until the peer acknowledges or the retries
	 * run out.
	 */
	private void tryPunch() {
		// Both addresses are tried side by side, one packet each per second, because the peer may
		// be reachable on its LAN address or only through its NAT mapping.
		mHandler.post(mTryPunchPublicTask);
		mHandler.post(mTryPunchLocalTask);
	}

	
	/**
	 * Runs on the read thread; answers the exact source address and echoes the sender's uid and
	 * seq so the peer can match the ack.
	 */
	private void onTryPunch(SocketAddress target, PTryPunch msg) {
		mTryPunchRecv = true;
		PTryPunchAck ack = new PTryPunchAck();
		ack.uid = msg.uid;
		ack.seq = msg.seq;
		ack.peerUid = mVideoInfo.uid;
		ByteBuffer bb = ByteBuffer.allocate(22);
		ack.marshal(bb);
		try {
			mUdpChannel.send(bb, target);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs for every TryPunchAck; the flag lets only the first one start the heartbeat and
	 * connection-check tasks.
	 */
	private void onConnected() {
		if (mTryPunchAckRecv)
			return;
		mTryPunchAckRecv = true;
		mHandler.post(mHeartBeatTask);
		mHandler.post(mConnCheckTask);
	}

/**
 * Tasks
 */
	private Runnable mRequestPunchTask = new Runnable() {
		// Counts only sends that did not throw.
		private int triedCount = 0;
		private ByteBuffer buffer = ByteBuffer.allocate(PP2pPunchReq.PKT_SIZE);

		@Override
		public void run() {
			if (mTryPunchRecv)
				return;

			PP2pPunchReq request = new PP2pPunchReq();
			request.from_id = mVideoInfo.uid;
			request.sid = mVideoInfo.sid;
			request.to_id = -1;
			request.local_ip = NetworkUtil.getLocalIp();
			DatagramSocket udpSocket = mUdpChannel.socket();
			// Ports above 32767 become negative shorts but keep the same 16 bits on the wire, e.g.
			// 40000 is sent as -25536.
			request.local_port = (short) udpSocket.getLocalPort();

			Log.d("yy-p2p", "sending PP2pPunchReq:" + request);
			buffer.clear();
			request.marshal(buffer);
			try {
				mUdpChannel.send(buffer, mServerAddr);
				triedCount++;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (triedCount > RETRY_COUNT) {
				mPunchListener.onPunchFail();
				Log.w("yy-p2p", "try punch req tried 20 times but failed, closing");
				stop(false);
			} else {
				// Re-posts itself once a second until the peer's punch arrives or the retries run
				// out.
				mHandler.postDelayed(mRequestPunchTask, 1000);
			}
		}
	};

	/**
	 * Send hole punch packet to the global mapped address
	 */
	private Runnable mTryPunchPublicTask = new Runnable() {
		private int triedCount = 0;
		// Sequence numbers are per task, so public and local punches each count from 0.
		private int curSeq = 0;
		private ByteBuffer pubPunchMsg = ByteBuffer.allocate(18);

		@Override
		public void run() {
			// After an ack the task just does not re-post, which ends its chain.
			if (!mTryPunchAckRecv) {
				if (mPeerPublicAddr == null) {
					Log.e("yy-p2p", "try punch public ip: null");
				} else {
					PTryPunch punch = new PTryPunch();
					punch.seq = curSeq ++;
					punch.uid = mVideoInfo.uid;
					pubPunchMsg.clear();
					punch.marshal(pubPunchMsg);
					try {
						mUdpChannel.send(pubPunchMsg, mPeerPublicAddr);
						triedCount++;
						Log.d("yy-p2p", "try punch public ip:" + mPeerPublicAddr);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (triedCount > RETRY_COUNT) {
					mPunchListener.onPunchFail();
					Log.w("yy-p2p", "try punch 20 times no response, closing");
					stop(false);
				} else {
					mHandler.postDelayed(mTryPunchPublicTask, 1000);
				}
			}
		}
	};

	/**
	 * Send hole punch packet to the peer's local address.
	 */
	private Runnable mTryPunchLocalTask = new Runnable() {
		// Same loop as the public task with its own counters, aimed at the LAN address the server
		// forwarded.
		private int triedCount = 0;
		private int curSeq = 0;
		private ByteBuffer localPunchMsg = ByteBuffer.allocate(18);

		@Override
		public void run() {
			if (!mTryPunchAckRecv) {
				if (mPeerLocalAddr == null) {
					Log.e("yy-p2p", "try punch local ip: null");
				} else {
					PTryPunch punch = new PTryPunch();
					punch.seq = curSeq ++;
					punch.uid = mVideoInfo.uid;
					localPunchMsg.clear();
					punch.marshal(localPunchMsg);
					try {
						mUdpChannel.send(localPunchMsg, mPeerLocalAddr);
						triedCount++;
						Log.d("yy-p2p", "try punch local ip:" + mPeerLocalAddr);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if (triedCount > RETRY_COUNT) {
					mPunchListener.onPunchFail();
					Log.w("yy-p2p", "try punch 20 times no response, closing");
					stop(false);
				} else {
					mHandler.postDelayed(mTryPunchLocalTask, 1000);
				}
			}
		}
	};

	/**
	 * Send hole punch packet back to the address a punch packet came from
	 */
	private Runnable mTryPunchBackTask = new Runnable() {
		// ReadThread posts this on each TryPunch received before an ack; every post starts another
		// one-second chain, and all chains share these counters.
		private int triedCount = 0;
		private int curSeq = 0;
		private ByteBuffer localPunchMsg = ByteBuffer.allocate(18);
		
		@Override
		public void run() {
			if (!mTryPunchAckRecv) {
				if (mPeerPunchAddr == null) {
					Log.e("yy-p2p", "try punch back ip: null");
				} else {
					PTryPunch punch = new PTryPunch();
					punch.seq = curSeq ++;
					punch.uid = mVideoInfo.uid;
					localPunchMsg.clear();
					punch.marshal(localPunchMsg);
					try {
						mUdpChannel.send(localPunchMsg, mPeerPunchAddr);
						triedCount++;
						Log.d("yy-p2p", "try punch back ip:" + mPeerPunchAddr);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if (triedCount > RETRY_COUNT) {
					mPunchListener.onPunchFail();
					Log.w("yy-p2p", "try punch 20 times no response, closing");
					stop(false);
				} else {
					mHandler.postDelayed(mTryPunchBackTask, 1000);
				}
			}
		}
	};

	private Runnable mHeartBeatTask = new Runnable() {
		// Has no stop condition of its own; it ends only when stop quits the write thread.
		public void run() {
			heartBeat();
			mHandler.postDelayed(mHeartBeatTask, 1000);
		}
	};

	private Runnable mConnCheckTask = new Runnable() {
		public void run() {
			Log.v("yy-p2p", "p2p heartbeat balance count="
					+ mHbBalance + ",lastRecv=" + mHbLastTs);
			/*
			 * The connection counts as lost when too many heartbeats are
			 * unacknowledged or no heartbeat has arrived for 5 seconds.
			 */
			long curTs = SystemClock.uptimeMillis();
			// Example: 14 sent and 3 acked gives balance 11, which fails; a last heartbeat 5001 ms
			// ago also fails, while mHbLastTs of 0 passes.
			if (mHbBalance.get() <= 10 && (mHbLastTs == 0 || (curTs - mHbLastTs <= 5000))) {
				mIsConnected = true;
			} else {
				mIsConnected = false;
			}

			if (mIsConnected) {
				// Needs 20 heartbeats each way, so success comes no sooner than about 20 seconds
				// after onConnected.
				if (mHBRecvCount >= HEARTBEAT_COUNT && mHBAckCount >= HEARTBEAT_COUNT) {
					Log.i("yy-p2p", "p2p conn check OK!");
					onBothConnected();
				} else
					mHandler.postDelayed(mConnCheckTask, 1000);
			} else {
				mPunchListener.onPunchFail();
				Log.w("yy-p2p", "conn check failed, closing.");
				stop(false);
			}
		}
	};

	/**
	 * Runs on the write thread and reuses heartBeatMsg, which works because every heartbeat is
	 * sent from that single thread.
	 */
	public void heartBeat() {
		PPeerKeepAlive hb = new PPeerKeepAlive();
		hb.peerUid = mVideoInfo.uid;
		// Uptime truncated to int; the peer echoes it in the ack and ReadThread subtracts it from
		// the current truncated uptime to get the RTT.
		hb.timestamp = (int) (SystemClock.uptimeMillis());
		ByteBuffer bb = ByteBuffer.wrap(heartBeatMsg);
		hb.marshal(bb);

		DatagramSocket udpSocket = mUdpChannel.socket();
		int port = udpSocket.getLocalPort();
		Log.d("yy-p2p", "send heartbeat:"+NetworkUtil.getLocalIpAddress()+":"+port+"-->"+mPeerConnectedAddr);

		try {
			mUdpChannel.send(bb, mPeerConnectedAddr);
			// Counted only after a successful send, so the balance tracks packets actually sent.
			mHbBalance.incrementAndGet();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on ReadThread: counts the heartbeat, refreshes the liveness time and echoes the
	 * timestamp back so the sender can time the round trip.
	 */
	public void onHeartBeat(SocketAddress target, PPeerKeepAlive hb) {
		Log.v("yy-p2p", "p2p keep-alive:" + hb.peerUid + " @ " + hb.timestamp);
		mHBRecvCount++;
		mHbLastTs = SystemClock.uptimeMillis();
		
		PPeerKeepAliveAck ack = new PPeerKeepAliveAck();
		ack.peerUid = hb.peerUid;
		ack.timestamp = hb.timestamp;
		// @notice: be careful with bi-directional RTT
		ack.peerRtt = Env.netSender().rttMS();

		ByteBuffer bb = ByteBuffer.wrap(heartBeatAck);
		ack.marshal(bb);
		try {
			Log.d("yy-p2p", "p2p keep-alive ack to:" + target);
			// The channel can already be null once onBothConnected has taken it.
			if (mUdpChannel != null)
				mUdpChannel.send(bb, target);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the channel before calling stop so stop neither closes it nor interrupts the reader on
	 * it, then decides whether the direct path is worth using.
	 */
	public void onBothConnected() {
		// Stop punching
		DatagramChannel channel;
		synchronized (this) {
			channel = mUdpChannel;
			mUdpChannel = null;
		}
		
		stop(false);

		int p2pRtt = mP2pRtt.avg();
		int normRtt = mBothRttMs.avg();
		Log.i("yy-p2p", "[HolePuncher]hole punch done. p2p RTT=" + p2pRtt
				      + ", total RTTMS=" + normRtt);
		
		// Example: p2p 100 ms and total 120 ms gives 110 < 120 and 100 < 1000, so the direct
		// channel is used; a total of 105 would reject it.
		if ((p2pRtt * 1.1) < normRtt && p2pRtt < P2P_ACCEPTABLE_RTT) {
			PeerChannel p2pChan = new PeerChannel(channel,
					(InetSocketAddress) mPeerConnectedAddr);
			if (p2pChan.prepare()) {
				p2pChan.setBlockingMode(false);
				p2pChan.enableCheckBeat(false);
				p2pChan.enableHeartBeat(false);
				p2pChan.enableP2PBeat(false);
				mPunchListener.onPunchSucceed(p2pChan);
				// Nulling leaves the channel to PeerChannel, so the close below skips it.
				channel = null;
			} else {
				mPunchListener.onPunchFail();
			}
		} else {
			mPunchListener.onPunchFail();
		}
		
		// Reached on every rejection path, so the socket taken from stop is closed here.
		if (channel != null) {
			try {
				channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private byte[] heartBeatMsg = new byte[PPeerKeepAlive.PKT_SIZE];
	/**
	 * Reused by onHeartBeat, which only ReadThread calls in this class.
	 */
	private byte[] heartBeatAck = new byte[22];

	private class ReadThread extends Thread {
		private ByteBuffer buffer = ByteBuffer.allocate(2048);

		public ReadThread() {
			super("p2p-read");
		}

		@Override
		public void run() {
			mIsRunning = true;
			while (mIsRunning && mUdpChannel != null) {
				try {
					buffer.clear();
					SocketAddress srcAddr;
					// Locks the ReadThread object itself; the null re-check ends the loop once
					// onBothConnected has taken the channel.
					synchronized(this) {
						if (mUdpChannel == null)
				            return;
						srcAddr = mUdpChannel.receive(buffer);
					}
					if (srcAddr != null) {
						buffer.flip();
						// A packet for which peekCompactHeader reports true is ignored.
						if (ProtoHeaders.peekCompactHeader(buffer))
							continue;
						
						int p2pUri = ProtoHeaders.peekUri(buffer);
						switch (p2pUri) {
						case 5377026:
							Log.i("yy-p2p", "[HolePuncher]##TryPunch received:"+srcAddr);
							PTryPunch punchMsg = PTryPunch.unmarshal(buffer);
							onTryPunch(srcAddr, punchMsg);
							// Before an ack, also punch back to the sender's observed address in
							// case it differs from both forwarded ones.
							if (!mTryPunchAckRecv) {
								mPeerPunchAddr = srcAddr;
								mHandler.post(mTryPunchBackTask);
							}
							break;
						case 5377282:
							// Later acks overwrite the heartbeat target, though only the first
							// starts the heartbeat tasks.
							mPeerConnectedAddr = srcAddr;
							Log.i("yy-p2p", "[HolePuncher]##TryPunchAck received:"+mPeerConnectedAddr);
							onConnected();
							break;
						case 5377538:
							Log.d("yy-p2p", "[HolePuncher]p2p keep-alive received:" + srcAddr);
							PPeerKeepAlive hb = PPeerKeepAlive.unmarshal(buffer);
							onHeartBeat(srcAddr, hb);
							break;
						case 5377794:
							PPeerKeepAliveAck ack = PPeerKeepAliveAck.unmarshal(buffer);
							mHbBalance.decrementAndGet();
							mHBAckCount++;
							// Example: heartbeat stamped 1000500, ack read at uptime 1000620, so
							// rtt is 120 ms.
							int rtt = (int) SystemClock.uptimeMillis() - ack.timestamp;
							mP2pRtt.push(rtt);
							int hisRttMs = ack.peerRtt;
							int myRttMs = Env.netSender().rttMS();
							// Samples where either side reports a non-positive RTT are skipped.
							if (hisRttMs > 0 && myRttMs > 0) {
								mBothRttMs.push(hisRttMs + myRttMs);
							}
							
							Log.d("yy-p2p", "[HolePuncher]p2p keep-alive ack. p2p RTT=" + rtt
								      + ", from=" + srcAddr + ", hisRttMs=" + hisRttMs
								      + ",myRttMs=" + myRttMs);
							break;
						default:
							Log.e("yy-p2p", "[HolePuncher]unknown p2p msg, uri=" + p2pUri);
							break;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					break;
				} catch (BufferUnderflowException e) {
					Log.e("yy-p2p", "[HolePuncher]truncated p2p msg dropped, size=" + buffer.limit());
				} catch (IllegalArgumentException e) {
					Log.e("yy-p2p", "[HolePuncher]truncated p2p msg dropped, size=" + buffer.limit());
				}
			}
		}

		public void stopMe() {
			mIsRunning = false;
		}
	}
}
