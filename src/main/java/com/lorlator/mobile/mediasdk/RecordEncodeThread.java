/*
 * Runs the consumer side of capture: it starts a RecordRecordThread that fills the recorder's
 * shared RingBuffer, then repeatedly pops one bufferLength frame, passes it to
 * AudioEchoDetector.processNear and hands it to the callback. The ring buffer's monitor pairs this
 * thread's wait with the producer's notify after each push.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.util.Logger;

class RecordEncodeThread extends Thread {
	final Recorder recorder;
	private RecordRecordThread recordRecordThread = null;

	public RecordEncodeThread(Recorder recorder) {
		super("Record & Encode thread");
		this.recorder = recorder;
	}

	public void run() {
		android.os.Process.setThreadPriority(-12);
		
		int ret = 0;
		int skipped = 0;
		
		byte[] pcmBuffer = new byte[recorder.bufferLength];
		recordRecordThread = new RecordRecordThread(recorder);
		recordRecordThread.start();
		
		while (recorder.running) {
			ret = 0;
			synchronized (recorder.mRecordDataBuffer) {
				ret = recorder.mRecordDataBuffer.pop(recorder.bufferLength, pcmBuffer);
				if (ret <= 0) {
					try {
						recorder.mRecordDataBuffer.wait();//waiting
					} catch (InterruptedException ex) {
						Logger.e("yy-audio-record", "record data buffer wait is interrupted.");
					}
				} else {
					// Taking a frame resets the overwrite counter, so skipped reports the bytes
					// dropped since the previous delivered frame.
					skipped = recorder.mSkipNearNum.getAndSet(0);
				}
			}
			
			// Processing runs outside the lock, so the producer is not held up by callbacks.
			if (ret > 0) {
				AudioEchoDetector.getInstance().processNear(pcmBuffer, recorder.bufferLength);
				if (recorder.cb != null) {
					recorder.cb.onRecordData(pcmBuffer, SdkConfig.instance().isMuted(), skipped);
				}
			}
		}//end while
		
		// The producer is stopped only after this loop exits; the join ensures no push happens
		// once run returns.
		if (recordRecordThread != null) {
			recordRecordThread.interrupt();
			try {
				recordRecordThread.join();
			} catch (InterruptedException ex) {
				Logger.e("yy-audio-record", "Stop recorder record thread was interrupted.");
			}
			recordRecordThread = null;
		}

	}
}
