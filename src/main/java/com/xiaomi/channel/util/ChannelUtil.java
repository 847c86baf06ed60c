/*
 * Static helpers that talk to the channel, vote, search and music-rank web endpoints. Each builds
 * a name/value parameter list and sends it through HttpHelper with a GET or POST processor. Every
 * request except search leads with the account uuid, which is also formatted into the URL. The
 * JSON reply is then parsed and either returned, written into a caller-supplied object or list, or
 * stored through ChannelDao. Success is judged per endpoint: some replies carry a numeric "code"
 * (0 or 200), others a string "S" compared case-insensitively to "ok". Paged pulls report progress
 * through the negative PULL_* constants, and the only shared mutable state is sNewVoteNum, which
 * the two vote-checking methods rewrite.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.network.HttpV4GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.dao.ChannelDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.pojo.Channel;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.ui.fragments.ContactFragment;
import com.xiaomi.channel.webservice.NotificationManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUtil {
    /**
     * pullVoteList returns either one of these three values or a real vote id, and the paged
     * channel and music pulls return them as codes, so callers must compare against these exact
     * values. PULL_ALL means the server reported nothing beyond what was just returned.
     */
    public static final int PULL_FAILED = -1;
    public static final int PULL_SUCCEED = -2;
    public static final int PULL_ALL = -3;
    /**
     * Base of the two search endpoints below; search picks between them by its type argument.
     */
    private static final String SEARCH_HOST = "http://search.service.example";
    
    private static final String SEARCH_BOOK_URL = SEARCH_HOST + "/mapi/channel/v4/novel/search";
    private static final String SEARCH_MOVIE_URL = SEARCH_HOST + "/mapi/channel/v4/movie/search";
    private static final String MOVIE_SEARCH = "http://media.service.example/tvservice/searchmedia"; 
    /**
     * Values for search's type argument. Any value other than SEARCH_MOVIE, not only SEARCH_BOOK,
     * selects the book endpoint.
     */
    public final static int SEARCH_BOOK = 1;
    public final static int SEARCH_MOVIE = 2;
    /**
     * Total of the newCount fields across all groups in the latest vote check that found a newer
     * timestamp. Written by checkNew and checkNewVoteAndMusic, it keeps its previous value when a
     * check finds nothing newer or fails before the reset.
     */
    public static int sNewVoteNum = 0;
    
    /**
     * Posts the chosen option for a vote resource. The reply string is discarded, so neither a
     * network error nor a server-side rejection reaches the caller.
     */
    public static void doVote(Context ctx, int opt, String vid) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(ctx).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("choice", String.valueOf(opt));
        params.add(np);
        np = new BasicNameValuePair("resource", vid);
        params.add(np);
        
        String url = String.format(XMConstants.VOTE_URL, uuid);
        HttpHelper.httpRequest(GlobalData.app(), url, params,
                new HttpV3PostProcessorMilink(), true);
    }
    
    /**
     * Returns the reply's "data" object only when "code" is 0. An empty reply, another code, or
     * malformed JSON all give null.
     */
    public static JSONObject pullVoteDetail(Context ctx, String vid) {
        JSONObject resObj = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(ctx).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("resource", vid);
        params.add(np);
        
        String url = String.format(XMConstants.VOTE_DETAIL_URL, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV2GetProcessorMilink(null));
            MyLog.v("pullVoteDetail result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                // getInt and getJSONObject throw JSONException when the field is absent or of the
                // wrong kind; the catch below turns that into a null result.
                if (obj.getInt("code") == 0) {
                    resObj = obj.getJSONObject("data");
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return resObj;
    }
    
    /**
     * Searches books or movies by name. Unlike the other requests here, this one sends no uuid and
     * expects a numeric code of 200, with the hits in result.content. It returns null on any
     * failure.
     */
    public static JSONArray search(String key, int type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair np = new BasicNameValuePair("name", key);
        params.add(np);
        JSONArray ja = null;
        // Book is the default; only SEARCH_MOVIE switches the URL.
        String url = SEARCH_BOOK_URL;
        if (type == SEARCH_MOVIE) {
            url = SEARCH_MOVIE_URL;
        }
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV4GetProcessorMilink(new Network.HttpHeaderInfo(), true));
            MyLog.v("search book result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resObj = new JSONObject(result);
                if (resObj.getInt("code") == 200) {
                    resObj = resObj.getJSONObject("result");
                    ja = resObj.getJSONArray("content");
                }
            }     
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return ja;
    }
    
    /**
     * Asks whether any muc vote is newer than the locally stored vote timestamp. The returned info
     * object is created before the request and returned even on failure. hasNew, maxTs and
     * iconList are filled only when the server's maxTs is strictly greater: local 1000 and server
     * 1000 leaves hasNew false. The stored timestamp itself is not updated here.
     */
    public static ContactFragment.MucVoteNewInfo checkNew(int type) {
        long localMaxTs = NotificationManager.getLastMucVoteTs(GlobalData.app());
        String uuid = XiaoMiJID.getInstance().getUUID();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("lasttime", String.valueOf(localMaxTs));
        params.add(np);
        np = new BasicNameValuePair("senseType", String.valueOf(type));
        params.add(np);
        
        // The same check endpoint serves checkCollectionNew; senseType and the extra scope
        // parameter are what distinguish the two requests.
        String url = String.format(XMConstants.CHANNEL_CHECK_NEW, uuid);
        ContactFragment.MucVoteNewInfo mvni = new ContactFragment.MucVoteNewInfo();
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject resObj = new JSONObject(result);
                // "S" is compared to "OK" ignoring case. A reply without "S" throws, and the
                // caller gets the empty info.
                if ("OK".equalsIgnoreCase(resObj.getString("S"))) {
                    JSONObject voteObj = resObj.getJSONObject("R");
                    long maxTs = voteObj.getLong("maxTs");
                    if (maxTs > localMaxTs) {
                        mvni.maxTs = maxTs;
                        mvni.hasNew = true;
                        JSONArray voteArray = voteObj.getJSONArray("Rs");
                        // Reset only after a newer timestamp is seen, then rebuilt as the sum over
                        // all groups. For example, groups with newCount 2 and 3 leave it at 5.
                        sNewVoteNum = 0;
                        for (int i = 0; i < voteArray.length(); i++) {
                            voteObj = voteArray.getJSONObject(i);
                            JSONObject groupObj = voteObj.getJSONObject("group");
                            String icon = groupObj.getString("icon");
                            String id = groupObj.getString("id");
                            int newCount = voteObj.getInt("newCount");
                            sNewVoteNum += newCount;
                            // Prefers the group icon from the cached buddy entry and falls back to
                            // the icon in the reply when no entry exists for the group's account
                            // name.
                            String accountName = JIDUtils.getBigGroupAccountName(id);
                            BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(accountName);
                            mvni.iconList.add((entry != null) ? entry.getMucInfo().getGroupIcon() : icon);
                        }                  
                    }
                }
            }
        } catch (JSONException e) {
            // If parsing fails partway through the loop, hasNew and maxTs are already set, while
            // iconList and sNewVoteNum cover only the groups read so far.
            MyLog.e(e);
        }
        
        return mvni;
    }
    
    /**
     * Same check as checkNew, but against the stored music timestamp and with scope 1 added. Only
     * maxTs and hasNew are set; no per-item details are read from the reply.
     */
    public static ContactFragment.CollectionNewInfo checkCollectionNew(int type) {
        long localMaxTs = NotificationManager.getLastMusicTs(GlobalData.app());
        String uuid = XiaoMiJID.getInstance().getUUID();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("lasttime", String.valueOf(localMaxTs));
        params.add(np);
        np = new BasicNameValuePair("senseType", String.valueOf(type));
        params.add(np);
        np = new BasicNameValuePair("scope", String.valueOf(1));
        params.add(np);
        
        String url = String.format(XMConstants.CHANNEL_CHECK_NEW, uuid);
        ContactFragment.CollectionNewInfo cni = new ContactFragment.CollectionNewInfo();
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject resObj = new JSONObject(result);
                if ("OK".equalsIgnoreCase(resObj.getString("S"))) {
                    JSONObject obj = resObj.getJSONObject("R");
                    long maxTs = obj.getLong("maxTs");
                    // Strictly greater, as in checkNew, so an equal timestamp reports nothing new.
                    if (maxTs > localMaxTs) {
                        cni.maxTs = maxTs;
                        cni.hasNew = true;
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return cni;
    }
    
    /**
     * Combines the music and vote checks into one POST whose "conditions" parameter is a JSON
     * array of two condition objects. The two info objects are filled in place, and passing null
     * for either skips its result. Returns true whenever the reply status is OK and parses fully,
     * even if neither part is newer.
     */
    public static boolean checkNewVoteAndMusic(ContactFragment.CollectionNewInfo musicNewInfo,
            ContactFragment.MucVoteNewInfo voteNewInfo) {
        boolean bret = false;
        
        String uuid = XiaoMiJID.getInstance().getUUID();
        try {
            //senseType : 2 = Music album, 4 = muc vote
            JSONArray condiArray = new JSONArray();
            JSONObject conditionObj = new JSONObject();
            // Both local timestamps are read before the request and kept for comparing with each
            // result's maxTs afterwards.
            long localMusicMaxTs = NotificationManager.getLastMusicTs(GlobalData.app());
            conditionObj.put("lasttime", String.valueOf(localMusicMaxTs));
            conditionObj.put("senseType", String.valueOf(2));
            conditionObj.put("scope", "1");
            condiArray.put(conditionObj);
            conditionObj = new JSONObject();
            long localVoteMaxTs = NotificationManager.getLastMucVoteTs(GlobalData.app());
            conditionObj.put("lasttime", String.valueOf(localVoteMaxTs));
            conditionObj.put("senseType", String.valueOf(4));
            // The vote condition uses scope 0 and the music condition scope 1, matching the scope
            // checkCollectionNew sends.
            conditionObj.put("scope", "0");
            condiArray.put(conditionObj);
            
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uuid", uuid));
            // The condition array is sent as one JSON string parameter, not as separate fields.
            params.add(new BasicNameValuePair("conditions", condiArray.toString()));
            String url = String.format(XMConstants.CHANNEL_CHECK_NEW_VOTE_AND_MUSIC, uuid);
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resObj = new JSONObject(result);
                if ("OK".equalsIgnoreCase(resObj.getString("S"))) {
                    JSONObject rObj = resObj.getJSONObject("R");
                    if (rObj != null) {
                        JSONArray resultArray = rObj.getJSONArray("results");
                        if (resultArray != null && resultArray.length() > 0) {
                            int size = resultArray.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject resItem = resultArray.getJSONObject(i);
                                // Each result is matched to its condition by the echoed senseType,
                                // not by position, so the order of results in the reply does not
                                // matter. A senseType other than 2 or 4 is ignored.
                                JSONObject condi = resItem.getJSONObject("condition");
                                if (condi != null) {
                                    int senseType = condi.getInt("senseType");
                                    if (senseType == 4 && voteNewInfo != null) {
                                        long maxTs = resItem.getLong("maxTs");
                                        if (maxTs > localVoteMaxTs) {
                                            voteNewInfo.maxTs = maxTs;
                                            voteNewInfo.hasNew = true;
                                            JSONArray voteArray = resItem.getJSONArray("Rs");
                                            // Same reset-and-sum of the shared counter as in
                                            // checkNew; a reply carrying two vote results would
                                            // leave only the second total.
                                            sNewVoteNum = 0;
                                            for (int j = 0; j < voteArray.length(); j++) {
                                                JSONObject voteObj = voteArray.getJSONObject(j);
                                                JSONObject groupObj = voteObj.getJSONObject("group");
                                                String icon = groupObj.getString("icon");
                                                String id = groupObj.getString("id");
                                                int newCount = voteObj.getInt("newCount");
                                                sNewVoteNum += newCount;
                                                // This path maps the group id with formatMucAccount
                                                // and looks only in the cached buddy entries, unlike
                                                // checkNew. The icon fallback to the reply's value
                                                // is the same.
                                                String accountName = JIDUtils.formatMucAccount(id);
                                                BuddyEntry entry = BuddyCache.getCachedBuddyEntryFromAccount(accountName);
                                                voteNewInfo.iconList.add((entry != null) ? entry.getMucInfo().getGroupIcon() : icon);
                                            } 
                                        }
                                    } else if (senseType == 2 && musicNewInfo != null) {
                                        long maxTs = resItem.getLong("maxTs");
                                        // Strictly greater again, so an equal music timestamp
                                        // leaves musicNewInfo untouched.
                                        if (maxTs > localMusicMaxTs) {
                                            musicNewInfo.maxTs = maxTs;
                                            musicNewInfo.hasNew = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when the status is OK and everything parsed. A JSONException
                    // above skips it, so the method can return false while the info objects are
                    // already partly filled.
                    bret = true;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return bret;
    }
    
    /**
     * Fetches one page of voters for a given choice of a vote resource, paged by water and limit.
     * Returns the smallest vote id on the page, for the caller to pass back as the next water.
     * Returns PULL_ALL when the reply says no more remain, or PULL_FAILED on a null list, an empty
     * reply, a nonzero code or bad JSON.
     */
    public static int pullVoteList(Context ctx, String vid, int opt, List<WallUtils.LikeData> list,
            int water, int limit) {
        if (list == null) {
            return PULL_FAILED;
        }
        // The caller's list is emptied before the request. A pull that fails before any voter is
        // read leaves it empty, while one that fails mid-page keeps the voters read so far
        // alongside PULL_FAILED.
        list.clear();
        // Starts at Integer.MAX_VALUE so that Math.min takes the first id. For example, ids 57, 42
        // and 50 leave 42. If "more" is true but the page is empty, MAX_VALUE itself is returned.
        int resultId = Integer.MAX_VALUE;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(ctx).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("resource", vid);
        params.add(np);
        np = new BasicNameValuePair("choice", String.valueOf(opt));
        params.add(np);
        np = new BasicNameValuePair("water", String.valueOf(water));
        params.add(np);
        np = new BasicNameValuePair("limit", String.valueOf(limit));
        params.add(np);
        
        String url = String.format(XMConstants.VOTE_DETAIL_LIST_URL, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV2GetProcessorMilink(null));
            MyLog.v("pullVoteList result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resObj = new JSONObject(result);
                if (resObj.getInt("code") == 0) {
                    JSONObject dataObj = resObj.getJSONObject("data");
                    JSONArray votesArray = dataObj.getJSONArray("votes");
                    for (int i = 0; i < votesArray.length(); i++) {
                        JSONObject obj = votesArray.getJSONObject(i);
                        WallUtils.LikeData ld = new WallUtils.LikeData();
                        ld.avatarUrl = obj.getString("userIcon");
                        ld.nickName = obj.getString("userName");
                        ld.uuid = obj.getString("userId");
                        // Only the smallest id is tracked; the LikeData entries themselves carry
                        // no vote id.
                        resultId = Math.min(resultId, obj.getInt("id"));
                        list.add(ld);
                    }
                    boolean more = dataObj.getBoolean("more");
                    // When "more" is false the id is dropped and PULL_ALL is returned, even if
                    // this page held voters, which are still in the list.
                    resultId = (more) ? resultId : PULL_ALL;
                    
                } else {
                    resultId = PULL_FAILED; 
                }
            } else {
                resultId = PULL_FAILED;
            }
        } catch (JSONException e) {
            MyLog.e(e);
            resultId = PULL_FAILED;
        }
        
        return resultId;
    }
    
    /**
     * Pulls one page of the user's channels of a type and stores it in ChannelDao instead of
     * returning it. An empty or null offset means the first page and omits the parameter. Returns
     * PULL_ALL when fewer than pageSize channels came back, PULL_SUCCEED with the server's next
     * offset otherwise, and PULL_FAILED with an empty string on any failure.
     */
    public static Pair<Integer, String> pullChannelListByType(Context ctx, int type, String offset, int pageSize) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(ctx).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        if (!TextUtils.isEmpty(offset)) {
            np = new BasicNameValuePair("offset", offset);
            params.add(np);            
        }
        np = new BasicNameValuePair("pSize", String.valueOf(pageSize));
        params.add(np);
        np = new BasicNameValuePair("senseType", String.valueOf(type));
        params.add(np);
        
        String url = String.format(XMConstants.GET_MY_FAVORITE_CHANNELS, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            MyLog.v("pullChannelList result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) {  
                    JSONObject dataObj = obj.getJSONObject("Data");
                    JSONArray channelArray = dataObj.getJSONArray("channelGroups");
                    List<Channel> channelList = new ArrayList<Channel>();                     
                    for (int i = 0; i < channelArray.length(); i++) {
                        JSONObject channelObj = channelArray.getJSONObject(i);
                        Channel channel = new Channel();
                        channel.mChannelId = channelObj.getString("channelGroupId");
                        channel.mIcon = channelObj.getString("icon");
                        // Only isBooked equal to 1 counts as favourite; any other number means not
                        // booked.
                        channel.mIsFavorite = (channelObj.getInt("isBooked") == 1);
                        channel.mName = channelObj.getString("name");
                        channel.mNewCount = channelObj.getInt("newSenseCount");
                        channel.mType = channelObj.getInt("type");
                        channel.setUser(channelObj.getJSONObject("author").toString());
                        // Sort rank 3 for the user's own channel and 1 for others, with mSort2
                        // zeroed. createChannel uses 4 and doFavorite uses 2, and both stamp
                        // mSort2 with the current time.
                        channel.mSort = (channel.isMyChannel()) ? 3 : 1;
                        channel.mSort2 = 0;
                        channelList.add(channel);
                    }
                    // The second argument is true exactly when no offset was sent, that is for the
                    // first page. Nothing is inserted if any channel fails to parse.
                    ChannelDao.getInstance().insert(channelList, TextUtils.isEmpty(offset), type);
                    // With pageSize 20, 15 channels give PULL_ALL and no offset, while 20 give
                    // PULL_SUCCEED. A final page of exactly 20 therefore needs one more request,
                    // which returns fewer. optString yields an empty string when the reply has no
                    // offset.
                    return (channelArray.length() < pageSize) ? 
                            new Pair<Integer, String>(PULL_ALL, "") : 
                                new Pair<Integer, String>(PULL_SUCCEED, obj.optString("offset"));  
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return new Pair<Integer, String>(PULL_FAILED, "");
    }
    
    /**
     * Same request shape and paging result as pullChannelListByType, but against the
     * recommendation endpoint. The parsed channels are appended to the caller's list and nothing
     * is written to ChannelDao. The list is not cleared first, and a parse error partway leaves
     * the channels already added while PULL_FAILED is returned.
     */
    public static Pair<Integer, String> pullRecommendChannelList(Context ctx, int type, String offset,
            int pageSize, List<Channel> channelList) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(ctx).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        if (!TextUtils.isEmpty(offset)) {
            np = new BasicNameValuePair("offset", offset);
            params.add(np);            
        }
        np = new BasicNameValuePair("pSize", String.valueOf(pageSize));
        params.add(np);
        np = new BasicNameValuePair("senseType", String.valueOf(type));
        params.add(np);
        
        String url = String.format(XMConstants.GET_RECOMMEND_CHANNELS, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            MyLog.v("pullRecommendChannelList result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) {  
                    JSONObject dataObj = obj.getJSONObject("Data");
                    JSONArray channelArray = dataObj.getJSONArray("channelGroups"); 
                    for (int i = 0; i < channelArray.length(); i++) {
                        JSONObject channelObj = channelArray.getJSONObject(i);
                        Channel channel = new Channel();
                        channel.mChannelId = channelObj.getString("channelGroupId");
                        channel.mIcon = channelObj.getString("icon");
                        channel.mIsFavorite = (channelObj.getInt("isBooked") == 1);
                        channel.mName = channelObj.getString("name");
                        channel.mNewCount = channelObj.getInt("newSenseCount");
                        channel.mType = channelObj.getInt("type");
                        channel.setUser(channelObj.getJSONObject("author").toString());
                        // Same sort values as the stored channel pages, so recommended and stored
                        // channels rank alike.
                        channel.mSort = (channel.isMyChannel()) ? 3 : 1;
                        channel.mSort2 = 0;
                        channelList.add(channel);
                    }
                    return (channelArray.length() < pageSize) ? 
                            new Pair<Integer, String>(PULL_ALL, "") : 
                                new Pair<Integer, String>(PULL_SUCCEED, obj.optString("offset"));  
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return new Pair<Integer, String>(PULL_FAILED, "");
    }
    
    /**
     * Only the length is checked, counted in UTF-16 chars. Up to 10 passes, including the empty
     * string, and a null name throws NullPointerException.
     */
    public static boolean isChannelNameLegal(String name) {
        return (name.length() <= 10);
    }
    
    /**
     * Creates a channel with an empty description. On status ok it stores the channel locally as a
     * non-favourite with no new items, using the requested name and type plus the id, icon and
     * author from the reply. On status err the server's message in "R" is appended to errorMsg.
     * Other failures return false and leave errorMsg untouched.
     */
    public static boolean createChannel(Context ctx, int type, String name, StringBuffer errorMsg) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(ctx).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("name", name);
        params.add(np);
        np = new BasicNameValuePair("description", "");
        params.add(np);
        np = new BasicNameValuePair("senseType", String.valueOf(type));
        params.add(np);
        
        String url = String.format(XMConstants.CREATE_CHANNEL, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3PostProcessorMilink(), true);
            MyLog.v("create channel result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) { 
                    JSONObject channelObj = obj.getJSONObject("R");
                    Channel channel = new Channel();
                    channel.mChannelId = channelObj.getString("channelId");
                    channel.mIcon = channelObj.getString("icon");
                    channel.mIsFavorite = false;
                    channel.mName = name;
                    channel.mNewCount = 0;
                    channel.mType = type;
                    // Rank 4 with the creation time in mSort2, unlike the fixed ranks of pulled
                    // channels.
                    channel.mSort = 4;
                    channel.mSort2 = System.currentTimeMillis();
                    channel.setUser(channelObj.getJSONObject("author").toString());
                    List<Channel> channelList = new ArrayList<Channel>();
                    channelList.add(channel);
                    // Inserted with false, the flag pullChannelListByType passes for pages after
                    // the first.
                    ChannelDao.getInstance().insert(channelList, false, type);
                    return true;
                } else if ("err".equalsIgnoreCase(obj.optString("S"))) {
                    // Appends rather than replaces, so a StringBuffer reused across calls collects
                    // every message.
                    errorMsg.append(obj.optString("R"));
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return false;
    }
    
    /**
     * Renames a channel on the server. On ok only the local name is updated through ChannelDao;
     * type and the empty description go to the server only. Errors reach errorMsg as in
     * createChannel.
     */
    public static boolean editChannel(Context ctx, String channelId, int type, String name, StringBuffer errorMsg) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(ctx).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("name", name);
        params.add(np);
        np = new BasicNameValuePair("description", "");
        params.add(np);
        np = new BasicNameValuePair("senseType", String.valueOf(type));
        params.add(np);
        np = new BasicNameValuePair("channelid", channelId);
        params.add(np);
        
        String url = String.format(XMConstants.EDIT_CHANNEL, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3PostProcessorMilink(), true);
            MyLog.v("edit channel result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) { 
                    ChannelDao.getInstance().updateChannelName(channelId, name);
                    return true;
                } else if ("err".equalsIgnoreCase(obj.optString("S"))) {
                    errorMsg.append(obj.optString("R"));
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return false;
    }
    
    /**
     * Deletes the channel on the server and, on ok, removes its local row by id. Errors are
     * reported as in createChannel.
     */
    public static boolean deleteChannel(Context ctx, String channelId, StringBuffer errorMsg) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(ctx).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("channelid", channelId);
        params.add(np);
        
        String url = String.format(XMConstants.DELETE_CHANNEL, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3PostProcessorMilink(), true);
            MyLog.v("delete channel result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) { 
                    ChannelDao.getInstance().deleteChannelById(channelId);
                    return true;
                } else if ("err".equalsIgnoreCase(obj.optString("S"))) {
                    errorMsg.append(obj.optString("R"));
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return false;
    }    
    
    /**
     * Books a channel (bookstatus 1) or, when undo is true, unbooks it (bookstatus 0). On ok,
     * undoing deletes the local row, while booking marks the passed Channel as favourite with sort
     * rank 2 and the current time, then inserts it. The Channel object is changed only on success.
     */
    public static boolean doFavorite(Context ctx, Channel channel, boolean undo, StringBuffer errorMsg) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(ctx).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("channelid", channel.mChannelId);
        params.add(np);
        np = new BasicNameValuePair("bookstatus", String.valueOf((undo) ? 0 : 1));
        params.add(np);
        
        String url = String.format(XMConstants.FAVORITE_CHANNEL, uuid);    
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) { 
                    if (undo) {
                        ChannelDao.getInstance().deleteChannelById(channel.mChannelId);
                    } else {
                        channel.mIsFavorite = true;
                        channel.mSort = 2;
                        channel.mSort2 = System.currentTimeMillis();
                        List<Channel> channelList = new ArrayList<Channel>();
                        channelList.add(channel);
                        // Stored under the channel's own mType, so that field must already be set
                        // on the passed object.
                        ChannelDao.getInstance().insert(channelList, false, channel.mType);
                    }
                    return true;
                } else if ("err".equalsIgnoreCase(obj.optString("S"))) {
                    errorMsg.append(obj.optString("R"));
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return false;
    }
    
    /**
     * Fetches one channel's details from "Data.channel". The result is not stored, and mSort and
     * mSort2 are not set here, unlike in the list pulls. Returns null on any failure.
     */
    public static Channel getChannelInfo(Context ctx, String channelId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(ctx).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("channelid", channelId);
        params.add(np);
        
        String url = String.format(XMConstants.GET_CHANNEL_INFO, uuid);           
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) {
                    JSONObject dataObj = obj.getJSONObject("Data");
                    JSONObject channelObj = dataObj.getJSONObject("channel");
                    Channel channel = new Channel();
                    channel.mChannelId = channelObj.getString("channelGroupId");
                    channel.mIcon = channelObj.getString("icon");
                    channel.mIsFavorite = (channelObj.getInt("isBooked") == 1);
                    channel.mName = channelObj.getString("name");
                    channel.mNewCount = channelObj.getInt("newSenseCount");
                    channel.mType = channelObj.getInt("type");
                    channel.setUser(channelObj.getJSONObject("author").toString());
                    return channel;
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return null;
    }
    
    /**
     * Returns each friend's send count for a type, keyed by userId; a repeated userId keeps the
     * last count. An empty array gives an empty map, while any failure gives null, so callers must
     * tell the two apart.
     */
    public static Map<String, Integer> getFriendChannelData(int type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("senseType", String.valueOf(type));
        params.add(np);
        
        String url = String.format(XMConstants.FRIEND_CHANNEL_CONTENT_COUNT, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) {
                    JSONObject dataObj = obj.getJSONObject("Data");
                    JSONArray friendArray = dataObj.getJSONArray("whoSendCount");
                    // Named with a trailing underscore only to avoid clashing with the reply
                    // string above.
                    Map<String, Integer> result_ = new HashMap<String, Integer>();
                    for (int i = 0; i < friendArray.length(); i++) {
                        JSONObject friendObj = friendArray.getJSONObject(i);
                        String userId = friendObj.getString("userId");
                        result_.put(userId, friendObj.getInt("sendCount"));
                    }
                    return result_;
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return null;
    }
    
    /**
     * Reports one play of a song with its id, title and artist. Returns true only for status ok,
     * and nothing is stored locally.
     */
    public static boolean logPlayMusic(Music song) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        np = new BasicNameValuePair("id", String.valueOf(song.id));
        params.add(np);
        np = new BasicNameValuePair("title", song.name);
        params.add(np);
        np = new BasicNameValuePair("artist", song.artist);
        params.add(np);
        
        String url = String.format(XMConstants.LOG_MUSIC_PLAY, uuid);           
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) {
                    return true;
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return false;
    }
    
    /**
     * Fetches the all-time play rank and stores it. Only a reply with status "ok" returns
     * PULL_SUCCEED; any other status, an empty reply or bad JSON gives PULL_FAILED.
     */
    public static int pullMusicRank(String offset, int count) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        // No offset parameter is sent when offset is empty, as for the first page in the channel
        // pulls.
        if (!TextUtils.isEmpty(offset)) {
            np = new BasicNameValuePair("offset", offset);
            params.add(np);            
        }
        np = new BasicNameValuePair("pSize", String.valueOf(count));
        params.add(np);
        
        String url = String.format(XMConstants.GET_MUSIC_PLAY_RANK, uuid);           
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) {
                    JSONObject dataObj = obj.getJSONObject("Data");
                    JSONArray musicArray = dataObj.getJSONArray("topMusicList");
                    List<Music> list = new ArrayList<Music>();
                    for (int i = 0; i < musicArray.length(); i++) {
                        JSONObject musicObj = musicArray.getJSONObject(i);
                        Music music = new Music();
                        music.id = musicObj.getLong("id");
                        music.name = musicObj.getString("title");
                        music.artist = musicObj.getString("artist");
                        // listenCount fills count; a song missing any of these four fields fails
                        // the whole page.
                        music.count = musicObj.getLong("listenCount");
                        list.add(music);
                    }
                    // The returned code carries no next offset, so paging state stays with the
                    // caller. The songs go only to ChannelDao, always with the flag true.
                    ChannelDao.getInstance().insertMusic(list, true);                   
                    return PULL_SUCCEED;
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return PULL_FAILED;
    }
    
    /**
     * Today's rank, built the same way as pullMusicRank but against its own endpoint and also
     * reading broadcastCount. A song without broadcastCount makes the whole page fail with
     * PULL_FAILED, and nothing is stored.
     */
    public static int pullMusicTodayRank(String offset, int count) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
        NameValuePair np = new BasicNameValuePair("uuid", uuid);
        params.add(np);
        if (!TextUtils.isEmpty(offset)) {
            np = new BasicNameValuePair("offset", offset);
            params.add(np);            
        }
        np = new BasicNameValuePair("pSize", String.valueOf(count));
        params.add(np);
        
        String url = String.format(XMConstants.GET_MUSIC_TODAY_RANK, uuid);           
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(obj.getString("S"))) {
                    JSONObject dataObj = obj.getJSONObject("Data");
                    JSONArray musicArray = dataObj.getJSONArray("topMusicList");
                    List<Music> list = new ArrayList<Music>();
                    for (int i = 0; i < musicArray.length(); i++) {
                        JSONObject musicObj = musicArray.getJSONObject(i);
                        Music music = new Music();
                        music.id = musicObj.getLong("id");
                        music.name = musicObj.getString("title");
                        music.artist = musicObj.getString("artist");
                        music.count = musicObj.getLong("listenCount");
                        music.broadcastCount = musicObj.getLong("broadcastCount");
                        list.add(music);
                    }
                    // Same insertMusic call and flag as the all-time rank, so both rankings are
                    // written through one ChannelDao path.
                    ChannelDao.getInstance().insertMusic(list, true);
                    return PULL_SUCCEED;
                }
            }           
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return PULL_FAILED;
    }
}
