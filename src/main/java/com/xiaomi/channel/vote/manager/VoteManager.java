/*
 * Wraps the channel's vote, music-log, search and new-content HTTP calls as static methods. Each
 * method builds form parameters, sends one request through HttpHelper and parses the JSON string
 * it returns. The account UUID from MLAccount goes both into the parameters and into the formatted
 * URL. The check methods compare the server's maxTs with watermarks read from WaterLevelManager
 * and fill CollectionNewInfo or MucVoteNewInfo, and the vote path also rewrites the shared static
 * sNewVoteNum. JSON errors are logged and turned into null, false, PULL_FAILED or an unfilled info
 * object.
 */
package com.xiaomi.channel.vote.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.manager.WaterLevelManager;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.vote.data.CollectionNewInfo;
import com.xiaomi.channel.vote.data.MucVoteNewInfo;
import com.xiaomi.channel.util.WallUtils.LikeData;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteManager {

    /**
     * Returned by pullVoteList when likeList is null, the reply is empty, its code is not 0, or
     * JSON parsing fails.
     */
    public static final int PULL_FAILED = -1;

    public static final int PULL_SUCCEED = -2;

    /**
     * Returned by pullVoteList instead of the next water when the reply's more flag is false, so
     * it overrides any id read from the page.
     */
    public static final int PULL_ALL = -3;

    /**
     * Type values for search; only SEARCH_MOVIE changes the URL, so SEARCH_BOOK and any other
     * value search books.
     */
    public static final int SEARCH_BOOK = 1;

    public static final int SEARCH_MOVIE = 2;

    private static final String SEARCH_HOST = "http://search.api.example";

    private static final String SEARCH_BOOK_URL = SEARCH_HOST + "/mapi/channel/v4/novel/search";

    private static final String MOVIE_SEARCH = "http://media.box.example/tvservice/searchmedia";

    private static final String SEARCH_MOVIE_URL = SEARCH_HOST + "/mapi/channel/v4/movie/search";

    /**
     * Total of newCount over all groups in the last vote reply whose maxTs passed the stored
     * watermark; checkNew and checkNewVoteAndMusic reset and refill it, and leave it as it was
     * when nothing is new.
     */
    public static int sNewVoteNum = 0;

    /**
     * Posts one play record (uuid, song id, title, artist) and returns true only when the reply's
     * S field equals ok ignoring case; an empty reply, any other S, or a JSON error gives false.
     * song must be non-null because its fields are read directly.
     */
    public static boolean logPlayMusic(Music song) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();
        NameValuePair pair = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(pair);
        pair = new BasicNameValuePair("id", song.id + "");
        nameValuePairs.add(pair);
        pair = new BasicNameValuePair("title", song.name);
        nameValuePairs.add(pair);
        pair = new BasicNameValuePair("artist", song.artist);
        nameValuePairs.add(pair);
        String log_url = String.format(XMConstants.LOG_MUSIC_PLAY, uuid);
        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), log_url, nameValuePairs,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(ret)) {
                JSONObject voteObj = new JSONObject(ret);
                if ("ok".equalsIgnoreCase(voteObj.getString("S"))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * Submits the chosen option voteCode for the resource voteId as a POST; the reply is discarded
     * and nothing is parsed, so callers get no success or failure signal.
     */
    public static void doVote(Context context, int voteCode, String voteId) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();
        NameValuePair pair = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(pair);
        pair = new BasicNameValuePair("choice", String.valueOf(voteCode));
        nameValuePairs.add(pair);
        pair = new BasicNameValuePair("resource", voteId);
        nameValuePairs.add(pair);
        String vote_url = String.format(XMConstants.VOTE_URL, uuid);
        HttpHelper.httpRequest(GlobalData.app(), vote_url, nameValuePairs, new HttpV3PostProcessorMilink(),
                true);
    }

    /**
     * Fetches one vote's details with a GET and returns the reply's data object when code is 0;
     * null means an empty reply, a nonzero code, or a JSON error such as a missing data key.
     */
    public static JSONObject pullVoteDetail(Context context, String voteId) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();
        NameValuePair pair = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(pair);
        pair = new BasicNameValuePair("resource", voteId);
        nameValuePairs.add(pair);
        String detail_url = String.format(XMConstants.VOTE_DETAIL_URL, uuid);
        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), detail_url, nameValuePairs,
                    new HttpV2GetProcessorMilink(null));
            MyLog.v("pullVoteDetail result=" + ret);
            if (!TextUtils.isEmpty(ret)) {
                JSONObject voteObj = new JSONObject(ret);
                // Success here is an integer code of 0, unlike search (200) and the check methods
                // (S equal to OK).
                if (voteObj.getInt("code") == 0) {
                    return voteObj.getJSONObject("data");
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * Searches books or movies by name and returns result.content from the reply when code is 200,
     * else null; unlike the other calls it sends no UUID.
     */
    public static JSONArray search(String word, int type) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        NameValuePair pair = new BasicNameValuePair("name", word);
        nameValuePairs.add(pair);
        String url = SEARCH_BOOK_URL;
        if (type == SEARCH_MOVIE) {
            url = SEARCH_MOVIE_URL;
        }
        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), url, nameValuePairs,
                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
            MyLog.v("search book result=" + ret);
            if (!TextUtils.isEmpty(ret)) {
                JSONObject voteObj = new JSONObject(ret);
                if (voteObj.getInt("code") == 200) {
                    return voteObj.getJSONObject("result").getJSONArray("content");
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * Asks the check-new endpoint whether votes newer than the stored vote watermark exist for
     * senseType. The returned object is never null: it keeps hasNew false and maxTs 0 unless the
     * server's maxTs is strictly greater than the watermark. This method does not write the new
     * maxTs back to WaterLevelManager, so repeated calls compare against the same stored value.
     */
    public static MucVoteNewInfo checkNew(int senseType) {
        long lastAsk = WaterLevelManager.getLastMucVoteTs(GlobalData.app());
        String uuid = MLAccount.getInstance().getUUID();
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
        nameValuePairs.add(new BasicNameValuePair("lasttime", String.valueOf(lastAsk)));
        nameValuePairs.add(new BasicNameValuePair("senseType", String.valueOf(senseType)));
        String channel_url = String.format(XMConstants.CHANNEL_CHECK_NEW, uuid);
        MucVoteNewInfo mvni = new MucVoteNewInfo();
        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), channel_url, nameValuePairs,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(ret)) {
                JSONObject voteObj = new JSONObject(ret);
                if ("OK".equalsIgnoreCase(voteObj.getString("S"))) {
                    JSONObject rObj = voteObj.getJSONObject("R");
                    long max = rObj.getLong("maxTs");
                    // Example: stored 1000 and server 1500 fill the object and recount
                    // sNewVoteNum; server 1000 leaves both the object and sNewVoteNum as they
                    // were.
                    if (max > lastAsk) {
                        mvni.maxTs = max;
                        mvni.hasNew = true;
                        JSONArray votes = rObj.getJSONArray("Rs");
                        // Reset only inside this branch so the count reflects just this reply's
                        // groups, e.g. newCount 3 and 2 give 5.
                        sNewVoteNum = 0;
                        for (int i = 0; i < votes.length(); i++) {
                            JSONObject v = votes.getJSONObject(i);
                            JSONObject group = v.getJSONObject("group");
                            String icon = group.getString("icon");
                            String gid = group.getString("id");
                            int newCount = v.getInt("newCount");
                            sNewVoteNum += newCount;
                            // The group id is mapped to a group account name, and its local part
                            // parsed as a long is the key for the buddy cache lookup with type 1;
                            // a non-numeric local part throws NumberFormatException, which the
                            // JSONException handler does not catch.
                            String jid = JIDUtils.getBigGroupAccountName(gid);
                            long groupUUID = Long.parseLong(JIDUtils.getAccountLocalPart(jid));
                            Buddy groupBuddy = BuddyCacheManager.getInstance().getBuddy(groupUUID,
                                    1);
                            // A cached buddy's avatar URL wins over the icon sent by the server;
                            // one entry is added per group, in reply order.
                            mvni.iconList.add(groupBuddy != null ? groupBuddy.getAvatarUrl() : icon);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error mid-loop leaves whatever fields and icons were already set on mvni, and
            // that partly filled object is still returned.
            MyLog.e(e);
        }
        return mvni;
    }
    
    /**
     * Same endpoint and watermark comparison as checkNew, but against the music watermark with
     * scope 1; it only reports hasNew and maxTs, reads no group list, and does not touch
     * sNewVoteNum.
     */
    public static CollectionNewInfo checkCollectionNew(int senseType) {
        long lastFav = WaterLevelManager.getLastMusicTs(GlobalData.app());
        String uuid = MLAccount.getInstance().getUUID();
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
        nameValuePairs.add(new BasicNameValuePair("lasttime", String.valueOf(lastFav)));
        nameValuePairs.add(new BasicNameValuePair("senseType", String.valueOf(senseType)));
        nameValuePairs.add(new BasicNameValuePair("scope", String.valueOf(1)));
        String channel_url = String.format(XMConstants.CHANNEL_CHECK_NEW, uuid);
        CollectionNewInfo mvni = new CollectionNewInfo();
        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), channel_url, nameValuePairs,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(ret)) {
                JSONObject Obj = new JSONObject(ret);
                if ("OK".equalsIgnoreCase(Obj.getString("S"))) {
                    JSONObject rObj = Obj.getJSONObject("R");
                    long max = rObj.getLong("maxTs");
                    if (max > lastFav) {
                        mvni.maxTs = max;
                        mvni.hasNew = true;
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return mvni;
    }

    /**
     * @param musicNewInfo
     * @param voteNewInfo
     * @return true 服务端有返回值, false 服务端没有返回值
     */
    public static boolean checkNewVoteAndMusic(CollectionNewInfo musicNewInfo,
            MucVoteNewInfo voteNewInfo) {
        String uuid = MLAccount.getInstance().getUUID();
        try {
            // Builds one POST carrying two conditions as a JSON array string: music (senseType 2,
            // scope 1) and vote (senseType 4, scope 0), each with its watermark sent as lasttime
            // text.
            JSONArray conditionList = new JSONArray();
            JSONObject musicObj = new JSONObject();
            // The watermarks are kept in locals so each reply item is compared against the exact
            // value that was sent for it.
            long lastMusicTs = WaterLevelManager.getLastMusicTs(GlobalData.app());
            musicObj.put("lasttime", String.valueOf(lastMusicTs));
            musicObj.put("senseType", String.valueOf(2));
            musicObj.put("scope", "1");
            conditionList.put(musicObj);

            JSONObject voteObj = new JSONObject();
            long lastAsk = WaterLevelManager.getLastMucVoteTs(GlobalData.app());
            voteObj.put("lasttime", String.valueOf(lastAsk));
            voteObj.put("senseType", String.valueOf(4));
            voteObj.put("scope", "0");
            conditionList.put(voteObj);

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
            nameValuePairs.add(new BasicNameValuePair("conditions", conditionList.toString()));
            String channel_url = String.format(XMConstants.CHANNEL_CHECK_NEW_VOTE_AND_MUSIC, uuid);
            String ret = HttpHelper.httpRequest(GlobalData.app(), channel_url, nameValuePairs,
                    new HttpV3PostProcessorMilink(), true);

            if (!TextUtils.isEmpty(ret)) {
                JSONObject resultObj = new JSONObject(ret);
                // true is returned whenever S is OK, even if results is empty or matches neither
                // senseType; either info argument may be null, in which case its result item is
                // skipped.
                if ("OK".equalsIgnoreCase(resultObj.getString("S"))) {
                    JSONObject rObj = resultObj.getJSONObject("R");
                    if (rObj != null) {
                        JSONArray results = rObj.getJSONArray("results");

                        if (results != null && results.length() > 0) {
                            int N = results.length();
                            // Items are matched to conditions by the senseType echoed in each
                            // item's condition object, not by position, so reply order does not
                            // matter here.
                            for (int i = 0; i < N; i++) {
                                JSONObject resultItem = results.getJSONObject(i);
                                JSONObject conditionObj = resultItem.getJSONObject("condition");

                                if (conditionObj != null) {
                                    int senseType = conditionObj.getInt("senseType");
                                    // Vote
                                    if (senseType == 4) {
                                        if (voteNewInfo != null) {
                                            // 数据变化
                                            long max = resultItem.getLong("maxTs");
                                            if (max > lastAsk) {
                                                voteNewInfo.maxTs = max;
                                                voteNewInfo.hasNew = true;

                                                JSONArray votes = resultItem.getJSONArray("Rs");
                                                // Same counting as checkNew: sNewVoteNum is rebuilt
                                                // only when this vote item is newer than the stored
                                                // watermark.
                                                sNewVoteNum = 0;
                                                for (int i1 = 0; i1 < votes.length(); i1++) {
                                                    JSONObject v = votes.getJSONObject(i1);
                                                    JSONObject group = v.getJSONObject("group");
                                                    String icon = group.getString("icon");
                                                    String gid = group.getString("id");
                                                    int newCount = v.getInt("newCount");
                                                    sNewVoteNum += newCount;
                                                    String jid = JIDUtils.getBigGroupAccountName(gid);
                                                    long groupUUID = Long.parseLong(JIDUtils
                                                            .getAccountLocalPart(jid));
                                                    Buddy groupBuddy = BuddyCacheManager
                                                            .getInstance().getBuddy(groupUUID,
                                                                    1);
                                                    voteNewInfo.iconList.add(groupBuddy != null ? groupBuddy
                                                            .getAvatarUrl() : icon);
                                                }
                                            }
                                        }
                                    } else if (senseType == 2) { // music
                                        if (musicNewInfo != null) {
                                            long max = resultItem.getLong("maxTs");
                                            if (max > lastMusicTs) {
                                                musicNewInfo.maxTs = max;
                                                musicNewInfo.hasNew = true;
                                            } // 数据变化
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return true;
                }
            }
        } catch (JSONException e) {
            // A JSON error after some items were processed leaves those updates on the info
            // objects, yet the method returns false.
            MyLog.e(e);
        }
        return false;
    }

    /**
     * Loads one page of voters who chose optionId on voteId into likeList, sending start as water
     * and count as limit. The return is the next water: the smallest vote id on this page,
     * PULL_ALL when more is false, or PULL_FAILED on any failure.
     */
    public static int pullVoteList(Context context, String voteId, int optionId,
            List<LikeData> likeList, int start, int count) {
        if (likeList == null) {
            return PULL_FAILED;
        }

        // Clearing happens before the request, so on failure the caller is left with an empty list
        // rather than the previous page.
        likeList.clear();

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();
        NameValuePair pair = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(pair);
        pair = new BasicNameValuePair("resource", voteId);
        nameValuePairs.add(pair);
        pair = new BasicNameValuePair("choice", String.valueOf(optionId));
        nameValuePairs.add(pair);
        pair = new BasicNameValuePair("water", String.valueOf(start));
        nameValuePairs.add(pair);
        pair = new BasicNameValuePair("limit", String.valueOf(count));
        nameValuePairs.add(pair);

        String detail_url = String.format(XMConstants.VOTE_DETAIL_LIST_URL, uuid);
        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), detail_url, nameValuePairs,
                    new HttpV2GetProcessorMilink(null));
            MyLog.v("pullVoteList result=" + ret);
            if (!TextUtils.isEmpty(ret)) {
                JSONObject json = new JSONObject(ret);
                if (json.getInt("code") == 0) {
                    // Starts at Integer.MAX_VALUE so the first id always becomes the minimum; if
                    // the page is empty but more is true, MAX_VALUE itself is returned.
                    int curWater = Integer.MAX_VALUE;
                    JSONObject dataObj = json.getJSONObject("data");
                    JSONArray votesObj = dataObj.getJSONArray("votes");
                    for (int i = 0; i < votesObj.length(); i++) {
                        JSONObject likeObj = votesObj.getJSONObject(i);
                        LikeData like = new LikeData();
                        like.avatarUrl = likeObj.getString("userIcon");
                        like.nickName = likeObj.getString("userName");
                        like.uuid = likeObj.getString("userId");
                        // Example: ids 57, 42 and 50 give a next water of 42, which the caller can
                        // pass back as start.
                        curWater = Math.min(curWater, likeObj.getInt("id"));
                        likeList.add(like);
                    }
                    // A false more flag replaces the computed water with PULL_ALL (-3), even when
                    // votes were added to likeList.
                    if (!dataObj.getBoolean("more")) {
                        curWater = PULL_ALL;
                    }
                    return curWater;
                }
            }
        } catch (JSONException e) {
            // A JSON error partway through leaves the likes added so far in likeList while
            // PULL_FAILED is returned.
            MyLog.e(e);
        }
        return PULL_FAILED;
    }

}
