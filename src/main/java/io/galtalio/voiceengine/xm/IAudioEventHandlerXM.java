package io.galtalio.voiceengine.xm;

import io.galtalio.voiceengine.IAudioEventHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Audio event handler abstract class.
 * Extends IAudioEventHandler with extra stats callbacks.
 *
 */
public abstract class IAudioEventHandlerXM extends IAudioEventHandler {
    /**
     * Local video stats definition
     */
    public static class LocalVideoStats {
        /**
         * the local video width
         */
        public short width;
        /**
         * the local video height
         */
        public short height;
        /**
         * the local video frame rate
         */
        public short frameRate;
        /**
         * the local video bit rate. (KBit/s)
         */
        public short KBitRate;
    };

    /**
     * Audio stats definition
     */
    public static class AudioStats {
        /**
         * the time delay
         */
        public short delay;
        /**
         * the packet lost rate
         */
        public short lost;
    }

    /**
     * Remote video stats
     */
    public static class RemoteVideoStats {
        /**
         * the time delay
         */
        public short delay;
        /**
         * the packet lost rate
         */
        public short lost;
        /**
         * the resolution width (pixels)
         */
        public short width;
        /**
         * the resolution height (pixels)
         */
        public short height;
        /**
         * the video frame rate
         */
        public short frameRate;
        /**
         * the video bit rate (KBit/s)
         */
        public short KBitRate;
    };

    /**
     * Definition of RemoteMediaStats
     */
    public static class RemoteMediaStats {
        /**
         * the audio stats
         */
        public AudioStats audio = new AudioStats();
        /**
         * the video stats
         */
        public RemoteVideoStats video = new RemoteVideoStats();
    }

    /**
     * Definition of LocalMediaStats
     */
    public static class LocalMediaStats {
        /**
         * the local Video stats
         */
        public LocalVideoStats video = new LocalVideoStats();
    };

    /*
     * Session stats passed to onLeaveChannel and onUpdateSessionStats
     */
    public static class SessionStats extends IAudioEventHandler.SessionStats {
        /**
         * the local media stats
         */
        public ArrayList<LocalMediaStats> localMediaStats;
        /**
         * the remote stats
         */
        public HashMap<Integer, ArrayList<RemoteMediaStats>> remoteMediaStats;
        /**
         * total bytes samples
         */
        public ArrayList<Integer> bytes;
        /**
         * app cpu usage
         */
        public ArrayList<Double> cpuUsage;
        /**
         * audio volume (0 to 100)
         */
        public int audioVolume;
        /**
         * audio routing
         */
        public int audioRouting;
        /**
         * App memory usage in kilobytes
         */
        public int memAppUsage;
        /**
         * audio codec used in bitstream
         */
        public String codec;

        /**
         * All collections start out empty and not null, so callers can append to them directly.
         */
        public SessionStats() {
            localMediaStats = new ArrayList<LocalMediaStats>();
            remoteMediaStats = new HashMap<Integer, ArrayList<RemoteMediaStats>>();
            bytes = new ArrayList<Integer>();
            cpuUsage = new ArrayList<Double>();
        }
    }

    /**
     * Called when call is end and leave the channel. sending local stats
     * 
     * @param stat : each session stats.
     */
    public void onLeaveChannel(SessionStats stat) {
    }

    /**
     * Called when call is in progress and the session stats are updated. sending local stats
     * 
     * @param stat : each session stats.
     */
    public void onUpdateSessionStats(SessionStats stat) {
    }

    /**
     * Called when the engine reports an error event.
     */
    public void onErrorXM(int err) {
    }
}
