/*
 * Static helpers for the social feed called the wall: they send the HTTP requests that post,
 * forward, reply to, like, delete and block, pull feed pages, likes, replies and blacklists, and
 * bind one list row to its views. Each request method builds name/value pairs, formats an endpoint
 * with the signed-in user's uuid, runs HttpHelper.httpRequest and reads back either an "S"/"R"
 * envelope or a "result"/"code" envelope. Pulled rows are handed to WallBiz for storage, or parsed
 * into WallItemData, whose spannable text is built once at parse time and read later by
 * bindWallListItemView. Two statics are shared by all callers: sErrcode, the last server error
 * code, and sCheckNewMsgTaskExecuting, which lets only one checkNewWallMsg run at a time. The
 * request methods wait for the server's answer and return it, and the like button runs them inside
 * an AsyncTask.
 */
package com.xiaomi.channel.util;

import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.image.ThumbnailImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.namecard.PersonDynamicListActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.providers.CollectionBuddyDbAdapter;
import com.xiaomi.channel.providers.WifiMessage;
import com.evteria.live.common.view.ClickPreventableTextView;
import com.xiaomi.channel.ui.DynamicListActivity;
import com.xiaomi.channel.ui.ExpandableTextView;
import com.xiaomi.channel.vote.activity.LikeListActivity;
import com.xiaomi.channel.ui.MultiImageView;
import com.xiaomi.channel.ui.SingleSubscribeView;
import com.xiaomi.channel.ui.WallAudioPlayLayout;
import com.xiaomi.channel.ui.WallListAdapter;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.fragments.ContactFragment;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.webservice.NotificationManager;
import com.xiaomi.network.HttpHelper;

import java.io.File;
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

public class WallUtils {
	/**
	 * True while a checkNewWallMsg run is in progress. It is volatile so that
	 * isCheckNewTaskExecuting sees the current value from any thread. It is set only through
	 * tryStartCheckNewMsgTask and cleared by checkNewWallMsg just before that method returns.
	 */
	private static volatile boolean sCheckNewMsgTaskExecuting = false;

	/**
	 * Test-and-set under the class lock, so of two threads calling together only one gets true. A
	 * false result leaves the flag alone, and the caller that got true must clear the flag itself
	 * when its work is done.
	 */
	private static synchronized boolean tryStartCheckNewMsgTask() {
		if (sCheckNewMsgTaskExecuting) {
			return false;
		}
		sCheckNewMsgTaskExecuting = true;
		return true;
	}

	/**
	 * List kinds: 0 is the combined wall and 1 is one person's wall.
	 */
	public static final int ALL_WALL_LIST = 0;
	public static final int PERSONAL_WALL_LIST = 1;
	
	/**
	 * The string form of ERR_CODE_FORBIDON. getErrDes compares it with startsWith, so any stored
	 * code that begins with these digits gets the forbidden-words message.
	 */
	private static final String ERR_CODE_CONTAINS_FORBIDON_WORDS = "20322";
	
	/**
	 * The numeric form of the forbidden-words code. WallItemData.isFailed treats a status equal to
	 * this value as failed.
	 */
	public static final int ERR_CODE_FORBIDON = 20322;
	
	/**
	 * The last server error code, shared by every caller. doPostWallMessage sets it when the
	 * server answers "Err", and both pull methods set it on a non-ok answer. No other path resets
	 * it, so callers clear it with resetErrCode before a call whose error they want to read.
	 */
	private static String sErrcode = "";

	/**
	 * The most like avatars that bindLikeAvatarView draws in one row; extra likers are left out.
	 */
	public static final int MAX_LIKE_AVATAR_COUNT = 6;
	public static final int MAX_LIKE_AVATAR_COUNT_DETAIL = 6;

	/**
	 * The results of doLikeOrDeleteLike. HAD_DONE (1) is also the value the parsers compare
	 * against the server's lkSt and the stored like_status column, so a 1 there means the current
	 * user has liked the post.
	 */
	public static final int DO_LIKE_RESULT_CODE_SUCCESS = 0;
	public static final int DO_LIKE_RESULT_CODE_HAD_DONE = 1;
	public static final int DO_LIKE_RESULT_CODE_FAILURE = 2;

	/**
	 * The codes are negative so they never clash with the row count that pullNewMsg returns for a
	 * full page, which is zero or more.
	 */
	public static final int PULL_NEW_WALL_MSG_SUCCESS = -1;
	public static final int PULL_NEW_WALL_MSG_EMPTY = -2;
	public static final int PULL_NEW_WALL_MSG_FAILURE = -3;

	/**
	 * PULL_BLACKLIST_ALL is 0, the same number as a first-page offset. pullBlacklist returns it
	 * only once no pages are left, and returns a positive next offset otherwise.
	 */
	public static final int PULL_BLACKLIST_ALL = 0;
	public static final int PULL_BLACKLIST_FAILED = -1;

	/**
	 * Values for the relationtype parameter. checkNewWallMsg asks for BOTH, while the per-person
	 * pulls send FRIEND.
	 */
	public static final int RELATION_WALL_FRIEND = 0;
	public static final int RELATION_WALL_COLLECTION = 1;
	public static final int RELATION_WALL_BOTH = 2;

	/**
	 * Turns the local buddy id into its account and keeps the local part as the poster uuid, which
	 * the like endpoint expects as ownerId and sourceA.
	 */
	public static int doLike(long posterID, long posetime, Context context) {
		String posterUUID = JIDUtils.getSmtpLocalPart(WifiMessage.Buddy.tryGetAccount(posterID, context));
		return doLike(posterUUID, posetime, context);
	}

	public static int doLike(String posterUUID, long posetime, Context context) {
		return doLikeOrDeleteLike(posterUUID, posetime, context, true);
	}
	
	/**
	 * Same lookup as doLike(long, ...), followed by a cancel-like request.
	 */
	public static int deleteLike(long posterID, long posetime, Context context) {
		String posterUUID = JIDUtils.getSmtpLocalPart(WifiMessage.Buddy.tryGetAccount(posterID, context));
		return deleteLike(posterUUID, posetime, context);
	}
	
	public static int deleteLike(String posterUUID, long posetime, Context context) {
		return doLikeOrDeleteLike(posterUUID, posetime, context, false);
	}
	
	/**
	 * Returns the raw code held in sErrcode, which may be "" or left over from an earlier call.
	 */
	public static String getErrCode() {
		return sErrcode;
	}
	
	public static void resetErrCode() {
		sErrcode = "";
	}
	
	/**
	 * Maps the stored code to text for the user. Example: "20322" gives the localized
	 * forbidden-words string, "5" is returned as "5", and "" gives "".
	 */
	public static String getErrDes() {
		if (!TextUtils.isEmpty(sErrcode)) {
			if (sErrcode.startsWith(ERR_CODE_CONTAINS_FORBIDON_WORDS)) {
				return GlobalData.app().getString(R.string.wall_err_contains_forbidden);
			} else {
				return sErrcode;
			}
		} else {
			return "";
		}
	}

	/**
	 * Sends a like or cancel-like for the post identified by poster uuid and post time. The result
	 * is SUCCESS only when result is "ok" and code is 0. A non-ok answer with code 60003 or 60001
	 * counts as HAD_DONE, meaning the server already holds that state. Everything else, including
	 * an empty answer, an "ok" with another code or a missing key that makes getString or getInt
	 * throw, gives FAILURE.
	 */
	public static int doLikeOrDeleteLike(String posterUUID, long posetime, Context context, boolean doLike) {
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair ownerIdPair = new BasicNameValuePair("ownerId", posterUUID);
		values.add(ownerIdPair);
		NameValuePair appTypePair = new BasicNameValuePair("appType", "wall");
		values.add(appTypePair);
		NameValuePair sourceTypePair = new BasicNameValuePair("sourceType", "wall");
		values.add(sourceTypePair);
		NameValuePair sourceAPair = new BasicNameValuePair("sourceA", posterUUID);
		values.add(sourceAPair);
		// The post is identified to the server by the pair sourceA (poster uuid) and sourceB (post
		// time as a decimal string), not by its activity id.
		NameValuePair sourceBPair = new BasicNameValuePair("sourceB", String.valueOf(posetime));
		values.add(sourceBPair);
		if (doLike) {
			NameValuePair likeTypePair = new BasicNameValuePair("likeType", "like");
			values.add(likeTypePair);
		} else {
			NameValuePair likeTypePair = new BasicNameValuePair("likeType", "cancelLike");
			values.add(likeTypePair);
		}
		// Every endpoint template in this class takes the caller's own uuid as its %s.
		String url = String.format(XMConstants.WALL_DO_LIKE_NEW, uuid);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
			MyLog.v("WallUtils doLike() result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				if ("ok".equalsIgnoreCase(obj.getString("result"))) {
					if (obj.getInt("code") == 0) {
						return DO_LIKE_RESULT_CODE_SUCCESS;
					}
				} else {
					if (obj.getInt("code") == 60003) {
						return DO_LIKE_RESULT_CODE_HAD_DONE;
					} else if (obj.getInt("code") == 60001) {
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
	 * With checkNetwork false, every failure returns null.
	 */
	public static String[] doReply(String oriActId, String content, String toUuids, Context context, int replyType) {
		return doReply(oriActId, content, toUuids, context, replyType, false);
	}

	/**
	 * Posts a reply to oriActId and returns {replyId, serverTimestamp} on success. An empty
	 * response always returns null. A non-ok answer or a JSON error returns an empty array when
	 * checkNetwork is true and null otherwise, so callers can tell a reply the server refused from
	 * one that got no answer.
	 */
	public static String[] doReply(String oriActId, String content, String toUuids, Context context, int replyType, boolean checkNetwork) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair replyActIdPair = new BasicNameValuePair("reply_activity_id", oriActId);
		values.add(replyActIdPair);
		NameValuePair messagePair = new BasicNameValuePair("message", content);
		values.add(messagePair);
		// The device model goes in the resource field, with "" when the platform reports none.
		NameValuePair resourcePair = new BasicNameValuePair("resource", TextUtils.isEmpty(android.os.Build.MODEL) ? "" : android.os.Build.MODEL);
		values.add(resourcePair);
		NameValuePair toUuidPair = new BasicNameValuePair("toUuid", toUuids);
		values.add(toUuidPair);
		// client_key here is the current time, while doForward and doPostWallMessage send the
		// local post time instead.
		NameValuePair clientKeyPair = new BasicNameValuePair("client_key", String.valueOf(System.currentTimeMillis()));
		values.add(clientKeyPair);
		values.add(new BasicNameValuePair("new_antispam", "1"));
		String url = String.format(XMConstants.WALL_DO_REPLY_NEW, uuid);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				// Reply, forward, post and delete answers use the "S" status and "R" payload keys;
				// the like and blacklist endpoints use result/code.
				if ("ok".equalsIgnoreCase(obj.getString("S"))) {
					return new String[] { obj.getJSONObject("R").getString("Id"), String.valueOf(obj.getJSONObject("R").getLong("Ts")) };
				} else {
					MyLog.warn("WALL:DO_REPLY result " + result);
				}
			} else {
				MyLog.warn("WALL:DO_REPLY result null");
				return null;
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return checkNetwork ? new String[] {} : null;
	}

	/**
	 * Forwards with no subscription extension and passes the given privacy and groups on.
	 */
	public static boolean doForward(String oriActId, String content, boolean alsoReply, long localId, long postTime, String toUuids, Context context, WallItemData data, int privacyType, String groupIds) {
		return doForward(oriActId, content, alsoReply, localId, postTime, toUuids, context, data, "", privacyType, groupIds);
	}

	/** A friends-only post with no location or group: doPostWallMessage with privacy 0. */
	public static boolean sendWall(Context context, String content, long id, AttachmentUtils.AttachmentRemoteInfo attInfo, double lat, double lon, long postTime, String toUuids, String attInfoStr, String subExtStr) {
		return doPostWallMessage(context, content, id, attInfo, lat, lon, postTime, toUuids, attInfoStr, subExtStr, WallItemData.PRIVACY_FRIEND, "");
	}

	/** A friends-only forward with no group: doForward with privacy 0. */
	public static boolean forwardWall(String oriActId, String content, boolean alsoReply, long localId, long postTime, String toUuids, Context context, WallItemData data, String subExtStr) {
		return doForward(oriActId, content, alsoReply, localId, postTime, toUuids, context, data, subExtStr, WallItemData.PRIVACY_FRIEND, "");
	}

	/** A friends-only forward with no sub extension and no group. */
	public static boolean postWallItem(String oriActId, String content, boolean alsoReply, long localId, long postTime, String toUuids, Context context, WallItemData data) {
		return doForward(oriActId, content, alsoReply, localId, postTime, toUuids, context, data, "", WallItemData.PRIVACY_FRIEND, "");
	}

	/**
	 * Forwards oriActId with a comment and then records the outcome on the local row localId. The
	 * request succeeds only when S is "ok" and R has a non-empty Id. On success the server Id and
	 * Ts also go into data so the shown item matches the stored row. The local row is updated
	 * whether or not the request worked.
	 */
	public static boolean doForward(String oriActId, String content, boolean alsoReply, long localId, long postTime, String toUuids, Context context, WallItemData data, String subExtStr,int privacyType, String groupIds) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair forwardActIdPair = new BasicNameValuePair("forward_activity_id", oriActId);
		values.add(forwardActIdPair);
		NameValuePair messagePair = new BasicNameValuePair("message", content);
		values.add(messagePair);
		NameValuePair resourcePair = new BasicNameValuePair("resource", TextUtils.isEmpty(android.os.Build.MODEL) ? "" : android.os.Build.MODEL);
		values.add(resourcePair);
		// odd_res carries the device id reported by XiaoMiJID, next to the model in resource.
		NameValuePair oddResPair = new BasicNameValuePair("odd_res", XiaoMiJID.getInstance(context).getDeviceId());
		values.add(oddResPair);
		// alsoReply true is sent as "0" and false as "1".
		NameValuePair withReplyPair = new BasicNameValuePair("with_reply", alsoReply ? "0" : "1");
		values.add(withReplyPair);
		NameValuePair clientKeyPair = new BasicNameValuePair("client_key", String.valueOf(postTime));
		values.add(clientKeyPair);
		NameValuePair toUuidPair = new BasicNameValuePair("toUuid", toUuids);
		values.add(toUuidPair);
		values.add(new BasicNameValuePair("privacy", String.valueOf(privacyType)));
		values.add(new BasicNameValuePair("new_antispam", "1"));
		// appmetadata is added only with a subscription payload. It wraps the payload with verb
		// "subscribe" and a button whose text is the localized tip string.
		if (!TextUtils.isEmpty(subExtStr)) {
			JSONObject subObject = new JSONObject();
		
			try {
				subObject.put("verb", "subscribe");
				JSONObject btnObject = new JSONObject();
				btnObject.put("text", context.getResources().getText(R.string.wall_subscribe_low_version_tips));
				subObject.put("button", btnObject);
				subObject.put("subscribe", subExtStr);
				NameValuePair appMetadataPair = new BasicNameValuePair("appmetadata", subObject.toString());
				values.add(appMetadataPair);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// groupId
		NameValuePair groupIdsPair = new BasicNameValuePair("groupIds", groupIds);
		// groupIds is always sent, even when empty.
		values.add(groupIdsPair);
		String url = String.format(XMConstants.WALL_FORWARD_URL_NEW, uuid);
		boolean succeeded = false;
		// cv carries the columns for the wall row. cv1 stays null unless the request succeeded,
		// and then holds only the new act_id for the index update.
		ContentValues cv = new ContentValues();
		ContentValues cv1 = null;
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				if ("ok".equalsIgnoreCase(obj.getString("S"))) {
					JSONObject rObj = obj.getJSONObject("R");
					long postTimeOnServer = rObj.getLong("Ts");
					String resuldId = rObj.getString("Id");
					if (!TextUtils.isEmpty(resuldId)) {
						cv.put("post_time", postTimeOnServer);
						if(!TextUtils.isEmpty(resuldId)) {
							cv.put("act_id", resuldId);
						}
						succeeded = true;
						cv.put("where_from", rObj.optString("res"));
						if (data != null) {
							data.actId = resuldId;
							data.postTime = postTimeOnServer;
						}
						cv1 = new ContentValues();
						cv1.put("act_id", resuldId);
					}
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		// This check runs first, so a forward of an original that has since been deleted is stored
		// as status 4 with sort 0 even when the request itself worked.
		if (WallBiz.isOriginalWallMsgDeleted(oriActId)) {
			if (data != null) {
				data.status = 4;
			}
			cv.put("status", 4);
			cv.put("sort", 0);
		} else if (succeeded) {
			if (data != null) {
				data.status = 0;
			}
			// Sort values used in this class: 0 for sent, 1 for sending (resendWall) and 2 for
			// failed.
			cv.put("status", 0);
			cv.put("sort", 0);
		} else {
			if (data != null) {
				data.status = 3;
			}
			// Status 3 marks the forward as failed: WallItemData.isFailed checks (status & 3) ==
			// 3, and the row then shows the retry label.
			cv.put("status", 3);
			cv.put("sort", 2);
		}
		// A single call stores both the row columns and the optional index columns, keyed by the
		// local id.
		WallBiz.updateWallAndIndexByLocalId(cv, cv1, localId);
		return succeeded;
	}

	/**
	 * Overloads that fill in no subscription, group "0", no extras and type 0.
	 */
	public static boolean doPostWallMessage(Context context, String content, long id, AttachmentUtils.AttachmentRemoteInfo attInfo, double lat, double lon, long postTime, String toUuids, String attInfoStr, int privacyType,String location) {
		return doPostWallMessage(context, content, id, attInfo, lat, lon, postTime, toUuids, attInfoStr, "", privacyType, "0",location, null, 0);
	}

	public static boolean doPostWallMessage(Context context, String content, long id, AttachmentUtils.AttachmentRemoteInfo attInfo, double lat, double lon, long postTime, String toUuids, String attInfoStr, String subExtStr, int privacyType,String location) {
		return doPostWallMessage(context, content, id, attInfo, lat, lon, postTime, toUuids, attInfoStr, subExtStr, privacyType, "0",location, null, 0);
	}

	public static boolean doPostWallMessage(Context context, String content, long id, AttachmentUtils.AttachmentRemoteInfo attInfo, double lat, double lon, long postTime, String toUuids, String attInfoStr, int privacyType, String targetGroupIds,String location) {
		return doPostWallMessage(context, content, id, attInfo, lat, lon, postTime, toUuids, attInfoStr, "", privacyType, targetGroupIds,location, null, 0);
	}
	
	/**
	 * Publishes a new post and then either marks the local row localId as sent or deletes it.
	 * Attachment fields come from attInfo, the multigraph list from attInfoStr, and appmetadata is
	 * built from the subscription, location and ext. The return value is true only when S is "ok"
	 * and R has a non-empty Id. On failure a toast is shown and sErrcode keeps the server's R
	 * value when S was "Err".
	 */
	public static boolean doPostWallMessage(Context context, String content, long id, AttachmentUtils.AttachmentRemoteInfo attInfo, double lat,
			double lon, long postTime, String toUuids, String attInfoStr,
			String subExtStr, int privacyType, String targetGroupIds,
			String location, ArrayList<NameValuePair> ext, int type) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair contentPair = new BasicNameValuePair("message", content);
		values.add(contentPair);
		JSONObject subObject = new JSONObject();
		if (attInfo != null) {
			NameValuePair attachmentMimeTypePair = new BasicNameValuePair("attachment_mime", attInfo.mimeType);
			values.add(attachmentMimeTypePair);
			NameValuePair attachmentResIdPair = new BasicNameValuePair("attachment_resource", attInfo.resId);
			values.add(attachmentResIdPair);
			NameValuePair attachmentFileSizePair = new BasicNameValuePair("attachment_size", String.valueOf(attInfo.fileSize));
			values.add(attachmentFileSizePair);
			// attachment_len is sent only for a positive audio length, so image attachments leave
			// it out.
			if (attInfo.audioLength > 0) {
				NameValuePair attachmentAudioLenPair = new BasicNameValuePair("attachment_len", String.valueOf(attInfo.audioLength));
				values.add(attachmentAudioLenPair);
			}
			// With an attachment, the location is written into the attachment_info JSON rather
			// than into appmetadata; the parsers read it back from there. When the extension is
			// not valid JSON it is sent unchanged, without the location.
			if (!TextUtils.isEmpty(attInfo.extension)) {
				String attStr = attInfo.extension;
				try {
					JSONObject attObj = new JSONObject(attInfo.extension);
					attObj.put("location",location);
					attStr = attObj.toString();
				} catch (JSONException e) {
					MyLog.e(e);
				}
				NameValuePair attachmentExtensionPair = new BasicNameValuePair("attachment_info", attStr);
				values.add(attachmentExtensionPair);
			}
		}
		// appmetadata is built only when there is a subscription payload, a location with no
		// attachment, or an ext list. Otherwise the pair is left out.
		if (!TextUtils.isEmpty(subExtStr) 
				|| (!TextUtils.isEmpty(location) && attInfo == null)
				|| ext != null) {
			try {
				if (!TextUtils.isEmpty(subExtStr)) {
					subObject.put("verb", "subscribe");
					JSONObject btnObject = new JSONObject();
					btnObject.put("text", context.getResources().getText(R.string.wall_subscribe_low_version_tips));
					subObject.put("button", btnObject);
					subObject.put("subscribe", subExtStr);
				}
				if (!TextUtils.isEmpty(location) && attInfo == null) {
					subObject.put("location",location);
				}
				// Each ext value must be JSON object text. A value that fails to parse throws, and
				// the catch below then drops the whole appmetadata pair, not just that entry.
				if (ext != null) {
					for (NameValuePair nameValuePair : ext) {
						subObject.put(nameValuePair.getName(), new JSONObject(nameValuePair.getValue()));
					}
				}
				NameValuePair subExtPair = new BasicNameValuePair("appmetadata", subObject.toString());
				values.add(subExtPair);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		values.add(new BasicNameValuePair("privacy", String.valueOf(privacyType)));
		values.add(new BasicNameValuePair("new_antispam", "1"));
		// type is sent as senseType only when it is non-zero. Type 2 also switches the endpoint
		// below to the publish-me URL.
		if (type != 0) {
			values.add(new BasicNameValuePair("senseType", String.valueOf(type)));
		}
		// Coordinates are sent only when both are strictly positive. 0,0 counts as no location,
		// and so does any negative latitude or longitude.
		if (lat > 0 && lon > 0) {
			NameValuePair latPair = new BasicNameValuePair("lat", String.valueOf(lat));
			values.add(latPair);
			NameValuePair lonPair = new BasicNameValuePair("lon", String.valueOf(lon));
			values.add(lonPair);
		}
		NameValuePair postTimePair = new BasicNameValuePair("client_key", String.valueOf(postTime));
		values.add(postTimePair);
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair devicePair = new BasicNameValuePair("resource", TextUtils.isEmpty(android.os.Build.MODEL) ? "" : android.os.Build.MODEL);
		values.add(devicePair);
		NameValuePair oddRes = new BasicNameValuePair("odd_res", XiaoMiJID.getInstance(context).getDeviceId());
		values.add(oddRes);
		// The toUuid list is built from the user ids found in the message text.
		NameValuePair toUUIDsPair = new BasicNameValuePair("toUuid", MiLiaoPatterns.getUserIds(content));
		values.add(toUUIDsPair);

		NameValuePair groupIdsPair = new BasicNameValuePair("groupIds", targetGroupIds);
		values.add(groupIdsPair);
		if (!TextUtils.isEmpty(attInfoStr)) {
			NameValuePair multiGraphPair = new BasicNameValuePair("multigraph", attInfoStr);
			values.add(multiGraphPair);
		}
		String url = String.format(XMConstants.WALL_PUBLISH_URL_NEW, uuid);
		if (type == 2) {
			url = String.format(XMConstants.WALL_PUBLISH_ME_URL_NEW, uuid);
		}
		boolean succeeded = false;
		ContentValues cv = new ContentValues();
		int code = 0;
		ContentValues cv1 = null;
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink());
			if (!TextUtils.isEmpty(result)) {
				JSONObject resultObj = new JSONObject(result);
				String errorMsg = resultObj.getString("S");
				if (errorMsg.equalsIgnoreCase("ok")) {
					JSONObject rObj = resultObj.getJSONObject("R");
					long postTimeOnServer = rObj.getLong("Ts");
					String resultData = rObj.getString("Id");
					if (!TextUtils.isEmpty(resultData)) {
						cv.put("post_time", postTimeOnServer);
						cv.put("act_id", resultData);
						succeeded = true;
						cv.put("where_from", rObj.optString("res"));
						cv1 = new ContentValues();
						cv1.put("act_id", resultData);
					}
				} else {
					// Only an explicit "Err" status records a code. Another non-ok status leaves
					// sErrcode as it was and code at 0.
					if (errorMsg.equalsIgnoreCase("Err")) {
						succeeded = false;
						sErrcode =  resultObj.getString("R");
						// optInt gives the numeric form of R, or 0 when R is not a number.
						code = resultObj.optInt("R");
					}
				}
			}
		} catch (JSONException e) {
			MyLog.e("error to parse the JSON string", e);
		}
		// On success the row gets the server's post_time, act_id and where_from, with status 0 and
		// sort 0.
		if (succeeded) {
			cv.put("status", 0);
			cv.put("sort", 0);
			WallBiz.updateWallAndIndexByLocalId(cv, cv1, id);
		} else {
			// Code "5" gets its own message; every other failure shows the generic publish-failed
			// toast and logs the code.
			if (sErrcode.equals("5")) {
				ToastUtils.showToast(context, R.string.publish_same_wall);
			} else {
				ToastUtils.showToast(context, R.string.wall_publish_failed);
				MyLog.warn("WALL: publish error " + sErrcode);
			}
			// code | 3 always sets the two low bits, so the status reads as failed by isFailed.
			// Example: code 20322 gives 20322 | 3 = 20323, and a missing code gives 3.
			cv.put("status", code | 3);
			cv.put("sort", 2);
			// On failure the local row is deleted by its local id, not kept as a failed draft.
			WallBiz.deleteWallByLocalId(id);
		}
		return succeeded;
	}
	
	/**
	 * 
	 * 将某人加入黑名单
	 * @param context
	 * @param blockIds 被拉黑名的用户id列表
	 * @return
	 */
	public static boolean doBlock(Context context, String blockIds) {
		// Adds the comma-separated user ids in blockIds to the caller's blacklist. The result is
		// true only when the answer has a code key equal to 0.
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair idsPair = new BasicNameValuePair("ids", blockIds);
		values.add(idsPair);
		String url = String.format(XMConstants.WALL_BLACKLIST, uuid);
		boolean succeeded = false;
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
			if (!TextUtils.isEmpty(result)) {
				JSONObject root = new JSONObject(result);
				// root can't be null once the constructor returns; only the code check decides the
				// result.
				if (root != null && root.has("code")) {
					int code = root.optInt("code");
					if (code == 0) {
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
	 * Deletes the caller's post on the server. Only after an "ok" answer is the local row with
	 * that act id deleted, so a failed call leaves the local copy in place.
	 */
	public static boolean deleteWallMsg(String actId,Context context) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair endTimePair = new BasicNameValuePair("activity_id", actId);
		values.add(endTimePair);
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		String url = String.format(XMConstants.WALL_DELETE_NEW, uuid);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				if ("ok".equalsIgnoreCase(obj.getString("S"))) {
					WallBiz.deleteWallById(actId);
					return true;
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return false;
	}

	/**
	 * Deletes one reply under rootActId. Only the server is changed; local rows and counts are
	 * left to the caller.
	 */
	public static boolean deleteReply(String rootActId, String replyId, Context context) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair oriIdPair = new BasicNameValuePair("root_activity_id", rootActId);
		values.add(oriIdPair);
		NameValuePair replyIdPair = new BasicNameValuePair("reply_id", replyId);
		values.add(replyIdPair);
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		String url = String.format(XMConstants.WALL_DELETE_REPLY, uuid);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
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
	 * 
	 * 从黑名单中移除
	 * @param context
	 * @param blockIds
	 * @return
	 */
	public static boolean deleteBlock(Context context, String blockIds) {
		// Same request shape as doBlock on the blacklist-delete endpoint, and the same rule that
		// only code 0 means success.
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair idsPair = new BasicNameValuePair("ids", blockIds);
		values.add(idsPair);
		String url = String.format(XMConstants.WALL_BLACKLIST_DELETE, uuid);
		boolean succeeded = false;
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
			if (!TextUtils.isEmpty(result)) {
				JSONObject root = new JSONObject(result);
				if (root != null && root.has("code")) {
					int code = root.optInt("code");
					if (code == 0) {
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
	 * Resolves the buddy id to a poster uuid the same way doLike does.
	 */
	public static ArrayList<LikeData> pullLike(long endTime, long limit, long posterID, long posetime, Context context) {
		String posterUUID = JIDUtils.getSmtpLocalPart(WifiMessage.Buddy.tryGetAccount(posterID, context));
		return pullLike(endTime, limit, posterUUID, posetime, context);
	}

	/**
	 * Pulls one page of likers for the post identified by poster uuid and post time. The result is
	 * null on an empty response, a non-ok result or a JSON error, and a list (possibly empty)
	 * otherwise.
	 */
	public static ArrayList<LikeData> pullLike(long endTime, long limit, String posterUUID, long posetime, Context context) {

		String uuid = XiaoMiJID.getInstance(context).getUUID();
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair ownerIdPair = new BasicNameValuePair("ownerId", posterUUID);
		values.add(ownerIdPair);
		NameValuePair appTypePair = new BasicNameValuePair("appType", "wall");
		values.add(appTypePair);
		NameValuePair sourceTypePair = new BasicNameValuePair("sourceType", "wall");
		values.add(sourceTypePair);
		NameValuePair sourceAPair = new BasicNameValuePair("sourceA", posterUUID);
		values.add(sourceAPair);
		NameValuePair sourceBPair = new BasicNameValuePair("sourceB", String.valueOf(posetime));
		values.add(sourceBPair);
		// startTime is always 0, so endTime and limit alone choose the page.
		NameValuePair startTimePair = new BasicNameValuePair("startTime", String.valueOf(0));
		values.add(startTimePair);
		NameValuePair endTimePair = new BasicNameValuePair("endTime", String.valueOf(endTime));
		values.add(endTimePair);
		NameValuePair limitPair = new BasicNameValuePair("limit", String.valueOf(limit));
		values.add(limitPair);
		String url = String.format(XMConstants.PULL_LIKE, uuid);
		try {
			int pullList = MyLog.ps("WALL: pull like");
			// Likes are fetched with the V2 GET processor; the other pulls here use V3.
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV2GetProcessorMilink(null));
			MyLog.pe(pullList);
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			int newObj = MyLog.ps("WALL: new like json object");
			JSONObject resObj = new JSONObject(result);
			MyLog.pe(newObj);
			if ("ok".equalsIgnoreCase(resObj.getString("result"))) {
				int parseJson = MyLog.ps("WALL: parse like json");
				JSONArray jsonAry = resObj.getJSONObject("data").getJSONArray("list");
				ArrayList<LikeData> list = new ArrayList<LikeData>();
				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject oneObj = jsonAry.getJSONObject(i);
					LikeData data = new LikeData();
					data.uuid = oneObj.getString("likerId");
					data.createdTime = oneObj.getLong("createdTime");
					data.nickName = oneObj.optString("likerNickname");
					// A missing or empty likerIcon becomes "", never null.
					data.avatarUrl = TextUtils.isEmpty(oneObj.optString("likerIcon")) ? "" : oneObj.optString("likerIcon");
					list.add(data);
				}
				MyLog.pe(parseJson);
				return list;
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return null;
	}

	/**
	 * Pulls up to maxItemCount replies to oriActId, starting at offset, and builds the display
	 * text of each. The result is null on an empty response, a non-ok status or a JSON error.
	 */
	public static ArrayList<WallReplyData> pullReply(String oriActId, int offset, int maxItemCount, boolean pullWall, Context context) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair actIdPair = new BasicNameValuePair("activity_id", oriActId);
		values.add(actIdPair);
		NameValuePair countPair = new BasicNameValuePair("count", String.valueOf(maxItemCount));
		values.add(countPair);
		NameValuePair offsetPair = new BasicNameValuePair("offset", String.valueOf(offset));
		values.add(offsetPair);
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		// withroot asks the server to include the root post in R as well.
		if (pullWall) {
			values.add(new BasicNameValuePair("withroot", "1"));
		}
		String pullUrl = String.format(XMConstants.WALL_PULL_REPLY, uuid);
		try {
			int pullComment = MyLog.ps("pull comment");
			String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
			MyLog.pe(pullComment);
			if (TextUtils.isEmpty(result)) {
				MyLog.warn("WALL: pull result null");
				return null;
			} else {
				JSONObject resObj = new JSONObject(result);
				if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
					JSONArray jsonAry = resObj.getJSONArray("R");
					ArrayList<WallReplyData> aryData = new ArrayList<WallReplyData>();

					for (int i = 0; i < jsonAry.length(); i++) {
						JSONObject oneObj = jsonAry.getJSONObject(i);
						JSONArray ja;
						// When pullWall is set, rows that carry a_id go into a local array and are
						// not added to the returned list, so the result holds replies only.
						if (pullWall && oneObj.has("a_id")) {
							ja = new JSONArray();
							ja.put(oneObj);
						} else {
							WallReplyData data = new WallReplyData();
							data.content = oneObj.getString("m");
							data.replyId = oneObj.getString("r_id");
							data.posterId = oneObj.getString("u_id");
							data.posterNick = oneObj.getString("n");
							data.postTime = oneObj.getLong("c_d");
							data.posterAvatarUrl = TextUtils.isEmpty(oneObj.optString("i")) ? "" : oneObj.optString("i");
							// The text is "<name>：<message>", with a full-width colon. The name is
							// the localized first-person word when the reply is the caller's own,
							// and the poster's nick otherwise.
							String content = (data.posterId.equals(uuid) ? context.getString(R.string.wall_first_person) : data.posterNick)
									+ "："
									+ data.content;
							SpannableStringBuilder builder = new SpannableStringBuilder(content);
							// Only the name prefix, from index 0 to its length, is colored.
							builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.class_text_2)), 0,
									(data.posterId.equals(uuid) ? context.getString(R.string.wall_first_person) : data.posterNick).length(), 0);
							// Smiley spans are added first at about 12.67 dp, then the
							// text-pattern spans with flag value 63.
							data.spannableContent = MiLiaoPatterns.addSpan(
									context,
									SmileyParser.getInstance().addSmileySpans(context, builder,
											DisplayUtils.dip2px(12.67f), true, true),
									63, true);
							aryData.add(data);
						}
					}
					return aryData;
				} else {
					MyLog.warn("WALL: pull result" + result);
					return null;
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return null;
	}

	/**
	 * Asks whether the wall has posts newer than the stored last-seen timestamp. It returns null
	 * on an empty answer, a non-zero code or any JSON error, and otherwise the new flag, the
	 * server's maxts and one icon/sex pair per entry in infos.
	 */
	public static ContactFragment.WallNewInfo checkHasNewWall() {
		ContactFragment.WallNewInfo newInfo = null;
		String uuid = XiaoMiJID.getInstance().getUUID();
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uuid", uuid));
		// cmaxts is the timestamp that pullNewMsg stores after an open-ended pull of group "0".
		values.add(new BasicNameValuePair("cmaxts", String.valueOf(NotificationManager.getLastWallTs(GlobalData.app()))));
		String url = String.format(XMConstants.WALL_ACTIVITY_CHECK, uuid);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3GetProcessorMilink(null));
			if (!TextUtils.isEmpty(result)) {
				JSONObject root = new JSONObject(result);
				if (root.getInt("code") == 0) {
					JSONObject data = root.getJSONObject("data");
					if (data != null) {
						newInfo = new ContactFragment.WallNewInfo();
						newInfo.hasNew = data.getBoolean("new");
						newInfo.maxTs = data.getLong("maxts");
						JSONArray array = data.getJSONArray("infos");
						if (array != null) {
							int len = array.length();
							if (len > 0) {
								for (int i = 0; i < len; i++) {
									JSONObject icon = array.getJSONObject(i);
									ContactFragment.WallNewInfo.IconInfo iconInfo = new ContactFragment.WallNewInfo.IconInfo();
									iconInfo.icon = icon.getString("icon");
									iconInfo.sex = icon.getString("sex");
									newInfo.iconList.add(iconInfo);
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			newInfo = null;
		}
		return newInfo;
	}

	/**
	 * Pulls one page of a group's feed between startTime and endTime and hands the raw rows to
	 * WallBiz. isCleanAllData picks refreshGroupWall over the bulk insert. The return value is
	 * PULL_NEW_WALL_MSG_SUCCESS (-1) for a short page, EMPTY (-2) when cnt is 0 or less, FAILURE
	 * (-3) on any error, and the row count when the page came back full. ret, when given, receives
	 * cnt and minTs so the caller can page backwards.
	 */
	public static int pullNewMsg(long startTime, long endTime, int maxCount, Context context, boolean isCleanAllData,
			int relationtype, PullWallRet ret, String groupId) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", String.valueOf(startTime));
		values.add(startTimePair);
		NameValuePair middleTimePair = new BasicNameValuePair("m_timestamp", String.valueOf(0));
		values.add(middleTimePair);
		NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
		values.add(endTimePair);
		NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(maxCount));
		values.add(maxCountPair);
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair relationtypePair = new BasicNameValuePair("relationtype", String.valueOf(relationtype));
		values.add(relationtypePair);
		NameValuePair groupPair = new BasicNameValuePair("groupId", groupId);
		values.add(groupPair);
		String pullUrl = String.format(XMConstants.WALL_PULL_URL_NEW, uuid);
		// Group routing: "0" uses the pull-all endpoint, "-1" the vote endpoint with senseType 4,
		// and "-2" or "-3" the same endpoint with senseType 2 and scope 1. Any other id uses the
		// default URL with that groupId.
		if (WALL_GROUP_ID.equals(groupId)) {
			pullUrl = String.format(XMConstants.WALL_PULL_ALL, uuid);
		} else if (MUC_VOTE_GROUP_ID.equals(groupId)) {
			NameValuePair typePair = new BasicNameValuePair("senseType", String.valueOf(4));
			values.add(typePair);
			pullUrl = String.format(XMConstants.MUC_VOTE_PULL, uuid);
		} else if (FRIEND_MUSIC_GROUP_ID.equals(groupId) || MY_MUSIC_GROUP_ID.equals(groupId)) {
			NameValuePair typePair = new BasicNameValuePair("senseType", String.valueOf(2));
			values.add(typePair);
			NameValuePair scopePair = new BasicNameValuePair("scope", String.valueOf(1));
			values.add(scopePair);
			pullUrl = String.format(XMConstants.MUC_VOTE_PULL, uuid);
		}
		int retCode;
		try {
			int pullWall = MyLog.ps("WALL: pull wall");
			String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
			MyLog.pe(pullWall);
			if (TextUtils.isEmpty(result)) {
				MyLog.warn("WALL: pull wall result null ");
				retCode = PULL_NEW_WALL_MSG_FAILURE;
			} else {
				int createJson = MyLog.ps("WALL: create json");
				JSONObject resObj = new JSONObject(result);
				MyLog.pe(createJson);
				if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
					JSONObject rObj = resObj.getJSONObject("R");
					// Only an open-ended pull (endTime at Long.MAX_VALUE, i.e. the newest page)
					// moves the stored last-seen timestamp; a time of 0 or less is ignored.
					if (endTime == Long.MAX_VALUE) {
						long time = rObj.optLong("Ts");
						if (time > 0 && WALL_GROUP_ID.equals(groupId)) {
							NotificationManager.setLastWallTs(context, time);
						} else if (time > 0 && MUC_VOTE_GROUP_ID.equals(groupId)) {
							NotificationManager.setLastMucVoteTs(context, time);
						} else if (time > 0 && FRIEND_MUSIC_GROUP_ID.equals(groupId)) {
							NotificationManager.setLastMusicTs(context, time);
						}
					}
					// getJSONArray throws when Rs is missing, so the null checks on jsonAry below
					// never see null.
					JSONArray jsonAry = rObj.getJSONArray("Rs");
					int count = rObj.getInt("cnt");
					long minTime = rObj.getLong("minTs");
					if (jsonAry != null) {
						// A refresh is meant for the first page; later pages are added with the
						// bulk insert.
						if (isCleanAllData) {
							WallBiz.refreshGroupWall(jsonAry, groupId);
						} else {
							int parseJson = MyLog.ps("WALL: parse Json");
							WallBiz.bultInsertGroupWall(jsonAry, groupId);
							MyLog.pe(parseJson);
						}
					}
					if (ret != null) {
						ret.minTs = minTime;
						ret.cnt = count;
					}
					// Example with maxCount 10: cnt 10 and 10 rows returns 10, meaning more may
					// follow; cnt 4 returns -1; cnt 0 returns -2.
					if (count > 0) {
						retCode = jsonAry == null ? 0 : jsonAry.length();
						if (count != maxCount) {
							retCode = PULL_NEW_WALL_MSG_SUCCESS;
						}
					} else {
						retCode = PULL_NEW_WALL_MSG_EMPTY;
					}
				} else {
					// A non-ok answer stores R in the shared sErrcode before returning FAILURE.
					sErrcode = resObj.optString("R");
					MyLog.warn("WALL: pull wall" + sErrcode);
					retCode = PULL_NEW_WALL_MSG_FAILURE;
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
			retCode = PULL_NEW_WALL_MSG_FAILURE;
		}
		return retCode;
	}

	/**
	 * The personal-wall version of pullNewMsg. It pulls posts of user id, or of the caller when id
	 * is empty, up to endTime and stores them under groupId. It uses the same return codes, except
	 * that a non-ok status gives EMPTY rather than FAILURE, and it never moves a stored last-seen
	 * timestamp.
	 */
	public static int pullMsgByUUIdAndSave(String id, long endTime, int maxCount, boolean isCleanAllData,
			Context context, String groupId, int type, PullWallRet ret) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", String.valueOf(0));
		values.add(startTimePair);
		NameValuePair middleTimePair = new BasicNameValuePair("m_timestamp", String.valueOf(0));
		values.add(middleTimePair);
		NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
		values.add(endTimePair);
		NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(maxCount));
		values.add(maxCountPair);
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		// relationtype is always FRIEND here, and senseType is always sent, even when type is 0.
		NameValuePair relationtypePair = new BasicNameValuePair("relationtype", String.valueOf(RELATION_WALL_FRIEND));
		values.add(relationtypePair);
		NameValuePair typePair = new BasicNameValuePair("senseType", String.valueOf(type));
		values.add(typePair);
		NameValuePair idPair = new BasicNameValuePair("selfId", TextUtils.isEmpty(id) ? uuid : id);
		values.add(idPair);
		String pullUrl = String.format(XMConstants.WALL_PULL_PERSONAL_URL_NEW, uuid);
		int retCode;
		try {
			int pullWall = MyLog.ps("WALL: pull wall");
			String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
			MyLog.pe(pullWall);
			if (TextUtils.isEmpty(result)) {
				MyLog.warn("WALL:  pullMsgByUUId result is null");
				retCode = PULL_NEW_WALL_MSG_FAILURE;
			} else {
				int createJson = MyLog.ps("WALL: create json");
				JSONObject resObj = new JSONObject(result);
				MyLog.pe(createJson);
				if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
					JSONObject rObj = resObj.getJSONObject("R");
					JSONArray jsonAry = rObj.getJSONArray("Rs");
					int count = rObj.getInt("cnt");
					long minTime = rObj.getLong("minTs");
					if (jsonAry != null) {
						if (isCleanAllData) {
							WallBiz.refreshGroupWall(jsonAry, groupId);
						} else {
							int parseJson = MyLog.ps("WALL: parse Json");
							WallBiz.bultInsertGroupWall(jsonAry, groupId);
							MyLog.pe(parseJson);
						}
					}
					if (ret != null) {
						ret.minTs = minTime;
						ret.cnt = count;
					}
					if (count > 0) {
						retCode = jsonAry == null ? 0 : jsonAry.length();
						if (count != maxCount) {
							retCode = PULL_NEW_WALL_MSG_SUCCESS;
						}
					} else {
						retCode = PULL_NEW_WALL_MSG_EMPTY;
					}
				} else {
					sErrcode = resObj.optString("R");
					MyLog.warn("WALL:  pullMsgByUUId result is " + sErrcode);
					retCode = PULL_NEW_WALL_MSG_EMPTY;
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
			retCode = PULL_NEW_WALL_MSG_FAILURE;
		}
		return retCode;
	}

	/**
	 * Parsed view of a post's appmetadata JSON. The raw text stays in app_metadata and the known
	 * keys are copied into fields. It is Serializable so it can travel with WallItemData in an
	 * Intent extra.
	 */
	public static class WallMetaData implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Every string key is read with optString, so missing keys become "". A JSONException from
		 * the parse or from the nested constructors is logged and leaves the remaining fields
		 * null.
		 */
		public WallMetaData(String appMetadata) {
			this.app_metadata = appMetadata;
			try {
				JSONObject obj = new JSONObject(app_metadata);
				verb = obj.optString("verb");
				object = obj.optString("object");
				data = obj.optString("data");
				resource = obj.optString("resource");
				app_id = obj.optString("app_id");
				app_name = obj.optString("app_name");
				// The three nested objects are built in this order. An attachment without a url
				// throws at once, so the button and target stay null; a button can't throw, but a
				// target missing any key leaves openAppTarget null.
				openAppWallAtt = new OpenAppWallAttachment(obj.optJSONObject("attachment"));
				openAppWallBtn = new OpenAppWallButton(obj.optJSONObject("button"));
				openAppTarget = new OpenAppTarget(obj.optJSONObject("target_and"));
			} catch (JSONException e) {
				MyLog.e("WallMetaData() error att = " + appMetadata, e);
			}
		}
		
		public String app_metadata;
		public String verb;
		public String object;
		public String data;
		public String resource;
		public String app_id;
		public String app_name;
		public OpenAppWallAttachment openAppWallAtt;
		public OpenAppWallButton openAppWallBtn;
		public OpenAppTarget openAppTarget;

		/**
		 * Where to send the user when the post's hint is tapped: an app package and intent action,
		 * or an apk link to open when that package is not installed.
		 */
		public class OpenAppTarget implements Serializable {

			private static final long serialVersionUID = 132903423778L;

			/**
			 * All six keys are required when the object is present: getString throws for a missing
			 * one, and the WallMetaData constructor then leaves openAppTarget null. A null object
			 * gives a target with all fields null.
			 */
			public OpenAppTarget(JSONObject obj) throws JSONException {
				if (obj != null) {
					this.app = obj.getString("app");
					this.apk_path = obj.getString("apk_path");
					this.action = obj.getString("action");
					this.extra = obj.getString("extra");
					this.type = obj.getString("type");
					// A non-empty hint is wrapped in square brackets, for example "Open" becomes
					// "[Open]", and an empty one stays "".
					this.hint = TextUtils.isEmpty(obj.getString("hint")) ? obj.getString("hint") : "[" + obj.getString("hint") + "]";
				}
			}

			public String app;
			public String apk_path;
			public String action;
			public String extra;
			public String type;
			public String hint;
		}

		class OpenAppWallButton implements Serializable {

			private static final long serialVersionUID = 1L;

			public OpenAppWallButton(JSONObject openAppWallBtn) {
				if (openAppWallBtn != null) {
					// Same rule as the target hint: non-empty text gets square brackets and empty
					// text stays "".
					this.text = TextUtils.isEmpty(openAppWallBtn.optString("text")) ? openAppWallBtn.optString("text") : "["
							+ openAppWallBtn.optString("text") + "]";
					// optInt gives 0 for a missing width, so the -1 default survives only when
					// there is no button object at all.
					this.width = openAppWallBtn.optInt("width");
				}
			}

			public String text;
			public int width = -1;
		}

		public class OpenAppWallAttachment implements Serializable {

			private static final long serialVersionUID = 1L;

			/**
			 * url is required and throws when missing; the other keys are optional. The -1
			 * defaults below stay only when att is null, because optInt returns 0 for a missing
			 * key.
			 */
			public OpenAppWallAttachment(JSONObject att) throws JSONException {
				if (att != null) {
					this.url = att.getString("url");
					this.mime_type = att.optString("mime_type");
					this.thumb_url = att.optString("thumb_url");
					this.file_size = att.optInt("file_size");
					this.file_length = att.optInt("file_length");
					this.file_name = att.optString("file_name");
					this.redir = att.optInt("redir");
				}
			}

			public String url;
			public String mime_type;
			public String thumb_url;
			public int file_size = -1;
			public int file_length = -1;
			public int redir = -1;
			public String file_name;
		}

	}

	/**
	 * Pulls one page of a group's feed and parses it into items without storing them. The result
	 * is null on an empty answer, a non-ok status or a JSON error. senseType is sent only when it
	 * is non-empty, and group "0" switches to the pull-all endpoint as in pullNewMsg.
	 */
	public static List<WallItemData> getIndividualMucWall(long startTime, long endTime, int maxCount, Context context, int relationtype,
			String groupId, String senseType) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", String.valueOf(startTime));
		values.add(startTimePair);
		NameValuePair middleTimePair = new BasicNameValuePair("m_timestamp", String.valueOf(0));
		values.add(middleTimePair);
		NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
		values.add(endTimePair);
		NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(maxCount));
		values.add(maxCountPair);
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair relationtypePair = new BasicNameValuePair("relationtype", String.valueOf(relationtype));
		values.add(relationtypePair);
		NameValuePair groupPair = new BasicNameValuePair("groupId", groupId);
		values.add(groupPair);
		if (!TextUtils.isEmpty(senseType)) {
			NameValuePair senseTypePair = new BasicNameValuePair("senseType", senseType);
			values.add(senseTypePair);
		}
		String pullUrl = String.format(XMConstants.WALL_PULL_URL_NEW, uuid);
		if ("0".equals(groupId)) {
			pullUrl = String.format(XMConstants.WALL_PULL_ALL, uuid);
		}
		try {
			int pullWall = MyLog.ps("WALL: pull wall");
			String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
			MyLog.pe(pullWall);
			if (!TextUtils.isEmpty(result)) {
				int createJson = MyLog.ps("WALL: create json");
				JSONObject resObj = new JSONObject(result);
				MyLog.pe(createJson);
				if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
					JSONObject rObj = resObj.getJSONObject("R");
					JSONArray jsonAry = rObj.getJSONArray("Rs");
					if (jsonAry != null) {
						return getWallItemDataFromJSONArray(jsonAry, GlobalData.app(), false);
					}
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return null;
	}

	/**
	 * Endpoint templates whose %s is the caller's uuid. The user whose posts are wanted goes in
	 * the o_uuid parameter.
	 */
	public static final String GET_INDIVIDUAL_WALL =  XMConstants.XIAOMI_SUPPORT_WEBSERVICE_BASE_URL_V3_WALL + "/user/%s/wall/activity/individual";
	public static final String GET_INDIVIDUAL_WALL_SENSE = XMConstants.XIAOMI_SUPPORT_WEBSERVICE_BASE_URL_MILIAO + "/mapi/mucbroadcast/v3/user/%s/wall/default/channel/sense/individual";
	public static final String GET_VOTE_WALL_URL = XMConstants.XIAOMI_SUPPORT_WEBSERVICE_BASE_URL_MILIAO + "/mapi/mucbroadcast/v3/user/%s/wall/sense/individual";


	/**
	 * Pulls posts of the user Ouuid up to endTime. Returns null on failure and an empty list for
	 * an empty page. A single-item request uses a lighter text color for the content.
	 */
	public static List<WallItemData> getIndividualWallList(String Ouuid, long endTime, int count) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
		NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", "0");
		values.add(startTimePair);
		NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
		values.add(endTimePair);
		NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(count));
		values.add(maxCountPair);
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair ouuidPair = new BasicNameValuePair("o_uuid", Ouuid);
		values.add(ouuidPair);
		// The request names its target user with o_uuid, unlike pullMsgByUUId, which uses selfId.
		String url = String.format(GET_INDIVIDUAL_WALL, uuid);

		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3GetProcessorMilink(null));
			if (!TextUtils.isEmpty(result)) {
				JSONObject resObj = new JSONObject(result);
				String s = resObj.optString("S");
				if ("OK".equalsIgnoreCase(s)) {
					JSONObject rObj = resObj.getJSONObject("R");
					JSONArray jsonAry = rObj.getJSONArray("Rs");
					if (jsonAry != null) {
						// A single-item request colors the text with the 40% black resource
						// instead of the default 80% one.
						if (count == 1) {
							return getWallItemDataFromJSONArray(jsonAry, GlobalData.app(), false, R.color.color_black_tran_40);
						}
						return getWallItemDataFromJSONArray(jsonAry, GlobalData.app(), false);
					}
				} else {
					MyLog.warn("WALL:individual result" + result);
				}
			} else {
				MyLog.warn("WALL:individual result null");
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return null;
	}

	/**
	 * Pulls posts of user id, or of the caller when id is empty, and parses them without storing
	 * them. An empty response or a JSON error gives null; a non-ok status gives an empty list, so
	 * null here means the request got no usable answer.
	 */
	public static List<WallItemData> pullMsgByUUId(String id, long endTime, int maxCount, Context context, int type) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", String.valueOf(0));
		values.add(startTimePair);
		NameValuePair middleTimePair = new BasicNameValuePair("m_timestamp", String.valueOf(0));
		values.add(middleTimePair);
		NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
		values.add(endTimePair);
		NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(maxCount));
		values.add(maxCountPair);
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair relationtypePair = new BasicNameValuePair("relationtype", String.valueOf(RELATION_WALL_FRIEND));
		values.add(relationtypePair);
		NameValuePair typePair = new BasicNameValuePair("senseType", String.valueOf(type));
		values.add(typePair);
		NameValuePair idPair = new BasicNameValuePair("selfId", TextUtils.isEmpty(id) ? uuid : id);
		values.add(idPair);
		String pullUrl = String.format(XMConstants.WALL_PULL_PERSONAL_URL_NEW, uuid);
		try {
			int pullWall = MyLog.ps("WALL: pull wall");
			String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
			MyLog.pe(pullWall);
			if (!TextUtils.isEmpty(result)) {
				JSONObject resObj = new JSONObject(result);
				if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
					JSONObject rObj = resObj.getJSONObject("R");
					JSONArray jsonAry = rObj.getJSONArray("Rs");
					List<WallItemData> wallItemDataFromJSONArray = getWallItemDataFromJSONArray(jsonAry, context, true);
					// The parser never returns null, so this only guards the contract that a
					// parsed answer is never null.
					return wallItemDataFromJSONArray == null ? new ArrayList<WallUtils.WallItemData>() : wallItemDataFromJSONArray;
				} else {
					return new ArrayList<WallUtils.WallItemData>();
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return null;
	}
	
	/**
	 * Same contract as pullMsgByUUId, using the personal-wall-list endpoint and without
	 * relationtype.
	 */
	public static List<WallItemData> pullPersonalMsgByUUId(String id, long endTime, int maxCount, Context context, int type) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", String.valueOf(0));
		values.add(startTimePair);
		NameValuePair middleTimePair = new BasicNameValuePair("m_timestamp", String.valueOf(0));
		values.add(middleTimePair);
		NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
		values.add(endTimePair);
		NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(maxCount));
		values.add(maxCountPair);
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair typePair = new BasicNameValuePair("senseType", String.valueOf(type));
		values.add(typePair);
		NameValuePair idPair = new BasicNameValuePair("selfId", TextUtils.isEmpty(id) ? uuid : id);
		values.add(idPair);
		String pullUrl = String.format(XMConstants.GET_PERSONAL_WALL_LIST, uuid);
		try {
			int pullWall = MyLog.ps("WALL: pull wall");
			String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
			MyLog.pe(pullWall);
			if (!TextUtils.isEmpty(result)) {
				JSONObject resObj = new JSONObject(result);
				if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
					JSONObject rObj = resObj.getJSONObject("R");
					JSONArray jsonAry = rObj.getJSONArray("Rs");
					List<WallItemData> wallItemDataFromJSONArray = getWallItemDataFromJSONArray(jsonAry, context, true);
					return wallItemDataFromJSONArray == null ? new ArrayList<WallUtils.WallItemData>() : wallItemDataFromJSONArray;
				} else {
					return new ArrayList<WallUtils.WallItemData>();
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return null;
	}
	
	/**
	 * Fetches the posts with the given activity ids in one request. The ids are joined with
	 * commas, so {"a","b"} is sent as "a,b". The result is null on failure.
	 */
	public static List<WallItemData> pullWallMsgByActIds(String[] actIds, Context context, int type) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < actIds.length; i++) {
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(actIds[i]);
		}
		String url = String.format(XMConstants.GET_WALL_BY_ID, XiaoMiJID.getInstance(context).getUUID());
		// A positive type selects the newer endpoint and adds it as senseType; 0 or less uses the
		// plain by-id endpoint.
		if (type > 0) {
			url = String.format(XMConstants.GET_WALL_BY_ID_NEW, XiaoMiJID.getInstance(context).getUUID());
		}
		List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
		httpParams.add(new BasicNameValuePair("uuid", XiaoMiJID.getInstance(context).getUUID()));
		httpParams.add(new BasicNameValuePair("activity_ids", ids.toString()));
		if (type > 0) {
			httpParams.add(new BasicNameValuePair("senseType", String.valueOf(type)));
		}
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, httpParams, new HttpV3GetProcessorMilink(null));
			if (!TextUtils.isEmpty(result)) {
				JSONObject res = new JSONObject(result);

				if ("ok".equalsIgnoreCase(res.getString("S"))) {

					return getWallItemDataFromJSONArray(res.getJSONObject("R").getJSONArray("Rs"), context, false);

				}
			}

		} catch (JSONException e) {
			MyLog.e(e);
		}
		return null;
	}

	/**
	 * Pulls posts of several users at once, up to endTime. It returns an empty list, never null,
	 * when uuids is empty or the request fails. On an "ok" answer the server's total cnt is
	 * appended to total, which must be a non-null list.
	 */
	public static List<WallItemData> pullWallMsgByAccounts(ArrayList<String> uuids, long endTime, int count, Context context,
			ArrayList<Integer> total) {
		List<WallItemData> list = new ArrayList<WallUtils.WallItemData>();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < uuids.size(); i++) {
			if (builder.length() > 0) {
				builder.append(",");
			}
			builder.append(uuids.get(i));
		}
		if (!TextUtils.isEmpty(builder.toString())) {
			ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
			NameValuePair accountsPair = new BasicNameValuePair("ids", builder.toString());
			values.add(accountsPair);
			String uuid = XiaoMiJID.getInstance(context).getUUID();
			NameValuePair startTimePair = new BasicNameValuePair("s_timestamp", "0");
			values.add(startTimePair);
			NameValuePair endTimePair = new BasicNameValuePair("e_timestamp", String.valueOf(endTime));
			values.add(endTimePair);
			NameValuePair maxCountPair = new BasicNameValuePair("cnt", String.valueOf(count));
			values.add(maxCountPair);
			NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
			values.add(uuidPair);
			String pullUrl = String.format(XMConstants.WALL_PULL_BY_ACCOUNTS, uuid);
			try {
				String result = HttpHelper.httpRequest(GlobalData.app(), pullUrl, values, new HttpV3GetProcessorMilink(null));
				if (!TextUtils.isEmpty(result)) {
					JSONObject resObj = new JSONObject(result);
					if (resObj.has("S") && resObj.getString("S").equalsIgnoreCase("ok")) {
						JSONObject rObj = resObj.getJSONObject("R");
						// cnt is the server's total, which can be larger than the number of rows
						// in Rs.
						total.add(rObj.optInt("cnt"));
						JSONArray jsonAry = rObj.getJSONArray("Rs");
						list = getWallItemDataFromJSONArray(jsonAry, context, true);
					}
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return list;
	}

	/**
	 * Pulls one page of the blacklist, adds each listed user who is a cached buddy of type 1 to
	 * blacklist, and returns the offset for the next page. The result is PULL_BLACKLIST_ALL when
	 * no pages are left and PULL_BLACKLIST_FAILED on any error.
	 */
	public static int pullBlacklist(Context context, int offset, int limit, List<BuddyEntry> blacklist) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair offsetPair = new BasicNameValuePair("offset", String.valueOf(offset));
		values.add(offsetPair);
		NameValuePair limitPair = new BasicNameValuePair("limit", String.valueOf(limit));
		values.add(limitPair);
		int ret = PULL_BLACKLIST_FAILED;
		String url = String.format(XMConstants.WALL_BLACKLIST, uuid);
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3GetProcessorMilink(null));
			if (!TextUtils.isEmpty(result)) {
				JSONObject root = new JSONObject(result);
				if (root != null && root.has("code")) {
					int code = root.getInt("code");
					if (code == 0) {
						JSONObject data = root.getJSONObject("data");
						JSONArray array = data.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject user = array.getJSONObject(i);
							String blackerUUid = user.getString("blacker");
							BuddyEntry buddy = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(blackerUUid));
							// Users who are not cached or whose type is not 1 are skipped, so the
							// list can be shorter than the page.
							if (buddy != null && 1 == buddy.type) {
								blacklist.add(buddy);
							}
						}
						int count = data.getInt("cnt");
						// Example with limit 20: offset 0, 20 rows and cnt 45 return 20; offset
						// 40, 5 rows and cnt 45 gives 45, which is not less than 45, so ALL (0) is
						// returned.
						if (array.length() + offset < count) {
							ret = offset + array.length();
						} else {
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

	/**
	 * The right margin between like avatars, worked out once in pixels when the class loads.
	 */
	static final int TEN_DIP = DisplayUtils.dip2px(10);

	/**
	 * Hides every optional part of a recycled row and clears the avatar, so bindWallListItemView
	 * only has to show what the current item needs. The time view is the one part left visible.
	 */
	public static void resetViewHolder(WallListAdapter.ViewHolder holder) {
		holder.avatar.setImageBitmap(null);

		holder.contentView.setVisibility(View.GONE);

		// The forward container is optional in the layout, so its children are touched only when
		// it exists.
		if (holder.origContainer != null) {
			holder.origContainer.setVisibility(View.GONE);
			holder.oriTopicAddress.setVisibility(View.GONE);
			holder.oriAttMultiGraphView.setVisibility(View.GONE);
		}

		holder.topicAddress.setVisibility(View.GONE);
		holder.attMultiGraphView.setVisibility(View.GONE);

		// The audio view is inflated lazily from a stub, so it may still be null here.
		if (holder.attAudioView != null) {
			holder.attAudioView.setVisibility(View.GONE);
		}
		holder.separateView.setVisibility(View.GONE);

		holder.timeView.setVisibility(View.VISIBLE);
		holder.locationTv.setVisibility(View.GONE);

		holder.timeView.setOnClickListener(null);

		holder.likeAvatarLL.setVisibility(View.GONE);
		holder.likeCount.setVisibility(View.GONE);
		holder.comment_1.setVisibility(View.GONE);
		holder.comment_2.setVisibility(View.GONE);
		holder.moreComment.setVisibility(View.GONE);
		holder.likeBtn.setVisibility(View.GONE);
		holder.commentBtn.setVisibility(View.GONE);
		holder.detailBtn.setVisibility(View.GONE);
		holder.operationView.setVisibility(View.GONE);
		// clear channel broadcast
		holder.broadcastTv.setVisibility(View.GONE);
	}

	/**
	 * Fills one wall list row from the WallItemData stored as the view's plain tag, using the
	 * ViewHolder stored under the wall_list_item key. Steps, in order: reset the holder, pick the
	 * poster's avatar and name, set the time or send-state label, build the content or forwarded
	 * text, bind the attachment, location, likes and comments, and hide actions for the secretary
	 * account. Listeners passed in are attached as given, except that content and reply listeners
	 * are dropped for the secretary.
	 */
	public static void bindWallListItemView(final View view, final Activity context, final boolean showDelete, View.OnClickListener contentClickListener,
											final View.OnClickListener deleteClickListener, View.OnClickListener replyClickListener,
											final View.OnClickListener forwardClickListener, final View.OnClickListener likeClickListener, final View.OnClickListener subExtClickListener, final boolean clickable,
											final MediaPlayerObserver mpObs, long localLatestPostTime, final int wallType, final ImageWorker imageWorker, final View.OnClickListener moreClickListener,
											final ExpandableTextView.OnStateChangeListener stateChangeListener, final int contentTextState, int oriContentTextState, 
											boolean isFromNameCard, final View.OnClickListener operationClickListener, final View.OnClickListener oriClickListener, final AvatarBmpCache avatarCache) {
		WallListAdapter.ViewHolder holder = (WallListAdapter.ViewHolder) view.getTag(R.layout.wall_list_item);
		resetViewHolder(holder);

		final WallItemData data = (WallItemData) view.getTag();

		final long buddyId = data.posterId;
		String account = JIDUtils.getFullSmtpName(data.posterUUID);
		
		BuddyEntry bed = BuddyCache.getCachedBuddyEntryFromAccount(account);
		// The cached buddy is used only when its type is 4 or 1. Otherwise the collection-buddy
		// table is searched by the poster's uuid, and that can still yield null.
		if (bed == null || (bed.type != 4 && bed.type != 1)) {
			bed = CollectionBuddyDbAdapter.getInstance().getCollectionBuddyByMiId(data.posterUUID);
		}
		
		final BuddyEntry tempMe = BuddyCache.getCachedBuddyEntryFromAccount(XiaoMiJID.getInstance(context).getSmtpID());
		// meId is 0 when the caller's own entry is not cached. The like tasks pass it in to look
		// up the caller's photo.
		final long meId = (tempMe == null) ? 0 : tempMe.mBuddyId;

		// Secretary posts get no content or reply click, and at the end of this method they also
		// lose the like, comment, time, operation and detail controls.
		boolean isSecretary = MiliaoCustomerService.isSecretary(JIDUtils.getFullSmtpName(data.posterUUID));
		if (isSecretary) {
			contentClickListener = null;
			replyClickListener = null;
		}

		// Cancels any pending avatar load on this recycled view so a late result can't replace the
		// new avatar.
		imageWorker.cancel(holder.avatar);
		
		boolean isMe = XiaoMiJID.getInstance().getUUID().equals(data.posterUUID);
		// A buddyId of 0 is treated as the current user's own post, so the row uses tempMe when
		// it is cached.
		if (buddyId == 0 || isMe) {
			// The avatar loads from the network only when a photo url exists and the SD card is
			// not busy; otherwise the default image is shown at once.
			if (tempMe != null && !TextUtils.isEmpty(tempMe.photoUrl) && !SDCardUtils.isSDCardBusy()) {
				HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(tempMe.photoUrl), tempMe.photoUrl);
				shi.filter = new RoundAvatarFilter();
				shi.loadingBitmap = avatarCache.getLoadingBoylBmp(true);
				imageWorker.loadImage(shi, holder.avatar);
			} else {
				imageWorker.cancel(holder.avatar);
				holder.avatar.setImageBitmap(avatarCache.getDefaultBoyBmp(true));
			}

			holder.nameView.setName(context.getResources().getString(R.string.me));
			if (tempMe != null) {
				holder.nameView.setVerifiedImageByType(tempMe.verifiedType, false);
			}
		
			// The broadcast label is shown only on the caller's own public posts. Friends-only and
			// unknown privacy values both hide it.
			holder.broadcastTv.setVisibility(View.VISIBLE);
			if (data.privacyType == WallItemData.PRIVACY_FRIEND) {
				holder.broadcastTv.setText(R.string.broadcast_allow_friend);
				holder.broadcastTv.setVisibility(View.GONE);
			} else if (data.privacyType == WallItemData.PRIVACY_PUBLIC) {
				holder.broadcastTv.setText(R.string.broadcast_allow_all);
			} else {
				holder.broadcastTv.setVisibility(View.GONE);
			}

		} else {
			String photoUrl;
			if (bed != null) {
				photoUrl = bed.photoUrl;
			} else {
				photoUrl = data.posterAvatarUrl;
			}
			// For other posters, a cached buddy's photo wins over the url the server sent with the
			// post.
			if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
				HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(photoUrl), photoUrl);
				shi.filter = new RoundAvatarFilter();
				shi.loadingBitmap = avatarCache.getLoadingBoylBmp(true);
				imageWorker.loadImage(shi, holder.avatar);
			} else {
				imageWorker.cancel(holder.avatar);
				// Customer-service accounts without a photo get their own image instead of the
				// default one.
				if (MiliaoCustomerService.isMiliaoCustomerService(account)) {
					String miId = JIDUtils.getSmtpLocalPart(account);
					MiliaoCustomerService.setCustomerServiceImage(holder.avatar, miId, imageWorker);
				} else {
					holder.avatar.setImageBitmap(avatarCache.getDefaultBoyBmp(true));
				}
			}

			holder.nameView.setName(bed != null ? bed.getLocalDisplayName() : data.posterNick);
			if (bed != null) {
				holder.nameView.setVerifiedImageByType(bed.verifiedType, false);
			}
		}

		// A tap on the avatar or name closes the activity when the list was opened from a name
		// card; otherwise it opens the poster's profile with refer "fc".
		View.OnClickListener nameClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 从名片进入 finish该activity，不再进入profile
				if (isFromNameCard) {
					context.finish();
				} else {
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("account", account);
					maps.put("refer", "fc");
					if (!TextUtils.isEmpty(data.posterNick)) { // 如果昵称不是空的就显示
						maps.put("nickname", data.posterNick);
					}
					// The avatar url is passed on only when it is a valid url, so the profile
					// never gets a malformed one.
					if (!TextUtils.isEmpty(data.posterAvatarUrl) && CommonUtils.isValidUrl(data.posterAvatarUrl)) { // 如果头像URL不是空的就显示
						maps.put("extra_avatar_url", data.posterAvatarUrl);
					}
					UserProfileFactory.startUserProfile(context, maps);
				}
			}
		};
		holder.avatar.setOnClickListener(nameClickListener);
		holder.nameView.setOnNameClickListener(nameClickListener);
		holder.operationView.setOnClickListener(operationClickListener);

		// The server post time is shifted by the app's local-to-server offset before being turned
		// into relative text.
		final long time = data.postTime + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
		String timeString = XMDateUtils.getRelativeDateTimeString(context, time);

		// A failed item shows a red retry label in place of the time, wired to
		// operationClickListener.
		if (data.isFailed()) {
			holder.timeView.setTextColor(context.getResources().getColor(R.color.fail_color));
			holder.timeView.setText(R.string.wall_send_failed);
			holder.timeView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.all_button_small_bg));
			holder.timeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.all_button_icon_error, 0, 0, 0);
			holder.timeView.setPadding(DisplayUtils.dip2px(5), 0, DisplayUtils.dip2px(3), 0);
			holder.timeView.setOnClickListener(operationClickListener);
			holder.timeView.setGravity(Gravity.CENTER);
		} else if (data.status == 1) {
			holder.timeView.setTextColor(context.getResources().getColor(R.color.class_D));
			holder.timeView.setText(R.string.wall_sending);
			holder.timeView.setBackgroundDrawable(null);
			holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.timeView.setPadding(0, 0, 0, 0);
			holder.timeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			// Posts newer than localLatestPostTime are drawn in the stronger text color, and older
			// ones in 40% black.
			if (data.postTime > localLatestPostTime) {
				holder.timeView.setTextColor(context.getResources().getColor(R.color.class_text_2));
			} else {
				holder.timeView.setTextColor(context.getResources().getColor(R.color.color_black_tran_40));
			}
			holder.timeView.setText(timeString);
			holder.timeView.setBackgroundDrawable(null);
			holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.timeView.setPadding(0, 0, 0, 0);
			holder.timeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	
		CharSequence contentCs = data.spannableContent;
		CharSequence oriContentCs = data.spannableOriContent;

		// set content
		if (!TextUtils.isEmpty(data.content)) {
			// The key and state let the expandable text keep its expanded or collapsed state
			// across rebinds.
			holder.contentView.setKey(data.actId);
			holder.contentView.setState(contentTextState);
			// The text width is the screen width minus about 73.33 dp of avatar column and
			// margins.
			holder.contentView.setTextWidth(GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(66 + 7.33f));
			holder.contentView.setDescClickListener(contentClickListener);
			holder.contentView.setOnStateChangeListener(stateChangeListener);
			
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setFocusable(false);
		}

		// set original information
		if (!TextUtils.isEmpty(data.oriActId)) {
			// A forward always shows the original-post container; an original with status 4 shows
			// a warning and no click.
			holder.origContainer.setVisibility(View.VISIBLE);
			holder.oriContentView.setVisibility(View.VISIBLE);
			holder.oriFrom.setVisibility(View.VISIBLE);
			if (data.status == 4) {
				holder.oriContentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_warning, 0, 0, 0);
				holder.oriContentView.setText(context.getString(R.string.wall_ori_deleted));
				holder.origContainer.setOnClickListener(null);
				holder.oriFrom.setVisibility(View.GONE);
			} else {
				holder.oriContentView.setCompoundDrawables(null, null, null, null);
				String oriNick = data.oriNick;
				BuddyEntry oriBed = null;
				// A cached buddy's local display name for the original author replaces the server
				// nick when it is not empty.
				if (!TextUtils.isEmpty(data.oriUUID)) {
					oriBed = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(data.oriUUID));
				}
				if (oriBed != null) {
					String localDisplayName = oriBed.getLocalDisplayName();
					if (!TextUtils.isEmpty(localDisplayName)) {
						oriNick = localDisplayName;
					}
				}

				holder.oriFrom.setText(context.getString(R.string.wall_from, oriNick));
				holder.origContainer.setOnClickListener(oriClickListener);
			}
			holder.oriContentView.setFocusable(false);
		} else {
			holder.oriContentView.setCompoundDrawables(null, null, null, null);
		}

		// For a post that is not status 4, the text is built in ssb. It starts from the forwarded
		// original's content for a forward and from the post's own content otherwise.
		if (data.status != 4) {
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			if (!TextUtils.isEmpty(data.oriActId)) {
				ssb.append(oriContentCs);
			} else {
				ssb.append(contentCs);
			}
			if (!TextUtils.isEmpty(data.metadata)) {
				try {
					JSONObject json = new JSONObject(data.metadata);
					json.has("create_topic");
				} catch (JSONException e1) {
					MyLog.e(e1);
				}
			} else if (data.openAppWallMetaData != null) {
				// Open-app posts with a target action get the bracketed hint appended. The hint is
				// clickable only when the clickable argument is set.
				if (data.openAppWallMetaData.openAppTarget != null && !TextUtils.isEmpty(data.openAppWallMetaData.openAppTarget.action)) {
					SpannableString goString = new SpannableString(data.openAppWallMetaData.openAppTarget.hint);
					if (clickable) {
						goString.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View view) {
								// DO NOT REMOVE this condition judgement!
								if (!((ClickPreventableTextView) view).ignoreSpannableClick()) {
									((ClickPreventableTextView) view).preventNextClick();
									// An installed target package is opened with its action and
									// the extra; when it isn't installed, only an http or https
									// apk link is opened in a viewer.
									if (CommonUtils.isPackageInstalled(context, data.openAppWallMetaData.openAppTarget.app)) {
										Intent intent = new Intent(data.openAppWallMetaData.openAppTarget.action);
										intent.setPackage(data.openAppWallMetaData.openAppTarget.app);
										if (!CommonUtils.isIntentAvailable(context, intent)) {
											Toast.makeText(context, R.string.unsupported_intent, Toast.LENGTH_SHORT).show();
										} else {
											intent.putExtra("extra_from_wall", data.openAppWallMetaData.openAppTarget.extra);
											context.startActivity(intent);
										}
									} else {
										Uri apkUri = Uri.parse(data.openAppWallMetaData.openAppTarget.apk_path);
										if (isWebUri(apkUri)) {
											Intent intent = new Intent(Intent.ACTION_VIEW, apkUri);
											context.startActivity(intent);
										} else {
											Toast.makeText(context, R.string.unsupported_intent, Toast.LENGTH_SHORT).show();
										}
									}
								}
							}

							@Override
							public void updateDrawState(TextPaint tp) {
								tp.setColor(tp.linkColor);
								tp.setUnderlineText(false);
							}
						}, 0, goString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					ssb.append(goString);
				} else {
					if (!TextUtils.isEmpty(data.openAppWallMetaData.verb) 
							&& !"none".equalsIgnoreCase(data.openAppWallMetaData.verb.trim())
							&& !"subscribe".equalsIgnoreCase(data.openAppWallMetaData.verb.trim())) {
					}
				}
			}

			// Subscription content is drawn when the post has a payload and is either not a
			// forward or has no attachments.
			if (!TextUtils.isEmpty(data.subExt)
					&& (TextUtils.isEmpty(data.oriActId) || data.att == null
					|| data.att.size() == 0)) {
				SubscribeExtensionData SEdata = new SubscribeExtensionData(data.subExt);
				SubscribeExtensionData.SubscribeMessageEntry subEntry = SEdata.getFirstSubscribeMessageEntry();
				if (subEntry != null) {
					// Share subtype 110101 appends the entry's title and content as new lines and
					// binds a large image. Every other subtype is drawn in the original-post
					// container.
					if (subEntry.shareSubType == 110101) {
						if (!TextUtils.isEmpty(subEntry.title)) {
							ssb.append("\n").append(subEntry.title);
						}

						if (!TextUtils.isEmpty(subEntry.content)) {
							ssb.append("\n").append(subEntry.content);
						}
						SingleSubscribeView.bindShreaLargeImage(holder.attMultiGraphView, SEdata, imageWorker, context, false, holder.locationTv);
					} else {
						holder.origContainer.setVisibility(View.VISIBLE);
						View container = holder.origContainer;
						SingleSubscribeView.bind(container, SEdata, true, imageWorker, context, R.drawable.wall_object_bg);
					}
				}
			}

			// A forward puts the built text in the original view and its own comment in the
			// content view; a plain post puts the built text in the content view.
			if (!TextUtils.isEmpty(data.oriActId)) {
				trySetText(holder.oriContentView, ssb);
				trySetText(holder.contentView, contentCs);
			} else {
				trySetText(holder.contentView, ssb);
			}

			if (data.att == null || data.att.size() <= 0) {
				// no image attachment
			} else {
				// The first attachment's mime type decides whether the images or the audio player
				// are shown.
				int msgType = AttachmentUtils.getMessageTypeFromMimeType(data.att.get(0).mimeType);
				// When the metadata's attachment asks for no redirect (redir 0), the first
				// attachment is marked not to use redirected links.
				if (data.openAppWallMetaData != null && data.openAppWallMetaData.openAppWallAtt.redir == 0) {
					data.att.get(0).isUseReDir = false;
				}
				if (TextUtils.isEmpty(data.oriActId)) {
					if (MessageType.isImage(msgType) && data.att.size() > 0) {
						holder.attMultiGraphView.setVisibility(View.VISIBLE);
						bindMultiImageAttachment(holder.attMultiGraphView, context, false, imageWorker, data, moreClickListener);
					} else if (MessageType.isAudio(msgType)) {
						// The audio layout is inflated from its stub on first use and kept in the
						// holder for later rebinds.
						if(holder.attAudioView == null){
							holder.attAudioView = holder.attAudioVs.inflate();
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.topicAddress.getLayoutParams();
							if (lp == null) {
								lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							}
							if (holder.attAudioView == null) {
								lp.addRule(RelativeLayout.BELOW, R.id.wall_item_multi_graph);
							} else {
								lp.addRule(RelativeLayout.BELOW, R.id.wall_audio_play_layout);
							}	
						}
						holder.attAudioView.setVisibility(View.VISIBLE);
						bindAudioAttachment(data.att.get(0), holder.attAudioView, context, mpObs, wallType);
					}
				} else {
					if (MessageType.isImage(msgType) && data.att.size() > 0) {
						holder.oriAttMultiGraphView.setVisibility(View.VISIBLE);
						// Forwarded attachments are drawn as one thumbnail. Audio reuses the same
						// view with a play icon instead of an image.
						bindOriImageAttachment(holder.oriAttMultiGraphView, context, imageWorker, data, true);
					} else if (MessageType.isAudio(msgType)) {
						holder.oriAttMultiGraphView.setVisibility(View.VISIBLE);
						bindOriImageAttachment(holder.oriAttMultiGraphView, context, imageWorker, data, false);
					}
				}
			}
		} else {
			// A status-4 post shows only its own content, without hint or attachment.
			holder.contentView.setDesc(contentCs);
		}

		// Location is shown only on plain posts, and only when it is non-empty and does not start
		// with "0".
		if (!TextUtils.isEmpty(data.location) && !data.location.startsWith("0") && TextUtils.isEmpty(data.oriActId)) {
			MyLog.v("location=" + data.location);
			holder.locationTv.setTextColor(context.getResources().getColor(R.color.color_black_tran_40));
			holder.locationTv.setVisibility(View.VISIBLE);
			holder.locationTv.setText(data.location);
			holder.locationTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.wall_list_icon_lbs), null, null, null);
		}

		// Items that are not sent (status 0) or original-deleted (4) keep their like and comment
		// buttons hidden and disabled.
		if (data.status != 0 
				&& data.status != 4) {
			holder.likeBtn.setEnabled(false);
			holder.commentBtn.setEnabled(false);
		} else {

			holder.detailBtn.setVisibility(View.VISIBLE);
			holder.likeBtn.setVisibility(View.VISIBLE);
			holder.commentBtn.setVisibility(View.VISIBLE);
			holder.operationView.setVisibility(View.VISIBLE);
			bindLikeAvatarView(data, view, context, imageWorker, avatarCache);
			if (data.likeCount > 0) {
				holder.likeCount.setVisibility(View.VISIBLE);
				holder.likeCount.setText(context.getResources().getQuantityString(R.plurals.wall_like_plurals, data.likeCount, data.likeCount));
			}
			if (data.replyCount > 0) {
				// With two replies, comment_1 shows latestReply and comment_2 newerReply; with
				// one, comment_1 shows newerReply.
				if (!TextUtils.isEmpty(data.newerReply) && !TextUtils.isEmpty(data.latestReply)) {
					holder.comment_1.setVisibility(View.VISIBLE);
					holder.comment_2.setVisibility(View.VISIBLE);
					holder.comment_1.setText(data.spannableLatestReply);
					holder.comment_2.setText(data.spannableNewerReply);
					holder.moreComment.setVisibility(View.VISIBLE);
				} else if (!TextUtils.isEmpty(data.newerReply)) {
					holder.comment_1.setVisibility(View.VISIBLE);
					holder.comment_1.setText(data.spannableNewerReply);
					holder.moreComment.setVisibility(View.VISIBLE);
				}
				// The more-comments text shows the total reply count.
				holder.moreComment.setText(context.getString(R.string.wall_comment_all, data.replyCount));
			}

			if (data.hadDoneLike) {
				((ImageView)holder.likeBtn).setImageResource(R.drawable.wall_botton_praise_select);
			} else {
				((ImageView)holder.likeBtn).setImageResource(R.drawable.wall_list_item_like_count_bg);
			}
			// The holder is copied to a final local so the click listener and its tasks can use
			// it.
			final WallListAdapter.ViewHolder holderFinal = holder;

			holder.likeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button stays disabled until onPostExecute runs, so a second tap can't
					// start an overlapping request.
					holderFinal.likeBtn.setEnabled(false);
					if (data.hadDoneLike) {
						MiliaoStatistic.recordAction(context, 2016);
						AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Integer>() {
							private String newLikeAvatarUrls;

							@Override
							protected Integer doInBackground(Void... params) {
								// Stored count, status and liker list change only on server
								// success, on the worker thread; the item's fields in
								// onPostExecute.
								int result = deleteLike(data.posterUUID, data.postTime, context);

								if (result == WallUtils.DO_LIKE_RESULT_CODE_SUCCESS) {
									WallBiz.increaseCountAtSelectedColumn(-1, "like_count", data.actId);
									WallBiz.setAtSelectedColumn("like_status", data.actId, String.valueOf(0));
									// The caller's own liker entry is "<photo>;<uuid>", with
									// "none" when no photo is known, which matches the pairs that
									// bindLikeAvatarView splits.
									String s = WifiMessage.Buddy.tryGetPhotoUrlFromId(meId, context) == null ? "none" : WifiMessage.Buddy.tryGetPhotoUrlFromId(
											meId, context);
									String uuid = XiaoMiJID.getInstance(context).getUUID();
									String append = s + ";" + uuid;
									newLikeAvatarUrls = data.likeAvatarUrls;
									if (!TextUtils.isEmpty(newLikeAvatarUrls)) {
										newLikeAvatarUrls = WallBiz.removeLikeAvatarUrl(newLikeAvatarUrls, append,
												data.actId);
									}
								}
								return result;
							}

							@Override
							protected void onPostExecute(Integer result) {
								// HAD_DONE means the server already had no like, so only the flag
								// is brought in line and the count is left alone.
								if (result == WallUtils.DO_LIKE_RESULT_CODE_HAD_DONE) {
									data.hadDoneLike = false;
								} else if (result == WallUtils.DO_LIKE_RESULT_CODE_FAILURE) {
									Toast.makeText(context, R.string.wall_delete_like_failure, Toast.LENGTH_SHORT).show();
								} else if (result == WallUtils.DO_LIKE_RESULT_CODE_SUCCESS) {
									data.hadDoneLike = false;
									data.likeCount--;
									data.likeAvatarUrls = newLikeAvatarUrls;
									if (likeClickListener != null) {
										likeClickListener.onClick(holderFinal.likeBtn);
									}
								}
								holderFinal.likeBtn.setEnabled(true);
							}

						});

					} else {
						MiliaoStatistic.recordAction(context, 2016);
						AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Integer>() {
							private String newLikeAvatarUrls;

							@Override
							protected Integer doInBackground(Void... params) {
								// A like mirrors the unlike path: stored count +1, like_status 1,
								// and the caller's entry added to the avatar list.
								int result = doLike(data.posterUUID, data.postTime, context);

								if (result == WallUtils.DO_LIKE_RESULT_CODE_SUCCESS) {
									WallBiz.increaseCountAtSelectedColumn(1, "like_count", data.actId);
									WallBiz.setAtSelectedColumn("like_status", data.actId, String.valueOf(1));
									String s = WifiMessage.Buddy.tryGetPhotoUrlFromId(meId, context) == null ? "none" : WifiMessage.Buddy.tryGetPhotoUrlFromId(
											meId, context);
									String uuid = XiaoMiJID.getInstance(context).getUUID();
									String append = s + ";" + uuid;
									newLikeAvatarUrls = WallBiz.appendLikeAvatarUrl(data.likeAvatarUrls, append, data.actId);
								}
								return result;
							}

							@Override
							protected void onPostExecute(Integer result) {
								// HAD_DONE means the server already had the like, so the flag is
								// set without changing the count.
								if (result == WallUtils.DO_LIKE_RESULT_CODE_HAD_DONE) {
									data.hadDoneLike = true;
								} else if (result == WallUtils.DO_LIKE_RESULT_CODE_FAILURE) {
									Toast.makeText(context, R.string.wall_do_like_failure, Toast.LENGTH_SHORT).show();
								} else if (result == WallUtils.DO_LIKE_RESULT_CODE_SUCCESS) {
									data.hadDoneLike = true;
									data.likeCount++;
									data.likeAvatarUrls = newLikeAvatarUrls;
									if (likeClickListener != null) {
										likeClickListener.onClick(holderFinal.likeBtn);
									}
								}
								holderFinal.likeBtn.setEnabled(true);
							}

						});

					}
				}
			});
			// The button is enabled again at bind time, so a rebind during a running request turns
			// it back on.
			holder.likeBtn.setEnabled(true);
			holder.commentBtn.setOnClickListener(replyClickListener);
			holder.commentBtn.setEnabled(true);
			// The separator shows only when there are likes or replies under the post.
			if (data.likeCount > 0 || data.replyCount > 0) {
				holder.separateView.setVisibility(View.VISIBLE);
			}

			holder.detailBtn.setOnClickListener(moreClickListener);
		}
		
		if (isSecretary) {
			holder.likeBtn.setVisibility(View.GONE);
			holder.commentBtn.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.INVISIBLE);
			holder.operationView.setVisibility(View.GONE);
			holder.detailBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds the content text of an already bound row from the text its views show now, adding
	 * the open-app hint when the post has metadata for it. The topic-address views are hidden
	 * first.
	 */
	public static void bindOpenAppViewAndTopicView(final WallItemData data, final View view, TextView oriContentView, TextView contentView, final Context context, boolean clickable) {
		view.findViewById(R.id.topic_address).setVisibility(View.GONE);
		View oriTopicAddress = view.findViewById(R.id.ori_topic_address);
		if (oriTopicAddress != null) {
			oriTopicAddress.setVisibility(View.GONE);
		}

		SpannableStringBuilder ssb = new SpannableStringBuilder();

		// Starts from the text already in the view, so calling this twice on the same row appends
		// the hint twice.
		if (!TextUtils.isEmpty(data.oriActId)) {
			ssb.append(oriContentView.getText());
		} else {
			ssb.append(contentView.getText());
		}
		if (!TextUtils.isEmpty(data.metadata)) {
			try {
				JSONObject json = new JSONObject(data.metadata);
				json.has("create_topic");
			} catch (JSONException e1) {
				MyLog.e(e1);
			}
		} else if (data.openAppWallMetaData != null  && data.status != 4) {
			// Unlike the list binder, the hint is skipped here for status-4 posts.
			if (data.openAppWallMetaData.openAppTarget != null && !TextUtils.isEmpty(data.openAppWallMetaData.openAppTarget.action)) {
				SpannableString goString = new SpannableString(data.openAppWallMetaData.openAppTarget.hint);
				if (clickable) {
					goString.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View view) {
							// DO NOT REMOVE this condition judgement!
							if (!((ClickPreventableTextView) view).ignoreSpannableClick()) {
								((ClickPreventableTextView) view).preventNextClick();
								if (CommonUtils.isPackageInstalled(context, data.openAppWallMetaData.openAppTarget.app)) {
									Intent intent = new Intent(data.openAppWallMetaData.openAppTarget.action);
									intent.setPackage(data.openAppWallMetaData.openAppTarget.app);
									if (!CommonUtils.isIntentAvailable(context, intent)) {
										Toast.makeText(context, R.string.unsupported_intent, Toast.LENGTH_SHORT).show();
									} else {
										intent.putExtra("extra_from_wall", data.openAppWallMetaData.openAppTarget.extra);
										context.startActivity(intent);
									}
								} else {
									Uri apkUri = Uri.parse(data.openAppWallMetaData.openAppTarget.apk_path);
									if (isWebUri(apkUri)) {
										Intent intent = new Intent(Intent.ACTION_VIEW, apkUri);
										context.startActivity(intent);
									} else {
										Toast.makeText(context, R.string.unsupported_intent, Toast.LENGTH_SHORT).show();
									}
								}
							}
						}

						@Override
						public void updateDrawState(TextPaint tp) {
							tp.setColor(tp.linkColor);
							tp.setUnderlineText(false);
						}
					}, 0, goString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				ssb.append(goString);
			} else {
				if (!TextUtils.isEmpty(data.openAppWallMetaData.verb) 
						&& !"none".equalsIgnoreCase(data.openAppWallMetaData.verb.trim())
						&& !"subscribe".equalsIgnoreCase(data.openAppWallMetaData.verb.trim())) {
				}
			}
		}
		if (!TextUtils.isEmpty(data.oriActId)) {
			trySetText(oriContentView, ssb);
		} else {
			trySetText(contentView, ssb);
		}
	}
	
	/**
	 * Shows up to MAX_LIKE_AVATAR_COUNT liker avatars from likeAvatarUrls and wires both the
	 * avatar strip and the area to open the like list. It returns true only when avatars were laid
	 * out. That needs status 0 or 4, a positive like count and an even number of tokens.
	 */
	public static boolean bindLikeAvatarView(final WallItemData data, View view, final Context context, final ImageWorker imageWorker, final AvatarBmpCache avatarCache) {
		LinearLayout likeAvatarArea = (LinearLayout)view.findViewById(R.id.like_avatar_area_ll);
		LinearLayout likeAvatarLL = (LinearLayout) view.findViewById(R.id.like_avatars);
		likeAvatarLL.setVisibility(View.GONE);
		// The whole item goes along in the Intent, which is why WallItemData is Serializable.
		likeAvatarLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(context, 4062);
				final Intent intent = new Intent(context, LikeListActivity.class);
				intent.putExtra("ext_ori_itm", data);
				context.startActivity(intent);
			}
		});
		if (likeAvatarArea != null) {
			likeAvatarArea.setVisibility(View.GONE);
			likeAvatarArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MiliaoStatistic.recordAction(context, 4062);
					final Intent intent = new Intent(context, LikeListActivity.class);
					intent.putExtra("ext_ori_itm", data);
					context.startActivity(intent);
				}
			});
		}
		boolean ret = false;
		if ((data.status == 0
				|| data.status == 4)
				&& data.likeCount > 0
				&& !TextUtils.isEmpty(data.likeAvatarUrls)) {
			String[] urls = data.likeAvatarUrls.split(";");
			final int width = context.getResources().getDimensionPixelSize(R.dimen.wall_like_avatar_width);
			// Tokens come in icon/uuid pairs, so an odd count means a broken string and nothing is
			// drawn.
			if (urls.length % 2 == 0) {
				ret = true;
				if (likeAvatarArea != null) {
					likeAvatarArea.setVisibility(View.VISIBLE);
				}
				// All existing children are hidden, and their loads cancelled, before the needed
				// ones are shown again.
				final int cnt = likeAvatarLL.getChildCount();
				for (int i = 0; i < cnt; i ++) {
					View v = likeAvatarLL.getChildAt(i);
					if (v instanceof ImageView) {
						ImageView iv = (ImageView)v;
						imageWorker.cancel(iv);
					}
					v.setVisibility(View.GONE);
				}
				likeAvatarLL.setVisibility(View.VISIBLE);
				// The loop walks the pairs from the end. Example: 3 likers give 6 tokens, and k
				// takes the values 4, 2 and 0, filling children 0, 1 and 2. ImageViews are created
				// only when the strip has fewer children than needed.
				for (int k = urls.length - 2, count = 1; k >= 0 && count <= WallUtils.MAX_LIKE_AVATAR_COUNT; k = k - 2, count++) {
					ImageView siv =  (ImageView) likeAvatarLL.getChildAt(count - 1);
					if (siv == null) {
						siv = new ImageView(context);
						siv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
						lp.setMargins(0, 0, TEN_DIP, 0);
						siv.setLayoutParams(lp);
						likeAvatarLL.addView(siv);
					} else {
						siv.setVisibility(View.VISIBLE);
					}
					// A cached buddy's photo replaces the url stored in the pair, so a changed
					// avatar shows up without a new pull.
					BuddyEntry buddyEntry = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(urls[k+1]));
					String avatarUrl;
					if (buddyEntry == null) {
						avatarUrl = urls[k];
					} else {
						avatarUrl = buddyEntry.photoUrl;
					}
					if (!TextUtils.isEmpty(avatarUrl) && !SDCardUtils.isSDCardBusy() && !avatarUrl.equals("none")) {
						HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl), avatarUrl);
						shi.loadingBitmap = avatarCache.getLoadingBoylBmp(false);
						shi.filter = new AvatarFilter();
						imageWorker.loadImage(shi, siv);
					} else {
						siv.setImageBitmap(avatarCache.getDefaultBoyBmp(false));
					}

					// Only pairs whose uuid token has no "h" get a profile click.
					if (!urls[k + 1].contains("h")){
						final String account = JIDUtils.getFullSmtpName(urls[k+1]);
						// A token of "none" or "" means the liker had no photo, and that is what
						// the profile screen receives in has_photo.
						final boolean hasPhoto = !TextUtils.isEmpty(urls[k]) && !urls[k].equalsIgnoreCase("none");
						siv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								HashMap<String, String> maps = new HashMap<String, String>();
								maps.put("account", account);
								maps.put("has_photo", String.valueOf(hasPhoto));
								maps.put("refer", "fc");
								UserProfileFactory.startUserProfile(context, maps);
							}
						});
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Lays out and loads a list of image attachments. The available width is the screen minus 56
	 * dp on the wall and minus 30 dp elsewhere, and the long and short single-image sizes come
	 * from resources.
	 */
	public static void bindMultiImageAttachment(MultiImageView attView, Context context, boolean isForWall, ImageWorker imageWork,
			List<Attachment> atts, final View.OnClickListener subClickListener) {
		attView.setBackgroundDrawable(null);
		if (isForWall) {
			attView.setParams(
					GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(14 + 42),
					context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_long), 
					context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_short), 
					true);
		} else {
			attView.setParams(GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(30), 
					context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_long), 
					context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_short), 
					true);
		}
		attView.startLoadImages(atts, imageWork, false, null, subClickListener, true);
	}

	/**
	 * Fills a forwarded post's single thumbnail. For images it loads the first attachment from its
	 * local file when one exists, or scaled from its real link otherwise, into a 320 by 320 box.
	 * For audio it shows the music icon.
	 */
	public static void bindOriImageAttachment(View attView, Context context, 
			ImageWorker imageWork, final WallItemData data, boolean isImage) {
		ImageView photoIv = (ImageView) attView.findViewById(R.id.image_iv);
		photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		ImageView gifBtn = (ImageView) attView.findViewById(R.id.play_btn);
		gifBtn.setVisibility(View.GONE);
		if (isImage) {
			final List<Attachment> atts = data.att;
			if (atts != null  && atts.size() >= 1) {
				final Attachment att = atts.get(0);
				String filePath = att.localPath;
				// The message type value 17 is the one this code treats as GIF, and it shows the
				// play badge.
				final boolean isGIF = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17;
				if (isGIF) {
					gifBtn.setVisibility(View.VISIBLE);
				}

				Bitmap defaultBM = WallUtils.getDefaultBitmap(context, isGIF);

				// The local file is used only when the path names an existing regular file.
				if (!TextUtils.isEmpty(filePath) && (new File(filePath).isFile())) {
					ThumbnailImage image = new ThumbnailImage(filePath, WallUtils.WALL_IAMGE_WIDTH, WallUtils.WALL_IAMGE_HEIGHT);
					image.setCompletedListener(new ThumbnailImage.CompletedListener() {

						@Override
						public void onComplete(ImageView imageView, Bitmap bitmap) {
							// The placeholder is centered inside; the loaded bitmap is cropped to
							// fill the view.
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					});
					image.loadingImage = defaultBM;
					imageWork.loadImage(image, photoIv);

				} else {
					HttpImage image = new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.realLink, WallUtils.WALL_IAMGE_WIDTH), att.realLink);
					
					image.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {

						@Override
						public void onComplete(ImageView imageView, Bitmap bitmap) {
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					});
					image.height = WallUtils.WALL_IAMGE_HEIGHT;
					image.width = WallUtils.WALL_IAMGE_WIDTH;
					image.loadingBitmap = defaultBM;
					imageWork.loadImage(image, photoIv);
				}
			}
		} else {
			// No attachment is loaded here for audio; only the icon is set.
			photoIv.setImageDrawable(context.getResources().getDrawable(R.drawable.wall_music_icon_paly));
		}
	}
	
	/**
	 * Binds the post's attachments using the multi-graph padding resource for the width.
	 * moreClickListener is passed where the other overload passes its subClickListener.
	 */
	public static void bindMultiImageAttachment(MultiImageView attView, Context context, boolean isForDetail, ImageWorker imageWork,
			final WallItemData data, final View.OnClickListener moreClickListener) {
		attView.setOnClickListener(null);
		attView.setBackgroundDrawable(null);
		List<Attachment> atts = data.att;
		attView.setParams(GlobalData.SCREEN_WIDTH - context.getResources().getDimensionPixelSize(R.dimen.wall_multi_graph_padding), 
				context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_long), 
				context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_short),
				false);
		attView.startLoadImages(atts, imageWork, isForDetail, moreClickListener, null, true);
	}

	/**
	 * Wires the audio layout's play button to download the attachment and, once it is downloaded,
	 * to queue it in the shared player and start it. Failures and cancels refresh the layout's
	 * status. The status is also refreshed right away at the end.
	 */
	public static void bindAudioAttachment(final Attachment att, View attView, Context context, final MediaPlayerObserver mpObs, final int wallType) {
		final WallAudioPlayLayout wallAudioPlayLayout = (WallAudioPlayLayout) attView;
		final Context cont = context;
		wallAudioPlayLayout.setPlayButtonClickListener(att, mpObs, new com.xiaomi.channel.network.Utils.OnDownloadProgress() {
			@Override
			public void onCompleted(String localPath) {
				final AudioTalkMediaPlayer player = AudioTalkMediaPlayer.getInstance(cont);
				boolean autoPlay = true;
				// On wall type 0, auto-play happens only while one of the two dynamic list
				// activities is in the foreground; other types always auto-play.
				if (wallType == 0) {
					autoPlay = BaseListActivity.isForGround(DynamicListActivity.class.getName()) || BaseListActivity.isForGround(PersonDynamicListActivity.class.getName()) ? true
							: false;
				}
				// A download that finishes while something else is playing is not played, so it
				// does not cut in.
				if (autoPlay && !player.isPlaying()) {
					player.addToPlayList(0, att.attId, AttachmentUtils.getMessageTypeFromMimeType(att.mimeType), localPath, null, mpObs, false);
					player.playNext();
				}
			}

			@Override
			public void onFailed() {
				((Activity) cont).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// runOnUiThread needs the context to be an Activity, because the download
						// callbacks may arrive on another thread.
						wallAudioPlayLayout.updateStatus(att);
					}
				});
			}

			@Override
			public void onCanceled() {
				((Activity) cont).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						wallAudioPlayLayout.updateStatus(att);
					}
				});
			}

			@Override
			public void onDownloaded(long downloaded, long totalLength) {

			}
		});
		wallAudioPlayLayout.updateStatus(att);
	}

	/**
	 * Returns the bitmap of the 150 placeholder drawable; the cast needs that resource to be a
	 * bitmap drawable.
	 */
	public static Bitmap getDefaultBitmap(Context context, boolean isGIF) {
		Bitmap bitmap = null;
		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.default_bg_icon_150);
		bitmap = bd.getBitmap();
		return bitmap;
	}

	/**
	 * Builds a local guide post with a fixed text and one fixed image attachment, shown as coming
	 * from a built-in service account. It returns null when that account's buddy entry is not
	 * known.
	 */
	public static WallItemData getGuideWallItemData() {
		WallItemData data = new WallItemData();
		BuddyEntry be = BuddyCache.getBuddyEntryFromAccount("114@xiaomi.com");
		if (be != null) {
			data.posterAvatarUrl = be.photoUrl;
			data.content = GlobalData.app().getResources().getString(R.string.wall_guide_text);
			data.spannableContent = data.content;
			data.posterUUID = JIDUtils.getSmtpLocalPart(be.accountName);
			data.posterId = be.mBuddyId;
			data.posterNick = be.displayName;
			data.postTime = System.currentTimeMillis();
			// The attachment list is a fixed JSON array in the format that
			// Attachment.getAttachments parses.
			data.attInfo = "[{\"filesize\":205481,\"height\":2294,\"resid\":\"s010-t01o1vzsdW1x-DjDM2C4Hbm5tRx.jpg\",\"reallink\":\"http://dl.files.example/mfsv2/download/s010/t01o1vzsdW1x/DjDM2C4Hbm5tRx.jpg\",\"mime_type\":\"image/jpg\",\"width\":1080,\"link\":\"http://dl.files.example/mfsv2/download/s010/t01o1vzsdW1x/DjDM2C4Hbm5tRx.jpg\",\"thumblink\":\"http://dl.files.example/mfsv2/download/s010/t01o1vzsdW1x/DjDM2C4Hbm5tRx.jpg?thumb=100x100\"}]";
			data.att = Attachment.getAttachments(data.attInfo);
		} else {
			data = null;
		}
		return data;
	}

	/**
	 * Builds the JSON text for a report on the item: attachment links under pic, audio or video,
	 * chosen by the first attachment's type, plus txt and category (the privacy type). It returns
	 * null for a null item or a JSON error.
	 */
	public static String getInformContent(WallItemData data) {
		String s;
		if (data == null) {
			s = null;
		} else {
			List<Attachment> atts = data.att;
			JSONObject jsonObject = new JSONObject();
			try {
				// Links are added only for a plain post with attachments that is not status 4.
				if (TextUtils.isEmpty(data.oriActId) && data.att != null && data.att.size() != 0 && data.status != 4) {
					JSONArray msgArray = new JSONArray();
					for (Attachment att : atts) {
						// Attachments without a link first parse their extension, which is where
						// the link is read from.
						if (att != null && TextUtils.isEmpty(att.link)) {
							att.parseExtension();
						}
						msgArray.put(att.link);
					}
					int msgType = AttachmentUtils.getMessageTypeFromMimeType(data.att.get(0).mimeType);
					if (MessageType.isImage(msgType)) {
						jsonObject.put("pic", msgArray);
					} else if (MessageType.isAudio(msgType)) {
						jsonObject.put("audio", msgArray);
					} else if (MessageType.isVideo(msgType)) {
						jsonObject.put("video", msgArray);
					}
				}
				// Smileys are converted back to plain text, with mode 2, before being sent.
				jsonObject.put("txt", SmileyParser.getInstance().convertString(data.content, 2).toString());
				jsonObject.put("category", data.privacyType);
				s = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				s = null;
			}
		}
		return s;
	}

	/**
	 * Marks a failed post as sending again (status 1, sort 1) both in the table and on the item.
	 * The send itself is left to the caller.
	 */
	public static void resendWall(WallItemData data) {
		ContentValues cv = new ContentValues();
		cv.put("status", 1);
		cv.put("sort", 1);
		WallDao.getInstance().update(cv, "_id=?", new String[] { String.valueOf(data.localId) });
		data.status = 1;
	}

	/**
	 * The thumbnail box in pixels for forwarded images.
	 */
	public static final int WALL_IAMGE_WIDTH = 320;
	public static final int WALL_IAMGE_HEIGHT = 320;

	/**
	 * Only http and https count as web links; a null uri or one without a scheme gives false.
	 */
	private static boolean isWebUri(Uri uri) {
		String scheme = uri == null ? null : uri.getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Try to set the CharSequence to TextView, but cope with crash.
	 */
	private static void trySetText(TextView tv, CharSequence cs) {
		// Some spans can make setText throw an index exception; the text is then shown as a plain
		// string without spans.
		try {
			tv.setText(cs);
		} catch (ArrayIndexOutOfBoundsException e) {
			tv.setText(cs.toString());
		} catch (IndexOutOfBoundsException e) {
			tv.setText(cs.toString());
		}
	}

	/**
	 * Try to set the CharSequence to TextView, but cope with crash.
	 */
	private static void trySetText(ExpandableTextView tv, CharSequence cs) {
		try {
			tv.setDesc(cs);
		} catch (ArrayIndexOutOfBoundsException e) {
			tv.setDesc(cs.toString());
		} catch (IndexOutOfBoundsException e) {
			tv.setDesc(cs.toString());
		}
	}
	
	/**
	 * Parses with the default content color.
	 */
	private static List<WallItemData> getWallItemDataFromJSONArray(JSONArray array, Context context, boolean isCheckFromFriend)
			throws JSONException {
		return getWallItemDataFromJSONArray(array, context, isCheckFromFriend, 0);
	}

	/**
	 * Pulls a user's latest posts for each of several sense types in one request, choosing the
	 * music or vote endpoint. The result maps each sense type to its parsed items. Types with no
	 * items are left out, and the whole result is null when nothing came back.
	 */
	@SuppressLint("UseSparseArrays")
	public static Map<Integer, List<WallItemData>> getPersonalChannelDatas(List<Integer> types, String oUuid, int cnt, boolean isMusic) {
		Map<Integer, List<WallItemData>> map = null;
		if (types != null && types.size() > 0) {
			// Types are sent comma-joined, so [2, 4] becomes "2,4".
			String type = TextUtils.join(",", types);
			String url = String.format(isMusic ? GET_INDIVIDUAL_WALL_SENSE : GET_VOTE_WALL_URL, XiaoMiJID.getInstance().getUUID());
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("uuid", XiaoMiJID.getInstance().getUUID()));
			pairs.add(new BasicNameValuePair("o_uuid", oUuid));
			pairs.add(new BasicNameValuePair("senseTypes", type));
			pairs.add(new BasicNameValuePair("cnt", String.valueOf(cnt)));
			try {
				String result = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3GetProcessorMilink(null));
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					String s = obj.optString("S");
					if ("ok".equalsIgnoreCase(s)) {
						JSONObject r = obj.optJSONObject("R");
						if (r != null) {
							JSONArray array = r.optJSONArray("sensesByTypes");
							if (array != null) {
								int len = array.length();
								if (len > 0) {
									for (int i = 0; i < len; i ++) {
										JSONObject item = array.getJSONObject(i);
										int sType = item.optInt("senseType");
										JSONArray rs = item.getJSONArray("Rs");
										if (rs != null) {
											List<WallItemData> dataList = WallUtils.getWallItemDataFromJSONArray(rs, GlobalData.app(), false, R.color.color_black_tran_40);
											if (dataList != null && dataList.size() > 0) {
												if (map == null) {
													map = new HashMap<Integer, List<WallUtils.WallItemData>>();
												}
												map.put(sType, dataList);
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
		return map;
	}
	
	/**
	 * Turns server rows into items with their display text already built. Row type 1 is an own
	 * post, 2 a forward whose original fields use the r_ prefix, and 3 a forward whose original is
	 * gone, stored as status 4. isCheckFromFriend is not read here, and a spannableColorId of 0
	 * means the default 80% black. Any missing required key throws out of the method, so one bad
	 * row fails the whole array.
	 */
	private static List<WallItemData> getWallItemDataFromJSONArray(JSONArray array, Context context, boolean isCheckFromFriend,
			int spannableColorId) throws JSONException {
		List<WallItemData> list = new ArrayList<WallUtils.WallItemData>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			WallItemData data = new WallItemData();

			String actId = obj.getString("a_id");
			String wherefrom = obj.optString("d_t");
			boolean isOpenAppWall = false;
			// A row counts as an open-app post when either the post or its original carries
			// appmetadata, and its attachment then comes from that metadata.
			if (obj.has("appmetadata") || obj.has("r_appmetadata")) {
				isOpenAppWall = true;
			}
			int type = obj.getInt("type");
			long postTime = obj.getLong("c_d");

			String content = obj.getString("m");
			String posterIdStr = obj.getString("u_id");
			// posterId stays -1 unless the poster is a cached buddy of type 1 or 4.
			BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(posterIdStr));
			int posterId = -1;
			if (be != null
					&& (be.type == 1 || be.type == 4)) {
				posterId = (int) be.mBuddyId;
			}
			
			String nick = obj.getString("n");
			String icon = obj.getString("i");
			// setExtra copies privacy, nick and avatar through the same JSON that getExtra writes.
			// The next two lines then read nick and avatar again with optString.
			int privacyType = obj.optInt("privacy", 0);
			JSONObject extraObj = new JSONObject();
			extraObj.put("privacyType", privacyType);
			extraObj.put("posterNick", nick);
			extraObj.put("posterAvatarUrl", icon);
			data.setExtra(extraObj.toString());
			data.posterUUID = posterIdStr;
			data.posterAvatarUrl = obj.optString("i");
			data.posterNick = obj.optString("n");
			int likeStatus = obj.getInt("lkSt");

			data.actId = actId;
			data.from = wherefrom;
			data.postTime = postTime;
			// The post's own appmetadata wins, and the original's is the fallback. Subscription,
			// location, vote and channel data are read from it.
			String appMetadata = obj.optString("appmetadata");
			if (TextUtils.isEmpty(appMetadata)) {
				appMetadata = obj.optString("r_appmetadata");
			}
			data.groupInfo = obj.optString("group");
			
			if (!TextUtils.isEmpty(appMetadata)) {
				JSONObject subObject = new JSONObject(appMetadata);
				data.subExt = subObject.optString("subscribe");
				data.location = subObject.optString("location");
				data.vote = subObject.optString("vote");
				data.channelAtt = subObject.optString("channel_att");
			}

			if (TextUtils.isEmpty(content)) {
				content = "";
			}
			data.content = content;
			if (!TextUtils.isEmpty(data.content)) {
				data.spannableContent = convertToDisplayFormat(data.content, false,
						context.getResources().getDimensionPixelSize(R.dimen.wall_item_main), context, 
						spannableColorId == 0 ? R.color.color_black_tran_80 : spannableColorId);
			} else {
				data.spannableContent = "";
			}

			data.posterId = posterId;

			// lkSt equal to 1 means the caller has liked the post.
			data.hadDoneLike = likeStatus == DO_LIKE_RESULT_CODE_HAD_DONE;

			int forwardCount = obj.optInt("f_c");
			int replyCount = obj.optInt("r_c");
			int likeCount = obj.optInt("lkCnt");

			data.forwardCount = forwardCount;
			data.replyCount = replyCount;
			data.likeCount = likeCount;
			JSONArray reInfoAry = obj.optJSONArray("reInfo");
			if (reInfoAry != null) {
				// Entry 0 becomes newerReply, and each later entry overwrites latestReply, so with
				// three entries the last one is kept.
				for (int n = 0; n < reInfoAry.length(); n++) {
					JSONObject reinfo = reInfoAry.getJSONObject(n);
					String uuid = reinfo.getString("uuid");
					
					String replyNick = reinfo.optString("nick");
					String msg = reinfo.getString("msg");

					if (n == 0) {
						data.newerReply = ((uuid.equals(XiaoMiJID.getInstance(context).getUUID()) ? context.getString(
								R.string.wall_first_person) : replyNick)
								+ "："
								+ msg);
					} else {
						data.latestReply = ((uuid.equals(XiaoMiJID.getInstance(context).getUUID()) ? context.getString(
								R.string.wall_first_person) : replyNick)
								+ "："
								+ msg);
					}
				}
				if (!TextUtils.isEmpty(data.newerReply)) {
					data.spannableNewerReply = convertToDisplayFormat(data.newerReply, false,
							context.getResources().getDimensionPixelSize(R.dimen.wall_item_sub), context, R.color.color_black_tran_40);
				} else {
					data.spannableNewerReply = "";
				}
				if (!TextUtils.isEmpty(data.latestReply)) {
					data.spannableLatestReply = convertToDisplayFormat(data.latestReply, false,
							context.getResources().getDimensionPixelSize(R.dimen.wall_item_sub), context, R.color.color_black_tran_40);
				} else {
					data.spannableLatestReply = "";
				}
			}
			JSONArray lkInfoAry = obj.optJSONArray("lkInfo");
			if (lkInfoAry != null) {
				StringBuilder urls = new StringBuilder();
				// Pairs are written "<icon or none>;<uuid>" from the last entry to the first.
				// Example: entries A and B give "iconB;uidB;iconA;uidA", which bindLikeAvatarView
				// reads back from the end, A first.
				for (int n = lkInfoAry.length() - 1; n >= 0; n--) {
					if (urls.length() > 0) {
						urls.append(";");
					}
					JSONObject lkInfo = lkInfoAry.getJSONObject(n);
					urls.append(!TextUtils.isEmpty(lkInfo.optString("icon")) ? lkInfo.optString("icon") : "none");
					urls.append(";");
					urls.append(lkInfo.getInt("uuid"));
				}
				data.likeAvatarUrls = urls.toString();
			}

			String attMimeType = null;
			String attResId = null;
			long attSize = 0;
			int attLength = 0;
			String attInfo = null;
			String metadata = null;
			JSONObject appMetaData = null;
			JSONArray multiInfo = null;

			// Type 1 reads the plain attachment keys; type 2 reads the same keys with the r_
			// prefix from the original. Type 3 reads no attachment.
			if (type == 1) {
				if(!isOpenAppWall){
					attMimeType = obj.optString("a_mm");
					if (!TextUtils.isEmpty(attMimeType)) {
						attResId = obj.optString("a_rs");
						attSize = obj.optLong("a_sz");
						attLength = obj.optInt("a_ln");
						attInfo = obj.optString("a_info");
					}
					metadata = obj.optString("metadata");
					multiInfo = obj.optJSONArray("multigraph");
				}else{
					// For open-app posts the attachment comes from the metadata, and its resource
					// id is the MD5 of the trimmed url.
					appMetaData = obj.optJSONObject("appmetadata");
					// attachment
					if (appMetaData != null) {
						JSONObject attachment = appMetaData.optJSONObject("attachment");
						if (attachment != null) {
							attMimeType = attachment.optString("mime_type");
							attSize = attachment.optLong("file_size");
							attLength = attachment.optInt("file_length");
							String url = attachment.getString("url");
							String thumbUrl = attachment.optString("thumb_url");
							attInfo = Attachment.buildExtentionString(url, url, thumbUrl);
							if(!TextUtils.isEmpty(url)){
								attResId = MD5.MD5_32(url.trim());
							}
						}
					}
					multiInfo = obj.optJSONArray("multigraph");
				}

			} else if (type == 2) {
				if(!isOpenAppWall){
					attMimeType = obj.optString("r_a_mm");
					if (!TextUtils.isEmpty(attMimeType)) {
						attResId = obj.optString("r_a_rs");
						attSize = obj.optLong("r_a_sz");
						attLength = obj.optInt("r_a_ln");
						attInfo = obj.optString("r_a_info");
					}
					metadata = obj.optString("r_metadata");
					multiInfo = obj.optJSONArray("r_multigraph");
				}else{
					appMetaData = obj.optJSONObject("r_appmetadata");
					// attachment
					if (appMetaData != null) {
						JSONObject attachment = appMetaData.optJSONObject("attachment");
						if (attachment != null) {
							attMimeType = attachment.optString("mime_type");
							attSize = attachment.optLong("file_size");
							attLength = attachment.optInt("file_length");
							String url = attachment.getString("url");
							String thumbUrl = attachment.optString("thumb_url");
							attInfo = Attachment.buildExtentionString(url, url, thumbUrl);
							if(!TextUtils.isEmpty(url)){
								attResId = MD5.MD5_32(url.trim());
							}
						}
					}
					multiInfo = obj.optJSONArray("r_multigraph");
				}

			}

			// Only a non-empty metadata string is kept, so an item without one keeps null.
			if (!TextUtils.isEmpty(metadata)) {
				data.metadata = metadata;
			}
			
			// app_metadata is set only for open-app rows, and only then is WallMetaData parsed.
			if (isOpenAppWall && appMetaData != null) {
				data.app_metadata = appMetaData.toString();
			}
			if (!TextUtils.isEmpty(data.app_metadata)) {
				data.openAppWallMetaData = new WallMetaData(data.app_metadata);
			}
			
			// A multigraph list wins over the single attachment. The location is still read from
			// the attachment info, where doPostWallMessage stores it for posts with an attachment.
			if (multiInfo != null && multiInfo.length() > 0) {
				data.att = Attachment.getAttachments(multiInfo.toString());
				data.status = 0;
				if (!TextUtils.isEmpty(attMimeType) && !TextUtils.isEmpty(attInfo)) {
					JSONObject retObj = new JSONObject(attInfo);
					data.location = retObj.optString("location");
				}
			} else if (!TextUtils.isEmpty(attMimeType) && !TextUtils.isEmpty(attInfo)) {
				// The single attachment is rebuilt from the info's R object plus mime type,
				// length, size and resource id, then wrapped in a one-element array so the
				// multigraph parser can read it.
				JSONObject retObj = new JSONObject(attInfo);
				JSONObject attInfoObj = retObj.optJSONObject("R");
				data.location = retObj.optString("location");
				attInfoObj.put("mime_type", attMimeType);
				attInfoObj.put("play_time", attLength);
				attInfoObj.put("filesize", attSize);
				attInfoObj.put("resid", attResId);
				JSONArray multiInfo1 = new JSONArray();
				multiInfo1.put(attInfoObj);
				data.att = Attachment.getAttachments(multiInfo1.toString());
				data.status = 0;
			}

			// Forwards take the original's body, author, id and nick, and build its display text
			// with the main size and 80% black.
			if (type == 2) {
				String oriBody = obj.getString("r_m");
				String oriAccount = obj.getString("r_u_id");
				String oriId = obj.getString("r_a_id");
				String oriNick = obj.getString("r_n");
				data.oriActId = oriId;
				data.oriContent = oriBody;
				data.oriUUID = oriAccount;
				data.oriNick = oriNick;
				String originalMetadata = obj.optString("r_metadata");
				if (!TextUtils.isEmpty(originalMetadata)) {
					data.oriMetadata = originalMetadata;
				}
				StringBuilder sb = new StringBuilder();
				if (!TextUtils.isEmpty(data.oriContent)) {
					sb.append(data.oriContent);
				}
				if (!TextUtils.isEmpty(sb.toString())) {
					data.spannableOriContent = convertToDisplayFormat(sb.toString(), false,
							context.getResources().getDimensionPixelSize(R.dimen.wall_item_main), context, R.color.color_black_tran_80);
				} else {
					data.spannableOriContent = "";
				}
				data.status = 0;
			} else if (type == 3) {
				// Type 3 keeps who and what was forwarded but no body, and status 4 makes the row
				// show the original-deleted warning.
				String oriAccount = obj.getString("r_u_id");
				String oriId = obj.getString("r_a_id");
				String oriNick = obj.getString("r_n");
				data.oriActId = oriId;
				data.oriUUID = oriAccount;
				data.oriNick = oriNick;
				data.status = 4;
			}

			list.add(data);
		}
		return list;
	}

	/**
	 * 
	 * 拉取群圈子最新数据
	 * 
	 * @param context
	 * @return 
	 */
	public static int checkNewWallMsg(Context context) {
		// Checks the main wall, group "0".
		return checkNewWallMsg(context, "0");
	}

	public static int checkNewWallMsg(Context context, String groupId) {
		// Pages hold at most 10 rows by default.
		return checkNewWallMsg(context, groupId, 10);
	}

	/**
	 * Pulls the newest pages of a group's feed, at most three, the first one replacing stored
	 * data. It returns the last page's code. A call made while another check runs returns
	 * PULL_NEW_WALL_MSG_SUCCESS at once without any request.
	 */
	public static int checkNewWallMsg(Context context, String groupId, int maxCount) {
		if (tryStartCheckNewMsgTask()) {
			MyLog.v("DynamicList:checkNewWallMsg");
			int count = 0;
			int ret = PULL_NEW_WALL_MSG_EMPTY;
			long time = Long.MAX_VALUE;
			PullWallRet pwr = new PullWallRet();
			// up to three pages, stopping once at least five items have been pulled
			for (int i = 0; i < 3; i++) {
				// Each page ends where the last one's minTs was. Example: pages with cnt 2 and 2
				// bring the sum to 4, so a third page is pulled; a page with cnt 6 stops at once.
				// A minTs of 0 or less, including the PullWallRet default of -1, also stops the
				// loop.
				ret = pullNewMsg(0, time, maxCount, context, i == 0, RELATION_WALL_BOTH, pwr, groupId);
				time = pwr.minTs;
				if (pwr.cnt >= 5 || time <= 0) {
					break;
				}
				count += pwr.cnt;
				if (count >= 5) {
					break;
				}
			}

			// The new-posts marker is cleared only for the main wall and only when the last page
			// did not fail.
			if (ret != PULL_NEW_WALL_MSG_FAILURE && groupId.equals(WALL_GROUP_ID)) {
				ContactFragment.onClearWallNew();
			}
			// Cleared before returning so the next check can start.
			sCheckNewMsgTaskExecuting = false;
			return ret;

		} else {
			return PULL_NEW_WALL_MSG_SUCCESS;
		}
	}

	/**
	 * 是否正在拉取最新数据
	 * 
	 * @return
	 */
	public static boolean isCheckNewTaskExecuting() {
		return sCheckNewMsgTaskExecuting;
	}

	public static final int MAX_SAVE_COUNT = 10;

	/**
	 * Special group ids that choose endpoints in pullNewMsg; any other value is a real group id.
	 */
	public static final String TOP_MUSIC_GROUP_ID = "-4";
	public static final String MY_MUSIC_GROUP_ID = "-3";
	public static final String FRIEND_MUSIC_GROUP_ID = "-2";
	public static final String MUC_VOTE_GROUP_ID = "-1";
	public static final String WALL_GROUP_ID = "0";

	/**
	 * A lighter parser for rows to be stored: it fills the stored fields and the raw attInfo
	 * string but builds no spannable text and no WallMetaData. Rows of type 4 are deletions, and
	 * only their activity ids are added to deleteList when it is non-null. A JSON error stops the
	 * loop and returns the items parsed so far, with no exception.
	 */
	public static List<WallItemData> parseJsonArrayToWallItemDataList(JSONArray array, List<String> deleteList) {
		String meUUID = XiaoMiJID.getInstance().getUUID();
		List<WallItemData> list = new ArrayList<WallUtils.WallItemData>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				WallItemData data = new WallItemData();

				String actId = obj.getString("a_id");
				String wherefrom = obj.optString("d_t");
				boolean isOpenAppWall = false;
				if (obj.has("appmetadata") || obj.has("r_appmetadata")) {
					isOpenAppWall = true;
				}
				int type = obj.getInt("type");
				switch (type) {

				// Row types other than 1 to 4 are skipped.
				case 4: {
					if (deleteList != null) {
						deleteList.add(actId);
					}
					break;
				}
				case 1:
				case 2:
				case 3: {
					long postTime = obj.getLong("c_d");
					String content = obj.getString("m");
					String posterIdStr = obj.getString("u_id");
					BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(posterIdStr));
					int posterId = -1;
					if (be != null
							&& (be.type == 1 || be.type == 4)) {
						posterId = (int) be.mBuddyId;
					}
					
					String name = obj.getString("n");
					String icon = obj.getString("i");
					int privacyType = obj.optInt("privacy", 0);
					JSONObject extraObj = new JSONObject();
					extraObj.put("privacyType", privacyType);
					extraObj.put("posterNick", name);
					extraObj.put("posterAvatarUrl", icon);
					data.setExtra(extraObj.toString());
					data.posterUUID = posterIdStr;
					int likeStatus = obj.getInt("lkSt");
					String subExt = "";
					String appmetadata = obj.optString("appmetadata");
					if (TextUtils.isEmpty(appmetadata)) {
						appmetadata = obj.optString("r_appmetadata");
					}
					if (!TextUtils.isEmpty(appmetadata)) {
						JSONObject subObject = new JSONObject(appmetadata);
						subExt = subObject.optString("subscribe");
					}

					// Any poster that is not a cached buddy with a positive id ends up with -1
					// here, even when it is the caller.
					if (posterId < 1 && !posterIdStr.equals(meUUID)) {
						posterId = -1;
					}

					data.actId = actId;
					data.from = wherefrom;
					data.postTime = postTime;
					if (TextUtils.isEmpty(content)) {
						content = "";
					}
					data.content = content;
					data.posterId = posterId;

					data.hadDoneLike = likeStatus == DO_LIKE_RESULT_CODE_HAD_DONE;

					data.subExt = subExt;

					int forwardCount = obj.optInt("f_c");
					int replyCount = obj.optInt("r_c");
					int likeCount = obj.optInt("lkCnt");

					data.forwardCount = forwardCount;
					data.replyCount = replyCount;
					data.likeCount = likeCount;
					JSONArray reInfoAry = obj.optJSONArray("reInfo");
					if (reInfoAry != null) {
						for (int n = 0; n < reInfoAry.length(); n++) {
							JSONObject reinfo = reInfoAry.getJSONObject(n);
							String uuid = reinfo.getString("uuid");
							
							String localName;
							// Reply names prefer the local contact name of a known buddy, then the
							// server nick.
							long id = BuddyCache.getBuddyIdFromAccount(JIDUtils.getFullSmtpName(uuid), GlobalData.app());
							if (id > 0) {
								localName = WifiMessage.Buddy.getLocalContactNameFromBuddy(id, GlobalData.app());
							} else {
								localName = "";
							}
							
							name = TextUtils.isEmpty(localName) ? reinfo.optString("nick") : localName;
							String msg = reinfo.getString("msg");
							if (n == 0) {
								data.newerReply = (uuid.equals(XiaoMiJID.getInstance(GlobalData.app()).getUUID()) ? GlobalData.app().getString(
										R.string.wall_first_person) : name)
										+ "："
										+ msg;
							} else {
								data.latestReply = (uuid.equals(XiaoMiJID.getInstance(GlobalData.app()).getUUID()) ? GlobalData.app().getString(
										R.string.wall_first_person) : name)
										+ "："
										+ msg;
							}
						}
					}
					JSONArray lkInfoAry = obj.optJSONArray("lkInfo");
					if (lkInfoAry != null) {
						StringBuilder urls = new StringBuilder();
						// Same pair format as in getWallItemDataFromJSONArray, so stored and
						// freshly parsed items read the same way.
						for (int n = lkInfoAry.length() - 1; n >= 0; n--) {
							if (urls.length() > 0) {
								urls.append(";");
							}
							JSONObject lkInfo = lkInfoAry.getJSONObject(n);
							urls.append(!TextUtils.isEmpty(lkInfo.optString("icon")) ? lkInfo.optString("icon") : "none");
							urls.append(";");
							urls.append(lkInfo.getInt("uuid"));
						}
						data.likeAvatarUrls = urls.toString();
					}

					String attMimeType = null;
					String attResId = null;
					long attSize = 0;
					int attLength = 0;
					String attInfo = null;
					String metadata = null;
					JSONArray attArray = null;
					JSONObject appMetaData = null;

					if (type == 1) {
						if(!isOpenAppWall){
							attMimeType = obj.optString("a_mm");
							if (!TextUtils.isEmpty(attMimeType)) {
								attResId = obj.optString("a_rs");
								attSize = obj.optLong("a_sz");
								attLength = obj.optInt("a_ln");
								attInfo = obj.optString("a_info");
							}
							metadata = obj.optString("metadata");
							attArray = obj.optJSONArray("multigraph");
						}else{
							appMetaData = obj.optJSONObject("appmetadata");
							// attachment
							if (appMetaData != null) {
								JSONObject attachment = appMetaData.optJSONObject("attachment");
								if (attachment != null) {
									attMimeType = attachment.optString("mime_type");
									attSize = attachment.optLong("file_size");
									attLength = attachment.optInt("file_length");
									String url = attachment.getString("url");
									String thumbUrl = attachment.optString("thumb_url");
									attInfo = Attachment.buildExtentionString(url, url, thumbUrl);
									if(!TextUtils.isEmpty(url)){
										attResId = MD5.MD5_32(url.trim());
									}
								}
							}
						}

					} else if (type == 2) {
						if(!isOpenAppWall){
							attMimeType = obj.optString("r_a_mm");
							if (!TextUtils.isEmpty(attMimeType)) {
								attResId = obj.optString("r_a_rs");
								attSize = obj.optLong("r_a_sz");
								attLength = obj.optInt("r_a_ln");
								attInfo = obj.optString("r_a_info");
							}
							metadata = obj.optString("r_metadata");
							attArray = obj.optJSONArray("r_multigraph");
						}else{
							appMetaData = obj.optJSONObject("r_appmetadata");
							// attachment
							if (appMetaData != null) {
								JSONObject attachment = appMetaData.optJSONObject("attachment");
								if (attachment != null) {
									attMimeType = attachment.optString("mime_type");
									attSize = attachment.optLong("file_size");
									attLength = attachment.optInt("file_length");
									String url = attachment.getString("url");
									String thumbUrl = attachment.optString("thumb_url");
									attInfo = Attachment.buildExtentionString(url, url, thumbUrl);
									if(!TextUtils.isEmpty(url)){
										attResId = MD5.MD5_32(url.trim());
									}
								}
							}
						}

					}

					if (!TextUtils.isEmpty(metadata)) {
						data.metadata = metadata;
					}
					
					if (isOpenAppWall && appMetaData != null) {
						data.app_metadata = appMetaData.toString();
					}
					// attInfo keeps the JSON that the attachments were parsed from, so a stored
					// row can be parsed again.
					if (attArray != null && attArray.length() > 0) {
						data.attInfo = attArray.toString();
						data.att = Attachment.getAttachments(data.attInfo);
						data.status = 0;
					} else if (!TextUtils.isEmpty(attMimeType) && !TextUtils.isEmpty(attInfo)) {
						// A single attachment is wrapped into a one-element array exactly as in
						// getWallItemDataFromJSONArray.
						JSONObject retObj = new JSONObject(attInfo);
						JSONObject attInfoObj = retObj.optJSONObject("R");
						attInfoObj.put("mime_type", attMimeType);
						attInfoObj.put("play_time", attLength);
						attInfoObj.put("filesize", attSize);
						attInfoObj.put("resid", attResId);
						JSONArray ary = new JSONArray();
						ary.put(attInfoObj);
						data.attInfo = ary.toString();
						data.att = Attachment.getAttachments(data.attInfo);
						data.status = 0;
					}

					if (type == 2) {
						String oriBody = obj.getString("r_m");
						String oriAccount = obj.getString("r_u_id");
						String oriId = obj.getString("r_a_id");
						String oriNick = obj.getString("r_n");
						String oriAvatarUrl = obj.optString("r_i");
						data.oriActId = oriId;
						data.oriUUID = oriAccount;
						data.oriContent = oriBody;
						data.oriNick = oriNick;
						String originalMetadata = obj.optString("r_metadata");
						if (!TextUtils.isEmpty(originalMetadata)) {
							data.oriMetadata = originalMetadata;
						}
						data.status = 0;
					} else if (type == 3) {
						String oriAccount = obj.getString("r_u_id");
						String oriId = obj.getString("r_a_id");
						String oriNick = obj.getString("r_n");
						String oriAvatarUrl = obj.optString("r_i");
						data.oriActId = oriId;
						data.oriUUID = oriAccount;
						data.oriNick = oriNick;
						data.status = 4;
					}
					list.add(data);
					break;
				}
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return list;
	}

	/**
	 * One wall post as shown in the list and stored in the table. Serializable for Intent extras;
	 * the spannable fields are transient, so a copy that went through serialization has them null
	 * and must build them again.
	 */
	public static class WallItemData implements Serializable {

		// 用于解析新wall的metadata内容
		public WallMetaData openAppWallMetaData;
		
		private static final long serialVersionUID = 6693550120074665138L;

		/**
		 * Privacy values sent as the privacy parameter and compared when drawing the broadcast
		 * label.
		 */
		public static final int REPLY_PUBLIC = 0;
		public static final int REPLY_PRIVATE = 1;
		public static final int PRIVACY_FRIEND = 0;
		public static final int PRIVACY_PUBLIC = 1;
		
		public int privacyType = PRIVACY_FRIEND;

		/**
		 * Full constructor used when copying stored rows. privacyType, posterAvatarUrl, attInfo
		 * and the spannable fields are not part of it and are set separately.
		 */
		public WallItemData(long localId, String actId, String content, long posterId, String posterNick, String posterUUID,
				long postTime, List<Attachment> att, long localAttId, double lon, double lat, int forwardCount, int replyCount,
				int likeCount, String from, boolean hadDoneLike, String newerReply, String latestReply, String likeAvatarUrls,
				int status, String oriActId, String oriContent, String oriNick, String oriUUID, String metadata,
				String oriMetadata, String appMetadata, WallMetaData openAppWallMetaData, String subExt, String location, 
				String voteStr, String channelAtt, String groupInfo) {
			this.localId = localId;
			this.actId = actId;
			this.content = content;
			this.posterId = posterId;
			this.posterNick = posterNick;
			this.posterUUID = posterUUID;
			this.postTime = postTime;
			this.att = att;
			this.localAttId = localAttId;
			this.lon = lon;
			this.lat = lat;
			this.forwardCount = forwardCount;
			this.replyCount = replyCount;
			this.likeCount = likeCount;
			this.from = from;
			this.hadDoneLike = hadDoneLike;
			this.newerReply = newerReply;
			this.latestReply = latestReply;
			this.likeAvatarUrls = likeAvatarUrls;
			this.status = status;
			this.oriActId = oriActId;
			this.oriContent = oriContent;
			this.oriNick = oriNick;
			this.oriUUID = oriUUID;
			this.metadata = metadata;
			this.oriMetadata = oriMetadata;
			this.app_metadata = appMetadata;
			this.openAppWallMetaData = openAppWallMetaData;
			this.subExt = subExt;
			this.location = location;
			this.vote = voteStr;
			this.channelAtt = channelAtt;
			this.groupInfo = groupInfo;
		}

		public WallItemData() {
		}

		public long localId;

		public String actId;
		public String content;
		public transient CharSequence spannableContent;
		/**
		 * -1 means the poster is not a known buddy.
		 */
		public long posterId = -1;
		public String posterNick = "";
		public String posterAvatarUrl = "";
		public String posterUUID = "";
		public long postTime;
		public List<Attachment> att;
		public String attInfo;
		public long localAttId;
		public double lon;
		public double lat;
		public int forwardCount;
		public int replyCount;
		public int likeCount;
		public String from;
		public boolean hadDoneLike;
		public String newerReply;
		public String latestReply;
		public transient CharSequence spannableNewerReply;
		public transient CharSequence spannableLatestReply;
		public String likeAvatarUrls;
		/**
		 * Status values used here: 0 sent, 1 sending, 3 failed, 4 original deleted; failed
		 * publishes may also carry a server code with the low two bits set.
		 */
		public int status;

		public String oriActId;
		public String oriContent;
		public String oriNick;
		public String oriUUID;
		public transient CharSequence spannableOriContent;

		public String metadata;
		public String oriMetadata;
		public String app_metadata;
		public String subExt;
		public String location;
		/** Tag and note of the item, kept by the personal wall list while forwarding it. */
		public String tag;
		public String note;
		
		/*将群圈子频道化的新字段*/
		public String vote;			// 投票频道active字段，JSON格式
		public String channelAtt;	// 频道Subscribe，JSON格式，包含音乐信息
		public String groupInfo;	// 群投票，用以显示投票是那一个群发的

		/**
		 * Failed means both low bits set or the forbidden-words code. Example: 3 and 7 are failed,
		 * while 0, 1 and 4 are not.
		 */
		public boolean isFailed() {
			return (status & 3) == 3
					|| status == ERR_CODE_FORBIDON;
		}

		public boolean isPublic() {
			return privacyType == PRIVACY_PUBLIC; 
		}

		/**
		 * The reverse of getExtra. A missing privacyType gives 0, friends only, while a missing
		 * posterNick throws and is logged, leaving nick and avatar unchanged.
		 */
		public void setExtra(String extra) {
			if (!TextUtils.isEmpty(extra)) {
				try {
					JSONObject obj = new JSONObject(extra);
					this.privacyType = obj.optInt("privacyType");
					this.posterNick = obj.getString("posterNick");
					this.posterAvatarUrl = obj.optString("posterAvatarUrl");
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
		}

		/**
		 * Writes privacy, nick and avatar as JSON for the extra column; on a JSON error it returns
		 * "".
		 */
		public String getExtra() {
			JSONObject obj = new JSONObject();
			String s = "";
			try {
				obj.put("privacyType", privacyType);
				obj.put("posterNick", posterNick);
				obj.put("posterAvatarUrl", posterAvatarUrl);
				s = obj.toString();
			} catch (JSONException e) {
				MyLog.e(e);
			}
			return s;
		}

		/**
		 * Reads the music id from channelAtt's music object, with 0 when there is none or the JSON
		 * is bad.
		 */
		public long getMusicId() {
			if(!TextUtils.isEmpty(channelAtt)){
				JSONObject obj;
				try {
					obj = new JSONObject(channelAtt).getJSONObject("music");
					return obj.getLong("id");
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
				
			return 0;
		}	
		
		public String getMusicName() {
			if(!TextUtils.isEmpty(channelAtt)){
				JSONObject obj;
				try {
					obj = new JSONObject(channelAtt).getJSONObject("music");
					return obj.getString("title");
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
			return "";
		}
		
		/**
		 * Builds a Music from channelAtt plus this post's id, time, status, poster and like count.
		 * id, title and artist are required, and the method returns null when any is missing or
		 * channelAtt is empty.
		 */
		public Music getMusic() {
			if(!TextUtils.isEmpty(channelAtt)){
				Music music = new Music();
				JSONObject obj;
				try {
					obj = new JSONObject(channelAtt).getJSONObject("music");
					music.id = obj.getLong("id");
					music.name = obj.getString("title");
					music.artist = obj.getString("artist");
					music.actId = this.actId;
					music.postTime = this.postTime;
					music.status = this.status;
					music.posterNick = this.posterNick;
					music.posterUUID = this.posterUUID;
					music.count = obj.optLong("listenCount");
					music.broadcastCount = obj.optLong("broadcastCount");
					music.likeCount = likeCount;
					return music;
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
			return null;
		}	

		/**
		 * Copies the listed fields from newData. privacyType, posterAvatarUrl, attInfo, location,
		 * vote, channelAtt, groupInfo and the spannable text keep their current values; a null
		 * argument changes nothing.
		 */
		public void update(WallItemData newData) {

			if (newData != null) {

				this.localId = newData.localId;
				this.actId = newData.actId;
				this.content = newData.content;
				this.posterId = newData.posterId;
				this.posterNick = newData.posterNick;
				this.posterUUID = newData.posterUUID;
				this.postTime = newData.postTime;
				this.att = newData.att;
				this.localAttId = newData.localAttId;
				this.lon = newData.lon;
				this.lat = newData.lat;
				this.forwardCount = newData.forwardCount;
				this.replyCount = newData.replyCount;
				this.likeCount = newData.likeCount;
				this.from = newData.from;
				this.hadDoneLike = newData.hadDoneLike;
				this.newerReply = newData.newerReply;
				this.latestReply = newData.latestReply;
				this.likeAvatarUrls = newData.likeAvatarUrls;
				this.status = newData.status;
				this.oriActId = newData.oriActId;
				this.oriContent = newData.oriContent;
				this.oriNick = newData.oriNick;
				this.oriUUID = newData.oriUUID;
				this.metadata = newData.metadata;
				this.oriMetadata = newData.oriMetadata;
				this.app_metadata = newData.app_metadata;
				this.openAppWallMetaData = newData.openAppWallMetaData;
				this.subExt = newData.subExt;
			}
		}

		@Override
		public boolean equals(Object o) {
			if(o == null){
				return false;
			}
			// Items are equal when their activity ids are equal.
			return this.actId.equals(((WallItemData) o).actId);
		}
		
	}

	/**
	 * Items from wall rows read as Wall (WallDao.getGroupWall), which hold the same fields: each row
	 * is copied over (the reverse of WallDao.insertGroupWall).
	 */
	public static List<WallItemData> createFromWalls(List<com.xiaomi.channel.pojo.Wall> walls) {
		// Copies each Wall row into an item with the same fields, in input order.
		List<WallItemData> result = new ArrayList<WallItemData>(walls.size());
		for (com.xiaomi.channel.pojo.Wall wall : walls) {
			WallItemData item = new WallItemData(wall.localId, wall.actId, wall.content, wall.posterId, wall.posterNick,
					wall.posterUUID, wall.postTime, wall.att, wall.localAttId, wall.lon, wall.lat,
					wall.forwardCount, wall.replyCount, wall.likeCount, wall.from, wall.hadDoneLike,
					wall.newerReply, wall.latestReply, wall.likeAvatarUrls, wall.status, wall.oriActId,
					wall.oriContent, wall.oriNick, wall.oriUUID, wall.metadata, wall.oriMetadata,
					wall.app_metadata, wall.openAppWallMetaData, wall.subExt, wall.location, wall.vote,
					wall.channelAtt, wall.groupInfo);
			item.attInfo = wall.attInfo;
			item.privacyType = wall.privacyType;
			item.posterAvatarUrl = wall.posterAvatarUrl;
			item.spannableContent = wall.spannableContent;
			item.spannableOriContent = wall.spannableOriContent;
			item.spannableNewerReply = wall.spannableNewerReply;
			item.spannableLatestReply = wall.spannableLatestReply;
			result.add(item);
		}
		return result;
	}

	/**
	 * Builds an item from a wall table row. getColumnIndexOrThrow throws for any missing column
	 * except extra, which is read with getColumnIndex. Display text for content, original and
	 * replies is built with the same sizes and colors as the network parser.
	 */
	public static WallItemData createFromCursor(Cursor c, Context context) {
		WallItemData data = new WallItemData();

		data.localId = c.getLong(c.getColumnIndexOrThrow("_id"));
		data.actId = c.getString(c.getColumnIndexOrThrow("act_id"));
		data.content = c.getString(c.getColumnIndexOrThrow("content"));
		data.subExt = c.getString(c.getColumnIndexOrThrow("sub_ext"));
		data.vote = c.getString(c.getColumnIndexOrThrow("vote"));
		data.channelAtt = c.getString(c.getColumnIndexOrThrow("channel_att"));
		data.groupInfo = c.getString(c.getColumnIndexOrThrow("group_info"));
		data.location = c.getString(c.getColumnIndexOrThrow("location_name"));
		// extra fills privacy, nick and avatar from the stored JSON.
		data.setExtra(c.getString(c.getColumnIndex("extra")));
		
		if (!TextUtils.isEmpty(data.content)) {
			data.spannableContent = convertToDisplayFormat(data.content, false, 
					context.getResources().getDimensionPixelSize(R.dimen.wall_item_main),
					context,
					R.color.color_black_tran_80);
		} else {
			data.spannableContent = "";
		}
		
		data.posterId = c.getLong(c.getColumnIndexOrThrow("poster_id"));
		
		data.posterUUID = c.getString(c.getColumnIndexOrThrow("poster_uuid"));
		
		// Rows stored without a poster uuid get it from the buddy with that id, when one exists.
		if (TextUtils.isEmpty(data.posterUUID) && data.posterId > 0) {
			BuddyEntry be = BuddyCache.getBuddyEntry(data.posterId, context);
			if (be != null) {
				data.posterUUID = JIDUtils.getSmtpLocalPart(be.accountName);
			}
		}

		data.postTime = c.getLong(c.getColumnIndexOrThrow("post_time"));
		
		String attStr = c.getString(c.getColumnIndexOrThrow("att_info"));
		
		data.attInfo = attStr;
		
		data.att = Attachment.getAttachments(attStr);		
		
		// A single attachment with no stored size looks for its image in the common image cache
		// and saves the local path through the attachment cache when found.
		if (data.att != null && data.att.size() == 1) {
			Attachment att = data.att.get(0);
			if (!TextUtils.isEmpty(att.realLink) && (att.width == 0 || att.height == 0)) {
				HttpImage hi = new HttpImage(att.realLink);
				String filePath = hi.getLocalFilePath(ImageCacheManager.get(context, "common_image_cache_2"));
				if (!TextUtils.isEmpty(filePath)) {
					att.localPath = filePath;
					AttachmentManager.updateAttachmentCache(att);
				}
			}
		}
		// loc is stored as "lon,lat": "116.3,39.9" gives lon 116.3 and lat 39.9.
		String location = c.getString(c.getColumnIndexOrThrow("loc"));

		if (!TextUtils.isEmpty(location)) {
			String[] loc = location.split(",");
			data.lon = Double.parseDouble(loc[0]);
			data.lat = Double.parseDouble(loc[1]);
		}

		String oriActId = c.getString(c.getColumnIndexOrThrow("ori_act_id"));
		if (!TextUtils.isEmpty(oriActId)) {
			data.oriActId = oriActId;
			data.oriContent = c.getString(c.getColumnIndexOrThrow("ori_content"));
			data.oriNick = c.getString(c.getColumnIndexOrThrow("ori_nick"));
			data.oriUUID = c.getString(c.getColumnIndexOrThrow("ori_account"));
			StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(data.oriContent)) {
				sb.append(data.oriContent);
			}

			if (!TextUtils.isEmpty(sb.toString())) {
				data.spannableOriContent = convertToDisplayFormat(sb.toString(), false,
						context.getResources().getDimensionPixelSize(R.dimen.wall_item_main), context, R.color.color_black_tran_80);
			} else {
				data.spannableOriContent = "";
			}
		}
		data.forwardCount = c.getInt(c.getColumnIndexOrThrow("fwd_count"));
		data.replyCount = c.getInt(c.getColumnIndexOrThrow("rpl_count"));
		data.status = c.getInt(c.getColumnIndexOrThrow("status"));
		data.likeCount = c.getInt(c.getColumnIndexOrThrow("like_count"));
		data.from = c.getString(c.getColumnIndexOrThrow("where_from"));
		// like_status 1 means liked, the same value as DO_LIKE_RESULT_CODE_HAD_DONE.
		data.hadDoneLike = c.getInt(c.getColumnIndexOrThrow("like_status")) == DO_LIKE_RESULT_CODE_HAD_DONE;
		data.likeAvatarUrls = c.getString(c.getColumnIndexOrThrow("like_avatar_url"));
		data.newerReply = c.getString(c.getColumnIndexOrThrow("newer_reply"));
		data.latestReply = c.getString(c.getColumnIndexOrThrow("latest_reply"));
		
		if (!TextUtils.isEmpty(data.newerReply)) {
			data.spannableNewerReply = convertToDisplayFormat(data.newerReply, false, 
					context.getResources().getDimensionPixelSize(R.dimen.wall_item_sub), 
					context, R.color.color_black_tran_40);
		} else {
			data.spannableNewerReply = "";
		}
		
		if (!TextUtils.isEmpty(data.latestReply)) {
			data.spannableLatestReply = convertToDisplayFormat(data.latestReply, false, 
					context.getResources().getDimensionPixelSize(R.dimen.wall_item_sub), 
					context, R.color.color_black_tran_40);
		} else {
			data.spannableLatestReply = "";
		}

		data.app_metadata = c.getString(c.getColumnIndexOrThrow("appmetadata"));
		
		if (!TextUtils.isEmpty(data.app_metadata)) {
			data.openAppWallMetaData = new WallMetaData(data.app_metadata);
		}
		return data;
	}

	/**
	 * One reply as returned by pullReply, with its display text already built.
	 */
	public static class WallReplyData {
		public String replyId;
		public String content;
		public CharSequence spannableContent;
		public String posterId;
		public String posterNick;
		public String posterAvatarUrl;
		public long postTime;
	}

	/**
	 * One liker as returned by pullLike; relationText is not filled here.
	 */
	public static class LikeData {
		public String relationText;
		public String uuid;
		public String nickName;
		public String avatarUrl;
		public long createdTime;
	}
	
	public static final int FLOAT_INPUT_AUDIO = 2;
	
	/**
	 * Adds smiley spans and then text-pattern spans, passing 63 as the pattern flags when
	 * clickable and 1 otherwise.
	 */
	public static CharSequence convertToDisplayFormat(String text, boolean clickable, float smileySize, Context context) {
		return (MiLiaoPatterns.addSpan(context,
				SmileyParser.getInstance().addSmileySpans(context, text, smileySize, true, false, true),
				clickable ? 63 : 1,
				clickable));
	}

	/**
	 * Same as above, with the given color resource passed to the pattern step.
	 */
	public static CharSequence convertToDisplayFormat(String text, boolean clickable, float smileySize, Context context, int color) {
		return (MiLiaoPatterns.addSpan(context,
				SmileyParser.getInstance().addSmileySpans(context, text, smileySize, true, false, true), 
				clickable ? 63 : 1,
				clickable, color));
	}

	/**
	 * Paging output of the pull methods. The minTs default of -1 makes checkNewWallMsg stop when a
	 * pull never filled it.
	 */
	public static class PullWallRet {
		public int cnt = 0;
		public long minTs = -1;
	}

	/**
	 * Preference key and count for the friends-only default setting.
	 */
	public static final String PRE_KEY_PRIVACY_FRIEND_TIMES = "pre_key_privacy_friend_times";
	public static final int SHOW_PRIVACY_FRIEND_ASDEFAULT_TIME = 2;

}
