// Stand-in for the native conference engine's version and video statistics.
package com.xiaomi.conferencemanager;

public class ConferenceEngine {
    private static final ConferenceEngine sInstance = new ConferenceEngine();

    public static ConferenceEngine getInstance() {
        return sInstance;
    }

    public String getEngineVersion() {
        return "stub";
    }

    public static class InVideoStat {
        public int width;
        public int height;
        public int frameRate;

        @Override
        public String toString() {
            return "in " + width + "x" + height + "@" + frameRate;
        }
    }

    public static class OutVideoStat {
        public int width;
        public int height;
        public int frameRate;
        public int bitRate;

        @Override
        public String toString() {
            return "out " + width + "x" + height + "@" + frameRate + " " + bitRate + "bps";
        }
    }
}
