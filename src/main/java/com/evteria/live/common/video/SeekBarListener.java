/*
 * Connects the seek bar to the player: dragging only updates the shown time and the stored
 * position, and the player seeks once the finger lifts.
 */
package com.evteria.live.common.video;

import com.mi.live.data.util.TimeFormatter;
import com.evteria.live.video.widget.RotatedSeekBar;

class SeekBarListener implements RotatedSeekBar.OnRotatedSeekBarChangeListener {
    final MessageVideoFragment fragment;

    SeekBarListener(MessageVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(RotatedSeekBar seekBar, float v, boolean b) {
        float percent = seekBar.getPercent();
        float maxPercent = seekBar.getMaxPercent();
        // Readings below zero or above the bar's maximum percent are ignored, so no out-of-range
        // position is stored.
        if (percent < 0 || percent > maxPercent) {
            return;
        }
        // Example: a 60000 ms duration at 0.25 gives 15000, which also becomes the position
        // reported on exit.
        int destPosition = (int) (fragment.playerPresenter.getDuration() * percent);
        fragment.currentPosition = destPosition;
        fragment.currentTimeText.setText(TimeFormatter.formatTime(destPosition));
    }

    @Override
    public void onStartTrackingTouch(RotatedSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(RotatedSeekBar seekBar) {
        float percent = seekBar.getPercent();
        float maxPercent = seekBar.getMaxPercent();
        if (percent < 0 || percent > maxPercent) {
            return;
        }
        // Same mapping as during the drag; this is the only place the listener seeks.
        int destPosition = (int) (fragment.playerPresenter.getDuration() * percent);
        fragment.playerPresenter.seekTo(destPosition);
    }
}
