/*
 * Adaptive audio jitter buffer: putFrame stores incoming voice frames by running index in a
 * FrameList ring, and getFrame hands the player one frame per call, or a placeholder type when it
 * should wait, is prefetching, or found nothing. Prefetch depth grows by one whenever a get finds
 * the list empty and shrinks by one after more than 50 straight gets with over three effective
 * frames. Both sides lock on the frame list around list operations. Gets also fill play-loss and
 * link-loss histograms, using sets of locally dropped and re-requested sequence numbers that
 * FrameList updates too.
 */
package com.duowan.mobile.xiaomi.media;

import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.MediaConfig;
import com.duowan.mobile.xiaomi.utils.TraceLog;

import java.util.HashSet;

public class DummyJitterBuffer implements IJitterBuffer {
	/**
	 * Marker written into a slot's frame type when a silent frame is dropped; get skips such slots
	 * and getEffSize excludes them.
	 */
	static int PJMEDIA_JB_DISCARDED_FRAME = 0x0400;
	private final static String TAG = "yy-media";
	private static int JB_STATUS_PROCESSING = 1;
	private static int JB_STATUS_PREFETCHING = 2;

	private static int JB_ADJ_TICK_COUNT = 50;
	private static int JB_ADJ_FRAMES_THRESHOLD = 3;

	private int jbStatus; // the frame manager's status
	private int prefetch; // Current pre-fetch length of JB
	private int maxCount; // Maximum number of frames in the buffer.
	private int discardFrameThreshold;

	private int adj_count;
	// JB GET empty times
	private int empty;
	// JB GET packet of miss times
	private int lost;
	private int discard;

	private FrameList framelist;
	private boolean firstFetch = true;
	/**
	 * Consecutive puts landing 200 or more indices behind origin; FrameList restarts the ring when
	 * this reaches 20.
	 */
	int recvSmallSeqTimes = 0;
	private int minLeftPlayBytesForEmpty;
	private int minLeftPlayBytesForMiss;
	private int maxPrefetch;

	JBStat jbStat = new JBStat(this);
	/**
	 * Static, so shared by every instance: slot 0 totals missing frames, slots 1 to 6 count gaps
	 * of that many frames, slot 7 counts gaps of seven or more.
	 */
	public static int[] playLossArray = new int[8];
	public static int[] linkLossArray = new int[8];
	/**
	 * hashDiscard holds sequence numbers of silent frames dropped locally, so link-loss counting
	 * skips them; hashMiss holds numbers requested for resend and not yet played.
	 */
	HashSet<Integer> hashDiscard = new HashSet<Integer>();
	HashSet<Integer> hashMiss = new HashSet<Integer>();
	/**
	 * Sequence numbers advance by 2 per frame, so the next expected number is always the last one
	 * plus 2.
	 */
	private int expectLinkSeq;
	private boolean initLinkSeq = false;
	private int expectPlaySeq;
	private boolean initPlaySeq = false;
	MissingPacketHandler missingPacketHandler = null;
	ConnectionStatusRender mConnectionStatusRender;

	private final static int minRollBackSeqGap = 200;
	private final static int minRecvSmallSeqTimes = 20;

	public DummyJitterBuffer(int maxCount, int prefetch, int minLeftPlayBytesForEmpty, int minLeftPlayBytesForMiss) {
		TraceLog.log(this, "[jitter]init buffer:"
			+ prefetch + "/"
			+ maxCount + "/"
			+ minLeftPlayBytesForEmpty + "/"
			+ minLeftPlayBytesForMiss);
		this.framelist = new FrameList(this, maxCount);
		this.prefetch = prefetch;
		this.maxCount = maxCount;
		this.discardFrameThreshold = MediaConfig.getInstance().getDiscardFrameThreshold();
		this.minLeftPlayBytesForEmpty = minLeftPlayBytesForEmpty;
		this.minLeftPlayBytesForMiss = minLeftPlayBytesForMiss;
		this.maxPrefetch = MediaConfig.getInstance().getMaxPrefetch(); // 最大缓冲长度
		// Keeps the prefetch growth in getFrame within the ring capacity.
		if (this.maxPrefetch > this.maxCount) {
			Logger.e(TAG, "MAX Jitter Prefetch config is too large: " + this.maxCount);
			this.maxPrefetch = this.maxCount;
		} 
		reset();
	}
	
	/**
	 * The gap is halved because numbers step by 2; e.g. expected 10 and received 16 adds 3 to slot
	 * 0 and 1 to slot 3. A zero or negative gap records nothing.
	 */
	private void calcLossStat(int seq, int expectSeq, int[] array)
	{
		int missNum = (seq - expectSeq)/2;
		if (missNum > 0){
			array[0] += missNum;
			if (missNum < 7) {
				array[missNum]++;
			} else {
				array[7]++;
			}
		}
	}

	/**
	 * Returns -1 when the player still holds enough audio to skip taking a frame now: more than
	 * minLeftPlayBytesForEmpty while prefetching or with nothing at the head, or more than
	 * minLeftPlayBytesForMiss when the head is a hole. A negative byte count disables the check
	 * and yields 0.
	 */
	private int checkLeftBytesToPlay(int leftBytesToPlay) {
		int result = 0;
		if (leftBytesToPlay >= 0) {
			if (jbStatus == JB_STATUS_PREFETCHING && leftBytesToPlay > this.minLeftPlayBytesForEmpty) {
				// No jb compensating and list is empty
				result = -1;
			} else {
				Data data = new Data();
				boolean getFrame = false;
				synchronized (framelist) {
					// Peeks without consuming, though get still drops discarded-silence slots at
					// the head.
					getFrame = framelist.get(data, false);
				}
				if (!getFrame && leftBytesToPlay > this.minLeftPlayBytesForEmpty) {
					result = -1;
				} else if (data.type == 0 && leftBytesToPlay > this.minLeftPlayBytesForMiss) {
					// No jb compensating and list has data.type==invalid
					result = -1;
				}
			}
		}
		return result;
	}

	/**
	 * Consumes the oldest frames so playback starts at exactly prefetch effective frames; e.g. 8
	 * buffered with prefetch 5 takes three.
	 */
	private void skipFramesForFirstFetch() {
		int currPrefetch = this.framelist.getEffSize();
		if (currPrefetch > this.prefetch) {
			Data data = new Data();
			while (currPrefetch > this.prefetch) {
				synchronized (framelist) {
					this.framelist.get(data, true);
					currPrefetch--;
				}
			}
		}
		this.firstFetch = false;
	}
	
	@Override
	public Data getFrame(int leftBytesToPlay) {		
		boolean exists = false;
		Data data = new Data();		
		// Type 4 tells the caller to wait; resend timers are still serviced.
		if (checkLeftBytesToPlay(leftBytesToPlay) == -1) {
			data.setType(4);
			framelist.checkResendList();
		} else if (jbStatus == JB_STATUS_PREFETCHING) {
			// Type 2: still filling up to the prefetch depth.
			data.setType(2);
			++empty;
			jbStat.jbPrefetchTimes++;
		    framelist.checkResendList();
		} else {
			// Only the first consuming fetch trims the backlog built while prefetching.
			if (firstFetch) {
				skipFramesForFirstFetch();
			}
			synchronized (framelist) {
			    exists = framelist.get(data, true);
		    }

			if (exists) {
				// A type 0 slot is a hole for a frame that never arrived.
				if (data.type == 0) {
					++lost;
					jbStat.jbMissTimes++;
				}		
				
				// Play loss records how many numbers were skipped since the previous played voice
				// frame, whether through holes or dropped slots.
				if(data.type == 1) {
					int currentSeq = data.value.seq;
					if(initPlaySeq) {
						calcLossStat(currentSeq, expectPlaySeq, playLossArray);
						expectPlaySeq = currentSeq+2;
					} else {
						initPlaySeq = true;
						expectPlaySeq = currentSeq+2;
					}
				}
				
				if(data.type == 1) {
					int currentSeq = data.value.seq;
					boolean existInHashMiss = false;
					// A re-requested frame that arrived late does not count link gaps; it only
					// advances the expectation if it was the one due.
					if(hashMiss.contains(currentSeq)) {
						hashMiss.remove(currentSeq);
						existInHashMiss = true;
					}
				    if(initLinkSeq) {
				    	if(!existInHashMiss) {
				    		if(expectLinkSeq < currentSeq) {
				    			// Gaps over 10 numbers are counted whole, without checking which
				    			// were dropped locally.
				    			if(currentSeq-expectLinkSeq >10) {
				    				calcLossStat(currentSeq, expectLinkSeq, linkLossArray);
				    				expectLinkSeq = currentSeq+2;
				    			} else {
				    			    // Walks from the expected number to currentSeq, skipping
				    			    // numbers dropped as silence and recording each remaining run
				    			    // as one loss. E.g. expected 10, current 18, discarded {10,
				    			    // 14}: 10 is skipped, 12 is recorded as a one-frame gap, 14
				    			    // ends that run, then 16 is recorded alone.
				    			    boolean again = true;
				    			    int nextSeq = expectLinkSeq;
				    				while(again) {
				    					int seq = nextSeq;
				    					while(seq < currentSeq && hashDiscard.contains(seq)) {
				    						hashDiscard.remove(seq);
				    						nextSeq += 2;
				    						seq+=2;
				    					} 
				    					int endSeq = currentSeq;
				    					if(nextSeq < currentSeq) {
				    					    endSeq = nextSeq + 2;
				    						while(endSeq < currentSeq) {
				    							if(hashDiscard.contains(endSeq)) {
				    							    hashDiscard.remove(endSeq);
				    							    break;
				    							}
				    							endSeq += 2;
				    						}				    						
				    					} 
				    					if(nextSeq < endSeq) {
				    						calcLossStat(endSeq, nextSeq, linkLossArray);
				    						nextSeq = endSeq + 2;
				    					}
				    					if(endSeq >= currentSeq || nextSeq >= currentSeq) {
				    						again = false;
				    					}			
				    				}		
				    				expectLinkSeq = currentSeq+2;
				    			}
					    	} else {
					    	    if(expectLinkSeq == currentSeq) {
					    	    	expectLinkSeq = currentSeq+2;
					    	    }
					    	}
				    	} 
				    } else {
					    initLinkSeq = true;
					    expectLinkSeq = currentSeq+2;
				    }
				    AudioPlayer.LinkCount++;
				}
				
				// Bounds both sets, since entries that are never matched would otherwise pile up.
				if(hashMiss.size()> 12) {
					hashMiss.clear();
				}
				if(hashDiscard.size() > 12) {
					hashDiscard.clear();
				}
				
				// adaptive frame list
				if (framelist.getEffSize() > JB_ADJ_FRAMES_THRESHOLD) {
					// Counts consecutive roomy gets; after more than 50, prefetch drops by one,
					// but this path never takes it to 3 or below.
					++adj_count;
					if (adj_count > JB_ADJ_TICK_COUNT) {
						adj_count = 0;
						if (prefetch > JB_ADJ_FRAMES_THRESHOLD) {
							--prefetch;
						}
					}
				} else {
					adj_count = 0;
				}
				jbStat.getPackets++;
			} else {
				if(prefetch != 0) {
					// jb.frameList.get return null,decide jb status is prefetching
				}
				// An empty list raises prefetch by one, up to maxPrefetch, and switches to
				// prefetching until putFrame refills to that depth.
				if(prefetch < this.maxCount) {
				    if (prefetch < maxPrefetch) {
				        prefetch++;
				    } 
				} 
				
				jbStatus = JB_STATUS_PREFETCHING;
				adj_count = 0;

				// Type 3: nothing was available to play.
				data.setType(3);
				++empty;
				jbStat.jbEmptyTimes++;
			}
			framelist.checkResendList();		
			Logger.debug("yy-mediaJB",
					"##[get]status=" + jbStatus + 
					",prefetch=" + prefetch +
					",effsize=" + framelist.getEffSize() +
					",seq=" + (data.type == 1 ? data.value.seq : -1));
		}
		return data;
	}

	@Override
	public int putFrame(VoiceFrame frame) {
		int discardCount = 0;
		int seq = AudioProfile.getIndex(frame.seq);
		int putResult = 0;
		synchronized (framelist) {
			putResult = framelist.put_at(seq, frame, 1);
			// Result 2 means the index lies past the ring window while frames remain; removing
			// just enough head slots puts it in the last slot. E.g. origin 100, maxCount 50, index
			// 160 removes 11, leaving gap 49.
			while (putResult == 2) {
				int needRemoveCount = seq - framelist.getOrigin() - this.maxCount + 1;
				assert (needRemoveCount > 0 );
				// just discard, no header			
				discardCount = framelist.removeHead(needRemoveCount);
				putResult = framelist.put_at(seq, frame, 1);
				discard += discardCount;
				jbStat.jbFullTimes++;
				jbStat.discardVoiceNum += discardCount;
			}
		}
		int size = framelist.getEffSize();
		// Reaching the prefetch depth resumes playback.
		if (putResult == 4) { // normal put return value	
			if (jbStatus == JB_STATUS_PREFETCHING && size >= prefetch) {
				jbStatus = JB_STATUS_PROCESSING;
			    AudioPlayer.notPlayCount++;
			}
			jbStat.putPackets++;
			AudioPlayer.StatVoiceAllNum.incrementAndGet();
		} else {
			// Duplicates and dropped frames each add one to the returned count.
			++discard;
			// just return value
			++discardCount;
		}

		// Over the prefetch depth, silent frames are marked discarded, up to the excess, to cut
		// latency; voiced frames are untouched.
		if (size > prefetch) {
			synchronized (framelist) {
			    int discardNoVoiceNum = framelist.discardNoVoiceFrame(size - prefetch);
			    jbStat.discardNoVoiceNum += discardNoVoiceNum;
		    }
		}
	    Logger.debug("yy-mediaJB", "##[put]status=" + jbStatus + ",prefetch=" + prefetch + ",effsize=" +
			framelist.getEffSize() + ",seq=" + frame.seq);

		// Head slots removed in the last overflow pass, plus one when this frame was not stored.
		return discardCount;
	}

	@Override
	public void reset() {
		// Prefetch depth, firstFetch, sequence tracking and statistics are left as they are.
		jbStatus = JB_STATUS_PREFETCHING;
		adj_count = 0;
		framelist.reset();
	}

	@Override
	public void setConnectionStatusRender(ConnectionStatusRender render) {
		mConnectionStatusRender = render;
	}


	@Override
	public void setMissingPacketHandler(MissingPacketHandler handler) {
		missingPacketHandler = handler;
		
	}

	@Override
	public void showStat() {
		Logger.debug("yy-jitter", "playLossReport:all="+playLossArray[0]+",conMiss0="+playLossArray[1]+",miss1="+playLossArray[2]+",miss2="+playLossArray[3]+
				",miss3="+playLossArray[4]+",miss4="+playLossArray[5]+",miss5="+playLossArray[6]+",miss5+ ="+playLossArray[7]);
		Logger.debug("yy-jitter", "LinkLossReport:all="+linkLossArray[0]+",conMiss0="+linkLossArray[1]+",miss1="+linkLossArray[2]+",miss2="+linkLossArray[3]+
				",miss3="+linkLossArray[4]+",miss4="+linkLossArray[5]+",miss5="+linkLossArray[6]+",miss5+ ="+linkLossArray[7]);		
	}

	@Override
	public int size() {
		return framelist.getEffSize();
	}
}
