/*
 * Wraps a connection unit that runs on its own network looper, and routes media traffic over
 * whichever links that unit reports as usable. connect() builds the looper and ConnBizUnit. The
 * unit's state callback then copies the prime, slave or TCP link into fields guarded by
 * mLinkStateGuard and, when P2P is enabled, starts a puncher whose success sets mP2pLink. sendImpl
 * reads those fields to pick links, incoming link data is dispatched by uri through mUriHandlers,
 * and RTT callbacks fold per-link values into one figure. Login info and the reget and front-end
 * listeners must be set before connect(); disconnect() clears the links and lets connect() run
 * again.
 */
package com.lorlator.mobile.audio.net;

import com.lorlator.mobile.audio.AudioIntefaces;
import com.lorlator.mobile.audio.IDataSource;
import com.lorlator.mobile.audio.ITaskScheduler;
import com.lorlator.mobile.audio.statistics.outlet.IConnectionStat;
import com.lorlator.mobile.audio.statistics.outlet.LinkStatItem;
import com.lorlator.mobile.audio.statistics.outlet.P2pPing3Stat;
import com.lorlator.mobile.conn.ConnBizUnit;
import com.lorlator.mobile.conn.ILinkDataHandler;
import com.lorlator.mobile.conn.IMediaNetworkListener;
import com.lorlator.mobile.conn.LoginInfo;
import com.lorlator.mobile.conn.MediaLink;
import com.lorlator.mobile.conn.p2p.IP2pConnListener;
import com.lorlator.mobile.conn.p2p.IPunchListener;
import com.lorlator.mobile.conn.p2p.P2pPuncher;
import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.mediasdk.IPInfo;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.network.NetworkLooper;
import com.lorlator.mobile.video.network.TimerTask;
import com.lorlator.mobile.video.protocol.PMediaTransmissionData;
import com.lorlator.mobile.video.protocol.ProtoHeaders;
import com.lorlator.mobile.video.protocol.UriDataHandler;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * the client for uplink & downlink.
 */
public class MediaClient implements IDataSource, IConnectionStat, IPunchListener {
	private static final String TAG = "yy-audio";
	private NetworkLooper mLooper;
	private ConnBizUnit mConnBiz;
	private LoginInfo mLoginInfo;
	private List<IPInfo> mMediaAddrs;
	/**
	 * setConnectionNumber accepts only 1 or 2; the value reaches ConnBizUnit at connect() and on
	 * later changes.
	 */
	private int mConnectionNumber = 1;
	private boolean mIsCaller = false;
	private boolean mIsP2pEnabled = false;
	/**
	 * When true, voice data that went out over P2P is also sent over the server links, instead of
	 * returning after a successful P2P write.
	 */
	private boolean mSendViaBothLink = false;
	private boolean mStarted = false;
	/**
	 * Created at most once per connect, on the first state-2 callback with P2P enabled, and
	 * cleared by disconnect().
	 */
	private P2pPuncher mP2pPuncher;
	private IMediaNetworkListener mExternalListener;
	private IP2pConnListener mP2pConnListener;
	
	private IRequestMSListener mMSRegetListener;
	
	public MediaClient(IMediaNetworkListener stateListener) {
		mExternalListener = stateListener;
	}
	
	public void setLoginInfo(LoginInfo loginInfo) {
		// connect() hands this object to ConnBizUnit, and the P2P puncher later reads its uid and
		// sid from it.
		if (mStarted) {
			throw new IllegalStateException("can't set login info after connect().");
		}
		mLoginInfo = loginInfo;
	}
	
	public void setIsCaller(boolean isCaller) {
		mIsCaller = isCaller;
	}
	
	public void enableP2p(boolean enable, boolean bothWay) {
		mIsP2pEnabled = enable;
		mSendViaBothLink = bothWay;
		// Turning P2P off while a puncher exists makes it fail its punch. Turning P2P back on does
		// not restart that puncher, since a new one is created only when mP2pPuncher is null.
		if (!enable && mP2pPuncher != null) {
			mP2pPuncher.punchFail();
		}
	}

	public void setP2pConnListener(IP2pConnListener p2pConnListener) {
		mP2pConnListener = p2pConnListener;
	}
	
	public void setMediaAddrs(List<IPInfo> mediaAddrs) {
		if (!mStarted) {
			mMediaAddrs = mediaAddrs;
		} else {
			mMediaAddrs = mediaAddrs;
			// Once started, the new list is also pushed to the running ConnBizUnit; before
			// connect() it is only stored for the constructor.
			if (mConnBiz != null) {
				mConnBiz.onReSetAddress(mMediaAddrs);
			}
		}
	}
	
	public void setMediaAddrsRegetListener(IRequestMSListener listener) {
		if (mStarted) {
			throw new IllegalStateException("can't set MS reget listener after connect().");
		}
		mMSRegetListener = listener;
	}
	
	public void setReGetMediaAddrs(List<IPInfo> mediaAddrs) {
		// Reget and reset calls are both ignored until connect() has created the connection unit.
		if (mConnBiz != null) {
			Log.i(TAG, "[media-client]set ReGet media addrs:" + mediaAddrs);
			mConnBiz.onReGetAddress(mediaAddrs);
		}
	}
	
	public void setReSetMediaAddrs(List<IPInfo> mediaAddrs) {
		if (mConnBiz != null) {
			Log.e(TAG, "[media-client]set ReSet media addrs:" + mediaAddrs);
			mConnBiz.onReSetAddress(mediaAddrs);
		}
	}
	
	public void setConnectionNumber(int number) {
		// Any other value is ignored and the current count is kept.
		if (number == 1 || number == 2) {
			mConnectionNumber = number;
			if (mConnBiz != null) {
				mConnBiz.setConnectionNumber(number);
			}
		}
	}
	
	/**
	 * whether connect() has been called.
	 */
	public boolean isStarted() {
		return mStarted;
	}
	
	@Override
	public boolean isConnected() {
		// States 2 and 3 are the ones in which onStateChange installs server links: prime and
		// slave, or TCP only.
		synchronized (mLinkStateGuard) {
			return mMediaState == 2
					|| mMediaState == 3;
		}
	}

	/**
	 * must be called before connect()
	 */
	public void addFrontEndSvrListener(IFrontEndSvrListener frontEndListener) {
		if (mStarted) {
			throw new IllegalStateException("front end svr listener MUST be registered before connect.");
		}
		// Duplicates are skipped, so each listener is told of a front-end change once.
		if (!mFrontEndListeners.contains(frontEndListener)) {
			mFrontEndListeners.add(frontEndListener);
		}
	}
	
	/**
	 * start the looper & media connecting!
	 */
	synchronized public void connect() {
		// start the looper.
		if (mStarted) {
			throw new IllegalStateException("can't connect again after connect().");
		}
		// -1 marks the time before the unit reports its first state, so any first callback other
		// than -1 counts as a change.
		mMediaState = -1;
		mLooper = new NetworkLooper("media-client");
		mLooper.start();
		
		mConnBiz = new ConnBizUnit(mLooper, mLoginInfo, mMediaAddrs);
		mConnBiz.setConnectionNumber(mConnectionNumber);
		mConnBiz.setMediaNetworkListener(mMediaStateListener);
		mConnBiz.setMediaAddrsRegetListener(mMSRegetListener);
		mConnBiz.start();
		
		// Set last, so an exception while building the looper or unit leaves the client unstarted
		// and connect() callable again.
		mStarted = true;
	}
	
	synchronized public void disconnect() {
		if (!mStarted) {
			Log.w(TAG, "[media-client]duplicate disconnect triggered.");
			return;
		}
		
		// reset the connections.
		synchronized (mLinkStateGuard) {
			mTCPLink = null;
			mSlaveLink = null;
			mPrimeLink = null;
			mP2pLink = null;
		}
		
		// one-step to lock the connbiz.
		mConnBiz.markClosing();
		mLooper.stop();
		mLooper = null;
		
		// close connbiz now !
		mConnBiz.close();
		mConnBiz = null;
		
		mStarted = false;
		mMediaState = 0;
		
		// Listeners and the front-end code are reset, so listeners must be registered again before
		// the next connect().
		mFrontEndListeners.clear();
		mPrimeFrontEndCode = 0;
		
		if (mP2pPuncher != null) {
			mP2pPuncher.stopPunch();
			mP2pPuncher = null;
		}
	}

	/**
	 * send buffer through the server links only.
	 */
	@Override
	public boolean send(ByteBuffer buffer) {
		return sendImpl(buffer, false);
	}

	/**
	 * send buffer through P2P connection if available.
	 */
	@Override
	public boolean sendVoiceData(ByteBuffer buffer) {
		return sendImpl(buffer, true);
	}
	
	/**
	 * Returns true if any link accepted the buffer. Each link gets the whole buffer from position
	 * 0, because a previous send may have moved the position. Example: with P2P up and
	 * mSendViaBothLink false, a successful P2P write returns at once; if that write fails, prime
	 * and slave are both tried, and TCP only if neither of them wrote.
	 */
	private boolean sendImpl(ByteBuffer buffer, boolean allowP2p) {
		boolean wrote = false;
		synchronized (mLinkStateGuard) {
			// p2p?
			if (allowP2p && mP2pLink != null) {
				buffer.position(0);
				wrote = mP2pLink.sendData(buffer);
				if (wrote && !mSendViaBothLink) {
					return wrote;
				}
			}
			
			// prime
			if (mPrimeLink != null && mPrimeLink.isLogined()) {
				buffer.position(0);
				wrote |= mPrimeLink.send(buffer);
			}
			
			// slave
			if (mSlaveLink != null && mSlaveLink.isLogined()) {
				buffer.position(0);
				wrote |= mSlaveLink.send(buffer);
			}
			
			// tcp
			if (!wrote && mTCPLink != null && mTCPLink.isLogined()) {
				buffer.position(0);
				wrote |= mTCPLink.send(buffer);
			}
		}
		return wrote;
	}
	
	/**
	 * dispatches link data to the registered uri handlers; unregistered media transmission packets go to the punch handler.
	 */
	private final ILinkDataHandler mDataHandler = new ILinkDataHandler() {
		@Override
		public void onLinkData(int uri, ByteBuffer rawData, MediaLink link) {
			// Registered handlers take precedence; the media transmission handler sees a packet
			// only when no handler is registered for that uri.
			UriDataHandler handler = mUriHandlers.get(uri);
			if (handler != null) {
				handler.onData(uri, rawData, true);
			} else {
				// handle packets that maybe for p2p punch.
				if (uri == 3584514) {
					mMediaTransDataHandler.onData(uri, rawData, true);
				}
			}
		}
	};
	
	/**
	 * the callback function for media network state.
	 */
	private final IMediaNetworkListener mMediaStateListener = new IMediaNetworkListener() {
		@Override
		public void onStateChange(int mediaConnState) {
			// Only a real change is reported outward, and the report is made after the guard is
			// released.
			boolean stateChanged = false;
			synchronized (mLinkStateGuard) {
				if (mMediaState != mediaConnState) {
					stateChanged = true;
				}
				mMediaState = mediaConnState;
				if (mediaConnState == 2) {
					// State 2: take both server links from the unit, attach the data and RTT
					// listeners to each one that is logged in, and zero its RTT figures so older
					// values are not mixed in.
					mPrimeLink = mConnBiz.primeLink();
					mSlaveLink = mConnBiz.slaveLink();
					mTCPLink = null;
					
					if (mPrimeLink != null && mPrimeLink.isLogined()) {
						mPrimeLink.setExtraDataHandler(mDataHandler);
						mPrimeLink.setLastRttListener(kLastRttListener);
						mCurPrimeLinkRtt = 0;
						mCurLinkRtt = 0;
						// Front-end listeners fire only when the prime link's group code differs
						// from the last one seen; that code starts at 0 and disconnect() resets
						// it.
						if (mPrimeFrontEndCode != mPrimeLink.kGroupCode) {
							mPrimeFrontEndCode = mPrimeLink.kGroupCode;
							for (IFrontEndSvrListener listener : mFrontEndListeners) {
								listener.onFrontEndChanged();
							}
						}
					}
					
					if (mSlaveLink != null && mSlaveLink.isLogined()) {
						mSlaveLink.setExtraDataHandler(mDataHandler);
						mSlaveLink.setLastRttListener(kLastRttListener);
						mCurSlaveLinkRtt = 0;
						mCurLinkRtt = 0;
					}
					
					// The puncher targets the prime link's address and port, and reuses the same
					// data handler and RTT provider.
					if (mIsP2pEnabled && mP2pPuncher == null) {
						mP2pPuncher = new P2pPuncher(mLooper, mLoginInfo.uid, 
								mLoginInfo.sid, MediaClient.this);
						InetSocketAddress media = new InetSocketAddress(
								Utils.getIpString(mPrimeLink.kIP), 
								mPrimeLink.kPort);
						mP2pPuncher.startPunch(media, mIsCaller);
						mP2pPuncher.setExtraDataHandler(mDataHandler);
						mP2pPuncher.setRttProvider(kRttMsProvider);
					}
					
				} else if (mediaConnState == 3) {
					// only the tcp link is available.
					mSlaveLink = mPrimeLink = null;
					mTCPLink = mConnBiz.tcpLink();
					mTCPLink.setExtraDataHandler(mDataHandler);
					mTCPLink.setLastRttListener(kLastRttListener);
					
				} else if (mediaConnState == 1) {
					// States 1 and 0 drop every server link; mP2pLink is left to the puncher
					// callbacks.
					mSlaveLink = mPrimeLink = mTCPLink = null;
				} else if (mediaConnState == 0) {
					mSlaveLink = mPrimeLink = mTCPLink = null;
				}
			}
			if (stateChanged && mExternalListener != null) {
				mExternalListener.onStateChange(mMediaState);
			}
		}
	};
	
	/**
	 * media task scheduler.
	 */
	public final ITaskScheduler kTaskScheduler = new ITaskScheduler() {
		@Override
		public void postTask(TimerTask task) {
			// Tasks posted before connect() or after disconnect() are dropped with an error log,
			// not queued.
			if (mLooper != null) {
				mLooper.addTask(task);
			} else {
				Log.e(TAG, "[mediaclient]no looper yet, post task failed:" + task);
			}
		}

		@Override
		public void removeTask(TimerTask task) {
			if (mLooper != null) {
				Log.d(TAG, "[mediaclient]a timer task removed:" + task);
				mLooper.removeTask(task);
			} else {
				Log.e(TAG, "[mediaclient]no looper yet, remove task failed:" + task);
			}
		}
	};
	
	public final AudioIntefaces.IConnectionStatusRender kConnRttRender = new AudioIntefaces.IConnectionStatusRender() {
		@Override
		public int getMediaMaxRtt() {
			// Reads the volatile combined RTT without the guard; it is 0 until an RTT callback
			// arrives.
			return mCurLinkRtt;
		}
	};
	
	public final IRttProvider kRttMsProvider = new IRttProvider() {
		@Override
		public int getLatestRttMS() {
			// Returns -1 when neither server link is logged in; the prime link wins when both are.
			int rttMS = -1;
			synchronized (mLinkStateGuard) {
				if (mPrimeLink != null && mPrimeLink.isLogined()) {
					rttMS = mPrimeLink.getLatestRttMS();
				} else if (mSlaveLink != null && mSlaveLink.isLogined()) {
					rttMS = mSlaveLink.getLatestRttMS();
				}
				return rttMS;
			}
		}
	};
	
	/* connection stat */
	private int mCurPrimeLinkRtt = 0;
	private int mCurSlaveLinkRtt = 0;
	private int mCurP2pLinkRtt = 0;
	private volatile int mCurLinkRtt = 0;
	public final ILastRttListener kLastRttListener = new ILastRttListener() {
		@Override
		public void onLatestRtt(MediaLink link, int rtt) {
			synchronized (mLinkStateGuard) {
				// Folds per-link RTTs into mCurLinkRtt. Example: prime reports 80 while the slave
				// is logged in at 120. Since 120 is not below 80, mCurLinkRtt keeps its earlier
				// value. The slave then reports 150, which exceeds prime's 80, so the figure
				// becomes 150.
				if (mPrimeLink == link) {
					mCurPrimeLinkRtt = rtt;
					if (mSlaveLink == null || !mSlaveLink.isLogined()) {
						mCurLinkRtt = mCurPrimeLinkRtt;
					} else {
						// slave link exists, keep the larger rtt.
						if (mCurSlaveLinkRtt > 0 && mCurSlaveLinkRtt < mCurPrimeLinkRtt) {
							mCurLinkRtt = mCurPrimeLinkRtt;
						}
					}
					// p2p
					if (mP2pPuncher != null && mP2pPuncher.isP2pModeStarted()) {
						mCurP2pLinkRtt = mP2pPuncher.latestRTT();
						if (mCurP2pLinkRtt > mCurLinkRtt) {
							mCurLinkRtt = mCurP2pLinkRtt;
						}
					}
					
				} else if (mSlaveLink == link) {
					mCurSlaveLinkRtt = rtt;
					if (mCurSlaveLinkRtt > mCurPrimeLinkRtt) {
						mCurLinkRtt = mCurSlaveLinkRtt;
					}
				}
			}
		}
	};
	
	private UriDataHandler mMediaTransDataHandler = new UriDataHandler() {
		@Override
		public void onData(int uri, ByteBuffer rawData, boolean hasHead) {
			// Unmarshalled only to log the source and destination; the punch check re-reads the
			// raw bytes.
			PMediaTransmissionData data = PMediaTransmissionData.unmarshall(rawData);
			Log.d(TAG, "[mediaclient]recv PMediaTransmission msg:" + data.src + " -> " + data.dst);
			
			// try to parse data, check whether is for puncher.
			rawData.rewind();
			rawData.order(ByteOrder.LITTLE_ENDIAN);
			rawData.position(22);
			
			ByteBuffer peerBuffer = ByteBuffer.allocate(rawData.limit() - 22);
			peerBuffer.put(rawData);
			peerBuffer.rewind();
			int peekUri = ProtoHeaders.peekUri(peerBuffer);
			// Only this inner uri is forwarded, and only while a puncher exists; other embedded
			// payloads are dropped.
			if (peekUri == 5376770) {
				if (mP2pPuncher != null) {
					mP2pPuncher.onData(peekUri, peerBuffer, true);
				}
			}
		}
	};
	
	private final ConcurrentHashMap<Integer, UriDataHandler> mUriHandlers = 
			new ConcurrentHashMap<Integer, UriDataHandler>();

	@Override
	public void regUriHandler(int uri, UriDataHandler dataHandler) {
		// A null handler unregisters the uri; ConcurrentHashMap rejects null values, so put could
		// not be used for that.
		if (dataHandler != null) {
			mUriHandlers.put(uri, dataHandler);
		} else {
			mUriHandlers.remove(uri);
		}
	}
	
	public void clearUriHandlers() {
		mUriHandlers.clear();
	}
	
	@Override
	public List<LinkStatItem> getConnectionStat() {
		ArrayList<LinkStatItem> connStatList = new ArrayList<LinkStatItem>();
		synchronized (mLinkStateGuard) {
			if (mPrimeLink != null && mPrimeLink.isLogined()) {
				LinkStatItem item = getConnStats(mPrimeLink);
				connStatList.add(item);
			}
			if (mSlaveLink != null && mSlaveLink.isLogined()) {
				LinkStatItem item = getConnStats(mSlaveLink);
				connStatList.add(item);
			}
			if (mTCPLink != null && mTCPLink.isLogined()) {
				LinkStatItem item = getConnStats(mTCPLink);
				connStatList.add(item);
			}
			// The P2P entry carries no RTT (-1) and is always flagged UDP-connected. Its IP is the
			// peer address bytes read as a little-endian int, and it is set only for an
			// InetSocketAddress.
			if (mP2pLink != null) {
				LinkStatItem item = new LinkStatItem();
				SocketAddress peerAddr = mP2pLink.peerAddr();
				if (peerAddr instanceof InetSocketAddress) {
					InetSocketAddress inetAddr = (InetSocketAddress) peerAddr;
					ByteBuffer bb = ByteBuffer.wrap(inetAddr.getAddress().getAddress());
					bb.order(ByteOrder.LITTLE_ENDIAN);
					item.ip = bb.getInt();
					item.udpPort = inetAddr.getPort();
				}
				item.udpConnected = true;
				item.udpBytesRead = mP2pLink.bytesRead();
				item.udpBytesWrite = mP2pLink.bytesWrite();
				item.rttMS = -1;
				item.rttRS = -1;
				connStatList.add(item);
			}
			return connStatList;
		}
	}
	
	private LinkStatItem getConnStats(MediaLink link) {
		LinkStatItem item = new LinkStatItem();
		item.ip = link.kIP;
		// TCP links fill the tcp fields and UDP links the udp ones; the other side keeps its
		// defaults.
		if (link.kIsTcp) {
			item.tcpPort = link.kPort;
			item.udpConnected = false;
			item.tcpBytesRead = link.bytesRead();
			item.tcpBytesWrite = link.bytesWrite();
		} else {
			item.udpPort = link.kPort;
			item.udpConnected = true;
			item.udpBytesRead = link.bytesRead();
			item.udpBytesWrite = link.bytesWrite();
		}
		item.rttMS = link.getRttMS();
		item.rttRS = link.getRTTRS();
		Log.v(TAG, "## media client get RTT MS:" + item.rttMS + ", RTT RS:" + item.rttRS);
		return item;
	}

	private int mPrimeFrontEndCode = 0;
	private ArrayList<IFrontEndSvrListener> mFrontEndListeners = new ArrayList<IFrontEndSvrListener>();
	
	/**
	 * Guards the link fields and mMediaState; the link fields are also volatile for code that
	 * reads them outside the lock, such as onPunchFailed.
	 */
	final Object mLinkStateGuard = new Object();
	int mMediaState = -1;
	volatile MediaLink mPrimeLink = null;
	volatile MediaLink mSlaveLink = null;
	volatile MediaLink mTCPLink = null;
	
	/**
	 * Non-null only from onPunchSucceed until the next punch start, punch failure or disconnect.
	 */
	volatile P2pPuncher mP2pLink = null;
	
	@Override
	public void getPacketSendRecvStat(PacketStat stat) {
		synchronized (mLinkStateGuard) {
			// Counts come from the prime link only; otherwise both are reported as 0.
			if (mPrimeLink != null && mPrimeLink.isLogined()) {
				stat.sendTotal = mPrimeLink.pktsSend();
				stat.recvTotal = mPrimeLink.pktsRecv();
			} else {
				stat.sendTotal = 0;
				stat.recvTotal = 0;
			}
		}
	}
	
	@Override
	public void getP2pRttStat(P2pPing3Stat.P2pRttResult results) {
		synchronized (mLinkStateGuard) {
			if (mPrimeLink != null && mPrimeLink.isLogined()) {
				// Falls back to the TCP link; with neither logged in, results is left untouched.
				mPrimeLink.getP2pRttStat(results);
				
			} else if (mTCPLink != null && mTCPLink.isLogined()) {
				mTCPLink.getP2pRttStat(results);
			}
		}
	}

	@Override
	public void onPunchStarted(P2pPuncher puncher) {
		synchronized (mLinkStateGuard) {
			mP2pLink = null;
		}
	}

	@Override
	public void onPunchFailed(P2pPuncher puncher) {
		puncher.setExtraDataHandler(null);
		// State 5 is reported only if a P2P link was up, while the P2P listener is told of every
		// failure.
		if (mP2pLink != null && mExternalListener != null) {
			// p2p disconnected
			mExternalListener.onStateChange(5);
		}
		if (mP2pConnListener != null) {
			mP2pConnListener.onP2pDisconnected();
		}
		synchronized (mLinkStateGuard) {
			mP2pLink = null;
		}
	}

	@Override
	public void onPunchSucceed(P2pPuncher puncher) {
		synchronized (mLinkStateGuard) {
			// The link is published first, so sendVoiceData can use it before listeners hear of
			// state 4.
			mP2pLink = puncher;
		}
		
		if (mP2pConnListener != null) {
			mP2pConnListener.onP2pConnected();
		}
		if (mExternalListener != null) {
			// p2p connected
			mExternalListener.onStateChange(4);
		}
	}

}
