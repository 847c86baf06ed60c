/*
 * Plain event objects posted on the default EventBus by the player classes: full state changes,
 * started and stopped flags, and earpiece switches from the proximity sensor.
 */
package com.evteria.live.common.player;

public class PlayerEvents {

    public static class PlayerStateEvent {
        /**
         * These defaults are always overwritten by the constructor.
         */
        public String url = null;
        public long trackId = -1;
        public AudioPlayState state;

        public PlayerStateEvent(AudioPlayState state, String url, long trackId) {
            this.state = state;
            this.url = url;
            this.trackId = trackId;
        }
    }

    public static class PlayingStateEvent {
        /**
         * True when playback starts, false when it ends or stops.
         */
        public boolean started;

        public PlayingStateEvent(boolean started) {
            this.started = started;
        }
    }

    public static class HeadsetEvent {
        /**
         * ProximitySensorListener posts true when playback moves to the earpiece and false when it
         * returns to the speaker, and posts neither while a headset is plugged in.
         */
        public boolean plugged;

        public HeadsetEvent(boolean plug) {
            this.plugged = plug;
        }
    }

}
