/*
 * Reacts to player events for the fragment. It hides the loading UI when the source is ready,
 * applies the starting position and play or pause state from the "init_position" and
 * "init_is_play" arguments, runs the progress timer during playback, and resets the UI after
 * completion or error. The fragment's needsInitialSeek flag links onPrepared and onSeekComplete so
 * the starting seek is applied only once. After a qualifying error the user is offered a download
 * of the video instead of streaming it.
 */
package com.evteria.live.common.video;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils3;
import com.mi.live.data.util.TimeFormatter;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.video.widget.VideoPlayerCallBack;

class PlayerCallback implements VideoPlayerCallBack {
    final MessageVideoFragment fragment;

    PlayerCallback(MessageVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestOrientation(int orientation) {

    }

    @Override
    public void onLoad() {
        MyLog.d(MessageVideoFragment.TAG, " onLoad");
        fragment.downloadInfo.setVisibility(View.VISIBLE);
        fragment.playButton.setVisibility(View.GONE);
        fragment.downloadInfo.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared() {
        MyLog.d(MessageVideoFragment.TAG, " onPrepared");
        if (fragment.loadingBar != null) {
            fragment.loadingBar.setVisibility(View.GONE);
        }
        Bundle argument = fragment.getArguments();
        long lastPosition = argument.getLong("init_position", 0);
        boolean isPlay = argument.getBoolean("init_is_play", true);
        // On the first prepare, jump to the saved position; for a paused start, stop here and let
        // onSeekComplete pause and set up the UI once the seek lands.
        if (fragment.needsInitialSeek) {
            fragment.playerPresenter.seekTo(lastPosition);
            if (!isPlay) {
                return;
            }
            // Clearing the flag makes any later prepare, after a replay sets the source again,
            // start without seeking.
            fragment.needsInitialSeek = false;
            fragment.playerPresenter.start();
        } else {
            fragment.playerPresenter.start();
        }
        fragment.totalTimeText.setText(String.valueOf(TimeFormatter.formatTime(fragment.playerPresenter.getDuration())));
        fragment.coverImage.setVisibility(View.GONE);
        fragment.playButton.setVisibility(View.GONE);
        fragment.downloadInfo.setVisibility(View.GONE);
        fragment.updatePlayButton(true);
        // The timer runs only during playback; completion and error both stop it.
        fragment.startProgressTimer();
    }

    @Override
    public void onInfo(Message msg) {

    }

    @Override
    public void onCompletion() {
        MyLog.d(MessageVideoFragment.TAG, " onCompletion");
        fragment.updatePlayButton(false);
        fragment.playButton.setVisibility(View.VISIBLE);
        fragment.downloadInfo.setVisibility(View.GONE);
        fragment.seekBar.setPercent(0);
        // The fragment pops itself once, and the flag is cleared.
        if (fragment.quitAfterFinish) {
            FragmentUtils.popFragment(fragment.getActivity());
            fragment.quitAfterFinish = false;
        }
        fragment.stopProgressTimer();
        // Once the player is destroyed, the visible play button replays by setting the path again
        // through playPath.
        fragment.playerPresenter.destroy();
    }

    @Override
    public void onError(int what) {
        MyLog.d(MessageVideoFragment.TAG, " onError :" + what);
        fragment.updatePlayButton(false);
        fragment.playButton.setVisibility(View.VISIBLE);
        fragment.seekBar.setPercent(0);
        fragment.downloadInfo.setVisibility(View.GONE);
        // The failure dialog opens only when no download is running, it is not already shown, the
        // error code is 999 and a network is available; any other error just resets the UI.
        if (!fragment.mDownloader.downloading && !fragment.playFailShown) {
            if ((what == 999) && NetworkUtils3.isNetworkAvailable(GlobalData.app())) {
                fragment.showPlayFailDialog();
            }
        }
        fragment.stopProgressTimer();
        fragment.playerPresenter.destroy();
    }

    @Override
    public void onSeekComplete() {
        // Paused start: the first seek completion records the reached position, pauses, hides the
        // cover and buttons, shows the play icon and moves the seek bar to match.
        if (fragment.needsInitialSeek && !fragment.getArguments().getBoolean("init_is_play", true)) {
            fragment.needsInitialSeek = false;
            fragment.currentPosition = fragment.playerPresenter.getCurrentPosition();
            fragment.playerPresenter.pause();
            fragment.totalTimeText.setText(String.valueOf(TimeFormatter.formatTime(fragment.playerPresenter.getDuration())));
            fragment.coverImage.setVisibility(View.GONE);
            fragment.playButton.setVisibility(View.GONE);
            fragment.downloadInfo.setVisibility(View.GONE);
            fragment.updatePlayButton(false);
            fragment.updateProgress();
        } else {
            // Any other seek completion, including user drags, sets the playing icon.
            fragment.updatePlayButton(true);
        }
    }

    @Override
    public void onReleased() {

    }
}
