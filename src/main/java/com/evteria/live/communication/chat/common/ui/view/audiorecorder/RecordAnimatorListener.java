package com.evteria.live.communication.chat.common.ui.view.audiorecorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Repeats the pulsing circles for as long as the voice recording runs.
 */
class RecordAnimatorListener extends AnimatorListenerAdapter {

    final AudioRecorderView recorderView;

    RecordAnimatorListener(AudioRecorderView view) {
        recorderView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (recorderView.isRecording()) {
            recorderView.startAnimation();
        }
    }
}
