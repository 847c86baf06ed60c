/*
 * Keeps one shared player for a list of songs and tracks which song in that list is selected.
 * playMusic sets the list, index, owner and collection name, then loadMusic plays the song from a
 * cached file when one exists, or looks it up online. When a song finishes, playback moves to the
 * next song and wraps to the first; a player error stops everything. Each auto-downloaded song is
 * copied into a file named by its ID, and refreshCache keeps those IDs in least-recently-used
 * order, trimmed to twenty and saved to preferences as a comma-separated string. Every status
 * change is broadcast and drives the playback notification.
 */
package com.xiaomi.channel.ui.channel;


import com.xiaomi.channel.biz.WallBiz;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selvanix.sdk.BaseSong;
import com.selvanix.sdk.LocalSong;
import com.selvanix.sdk.MusicPlayer;
import com.selvanix.sdk.OnlineSong;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.callback.OnlineSongCallback;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.util.ChannelUtil;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理音乐播放
 */
public class MusicEngine {

    /**
     * Created lazily by getXiamiSDK and dropped by destroy, so the next call builds a fresh one.
     */
    private XiamiSDK mXiamiSDK;

    private static final String APP_KEY = "YOUR_XIAMI_APP_KEY";

    private static final String SECRET_KEY = "YOUR_XIAMI_SECRET_KEY";

    /**
     * Set by playMusic and cleared by stopMusic together with mPlayingIndex, mListOwnerId and
     * mCollectionName.
     */
    private List<Music> mMusicList;

    /**
     * Set only once a song actually starts, so it can lag behind mPlayingIndex while a load is
     * pending; stopMusic does not clear it.
     */
    private Music mPlayingSong;

    /**
     * -1 means nothing is selected; stopMusic resets it to this value.
     */
    private int mPlayingIndex = -1;

    /**
     * Created by the first playMusic, then released and set to null by stopMusic; playMusic takes
     * the null value as the sign to build and wire a new player.
     */
    private MusicPlayer mPlayer;

    /**
     * The value "-4" makes logMusic skip the like step.
     */
    private String mListOwnerId;

    private String mCollectionName;

    private static MusicEngine sInstance;

    /**
     * Sent without extras on every status change; receivers read the new state through
     * getPlayStatus.
     */
    public static final String ACTION_STATUS_CHANGED = "status_changed";

    public static final int PLAY_STATUS_PLAYING = 1;

    public static final int PLAY_STATUS_LOADING = 2;

    public static final int PLAY_STATUS_PAUSED = 3;

    public static final int PLAY_STATUS_NONE = 4;

    private int mPlayStatus = PLAY_STATUS_NONE;

    private static final String PREF_FILE = "music_config";

    private static final String PREF_KEY_CACHE = "music_cache";

    /**
     * Once refreshCache adds an ID past this count, it deletes the oldest cached file.
     */
    private static final int CACHE_SIZE = 20;

    /**
     * Holds song IDs with the oldest first. As a copy-on-write list, joining it for saving does
     * not fail while the background copy task changes it.
     */
    private List<Long> mMusicCache;

    /**
     * Parses the saved string in order, e.g. "12,7,30" gives [12, 7, 30]. An entry that is not a
     * long is logged and skipped, and a missing or empty value leaves the list empty.
     */
    private void buildCacheMap() {
        SharedPreferences pref = GlobalData.app().getSharedPreferences(
                PREF_FILE, Context.MODE_PRIVATE);
        String musics = pref.getString(PREF_KEY_CACHE, "");

        if (mMusicCache == null) {
            mMusicCache = new CopyOnWriteArrayList<Long>();
        }

        if (!TextUtils.isEmpty(musics)) {
            String[] ids = musics.split(",");
            if (ids != null) {
                for (String s : ids) {
                    try {
                        long id = Long.valueOf(s);
                        mMusicCache.add(id);
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }
            }
        }
    }

    private void writeCacheMapToPreference() {
        // Uses the same comma-separated form that buildCacheMap reads back, with the order kept.
        String musics = XMStringUtils.join(mMusicCache, ",");

        SharedPreferences pref = GlobalData.app().getSharedPreferences(
                PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(PREF_KEY_CACHE, musics);
        // commit writes synchronously, so this call returns only after the preference file is
        // written.
        ed.commit();
    }

    /**
     * Moves musicId to the end as the most recent, e.g. [3, 5, 8] with 5 gives [3, 8, 5]. It is
     * synchronized because loadMusic and the download copy task, which runs in an AsyncTask, both
     * call it.
     */
    private synchronized void refreshCache(long musicId) {
        // The cast to Long selects remove(Object), which removes by value; remove(int) would
        // remove by index.
        mMusicCache.remove((Long)musicId);
        mMusicCache.add(musicId);

        // With 21 IDs after the add, the file of the first and least recently used ID is deleted,
        // and the list drops back to 20.
        if (mMusicCache.size() > CACHE_SIZE) {
            // 删掉最早的一个
            long oldMusicId = mMusicCache.get(0);
            File oldFile = getMusicFile(oldMusicId);
            if (oldFile.exists()) {
                oldFile.delete();
            }
            mMusicCache.remove(0);
        }

        writeCacheMapToPreference();
    }

    /**
     * Clears every key in the music_config file, including the cache list; mMusicCache in memory
     * and the files on disk stay as they are.
     */
    public void deletePreferences() {
        SharedPreferences pref = GlobalData.app().getSharedPreferences(
                PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.clear();
        ed.commit();
    }

    /**
     * The singleton is created lazily under the class lock; its constructor loads the cache list
     * from preferences.
     */
    public synchronized static MusicEngine getInstance() {
        if (sInstance == null) {
            sInstance = new MusicEngine();
        }
        return sInstance;
    }

    private MusicEngine() {
        buildCacheMap();
    }

    public XiamiSDK getXiamiSDK() {
        if (mXiamiSDK == null) {
            mXiamiSDK = new XiamiSDK(GlobalData.app(), APP_KEY, SECRET_KEY);
        }
        return mXiamiSDK;
    }

    /**
     * Stops and releases the player, then drops the SDK so that a later getXiamiSDK call builds a
     * new one.
     */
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
     * A file cached under this ID plays locally. Otherwise the song is looked up online, and the
     * result is played only if mPlayingIndex still points at this ID when the callback runs.
     */
    private void loadMusic(final long musicId) {
        final File music = getMusicFile(musicId);
        if (music.exists()) {
            if (mPlayer != null) {
                // The song comes from mPlayingIndex, which every caller sets before calling
                // loadMusic, so the notification shows the selected song.
                mPlayingSong = mMusicList.get(mPlayingIndex);
                LocalSong song = new LocalSong();
                song.setListenFile(music.getAbsolutePath());
                mPlayer.setSong(song);
                setPlayStatus(PLAY_STATUS_PLAYING);
                logMusic(mPlayingSong);
            }

            // Runs even when there is no player, so this ID still becomes the most recent in the
            // cache.
            refreshCache(musicId);
        } else {

            getXiamiSDK().findSongById(musicId, new OnlineSongCallback() {

                @Override
                public void onResponse(int failedCode, OnlineSong results) {
                    // failedCode 0 means success. Any other code shows an error toast and stops
                    // playback, which also clears the list.
                    switch (failedCode) {
                        case 0:
                            // Besides the ID match, these checks drop a result that arrives after
                            // stopMusic has cleared the player or the list.
                            if (mPlayer != null && mMusicList != null
                                    && mMusicList.size() > mPlayingIndex
                                    && mMusicList.get(mPlayingIndex).id == musicId) {
                                mPlayingSong = mMusicList.get(mPlayingIndex);
                                mPlayer.setSong(results);
                                setPlayStatus(PLAY_STATUS_PLAYING);
                                logMusic(mPlayingSong);
                            }
                            break;
                        default:
                            ToastUtils.showToast(GlobalData.app(), R.string.music_play_error);
                            stopMusic();
                            break;
                    }

                }
            });
        }
    }

    /**
     * In the background, a list owner other than "-4" makes this call WallUtils.doLike for the
     * song's post; a return of 0 raises the like_count column for the song's actId by one. The
     * task then returns ChannelUtil.logPlayMusic for the song.
     */
    private void logMusic(final Music song) {

        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                if (!"-4".equals(mListOwnerId)) {
                    if (WallUtils.doLike(song.posterUUID, song.postTime, GlobalData.app()) == 0) {
                        WallBiz.increaseCountAtSelectedColumn(1, "like_count",
                                song.actId);
                    }
                }
                return ChannelUtil.logPlayMusic(song);
            }
        }, new Void[] {});

    }

    /**
     * True only when a list is loaded with a valid index, the owner matches, and the selected
     * song's actId equals actId. The check uses the index, not mPlayingSong, so it is already true
     * while the song is loading.
     */
    public boolean checkIsCurrentMusic(String ownerId, String actId) {
        if (mListOwnerId != null && mMusicList != null && mPlayingIndex >= 0) {
            return mListOwnerId.equals(ownerId)
                    && mMusicList.get(mPlayingIndex).actId.equals(actId);
        }
        return false;
    }

    public int getMusicCount() {
        return mMusicList == null ? 0 : mMusicList.size();
    }

    /**
     * Every cached song is stored as <id>.mp3 in the directory from
     * AttachmentUtils.makeDirsIfNeeded(102); getMusicFile(0) serves as the player's shared
     * download target.
     */
    private File getMusicFile(long musicId) {
        File root = AttachmentUtils.makeDirsIfNeeded(102);
        File file = new File(root, String.valueOf(musicId) + ".mp3");
        return file;
    }

    /**
     * Handles three cases. With no player, it creates and wires one and starts the given song. If
     * the owner and actId match the current selection, it only resumes a paused song. Otherwise it
     * pauses, swaps in the new list and index, and loads that song. The non-Wi-Fi toast only warns
     * and does not stop playback.
     */
    public void playMusic(List<Music> list, int index, String owner, String collectionName) {

        if (Network.hasNetwork(GlobalData.app())) {
            if (!Network.isWIFIConnected(GlobalData.app())) {
                ToastUtils.showToast(GlobalData.app(), R.string.music_not_wifi);
            }
        }

        if (mPlayer == null) {
            mPlayer = getXiamiSDK().createMusicPlayer();
            mPlayer.setAutoDownload(true);
            // Every download lands in the same 0.mp3 file; the listener below copies it to the
            // song's own file and then deletes it.
            mPlayer.setAutoDownloadFilePath(getMusicFile(0).getAbsolutePath());
            mPlayer.setOnAutoDownloadCompleteListener(new MusicPlayer.OnAutoDownloadCompleteListener() {

                @Override
                public void onDownloaded(final File f) {
                    final BaseSong downloadedSong = mPlayer != null ? mPlayer.getCurrentSong() : null;
                    AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {

                            if (mPlayer != null) {
                                // The copy is named after the player's current song when the
                                // download finished, not when this task runs.
                                BaseSong currentSong = downloadedSong;
                                if (currentSong != null && currentSong instanceof OnlineSong) {
                                    OnlineSong song = (OnlineSong) currentSong;
                                    File dest = getMusicFile(song.getSongId());
                                    FileInputStream fis = null;
                                    FileOutputStream fos = null;
                                    try {
                                        if (!dest.exists()) {
                                            dest.createNewFile();
                                        }
                                        fis = new FileInputStream(f);
                                        fos = new FileOutputStream(dest);
                                        int count = 0;
                                        byte[] buffer = new byte[512];
                                        // Copies 512 bytes at a time until read returns -1 at end
                                        // of file.
                                        while ((count = fis.read(buffer)) > 0) {
                                            fos.write(buffer, 0, count);
                                        }
                                        fos.close();
                                        fis.close();
                                        // The shared download file is deleted only after a full
                                        // copy. On IOException the partial destination is deleted
                                        // instead, and the ID does not enter the cache.
                                        f.delete();

                                        refreshCache(song.getSongId());
                                    } catch (IOException e) {
                                        MyLog.e(e);
                                        dest.delete();
                                    } finally {
                                        IOUtils.closeQuietly(fos);
                                        IOUtils.closeQuietly(fis);
                                    }
                                }
                            }
                            return null;
                        }
                    }, new Void[] {});

                }
            });
            // Both listeners are attached only when the player is created, and later playMusic
            // calls keep using them.
            mPlayer.setOnCompletionListener(mOnCompletionListener);
            mPlayer.setOnErrorListener(mOnErrorListener);

            mMusicList = list;
            mPlayingIndex = index;
            mListOwnerId = owner;
            mCollectionName = collectionName;
            // An index out of range leaves the player idle and sets no status.
            if (mPlayingIndex >= 0 && mPlayingIndex < mMusicList.size()) {
                long musicId = mMusicList.get(mPlayingIndex).id;
                setPlayStatus(PLAY_STATUS_LOADING);
                loadMusic(musicId);
            }
        } else {
            // The same owner and actId mean the same song, which is resumed only if paused and is
            // otherwise left loading or playing.
            if (mListOwnerId.equals(owner) && mPlayingIndex >= 0 && mPlayingIndex < mMusicList.size()
                    && index >= 0
                    && mMusicList.get(mPlayingIndex).actId.equals(list.get(index).actId)) {

                if (mPlayStatus == PLAY_STATUS_PAUSED) {
                    mMusicList = list;
                    mPlayingIndex = index;
                    mListOwnerId = owner;
                    mCollectionName = collectionName;
                    resumeMusic();

                }

            } else {
                this.pauseMusic(); // 先按暂停处理，然后播放新歌
                mMusicList = list;
                mPlayingIndex = index;
                mListOwnerId = owner;
                mCollectionName = collectionName;
                if (mPlayingIndex >= 0 && mPlayingIndex < mMusicList.size()) {
                    long musicId = mMusicList.get(mPlayingIndex).id;
                    setPlayStatus(PLAY_STATUS_LOADING);
                    loadMusic(musicId);
                }
            }
        }
    }

    /**
     * Any player error shows a toast and calls stopMusic, which releases the player and clears the
     * list.
     */
    private MusicPlayer.OnErrorListener mOnErrorListener = new MusicPlayer.OnErrorListener() {

        @Override
        public void onError(int type, int code) {
            ToastUtils.showToast(GlobalData.app(), R.string.music_play_error);
            stopMusic();
        }
    };

    private MusicPlayer.OnCompletionListener mOnCompletionListener = new MusicPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(int arg0) {
            playNext();
        }
    };

    /**
     * Returns false and changes nothing when there is no player or it is not playing, as during
     * loading.
     */
    public boolean pauseMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            setPlayStatus(PLAY_STATUS_PAUSED);
            return true;
        }
        return false;
    }

    /**
     * Does nothing without a player or while it is already playing; the Wi-Fi check only warns.
     */
    public void resumeMusic() {
        if (Network.hasNetwork(GlobalData.app())) {
            if (!Network.isWIFIConnected(GlobalData.app())) {
                ToastUtils.showToast(GlobalData.app(), R.string.music_not_wifi);
            }
        }

        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.play();
            setPlayStatus(PLAY_STATUS_PLAYING);
        }
    }

    /**
     * The status is set first, so the notification is dismissed even without a player; the list
     * fields are cleared only when a player existed.
     */
    public void stopMusic() {
        setPlayStatus(PLAY_STATUS_NONE);

        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.release();
            mPlayer = null;

            mMusicList = null;
            mPlayingIndex = -1;
            mCollectionName = null;
            mListOwnerId = null;
        }

    }

    /**
     * With three songs and index 2, the index becomes 3 and wraps to 0, so playback loops over the
     * list.
     */
    private void playNext() {
        mPlayingIndex++;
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
     * The status is stored before the broadcast so that receivers calling getPlayStatus see the
     * new value. PLAYING and PAUSED show the notification with the song's name and artist and a
     * playing flag, NONE dismisses notification 5, and LOADING only broadcasts.
     */
    private void setPlayStatus(int status) {
        mPlayStatus = status;
        GlobalData.app().sendBroadcast(new Intent(ACTION_STATUS_CHANGED));

        switch (status) {
            case PLAY_STATUS_PLAYING:
                if (mPlayingSong != null) {
                    MLNotificationUtils.showMusicCustomNotification(GlobalData.app(), mPlayingSong.name, mPlayingSong.artist, true);
                }
                break;
            case PLAY_STATUS_PAUSED:
                if (mPlayingSong != null) {
                    MLNotificationUtils.showMusicCustomNotification(GlobalData.app(), mPlayingSong.name, mPlayingSong.artist, false);
                }
                break;
            case PLAY_STATUS_NONE:
                MLNotificationUtils.dismissNotification(5);
                break;
            case PLAY_STATUS_LOADING:
            default:
                break;
        }
    }
}
