/*
 * Owns an AudioRecord capturing 16-bit PCM and the two threads that move it to a callback. start()
 * begins recording and launches RecordEncodeThread, which itself starts RecordRecordThread; both
 * loop while running is true and share buffer, bufferLength, mRecordDataBuffer and mSkipNearNum.
 * release() stops through stop() and then frees the native recorder, after which start() refuses
 * to run.
 */
package com.lorlator.mobile.mediasdk;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.lorlator.mobile.util.Logger;

import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class Recorder {
	public static final int CHANNEL = 1;
	public static final int SAMPLE_RATE = 16000;
	public static final int BIT_PER_SAMPLE = 16;

	AudioRecord recorder = null;
	byte[] buffer = null;
	int bufferLength = 0;
	/**
	 * Volatile because both worker threads poll it as their loop condition.
	 */
	volatile boolean running = false;
	int timeInterval;
	private RecordEncodeThread recordEncodeThread = null;
	volatile RecordDataCallback cb = null;
	
	/**
	 * Static, so it applies to each Recorder constructed while it is set; only the constructor
	 * reads it.
	 */
	public static boolean RecordFromFile = false;
	FileInputStream mRecordFile = null;
	String mRecordFileName = "/sdcard/audioorg.wav";
	RingBuffer mRecordDataBuffer = null;
	AtomicInteger mSkipNearNum = new AtomicInteger(0);

	public Recorder(int frequency, int recordSource, int timeInterval) throws Exception {
		Logger.i("yy-audio-record", "create recorder: frequency=" + frequency + ";micType=" + recordSource
				+ ";timeInterval=" + timeInterval);
		this.timeInterval = timeInterval;
		// Samples per interval, then bytes: at 16000 Hz and a 20 ms interval, size is 320 and
		// bufferLength 640 bytes, so the default bufferSize is 6400.
		int size = frequency / 1000 * timeInterval;
		int minSize = AudioRecord.getMinBufferSize(frequency, AudioFormat.CHANNEL_IN_DEFAULT,
				AudioFormat.ENCODING_PCM_16BIT);
		if (minSize <= 0) {
			Logger.w("yy-audio-record", "AudioRecord.getMinBufferSize() failed: bufferSize=" + minSize);
		}
		bufferLength = size * CHANNEL * BIT_PER_SAMPLE / 8;
		buffer = new byte[bufferLength];

		int bufferSize = bufferLength * 10;
		// If the platform minimum is larger, it is rounded up to whole 20 ms packets: at 16000 Hz
		// pack_th is 640, so a minSize of 7000 gives 11 packets and 7040 bytes.
		if (minSize > bufferSize) {
			int pack_th = frequency * CHANNEL * BIT_PER_SAMPLE * 20 / 1000 / 8;//20ms
			int pack_th_cnt = (minSize / pack_th) + (minSize % pack_th == 0 ? 0 : 1);
			bufferSize = pack_th * pack_th_cnt;
		}
		// The ring buffer holds the same byte count as the AudioRecord buffer.
		mRecordDataBuffer = new RingBuffer(bufferSize);
		recorder = new AudioRecord(recordSource, frequency, AudioFormat.CHANNEL_IN_DEFAULT,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		Logger.i("yy-audio-record", "AudioRecord created: bufferSize=" + bufferSize + ",minBufferSize=" + minSize);
		// An uninitialized AudioRecord is released before throwing, so a failed constructor keeps
		// no native instance.
		if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
			recorder.release();
			recorder = null;
			throw new Exception("Record initialized failed");
		}
		
		if (RecordFromFile) {
			mRecordFile = new FileInputStream(mRecordFileName);
			mRecordFile.skip(44);
		}
	}

	private void stop() {
		if (!running) {
			Logger.w("yy-audio-record", "Recorder already stopped");
			return;
		}

		// Clearing running first lets both loops exit; the interrupt wakes the consumer if it is
		// waiting on the ring buffer, and the consumer joins the producer before returning, so
		// after the join below neither thread touches the recorder.
		running = false;

		Logger.d("yy-audio-record", "Recorder stop native recorder");
		recorder.stop();

		Logger.d("yy-audio-record", "Recorder stop record thread");

		if (recordEncodeThread != null) {
			recordEncodeThread.interrupt();
			try {
				recordEncodeThread.join();
			} catch (InterruptedException e) {
				Logger.e("yy-audio-record", "Stop recorder encode thread was interrupted.");
			}
			recordEncodeThread = null;
		}
		Logger.d("yy-audio-record", "Stop record thread done.");
	}

	public void release() {
		// Stopping first ensures both threads have finished before the native recorder is
		// released.
		stop();

		if (recorder != null) {
			Logger.d("yy-audio-record", "Releasing native recorder.");
			recorder.release();
			recorder = null;
		}
	}
	
	public void setRecordDataHandler(RecordDataCallback handler) {
		this.cb = handler;
	}
	

	public void start() {
		if (running) {
			Logger.w("yy-audio-record", "Recorder is already running");
			return;
		}

		if (recorder == null) {
			Logger.e("yy-audio-record", "Recorder already released");
			return;
		}

		recorder.startRecording();
		running = true;
		// Clearing before the threads start means no bytes from an earlier session are delivered.
		mRecordDataBuffer.clear();
		
		Logger.d("yy-audio-record", "Record start record & encode thread.");

		recordEncodeThread = new RecordEncodeThread(this);
		recordEncodeThread.start();
	}
}
