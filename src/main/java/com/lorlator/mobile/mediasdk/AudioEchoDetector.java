/*
 * A single shared detector looks for echo leakage from the delay that native code estimates
 * between far-end and near-end audio. startDetectProcess allocates a ring of far frames and starts
 * the native side. processFar queues far frames into the ring for one latched uid. processNear
 * takes one queued far frame per near frame, feeds both to native code and reads back a delay.
 * handleDelay decides whether successive delays agree closely enough to count as echo; when they
 * do, the listener is notified and detection stops. Far input is ignored until the first
 * processNear after start.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.Logger;
import java.io.FileOutputStream;

public class AudioEchoDetector {
	private static final boolean DEBUG = false;
	private static AudioEchoDetector mInstance = new AudioEchoDetector();
	
	private static final int BUFFERED_FAR_DATA_INIT_SIZE = 10;						//初始缓存多少帧远端数据
	private static final int BUFFERED_FAR_DATA_INCREMENT_GAP = 5;					//缓存空间不足时,扩展比增加多少帧
	public static final int AEC_FRAME_PERIOD = 10;									//一帧数据的时长,单位毫秒
	/**
	 * 16 samples per millisecond times a 10 ms frame gives 160 samples, and 16-bit samples make
	 * AEC_FRAME_BYTES 320.
	 */
	public static int AEC_FRAME_SAMPLE = 16 * 10;
	public static int AEC_FRAME_BYTES = AEC_FRAME_SAMPLE * 2;
	private static final int MAX_CONTINUE_COUNT = 15;				//处理的块个数
	private static final int MIN_LOSS_DETECT_COUNT = 5;						    //认为回声泄露的阈值
	private static final int MAX_CONTINUE_ZERO_COUNT = 3;						//连续出现为0的阈值
	private static final int DELAY_RANGE = 16;									//延迟范围阈值
	
	/**
	 * Circular queue of far frames: mBufferedDataPosition is the oldest frame and
	 * mBufferedDataLength the count held, so a write goes to (position + length) mod capacity.
	 */
	private byte[][] mBufferedData = null;								//缓存着远端每帧数据
	private int mBufferedDataLength = 0;                                //内部缓存大小
	private int mBufferedDataPosition = 0;                              //内部缓存开始位置
	private boolean isDetectProcessRunning = false;	
	private EchoReportListener mResultListener = null;				//检测到回声泄露时通知的监听器
	
	private FileOutputStream mFarFile = null;
	private FileOutputStream mNearFile = null;
	private boolean startRecord = false;
	private int continueZeroCount = 0;					//遇到0值的连续次数
	private int lastNonZeroDelay = 0;					//上一个非0的值
	private int continueCount = 0;						//已处理的延迟值个数
	private int lossDectectCount = 0;					//延迟值在阈值范围内的次数,达到5次认为回声泄露
	private int mLastUid = 0;
	private int mReportDelay = 0;								//检测到回声泄露时的延迟值
	
	public static AudioEchoDetector getInstance() {
		return mInstance;
	}
	
	private native void nStart(int frameSample, int farSampleRate, int nearSampleRate); 
	private native void nReset();
    private native void nStop();
	private native void nProcessFar(byte[] far, int offset, int size);
	private native void nProcessNear(byte[] near, int offset, int size);
	private native int nGetDelay();
	
	
	/**
	 * Splits the input into whole frames and appends them to the ring, growing it when full. The
	 * data is only stored here; native processing happens in processNear.
	 */
	public synchronized void processFar(int uid, byte[] far, int size) {
		if (!isDetectProcessRunning || !startRecord)
			return;
		
        // The first nonzero uid seen is latched, and from then on frames from other nonzero uids
        // are dropped; uid 0 is always accepted.
        if (mLastUid == 0 || uid == 0 || uid == mLastUid) {
        	if (mLastUid == 0) {
        		mLastUid = uid;
        	}
        	
        	if (size % AEC_FRAME_BYTES != 0) {
        		Logger.e("yy-media", "processFar, bad input bufLen=" + size + ",AEC_FRAME_BYTES=" + AEC_FRAME_BYTES);
        		return;
        	}
        		
        	// To grow, the live frames are unrolled in age order into oldData, then copied to
        	// index 0 of a larger array. For example, with capacity 10, 8 held and 4 incoming
        	// (1280 bytes), 12 > 10; 10 + 5 = 15 exceeds 12, so the new capacity is 15. With 10
        	// incoming, 18 is needed, and since 15 does not exceed it the capacity becomes exactly
        	// 18.
        	if ((mBufferedDataLength + size / AEC_FRAME_BYTES) > mBufferedData.length) {		//缓存不够
    			Logger.w("yy-media", "far buffer is full, need expand");
    			byte[][] oldData = new byte[mBufferedDataLength][];
    			int position = mBufferedDataPosition;
    			for (int i = 0; i < mBufferedDataLength; i++){//将缓存内可用的数据复制到oldData
    				oldData[i] = mBufferedData[position];
    				position++;
    				position = position % mBufferedData.length;
    			}
    			
    			int expandSize = mBufferedData.length;
    			//除了入参进来的数据,同时多预留一些
    			if (expandSize + BUFFERED_FAR_DATA_INCREMENT_GAP > mBufferedDataLength + size / AEC_FRAME_BYTES)
    				expandSize +=BUFFERED_FAR_DATA_INCREMENT_GAP;
    			else
    				expandSize = mBufferedDataLength + size / AEC_FRAME_BYTES; 
				mBufferedData = new byte[expandSize][];
    			mBufferedDataPosition = 0;
    			System.arraycopy(oldData, 0, mBufferedData, 0, oldData.length);
    			for (int i = oldData.length; i < mBufferedData.length; i++) {
                    mBufferedData[i] = new byte[AEC_FRAME_BYTES];
                }
            }
        	
    		// The write index wraps mod the array length. The growth step above guarantees room
    		// for every incoming frame, so no unread frame is overwritten.
    		int position = (mBufferedDataPosition + mBufferedDataLength) % mBufferedData.length;
    		for (int offset = 0; offset < size; offset += AEC_FRAME_BYTES) {
    			System.arraycopy(far, offset, mBufferedData[position], 0, AEC_FRAME_BYTES);
    			position++;
    			position = position % mBufferedData.length;
    			mBufferedDataLength++;
    		}
        }
	}
	
	/**
	 * The first call after start sets startRecord, which lets processFar begin queuing. Each whole
	 * near frame is paired with the oldest queued far frame.
	 */
	public synchronized void processNear(byte[] near, int size) {
        if (!isDetectProcessRunning)
        	return;
        else if (!startRecord)
        	startRecord = true;

        int nearNumChunk = size / AEC_FRAME_BYTES;
        // If fewer far frames are queued than near frames arrived, nothing is fed to native code.
        // The delay statistics are cleared so that runs are never judged across a gap.
        if (mBufferedDataLength >= nearNumChunk) {
            for (int offset = 0; offset + AEC_FRAME_BYTES <= size; offset += AEC_FRAME_BYTES) {
                byte[] farData = mBufferedData[mBufferedDataPosition];
                mBufferedDataPosition = (mBufferedDataPosition + 1) % mBufferedData.length;
                mBufferedDataLength--;    
                nProcessFar(farData, 0, AEC_FRAME_BYTES);
                nProcessNear(near, offset, AEC_FRAME_BYTES);
                int delay = nGetDelay();
                // A negative delay means the native side has no estimate yet and is not counted.
                // stopDetectProcess nulls the ring, so the loop must break right after it.
                if (delay > -1 && handleDelay(delay)) {
                	stopDetectProcess();//已经检测到回声泄露,不需要继续了 
                	break;
                }
            }
        } else {
            resetStat();
        }    
	}
	
	/**
	 * A nonzero delay scores only if an earlier nonzero delay exists, at most 3 zeros came in
	 * between, and it lies within 16 of that delay. The fifth score reports echo. For example,
	 * 100, 105, 0, 110, 108, 112, 109 scores on 105, 110, 108, 112 and 109, and reports at 109.
	 * The listener runs while the detector's lock is held.
	 */
	private boolean handleDelay(int delay) {
		boolean reportException = false;
        ++continueCount;
        if (delay == 0) {
        	++continueZeroCount;
        } else {
            if (lastNonZeroDelay > 0 && continueZeroCount <= MAX_CONTINUE_ZERO_COUNT
                    && Math.abs(delay - lastNonZeroDelay) <= DELAY_RANGE) {
            	++lossDectectCount;
            	if (lossDectectCount >= MIN_LOSS_DETECT_COUNT) {
            		Logger.e("yy-media", "echo detected!!!");
            		mReportDelay = delay;
            		reportException = true;
            		if (mResultListener != null)//通知回声泄露
            			mResultListener.reportEcho(delay);
            	}
            }
            continueZeroCount = 0;
            lastNonZeroDelay = delay;
        }
        
        Logger.e("yy-media", "calculate delay=" + delay + ",continuecount=" + continueCount + ",lossDetectCount=" + lossDectectCount);
        // After 15 delays the window restarts, so the five scores must fall within those 15.
        if (continueCount == MAX_CONTINUE_COUNT) {
            resetStat();    
        }
        
        return reportException;
    }
	
	/**
	 * Clears the statistics, empties the ring without freeing it, and unlatches the uid, then
	 * resets the native side.
	 */
	private void reset() {
		resetStat();
		mBufferedDataPosition = 0;
		mBufferedDataLength = 0;
		mLastUid = 0;
		nReset();
	}
	
	private void resetStat() {
		continueCount = 0;
        lossDectectCount = 0;
        continueZeroCount = 0;
        lastNonZeroDelay = 0;
	}
	
	public void resetReportDelay() {
		mReportDelay = 0;
	}
	
	public int queryReportDelay() {
		return mReportDelay;
	}
	
	/**
	 * The ring and the listener are set on every start, so a listener passed to a second start
	 * while running is ignored.
	 */
	public synchronized void startDetectProcess(EchoReportListener listener) {
		if (!isDetectProcessRunning) {
			Logger.e("yy-media", "startDetectProcess.");
			isDetectProcessRunning = true;
			startRecord = false;
			mResultListener = listener;
			mBufferedData = new byte[BUFFERED_FAR_DATA_INIT_SIZE][AEC_FRAME_BYTES];  
			reset();
			nStart(AEC_FRAME_SAMPLE, 16000, 1);
		}
	}
	
	public synchronized void stopDetectProcess() {
		if (isDetectProcessRunning) {
			Logger.e("yy-media", "stopDetectProcess.");
			isDetectProcessRunning = false;
			nStop();
			reset();
			mBufferedData = null;
			startRecord = false;
			mResultListener = null;
		}
	}
	
	/**
	 * Drops queued far audio and restarts the statistics only when the removed uid is the latched
	 * one.
	 */
	public synchronized void removePlayer(int uid) {
		if (mLastUid == uid) {
			Logger.e("yy-media", "reset data");
			reset();
		}
	}
}
