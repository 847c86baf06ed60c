/*
 * Callback contract for audio recording and playback: start, progress with a duration and record
 * path, stop, finish with a cancel flag, playing-state changes and the final recorder.
 */
package com.evteria.live.communication.chat.common.ui.view;

import com.evteria.live.common.player.AudioRecorder;

public interface AudioPlayCallback {
    public void onStart();

    public void onProgress(int duration, String recordPath);

    public void onStop();

    public void onFinished(boolean isCanceled);

    public boolean getCancelByUser();

    public boolean getStatusNormal();

    public void onPlayingChanged(boolean playing);

    public void onResult(AudioRecorder recorder);
}
