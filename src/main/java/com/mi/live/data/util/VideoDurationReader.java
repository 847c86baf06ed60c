package com.mi.live.data.util;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * 读取本地视频的时长（毫秒），读不到为 0
 */
public class VideoDurationReader {

    public static long read(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // 释放失败不影响已读到的时长
            }
        }
    }
}
