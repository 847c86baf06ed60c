package com.selvanix.player;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the play manager: plays the audio source's songs with an
 * android.media.MediaPlayer, in the order of the play mode, and reports errors, completion,
 * preparation and song changes to its listeners. With auto download on, a song played from an
 * http(s) url is also saved to the auto download file (the app copies it on).
 */
public class d implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /** Told when a song has been saved by auto download, into the auto download file. */
    public interface a {
        void onDownloaded(File file);
    }

    /** Told of a player error (MediaPlayer's what/extra). */
    public interface b {
        void onError(d player, int what, int extra);
    }

    /** Told when the song at position has played to its end. */
    public interface c {
        void onCompletion(d player, int position);
    }

    /** Told when the current song is prepared. */
    public interface d_2 {
        void onPrepared(d player);
    }

    /** Told when the current song changes. */
    public interface e {
        void onSongChanged(int position);
    }

    private MediaPlayer mPlayer;
    private a_2 mSource;
    private PlayMode mPlayMode = PlayMode.ORDER;
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;
    private boolean mAutoPlayNext = true;
    private boolean mAutoDownload;
    private String mAutoDownloadPath;
    private int mBufferPercent;
    private final Random mRandom = new Random();
    private a mAutoDownloadListener;
    private b mErrorListener;
    private c mCompletionListener;
    private d_2 mPreparedListener;
    private e mSongChangedListener;

    public void setMediaPlayer(MediaPlayer player) {
        mPlayer = player;
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
    }

    public void setAudioSource(a_2 source) {
        mSource = source;
        mPlayWhenPrepared = false;
        prepareCurrent();
    }

    private void prepareCurrent() {
        mPrepared = false;
        mBufferPercent = 0;
        if (mPlayer == null || mSource == null || mSource.getSize() == 0) {
            return;
        }
        String path = mSource.getAudioPath();
        if (mSongChangedListener != null) {
            mSongChangedListener.onSongChanged(mSource.getPlayPos());
        }
        try {
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
            startAutoDownload(path);
        } catch (IOException | IllegalStateException | IllegalArgumentException ex) {
            if (mErrorListener != null) {
                mErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void startAutoDownload(final String path) {
        if (!mAutoDownload || mAutoDownloadPath == null || path == null
                || !(path.startsWith("http://") || path.startsWith("https://"))) {
            return;
        }
        final a listener = mAutoDownloadListener;
        final File target = new File(mAutoDownloadPath);
        new Thread("music-auto-download") {
            @Override
            public void run() {
                try {
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    InputStream in = new URL(path).openStream();
                    FileOutputStream out = new FileOutputStream(target);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    if (listener != null) {
                        listener.onDownloaded(target);
                    }
                } catch (IOException ex) {
                    target.delete();
                }
            }
        }.start();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared(this);
        }
        if (mPlayWhenPrepared) {
            mPlayWhenPrepared = false;
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int position = mSource == null ? 0 : mSource.getPlayPos();
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(this, position);
        }
        if (mAutoPlayNext && mSource != null) {
            int next = nextPosition(1, false);
            if (next >= 0) {
                mSource.setPlayPos(next);
                mPlayWhenPrepared = true;
                prepareCurrent();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPrepared = false;
        if (mErrorListener != null) {
            mErrorListener.onError(this, what, extra);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercent = percent;
    }

    /** The position after (step 1) or before (step -1) the current one, -1 when there is none. */
    private int nextPosition(int step, boolean userAsked) {
        int size = mSource.getSize();
        if (size == 0) {
            return -1;
        }
        int pos = mSource.getPlayPos();
        switch (mPlayMode) {
            case SINGLE_LOOP:
                return userAsked ? (pos + step + size) % size : pos;
            case SHUFFLE:
                return mRandom.nextInt(size);
            case LIST_LOOP:
                return (pos + step + size) % size;
            case ORDER:
            default:
                int next = pos + step;
                return next >= 0 && next < size ? next : -1;
        }
    }

    public int getBufferPosition() {
        return mBufferPercent;
    }

    public int getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public PlayMode getPlayMode() {
        return mPlayMode;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public void pause() {
        mPlayWhenPrepared = false;
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public void play() {
        if (mPlayer == null) {
            return;
        }
        if (mPrepared) {
            mPlayer.start();
        } else {
            mPlayWhenPrepared = true;
        }
    }

    public void playNext() {
        moveAndPlay(1);
    }

    public void playPrev() {
        moveAndPlay(-1);
    }

    private void moveAndPlay(int step) {
        if (mSource == null) {
            return;
        }
        int pos = nextPosition(step, true);
        if (pos >= 0) {
            mSource.setPlayPos(pos);
            mPlayWhenPrepared = true;
            prepareCurrent();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    public void seekTo(int pos) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(pos);
        }
    }

    public void setAutoDownload(boolean enable) {
        mAutoDownload = enable;
    }

    public void setAutoDownloadFilePath(String path) {
        mAutoDownloadPath = path;
    }

    public void setAutoPlayNext(boolean autoPlay) {
        mAutoPlayNext = autoPlay;
    }

    public void setOnAutoDownloadCompleteListener(a listener) {
        mAutoDownloadListener = listener;
    }

    public void setOnErrorListener(b listener) {
        mErrorListener = listener;
    }

    public void setOnCompletionListener(c listener) {
        mCompletionListener = listener;
    }

    public void setOnPreparedListener(d_2 listener) {
        mPreparedListener = listener;
    }

    public void setOnSongChangedListener(e listener) {
        mSongChangedListener = listener;
    }

    public void setPlayMode(PlayMode mode) {
        mPlayMode = mode == null ? PlayMode.ORDER : mode;
    }
}
