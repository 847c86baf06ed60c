/*
 * Keeps two in-memory caches of animated smileys. One maps each anime id to its ordered list of
 * Animemoji. The other maps a description text to the smileys that carry it, filled from each
 * anime's desc.txt. prepareAnimemoji rebuilds both caches from the anime statuses in use and then
 * reads the description files on an IO thread. delayPrepareAnimemoji schedules that work plus a
 * throttled server check for new packs. Cache access is synchronized on the class, and a volatile
 * flag records whether the server reported a new pack.
 */
package com.xiaomi.channel.smileypick.anime;

import com.xiaomi.channel.ui.anime.AnimeStatus;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.network.HttpHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimeDescUtil {
    private static final String DESC_FILE_NAME = "desc.txt";

    /**
     * 缓存动画表情,避免每次都要去读文件
     */
    private static HashMap<String, List<Animemoji>> mAnimeDescMap;
    private static SparseArray<List<Animemoji>> mAnimeMap;

    /**
     * Existing maps are cleared rather than replaced, so lookups return nothing until
     * prepareAnimemoji refills them.
     */
    public static synchronized void initialize() {
        if (null == mAnimeDescMap) {
            mAnimeDescMap = new HashMap<String, List<Animemoji>>();
        } else {
            mAnimeDescMap.clear();
        }

        if (null == mAnimeMap) {
            mAnimeMap = new SparseArray<List<Animemoji>>();
        } else {
            mAnimeMap.clear();
        }
    }

    /**
     * Only initialize assigns the maps, so this becomes true after its first call and stays true.
     */
    private static synchronized boolean initialized() {
        return mAnimeDescMap != null && mAnimeMap != null;
    }

    private static volatile boolean mHasNewAnimemoji = false;// 标记是否有新的动画表情包

    public static boolean hasNewAnime() {
        return mHasNewAnimemoji;
    }

    public static void setHasNewAnime(boolean value) {
        mHasNewAnimemoji = value;
    }

    public static synchronized void putAnimeList(int animeId, List<Animemoji> animes) {
        // An id of zero or less, or a null list, is ignored. So is any call made before
        // initialize, because the map is still null.
        if (animeId > 0 && animes != null) {
            if (null != mAnimeMap) {
                mAnimeMap.put(animeId, animes);
            }
        }
    }

    /**
     * 按照描述获取动画表情信息
     */
    public static synchronized Animemoji getAnimemojiByDesc(String desc) {
        if (mAnimeDescMap != null && !TextUtils.isEmpty(desc)) {

            // When several smileys share a description, the first one registered wins, which
            // follows the order the files were read.
            List<Animemoji> animemojiList = mAnimeDescMap.get(desc);
            if (null != animemojiList && animemojiList.size() > 0) {
                return animemojiList.get(0);
            }
        }
        return null;
    }

    /**
     * 与描述文件的内容对应,并按照描述文件的内容作为key存放入对应的map
     */
    private static synchronized void putAnimeDescMap(String desc, Animemoji animemoji) {
        if (!TextUtils.isEmpty(desc) && animemoji != null) {
            List<Animemoji> animemojiList = getAnimemojiList(desc);
            // The contains check uses equals, so the same smiley is not listed twice under one
            // description.
            if (null != animemojiList && !animemojiList.contains(animemoji)) {
                animemojiList.add(animemoji);
            }
        }
    }

    public static synchronized String getAnimeDesc(int animeId, int animeSubID) {
        if (mAnimeMap != null) {
            List<Animemoji> animemojiList = mAnimeMap.get(animeId);
            // animeSubID is an index into the anime's list. With a list of 8 smileys, sub ids 0 to
            // 7 resolve and 8 returns "". Unknown ids yield an empty string, never null.
            if (null != animemojiList && animeSubID >= 0 && animeSubID < animemojiList.size()) {
                Animemoji animemoji = animemojiList.get(animeSubID);
                return animemoji != null ? animemoji.getDesc() : "";
            }
        }
        return "";
    }

    /**
     * 按照描述获取动画表情列表
     */
    private static synchronized List<Animemoji> getAnimemojiList(String desc) {
        List<Animemoji> animemojiList = null;
        // Registers an empty list the first time a description is seen. Returns null when the
        // description is empty or the map has not been created.
        if (!TextUtils.isEmpty(desc) && mAnimeDescMap != null) {
            animemojiList = mAnimeDescMap.get(desc);
            if (animemojiList == null) {
                animemojiList = new ArrayList<Animemoji>();
                mAnimeDescMap.put(desc, animemojiList);
            }
        }
        return animemojiList;
    }

    /**
     * 读取单个 Anime 的描述文件
     *
     * @param animeId
     */
    private static void readSingleAnimeDescFile(int animeId) {
        File animeFile = new File(AnimeUtil.getAnimeUnzipDirPath(animeId));
        if (animeFile.exists() && animeFile.isDirectory()) {
            File descFile = new File(animeFile, DESC_FILE_NAME);
            if (descFile.exists() && descFile.isFile()) {
                BufferedReader reader = null;
                List<Animemoji> animemojiList;
                synchronized (AnimeDescUtil.class) {
                    // Only the map lookup holds the class lock. The file is read outside it, so
                    // other cache calls are not blocked while the file is read.
                    animemojiList = mAnimeMap.get(animeId);
                }
                if (null != animemojiList) {
                    try {
                        reader = new BufferedReader(new InputStreamReader(
                                new FileInputStream(descFile)));
                        // Line i of desc.txt describes the i-th smiley. Reading stops at the first
                        // empty line or at end of file, since readLine then returns null. For
                        // example, 16 smileys with 12 lines leave the last 4 without a
                        // description.
                        for (Animemoji animemoji : animemojiList) {
                            String desc = reader.readLine();
                            if (TextUtils.isEmpty(desc))
                                break;
                            animemoji.setDesc(desc);
                            putAnimeDescMap(desc, animemoji);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null)
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }
                }
            }
        }
    }

    /**
     * 延迟100ms后在IO线程准备动画表情数据,并检查是否有新的动画表情包
     */
    public static void delayPrepareAnimemoji(final boolean forced, final List<AnimeStatus> animeListInUse){
        GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both steps run in order in one IO task, so the new-pack check always follows
                // preparation.
                AsyncTaskUtils.exeIOTask(new Runnable() {
                    @Override
                    public void run() {
                        prepareAnimemoji(forced, animeListInUse);
                        checkHasNewAnimemoji();
                    }
                });
            }
        }, 100);

    }

    private static final String KEY_ANIME_CHECK_TIME = "key_anime_desc_check_time";
    /**
     * Six hours in milliseconds, which is 21,600,000.
     */
    private static final long CHECK_CYCLE = 6 * 60 * 60 * 1000;

    public static void checkHasNewAnimemoji() {
        if (Network.hasNetwork(GlobalData.app())) {
            long checkTime = System.currentTimeMillis();
            long lastCheckTime = MLPreferenceUtils.getSettingLong(GlobalData.app(),
                    KEY_ANIME_CHECK_TIME, 0);
            // The time is saved before the request is made, so a failed request still holds off
            // the next attempt for a full cycle. Without a network connection nothing is saved,
            // and the next call tries again.
            if (checkTime - lastCheckTime >= CHECK_CYCLE) {
                MLPreferenceUtils.setSettingLong(GlobalData.app(),
                        KEY_ANIME_CHECK_TIME, checkTime);

                AsyncTaskUtils.exeNetWorkTask(new Runnable() {
                    public void run() {
                        checkHasNewAnimemojiSync();
                    }
                });
            }
        }
    }

    /**
     * 同步检查是否需要新的动画表情包
     */
    private static void checkHasNewAnimemojiSync() {
        try {
            long timestamp = AnimeUtil.getUpdateTimeStamp();
            String url = String.format(AnimeUtil.CHECK_NEW_ANIME, MLAccount.getInstance().getUUID(),
                    timestamp);
            ArrayList params = new ArrayList();
            String description = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
            if (!TextUtils.isEmpty(description)) {
                // Line breaks are stripped. The flag becomes true only for the exact text "1". An
                // empty response or an exception leaves the flag unchanged.
                description = description.replace("\r\n", "");
                mHasNewAnimemoji = "1".equals(description);
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * @param forced 强制重新准备
     * @param animeListInUse 传入外界的动画表情定义,null=从DB中读取
     */
    public static void prepareAnimemoji(boolean forced, final List<AnimeStatus> animeListInUse) {
        // Rebuilds only when forced or on the first call. Otherwise the existing caches are kept.
        if (forced || !initialized()) {
            initialize();
            List<AnimeStatus> animeList = (animeListInUse == null) ? AnimeStatusDao.getInstance().selectAnimeStatusInUse()
                    : animeListInUse;

            List<Integer> reloadList = new ArrayList<Integer>();
            // reloadList removes duplicate ids: the first status seen for an id builds its list,
            // and later statuses with the same id are skipped.
            for (AnimeStatus animeStatus : animeList) {
                if (reloadList.contains(animeStatus.getId())) {
                    continue;
                }
                List<Animemoji> list = AnimeSmileyPicker.makeAnimeList(animeStatus);
                AnimeDescUtil.putAnimeList(animeStatus.getId(), list);
                reloadList.add(animeStatus.getId());
            }
            // Returns before the files are read, so description lookups return null until the
            // background task finishes.
            readAllAnimeDescFile(reloadList);
        }
    }

    /**
     * 重新读取所有的动画描述文件,耗时较大,故后台处理
     */
    public static void readAllAnimeDescFile(List<Integer> reloadList) {
        // The reload list is passed in as the task's parameter and arrives as params[0].
        AsyncTaskUtils.exeIOTask(new AsyncTask<List<Integer>, Void, Void>() {
            @Override
            protected Void doInBackground(List<Integer>... params) {
                List<Integer> reloadList = params[0];
                for (Integer animeId : reloadList) {
                    readSingleAnimeDescFile(animeId);
                }
                return null;
            }
        }, reloadList);

    }
}
