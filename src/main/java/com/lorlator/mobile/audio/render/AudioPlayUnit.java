/*
 * Routes incoming voice frames to a fixed-size table of per-sender AudioPlayer objects, creating,
 * replacing or evicting players as frames arrive. start() sizes the table from SdkConfig and must
 * run first, because the table is null until then and is also the lock every access synchronizes
 * on. stop() releases all players, joins the mixer thread when the mixer is enabled, and resets
 * volume, codec and speaker state. A player is used outside the lock only after acquire() pins it,
 * and release() unpins it afterwards. Gaps of more than five seconds between received frames are
 * counted as voice breaks.
 */
package com.lorlator.mobile.audio.render;

import com.lorlator.mobile.audio.statistics.outlet.IPlayStat;
import com.lorlator.mobile.audio.IDataSource;
import com.lorlator.mobile.audio.IPlayUnit;
import com.lorlator.mobile.audio.AudioIntefaces.IOnPlayerChange;
import com.lorlator.mobile.audio.AudioIntefaces.IConnectionStatusRender;
import com.lorlator.mobile.audio.AudioIntefaces.IVoiceDataHandler;
import android.os.SystemClock;

import com.lorlator.mobile.media.utils.SdkConfig;
import com.lorlator.mobile.mediasdk.AudioPlayer;
import com.lorlator.mobile.mediasdk.AudioPlayerStatsItem;
import com.lorlator.mobile.mediasdk.MissingPacketRequester;
import com.lorlator.mobile.mediasdk.SpeakerChangeHandler;
import com.lorlator.mobile.mediasdk.VoiceFrame;
import com.lorlator.mobile.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioPlayUnit implements IVoiceDataHandler, IPlayUnit, IPlayStat {
    private static final String TAG = "yy-audio";

    /**
     * A gap between two SystemClock.uptimeMillis readings larger than this many milliseconds
     * counts as one voice break in onVoiceData and checkLastVoiceBroken.
     */
    private static final int kVoiceBrokenThreshold = 5000;

    final static int PLAYER_INACTIVE_TIMEOUT = 5000; // ms
    /**
     * Used only when the table is full: a new sender evicts the least recently active player only
     * if that player has been silent at least this long.
     */
    final static int PLAYER_VOICE_INACTIVE_TIMEOUT = 5000; // ms, inactive for voice
    final static int chunkLength = 640;
    /**
     * Zero-filled chunk of chunkLength bytes.
     */
    final static byte[] emptyFrame = new byte[chunkLength];
    final static int QUERY_PLAY_BUFFER_INTERVAL = 10;

    private static final int kSpeakerListMaxSize = 20;

    /**
     * Reused for every listener callback; only the first count entries passed to onChange are
     * valid, and later entries may hold stale uids.
     */
    private int[] mSpeakerListCache = new int[kSpeakerListMaxSize]; // 缓存区，避免每次都重新创建
    int maxPlayerCount = 0;
    /**
     * Null until start() creates it with maxPlayerCount slots; a null slot is free. Methods that
     * lock on it check mIsRunning first.
     */
    volatile AudioPlayer[] mPlayers = null;
    private JitterBufConfig mJitterBufConfig = new JitterBufConfig();
    private VadConfig mVadConfig = new VadConfig();
    /**
     * Set by pause() and cleared by resume(); while set, onVoiceData drops frames without updating
     * any player or timestamp.
     */
    volatile boolean mIsVoiceDiscarded = false;
    private volatile boolean mIsRunning = false;
    private int mVolumeLevel = 0;
    private int mLastCodec = 0;
    /**
     * Uptime of the last accepted frame; 0 means no frame since start(), so the first frame never
     * counts as a break.
     */
    private long mLastVoiceRecvTs = 0L;
    /**
     * onVoiceData counts breaks only while this is set; start() sets it, while
     * checkLastVoiceBroken() and stop() clear it.
     */
    private boolean mVoiceBrokenChecking = true;
    private int mVoiceBrokenCount = 0;
    private int mVoiceBrokenTime = 0;
    IDataSource mDataSource;
    int mUid;
    //for mix
    volatile MixPlayThread mixPlayThread = null;
    /**
     * Set before the mixer thread starts and cleared by stop() before it joins that thread.
     */
    volatile boolean mixPlaying = false;
    int bufferSize = 0;
    byte[][] inChunk;
    byte[] mixChunk;
    byte[] mStereoData;
    byte[] outChunk;

    private IOnPlayerChange mSpeakerChangeListener;
    private IConnectionStatusRender mConnStatusRender;

    private int i_stored_sys_delay;
    private String str_stored_sys_delay;

    /**
     * Does nothing but warn if a mixer thread exists; otherwise sets mixPlaying before start() so
     * the flag is already true when the thread begins.
     */
    private void startMixThread() {
        if (mixPlayThread != null) {
            Logger.w("yy-audio-play", "Mix player is already running");
            return;
        }
        // start mixer thread
        mixPlaying = true;
        mixPlayThread = new MixPlayThread(this);
        mixPlayThread.start();
    }

    /**
     * Turns off break counting in onVoiceData and counts the current silence once. Example: last
     * frame at 10000, now 16500 gives a gap of 6500 > 5000, so the count rises by one and the time
     * by 6500.
     */
    public void checkLastVoiceBroken() {
        mVoiceBrokenChecking = false;
        long curBoot = SystemClock.uptimeMillis();
        if (mLastVoiceRecvTs > 0L && curBoot - mLastVoiceRecvTs > kVoiceBrokenThreshold) {
            mVoiceBrokenCount++;
            mVoiceBrokenTime += curBoot - mLastVoiceRecvTs;
        }
    }

    /**
     * onVoiceData gives new players this requester in normal mode and kPacketExMissHandler when
     * bConfExMode is true.
     */
    private final MissingPacketRequester kPacketMissHandler = new PacketMissHandlerImpl(this);

    private final MissingPacketRequester kPacketExMissHandler = new PacketExMissHandlerImpl(this);
    Set<Integer> mSpeakerUids = new HashSet<>();
    /**
     * Attached to every player created in onVoiceData.
     */
    private final SpeakerChangeHandler kSpeakerChangeHandler = new SpeakerChangeHandlerImpl(this);


    native void createNativeMixHandle();

    native void releaseNativeMixHandle();

    native boolean mix(int numAudios, int mix_mode, int sample_ratio);

    native void processAecm(byte[] buff, int len);

    native void enableNativeMixAecm(boolean enable);

    /**
     * Pins each occupied player under the lock, reads its stats outside the lock, then releases
     * it; returns an empty list when not running.
     */
    @Override
    public List<AudioPlayerStatsItem> getAudioPlayerStat() {
        List<AudioPlayerStatsItem> arr = new ArrayList<>();
        if (mIsRunning) {
            int count = 0;
            // maxPlayerCount equals mPlayers.length, because start() sets both, so count cannot
            // overrun this array.
            AudioPlayer[] someplayers = new AudioPlayer[maxPlayerCount];
            synchronized (mPlayers) {
                for (AudioPlayer p : mPlayers) {
                    if (p != null) {
                        someplayers[count++] = p;
                        p.acquire();
                    }
                }
            }
            for (int i = 0; i < count; ++i) {
                AudioPlayer p = someplayers[i];
                AudioPlayerStatsItem item = new AudioPlayerStatsItem();
                item.uid = p.getUid();
                item.missingPackage = p.getMissingPackage();
                item.normalPackage = p.getNormalPackage();
                arr.add(item);
                p.release();
            }
        }

        return arr;
    }

    @Override
    public int getLastPlayerCodec() {
        return mLastCodec;
    }

    /**
     * Number of occupied slots; 0 when not running.
     */
    @Override
    public int getPlayerSize() {
        int count = 0;
        if (mIsRunning) {
            synchronized (mPlayers) {
                for (AudioPlayer p : mPlayers) {
                    if (p != null) {
                        count++;
                    }
                }
            }
        }

        return count;
    }

    /**
     * start() and stop() do not reset this or mVoiceBrokenTime, so both keep accumulating across
     * restarts.
     */
    public int getVoiceBrokenCount() {
        return mVoiceBrokenCount;
    }

    public int getVoiceBrokenTime() {
        return mVoiceBrokenTime;
    }

    /**
     * Reads only slot 0; if that slot is empty, stat stays reset even when other slots hold
     * players.
     */
    @Override
    public void getVoiceStat(IPlayStat.VoiceStat stat) {
        stat.reset();
        AudioPlayer player;
        if (mIsRunning) {
            synchronized (mPlayers) {

                player = mPlayers[0];
                if (null == player) {
                    return;
                }
                player.acquire();
            }
            player.getVoiceStat(stat);
            player.release();
        }
    }

    /**
     * The renderer and volume reset apply to players created afterwards in onVoiceData.
     */
    @Override
    public void init(IDataSource src, IConnectionStatusRender statusRender) {
        mDataSource = src;
        mConnStatusRender = statusRender;
        mVolumeLevel = 0;
    }

    @Override
    public void onVoiceData(VoiceFrame audio, boolean bConfExMode) {
        if (mIsVoiceDiscarded || !mIsRunning) {
            return;
        }

        long curBoot = SystemClock.uptimeMillis();
        // Counted before the timestamp is updated. Example: previous frame at 20000, this one at
        // 27000 gives a gap of 7000, so one break and 7000 ms are added.
        if (mVoiceBrokenChecking && mLastVoiceRecvTs > 0L && curBoot - mLastVoiceRecvTs > kVoiceBrokenThreshold) {
            mVoiceBrokenCount++;
            mVoiceBrokenTime += curBoot - mLastVoiceRecvTs;
        }
        mLastVoiceRecvTs = curBoot;

        int uid = audio.fromUid;

        AudioPlayer player = null;
        boolean codecChanged = false;
        int pos = -1;

        // Finds the sender's player by uid; pos keeps its slot.
        synchronized (mPlayers) {
            for (int i = 0; i < mPlayers.length; ++i) {
                if (mPlayers[i] != null && mPlayers[i].getUid() == uid) {
                    player = mPlayers[i];
                    pos = i;
                    break;
                }
            }
            if (null != player) {
                // On a codec change the slot is freed under the lock and the table's reference is
                // released outside it; the code below then builds a player for the new codec.
                if (player.codec != audio.codecType) {
                    Logger.i("yy-audio-play", "codec changed from " + player.codec + " to " + audio.codecType + " of uid " + uid);
                    codecChanged = true;
                    mPlayers[pos] = null;
                } else {
                    // Pins the found player so putData below works even if another thread removes
                    // it from the table.
                    player.acquire();
                }
            }
        }

        if (codecChanged) {
            player.release();
            player = null;
        }

        if (null == player) {
            // true when every slot is occupied, so the least recently active player must be evicted
            boolean bSlotsFull = true;
            // Zero means no timestamp seen yet; the loop leaves pos at the slot with the oldest
            // getLastVoiceTimestamp.
            long min_heart_beat_time = 0;
            AudioPlayer disableVoicePlayer = null;
            synchronized (mPlayers) {
                for (int i = 0; i < mPlayers.length; ++i) {
                    if (mPlayers[i] == null) {
                        bSlotsFull = false;
                        break;
                    }

                    long heart_beat_time = mPlayers[i].getLastVoiceTimestamp();
                    if (min_heart_beat_time == 0 || heart_beat_time < min_heart_beat_time) {
                        min_heart_beat_time = heart_beat_time;
                        pos = i;
                    }
                }
                if (bSlotsFull) {
                    // Example: now 30000 and the oldest at 26000 gives 4000 < 5000, so the frame
                    // is dropped; the oldest at 24000 gives 6000, so that player is evicted.
                    if (curBoot - min_heart_beat_time < AudioPlayUnit.PLAYER_VOICE_INACTIVE_TIMEOUT) {
                        // every player is still active, drop this frame
                        return;
                    }
                    // player deactivate
                    disableVoicePlayer = mPlayers[pos];
                    mPlayers[pos] = null;
                }
            }

            if (bSlotsFull) {
                // Released outside the lock, like every other release in this class.
                disableVoicePlayer.release();
            }

            // not found, we will create a player to play
            player = new AudioPlayer(uid);
            // Defaults used until setJitterBuffer() has been called.
            int initDelay = 120, capacity = 3000;
            if (mJitterBufConfig.mJBConfiged) {
                initDelay = mJitterBufConfig.mJBInitDelay;
                capacity = mJitterBufConfig.mJBCapacity;
            }

            // Copies the thresholds last given to setVadConfig(); later calls affect only players
            // created after them.
            AudioPlayer.VadConfig vadConfig = new AudioPlayer.VadConfig();
            vadConfig.MuteThresMs = mVadConfig.mMuteThresMs;
            vadConfig.VoiceThresMs = mVadConfig.mVoiceThresMs;

            // On failure the frame is dropped and the player never enters the table.
            if (!player.setupPlayer(audio.codecType, initDelay, capacity, bConfExMode, vadConfig, audio.fnum)) {
                Logger.e(TAG, "[audio-play]setup player failed.");
                return;
            }

            // Records the codec of the most recently created player.
            mLastCodec = audio.codecType;
            if (bConfExMode) {
                player.setIReqMissingPacket(kPacketExMissHandler);
            } else {
                player.setIReqMissingPacket(kPacketMissHandler);
            }
            player.setHandler(kSpeakerChangeHandler);
            player.setConnectionStatusRender(mConnStatusRender);
            player.setVolume(mVolumeLevel);
            // Pin for putData below, balanced by the release at the end of this method.
            player.acquire();

            int totalPlayers = 0;
            boolean inserted = false;
            // Fills the first free slot but keeps looping to count all occupied slots; the loop
            // stops early if stop() has cleared mIsRunning. Another thread may have taken the slot
            // freed above, so insertion can fail.
            synchronized (mPlayers) {
                for (int i = 0; mIsRunning && i < mPlayers.length; i++) {
                    if (mPlayers[i] != null) {
                        totalPlayers++;
                        continue;
                    }

                    if (!inserted) {
                        inserted = true;
                        mPlayers[i] = player;
                        totalPlayers++;
                    }
                }
            }

            if (!inserted) {
                Logger.w("yy-audio-play", "There is no slot to insert the player");
                // Drops the reference the table would have owned.
                player.release();
            }

            if (SdkConfig.instance().isMixerEnabled()) {
                synchronized (mPlayers) {
                    // Starts the mixer only when this insertion left exactly one player in the
                    // table and no mixer thread exists.
                    if (mIsRunning && totalPlayers == 1 && mixPlayThread == null) {
                        startMixThread();
                    }
                }
            }
            player.play();
            Logger.d(TAG, "[audio-play]player setup for uid:" + uid);
        }

        player.putData(audio);
        // Unpins the player acquired on the lookup or creation path.
        player.release();
    }

    @Override
    public void pause() {
        Logger.w(TAG, "[audio-play]pause");
        // Frames arriving while paused do not update mLastVoiceRecvTs, so a pause longer than five
        // seconds counts as a break on the first frame after resume().
        mIsVoiceDiscarded = true;
    }

    @Override
    public void resume() {
        Logger.w(TAG, "[audio-play]resume");
        mIsVoiceDiscarded = false;
    }

    /**
     * Copies at most kSpeakerListMaxSize uids from the set, in its iteration order, and passes the
     * count. Example: 25 speakers give a count of 20, and the other five are not reported.
     */
    void sendSpeakerList() {
        if (mSpeakerChangeListener != null) {
            // a little ugly, for avoiding allocate a new array every time
            int startIdx = 0;
            for (Integer uid : mSpeakerUids) {
                if (startIdx < kSpeakerListMaxSize) {
                    mSpeakerListCache[startIdx] = uid;
                    startIdx++;
                }
            }
            mSpeakerChangeListener.onChange(mSpeakerListCache, startIdx);

        }
    }

    /**
     * Applies only to players created afterwards; existing players keep their settings.
     */
    @Override
    public void setJitterBuffer(int initDelay, int capacity) {
        mJitterBufConfig.mJBInitDelay = initDelay;
        mJitterBufConfig.mJBCapacity = capacity;
        mJitterBufConfig.mJBConfiged = true;
    }

    @Override
    public void setSpeakerChangeListener(IOnPlayerChange listener) {
        mSpeakerChangeListener = listener;
    }

    public void setUid(int uid) {
        mUid = uid;
    }

    @Override
    public void setVadConfig(int MuteThresMs, int VoiceThresMs) {
        mVadConfig.mMuteThresMs = MuteThresMs;
        mVadConfig.mVoiceThresMs = VoiceThresMs;
    }

    /**
     * Stored for future players and pushed to current ones, pinning each under the lock and
     * setting the volume outside it.
     */
    @Override
    public void setVolLevel(int nVol) {
        Logger.i(TAG, "[audio-play]setVolLevel nVol=" + nVol);
        mVolumeLevel = nVol;
        if (mIsRunning) {
            // update player volume
            AudioPlayer[] someplayers = new AudioPlayer[maxPlayerCount];
            int count = 0;
            synchronized (mPlayers) {
                for (AudioPlayer p : mPlayers) {
                    if (p != null) {
                        p.acquire();
                        someplayers[count++] = p;
                    }
                }
            }
            for (int i = 0; i < count; ++i) {
                AudioPlayer p = someplayers[i];
                p.setVolume(mVolumeLevel);
                p.release();
            }
        }
    }

    /**
     * Ignored while running; otherwise resets break tracking and replaces the player table with an
     * empty one sized from SdkConfig.
     */
    @Override
    public void start() {
        if (mIsRunning) {
            Logger.i("yy-audio-play", "AudioPlayUnit#start AudioPlayUnit is already running");
            return;
        }
        mLastVoiceRecvTs = 0L;
        mVoiceBrokenChecking = true;
        maxPlayerCount = SdkConfig.instance().getPlayerMaxCount();
        mPlayers = new AudioPlayer[maxPlayerCount];
        mIsRunning = true;
    }

    @Override
    public void stop() {
        if (!mIsRunning) {
            Logger.i("yy-audio-play", "AudioPlayUnit#stop AudioPlayUnit is not running");
            return;
        }
        // Cleared before the slots are emptied, so an insertion loop in onVoiceData that enters
        // the lock later stops without inserting.
        mIsRunning = false;
        mVoiceBrokenChecking = false;
        synchronized (mPlayers) {
            for (int i = 0; i < mPlayers.length; i++) {
                if (mPlayers[i] != null) {
                    mPlayers[i].release();
                    mPlayers[i] = null;
                }
            }
        }
        // The mixer thread is joined outside the lock, after every player has been released; an
        // interrupted join is ignored and the thread reference is still cleared.
        if (SdkConfig.instance().isMixerEnabled()) {
            mixPlaying = false;
            if (mixPlayThread != null) {
                try {
                    mixPlayThread.join();
                } catch (InterruptedException e) {
                }
                mixPlayThread = null;
            }
            enableNativeMixAecm(false);
        }
        mSpeakerUids.clear();
        mVolumeLevel = 0;
        mLastCodec = 0;
    }
}
