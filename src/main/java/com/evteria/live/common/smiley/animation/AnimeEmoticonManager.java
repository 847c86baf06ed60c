/*
 * Resolves local storage paths and remote URLs for animated emoticon packages, keeps an in-memory
 * lookup of the registered smileys, and talks to the emoticon server through
 * ProtoRequestSender.sendSync. Emoticons are keyed as packageId_fileId, and splitKey plus the path
 * and URL formatters turn such a key into a package folder, two-digit gif and png names, and
 * matching remote file names. Mall and list responses can replace the shared static
 * resourceBaseUrl, so every remote URL built afterwards uses the new base. Append, remove and list
 * calls all read and update one per-uid timestamp in SharedPreferences, and list results are saved
 * through EmoticonStore before that timestamp moves.
 */
package com.evteria.live.common.smiley.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.DirUtils;
import com.base.utils.locale.LocaleUtils;
import com.live.module.common.R;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.smiley.core.SmileyRegistry;
import com.evteria.live.common.smiley.database.EmoticonStore;
import com.evteria.live.proto.Emoticon.AppendEmoticonReq;
import com.evteria.live.proto.Emoticon.AppendEmoticonRsp;
import com.evteria.live.proto.Emoticon.EmoticonInfo;
import com.evteria.live.proto.Emoticon.EmoticonInfoList;
import com.evteria.live.proto.Emoticon.EmoticonPackageDetail;
import com.evteria.live.proto.Emoticon.EmoticonScene;
import com.evteria.live.proto.Emoticon.GetEmoticonListReq;
import com.evteria.live.proto.Emoticon.GetEmoticonListRsp;
import com.evteria.live.proto.Emoticon.GetEmoticonPackageDetailReq;
import com.evteria.live.proto.Emoticon.GetEmoticonPackageDetailRsp;
import com.evteria.live.proto.Emoticon.GetMallListReq;
import com.evteria.live.proto.Emoticon.GetMallListRsp;
import com.evteria.live.proto.Emoticon.Language;
import com.evteria.live.statistics.ProtoRequestSender;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Just for animation emoji
 */
public class AnimeEmoticonManager {
    public static final String TAG = "i";

    /**
     * Not final: parseMallList and applyEmoticonList overwrite it with the URL-decoded base from
     * the server, so the getRemote*Url results depend on which response was handled last.
     */
    public static String resourceBaseUrl = "http://emoticon-cdn.example/";
    /**
     * Ends with a slash, so the formats below can append package and file names directly.
     */
    public static final String iconDir = Environment.getExternalStorageDirectory()
            + "/Xiaomi/MITALK/icon/animemoji/";
    /**
     * Each format takes the package id as %d; the gif and png formats also pad the file id to two
     * digits, so package 12, file 3 gives iconDir + "12/03.gif".
     */
    public static final String zipPathFormat = iconDir + "%d.zip";
    public static final String packageDirFormat = iconDir + "%d/";
    public static final String gifPathFormat = iconDir + "%d/%02d.gif";
    public static final String pngPathFormat = iconDir + "%d/%02d.png";
    /**
     * The tab icon sits in the same package folder as the frames, under a fixed name.
     */
    public static final String tabIconPathFormat = iconDir + "%d/tab_icon.png";

    public static String PREFS_NAME = "anime_expression_config";
    /**
     * Stored per user, because getAppendedTimestampKey appends the current uid to this prefix.
     */
    public static String APPENDED_TIMESTAMP_KEY = "key_get_appended_animation_timestamp";

    /*
     * 每个表情包的key设置为 packageId_fileName

     * 服务器端资源文件的路径：每个表情包均按照以下格式发布URL：
     * zip包：resourceBaseUrl + miliao_emotion_1106.zip
     * 表情文件：resourceBaseUrl + miliao_emotion_1106_01.gif/.png
     */

    public static String getAppendedTimestampKey() {
        // 不同的uid获取到的表情包时间戳需要区分开
        return APPENDED_TIMESTAMP_KEY + '_' + UserInfoManager2.getInstance().getUid();
    }

    /**
     * The folder is made only when absent, and DirUtils.initDir runs once right after that
     * creation, not on later calls that find the folder already there.
     */
    public static void ensureIconDirExists() {
        File iconDirFile = new File(iconDir);
        if (!iconDirFile.exists()) {
            makeDirs(iconDir);
            DirUtils.initDir(iconDirFile);
        }
    }

    /**
     * Walks up to the root first, creating each missing ancestor before the target; recursion
     * stops when getParent gives null or empty, and a path that already exists is left untouched.
     */
    public static void makeDirs(String filePath) {
        File target = new File(filePath);
        if (!target.exists()) {
            String parent = target.getParent();
            if (!TextUtils.isEmpty(parent)) {
                makeDirs(parent);
            }
            target.mkdirs();
        }
    }

    public static String getPackageDir(int packageId) {
        return String.format(packageDirFormat, packageId);
    }

    public static String getGifPath(int packageId, int fileId) {
        return String.format(gifPathFormat, packageId, fileId);
    }

    public static String getPngPath(int packageId, int fileId) {
        return String.format(pngPathFormat, packageId, fileId);
    }

    public static String getZipPath(int packageId) {
        return String.format(zipPathFormat, packageId);
    }

    /**
     * Remote names put package and file into one flat name with the same padding as local paths,
     * e.g. package 12, file 3 ends in "_12_03.gif" under resourceBaseUrl.
     */
    public static String getRemoteZipUrl(int packageId) {
        return String.format(resourceBaseUrl + "miliao_emotion_%d.zip", packageId);
    }

    public static String getRemoteGifUrl(int packageId, int fileId) {
        return String.format(resourceBaseUrl + "miliao_emotion_%d_%02d.gif", packageId, fileId);
    }

    public static String getRemotePngUrl(int packageId, int fileId) {
        return String.format(resourceBaseUrl + "miliao_emotion_%d_%02d.png", packageId, fileId);
    }

    public static String getTabIconPath(int packageId) {
        return String.format(tabIconPathFormat, packageId);
    }

    /**
     * Maps a smiley name to its item; filled lazily from the SmileyRegistry lists, and when both
     * lists hold the same name the secondary entry wins because it is put last.
     */
    private static HashMap<String, AnimeItem2> emoticonCache = new HashMap<>();

    private static HashMap<String, AnimeItem2> getEmoticonCache() {
        // Filling is triggered by emptiness, so if both registry lists are empty the loop reruns
        // on every lookup.
        if (emoticonCache.isEmpty()) {
            for (AnimeItem2 item : SmileyRegistry.primarySmileys) {
                emoticonCache.put(item.getName(), item);
            }
            for (AnimeItem2 item : SmileyRegistry.secondarySmileys) {
                emoticonCache.put(item.getName(), item);
            }
        }
        return emoticonCache;
    }


    // Get cached emoticon, or null
    public static AnimeItem2 getCachedEmoticon(String key) {
        return getEmoticonCache().get(key);
    }

    // Test if emoticon is cached
    public static boolean isEmoticonCached(String key) {
        return getEmoticonCache().containsKey(key);
    }

    // Return cached emoticon, or create a new one without adding it into cache
    public static AnimeItem2 getOrCreateEmoticon(String key) {
        // A hit returns the shared cached instance; a miss builds a fresh item each call, so two
        // lookups of the same unknown key give separate objects.
        if (getEmoticonCache().containsKey(key)) {
            return getEmoticonCache().get(key);
        } else {
            AnimeItem2 item = new AnimeItem2(key);
            String[] keyInfo = AnimeEmoticonManager.splitKey(key);
            // A key such as "12_3" yields package 12 and file 3; a key without an underscore gives
            // an item with only its name set, and non-numeric parts make parseInt throw
            // NumberFormatException.
            if (keyInfo != null && keyInfo.length >= 2) {
                int packageId = Integer.parseInt(keyInfo[0]);
                int fileId = Integer.parseInt(keyInfo[1]);
                String gifUrl = AnimeEmoticonManager.getRemoteGifUrl(packageId, fileId);
                String pngUrl = AnimeEmoticonManager.getRemotePngUrl(packageId, fileId);
                String gifPath = AnimeEmoticonManager.getGifPath(packageId, fileId);
                String pngPath = AnimeEmoticonManager.getPngPath(packageId, fileId);

                // The gif is the playable file and the png serves as its icon, both locally and
                // remotely.
                item.setUrl(gifUrl);
                item.setIconUrl(pngUrl);
                item.setFilePath(gifPath);
                item.setIconPath(pngPath);
            }
            return item;
        }
    }

    /**
     * The key is not used; every emoticon gets the same localized default text.
     */
    public static String getDefaultDescription(String key) {
        return ClickUtils.getResources().getString(R.string.smiley_default_description);
    }

    /**
     * Load animation files of package from local
     */
    public static List<AnimeItem2> loadPackageFiles(AnimeInfo animeInfo) {
        // A null info gives an empty list rather than null, which parseEmoticonInfo relies on.
        List<AnimeItem2> res = new ArrayList<>();
        if (animeInfo == null) {
            return res;
        }
        // 遍历下载成功的文件，设置Url和Path
        int packageId = animeInfo.getId();
        String packageDir = getPackageDir(packageId);
        // File ids are one-based and padded, matching the server names: picCount 3 checks 01.gif,
        // 02.gif and 03.gif, and only gifs present on disk become items, so the list can be
        // shorter than picCount.
        for (int fileId = 1; fileId <= animeInfo.getPicCount(); fileId++) {
            String fileIdString = String.format("%02d", fileId);
            String filePath = String.format("%s%s.gif", packageDir, fileIdString);
            File gifFile = new File(filePath);
            if (gifFile.isFile() && gifFile.exists()) {
                // The key keeps the padded id, e.g. "12_01"; getOrCreateEmoticon still parses it,
                // as parseInt accepts leading zeros.
                String key = String.format("%d_%s", packageId, fileIdString);
                AnimeItem2 item = new AnimeItem2(key, gifFile.getAbsolutePath());
                String url = AnimeEmoticonManager.getRemoteGifUrl(packageId, fileId);
                String iconUrl = AnimeEmoticonManager.getRemotePngUrl(packageId, fileId);
                // Remote URLs are filled only where the constructor left them empty.
                if (TextUtils.isEmpty(item.getUrl())) {
                    item.setUrl(url);
                }
                if (TextUtils.isEmpty(item.getIconUrl())) {
                    item.setIconUrl(iconUrl);
                }

                // The png is optional; without it the item keeps whatever icon path the
                // constructor gave it.
                String pngPath = String.format("%s%s.png", packageDir, fileIdString);
                File pngFile = new File(pngPath);
                if (pngFile.isFile() && pngFile.exists()) {
                    item.setIconPath(pngPath);
                }
                res.add(item);
            }
        }
        return res;
    }

    // Split key to packageId and fileId
    public static String[] splitKey(String key) {
        // Null or empty keys give null; otherwise every underscore splits, so "12_03" becomes
        // ["12", "03"].
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return key.split("_");
    }

    /**
     * 根据uid与server端交互
     * 获取表情包商城的列表内容
     * return null为网络请求失败
     */
    public static List<AnimeInfo> fetchMallList() {
        // Sends the current uid with the chat scene; a missing reply passes through parseMallList
        // and comes back as null, while an empty list means the server listed nothing to show.
        EmoticonScene scene = EmoticonScene.MILIAO_CHAT;
        GetMallListReq request = new GetMallListReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .setReqType(scene)
                .build();
        GetMallListRsp response = ProtoRequestSender.sendSync(request, "miliao.emoticon.getMallList",
                GetMallListRsp.ADAPTER);
        return parseMallList(response);
    }

    /**
     * 对fetchMallList返回的结果进行解析的一个函数
     */
    private static List<AnimeInfo> parseMallList(GetMallListRsp response) {
        List<AnimeInfo> list = new ArrayList<>();
        // Checked before reading any field so a missing reply is told apart from an empty list.
        if (response == null) {
            return null;
        }
        EmoticonInfo emoticonInfo = null;
        MyLog.info(TAG, "" + response.getRetCode());
        EmoticonInfoList li = response.getEmoticonList();
        String reasourceBaseUrl = response.getResourceUrl();
        // A non-empty resource URL is percent-decoded as UTF-8 and replaces the shared base; if
        // decoding throws, the old base stays in use.
        if (!TextUtils.isEmpty(reasourceBaseUrl)) {
            try {
                AnimeEmoticonManager.resourceBaseUrl = URLDecoder.decode(reasourceBaseUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < li.getEmoticonInfosList().size(); i++) {
            emoticonInfo = li.getEmoticonInfosList().get(i);
            // 跳过类别为999的表情包
            if (emoticonInfo.getCatagory().intValue() == 999) {
                continue;
            }
            AnimeInfo ai = parseEmoticonInfo(emoticonInfo);
            // Ownership is checked first, so an owned package gets status 4 whatever its type;
            // otherwise type 0 gives 2 and any other type gives 1.
            if (emoticonInfo.getOwn()) {
                ai.setStatus(4);
            } else if (emoticonInfo.getType().intValue() == 0) {
                ai.setStatus(2);
            } else {
                ai.setStatus(1);
            }
            list.add(ai);
        }
        return list;
    }

    // Parse emoticon info from server
    private static AnimeInfo parseEmoticonInfo(EmoticonInfo emoticonInfo) {
        AnimeInfo ai = new AnimeInfo(emoticonInfo.getEmoticonId().intValue());
        ai.setIcon(emoticonInfo.getPicture());
        ai.setUrl(emoticonInfo.getDetail());
        ai.setPicCount(emoticonInfo.getCount().intValue());
        // Any language code starting with "en" reads entry 0 of the multi-language list and every
        // other locale reads entry 1, so non-English users need at least two entries or get(1)
        // throws.
        if (LocaleUtils.getLanguage().matches("^en.*")) {
            ai.setName(emoticonInfo.getMultiLanguageList().get(0).getName());
            ai.setDesc(emoticonInfo.getMultiLanguageList().get(0).getText());
        } else {
            ai.setName(emoticonInfo.getMultiLanguageList().get(1).getName());
            ai.setDesc(emoticonInfo.getMultiLanguageList().get(1).getText());
        }
        // Frames come from files already on disk, so a package that was never downloaded gets an
        // empty frame list.
        List<AnimeItem2> items = AnimeEmoticonManager.loadPackageFiles(ai);
        if (items != null) {
            ai.setFrames(items);
        }
        return ai;
    }

    /**
     * Applies a successful list reply: updates the shared base URL, parses every entry except
     * category 999 and saves them for the current uid; the returned flag decides whether
     * fetchAppendedEmoticons advances its timestamp.
     */
    private static boolean applyEmoticonList(GetEmoticonListRsp response) {
        String reasourceBaseUrl = response.getResourceUrl();
        if (!TextUtils.isEmpty(reasourceBaseUrl)) {
            try {
                AnimeEmoticonManager.resourceBaseUrl = URLDecoder.decode(reasourceBaseUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        EmoticonInfoList li = response.getEmoticonList();
        // An empty list returns true without touching the store, which still lets the caller move
        // its timestamp forward.
        if (li.getEmoticonInfosList().size() == 0) {
            return true;
        }
        List<AnimeInfo> list = new ArrayList<>();
        EmoticonInfo emoticonInfo;
        for (int i = 0; i < li.getEmoticonInfosList().size(); i++) {
            emoticonInfo = li.getEmoticonInfosList().get(i);
            if (emoticonInfo.getCatagory().intValue() == 999) {
                continue;
            }
            AnimeInfo ai = parseEmoticonInfo(emoticonInfo);
            list.add(ai);
        }
        // Saved with true as the second argument; the store's own result is passed back unchanged.
        return EmoticonStore.getInstance().saveEmoticons(list, true, UserInfoManager2.getInstance().getUid());
    }

    /**
     * 将某一个表情包添加到自己的收藏列表中
     */
    public static boolean appendEmoticon(int id) {
        // The last stored timestamp, or 0 when none is saved, travels with the request so the
        // server can compare it with its own state.
        SharedPreferences sp = GlobalData.app().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long timestamp = sp.getLong(getAppendedTimestampKey(), 0);
        AppendEmoticonReq request = new AppendEmoticonReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .setEmoticonId(id)
                .setTimestamp(timestamp)
                .build();
        AppendEmoticonRsp response = ProtoRequestSender.sendSync(request
                , "miliao.emoticon.appendEmoticon",
                AppendEmoticonRsp.ADAPTER);
        if (response == null) {
            return false;
        }
        MyLog.info(TAG, "append anime rsp:" + response);
        int retCode = response.getRetCode();
        // On success the server's new timestamp is stored, so later list fetches continue from it.
        if (retCode == 0) {
            Prefs.putLong2(sp, getAppendedTimestampKey(), response.getTimestamp());
            return true;
        } else if (retCode == 11503) {
            AnimeEmoticonManager.fetchAppendedEmoticons();
            return false;
        } else {
            return false;
        }
    }

    /**
     * 删除某一个表情包
     */
    public static boolean removeEmoticon(int id) {
        // Built with the append request type and reply adapter, but sent to the remove method.
        SharedPreferences sp = GlobalData.app().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long timestamp = sp.getLong(getAppendedTimestampKey(), 0);
        AppendEmoticonReq request = new AppendEmoticonReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .setEmoticonId(id)
                .setTimestamp(timestamp)
                .build();
        AppendEmoticonRsp response = ProtoRequestSender.sendSync(request, "miliao.emoticon.removeEmoticon",
                AppendEmoticonRsp.ADAPTER);
        if (response == null) {
            MyLog.info(TAG, "remove anime get null response");
            return false;
        }
        MyLog.info(TAG, "remove anime rsp:" + response);
        int retCode = response.getRetCode();
        // Order on success: store the new timestamp, delete the store row for this uid, delete the
        // package folder, then post a Counter event with the id, so listeners run after local
        // state is already gone.
        if (retCode == 0) {
            Prefs.putLong2(sp, getAppendedTimestampKey(), response.getTimestamp());
            EmoticonStore.getInstance().deleteEmoticon(id, UserInfoManager2.getInstance().getUid());

            // Delete local files
            AnimeUtils.deleteRecursively(new File(getPackageDir(id)));

            EventBus.getDefault().post(new CommonModels.Counter(id));
            return true;
        } else if (retCode == 11503) {
            AnimeEmoticonManager.fetchAppendedEmoticons();
            return false;
        } else {
            return false;
        }
    }

    /**
     * 从服务器上拉取用户收藏的表情, 策略是获取表情缓存日期后更新的
     */
    public static boolean fetchAppendedEmoticons() {
        MyLog.info(TAG, "getAppenedAnimes");

        // Asks only for changes after the stored per-uid timestamp, starting from 0 when nothing
        // is saved, with version 0.
        SharedPreferences sp = GlobalData.app().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long timestamp = sp.getLong(getAppendedTimestampKey(), 0);
        GetEmoticonListRsp response = ProtoRequestSender.sendSync(new GetEmoticonListReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .setReqType(EmoticonScene.MILIAO_CHAT)
                .setTimestamp(timestamp)
                .setVersion(0)
                .build(), "miliao.emoticon.getAllEmoticons", GetEmoticonListRsp.ADAPTER);

        if (response == null) {
            MyLog.info(TAG, "getAppenedAnimes rsp is null");
            return false;
        }
        MyLog.info(TAG, "getAppenedAnimes rsp:" + response);
        int retCode = response.getRetCode();
        // The timestamp moves only when applying succeeded, so a failed save makes the next call
        // ask from the same point again.
        if (retCode == 0) {
            boolean applied = applyEmoticonList(response);
            if (applied) {
                Prefs.putLong2(sp, getAppendedTimestampKey(), response.getTimestamp());
            }
            return applied;
        } else {
            return false;
        }
    }

    /**
     * Returns the package detail only for retCode 0; a missing reply and a non-zero code both give
     * null, and the second case logs the retCode first.
     */
    public static EmoticonPackageDetail fetchPackageDetail(int id) {
        GetEmoticonPackageDetailReq request = new GetEmoticonPackageDetailReq.Builder()
                .setUuid(UserInfoManager2.getInstance().getUid())
                .setEmoticonId(id)
                .build();
        GetEmoticonPackageDetailRsp response = ProtoRequestSender.sendSync(request,
                "miliao.emoticon.getEmoticonPackageDetail",
                GetEmoticonPackageDetailRsp.ADAPTER);
        if (response == null) {
            MyLog.info(TAG, "request for animedetail get the result null");
            return null;
        }

        int retCode = response.getRetCode();
        MyLog.info(TAG, "request for animedetail get the retcode is " + retCode);
        if (retCode == 0) {
            return response.getDetail();
        }
        MyLog.info(TAG, "request for animedetail get the result null");
        return null;
    }
}
