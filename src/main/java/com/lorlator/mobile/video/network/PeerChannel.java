/*
 * A UDP link to one peer address. prepare connects it, then data is read with read() in blocking
 * mode or, in non-blocking mode, through onRead from the shared Env.netRunner() selector thread.
 * onRead answers punch and keep-alive messages directly and passes other packets to the protocol
 * parser. checkHeartBeat sends keep-alives and compares their replies and RTT against limits.
 * reportBreak sends any failure to Env.connMonitor() and the optional listener, unless close has
 * set mClosing.
 */
package com.lorlator.mobile.video.network;

import android.os.SystemClock;

import com.lorlator.mobile.conn.ConnMonitor;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.p2p.PPeerKeepAlive;
import com.lorlator.mobile.video.p2p.PPeerKeepAliveAck;
import com.lorlator.mobile.video.p2p.PTryPunch;
import com.lorlator.mobile.video.p2p.PTryPunchAck;
import com.lorlator.mobile.video.protocol.ProtoHeaders;
import com.lorlator.mobile.video.stat.IntAverage;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

public class PeerChannel extends ChannelBase {
	private static final int RTT_UPDATE_INTERVAL = 20;
    private DatagramChannel mChannel;
    private InetSocketAddress mPeerSockAddr;
    private ConnMonitor mConnListener;
    private long mLastSendHBTime;
    private long mLastRecvHBTime;
    /**
     * Goes up by one for each keep-alive sent and down by one (not below zero) for each datagram
     * received; more than 5 reports a break.
     */
    private int mBalancedHBCount;
    /**
     * Average of the two sides' server RTTs (the peer's and ours) over the last 10 samples, used
     * as the limit for the direct RTT.
     */
    private IntAverage mBothRttMS;
    private IntAverage mP2pRtt;
	private int mPktRead;
	private long mBytesRead;
	private int mPktWrite;
	private long mBytesWrite;
	private ByteBuffer mReadBuf;
	private boolean mIsBlocking;
	private boolean mClosing;
	private boolean mIsConnected;
	/**
	 * Reused backing arrays: outgoing keep-alives and keep-alive acks are marshalled into them
	 * without allocating per send.
	 */
	private byte[] heartBeatMsg;
	private byte[] heartBeatAck;
	private int mRttUpdate;

	public PeerChannel(DatagramChannel channel, InetSocketAddress peerSockAddr) {
		mBothRttMS = new IntAverage(10);
		mP2pRtt = new IntAverage(10);
	    mPktRead = 0;
	    mBytesRead = 0;
	    mPktWrite = 0;
		mBytesWrite = 0;
	    mReadBuf = ByteBuffer.allocateDirect(NetSender.MAX_PKT_SIZE);
	    heartBeatMsg = new byte[18];
	    heartBeatAck = new byte[22];
	    mChannel = channel;
	    mPeerSockAddr = peerSockAddr;
	    mRttUpdate = 0;
	    // The channel starts in blocking mode; setBlockingMode(false) is what registers it with
	    // the runner.
	    mIsBlocking = true;
	    mClosing = false;
	    mIsConnected = false;
	    long nowTime = SystemClock.uptimeMillis();
	    mLastRecvHBTime = nowTime;
	    mLastSendHBTime = nowTime;
	    mBalancedHBCount = 0;
	}
	
	public void setConnMonitor(ConnMonitor listener) {
	    mConnListener = listener;
	}

	@Override
	public SelectableChannel channel() {
		return mChannel;
	}
	
	@Override
	public InetSocketAddress address() {
		return mPeerSockAddr;
	}
	
	@Override
	public boolean isBlocking() {
		return mIsBlocking;
	}
	
	@Override
	public void onRead() {
		if (mChannel == null) {
			Log.e("yy-p2p", "trying to read null channel " + mPeerSockAddr);
			return;
		}
		
	    try {
	        mReadBuf.clear();
	        
	        int readLen = mChannel.read(mReadBuf);
	        
			// A negative length is treated as a lost link and reported through reportBreak.
			if (readLen < 0) {
				Log.w("yy-p2p", "readLen : " + readLen + ", genally it mean server has closed the connection"
				        + mPeerSockAddr);
				reportBreak();
				return;
			}
			
			// A read of 0 means no datagram was waiting.
			if (readLen == 0) {
				Log.w("yy-p2p", "UDP read 0 byte : " + mPeerSockAddr);
				return;
			}
			
			mReadBuf.flip();
			mBytesRead += (readLen + UDP_HEADER_LENGTH + IP_HEADER_LENGTH);
			mPktRead++;
			
			// Any received datagram counts as a reply here, not only keep-alive acks.
			if (mBalancedHBCount > 0)
			    mBalancedHBCount--;
			
			if (filterP2pMsg(mReadBuf))
				return;
			if (filterPingCheckRes(mReadBuf))
				return;
				
			Env.protoParser().parse(mReadBuf, true);
		} catch (IOException e) {
		    Log.e("yy-p2p", "onRead exception, " + mPeerSockAddr, e);
		    // mClosing suppresses the report when the error comes from this channel being closed
		    // by close().
		    if (mClosing == false)
		        reportBreak();
		}
	}
	
	private boolean filterP2pMsg(ByteBuffer message) {
		// Only packets that peekCompactHeader rejects are checked; an unmatched uri is logged and
		// falls through to false, so later handling still sees the packet.
		if (! ProtoHeaders.peekCompactHeader(message)) {
		    int p2pUri = ProtoHeaders.peekUri(message);
		    
		    switch (p2pUri) {
		    case 5377026:
                Log.i("yy-p2p", "##TryPunch received:" + mPeerSockAddr);

                PTryPunch punchMsg = PTryPunch.unmarshal(message);
                PTryPunchAck ack = new PTryPunchAck();
                // The ack echoes uid and seq from the request and adds our own uid.
                ack.uid = punchMsg.uid;
                ack.seq = punchMsg.seq;
                ack.peerUid = Env.videoId().uid;
                
                ByteBuffer bb = ByteBuffer.allocate(22);
                ack.marshal(bb);
                
                doSend(bb);
                
                return true;
                
		    case 5377538:
		        PPeerKeepAlive hb = PPeerKeepAlive.unmarshal(message);
		        // The last-receive time is refreshed only by this message, so checkHeartBeat's
		        // 5-second limit tracks keep-alives only, not other traffic.
		        mLastRecvHBTime = SystemClock.uptimeMillis();
		        
		        PPeerKeepAliveAck ack2 = new PPeerKeepAliveAck();
		        ack2.peerUid = hb.peerUid;
		        ack2.timestamp = hb.timestamp;
		        // The peer's timestamp is echoed so the sender can measure round-trip time, and
		        // our server RTT is included so it can build the combined RTT.
		        ack2.peerRtt = Env.netSender().rttMS();
		        
		        ByteBuffer bb2 = ByteBuffer.wrap(heartBeatAck);
		        ack2.marshal(bb2);
		        
		        doSend(bb2);
		        return true;
		        
		    case 5377794:
		        PPeerKeepAliveAck ack3 = PPeerKeepAliveAck.unmarshal(message);
		        // Both timestamps are truncated to int the same way, so the difference stays right
		        // across wraparound. For example, sent at 10000 and received at 10240 gives an RTT
		        // of 240.
		        int rtt = (int) SystemClock.uptimeMillis() - ack3.timestamp;
		        mP2pRtt.push(rtt);
		        
		        int hisRttMs = ack3.peerRtt;
		        int myRttMs = Env.netSender().rttMS();
		        
		        // A side that has no RTT yet reports 0 or less, and that sample is skipped.
		        if (hisRttMs > 0 && myRttMs > 0)
		            mBothRttMS.push(hisRttMs + myRttMs);
		        
		        Log.v("yy-p2p", "p2p keep-alive ack. RTT=" + rtt);
		        return true;
		        
		    default:
		        Log.e("yy-p2p", "unknown p2p msg, uri=" + p2pUri);
		    }
		}
		return false;
	}

	@Override
	public boolean isTcp() {
		return false;
	}

	@Override
	public boolean prepare() {
	    boolean result = true;
	    
	    try {
	        resetStatus();
	        // Connecting the DatagramChannel limits it to this peer and allows the read and write
	        // calls used below.
	        mChannel.connect(mPeerSockAddr);
	        
	        mIsConnected = true;
	        
	        Log.i("yy-p2p", "[PeerChannel]open=" + mChannel.isOpen() + ",connected=" + mChannel.isConnected()
                + ",blocking=" + mChannel.isBlocking() + ",peer=" + mPeerSockAddr);
	    } catch (IOException e) {
	        Log.e("yy-p2p", "prepare exception", e);
	        result = false;
	    }
	    
	    return result;
	}

	@Override
	public boolean write(ByteBuffer buf) {
	    // Only a send of one byte or more counts as success; doSend returns 0, -1 or -2 otherwise.
	    return doSend(buf) > 0;
	}
	
	@Override
    public ByteBuffer read() {
		ByteBuffer ret = null;

		if (mChannel == null) {
			Log.e("yy-p2p", "trying to read null channel " + mPeerSockAddr);
		} else if (isBlocking()) {
			try {
				mReadBuf.clear();
				int readLen = mChannel.read(mReadBuf);

				if (readLen < 0) {
					Log.e("yy-p2p",
							"readLen : " + readLen + ", genally it mean server has closed the connection");
				} else if (readLen == 0) {
					Log.e("yy-p2p", "UDP read 0 byte : " + mPeerSockAddr);
				} else {
					mReadBuf.flip();
					mBytesRead += (readLen + UDP_HEADER_LENGTH + IP_HEADER_LENGTH);
					mPktRead++;

					// The returned buffer is shared and is cleared by the next read or onRead, so
					// callers must use it before then.
					ret = mReadBuf;
				}
			} catch (IOException e) {
				Log.e("yy-p2p", "read exception, " + mPeerSockAddr, e);
			}
		}

		return ret;
    }

	@Override
	public void close() {
	    Log.i("yy-p2p", "p2p channel closing...");
	    // Removing the channel from the runner first stops onRead calls from its selector loop.
	    Env.netRunner().remove(this);
	    
	    if (mChannel == null) {
	        Log.w("yy-p2p", "trying to close null channel");
	        return;
	    }
	    
	    // mClosing stays set, so reportBreak does nothing for the rest of this object's life.
	    mClosing = true;
	    mIsConnected = false;
		
		try {
			mChannel.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public synchronized void setBlockingMode(boolean b) {
		try {
		    mIsBlocking = b;
		    // The channel is removed from the runner before switching, because a channel still
		    // registered with a selector cannot be put in blocking mode.
		    if (b)
		        Env.netRunner().remove(this);
			mChannel.configureBlocking(b);
			if (b == false) {
			    Log.i("yy-p2p", "p2p enter non-blocking " + mPeerSockAddr);
			    // Entering non-blocking mode makes the runner call onRead when data arrives.
			    Env.netRunner().setEvent(this, SelectionKey.OP_READ);
			}
			else {
			    Log.i("yy-p2p", "p2p enter blocking " + mPeerSockAddr);
			}
		} catch (IOException e) {
            Log.e("yy-p2p", "setBlockingMode exception, addr=" + mPeerSockAddr, e);
		}
	}
	
	@Override
    protected long getHeatBeatInterval() {
	    return 0xFFFFFFFFL;
	}
	
	@Override
    protected long getCheckBeatInterval() {
	    return 0xFFFFFFFFL;
	}
	
	@Override
    protected int doSend(ByteBuffer packet) {
        // Result is -2 for a null packet, -1 when there is no channel, 0 after an I/O error (which
        // also reports a break), and otherwise the bytes written.
        int sendRet = 0;
        
        if (packet == null)
            sendRet = -2;
        else if (mChannel == null) {
            Log.e("yy-p2p", "trying to write null channel " + mPeerSockAddr);
            sendRet = -1;
        } else {
            try {
                sendRet = mChannel.write(packet);
                mPktWrite++;
                mBytesWrite += (sendRet + UDP_HEADER_LENGTH + IP_HEADER_LENGTH);
            } catch (IOException e) {
                Log.e("yy-p2p", "doSend exception, " + mPeerSockAddr, e);
                reportBreak();
            }
        }
        
        return sendRet;
    }
	
	@Override
    public long bytesRead() {
        return mBytesRead;
    }

    @Override
    public long bytesWrite() {
        return mBytesWrite;
    }

    @Override
    public int pktsRead() {
		return mPktRead;
	}

	@Override
    public int pktsWrite() {
		return mPktWrite;
	}
	
	public void reportBreak() {
	    // mIsConnected is cleared and listeners are told only while the channel is not closing.
	    if (mClosing == false) {
	    	Log.e("yy-p2p", "p2p conn break;");
	        mIsConnected = false;
	        Env.connMonitor().onConnBreak(this);
	        if (mConnListener != null) {
	            mConnListener.onConnBreak(this);
	        }
	    }
	}
	
	@Override
	protected void checkHeartBeat(long now) {
	    // Runs at most once per 1000 ms of elapsed time, whatever the call rate.
	    if (now - mLastSendHBTime >= 1000) {
	        long timestamp = SystemClock.uptimeMillis();
	        
	        PPeerKeepAlive hb = new PPeerKeepAlive();
	        hb.peerUid = Env.videoId().uid;
	        hb.timestamp = (int) timestamp;
	        ByteBuffer bb = ByteBuffer.wrap(heartBeatMsg);
            hb.marshal(bb);
            doSend(bb);
            
            mLastSendHBTime = timestamp;
            mBalancedHBCount++;
            
            // For example, six keep-alives sent with no datagram received between them take the
            // count from 0 to 6, which reports a break.
            if (mBalancedHBCount > 5) {
                Log.e("yy-p2p", "peer heartbeat not balanced!");
                reportBreak();
            } else if (now - mLastRecvHBTime > 5 * 1000) {
                Log.e("yy-p2p", "peer heartbeat last recv time>5000!");
                reportBreak();
            }
            else {
                mRttUpdate++;
                // Quality is checked every 20 heartbeats that passed the earlier checks. With a
                // direct average of 300 and a combined server RTT of 250, the first condition
                // holds and the link is reported broken. Any direct average above 1000 ms also
                // reports a break.
                if (mRttUpdate >= RTT_UPDATE_INTERVAL) {
                    int p2pRtt = mP2pRtt.avg();
                    Log.d("yy-p2p", "p2p avg RTT=" + p2pRtt);
                    mRttUpdate = 0;
                    int bothRttMS = mBothRttMS.avg();
                    
                    if (p2pRtt > bothRttMS || p2pRtt > 1000) {
                        Log.e("yy-p2p", "close p2p due to quality, p2p RTT:" + p2pRtt + ", bothMsRtt:" + bothRttMS);
                        reportBreak();
                    }
                }
            }
	    }
	}
	
	public boolean isConnected() {
	    return mIsConnected;
	}

}
