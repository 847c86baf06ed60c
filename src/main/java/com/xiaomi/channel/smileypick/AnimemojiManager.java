/*
 * Manages animated smiley packages: their stored JSON metadata, local GIF folders, downloads and
 * bundled defaults. Package metadata lives in the "animemoji" shared preferences under a per-pid
 * key. loadPackageInfo parses it into a SmileyPackage plus its Animemoji list and caches the pair
 * per pid until savePackageInfo replaces the JSON. getAnimemojiInfo resolves a name first against
 * bundled resource entries, then against that cached list, and checkPackage compares the list with
 * the GIF files on disk. Downloads go through the application download manager under keys derived
 * from a pid or a name, and DownloadListener unzips a finished package archive into its folder.
 */
package com.xiaomi.channel.smileypick;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.Constants;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.ImageViewer.InputStreamLoader;
import com.xiaomi.channel.common.imagecache.DiskImageCache;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.image.gifimage.GifDecoder;
import com.xiaomi.channel.network.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class AnimemojiManager {

	private static final String DOWNLOAD_KEY = "AnimemojiManager_%s";

	public static final String ANIMEMOJI_PREFKEY_PREFIX = "animemoji_prefkey_prefix_%d";

	/**
	 * Package files sit under this external-storage folder: pid 17 unpacks into
	 * ".../amimemoji/17/" from ".../amimemoji/17.zip".
	 */
	public static final String ANIMEMOJI_CACHE_PATH = Environment.getExternalStorageDirectory() + "/miliao/icon/amimemoji/";

	public static final String ANIMEMOJI_ZIP_PATH = ANIMEMOJI_CACHE_PATH + "%d.zip";

    public static final String ANIMEMOJI_PATH = ANIMEMOJI_CACHE_PATH + "%d/";

	/**
	 * Builds bundled names from a pid and an index, with a literal 0 before the index: pid 17 and
	 * index 1 give "17_01".
	 */
	private static final String ANIMEMOJI_NAME_FORMATTER = "%1$d_0%2$d";

	public static final int COMPOSE_POPO_SIZE = 256;

	public static final int THUMB_SIZE = 128;

    public final static int PACKAGE_ID_21 = 21;
    public final static int PACKAGE_ID_TAOZI = 17;
    public final static int PACKAGE_ID_XHH = 16;
    public final static int PACKAGE_ID_18 =18;
    public final static int PACKAGE_ID_ALI = 9;
	public final static int PACKAGE_ID_RECENT = -1;

    public final static String PREF_KEY_RECENT_USED_ANIMEMOJI = "pref_key_recent_used_animemoji";

	private static ImageCache sImageCache;

	/**
	 * Filled lazily from the bundled rabbit and octopus lists, keyed by name.
	 */
	private static HashMap<String, Animemoji> sDefaultAnimemojiMap = new HashMap<String, Animemoji>();

	/**
	 * Per-pid cache of parsed package metadata, filled by loadPackageInfo and cleared per entry by
	 * savePackageInfo.
	 */
	private static SparseArray<Pair<SmileyPackage, List<Animemoji>>> sPackageInfoArray = new SparseArray<Pair<SmileyPackage, List<Animemoji>>>();

	public static enum SDCardState {
		AVAILABLE,      // 可用
		UNAVAILABLE,    // 不可用
		FULL            // 空间不足
	}

	public static enum PackageState {
		COMPLETE, INCOMPLETE, NOT_DOWNLOADED, DOWNLOADING, DOWNLOAD_FAILED
	}

	public static String getAnimemojiPrefKey(int pid) {
	    return String.format(ANIMEMOJI_PREFKEY_PREFIX, pid);
	}

	public static String getSmileyPackagePath(int pid) {
		return String.format(ANIMEMOJI_PATH, pid);
	}

	public static String getAnimemojiZipPath(int pid) {
	    return String.format(ANIMEMOJI_ZIP_PATH, pid);
	}

	/**
	 * Package keys use the bare pid, e.g. "AnimemojiManager_17", while single-animemoji keys use
	 * the full name, e.g. "AnimemojiManager_17_01".
	 */
	private static String getSmileyPackageDownloadKey(int pid) {
        return String.format(DOWNLOAD_KEY, String.valueOf(pid));
    }

    public static String getSmileyDownloadKey(String animemojiName) {
        return String.format(DOWNLOAD_KEY, animemojiName);
    }

    /**
     * Stores the names in list order, joined by ";" with a trailing separator and with null
     * entries skipped, so loading returns them in the same order.
     */
    public static void saveRecentUsedAnimemojis(LinkedList<Animemoji> animemojis) {
        StringBuffer sb = new StringBuffer();
        for (Animemoji animemoji : animemojis) {
            if (animemoji != null) {
                sb.append(animemoji.getName());
                sb.append(";");
            }
        }
        AnimemojiPrefUtil.setString(PREF_KEY_RECENT_USED_ANIMEMOJI, sb.toString());
    }

    /**
     * Splitting drops the trailing empty piece, and each name is resolved through
     * getAnimemojiInfo; names that no longer resolve are left out. Returns an empty list when
     * nothing was saved.
     */
    public static LinkedList<Animemoji> loadRecentUsedAnimemojis() {
        LinkedList<Animemoji> recentUsedAnimemojis = new LinkedList<Animemoji>();
        final Context context = GlobalData.app();
        String usingString = AnimemojiPrefUtil.getString(PREF_KEY_RECENT_USED_ANIMEMOJI, null);
        if (usingString != null) {
            String[] array = usingString.split(";");
            for (String animemojiName:array) {
                Animemoji animemoji = getAnimemojiInfo(context, animemojiName);
                if (animemoji != null) {
                    recentUsedAnimemojis.add(getAnimemojiInfo(context, animemojiName));
                }
            }
        }
        return recentUsedAnimemojis;
    }

    /**
     * Created lazily on the first call from the application context, so the context argument is
     * not used, and later calls return the same instance. The disk layer is set to write PNG at
     * quality 100.
     */
    public static ImageCache getAnimamojiImageCache(Context context) {
        if (sImageCache == null) {
            ImageCache.ImageCacheParams cacheParams =
                    new ImageCache.ImageCacheParams("common_image_disk_cache",
                            3 * 1024 * 1024, 300 * 1024 * 1024);
            sImageCache = new ImageCache(GlobalData.app(), cacheParams, Constants.ML_IMAGE_CACHE_DIR);

            DiskImageCache dic = sImageCache.getDiskImageCache();
            if (dic != null) {
                dic.setCompressParams(Bitmap.CompressFormat.PNG, 100);
            }
        }
        return sImageCache;
    }

    /**
     * Clears only the memory layer; disk entries stay.
     */
    public static void clearAnimemojiImageCache() {
        if (sImageCache != null) {
        	sImageCache.clearMemCache();
        }
    }

    /**
     * Unavailable or busy takes precedence over full, so a busy card that is also full reports
     * UNAVAILABLE.
     */
    public static SDCardState checkSDCard() {
        SDCardState checkResult = SDCardState.AVAILABLE;
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            checkResult = SDCardState.UNAVAILABLE;
        } else if (SDCardUtils.isSDCardFull()) {
        	checkResult = SDCardState.FULL;
        }
        return checkResult;
    }

    /**
     * Starts a download only when the name resolved to a path inside its package folder and a URL
     * is present. The file is written to that path under the name-based key; otherwise only an
     * error is logged.
     */
    public static void downloadSingleAnimemoji(Context context, Animemoji animemoji, Utils.OnDownloadProgress listener) {
        MyLog.v("downloadSingleAnimemoji: " + animemoji.toString());
        if (animemoji.isValid() && !TextUtils.isEmpty(animemoji.getUrl())) {
            ChannelApplication.getDownloadManager().download(
                    getSmileyDownloadKey(animemoji.getName()), animemoji.getUrl(),
                    animemoji.getFilePath(), listener, true, true,  true);
        } else {
            MyLog.e("downloadSingleAnimemoji 无效动态表情");
        }
    }

    /**
     * Returns null for names that don't resolve to a path inside their package folder, even if a
     * bundled entry exists. Bundled entries take priority over package metadata; otherwise the
     * instance from the cached package list is returned, not the probe built here.
     */
    public static Animemoji getAnimemojiInfo(Context context, String animemojiName) {
        Animemoji animemoji = new Animemoji(animemojiName);
        if (!animemoji.isValid()) {
            return null;
        }

        // 尝试从本地获取表情信息
        Animemoji localAnimemoji = getResAnimemoji(context, animemojiName);
        if (localAnimemoji != null) {
        	return localAnimemoji;
        }

        Pair<SmileyPackage, List<Animemoji>> rb = loadPackageInfo(context, animemoji.getPid());
        if (rb != null) {
            List<Animemoji> animemojis = rb.second;
            for (Animemoji animemojiInList : animemojis) {
                if (animemojiInList.getName().equals(animemojiName)) {
                    return animemojiInList;
                }
            }
        }

        return null;
    }

    /**
     * Falls back to the default description string when the name is unknown or its description is
     * empty; otherwise it formats the description into the resource template.
     */
    public static String getMessageDescription(Context context, String animemojiName) {
        Animemoji animemoji = getAnimemojiInfo(context, animemojiName);
        if (animemoji == null || TextUtils.isEmpty(animemoji.getDescription())) {
            return context.getString(R.string.smiley_default_description);
        } else {
            return context.getString(R.string.smiley_animemoji_des_formatter, animemoji.getDescription());
        }
    }

    public static boolean isSingleAnimemojiDownloading(Context context, String animemojiName) {
        return ChannelApplication.getDownloadManager().isResDownloading(getSmileyDownloadKey(animemojiName));
    }

    public static void setAnimemojiDownloadListener(Context context, String animemojiName, Utils.OnDownloadProgress listener) {
        ChannelApplication.getDownloadManager().setNewOnProgress(getSmileyDownloadKey(animemojiName), listener);
    }

    /**
     * Lists only files whose names end in lower-case ".gif"; the result is null when the package
     * folder is missing or not a directory, as File.listFiles does.
     */
    public static File[] getPackageGifFiles(Context context, int pid) {
        String packagePath = getSmileyPackagePath(pid);
        File folder = new File(packagePath);
        File[] files = folder.listFiles(new GifFileFilter());

        return files;
    }

    // 校验本地表情包是否完整
    public static PackageState checkPackage(Context context, int pid) {
        PackageState returnState = PackageState.COMPLETE;

        if (isSmileyPackageDownloading(context, pid)) {
            return PackageState.DOWNLOADING;
        }

        Pair<SmileyPackage, List<Animemoji>> rb = loadPackageInfo(context, pid);
        if (rb == null) {
            return PackageState.NOT_DOWNLOADED;
        }

        File[] files = getPackageGifFiles(context, pid);
        if (files == null) {
            return PackageState.NOT_DOWNLOADED;
        }

        List<Animemoji> animemojis = rb.second;
        HashSet<String> fileNameSet = new HashSet<String>();
        // Fewer files than entries already means incomplete; the loop below also catches a folder
        // that has the same count but the wrong files.
        if (files.length < animemojis.size()) {
            returnState = PackageState.INCOMPLETE;
        }

        for (File file : files) {
            // Prefixes the pid to rebuild names: in package 17, "01.gif" becomes "17_01.gif",
            // which matches an animemoji named "17_01". Extra files don't affect the result.
            String fileName = String.format("%1$d_%2$s", pid, file.getName());
            fileNameSet.add(fileName);
        }

        for (Animemoji animemoji : animemojis) {
            if (!fileNameSet.contains(animemoji.getName() + ".gif")) {
                returnState = PackageState.INCOMPLETE;
            }
        }

        return returnState;
    }

    /**
     * Overwrites the stored JSON and drops the entry cached in sPackageInfoArray, so the next
     * loadPackageInfo reads the newly saved metadata.
     */
    public static void savePackageInfo(Context context, SmileyPackage smileyPackage) {
        AnimemojiPrefUtil.setString(getAnimemojiPrefKey(smileyPackage.getId()), smileyPackage.getJsonString());
        sPackageInfoArray.remove(smileyPackage.getId());
    }

    /**
     * Refills whenever the map is empty, so with both bundled lists empty it rescans on each call.
     * A name present in both lists keeps the octopus entry, since that list is put last.
     */
    private static HashMap<String, Animemoji> getResAnimemojiMap(Context context) {
    	if (sDefaultAnimemojiMap.isEmpty()) {
	    	for (Animemoji animemoji:LocalSmiley.sRabbitAnimemojis) {
	    		sDefaultAnimemojiMap.put(animemoji.getName(), animemoji);
	    	}
	    	for (Animemoji animemoji:LocalSmiley.sOctopusAnimemojis) {
	    		sDefaultAnimemojiMap.put(animemoji.getName(), animemoji);
	    	}
    	}
    	return sDefaultAnimemojiMap;
    }

    public static Animemoji getResAnimemoji(Context context, String name) {
        return getResAnimemojiMap(context).get(name);
    }

    /**
     * Always returns four entries, for indexes 1 to 4 formatted as "pid_0i"; an index with no
     * bundled entry adds null.
     */
    public static List<Animemoji> loadPackageFromResources(Context context, int pid) {
    	List<Animemoji> animemojis = new ArrayList<Animemoji>();
    	HashMap<String, Animemoji> defaultAnimemojiMap = getResAnimemojiMap(context);
    	for (int i = 1; i <= 4; i ++) {
    		animemojis.add(defaultAnimemojiMap.get(
    				String.format(ANIMEMOJI_NAME_FORMATTER, pid, i)));
    	}
        return animemojis;
    }

    /**
     * Successful parses are cached per pid until savePackageInfo drops them; failures are not
     * cached, so the stored JSON is reparsed on each call.
     */
    public static Pair<SmileyPackage, List<Animemoji>> loadPackageInfo(Context context, int pid) {
        Pair<SmileyPackage, List<Animemoji>> rb = sPackageInfoArray.get(pid);
        if (rb != null) {
            return rb;
        }

        String packageJsonString = AnimemojiPrefUtil.getString(getAnimemojiPrefKey(pid), null);

        if (packageJsonString != null) {
            List<Animemoji> animemojis = new ArrayList<Animemoji>();
            SmileyPackage smileyPackage = null;
            try {
                // The parser fills the passed list. On JSONException smileyPackage stays null, so
                // nothing is cached and null is returned.
                smileyPackage = SmileyApi.parseSmilyPackageFromJson(animemojis, packageJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (smileyPackage != null) {
                rb = new Pair<SmileyPackage, List<Animemoji>>(smileyPackage, animemojis);
                sPackageInfoArray.put(pid, rb);
                return rb;
            }
        }

        return null;
    }

    /**
     * Decodes only the requested frame, here from a file path and in the overload below from a
     * resource id. The returned bitmap is whatever the decoder holds after reading.
     */
    public static Bitmap decodeCertainFrameFromGif(String filePath, int frame) {
    	InputStreamLoader isl = new InputStreamLoader(filePath);
        GifDecoder decoder = new GifDecoder();
        decoder.setDecodeCertainFrame(frame);
        decoder.read(isl.get());
        return decoder.getBitmap();
    }

    public static Bitmap decodeCertainFramFromGif(Context context, int resId, int frame) {
        InputStreamLoader isl = new InputStreamLoader(resId);
        GifDecoder decoder = new GifDecoder();
        decoder.setDecodeCertainFrame(frame);
        decoder.read(isl.get());
        return decoder.getBitmap();
    }

    /**
     * The listener must learn the pid before the download starts, because onCompleted unzips into
     * that pid's folder. The archive is written to the pid's zip path.
     */
    public static void downloadSmileyPackage(Context context, SmileyPackage smileyPackage, DownloadListener listener) {
        int pid = smileyPackage.getId();
        listener.setPackageId(pid);
    	ChannelApplication.getDownloadManager().download(
    			getSmileyPackageDownloadKey(pid), smileyPackage.getUrl(),
    			getAnimemojiZipPath(pid), listener, true, true, true);
    }

    /**
     * Returns the download manager's result for removing the pid's package key.
     */
    public static boolean cancelDownloadSmileyPackage(Context context, int pid) {
    	return ChannelApplication.getDownloadManager().removeDownload(
    			getSmileyPackageDownloadKey(pid));
    }

    public static boolean isSmileyPackageDownloading(Context context, int pid) {
    	return ChannelApplication.getDownloadManager().isResDownloading(getSmileyPackageDownloadKey(pid));
    }

    public static void setDownloadListener (Context context, int pid, Utils.OnDownloadProgress listener) {
    	ChannelApplication.getDownloadManager().setNewOnProgress(getSmileyPackageDownloadKey(pid), listener);
    }

    private static class GifFileFilter implements FilenameFilter {
        private static final String POSTFIX = ".gif";
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(POSTFIX);
        }
    }

    /**
     * Reads and writes the "animemoji" preferences through the application context from
     * GlobalData; commit writes synchronously.
     */
    public static class AnimemojiPrefUtil {
        private static final String PREF_NAME_ANIMEMOJI = "animemoji";

        public static void setString(String key, String value) {
            Context context = GlobalData.app();
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ANIMEMOJI , Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }

        public static String getString(String key, String defValue) {
            Context context = GlobalData.app();
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_ANIMEMOJI, Context.MODE_PRIVATE);
            return preferences.getString(key, defValue);
        }
    }


    /**
     * Subclasses supply the other progress callbacks, and one that overrides onCompleted has to
     * call this version to keep the unzip step.
     */
    public abstract static class DownloadListener implements Utils.OnDownloadProgress {

		protected int mPackageId;

    	public void setPackageId(int pid) {
    		mPackageId = pid;
    	}

    	@Override
        public void onCompleted(String localPath) {
            // The archive is deleted only after a successful unzip, so after a failed one it stays
            // at localPath.
            boolean unZipSucceed = IOUtils.unZip(localPath, getSmileyPackagePath(mPackageId));
            if (unZipSucceed) {
                File file = new File(localPath);
                file.delete();
            }
        }
    }
}
