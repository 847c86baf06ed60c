/*
 * A playback facade that keeps a ListSongSource as its playlist and forwards transport controls,
 * positions, play mode and download settings to a d instance. The constructor gives d a media
 * player from b and registers this object as d's error and completion listener. Those callbacks
 * are passed on to the optional OnErrorListener and OnCompletionListener without the d argument.
 * Calls that replace the playlist first update ListSongSource and then hand it to d again through
 * setAudioSource. addSongFirst and addSongLast only edit the list.
 */
package com.selvanix.sdk;

import com.selvanix.player.PlayMode;
import com.selvanix.player.a.b;
import com.selvanix.player.d;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayer implements d.b, d.c {

    /**
     * This interface and the other two that extend d types declare no methods of their own. Their
     * matching setters pass instances to d unchanged.
     */
    public interface OnAutoDownloadCompleteListener extends d.a {
    }

    public interface OnCompletionListener {
        public void onCompletion(int position);
    }

    public interface OnErrorListener {
        public void onError(int what, int extra);
    }

    public interface OnPreparedListener extends d.d_2 {
    }

    public interface OnSongChangedListener extends d.e {
    }

    /**
     * Both listeners stay null until they are set, and the callbacks below do nothing while they
     * are null.
     */
    private OnCompletionListener mCompletionListener;
    private OnErrorListener mErrorListener;
    d mManager;

    private ListSongSource mListSongSource;

    public MusicPlayer() {
        this.mListSongSource = new ListSongSource();
        this.mManager = new d();
        this.mManager.setMediaPlayer(b.createMediaPlayer());
        this.mManager.setOnErrorListener(this);
        this.mManager.setOnCompletionListener(this);
    }

    /**
     * Only the list changes here; d is not sent the source again.
     */
    public void addSongFirst(BaseSong song) {
        this.mListSongSource.addSongFirst(song);
    }

    public void addSongLast(BaseSong song) {
        this.mListSongSource.addSongLast(song);
    }

    public int getBufferPosition() {
        return this.mManager.getBufferPosition();
    }

    public int getCurrentPosition() {
        return this.mManager.getCurrentPosition();
    }

    public BaseSong getCurrentSong() {
        return this.mListSongSource.getCurrentSong();
    }

    public int getDuration() {
        return this.mManager.getDuration();
    }

    public PlayMode getPlayMode() {
        return this.mManager.getPlayMode();
    }

    public boolean isPlaying() {
        return this.mManager.isPlaying();
    }

    @Override
    public void onCompletion(d player, int position) {
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion(position);
        }
    }

    @Override
    public void onError(d player, int what, int extra) {
        if (mErrorListener != null) {
            mErrorListener.onError(what, extra);
        }
    }

    public void pause() {
        this.mManager.pause();
    }

    public void play() {
        this.mManager.play();
    }

    public void playNext() {
        this.mManager.playNext();
    }

    public void playPrev() {
        this.mManager.playPrev();
    }

    public void release() {
        this.mManager.release();
    }

    public void removeSong(BaseSong song) {
        // Compares by songId. getCurrentSong is null on an empty list, so the compare is skipped. Only
        // removing the current song re-sends the source, so d picks up the new current song.
        if (mListSongSource.getCurrentSong() != null && mListSongSource.getCurrentSong().equals(song)) {
            mListSongSource.removeSong(song);
            mManager.setAudioSource(mListSongSource);
        } else {
            // Removing any song other than the current one does not notify d. ListSongSource still
            // shifts the position if the removed song came before the current one.
            mListSongSource.removeSong(song);
        }
    }

    public void seekTo(int pos) {
        this.mManager.seekTo(pos);
    }

    public void setAutoDownload(boolean enable) {
        this.mManager.setAutoDownload(enable);
    }

    public void setAutoDownloadFilePath(String path) {
        this.mManager.setAutoDownloadFilePath(path);
    }

    public void setAutoPlayNext(boolean autoplay) {
        this.mManager.setAutoPlayNext(autoplay);
    }

    public void setOnAutoDownloadCompleteListener(OnAutoDownloadCompleteListener listener) {
        if (this.mManager != null) {
            this.mManager.setOnAutoDownloadCompleteListener(listener);
        }
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.mCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.mErrorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        if (mManager != null) {
            this.mManager.setOnPreparedListener(listener);
        }
    }

    public void setOnSongChangeListener(OnSongChangedListener listener) {
        if (this.mManager != null) {
            this.mManager.setOnSongChangedListener(listener);
        }
    }

    public void setPlayMode(PlayMode mode) {
        this.mManager.setPlayMode(mode);
    }

    /**
     * A null song is ignored. Otherwise the whole playlist is replaced by this single song, and
     * changeSongList resets the position to 0.
     */
    public void setSong(BaseSong song) {
        if (song != null) {
            List<BaseSong> songs = new ArrayList<BaseSong>();
            songs.add(song);
            mListSongSource.changeSongList(songs);
            mManager.setAudioSource(mListSongSource);
        }
    }

    public void setSongs(List<? extends BaseSong> songs) {
        // Starts the new list at its first song.
        setSongs(songs, 0);
    }

    public void setSongs(List<? extends BaseSong> songs, int pos) {
        // changeSongList resets the position to 0, so setPlayPos must come after it or pos would
        // be lost. pos is not checked against the list size.
        mListSongSource.changeSongList(songs);
        mListSongSource.setPlayPos(pos);
        mManager.setAudioSource(mListSongSource);
    }
}
