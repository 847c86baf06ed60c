/*
 * Adaptive playout buffer for voice frames. putFrame places each received frame into a FrameList
 * slot keyed by its sequence index, and getFrame, called once per playback tick, returns the head
 * frame or a placeholder type. A three-state machine (empty, prefetching, processing) holds
 * playback back until the effective buffered count reaches prefetchCount. At silence/talk
 * boundaries the prefetch target is recomputed from CalcuMediaLinkLoss jitter, which may pause
 * playback to refill or drop leading silent frames. The target otherwise shrinks by one after more
 * than 50 ticks above the lower target. Both entry points lock the shared framelist for buffer
 * changes, and getFrame also drives FrameList's periodic resend check.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.AudioIntefaces.IConnectionStatusRender;
import android.os.SystemClock;

import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.util.Logger;

public class DummyJitterBuffer implements IJitterBuffer {
	private static final String TAG = "yy-mediaJB";
	
	private FrameList framelist;
	public final static int LOSS_ARRAY_SIZE = 7;
	IConnectionStatusRender mConnectionStatusRender;
	MissingPacketListener missingPacketHandler = null;
	
	private boolean firstFetch = true;
	
	private int minDelay = 0; 				
	private int maxDelay = 0; 		  	
	private static final int WAIT_TO_START_PLAY = 50;
	private long firstPutFrameTime = -1;
	
	private boolean inSilentPlay = true; //当前是否在播发静音包
	
	private Data data = new Data();
	private int jbStatus;
	
	private CalcuMediaLinkLoss linkLossCalculator = null; 
	private int discard;
	private int empty;
	private int lost;
	private int adj_count;
	
	/**
	 * Play-side loss distribution, filled when a played sequence jumps past expectPlaySeq;
	 * FrameList also updates it and expectPlaySeq when it skips discarded frames.
	 */
	public int[] playLossArray = new int[LOSS_ARRAY_SIZE];
	int expectPlaySeq;
	boolean initPlaySeq=false;
	private int playNormalCount=0;
	int playSilenceDiscard=0;
	
	private int mPacketPeriod = 0;
	
	private static int JB_STATUS_PROCESSING = 1;
	private static int JB_STATUS_PREFETCHING = 2;
	private static int JB_STATUS_EMPTY = 3;
	
	private static int JB_ADJ_TICK_COUNT = 50; 
	
	private int prefetchCount = 0;
	/**
	 * Lower prefetch target from the latest jitter estimate; getFrame steps prefetchCount down
	 * toward it one frame at a time.
	 */
	private int descreaseToPrefetchCount = 0;
	private int maxCount;

	private static int JB_MIN_PREFETCH_COUNT = 3;
	private static int MAX_CAL_WINDOW_SIZE = 10; 
	private static int MAX_LINK_DELAY_WINDOW = 5000; 
	
	/**
	 * Sizes are converted from ms to frame slots: maxCapacity 1000, delay 100 and packetPeriod 20
	 * give maxCount 51 and prefetchCount 6; packetPeriod must be nonzero or the division throws.
	 */
	public DummyJitterBuffer(int maxCapacity,int delay,int packetPeriod) {
		mPacketPeriod = packetPeriod;
		maxCount = maxCapacity/mPacketPeriod + 1;
		prefetchCount = delay/mPacketPeriod + 1;
		
		this.framelist = new FrameList(this, maxCount);

		this.linkLossCalculator = new CalcuMediaLinkLoss(MAX_LINK_DELAY_WINDOW,mPacketPeriod);
		
		 minDelay = SdkConfig.instance().getJBMinDelay();
		 maxDelay = SdkConfig.instance().getJBMaxDelay();
		 // An out-of-range configured maximum falls back to maxCapacity.
		 if (maxDelay>maxCapacity || maxDelay<minDelay) {
			 Logger.e(TAG, "MAX Jitter Prefetch config is too large or too small: " +
					 		"maxCapacity="+maxCapacity
			 				+ ",minDelay="+minDelay
			 				+ ",maxDelay="+maxDelay);
			 maxDelay = maxCapacity;
		 }
		
		this.reset();
		
		Logger.e(TAG,"[jitter]init buffer: maxCapacity=" +maxCapacity
				+",initDelay="+delay
				+",minDelay="+minDelay
				+",packetPeriod="+mPacketPeriod
				+",maxDelay="+maxDelay
				+",maxCount="+maxCount
				+",prefetchCount="+prefetchCount);
	}
	
	/**
	 * Returns how many frames the buffer is short (positive) or over (negative) against the
	 * jitter-based target; prefetchCount is only ever raised here, while the lower target is kept
	 * in descreaseToPrefetchCount.
	 */
	private int calSilencePacket(){
		int idealPrefetchCount = calculatePrefetchCount( calculateJitter() );
		int currentPrefetchCount = framelist.getEffSize(); 
		descreaseToPrefetchCount = idealPrefetchCount;
		prefetchCount = Math.max(idealPrefetchCount, prefetchCount);
		int changecount =  prefetchCount - currentPrefetchCount ;
		return changecount;
	}
	
	 /**
     * Calculate jitter at the moment. It is expected that the value will be
     * used for adaptive jitter buffer.
     *
     * @return		Current jitter in milisecond.
     */
	private int calculateJitter() {
		return linkLossCalculator.calculateJitter();
	}
	
	//计算jb改变的大小frame
	private int calculatePrefetchCount(int jitter) {
		if (jitter > maxDelay) {
			jitter = maxDelay;
		} else if (jitter < minDelay) {
			jitter = minDelay;
		}
		
		// With packetPeriod 20, a clamped jitter of 130 gives 7 frames, while 20 gives 2, which is
		// raised to the floor of 3.
		return Math.max( (jitter/mPacketPeriod+1),JB_MIN_PREFETCH_COUNT);
	}
	
	/**
	 * Drops the oldest slots until the counted effective size is at most prefetchCount, so the
	 * first playback starts near the target latency rather than with whatever piled up.
	 */
	private void skipFramesForFirstFetch() {
		int evsize = framelist.getEffSize();
		while (evsize > prefetchCount ) {
			Data data = new Data();
			synchronized(framelist) {
				framelist.get(data, true);
				evsize--;
			}
		}
		firstFetch = false;
	}
	
	@Override
	public Data getFrame(int playTimeMS) {

		// The returned Data is this shared field, overwritten on every call, so callers must use
		// it before calling getFrame again.
		data.setType(1);
		data.setValue(null);
		
		if (jbStatus == JB_STATUS_PREFETCHING || jbStatus == JB_STATUS_EMPTY) {
			data.setType(PJMEDIA_JB_ZERO_PREFETCH_FRAME);
			empty++;
		} else {
			
			if (firstFetch) {
				skipFramesForFirstFetch();
			}
			
			boolean getOK = false;
			synchronized(framelist) {
				// Peek without removing, so a silence boundary can pause playback while the frame
				// stays at the head.
				getOK = framelist.get(data, false); 
			}
			if (getOK) {
				// Talk-to-silence boundary: if short, go back to prefetching; if over, mark up to
				// the excess number of leading silent frames as discarded, cutting latency during
				// silence.
				if (inSilentPlay==false 
						&& data.type == 1 //NORMAL
						&& data.value.silence ) {
					inSilentPlay = true;
					int need = calSilencePacket(); 
					if (need > 0) {
						jbStatus = JB_STATUS_PREFETCHING;
						data.setType(PJMEDIA_JB_ZERO_PREFETCH_FRAME);
						framelist.checkResendList();
						return data;
					} else if (need < 0) {
						synchronized(framelist) {
							framelist.removeSilentPacket(Math.abs(need));
						}
					}
				} 
				// At a silence-to-talk boundary only a shortfall is acted on; inSilentPlay is
				// flipped first so the same head frame does not retrigger on the next call.
				if (inSilentPlay==true
						&& data.type == 1
						&& data.value.silence==false ) {
					inSilentPlay = false;
					int need = calSilencePacket(); 
					if (need > 0) {
						jbStatus = JB_STATUS_PREFETCHING;
						data.setType(PJMEDIA_JB_ZERO_PREFETCH_FRAME);
						framelist.checkResendList();
						return data;
					} 
				} 
				synchronized(framelist) {
					framelist.get(data, true);
				}
				
				
				
				if (data.type == 0) {
					lost++;
				}
				
				
				if (data.type  == 1) {
					int seq = data.value.seq;
					playNormalCount++;
					if (initPlaySeq) {
						if (seq>expectPlaySeq) {
						CalcuLossDistr.calcuLossDistr(seq, expectPlaySeq, playLossArray);
						}
						// Sequence numbers step by 2 per frame, so the next expected one is seq+2;
						// a larger seq records the skipped span in playLossArray.
						expectPlaySeq=seq+2;
					} else {
						initPlaySeq=true;
						expectPlaySeq=seq+2;
					}
				}
				
				// After more than 50 consecutive ticks with more buffered than the lower target,
				// prefetchCount drops by one.
				if (framelist.getEffSize()>descreaseToPrefetchCount) {
					adj_count++;
					if (adj_count > JB_ADJ_TICK_COUNT ) {
						adj_count = 0;
						if (prefetchCount > descreaseToPrefetchCount) {
							prefetchCount--;
							Logger.e(TAG, "decrease prefetchCount by 1 prefetch="+prefetchCount);
						}
					}
				} else {
					adj_count = 0;
				}
				
			} else {
				if (prefetchCount != 0) {
				}
				
				// Nothing buffered: the next accepted frame in putFrame restarts prefetching.
				jbStatus = JB_STATUS_EMPTY;
				adj_count = 0;
				data.setType(PJMEDIA_JB_ZERO_EMPTY_FRAME);
				empty++;				
			}
		}
		
		// Each tick also lets FrameList re-request missing packets; it throttles itself to once
		// per 20 ms.
		framelist.checkResendList();
		
		
		return data;
	}
	
	@Override
	public int[] getLinkLossArray() {
		return linkLossCalculator.getLinkLossArray();
	}
	
	@Override
	public int getLinkRecvAll() {
		return linkLossCalculator.getLinkInCount();
	}

	@Override
	public int getLinkRecvDup() {
		return linkLossCalculator.getLinkDupCount();
	}

	@Override
	public int getLinkRecvNormal() {
		return linkLossCalculator.getLinkNormalCount();
	}

	@Override
	public int getPlayCount() {
		return playNormalCount;
	}

	@Override
	public int[] getPlayLossArray() {
		return playLossArray;
	}

	@Override
	public int getPlaySilenceDiscard() {
		return playSilenceDiscard;
	}
	
	@Override
	public int putFrame(VoiceFrame frame) {
		int n = 0;
		long firstPutFrameTimeMS = SystemClock.uptimeMillis();
		if (firstPutFrameTime == -1) {
			firstPutFrameTime = firstPutFrameTimeMS;
		}
		// Before the first fetch, frames arriving within 50 ms of the very first put are dropped
		// uncounted, and 0 is returned.
		if (firstFetch) {
			//等待播放准备好
			if (firstPutFrameTime+WAIT_TO_START_PLAY > firstPutFrameTimeMS) {
				return n;
			}
		}		
		
		linkLossCalculator.linkIn(frame);
		
		int offset = AudioProfile.getIndex(frame.seq);
		int result=0;
		boolean isLast=false;
		synchronized(framelist) {
			result =  framelist.put_at(offset, frame , PJMEDIA_JB_NORMAL_FRAME );
			// Code 2 means the frame lies beyond the window: trim the head so it lands in the last
			// slot, e.g. origin 100, maxCount 51, offset 160 removes 10 frames, leaving origin 110
			// and gap 50.
			while ( result == 2 ) {
				int toRemove = offset - framelist.getOrigin() - maxCount + 1;
				assert(toRemove > 0);
				n = framelist.removeHead(toRemove);
				result =  framelist.put_at(offset, frame , PJMEDIA_JB_NORMAL_FRAME );
				discard += n;
			}
			isLast = framelist.isLastElem(offset);
		}
		
		int currSize = framelist.getEffSize();
		 
		// Code 4: only an accepted frame feeds link jitter statistics and moves the state from
		// empty to prefetching, then to processing once the effective size reaches prefetchCount.
		if (result  == 4 ) {			 //success
			linkLossCalculator.addFrame(frame, isLast);
			if (jbStatus == JB_STATUS_EMPTY) {
				calSilencePacket(); 
				jbStatus = JB_STATUS_PREFETCHING;
				AudioPlayer.notPlayCount++;
			}
			if (jbStatus == JB_STATUS_PREFETCHING) {
				if (currSize>= prefetchCount) {
					jbStatus = JB_STATUS_PROCESSING;
				}
			}
		} else {
			// Rejected frame: n counts it together with any frames trimmed from the head.
			discard++;
			n++;
		}	
		
		return n;
	}

	@Override
	public void reset() {
		jbStatus = JB_STATUS_EMPTY;
		adj_count = 0;
		framelist.reset();
	}
	
	/**
	 * Makes the next played frame re-seed expectPlaySeq instead of recording a loss; FrameList
	 * calls it when the sequence jumps.
	 */
	public void resetPlayLossStat() {
		initPlaySeq = false;
	}

	@Override
	public void setConnectionStatusRender(IConnectionStatusRender status) {
		mConnectionStatusRender = status;
	}
	
	@Override
	public void setMissingPacketHandler(MissingPacketListener handler) {
		missingPacketHandler = handler;
	}


	@Override
	public int size() {
		return framelist.getEffSize();
	}

}
