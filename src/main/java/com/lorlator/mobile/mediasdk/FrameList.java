/*
 * Circular slot array behind the jitter buffer: slot head holds the frame at offset origin, and
 * each slot is typed missing, normal or discarded. put_at places a frame by offset, rejects late
 * or duplicate ones, rebases on large jumps and requests resends for the holes it passes; get and
 * removeHead advance the head. Pending resends sit in a list and map guarded by syncResendObject,
 * and checkResendList repeats them on an RTT-based timeout and prunes stale ones.
 * DummyJitterBuffer locks this object around put_at, get and the remove methods.
 */
package com.lorlator.mobile.mediasdk;

import android.os.SystemClock;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.LinkedList;

class FrameList {
	
	final DummyJitterBuffer jitterBuffer;
	
	/**
	 * size spans head through the highest filled slot, holes included; discardedNum counts slots
	 * within it marked discarded.
	 */
	private int size;
    private int maxCount;
    private int head;
    private VoiceFrame[] contents;
    private int[] frameType;
    private int origin;
    private int discardedNum;
    
    private static final int minRecvSmallSeqTimes = 20;
    private static final int minRollBackSeqGap = 200;
    /**
     * Consecutive arrivals at least 200 offsets behind origin; 20 in a row are taken as a playback
     * jump.
     */
    int recvSmallSeqTimes;
    
    private Object syncResendObject;
    private LinkedList<ResendVoiceInfo> resendPacketList;
    private SparseArray<ResendVoiceInfo> resendPacketMap;
    private long lastCheckTime;
    
    private static final int MAX_RESEND_TIMES = 3;
    private static final int WAIT_TO_SEND_TIME = 10; // ms
    private static final int CHECK_RESEND_LIST_INTERVAL = 20; // ms
    private static final int MIN_TIME_OUT_INTERVAL = 20; // ms
	
	public FrameList(DummyJitterBuffer parent, int max) {
		this.jitterBuffer = parent;
		this.maxCount=0;
		this.contents = null;
		this.frameType=null;
		this.origin = IJitterBuffer.INVALID_OFFSET;
		this.discardedNum = 0;
		
		this.recvSmallSeqTimes = 0;
	        
		this.syncResendObject = new Object();
		this.resendPacketList = new LinkedList<ResendVoiceInfo>();
		this.resendPacketMap = new SparseArray<ResendVoiceInfo>();
		this.lastCheckTime =  -1; 
	        
		this.maxCount = max;
		this.contents = new VoiceFrame[maxCount];
		this.frameType = new int[maxCount];
		this.reset();
	}
	
	/**
	 * Returns true only if seq was not already pending, starting its count at 1; once more than 20
	 * are pending, list and map are both emptied.
	 */
	private boolean putToResendList(int seq) {
		synchronized( syncResendObject ) {
			if (this.resendPacketMap.indexOfKey(seq) < 0) {
				ResendVoiceInfo resendVoiceInfo = new ResendVoiceInfo(this);
				resendVoiceInfo.lastResendTime = SystemClock.uptimeMillis();
				resendVoiceInfo.seq = seq;
				resendVoiceInfo.resendTimes = 1;
				resendPacketMap.put(seq, resendVoiceInfo);
				resendPacketList.add(resendVoiceInfo);
				if (resendPacketMap.size()>minRecvSmallSeqTimes) {
					resendPacketMap.clear();
					resendPacketList.clear();
				}
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Returns true to drop a late frame; the 20th consecutive frame lagging by 200 or more instead
	 * resets the buffer with its offset as origin, and a smaller lag or an in-window frame
	 * restarts that count.
	 */
	public boolean checkRecvPacketDisorder(int offset,VoiceFrame frame) {
		boolean discard = false;
		int gap = offset - origin;
		if (gap < 0) {
			//seq回退超过200个包，判断播放控制点发生跳跃，连续接收20次就reset jb。
			if ( -gap >= minRollBackSeqGap ) {
				recvSmallSeqTimes++;
				if (recvSmallSeqTimes==minRecvSmallSeqTimes) {
					recvSmallSeqTimes=0;
					reset();
					origin = offset;
					jitterBuffer.resetPlayLossStat();
				} else {
					discard = true;
				}
			} else {
				recvSmallSeqTimes=0;
				discard = true;
			}
		} else {
			recvSmallSeqTimes=0;
		}
		return discard;
	}
	
	public void checkResendList() {
		long currentTime = SystemClock.uptimeMillis();
		if (lastCheckTime <=0 || lastCheckTime + CHECK_RESEND_LIST_INTERVAL <= currentTime){
			lastCheckTime = currentTime;
			// Sequence of the slot just before head: anything at or below it has been played past
			// and needs no resend.
			int allCachedSeq = AudioProfile.getSeq(origin-1);
			int rtt = MIN_TIME_OUT_INTERVAL;
			if (jitterBuffer.mConnectionStatusRender != null)
				rtt = jitterBuffer.mConnectionStatusRender.getMediaMaxRtt();
			if (rtt < MIN_TIME_OUT_INTERVAL)
				rtt = MIN_TIME_OUT_INTERVAL;
			// Timeout is max(rtt, 20) + 10 ms: with an RTT of 80, a request made at 1000 is
			// repeated at the first check after 1090.
			rtt += WAIT_TO_SEND_TIME;
			
			synchronized(syncResendObject) {
				//将resend时间超时org缓存包全部移除
				for (Iterator<ResendVoiceInfo> it = resendPacketList.iterator() ; it.hasNext() ; ) {
					ResendVoiceInfo resendVoiceInfo = it.next();
					int originSeq = resendVoiceInfo.seq;
					if (resendVoiceInfo.removed) {
						it.remove();
					} else if (originSeq <= allCachedSeq) {
						it.remove();
						resendPacketMap.remove(originSeq);
					} else {
						// The first request counts as 1, so a sequence is requested at most three
						// times.
						if (resendVoiceInfo.resendTimes >= MAX_RESEND_TIMES) {
							it.remove();
							resendPacketMap.remove(originSeq);
						} else {
							if (resendVoiceInfo.lastResendTime + rtt < currentTime) {
								jitterBuffer.missingPacketHandler.missingPacket( originSeq );
								resendVoiceInfo.lastResendTime = currentTime;
								resendVoiceInfo.resendTimes++;
							}							
						}
					}
				}
			}
		}
	}
	
	public boolean get(IJitterBuffer.Data data, boolean remove) {
		int type = IJitterBuffer.PJMEDIA_JB_MISSING_FRAME;
		if (size == 0) {
			return false;
		}
			
		// Slots marked discarded are dropped here, still updating play loss statistics and
		// playSilenceDiscard; removeHead keeps discardedNum in step.
		for (;frameType[head] == IJitterBuffer.PJMEDIA_JB_DISCARDED_FRAME ;) {
			
			int play_seq = contents[head].seq;
			if (jitterBuffer.initPlaySeq) {
				if (play_seq>jitterBuffer.expectPlaySeq) {
				CalcuLossDistr.calcuLossDistr(play_seq, jitterBuffer.expectPlaySeq, jitterBuffer.playLossArray);
				}
				jitterBuffer.expectPlaySeq=play_seq+2;
			} 
			jitterBuffer.playSilenceDiscard++;
			
			removeHead(1);
		}
		if (size==0) {
			return false;
		}
		
		 type = frameType[head];
		 
		 if (type!= IJitterBuffer.PJMEDIA_JB_MISSING_FRAME) {
			 int seq = contents[head].seq;
		 }
		
		data.setType(type );
		// For a missing slot the value is whatever frame last occupied it, since contents are
		// never cleared, so only type tells whether it applies.
		data.setValue( contents[head] );
		if (remove) {
			frameType[head] = IJitterBuffer.PJMEDIA_JB_MISSING_FRAME; 
			origin++;
			head = (head+1) % maxCount;
			size--;
		}
		return true;
	}
	
    public int getEffSize() {
		return (size-discardedNum);
	}
    
	public int getOrigin() {
		return origin;
	}
	
	public boolean isLastElem(int offset) {
		return ( offset-origin+1==size );
	}

	public int put_at(int offset, VoiceFrame frame, int type) {
		int result = 0;
		int real_index = 0;
		int j = -1;
		
		// Results: 5 for a late or non-normal frame, 2 when the caller must trim the head, 3 for a
		// duplicate, 4 on success.
		if (checkRecvPacketDisorder(offset,frame)== true) {
			result = IJitterBuffer.PJMEDIA_JB_DISCARDED_FRAME;
		} else {
			synchronized( syncResendObject ) {
				// An arriving frame flags its pending resend as removed so checkResendList drops
				// it from the list.
				if (resendPacketMap.indexOfKey(frame.seq)>=0) {
					ResendVoiceInfo resendVoiceInfo = resendPacketMap.get(frame.seq);
					resendVoiceInfo.removed = true;
					resendPacketMap.remove(frame.seq);
				}
			}

			int gap = 0;
			gap = offset - origin;
			if (gap >= maxCount) {
				// More than 3000 ahead rebases on this frame; this also catches the first frame
				// after reset, when origin is the invalid marker.
				if (gap>3000) {
					reset();
					origin = offset;
					jitterBuffer.resetPlayLossStat();
					gap = 0;
				} else {
					if (size!=0) {
						return 2;//PJ_ETOOMANY
					}					
					//The jitter buffer is empty, just shift it
					assert(discardedNum==0);
					origin = offset;
					gap = 0;
				}
			}
			
			real_index = ((head+gap) % maxCount);
			if (frameType[real_index] != IJitterBuffer.PJMEDIA_JB_MISSING_FRAME) {
				result = 3;//PJ_EEXISTS
			} else {
				
				frameType[real_index] = type;
				contents[real_index] = frame;
				// When the frame extends the tail, j keeps the previous last slot (or head if
				// empty) so the holes up to the new slot can be requested.
				if (origin+size<=offset) {
					//更新size
					if (size<=0) {
						j = head ;
					} else {
						j = (head + size - 1) % maxCount;
					}
					size = gap + 1;
				}
				
				//Resend Handler
				if (type==IJitterBuffer.PJMEDIA_JB_NORMAL_FRAME) {
					// With last filled seq 106 at slot 3 and the new frame at slot 6, the walk
					// requests 108 and 110.
					if (j!=-1) {
						int sequence=0;
						if (j==head) {
							sequence = AudioProfile.getSeq(origin);
						} else {
							sequence = contents[j].seq ;
						}
						int n = j;
						for (;n != real_index;) {
							if ((frameType[n]) == IJitterBuffer.PJMEDIA_JB_MISSING_FRAME) {
								if (jitterBuffer.missingPacketHandler != null) {
									if (putToResendList(sequence)) {
										jitterBuffer.missingPacketHandler.missingPacket(sequence);
									}									
								}
							}
							n++;
							n %= maxCount;
							sequence += 2;
						}
					}
					if (frameType[head] != IJitterBuffer.PJMEDIA_JB_MISSING_FRAME) {
						int seq = contents[head].seq ;
					}
					result = IJitterBuffer.PJ_SUCCESS;

				} else {
					result = IJitterBuffer.PJMEDIA_JB_DISCARDED_FRAME;
				}
			}
		}
		return result;
	}
	
	public int removeHead(int toRemove) {
		int i=0,k=0;
		if (toRemove > size) {
			toRemove = size;
		}
		if (toRemove == 0) {
			return toRemove;
		}
		// Wrap-around split: maxCount 10, head 8 and 4 to remove clears slots 8-9, then 0-1.
		if (head+toRemove > maxCount) {
			i = maxCount-head;
			k = toRemove-i;
		} else {
			i=toRemove;
		}
		for (int j=head;j<head+i;j++) {
			if (frameType[j]==IJitterBuffer.PJMEDIA_JB_DISCARDED_FRAME) {
				assert(discardedNum>0);
				discardedNum--;
			}
			frameType[j] = IJitterBuffer.PJMEDIA_JB_MISSING_FRAME;
		}
		
		if (k != 0) {
			for (int j=0;j<k;j++) {
				if (frameType[j]==IJitterBuffer.PJMEDIA_JB_DISCARDED_FRAME) {
					assert(discardedNum>0);
					discardedNum--;
				}
				frameType[j] = IJitterBuffer.PJMEDIA_JB_MISSING_FRAME;
			}
		}
		origin += toRemove;
		head = (head+toRemove) % maxCount;
		size -= toRemove;
		
		return toRemove;
	}
	
	/**
	 * Marks up to toRemove silent normal frames from the head as discarded, passing holes and
	 * stopping at the first non-silent frame; returns how many were marked.
	 */
	public int removeSilentPacket(int toRemove) {
		int found = 0;
		int n =0;
		for (int j=0;j<size;j++) {
			int index = (head + j) % maxCount;
			if (found>=toRemove || ( frameType[index] == IJitterBuffer.PJMEDIA_JB_NORMAL_FRAME && contents[index].silence==false)) {
				break;
			} else if (frameType[index] == IJitterBuffer.PJMEDIA_JB_NORMAL_FRAME && contents[index].silence==true) {
				frameType[index] = IJitterBuffer.PJMEDIA_JB_DISCARDED_FRAME;
				discardedNum++;
				found++;
			}
		}
		
		n = found;
		
		return n;
	}


	public void reset() {
		head = 0;
	    origin = IJitterBuffer.INVALID_OFFSET;
	    size = 0;
	    discardedNum =0;
	    for (int i=0;i<maxCount;i++) {
	    	frameType[i] = IJitterBuffer.PJMEDIA_JB_MISSING_FRAME;
	    }
	}
	
}
