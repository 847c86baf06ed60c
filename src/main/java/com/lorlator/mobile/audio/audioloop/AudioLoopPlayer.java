/*
 * Plays one whole PCM buffer through a freshly created AudioTrack and reports to the listener
 * whether the device opened and when playback ended. init stores the track settings and callbacks,
 * setDataSource supplies the buffer, and play builds a track sized to the buffer, writes all of it
 * and starts playback. A marker at the end of the data fires onAudioLoopDone and releases the
 * track, which also clears the buffer.
 */
package com.lorlator.mobile.audio.audioloop;

import android.media.AudioTrack;

import com.lorlator.mobile.util.Log;

public class AudioLoopPlayer {
    private static final String TAG = "audio-loop";
    
    private AudioTrack mAudioTrack;
    
    private int mStreamType;
    private int mSampleFreqencey;
    private int mChannel;
    private int mFormat;
    
    private int mMode;
    
    private byte[] mData;
    
    private AudioLoopUnit.IAudioLoopListener mListener;
    private AudioLoopUnit.IDeviceErrorReporter mReporter;
    
    public void init(int streamType, int sampleFreqency, int channelConfig,
            int audioFormat, int mode, AudioLoopUnit.IAudioLoopListener listener, AudioLoopUnit.IDeviceErrorReporter reporter) {
        mStreamType = streamType;
        mSampleFreqencey = sampleFreqency;
        mChannel = channelConfig;
        mFormat = audioFormat;
        mMode = mode;
        mListener = listener;
        mReporter = reporter;
    }
    
    public void setDataSource(byte[] data) {
        mData = data;
    }
    
    public void play() {
        if (null == mData || mData.length <= 0) {
            return;
        }
        
        // The track buffer size equals the data length, so the whole clip fits in the single write
        // below.
        mAudioTrack = new AudioTrack(mStreamType, mSampleFreqencey, mChannel, mFormat, mData.length, mMode);
        int state = mAudioTrack.getState();
        if (state == AudioTrack.STATE_INITIALIZED) {
            Log.i(TAG, "=== AudioTrack initialized ===");
            
            if (null != mListener) {
                mListener.onPlaybackDeviceOpen(true);
            }
            
            // The marker is counted in frames; for 16-bit mono each frame is 2 bytes, so length/2
            // is the last frame, e.g. 256000 bytes gives frame 128000.
            mAudioTrack.setNotificationMarkerPosition(mData.length / 2);
            mAudioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

                @Override
                public void onPeriodicNotification(AudioTrack track) {
                }

                @Override
                public void onMarkerReached(AudioTrack track) {
                    Log.i(TAG, "marker reached, playback finished");
                    if (null != mListener) {
                        mListener.onAudioLoopDone();
                    }
                    // Releasing here frees the track once the clip has finished and also clears
                    // mData.
                    release();
                }
                
            });
            
            // The data is written before play, so playback starts with the whole clip already
            // queued.
            mAudioTrack.write(mData, 0, mData.length);
            mAudioTrack.play();
        } else {
            // A track that failed to initialize is freed at once, and the settings it was given
            // are passed to the reporter.
            mAudioTrack.release();
            mAudioTrack = null;
            
            if (null != mReporter) {
                mReporter.onPlayerOpenError(mStreamType, mSampleFreqencey, mChannel,
                        mFormat, mData.length, mMode);
            }
            
            if (null != mListener) {
                mListener.onPlaybackDeviceOpen(false);
            }
        }
    }
    
    /**
     * Stop leaves the track allocated; only release frees it.
     */
    public void stop() {
        if (null != mAudioTrack) {
            mAudioTrack.stop();
        }
    }
    
    public void release() {
        if (null != mAudioTrack) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
        
        mData = null;
    }
    
    public void setPlayerListener(AudioLoopUnit.IAudioLoopListener listener) {
        mListener = listener;
    }
    
    public void setDeviceErrorReporte(AudioLoopUnit.IDeviceErrorReporter reporter) {
        mReporter = reporter;
    }
}
