/*
 * Turns finger gestures on the record button into start, send and cancel requests on the
 * controller. The button's selected state carries the decision: a press selects it, moving outside
 * the button's circle clears it, and on release a cleared button is passed on as a cancel. Every
 * event returns true, so the view keeps receiving the MOVE and UP events that follow a DOWN.
 */
package com.evteria.live.communication.chat.common.ui.view.audiorecorder;

import android.view.MotionEvent;
import android.view.View;

import com.base.utils.toast.ToastHelper2;
import com.zalleria.app.proxy.CallStateManagerProxy;
import com.evteria.live.communication.R;

/**
 * voice record touch event listener
 */
class RecordTouchListener implements View.OnTouchListener {

    final AudioRecorderView recorderView;

    RecordTouchListener(AudioRecorderView view) {
        recorderView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float moveX = event.getX();
        float moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // if is talking
                if (CallStateManagerProxy.getInstance().isSpeaking()) {
                    if (CallStateManagerProxy.getInstance().isVideo()) {
                        ToastHelper2.showResId(R.string.video_speaking_wait_tip);
                    } else {
                        ToastHelper2.showResId(R.string.audio_speaking_wait_tip);
                    }
                } else {
                    recorderView.hintView.setVisibility(View.VISIBLE);
                    recorderView.processLine.setVisibility(View.VISIBLE);
                    recorderView.bottomHint.setVisibility(View.INVISIBLE);
                    recorderView.recordButton.setSelected(true);
                    // Recording is requested only when canStartRecord allows it, and the line's
                    // fraction is snapped back to zero for the new take.
                    recorderView.recordController.setRecordState(recorderView.recordController.canStartRecord());
                    recorderView.hintView.setText(R.string.up_to_cancel);
                    recorderView.processLine.setProgressImmediately(0, AudioRecorderView.MAX_RECORDE_TIME);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If the limit has already stopped recording, clearing the selection first makes
                // the value given to setCancelByUser below true.
                if (recorderView.reachedLimit) {
                    recorderView.recordButton.setSelected(false);
                }
                recorderView.hintView.setVisibility(View.INVISIBLE);
                recorderView.processLine.setVisibility(View.INVISIBLE);
                recorderView.bottomHint.setVisibility(View.INVISIBLE);
                // A release while still selected (inside the button) passes false, so the
                // recording is sent; a release outside passes true, a cancel.
                recorderView.recordController.setCancelByUser(!recorderView.recordButton.isSelected());
                recorderView.recordController.setRecordState(false);
                recorderView.recordButton.setSelected(false);
                // update line
                recorderView.processLine.reset();
                break;
            case MotionEvent.ACTION_MOVE:
                // Event coordinates are relative to the button, so this measures distance from its
                // centre, with the halves rounded down by integer division. Example: for a
                // 200-pixel button, a touch at (190, 160) gives dx 90 and dy 60, a distance of
                // about 108, which is more than 100 and counts as a cancel.
                float dx = moveX - recorderView.recordButton.getWidth() / 2;
                float dy = moveY - recorderView.recordButton.getHeight() / 2;
                boolean isCancel = Math.sqrt(dx * dx + dy * dy) > recorderView.recordButton.getWidth() / 2;
                recorderView.recordButton.setSelected(!isCancel);
                break;

        }
        return true;
    }
}
