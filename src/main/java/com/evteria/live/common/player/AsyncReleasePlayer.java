package com.evteria.live.common.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 持有一个 MediaPlayer，在后台线程释放它（{@link ReleaseTask}），释放完再打开等待中的下一个音源。
 */
public abstract class AsyncReleasePlayer {
    private static final AtomicInteger sReleasing = new AtomicInteger();

    MediaPlayer player;
    boolean released = true;
    Uri pendingSource;
    Context context;

    /**
     * 播放 source；还持有播放器时先延迟释放，释放完再打开
     */
    protected void open(Context context, Uri source) {
        this.context = context.getApplicationContext();
        pendingSource = source;
        if (player != null && !released) {
            release(false);
        } else {
            reopen(source);
        }
    }

    protected void release(boolean immediate) {
        if (player == null || released) {
            return;
        }
        released = true;
        sReleasing.incrementAndGet();
        new ReleaseTask(this, immediate).execute();
    }

    void reopen(Uri source) {
        player = null;
        if (source == null || context == null) {
            return;
        }
        player = new MediaPlayer();
        released = false;
        onOpen(player, source);
    }

    void finishRelease() {
        player = null;
        pendingSource = null;
    }

    static void onReleaseTaskFinished() {
        sReleasing.decrementAndGet();
    }

    /**
     * 新播放器已建好，由子类设置音源并开始
     */
    protected abstract void onOpen(MediaPlayer player, Uri source);
}
