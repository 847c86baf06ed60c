/*
 * Process-wide wrapper around one ObservableMediaPlayer. It remembers the url and track id of the
 * last successful play, so callers can ask whether a given track is the one now playing.
 */
package com.evteria.live.common.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class MediaPlayerWrapper {
    public static final String TAG = "com.evteria.live.common.a.p";

    private ObservableMediaPlayer player;
    private String currentUrl;
    /**
     * Holds the id passed by callers; AudioPlayerManager passes the item's trackId here.
     */
    private long position = 0;

    private MediaPlayerWrapper() {
        this.player = new ObservableMediaPlayer(TAG);
    }

    public void play(Context context, String url, Observer observer, long position) {
        List<Observer> observers = new ArrayList<>();
        observers.add(observer);
        playWithObservers(context, url, observers, position);
    }

    /**
     * currentUrl and position change only when play returns normally, so a failed play leaves the
     * previous values in place.
     */
    public void playWithObservers(Context context, String url, List<Observer> observers, long position) {
        try {
            player.play(context, Uri.parse(url), observers);
            this.currentUrl = url;
            this.position = position;
        } catch (IllegalArgumentException e) {
            MyLog.logThrowable(e);
        } catch (SecurityException e2) {
            MyLog.logThrowable(e2);
        } catch (IllegalStateException e3) {
            MyLog.logThrowable(e3);
        }
    }

    public void stop() {
        // Clearing the url makes matches return false from now on, even before the player reports
        // that it has stopped.
        currentUrl = null;
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * All four must hold: same id, a non-empty url equal to the stored one, and the player still
     * playing.
     */
    public boolean matches(String url, long position) {
        return position == this.position && !TextUtils.isEmpty(url) && TextUtils.equals(currentUrl, url) && player
                .isPlaying();
    }

    public static MediaPlayerWrapper getInstance() {
        return MediaPlayerWrapper.InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static class InstanceHolder {
        static MediaPlayerWrapper INSTANCE = new MediaPlayerWrapper();
    }
}
