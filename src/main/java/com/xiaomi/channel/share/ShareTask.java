/*
 * Turns one share request, whose parameters sit in an Android Bundle, into chat messages to chosen
 * buddies or into a post on the wall feed, and reports the outcome back as an
 * "ml_action_share_result" broadcast keyed by req_id. The entry point is process(). It first makes
 * sure any image the share needs is on disk, downloading it in the background and calling
 * process() again when done. It then routes by share target, either to processShareToCompose,
 * which hands off to the SmsUtils bulk senders, or to doShareToWall, which runs a publish method
 * on a network AsyncTask. Each wall publish inserts a local Wall row through a prePost variant
 * that returns the post time and local id, uploads any attachment, then posts through WallManager.
 * buildFullSubExt uploads the attachment first, so that attJson is set before buildSubExt reads it
 * into the message picture.
 */
package com.xiaomi.channel.share;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.common.image.ImageUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.AttachmentUtils.AttachmentRemoteInfo;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareTask implements Serializable {
	
	public static final String KEY_IS_INSIDE = "is_inside";
	/**
	 * Written to appInfo as "appicon" by buildAppInfoObj, and only when it is non-empty. Nothing
	 * in this class assigns it.
	 */
	public String appIconUrl;
	/**
	 * Recipients for processShareToCompose. When this is null that method does nothing at all, and
	 * it sends no result broadcast either.
	 */
	public BuddyPair[] shareTargetAccounts;
	/**
	 * JSON text for the uploaded picture, filled by buildFullAtt. When it is non-empty,
	 * buildMsgObj parses it as the "pic" object instead of building one from share_img_url. It
	 * must therefore hold a valid JSON object, or the message object is left without pic and id.
	 */
	public String attJson;
	/**
	 * Last result of buildSubExt. It stays "" while there is no bundle and keeps its old value if
	 * a build throws. publishWallText posts it as is.
	 */
	public String subExt = "";
	/**
	 * Text posted alongside wall and channel shares. processShareToCompose overwrites it with the
	 * share text for types 100100 and 100102.
	 */
	public String shareComment = "";
	/**
	 * Group id string passed to WallBiz.insertGroupWall and WallManager.doPostWallMessage.
	 * doRetryToChannel replaces it with the "id" found in the retry data's groupInfo.
	 */
	public String mTargetGroupIds = "0";
	/**
	 * At-ids forwarded by publishSubExtWall, publishVote and publishChannel. publishWallText
	 * passes "" instead.
	 */
	public String mAtIds = null;
	/**
	 * Privacy type stored on each inserted Wall row and sent with each post.
	 */
	public int privacyCode = 1;
	
	/**
	 * Returns "" only when there is no bundle. A bundle without the key gives null, because
	 * Bundle.getString returns null for absent keys.
	 */
	public String getShareImgUrl() {
		return this.shareBundle != null ? shareBundle.getString("share_img_url") : "";
	}
	
	public String getShareUrl() {
		return this.shareBundle != null ? shareBundle.getString("share_url") : "";
	}
	
	public void setShareBundle(Bundle bundle) {
		this.shareBundle = bundle;
	}
	
	public Bundle getShareBundle() {
		return this.shareBundle;
	}
	/**
	 * Single store for every share parameter. All getters read from it, and the setters and the
	 * image download write paths back into it.
	 */
	private Bundle shareBundle;
	private static final long serialVersionUID = -8583937172855867423L;
	/**
	 * Scratch JSON objects that buildSubExt rebuilds on each call. mVoteObj is assigned only when
	 * the bundle carries a vote id.
	 */
	private JSONObject mJsonObject;
	private JSONObject mMsgObj;
	private JSONObject mAppInfoObj;
	private JSONObject mVoteObj;
	private static final String TAG = "ShareTask";
	public static final String SHARE_KEY_ATT = "share_att";
	public static final String SHARE_PRIVI_URL = "privi_url";
	/**
	 * getShareText cuts the share text to this many characters.
	 */
	static final int MAX_TEXT_LENGTH = 1000;
	public static final String VOTE_DEFAULT_URL = "http://www.vote.example";
	public static final String SHARE_KEY_VOTE = "share_vote";
	public static final String KEY_CHILD_EXT_VOTE_ID = "vote_id";
	/**
	 * Bundle key whose value is a serialized Wall. doRetryToChannel reposts from it.
	 */
	public static final String SHARE_KEY_RETRY_DATA = "share_retry_data";
	
	public String msgId;
	
	public ShareTask() {
		
	}
	
	/**
	 * Builds the single element of the "msg" array in subExt. Keys whose bundle value is null are
	 * left out, because org.json's put with a null value removes the key.
	 */
	private void buildMsgObj() {
		if (shareBundle != null) {
			try {
				mMsgObj = new JSONObject();
				mMsgObj.put("title", shareBundle.get("share_title"));
				mMsgObj.put("content", shareBundle.get("share_text"));
				String source = shareBundle.getString("app_name");
				mMsgObj.put("source", source);
				mMsgObj.put("url", shareBundle.get("share_url"));
				// Checked with containsKey because getInt would give 0 for a missing key. The
				// field stays absent instead of reading 0.
				if (shareBundle.containsKey("share_type_sub")) {
					mMsgObj.put("share_type_sub", shareBundle.getInt("share_type_sub"));
				}
				
				String verifyUrl = null;
				if (shareBundle.containsKey(SHARE_PRIVI_URL)) {
					verifyUrl = shareBundle.getString(SHARE_PRIVI_URL);
					if (!TextUtils.isEmpty(verifyUrl)) {
						mMsgObj.put("privi_url", verifyUrl);
					}
				}
				// An uploaded picture from buildFullAtt takes priority. Otherwise a placeholder
				// pic is made from the image URL, with a fixed size of 1000, len 0 and the URL's
				// MD5 as resid.
				if (!TextUtils.isEmpty(attJson)) {
					JSONObject IDPic = new JSONObject(attJson);
					mMsgObj.put("pic", IDPic);
				} else {
					String pic = shareBundle.getString("share_img_url");
					if (!TextUtils.isEmpty(pic)) {
						JSONObject IDPic = new JSONObject();
						IDPic.put("mimetype", "image/jpg");
						IDPic.put("len", 0);
						IDPic.put("size", 1000);
						IDPic.put("reallink", pic);
						IDPic.put("resid", MD5.MD5_32(pic));
						mMsgObj.put("pic", IDPic);
					}
				}
				// The timestamp makes the id differ on every build, so two calls never produce the
				// same message id.
				mMsgObj.put("id", "app-"+System.currentTimeMillis());
			} catch (JSONException e) {
				MyLog.e(e);;
			}
		}
	}
	
	/**
	 * Example: a 1500-character text comes back as its first 1000 characters. Returns "" with no
	 * bundle, and null when the key is absent.
	 */
	public String getShareText() {
		String text = "";
		if (shareBundle != null) {
			text = shareBundle.getString("share_text");
			if (!TextUtils.isEmpty(text) && text.length() > MAX_TEXT_LENGTH) {
				text = text.substring(0, MAX_TEXT_LENGTH);
			}
		}
		return text;
	}
	
	public String getShareTitle() {
		String text = "";
		if (shareBundle != null) {
			text = shareBundle.getString("share_title");
		}
		return text;
	}
	
	public String getShareDefaultText() {
		String text = "";
		if (shareBundle != null) {
			text = shareBundle.getString("share_default_text");
		}
		return text;
	}
	public String getAppName() {
		String appName = "";
		if (shareBundle != null) {	 
			appName =  shareBundle.getString("app_name");
		}
		return appName;
	}
	
	public String getShareSource() {
		return shareBundle != null ? shareBundle.getString("app_name") : "";
	}

	/**
	 * Builds the "appInfo" part of subExt. "appname" is always present, as "" when the bundle has
	 * no name. The optional fields are added only when non-empty, and "appid" disappears when null
	 * because of org.json's put semantics.
	 */
	private void buildAppInfoObj() {
		if (shareBundle != null) {
			try {
				String appName = shareBundle.getString("app_name");
				mAppInfoObj = new JSONObject();
				mAppInfoObj.put("appid", shareBundle.getString("app_id"));
				if (!TextUtils.isEmpty(appName)) {
					mAppInfoObj.put("appname", appName);
				} else {
					mAppInfoObj.put("appname", "");
				}
				if (!TextUtils.isEmpty(appIconUrl)) {
					mAppInfoObj.put("appicon", appIconUrl);
				}
				String packageName = shareBundle.getString("app_package_name");
				if (!TextUtils.isEmpty(packageName)) {
					mAppInfoObj.put("packagename", packageName);
				}
				String iosLocalUri = shareBundle.getString("app_ios_local_uri");
				if (!TextUtils.isEmpty(iosLocalUri)) {
					mAppInfoObj.put("localurl", iosLocalUri);
				}
				String backInfoJson = shareBundle.getString("app_jump_back_info");
				if (!TextUtils.isEmpty(backInfoJson)) {
					mAppInfoObj.put("extraInfo", backInfoJson);
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
	}
	
    /**
     * Assembles the subExt JSON: optional "owner", a fixed "type" of 5, optional "name",
     * "appInfo", a one-element "msg" array and an optional "vote". Each helper runs just before
     * its result is put, so the objects reflect the current bundle and attJson. With no bundle, or
     * on a JSONException, the previous subExt is returned unchanged.
     */
    public String buildSubExt() {
    	if (shareBundle != null) {
    		try {
    			mJsonObject = new JSONObject();
    			String vipId = shareBundle.getString("vip_id");
    			if (!TextUtils.isEmpty(vipId)) {
        			mJsonObject.put("owner", vipId);
    			}
    			mJsonObject.put("type", 5);
    			String appName = shareBundle.getString("app_name");
    			if (!TextUtils.isEmpty(appName)) {
        			mJsonObject.put("name", appName); 
    			}
    			
    			buildAppInfoObj();
    			mJsonObject.put("appInfo", mAppInfoObj); 
    			
    			buildMsgObj();
    			JSONArray jsonArray = new JSONArray();
    			jsonArray.put(mMsgObj);
    			mJsonObject.put("msg", jsonArray);
    			
    			buildVoteExt();
    			if (mVoteObj != null) {
    				mJsonObject.put("vote", mVoteObj);
    			}
    			
    			subExt = mJsonObject.toString();
    		} catch (JSONException e) {
    			MyLog.e(e);
    		}
    	}
    	return subExt;
    }
	
    /**
     * Sets mVoteObj to {"vote_id": id} only when the bundle has a non-empty vote id. Otherwise
     * mVoteObj keeps whatever it held before.
     */
    private void buildVoteExt() {
    	if (shareBundle != null) {
	    	String voteId = shareBundle.getString(KEY_CHILD_EXT_VOTE_ID);
	    	if (!TextUtils.isEmpty(voteId)) {
				try {
					mVoteObj = new JSONObject();
					mVoteObj.put(KEY_CHILD_EXT_VOTE_ID, voteId);
				} catch (JSONException e) {
					MyLog.e(e);
				}
	    	}
    	}
    }
	
	/** 分享的目标地址，群或者是个人 */
	public int getShareTarget() {
		// Returns -1 with no bundle. A bundle lacking the key gives 0, which process logs as an
		// unknown target.
		return this.shareBundle != null ? shareBundle.getInt("share_target") : -1;
	}
	
	public String getShareReqId() {
		// Returns "" when the key is absent, so sendShareReqResult skips the broadcast.
		return (this.shareBundle != null && shareBundle.containsKey("req_id"))? shareBundle.getString("req_id") : "";
	}
	
	/** 分享到会话界面，普通单播和普通群发的地方都这么做 */
	public void processShareToCompose(Activity instance) {
		if (shareTargetAccounts != null) {
			int shareType = this.getShareType();
			
			// Copies the array into a list. Every branch below sends only when the list is
			// non-empty, yet a zero-length array still reaches the success broadcast.
			List<BuddyPair> shareTargets = new ArrayList<BuddyPair>();
			for (BuddyPair account : shareTargetAccounts) {
				shareTargets.add(account);
			}
			
			switch (shareType) {
			case 100100:
			case 100102:
				MiliaoStatistic.recordAction(shareType == 100100 ? 11180 : 11182);
				String content = getShareText();
				// Only this branch can fail. An empty text sends nothing, broadcasts failure and
				// returns, so the success broadcast below is skipped.
				if (!TextUtils.isEmpty(content)) {
					shareComment = content;
					if (shareTargets.size() > 0) {
						BuddyPair[] targets = new BuddyPair[shareTargets.size()];
						shareTargets.toArray(targets);
						SmsUtils.bulkSendTextMsg(this, targets);
					}
				}  else {
					MyLog.v("shareTask.process (SHARE_TYPE_TXT|SHARE_TYPE_URL) but shareComment is empty!");
					sendShareReqResult(false);
					return;
				}
		        break;
			case 100101:
			case 100106:
				MiliaoStatistic.recordAction(11181);
				if (shareTargets.size() > 0) {
					BuddyPair[] targets = new BuddyPair[shareTargets.size()];
					shareTargets.toArray(targets);
					// The activity is passed through to the sender. Types 100101 and 100106 both
					// take this image path.
					SmsUtils.bulkSendShareImgMsg(this, targets,instance);
				}
			     break;
			case 100104:
				MiliaoStatistic.recordAction(11183);
				if (shareTargets.size() > 0) {
					BuddyPair[] targets = new BuddyPair[shareTargets.size()];
					shareTargets.toArray(targets);
					SmsUtils.bulkSendShareMsg(this, targets,instance);
				}
				break;
			case 100105:
				if (shareTargets.size() > 0) {
					BuddyPair[] targets = new BuddyPair[shareTargets.size()];
					shareTargets.toArray(targets);
					SmsUtils.sendFileMessage(this, targets,instance);
				}
				break;
			// Unhandled share types send nothing but still fall through to a success result.
			default:
				break;
			}
			sendShareReqResult(true);
		}
	}
	
	/**
	 * Unlike sendShareReqResult, this always broadcasts. The req_id extra is added only when it is
	 * non-empty, and it also carries an error code and a message.
	 */
	public static void sendShareResultBroadcast(String reqId, int result, int errorCode, String resultMsg) {
	    MyLog.v("ShareTask sendShareResultBroadcast resultCode == " + result);
	    Intent ret = new Intent();
		ret.setAction("ml_action_share_result");
		if (!TextUtils.isEmpty(reqId)) {
			ret.putExtra("req_id", reqId);
		}
		ret.putExtra("share_result_code", result);
		ret.putExtra("share_result_error_code", errorCode);
		ret.putExtra("share_result_msg", resultMsg);
		GlobalData.app().sendBroadcast(ret);
	}
	
	/**
	 * Broadcasts only when the bundle has a req id. The result code is 200 for success and 201 for
	 * failure.
	 */
	public void sendShareReqResult(boolean result) {
		String reqId = getShareReqId();
		if (!TextUtils.isEmpty(reqId)) {
			Intent ret = new Intent();
			ret.setAction("ml_action_share_result");
			ret.putExtra("req_id", reqId);
			ret.putExtra("share_result_code", result ? 200 : 201);
			GlobalData.app().sendBroadcast(ret);
		}
	}

	/**
	 * Returns true only when the share needs no image download. When a download is needed it
	 * returns false at once, so process stops. The background task then stores the file path in
	 * the bundle and calls process again. That second call passes this check because the path is
	 * now set. A failed download shows a toast and logs, but sends no result broadcast.
	 */
	private boolean checkImageIsLegal(final Activity activityRef) {
		// 验证有没有合法的图片file，如果没有，则验证URL然后慢慢下载转成图片file
		boolean isLegal = false;
		if (this.getShareType() == 100101
				&& TextUtils.isEmpty(this.getShareFilePath())
				&& this.getShareBmp() == null) {
			final String url = this.getShareImgUrl();
			// An image share with no file, no bitmap and no URL cannot proceed. It shows a toast
			// and reports failure.
			if (!TextUtils.isEmpty(url)) {
				final HttpImage img = new HttpImage(url);
				img.isOutLink = true;
				AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						boolean result = false;
						File imgFile = img.downLoadHttpImgToFile();
						if (imgFile != null && imgFile.exists()) {
							// setShareFilePath stores the path only if the file exists. The
							// re-entered process call then sees a non-empty path and takes the
							// legal branch instead of downloading again.
							setShareFilePath(imgFile.getAbsolutePath());
							result = true;
						}
						return result;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						if (result) {
							process(activityRef);
						} else {
							Toast.makeText(activityRef,
									activityRef.getString(R.string.wall_subscribe_failed),
									Toast.LENGTH_SHORT).show();
							MyLog.w("ShareTask checkImageIsLegal download image failed, url=" + url);
						}
					}
					
				};
				AsyncTaskUtils.exeNetWorkTask(task);
			} else {
				Toast.makeText(activityRef,
						activityRef.getString(R.string.wall_subscribe_failed),
						Toast.LENGTH_SHORT).show();
				sendShareReqResult(false);
			}
		} else if (this.getShareType() == 100104
				&& this.getShareSubType() == 110102
				&& TextUtils.isEmpty(this.getShareExtraLargeImgPath())
				&& !TextUtils.isEmpty(this.getShareExtraLargeImgUrl())) {
			final String url = this.getShareExtraLargeImgUrl();
			if (!TextUtils.isEmpty(url)) {
				final HttpImage img = new HttpImage(url);
				img.isOutLink = true;
				AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						boolean result = false;
						File imgFile = img.downLoadHttpImgToFile();
						if (imgFile != null && imgFile.exists()) {
							setShareExtraImgFilePath(imgFile.getAbsolutePath());
							result = true;
						}
						return result;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						if (result) {
							process(activityRef);
						} else {
							Toast.makeText(activityRef,
									activityRef.getString(R.string.wall_subscribe_failed),
									Toast.LENGTH_SHORT).show();
							MyLog.w("ShareTask checkImageIsLegal download image failed, url=" + url);
						}
					}
					
				};
				AsyncTaskUtils.exeNetWorkTask(task);
			}
		} else {
			// Covers every other case, including image shares that already have a file path or a
			// bitmap.
			isLegal = true;
		}
		
		return isLegal;
	}
	
	/**
	 * Needs a bundle. Targets 100200, 100202 and 100203 go to the compose path and get an
	 * immediate send-success toast. Target 100201 goes to the wall, and anything else is only
	 * logged.
	 */
	public void process(final Activity activityRef) {
		if (shareBundle != null && checkImageIsLegal(activityRef)) {
			int shareTarget = getShareTarget();
			if (shareTarget == 100200
					|| shareTarget == 100202
					|| shareTarget == 100203) {
				processShareToCompose(activityRef);
				ToastUtils.showToast(activityRef, R.string.send_success);
			} else if (shareTarget == 100201) {
				doShareToWall();
			} else {
				MyLog.e("unknown shareTarge = " + shareTarget);
			}
		}
	}

	/**
	 * Runs the wall publish on a network AsyncTask. The outcome is handled on the UI thread: a
	 * toast on success, and the req-id broadcast in both cases. Share types other than the four
	 * listed leave result false, so the requester is told the share failed.
	 */
	public void doShareToWall() {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {
				int shareType = getShareType();
				boolean result = false;
		
				switch (shareType) {
				case 100101: {
					MiliaoStatistic.recordAction(11189);
					// The path comes from the bundle or from the download in checkImageIsLegal.
					// Without it, nothing is posted and the result is failure.
					String path = getShareFilePath(); 
					if (!TextUtils.isEmpty(path)) {
						List<String> files = new ArrayList<String>();
						files.add(path);
						result = publishWallGraph(files, shareComment);
					}
				}
				break;
				case 100104: {
					MiliaoStatistic.recordAction(11190);
		    		// buildFullSubExt uploads the attachment before building subExt, which is why
		    		// it runs here in the background. Sub type 110102 also uploads the large image
		    		// with the post.
		    		String subExt = buildFullSubExt();
		    		
		    		if (getShareSubType() == 110102) {
		    			result = publishImageAndSubExtWall(shareComment, subExt);
		    		} else {
		    			result = publishSubExtWall(shareComment, subExt);
		    		}
				}
				break;
				case 100100:
				case 100102: {
					MiliaoStatistic.recordAction(shareType == 100100 ? 11188 : 11191);
					result = publishWallText();
				}
				break;
				}
				
				return result;
			}
				
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					Toast.makeText(GlobalData.app(), GlobalData.app().getString(R.string.wall_subscribe_succeeded), Toast.LENGTH_SHORT).show();
				}
				sendShareReqResult(result);
			}
		};
		AsyncTaskUtils.exeNetWorkTask(task);
	}


	/**
	 * Publishes to a channel using small type codes. Type 1 goes through the wall graph path, 2, 3
	 * and 7 through publishChannel, 4 through publishVote and 6 through publishWallText. Passing a
	 * null pair makes each publish method insert its own local row first.
	 */
	public void doShareToChannel() {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {
				int shareType = getShareType();
				boolean result = false;
		
				switch (shareType) {
				case 1: {
					String path = getShareFilePath(); 
					if (!TextUtils.isEmpty(path)) {
						List<String> files = new ArrayList<String>();
						files.add(path);
						result = publishWallGraph(files, shareComment);
					}
				}
				break;
				case 2:
				case 3:
				case 7: {
					String att = getShareAtt();
					result = publishChannel(shareComment, att, null, shareType);
					break;
				}
				case 4: {
					String vote = getShareVote();
					result = publishVote(shareComment, vote, null);
					break;
				}
				case 6:{
					result = publishWallText();
					break;
				}
				}
				return result;
			}
				
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
				}
			}
		};
		AsyncTaskUtils.exeNetWorkTask(task);
	}
	
	/**
	 * Reposts a stored Wall. Its postTime and localId are reused as the pair, so no new local row
	 * is inserted. Without retry data, or for other types, the result stays false.
	 */
	public void doRetryToChannel() {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {
				int shareType = getShareType();
				boolean result = false;
				Wall data = getShareRetryData();
				if (data != null) {
					switch (shareType) {
					case 2:
					case 3:
					case 7: {
						result = publishChannel(data.content, data.channelAtt, new Pair<Long, Long>(data.postTime, data.localId), shareType);
						break;
					}
					case 4: 
						JSONObject obj;
						try {
							// The vote path posts to mTargetGroupIds, so the group id saved in
							// groupInfo is restored before publishing. A malformed groupInfo is
							// logged and the post is skipped.
							obj = new JSONObject(data.groupInfo);
							mTargetGroupIds = obj.getString("id");
							result = publishVote(data.content, data.vote, new Pair<Long, Long>(data.postTime, data.localId));
						} catch (JSONException e) {
							MyLog.e(e);
						}
						break;
					}
				}
				return result;
			}
				
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
				}
			}
		};
		AsyncTaskUtils.exeNetWorkTask(task);
	}

    /**
     * Inserts the pending local Wall row for a channel post and returns (post time, local id). The
     * client id is "uuid__time". Returns null when the current user's buddy entry is not cached,
     * and callers then skip posting and return false.
     */
    private Pair<Long, Long> prePostWithChannelAttachment(String content, String att) {
    	Pair<Long, Long> pair = null;
		long now = new Date().getTime();
		UserBuddyForCache meBe = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(MLAccount.getInstance().getUUIDAsLong(),0);
		
		if (meBe == null) {
			return null;
		}
		
		Wall wid = new Wall(now,MLAccount.getInstance().getUUID() + "__" + now, content, 
				MLAccount.getInstance().getUUIDAsLong(),
				meBe.getDisplayName(),
				MLAccount.getInstance().getUUID(), 
				now,null, 0L,0.0,0.0,0,0,0,"",false,"","","",1,null,null,null,null,null, "", null,null,"",null, "", att,"");
		Long localId = WallBiz.insertGroupWall(wid, mTargetGroupIds);
		pair = new Pair<Long, Long>(Long.valueOf(now), Long.valueOf(localId));
		return pair;
	}

	/**
	 * Like the channel variant, but the vote JSON and a group object {"id": mTargetGroupIds} are
	 * stored on the row. The row itself is inserted under group "-1".
	 */
	private Pair<Long, Long> prePostWithVote(String content, String vote) {
    	Pair<Long, Long> pair = null;
		long now = new Date().getTime();
		UserBuddyForCache meBe = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(MLAccount.getInstance().getUUIDAsLong(),0);
		
		if (meBe == null) {
			return null;
		}
		
		JSONObject group = new JSONObject();
		try {
			group.put("id", mTargetGroupIds);
		} catch (JSONException e) {
			MyLog.e(e);
		}
		
		Wall wid = new Wall(now,MLAccount.getInstance().getUUID() + "__" + now, content, 
				MLAccount.getInstance().getUUIDAsLong(),
				meBe.getDisplayName(),
				MLAccount.getInstance().getUUID(), 
				now,null, 0L,0.0,0.0,0,0,0,"",false,"","","",1,null,null,null,null,null, "", null,null,"",null, vote, "",group.toString());
		Long localId = WallBiz.insertGroupWall(wid, "-1");
		pair = new Pair<Long, Long>(Long.valueOf(now), Long.valueOf(localId));
		return pair;
	}

    /**
     * Stores subExt on the row, both through the constructor and by assignment, together with the
     * privacy type. Returns (time, localId), or null when the user's buddy entry is missing.
     */
    private Pair<Long, Long> prePostWithSubscribe(String content, String subExt, int privacyType) {
    	Pair<Long, Long> pair = null;
		long now = new Date().getTime();
		UserBuddyForCache meBe = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(MLAccount.getInstance().getUUIDAsLong(),0);
		
		if (meBe == null) {
			return null;
		}
		
		Wall wid = new Wall(now,MLAccount.getInstance().getUUID() + "__" + now, content, MLAccount.getInstance().getUUIDAsLong(),meBe.getDisplayName(),MLAccount.getInstance().getUUID(), 
				now,null, 0L,0.0,0.0,0,0,0,"",false,"","","",1,null,null,null,null,null, "", null,null,subExt,null,"","", "");
		wid.privacyType = privacyType;
		wid.subExt = subExt;
		
		Long localId = WallBiz.insertGroupWall(wid, mTargetGroupIds);
		pair = new Pair<Long, Long>(Long.valueOf(now), Long.valueOf(localId));
		return pair;
	}
    
	/**
	 * Plain text variant: only content and privacy type are set on the pending row.
	 */
	private Pair<Long, Long> prePost(String content, int privacyType) {
		Pair<Long, Long> pair = null;
		long now = new Date().getTime();
		UserBuddyForCache meBe = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(MLAccount.getInstance().getUUIDAsLong(),0);
		
		if (meBe == null) {
			return null;
		}
		
		Wall wid = new Wall(now,MLAccount.getInstance().getUUID() + "__" + now, content, MLAccount.getInstance().getUUIDAsLong(),meBe.getDisplayName(),MLAccount.getInstance().getUUID(), 
				now,null, 0L,0.0,0.0,0,0,0,"",false,"","","",1,null,null,null,null,null, "", null,null,"",null,"","","");
		
		wid.privacyType = privacyType;
		
		Long localId = WallBiz.insertGroupWall(wid, mTargetGroupIds);
		pair = new Pair<Long, Long>(Long.valueOf(now), Long.valueOf(localId));
		return pair;
	}
	
	/**
	 * The post carries the truncated share text and the current subExt field, with the local id
	 * and time from prePost.
	 */
	public boolean publishWallText() {
		String content = getShareText();
		Pair<Long, Long> pair = prePost(content, privacyCode);
		boolean result = false;
		if (pair != null) {
			result = WallManager.doPostWallMessage(GlobalData.app(),content,pair.second, null, 0.0, 0.0, pair.first, "", "", subExt, privacyCode, mTargetGroupIds, null, null, 0);
		}
		return result;
	}
	
	/**
	 * Inserts one local row for all images, then uploads them one by one. Each upload's "R" object
	 * is kept twice: with local_path for the local att_info, and without it for the post. The
	 * first failed upload stops the loop, and the row is marked with status 3 and sort 2 instead
	 * of posting. Example: with two paths where the second upload fails, one is uploaded, success
	 * turns false and false is returned. A null path list skips the insert and posts with local id
	 * 0 and empty attachment data.
	 */
	public boolean publishWallGraph(List<String> paths, String content) {
		int privacyType = privacyCode;
		long now = System.currentTimeMillis();
		AttachmentRemoteInfo result = null;
		AttachmentRemoteInfo firstResult = null;
		long localId = 0;
		boolean success = true;
		String bret = "";
		try {
			JSONArray temp = new JSONArray();
			JSONArray data = new JSONArray();
			if (paths != null) {
				for (String str : paths) {
					// This first pass only collects local paths and MIME types. It builds the
					// attachment list the pending row is inserted with.
					String[] infos = AttachmentUtils.getAttachmentInfo(2, str);
					if (infos == null) {
			            MyLog.v("failed to get the attachment info: " + str);
			            return false;
					}					
					JSONObject _d = new JSONObject();
					_d.put("local_path", str);
					_d.put("mime_type", infos[1]);
					temp.put(_d);
				}
				String att = temp.toString();
				UserBuddyForCache meBe = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(MLAccount.getInstance().getUUIDAsLong(),0);
				
				if (meBe == null) {
					return false;
				}
				
				Wall wid = new Wall(0L,MLAccount.getInstance().getUUID() + "__" + now, content, MLAccount.getInstance().getUUIDAsLong(),meBe.getDisplayName(),MLAccount.getInstance().getUUID(), 
						now,AttachmentUtils.getAttachments(att), 0L,0.0,0.0,0,0,0,"",false,"","","",1,null,null,null,null,null, "", null,null,"",null,"","", "");
				wid.privacyType = privacyType;
				wid.attInfo = att;
				localId = WallBiz.insertGroupWall(wid, mTargetGroupIds);
				
				// 本地保存的附件信息（带 local_path）
				JSONArray localData = new JSONArray();
				int index = 0;

				for (String str : paths) {
					String[] infos = AttachmentUtils.getAttachmentInfo(2, str);
					if (infos == null) {
						MyLog.v("failed to get the attachment info: " + str);
						return false;
					} else {
						File f = new File(infos[0]);
						String fName = f.getName();
						Attachment attachment = new Attachment();
						attachment.mimeType = infos[1];
						attachment.filename = fName;
						attachment.localPath = infos[0];
						attachment.fileSize = f.length();
						attachment.duration = 0;
						MLCommonUtils.preprocessFile(attachment, 2, 1);
						result = AttachmentUtils.uploadWifiSmsAttachment(
								GlobalData.app(), new String[] { "wall" },
								attachment);
						
						if (result == null || TextUtils.isEmpty(result.extension)) {
							success = false;
							break;
						}
		            
						// The extension is parsed twice so the local and remote objects stay
						// independent. Adding local_path to one never reaches the JSON that is
						// posted.
						JSONObject attInfo = new JSONObject(result.extension).getJSONObject("R");
		            
						attInfo.put("mime_type", result.mimeType);
						attInfo.put("local_path", str);
		            	attInfo.put("filesize", result.fileSize);

						localData.put(attInfo);
						
						JSONObject _d = new JSONObject(result.extension).getJSONObject("R");
		            	_d.put("mime_type", result.mimeType);
		            	_d.put("filesize", result.fileSize);

						data.put(_d);
						
						// Only the first upload result is passed to doPostWallMessage as the
						// attachment info. The rest travel in the bret JSON array.
						if (index == 0) {
							firstResult = result;
						}
					}
					index += 1;
				}
				
				if (success) {
					ContentValues cv = new ContentValues();
					cv.put("att_info", localData.toString());
					WallBiz.updateWallColumnByLocalId(cv, localId);
					bret = data.toString();
				}
			}
		} catch (IOException e) {
			MyLog.e(e);
			success = false;
		} catch (JSONException e) {
		    MyLog.e(e);
		    success = false;
		}
		boolean tmp = false;
		if (success) {
			// Smiley markup is converted only in the posted text. The local row keeps the raw
			// content.
			String msg = SmileyParser.getInstance().convertString(content, 1).toString();
		    tmp = WallManager.doPostWallMessage(GlobalData.app(),msg, localId, firstResult, 0.0, 0.0, now, null, bret, privacyType, mTargetGroupIds, null);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("status", 3);
			cv.put("sort", 2);
			WallBiz.updateWallColumnByLocalId(cv, localId);
		}
		return tmp;
	}

	/**
	 * Posts a row with a sub extension, such as an app share without a large image, and forwards
	 * mAtIds.
	 */
	public boolean publishSubExtWall(String content,String subExt) {
		Pair<Long, Long> pair = prePostWithSubscribe(content, subExt, privacyCode);
		boolean result = false;
		if (pair != null) {
			result = WallManager.doPostWallMessage(GlobalData.app(),content,pair.second, null, 0.0, 0.0, pair.first, this.mAtIds, "", subExt, privacyCode, mTargetGroupIds, null, null, 0);
		}
		return result;
	}

	/**
	 * Single-image form of publishWallGraph for the large image at share_extra_large_img_path,
	 * posted together with subExt. Upload failure marks the row with status 3 and sort 2. With an
	 * empty path nothing is inserted or uploaded, and the post goes out with local id 0 and no
	 * attachment data.
	 */
	public boolean publishImageAndSubExtWall(String content, String subExt) {
		int privacyType = privacyCode;
		long now = System.currentTimeMillis();
		AttachmentRemoteInfo result = null;
		long localId = 0;
		boolean success = true;
		String bret = "";
		try {
			JSONArray temp = new JSONArray();
			JSONArray data = new JSONArray();
			String path = getShareExtraLargeImgPath();
			if (!TextUtils.isEmpty(path)) {
				String[] infos = AttachmentUtils.getAttachmentInfo(2, path);
				if (infos == null) {
					MyLog.v("failed to get the attachment info: " + path);
					return false;
				}					
				JSONObject _d = new JSONObject();
				_d.put("local_path", path);
				_d.put("mime_type", infos[1]);
				temp.put(_d);
				
				String att = temp.toString();
				UserBuddyForCache meBe = (UserBuddyForCache) BuddyCacheManager.getInstance().getBuddy(MLAccount.getInstance().getUUIDAsLong(),0);
				
				if (meBe == null) {
					return false;
				}
				
				Wall wid = new Wall(0L,MLAccount.getInstance().getUUID() + "__" + now, content, MLAccount.getInstance().getUUIDAsLong(),meBe.getDisplayName(),MLAccount.getInstance().getUUID(), 
						now,AttachmentUtils.getAttachments(att), 0L,0.0,0.0,0,0,0,"",false,"","","",1,null,null,null,null,null, "", null,null,subExt,null,"","", "");
				wid.privacyType = privacyType;
				wid.attInfo = att;
				localId = WallBiz.insertGroupWall(wid, mTargetGroupIds);
				
				// 本地保存的附件信息（带 local_path）
				JSONArray localData = new JSONArray();
				File f = new File(infos[0]);
				String fName = f.getName();
				Attachment attachment = new Attachment();
				attachment.mimeType = infos[1];
				attachment.filename = fName;
				attachment.localPath = infos[0];
				attachment.fileSize = f.length();
				attachment.duration = 0;
				MLCommonUtils.preprocessFile(attachment, 2, 1);
				result = AttachmentUtils.uploadWifiSmsAttachment(
						GlobalData.app(), new String[] { "wall" },
						attachment);
				
				if (result == null || TextUtils.isEmpty(result.extension)) {
					success = false;
				} else {
					JSONObject attInfo = new JSONObject(result.extension).getJSONObject("R");
		            
					attInfo.put("mime_type", result.mimeType);
					attInfo.put("local_path", path);
					attInfo.put("filesize", result.fileSize);

					localData.put(attInfo);
					
					JSONObject remote = new JSONObject(result.extension).getJSONObject("R");
					remote.put("mime_type", result.mimeType);
					remote.put("filesize", result.fileSize);

					data.put(remote);
				}
				
				if (success) {
					ContentValues cv = new ContentValues();
					cv.put("att_info", localData.toString());
					WallBiz.updateWallColumnByLocalId(cv, localId);
					bret = data.toString();
				}
			}
		} catch (IOException e) {
			MyLog.e(e);
			success = false;
		} catch (JSONException e) {
		    MyLog.e(e);
		    success = false;
		}
		boolean tmp = false;
		if (success) {
			String msg = SmileyParser.getInstance().convertString(content, 1).toString();
		    tmp = WallManager.doPostWallMessage(GlobalData.app(),msg, localId, result, 0.0, 0.0, now, null, bret, subExt, privacyType, mTargetGroupIds, null,null, 0);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("status", 3);
			cv.put("sort", 2);
			WallBiz.updateWallColumnByLocalId(cv, localId);
		}
		return tmp;
	}
	
	/**
	 * A retry passes an existing (time, localId) pair, so prePostWithVote inserts a row only for a
	 * first attempt. The vote JSON goes in a "vote" form parameter with post type 4.
	 */
	public boolean publishVote(String content, String vote, Pair<Long, Long> pair) {
		if (pair == null) {
			pair = prePostWithVote(content, vote);
		} 
		boolean result = false;
		if (pair != null) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			NameValuePair param = new BasicNameValuePair("vote", vote);
			params.add(param);
			result = WallManager.doPostWallMessage(GlobalData.app(),content,pair.second, null, 0.0, 0.0, pair.first, this.mAtIds, "", "", privacyCode, mTargetGroupIds, null, params, 4);
		}
		return result;
	}	
	
	/**
	 * Same pattern as publishVote. The channel attachment goes in a "channel_att" parameter, and
	 * the caller's shareType is forwarded as the post type.
	 */
	public boolean publishChannel(String content, String channelAtt, Pair<Long, Long> pair, int shareType) {
		if (pair == null) {
			pair = prePostWithChannelAttachment(content, channelAtt);
		} 
		boolean result = false;
		if (pair != null) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			NameValuePair param = new BasicNameValuePair("channel_att", channelAtt);
			params.add(param);
			result = WallManager.doPostWallMessage(GlobalData.app(),content,pair.second, null, 0.0, 0.0, pair.first, this.mAtIds, "", "", privacyCode, mTargetGroupIds, null, params, shareType);
		}
		return result;
	}
	
    public Bitmap getShareBmp() {
    	// Returns null with no bundle or no bitmap stored.
    	return this.shareBundle != null ? (Bitmap) shareBundle.getParcelable("share_img_data_bmp") : null;
    }

    public String getShareFilePath() {
    	// Returns "" with no bundle and null when the key is absent. Callers test it with
    	// TextUtils.isEmpty.
    	return this.shareBundle != null ? shareBundle.getString("share_img_file_path") : "";
    }
    
    /**
     * Ignores empty paths and files that do not exist. It writes into the bundle, so a bundle must
     * already be set.
     */
    public void setShareFilePath(final String path) {
        if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				shareBundle.putString("share_img_file_path", path);
			}
		}
    }
    
    public void setShareExtraImgFilePath(final String path) {
        if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				shareBundle.putString("share_extra_large_img_path", path);
			}
		}
    }
    
    public Wall getShareRetryData() {
    	return (this.shareBundle != null) ? (Wall) shareBundle.getSerializable(SHARE_KEY_RETRY_DATA) : null;
    }
    
    public String getShareVote() {
    	return this.shareBundle != null ? shareBundle.getString(SHARE_KEY_VOTE) : "";
    }
    
    public String getShareAtt() {
    	return this.shareBundle != null ? shareBundle.getString(SHARE_KEY_ATT) : "";
    }
    
    /**
     * Replaces a stored path with its absolute form when the file exists. A path that does not
     * exist is left as it is.
     */
    public void preProcessImgFile() {
    	String path = getShareFilePath();
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				shareBundle.putString("share_img_file_path", file.getAbsolutePath());
			} else {
				// 非法路径，不处理
			}
		}
    }
    
    /**
     * A bitmap in the bundle takes priority over a file path. The bitmap is saved as PNG to a
     * fixed temp file, and any old file there is deleted first, so each share overwrites the
     * previous one. Returns null when the attachment info cannot be read or the save fails.
     * localPath ends up as the given path, not infos[0].
     */
    public Attachment buildAttachment() {
        Attachment att = null;
		Bitmap bitmap = getShareBmp();
		String path = getShareFilePath();
		if (bitmap == null) {
			if (!TextUtils.isEmpty(path)) {
				// 视频分享按视频附件处理，其余按图片
				int fileType = (getShareType() == 100106) ? 4 : 2;
				String[] infos = AttachmentUtils.getAttachmentInfo(fileType, path);
				if (infos == null) {
					MyLog.v("failed to get the attachment info: 2" + path);
				} else {
					File file = new File(infos[0]);
					String fileName = file.getName();
					Attachment attachment = new Attachment();
					attachment = new Attachment();
					attachment.mimeType = infos[1];
					attachment.filename = fileName;
					attachment.localPath = infos[0];
					attachment.fileSize = file.length();
					attachment.duration = 0;
					attachment.localPath = path;
					att = attachment;
				}
			}
		} else {
			File temp = new File(
					AttachmentUtils.makeDirsIfNeeded(2),"sharedImgTmp.jpg");
			if (temp.exists()) {
				temp.delete();
			}
			String saveToFileName = temp.getAbsolutePath();
			boolean bret = ImageUtils.saveBitmap(bitmap, saveToFileName,
					Bitmap.CompressFormat.PNG, 100);
			if (bret) {
				int fileType = 2;
				String[] infos = AttachmentUtils.getAttachmentInfo(fileType,
						saveToFileName);
				if (infos == null) {
					MyLog.v("failed to get the attachment info: " + fileType
							+ saveToFileName);
				} else {
					File file = new File(infos[0]);
					String fileName = file.getName();
					Attachment attachment = new Attachment();
					attachment = new Attachment();
					attachment.mimeType = infos[1];
					attachment.filename = fileName;
					attachment.localPath = infos[0];
					attachment.fileSize = file.length();
					attachment.duration = 0;
					attachment.localPath = saveToFileName;
					att = attachment;
				}
			}
		}
		return att;
    }
    
    /**
     * Maps share type to chat message type. Anything not listed, including 100100 and 100102,
     * gives 1.
     */
    public int getMessageType() {
    	int messageType = 1;
    	switch (getShareType()) {
    	case 100101:
    		messageType = 2;
    		break;
    	case 100104:
    		messageType = 45;
    		break;
    	case 100106:
    		messageType = 4;
    		break;
    	default:
    		break;
    	}
    	return messageType;
    }
    
    /**
     * Builds an outbound group chat message to the numeric local part of jid. Long.parseLong
     * throws if that part is not a number. Only the text types and 100104 get content here, while
     * image and video content comes from buildFullMucMsg.
     */
    public ChatMessage buildMucMsg(final String jid) {
    	ChatMessage dm = new ChatMessage();
    	dm.setBuddyType(1);
    	dm.setTarget(Long.parseLong(JIDUtils.getSmtpLocalPart(jid)));
    	dm.setServerSeq(Long.MAX_VALUE);
    	dm.setOutboundStatus(1);
    	dm.setIsInbound(false);
    	dm.setSender(MLAccount.getInstance().getUUIDAsLong());
    	long now = System.currentTimeMillis();
    	dm.setSentTime(now);
    	dm.setReceivedTime(now);
    	dm.setSenderMsgId(String.valueOf(dm.getMsgId()));
    	switch (getShareType()) {
    	case 100100:
    	case 100102:
    		dm.setMsgType(1);
    		dm.setContent(getShareText());
    		break;
    	case 100101:
    		dm.setMsgType(2);
    		break;
    	case 100104:
    		dm.setMsgType(45);
    		dm.setContent(getShareText());
    		break;
    	case 100106:
    		dm.setMsgType(4);
    		break;
    	default:
    		break;
    	}
    	return dm;
    } 
    
    /**
     * Uploads the attachment first, then builds the message and replaces its content with the
     * attachment JSON. For 100106 that is replaced again with the generated video body. If the
     * upload fails, the content stays as buildMucMsg set it.
     */
    public ChatMessage buildFullMucMsg(final String jid) {
    	Attachment att = buildFullAtt(); 
    	ChatMessage dm = buildMucMsg(jid);
		if (att != null) {
			dm.setContent(att.toJSONObject().toString());
		}
		if (att != null && this.getShareType() == 100106) {
			String attJson = AttachmentUtils
					.generateAttachmentMessageBody(att,
							dm.getMsgType());
			dm.setContent(attJson);
		}
		return dm;
    }
    
    /**
     * Uploads the attachment to "muc", and a null result yields null. Non-video files are then
     * preprocessed, and videos get a thumbnail upload. The file is then uploaded again, and that
     * second result supplies resourceId, url and thumbnailUrl. As a side effect, attJson is set to
     * the pic JSON that buildMsgObj reads. A JSONException keeps the attachment, while URL or IO
     * errors return null.
     */
    public Attachment buildFullAtt() {
    	Attachment att = buildAttachment();
    	if (att != null) {
			try {
				AttachmentRemoteInfo attInfo = AttachmentUtils
						.uploadWifiSmsAttachment(GlobalData.app(),
								new String[] { "muc" }, att);
				if (attInfo == null) {
					att = null;
				} else {
					String thumbUrl = null;
			        boolean genThumnail = (getShareType() == 100106);
					if (getShareType() != 100106) {
						MLCommonUtils.preprocessFile(att, 2, 1);
					}
					
					if (genThumnail) {
						AttachmentRemoteInfo thumbAtt = AttachmentUtils.uploadVideoThumbnailAttachment("muc", att);
						if (thumbAtt != null) {
							thumbUrl = thumbAtt.remoteUrl;
						}
					}
					attInfo = AttachmentUtils.uploadWifiSmsAttachment(GlobalData.app(),new String[] { "muc" }, att);
					
					if (attInfo == null) {
						att = null;
					} else {						
						if (genThumnail) {
							AttachmentUtils.updateVideoAttachmentExtension(
									attInfo, thumbUrl);
						}
						
						att.resourceId = attInfo.resId;
						att.url = attInfo.remoteUrl;
						att.thumbnailUrl = attInfo.thumbnailUrl;
						JSONObject pic = new JSONObject();
						pic.put("mimetype", att.mimeType);
						pic.put("len", 0);
						pic.put("size", att.fileSize);
						pic.put("reallink", att.url);
						pic.put("resid", att.resourceId);
						attJson = pic.toString();
					}
				}

			} catch (JSONException e) {
				MyLog.e(e);
			} catch (MalformedURLException e) {
				MyLog.e(e);
				att = null;
			} catch (IOException e) {
				MyLog.e(e);
				att = null;
			}
    	} 
    	return att;
    } 
    
    public String buildFullSubExt() { 
		// Must run before buildSubExt so attJson holds the uploaded picture. If the upload fails,
		// attJson keeps its earlier value, and buildMsgObj falls back to share_img_url when that
		// value is empty.
		buildFullAtt();	
		return buildSubExt();
    }
    
    /** bundle 为空时返回 -1 */
    public int getShareType() {
    	// Bundle.getInt gives 0 when the key is missing, which matches no case in the switches.
    	return (shareBundle != null) ? shareBundle.getInt("share_type") : -1;
    }

    public String getPackageName() {
    	return (shareBundle != null) ? shareBundle.getString("app_package_name") : "";
    }
    
    /**
     * 大图分享的时候才有
     */
    public String getShareExtraLargeImgPath() {
    	return (shareBundle != null) ? shareBundle.getString("share_extra_large_img_path") : "";
    }
    
    /**
     * 大图分享的时候才有
     */
    public String getShareExtraLargeImgUrl() {
    	return (shareBundle != null) ? shareBundle.getString("share_extra_large_img_url") : "";
    }
    
    public boolean isInside() {
    	// False with no bundle or no flag stored.
    	return (shareBundle != null) ? shareBundle.getBoolean(KEY_IS_INSIDE) : false;
    }
    
    public int getShareSubType() {
    	// Returns 110100 only when there is no bundle. A bundle without the key gives 0.
    	return (shareBundle != null) ? shareBundle.getInt("share_type_sub") : 110100;
    }
}
