/*
 * Logs each ExtractorMediaSource load error with its exception under the ExoPlayer tag, and does
 * nothing else with it.
 */
package com.mi.live.engine.exoplayer;

import com.base.log.MyLog;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;

/**
 * 记录媒体源加载错误
 */
final class LoadErrorListener implements ExtractorMediaSource.EventListener {
    @Override
    public void onLoadError(IOException error) {
        MyLog.warnWithTag("ExoPlayer", "buildMediaSource" + " onLoadError error=" + error);
    }
}
