/*
 * Runs the three timed loops behind AudioRecorderView on the thread whose Looper it was created
 * with. Each case posts its own message again: controller polling every 150 ms, the hint every 100
 * ms and the progress line every tickInterval. A loop stops only in three cases: its case returns
 * early, the time limit is reached (hint only), or AudioRecorderView.onStart removes the pending
 * messages.
 */
package com.evteria.live.communication.chat.common.ui.view.audiorecorder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.base.log.MyLog;
import com.evteria.live.communication.R;
import com.evteria.live.communication.clipboard.StringFormatHelper;

// Drives recorder polling, the time hint and the progress line
class RecordHandler extends Handler {

    final AudioRecorderView recorderView;

    RecordHandler(AudioRecorderView view) {
        recorderView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case AudioRecorderView.MSG_START_RECORDER:
                // Returning here skips the re-post, which ends the poll loop.
                if (recorderView.recordController == null) {
                    return;
                }
                recorderView.recordController.pollRecordState();
                this.sendEmptyMessageDelayed(AudioRecorderView.MSG_START_RECORDER, 150);
                break;
            case AudioRecorderView.MSG_UPDATE_HINT:
                if (recorderView.audioRecorder == null || recorderView.hintView == null) {
                    return;
                }
                // Rounded to the nearest second, so 59,500 ms already counts as 60 and triggers
                // the limit.
                int mTime = (int) ((recorderView.audioRecorder.getRecordDuration() + 500) / 1000);
                MyLog.infoWithTag(recorderView.TAG, "time is:" + msg.obj + " " + mTime);
                // In the limit branch the hint message is not posted again, so the text stops
                // updating; updateRecordStatus(false) passes false to setCancelByUser and switches
                // recording off.
                if (mTime >= AudioRecorderView.MAX_RECORDE_TIME) {
                    recorderView.updateRecordStatus(false);
                    // Max record time reached: recording ends without a cancel
                    recorderView.reachedLimit = true;
                    recorderView.hintView.setVisibility(View.INVISIBLE);
                    recorderView.processLine.setVisibility(View.INVISIBLE);
                } else {
                    // A selected button means the finger is still inside it: only the seconds are
                    // highlighted in teal. Otherwise the whole hint turns red.
                    if (recorderView.recordButton.isSelected()) {
                        String hintStr = StringFormatHelper.getFormattedString(
                                R.string.up_to_cancel_x, " " + mTime + "s");
                        String hintHightLight = mTime + "s";
                        StringFormatHelper.setHighlightText(recorderView.hintView, hintStr, hintHightLight, "#14B9C7");
                    } else {
                        // Time color red, cancel send voice
                        String hintStr = StringFormatHelper.getFormattedString(
                                R.string.release_to_cancel_x, " " + mTime + "s");
                        String hintHightLight = hintStr;
                        StringFormatHelper.setHighlightText(recorderView.hintView, hintStr, hintHightLight, "#FF1616");
                    }
                    // A fresh message is obtained because the Looper recycles msg once this method
                    // returns.
                    Message msg2 = Message.obtain();
                    msg2.obj = mTime;
                    msg2.what = AudioRecorderView.MSG_UPDATE_HINT;
                    this.sendMessageDelayed(msg2, 100);
                }
                break;
            case AudioRecorderView.MSG_UPDATE_PROGRESS:
                // The progress value is always 0, so the only visible effect is the one-pixel
                // width growth.
                recorderView.processLine.updateProgress(0, AudioRecorderView.MAX_RECORDE_TIME);
                this.sendEmptyMessageDelayed(AudioRecorderView.MSG_UPDATE_PROGRESS, recorderView.tickInterval);
                break;
        }
    }
}
