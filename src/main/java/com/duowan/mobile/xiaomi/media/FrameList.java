/*
 * Fixed-size ring of voice frames addressed by a running index: the frame for an index sits at
 * slot (head + index - origin) % maxCount, head is the slot for origin, and size spans from head
 * to the furthest stored index, holes included. DummyJitterBuffer stores and takes frames through
 * put_at, get and removeHead while holding its lock on this list. When a put extends the tail over
 * holes, each missing sequence number is requested once through the missing-packet handler and
 * kept in a resend list. checkResendList re-requests those on an RTT-based timer under a separate
 * lock.
 */
package com.duowan.mobile.xiaomi.media;

import android.util.SparseArray;

import com.duowan.mobile.util.Logger;

import java.util.Iterator;
import java.util.LinkedList;

class FrameList {
	/**
	 * Timing in milliseconds: RTT floor, extra wait added to it, and minimum spacing between
	 * resend scans; MAX_RESEND_TIMES caps requests per number.
	 */
	private static final int MIN_TIME_OUT_INTERVAL = 20;
	private static final int WAIT_TO_SEND_TIME = 10;
	private static final int CHECK_RESEND_LIST_INTERVAL = 20;
	private static final int MAX_RESEND_TIMES = 3;
	final DummyJitterBuffer jitterBuffer;
	private VoiceFrame[] contents;
	/**
	 * Per-slot state: 0 for empty or missing, 1 for voice, or the discarded-silence marker.
	 */
	private int[] frameType;
	private int maxCount;
	private int head;
	private int size;
	private int origin;	
	/**
	 * Marked slots still inside size; getEffSize subtracts them.
	 */
	private int discardedNum;
	private Object syncResendObject;
	private LinkedList<ResendVoiceInfo> resendPacketList;
	/**
	 * Map and list hold the same pending records: the map deduplicates by sequence number, the
	 * list gives scan order.
	 */
	private SparseArray<ResendVoiceInfo> resendPacketMap;
	private long lastCheckTime;
	
	public FrameList(DummyJitterBuffer jitterBuffer, int maxCount) {
		this.jitterBuffer = jitterBuffer;
		this.maxCount = 0;
		this.contents = null;
		this.frameType = null;
		this.origin = -9999;
		this.discardedNum = 0;
		syncResendObject = new Object();
		resendPacketList = new LinkedList<ResendVoiceInfo>();
		resendPacketMap = new SparseArray<ResendVoiceInfo>();
		lastCheckTime = -1;
		this.maxCount = maxCount;
		this.contents = new VoiceFrame[maxCount];
		this.frameType = new int[maxCount];
		reset();	
	}
	
	/**
	 * Returns false when seq is already pending, so the caller sends no second request. Past 20
	 * pending entries, all of them are dropped.
	 */
	private boolean putToResendList(int seq) {
		boolean ret = true;
		synchronized(syncResendObject){
			int index = resendPacketMap.indexOfKey(seq);	
			if(index < 0 ) {
				ResendVoiceInfo resendPacketInfo = new ResendVoiceInfo(this);
				resendPacketInfo.lastResendTime = System.currentTimeMillis();
				resendPacketInfo.seq = seq;
				resendPacketInfo.resendTimes = 1;
				resendPacketMap.put(seq, resendPacketInfo);
				resendPacketList.add(resendPacketInfo);
				int r = 0;
				if (jitterBuffer.mConnectionStatusRender != null) {
					r = jitterBuffer.mConnectionStatusRender.getMediaMaxRtt();
				}
				Logger.debug("yy-mediaresend", "resend packet seq="+seq+",sendcount="+1+",rtt="+r);
				if( resendPacketMap.size() > 20 ) {
					resendPacketMap.clear();
					resendPacketList.clear();
					Logger.debug("yy-mediaresend", "clean resendList");
				}
			} else {
				Logger.debug("yy-mediaresend","exist resend packet seq="+seq);
		        ret = false;
			}
		}
		return ret;
	}
	
	/**
	 * Decides whether an index behind origin is dropped. Under 200 behind, it is a late frame and
	 * is dropped. At 200 or more behind it is dropped too, but the 20th such put in a row is taken
	 * as a sequence restart and the ring restarts at that index. Any put at or after origin clears
	 * the streak.
	 */
	public boolean checkRecvPacketDisorder(int index, VoiceFrame frame) {
		boolean discardPacket = false;
		int gap = index - origin;
		if (gap < 0) {
			if (Math.abs(gap) >= 200) {
				++jitterBuffer.recvSmallSeqTimes;
				if (jitterBuffer.recvSmallSeqTimes == 20) {
					jitterBuffer.recvSmallSeqTimes = 0;
					reset();
					origin = index;
					jitterBuffer.jbStat.jbRollBackTimes++;
				} else {
					discardPacket = true;
				}
			} else {
				jitterBuffer.recvSmallSeqTimes = 0;
				discardPacket = true;  
			}
		} else {
			jitterBuffer.recvSmallSeqTimes = 0;
		}
		
		return discardPacket;
	}
	
	public void checkResendList()
	{
		long currentTime = System.currentTimeMillis();
		// Scans at most once per 20 ms; -1 means no scan has run yet.
		if(lastCheckTime > 0 )
		{
			if(lastCheckTime + CHECK_RESEND_LIST_INTERVAL > currentTime ) {
				return;
			}
		}
		lastCheckTime = currentTime;
		
		int orig = origin;
		// Pending entries at or below the number of the index just before origin are already past
		// playback and are dropped.
		int sep = AudioProfile.getSeq(orig-1);
		int r = 0;
		if (jitterBuffer.mConnectionStatusRender != null) {
			r = jitterBuffer.mConnectionStatusRender.getMediaMaxRtt();
		}

		// Timeout is max(rtt, 20) + 10 ms; e.g. rtt 5 gives 30, rtt 80 gives 90.
		if (r < MIN_TIME_OUT_INTERVAL) {
			r = MIN_TIME_OUT_INTERVAL;
		}
		r += WAIT_TO_SEND_TIME;
		synchronized(syncResendObject)
		{
			Iterator<ResendVoiceInfo> iter = resendPacketList.iterator();
			while(iter.hasNext()) {			
				ResendVoiceInfo resendInfo = iter.next();
			    int resendSeq = resendInfo.seq;
			    // Set by put_at when the frame arrived; its map entry is already gone.
			    if(resendInfo.removed)
			    {
			    	iter.remove();
			    	continue;
			    }
			    if(resendSeq <= sep)
			    {
			    	iter.remove();
				    resendPacketMap.remove(resendSeq);
			    	continue;	
			    }
			    if(resendInfo.resendTimes >= MAX_RESEND_TIMES) {
			    	iter.remove();
			    	resendPacketMap.remove(resendSeq);
			    	continue;
			    }
			    if(resendInfo.lastResendTime + r < currentTime) {

			    	jitterBuffer.missingPacketHandler.missingPacket(resendSeq);
				    resendInfo.lastResendTime=currentTime;
				    resendInfo.resendTimes++;
				    Logger.debug("yy-mediaresend", "resend packet seq="+resendSeq+",sendcount="+resendInfo.resendTimes+",rtt="+r);
			    }
			}
		}
	}
	
	/**
	 * Scanning from head, marks the earlier of each pair of adjacent silent voice slots as
	 * discarded, stopping after discardFrameThreshold marks. Marked slots stay until get or
	 * removeHead passes them.
	 */
	public int discardNoVoiceFrame(int discardFrameThreshold) {
		int realDiscard = 0;
		for(int i = 0; i < size - 1; i++) {
			int idx = (head + i) % this.maxCount;
			int nextIdx = (idx + 1) % this.maxCount;
			if (frameType[idx] == 1 &&
				frameType[nextIdx] == 1 &&
				contents[idx].silence == true && contents[nextIdx].silence == true) {
			    frameType[idx] = DummyJitterBuffer.PJMEDIA_JB_DISCARDED_FRAME;
			    discardedNum++;
				realDiscard++;
				if(realDiscard >= discardFrameThreshold) {
					return realDiscard;
				}
			}
		}
		return realDiscard;
	}

	/**
	 * Copies the head slot into data and, when discard_flag is set, consumes it by advancing head
	 * and origin. Returns true even for a hole, so callers see a type 0 miss; false only when no
	 * slots remain. In either mode, discarded-silence slots at the head are removed first and
	 * their numbers added to hashDiscard.
	 */
	public boolean get(IJitterBuffer.Data data, boolean discard_flag) {
		boolean get = false;
		if(size == 0) { 
			get = false;
		}else {
			while(frameType[head] == DummyJitterBuffer.PJMEDIA_JB_DISCARDED_FRAME) {
				jitterBuffer.hashDiscard.add(contents[head].seq);
				removeHead(1);	
			} 
			if(size != 0) {
				if(frameType[head] != 0) {
					int seq = contents[head].seq;
				}
    			data.setType(frameType[head]);
    			data.setValue(contents[head]);

		    	if (!discard_flag) {
    			    get = true;
		    	} else {
		    		// Cleared so the slot reads as empty when the ring wraps around to it.
		    		frameType[head] = 0;
		    		++origin;
		    		head = (head + 1) % maxCount;
		    		--size;
    			    get = true;
		    	}
			} else {
				get = false;
			}
		}
		
		return get;
	}

	// Get approximation of buffer size in frames.
	public int getEffSize() {
		return size - discardedNum;
	}

	public int getOrigin() {
		return origin;
	}
	
	// Returns 4 when stored, 2 when head frames must be removed first, 3 for a duplicate, 5 when discarded.
	public int put_at(int index, VoiceFrame frame, int type) {
		int ret;
		int tail = -1;
		
		boolean discard = checkRecvPacketDisorder(index, frame);
		if (discard) {
			jitterBuffer.jbStat.discardPackets++;
			ret = 5;
		} else {
			synchronized(syncResendObject)
			{
				// A re-requested frame arrived: flag the record so checkResendList drops it from
				// the list.
				int idx = resendPacketMap.indexOfKey(frame.seq);
				if(idx >= 0) {
					resendPacketMap.get(frame.seq).removed=true;
					resendPacketMap.remove(frame.seq);
				}
			}

			// An index maxCount or more ahead cannot fit. Over 3000 ahead, as with the first put
			// after reset for any index above -6999, the ring restarts; otherwise an empty ring is
			// rebased on the index and a non-empty one returns 2 so the caller trims the head.
			int gap = index - origin;
			if (gap >= maxCount) {
				if (gap > 3000) {
					reset();
					origin = index;
					gap = 0;
				} else {
					if (size != 0) {
						ret = 2;
	    				return ret;
					} else {
						assert(discardedNum == 0);
						origin = index;
						gap = 0;
					}
				}
			}

			int idx = (head + gap) % maxCount;
			if(idx > frameType.length) {
				ret = 5;
			} else {
				// Any nonzero slot, voice or discarded marker, is a duplicate; its number leaves
				// hashMiss.
				if (frameType[idx] != 0) {
				// Duplicate frame
				    AudioPlayer.StatVoiceDupNum.incrementAndGet();
				    if(jitterBuffer.hashMiss.contains(frame.seq)) {		        
				    		jitterBuffer.hashMiss.remove(frame.seq);
				    } 
				    ret = 3;
			    } else {
				    frameType[idx] = type;
				    contents[idx] = frame;

				    // Only a frame at or past the current end grows size to cover the new gap;
				    // tail keeps the old last slot for the resend walk.
				    if (origin + size <= index) {
					    if (size <= 0) {
						    tail = head;
					    } else {
						    tail = (head + size - 1) % maxCount;
					    }

					    size = gap + 1;
				    }

				// resend		
				    if(type == 1 && tail != -1) {		 
					    // Walks from the old tail to the new slot, one number per slot in steps of
					    // 2, requesting each hole once; when tail equals head the walk starts at
					    // head with origin's number.
					    int curIdx = -1;
					    int firstSeq = -1;
					    if(tail == head) {
						    curIdx = head;
						    firstSeq = AudioProfile.getSeq(origin);
					    } else {
					        curIdx = tail;
					        firstSeq = contents[curIdx].seq;
					    }

					    int firstIdx = curIdx;
					    int endIdx = idx;

					    Logger.debug("yy-mediaresend", "resend packet between seqBegin=" + firstSeq+ ",seqEnd="+ AudioProfile.getSeq(index)+",beginIndex="+firstIdx+ ",endIndex="+endIdx);				 

                        int seq = firstSeq;
                        while(curIdx != endIdx) {
                            if (frameType[curIdx] == 0) {
                                if( jitterBuffer.missingPacketHandler != null ) {
        					        if(putToResendList(seq)){        					      
        					    	    jitterBuffer.missingPacketHandler.missingPacket(seq);
        					    	    jitterBuffer.hashMiss.add(seq);
        					        }
                                }
                            }
                            curIdx = (curIdx+1) % maxCount;
                            seq += 2;
                        }
                        
					}

				    // Only voice frames report 4; other types are stored but report 5.
				    if (type == 1) {
    					if (this.frameType[head] != 0) {
    						int seq = contents[head].seq;
    					}
    					ret = 4;
    				} else {
    					ret = 5;
    				}
			    }
			}
		}
		return ret;  
	} 

	/**
	 * Clears up to count slots from head, splitting at the array end; e.g. maxCount 10, head 8,
	 * count 4 clears 8, 9, 0 and 1. Returns the number actually removed.
	 */
	public int removeHead(int count) {
		if (count > size) {
			count = size;
		}
		if (count == 0) {
			return count; // Nothing to be removed
		}

		int first_seg = 0;
		int second_seg = 0;
		if (head + count > maxCount) {
			// Need two steps
			first_seg = maxCount - head;
			second_seg = count - first_seg;
		} else {
			first_seg = count;
		}

		for(int i = head; i < head+first_seg; i++) {
    		if (this.frameType[i] == DummyJitterBuffer.PJMEDIA_JB_DISCARDED_FRAME)	{
    			assert (discardedNum > 0);
    			--discardedNum;
    		}
			this.frameType[i] = 0;
		}
		if(second_seg != 0) {
			for(int i = 0; i < second_seg; i++) {
    			if (this.frameType[i] == DummyJitterBuffer.PJMEDIA_JB_DISCARDED_FRAME) {
    				assert(discardedNum > 0);
    				--discardedNum;
    			}

				this.frameType[i] = 0;
			}
		}

		origin += count;
		head = (head + count) % maxCount;
		size -= count;
	
		return count;                      
	}

	/**
	 * Origin -9999 lets the next put_at restart the ring at that frame's index. Pending resend
	 * records are kept.
	 */
	public void reset() {
		this.head = 0;
		this.origin = -9999;
		this.size = 0;
		this.discardedNum = 0;
		for(int i = maxCount-1; i >=0; i--) {
			frameType[i] = 0;
		}
	}
	
}
