/*
 * Runs the capture loop for a Recorder. It reads one frame of PCM at a time into the owner's
 * shared buffer, passes each complete frame to the echo detector and then to the owner's callback,
 * and repeats while the owner's volatile isRunning flag stays true. It reads the owner's recorder,
 * buffer, length and callback fields directly, so the owner must set them before starting the
 * thread.
 */
package com.duowan.mobile.xiaomi.media;

import android.media.AudioRecord;
import android.os.Process;
import android.os.SystemClock;
import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.MediaConfig;

class RecordEncodeThread extends Thread {
    static private final int READ_FAIL_THRESHOLD = 100; // 100 * 20ms = 2s
    private int mReadFailCount = 0;
    final Recorder owner;

    public RecordEncodeThread(Recorder yyRecorder) {
        super("Record & Encode thread");
        owner = yyRecorder;
    }

    @Override
    public void run() {

        int n = 0;

        // A negative value raises the thread above the default priority of 0, so reads keep up
        // with capture.
        Process.setThreadPriority(-12);
        while (owner.isRunning) {
            if (owner.recorder == null) {
                Logger.error("yy-media", "[recorder thread] audio record obj is null!");
                break;
            }
            n = owner.recorder.read(owner.inBuf, 0, owner.inBufLength);
            if (n == owner.inBufLength) {
                AudioEchoDetector.getInstance().processNear(owner.inBuf, owner.inBufLength);
                mReadFailCount = 0;
                if (owner.cb != null) {
                    owner.cb.onRecordData(owner.inBuf, MediaConfig.getInstance().getRecordParam());
                }
            } else if (n != AudioRecord.ERROR_INVALID_OPERATION && n != AudioRecord.ERROR_BAD_VALUE) {
                mReadFailCount++;
                // Each full read resets the counter, so only 100 short reads in a row trigger an
                // onRecordError. The count then restarts from zero.
                if (mReadFailCount < READ_FAIL_THRESHOLD) {
                    Logger.warn("yy-media", "recorder: read " + n + " bytes, error");
                } else {
                    if (owner.cb != null) {
                        owner.cb.onRecordError();
                    }
                    mReadFailCount = 0;
                }
                SystemClock.sleep(20);
            } else {
                Logger.error("yy-media", "[recorder thread] audio record read error:" + n);
                // Checking isRunning keeps a read that stop() broke off from being reported as an
                // error.
                if (owner.isRunning && owner.cb != null) {
                    owner.cb.onRecordError();
                }
                break;
            }
        }
    }
}
