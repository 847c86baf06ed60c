/*
 * Turns a Bundle of share parameters into outgoing messages and wall posts. process first checks
 * the image through checkImageIsLegal, which may download it and call process again. It then
 * routes on the "share_target" code: processShareToCompose splits the target accounts into group
 * (".muc") accounts and other accounts and hands them to the group or SMS senders, while
 * doShareToWall publishes on a background AsyncTask. Wall publishing first inserts a local wall
 * row through WallDao, then posts with WallUtils.doPostWallMessage under that row's id. The
 * Bundle, attJson and subExt are shared state, and buildFullAtt has to run before buildSubExt for
 * the uploaded picture to reach the "msg" JSON.
 */
package com.xiaomi.channel.control;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.Utils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.ui.muc.MucMessageProcessor;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.ShareFileUtil;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.util.WallUtils.WallItemData;
import com.xiaomi.channel.webservice.AttachmentManager;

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

/**
 * Holds one share request whose data comes almost entirely from the Bundle given to
 * setShareBundle. Most getters fall back to "" or -1 only when the Bundle itself is null. A
 * missing key still yields null from Bundle.getString, or 0 from getInt.
 */
public class ShareTask implements Serializable {

    /**
     * Bundle key of a serialized WallItemData that doRetryToChannel re-posts with that data's own
     * post time and local id.
     */
    public static final String SHARE_KEY_RETRY_DATA = "share_retry_data";

    /**
     * Bundle key of the channel attachment string read by getShareAtt and sent as the
     * "channel_att" form field.
     */
    public static final String SHARE_KEY_ATT = "share_att";

    /**
     * Bundle key of the vote string read by getShareVote and sent as the "vote" form field.
     */
    public static final String SHARE_KEY_VOTE = "share_vote";

    /**
     * Optional Bundle key whose value is copied into the "msg" JSON under the same name, and only
     * when non-empty.
     */
    public static final String SHARE_PRIVI_URL = "privi_url";

    public static final String VOTE_DEFAULT_URL = "http://www.miliao.com";

    /**
     * Used both as the Bundle key that buildVoteExt reads and as the field name inside the "vote"
     * object of the sub-extension JSON.
     */
    public static final String KEY_CHILD_EXT_VOTE_ID = "vote_id";

    /**
     * Bundle boolean read by isInside, which is false when the Bundle is null or the key is
     * absent.
     */
    public static final String KEY_IS_INSIDE = "is_inside";


    /**
     * Text used as the post body by the wall and channel publishers. It stays "" unless
     * processShareToCompose copies the share text into it for codes 100100/100102, or another
     * writer sets it.
     */
    public String shareComment = "";

    private static final long serialVersionUID = -8583937172855867423L;

    /**
     * Last JSON string produced by buildSubExt. publishWallText sends it as is, so it is "" until
     * a build has run.
     */
    public String subExt = "";
    /**
     * Account ids to send to; an id ending in ".muc" goes to the group sender, and any other id
     * goes to the SMS sender.
     */
    public String shareTargetAccounts[];

    /**
     * Group id string handed to WallDao inserts and to every wall post. doRetryToChannel
     * overwrites it from the retry data before re-posting a vote.
     */
    public String mTargetGroupIds = "0";
    
    /**
     * Ids passed with subscribe, vote and channel posts; null passes none.
     */
    public String mAtIds = null;

    // 默认值是1
    public int privacyCode = 1;

    /**
     * Returns "" only when there is no Bundle; with a Bundle but no "share_img_url" key the result
     * is null, which callers test with TextUtils.isEmpty.
     */
    public String getShareImgUrl() {
        String shareUrl = "";
        if (shareBundle != null) {
            shareUrl = shareBundle.getString("share_img_url");
        }
        return shareUrl;
    }

    public String getShareUrl() {
        String shareUrl = "";
        if (shareBundle != null) {
            shareUrl = shareBundle.getString("share_url");
        }
        return shareUrl;
    }

    /**
     * Keeps the caller's Bundle itself, so the later writes by setShareFilePath,
     * setShareExtraImgFilePath and preProcessImgFile show up in that same Bundle.
     */
    public void setShareBundle(Bundle bundle) {
        shareBundle = bundle;
    }

    public Bundle getShareBundle() {
        return shareBundle;
    }

    /**
     * Source of every share parameter; the publishers never read the request any other way.
     */
    private Bundle shareBundle;

    /**
     * Root object of the sub-extension JSON, recreated on each buildSubExt call.
     */
    private JSONObject mJsonObject;
    /**
     * The single entry of the "msg" array, filled by buildMsgObj.
     */
    private JSONObject mMsgObj;
    /**
     * The "appInfo" object, filled by buildAppInfoObj.
     */
    private JSONObject mAppInfoObj;

    /**
     * The "vote" object, created only when the Bundle carries a non-empty vote id.
     */
    private JSONObject mVoteObj;
    public String msgId;
    // attachment json
    public String attJson;
    /**
     * Icon URL written into appInfo as "appicon", and only when non-empty.
     */
    public String appIconUrl;

    /**
     * Builds the message entry from the Bundle: title, content, source and url. The picture comes
     * from attJson when buildFullAtt has uploaded one; otherwise it is synthesized from
     * "share_img_url", with resid set to the 32-character MD5 of that URL. The id is "app-"
     * followed by the current milliseconds, so two builds of the same task never share an id
     * within a clock tick's difference.
     */
    private void buildMsgObj() {
        Bundle bundle = shareBundle;
        // Without a Bundle, mMsgObj keeps whatever it held before.
        if (bundle == null) {
            return;
        }

        try {
            mMsgObj = new JSONObject();
            // Bundle.get returns null for absent keys, and JSONObject.put with a null value drops
            // the name, so missing fields are simply left out of the JSON.
            mMsgObj.put("title", shareBundle.get("share_title"));
            mMsgObj.put("content", shareBundle.get("share_text"));
            String source = shareBundle.getString("app_name");
            mMsgObj.put("source", source);
            mMsgObj.put("url", shareBundle.get("share_url"));

            // Checked with containsKey because getInt would otherwise insert 0 for an absent sub
            // type.
            if (shareBundle.containsKey("share_type_sub")) {
                mMsgObj.put("share_type_sub", shareBundle.getInt("share_type_sub"));
            }
            String privUrl = shareBundle.getString(SHARE_PRIVI_URL);
            if (!TextUtils.isEmpty(privUrl)) {
                mMsgObj.put(SHARE_PRIVI_URL, privUrl);
            }


            // attJson wins over the image URL, so the picture depends on whether buildFullAtt ran
            // earlier and succeeded.
            if (!TextUtils.isEmpty(attJson)) {
                mMsgObj.put("pic", new JSONObject(attJson));
            } else {
                String imgUrl = shareBundle.getString("share_img_url");
                if (!TextUtils.isEmpty(imgUrl)) {
                    JSONObject picObj = new JSONObject();
                    // These picture fields are literals, not values read from the image at the
                    // URL.
                    picObj.put("mimetype", "image/jpg");
                    picObj.put("len", 0);
                    picObj.put("size", 1000);
                    picObj.put("reallink", imgUrl);
                    picObj.put("resid", MD5.MD5_32(imgUrl));
                    mMsgObj.put("pic", picObj);
                }
            }
            mMsgObj.put("id", "app-" + System.currentTimeMillis());
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    /**
     * Truncates to MAX_TEXT_LENGTH UTF-16 code units; for example, a 1500-unit text keeps its
     * first 1000. An empty or null text is returned unchanged.
     */
    public String getShareText() {
        String shareText = "";
        if (shareBundle != null) {
            shareText = shareBundle.getString("share_text");
            if (!TextUtils.isEmpty(shareText)) {
                if (shareText.length() > MAX_TEXT_LENGTH) {
                    shareText = shareText.substring(0, MAX_TEXT_LENGTH);
                }
            }
        }

        return shareText;
    }

    public String getShareTitle() {
        String shareTitle = "";
        if (shareBundle != null) {
            shareTitle = shareBundle.getString("share_title");
        }
        return shareTitle;
    }

    /**
     * Default text from "share_default_text"; "" only when there is no Bundle.
     */
    public String getShareDefaultText() {
        String shareDefaultText = "";
        if (shareBundle != null) {
            shareDefaultText = shareBundle.getString("share_default_text");
        }
        return shareDefaultText;
    }

    /**
     * Reads the same "app_name" key as getShareSource, so both always return the same value.
     */
    public String getAppName() {
        String appName = "";
        if (shareBundle != null) {
            appName = shareBundle.getString("app_name");
        }
        return appName;
    }

    /**
     * Same key and result as getAppName.
     */
    public String getShareSource() {
        String source = "";
        if (shareBundle != null) {
            source = shareBundle.getString("app_name");
        }
        return source;
    }
    /**
     * Package-visible cap applied by getShareText before any post or message body uses the text.
     */
    static final int MAX_TEXT_LENGTH = 1000;
    /**
     * Fills appInfo. "appid" is put even when null, which drops it. "appname" is always present,
     * as "" when the Bundle has none. Package name, local URI, extra info and icon are added only
     * when non-empty.
     */
    private void buildAppInfoObj() {
        Bundle bundle = shareBundle;
        if (bundle == null) {
            return;
        }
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
            String shareBackInfo = shareBundle.getString("app_jump_back_info");
            if (!TextUtils.isEmpty(shareBackInfo)) {
                mAppInfoObj.put("extraInfo", shareBackInfo);
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    /**
     * Assembles the sub-extension JSON in the order owner, type 5, name, appInfo, msg array, then
     * vote, giving for example
     * {"owner":...,"type":5,"name":...,"appInfo":{...},"msg":[{...}],"vote":{"vote_id":...}}. The
     * result is cached in subExt and returned. With no Bundle, or when a JSON error stops the
     * build before the final assignment, the previous subExt is returned.
     */
    public String buildSubExt() {
        if (shareBundle != null) {
            try {
                mJsonObject = new JSONObject();
                // "owner" appears only when "vip_id" is non-empty.
                String xiaomiId = shareBundle.getString("vip_id");
                if (!TextUtils.isEmpty(xiaomiId)) {
                    mJsonObject.put("owner", xiaomiId);
                }
                mJsonObject.put("type", 5);
                String appName = shareBundle.getString("app_name");
                if (!TextUtils.isEmpty(appName)) {
                    mJsonObject.put("name", appName);
                }

                buildAppInfoObj();
                mJsonObject.put("appInfo", mAppInfoObj);
                // buildMsgObj reads attJson, so an upload through buildFullAtt has to happen
                // before this call for the uploaded picture to be used; buildFullSubExt keeps that
                // order.
                buildMsgObj();

                JSONArray msgObjArray = new JSONArray();
                // The array always holds exactly one message object.
                msgObjArray.put(mMsgObj);
                mJsonObject.put("msg", msgObjArray);

                // The vote is attached only when mVoteObj is non-null after buildVoteExt.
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
     * Creates mVoteObj with a single vote id field when the Bundle's vote id is non-empty.
     */
    private void buildVoteExt() {
        Bundle bundle = shareBundle;
        if (bundle == null) {
            return;
        }

        String voteId = shareBundle.getString("vote_id");

        if (!TextUtils.isEmpty(voteId)) {
            try {
                mVoteObj = new JSONObject();
                mVoteObj.put(KEY_CHILD_EXT_VOTE_ID, voteId);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * -1 with no Bundle, 0 when the key is missing. Neither matches a target that process routes,
     * so process only logs it.
     */
    public int getShareTarget() {
        int shareTarget = -1;

        if (shareBundle != null) {
            shareTarget = shareBundle.getInt("share_target");
        }

        return shareTarget;
    }

    /**
     * Uses containsKey so a missing id stays "". A key mapped to null returns null, which
     * sendShareReqResult treats like "".
     */
    public String getShareReqId() {
        String reqId = "";
        if (shareBundle != null) {
            if (shareBundle.containsKey("req_id")) {
                reqId = shareBundle.getString("req_id");
            }
        }

        return reqId;
    }

    /**
     * Sends to direct recipients. The accounts are split into group and other lists, and the share
     * type code then picks the senders. For codes 100100/100102 an empty text is reported as a
     * failure and nothing is sent. Every other path, including codes the switch does not handle,
     * ends with a success broadcast.
     */
    public void processShareToCompose(Activity activity) {
        if (shareTargetAccounts == null) {
            return;
        }

        int type = getShareType();

        List<String> mucAccount = new ArrayList<String>();
        List<String> otherAccount = new ArrayList<String>();

        boolean isMuc = false;
        for (String account : shareTargetAccounts) {
            // The suffix alone decides the list; for example, "123.muc" goes to the group list and
            // "456" to the SMS list.
            isMuc = account.endsWith(".muc");
            if (isMuc) {
                mucAccount.add(account);
            } else {
                otherAccount.add(account);
            }
        }

        String textMsg = "";
        switch (type) {
            case 100100:
            case 100102: {
                // 100100 records action 11180 and 100102 records 11182.
                int action = type == 100100 ? 11180 : 11182;
                MiliaoStatistic.recordAction(action);

                textMsg = getShareText();
                if (!TextUtils.isEmpty(textMsg)) {
                    // Stored before the group send, because the group sender receives this whole
                    // task rather than the text.
                    shareComment = textMsg;
                } else {
                    MyLog.v("shareTask.process (SHARE_TYPE_TXT|SHARE_TYPE_URL) but shareComment is empty!");
                    sendShareReqResult(false);
                    return;
                }

                if (mucAccount.size() > 0) {
                    MucMessageProcessor.getInstance(activity).batchSendTxtMucMsg(this, mucAccount);
                }

                if (otherAccount.size() > 0) {
                    // Copied into an array because the SMS bulk senders take String[].
                    String[] accountArray = new String[otherAccount.size()];
                    otherAccount.toArray(accountArray);
                    SmsUtils.bulkSendTextMsg(textMsg, accountArray, activity);
                }
            }
                break;
            case 100101:
            case 100106: {
                int action = 11181;
                MiliaoStatistic.recordAction(action);

                if (mucAccount.size() > 0) {
                    // getMessageType maps share code 100101 to message type 2 and 100106 to type
                    // 4, so the two codes share this branch but send different message types.
                    MucMessageProcessor.getInstance(activity).batchSendRichTxtMsg(getMessageType(),
                            this, mucAccount);
                }

                if (otherAccount.size() > 0) {
                    String[] accountArray = new String[otherAccount.size()];
                    otherAccount.toArray(accountArray);
                    SmsUtils.bulkSendShareImgMsg(this, accountArray, activity);
                }
            }
                break;
            case 100104:
                int action = 11183;
                MiliaoStatistic.recordAction(action);
                if (mucAccount.size() > 0) {
                    MucMessageProcessor.getInstance(activity).batchSendVipMucMsg(this, mucAccount);
                }

                if (otherAccount.size() > 0) {
                    String[] accountArray = new String[otherAccount.size()];
                    otherAccount.toArray(accountArray);
                    // The toast is shown before the SMS send starts, and only when at least one
                    // account is not a group.
                    ToastUtils.showToast(GlobalData.app(), R.string.wall_subscribe_succeeded);
                    SmsUtils.bulkSendShareMsg(this, accountArray, activity);
                }
                break;
            case 100105:
                for (String account : shareTargetAccounts) {
                    // Accounts with no cached buddy entry are skipped without any error.
                    final BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromAccount(account);
                    if (buddyEntry != null) {
                        // Each file send is posted to the global handler and runs later. The path
                        // is read when the Runnable runs, not when it is posted.
                        ChannelApplication.getGlobalHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                ShareFileUtil.sendFileMessage(getShareFilePath(), buddyEntry);
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }

        // Reported as soon as the sends are handed off, before any of them completes.
        sendShareReqResult(true);
    }

    /**
     * Broadcasts "ml_action_share_result" with the request id and code 200 on success or 201 on
     * failure. Nothing is sent when the Bundle carries no request id.
     */
    public void sendShareReqResult(boolean isSuccess) {
        String reqId = getShareReqId();
        if (!TextUtils.isEmpty(reqId)) {
            Intent intent = new Intent();
            intent.setAction("ml_action_share_result");
            intent.putExtra("req_id", reqId);
            intent.putExtra("share_result_code",
                    isSuccess ? 200
                            : 201);

            GlobalData.app().sendBroadcast(intent);
        }
    }

    /**
     * Returns true when processing may continue now. It returns false when it has started a
     * background download, whose success calls process again, or when the image cannot be
     * obtained. Code 100101 without a file path or bitmap downloads "share_img_url". Code 100104
     * with sub type 110102 and no large image path downloads the large image URL. Both downloads
     * go into the "common_image_cache_2" disk cache.
     */
    private boolean checkImageIsLegal(final Activity activity) {
        if (getShareType() == 100101
                && TextUtils.isEmpty(getShareFilePath()) && getShareBmp() == null) {
            final String url = getShareImgUrl();
            if (!TextUtils.isEmpty(url)) {
                final HttpImage httpImage = new HttpImage(url);
                httpImage.isOutLink = true;
                final ImageCache imageCache = ImageCacheManager.get(GlobalData.app(),
                        "common_image_cache_2");
                AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        Utils.DownloadResponse response = Utils.diskCacheDownloadFile(url, httpImage
                                .getDiskCacheKey(), imageCache.getDiskLruCache(), null, null);

                        // Only a download response result of 3 counts as success here. The cached
                        // file's path is then stored in the Bundle through setShareFilePath, which
                        // keeps it only if the file exists.
                        if (response.result == 3) {
                            setShareFilePath(httpImage.getLocalFilePath(imageCache));
                            return true;
                        }
                        return false;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (result) {
                            // Runs on the UI thread after the path is stored, so this second pass
                            // through process sees a non-empty file path and skips the download
                            // branch.
                            process(activity);
                        } else {
                            // A failed download shows a toast and logs the URL.
                            Toast.makeText(activity,
                                    activity.getString(R.string.wall_subscribe_failed),
                                    Toast.LENGTH_SHORT).show();
                            MyLog.warn("ShareTask checkImageIsLegal download image failed, url="
                                    + url);
                        }
                    }
                };
                AsyncTaskUtils.exeNetWorkTask(asyncTask);
            } else {
                Toast.makeText(activity,
                        activity.getString(R.string.wall_subscribe_failed),
                        Toast.LENGTH_SHORT).show();
                // With no URL there is nothing to fetch, so the request is reported as failed at
                // once.
                sendShareReqResult(false);
            }
            // process stops here in both sub-branches; any continuation comes from onPostExecute.
            return false;
        } else if (getShareType() == 100104
                && getShareSubType() == 110102) {
            // Only downloads when no local large image path has been set yet.
            if (TextUtils.isEmpty(getShareExtraLargeImgPath())) {
                if (!TextUtils.isEmpty(getShareExtraLargeImgUrl())) {
                    final String url = getShareExtraLargeImgUrl();
                    if (!TextUtils.isEmpty(url)) {
                        final HttpImage httpImage = new HttpImage(url);
                        httpImage.isOutLink = true;
                        final ImageCache imageCache = ImageCacheManager.get(GlobalData.app(),
                                "common_image_cache_2");
                        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                Utils.DownloadResponse response = Utils.diskCacheDownloadFile(url,
                                        httpImage.getDiskCacheKey(),
                                        imageCache.getDiskLruCache(), null, null);
    
                                // Success stores the downloaded file as the large image path,
                                // which publishImageAndSubExtWall later uploads.
                                if (response.result == 3) {
                                    setShareExtraImgFilePath(httpImage.getLocalFilePath(imageCache));
                                    return true;
                                }
                                return false;
                            }
    
                            @Override
                            protected void onPostExecute(Boolean result) {
                                super.onPostExecute(result);
                                if (result) {
                                    process(activity);
                                } else {
                                    Toast.makeText(activity,
                                            activity.getString(R.string.wall_subscribe_failed),
                                            Toast.LENGTH_SHORT).show();
                                    MyLog.warn("ShareTask checkImageIsLegal download image failed, url="
                                            + url);
                                }
                            }
                        };
                        AsyncTaskUtils.exeNetWorkTask(asyncTask);
                    }
                    // Returns false only when a URL exists. With neither a large image path nor a
                    // URL, control falls through and returns true.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Entry point. It needs the Bundle, may defer to a download through checkImageIsLegal, then
     * routes on the target code. Codes 100200, 100202 and 100203 go to direct sends and 100201
     * goes to the wall. Any other code is logged and no result is broadcast.
     */
    public void process(Activity activity) {
        if (shareBundle == null) {
            return;
        }
        if (!checkImageIsLegal(activity)) {
            // 图片需要经过下载并处理
            return;
        }

        int type = getShareTarget();
        if (type == 100200
                || type == 100202
                || type == 100203) {
            processShareToCompose(activity);
        } else if (type == 100201) {
            doShareToWall();
        } else {
            MyLog.e("unknown shareTarge = " + type);
        }
    }

    /**
     * Publishes to the wall off the UI thread and picks a publisher from the share type code.
     * Unknown codes, and a 100101 share without a file path, leave ok false. After completion a
     * success toast is shown only on success, and the result is broadcast in both cases.
     */
    public void doShareToWall() {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean ok = false;

                int type = getShareType();
                switch (type) {
                    case 100100:
                    case 100102:
                        // 100100 records action 11188 and 100102 records 11191.
                        int action = type == 100100 ? 11188
                                : 11191;
                        MiliaoStatistic.recordAction(action);
                        ok = publishWallText();
                        break;
                    case 100101:
                        MiliaoStatistic.recordAction(11189);

                        String path = getShareFilePath();
                        if (!TextUtils.isEmpty(path)) {
                            List<String> pathList = new ArrayList<String>();
                            pathList.add(path);
                            ok = publishWallGraph(pathList, shareComment);
                        }
                        break;
                    case 100104:
                        MiliaoStatistic.recordAction(11190);
                        // Uploads the attachment and rebuilds the sub-extension on this background
                        // thread. This local name hides the field, although buildSubExt also
                        // stores the same string into the field.
                        final String subExt = buildFullSubExt();
                        // Sub type 110102 also uploads the large image file; other sub types post
                        // only the JSON.
                        if (getShareSubType() == 110102) {
                            ok = publishImageAndSubExtWall(shareComment, subExt);
                        } else {
                            ok = publishSubExtWall(shareComment, subExt);
                        }
                        break;
                }

                return ok;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    Toast.makeText(GlobalData.app(),
                            GlobalData.app().getString(R.string.wall_subscribe_succeeded),
                            Toast.LENGTH_SHORT).show();
                }
                sendShareReqResult(result);
            }
        };
        AsyncTaskUtils.exe(2, asyncTask);
    }

    /**
     * Publishes to a group channel using a separate set of type codes. Code 1 posts the file
     * image, 2, 3 and 7 post the channel attachment, 4 posts the vote and 6 posts the text.
     * Unknown codes leave ok false.
     */
    public void doShareToChannel() {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean ok = false;

                int type = getShareType();
                switch (type) {
                    case 1:
                        String path = getShareFilePath();
                        if (!TextUtils.isEmpty(path)) {
                            List<String> pathList = new ArrayList<String>();
                            pathList.add(path);
                            ok = publishWallGraph(pathList, shareComment);
                        }
                        break;
                    case 2:
                    case 3:
                    case 7:
                        String att = getShareAtt();
                        // Passing a null pair makes publishChannel insert a new local row first.
                        ok = publishChannel(shareComment, att, null, type);
                        break;
                    case 4:
                        String vote = getShareVote();
                        ok = publishVote(shareComment, vote, null);
                        break;
                    case 6:
                        ok = publishWallText();
                        break;
                }
                return ok;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {

                }
            }
        };
        AsyncTaskUtils.exe(2, asyncTask);
    }

    /**
     * Re-posts a stored wall item. Its post time and local id are passed as the pair, so the
     * publishers reuse the existing local row instead of inserting another. A missing retry item,
     * or a code other than 2, 3, 4 or 7, returns false.
     */
    public void doRetryToChannel() {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean ok = false;

                int type = getShareType();
                WallUtils.WallItemData retryData = getShareRetryData();
                if (retryData != null) {
                    switch (type) {
                        case 2:
                        case 3:
                        case 7:
                            ok = publishChannel(retryData.content, retryData.channelAtt,
                                    new Pair<Long, Long>(retryData.postTime, retryData.localId),
                                    type);
                            break;
                        case 4:
                            try {
                                // Expects groupInfo to be a JSON object with a string "id". A
                                // parse failure is logged and leaves ok false without posting.
                                JSONObject groupJson = new JSONObject(retryData.groupInfo);
                                mTargetGroupIds = groupJson.getString("id");
                                ok = publishVote(retryData.content, retryData.vote,
                                        new Pair<Long, Long>(retryData.postTime, retryData.localId));
                            } catch (JSONException e) {
                                MyLog.e(e);
                            }
                            break;
                    }
                }
                return ok;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {

                }
            }
        };
        AsyncTaskUtils.exe(2, asyncTask);
    }

    /**
     * Inserts the local wall row for a channel post and returns (time, row id). The item's id
     * string is the user UUID, "__" and the time; for example, UUID "u1" at time 5000 gives
     * "u1__5000". Returns null when the own buddy entry is not cached, which makes publishChannel
     * return false.
     */
    private Pair<Long, Long> prePostWithChannelAttachment(String content, String att) {
        // 预写入数据库
        Pair<Long, Long> pair = null;
        long curTime = new Date().getTime();
        BuddyEntry beUser = BuddyCache.getMyBuddyEntry(GlobalData.app());
        if (beUser == null) {
            return null;
        }
        WallItemData item = new WallItemData(curTime,
                XiaoMiJID.getInstance().getUUID() + "__" + curTime,
                content, beUser.mBuddyId, beUser.displayName, XiaoMiJID.getInstance().getUUID(), curTime,
                null, 0L, 0.0, 0.0, 0, 0, 0, "",
                false, "", "", "", 1, null, null, null, null, null,
                "", null, null, "", null, "", att, "");
        long ret = WallDao.getInstance().insertGroupWall(item, mTargetGroupIds);
        pair = new Pair<Long, Long>(curTime, ret);
        return pair;
    }

    /**
     * Same as the channel variant, except that the vote string and a {"id": group ids} JSON go
     * into the item. The row is inserted under group id "-1" rather than mTargetGroupIds.
     */
    private Pair<Long, Long> prePostWithVote(String comment, String vote) {
        // 预写入数据库
        Pair<Long, Long> pair = null;
        long curTime = new Date().getTime();
        BuddyEntry beUser = BuddyCache.getMyBuddyEntry(GlobalData.app());
        if (beUser == null) {
            return null;
        }
        JSONObject group = new JSONObject();
        try {
            group.put("id", mTargetGroupIds);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        WallItemData item = new WallItemData(curTime,
                XiaoMiJID.getInstance().getUUID() + "__" + curTime,
                comment, beUser.mBuddyId, beUser.displayName, XiaoMiJID.getInstance().getUUID(),
                curTime, null, 0L, 0.0, 0.0, 0, 0, 0, "", false, "", "", "",
                1, null, null, null, null, null, "", null, null, "",
                null, vote, "", group.toString());
        long ret = WallDao
                .getInstance().insertGroupWall(item, "-1");

        pair = new Pair<Long, Long>(curTime, ret);
        return pair;
    }

    /**
     * Inserts the local row for a subscribe post, with the privacy code and the sub-extension JSON
     * set on the item after construction as well.
     */
    private Pair<Long, Long> prePostWithSubscribe(String content, String subExt, int privacyCode) {
        // 预写入数据库
        Pair<Long, Long> pair = null;
        long curTime = new Date().getTime();
        BuddyEntry beUser = BuddyCache.getMyBuddyEntry(GlobalData.app());
        if (beUser == null) {
            return null;
        }
        WallItemData item = new WallItemData(curTime,
                XiaoMiJID.getInstance().getUUID() + "__" + curTime,
                content, beUser.mBuddyId, beUser.displayName, XiaoMiJID.getInstance().getUUID(), curTime,
                null, 0L, 0.0, 0.0, 0, 0, 0, "", false,
                "", "", "", 1, null, null, null, null, null, "", null,
                null, subExt, null, "", "", "");
        item.privacyType = privacyCode;
        item.subExt = subExt;

        long ret = WallDao
                .getInstance().insertGroupWall(item, mTargetGroupIds);
        pair = new Pair<Long, Long>(curTime, ret);
        return pair;
    }

    /**
     * Inserts the local row for a plain text post with the given privacy code. Returns null when
     * the own buddy entry is not cached.
     */
    private Pair<Long, Long> prePost(String content, int privacyCode) {
        // 预写入数据库
        Pair<Long, Long> pair = null;
        long curTime = new Date().getTime();
        BuddyEntry beUser = BuddyCache.getMyBuddyEntry(GlobalData.app());
        if (beUser == null) {
            return null;
        }
        WallItemData item = new WallItemData(curTime,
                XiaoMiJID.getInstance().getUUID() + "__" + curTime,
                content, beUser.mBuddyId, beUser.displayName, XiaoMiJID.getInstance().getUUID(), curTime,
                null, 0L, 0.0, 0.0, 0, 0, 0, "", false, "",
                "", "", 1, null, null, null, null, null, "", null, null,
                "", null, "", "", "");
        item.privacyType = privacyCode;

        long ret = WallDao
                .getInstance().insertGroupWall(item, mTargetGroupIds);
        pair = new Pair<Long, Long>(curTime, ret);
        return pair;
    }

    /**
     * Posts the truncated share text with the time and row id from prePost and the cached subExt
     * field. Returns false when no local row could be prepared.
     */
    public boolean publishWallText() {
        String text = getShareText();
        Pair<Long, Long> pair = prePost(text, privacyCode);
        if (pair != null) {
            return WallUtils.doPostWallMessage(GlobalData.app(), text, pair.second, null, 0d, 0d,
                    pair.first, "", "", subExt, privacyCode, mTargetGroupIds, null,
                    null,
                    0);
        } else {
            return false;
        }
    }

    /**
     * Posts images in five steps. It checks every path and builds the local attachment JSON,
     * inserts the local row, then uploads each image in order and stops at the first failure. On
     * success it rewrites the row's "att_info" with the remote data and posts with the first
     * upload. On failure it marks the row with status 3 and sort 2 instead of posting.
     */
    public boolean publishWallGraph(List<String> filePathTemp, String text) {
        int privacyCode = this.privacyCode;
        // 预写入数据库
        long curTime = System.currentTimeMillis();
        long id = 0;
        boolean postSuccess = false;
        boolean reSendFlag = false;
        String imgAttStr = "";
        JSONArray jsonArray;
        AttachmentUtils.AttachmentRemoteInfo att = null;
        // the first uploaded image is the one posted with the wall message
        AttachmentUtils.AttachmentRemoteInfo firstAtt = null;
        try {
            jsonArray = new JSONArray();
            JSONArray jsonArrayForAllImgs = new JSONArray();
            if (filePathTemp != null) {
                for (String imgPath : filePathTemp) {
                    String[] result = AttachmentUtil.getAttachmentInfo(2,
                            imgPath);
                    // A path without attachment info ends the call before anything is inserted.
                    if (result == null) {
                        MyLog.v("failed to get the attachment info: " + imgPath);
                        postSuccess = false;
                        reSendFlag = true;
                        boolean isPost = postSuccess;
                        return isPost;
                    } else {
                        JSONObject imgItem = new JSONObject();
                        imgItem.put("local_path", imgPath);
                        imgItem.put("mime_type", result[1]);
                        jsonArray.put(imgItem);
                    }
                }
                String imagesAttStr = jsonArray.toString();
                BuddyEntry beUser = BuddyCache.getMyBuddyEntry(GlobalData.app());
                // Without the own buddy entry nothing is inserted and false is returned.
                if (beUser == null) {
                    postSuccess = false;
                    reSendFlag = true;
                    boolean isPost = postSuccess;
                    return isPost;
                }
                WallItemData item = new WallItemData(0L,
                        XiaoMiJID.getInstance().getUUID() + "__" + curTime,
                        text, beUser.mBuddyId, beUser.displayName, XiaoMiJID.getInstance().getUUID(), curTime,
                        Attachment.getAttachments(imagesAttStr), 0L, 0.0, 0.0, 0, 0, 0, "",
                        false, "", "", "", 1, null, null, null, null,
                        null, "", null, null, "", null, "", "", "");
                item.privacyType = privacyCode;
                item.attInfo = imagesAttStr;

                // The returned row id keys both the later "att_info" update and the post.
                id = WallDao.getInstance().insertGroupWall(item, mTargetGroupIds);
                JSONArray jsonImgArray = new JSONArray();
                boolean upLoadingFailed = false;
                // Second pass over the same paths, now uploading each one; its JSON is built from
                // the upload results rather than from the local lookup.
                for (String imgPath : filePathTemp) {
                    String[] result = AttachmentUtil.getAttachmentInfo(2,
                            imgPath);
                    if (result == null) {
                        MyLog.v("failed to get the attachment info: " + imgPath);
                        postSuccess = false;
                        reSendFlag = true;
                        boolean isPost = postSuccess;
                        return isPost;
                    } else {
                        File f = new File(result[0]);
                        String sourceName = f.getName();
                        Attachment attach = new Attachment(result[1], sourceName, null, result[0],
                                f.length(), 0, 0);

                        // Runs before the upload so that the processed file is the one sent.
                        MLCommonUtils.preprocessFile(attach, 2,
                                1);

                        att = AttachmentManager.uploadWifiSmsAttachment(GlobalData.app(),
                                new String[] {
                                    "wall"
                                }, attach, null);

                        // An upload with no result or an empty extension counts as failed; the
                        // loop breaks and the post is replaced by the failure marking below.
                        if (att != null && !TextUtils.isEmpty(att.extension)) {
                            // The extension is JSON whose "R" object describes the upload; for
                            // example, {"R":{...}} yields that inner object. The mime type, local
                            // path and file size are then added to it for the local copy.
                            JSONObject imgAttJsonObj = new JSONObject(att.extension)
                                    .getJSONObject("R");
                            imgAttJsonObj.put("mime_type", att.mimeType);
                            imgAttJsonObj.put("local_path", imgPath);
                            imgAttJsonObj.put("filesize", att.fileSize);
                            jsonImgArray.put(imgAttJsonObj);
                        } else {
                            postSuccess = false;
                            reSendFlag = true;
                            upLoadingFailed = true;
                            break;
                        }

                        // Parsed again into a separate object without "local_path", so the list
                        // sent to the server carries no device paths.
                        JSONObject imgItemAllInfo = new JSONObject(att.extension)
                                .getJSONObject("R");
                        imgItemAllInfo.put("mime_type", att.mimeType);
                        imgItemAllInfo.put("filesize", att.fileSize);
                        jsonArrayForAllImgs.put(imgItemAllInfo);
                        // Only the first successful upload is passed to doPostWallMessage as the
                        // attachment; the full list travels in imgAttStr.
                        if (firstAtt == null) {
                            firstAtt = att;
                        }
                    }
                }

                // The local row is switched to the remote attachment data only when every upload
                // succeeded.
                if (!upLoadingFailed) {
                    ContentValues value = new ContentValues();
                    String imgAttStrForLocalSave = jsonImgArray.toString();
                    value.put("att_info", imgAttStrForLocalSave);
                    WallDao.getInstance().updateWallOnly(value, "_id=?",
                            new String[] {
                                    String.valueOf(id)
                            });
                    imgAttStr = jsonArrayForAllImgs.toString();
                }
            }
        } catch (IOException e) {
            MyLog.e(e);
            postSuccess = false;
            reSendFlag = true;
        } catch (JSONException e) {
            MyLog.e(e);
            postSuccess = false;
            reSendFlag = true;
        }

        if (!reSendFlag) {
            // Smiley conversion applies only to the text sent; the local row keeps the original
            // text.
            String newText = SmileyParser.getInstance().convertString(text,
                    1).toString();
            postSuccess = WallUtils.doPostWallMessage(
                    GlobalData.app(),
                    newText,
                    id,
                    firstAtt,
                    0d,
                    0d,
                    curTime,
                    null,
                    imgAttStr,
                    privacyCode,
                    mTargetGroupIds, null);
        } else {
            // Marks the local row as failed; on a failure before the insert, id is still 0.
            ContentValues value = new ContentValues();
            value.put("status", 3);
            value.put("sort", 2);
            WallDao.getInstance().updateWallOnly(value, "_id=?", new String[] {
                String.valueOf(id)
            });
        }

        return postSuccess;
    }

    /**
     * Inserts a subscribe row, then posts the content with the sub-extension JSON, the @ ids and
     * the privacy code. Returns false when no row could be prepared.
     */
    public boolean publishSubExtWall(String content, String subExt) {
        Pair<Long, Long> pair = prePostWithSubscribe(content, subExt, privacyCode);

        if (pair != null) {
            return WallUtils.doPostWallMessage(GlobalData.app(), content, pair.second, null, 0d, 0d,
                    pair.first, mAtIds, "", subExt,
                    privacyCode, mTargetGroupIds, null, null,
                    0);
        } else {
            return false;
        }
    }

    /**
     * Single-image variant of publishWallGraph for the large image path, which also stores and
     * sends the sub-extension JSON. With an empty path the try block does nothing, so the post
     * below still runs with id 0, no attachment and an empty image list.
     */
    public boolean publishImageAndSubExtWall(String content, String subExt) {
        int privacyCode = this.privacyCode;
        // 预写入数据库
        long curTime = System.currentTimeMillis();
        long id = 0;
        boolean postSuccess = false;
        boolean reSendFlag = false;
        String imgAttStr = "";
        JSONArray jsonArray;
        AttachmentUtils.AttachmentRemoteInfo att = null;
        try {
            jsonArray = new JSONArray();
            JSONArray jsonArrayForAllImgs = new JSONArray();
            final String path = getShareExtraLargeImgPath();
            if (!TextUtils.isEmpty(path)) {
                String[] result = AttachmentUtil.getAttachmentInfo(2,
                        path);
                if (result == null) {
                    MyLog.v("failed to get the attachment info: " + path);
                    postSuccess = false;
                    reSendFlag = true;
                    boolean isPost = postSuccess;
                    return isPost;
                } else {
                    JSONObject imgItem = new JSONObject();
                    imgItem.put("local_path", path);
                    imgItem.put("mime_type", result[1]);
                    jsonArray.put(imgItem);
                }
                String imagesAttStr = jsonArray.toString();
                BuddyEntry beUser = BuddyCache.getMyBuddyEntry(GlobalData.app());
                if (beUser == null) {
                    postSuccess = false;
                    reSendFlag = true;
                    boolean isPost = postSuccess;
                    return isPost;
                }
                WallItemData item = new WallItemData(0L,
                        XiaoMiJID.getInstance().getUUID() + "__" + curTime,
                        content, beUser.mBuddyId, beUser.displayName, XiaoMiJID.getInstance().getUUID(),
                        curTime, Attachment.getAttachments(imagesAttStr), 0L, 0.0, 0.0, 0, 0, 0, "",
                        false, "", "", "", 1, null, null, null, null,
                        null, "", null, null, subExt, null, "", "", "");
                item.privacyType = privacyCode;
                item.attInfo = imagesAttStr;

                id = WallDao.getInstance().insertGroupWall(item, mTargetGroupIds);
                JSONArray jsonImgArray = new JSONArray();
                boolean upLoadingFailed = false;
                {
                    File f = new File(result[0]);
                    String sourceName = f.getName();
                    Attachment attach = new Attachment(result[1], sourceName, null, result[0],
                            f.length(), 0, 0);

                    MLCommonUtils.preprocessFile(attach, 2,
                            1);

                    att = AttachmentManager.uploadWifiSmsAttachment(GlobalData.app(),
                            new String[] {
                                "wall"
                            }, attach, null);

                    // The same "R" parsing as publishWallGraph: the first copy keeps "local_path"
                    // for the local row and the second copy is sent.
                    if (att != null && !TextUtils.isEmpty(att.extension)) {
                        JSONObject imgAttJsonObj = new JSONObject(att.extension)
                                .getJSONObject("R");
                        imgAttJsonObj.put("mime_type", att.mimeType);
                        imgAttJsonObj.put("local_path", path);
                        imgAttJsonObj.put("filesize", att.fileSize);
                        jsonImgArray.put(imgAttJsonObj);

                        JSONObject imgItemAllInfo = new JSONObject(att.extension)
                                .getJSONObject("R");
                        imgItemAllInfo.put("mime_type", att.mimeType);
                        imgItemAllInfo.put("filesize", att.fileSize);
                        jsonArrayForAllImgs.put(imgItemAllInfo);
                    } else {
                        postSuccess = false;
                        reSendFlag = true;
                        upLoadingFailed = true;
                    }
                }

                if (!upLoadingFailed) {
                    ContentValues value = new ContentValues();
                    String imgAttStrForLocalSave = jsonImgArray.toString();
                    value.put("att_info", imgAttStrForLocalSave);
                    WallDao.getInstance().updateWallOnly(value, "_id=?",
                            new String[] {
                                    String.valueOf(id)
                            });
                    imgAttStr = jsonArrayForAllImgs.toString();
                }
            }
        } catch (IOException e) {
            MyLog.e(e);
            postSuccess = false;
            reSendFlag = true;
        } catch (JSONException e) {
            MyLog.e(e);
            postSuccess = false;
            reSendFlag = true;
        }

        // Unlike publishWallGraph, this post carries subExt, so the image and the sub-extension
        // travel together.
        if (!reSendFlag) {
            String newText = SmileyParser.getInstance().convertString(content,
                    1).toString();
            postSuccess = WallUtils.doPostWallMessage(
                    GlobalData.app(),
                    newText,
                    id,
                    att,
                    0d,
                    0d,
                    curTime,
                    null,
                    imgAttStr,
                    subExt,
                    privacyCode,
                    mTargetGroupIds,
                    null,
                    null,
                    0);
        } else {
            ContentValues value = new ContentValues();
            value.put("status", 3);
            value.put("sort", 2);
            WallDao.getInstance().updateWallOnly(value, "_id=?", new String[] {
                    String.valueOf(id)
            });
        }

        return postSuccess;
    }

    /**
     * Posts a vote with the vote string as the "vote" form field. A null pair inserts a new local
     * row through prePostWithVote, while a retry passes its stored pair to reuse the existing row.
     * Returns false when no row could be prepared.
     */
    public boolean publishVote(String comment, String vote, Pair<Long, Long> pair) {
        boolean result = false;
        if (pair == null) {
            pair = prePostWithVote(comment, vote);
        }
        if (pair != null) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            NameValuePair nameValuePair = new BasicNameValuePair("vote", vote);
            nameValuePairs.add(nameValuePair);
            result = WallUtils.doPostWallMessage(GlobalData.app(), comment, pair.second, null, 0d,
                    0d,
                    pair.first, mAtIds, "", "", privacyCode, mTargetGroupIds, null,
                    nameValuePairs, 4);
        }

        return result;
    }

    /**
     * Same flow as publishVote for a channel attachment, sent as "channel_att", with the caller's
     * type code forwarded to the post.
     */
    public boolean publishChannel(String comment, String channelAtt, Pair<Long, Long> pair, int type) {
        boolean result = false;

        if (pair == null) {
            pair = prePostWithChannelAttachment(comment, channelAtt);
        }
        if (pair != null) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            NameValuePair nameValuePair = new BasicNameValuePair("channel_att", channelAtt);
            nameValuePairs.add(nameValuePair);
            result = WallUtils.doPostWallMessage(GlobalData.app(), comment, pair.second, null, 0d,
                    0d,
                    pair.first, mAtIds, "", "", privacyCode, mTargetGroupIds, null,
                    nameValuePairs, type);
        }

        return result;
    }

    /**
     * Bitmap passed inline in the Bundle; null when absent. buildAttachment prefers it over a file
     * path.
     */
    public Bitmap getShareBmp() {
        Bitmap bmp = null;
        if (shareBundle != null) {
            bmp = shareBundle.getParcelable("share_img_data_bmp");
        }
        return bmp;
    }

    /**
     * "" only with no Bundle; a missing key gives null.
     */
    public String getShareFilePath() {
        String path = "";
        if (shareBundle != null) {
            path = shareBundle.getString("share_img_file_path");
        }
        return path;
    }

    /**
     * Stores the path only when it is non-empty and names an existing file; otherwise the Bundle
     * is unchanged and the file path stays empty.
     */
    public void setShareFilePath(String filePath) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            shareBundle.putString("share_img_file_path", filePath);
        }
    }

    /**
     * Same existence check for the large image path used by the 110102 sub type.
     */
    public void setShareExtraImgFilePath(String filePath) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            shareBundle.putString("share_extra_large_img_path", filePath);
        }
    }

    /**
     * The cast assumes the value stored under SHARE_KEY_RETRY_DATA is a WallItemData; null when
     * the Bundle or the key is absent.
     */
    public WallItemData getShareRetryData() {
        return shareBundle != null ? (WallItemData) shareBundle.getSerializable(SHARE_KEY_RETRY_DATA)
                : null;
    }

    public String getShareVote() {
        return shareBundle != null ? shareBundle.getString(SHARE_KEY_VOTE) : "";
    }

    public String getShareAtt() {
        return shareBundle != null ? shareBundle.getString(SHARE_KEY_ATT) : "";
    }

    /**
     * Replaces an existing file's path with its absolute form; for example, a relative "img/a.jpg"
     * becomes a path resolved against the process working directory.
     */
    public void preProcessImgFile() {
        final String path = getShareFilePath();
        if (!TextUtils.isEmpty(path)) {
            final File sourceFile = new File(path);
            if (sourceFile.exists()) {
                shareBundle.putString("share_img_file_path",
                        sourceFile.getAbsolutePath());
            }
        }
    }

    /**
     * Builds a local Attachment, preferring the Bitmap over the file path. The Bitmap is saved as
     * "sharedImgTmp.jpg" in the directory from makeDirsIfNeeded(2), so each call reuses that one
     * file name. Code 100106 queries file info with kind 4 and other codes with kind 2. Returns
     * null when saving fails, the info lookup fails, or neither source exists.
     */
    public Attachment buildAttachment() {
        Attachment att = null;
        final Bitmap bmp = getShareBmp();
        final String path = getShareFilePath();
        if (bmp != null) {
            File dstFile = new File(AttachmentUtils.makeDirsIfNeeded(2),
                    "sharedImgTmp.jpg");
            // The old file is deleted first so the save writes a fresh file.
            if (dstFile.exists()) {
                dstFile.delete();
            }
            final String targetPath = dstFile.getAbsolutePath();
            final boolean bret = CommonUtils.saveBitmap(bmp, targetPath);

            if (bret) {
                final String[] result = AttachmentUtil.getAttachmentInfo(2,
                        targetPath);

                if (result == null) {
                    MyLog.v("failed to get the attachment info: 2"
                            + targetPath);
                } else {
                    File f = new File(result[0]);
                    String sourceName = f.getName();
                    att = new Attachment(result[1], sourceName, null, result[0], f.length(), 0);
                    att.localPath = targetPath;
                }
            }
        } else if (!TextUtils.isEmpty(path)) {
            final String[] result;
            if (getShareType() == 100106) {
                result = AttachmentUtil.getAttachmentInfo(4, path);
            } else {
                result = AttachmentUtil.getAttachmentInfo(2, path);
            }
            if (result == null) {
                MyLog.v("failed to get the attachment info: 2" + path);
            } else {
                File f = new File(result[0]);
                String sourceName = f.getName();
                att = new Attachment(result[1], sourceName, null, result[0], f.length(), 0);
                att.localPath = path;
            }
        }

        return att;
    }

    /**
     * Maps share codes to message types: 100101 to 2, 100104 to 45, 100106 to 4, and any other
     * code to 1.
     */
    public int getMessageType() {
        int type = 1;
        int shareType = getShareType();
        switch (shareType) {
            case 100101:
                type = 2;
                break;
            case 100104:
                type = 45;
                break;
            case 100106:
                type = 4;
                break;
        }
        return type;
    }

    /**
     * Creates an outgoing group message from the own UUID to the group, with send and receive
     * times taken from the same clock read. The share code sets the type and body; only 100104
     * also attaches a sub-extension built by buildSubExt.
     */
    public MucMessage buildMucMsg(String groupId) {
        MucMessage msg = new MucMessage(groupId);
        msg.setOutboundStatus(1);
        msg.setInbound(false); // send
        msg.setGroupId(groupId);
        msg.setFromId(XiaoMiJID.getInstance(GlobalData.app()).getUUID());
        msg.setToId(String.valueOf(groupId));
        long curTime = System.currentTimeMillis();
        msg.setSendTime(curTime);
        msg.setReceivedTime(curTime);

        int shareType = getShareType();
        switch (shareType) {
            case 100100:
            case 100102:
                msg.setMessageType(1);
                msg.setBody(getShareText());
                break;
            case 100101:
                msg.setMessageType(2);
                break;
            case 100104:
                msg.setMessageType(45);
                msg.setBody(getShareText());
                msg.setExtensionData(new SubscribeExtensionData(buildSubExt()));
                break;
            case 100106:
                msg.setMessageType(4);
                break;
        }
        return msg;
    }

    /**
     * Uploads the attachment first, so the buildSubExt call inside buildMucMsg sees the fresh
     * attJson. A null attachment is still set on the message. For video shares the body is
     * generated from the attachment.
     */
    public MucMessage buildFullMucMsg(final String groupId) {
        Attachment att = buildFullAtt();

        MucMessage mucMsg = buildMucMsg(groupId);
        mucMsg.setAttachment(att);

        if (getShareType() == 100106) {
            String message = AttachmentUtil.generateAttachmentMessageBody(att,
                    mucMsg.getMessageType());
            mucMsg.setBody(message);
        }
        return mucMsg;
    }

    /**
     * Uploads the local attachment to the "muc" store and copies the remote resource id,
     * extension, link and thumbnail back onto it. It then writes a picture JSON into attJson for
     * buildMsgObj. URL or IO errors return null, while a JSON error still returns the uploaded
     * attachment.
     */
    public Attachment buildFullAtt() {
        Attachment att = buildAttachment();
        if (att == null) {
            return null;
        }

        try {
            boolean isVideo = getShareType() == 100106;
            String videoThumAttahce = null;

            // Preprocessing is skipped for video shares and runs before upload for all other
            // codes.
            if (getShareType() != 100106) {
                MLCommonUtils.preprocessFile(att, 2,
                        1);
            }

            if (isVideo) {
                AttachmentUtils.AttachmentRemoteInfo videoThumAtt = AttachmentManager
                        .uploadVideoThumbnailAttachment("muc", att);
                // A failed thumbnail upload is not fatal; the video extension is then updated with
                // a null thumbnail URL.
                if (videoThumAtt != null) {
                    videoThumAttahce = videoThumAtt.remoteUrl;
                }
            }

            AttachmentUtils.AttachmentRemoteInfo attResult = AttachmentManager
                    .uploadWifiSmsAttachment(GlobalData.app(),
                            new String[] {
                                "muc"
                            }, att);

            // On upload failure attJson is left unchanged.
            if (attResult == null) {
                return null;
            }

            if (isVideo) {
                AttachmentUtil.updateVideoAttachmentExtension(attResult, videoThumAttahce);
            }

            att.resourceId = attResult.resId;
            att.extension = attResult.extension;
            att.realLink = attResult.remoteUrl;
            att.thumbLink = attResult.thumbnailUrl;

            JSONObject picObj = new JSONObject();
            picObj.put("mimetype", att.mimeType);
            picObj.put("len", 0);
            picObj.put("size", att.datasize);
            picObj.put("reallink", att.realLink);
            picObj.put("resid", att.resourceId);
            // Read later by buildMsgObj as the "pic" object of the message.
            attJson = picObj.toString();
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (MalformedURLException e) {
            MyLog.e(e);
            return null;
        } catch (IOException e) {
            MyLog.e(e);
            return null;
        }

        return att;
    }

    /**
     * Runs the upload before building the JSON and discards the returned attachment. If the upload
     * fails, buildMsgObj uses whatever attJson holds, or "share_img_url" when it is empty.
     */
    public String buildFullSubExt() {
        String subExt = null;

        buildFullAtt();
        subExt = buildSubExt();

        return subExt;
    }

    /**
     * -1 only with no Bundle; a missing key gives 0, which no switch in this class handles.
     */
    public int getShareType() {
        return shareBundle != null ? shareBundle.getInt("share_type") : -1;
    }

    public String getPackageName() {
        return shareBundle != null ? shareBundle.getString("app_package_name") : "";
    }

    public String getShareExtraLargeImgPath() {
        return shareBundle != null ? shareBundle.getString("share_extra_large_img_path") : "";
    }

    public String getShareExtraLargeImgUrl() {
        return shareBundle != null ? shareBundle.getString("share_extra_large_img_url") : "";
    }

    /**
     * False when the Bundle is null or the key is absent.
     */
    public boolean isInside() {
        return shareBundle != null ? shareBundle.getBoolean(KEY_IS_INSIDE) : false;
    }

    /**
     * 110100 is returned only when there is no Bundle; a Bundle without the key gives 0.
     */
    public int getShareSubType() {
        return shareBundle != null ? shareBundle.getInt("share_type_sub") : 110100;
    }
 }
