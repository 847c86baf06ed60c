/*
 * Holds the receive and playback pipeline for one remote user's video stream. startShow builds a
 * jitter buffer, a SortCache fed from two buffer pools, a resend controller, an FEC receiver, a
 * congestion policy and a play thread; stopShow tears them down after copying their counters into
 * the mLast* fields. Datagrams enter through pushVideo(ByteBuffer), which unmarshals each one into
 * a pooled buffer, acks sound packets at once and passes video packets to pushVideo(packet, size).
 * That method acks or caches acks according to the P2P and congestion-control flags, filters
 * packets through the FEC receiver, picks a decoder from the first accepted packet and pushes the
 * packet into the SortCache. The statistic getters read the live components while playing and the
 * saved copies otherwise.
 */
package com.lorlator.mobile.video.env;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.VideoSoundControl;
import com.lorlator.mobile.video.codec.IVideoDecoder;
import com.lorlator.mobile.video.codec.MediaCodecSelector;
import com.lorlator.mobile.video.codec.VideoFrame;
import com.lorlator.mobile.video.fec.FecReceiver;
import com.lorlator.mobile.video.jitter.IVideoJitterBuffer;
import com.lorlator.mobile.video.jitter.SortCache;
import com.lorlator.mobile.video.jitter.VideoJitterBuffer;
import com.lorlator.mobile.video.jitter.VideoJitterBufferImpl;
import com.lorlator.mobile.video.jitter.VideoJitterBufferImpl2;
import com.lorlator.mobile.video.mem.ByteBufPool;
import com.lorlator.mobile.video.mem.IAllocator;
import com.lorlator.mobile.video.network.tcpfriendly.ReceiverSide;
import com.lorlator.mobile.video.p2p.LinkPacketRecvState;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;
import com.lorlator.mobile.video.protocol.PPackVideoStreamDataAck;
import com.lorlator.mobile.video.stat.PlayStat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * startShow, stopShow, pushVideo(ByteBuffer), isPlaying and getCurPlayFrameSeq lock this object,
 * while the statistic getters and pushVideo(packet, size) read the component fields without taking
 * the lock.
 */
public class UserEntity {

	// buffer size
	public final static int JITTER_SIZE = 20;
	
	// user id
	private int mUid;

	// video stream buffer
	private IVideoJitterBuffer mJitter;
	/**
	 * Created in startShow with the jitter buffer and both pools, and null whenever no session is
	 * running.
	 */
	private SortCache mCache;
	
	// video decoders
	private IVideoDecoder mDecoder;

	// user video play thread
	private VideoPlayThreadImpl mPlayThread;

	// user video play status
	private boolean mIsPlaying;

	// the resend controller for this user
	private DownlinkResendController mDownlinkResendController;
	
	// receive status of the link packets
	private LinkPacketRecvState mRecvState;
     
	// last play packet loss number
	private int mLastPacketLoss;
	
	// last play packet number
	private int mLastPacketNum;
	
	// last video bytes
	private long mLastVideoBytes;
	
	// last packet number
	private int mLastTotalPackets;
	
	// last play packet loss number
	private int mLastPlayLossPackets;
	
	// last recv packets number
	private int mLastLinkRecvPackets;
	
	// last restored packet number
	private int mLastRestoredPackets;
	
	// last resend number
	private int mLastVideoResendPackets;
	
	// last packet distribution
	private int[] mLastLossDist = new int[5];
	
	// last play delay
	private int mLastPlayDelay;
	
	// last avg stuck time
	private int mLastStuckTime;
	
	// user frame writer
	private boolean mFrameWriterEnable = false;
	private String mVideoFrameSavePath = null;
	private String mVideoFrameMetaSavePath = null;	
    /**
     * The stored settings are applied again to each new play thread in startShow, so they survive
     * stop/start cycles; a thread that is already running receives them here at once.
     */
    public void setFrameWriter(boolean enable, String framePath, String metaPath) {
    	mFrameWriterEnable = enable;
    	mVideoFrameSavePath = framePath;
    	mVideoFrameMetaSavePath = metaPath;
    	if (mPlayThread != null) {
    		mPlayThread.setFrameWriter(enable, framePath, metaPath);
    	}
    }
    
	// pool for assembled video frames
	private final IAllocator mVideoFramePool = new IAllocator() {
		
		// Frame payloads come back to this pool through mFrameDropListener.onDrop; stopShow resets
		// it only after the play thread has been joined.
		private ByteBufPool mBufPool = new ByteBufPool(43040, 10);
		
		@Override
		public ByteBuffer obtain() {
			return mBufPool.borrow();
		}

		@Override
		public boolean recycle(ByteBuffer buf) {
			return mBufPool.giveBack(buf);
		}

		@Override
		public ByteBuffer reference(ByteBuffer buf) {
			return null;
		}

		@Override
		public void reset() {
			mBufPool.reset();
		}
	};

	// reference-counted pool for received video packets
	private final IAllocator mVideoPackPool = new IAllocator() {

		// A buffer's reference count is keyed by its System.identityHashCode, so the pool treats a
		// buffer as its own only while the buffer has an entry here; every access holds the map's
		// monitor.
		@SuppressLint("UseSparseArrays")
		private SparseArray<Integer> mRefCount = new SparseArray<Integer>();
		private ByteBufPool mPktPool = new ByteBufPool(
                1076,
                JITTER_SIZE * 60
        );
        
		@Override
		public ByteBuffer obtain() {
			// Every borrowed buffer starts with a count of 1, which replaces any stale entry under
			// the same identity hash.
			ByteBuffer bb = mPktPool.borrow();
			int id = System.identityHashCode(bb);
			synchronized (mRefCount)
			{
				mRefCount.put(id, 1);
				return bb;
			}
		}

		@Override
		public boolean recycle(ByteBuffer buf) {
			// A count above 1 is decremented and true is returned without giving the buffer back;
			// the last release removes the entry, and only then does giveBack's result come back.
			// Example: after obtain and one reference the count is 2, the first recycle leaves 1,
			// and the second removes the entry and returns the buffer. A buffer with no entry goes
			// straight to giveBack.
			int id = System.identityHashCode(buf);
			synchronized (mRefCount)
			{
				if (mRefCount.indexOfKey(id) >= 0)
				{
					if (mRefCount.get(id) > 1)
					{
						mRefCount.put(id, mRefCount.get(id) - 1);
						return true;
					}
					else
					{
						mRefCount.remove(id);
					}
				}
			}
			return mPktPool.giveBack(buf);
		}

		// increase the ref-count of a pooled buffer, copy a buffer not owned by the pool.
		@Override
		public ByteBuffer reference(ByteBuffer buf) {
			// A foreign buffer is copied from its current position into a new pooled buffer with
			// count 1. The copy is then flipped for reading, and the source is rewound so it can
			// be read again. Calling obtain here enters the same monitor a second time, which
			// Java's reentrant locks allow.
			int id = System.identityHashCode(buf);
			synchronized (mRefCount) {
				if (mRefCount.indexOfKey(id) < 0) {
					ByteBuffer dup = obtain();
					dup.put(buf);
					((Buffer) dup).flip();
					((Buffer) buf).rewind(); 
					return dup;
				} else {
					mRefCount.put(id, mRefCount.get(id) + 1);
					return buf;
				}
			}
		}

		@Override
		public void reset() {
			// Counts are cleared along with the pool so that no stale identity keys carry over
			// into the next session.
			synchronized (mRefCount)
			{
				mRefCount.clear();
				mPktPool.reset();
			}
		}
	};

	/**
	 * Returns a frame's payload to the frame pool; startShow installs it on the jitter buffer and
	 * also hands it to the play thread.
	 */
	private final VideoJitterBuffer.OnFrameDropListener mFrameDropListener = new VideoJitterBuffer.OnFrameDropListener() {
        
		@Override
		public void onDrop(VideoFrame frame) {
			mVideoFramePool.recycle(frame.payload);
		}
	}; 
 
	// recv buffer decoder.
	private FecReceiver mFecReceiver = null; 
	
	// tcp friendly policy.
	private ReceiverSide mTcpFriendlyPolicy = null;
	private ReceiverSide.IReceiverNotifier mReceiverNotifier = new ReceiverSide.IReceiverNotifier() {
		
		@Override
		public void notifyPacketLossDetected(int seqNo) {
		}
		
		// Sends the latest cached congestion-control ack, if there is one. The feedback's high
		// value goes into the upper 16 bits of stampc, and the lower 16 bits keep the link
		// sequence number set in pushVideo. Example: high 3 and link seq 0x0102 give stampc
		// 0x00030102. Clearing the cache afterwards means each cached ack is sent at most once.
		@Override
		public void notifyFeedback(int seqNo, int high, int low) {

			if (mCachedVideoDataAck != null) {
				
				// set high
				mCachedVideoDataAck.stampc |= ((high << 16) & 0xFFFF0000);
				
				// marshal
				mCachedVideoDataAck.marshal(mVideoAckBuf);
				
				// send
				Env.videoClient().send(mVideoAckBuf);
				
				// reset
				mCachedVideoDataAck = null;
			}
		}
	};

	// video ack buf
	private ByteBuffer mVideoAckBuf = ByteBuffer.allocate(10);
	
	// cached video ack.
	private PPackVideoStreamDataAck mCachedVideoDataAck = null;
	
	/**
	 * Records only the uid; no pipeline exists until startShow, so until then the getters return
	 * the zero-valued saved fields.
	 */
	public UserEntity(int uid) {
		mUid = uid;

        mJitter = null;
        mCache = null;
        mDecoder = null;
        mPlayThread = null;
        mIsPlaying = false;
        mDownlinkResendController = null;
        mLastPacketLoss = 0;
        mLastPacketNum = 0;
        mLastVideoBytes = 0L;
	}

	/**
	 * This getter and the FEC getters below read the live FecReceiver during a session, the values
	 * saved by stopShow after one, and zero before the first session.
	 */
	public int getExpectPackets() {
		if (mFecReceiver != null) {
			return mFecReceiver.getTotalPackets();
		}
		else {
			return mLastTotalPackets;
		}
	}
	
	public int getPlayLossPackets() {
		if (mFecReceiver != null) {
			return mFecReceiver.getLossPackets();
		}
		else {
			return mLastPlayLossPackets;
		}
	}
	
	public int getLinkRecvPackets() {
		if (mFecReceiver != null) {
			return mFecReceiver.getLinkRecvPackets();
		}
		else {
			return mLastLinkRecvPackets;
		}
	}
	
	public int getRestoredPackets() {
		if (mFecReceiver != null) {
			return mFecReceiver.getRestorePackets();
		}
		else {
			return mLastRestoredPackets;
		}
	}
	
	public int getVideoResendPackets() {
		if (mFecReceiver != null) {
			return mFecReceiver.getVideoResendPackets();
		}
		else {
			return mLastVideoResendPackets;
		}
	}
	
	/**
	 * When stopped, the saved array itself is returned, so a caller that changes it changes the
	 * value later callers see.
	 */
	public int[] getLossDist() {
		if (mFecReceiver != null) {
			return mFecReceiver.getLossDist();
		}
		else {
			return mLastLossDist;
		}
	}

	/**
	 * Builds a new pipeline on every call. Env.sEnableNewJitter chooses the jitter implementation,
	 * and both the FEC receiver and the SortCache use mVideoPackPool. The listeners are wired
	 * before the thread starts, and mIsPlaying becomes true only after the thread is running. The
	 * decoder given to the thread may still be null and can be set later from pushVideo.
	 */
	public synchronized void startShow() {
		Log.i("yy-player", "### starting show");
		
		if(Env.sEnableNewJitter) {
			mJitter = new VideoJitterBufferImpl2();
		}else {
			mJitter = new VideoJitterBufferImpl();
		}

		mJitter.setOnFrameDropListener(mFrameDropListener);
		mCache = new SortCache(mJitter, mVideoFramePool, mVideoPackPool);
		mDownlinkResendController = new DownlinkResendController(this);
		mRecvState = new LinkPacketRecvState();
		
		mPlayThread = new VideoPlayThreadImpl(mUid, mCache, mJitter, mDecoder, mFrameDropListener);
		mPlayThread.setResendController(mDownlinkResendController);
		mPlayThread.setFrameWriter(mFrameWriterEnable, mVideoFrameSavePath, mVideoFrameMetaSavePath);
		// The play thread receives the jitter buffer's data-available notification through this
		// listener.
		mJitter.setOnDataAvailableListener(mPlayThread);
		
		mFecReceiver = new FecReceiver(mVideoPackPool);
		mTcpFriendlyPolicy = new ReceiverSide(mReceiverNotifier);
		
		mPlayThread.start();
		mIsPlaying = true;
		
		mLastPacketLoss = 0;
		mLastPacketNum = 0;
		mLastVideoBytes = 0L;
		mLastTotalPackets = 0;
		mLastPlayLossPackets = 0;
		mLastLinkRecvPackets = 0;
		mLastRestoredPackets = 0;
		mLastVideoResendPackets = 0;
		mLastLossDist = new int[5];
		mLastPlayDelay = 0;
		mLastStuckTime = 0;
	}
	
	/**
	 * Requires an earlier startShow, because the play thread, resend controller, cache and FEC
	 * receiver are used without null checks. The join lets the thread finish before its counters
	 * are read and the pools reset. An interrupt during the join is only printed, and teardown
	 * continues.
	 */
	public synchronized void stopShow() {
		Log.i("yy-player", "### stopping show");
		
		mPlayThread.stopNow();
		
		try {
			mPlayThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mIsPlaying = false;
		
		// Counters are saved before the components are released, so the getters keep reporting the
		// finished session.
		mLastPacketLoss = mDownlinkResendController.getPacketLossNum();
		mLastPacketNum = mCache.getValidPacketNum();
		mLastVideoBytes = mCache.getValidVideoBytes();
		mLastTotalPackets = mFecReceiver.getTotalPackets();
		mLastPlayLossPackets = mFecReceiver.getLossPackets();
		mLastLinkRecvPackets = mFecReceiver.getLinkRecvPackets();
		mLastRestoredPackets = mFecReceiver.getRestorePackets();
		mLastVideoResendPackets = mFecReceiver.getVideoResendPackets();
		mLastLossDist = mFecReceiver.getLossDist();
		mLastPlayDelay = mPlayThread.getPlayDelay();
		mLastStuckTime = mJitter.getAvgStuckTime();
		mPlayThread = null;
		
		mJitter = null;
		mCache = null;
		// The decoder is closed and cleared, so the next session picks a new one from the codec
		// type of its first accepted packet.
		if (mDecoder != null) {
			mDecoder.close();
		}
		mDecoder = null;
		mDownlinkResendController = null;
		mRecvState = null;
		
		mFecReceiver = null;
		mTcpFriendlyPolicy = null;
		
		// The pools are reset last, after every component holding their buffers has been released.
		mVideoFramePool.reset();
		mVideoPackPool.reset();
	}
	
	public synchronized boolean isPlaying() {
		return mIsPlaying;
	}

	/**
	 * Affects only the next startShow; a running play thread keeps its current decoder.
	 */
	public void setDecoder(IVideoDecoder decoder) {
		mDecoder = decoder;
	}

	public int uid() {
		return mUid;
	}
	
	public int getPlayDelay() {
		
        if (mPlayThread != null)
            return mPlayThread.getPlayDelay();
        else
            return mLastPlayDelay;
    }
	
	public int getStuckTime() {
        if (mJitter != null)
            return mJitter.getAvgStuckTime();
        else
            return mLastStuckTime;
	}
    
	/**
	 * called in Network thread
	 */
	public synchronized void pushVideo(ByteBuffer data) {

		// Runs on the network thread under the object lock, so mIsPlaying and the components cannot
		// change under it during stopShow.
		if (mIsPlaying) {

	        // Each datagram gets its own pooled buffer. Every early exit below recycles it, and
	        // for video packets the buffer travels on with the packet into pushVideo(packet,
	        // size).
	        ByteBuffer pktBuf = mVideoPackPool.obtain();
	        PPackVideoStreamData packet = PPackVideoStreamData.unmarshal(data, pktBuf);
	        // A null result means the datagram could not be parsed, so the buffer is returned and
	        // the datagram dropped.
	        if (packet == null) {
	        	mVideoPackPool.recycle(pktBuf);
	        	return;
	        }
	        
	        // 判断uid是否一致，如果不一致，则重新启动play thread

	        int packUid = packet.getFromUid();
	        // A different sender uid restarts the whole pipeline under the new uid. The nested
	        // stopShow and startShow calls re-enter the lock this method already holds, and the
	        // packet is then handled by the new pipeline.
	        if (mUid != packUid) {
	        	Log.e("yy-video", "[user-entity]restart player due to uid changed:"
	        			+ mUid + "->" + packUid);
	        	mUid = packet.getFromUid();
                PlaybackTime.DUMMY_TABLE.reset();
	        	stopShow();
	            startShow();
	        }
	        
	        // Sound packets are acked at once with zero status and stamp and the sound flag, then
	        // their buffer is recycled; they never reach the FEC receiver.
	        if (packet.isSoundPacket())
	        {
	        	// 测试 : 音频包信息
	        	Log.d("yy-biz", "[UserEntity.java]:sound packet,len=" + data.limit() 
	        			+ ",ssrc=" +  (int) packet.ssrc + 
	        			",seq=" + (int) packet.seq);
	        	
	            // send ack
				PPackVideoStreamDataAck ack = new PPackVideoStreamDataAck();
				
				ack.recvStatus = 0;
				ack.stampc = 0;
				ack.seq = packet.seq;
				ack.flag |= 0xffffff80;
	            
				ack.setSoundAck();
				
				ack.marshal(mVideoAckBuf);
				Env.videoClient().send(mVideoAckBuf);
				
				Log.d("yy-biz", "send sound ack");
				mVideoPackPool.recycle(pktBuf);
	        }
	        else
	        {
	        	 // 忽略错误视频包
	        	if (!packet.isSubFrame()) {
	        		// Packets that are not sub-frames need at least 4 payload bytes; shorter ones
	        		// are discarded.
	        		if ((packet.payload.limit()) < 4) {
	        			Log.w("yy-biz", "wrong video packet, ignore it");
	        			mVideoPackPool.recycle(pktBuf);
	        			return;
	        		}
	        	}
	        	
				// other side will in
				VideoSoundControl.isOtherConnected = true;
				
				pushVideo(packet, data.limit() + 8 + 20);
	        }
		}
	}

	// push frame packet.
	public void pushVideo(PPackVideoStreamData packet, int packetSize) {
		
		// Expects a running pipeline, because the resend controller, receive state, policy and FEC
		// receiver are used without null checks. Packets of frame type 0 only feed congestion
		// control. Other types go to the resend controller when they are not P2P, and are acked
		// under the P2P rules when they are.
		if (packet.getFrameType() != 0) {
			
			if (!packet.isP2PPacket()) {
				// notify resend controller
				mDownlinkResendController.onRecvPacket(packet);
			} else {
			    if (packet.isCongestionControl()) {
                    
			        // Only non-restored packets carry a usable timestamp, whose low 16 bits hold
			        // the link sequence number and high 16 bits the RTO. Example: 0x00C80005 gives
			        // link seq 5 and rto 200. The ack is cached until notifyFeedback, and a later
			        // packet replaces an ack that has not yet been sent.
			        if (!packet.restored) {
    			        int timeStamp = packet.getTimestamp();
                        int linkSeqNo = timeStamp & 0xFFFF;
                        int rto = (timeStamp >> 16) & 0xFFFF;
                        
                        mRecvState.push((short)linkSeqNo);
                        
                        // send ack
                        PPackVideoStreamDataAck ack = new PPackVideoStreamDataAck();
                        
                        ack.recvStatus = mRecvState.getRecvStatus((short)linkSeqNo);
                        ack.stampc = linkSeqNo & 0xFFFF;
                        ack.seq = packet.seq;
                        ack.flag |= 0xffffff80;
                        
                        // 保存到本地，到了feedback的时候和feedback一起发到server
                        mCachedVideoDataAck = ack;
                        
                        // notify tcpfriendly policy
                        mTcpFriendlyPolicy.setRtt(rto);
                        mTcpFriendlyPolicy.onPacketArrive(linkSeqNo, 0, packetSize);
			        } else {
			            // Restored packets leave the receive state and the policy untouched and
			            // get an immediate ack flagged with an invalid timestamp.
			            PPackVideoStreamDataAck ack = new PPackVideoStreamDataAck();
                        
                        ack.recvStatus = 0;
                        ack.stampc = 0;
                        ack.seq = packet.seq;
                        ack.flag |= 0xffffff80;
                        
                        ack.setInvalidTimeStamp();
                        
                        ack.marshal(mVideoAckBuf);
                        Env.videoClient().send(mVideoAckBuf);                        
			        }
			        
			    } else {
			        
			        // In the non-congestion path the receive state is kept by seq/2, as P2P
			        // video seqs step by 2.
			        mRecvState.push((short)(packet.seq / 2));
			        
			        // send ack
	                PPackVideoStreamDataAck ack = new PPackVideoStreamDataAck();
	                
	                ack.recvStatus = mRecvState.getRecvStatus((short)(packet.seq / 2));
	                if (packet.restored) {
	                    ack.setInvalidTimeStamp();
	                    ack.stampc = -1;
	                } else {
	                    ack.stampc = packet.getTimestamp(); 
	                }
	                
	                ack.seq = packet.seq;
	                ack.flag |= 0xffffff80;
	                
	                ack.marshal(mVideoAckBuf);
	                Env.videoClient().send(mVideoAckBuf);
			    }
				
			}
		} else {
		    // Type-0 packets take the same cached-ack path without a restored check, and the RTO
		    // is narrowed to short before setRtt, so a high half of 0x8000 or more becomes
		    // negative.
		    if (packet.isCongestionControl()) {
                int timeStamp = packet.getTimestamp();
                int linkSeqNo = timeStamp & 0xFFFF;
                short rto = (short)((timeStamp >> 16) & 0xFFFF);
                
                mRecvState.push((short)linkSeqNo);
                
                // send ack
                PPackVideoStreamDataAck ack = new PPackVideoStreamDataAck();
                
                ack.recvStatus = mRecvState.getRecvStatus((short)linkSeqNo);
                ack.stampc = linkSeqNo & 0xFFFF;
                ack.seq = packet.seq;
                ack.flag |= 0xffffff80;
                
                // 保存到本地，到了feedback的时候和feedback一起发到server
                mCachedVideoDataAck = ack;
                
                // notify tcpfriendly policy
                mTcpFriendlyPolicy.setRtt(rto);
                mTcpFriendlyPolicy.onPacketArrive(linkSeqNo, 0, packetSize);
                
                Log.d("yy-tcprecv", "ack fec packet linkseq=" + linkSeqNo);
		    }
		}

		// call fec receiver to insert and release
		if (mFecReceiver.onRecvPacket(packet)) {
		    
		    // set codec type if necessary
            if (mDecoder == null) {

                 int codec = packet.codecType;
                 Log.i("yy-player", "### pushVideo packet.codecType:" + (int) packet.codecType);
                 IVideoDecoder.IOnVideoDecodeCallBack decodecb = new IVideoDecoder.IOnVideoDecodeCallBack() {

					@Override
					public void onVideoDecodeCallBack(int offsetX, int offsetY) {
						Env.videoClient().notifyDrawImage(UserEntity.this, offsetX, offsetY);
					}
				};
                 // The first packet the FEC receiver accepts while no decoder is set chooses the
                 // decoder from its codec type. The callback forwards draw offsets to the video
                 // client along with this entity, and a running play thread also receives the new
                 // decoder.
                 mDecoder = MediaCodecSelector.selectDecoder(codec, decodecb );
                 if (mPlayThread != null) {
                     mPlayThread.setDecoder(mDecoder);
                 }
            }
		    
		    // push to sorted cache
		    mCache.push(packet);
        }

	}

	/**
	 * -1 means no play thread exists.
	 */
	public synchronized int getCurPlayFrameSeq() {
		
		if (mPlayThread != null) {
			return mPlayThread.lastPlaySeq();
		}
		
		return -1;
	}
	
	/**
	 * Null outside a session, so callers must check for it.
	 */
	public PlayStat getPlayStat() {
		if (mIsPlaying && mPlayThread != null) {
			return mPlayThread.getStat();
		} else {
			return null;
		}
	}
	
	public int getPacketLoss() {
		
		if (mDownlinkResendController != null) {
			return mDownlinkResendController.getPacketLossNum();
		}
		
		return mLastPacketLoss;
	}
	
	/**
	 * Returns 0 rather than a saved value once stopped, unlike getPacketLoss.
	 */
	public int getDLPacketResendNoDup() {
		
		if (mDownlinkResendController != null) {
			return mDownlinkResendController.getResendNoDupNum();
		}
		
		return 0;
	}
	
	public int getDLPacketResend() {
		
		if (mDownlinkResendController != null) {
			return mDownlinkResendController.getResendNum();
		}
		
		return 0;
	}
	
	public int getPacketValid() {
		if (mCache != null) {
			return mCache.getValidPacketNum();
		}
		
		return mLastPacketNum;
	}
	
	public long getValidVideoBytes() {
		
        if (mCache != null) {
            return mCache.getValidVideoBytes();
        }
        
        return mLastVideoBytes;
	}
	/**
	 * This and getResendPackets also return 0 when stopped, because stopShow does not save these
	 * counters.
	 */
	public int getPlayPackets()
	{
		if (mCache != null) {
			return mCache.getPlayPackets();
		}
		return 0;
	}

	public int getResendPackets()
	{
		if (mCache != null) {
			return mCache.getResendPackets();
		}
		return 0;
	}
}
