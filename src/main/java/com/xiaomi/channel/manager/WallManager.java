/*
 * Sends wall requests to the server and turns the JSON replies into local state: publishing,
 * forwarding, replying, liking, deleting, blocking, and paging posts, replies and likes. Each
 * request method builds a list of name/value pairs and fills a URL template with the current
 * account's uuid. It then calls HttpHelper.httpRequest with a GET or POST processor and reads one
 * of three reply shapes: S/R, result/data or code/data. Post lists are either stored through
 * WallBiz or parsed into Wall objects by getWallItemDataFromJSONArray, which also builds the
 * display spans. Shared static state is the last server error code (sErrcode) and a flag that lets
 * only one checkNewWallMsg run at a time. pullNewMsg and checkHasNewWall share timestamp
 * watermarks kept by WaterLevelManager.
 */
package com.xiaomi.channel.manager;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.data.MessageType;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.commonutils.string.MD5;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.ui.fragment.DiscoveryFragment;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils.LikeData;
import com.xiaomi.channel.util.WallUtils.WallMetaData;
import com.xiaomi.channel.ui.fragments.ContactFragment.WallNewInfo;
import com.xiaomi.channel.util.WallUtils.WallReplyData;
import com.xiaomi.network.HttpHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallManager {

    /**
     * Return values of doLikeOrDeleteLike: success; a like or cancel that the server reports as
     * already applied; and every other outcome, including network and parse failures.
     */
    public static final int DO_LIKE_RESULT_CODE_SUCCESS = 0;
    public static final int DO_LIKE_RESULT_CODE_HAD_DONE = 1;
    public static final int DO_LIKE_RESULT_CODE_FAILURE = 2;

    public final static int WALL_IAMGE_WIDTH = 320;
    public final static int WALL_IAMGE_HEIGHT = 320;
    /**
     * Ten density-independent pixels converted to pixels once, when the class is first loaded.
     */
    public static final int TEN_DIP = DisplayUtils.dip2px(10f);

    public static final int PERSONAL_WALL_LIST = 1;
    public static final int ALL_WALL_LIST = 0;

    /**
     * True while a checkNewWallMsg run is in progress. It is volatile so that
     * isCheckNewTaskExecuting and the reset at the end of checkNewWallMsg are seen across threads
     * without taking the class lock.
     */
    private static volatile boolean sCheckNewMsgTaskExecuting = false;

    /**
     * Tests and sets the flag as one step under the class lock, so if two threads arrive together
     * only one gets true. The caller that gets true is the one that has to clear the flag when it
     * finishes.
     */
    private static synchronized boolean tryStartCheckNewMsgTask() {
        if (sCheckNewMsgTaskExecuting) {
            return false;
        }
        sCheckNewMsgTaskExecuting = true;
        return true;
    }

    /**
     * The whole resend is handed to WallBiz; no request is built here.
     */
    public static void resendWall(Wall data) {
        WallBiz.resendWall(data);
    }

    /**
     * @param data;      发送或转发的本地数据, 成功后同步更新
     * @param groupIds;  发送给指定的分组
     * @return;
     */
    public static boolean doForward(String actId, String body, boolean forward, long accountName, long postTime, String selectedUUIDS, Context context, Wall data, int extId,String groupIds /*分组id*/) {
        // Forwards with an empty extString, which makes the main overload leave out the
        // appmetadata field.
        return doForward(actId, body, forward, accountName, postTime, selectedUUIDS, context, data, "",extId, groupIds);
    }

    /**
     * 转发接口
     * @param extString for open app wall, app's appmetedata push info
     * @param groupIds 分组id
     * @return;
     */
    public static boolean doForward(String actId, String body, boolean forward, long accountName, long postTime, String selectedUUIDS, Context context, Wall data, String extString, int extId, String groupIds) {
        // Posts a forward, then rewrites the local row keyed by accountName with the outcome.
        // with_reply is sent as 0 when forward is true and as 1 otherwise. The return value is
        // true only when S is ok and the server returns a non-empty Id.
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        pairs.add(new BasicNameValuePair("uuid", uuid));
        pairs.add(new BasicNameValuePair("forward_activity_id", actId));
        pairs.add(new BasicNameValuePair("message", body));
        pairs.add(new BasicNameValuePair("resource", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL));
        pairs.add(new BasicNameValuePair("odd_res", MLAccount.getInstance().getDeviceId()));
        pairs.add(new BasicNameValuePair("with_reply", forward ? "0" : "1"));
        pairs.add(new BasicNameValuePair("client_key", String.valueOf(postTime)));
        pairs.add(new BasicNameValuePair("toUuid", selectedUUIDS));

        pairs.add(new BasicNameValuePair("privacy", String.valueOf(extId)));

        //使用新的反垃圾,for op
        pairs.add(new BasicNameValuePair("new_antispam", "1"));
        //subscribe and open app wall message share the same place to take extra information
        if (!TextUtils.isEmpty(extString)) {
            // The extra data is a JSON object with verb subscribe, a button whose text is a
            // localized tip string, and the raw extString under subscribe. If building it throws,
            // the request is sent without appmetadata.
            JSONObject subObject = new JSONObject();
            try {
                subObject.put("verb", "subscribe");
                JSONObject btnObject = new JSONObject();
                btnObject.put("text", context.getResources().getText(R.string.wall_subscribe_low_version_tips));
                subObject.put("button", btnObject);
                subObject.put("subscribe", extString);

                pairs.add(new BasicNameValuePair("appmetadata", subObject.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        pairs.add(new BasicNameValuePair("groupIds", groupIds));

        String url = String.format(XMConstants.WALL_FORWARD_URL_NEW, uuid);
        ContentValues cv = new ContentValues();
        ContentValues cvi = null;
        boolean ok = false;
        try {
            // An empty reply leaves ok false. A reply that is not valid JSON, or lacks S, R, Ts or
            // Id, throws JSONException; that is logged and also leaves ok false, so the status
            // branch below still runs.
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resultObj = new JSONObject(result);
                if ("ok".equalsIgnoreCase(resultObj.getString("S"))) {
                    JSONObject rObj = resultObj.getJSONObject("R");
                    long postTimeOnServer = rObj.getLong("Ts");
                    String resuldId = rObj.getString("Id");
                    // Success needs a non-empty Id. An ok reply with an empty Id counts as a
                    // failure, and the row is marked failed below.
                    ok = !TextUtils.isEmpty(resuldId);
                    if (ok) {
                        cv.put("post_time", postTimeOnServer);
                        if (!TextUtils.isEmpty(resuldId)) {
                            cv.put("act_id", resuldId);
                        }
                        cv.put("where_from", rObj.optString("res"));//from
                        //将本地数据同步修改
                        if (data != null) {
                            data.actId = resuldId;
                            data.postTime = postTimeOnServer;
                        }
                        // cvi carries the new act_id for the index update. It stays null on
                        // failure, so no index id is passed then.
                        cvi = new ContentValues();
                        cvi.put("act_id", resuldId);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        // The deleted-original check takes precedence over the request result. Even a successful
        // forward is stored with status 4 and sort 0 when WallBiz reports the original as deleted.
        if (WallBiz.isOriginalWallMsgDeleted(actId)) {//转发时, 源已经被删除, 所以要改下状态为连接已删除
            //将本地数据同步修改
            if (data != null) data.status = 4;

            cv.put("status", 4);
            cv.put("sort", 0);

        } else {
            // Otherwise status 0 with sort 0 marks a posted item, and status 3 with sort 2 marks a
            // failed one.
            if (ok) {
                //将本地数据同步修改
                if (data != null) data.status = 0;

                cv.put("status", 0);
                cv.put("sort", 0);
            } else {
                //将本地数据同步修改
                if (data != null) data.status = 3;

                cv.put("status", 3);
                cv.put("sort", 2);
            }
        }
        // Both value sets are applied in one call keyed by accountName, so the local row changes
        // even when the request failed.
        WallBiz.updateWallAndIndexByLocalId(cv, cvi, accountName);
        return ok;
    }

    /**
     * 发布微博接口v3
     */
    public static boolean doPostWallMessage(Context context, String body, long accountName, AttachmentUtils.AttachmentRemoteInfo attInfo, double latitude, double longitude, long postTime, String selectedUUIDS, String json, int privacy, String location) {
        // Delegates with no subscribe data, groupIds "0", no extra metadata and senseType 0, so
        // the general publish URL is used.
        return doPostWallMessage(context, body, accountName, attInfo, latitude, longitude, postTime, selectedUUIDS, json, "", privacy, "0", location, null, 0);
    }

    /**
     * 发布微博接口v3
     */
    public static boolean doPostWallMessage(Context context, String body, long accountName, AttachmentUtils.AttachmentRemoteInfo attInfo, double latitude, double longitude, long postTime, String selectedUUIDS, String json, String subExtString, int privacy, String location) {
        // Same defaults as the overload above, but subExtString is passed through, so the post
        // carries subscribe metadata.
        return doPostWallMessage(context, body, accountName, attInfo, latitude, longitude, postTime, selectedUUIDS, json, subExtString, privacy, "0", location, null, 0);
    }

    /**
     * @param body         内容
     * @param privacy      可见范围
     * @param groupIds     发送给指定的分组
     * @param json         多图附件信息
     * @param location     位置信息
     */
    public static boolean doPostWallMessage(Context context, String body, long accountName, AttachmentUtils.AttachmentRemoteInfo attInfo, double latitude, double longitude, long postTime, String selectedUUIDS, String json, int privacy, String groupIds, String location) {
        // Keeps the caller's groupIds; subscribe data and extra metadata stay empty and senseType
        // stays 0.
        return doPostWallMessage(context, body, accountName, attInfo, latitude, longitude, postTime, selectedUUIDS, json, "", privacy, groupIds,  location, null, 0);
    }

    /**
     * 发布微博接口v3
     *
     * @param ext 扩展数据
     * @param senseTpye 类型（个人微博或公共微博）
     */
    public static boolean doPostWallMessage(Context context, String body, long accountName, AttachmentUtils.AttachmentRemoteInfo attInfo, double latitude, double longitude, long postTime, String selectedUUIDS, String json,
                                            String subExtString, int privacy, String groupIds, String location, ArrayList<NameValuePair> ext, int senseTpye) {
        // Publishes a post. On success it writes the server id, time and source into the local row
        // keyed by accountName. On failure it shows a toast and deletes that local row. When the
        // server answers Err, its code is kept in sErrcode for getErrCode and getErrDes.
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair bodyPair = new BasicNameValuePair("message", body);
        pairs.add(bodyPair);

        // One JSON object collects subscribe data, a location and any ext entries. It is sent only
        // if the condition below holds.
        JSONObject subObject = new JSONObject();

        if (attInfo != null) {
            NameValuePair mimeType = new BasicNameValuePair("attachment_mime", attInfo.mimeType);
            pairs.add(mimeType);

            NameValuePair resId = new BasicNameValuePair("attachment_resource", attInfo.resId);
            pairs.add(resId);

            NameValuePair fileSize = new BasicNameValuePair("attachment_size", String.valueOf(attInfo.fileSize));
            pairs.add(fileSize);

            // attachment_len is sent only for a positive audio length; a length of zero or less is
            // left out.
            if (attInfo.audioLength > 0) {
                NameValuePair audioLength = new BasicNameValuePair("attachment_len", String.valueOf(attInfo.audioLength));
                pairs.add(audioLength);
            }

            // The extension text is parsed as a JSON object and the location is added to it. If it
            // does not parse, the original text is sent unchanged, without the location.
            if (!TextUtils.isEmpty(attInfo.extension)) {
                String thumbNailInfo = String.valueOf(attInfo.extension);
                try {
                    JSONObject thumbNailInfoObj = new JSONObject(attInfo.extension);
                    thumbNailInfoObj.put("location", location);
                    thumbNailInfo = thumbNailInfoObj.toString();
                } catch (JSONException e) {
                    MyLog.e(e);
                }

                NameValuePair extension = new BasicNameValuePair("attachment_info", thumbNailInfo);
                pairs.add(extension);
            }
        }

        //subscribe and open app wall message share the same place to take extra information
        if (!TextUtils.isEmpty(subExtString) || !TextUtils.isEmpty(location) && attInfo == null || ext != null) {
            try {
                if (!TextUtils.isEmpty(subExtString)) {
                    subObject.put("verb", "subscribe");
                    JSONObject btnObject = new JSONObject();
                    btnObject.put("text", context.getResources().getText(R.string.wall_subscribe_low_version_tips));
                    subObject.put("button", btnObject);
                    subObject.put("subscribe", subExtString);
                }

                if (!TextUtils.isEmpty(location) && attInfo == null)
                    subObject.put("location", location);

                // Each ext value is parsed as a JSON object and nested under its own name. A value
                // that does not parse throws, and the catch below then drops the whole appmetadata
                // field, not just that entry.
                if (ext != null) {
                    for (NameValuePair pair : ext) {
                        subObject.put(pair.getName(), new JSONObject(pair.getValue()));
                    }
                }

                NameValuePair subExtPair = new BasicNameValuePair("appmetadata", subObject.toString());
                pairs.add(subExtPair);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //可见范围
        pairs.add(new BasicNameValuePair("privacy", String.valueOf(privacy)));

        //使用新的反垃圾,for op
        pairs.add(new BasicNameValuePair("new_antispam", "1"));

        // senseType is sent only when it is non-zero. The value 2 also switches the URL below.
        if (senseTpye != 0) {
            pairs.add(new BasicNameValuePair("senseType", String.valueOf(senseTpye)));
        }

        // Coordinates are sent only when both are strictly greater than zero. A pair in which
        // either value is zero or negative is left out entirely.
        if (latitude > 0 && longitude > 0) {
            NameValuePair latPair = new BasicNameValuePair("lat", String.valueOf(latitude));
            pairs.add(latPair);

            NameValuePair lonPair = new BasicNameValuePair("lon", String.valueOf(longitude));
            pairs.add(lonPair);
        }

        NameValuePair postTimePair = new BasicNameValuePair("client_key", String.valueOf(postTime));
        pairs.add(postTimePair);

        NameValuePair uuidpair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidpair);

        NameValuePair devicePair = new BasicNameValuePair("resource", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL);
        pairs.add(devicePair);

        NameValuePair deviceIdPair = new BasicNameValuePair("odd_res", MLAccount.getInstance().getDeviceId());
        pairs.add(deviceIdPair);

        // toUuid is computed from the body text by MiLiaoPatterns.getUserIds.
        NameValuePair toUUIDSPair = new BasicNameValuePair("toUuid", MiLiaoPatterns.getUserIds(body));
        pairs.add(toUUIDSPair);

        NameValuePair groupIdsPair = new BasicNameValuePair("groupIds", groupIds);
        pairs.add(groupIdsPair);

        // The multi-image attachment JSON is passed through as multigraph only when it is
        // non-empty.
        if (!TextUtils.isEmpty(json)) {
            NameValuePair pair = new BasicNameValuePair("multigraph", json);
            pairs.add(pair);
        }

        String url = String.format(XMConstants.WALL_PUBLISH_URL_NEW, uuid);

        // 个人微博使用单独的发布接口
        if (senseTpye == 2) {
            url = String.format(XMConstants.WALL_PUBLISH_ME_URL_NEW, uuid);
        }

        ContentValues cv = new ContentValues();
        ContentValues cvi = null;
        boolean succeeded = false;
        int extId = 0;

        try {
            // Reply handling: ok with a non-empty Id is success. Err stores R as the error code.
            // Any other S leaves succeeded false and sErrcode unchanged.
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink());

            if (!TextUtils.isEmpty(result)) {
                JSONObject resultObj = new JSONObject(result);
                String errorMsg = resultObj.getString("S");
                if (errorMsg.equalsIgnoreCase("ok")) {
                    JSONObject rObj = resultObj.getJSONObject("R");
                    long postTimeOnServer = rObj.getLong("Ts");
                    String resuldId = rObj.getString("Id");
                    if (!TextUtils.isEmpty(resuldId)) {
                        cv.put("post_time", postTimeOnServer);
                        cv.put("act_id", resuldId);

                        succeeded = true;
                        cv.put("where_from", rObj.optString("res"));
                        cvi = new ContentValues();
                        cvi.put("act_id", resuldId);
                    }
                } else if (errorMsg.equalsIgnoreCase("Err")) {
                    succeeded = false;
                    // R is read twice: as text for sErrcode, and as an int that is OR-ed into the
                    // failure status below. A non-numeric R gives extId 0; an R of "5" gives extId
                    // 5, and the status becomes 3 | 5 = 7.
                    sErrcode = resultObj.getString("R");
                    extId = resultObj.optInt("R");
                }
            }
        } catch (JSONException e) {
            MyLog.e("error to parse the JSON string", e);
        }

        // On success the row and the index get the server values plus status 0 and sort 0.
        if (succeeded) {
            cv.put("status", 0);
            cv.put("sort", 0);
            WallBiz.updateWallAndIndexByLocalId(cv, cvi, accountName);
        } else {
            // sErrcode is written only on an Err reply, so for other failures this test sees
            // whatever an earlier call or resetErrCode left. Code "5" shows the publish_same_wall
            // message; every other code shows the general failure toast and is logged.
            if (sErrcode.equals("5")) {
                ToastUtils.showToast(context, R.string.publish_same_wall);
            } else {
                ToastUtils.showToast(context, R.string.wall_publish_failed);

                MyLog.w("WALL: publish error " + sErrcode);
            }
            cv.put("status", 3 | extId);
            cv.put("sort", 2);
            // Unlike doForward, a failed publish removes the local row keyed by accountName
            // instead of keeping it as failed.
            WallBiz.deleteWallByLocalId(accountName);
        }
        return succeeded;
    }

    /**
     * Posts the ids in uuids to the block list, using the same URL template that pullBlacklist
     * reads with GET. This endpoint answers with a code field rather than S/R. Success means code
     * is present and equals 0; any other reply, an empty body or bad JSON returns false.
     */
    public static boolean doBlock(Context context, String uuids) {

        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair uuidpair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidpair);

        NameValuePair ids = new BasicNameValuePair("ids", uuids);
        pairs.add(ids);

        String url = String.format(XMConstants.WALL_BLACKLIST, uuid);

        boolean succeeded = false;

        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                if (root != null && root.has("code")) {
                    int extId = root.optInt("code");
                    if (extId == 0) {
                        succeeded = true;
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e("error to parse the JSON string", e);
        }

        return succeeded;
    }

    /**彻底删除一条公共微博
     *
     * @param id 微博的 activity id
     * @param context
     */
    public static boolean deleteWallMsg(String id, Context context) {
        // Deletes a post on the server. The local copy is removed with WallBiz.deleteWallById only
        // after an ok reply. On any failure, local data is left untouched and false is returned.
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair idPair = new BasicNameValuePair("activity_id", id);
        pairs.add(idPair);

        NameValuePair uuidpair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidpair);

        String url = String.format(XMConstants.WALL_DELETE_NEW, uuid);

        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                if ("ok".equalsIgnoreCase(root.getString("S"))) {
                    WallBiz.deleteWallById(id);
                    return true;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return false;
    }

    /**
     * 删除一条回复
     *
     * @param rootActId
     * @param replyId
     * @param context
     * @return
     */
    public static boolean deleteReply(String rootActId, String replyId, Context context) {
        // Removes one reply under rootActId. Unlike deleteWallMsg, no local data is changed, so
        // any cached reply list stays as it was.
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair idPair = new BasicNameValuePair("root_activity_id", rootActId);
        pairs.add(idPair);

        NameValuePair replyIdPair = new BasicNameValuePair("reply_id", replyId);
        pairs.add(replyIdPair);

        NameValuePair uuidpair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidpair);

        String url = String.format(XMConstants.WALL_DELETE_REPLY, uuid);

        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                if ("ok".equalsIgnoreCase(root.getString("S"))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * Mirror of doBlock against the blacklist delete URL, with the same rule that success means
     * code equals 0.
     */
    public static boolean deleteBlock(Context context, String uuids) {

        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair uuidpair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidpair);

        NameValuePair ids = new BasicNameValuePair("ids", uuids);
        pairs.add(ids);

        String url = String.format(XMConstants.WALL_BLACKLIST_DELETE, uuid);

        boolean succeeded = false;

        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                if (root != null && root.has("code")) {
                    int extId = root.optInt("code");
                    if (extId == 0) {
                        succeeded = true;
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e("error to parse the JSON string", e);
        }

        return succeeded;
    }

    /**
     * Sentinels returned by pullBlacklist; any other return value is the offset of the next page.
     */
    public static final int PULL_BLACKLIST_ALL = 0;
    public static final int PULL_BLACKLIST_FAILED = -1;

    /**
     * Pages through the block list, appending cached contacts to blackList. It returns the next
     * offset while more items remain. It returns PULL_BLACKLIST_ALL once offset plus this page
     * reaches cnt, and PULL_BLACKLIST_FAILED on an empty body, a non-zero code or bad JSON.
     * Example: offset 0 with 20 items and cnt 50 returns 20; offset 40 with 10 items and cnt 50
     * reaches 50, which is not below 50, so it returns 0.
     */
    public static int pullBlacklist(Context context, int offset, int limit, List<UserBuddyForCache> blackList) {

        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidPair);

        NameValuePair offsetPair = new BasicNameValuePair("offset", String.valueOf(offset));
        pairs.add(offsetPair);

        NameValuePair limitPair = new BasicNameValuePair("limit", String.valueOf(limit));
        pairs.add(limitPair);

        String url = String.format(XMConstants.WALL_BLACKLIST, uuid);

        int ret = PULL_BLACKLIST_FAILED;

        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                if (root != null && root.has("code")) {
                    int extId = root.getInt("code");
                    if (extId == 0) {
                        JSONObject data = root.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject oneInfo = list.getJSONObject(i);
                            // Each blacker is a JID. Its local part is parsed as a number to look
                            // the buddy up in the cache.
                            String blackId = oneInfo.getString("blacker");
                            long itemBlack = Long.parseLong(JIDUtils.getSmtpLocalPart(blackId));
                            UserBuddyForCache user = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(itemBlack, 0);
                            // Only buddies of type 1 are kept, but the offset arithmetic below
                            // counts every item in the page. So blackList can grow by fewer
                            // entries than list.length().
                            if (user != null && 1 == user.getType()) {  //只保存联系人
                                blackList.add(user);
                            }
                        }

                        int cnt = data.getInt("cnt");

                        if (list.length() + offset < cnt) {
                            ret = offset + list.length();
                        } else {//说明已经全部都获取到了
                            ret = PULL_BLACKLIST_ALL;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e("error to parse the JSON string", e);
        }

        return ret;

    }

    public static final int MAX_LIKE_AVATAR_COUNT = 6;
    public static final int MAX_LIKE_AVATAR_COUNT_DETAIL = 6;

    /**
     * Converts the numeric owner id to text and uses the string overload.
     */
    public static ArrayList<LikeData> pullLike(long endTime, long limit, long id, long ts, Context context) {
        String ownerId = String.valueOf(id);
        return pullLike(endTime, limit, ownerId, ts, context);
    }

    /**
     * Fetches likes for one post, from time 0 up to endTime, at most limit entries. The post is
     * identified by ownerId, sent as both ownerId and sourceA, and by ts, sent as sourceB. This
     * endpoint uses a result/data reply. It returns null on an empty body, a non-ok result or bad
     * JSON, an empty list when the page has no likes, and otherwise one LikeData per entry in
     * server order.
     */
    public static ArrayList<LikeData> pullLike(long endTime, long limit, String ownerId/*id*/, long ts, Context context) {
        String uuid = MLAccount.getInstance().getUUID();

        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidPair);

        NameValuePair ownerIdPair = new BasicNameValuePair("ownerId", ownerId);
        pairs.add(ownerIdPair);

        NameValuePair appTypePair = new BasicNameValuePair("appType", "wall");
        pairs.add(appTypePair);

        NameValuePair sourceTypePair = new BasicNameValuePair("sourceType", "wall");
        pairs.add(sourceTypePair);

        NameValuePair sourceAPair = new BasicNameValuePair("sourceA", ownerId);
        pairs.add(sourceAPair);

        NameValuePair sourceBPair = new BasicNameValuePair("sourceB", String.valueOf(ts));
        pairs.add(sourceBPair);

        NameValuePair startTimePair = new BasicNameValuePair("startTime", String.valueOf(0));
        pairs.add(startTimePair);

        NameValuePair endTimePair = new BasicNameValuePair("endTime", String.valueOf(endTime));
        pairs.add(endTimePair);

        NameValuePair cntPair = new BasicNameValuePair("limit", String.valueOf(limit));
        pairs.add(cntPair);

        String url = String.format(XMConstants.PULL_LIKE, uuid);

        ArrayList<LikeData> aryData = null;

        try {
            int tag = MyLog.ps("WALL: pull like");
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV2GetProcessorMilink(null));
            MyLog.pe(tag);
            if (!TextUtils.isEmpty(result)) {
                tag = MyLog.ps("WALL: new like json object");
                JSONObject resObj = new JSONObject(result);
                MyLog.pe(tag);
                String errorMsg = resObj.getString("result");
                if ("ok".equalsIgnoreCase(errorMsg)) {
                    tag = MyLog.ps("WALL: parse like json");
                    JSONObject dataObj = resObj.getJSONObject("data");
                    JSONArray jsonAry = dataObj.getJSONArray("list");
                    aryData = new ArrayList<LikeData>();
                    for (int i = 0; i < jsonAry.length(); i++) {
                        JSONObject oneObj = jsonAry.getJSONObject(i);
                        LikeData data = new LikeData();
                        data.uuid = oneObj.getString("likerId");
                        data.createdTime = oneObj.getLong("createdTime");
                        data.nickName = oneObj.optString("likerNickname");
                        // A missing or empty likerIcon becomes an empty string.
                        data.avatarUrl = TextUtils.isEmpty(oneObj.optString("likerIcon")) ? "" : oneObj.optString("likerIcon");

                        String buddyId = JIDUtils.getSmtpLocalPart(data.uuid);
                        long buddyIdAsLong = Long.parseLong(buddyId);
                        // When the cache lookup returns a buddy, its display name and avatar
                        // replace the values from the server; otherwise the server values stay.
                        UserBuddyForCache buddy = (UserBuddyForCache) UserBuddyCache.getInstance()
                                .getBuddyOnlyInCache(buddyIdAsLong);
                        if (buddy != null) {
                            data.nickName = buddy.getDisplayName();
                            data.avatarUrl = buddy.getAvatarUrl();
                        }

                        aryData.add(data);
                    }
                    MyLog.pe(tag);
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
            aryData = null;
        }

        return aryData;
    }

    public static final int MAX_SAVE_COUNT = 10;

    /**
     * V3拉取回复列表
     *
     * @param oriActId
     * @param offset
     * @param maxItemCount
     * @param nativeMix
     * @param context
     * @return
     */
    public static ArrayList<WallReplyData> pullReply(String oriActId, int offset, int maxItemCount, boolean nativeMix, Context context) {
        // Fetches up to maxItemCount replies for oriActId, starting at offset, and builds display
        // text for each. With nativeMix the request adds withroot=1, and entries carrying a_id are
        // left out of the result. Returns null on an empty body, a reply without S ok, or a JSON
        // error, including a missing m, r_id, u_id, n or c_d in any entry.
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair actId = new BasicNameValuePair("activity_id", oriActId);
        pairs.add(actId);

        NameValuePair countPair = new BasicNameValuePair("count", String.valueOf(maxItemCount));
        pairs.add(countPair);

        NameValuePair offsetPair = new BasicNameValuePair("offset", String.valueOf(offset));
        pairs.add(offsetPair);

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidPair);

        if (nativeMix) {
            pairs.add(new BasicNameValuePair("withroot", "1"));
        }

        String url = String.format(XMConstants.WALL_PULL_REPLY, uuid);
        ArrayList<WallReplyData> aryData = null;

        try {
            int tag = MyLog.ps("pull comment");
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
            MyLog.pe(tag);
            if (TextUtils.isEmpty(result)) {
                MyLog.w("WALL: pull result null");
            } else {
                JSONObject resObj = new JSONObject(result);
                if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
                    JSONArray jsonAry = resObj.getJSONArray("R");
                    aryData = new ArrayList<WallReplyData>();
                    for (int i = 0; i < jsonAry.length(); i++) {
                        JSONObject oneObj = jsonAry.getJSONObject(i);
                        if (nativeMix && oneObj.has("a_id")/*refer to wall info*/) {
                            JSONArray ja = new JSONArray();
                            ja.put(oneObj);
                        } else {
                            WallReplyData data = new WallReplyData();
                            data.content = oneObj.getString("m");
                            data.replyId = oneObj.getString("r_id");
                            data.posterId = oneObj.getString("u_id");
                            data.posterNick = oneObj.getString("n");
                            data.postTime = oneObj.getLong("c_d");
                            data.posterAvatarUrl = TextUtils.isEmpty(oneObj.optString("i")) ? "" : oneObj.optString("i");
                            // The current user's own replies show the first-person string instead
                            // of their nickname.
                            String buddyName = data.posterId.equals(uuid) ? context.getString(R.string.wall_first_person) : data.posterNick;
                            // The display text is the name, a full-width colon, then the content.
                            // The colour span covers only the name: for name Ann and content hi,
                            // the span is 0 to 3 over Ann：hi.
                            String str = buddyName + "\uff1a" + data.content;
                            SpannableStringBuilder span = new SpannableStringBuilder(str);
                            int color = context.getResources().getColor(R.color.class_text_2);
                            span.setSpan(new ForegroundColorSpan(color), 0, buddyName.length(), 0);
                            // Smiley spans are added first, at 12.67dp. MiLiaoPatterns then adds
                            // link spans on top of that result.
                            data.spannableContent = SmileyParser.getInstance().addSmileySpans(context, span, DisplayUtils.dip2px(12.67f), true, true);
                            data.spannableContent = MiLiaoPatterns.addSpan(context, data.spannableContent, 63, true);
                            aryData.add(data);
                        }
                    }
                } else {
                    MyLog.w("WALL: pull result" + result);
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
            aryData = null;
        }

        return aryData;
    }

    /**
     * Results of pullNewMsg. They are negative so they cannot be confused with the non-negative
     * item count that pullNewMsg also returns.
     */
    public static final int PULL_NEW_WALL_MSG_SUCCESS = -1;
    public static final int PULL_NEW_WALL_MSG_EMPTY = -2;
    public static final int PULL_NEW_WALL_MSG_FAILURE = -3;

    /**
     * Asks whether the wall has items newer than the watermark from
     * WaterLevelManager.getLastWallTs, which pullNewMsg advances on a group 0 refresh. Returns
     * null on an empty body or a non-zero code. Otherwise it returns a WallNewInfo holding the new
     * flag, the server maximum timestamp and one icon entry per infos item.
     */
    public static WallNewInfo checkHasNewWall() {
        WallNewInfo newInfo = null;
        String uuid = MLAccount.getInstance().getUUID();
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();

        NameValuePair idPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(idPair);

        long lastTs = WaterLevelManager.getLastWallTs(GlobalData.app());
        NameValuePair tsPair = new BasicNameValuePair("cmaxts", String.valueOf(lastTs));
        pairs.add(tsPair);

        String url = String.format(XMConstants.WALL_ACTIVITY_CHECK, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                int code = root.getInt("code");
                if (code == 0) {
                    JSONObject data = root.getJSONObject("data");
                    if (data != null) {
                        newInfo = new WallNewInfo();
                        newInfo.hasNew = data.getBoolean("new");
                        newInfo.maxTs = data.getLong("maxts");
                        JSONArray infos = data.getJSONArray("infos");
                        if (infos != null) {
                            int len = infos.length();
                            if (len > 0) {
                                for (int i = 0; i < len; i++) {
                                    JSONObject iconInfo = infos.getJSONObject(i);
                                    WallNewInfo.IconInfo ii = new WallNewInfo.IconInfo();
                                    ii.icon = iconInfo.getString("icon");
                                    ii.sex = iconInfo.getString("sex");
                                    newInfo.iconList.add(ii);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // malformed response: report what was parsed so far
        }
        // The result is null when parsing failed before data was read, for example when the code
        // key is missing.
        return newInfo;
    }

    /**
     * Last error code from the server, shared by every caller. doPostWallMessage writes it on Err,
     * and pullNewMsg and pullMsgByUUIdAndSave write it on non-ok replies. getErrCode and getErrDes
     * read it, and resetErrCode sets it to empty.
     */
    private static String sErrcode = "";

    public static void resetErrCode() {
        sErrcode = "";
    }

    public static String getErrCode() {
        return sErrcode;
    }

    /**
     * Codes starting with ERR_CODE_CONTAINS_FORBIDON_WORDS map to the localized
     * wall_err_contains_forbidden text. Any other non-empty code is returned as is, and an empty
     * code gives an empty string.
     */
    public static String getErrDes() {
        if (!TextUtils.isEmpty(sErrcode)) {
            if (sErrcode.startsWith(ERR_CODE_CONTAINS_FORBIDON_WORDS)) {
                return GlobalData.app().getString(R.string.wall_err_contains_forbidden);
            }
            return sErrcode;
        }
        return "";
    }

    /**
     * @param startTime;
     * @param endTime;
     * @param cnt;
     * @param context;
     * @param clearData;
     * @param listType;    relationtype
     * @param groupId;     0：公共微博  -1：美丽投票 -2: 好友音乐 -3: 我的音乐 -4：热门音乐
     * @param ret          (minTs, cnt)
     * @return
     */
    public static int pullNewMsg(long startTime, long endTime, int cnt, Context context, boolean clearData,
                                 int listType, PullWallRet ret, String groupId) {
        // Fetches one page of a wall group between startTime and endTime, at most cnt items,
        // stores it through WallBiz and reports paging data in ret. groupId picks the endpoint: 0
        // uses WALL_PULL_ALL; -1 uses MUC_VOTE_PULL with senseType 4; -2 and -3 use MUC_VOTE_PULL
        // with senseType 2 and scope 1; any other id, including -4, uses WALL_PULL_URL_NEW. The
        // return value is an item count or one of the PULL_NEW_WALL_MSG constants.
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", String.valueOf(startTime));
        pairs.add(startTimePair);

        NameValuePair middleTimePair = new BasicNameValuePair("m_timestamp", String.valueOf(0));
        pairs.add(middleTimePair);

        NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
        pairs.add(endTimePair);

        NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(cnt));
        pairs.add(maxCountPair);

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidPair);

        NameValuePair relationTPair = new BasicNameValuePair("relationtype", String.valueOf(listType));
        pairs.add(relationTPair);

        NameValuePair groupPair = new BasicNameValuePair("groupId", groupId);
        pairs.add(groupPair);

        String url = String.format(XMConstants.WALL_PULL_URL_NEW, uuid);

        if ("0".equals(groupId)) {//公共微博
            url = String.format(XMConstants.WALL_PULL_ALL, uuid);
        } else if ("-1".equals(groupId)) {//美丽投票
            NameValuePair typePair = new BasicNameValuePair("senseType", String.valueOf(4));
            pairs.add(typePair);

            url = String.format(XMConstants.MUC_VOTE_PULL, uuid);
        } else if ("-2".equals(groupId) || "-3".equals(groupId)) {//音乐
            NameValuePair typePair = new BasicNameValuePair("senseType", String.valueOf(2));
            pairs.add(typePair);
            NameValuePair scope = new BasicNameValuePair("scope", String.valueOf(1));
            pairs.add(scope);

            url = String.format(XMConstants.MUC_VOTE_PULL, uuid);
        }
        int rt = 0;
        try {
            int tag = MyLog.ps("WALL: pull wall");
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
            MyLog.pe(tag);
            if (TextUtils.isEmpty(result)) {
                rt = PULL_NEW_WALL_MSG_FAILURE;
                MyLog.w("WALL: pull wall result null ");
            } else {
                tag = MyLog.ps("WALL: create json");
                JSONObject resObj = new JSONObject(result);
                MyLog.pe(tag);


                if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
                    JSONObject rObj = resObj.getJSONObject("R");
                    // Long.MAX_VALUE as the end time marks a refresh from the top, so only a
                    // refresh moves the stored watermark. For groups 0, -1 and -2 a server Ts of
                    // zero or less is ignored.
                    // Group -3 has no watermark.
                    if (endTime == Long.MAX_VALUE) {//如果是刷新，去缓存最新的时间
                        long ts = rObj.optLong("Ts");//服务器当前的时间戳
                        if (ts > 0 && "0".equals(groupId)) {
                            WaterLevelManager.setLastWallTs(context, ts);
                        } else if (ts > 0 && "-1".equals(groupId)) {
                            WaterLevelManager.setLastMucVoteTs(context, ts);
                        } else if (ts > 0 && "-2".equals(groupId)) {
                            WaterLevelManager.setLastMusicTs(context, ts);
                        }
                    }

                    // Rs, cnt and minTs are required. If one is missing, the call throws and
                    // becomes a failure, and the watermark above may already have moved.
                    JSONArray jsonAry = rObj.getJSONArray("Rs");
                    int tempCnt = rObj.getInt("cnt");
                    long minTs = rObj.getLong("minTs");

                    if (jsonAry != null) {
                        // With clearData the group's stored items are replaced by this page;
                        // checkNewWallMsg asks for this on its first page only. Otherwise the page
                        // is added to what is already stored.
                        if (clearData) {
                            WallBiz.refreshGroupWall(jsonAry, groupId);
                        } else {
                            tag = MyLog.ps("WALL: parse Json");
                            WallBiz.bultInsertGroupWall(jsonAry, groupId);
                            MyLog.pe(tag);
                        }
                    }

                    // minTs is the lower bound that a caller passes as the next endTime to page
                    // toward older items, as checkNewWallMsg does.
                    if (ret != null) {
                        ret.minTs = minTs;
                        ret.cnt = tempCnt;
                    }
                    // Return rule: a server cnt of 0 or less gives PULL_NEW_WALL_MSG_EMPTY.
                    // Otherwise the result is the page length, unless the server cnt differs from
                    // the requested cnt, which gives PULL_NEW_WALL_MSG_SUCCESS. Example: asking
                    // for 10 when the server reports cnt 10 with 10 items returns 10; a server cnt
                    // of 4 returns -1.
                    if (tempCnt > 0) { //有数据返回
                        rt = jsonAry == null ? 0 : jsonAry.length();
                        if (tempCnt != cnt) {
                            rt = PULL_NEW_WALL_MSG_SUCCESS;
                        }
                    } else {
                        rt = PULL_NEW_WALL_MSG_EMPTY;//无数据返回
                    }
                } else {
                    rt = PULL_NEW_WALL_MSG_FAILURE;
                    // The R text is kept as the error code. A reply without S at all also lands
                    // here, and then sErrcode becomes empty.
                    sErrcode = resObj.optString("R");
                    MyLog.w("WALL: pull wall" + sErrcode);
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
            rt = PULL_NEW_WALL_MSG_FAILURE;
        }
        return rt;
    }

    /**
     * @param id;          个人微博用户id
     * @param endTime;
     * @param cnt;
     * @param context;
     * @param clearData;
     * @param senseType;
     * @param ret;
     * @return
     */
    public static int pullMsgByUUIdAndSave(String id, long endTime, int cnt, boolean clearData, Context context, String groupId, int senseType, PullWallRet ret) {
        // Personal-wall counterpart of pullNewMsg. It pages the posts of user id before endTime
        // and stores them under groupId, without touching any watermark. Its return codes are the
        // same numbers written as literals, with one difference: a non-ok reply gives -2, like an
        // empty page, while an empty body or a JSON error gives -3.
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", String.valueOf(0));
        pairs.add(startTimePair);

        NameValuePair middleTimePair = new BasicNameValuePair("m_timestamp", String.valueOf(0));
        pairs.add(middleTimePair);

        NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
        pairs.add(endTimePair);

        NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(cnt));
        pairs.add(maxCountPair);

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidPair);

        NameValuePair relationTPair = new BasicNameValuePair("relationtype", String.valueOf(0));
        pairs.add(relationTPair);

        NameValuePair stPair = new BasicNameValuePair("senseType", String.valueOf(senseType));
        pairs.add(stPair);

        // An empty id falls back to the current user's uuid, so selfId then asks for the user's
        // own posts.
        if (TextUtils.isEmpty(id)) {
            id = uuid;
        }

        NameValuePair idPair = new BasicNameValuePair("selfId", id);
        pairs.add(idPair);

        String url = String.format(XMConstants.WALL_PULL_PERSONAL_URL_NEW, uuid);

        int rt = 0;
        try {
            int tag = MyLog.ps("WALL: pull wall");
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
            MyLog.pe(tag);


            if (TextUtils.isEmpty(result)) {
                rt = -3;
                MyLog.w("WALL:  pullMsgByUUId result is null");
            } else {
                tag = MyLog.ps("WALL: create json");
                JSONObject resObj = new JSONObject(result);
                MyLog.pe(tag);

                if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
                    JSONObject rObj = resObj.getJSONObject("R");
                    JSONArray jsonAry = rObj.getJSONArray("Rs");
                    int tempCnt = rObj.getInt("cnt");
                    long minTs = rObj.getLong("minTs");
                    if (jsonAry != null) {
                        if (clearData) {
                            WallBiz.refreshGroupWall(jsonAry, groupId);
                        } else {
                            tag = MyLog.ps("WALL: parse Json");
                            WallBiz.bultInsertGroupWall(jsonAry, groupId);
                            MyLog.pe(tag);
                        }
                    }
                    if (ret != null) {
                        ret.minTs = minTs;
                        ret.cnt = tempCnt;
                    }
                    if (tempCnt > 0) {
                        rt = jsonAry == null ? 0 : jsonAry.length();
                        if (tempCnt != cnt) {
                            rt = -1;
                        }
                    } else {
                        rt = -2;
                    }
                } else {
                    rt = -2;
                    sErrcode = resObj.optString("R");
                    MyLog.w("WALL:  pullMsgByUUId result is " + sErrcode);
                }
            }

        } catch (JSONException e) {
            MyLog.e(e);
            rt = -3;
        }
        return rt;
    }

    /**
     * Same request as pullMsgByUUIdAndSave, but the page is parsed into Wall objects and returned
     * instead of stored. It returns an empty list for a non-ok reply and null for an empty body or
     * a JSON error, so a caller can tell a failed request from a user with no posts.
     */
    public static List<Wall> pullMsgByUUId(String id, long endTime, int cnt, Context context, int senseType) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", String.valueOf(0));
        pairs.add(startTimePair);

        NameValuePair middleTimePair = new BasicNameValuePair("m_timestamp", String.valueOf(0));
        pairs.add(middleTimePair);

        NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
        pairs.add(endTimePair);

        NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(cnt));
        pairs.add(maxCountPair);

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidPair);

        NameValuePair relationTPair = new BasicNameValuePair("relationtype", String.valueOf(0));
        pairs.add(relationTPair);

        NameValuePair stPair = new BasicNameValuePair("senseType", String.valueOf(senseType));
        pairs.add(stPair);

        if (TextUtils.isEmpty(id)) {
            id = uuid;
        }

        NameValuePair idPair = new BasicNameValuePair("selfId", id);
        pairs.add(idPair);

        String url = String.format(XMConstants.WALL_PULL_PERSONAL_URL_NEW, uuid);

        List<Wall> dataList = null;
        try {
            int tag = MyLog.ps("WALL: pull wall");
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
            MyLog.pe(tag);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resObj = new JSONObject(result);
                if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
                    JSONObject rObj = resObj.getJSONObject("R");
                    JSONArray jsonAry = rObj.getJSONArray("Rs");
                    dataList = getWallItemDataFromJSONArray(jsonAry, context, true);
                    if (dataList == null) dataList = new ArrayList<>();
                } else {
                    dataList = new ArrayList<>();
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return dataList;
    }

    /**
     * Like pullMsgByUUId, but against GET_PERSONAL_WALL_LIST and without relationtype. Null and
     * empty-list results mean the same as there.
     */
    public static List<Wall> pullPersonalMsgByUUId(String id, long endTime, int cnt, Context context, int senseType) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", String.valueOf(0));
        pairs.add(startTimePair);

        NameValuePair middleTimePair = new BasicNameValuePair("m_timestamp", String.valueOf(0));
        pairs.add(middleTimePair);

        NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
        pairs.add(endTimePair);

        NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(cnt));
        pairs.add(maxCountPair);

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidPair);

        NameValuePair stPair = new BasicNameValuePair("senseType", String.valueOf(senseType));
        pairs.add(stPair);

        if (TextUtils.isEmpty(id)) {
            id = uuid;
        }

        NameValuePair idPair = new BasicNameValuePair("selfId", id);
        pairs.add(idPair);

        String url = String.format(XMConstants.GET_PERSONAL_WALL_LIST, uuid);

        List<Wall> dataList = null;
        try {
            int tag = MyLog.ps("WALL: pull wall");
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));

            MyLog.pe(tag);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resObj = new JSONObject(result);
                if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
                    JSONObject rObj = resObj.getJSONObject("R");
                    JSONArray jsonAry = rObj.getJSONArray("Rs");
                    dataList = getWallItemDataFromJSONArray(jsonAry, context, true);
                    if (dataList == null) dataList = new ArrayList<Wall>();
                } else {
                    dataList = new ArrayList<Wall>();
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return dataList;
    }

    /**
     * @param ids;
     * @param context;
     * @param senseType； 大于0时使用新接口并带上senseType
     * @return
     **/
    public static List<Wall> pullWallMsgByActIds(String[] ids, Context context, int senseType) {
        // Joins the ids with commas, so {a, b, c} becomes a,b,c. An empty array sends an empty
        // activity_ids.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(ids[i]);
        }

        String url = String.format(XMConstants.GET_WALL_BY_ID, MLAccount.getInstance().getUUID());
        if (senseType > 0) {
            url = String.format(XMConstants.GET_WALL_BY_ID_NEW, MLAccount.getInstance().getUUID());
        }

        List<Wall> dataList = null;
        List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
        httpParams.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        httpParams.add(new BasicNameValuePair("activity_ids", sb.toString()));
        if (senseType > 0) {
            httpParams.add(new BasicNameValuePair("senseType", String.valueOf(senseType)));
        }

        // Returns null unless the reply has S ok. Otherwise it returns the parsed Rs list, which
        // may be empty.
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, httpParams, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if ("ok".equalsIgnoreCase(json.getString("S"))) {
                    json = json.getJSONObject("R");
                    dataList = getWallItemDataFromJSONArray(json.getJSONArray("Rs"), context, false);
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return dataList;
    }

    /**
     * Fetches posts from several accounts at once, with their ids joined by commas. Unlike the
     * other list calls, it returns an empty list rather than null when there are no ids or the
     * request fails. On an ok reply the server cnt (0 when missing) is appended to cnts before Rs
     * is parsed, so cnts can grow even if parsing Rs then throws.
     */
    public static List<Wall> pullWallMsgByAccounts(ArrayList<String> accountIds, long endTime, int count, Context context, ArrayList<Integer> cnts) {
        List<Wall> dataList = new ArrayList<Wall>();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < accountIds.size(); i++) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(accountIds.get(i));
        }

        if (!TextUtils.isEmpty(ids.toString())) {
            ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
            NameValuePair idsPair = new BasicNameValuePair("ids", ids.toString());
            pairs.add(idsPair);

            String uuid = MLAccount.getInstance().getUUID();

            NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", "0");
            pairs.add(startTimePair);

            NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
            pairs.add(endTimePair);

            NameValuePair cntPair = new BasicNameValuePair("cnt", String.valueOf(count));
            pairs.add(cntPair);

            NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
            pairs.add(uuidPair);

            String url = String.format(XMConstants.WALL_PULL_BY_ACCOUNTS, uuid);

            try {
                String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resObj = new JSONObject(result);
                    if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
                        JSONObject rObj = resObj.getJSONObject("R");
                        int tempCnt = rObj.optInt("cnt");
                        cnts.add(tempCnt);

                        JSONArray jsonAry = rObj.getJSONArray("Rs");
                        dataList = getWallItemDataFromJSONArray(jsonAry, context, true);
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        return dataList;
    }


    /**
     * @param jsonAry;
     * @param context;
     * @param isCheckFrom;
     * @return;
     * @throws JSONException
     */
    private static List<Wall> getWallItemDataFromJSONArray(JSONArray jsonAry, Context context, boolean isCheckFrom) throws JSONException {
        // Passes spanColor 0, which the full parser turns into its default text colour.
        return getWallItemDataFromJSONArray(jsonAry, context, isCheckFrom, 0);
    }

    /**
     * 按senseType拉取某用户的个人频道数据
     */
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, List<Wall>> getPersonalChannelDatas(List<Integer> senseTypes, String oUuid, int cnt, boolean musicNeedJsonArray) {
        // Fetches up to cnt posts of user oUuid for each requested senseType in one request and
        // returns them keyed by senseType. musicNeedJsonArray selects GET_INDIVIDUAL_WALL_SENSE
        // when true and GET_VOTE_WALL_URL when false. A null or empty senseTypes list returns null
        // without a request. The map is created only when some type has posts, so null also means
        // nothing was found or the request failed. Types with no posts get no key, and a type
        // returned twice keeps the later list.
        Map<Integer, List<Wall>> result = null;
        if (senseTypes != null && senseTypes.size() > 0) {
            // TextUtils.join turns a list such as [2, 4] into 2,4.
            String joinStr = TextUtils.join(",", senseTypes);

            String url = String.format(musicNeedJsonArray ? GET_INDIVIDUAL_WALL_SENSE : GET_VOTE_WALL_URL, MLAccount.getInstance().getUUID());
            List<NameValuePair> paris = new ArrayList<NameValuePair>();
            paris.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
            paris.add(new BasicNameValuePair("o_uuid", oUuid));
            paris.add(new BasicNameValuePair("senseTypes", joinStr));
            paris.add(new BasicNameValuePair("cnt", String.valueOf(cnt)));

            try {
                String jstr = HttpHelper.httpRequest(GlobalData.app(), url, paris, new HttpV3GetProcessorMilink(null));

                if (!TextUtils.isEmpty(jstr)) {
                    JSONObject obj = new JSONObject(jstr);
                    String s = obj.optString("S");
                    if ("ok".equalsIgnoreCase(s)) {
                        JSONObject r = obj.optJSONObject("R");
                        if (r != null) {
                            //主要解析R里面的数据
                            JSONArray array = r.optJSONArray("sensesByTypes");
                            if (array != null) {
                                int len = array.length();
                                if (len > 0) {
                                    for (int i = 0; i < len; i++) {
                                        JSONObject it = array.getJSONObject(i);
                                        int senseType = it.optInt("senseType");
                                        JSONArray RsArray = it.getJSONArray("Rs");
                                        if (RsArray != null) {
                                            // Each type's posts are parsed with
                                            // color_black_tran_40 as the span colour instead of
                                            // the default.
                                            List<Wall> list = getWallItemDataFromJSONArray(RsArray, GlobalData.app(), false, R.color.color_black_tran_40);
                                            if (list != null && list.size() > 0) {
                                                if (result == null) {
                                                    result = new HashMap<Integer, List<Wall>>();
                                                }
                                                result.put(senseType, list);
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
        }
        return result;
    }


    /**
     * V3版本解析微博数据,转发,回复,头像显示等统一
     *
     * @param jsonAry;
     * @param context;
     * @param isCheckFrom
     * @param spanColor;   自定义文字颜色(colors.xml中color)
     * @return
     * @throws JSONException
     */
    private static List<Wall> getWallItemDataFromJSONArray(JSONArray jsonAry, Context context, boolean isCheckFrom, int spanColor) throws JSONException {
        // Turns each item of an Rs array into a Wall with display spans, poster data, counts,
        // reply and like previews, attachments and, for forwards, the original post. The item's
        // type selects the key set: 1 reads unprefixed attachment keys; 2 reads r_-prefixed keys
        // and the original post; 3 records only the original's ids, with status 4. Required keys
        // (a_id, type, c_d, m, u_id, n, i, lkSt) are read with get methods, so one item missing
        // any of them makes the whole array throw.
        List<Wall> datas = new ArrayList<Wall>();
        for (int i = 0; i < jsonAry.length(); i++) {
            JSONObject oneObj = jsonAry.getJSONObject(i);

            Wall data = new Wall();
            String cKey = oneObj.getString("a_id");
            String from = oneObj.optString("d_t");

            boolean isOpenAppWall = false;
            // An item counts as an open app wall when appmetadata or r_appmetadata is present,
            // even if its value is empty. That decides below whether attachments come from the
            // appmetadata object or from the a_ and r_a_ keys.
            if (oneObj.has("appmetadata") || oneObj.has("r_appmetadata")) {//open app wall
                isOpenAppWall = true;
            }

            int typeRaw = oneObj.getInt("type");
            long postTime = oneObj.getLong("c_d");
            String body = oneObj.getString("m");
            String mailId = oneObj.getString("u_id");
            long bId = Long.parseLong(JIDUtils.getSmtpLocalPart(mailId));

            // posterId is the cached buddy's uuid narrowed to int, but only for buddies of type 1
            // or 100; otherwise it is -1.
            UserBuddyForCache buddy = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(bId, 0);
            int accountId = -1;
            if (buddy != null && (buddy.getType() == 1 || buddy.getType() == 100)) {
                accountId = (int) buddy.getUuid();
            }

            String nickname = oneObj.getString("n");

            String avatar = oneObj.getString("i");
            int posterType = accountId;
            int privacy = oneObj.optInt("privacy", 0);

            // The privacy level and the poster's nickname and avatar are also kept as a JSON
            // string in the Wall's extra field.
            JSONObject extraObj = new JSONObject();
            extraObj.put("privacyType", privacy);
            extraObj.put("posterNick", nickname);
            extraObj.put("posterAvatarUrl", avatar);
            data.setExtra(extraObj.toString());

            data.posterUUID = mailId;
            data.posterAvatarUrl = oneObj.optString("i");
            data.posterNick = oneObj.optString("n");

            //因为点赞不需要在数据库中保存状态信息
            int likeSt = oneObj.getInt("lkSt");

            data.actId = cKey;
            data.from = from;
            data.postTime = postTime;

            String appMetaData = oneObj.optString("appmetadata");

            // r_appmetadata is the fallback when appmetadata is missing or empty. Whichever text
            // is chosen must parse as a JSON object; otherwise the whole array throws.
            if (TextUtils.isEmpty(appMetaData)) {
                appMetaData = oneObj.optString("r_appmetadata");
            }
            data.groupInfo = oneObj.optString("group");

            if (!TextUtils.isEmpty(appMetaData)) {
                // subscribe, location, vote and channel_att become empty strings when absent. The
                // location may be replaced later from attachment data.
                JSONObject subObject = new JSONObject(appMetaData);
                data.subExt = subObject.optString("subscribe");
                data.location = subObject.optString("location");//位置信息
                data.vote = subObject.optString("vote");
                data.channelAtt = subObject.optString("channel_att");

            }

            //有些数据的m为null，要做处理
            if (TextUtils.isEmpty(body)) body = "";
            data.content = body;
            if (!TextUtils.isEmpty(data.content)) {
                // Content spans use the wall_item_main size and spanColor, or color_black_tran_80
                // when spanColor is 0.
                data.spannableContent = convertToDisplayFormat(data.content, false, context.getResources().getDimensionPixelSize(R.dimen.wall_item_main), context, spanColor == 0 ? R.color.color_black_tran_80 : spanColor);
            } else {
                data.spannableContent = "";
            }
            data.posterId = posterType;
            // hadDoneLike is true only for lkSt 1; any other value means not liked.
            data.hadDoneLike = likeSt == 1;

            // f_c, r_c and lkCnt default to 0 when absent.
            int cnt = oneObj.optInt("f_c");
            data.forwardCount = cnt;

            cnt = oneObj.optInt("r_c");
            data.replyCount = cnt;

            cnt = oneObj.optInt("lkCnt");
            data.likeCount = cnt;

            // reInfo holds reply previews. The entry at index 0 becomes newerReply, and each later
            // entry overwrites latestReply. With three entries, latestReply comes from index 2 and
            // index 1 is not kept.
            JSONArray rAry = oneObj.optJSONArray("reInfo");
            if (rAry != null) {
                for (int s = 0; s < rAry.length(); s++) {
                    JSONObject o = rAry.getJSONObject(s);

                    String account = o.getString("uuid");
                    String name = o.optString("nick");

                    String netBody = o.getString("msg");
                    if (s == 0) { //最新回复
                        // Each preview reads as name, full-width colon, message, with the
                        // first-person string in place of the current user's name.
                        String str = account.equals(MLAccount.getInstance().getUUID()) ?
                                context.getString(R.string.wall_first_person) : name;
                        data.newerReply = new StringBuilder().append(str).append("\uff1a").append(netBody).toString();
                    } else {
                        String str = account.equals(MLAccount.getInstance().getUUID()) ?
                                context.getString(R.string.wall_first_person) : name;
                        data.latestReply = new StringBuilder().append(str).append("\uff1a").append(netBody).toString();
                    }
                }
                if (!TextUtils.isEmpty(data.newerReply)) {
                    data.spannableNewerReply = convertToDisplayFormat(data.newerReply, false, context.getResources().getDimensionPixelSize(R.dimen.wall_item_sub), context, R.color.color_black_tran_40);
                } else {
                    data.spannableNewerReply = "";
                }
                if (!TextUtils.isEmpty(data.latestReply)) {
                    data.spannableLatestReply = convertToDisplayFormat(data.latestReply, false, context.getResources().getDimensionPixelSize(R.dimen.wall_item_sub), context, R.color.color_black_tran_40);
                } else {
                    data.spannableLatestReply = "";
                }
            }

            // Like avatars are joined from the last entry to the first as icon;uuid pairs,
            // separated by ;, with none for a missing icon. Example: [{icon:a, uuid:1}, {uuid:2}]
            // gives none;2;a;1.
            JSONArray lkAry = oneObj.optJSONArray("lkInfo");//点赞人头像和uuid
            if (lkAry != null) {
                StringBuilder sb = new StringBuilder();
                for (int s = lkAry.length() - 1; s >= 0; s--) {
                    if (sb.length() > 0) {
                        sb.append(";");
                    }
                    JSONObject o = lkAry.getJSONObject(s);
                    sb.append(!TextUtils.isEmpty(o.optString("icon")) ? o.optString("icon") : "none").append(";").append(o.getInt("uuid"));
                }

                data.likeAvatarUrls = sb.toString();
            }

            // Attachment fields are filled from whichever key set applies below. They stay null or
            // 0 when the item has no attachment.
            String momoType = null;
            String resId = null;
            long fileSize = 0;
            int audioLength = 0;
            String extension = null;

            String metainfo = null;
            JSONArray multiInfo = null;

            JSONObject openAppMetaData = null;
            if (typeRaw == 1) {

                if (!isOpenAppWall) {
                    momoType = oneObj.optString("a_mm");
                    // The a_ attachment fields are read only when a_mm is non-empty.
                    if (!TextUtils.isEmpty(momoType)) {
                        resId = oneObj.optString("a_rs");
                        fileSize = oneObj.optLong("a_sz");
                        audioLength = oneObj.optInt("a_ln");
                        extension = oneObj.optString("a_info");
                    }

                    metainfo = oneObj.optString("metadata");
                    multiInfo = oneObj.optJSONArray("multigraph");
                } else {
                    // Here appmetadata is read as a JSON object. If it is only a string,
                    // openAppMetaData stays null and no app metadata is kept.
                    openAppMetaData = oneObj.optJSONObject("appmetadata");
                    if (openAppMetaData != null) {
                        JSONObject attachment = openAppMetaData.optJSONObject("attachment");
                        if (attachment != null) {
                            momoType = attachment.optString("mime_type");
                            fileSize = attachment.optLong("file_size");//size with Bytes
                            audioLength = attachment.optInt("file_length");

                            // url is required inside attachment. resId is MD5.MD5_32 of the
                            // trimmed url, and the extension text is built by AttachmentUtils from
                            // url, url again and thumb_url.
                            String url = attachment.getString("url");

                            String thumb = attachment.optString("thumb_url");
                            extension = AttachmentUtils.buildExtentionString(url, url, thumb);

                            if (!TextUtils.isEmpty(url)) {
                                resId = MD5.MD5_32(url.trim());
                            }
                        }
                    }
                    multiInfo = oneObj.optJSONArray("multigraph");
                }
            } else if (typeRaw == 2) {

                // Type 2 reads the same fields from the r_-prefixed keys, which also hold the
                // original post's text and ids read further below.
                if (!isOpenAppWall) {
                    momoType = oneObj.optString("r_a_mm");
                    if (!TextUtils.isEmpty(momoType)) {
                        resId = oneObj.optString("r_a_rs");
                        fileSize = oneObj.optLong("r_a_sz");
                        audioLength = oneObj.optInt("r_a_ln");
                        extension = oneObj.optString("r_a_info");
                    }

                    metainfo = oneObj.optString("r_metadata");
                    multiInfo = oneObj.optJSONArray("r_multigraph");
                } else {
                    openAppMetaData = oneObj.optJSONObject("r_appmetadata");
                    if (openAppMetaData != null) {
                        JSONObject attachment = openAppMetaData.optJSONObject("attachment");
                        if (attachment != null) {
                            momoType = attachment.optString("mime_type");
                            fileSize = attachment.optLong("file_size");//size with Bytes
                            audioLength = attachment.optInt("file_length");

                            String url = attachment.getString("url");

                            String thumb = attachment.optString("thumb_url");
                            extension = AttachmentUtils.buildExtentionString(url, url, thumb);

                            if (!TextUtils.isEmpty(url)) {
                                resId = MD5.MD5_32(url.trim());
                            }
                        }
                    }
                    multiInfo = oneObj.optJSONArray("r_multigraph");
                }
            }

            if (!TextUtils.isEmpty(metainfo)) {
                data.metadata = metainfo;
            }

            if (openAppMetaData != null) {
                data.app_metadata = openAppMetaData.toString();
            }

            // openAppWallMetaData is built only when app_metadata is non-empty.
            if (!TextUtils.isEmpty(data.app_metadata)) {
                data.openAppWallMetaData = new WallMetaData(data.app_metadata);
            }

            // A non-empty multigraph takes precedence: attachments come from it, and only the
            // location is taken from the single-attachment extension. Without it, the extension's
            // R object gets mime_type, play_time, filesize and resid added and is wrapped in a
            // one-element array for AttachmentUtils.getAttachments. On either path, when both the
            // mime type and the extension exist, the extension's location overwrites the one read
            // from appmetadata and status becomes 0.
            if (multiInfo != null && multiInfo.length() > 0) {//newVersion
                data.att = AttachmentUtils.getAttachments(multiInfo.toString());
                data.status = 0;

                if (!TextUtils.isEmpty(momoType) && !TextUtils.isEmpty(extension)) {
                    JSONObject retObj = new JSONObject(extension);
                    data.location = retObj.optString("location");
                }
            } else { //oldVersion
                if (!TextUtils.isEmpty(momoType) && !TextUtils.isEmpty(extension)) {
                    JSONObject retObj = new JSONObject(extension);
                    JSONObject attInfo = retObj.optJSONObject("R");
                    data.location = retObj.optString("location");

                    attInfo.put("mime_type", momoType);
                    attInfo.put("play_time", audioLength);
                    attInfo.put("filesize", fileSize);
                    attInfo.put("resid", resId);

                    JSONArray msArray = new JSONArray();
                    msArray.put(attInfo);

                    data.att = AttachmentUtils.getAttachments(msArray.toString());
                    data.status = 0;
                }
            }

            // For type 2, the original's text, poster, id and metadata are copied, its text gets
            // main-size spans, and status is set to 0.
            if (typeRaw == 2) {
                String oriBody = oneObj.getString("r_m");
                String oriMailId = oneObj.getString("r_u_id");
                String oriCKey = oneObj.getString("r_a_id");
                String oriAccount = oneObj.getString("r_n");

                data.oriActId = oriCKey;
                data.oriContent = oriBody;
                data.oriUUID = oriMailId;
                data.oriNick = oriAccount;

                String oriMetaData = oneObj.optString("r_metadata");

                if (!TextUtils.isEmpty(oriMetaData)) {
                    data.oriMetadata = oriMetaData;
                }

                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(data.oriContent)) {
                    sb.append(data.oriContent);
                }

                if (!TextUtils.isEmpty(sb.toString())) {
                    data.spannableOriContent = convertToDisplayFormat(sb.toString(), false, context.getResources().getDimensionPixelSize(R.dimen.wall_item_main), context, R.color.color_black_tran_80);
                } else {
                    data.spannableOriContent = "";
                }
                data.status = 0;

            } else if (typeRaw == 3) {
                // Type 3 keeps only the original's ids and nickname and sets status 4, the same
                // value doForward writes when the original post has been deleted. No original text
                // is read.
                String oriMailId = oneObj.getString("r_u_id");
                String oriCKey = oneObj.getString("r_a_id");
                String oriAccount = oneObj.getString("r_n");
                data.oriActId = oriCKey;
                data.oriUUID = oriMailId;
                data.oriNick = oriAccount;
                data.status = 4;
            }

            datas.add(data);
        }
        return datas;
    }

    /**
     * Checks group 0; the next overload then sets the page size.
     */
    public static int checkNewWallMsg(Context context) {
        return checkNewWallMsg(context, "0");
    }

    /**
     * Uses a page size of 10.
     */
    public static int checkNewWallMsg(Context context, String groupId) {
        return checkNewWallMsg(context, groupId, 10);
    }

    /**
     * Refreshes a group from the top in up to three pages. The first page replaces the stored
     * items, and each later page ends at the previous page's minTs. It returns the last pullNewMsg
     * result. For group 0, a run whose last page did not fail clears the discovery new-marker.
     */
    public static int checkNewWallMsg(Context context, String groupId, int pageCnt) {
        // The flag is checked and set under a lock, so only one call runs at a time. A call that
        // arrives while one is running gets -1 back.
        if (tryStartCheckNewMsgTask()) {
            MyLog.v("DynamicList:checkNewWallMsg");
            boolean updateSp = true;
            int ret = -2;
            int cnt = 0;
            long maxTime = Long.MAX_VALUE;
            PullWallRet pr = new PullWallRet();
            //更新每次1页，直到拉完或小于1页，最多3页
            for (int i = 0; i < 3; i++) {
                ret = pullNewMsg(0, maxTime, pageCnt, context, i == 0, RELATION_WALL_BOTH, pr, groupId);
                maxTime = pr.minTs;
                // Another page is fetched only when this page was short (under 5), minTs is
                // positive, and the running total stays under 5. Example: pages of 2 and 2 total
                // 4, so a third page is tried; pages of 3 and 3 reach 6 and stop; a first page of
                // 10 stops at once. A failed first page leaves minTs at -1 and also stops.
                if (pr.cnt < 5 && maxTime > 0) {
                    cnt += pr.cnt;
                    if (cnt < 5) {
                        continue;
                    }
                }
                break;
            }

            // Only the last page's result decides. An earlier failure followed by a good page
            // still clears the marker.
            if (ret == PULL_NEW_WALL_MSG_FAILURE) {
                updateSp = false;
            }
            if (updateSp) {
                 if (groupId.equals(WallManager.WALL_GROUP_ID)) {
                     DiscoveryFragment.onClearWallNew();
                 }
            }

            // Clearing the flag lets the next caller run; both outcomes of the loop reach this
            // line.
            sCheckNewMsgTaskExecuting = false;
            return ret;
        } else {
            return -1;
        }
    }

    public static boolean isCheckNewTaskExecuting() {
        return sCheckNewMsgTaskExecuting;
    }

    /**
     * Paging output filled by pullNewMsg and pullMsgByUUIdAndSave on an ok reply. minTs starts at
     * -1 and cnt at 0, and both keep their earlier values when a call fails before writing them.
     */
    public static class PullWallRet {
        public long minTs = -1;
        public int cnt = 0;
    }

    /**
     * Adds smiley spans, then link spans. twitterLinkSpan raises the link level from 1 to 63 and
     * is also passed on to MiLiaoPatterns.
     */
    public static CharSequence convertToDisplayFormat(String body, boolean twitterLinkSpan, float textSize, Context context) {
        CharSequence spannableStr = SmileyParser.getInstance().addSmileySpans(context, body, textSize, true, false, true);

        int linkLevel = twitterLinkSpan ? 63 : 1;
        spannableStr = MiLiaoPatterns.addSpan(context, spannableStr, linkLevel, twitterLinkSpan);
        return spannableStr;
    }

    /**
     * Same as the overload above, with the colour resource also passed to MiLiaoPatterns.addSpan.
     */
    public static CharSequence convertToDisplayFormat(String body, boolean twitterLinkSpan, float textSize, Context context, int color) {
        CharSequence spannableStr = SmileyParser.getInstance().addSmileySpans(context, body, textSize, true, false, true);

        int linkLevel = twitterLinkSpan ? 63 : 1;
        spannableStr = MiLiaoPatterns.addSpan(context, spannableStr, linkLevel, twitterLinkSpan, color);
        return spannableStr;
    }

    public static final String PRE_KEY_PRIVACY_FRIEND_TIMES = "pre_key_privacy_friend_times";
    public static final int SHOW_PRIVACY_FRIEND_ASDEFAULT_TIME = 2;

    /**
     * relationtype values; checkNewWallMsg sends RELATION_WALL_BOTH.
     */
    public static final int RELATION_WALL_FRIEND = 0;
    public static final int RELATION_WALL_COLLECTION = 1;
    public static final int RELATION_WALL_BOTH = 2;

    /**
     * Group ids matching the literals that pullNewMsg switches on. TOP_MUSIC_GROUP_ID has no
     * branch there and falls to the default URL.
     */
    public final static String WALL_GROUP_ID = "0";
    public final static String MUC_VOTE_GROUP_ID = "-1";
    public final static String FRIEND_MUSIC_GROUP_ID = "-2";
    public final static String TOP_MUSIC_GROUP_ID = "-4";
    public final static String MY_MUSIC_GROUP_ID = "-3";

    /**
     * Prefix that getErrDes looks for in sErrcode; ERR_CODE_FORBIDON is the same number as an int.
     */
    private static final String ERR_CODE_CONTAINS_FORBIDON_WORDS = "20322";
    public static final int ERR_CODE_FORBIDON = 20322;

    public static final int FLOAT_INPUT_AUDIO = 2;

    /**
     * The doLike and deleteLike overloads only convert the owner id to text and fix addLike.
     */
    public static int doLike(long ownerId, long sourceB, Context context) {
        return doLikeOrDeleteLike(String.valueOf(ownerId), sourceB, context, true);
    }

    public static int doLike(String ownerId, long sourceB, Context context) {
        return doLikeOrDeleteLike(ownerId, sourceB, context, true);
    }

    public static int deleteLike(long ownerId, long sourceB, Context context) {
        return doLikeOrDeleteLike(String.valueOf(ownerId), sourceB, context, false);
    }

    public static int deleteLike(String ownerId, long sourceB, Context context) {
        return doLikeOrDeleteLike(ownerId, sourceB, context, false);
    }

    /**
     * Likes, or cancels a like on, one post, addressed the same way as pullLike: ownerId is sent
     * as ownerId and sourceA, and sourceB as given. The reply uses result and code. ok with code 0
     * is success. A non-ok result with code 60003 or 60001 is reported as already done. An ok
     * result with another code, other error codes, an empty body or bad JSON all give failure.
     */
    public static int doLikeOrDeleteLike(String ownerId, long sourceB, Context context, boolean addLike) {
        String uuid = MLAccount.getInstance().getUUID();
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidPair);

        NameValuePair ownerIdPair = new BasicNameValuePair("ownerId", ownerId);
        pairs.add(ownerIdPair);

        NameValuePair appTypePair = new BasicNameValuePair("appType", "wall");
        pairs.add(appTypePair);

        NameValuePair sourceTypePair = new BasicNameValuePair("sourceType", "wall");
        pairs.add(sourceTypePair);

        NameValuePair sourceAPair = new BasicNameValuePair("sourceA", ownerId);
        pairs.add(sourceAPair);

        NameValuePair sourceBPair = new BasicNameValuePair("sourceB", String.valueOf(sourceB));
        pairs.add(sourceBPair);

        if (addLike) {
            NameValuePair likeTypePair = new BasicNameValuePair("likeType", "like");
            pairs.add(likeTypePair);
        } else {
            NameValuePair likeTypePair = new BasicNameValuePair("likeType", "cancelLike");
            pairs.add(likeTypePair);
        }

        String url = String.format(XMConstants.WALL_DO_LIKE_NEW, uuid);

        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink(), true);
            MyLog.v("WallUtils doLike() result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if ("ok".equalsIgnoreCase(json.getString("result"))) {
                    if (json.getInt("code") == 0) {
                        return DO_LIKE_RESULT_CODE_SUCCESS;
                    }
                } else {
                    if (json.getInt("code") == 60003) {
                        return DO_LIKE_RESULT_CODE_HAD_DONE;
                    } else if (json.getInt("code") == 60001) {
                        return DO_LIKE_RESULT_CODE_HAD_DONE;
                    }
                }

            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return DO_LIKE_RESULT_CODE_FAILURE;
    }

    /**
     * Reply without the checkNetwork distinction, so every failure returns null.
     */
    public static String[] doReply(String oriActId, String body, String selectedUUIDS, Context context, int senseType) {
        return doReply(oriActId, body, selectedUUIDS, context, senseType, false);
    }

    /**
     * Posts a reply to oriActId and returns {Id, Ts as text} from an ok reply. An empty body
     * returns null. A non-ok reply or a JSON error returns an empty array when checkNetwork is
     * true and null otherwise, so with checkNetwork a caller can tell a rejected request from an
     * empty response.
     */
    public static String[] doReply(String oriActId, String body, String selectedUUIDS, Context context, int senseType, boolean checkNetwork) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidPair);

        NameValuePair oriIdPair = new BasicNameValuePair("reply_activity_id", oriActId);
        pairs.add(oriIdPair);

        NameValuePair mPair = new BasicNameValuePair("message", body);
        pairs.add(mPair);

        NameValuePair devicePair = new BasicNameValuePair("resource", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL);
        pairs.add(devicePair);

        NameValuePair toUUIDSPair = new BasicNameValuePair("toUuid", selectedUUIDS);
        pairs.add(toUUIDSPair);

        // client_key is the current wall-clock time in milliseconds, so each call sends a new key.
        NameValuePair timeStampPair = new BasicNameValuePair("client_key", String.valueOf(System.currentTimeMillis()));
        pairs.add(timeStampPair);

        //使用新的反垃圾,for op
        pairs.add(new BasicNameValuePair("new_antispam", "1"));

        String url = String.format(XMConstants.WALL_DO_REPLY_NEW, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink(), true);
            if (TextUtils.isEmpty(result)) {
                MyLog.w("WALL:DO_REPLY result null");
                return null;
            }
            JSONObject json = new JSONObject(result);
            if ("ok".equalsIgnoreCase(json.getString("S"))) {
                json = json.getJSONObject("R");
                return new String[]{json.getString("Id"), String.valueOf(json.getLong("Ts"))};
            }
            MyLog.w("WALL:DO_REPLY result " + result);
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return checkNetwork ? new String[0] : null;
    }

    /**
     * URL templates whose %s is filled with the current user's uuid by String.format.
     */
    public static final String GET_INDIVIDUAL_WALL = XMConstants.XIAOMI_SUPPORT_WEBSERVICE_BASE_URL_V3_WALL + "/user/%s/wall/activity/individual";
    public static final String GET_INDIVIDUAL_WALL_SENSE = XMConstants.XIAOMI_SUPPORT_WEBSERVICE_BASE_URL_MILIAO + "/mapi/mucbroadcast/v3/user/%s/wall/default/channel/sense/individual";
    public static final String GET_VOTE_WALL_URL = XMConstants.XIAOMI_SUPPORT_WEBSERVICE_BASE_URL_MILIAO + "/mapi/mucbroadcast/v3/user/%s/wall/sense/individual";

    /**个人微博圈消息接口
     *
     * @param startTime
     * @param endTime
     * @param cnt
     * @param context
     * @param relationType
     * @param groupId
     * @param senseType
     * @return
     */
    public static List<Wall> getIndividualMucWall(long startTime, long endTime, int cnt, Context context, int relationType, String groupId, String senseType) {
        // Same query as pullNewMsg, but it returns the parsed page instead of storing it and never
        // touches watermarks, sErrcode or paging output. Group 0 uses WALL_PULL_ALL and every
        // other group uses WALL_PULL_URL_NEW; senseType is sent only when non-empty. Returns null
        // on an empty body, a non-ok reply or a JSON error.
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", String.valueOf(startTime));
        pairs.add(startTimePair);

        NameValuePair middleTimePair = new BasicNameValuePair("m_timestamp", String.valueOf(0));
        pairs.add(middleTimePair);

        NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
        pairs.add(endTimePair);

        NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(cnt));
        pairs.add(maxCountPair);

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidPair);

        NameValuePair relationTPair = new BasicNameValuePair("relationtype", String.valueOf(relationType));
        pairs.add(relationTPair);

        NameValuePair groupPair = new BasicNameValuePair("groupId", groupId);
        pairs.add(groupPair);

        if (!TextUtils.isEmpty(senseType)) {
            NameValuePair senseTypePair = new BasicNameValuePair("senseType", senseType);
            pairs.add(senseTypePair);
        }

        String url = String.format(XMConstants.WALL_PULL_URL_NEW, uuid);
        if ("0".equals(groupId)) {
            url = String.format(XMConstants.WALL_PULL_ALL, uuid);
        }

        List<Wall> dataList = null;

        try {
            int tag = MyLog.ps("WALL: pull wall");
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
            MyLog.pe(tag);

            if (!TextUtils.isEmpty(result)) {
                tag = MyLog.ps("WALL: create json");
                JSONObject resObj = new JSONObject(result);
                MyLog.pe(tag);

                if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
                    JSONObject rObj = resObj.getJSONObject("R");
                    JSONArray jsonAry = rObj.getJSONArray("Rs");
                    if (jsonAry != null) {
                        dataList = getWallItemDataFromJSONArray(jsonAry, GlobalData.app(), false);
                    }
                }
            }

        } catch (JSONException e) {
            MyLog.e(e);
        }

        return dataList;
    }

    /**
     * 个人微博消息列表
     * @param Ouuid
     * @param endTime
     * @param count
     * @return
     */
    public static List<Wall> getIndividualWallList(String Ouuid, long endTime, int count) {
        // Fetches up to count posts of user Ouuid before endTime. A count of 1 parses with
        // color_black_tran_40 spans; larger counts use the default colour. Returns null on an
        // empty body, a non-ok reply or a JSON error.
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", "0");
        pairs.add(startTimePair);

        NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
        pairs.add(endTimePair);

        NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(count));
        pairs.add(maxCountPair);

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        pairs.add(uuidPair);

        NameValuePair ouuidPair = new BasicNameValuePair("o_uuid", Ouuid);
        pairs.add(ouuidPair);

        String url = String.format(GET_INDIVIDUAL_WALL, uuid);

        List<Wall> dataList = null;

        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));

            if (TextUtils.isEmpty(result)) {
                MyLog.w("WALL:individual result null");
            } else {
                JSONObject resObj = new JSONObject(result);

                String s = resObj.optString("S");
                if ("OK".equalsIgnoreCase(s)) {
                    JSONObject rObj = resObj.getJSONObject("R");
                    JSONArray jsonAry = rObj.getJSONArray("Rs");
                    if (jsonAry != null) {
                        dataList = count == 1 ? getWallItemDataFromJSONArray(jsonAry, GlobalData.app(), false, R.color.color_black_tran_40) : getWallItemDataFromJSONArray(jsonAry, GlobalData.app(), false);
                    }
                } else {
                    MyLog.w("WALL:individual result" + result);
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return dataList;
    }

    /**
     * 获取微博引导语数据
     *
     * @return
     */
    public static Wall getGuideWallItemData() {
        // Builds a local placeholder post from the buddy that BuddyCacheManager returns for id 114
        // and kind 2, and returns null when that lookup gives nothing. The text comes from
        // wall_guide_text, the time is now, and the attachments are parsed from the fixed JSON
        // stored in attInfo.
        Wall data = new Wall();
        SubscriptionBuddyForCache be = (SubscriptionBuddyForCache) BuddyCacheManager.getInstance().getBuddy(114L, 2);

        if (be != null) {
            data.posterAvatarUrl = (be.getAvatarUrl());
            data.content = GlobalData.app().getResources().getString(R.string.wall_guide_text);
            data.spannableContent = data.content;
            data.posterUUID = String.valueOf(be.getUuid());
            data.posterId = be.getUuid();
            data.posterNick = (be.getDisplayName());
            data.postTime = System.currentTimeMillis();

            //假数据
            data.attInfo = "[{\"filesize\":205481,\"height\":2294,\"resid\":\"s010-t01o1vzsdW1x-DjDM2C4Hbm5tRx.jpg\",\"reallink\":\"http://media.example/mfsv2/download/s010/t01o1vzsdW1x/DjDM2C4Hbm5tRx.jpg\",\"mime_type\":\"image/jpg\",\"width\":1080,\"link\":\"http://media.example/mfsv2/download/s010/t01o1vzsdW1x/DjDM2C4Hbm5tRx.jpg\",\"thumblink\":\"http://media.example/mfsv2/download/s010/t01o1vzsdW1x/DjDM2C4Hbm5tRx.jpg?thumb=100x100\"}]";
            data.att = AttachmentUtils.getAttachments(data.attInfo);
        } else {
            data = null;
        }

        return data;
    }

    /**
     * Builds a JSON summary of a post with txt, category and, in the case below, a media list.
     * Returns null for a null post or when building the JSON throws.
     */
    public static String getInformContent(Wall data) {
        String content = null;
        if (null != data) {
            List<Attachment> attachments = data.att;
            JSONObject informContent = new JSONObject();
            try {
                // Media is listed only for an original post with attachments that is not in status
                // 4. The type of the first attachment decides the key.
                if (TextUtils.isEmpty(data.oriActId) && null != data.att && 0 != data.att.size() && 4 != data.status) {
                    JSONArray array = new JSONArray();
                    // Every attachment url is listed under one key. If the first attachment is not
                    // an image, audio or video, no media key is added at all.
                    for (Attachment attachment : attachments) {
                        array.put(attachment.url);
                    }
                    int messageType = AttachmentUtils.getMessageTypeFromMimeType(data.att.get(0).mimeType);
                    if (MessageType.isImage(messageType)) {
                        informContent.put("pic", array);
                    } else if (MessageType.isAudio(messageType)) {
                        informContent.put("audio", array);
                    } else if (MessageType.isVideo(messageType)) {
                        informContent.put("video", array);
                    }
                }
                // txt is the content with smiley tags converted by SmileyParser.convertString in
                // mode 2; category is the post's privacyType.
                informContent.put("txt", SmileyParser.getInstance().convertString(data.content, 2).toString());//需要将表情标签转换
                informContent.put("category", data.privacyType);
                content = informContent.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Casts the default_bg_icon_150 drawable to BitmapDrawable and returns its bitmap.
     */
    public static Bitmap getDefaultBitmap(Context context, boolean isGIF) {
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.default_bg_icon_150);
        return drawable.getBitmap();
    }

    /**
     * OpenAppTarget for open app wall
     */
    class OpenAppTarget implements Serializable {
        /**
         * A non-static inner class, so an instance needs an enclosing WallManager. The constructor
         * requires all six keys, and get throws when any is missing; a null object leaves every
         * field null. A non-empty hint is wrapped in square brackets, so tap becomes [tap]; an
         * empty hint is kept as is.
         */
        private static final long serialVersionUID = 132903423778L;

        public String app;//包名
        public String apk_path;
        public String action;
        public String extra;
        public String type;
        public String hint;

        public OpenAppTarget(JSONObject appTarget) throws JSONException {
            if (appTarget != null) {
                app = appTarget.getString("app");
                apk_path = appTarget.getString("apk_path");
                action = appTarget.getString("action");
                extra = appTarget.getString("extra");
                type = appTarget.getString("type");
                hint = TextUtils.isEmpty(appTarget.getString("hint")) ? appTarget.getString("hint") :  "[" + appTarget.getString("hint") + "]";
            }
        }
    }

    /**
     * Only url is required. The -1 defaults last only when attObject is null; with an object,
     * optInt gives 0 for missing numbers, so file_size, file_length and redir become 0.
     */
    public class OpenAppWallAttachment implements Serializable {
        private static final long serialVersionUID = 1L;

        public String url;
        public String mime_type;
        public String thumb_url;
        public int file_size = -1;
        public int file_length = -1;
        public String file_name;
        public int redir = -1;

        public OpenAppWallAttachment(JSONObject attObject) throws JSONException {
            if (attObject != null) {
                url = attObject.getString("url");
                mime_type = attObject.optString("mime_type");
                thumb_url = attObject.optString("thumb_url");
                file_size = attObject.optInt("file_size");
                file_length = attObject.optInt("file_length");
                file_name = attObject.optString("file_name");
                redir = attObject.optInt("redir");
            }
        }
    }

    /**
     * text follows the same bracket rule as OpenAppTarget.hint. width becomes 0 when it is absent
     * from a non-null object and stays -1 for a null object.
     */
    class OpenAppWallButton implements Serializable {
        private static final long serialVersionUID = 1L;

        public String text;//text on button
        public int width = -1;

        public OpenAppWallButton(JSONObject buttonObj) {
            if (buttonObj != null) {
                text = TextUtils.isEmpty(buttonObj.optString("text")) ? buttonObj.optString("text") : "[" + buttonObj.optString("text") + "]";
                width = buttonObj.optInt("width");
            }
        }
    }
}
