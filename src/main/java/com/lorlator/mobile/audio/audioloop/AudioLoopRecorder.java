/*
 * Records a fixed span of 16-bit mono PCM from AudioRecord into one buffer. init creates the
 * recorder and returns its state, recordData records for a given time and returns the bytes read,
 * getRawVoice hands over the buffer, and release frees the recorder. recordData only records when
 * the state saved by init is STATE_INITIALIZED.
 */
package com.lorlator.mobile.audio.audioloop;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.lorlator.mobile.util.Log;

public class AudioLoopRecorder {
    private static final String TAG = "audio-loop";
    
    private static final int SAMPLE_FREQUENCY = 16000;
    private static final int DEFAULT_AUDIOLOOP_INTERVAL = 8000; // ms
    
    private AudioRecord mRecorder;
    
    private int mAudioSource;
    private int mSampleFreqency;
    private int mChannel;
    private int mFormat;
    
    private int mMinBufferSize;
    
    private int mState = 0;
    
    private byte[] mPCMBuffer;
    
    public int getState() {
        return mRecorder.getState();
    }
    
    public int init(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat) {
        mAudioSource = audioSource;
        mSampleFreqency = sampleRateInHz;
        // The channel value is set to 1 whatever channelConfig the caller passes.
        mChannel = 1;
        mFormat = audioFormat;
        
        int minBufferSize = getRecorderMinBufferSize();
        mRecorder = new AudioRecord(mAudioSource, mSampleFreqency, mChannel,
                mFormat, minBufferSize);
        
        mState = mRecorder.getState();
        
        return mState;
    }
    
    /**
     * timeSpan is in milliseconds; 0 or a negative value falls back to 8000 ms.
     */
    public int recordData(int timeSpan) {
        if (timeSpan <= 0) {
            // default value
            timeSpan = DEFAULT_AUDIOLOOP_INTERVAL;
        }
        int totalRead = 0;
        
        if (mState == AudioRecord.STATE_INITIALIZED) {
            // Uses the fixed 16 kHz rate, not the rate given to init: 8000 ms × 16000 × 2 / 1000 =
            // 256000 bytes.
            int bufferSize = timeSpan * SAMPLE_FREQUENCY * 2 / 1000;
            mPCMBuffer = new byte[bufferSize];
            mRecorder.startRecording();
            // A read can return fewer bytes than requested, so this keeps reading into the rest of
            // the buffer.
            while (totalRead < bufferSize) {
                int read = mRecorder.read(mPCMBuffer, totalRead,
                        bufferSize - totalRead);
                // stop on a read error or when no data comes in
                if (read <= 0) {
                    break;
                }
                totalRead += read;
            }

            mRecorder.stop();

            // After a short read the buffer keeps its full length, and the bytes past totalRead
            // stay zero.
            if (totalRead < bufferSize) {
                Log.w(TAG, "! somehow read less pcm data");
            }
        } else {
            Log.e(TAG, "!! AudioRecorder not initialized");
        }
        
        return totalRead;
    }
    
    public byte[] getRawVoice() {
        return mPCMBuffer;
    }
    
    public void release() {
        if (null != mRecorder) {
            mRecorder.release();
            mRecorder = null;
        }
        
        mPCMBuffer = null;
        mState = 0;
    }
    
    private int getRecorderMinBufferSize() {
        int audioInBufferSize = 0;
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_FREQUENCY,
                mChannel, AudioFormat.ENCODING_PCM_16BIT);
        // The platform minimum is raised to at least 2560 bytes.
        audioInBufferSize = (minBufferSize < 2560) ? 2560 : minBufferSize;
        mMinBufferSize = audioInBufferSize;
        return mMinBufferSize;
    }
    
    public int getMinBufferSize() {
        return mMinBufferSize;
    }
    
}
