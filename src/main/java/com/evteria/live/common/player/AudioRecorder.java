package com.evteria.live.common.player;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.IOException;

/**
 * 把麦克风录成 AMR 文件
 */
public class AudioRecorder {
    private final String path;
    private MediaRecorder recorder;
    private long startTime;
    private long duration;

    public AudioRecorder(String path) {
        this.path = path;
    }

    public void start() throws IOException {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        duration = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音过短时 stop 会抛异常，文件不可用
            duration = 0;
        }
        recorder.release();
        recorder = null;
    }

    /**
     * 录音时长，毫秒；录音中为已录时长
     */
    public long getRecordDuration() {
        return recorder != null ? SystemClock.elapsedRealtime() - startTime : duration;
    }
}
