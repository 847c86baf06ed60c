// Stand-in for the app's native video transcoder (not available here): it does no transcoding and
// reports that no converted file was made, so every caller keeps and uploads the source file.
package com.mi.live.video;

public class VideoCompressor {

    /**
     * Path of the compressed copy of srcFile at width x height, or null when none was made.
     */
    public static String compress(String srcFile, int width, int height) {
        return null;
    }

    /**
     * Path of srcFile converted for upload at width x height, or null when none was made.
     */
    public static String convertVideo(String srcFile, int width, int height) {
        return null;
    }
}
