/*
 * Process-wide singleton audio queue that plays items from play directives through one MediaPlayer
 * and reports playback to the engine. init must run first to supply the context, engine and UI
 * handler. updateAudioList merges a directive's items into the queue according to its play
 * behavior, and play prepares the item at the cursor synchronously and starts it. On completion,
 * next posts a playback-track event, advances the cursor and plays again, or asks for more content
 * at the last item. Status strings reach the UI handler as messages with what 6.
 */
package com.xiaomi.channel.aivs.capability;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.AudioPlayer;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.channel.aivs.engine.MiTalkAivsEngine;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlayerDemo {

    private static final String TAG = "AudioPlayerDemo";

    private static final AudioPlayerDemo sInstance = new AudioPlayerDemo();

    private MediaPlayer mMediaPlayer;

    /**
     * Index of the current item in mAudioItems; play treats a cursor at or past the end as nothing
     * left to play.
     */
    private int mPlayingItemCursor;
    private List<AudioPlayer.AudioItemV1> mAudioItems = new ArrayList<>();
    private MiTalkAivsEngine.UiHandler mUiHandler;
    /**
     * Timing record for the current item; each play recreates it, and it collects loading time,
     * start and end timestamps before it is sent in a playback track.
     */
    private AudioPlayer.PlaybackOnSwitch mPlaybackOnSwitch;
    private AudioPlayer.PlaybackOnError mPlaybackOnError;
    private Engine mEngine;
    /**
     * Dialog id of the latest directive; every track event and load-more request carries it.
     */
    private String mDialogId;
    private Context mContext;

    private AudioPlayerDemo() {
    }

    public static AudioPlayerDemo getInstance() {
        return sInstance;
    }

    public void init(Context context, Engine engine, MiTalkAivsEngine.UiHandler handler) {
        synchronized (AudioPlayerDemo.this) {
            mContext = context;
            mEngine = engine;
            mUiHandler = handler;
        }
    }

    public void updateAudioList(String dialogId, AudioPlayer.Play payload) {

        // update audio list and the current state according to play behavior
        List<AudioPlayer.AudioItemV1> items = payload.getAudioItems();
        // A null item list leaves both the queue and the dialog id unchanged.
        if (items == null) {
            Log.e(TAG, "updateAudioList:items is null");
            return;
        }
        mDialogId = dialogId;
        switch (payload.getPlayBehavior()) {
            case REPLACE_ALL:
                // REPLACE_ALL adopts the payload's own list object and restarts from the first
                // item.
                mAudioItems = items;
                mPlayingItemCursor = 0;
                break;
            case APPEND:
                // APPEND keeps the cursor, so the current item continues and the new ones follow
                // it.
                mAudioItems.addAll(items);
                break;
            case REPLACE_PENDING:
                // The queue keeps items up to and including the cursor and replaces the rest. subList
                // returns a view backed by the old list, so addAll writes through to it.
                mAudioItems = mAudioItems.subList(0, Math.min(mPlayingItemCursor + 1, mAudioItems.size()));
                mAudioItems.addAll(items);
                break;
            case INSERT_FRONT:
                // The old queue is appended to the payload's list and the cursor stays put, so it
                // now points into the inserted items, e.g. 2 inserted items with cursor 1 put the
                // cursor on the second inserted item.
                items.addAll(mAudioItems);
                mAudioItems = items;
                break;
            default:
                break;
        }
    }

    public void play() {
        // A call while a player is running is ignored, so play never interrupts the current item.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            Log.e(TAG, "playing now");
            return;
        }
        // E.g. three items with cursor 3 means nothing is left: the UI is told and the cursor goes
        // back to 0, so the next play starts the queue over.
        if(mAudioItems.size() <= mPlayingItemCursor){
            Log.e(TAG, "no audio to play");
            mUiHandler.obtainMessage(6, "no audio to play").sendToTarget();
            mPlayingItemCursor = 0;
            return;
        }
        AudioPlayer.AudioItemV1 audio = mAudioItems.get(mPlayingItemCursor);

        // get the audio item info
        boolean isAuthentication = audio.getStream().isAuthentication();
        String url = audio.getStream().getUrl();

        // authentication
        Map<String, String> header = new HashMap<>(1);
        if (isAuthentication) {
            String authorization = mEngine.getAuthorization();
            header.put("Authorization", authorization);
        }

        // Each play builds a fresh player, so the previous one is released first.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mPlaybackOnSwitch = new AudioPlayer.PlaybackOnSwitch();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                next(AudioPlayer.PlaybackSwitch.AUTOMATICALLY_NEXT);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors are reported as code 401, and returning true marks them handled, so
                // MediaPlayer does not also call the completion listener.
                errorTrack(401, "media player error");
                return true;
            }
        });
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(mContext, Uri.parse(url), header);
            long ts = System.currentTimeMillis();
            // prepare blocks until the stream is ready; the elapsed time is stored as the loading
            // time before start.
            mMediaPlayer.prepare();
            long loadingInMs = System.currentTimeMillis() - ts;
            mPlaybackOnSwitch.setLoadingInMs(loadingInMs);
            mPlaybackOnSwitch.setStartTs(System.currentTimeMillis());
            mMediaPlayer.start();
            mUiHandler.obtainMessage(6, "audio player - play").sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from setDataSource or prepare is reported as code 400.
            errorTrack(HttpURLConnection.HTTP_BAD_REQUEST, "io exception");
        }
    }

    public void next() {
        next(AudioPlayer.PlaybackSwitch.MANUALLY_NEXT);
    }

    /**
     * The manual stop is reported before release because playbackTrack reads the player's
     * position; nulling the player afterwards makes start report that there is no audio.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            playbackTrack(AudioPlayer.PlaybackSwitch.MANUALLY_OTHER);
            mUiHandler.obtainMessage(6, "audio player - stop").sendToTarget();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Resumes the existing player and resets the start timestamp; with no player, it only tells
     * the UI there is nothing to play.
     */
    public void start() {
        if(mMediaPlayer != null) {
            mMediaPlayer.start();
            mPlaybackOnSwitch.setStartTs(System.currentTimeMillis());
        }else {
            mUiHandler.obtainMessage(6, "no audio to play").sendToTarget();
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            playbackTrack(AudioPlayer.PlaybackSwitch.PAUSE);
            mUiHandler.obtainMessage(6, "audio player - pause").sendToTarget();
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Stamps the switch record with the end time, the action and the current position, then posts
     * it with the item at the cursor; it reads both the player and the record, so both must be
     * non-null.
     */
    private void playbackTrack(AudioPlayer.PlaybackSwitch action) {
        mPlaybackOnSwitch.setEndTs(System.currentTimeMillis());
        mPlaybackOnSwitch.setPlaybackSwitch(action);
        mPlaybackOnSwitch.setPositionInMs(mMediaPlayer.getCurrentPosition());
        AudioPlayer.PlaybackTrack track = new AudioPlayer.PlaybackTrack();
        track.setAudioItem(mAudioItems.get(mPlayingItemCursor));
        track.setDialogId(mDialogId);
        track.setOnSwitch(mPlaybackOnSwitch);
        // build the playbackTrack event and post it to the engine
        Event event = APIUtils.buildEvent(track);
        mEngine.postEvent(event);
    }

    /**
     * Builds a fresh error record with timestamp, code and message for the item at the cursor and
     * posts it to the engine.
     */
    final void errorTrack(int code, String description) {
        mPlaybackOnError = new AudioPlayer.PlaybackOnError();
        mPlaybackOnError.setTs(System.currentTimeMillis());
        mPlaybackOnError.setCode(code);
        mPlaybackOnError.setMsg(description);
        AudioPlayer.PlaybackTrack track = new AudioPlayer.PlaybackTrack();
        track.setAudioItem(mAudioItems.get(mPlayingItemCursor));
        track.setDialogId(mDialogId);
        track.setOnError(mPlaybackOnError);
        // build the playbackTrack event and post it to the engine
        Event event = APIUtils.buildEvent(track);
        mEngine.postEvent(event);
    }

    final void next(AudioPlayer.PlaybackSwitch action) {
        // The outgoing item is reported only when a player and a switch record exist.
        if (mPlaybackOnSwitch != null && mMediaPlayer != null) {
            playbackTrack(action);
        }
        Log.d(TAG, "progress:" + (mPlayingItemCursor + 1) + "/" + mAudioItems.size());
        // At the last item, e.g. cursor 2 of 3, or with an empty queue where size minus 1 is -1,
        // more content is requested and the cursor stays put; otherwise the player stops, the
        // cursor advances and the next item plays.
        if (mPlayingItemCursor >= mAudioItems.size() - 1) {
            Log.e(TAG, "next: fail, no next audio");
            mUiHandler.obtainMessage(6, "load more audio").sendToTarget();
            loadMore();
            return;
        }
        mUiHandler.obtainMessage(6, "audio player - next").sendToTarget();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        mPlayingItemCursor++;
        play();
    }

    /**
     * Posts a load-more event whose origin is the latest dialog id; the queue itself is left
     * unchanged here.
     */
    public void loadMore() {
        Nlp.LoadMore loadMore = new Nlp.LoadMore();
        loadMore.setOriginId(mDialogId);
        Event event = APIUtils.buildEvent(loadMore);
        mEngine.postEvent(event);
    }
}
