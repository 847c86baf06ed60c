/*
 * Runs a playback loop that polls a jitter buffer with the time of the last played frame, decodes
 * the returned frame and then passes it to a drop listener. The result code of each poll decides
 * whether the next poll happens at once or after a timed wait on mCond, and dataArrived and
 * stopNow cut that wait short with notify. A gap in frame sequence numbers adds the missing frames
 * to the loss count, may stop downlink resends, and blocks decoding until a frame of type 1
 * arrives. The counters feed getStat, and PollStat logs the mix of result codes.
 */
package com.lorlator.mobile.video.env;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.IVideoDecoder;
import com.lorlator.mobile.video.jitter.SortCache;
import com.lorlator.mobile.video.jitter.VideoJitterBuffer;
import com.lorlator.mobile.video.stat.PlayStat;

public class VideoPlayThread extends Thread implements VideoJitterBuffer.OnDataAvailable {
	
	/**
	 * Besides logging, this flag controls the updates to the last played timestamp and sequence in
	 * run, so setting it to false would freeze them.
	 */
	private static final boolean DEBUG = true;

	private Object mCond = new Object();
	/**
	 * Volatile so that the loop sees the write from stopNow; it is checked once per iteration.
	 */
	public volatile boolean mQuit = false;
    private PollStat stat = new PollStat();
    private long mLastPlayTs = 0;
    private int mLastPlaySeq = -1;
    private int mPlayFrames = 0;
    private int mLossFrames = 0;
    private int mSkipFrames = 0;
    
    public int lastPlaySeq() {
    	return mLastPlaySeq;
    }
    
    /**
     * Built new on each call from the counters and the current sizes of the cache and jitter
     * buffer; the last two fields are always zero.
     */
    public PlayStat getStat() {
    	int cacheSize = mCache.size();
    	int jitterSize = mJitter.size();
    	Log.v("yy-stat", "player-stat: cache=" + cacheSize + ",jitter=" + jitterSize);
    	return new PlayStat(
    			mPlayFrames, mLossFrames, mSkipFrames, 
    			cacheSize, jitterSize, 0, 0L);
    }
    
	// counts the poll results of the jitter buffer and logs them periodically
	private static class PollStat {
		
		/**
		 * After this many records the counts are logged and cleared, so each log line covers 50
		 * polls.
		 */
		static final int SHRESHOLD = 50;
		
		int total;
		int normal;
		int empty;
		int notReady;
		int tooEarly;
		int needFaster;
		int needJump;
		
		public PollStat() {
			reset();
		}
		
		/**
		 * An unrecognised code counts only toward the total.
		 */
		public void record(int what) {
			switch (what) {
			case 0: // normal
				normal ++;
				break;
			case 2: // empty
				empty ++;
				break;
			case 3: // not ready
				notReady ++;
				break;
			case 1: // too early
				tooEarly ++;
				break;
			case 4: // need faster
				needFaster ++;
				break;
			case 5: // need jump
				needJump ++;
				break;
			}
			
			total ++;
			if (total >= SHRESHOLD) {
				Log.d("yy-player", toString());
				reset();
			}
		}
		
		private void reset() {
			total = 0;
			normal = empty = notReady = tooEarly = needFaster = needJump = 0;
		}
		
		@Override
		public String toString() {
			return String.format("nromal=%d,empty=%d,notReady=%d,tooEarly=%d,faster=%d,jump=%d",
					normal, empty, notReady, tooEarly, needFaster, needJump);
		}
	}

	private final SortCache mCache;
	private final VideoJitterBuffer mJitter;
	private IVideoDecoder mDecoder;
	
	private final VideoJitterBuffer.OnFrameDropListener mOnFrameDropListener;
	private IVideoPlayNotifier mResendController;
	
	public VideoPlayThread(
			int uid,
			int frameInterval,
			SortCache cache,
			VideoJitterBuffer jitter,
			IVideoDecoder decoder,
			VideoJitterBuffer.OnFrameDropListener dropListener) {
		
		super("VideoPlayThread[" + uid + "]");

		mCache = cache;
		mJitter = jitter;
		mDecoder = decoder;
		mOnFrameDropListener = dropListener;
		mResendController = null;
	}
	
	public void setResendController(IVideoPlayNotifier controller) {
		mResendController = controller;
	}
	
	@Override
	public void run() {
		// Codes 4 and 5 make the next poll immediate and skip the wait, while 0, 1 and 3 restore
		// normal waiting. Code 2 restarts the loop at once, with no wait, no decode, no listener
		// call and no change to this flag.
		boolean noWait = false;
		// Set on the first gap and kept until a type-1 frame plays; while it is set, other frames
		// are neither decoded nor counted but are still passed to the drop listener.
		boolean discontinueNeedWait = false;
		
		while (!mQuit) {
			boolean skipFrame = false;
			boolean notReady = false;

			// poll one frame
			VideoJitterBuffer.Data data = mJitter.poll(mLastPlayTs, noWait);
			
			stat.record(data.what);

			switch (data.what) {
			case 2: // empty
				continue;
			case 3: // not ready
				noWait = false;
				notReady = true;
				break;
			case 1: // too early
				noWait = false;
				break;
			case 0: // normal
				noWait = false;
				break;
			case 5: // need jump
				noWait = true;
				skipFrame = true;
				break;
			case 4: // need faster
				noWait = true;
				break;
			}
			
			
			if (mDecoder != null && data.frame != null) {
			    
			    // frame seq is not continuous: wait for the next i-frame
			    if (mLastPlaySeq != -1) {
	                // Example: last seq 10 and incoming seq 14 add 3 lost frames. A repeated or
	                // lower seq also counts as a gap and adds zero or a negative amount.
	                if (data.frame.frameSeq != mLastPlaySeq + 1) {
	                    if (!discontinueNeedWait) {
	                        Log.e("yy-player", "##frame seq discrete->(" + mLastPlaySeq + "," + data.frame.frameSeq + ")");
	                        mLossFrames += data.frame.frameSeq - mLastPlaySeq - 1;
	                        // Resends are stopped from the next expected seq only when this frame
	                        // is not type 1, hasPendingIFrame(mLastPlaySeq) is false and a
	                        // controller is set.
	                        discontinueNeedWait = true;
	                        
	                        // 1: i-frame
	                        if (data.frame.frameType != 1 &&
	                        	(!mCache.hasPendingIFrame(mLastPlaySeq))&&
	                            mResendController != null) {
	                            // stop resend on downlink
	                            mResendController.stopResend(mLastPlaySeq + 1);
	                        }
	                    } else {
	                        Log.d("yy-player", "##waiting for next i-frame->(" + mLastPlaySeq + "," + data.frame.frameSeq + ")");
	                    }
	                }
			    }

			    // A type-1 frame plays even when it arrives after a gap, because the gap check
			    // above has already run.
			    if (!discontinueNeedWait || data.frame.frameType == 1) {
			        if (DEBUG) {
			            Log.d("yy-player", "##playing seq=" + data.frame.frameSeq);
			            
			            mLastPlayTs = SystemClock.uptimeMillis();
			            mLastPlaySeq = data.frame.frameSeq;
			            discontinueNeedWait = false;
			        }
			        
			        // The region from position to limit is passed to the decoder.
			        int offset = data.frame.payload.position();
			        int releaseLen = data.frame.payload.limit() - offset; 
			        
			        // For code 5, type-3 frames are not decoded at all, and other types are
			        // decoded with the final flag false; skipped frames never add to mPlayFrames.
			        if (skipFrame) {
			            // 3: b-frame
			            if (data.frame.frameType == 3) {
			                if (DEBUG) {
			                    Log.i("yy-player", "skip decode frame-B for seq=" + data.frame.frameSeq);
			                }
			            } else {
			                // do NOT play
			            	if (DEBUG) {
			            		Log.i("yy-player", "decode but skip play frame-I/P for seq="
			            				+ data.frame.frameSeq);
			            	}
			            	mDecoder.decodeFrame(data.frame.frameType,
			                        data.frame.frameSeq,
			                        data.frame.payload, offset, releaseLen, data.frame.timestamp, false);
			            }
			        } else {
			            mPlayFrames ++;
			            // mSkipFrames adds up the resent packet counts of played frames.
			            mSkipFrames += data.frame.resendPackNum;
			            
			            mDecoder.decodeFrame(data.frame.frameType,
			                    data.frame.frameSeq,
			                    data.frame.payload, offset, releaseLen, data.frame.timestamp, true);
			        }
			    }
			}
			
			// Every polled frame reaches the listener once, whether it was played, skipped or held
			// back.
			if (data.frame != null && mOnFrameDropListener != null) {
				mOnFrameDropListener.onDrop(data.frame);
			}
			
			if (!noWait) {
				int waitTime = 80;
				if (notReady) {
					// A not-ready result waits four times resendDelay; for example, RTOs of 30 and
					// 20 ms give 200 ms, and a non-positive result falls back to 80 ms.
					int resendDelay = Env.netSender().rto() + Env.videoControl().getRemoteRto();
					waitTime = resendDelay * 4;
					if (waitTime <= 0) {
						waitTime = 80;
					}
				}
				
				synchronized (mCond) {
					try {
						Log.v("yy-player", "#play wait " + waitTime + " ms, not ready=" + notReady);
						// A notify from dataArrived or stopNow ends the wait early; an interrupt
						// is printed and the loop carries on.
						mCond.wait(waitTime);
						Log.v("yy-player", "#play wait waken up.");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public void dataArrived() {
		synchronized(mCond) {
			mCond.notify();
		}
	}
	
	/**
	 * The flag is set before the notify so that a waiting loop wakes and sees it; a poll or decode
	 * already in progress finishes first.
	 */
	public void stopNow() {
		mQuit = true;
		
		synchronized(mCond) {
			mCond.notify();
		}
	}
	
	/**
	 * Until a decoder is set, polled frames are passed to the listener without being decoded, and
	 * no gap tracking takes place.
	 */
	public void setDecoder(IVideoDecoder decoder)
	{
		mDecoder = decoder;
	}
}
