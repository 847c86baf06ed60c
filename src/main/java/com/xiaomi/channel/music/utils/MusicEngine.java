/*
 * Singleton that plays a list of songs through the SDK's MusicPlayer and keeps up to 20 played
 * songs on disk as <id>.mp3 files, with their ids stored oldest first in SharedPreferences.
 * playMusic stores the list and index and creates the player on first use; loadMusic then plays
 * the song from its cached file or asks the SDK for it online. A finished track moves to the next
 * one, and a player error stops everything. mPlayStatus changes only in setPlayStatus, which also
 * broadcasts the change, updates the notification and takes or gives up audio focus. Losing audio
 * focus sends the pause broadcast that MusicReceiver handles, and phone-state events from EventBus
 * pause playback on a ringing call and resume it on hang-up.
 */
package com.xiaomi.channel.music.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.selvanix.sdk.BaseSong;
import com.selvanix.sdk.LocalSong;
import com.selvanix.sdk.MusicPlayer;
import com.selvanix.sdk.OnlineSong;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.callback.OnlineSongCallback;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicEngine implements IEventBus {

    /**
     * Actions handled by MusicReceiver; this class sends the pause action itself when audio focus
     * is lost for good.
     */
    public static final String MUSIC_PLAY_ACTION = "com.xiaomi.channel.MUSIC_PLAY";

    public static final String MUSIC_PAUSE_ACTION = "com.xiaomi.channel.MUSIC_PAUSE";

    /**
     * MusicReceiver never checks for this action by name; it lands in the receiver's stop branch,
     * as any unknown action does.
     */
    public static final String MUSIC_CLOSE_ACTION = "com.xiaomi.channel.MUSIC_CLOSE";



    /**
     * Sent with no extras on every status change; receivers read the new state through
     * getPlayStatus.
     */
    public static final String ACTION_STATUS_CHANGED = "status_changed";

    public static final String ACTION_STATUS_ALARM_ALERT = "com.android.deskclock.ALARM_ALERT";

    public static final String ACTION_STATUS_ALARM_DONE="com.android.deskclock.ALARM_DONE";
    /**
     * Values for mPlayStatus. PLAYING and PAUSED also decide the notification's playing flag and
     * whether audio focus is held.
     */
    public static final int PLAY_STATUS_PLAYING = 1;

    public static final int PLAY_STATUS_LOADING = 2;

    public static final int PLAY_STATUS_PAUSED = 3;

    public static final int PLAY_STATUS_NONE = 4;

    private static final String APP_KEY = "YOUR_XIAMI_APP_KEY";

    private static final String SECRET_KEY = "YOUR_XIAMI_SECRET_KEY";

    private static final String PREF_FILE = "music_config";

    private static final String PREF_KEY_CACHE = "music_cache";

    /**
     * Most song files kept on disk. Once refreshCache grows the id list past this size, the oldest
     * entry and its file are removed.
     */
    private static final int CACHE_SIZE = 20;

    private static MusicEngine sInstance = null;

    /**
     * Created by playMusic and set back to null by stopMusic. While it is null, pauseMusic returns
     * false and an online lookup that succeeds changes nothing.
     */
    private MusicPlayer mPlayer;

    private List<Music> mMusicList;

    /**
     * -1 means nothing is loaded; playNext wraps it back to 0 after the last song.
     */
    private int mPlayingIndex = -1;

    /**
     * Set only when a song starts playing and never cleared by stopMusic, so later pause and play
     * notifications show this song's title.
     */
    private Music mPlayingSong;

    private int mPlayStatus = PLAY_STATUS_NONE;

    private XiamiSDK mXiamiSDK;

    private String mListOwnerId;

    private String mCollectionName;
    private AudioManager mAm;
    /**
     * Ids of cached files, least recently used first. refreshCache runs both from loadMusic and
     * from the download IO task, which is why it is synchronized and this list is copy-on-write.
     */
    private List<Long> mMusicCache;

    /**
     * True only while a ringing call has paused playback that was running; every idle call state
     * sets it back to false.
     */
    private boolean mPausedByCall;

    /**
     * 虾米错误回调
     */
    private MusicPlayer.OnErrorListener mOnErrorListener = new MusicPlayer.OnErrorListener() {

        @Override
        public void onError(int arg0, int arg1) {
            // Any player error hides the notification, shows a toast and ends the whole session
            // through stopMusic.
            MLNotificationUtils.dismissNotification(5);
            ToastUtils.showToast(GlobalData.app(), R.string.music_play_error);
            stopMusic();
        }
    };
    /**
     * 虾米播放结束回调
     */
    private MusicPlayer.OnCompletionListener mOnCompletionListener = new MusicPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(int arg0) {
            // Each finished track starts the next one, and playNext wraps at the end, so the list
            // loops until it is stopped or fails.
            playNext();
        }
    };

    /**
     * 从配置中读取已缓存的音乐ID列表
     */
    private void buildCacheMap() {
        // The stored value is a comma-joined id list such as "12,7,30", oldest first. A part that
        // fails to parse as a long is logged and skipped, so one bad entry drops only itself.
        String cacheConfig = GlobalData.app().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .getString(PREF_KEY_CACHE, "");
        if (mMusicCache == null) {
            mMusicCache = new CopyOnWriteArrayList<Long>();
        }

        if (!TextUtils.isEmpty(cacheConfig)) {
            String[] musics = cacheConfig.split(",");
            if (musics != null) {
                for (String musicIdstr : musics) {
                    try {
                        mMusicCache.add(Long.valueOf(musicIdstr));
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }
            }
        }
    }

    /**
     * 将缓存的音乐ID列表写入配置
     */
    private void writeCacheMapToPreference() {
        // The whole list is written in its current order, so buildCacheMap restores the same
        // eviction order after a restart. commit writes synchronously on the calling thread, which
        // may be the IO task.
        String musics = XMStringUtils.join(mMusicCache, ",");
        SharedPreferences pref = GlobalData.app().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(PREF_KEY_CACHE, musics);
        ed.commit(); // 提交修改
    }

    /**
     * 更新音乐缓存
     *
     * @param musicId
     */
    private synchronized void refreshCache(long musicId) {
        // musicId is boxed to Long here, so this removes by value rather than by index. Removing
        // and then appending moves an id that is already present to the end as the most recent.
        mMusicCache.remove(musicId);
        mMusicCache.add(musicId);
        // Example: 20 ids are cached and a new id is added, giving a size of 21, so the entry at
        // index 0 loses both its file and its place in the list, leaving 20.
        if (mMusicCache.size() > CACHE_SIZE) { // 超过可缓存的个数的处理方法
            // 删除前面的那个旧缓存
            long oldMusicId = mMusicCache.get(0);
            File oldFile = getMusicFile(oldMusicId);
            if (oldFile.exists()) {
                oldFile.delete();
            }
            // The int literal makes this remove by index, dropping the oldest entry.
            mMusicCache.remove(0);
        }
        writeCacheMapToPreference();

    }


    /**
     * 清空音乐配置
     */
    public void deletePreferences() {
        // Clears every key in the music preference file, including the cached id list. mMusicCache
        // in memory and the mp3 files on disk are left as they are.
        SharedPreferences pref = GlobalData.app().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.clear();
        ed.commit();
    }

    /**
     * Created lazily on first access; the constructor reads the cached id list just once.
     */
    public static synchronized MusicEngine getInstance() {
        if (sInstance == null) {
            sInstance = new MusicEngine();
        }
        return sInstance;
    }

    private MusicEngine() {
        buildCacheMap();
    }

    /**
     * The SDK client is built on first use, and destroy drops it so the next call builds a new
     * one.
     */
    public XiamiSDK getXiamiSDK() {
        if (mXiamiSDK == null) {
            mXiamiSDK = new XiamiSDK(GlobalData.app(), APP_KEY, SECRET_KEY);
        }
        return mXiamiSDK;
    }

    public void destroy() {
        stopMusic();
        mXiamiSDK = null;
    }

    public String getOwner() {
        return mListOwnerId;
    }

    public String getCollectionName() {
        return mCollectionName;
    }

    /**
     * Loads the song at mPlayingIndex, so musicId must be that entry's id. A cached file plays
     * right away and is marked most recent; otherwise the SDK looks the song up and the callback
     * starts it.
     */
    private void loadMusic(final long musicId) {

        // 优先从SD卡载入
        File music = getMusicFile(musicId);
        if (music.exists()) {
            if (mPlayer != null) {
                // This branch reads the list without the rechecks the online callback makes,
                // because it runs straight after the caller has set the index.
                mPlayingSong = mMusicList.get(mPlayingIndex);
                LocalSong song = new LocalSong();
                song.setListenFile(music.getAbsolutePath());
                mPlayer.setSong(song);
                setPlayStatus(PLAY_STATUS_PLAYING);
                logMusic(mPlayingSong);
            }
            // Runs even when there is no player, so every local hit counts as a use in the cache
            // order.
            refreshCache(musicId);
        } else {
            // 从服务器加载并播放
            getXiamiSDK().findSongById(musicId, new OnlineSongCallback() {

                @Override
                public void onResponse(int failedCode, OnlineSong results) {
                    switch (failedCode) {
                    case 0:
                        // 成功
                        if (mPlayer != null) {
                            // The callback can arrive after stopMusic, a list change or a newer
                            // song choice, so the list, index and song id are rechecked before use.
                            if (mMusicList != null && mMusicList.size() > mPlayingIndex
                                    && mMusicList.get(mPlayingIndex).id == musicId) {
                                mPlayingSong = mMusicList.get(mPlayingIndex);
                                mPlayer.setSong(results);
                                setPlayStatus(PLAY_STATUS_PLAYING);
                                logMusic(mPlayingSong);
                            }

                        }
                        break;

                    // Any nonzero code counts as failure: a toast, then a full stopMusic.
                    default:
                        ToastUtils.showToast(GlobalData.app(), R.string.music_play_error);
                        stopMusic();
                        break;
                    }
                }

            });
        }
    }

    private void logMusic(Music song) {
    }

    /**
     * True only when the owner matches and the current song has the given actId. Returns false
     * whenever no list or no index is set.
     */
    public boolean checkIsCurrentMusic(String ownerId, String actId) {
        if (mListOwnerId == null || mMusicList == null || mPlayingIndex < 0) {
            return false;
        }
        return mListOwnerId.equals(ownerId) && mMusicList.get(mPlayingIndex).actId.equals(actId);
    }

    public int getMusicCount() {
        return mMusicList == null ? 0 : mMusicList.size();
    }

    /**
     * Builds <dir>/<id>.mp3 in the directory AttachmentUtils prepares; the file may not exist.
     */
    private File getMusicFile(long musicId) {
        File root = AttachmentUtils.makeDirsIfNeeded(102);
        File file = new File(root, String.valueOf(musicId) + ".mp3");
        return file;
    }

    /**
     * 播放音乐专辑
     *
     * @param list
     *            歌单
     * @param index
     *            当前播放歌曲索引
     * @param ownerId
     *            专辑所有者
     * @param collectionName
     *            专辑名称
     */
    public void playMusic(List<Music> list, int index, String ownerId, String collectionName) {
        // Only a hint: on a mobile connection the toast appears and playback still goes ahead, and
        // with no network at all no toast is shown.
        if (Network.hasNetwork(GlobalData.app()) && !Network.isWIFIConnected(GlobalData.app())) {
            // 提示非WIFI网络
            ToastUtils.showToast(GlobalData.app(), R.string.music_not_wifi);
        }

        // Registered on every play call for phone-state events; registerEventBus ignores repeat
        // registrations.
        registerEventBus();

        if (mPlayer == null) {// 没有播放器对象，则需要新建播放器
            // Built and given its listeners once, then reused for later playMusic calls until
            // stopMusic releases it.
            mPlayer = getXiamiSDK().createMusicPlayer();
            mPlayer.setAutoDownload(true);
            // Downloads go to the path for id 0, and the listener below copies each finished
            // download to a file named by the song's own id.
            mPlayer.setAutoDownloadFilePath(getMusicFile(0).getAbsolutePath());
            mPlayer.setOnAutoDownloadCompleteListener(new MusicPlayer.OnAutoDownloadCompleteListener() {

                @Override
                public void onDownloaded(final File tempFile) {
                    final BaseSong downloadedSong = mPlayer.getCurrentSong();
                    // The copy, the delete and refreshCache with its preference commit all run on
                    // an IO task instead of the callback's thread.
                    AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            // The copy names the file by the song that was current when the
                            // download finished, not when this task runs.
                            BaseSong song = downloadedSong;
                            // Only an OnlineSong is copied, since its getSongId names the cache
                            // file. Any other current song leaves the download uncopied.
                            if (song instanceof OnlineSong) {
                                File songFile = getMusicFile(((OnlineSong) song).getSongId());
                                FileInputStream fis = null;
                                FileOutputStream fos = null;
                                try {
                                    if (!songFile.exists()) {
                                        songFile.createNewFile();
                                    }
                                    fis = new FileInputStream(tempFile);
                                    fos = new FileOutputStream(songFile);
                                    byte[] buf = new byte[512];
                                    // Copies 512 bytes at a time until read returns -1 at end of
                                    // stream.
                                    while (true) {
                                        int bytesRead = fis.read(buf);
                                        if (bytesRead <= 0) {
                                            break;
                                        }
                                        fos.write(buf, 0, bytesRead);
                                    }
                                    // Closed here so the copy is complete before the temp file is
                                    // deleted and the id recorded; the finally block handles the
                                    // exception path.
                                    fos.close();
                                    fis.close();
                                    tempFile.delete(); // 删除BufferedFile

                                    /**更新音乐缓存 */
                                    refreshCache(((OnlineSong) song).getSongId());
                                    return null;
                                } catch (IOException e) {
                                    MyLog.e(e);
                                    // A failed copy deletes the partial file, so loadMusic will
                                    // not find a cut-short entry, and the id is not added to the
                                    // cache list.
                                    songFile.delete();
                                } finally {
                                    IOUtils.closeQuietly(fos);
                                    IOUtils.closeQuietly(fis);
                                }
                            }
                            return null;
                        }
                    });
                }
            });

            mPlayer.setOnCompletionListener(mOnCompletionListener);
            mPlayer.setOnErrorListener(mOnErrorListener);

            // The first call only stores the arguments. An index out of range leaves the player
            // idle and the status unchanged.
            mMusicList = list;
            mPlayingIndex = index;
            mListOwnerId = ownerId;
            mCollectionName = collectionName;
            if (mPlayingIndex >= 0 && mPlayingIndex < mMusicList.size()) {
                long musicId = mMusicList.get(mPlayingIndex).id;
                setPlayStatus(PLAY_STATUS_LOADING);
                loadMusic(musicId);
            }
        } else {
            // An existing player switches to the new list when the owner differs, no valid song is
            // current, index is negative, or the requested song's actId differs from the current
            // one. Otherwise the same song is being asked for again.
            if (!mListOwnerId.equals(ownerId) || mPlayingIndex < 0 || mPlayingIndex >= mMusicList.size()
                    || index < 0 || !mMusicList.get(mPlayingIndex).actId.equals(list.get(index).actId)) {

                // The old track is paused before the new one loads, so the status goes PAUSED and
                // then LOADING.
                pauseMusic();

                mMusicList = list;
                mPlayingIndex = index;
                mListOwnerId = ownerId;
                mCollectionName = collectionName;
                if (mPlayingIndex >= 0 && mPlayingIndex < mMusicList.size()) {
                    long musicId = mMusicList.get(mPlayingIndex).id;
                    setPlayStatus(PLAY_STATUS_LOADING);
                    loadMusic(musicId);
                }

            } else {
                // Same song: a paused player resumes with the new arguments, while a player that
                // is playing or loading is left alone.
                if (mPlayStatus == PLAY_STATUS_PAUSED) {
                    // 继续播放
                    mMusicList = list;
                    mPlayingIndex = index;
                    mListOwnerId = ownerId;
                    mCollectionName = collectionName;
                    resumeMusic();
                }
            }
        }
    }

    /**
     * 暂停播放
     *
     * @return 之前音乐在播放返回true，之前没有播放音乐返回false
     */
    public boolean pauseMusic() {
        // Returns whether it really paused, so the call handler sets mPausedByCall only when
        // playback was running.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            setPlayStatus(PLAY_STATUS_PAUSED);
            return true;
        } else {
            return false;
        }
    }

    public void resumeMusic() {
        if (Network.hasNetwork(GlobalData.app()) && !Network.isWIFIConnected(GlobalData.app())) {
            // 提示非WIFI网络
            ToastUtils.showToast(GlobalData.app(), R.string.music_not_wifi);
        }

        // With no player at all, the else branch only dismisses the notification.
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.play();
            setPlayStatus(PLAY_STATUS_PLAYING);
        } else {
            MLNotificationUtils.dismissNotification(5);
        }
    }

    public void stopMusic() {
        // The status is set first, so the broadcast and the notification dismissal happen even
        // when there is no player. Clearing the list and owner afterwards makes
        // checkIsCurrentMusic return false.
        setPlayStatus(PLAY_STATUS_NONE);
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.release();
            mPlayer = null;
            mMusicList = null;
            mPlayingIndex = -1;
            mCollectionName = null;
            mListOwnerId = null;
        } else {
            MLNotificationUtils.dismissNotification(5);
        }
        // Phone-state events therefore reach the engine only between playMusic and stopMusic.
        unregisterEventBus();
    }

    private void playNext() {
        // Example: with 3 songs at index 2, the index becomes 3, wraps to 0, and the first song
        // loads.
        mPlayingIndex += 1;
        if (mPlayingIndex >= mMusicList.size()) {
            mPlayingIndex = 0;
        }
        long musicId = mMusicList.get(mPlayingIndex).id;
        setPlayStatus(PLAY_STATUS_LOADING);
        loadMusic(musicId);
    }

    public int getPlayStatus() {
        return mPlayStatus;
    }

    /**
     * Each call broadcasts ACTION_STATUS_CHANGED. PAUSED gives up audio focus and PLAYING asks for
     * it, and each shows the notification with the matching flag if a song has played.
     */
    private void setPlayStatus(int status) {
        mPlayStatus = status;
        GlobalData.app().sendBroadcast(new Intent(ACTION_STATUS_CHANGED));
        switch (status) {
        case PLAY_STATUS_NONE:
            MLNotificationUtils.dismissNotification(5);
            break;
        // LOADING leaves audio focus and the notification as they were.
        case PLAY_STATUS_LOADING:
            break;
        case PLAY_STATUS_PAUSED:
            abandonAudioFocus();
            if (mPlayingSong != null) {
                MLNotificationUtils.showMusicCustomNotification(GlobalData.app(), mPlayingSong.name, mPlayingSong.artist, false);
            }
            break;
        case PLAY_STATUS_PLAYING:
            requestAudioFocus();
            if (mPlayingSong != null) {
                MLNotificationUtils.showMusicCustomNotification(GlobalData.app(), mPlayingSong.name, mPlayingSong.artist, true);
            }
            break;
        }
    }

    /**
     * Only a permanent focus loss is turned into the pause broadcast, which MusicReceiver handles
     * by pausing; transient losses are ignored.
     */
    AudioManager.OnAudioFocusChangeListener
            mAudioFocusChangeListener =
                                        new AudioManager.OnAudioFocusChangeListener() {

                                            @Override
                                            public void onAudioFocusChange(int focusChange) {
                                                // this controls the AudioFocus of the music button.
                                                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                                                    GlobalData.app().sendBroadcast(new Intent(MUSIC_PAUSE_ACTION));
                                                }
                                            }
                                        };

    /**
     * request AudioFocus for Music.
     */
    @SuppressLint("NewApi")
    private boolean requestAudioFocus() {
        // Stays true when there is no listener; otherwise it is true only if the request is
        // granted.
        boolean audioFocusGained = true;
        if (mAudioFocusChangeListener != null) {

            if (mAm == null) {
                mAm = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
            }
            // Asks for lasting focus on the music stream using the same listener that
            // abandonAudioFocus later gives up.
            int result = mAm.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            audioFocusGained = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

        }
        return audioFocusGained;
    }

    @SuppressLint("NewApi")
    private void abandonAudioFocus() {
        if (mAudioFocusChangeListener != null) {

            if (mAm == null) {
                mAm = (AudioManager) GlobalData.app().getSystemService(Context.AUDIO_SERVICE);
            }

            // abandon audio focus as playback is paused
            if (AudioManager.AUDIOFOCUS_REQUEST_FAILED == mAm.abandonAudioFocus(mAudioFocusChangeListener)) {
                MyLog.e("failed to abandon audio focus in KMusicActivity");
            }

        }
    }

    /**
     * 注册事件总线
     */
    @Override
    public void registerEventBus() {
        // The check is needed because EventBus throws when a subscriber that is already registered
        // registers again, and playMusic calls this on every play.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 反注册事件总线
     */
    @Override
    public void unregisterEventBus() {
        // The check lets stopMusic run any number of times, including before playMusic has ever
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(XMMainTabActivity.PhoneStateEvent event) {
        // A ringing call pauses only active playback; hanging up resumes only a player that the
        // call paused, so a song the user paused earlier stays paused.
        switch (event.mCallState) {
        case TelephonyManager.CALL_STATE_IDLE:    //电话挂断
            if (mPausedByCall && getPlayStatus() == MusicEngine.PLAY_STATUS_PAUSED) {
                resumeMusic();
                MyLog.d("MusicEngine", "挂断继续播放");
            }
            // Cleared on every hang-up, so a later call cannot resume a song the user paused in
            // between.
            mPausedByCall = false;
            break;
        case TelephonyManager.CALL_STATE_RINGING: //电话响铃
            if (getPlayStatus() == MusicEngine.PLAY_STATUS_PLAYING) {
                // Stores pauseMusic's result, which is true only if the player was actually
                // playing.
                mPausedByCall = pauseMusic();
                MyLog.d("MusicEngine", "来电暂停播放");
            }
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK: //电话摘机
            // Answering the call keeps the paused state; playback resumes only when the call state
            // returns to idle.
            break;
        }
    }
}
