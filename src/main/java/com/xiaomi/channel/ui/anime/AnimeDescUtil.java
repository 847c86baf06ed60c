/*
 * Keeps two in-memory indexes of animated emoji: one maps a list id to its ordered emoji, and the
 * other maps a description text to the emoji that carry it. prepareAnimemoji fills the id map from
 * status records. A background IO task then reads each list's desc.txt, gives each emoji one line
 * in order, and adds it to the description map. A separate throttled network check sets a flag
 * saying whether the server has new emoji. The maps are guarded by the class monitor, while the
 * flag is read without locking.
 */
package com.xiaomi.channel.ui.anime;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.dao.AnimeStatusDao;
import com.base.preference.MLPreferenceUtils;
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
	private static HashMap<String, List<Animemoji>> mAnimeDescMap;
	private static SparseArray<List<Animemoji>> mAnimeMap;
	/**
	 * Volatile because a worker thread writes it and callers read it without holding the class
	 * lock.
	 */
	private static volatile boolean mHasNewAnimemoji = false;
	private static final String KEY_ANIME_CHECK_TIME = "key_anime_desc_check_time";
    /**
     * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000.
     */
    private static final long CHECK_CYCLE = 6 * 60 * 60 * 1000L;;

	/**
	 * Creates both maps on the first call and clears them on later ones, which is how a forced
	 * prepare discards earlier data.
	 */
	public static synchronized void initialize() {
		if (mAnimeDescMap == null) {
			mAnimeDescMap = new HashMap<String, List<Animemoji>>();
		} else {
			mAnimeDescMap.clear();
		}

		if (mAnimeMap == null) {
			mAnimeMap = new SparseArray<List<Animemoji>>();
		} else {
			mAnimeMap.clear();
		}
	}

	private static synchronized boolean initialized() {
		return mAnimeDescMap != null && mAnimeMap != null;
	}

	public static boolean hasNewAnime() {
		return mHasNewAnimemoji;
	}
	
	public static void setHasNewAnime(boolean hasNew) {
		mHasNewAnimemoji = hasNew;
	}

	/**
	 * Ignores ids of zero or below and null lists. It needs initialize to have run first, because
	 * mAnimeMap is not created here.
	 */
	public static synchronized void putAnimeList(int id, List<Animemoji> animeList) {
		if (id > 0 && animeList != null) {
			mAnimeMap.put(id, animeList);
		}
	}

    /**
     * When several emoji share a description, the first one added is returned, that is, the one
     * from the earliest list and position read.
     */
    public static synchronized Animemoji getAnimemojiByDesc(String desc) {
        Animemoji animemoji = null;
        if (mAnimeDescMap != null && !TextUtils.isEmpty(desc)) {
            List<Animemoji> animemojiList = mAnimeDescMap.get(desc);
            if (animemojiList != null && animemojiList.size() > 0) {
                animemoji = animemojiList.get(0);
            }
        }
        return animemoji;
    }

	/**
	 * The same emoji is not added twice under one description; contains compares using the emoji's
	 * equals.
	 */
	private static synchronized void putAnimeDescMap(String desc, Animemoji anime) {
		if (!TextUtils.isEmpty(desc) && anime != null) {
			List<Animemoji> animemojiList = getAnimemojiList(desc);
			if (animemojiList != null && !animemojiList.contains(anime)) {
			    animemojiList.add(anime);
			}
		}
	}

	/**
	 * Returns an empty string for an unknown list, a position out of range or a null entry.
	 */
	public static synchronized String getAnimeDesc(int listId, int pos) {
		String desc = "";
		if (mAnimeMap != null) {
			List<Animemoji> animeList = mAnimeMap.get(listId);
			if (animeList != null && pos >= 0 && pos < animeList.size()) {
				Animemoji anime = animeList.get(pos);
				if (anime != null) {
					desc = anime.getDesc();
				}
			}
		}
		return desc;
	}

	/**
	 * Creates and stores an empty list the first time a description is seen, so the caller can add
	 * to it directly.
	 */
	private static synchronized List<Animemoji> getAnimemojiList(String desc) {
	    List<Animemoji> animemojiList = null;
	    if (!TextUtils.isEmpty(desc) && mAnimeDescMap != null) {
	    	animemojiList = mAnimeDescMap.get(desc);
	        if (animemojiList == null) {
                animemojiList = new ArrayList<Animemoji>();
                mAnimeDescMap.put(desc, animemojiList);
            }
	    }
	    return animemojiList;
	}

	private static void readSingleAnimeDescFile(int listId) {
		File animeDir = new File(AnimeUtil.getAnimeUnzipDirPath(listId));
		if (animeDir.exists() && animeDir.isDirectory()) {
			File descFile = new File(animeDir, DESC_FILE_NAME);
			if (descFile.exists() && descFile.isFile()) {
				BufferedReader reader = null;
				List<Animemoji> animeList;
				// Only the map lookup holds the class lock. The file is read outside it, so slow
				// IO does not block other callers of this class.
				synchronized (AnimeDescUtil.class) {
					animeList = mAnimeMap.get(listId);
				}
	            if (animeList != null) {
	            	try {
	                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(descFile)));
	                    // Line n of desc.txt belongs to emoji n of the list. Reading stops at the
	                    // first empty line or at end of file, and later emoji keep no description.
	                    // For example, a 3-line file for a 5-emoji list describes only emoji 0 to
	                    // 2.
	                    for (Animemoji anime : animeList) {
	                        String desc = reader.readLine();
	                        if (TextUtils.isEmpty(desc)) {
	                            break;
	                        } else {
	                            anime.setDesc(desc);
	                            putAnimeDescMap(desc, anime);
	                        }
	                    }
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (reader != null) {
								reader.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
	            }
			}
		}
	}

	/**
	 * Runs prepare and then the new-emoji check through CommonApplication.executeDelayed. The
	 * check starts once prepare returns, while prepare's file reads carry on in their own task.
	 */
	public static void delayPrepareAnimemoji(final boolean force, final List<AnimeStatus> items) {
		CommonApplication.executeDelayed(new Runnable() {
			
			@Override
			public void run() {
				AnimeDescUtil.prepareAnimemoji(force, items);
				AnimeDescUtil.checkHasNewAnimemoji();
			}
		}, 100, 1);
	}
	
	public static void checkHasNewAnimemoji() {
		if (Network.hasNetwork(GlobalData.app())) {
			long currentTime = System.currentTimeMillis();
			long lastCheckTime = MLPreferenceUtils.getSettingLong(GlobalData.app(),
					KEY_ANIME_CHECK_TIME, 0);
			// The stored time is updated before the request runs, so a failed request still waits
			// a full cycle. With the last check at 0, a check at 21,600,000 ms goes ahead and one
			// at 21,599,999 is skipped.
			if (currentTime - lastCheckTime >= CHECK_CYCLE) {
				MLPreferenceUtils.setSettingLong(GlobalData.app(), KEY_ANIME_CHECK_TIME,
						currentTime);
				CommonApplication.execute(new Runnable() {

					@Override
					public void run() {
						checkHasNewAnimemojiSync();
					}
				}, 2);
			}
		}
    }
	
	 private static void checkHasNewAnimemojiSync() {
        try {
            long timeStamp = AnimeUtil.getUpdateTimeStamp();
            String postUrl = String.format(AnimeUtil.CHECK_NEW_ANIME, XiaoMiJID.getInstance().getUUID(), timeStamp);
            
            String result = HttpHelper.httpRequest(GlobalData.app(), postUrl, new ArrayList(), new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
            if (!TextUtils.isEmpty(result)) {
            	// Line breaks are removed so a reply of "1\r\n" still sets the flag. Any other
            	// non-empty reply clears it, and an empty reply leaves it unchanged.
            	result = result.replace("\r\n", "");
                mHasNewAnimemoji = "1".equals(result);
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

	public static void prepareAnimemoji(boolean force, List<AnimeStatus> items) {
		// Rebuilds only when forced or when the maps were never created. When items is null, the
		// in-use records are loaded from the database.
		if (force || !initialized()) {
			initialize();		
			if (items == null) {
				items = AnimeStatusDao.getInstance().selectAnimeStatusInUse();
			}
			
			List<Integer> listIds = new ArrayList<Integer>();
			for (AnimeStatus item : items) {
				// Skips repeated ids so each list is built and its file read only once.
				if (!listIds.contains(item.getId())) {
					List<Animemoji> animeList = AnimeSmileyPicker.makeAnimeList(item);
					putAnimeList(item.getId(), animeList);	
					listIds.add(item.getId());
				}
			}
			// Returns before descriptions are loaded, so lookups by description miss until the
			// background task finishes.
			readAllAnimeDescFile(listIds);
		}
	}

	public static void readAllAnimeDescFile(List<Integer> listIds) {
		AsyncTaskUtils.exeIOTask(new AsyncTask<List<Integer>, Void, Void>() {
			@Override
			protected Void doInBackground(List<Integer>... params) {
				List<Integer> listIds = params[0];
				for (Integer listId : listIds) {
					readSingleAnimeDescFile(listId);
				}
				return null;
			};
		}, listIds);
	}
}
