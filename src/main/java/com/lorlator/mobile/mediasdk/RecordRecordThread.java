/*
 * Producer side of capture: reads fixed bufferLength chunks from the recorder's AudioRecord,
 * optionally replaces them with bytes from a file, and pushes them into the shared RingBuffer,
 * waking the consumer with notify. Hard read errors end the loop, and repeated short reads are
 * retried and then escalated to onRecordError.
 */
package com.lorlator.mobile.mediasdk;

import android.media.AudioRecord;
import android.os.SystemClock;

import com.lorlator.mobile.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;

class RecordRecordThread extends Thread {
	final Recorder recorder;
	
	private int mReadFailCount = 0;
	/**
	 * Number of consecutive short reads before onRecordError fires; the counter then restarts, so
	 * the error repeats every 100 failures.
	 */
	private static final int READ_FAIL_THRESHOLD = 100;

	public RecordRecordThread(Recorder recorder) {
		super("Record & Record thread");
		this.recorder = recorder;
	}

	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
		int bufferReadResult = 0;
		byte[] pcmBuffer = new byte[recorder.bufferLength];
		
		while (recorder.running) {
			//检查录音机是否还有
			if (recorder.recorder == null) {
				Logger.e("yy-audio-record", "[record thread] audio record instance is null!");
				break;
			}
			
			bufferReadResult = recorder.recorder.read(recorder.buffer, 0, recorder.bufferLength);
			if (bufferReadResult == recorder.bufferLength) {
				mReadFailCount = 0;
				// When file playback is on, the captured bytes in recorder.buffer are overwritten
				// with file data; a short read reopens the file and skips its first 44 bytes, so
				// the file loops.
				if (recorder.mRecordFile != null) {
					int length = 0;
					try {
						length = recorder.mRecordFile.read(recorder.buffer);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (length != recorder.bufferLength) {
						try {
							recorder.mRecordFile.close();
							recorder.mRecordFile = new FileInputStream(recorder.mRecordFileName);
							recorder.mRecordFile.skip(44);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}//end if
				
				synchronized(recorder.mRecordDataBuffer) {
					// A full ring buffer drops its oldest bytes into pcmBuffer; the dropped count
					// accumulates in mSkipNearNum until the consumer takes a frame.
					int overwritten = recorder.mRecordDataBuffer.push(recorder.buffer, recorder.bufferLength, pcmBuffer);
					if (overwritten > 0) {
						Logger.e("yy-audio-record", "buffer full!!! skippedNum=" + recorder.mSkipNearNum.addAndGet(overwritten));
					}
					recorder.mRecordDataBuffer.notify();//send
				}//end synchronized
			} else if (bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION ||
					bufferReadResult == AudioRecord.ERROR_BAD_VALUE) {
				Logger.e("yy-audio-record", "audio record read error:" + bufferReadResult);
				// Errors seen after stop() has cleared running are not reported.
				if (recorder.running && recorder.cb != null) {
					recorder.cb.onRecordError();
				}
				break;
			} else {
				mReadFailCount ++;
				if (mReadFailCount < READ_FAIL_THRESHOLD) {
					Logger.w("yy-audio-record", "recorder: read " + bufferReadResult + " bytes, error");
				} else {
					if (recorder.cb != null) {
						recorder.cb.onRecordError();
					}
					mReadFailCount = 0;
				}
				// Sleeping one interval keeps the loop from spinning on a recorder that keeps
				// returning short reads.
				SystemClock.sleep(recorder.timeInterval);
			}
		}//end while
	}
}
