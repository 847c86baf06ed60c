package com.xiaomi.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.base.log.MyLog;

/**
 * Reads the stream parameters of a local mp4 file.
 */
public class MP4Utils {

    private static final String TAG = "MP4Utils";

    /**
     * Video and audio parameters of one file; a value the file does not state stays 0 (or null
     * for a name).
     */
    public static class MP4VideoInfo {
        public int width;
        public int height;
        public float frameRate;
        public int videoBitRate;
        public int keyFrameInterval;
        public String videoMediaName;
        public String audioMediaName;
        public int samplingRate;
        public int audioBitRate;
    }

    /**
     * Never null: a file that cannot be read gives an info with all values unset.
     */
    public static MP4VideoInfo probeMP4VideoInfo(String path) {
        MP4VideoInfo info = new MP4VideoInfo();
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/") && info.videoMediaName == null) {
                    info.videoMediaName = mime;
                    info.width = getInt(format, MediaFormat.KEY_WIDTH);
                    info.height = getInt(format, MediaFormat.KEY_HEIGHT);
                    info.frameRate = getInt(format, MediaFormat.KEY_FRAME_RATE);
                    info.videoBitRate = getInt(format, MediaFormat.KEY_BIT_RATE);
                    info.keyFrameInterval = getInt(format, MediaFormat.KEY_I_FRAME_INTERVAL);
                } else if (mime.startsWith("audio/") && info.audioMediaName == null) {
                    info.audioMediaName = mime;
                    info.samplingRate = getInt(format, MediaFormat.KEY_SAMPLE_RATE);
                    info.audioBitRate = getInt(format, MediaFormat.KEY_BIT_RATE);
                }
            }
        } catch (Exception e) {
            MyLog.e(TAG + " probe failed for " + path + ": " + e);
        } finally {
            extractor.release();
        }
        return info;
    }

    private static int getInt(MediaFormat format, String key) {
        try {
            return format.containsKey(key) ? format.getInteger(key) : 0;
        } catch (ClassCastException e) {
            // Some containers store the frame rate as a float.
            return (int) format.getFloat(key);
        }
    }
}
