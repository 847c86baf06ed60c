/*
 * Game-center helpers that fetch game lists, details, ads, friend scores and ranks over HTTP as
 * JSON, store the results through GameDao and a private preferences file, and drive APK download,
 * checksum check and install. Each network method calls HttpHelper.httpRequest, accepts a response
 * only when its status field equals 200, logs and swallows JSONException, and falls back to null,
 * 0 or PULL_FAILED. The CDN domain is shared state: pullGamesByCategoryId stores it in sCdnDomain
 * and in preferences, and getCDNDomain and getOriginalFileUrl read it to turn relative file paths
 * into full URLs. Downloads go through the system DownloadManager into the public Downloads
 * directory, named after the APK hash, which is the same name getGameAbsoluteFilePath builds.
 */
package com.xiaomi.channel.game.utils;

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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.game.database.GameDao;
import com.xiaomi.channel.game.database.GameDownloadStatusDao;
import com.xiaomi.channel.game.datas.GameInfo;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.statistic.MiliaoStatistic;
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

public class GameUtils {

    public final static int SIZE_150 = 150;
    public final static int SIZE_225 = 225;
    public final static int SIZE_300 = 300;
    public final static int SIZE_750 = 750;

    public final static String GAME_KEY = "game_ad_android";
    public final static String GAME_ITEM_KEY = "game_entrance_android";
    
    private final static String PLATFORM_STRING = "android";

    /**
     * Key in PREF_FILE_NAME for the CDN domain last written by pullGamesByCategoryId; getCDNDomain
     * reads it back when sCdnDomain is empty.
     */
    private final static String PREF_GAME_CDN_DOMAIN = "pref_game_cdn_domain";
    
    /**
     * Private SharedPreferences file holding the CDN domain and the recordGameInstalled flags; the
     * checkHasNewGame times go through MLPreferenceUtils instead.
     */
    private final static String PREF_FILE_NAME = "miliao_game";
    
    //get new game time
    private final static String KEY_LAST_CHECK_NEW_GAME_TIME = "key_last_check_new_game_time";
    /**
     * Wall-clock millis of the last successful check call; checkHasNewGame sends no request until
     * 8 hours have passed since this value.
     */
    private final static String KEY_LAST_RUN_CHECK_API_TIME = "key_last_run_check_api_time";

    /**
     * Result codes of pullRank and pullGamesByCategoryId; both are negative, so they differ from
     * any count such as the one pullGameList returns.
     */
    public final static int PULL_FAILED = -80001;
    public final static int PULL_SUCCEED = -80002;
    /**
     * Cached CDN base, empty until pullGamesByCategoryId sets it or getCDNDomain loads it from
     * preferences.
     */
    public static String sCdnDomain;
    private static final String GAME_HOST = "http://app.gamecenter.example/cms/interface/v5";
    private static final String GAME_URL = GAME_HOST + "/mitalk/classgamelist.php";
    private static final String GAME_AD_URL = GAME_HOST + "/mitalk/featured.php";
    private static final String GAME_CHECK_NEW_URL = GAME_HOST + "/mitalk/checknewgame.php";
    
    /**
     * One friend's score row built by getBuddyGameScore; isFirstGroupBuddy is set on only the
     * first entry whose group flag is true, so at most one item in a list carries it.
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

    public static class GameAd {
        public String modName;
        public String modPic;
        public String modActionUrl;  //game url

        public GameAd() {
        }

        /**
         * Missing keys become empty strings through optString, so modPic still gets the prefix:
         * cdnDomain cdn.host and modPic a.png give cdn.host/download/a.png. A null obj leaves all
         * three fields null.
         */
        public GameAd(JSONObject obj, String cdnDomain) {
            if (obj != null) {
                this.modName = obj.optString("modName");
                this.modPic = cdnDomain + "/download/" + obj.optString("modPic");
                this.modActionUrl = obj.optString("modActionUrl");
            }
        }
    }
    

    /**
     * Hashes of APKs being installed, held in a thread-safe queue; isApkInstalling tests
     * membership with contains, which scans the whole queue.
     */
    private static final ConcurrentLinkedQueue<String> mInstallingGames = new ConcurrentLinkedQueue<String>();

    public static boolean isApkInstalling(String hash) {
        return mInstallingGames.contains(hash);
    }

    /**
     * Builds Downloads/<apkHash>.apk, the same destination getGameDownloadRequest sets, so callers
     * can find a finished download there; returns an empty string for null info.
     */
    @TargetApi(8)
    public static String getGameAbsoluteFilePath(GameInfo adInfo) {
        String absolutePath = "";
        if (adInfo != null) {
            File dir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File downloadFile = new File(dir, adInfo.apkHash + ".apk");
            absolutePath = downloadFile.getAbsolutePath();
        }

        return absolutePath;
    }

    /**
     * Same Downloads directory and hash-based name as getGameAbsoluteFilePath, but with a .tmp
     * suffix; returns an empty string for null info.
     */
    public static String getGameAbsoluteTmpFilePath(GameInfo adInfo) {
        String absolutePath = "";
        if (adInfo != null) {
            File dir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File downloadFile = new File(dir, adInfo.apkHash + ".tmp");
            absolutePath = downloadFile.getAbsolutePath();
        }

        return absolutePath;
    }

    /**
     * Returns null when the info is null, when the resolved URL does not start with http in either
     * case, or when setting the public Downloads destination throws IllegalStateException.
     */
    @TargetApi(11)
    private static DownloadManager.Request getGameDownloadRequest(GameInfo adInfo) {
        DownloadManager.Request request = null;
        if (adInfo != null) {
            // Relative apkUrl values are resolved against the CDN domain first, so games/x.apk
            // becomes <cdn>/download/games/x.apk before the scheme check.
            String originalUrl = getOriginalFileUrl(adInfo.apkUrl).trim();
            if (originalUrl.startsWith("http") || originalUrl.startsWith("https")
                    || originalUrl.startsWith("HTTP") || originalUrl.startsWith("HTTPS")) {
                request = new DownloadManager.Request(Uri.parse(originalUrl));
                request.setTitle(adInfo.displayName);
                request.setMimeType("application/vnd.android.package-archive");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                }
                try {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                            adInfo.apkHash + ".apk");
                } catch (IllegalStateException e) {
                    MyLog.e(e);
                    request = null;
                }
            }
        }

        return request;
    }
    
    public static void showInstallCompletedNotification(String displayName,
            String packageName, Context context) {
        if (!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(packageName)) {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
    
    /**
     * Enqueues the request with the system DownloadManager and returns its id, or -1 when no
     * request could be built or enqueue throws SecurityException; pass the id to
     * isDownloadCompleted.
     */
    @TargetApi(9)
    public static long startDownloadGame(GameInfo game) {
        long downloadId = -1;
        DownloadManager downloadManger = (DownloadManager) GlobalData.app()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = getGameDownloadRequest(game);
        if (request != null) {
            try {
                downloadId = downloadManger.enqueue(request);
            } catch (SecurityException e) {
                MyLog.e(e);
            }
        }
        return downloadId;
    }
    
    /**
     * The query filters by id and by STATUS_SUCCESSFUL, so any returned row means the download
     * finished; pending, failed or unknown ids all give false. The cursor is closed before
     * returning.
     */
    @TargetApi(9)
    public static boolean isDownloadCompleted(long downloadId) {
        boolean result = false;
        DownloadManager downloadManger = (DownloadManager) GlobalData
                .app().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cursor = downloadManger.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }
    
    /**
     * Fetches the featured ads with tpl=7 and flattens every module element of every template into
     * one list. Returns null on an empty body, a non-200 errCode, a missing or empty template
     * array, or a JSON error; templates that hold no modules give an empty list.
     */
    public static List<GameAd> getGameAd() {
        List<GameAd> modList = null;
        String url = GAME_AD_URL;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair requestopNvp = new BasicNameValuePair("tpl", "7");
        params.add(requestopNvp);

        String result;
        try {
            result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV2GetProcessorMilink(null));

            if (!TextUtils.isEmpty(result)) {
                JSONObject jo = new JSONObject(result);
                int errCode = jo.optInt("errCode");
                if (200 == errCode) {
                    JSONArray template = jo.optJSONArray("template");
                    // Each ad's picture path is prefixed with this response's cdnDomain, not with
                    // the cached sCdnDomain.
                    String cdnDomain = jo.optString("cdnDomain");
                    if (template != null) {
                        int tLen = template.length();
                        if (tLen > 0) {
                            modList = new ArrayList<GameAd>();
                            for (int i = 0; i < tLen; i++) {
                                JSONObject mod = template.optJSONObject(i);
                                JSONArray module = mod.optJSONArray("module");
                                if (module != null) {
                                    int mLen = module.length();
                                    if (mLen > 0) {
                                        for (int j = 0; j < mLen; j++) {
                                            JSONObject element = module.optJSONObject(j);
                                            GameAd ga = new GameAd(element, cdnDomain);
                                            modList.add(ga);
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

        return modList;
    }
    
    /**
     * Anything empty or not starting with http is treated as a path under the CDN download folder.
     * With an empty domain the result is a relative /download/... string, which
     * getGameDownloadRequest then rejects because it lacks the http prefix.
     */
    static String getOriginalFileUrl(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl) || !fileUrl.startsWith("http")) {
            return getCDNDomain() + "/download/" + "" + fileUrl;
        }
        return fileUrl;
    }
    
    /**
     * Loads the domain lazily from preferences; an empty stored value leaves sCdnDomain empty, so
     * each call reads preferences again until a domain is saved.
     */
    public static String getCDNDomain() {
    	if (TextUtils.isEmpty(sCdnDomain)) {
    		sCdnDomain = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE ).getString(PREF_GAME_CDN_DOMAIN, "");
    	}
        return sCdnDomain;
    }
    
    /**
     * Requests one page of the game list, sending offset as the page parameter, and stores it
     * through GameDao, passing true as the insert flag only for offset 0. Returns the number of
     * games received, or 0 on an empty body, a non-200 code, a missing gameList or a JSON error,
     * so 0 does not tell failure apart from an empty page.
     */
    public static int pullGameList(Context context, int offset, int limit){
    	ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
    	String meUuid = MLAccount.getInstance().getUUID();
    	NameValuePair uuid = new BasicNameValuePair("uuid", meUuid);
    	urlParams.add(uuid);
    	NameValuePair platform = new BasicNameValuePair("platform", PLATFORM_STRING);
    	urlParams.add(platform);
    	NameValuePair page = new BasicNameValuePair("page", String.valueOf(offset));
    	urlParams.add(page);
    	NameValuePair size = new BasicNameValuePair("size", String.valueOf(limit));
    	urlParams.add(size);
    	String requestUrl = String.format("http://playgame.api.example/mapi/miliaogame/v4/game/GameList/%s",meUuid);
    	String result;
		try {
			result = HttpHelper.httpRequest(GlobalData.app(), requestUrl, urlParams, new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
			MyLog.v("pullGameList result=" +result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jo = new JSONObject(result);
				// getInt throws JSONException when code is missing, which lands in the catch and
				// returns 0.
				int code = jo.getInt("code");
				if (code == 200) {
					JSONArray gameArray = jo.optJSONArray("gameList");
					if(gameArray != null){
						if(offset == 0){
							GameDao.getInstance().insert(gameArray, true);
						}else{
							GameDao.getInstance().insert(gameArray, false);
						}
						return gameArray.length();
					}
					return 0;
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
    	return 0;
    }
    
    static void setGamePreferences(String key, String value) {
        SharedPreferences p = GlobalData.app().getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = p.edit();
        ed.putString(key, value);
        ed.commit();
    }
    
    /**
     * Fetches one game's detail, caches its JSON with the game id and rank through GameDao, and
     * returns the parsed GameInfo; every failure path returns null.
     */
    public static GameInfo getGameDetailByGameId(long gameid, Context context){
    	ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
    	String meUuid = MLAccount.getInstance().getUUID();
    	NameValuePair uuid = new BasicNameValuePair("uuid", meUuid);
    	urlParams.add(uuid);
    	NameValuePair platform = new BasicNameValuePair("platform", PLATFORM_STRING);
    	urlParams.add(platform);
    	NameValuePair page = new BasicNameValuePair("gameid", String.valueOf(gameid));
    	urlParams.add(page);
    	String requestUrl = String.format("http://playgame.api.example/mapi/miliaogame/v4/game/detail/%s",meUuid);
    	String result;
		try {
			result = HttpHelper.httpRequest(GlobalData.app(), requestUrl, urlParams, new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
			MyLog.v("getGameDetailByGameId result=" +result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jo = new JSONObject(result);
				int code = jo.getInt("code");
				if (code == 200) {
					// getJSONObject throws when gameDetail is absent, so a 200 response without it
					// still ends in the catch and returns null.
					JSONObject gameObject = jo.getJSONObject("gameDetail");
					GameInfo gameInfo = new GameInfo(gameObject.toString());
					if(gameInfo != null){
						GameDao.getInstance().insert(gameInfo.gameId, gameObject.toString(), gameInfo.rank);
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
     * Returns null on an empty body, a non-200 code or a JSON error before the list exists. A
     * JSONException after the 200 check, such as a missing result object or an entry without mid,
     * returns the list built up to that point instead of null.
     */
    public static ArrayList<GameScore> getBuddyGameScore(long gameid,Context context){
    	ArrayList<GameScore> rankingList = null;
    	ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
    	String meUuid = MLAccount.getInstance().getUUID();
    	NameValuePair uuid = new BasicNameValuePair("uuid", meUuid);
    	urlParams.add(uuid);
    	NameValuePair page = new BasicNameValuePair("gameid", String.valueOf(gameid));
    	urlParams.add(page);
    	String requestUrl = String.format("http://playgame.api.example/mapi/miliaogame/v4/friend/getScore/%s",meUuid);
    	String result;
		try {
			result = HttpHelper.httpRequest(GlobalData.app(), requestUrl, urlParams, new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
			MyLog.v("getBuddyGameRanking result=" +result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jo = new JSONObject(result);
				int code = jo.getInt("code");
				if (code == 200) {
					rankingList = new ArrayList<GameScore>();
					JSONObject dataRestult = jo.getJSONObject("result");
					if(dataRestult != null){
						JSONArray rankings = dataRestult.getJSONArray("app_friends");
						if(rankings != null){
							boolean hasGroupBuddy = false;
							for(int i=0;i<rankings.length();i++){
								JSONObject rankObject = rankings.getJSONObject(i);
								GameScore score = new GameScore();
								// getString makes mid required, and a missing mid aborts the loop;
								// the other fields fall back to empty strings or false.
								score.uuid = rankObject.getString("mid");
								score.score = rankObject.optString("score");
								score.nickName = rankObject.optString("nickname");
								score.photoUrl = rankObject.optString("profile_image_url");
								score.isGroupBuddy = rankObject.optBoolean("group");
								score.groupName = rankObject.optString("groupName");
								//add first group buddy item 
								if(score.isGroupBuddy && !hasGroupBuddy){
									hasGroupBuddy = true;
									score.isFirstGroupBuddy = true;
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
     * Moves an existing task to the front when both its top and base activities belong to the
     * package, checking at most 100 running tasks; otherwise it starts the package's launch
     * intent. The statistic is recorded in both cases, and any exception is logged and dropped.
     */
    public static void startAPP(String appPackageName, Context activity) {
        try {
            boolean isRunning = false;
            ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo  info : list) {
                if (info.topActivity.getPackageName().equals(appPackageName) && info.baseActivity.getPackageName().equals(appPackageName)) {
                    isRunning = true;
                    am.moveTaskToFront(info.id, 0);
                    break;
                }
            }

            MiliaoStatistic.recordAction(activity, 11160);
            if (!isRunning) {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(appPackageName);
                activity.startActivity(intent);
            }
        } catch(Exception e) {
            MyLog.e(e);
        }
    }
    
    /**
     * True only when the hex string of the digest from IOUtils.getFileMD5Digest equals sha1,
     * ignoring case; a null digest or either caught exception gives false.
     */
    public static boolean isValidGamePackage(final String localPath, String sha1) {
        boolean flag = true;
        try {
            MyLog.v("isValidGamePackage localPath = " + localPath);
            byte[] cksum = IOUtils.getFileMD5Digest(localPath);
            if (cksum == null
                    || !XMStringUtils.getHexString(cksum)
                            .equalsIgnoreCase(sha1)) {
                flag = false;
            }
        } catch (NoSuchAlgorithmException e) {
            MyLog.e("error in calc package sha1...", e);
            flag = false;
        } catch (IOException e) {
            MyLog.e("error in calc package sha1...", e);
            flag = false;
        }

        return flag;
    }
    
    /**
     * Checks the local APK against apkHash. On a match it records a statistic that depends on the
     * ROM check and opens the installer through installLocalPackage; on a mismatch it deletes the
     * file and its download-status row. Returns false for null info or a file that fails the
     * check.
     */
    public static boolean installSilent(GameInfo adInfo, Context context){
    	MyLog.v("Game installSilent gameInfo="+(adInfo != null ? adInfo.apkHash : null));
    	boolean result = false;
    	if (adInfo != null) {
    		new SlientInstallPortable(context);
    		String packageName = adInfo.packageName;
    		String displayName = adInfo.displayName;
    		if (isValidGamePackage(adInfo.apkLocalPath, adInfo.apkHash)) {
				if (CommonUtils.isMIUIRom(context)) {
					//miui
					MiliaoStatistic.recordAction(context, 11155);
				} else {
					//other
					MiliaoStatistic.recordAction(context, 11156);
				}
    			// installLocalPackage checks the file again before it starts the installer.
    			result = installLocalPackage(context, adInfo.apkLocalPath, adInfo.apkHash);
			} else {
				new File(adInfo.apkLocalPath).delete();
				GameDownloadStatusDao.getInstance().deleteGameDownloadStatus(adInfo.apkHash);
			}
		}
		return result;
    }
    
    public static boolean installLocalPackage(Context context,final String localPath, String sha1) {
        boolean flag = isValidGamePackage(localPath, sha1);
        if (!flag) {
            File file = new File(localPath);
            if (file != null) {
                file.delete();
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + localPath),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity((intent));
        }
        return flag;
    }
    
    /**
     * Asks the server for the user's rank in each listed game and writes it to each GameInfo and
     * to GameDao. Unlike the other calls here, it reads the status from errcode; a null or empty
     * list fails at once.
     */
    public static int pullRank(Context context,List<GameInfo> gameInfos){
    	if(gameInfos == null ||gameInfos.size() == 0){
    		return PULL_FAILED;
    	}
    	// Joins the ids with commas, then the substring below drops the trailing comma: ids 3 and
    	// 7 build 3,7, and send 3,7. The empty-list check above means the builder is never empty
    	// at that point.
    	StringBuilder sBuilder = new StringBuilder();
    	for(GameInfo info:gameInfos){
    		sBuilder.append(info.gameId + ",");
    	}
    	ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
    	String meUuid = MLAccount.getInstance().getUUID();
    	NameValuePair uuid = new BasicNameValuePair("uuid", meUuid);
    	urlParams.add(uuid);
    	NameValuePair gameids = new BasicNameValuePair("gameids", sBuilder.substring(0, sBuilder.length() - 1));
    	urlParams.add(gameids);
    	String requestUrl = String.format("http://playgame.api.example/mapi/miliaogame/v4/friend/getRank/%s",meUuid);
    	String result;
		try {
			result = HttpHelper.httpRequest(GlobalData.app(), requestUrl, urlParams, new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
			MyLog.v("pullGameRank result=" +result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jo = new JSONObject(result);
				int code = jo.getInt("errcode");
				if (code == 200) {
					JSONObject data = jo.getJSONObject("result");
					JSONArray ranks = data.getJSONArray("ranks");
					Map<Integer, Integer> tmpMap = new HashMap<Integer, Integer>();
					for(int i=0;i<ranks.length();i++){
			    		JSONObject item = ranks.getJSONObject(i);
			    		tmpMap.put(item.getInt("gameid"), item.getInt("rank"));
			    	}
					// Each passed game is looked up by its gameId in the map of returned ranks,
					// and the value is stored both in memory and in the database.
					for(GameInfo info:gameInfos){
						info.rank = tmpMap.get(info.gameId);
						GameDao.getInstance().updateGameRankByGameId(info.gameId, info.rank);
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
     * Flags the package as installed under its lower-cased name, so names that differ only in case
     * share one key.
     */
    public static void recordGameInstalled(String pkgName) {
        SharedPreferences p = GlobalData.app().getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = p.edit();
        ed.putBoolean(pkgName.toLowerCase(), true);
        ed.commit();
    }
    
    /**
     * Clears outList first, so a failure leaves it empty. On a 200 errCode it saves the response's
     * cdnDomain to sCdnDomain and preferences, where getCDNDomain and getOriginalFileUrl use it,
     * then adds one GameInfo per gameList entry. A JSONException inside the loop keeps the entries
     * already added.
     */
    public static int pullGamesByCategoryId(Context context, int categoryId, int page, List<GameInfo> outList){
    	outList.clear();
        ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        String meUuid = MLAccount.getInstance().getUUID();
        NameValuePair uuid = new BasicNameValuePair("mid", meUuid);
        urlParams.add(uuid);
        NameValuePair catId = new BasicNameValuePair("classId", String.valueOf(categoryId));
        urlParams.add(catId);
        NameValuePair pageParam = new BasicNameValuePair("page", String.valueOf(page));
        urlParams.add(pageParam);
        String result;
        try {
            result = HttpHelper.httpRequest(GlobalData.app(), GAME_URL, urlParams, new HttpV3GetProcessorMilink(null));
            MyLog.v("pullGameCategory result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jo = new JSONObject(result);
                int errCode = jo.getInt("errCode");
                if (errCode == 200) {
                	JSONArray gameAry = jo.getJSONArray("gameList");
                	sCdnDomain = jo.getString("cdnDomain");
                	setGamePreferences(PREF_GAME_CDN_DOMAIN, sCdnDomain);
                    for(int i=0;i< gameAry.length();i++){	
                    	GameInfo gi = new GameInfo(gameAry.get(i).toString());
                    	outList.add(gi);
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
     * Calls the new-game endpoint at most once per 8 hours, sending the last beginTime the server
     * returned. On a 200 errCode it stores that beginTime when it is positive, along with the call
     * time; any other outcome leaves both keys unchanged, so the next call tries again. Returns
     * false when the call is skipped or fails.
     */
    public static boolean checkHasNewGame() {
        boolean hasNew = false;
        try {
            long lastRunApiTime = MLPreferenceUtils.getSettingLong(GlobalData.app(), KEY_LAST_RUN_CHECK_API_TIME, 0L);
            long now = System.currentTimeMillis();
            // 8 * 3600 * 1000 = 28,800,000 ms. With the stored time at its default of 0, the
            // difference is the whole clock value, so the first call always queries.
            if (now - lastRunApiTime >= 8 * 3600 * 1000L) {
                long lastCheckTime = MLPreferenceUtils.getSettingLong(GlobalData.app(), KEY_LAST_CHECK_NEW_GAME_TIME, 0L);
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                nvps.add(new BasicNameValuePair("beginTime", String.valueOf(lastCheckTime)));

                String url = GAME_CHECK_NEW_URL;
                String result = HttpHelper.httpRequest(GlobalData.app(), url, nvps, new HttpV2GetProcessorMilink(null));
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jo = new JSONObject(result);
                    int errCode = jo.optInt("errCode");
                    if (200 == errCode) {
                        hasNew = jo.optBoolean("hasNew");
                        long time = jo.optLong("beginTime");
                        if (time > 0) {
                            MLPreferenceUtils.setSettingLong(GlobalData.app(), KEY_LAST_CHECK_NEW_GAME_TIME, time);
                        }
                        MLPreferenceUtils.setSettingLong(GlobalData.app(), KEY_LAST_RUN_CHECK_API_TIME, now);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return hasNew;
    }
}
