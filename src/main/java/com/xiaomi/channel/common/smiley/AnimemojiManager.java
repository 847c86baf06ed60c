/*
 * Manages animated emoji (animemoji) on the device. Built-in emoji come from LocalSmiley's rabbit
 * and octopus lists. Downloaded packages are described by JSON kept in the "animemoji" preferences
 * file, and their GIFs are unzipped under external storage. getAnimemojiInfo checks the built-in
 * map first and then the package metadata from loadPackageInfo, which caches each parsed pid until
 * savePackageInfo replaces it. Package and single-emoji downloads both go through the application
 * download manager under keys built from DOWNLOAD_KEY, and DownloadListener unzips a finished zip
 * into the per-pid folder that checkPackage later inspects.
 */
package com.xiaomi.channel.common.smiley;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.xiaomi.channel.common.R;
import com.xiaomi.channel.image.gifimage.GifDecoder;
import com.xiaomi.channel.common.controls.ImageViewer.InputStreamLoader;
import com.base.app.GlobalData;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.imagecache.DiskImageCache;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.smiley.types.SmileyPackage;
import com.xiaomi.channel.common.ui.basev6.smiley.LocalSmiley;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class AnimemojiManager {
    
    public static final String ANIMEMOJI_CACHE_PATH = Environment.getExternalStorageDirectory() + 
                            "/miliao/icon/amimemoji/";
    /**
     * Package zips and unzipped packages sit side by side under the cache root: pid 17 gives
     * ".../17.zip" and the folder ".../17/".
     */
    public static final String ANIMEMOJI_ZIP_PATH = ANIMEMOJI_CACHE_PATH + "%d.zip";
    public static final String ANIMEMOJI_PATH = ANIMEMOJI_CACHE_PATH+"%d/";
    public static final int PACKAGE_ID_RECENT = -1;
    public static final int PACKAGE_ID_ALI = 9;
    public static final int PACKAGE_ID_XHH = 16;
    public static final int PACKAGE_ID_TAOZI = 17;
    public static final int PACKAGE_ID_18 = 18;
    public static final int PACKAGE_ID_21 = 21;
    
    public static final int THUMB_SIZE = 128;
    public static final int COMPOSE_POPO_SIZE = 256;
    
    // ${pid}_0[1-4]
    private static final String ANIMEMOJI_NAME_FORMATTER = "%1$d_0%2$d";
    
    /**
     * Shared prefix for download-manager keys. Package downloads fill it with the pid (17 gives
     * "AnimemojiManager_17") and single emoji with the emoji name, so every job is found,
     * cancelled and re-listened by the same key.
     */
    private static final String DOWNLOAD_KEY = "AnimemojiManager_%s";
    
    public static final String PREF_KEY_RECENT_USED_ANIMEMOJI = "pref_key_recent_used_animemoji";
    
    /**
     * Built-in emoji keyed by name, filled lazily by getResAnimemojiMap on first use and never
     * cleared.
     */
    private static HashMap<String, Animemoji> sDefaultAnimemojiMap = new HashMap<String, Animemoji>();
    
    /**
     * Memory cache of parsed package metadata keyed by pid; savePackageInfo drops the entry for
     * its pid, so the next load reads the newly saved metadata.
     */
    private static SparseArray<Pair<SmileyPackage, List<Animemoji>>> sPackageInfoArray = 
        new SparseArray<Pair<SmileyPackage, List<Animemoji>>>();
    
    /**
     * Per-package preference key: pid 17 gives "animemoji_prefkey_prefix_17", under which
     * savePackageInfo stores the package JSON that loadPackageInfo parses.
     */
    public static final String ANIMEMOJI_PREFKEY_PREFIX = "animemoji_prefkey_prefix_%d";
    
    /**
     * 表情包信息在Shared Preference中的key
     */
    public static String getAnimemojiPrefKey(int pid) {
        return String.format(ANIMEMOJI_PREFKEY_PREFIX, pid);
    }
    
    /**
     * 表情包解压后存放的路径
     */
    public static String getSmileyPackagePath(int pid) {
        return String.format(ANIMEMOJI_PATH, pid);
    }
    
    /**
     * 表情包zip文件路径
     */
    public static String getAnimemojiZipPath(int pid) {
        return String.format(ANIMEMOJI_ZIP_PATH, pid);
    }
    
    public enum SDCardState {
        AVAILABLE,
        UNAVAILABLE,
        FULL
    }
    
    public enum PackageState {
        COMPLETE,
        INCOMPLETE,
        NOT_DOWNLOADED,
        DOWNLOADING,
        DOWNLOAD_FAILED
    }
    
    // 存储SharedPrefence Utils
    public static class AnimemojiPrefUtil {
        /**
         * The package JSON and the recent-use list are both kept in this one private preferences
         * file.
         */
        private static final String PREF_NAME_ANIMEMOJI = "animemoji";
        public static void setString(String key, String value) {
            SharedPreferences prefs = GlobalData.app().getSharedPreferences(PREF_NAME_ANIMEMOJI, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // commit writes synchronously, so the value is stored by the time setString returns.
            editor.commit();
        }
        
        public static String getString(String key, String defaultValue) {
            SharedPreferences prefs = GlobalData.app().getSharedPreferences(PREF_NAME_ANIMEMOJI, Context.MODE_PRIVATE);
            return prefs.getString(key, defaultValue);
        }
    }
    
    /**
     * 获取最近使用的动态表情
     * @return 最近使用的动态表情，如果没有则返回为空的链表
     */
    public static LinkedList<Animemoji> loadRecentUsedAnimemojis() {
        // Names that fail validation, or are found neither among the built-ins nor in saved
        // package metadata, are dropped, so the result can be shorter than the stored list.
        LinkedList<Animemoji> list = new LinkedList<Animemoji>();
        Context context = GlobalData.app();
        String recentUsedString = AnimemojiPrefUtil.getString(PREF_KEY_RECENT_USED_ANIMEMOJI, null);
        if (recentUsedString != null) {
            // The stored value ends with a separator, and split drops trailing empty strings, so
            // "9_01;16_02;" yields just two names.
            String[] animemojiNames = recentUsedString.split(";");
            for (String name : animemojiNames) {
                Animemoji animemoji = getAnimemojiInfo(context, name);
                if (animemoji != null) {
                    list.add(getAnimemojiInfo(context, name));
                }
            }
        }
        return list;
    }

    /**
     * 把最近使用表情存储到Shared Preference中
     */
    public static void saveRecentUsedAnimemojis(LinkedList<Animemoji> animemojis) {
        // Entries are written in list order, which is the order loadRecentUsedAnimemojis restores.
        // Null entries are skipped, and each written name is followed by ";".
        StringBuffer sb = new StringBuffer();
        for (Animemoji animemoji : animemojis) {
            if (animemoji != null) {
                sb.append(animemoji.getName());
                sb.append(";");
            }
        }
        AnimemojiPrefUtil.setString(PREF_KEY_RECENT_USED_ANIMEMOJI, sb.toString());
    }
    
    private static ImageCache sImageCache;

    /**
     * Created on the first call and shared after that, so only the first call's context is used.
     */
    public static ImageCache getAnimamojiImageCache(Context context) {
        if (sImageCache == null) {
            // The cache is named "animemoji_cache" with a size parameter of 3 * 1024 * 1024, and
            // its disk entries are written as PNG at quality 100.
            final ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams("animemoji_cache", 3 * 1024 * 1024);
            sImageCache = ImageCacheManager.get(context, params);
            DiskImageCache dic = sImageCache.getDiskImageCache();
            if (dic != null) {
                dic.setCompressParams(Bitmap.CompressFormat.PNG, 100);
            }
        }
        return sImageCache;
    }
    
    /**
     * Calls clearMemCache on the shared cache. Before the first getAnimamojiImageCache call there
     * is no cache, so this does nothing.
     */
    public static void clearAnimemojiImageCache() {
        if (sImageCache != null) {
            sImageCache.clearMemCache();
        }
    }
    
    /**
     * 检查是否可用，是否繁忙，是否写满
     */
    public static SDCardState checkSDCard() {
        SDCardState state = SDCardState.AVAILABLE;
        // Unavailable or busy is checked first, so a busy card reports UNAVAILABLE even when it is
        // also full.
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            state = SDCardState.UNAVAILABLE;
        } else if (SDCardUtils.isSDCardFull()) {
            state = SDCardState.FULL;
        }
        return state;
    }
    
    private static String getSmileyPackageDownloadKey(int pid) {
        return String.format(DOWNLOAD_KEY, String.valueOf(pid));
    }
    
    /**
     * 单个动态表情的下载key
     */
    public static String getSmileyDownloadKey(String smileyName) {
        return String.format(DOWNLOAD_KEY, smileyName);
    }
    
    /**
     * 下载单个动态表情
     */
    public static void downloadSingleAnimemoji(Context context, Animemoji animemoji,
                                               Utils.OnDownloadProgress listener) {
        MyLog.v("downloadSingleAnimemoji: " + animemoji.toString());
        // Only emoji that pass isValid and have a URL are downloaded. Each goes to getFilePath
        // under its own name key, which isSingleAnimemojiDownloading and
        // setAnimemojiDownloadListener use to find the same job.
        if (animemoji.isValid() && !TextUtils.isEmpty(animemoji.getUrl())) {
            ChannelApplication.getDownloadManager().download(
                    getSmileyDownloadKey(animemoji.getName()), 
                    animemoji.getUrl(), 
                    animemoji.getFilePath(),
                    listener, true, true, true);
        } else {
            MyLog.e("downloadSingleAnimemoji 无效动态表情");
        }
    }
    
    /**
     * 根据动态表情字符串查找对应的表情包信息，不是本地内置表情则从存储的表情包元信息中进行查找
     * @param faceName 动态表情名称
     * @return 动态表情信息
     */
    public static Animemoji getAnimemojiInfo(Context context, String faceName) {
        // Parsing the name first rejects malformed names before any lookup. It also yields the pid
        // that selects which package's metadata to search.
        Animemoji temp = new Animemoji(faceName);
        if (!temp.isValid()) {
            return null;
        }
        // Built-in emoji take precedence. Only names that are not built in are searched for in
        // their package's saved metadata, by exact name. If neither source has the name, null is
        // returned.
        Animemoji result = getResAnimemoji(context, faceName);
        if (result == null) {
            Pair<SmileyPackage, List<Animemoji>> pair = loadPackageInfo(context, temp.getPid());
            if (pair != null) {
                List<Animemoji> animemojis = pair.second;
                for (Animemoji animemoji : animemojis) {
                    if (animemoji.getName().equals(faceName)) {
                        return animemoji;
                    }
                }
            }
        }        
        return result;
    }

    /**
     * 根据动态表情字符串生成可显示的描述，不是本地内置表情则从存储的表情包元信息中进行查找
     * @param faceName 动态表情名称
     * @return 可显示的动态表情描述
     */
    public static String getMessageDescription(Context context, String faceName) {
        Animemoji anim = AnimemojiManager.getAnimemojiInfo(context, faceName);
        String description = null;
        // Unknown emoji and emoji with an empty description both fall back to the generic smiley
        // description string.
        if (anim != null && !TextUtils.isEmpty(anim.getDescription())) {
            description = context.getString(R.string.smiley_animemoji_des_formatter, anim.getDescription());
        } else {
            description = context.getString(R.string.smiley_default_description);
        }
        return description;
    }
    
    /**
     * 判断单个表情是否正在下载
     */
    public static boolean isSingleAnimemojiDownloading(Context context, String smileyName) {
        return ChannelApplication.getDownloadManager().isResDownloading(getSmileyDownloadKey(smileyName));
    }
    
    /**
     * 设置单个表情的下载监听器
     */
    public static void setAnimemojiDownloadListener(Context context, String smileyName, Utils.OnDownloadProgress newListener) {
        ChannelApplication.getDownloadManager().setNewOnProgress(getSmileyDownloadKey(smileyName), newListener);
    }
    
    /**
     * Matches on the ".gif" suffix only, case-sensitively, so a file ending in ".GIF" is not
     * counted.
     */
    private static class GifFileFilter implements FilenameFilter {

        private static final String POSTFIX = ".gif";
        
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(POSTFIX);
        }
        
    }

    /**
     * 获得某个表情包的所有图片文件
     */
    public static File[] getPackageGifFiles(Context context, int pid) {
        String absolutePath = getSmileyPackagePath(pid);
        File directory = new File(absolutePath);
        // listFiles returns null when the folder does not exist or cannot be read, and
        // checkPackage treats that as not downloaded.
        File[] files = directory.listFiles(new GifFileFilter());
        return files;
    }
    
    /**
     * 根据表情包文件，检查表情包下载状态是否完成
     */
    public static PackageState checkPackage(Context context, int pid) {
        // An active download wins over any file check. Otherwise, missing metadata or a missing
        // folder means NOT_DOWNLOADED. The package is COMPLETE only when every emoji in the
        // metadata has a matching GIF.
        PackageState packageState = PackageState.COMPLETE;
        if (isSmileyPackageDownloading(context, pid)) {
            packageState = PackageState.DOWNLOADING;
        } else {
            Pair<SmileyPackage, List<Animemoji>> pair = loadPackageInfo(context, pid);
            if (pair == null) {
                return PackageState.NOT_DOWNLOADED;
            } else {
                File[] files = getPackageGifFiles(context, pid);
                if (files == null) {
                    return PackageState.NOT_DOWNLOADED;
                }
                List<Animemoji> animemojis = pair.second;
                HashSet<String> representationSet = new HashSet<String>();
                // Fewer files than emoji means INCOMPLETE at once, while extra files never lower
                // the state.
                if (files.length < animemojis.size()) {
                    packageState = PackageState.INCOMPLETE;
                }
                for (File f : files) {
                    // The pid is prefixed to each file name so it can be compared with emoji
                    // names. In package 17 a file "01.gif" becomes "17_01.gif", which matches the
                    // emoji "17_01" plus ".gif".
                    representationSet.add(String.format("%1$d_%2$s", pid, f.getName()));
                }
                for (Animemoji anim : animemojis) {
                    if (!representationSet.contains(anim.getName() + ".gif")) {
                        packageState = PackageState.INCOMPLETE;
                    }
                }
            }
        }
        return packageState;
    }
    
    public static void savePackageInfo(Context context, SmileyPackage smileyPackage) {
        // Whatever getJsonString holds is stored. loadPackageInfo later expects it to parse as an
        // object containing data.info and data.list.
        String jsonString = smileyPackage.getJsonString();
        AnimemojiPrefUtil.setString(getAnimemojiPrefKey(smileyPackage.getId()), jsonString);
        // The preference write happens first, so a load right after this call re-reads the new
        // JSON.
        sPackageInfoArray.remove(smileyPackage.getId());
    }
    
    /**
     * 获取内置动态表情HashMap，包含兔子和章鱼
     * @return 内置动态表情HashMap HashMap<String, Animemoji>
     */
    private static HashMap<String, Animemoji> getResAnimemojiMap(Context context) {
        // The map is filled only while empty. Octopus entries are added after the rabbit ones, so
        // a name that appears in both lists maps to the octopus emoji.
        if (sDefaultAnimemojiMap.isEmpty()) {
            for (Animemoji anim : LocalSmiley.sRabbitAnimemojis) {
                sDefaultAnimemojiMap.put(anim.getName(), anim);
            }
            for (Animemoji anim : LocalSmiley.sOctopusAnimemojis) {
                sDefaultAnimemojiMap.put(anim.getName(), anim);
            }
        }
        return sDefaultAnimemojiMap;
    }
    
    /**
     * 从内置动态表情中获取Animemoji对象
     */
    public static Animemoji getResAnimemoji(Context context, String name) {
        return getResAnimemojiMap(context).get(name);
    }
    
    /**
     * 从内置动态表情中取出某表情包的前4个表情
     */
    public static List<Animemoji> loadPackageFromResources(Context context, int pid) {
        List<Animemoji> result = new ArrayList<Animemoji>(); 
        HashMap<String, Animemoji> map = getResAnimemojiMap(context);
        // Builds names "pid_01" through "pid_04" (pid 9 gives "9_01" to "9_04"). A name not among
        // the built-ins adds a null entry, so the list always has four items.
        for (int i = 1; i <= 4; i++) {
            result.add(map.get(String.format(ANIMEMOJI_NAME_FORMATTER, pid, i)));
        }
        return result;
    }

    /**
     * 加载表情包信息，先查内存缓存，再从Shared Preference中保存的JSON解析
     */
    public static Pair<SmileyPackage, List<Animemoji>> loadPackageInfo(Context context, int pid) {
        // A cache hit returns the same Pair instance each time, so all callers share one emoji
        // List.
        Pair<SmileyPackage, List<Animemoji>> pair = sPackageInfoArray.get(pid);
        if (pair != null) {
            return pair;
        } else {
            String jsonString = AnimemojiPrefUtil.getString(getAnimemojiPrefKey(pid), null);
            if (jsonString != null) {
                List<Animemoji> animemojis = new ArrayList<Animemoji>();
                SmileyPackage smileyPackage = null;
                try {
                    // If parsing fails, smileyPackage stays null, nothing is cached and null is
                    // returned, so the next call parses the stored JSON again.
                    smileyPackage = SmileyApi.parseSmilyPackageFromJson(animemojis, jsonString);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } 
                if (smileyPackage != null) {
                    pair = new Pair<SmileyPackage, List<Animemoji>>(smileyPackage, animemojis);
                    sPackageInfoArray.put(pid, pair);
                }
                return pair;
            }
        }
       // Reached only when no JSON is stored for this pid.
       return null;
    }

    /**
     * 从gif文件中解码指定的一帧
     */
    public static Bitmap decodeCertainFrameFromGif(String absolutePath, int frame) {
        InputStreamLoader streamLoader = new InputStreamLoader(absolutePath);
        GifDecoder gifDecoder = new GifDecoder();
        // The target frame is set before read so the decoder knows which frame to keep, and
        // getBitmap then returns it.
        gifDecoder.setDecodeCertainFrame(frame);
        InputStream stream = streamLoader.get();
        gifDecoder.read(stream);
        return gifDecoder.getBitmap();
    }
    
    /**
     * 从gif资源中解码指定的一帧
     */
    public static Bitmap decodeCertainFramFromGif(Context context, int resId, int frame) {
        // Decodes the same way as decodeCertainFrameFromGif, but reads a raw resource by id; the
        // context is not used.
        InputStreamLoader streamLoader = new InputStreamLoader(resId);
        GifDecoder gifDecoder = new GifDecoder();
        gifDecoder.setDecodeCertainFrame(frame);
        InputStream stream = streamLoader.get();
        gifDecoder.read(stream);
        return gifDecoder.getBitmap();
    }
    
    /**
     * 表情包下载监听器，下载完成后解压并删除zip文件
     */
    public static abstract class DownloadListener implements Utils.OnDownloadProgress {
        /**
         * Must be set before the download finishes, because onCompleted unzips into this pid's
         * folder. downloadSmileyPackage sets it.
         */
        protected int mPackageId;
        public void setPackageId(int packageId) {
            this.mPackageId = packageId;
        }
        
        @Override
        public void onCompleted(String filePath) {
            // The zip is deleted only after a successful unzip, so a failed unzip leaves it on
            // disk. Other progress callbacks are left to subclasses.
            boolean unzipResult = IOUtils.unZip(filePath, getSmileyPackagePath(mPackageId));
            if (unzipResult) {
                File fileZip = new File(filePath);
                fileZip.delete();
            }
        }
    }
    
    public static void downloadSmileyPackage(Context context, SmileyPackage smileyPackage, 
                                             DownloadListener listener) {
        int pid = smileyPackage.getId();
        // The listener gets the pid before the download starts, so its onCompleted unzips into the
        // right folder.
        listener.setPackageId(pid);
        // The zip is saved in the cache root as pid.zip, under the package key that
        // cancelDownloadSmileyPackage, isSmileyPackageDownloading and setDownloadListener also
        // use.
        ChannelApplication.getDownloadManager().download(
                getSmileyPackageDownloadKey(pid), 
                smileyPackage.getUrl(), 
                getAnimemojiZipPath(pid), 
                listener,
                true, true, true);
    }
    
    public static boolean cancelDownloadSmileyPackage(Context context, int pId) {
        // Returns the download manager's result of removing the job with this package's key.
        return ChannelApplication.getDownloadManager().removeDownload(getSmileyPackageDownloadKey(pId));
    }
    
    public static boolean isSmileyPackageDownloading(Context context, int pId) {
        return ChannelApplication.getDownloadManager().isResDownloading(getSmileyPackageDownloadKey(pId));
    }
    
    public static void setDownloadListener(Context context, int pId, Utils.OnDownloadProgress newListener) {
        // Unlike downloadSmileyPackage, this accepts any OnDownloadProgress, so no pid is set on
        // the listener here.
        ChannelApplication.getDownloadManager().setNewOnProgress(getSmileyPackageDownloadKey(pId), newListener);
    }
}
