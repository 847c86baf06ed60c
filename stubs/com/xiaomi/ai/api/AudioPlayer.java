// Stand-in for the AI platform SDK's AudioPlayer API model: the play instruction's payload (a
// queue of audio items and how to merge it) and the playback tracking event sent back. Only the
// members the app's code calls.
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import java.util.List;

public class AudioPlayer {

    /** How a Play payload's items are merged into the queue. */
    public enum PlayBehavior {
        REPLACE_ALL, APPEND, REPLACE_PENDING, INSERT_FRONT
    }

    /** Why the current track stopped. */
    public enum PlaybackSwitch {
        AUTOMATICALLY_NEXT, MANUALLY_NEXT, MANUALLY_OTHER, PAUSE
    }

    public static class Stream {
        private String url;
        private boolean authentication;

        public Stream(String url, boolean authentication) {
            this.url = url;
            this.authentication = authentication;
        }

        public String getUrl() {
            return url;
        }

        public boolean isAuthentication() {
            return authentication;
        }
    }

    public static class AudioItemV1 {
        private Stream stream;

        public AudioItemV1(Stream stream) {
            this.stream = stream;
        }

        public Stream getStream() {
            return stream;
        }
    }

    public static class Play {
        private List<AudioItemV1> audio_items;
        private PlayBehavior play_behavior = PlayBehavior.REPLACE_ALL;

        public Play(List<AudioItemV1> audioItems, PlayBehavior playBehavior) {
            this.audio_items = audioItems;
            this.play_behavior = playBehavior;
        }

        public List<AudioItemV1> getAudioItems() {
            return audio_items;
        }

        public PlayBehavior getPlayBehavior() {
            return play_behavior;
        }
    }

    public static class PlaybackOnSwitch {
        private long loading_in_ms;
        private long start_ts;
        private long end_ts;
        private long position_in_ms;
        private PlaybackSwitch playback_switch;

        public PlaybackOnSwitch setLoadingInMs(long loadingInMs) {
            this.loading_in_ms = loadingInMs;
            return this;
        }

        public PlaybackOnSwitch setStartTs(long startTs) {
            this.start_ts = startTs;
            return this;
        }

        public PlaybackOnSwitch setEndTs(long endTs) {
            this.end_ts = endTs;
            return this;
        }

        public PlaybackOnSwitch setPositionInMs(long positionInMs) {
            this.position_in_ms = positionInMs;
            return this;
        }

        public PlaybackOnSwitch setPlaybackSwitch(PlaybackSwitch playbackSwitch) {
            this.playback_switch = playbackSwitch;
            return this;
        }
    }

    public static class PlaybackOnError {
        private long ts;
        private int code;
        private String msg;

        public PlaybackOnError setTs(long ts) {
            this.ts = ts;
            return this;
        }

        public PlaybackOnError setCode(int code) {
            this.code = code;
            return this;
        }

        public PlaybackOnError setMsg(String msg) {
            this.msg = msg;
            return this;
        }
    }

    @NamespaceName(name = "PlaybackTrack", namespace = "AudioPlayer")
    public static class PlaybackTrack implements EventPayload {
        private AudioItemV1 audio_item;
        private String dialog_id;
        private PlaybackOnSwitch on_switch;
        private PlaybackOnError on_error;

        public PlaybackTrack setAudioItem(AudioItemV1 audioItem) {
            this.audio_item = audioItem;
            return this;
        }

        public PlaybackTrack setDialogId(String dialogId) {
            this.dialog_id = dialogId;
            return this;
        }

        public PlaybackTrack setOnSwitch(PlaybackOnSwitch onSwitch) {
            this.on_switch = onSwitch;
            return this;
        }

        public PlaybackTrack setOnError(PlaybackOnError onError) {
            this.on_error = onError;
            return this;
        }
    }
}
