/*
 * Keeps a FIFO queue of audio items and plays them one at a time. Each item is keyed by trackId.
 * playNext takes the head of the queue and hands it to either a CachedPlayerThread or the shared
 * MediaPlayerWrapper, attaching a PlaybackObserver that reports state back here. While the cached
 * thread plays, a headset-plug receiver and a proximity-sensor listener switch its output between
 * earpiece and speaker, reading and writing headsetPlugged and lastProximityValue on this object.
 * stop and the observer's end states unregister both listeners.
 */
package com.evteria.live.common.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.evteria.live.image.MediaFiles;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AudioPlayerManager {
    static final String TAG = "d";
    private static AudioPlayerManager instance;

    /**
     * Absolute path of the PlayingCache folder, or null when the media dir is unavailable;
     * playNext retries initCacheDir before a cached play.
     */
    private String cacheDir;

    private boolean paused = false;

    /**
     * The cached player thread currently in use, or null; only modes 10 and 11 set it.
     */
    private CachedPlayerThread mediaPlayer;

    /**
     * Last state reported by PlaybackObserver through setPlayerState.
     */
    private AudioPlayState playerState = new AudioPlayState(3);

    private LinkedList<PlayItem> playQueue = new LinkedList<>();

    public static class PlayItem {
        public long trackId;
        public long startOffset;
        public int mode;
        public String url;
        public String localPath;
        public PlayStateObserver listener;
        public boolean reportPlay;

        public PlayItem(long trackId, long startOffset, int mode, String url, String localPath, PlayStateObserver listener, boolean reportPlay) {
            this.trackId = trackId;
            this.startOffset = startOffset;
            this.mode = mode;
            this.url = url;
            this.localPath = localPath;
            this.listener = listener;
            this.reportPlay = reportPlay;
        }

        /**
         * Identity is trackId alone, so url, mode and offset are ignored when comparing items.
         */
        public boolean equals(Object o) {
            if (!(o instanceof PlayItem)) {
                return false;
            }
            PlayItem item = (PlayItem) o;
            return trackId == item.trackId;
        }

        /**
         * Uses the low 32 bits of trackId, which keeps equal trackIds hashing equally.
         */
        public int hashCode() {
            return (int) trackId;
        }
    }

    /**
     * Lazy, synchronized singleton; it keeps only the application context, so no caller's context
     * is held.
     */
    public static synchronized AudioPlayerManager getInstance(Context db) {
        if (instance != null) {
            return instance;
        }
        instance = new AudioPlayerManager(db.getApplicationContext());
        return instance;
    }

    Context context;
    //headset
    private BroadcastReceiver headsetReceiver;
    private boolean headsetReceiverRegistered;
    /**
     * Written by HeadsetPlugReceiver and read by ProximitySensorListener, so the speaker is not
     * forced on while a headset is plugged in.
     */
    boolean headsetPlugged;

    // proximity sensor
    float lastProximityValue = -1F;
    private SensorEventListener proximityListener;
    /**
     * When true, ProximitySensorListener ignores every reading.
     */
    boolean disabled;

    private AudioPlayerManager(Context context) {
        this.headsetReceiver = new HeadsetPlugReceiver(this);
        this.context = context;
        initCacheDir();
        // Creates the shared wrapper up front, so its player exists before the first non-cached
        // play.
        MediaPlayerWrapper.getInstance();
    }

    private void initCacheDir() {
        // Only the path is computed here; the folder itself is not created.
        File dir = MediaFiles.getMediaDir(3);
        if (dir != null) {
            dir = new File(dir, "PlayingCache");
            this.cacheDir = dir.getAbsolutePath();
        }
    }

    /**
     * If an item with the same trackId is already queued, only its url is replaced and the other
     * arguments are dropped; otherwise the item is appended to the tail.
     */
    public synchronized void enqueue(long trackId, long startOffset, int mode, String url, String localPath, PlayStateObserver
            listener, boolean reportPlay) {
        Iterator iterator = playQueue.iterator();
        while (true) {
            if (iterator.hasNext()) {
                PlayItem one = (PlayItem) iterator.next();
                if (one.trackId == trackId) {
                    one.url = url;
                    return;
                }
            } else {
                playQueue.add(new PlayItem(trackId, startOffset, mode, url, localPath, listener, reportPlay));
                return;
            }
        }
    }

    public synchronized void playNext() {
        if (paused) {
            return;
        }
        // Peeking before polling leaves an item with a null url at the head, which blocks the
        // queue. For example, after enqueue(7, ..., null, ...), playNext does nothing until
        // enqueue(7, ..., "u", ...) fills in the url.
        PlayItem item = playQueue.peek();
        if (item == null || item.url == null) {
            return;
        }
        item = playQueue.poll();
        PlaybackObserver observer = new PlaybackObserver(this, null, item);
        ClickUtils.onAudioPlayStart();
        // modes 10 and 11 are played through the caching player thread
        if (item.mode == 10 || item.mode == 11) {
            if (cacheDir == null) {
                initCacheDir();
            }
            if (cacheDir != null) {
                // Registered before the thread starts, so sensor and headset changes can redirect
                // it from its first sample.
                registerHeadsetAndSensor();
                // Plays through the earpiece (voice call stream) when earphone mode is set, otherwise
                // through the music stream.
                mediaPlayer = new CachedPlayerThread(context, item.url, cacheDir, observer, Prefs.getBoolean2(context, "preference_earphone_mode", false) ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC, true, item.trackId);
                mediaPlayer.start();
            }
        } else {
            MediaPlayerWrapper.getInstance().play(context, item.url, observer, item.trackId);
        }

        // History is written on the io scheduler, off the caller's thread; any error goes to
        // PlayNextErrorAction.
        if (item.reportPlay) {
            Observable.just("")
                    .observeOn(Schedulers.io())
                    .subscribe(new PlayHistoryAction(this, item), new PlayNextErrorAction(this));
        }
    }

    public synchronized void clearQueue() {
        playQueue.clear();
    }

    public synchronized void resume() {
        paused = false;
    }

    /**
     * Not synchronized with the queue methods; the cached thread is stopped only if it is still
     * running, while the wrapper is always stopped.
     */
    public void stop() {
        if (mediaPlayer != null && !mediaPlayer.isStopped()) {
            mediaPlayer.stopPlayback();
            mediaPlayer = null;
        }
        MediaPlayerWrapper.getInstance().stop();
        unregisterHeadsetAndSensor();
    }

    public boolean isPlaying() {
        // A cached thread that is still alive counts as playing even if it is only buffering.
        return MediaPlayerWrapper.getInstance().isPlaying() || (mediaPlayer != null && mediaPlayer.isAlive());
    }

    public boolean isCurrent(String url, long trackId) {
        return MediaPlayerWrapper.getInstance().matches(url, trackId) || (mediaPlayer != null && mediaPlayer.isPlaying(url, trackId));
    }

    public void setPlayerState(AudioPlayState playerState) {
        this.playerState = playerState;
    }

    private void registerHeadsetAndSensor() {
        // Nothing is registered on devices the ClickUtils flags mark as lacking proximity or
        // earpiece support.
        if (ClickUtils.isProximityUnsupported() || ClickUtils.isEarpieceUnsupported()) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // In earphone mode the stream is already the voice-call stream, so only the speakerphone
        // is turned off; no sensor or receiver is registered.
        if (Prefs.getBoolean2(context, "preference_earphone_mode", false)) {
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(false);
                return;
            }
            return;
        }

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            // The null check keeps a second call from registering a duplicate listener. Resetting
            // lastProximityValue makes the next reading count as the first one.
            if (proximitySensor != null && proximityListener == null) {
                lastProximityValue = -1F;
                proximityListener = new ProximitySensorListener(this, audioManager);
                sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        // The flag prevents double registration; the receiver is rebuilt because
        // unregisterHeadsetAndSensor clears it.
        if (!headsetReceiverRegistered) {
            headsetReceiverRegistered = true;
            if (headsetReceiver == null) {
                headsetReceiver = new HeadsetPlugReceiver(this);
            }
            final IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            context.registerReceiver(headsetReceiver, filter);
        }
    }

    public void unregisterHeadsetAndSensor() {
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (proximityListener != null) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(proximityListener);
            }
            proximityListener = null;
        }
        // Clearing the flag before unregistering means a failing unregisterReceiver is only
        // logged, and the next register call starts fresh.
        try {
            if (headsetReceiverRegistered) {
                headsetReceiverRegistered = false;
                if (headsetReceiver != null) {
                    context.unregisterReceiver(headsetReceiver);
                    headsetReceiver = null;
                }
            }
        } catch (Exception e) {
            MyLog.error(TAG + "  unregisterProximitySensor: " + e.getMessage());
        }
    }

    /**
     * Called by the proximity listener; it affects only a running cached thread, not the wrapper's
     * player.
     */
    void applyEarpiece(boolean earpiece) {
        if (mediaPlayer != null && !mediaPlayer.isStopped()) {
            if (earpiece) {
                mediaPlayer.setStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                mediaPlayer.setStreamType(AudioManager.STREAM_MUSIC);
            }
        }
    }

    /**
     * Output 3 is AudioManager.STREAM_MUSIC, the speaker stream, so the sensor is armed to allow
     * switching to the earpiece. Any other stream disarms the sensor and receiver.
     */
    public void switchOutput(int output) {
        if (mediaPlayer != null && !mediaPlayer.isStopped()) {
            mediaPlayer.setStreamType(output);
            if (output == 3) {
                registerHeadsetAndSensor();
            } else {
                unregisterHeadsetAndSensor();
            }
        }
    }

}
