/*
 * Shows and controls playback of a local audio file. updateStatus maps a player status code onto a
 * play/stop icon and a progress bar found among this layout's children. operateOn checks SD card
 * state, then toggles playback through the player from CommonAudioPlayer.getInstance, passing the
 * caller's observer along. That observer presumably feeds status back into updateStatus.
 */
package com.xiaomi.channel.common.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.CommonUtils;

import java.io.File;

public class AudioLocalPlayLayout extends FrameLayout {
    private ProgressBar mProgress;
    private ImageView mPlayStatus;

    public AudioLocalPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateStatus(PlayerStatus status) {
        // The children are looked up on every call, so they must already be inflated under the ids
        // progress and music_play before the first status arrives.
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mPlayStatus = (ImageView) findViewById(R.id.music_play);

        // Types 0 and 3 show the play icon and hide the bar. Types 1 and 5 show an indeterminate
        // bar. Type 2 shows a determinate bar with the stop icon. Type 4 only moves the progress
        // and leaves visibility as an earlier call set it. Any other value changes nothing.
        switch (status.type) {
        case 0:
            mPlayStatus.setImageResource(R.drawable.wall_iamges_play);
            mProgress.setVisibility(View.GONE);
            break;
        case 2:
            mPlayStatus.setImageResource(R.drawable.wall_iamges_stop);
            mProgress.setVisibility(View.VISIBLE);
            mProgress.setIndeterminate(false);
            break;
        case 3:
            mPlayStatus.setImageResource(R.drawable.wall_iamges_play);
            mProgress.setVisibility(View.GONE);
            break;
        case 1:
            mPlayStatus.setImageResource(R.drawable.wall_iamges_play);
            mProgress.setVisibility(View.VISIBLE);
            mProgress.setIndeterminate(true);
            break;
        case 4:
            mPlayStatus.setImageResource(R.drawable.wall_iamges_stop);

            int progress = 0;
            // A zero duration leaves the progress at 0 instead of dividing by zero. For example,
            // max 100, progress 30 and duration 120 give 100*30/120 = 25, multiplied before
            // dividing so integer division does not round it to 0.
            if (status.duration != 0) {
                progress = mProgress.getMax() * status.progress / status.duration;
            }
            mProgress.setProgress(progress);
            break;
        case 5:
            mPlayStatus.setImageResource(R.drawable.wall_iamges_play);
            mProgress.setVisibility(View.VISIBLE);
            mProgress.setIndeterminate(true);
            break;
        case 100:
            // Code 100 only triggers the debug assertion and leaves the views unchanged.
            CommonUtils.DebugAssert(false);
        }
    }

    public void operateOn(String filepath, MediaPlayerObserver playerObserver) {
        // The SD card checks run first, and either failure shows a toast and skips the file
        // entirely.
        if (SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getContext(), R.string.sdcard_is_absent, Toast.LENGTH_SHORT).show();
        } else if (SDCardUtils.isSDCardFull()) {
            Toast.makeText(getContext(), R.string.sdcard_is_full, Toast.LENGTH_SHORT).show();
        } else {
            File audioFile = new File(filepath);
            // A missing path or a directory is ignored without any message.
            if (audioFile.isFile()) {
                CommonAudioPlayer audioPlayer = CommonAudioPlayer.getInstance(getContext());
                // Tapping the file that is already playing stops it. If another file is playing,
                // it is stopped before the new one starts.
                if (audioPlayer.isPlaying(audioFile.getAbsolutePath())) {
                    audioPlayer.stop();
                } else if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    audioPlayer.play(audioFile, playerObserver);
                } else {
                    audioPlayer.play(audioFile, playerObserver);
                }
            }
        }
    }
}
