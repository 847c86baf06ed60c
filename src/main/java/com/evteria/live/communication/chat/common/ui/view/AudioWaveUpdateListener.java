/*
 * Maps an animator's float value to a 1-based wave line and redraws the view only when that line
 * changes.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.animation.ValueAnimator;

import com.base.log.MyLog;

class AudioWaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NewAudioPlayView view;

    AudioWaveUpdateListener(NewAudioPlayView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int tmpTargetLine = (int) (((Float) animation.getAnimatedValue()).floatValue()) + 1;
        // Values that land past lineCount are dropped, so the last line stays active.
        if (tmpTargetLine != this.view.activeLine && tmpTargetLine <= this.view.lineCount) {
            MyLog.infoWithTag("audioview", Integer.toString(tmpTargetLine));
            this.view.activeLine = tmpTargetLine;
            this.view.invalidate();
        }
    }
}
