/*
 * Runs one microphone loopback test: it records 8 s of 16 kHz mono 16-bit PCM, encodes and decodes
 * it, and plays the result on the voice-call stream. autoRun runs the stages in order, releasing
 * each one before the next, and reports progress to IAudioLoopListener and failures to the
 * IDeviceErrorReporter if one is set. Each stage object is created by its helper on first use and
 * set to null once its output is taken, so every run starts with new objects.
 */
package com.lorlator.mobile.audio.audioloop;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

public class AudioLoopUnit {
    
    private AudioLoopRecorder mRecorder;
    private AudioLoopEncoder mEncoder;
    private AudioLoopDecoder mDecoder;
    private AudioLoopPlayer mPlayer;
    
    private int mAudioSource;
    private int mSampleFreqency;
    private int mChannel;
    private int mFormat;
    
    private int mRecorderBufferSize;
    
    private int mAudioLoopTimeSpan;
    
    private int mEncoderType;
    private int mQuality;
    
    private int mDecoderType;
    
    private int mSteamType;
    private int mMode;
    
    private IAudioLoopListener mListener;
    
    private IDeviceErrorReporter mReporter;
    
    private boolean mRunning = false;
    
    /**
     * The listener is required: initRecorder and autoRun call it without a null check.
     */
    public AudioLoopUnit(IAudioLoopListener listener) {
        mListener = listener;
        mAudioSource = MediaRecorder.AudioSource.MIC;
        mSampleFreqency = 16000;
        mChannel = 1;
        mFormat = AudioFormat.ENCODING_PCM_16BIT;
        mAudioLoopTimeSpan = 8000;
        mEncoderType = 4;
        mQuality = 4;
        mDecoderType = 2;
        mSteamType = AudioManager.STREAM_VOICE_CALL;
        mMode = AudioTrack.MODE_STREAM;
    }
    
    /**
     * Returns true without doing anything when a recorder already exists; only creating a new one
     * can report failure.
     */
    public boolean initRecorder() {
        boolean success = true;
        if (null == mRecorder) {
            mRecorder = new AudioLoopRecorder();
            int state = mRecorder.init(mAudioSource, mSampleFreqency, mChannel, mFormat);
            // Kept so that onRecorderOpenError can report the buffer size that was used.
            mRecorderBufferSize = mRecorder.getMinBufferSize();
            if (state == AudioRecord.STATE_INITIALIZED) {
                mListener.onRecordDeviceOpen(true);
            } else {
                mListener.onRecordDeviceOpen(false);
                success = false;
            }
        }
        
        return success;
    }
    
    private int recordPCMData(int timeSpan) {
        return mRecorder.recordData(timeSpan);
    }
    
    private int encoder(byte[] data) {
        if (null == mEncoder) {
            mEncoder = new AudioLoopEncoder(mEncoderType, mQuality);
            mEncoder.init();
        }
        mEncoder.setPCMDataSource(data);
        return mEncoder.encodeData();
    }
    
    private int decode(byte[] data) {
        if (null == mDecoder) {
            mDecoder = new AudioLoopDecoder(mDecoderType);
            mDecoder.init();
        }
        mDecoder.setEncodedDataSource(data);
        return mDecoder.decodeData();
    }
    
    private void play(byte[] data) {
        if (null == mPlayer) {
            mPlayer = new AudioLoopPlayer();
            mPlayer.init(mSteamType, mSampleFreqency, mChannel, mFormat, mMode, mListener, mReporter);
        }
        mPlayer.setDataSource(data);
        mPlayer.play();
        // The reference is dropped right after play starts; the player frees its own track when
        // the end marker is reached.
        mPlayer = null;
    }
    
    /**
     * Calling while running clears the flag and returns instead of starting again. Early returns
     * on errors clear mRunning, so the next call starts a new run.
     */
    public void autoRun() {
        if (mRunning) {
            mRunning = false;
            return;
        }
        
        mRunning = true;
        
        boolean ret = initRecorder();
        if (!ret) {
            mRecorder.release();
            mRecorder = null;
            mRunning = false;
            if (null != mReporter) {
                mReporter.onRecorderOpenError(mAudioSource, mSampleFreqency, mChannel, mFormat,
                        mRecorderBufferSize);
            }
            return;
        }
        
        int recordedBytesCount = recordPCMData(mAudioLoopTimeSpan);
        // Only a read of zero bytes stops the run; a partial recording still goes on to encoding.
        if (mAudioLoopTimeSpan != 0 && 0 == recordedBytesCount) {
            if (null != mReporter) {
                mReporter.onRecordingError();
            }
            mRecorder.release();
            mRecorder = null;
            mRunning = false;
            return;
        }
        
        byte[] pcmData = mRecorder.getRawVoice();
        mRecorder.release();
        mRecorder = null;
        
        // The encoder returns 0 for input shorter than one 640-byte packet or when no packet was
        // produced.
        int encodedDataLength = encoder(pcmData);
        if (0 == encodedDataLength) {
            if (null != mReporter) {
                mReporter.onEncoderError(mEncoderType, mQuality);
            }
            mRunning = false;
            return;
        }
        // onRecordOver fires only after encoding has succeeded.
        mListener.onRecordOver();
        byte[] encodedData = mEncoder.getEncodedData();
        mEncoder.release();
        mEncoder = null;
        
        int decodedLen = decode(encodedData);
        // A zero length is reported but the run still goes on to play; an empty or null buffer
        // makes the player return without opening a device.
        if (0 == decodedLen) {
            if (null != mReporter) {
                mReporter.onDecoderError(mEncoderType);
            }
        }
        byte[] decodedData = mDecoder.getDecodedData();
        mDecoder.release();
        mDecoder = null;
        
        play(decodedData);
        
        // Playback runs on the AudioTrack after play returns, so mRunning is cleared before the
        // audio ends.
        mRunning = false;
    }
    
    public void setDeviceErrorReporter(IDeviceErrorReporter reporter) {
        mReporter = reporter;
    }
    
    /**
     * In a successful run the callbacks arrive in this order: onRecordDeviceOpen, onRecordOver,
     * onPlaybackDeviceOpen, then onAudioLoopDone from the track's marker.
     */
    public interface IAudioLoopListener {
        void onRecordDeviceOpen(boolean status);
        
        void onRecordOver();
        
        void onPlaybackDeviceOpen(boolean status);
        
        void onAudioLoopDone();
    }

    public interface IDeviceErrorReporter {
        // record related
        void onRecorderOpenError(int audioSource, int sampleFreqency, int channel, int format,
                int minBufferSize);

        void onRecordingError();

        // coding
        void onEncoderError(int codec, int quality);

        void onDecoderError(int codec);

        // playback related
        void onPlayerOpenError(int streamType, int sampleFreqency, int channel, int format,
                int minBufferSize, int mode);

        void onPlayingError();
    }
    
}
