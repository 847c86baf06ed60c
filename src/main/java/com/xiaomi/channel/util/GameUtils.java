/*
 * Downloads, verifies and installs game APKs, and pulls game lists, details, ads, friend scores
 * and ranks from game-center HTTP endpoints. A download is queued with Android's DownloadManager
 * into the public Downloads directory as "<apkHash>.apk". The file's digest is then checked
 * against that same hash before it is installed, either through the silent-install service or by
 * falling back to a system install intent. Network helpers go through HttpHelper and act only on
 * JSON replies whose status field equals 200; they return parsed objects, fill a caller's list, or
 * write into GameDao. A static CDN domain, cached in memory and in a private preferences file,
 * turns relative APK and picture paths into full URLs. A static queue of hashes being installed is
 * shared by installSilent and isApkInstalling.
 */
package com.xiaomi.channel.util;

import com.base.preference.MLPreferenceUtils;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.game.database.GameDao;
import com.xiaomi.channel.game.database.GameDownloadStatusDao;
import com.xiaomi.channel.game.datas.GameInfo;
import com.xiaomi.channel.ui.fragments.ContactFragment;
import com.xiaomi.gamecenter.for3thd.SlientInstallPortable;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game Utils, include Game download,install,data pull,url generate
 */
public class GameUtils {
    public static final int SIZE_150 = 0x96;
    public static final int SIZE_225 = 0xe1;
    public static final int SIZE_750 = 0x2ee;
    public static final int SIZE_300 = 0x12c;
    public static final String GAME_KEY = "game_ad_android";
    public static final String GAME_ITEM_KEY = "game_entrance_android";
    /**
     * Hashes of APKs whose silent install is under way. installSilent adds a hash before calling
     * installPackage and its callback removes it, so a second call for the same hash does not
     * queue a second install.
     */
    private static final ConcurrentLinkedQueue<String> mInstallingGames = new ConcurrentLinkedQueue<String>();

    /**
     * Returns the path where getGameDownloadRequest tells DownloadManager to save the file, so
     * both must keep the same naming. For example, apkHash "ab12" gives ".../Download/ab12.apk". A
     * null game gives an empty string.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String getGameAbsoluteFilePath(GameInfo gameInfo) {
        if (gameInfo == null) {
            return "";
        }
        return new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                gameInfo.apkHash + ".apk").getAbsolutePath();
    }

    /**
     * True only between the add in installSilent and the removal in its install callback.
     */
    public static boolean isApkInstalling(String apkHash) {
        return mInstallingGames.contains(apkHash);
    }

    /**
     * Uses the same directory and hash-based name as the APK path, but with a ".tmp" suffix;
     * nothing in this class writes to that path.
     */
    public static String getGameAbsoluteTmpFilePath(GameInfo gameInfo) {
        if (gameInfo == null) {
            return "";
        }
        return new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                gameInfo.apkHash + ".tmp").getAbsolutePath();
    }

    /**
     * Builds the download request for a game, or returns null when the game is null, the resolved
     * URL lacks an http/HTTP prefix, or the destination cannot be set.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static DownloadManager.Request getGameDownloadRequest(
            GameInfo game) {
        if (game == null) {
            return null;
        }
        DownloadManager.Request request = null;
        // A relative apkUrl is prefixed with the CDN domain. If no domain is cached, "a.apk"
        // becomes "/download/a.apk", which fails the scheme check below and yields null.
        String url = getOriginalFileUrl(game.apkUrl).trim();
        if (url.startsWith("http") || url.startsWith("https")
                || url.startsWith("HTTP") || url.startsWith("HTTPS")) {
            request = new DownloadManager.Request(Uri.parse(url));
        } else {
            return null;
        }
        request.setTitle(game.displayName);
        request.setMimeType("application/vnd.android.package-archive");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }
        try {
            // The destination name must match getGameAbsoluteFilePath. DownloadManager throws
            // IllegalStateException when the external public directory cannot be used; the request
            // is then dropped and null is returned.
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, game.apkHash + ".apk");
        } catch (IllegalStateException e) {
            MyLog.e(e);
            request = null;
        }

        return request;
    }

    /**
     * Posts a notification that opens the installed package when tapped. Nothing is posted when
     * the game name or package name is empty.
     */
    public static void showInstallCompletedNotification(String gameName,
            String packageName, Context context) {
        if (TextUtils.isEmpty(gameName) || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent it = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        // NEW_TASK is needed because the launch intent is started from a notification rather than
        // from an activity stack.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MLNotificationUtils.MLNotificationData notificationData = new MLNotificationUtils.MLNotificationData(
                context.getString(R.string.game_install_completed_title,
                        gameName), context
                        .getString(R.string.game_click_start_game), it, false,
                false, false, true, context);
        // Every install-completed notice from this method uses notification ID 4.
        notificationData.notificationID = 4;
        MLNotificationUtils.doNotify(notificationData, context);
    }

    /**
     * Queues the download and returns its DownloadManager ID. It returns -1 when no request could
     * be built or when enqueue threw SecurityException. The ID is what isDownloadCompleted
     * expects.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long startDownloadGame(GameInfo game) {
        DownloadManager dm = (DownloadManager) GlobalData.app()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = getGameDownloadRequest(game);
        long id = -1;
        try {
            if (request != null) {
                id = dm.enqueue(request);
            }
        } catch (SecurityException e) {
            MyLog.e(e);
        }

        return id;
    }

    /**
     * Filters by both ID and STATUS_SUCCESSFUL, so a row exists only for a download that has
     * finished successfully. Pending, failed or unknown IDs all give false. The cursor is closed
     * whenever one is returned.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isDownloadCompleted(long downloadId) {
        boolean isSuccessful = false;
        DownloadManager dm = (DownloadManager) GlobalData.app()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cursor = dm.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                isSuccessful = true;
            }
            cursor.close();
        }
        return isSuccessful;
    }

    // *******************data pull*************************

    private static final String GAME_HOST = "http://gamecenter.example/cms/interface/v5";
    private static final String GAME_URL = GAME_HOST + "/mitalk/classgamelist.php";
    private static final String GAME_CHECK_NEW_URL = GAME_HOST
            + "/mitalk/checknewgame.php";
    /**
     * Private preferences file holding the CDN domain and the per-package installed flags. The
     * check-time keys below are stored through MLPreferenceUtils instead.
     */
    private static final String PREF_FILE_NAME = "miliao_game";
    private static final String KEY_LAST_CHECK_NEW_GAME_TIME = "key_last_check_new_game_time";
    private static final String KEY_LAST_RUN_CHECK_API_TIME = "key_last_run_check_api_time";
    private static final String PREF_GAME_CDN_DOMAIN = "pref_game_cdn_domain";
    private static final String GAME_AD_URL = GAME_HOST
            + "/mitalk/featured.php";
    /**
     * In-memory copy of the CDN domain. When it is null or empty, getCDNDomain reloads it from
     * preferences; pullGamesByCategoryId overwrites it with the server's value.
     */
    public static String sCdnDomain = null;

    /**
     * One ad module parsed from the featured reply.
     */
    public static class GameAd {
        public String modName;
        public String modPic;
        public String modActionUrl;

        public GameAd() {

        }

        public GameAd(JSONObject jmodule, String cdnDomain) {
            if (jmodule != null) {
                modName = jmodule.optString("modName");
                modPic = cdnDomain + "/download/" + jmodule.optString("modPic");
                modActionUrl = jmodule.optString("modActionUrl");
            }
        }
    }

    /*
     * get game ad from server, called in worker thread
     */
    public static List<GameAd> getGameAd() {
        // Returns null on an empty reply, a non-200 errCode, a missing or empty template array, or
        // a JSON error. Otherwise it returns every module of every template flattened in order.
        // For example, templates with 2 and 1 modules give 3 ads. Templates without modules still
        // leave an empty, non-null list.
        String url = GAME_AD_URL;
        List<GameAd> retList = null;
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("tpl", "7"));
        try {
            String retAry = HttpHelper.httpRequest(GlobalData.app(), url,
                    pairs, new HttpV2GetProcessorMilink(null));
            if (!TextUtils.isEmpty(retAry)) {
                JSONObject jobj = new JSONObject(retAry);
                int code = jobj.optInt("errCode");
                if (200 == code) {
                    JSONArray jtemplate = jobj.optJSONArray("template");
                    String cdnDomain = jobj.optString("cdnDomain");
                    if (jtemplate != null) {
                        int tLen = jtemplate.length();
                        if (tLen > 0) {
                            retList = new ArrayList<GameAd>();
                            for (int i = 0; i < tLen; i++) {
                                JSONObject obj = jtemplate.optJSONObject(i);
                                JSONArray jmodules = obj.optJSONArray("module");
                                if (jmodules != null) {
                                    int mLen = jmodules.length();
                                    if (mLen > 0) {
                                        for (int j = 0; j < mLen; j++) {
                                            JSONObject jm = jmodules
                                                    .optJSONObject(j);
                                            GameAd ga = new GameAd(jm,
                                                    cdnDomain);
                                            retList.add(ga);
                                        }
                                    }

                                }
                            }
                        }

                    }
                }
            }

        } catch (JSONException e) {
            MyLog.e(e);
        }
        return retList;
    }

    static String getOriginalFileUrl(String apkUrl) {
        return (TextUtils.isEmpty(apkUrl)) || (!apkUrl.startsWith("http")) ? getCDNDomain()
                + "/download/" + apkUrl
                : apkUrl;
    }

    /**
     * Loads the domain lazily from preferences. If the stored value is empty, the cache stays
     * empty, so the next call reads preferences again.
     */
    public static String getCDNDomain() {
        if (TextUtils.isEmpty(sCdnDomain)) {
            sCdnDomain = GlobalData
                    .app()
                    .getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
                    .getString(PREF_GAME_CDN_DOMAIN, "");
        }

        return sCdnDomain;

    }

    /**
     * Result codes returned by pullRank and pullGamesByCategoryId.
     */
    public static final int PULL_FAILED = -80001;
    public static final int PULL_SUCCEED = -80002;
    private static final String PLATFORM_STRING = "android";

    /**
     * Returns how many games the server sent, and 0 on an empty reply, a non-200 code, a missing
     * list or a JSON error. The second argument to GameDao.insert is true only when page is 0.
     */
    public static int pullGameList(Context context, int page, int size) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        NameValuePair p0 = new BasicNameValuePair("uuid", uuid);
        pairs.add(p0);
        NameValuePair p1 = new BasicNameValuePair("platform", PLATFORM_STRING);
        pairs.add(p1);
        NameValuePair pages = new BasicNameValuePair("page",
                String.valueOf(page));
        pairs.add(pages);
        NameValuePair sizes = new BasicNameValuePair("size",
                String.valueOf(size));
        pairs.add(sizes);
        String url = "http://playgame.example/mapi/miliaogame/v4/game/GameList/"
                + uuid;
        try {
            String retAry = HttpHelper.httpRequest(GlobalData.app(), url,
                    pairs, new HttpV4GetProcessorMilink(
                            new Network.HttpHeaderInfo(), true));
            MyLog.v("pullGameList result=" + retAry);
            if (!TextUtils.isEmpty(retAry)) {
                JSONObject jobj = new JSONObject(retAry);
                // getInt throws if "code" is missing; the catch below turns that into a 0 result.
                int ret = jobj.getInt("code");
                if (ret == 200) {
                    JSONArray resultJ = jobj.optJSONArray("gameList");
                    if (resultJ != null) {
                        GameDao.getInstance().insert(resultJ, page == 0);
                        return resultJ.length();
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return 0;
    }

    /**
     * commit writes to disk synchronously before returning.
     */
    static void setGamePreferences(String gameKey, String value) {
        SharedPreferences preferences = GlobalData.app()
                .getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(gameKey, value);
        ed.commit();
    }

    /**
     * Fetches one game's details, stores the raw gameDetail JSON in GameDao under its gameId with
     * its rank, and returns the parsed GameInfo. It returns null on an empty reply, a non-200 code
     * or a JSON error.
     */
    public static GameInfo getGameDetailByGameId(long gameId, Context context) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        pairs.add(new BasicNameValuePair("uuid", uuid));
        pairs.add(new BasicNameValuePair("platform", PLATFORM_STRING));
        pairs.add(new BasicNameValuePair("gameid", String.valueOf(gameId)));
        String url = "http://playgame.example/mapi/miliaogame/v4/game/detail/"
                + uuid;
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url,
                    pairs, new HttpV4GetProcessorMilink(
                            new Network.HttpHeaderInfo(), true));
            MyLog.v("getGameDetailByGameId result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jobj = new JSONObject(result);
                int ret = jobj.getInt("code");
                if (ret == 200) {
                    JSONObject gameDetailObj = jobj.getJSONObject("gameDetail");
                    GameInfo gameInfo = new GameInfo(gameDetailObj.toString());
                    if (gameInfo != null) {
                        GameDao.getInstance().insert(gameInfo.gameId,
                                gameDetailObj.toString(), gameInfo.rank);
                    }

                    return gameInfo;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return null;
    }

    /**
     * Returns null if the request fails or the code is not 200. Once the code is 200, the list is
     * assigned before parsing, so a JSON error midway (for example an entry without "mid") returns
     * the scores read so far.
     */
    public static ArrayList<GameScore> getBuddyGameScore(long gameId,
            Context context) {
        ArrayList<GameScore> rankingList = null;
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        pairs.add(new BasicNameValuePair("uuid", uuid));
        pairs.add(new BasicNameValuePair("gameid", String.valueOf(gameId)));
        String url = "http://playgame.example/mapi/miliaogame/v4/friend/getScore/"
                + uuid;
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url,
                    pairs, new HttpV4GetProcessorMilink(
                            new Network.HttpHeaderInfo(), true));
            MyLog.v("getBuddyGameRanking result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jobj = new JSONObject(result);
                int ret = jobj.getInt("code");
                if (ret == 200) {
                    rankingList = new ArrayList<GameScore>();
                    JSONObject dataResultObj = jobj.getJSONObject("result");
                    if (dataResultObj != null) {
                        JSONArray scorearray = dataResultObj
                                .getJSONArray("app_friends");
                        if (scorearray != null) {
                            // Only the first entry flagged "group", in server order, gets
                            // isFirstGroupBuddy set.
                            boolean hasFirstGroupBuddy = false; // already return
                                                                // the first
                                                                // group buddy?
                            for (int i = 0; i < scorearray.length(); i++) {
                                JSONObject rankObject = scorearray
                                        .getJSONObject(i);
                                GameScore score = new GameScore();
                                score.uuid = rankObject.getString("mid");
                                score.score = rankObject.optString("score");
                                score.nickName = rankObject
                                        .optString("nickname");
                                score.photoUrl = rankObject
                                        .optString("profile_image_url");
                                score.isGroupBuddy = rankObject
                                        .optBoolean("group");
                                score.groupName = rankObject
                                        .optString("groupName");
                                if (score.isGroupBuddy && !hasFirstGroupBuddy) {
                                    score.isFirstGroupBuddy = true;
                                    hasFirstGroupBuddy = true;
                                }
                                rankingList.add(score);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return rankingList;

    }

    /**
     * Friend score row built by getBuddyGameScore. The fixed serialVersionUID keeps serialized
     * forms readable as long as the field layout is compatible.
     */
    public static class GameScore implements Serializable {
        private static final long serialVersionUID = 4652493409823551331L;
        public String uuid;
        public String score;
        public boolean isGroupBuddy = false;
        public String nickName = "";
        public String photoUrl = "";
        public String groupName = "";
        public boolean isFirstGroupBuddy = false;
    }

    /**
     * Scans up to 100 running tasks for one whose top and base activities both belong to the
     * package, and brings it to the front. Otherwise it starts the package's launch intent. The
     * statistic is recorded in both cases. Any exception, such as a missing launch intent, is
     * logged and swallowed.
     */
    public static void startAPP(String appPackageName, Context context) {
        boolean isRunning = false;
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(appPackageName)
                        && info.baseActivity.getPackageName().equals(
                                appPackageName)) {
                    isRunning = true;
                    // find the task and put it to foreground
                    am.moveTaskToFront(info.id, 0);
                    break;
                }
            }
            MiliaoStatistic.recordAction(context, 11160);
            if (!isRunning) {
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(appPackageName);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            MyLog.e(e);
        }

    }

    /**
     * Hashes the file with IOUtils.getFileMD5Digest and compares the hex form to the expected
     * hash, ignoring case. A null digest, a mismatch, or a digest or I/O error all give false.
     */
    public static boolean isValidGamePackage(String localPath,
            String packageSHA1) {
        boolean ret = true;
        try {
            MyLog.v("isValidGamePackage localPath = " + localPath);
            byte[] fileSha1 = IOUtils.getFileMD5Digest(localPath);
            if (fileSha1 == null
                    || !XMStringUtils.getHexString(fileSha1).equalsIgnoreCase(
                            packageSHA1)) {
                // hash mismatch
                ret = false;

            }
        } catch (NoSuchAlgorithmException e) {
            MyLog.e("error in calc package sha1...", e);
            ret = false;
        } catch (IOException e) {
            MyLog.e("error in calc package sha1...", e);
            ret = false;
        }

        return ret;
    }

    /**
     * Verifies the downloaded APK and installs it. If the package is invalid, it deletes the file
     * and its download-status row and returns false. If the silent-install service is available,
     * it returns true at once, even when that hash is already installing. Otherwise it returns the
     * result of the system install intent fallback.
     */
    public static boolean installSilent(final GameInfo gameInfo,
            final Context context) {
        MyLog.v("Game installSilent gameInfo="
                + (gameInfo != null ? gameInfo.apkHash : null));
        if (gameInfo != null) {
            final SlientInstallPortable p = new SlientInstallPortable(context);
            final String packageName = gameInfo.packageName;
            final String gameName = gameInfo.displayName;
            /* check valid and then install */
            if (isValidGamePackage(gameInfo.apkLocalPath, gameInfo.apkHash)) {
                // Records which ROM type ran the install, before the install method is chosen.
                if (CommonUtils.isMIUIRom(context)) {
                    MiliaoStatistic.recordAction(context, 11155);
                } else {
                    MiliaoStatistic.recordAction(context, 11156);
                }
                if (p.checkGameCenterService()) {
                    if (!mInstallingGames.contains(gameInfo.apkHash)) {
                        mInstallingGames.add(gameInfo.apkHash);
                        p.installPackage(gameInfo.apkLocalPath,
                                new SlientInstallPortable.InstallCallback() {

                                    @Override
                                    public void onInstallFinish(int returnCode) {
                                        // Return code 1 is treated as success. Any other code
                                        // falls back to the interactive install intent, which
                                        // re-checks the hash.
                                        if (returnCode == 1) {
                                            showInstallCompletedNotification(
                                                    gameName, packageName,
                                                    context);
                                            StatisticUtils.recordAction(
                                                    GlobalData.app(),
                                                    20150105,
                                                    String.valueOf(gameInfo.appId),
                                                    ",");
                                        } else {
                                            installLocalPackage(context,
                                                    gameInfo.apkLocalPath,
                                                    gameInfo.apkHash);
                                        }
                                        // Removed after either outcome, so the same hash can be
                                        // installed again later.
                                        mInstallingGames
                                                .remove(gameInfo.apkHash);
                                    }
                                });
                    }
                    return true;
                } else {
                    return installLocalPackage(context, gameInfo.apkLocalPath,
                            gameInfo.apkHash);
                }
            } else {
                new File(gameInfo.apkLocalPath).delete();
                GameDownloadStatusDao.getInstance().deleteGameDownloadStatus(
                        gameInfo.apkHash);
            }
        }
        return false;
    }

    public static boolean installLocalPackage(final Context context,
            final String apkLocalPath, final String apkHash) {
        boolean ret = isValidGamePackage(apkLocalPath, apkHash);
        {
            if (!ret) {
                File local = new File(apkLocalPath);
                if (local != null) {
                    local.delete();
                }
            } else {
                Intent it = new Intent();
                it.setAction(android.content.Intent.ACTION_VIEW);
                it.setDataAndType(Uri.parse("file://" + apkLocalPath),
                        "application/vnd.android.package-archive");
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);

            }
        }
        return ret;
    }

    /**
     * Fetches friend ranks for the given games, sets each game's rank and persists it in GameDao.
     * An empty or null list fails at once.
     */
    public static int pullRank(Context context, List<GameInfo> gameList) {
        if (gameList == null || gameList.size() == 0) {
            return PULL_FAILED;
        }
        StringBuilder strBul = new StringBuilder();
        for (GameInfo gameInfo : gameList) {
            // Every ID gets a trailing comma, which the substring below trims. For example, IDs 3
            // and 7 build "3,7," and send "3,7".
            strBul.append(gameInfo.gameId + ",");
        }

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        pairs.add(new BasicNameValuePair("uuid", uuid));
        pairs.add(new BasicNameValuePair("gameids", strBul.substring(0,
                strBul.length() - 1)));
        String url = "http://playgame.example/mapi/miliaogame/v4/friend/getRank/"
                + uuid;
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url,
                    pairs, new HttpV4GetProcessorMilink(
                            new Network.HttpHeaderInfo(), true));
            MyLog.v("pullGameRank result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jobj = new JSONObject(result);
                // This endpoint's status field is "errcode" in lower case. A missing field throws
                // and yields PULL_FAILED.
                int ret = jobj.getInt("errcode");
                if (ret == 200) {
                    JSONObject rankObj = jobj.getJSONObject("result");
                    JSONArray rankAry = rankObj.getJSONArray("ranks");
                    Map<Integer, Integer> idRanks = new HashMap<Integer, Integer>();
                    for (int i = 0; i < rankAry.length(); i++) {
                        JSONObject rank = rankAry.getJSONObject(i);
                        idRanks.put(rank.getInt("gameid"), rank.getInt("rank"));
                    }
                    // Each game's rank is looked up by gameId in the map built from the reply and
                    // written to GameDao, one update per game.
                    for (GameInfo gameInfo : gameList) {
                        gameInfo.rank = idRanks.get(gameInfo.gameId);
                        GameDao.getInstance().updateGameRankByGameId(
                                gameInfo.gameId, gameInfo.rank);
                    }
                    return PULL_SUCCEED;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return PULL_FAILED;
    }

    /**
     * Stores the flag under the lower-cased package name, so any lookup must lower-case the name
     * the same way.
     */
    public static void recordGameInstalled(String packageName) {
        SharedPreferences preferences = GlobalData.app()
                .getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean(packageName.toLowerCase(), true);
        ed.commit();
    }

    /**
     * Clears the caller's list first, so after a failure the list is empty, or partial if parsing
     * stopped midway. On success it holds every game from the reply in server order.
     */
    public static int pullGamesByCategoryId(Context context, int categoryId,
            int page, List<GameInfo> gameList) {
        gameList.clear();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        NameValuePair p0 = new BasicNameValuePair("mid", uuid);
        pairs.add(p0);
        NameValuePair p1 = new BasicNameValuePair("classId",
                String.valueOf(categoryId));
        pairs.add(p1);
        NameValuePair pages = new BasicNameValuePair("page",
                String.valueOf(page));
        pairs.add(pages);
        try {
            String retAry = HttpHelper.httpRequest(GlobalData.app(), GAME_URL,
                    pairs, new HttpV3GetProcessorMilink(null));
            MyLog.v("pullGameCategory result=" + retAry);
            if (!TextUtils.isEmpty(retAry)) {
                JSONObject jobj = new JSONObject(retAry);
                int ret = jobj.getInt("errCode");
                if (ret == 200) {
                    JSONArray resultJ = jobj.getJSONArray("gameList");
                    // The domain is cached in memory and preferences before the games are parsed,
                    // so relative APK URLs resolve even if parsing later fails. A missing
                    // "cdnDomain" throws before the list is filled.
                    sCdnDomain = jobj.getString("cdnDomain");
                    setGamePreferences(PREF_GAME_CDN_DOMAIN, sCdnDomain);
                    for (int i = 0; i < resultJ.length(); i++) {
                        GameInfo gameInfo = new GameInfo(resultJ.get(i)
                                .toString());
                        gameList.add(gameInfo);
                    }
                    return PULL_SUCCEED;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return PULL_FAILED;
    }

    /**
     * Throttled to one server check per 8 hours (8*60*60*1000 = 28,800,000 ms). Within that window
     * it returns false without a request.
     */
    public static boolean checkHasNewGame() {
        boolean bret = false;
        try {
            long lastRunApiTime = MLPreferenceUtils.getSettingLong(
                    GlobalData.app(), KEY_LAST_RUN_CHECK_API_TIME, 0);
            long now = System.currentTimeMillis();
            if (now - lastRunApiTime >= 8 * 60 * 60 * 1000) {
                long lastCheckTime = MLPreferenceUtils.getSettingLong(
                        GlobalData.app(), KEY_LAST_CHECK_NEW_GAME_TIME, 0);
                // beginTime is the value the server returned last time, or 0 before any successful
                // check.
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                pairs.add(new BasicNameValuePair("beginTime", String
                        .valueOf(lastCheckTime)));
                String retAry = HttpHelper.httpRequest(GlobalData.app(),
                        GAME_CHECK_NEW_URL, pairs,
                        new HttpV2GetProcessorMilink(null));
                if (!TextUtils.isEmpty(retAry)) {
                    JSONObject jobj = new JSONObject(retAry);
                    int code = jobj.optInt("errCode");
                    if (200 == code) {
                        bret = jobj.optBoolean("hasNew");
                        long time = jobj.optLong("beginTime");
                        // The server's beginTime is saved only when positive, so a missing value
                        // keeps the old checkpoint.
                        if (time > 0) {
                            long end = time;
                            MLPreferenceUtils.setSettingLong(GlobalData.app(),
                                    KEY_LAST_CHECK_NEW_GAME_TIME, end);
                        }
                        // Only ever sets the has-new flag to true; this method never clears it.
                        if (bret) {
                            ContactFragment.setGameCenterHasNew(bret);
                        }
                        // The run time is stored only after a 200 reply, so a failed or empty
                        // response lets the next call retry without waiting 8 hours.
                        MLPreferenceUtils.setSettingLong(GlobalData.app(),
                                KEY_LAST_RUN_CHECK_API_TIME, now);
                    }
                }

            }

        } catch (JSONException e) {
            MyLog.e(e);
        }
        return bret;
    }
}
