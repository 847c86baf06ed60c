package com.xiaomi.channel.audio;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import com.xiaomi.channel.common.audio.TouchableXMAudioRecord;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.utils.CommonUtils;

/**
 * Press-to-talk voice note recorder of the old group chat screen, built on the app's
 * TouchableXMAudioRecord (the screen hands it its touch events; the subclass answers the recorder
 * callbacks). Written from its caller com.xiaomi.channel.ui.muc.MucComposeMessageActivity (its
 * nested MucAudioRecordController and the calls getDuration, getFilePath, setCancelled,
 * stopRecording, isRecording, setRecording) and from the sibling recorders MLAudioRecord and
 * BaseComposeActivity.ComposeMessageAudioRecord (limit, file name).
 */
public abstract class AudioRecordController extends TouchableXMAudioRecord {
    /** One minute, as in MLAudioRecord. */
    private static final int DEFAULT_TIME_LIMIT = 60 * 1000;

    private boolean mIsCancelled = false;

    public AudioRecordController(Context context, Handler handler) {
        this(context, DEFAULT_TIME_LIMIT, handler);
    }

    public AudioRecordController(Context context, int timeLimit, Handler handler) {
        super(context, timeLimit, handler);
    }

    /** Length of the current (or last) recording in ms. */
    public long getDuration() {
        return getRecordTime();
    }

    /** File of the current (or last) recording, null before the first one. */
    public String getFilePath() {
        return getAudioPath();
    }

    /** Whether the recording, when it ends, is dropped (the finger was let go in the cancel area). */
    public void setCancelled(boolean cancelled) {
        mIsCancelled = cancelled;
    }

    public boolean isCancelled() {
        return mIsCancelled;
    }

    /** Ends a running recording; it is dropped when set cancelled, else kept. */
    public void stopRecording() {
        endRecord(mIsCancelled);
    }

    /** false ends a running recording (the screen leaves the front); a recording starts only by touch. */
    public void setRecording(boolean recording) {
        if (!recording) {
            stopRecording();
        }
    }

    /** A new file in the audio folder, named like the one-to-one screen's recordings. */
    @Override
    public String creatAudioPath() {
        return CommonUtils.getUniqueFileName(
                AttachmentUtils.makeDirsIfNeeded(3),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".spx");
    }
}
