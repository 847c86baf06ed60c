/*
 * Drives an inline video player that an activity hosts in a ViewStub: a VideoView, a placeholder,
 * a status text for download progress and a close button. The layout is inflated on first need,
 * and each method that touches these views calls ensureViewsInflated first. showAttachment shows
 * the status text for a message's attachment, and updateProgress raises its percentage. play and
 * startPlayback show and start the video; stop, the close button and the end of playback hide
 * everything and reset attachmentId to -1. isVideoShowing is judged by the VideoView's visibility,
 * and the optional listeners hear about starts, pauses and completion.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.VideoView;

import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.ui.video.VideoPlayView;

public class VideoPlayerView {
    Activity activity;
    private Attachment attachment;
    private long attachmentId;
    View closeButton;
    View container;
    View placeholder;
    TextView statusText;
    int videoHeight;
    VideoView videoView;
    int videoWidth;
    // both optional (ShowBurnVideoMessageActivity sets them)
    VideoPlayView.onStartPauseListener startPauseListener;
    OnPlayListener onPlayListener;

    /** Told when a video starts to play (startPlayback). */
    public interface OnPlayListener {
        void onPlay();
    }

    public VideoPlayerView(Activity activity) {
        this.attachmentId = -1;
        this.activity = activity;
    }

    // the player layout is a ViewStub, inflated on first use
    private void ensureViewsInflated() {
        if (this.videoView == null) {
            // A ViewStub can be inflated only once, since inflating replaces it in the hierarchy;
            // the null check on videoView guards that.
            this.container = ((ViewStub) this.activity.findViewById(2131231151)).inflate();
            this.videoView = (VideoView) this.container.findViewById(2131232653);
            this.placeholder = this.container.findViewById(2131230940);
            this.statusText = (TextView) this.container.findViewById(2131231841);
            this.closeButton = this.container.findViewById(2131232652);
            this.closeButton.setOnClickListener(new CloseClickListener(this));
            this.container.setOnClickListener(new PlayerClickListener(this));
        }
    }

    public void setStartPauseListener(VideoPlayView.onStartPauseListener listener) {
        this.startPauseListener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.onPlayListener = listener;
    }

    /** Inflates the player layout at once (the screen calls it while setting up its views). */
    public void init() {
        ensureViewsInflated();
    }

    public void detachListeners() {
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(null);
        }
        if (this.container != null) {
            this.container.setOnClickListener(null);
        }
        if (this.videoView != null) {
            this.videoView.setOnCompletionListener(null);
            this.videoView.setOnPreparedListener(null);
        }
    }

    public void updateProgress(long position) {
        ensureViewsInflated();
        // Progress is shown only after showAttachment has set an attachment and until stop hides
        // the status text.
        if (this.attachment != null && this.statusText.getVisibility() == View.VISIBLE) {
            int percentage = MessageListItem.getValueFromProgressText(this.statusText.getText().toString());
            // 500000 bytes of a 2000000-byte file give 25. The text changes only when this is
            // higher than the shown value, so the percentage never goes back.
            int nowPercent = (int) ((100 * position) / this.attachment.fileSize);
            if (percentage < nowPercent) {
                this.statusText.setText(nowPercent + "%");
            }
        }
    }

    public void showAttachment(long msgId, Attachment att) {
        ensureViewsInflated();
        this.attachmentId = msgId;
        this.attachment = att;
        this.placeholder.setVisibility(View.GONE);
        // The video view is left INVISIBLE, so isVideoShowing reports false and a later play()
        // will start playback.
        this.videoView.setVisibility(View.INVISIBLE);
        this.container.setVisibility(View.VISIBLE);
        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText(2131495511);
    }

    public void play(Uri uri) {
        ensureViewsInflated();
        // play() does nothing while a video is showing; startPlayback restarts without that check.
        if (!isVideoShowing()) {
            startPlayback(uri);
        }
    }

    public void stop() {
        ensureViewsInflated();
        if (isVideoShowing()) {
            this.videoView.stopPlayback();
        }
        // -1 means no attachment, as set in the constructor.
        this.attachmentId = -1;
        this.placeholder.setVisibility(View.GONE);
        this.statusText.setVisibility(View.GONE);
        this.videoView.setVisibility(View.GONE);
        this.container.setVisibility(View.GONE);
    }

    public void startPlayback(Uri uri) {
        ensureViewsInflated();
        this.videoView.setVisibility(View.VISIBLE);
        this.container.setVisibility(View.VISIBLE);
        // The placeholder covers the video only when no status text is shown;
        // PlaybackPreparedListener hides it once the video is ready.
        if (this.statusText.getVisibility() != View.VISIBLE) {
            this.placeholder.setVisibility(View.VISIBLE);
        }
        // Set again on every start; detachListeners clears them.
        this.videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        this.videoView.setOnPreparedListener(new PlaybackPreparedListener(this));
        this.videoView.setVideoURI(uri);
        this.videoView.requestFocus();
        this.videoView.start();
        // Both listeners are told right after start() is called, before the video has been
        // prepared.
        if (this.onPlayListener != null) {
            this.onPlayListener.onPlay();
        }
        if (this.startPauseListener != null) {
            this.startPauseListener.onVideoStart();
        }
    }

    public boolean isAttachment(long id) {
        return this.attachmentId == id;
    }

    public boolean isVideoShowing() {
        return this.videoView != null && this.videoView.getVisibility() == View.VISIBLE;
    }

    public boolean isContainerVisible() {
        return this.container != null && this.container.getVisibility() == View.VISIBLE;
    }

    /** The close button: stops the video and hides the player. */
    private static class CloseClickListener implements View.OnClickListener {
        private final VideoPlayerView player;

        CloseClickListener(VideoPlayerView player) {
            this.player = player;
        }

        @Override
        public void onClick(View v) {
            player.stop();
        }
    }

    /** A tap on the player: pauses a playing video, resumes a paused one. */
    private static class PlayerClickListener implements View.OnClickListener {
        private final VideoPlayerView player;

        PlayerClickListener(VideoPlayerView player) {
            this.player = player;
        }

        @Override
        public void onClick(View v) {
            if (player.isVideoShowing()) {
                if (player.videoView.isPlaying()) {
                    player.videoView.pause();
                    if (player.startPauseListener != null) {
                        player.startPauseListener.onVideoPause();
                    }
                } else {
                    player.videoView.start();
                    if (player.startPauseListener != null) {
                        player.startPauseListener.onVideoStart();
                    }
                }
            }
        }
    }

    /** The video ended: the player is closed. */
    private static class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        private final VideoPlayerView player;

        PlaybackCompletionListener(VideoPlayerView player) {
            this.player = player;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // stop() hides the player first; the listener then hears a pause followed by
            // completion.
            player.stop();
            if (player.startPauseListener != null) {
                player.startPauseListener.onVideoPause();
                player.startPauseListener.onVideoCompletion();
            }
        }
    }

    /** The video is ready: the placeholder shown while it loads is hidden. */
    private static class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
        private final VideoPlayerView player;

        PlaybackPreparedListener(VideoPlayerView player) {
            this.player = player;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            player.placeholder.setVisibility(View.GONE);
        }
    }
}
