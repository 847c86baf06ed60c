package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.base.log.MyLog;
import com.evteria.live.common.player.AudioRecorder;
import com.evteria.live.communication.chat.common.ui.view.AudioPlayCallback;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message for the chat input bar's record button and reports to the view
 * through AudioPlayCallback: onResult when the microphone runs, onStop when recording has started,
 * onStart when it has ended, and onProgress(seconds, path) with a finished recording that should
 * be sent. A recording cancelled by the user or shorter than one second is deleted instead.
 */
public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";
    /** Recordings shorter than this many milliseconds are dropped. */
    private static final long MIN_DURATION = 1000L;
    /** Recording stops by itself after this many milliseconds. */
    private static final long MAX_DURATION = 60 * 1000L;

    private final Context context;
    private final AudioPlayCallback callback;
    private final Handler handler;
    private AudioRecorder recorder;
    private String recordPath;
    private boolean cancelByUser;

    public VoiceRecorder(Context context, AudioPlayCallback callback, Handler handler) {
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * True when the microphone may be used and no recording runs yet.
     */
    public boolean canStartRecord() {
        return recorder == null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public void setCancelByUser(boolean cancelByUser) {
        this.cancelByUser = cancelByUser;
        callback.onPlayingChanged(cancelByUser);
    }

    /**
     * true starts a recording, false ends the running one.
     */
    public void setRecordState(boolean record) {
        if (record) {
            startRecord();
        } else {
            stopRecord();
        }
    }

    /**
     * Called every 150 ms while recording; ends a recording that reached the length limit.
     */
    public void pollRecordState() {
        if (recorder != null && recorder.getRecordDuration() >= MAX_DURATION) {
            stopRecord();
        }
    }

    private void startRecord() {
        if (recorder != null) {
            return;
        }
        File dir = context.getExternalFilesDir("voice");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "voice");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            MyLog.warnWithTag(TAG, "cannot create " + dir);
            callback.onFinished(false);
            return;
        }
        cancelByUser = false;
        recordPath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        AudioRecorder audioRecorder = new AudioRecorder(recordPath);
        try {
            audioRecorder.start();
        } catch (IOException | RuntimeException e) {
            MyLog.warnWithTag(TAG, "start record failed " + e);
            audioRecorder.stop();
            new File(recordPath).delete();
            callback.onFinished(false);
            return;
        }
        recorder = audioRecorder;
        callback.onFinished(true);
        callback.onResult(audioRecorder);
        callback.onStop();
    }

    private void stopRecord() {
        if (recorder == null) {
            return;
        }
        AudioRecorder audioRecorder = recorder;
        recorder = null;
        audioRecorder.stop();
        long duration = audioRecorder.getRecordDuration();
        callback.onStart();
        File file = new File(recordPath);
        if (cancelByUser || duration < MIN_DURATION || !file.exists()) {
            MyLog.infoWithTag(TAG, "record dropped, cancel=" + cancelByUser + " duration=" + duration);
            file.delete();
            return;
        }
        callback.onProgress((int) ((duration + 500L) / 1000L), recordPath);
    }
}
