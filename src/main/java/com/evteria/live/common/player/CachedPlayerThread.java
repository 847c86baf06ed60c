package com.evteria.live.common.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.base.log.MyLog;
import com.evteria.live.image.FileDownloader;

import java.io.File;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;

/**
 * 在自己的线程上播放一条语音：网络地址先下载到缓存目录，本地路径直接播放。
 * 状态以 {@link AudioPlayState}（msgId 为 trackId）通知观察者。
 */
public class CachedPlayerThread extends Thread {
    private static final String TAG = "CachedPlayerThread";

    private final Context context;
    private final String url;
    private final String cacheDir;
    private final Observer observer;
    private final long trackId;
    private volatile int streamType;
    private volatile boolean stopped;
    private volatile MediaPlayer player;
    private final CountDownLatch finished = new CountDownLatch(1);

    public CachedPlayerThread(Context context, String url, String cacheDir, Observer observer, int streamType,
                              boolean useCache, long trackId) {
        super(TAG);
        this.context = context;
        this.url = url;
        this.cacheDir = cacheDir;
        this.observer = observer;
        this.streamType = streamType;
        this.trackId = trackId;
    }

    @Override
    public void run() {
        notifyState(AudioPlayState.STATE_PREPARING);
        String path = resolveFile();
        if (path == null || stopped) {
            finish(AudioPlayState.STATE_STOPPED);
            return;
        }
        try {
            play(path, 0);
            finished.await();
        } catch (Exception e) {
            MyLog.warnWithTag(TAG, "play failed " + url + " " + e);
            finish(AudioPlayState.STATE_STOPPED);
        }
    }

    private String resolveFile() {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http")) {
            return new File(url).exists() ? url : null;
        }
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File cached = new File(dir, String.valueOf(url.hashCode()));
        if (cached.exists() && cached.length() > 0) {
            return cached.getAbsolutePath();
        }
        return FileDownloader.download(url, cached, null) ? cached.getAbsolutePath() : null;
    }

    private synchronized void play(String path, int position) throws Exception {
        if (stopped) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setAudioStreamType(streamType);
        mediaPlayer.setDataSource(path);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish(AudioPlayState.STATE_COMPLETED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish(AudioPlayState.STATE_STOPPED);
                return true;
            }
        });
        mediaPlayer.prepare();
        if (position > 0) {
            mediaPlayer.seekTo(position);
        }
        mediaPlayer.start();
        player = mediaPlayer;
        notifyState(AudioPlayState.STATE_PLAYING);
    }

    private synchronized void finish(int state) {
        if (finished.getCount() == 0) {
            return;
        }
        stopped = true;
        if (player != null) {
            player.release();
            player = null;
        }
        notifyState(state);
        finished.countDown();
    }

    private void notifyState(int code) {
        if (observer != null) {
            observer.update(null, new AudioPlayState(code, trackId));
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stopPlayback() {
        finish(AudioPlayState.STATE_STOPPED);
    }

    public boolean isPlaying(String url, long trackId) {
        return !stopped && this.trackId == trackId && url != null && url.equals(this.url);
    }

    /**
     * 换输出（听筒 0 / 扬声器 3）：从当前位置重新播放
     */
    public synchronized void setStreamType(int streamType) {
        if (this.streamType == streamType) {
            return;
        }
        this.streamType = streamType;
        MediaPlayer old = player;
        if (old == null || stopped) {
            return;
        }
        int position = old.getCurrentPosition();
        String path = resolveFile();
        old.setOnCompletionListener(null);
        old.release();
        player = null;
        try {
            play(path, position);
        } catch (Exception e) {
            MyLog.warnWithTag(TAG, "switch output failed " + e);
            finish(AudioPlayState.STATE_STOPPED);
        }
    }
}
