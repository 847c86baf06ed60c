/*
 * Bridges web pages shown in a WebView to native screens and data. URLs using the miliao: scheme,
 * or starting with mitalk, are parsed into an authority, a last path segment and query parameters.
 * The static processUrl launches activities from any context and reports whether it handled the
 * link. The instance processUrl also answers the page by loading
 * javascript:M.clientInstance.fire(...) calls that carry the request id, a module name, a status
 * and an optional payload. The constructor supplies the context, uuid and forward text that the
 * instance handlers share, and processHttpProxy runs page-requested HTTP calls off the UI thread
 * with an optional timeout.
 */
package com.xiaomi.channel.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.game.activity.GameCenterActivity;
import com.xiaomi.channel.game.activity.GameDetailActivity;
import com.xiaomi.channel.ui.gift.GiftItemUpgradeActivity;
import com.xiaomi.channel.gift.activity.GiftMainActivity;
import com.xiaomi.channel.ui.gift.GiftMallTaskActivity;
import com.xiaomi.channel.ui.mall.GoldMallActivity;
import com.xiaomi.channel.ui.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.SimpleOneImageViewDataApapter;
import com.xiaomi.channel.mucinfo.activity.CreateMucLableListActivity;
import com.xiaomi.channel.mucinfo.activity.FindMucByLabel;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.mucinfo.datas.MucTagCategory;
import com.xiaomi.channel.music.activity.MusicActivity;
import com.xiaomi.channel.common.network.HttpV1GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV1PostProcessorMilink;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV2PostProcessorMilink;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.vote.activity.ChannelContentActivity;
import com.xiaomi.channel.wall.activity.DynamicListActivity;
import com.xiaomi.channel.pojo.Channel;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance methods depend on the three fields set once in the constructor. Static helpers take the
 * context they launch from as a parameter.
 */
public class MiTalkProcessor implements IWebViewProcessor {
    public static final String MITALK = "mitalk";
    public static final String CONTROL_GOTO_GAME_DETAIL = "game_detail";
    private static final String MILIAO_FROM = "miliao_from";
    private static final String MILIAO_FROM_VALUE = "and";
    /**
     * Reported unchanged to pages that ask for get_webview_version_code.
     */
    private static final int WEBVIEW_VERSION_CODE = 2;

    /**
     * Two authority names select which dispatch chain the instance processUrl uses: control opens
     * screens or shares, resource answers the page with data.
     */
    public static final String INTENT_AUTHORITY_CONTROL = "control";
    public static final String INTENT_AUTHORITY_RESOURCE = "resource";

    public static final String CONTROL_ACTION_OPEN_APP_1 = "open_app";
    public static final String CONTROL_ACTION_SHARE_TO_BUDDY_1 = "share_to_buddy";
    public static final String CONTROL_ACTION_SHARE_TO_GROUP_1 = "share_to_group";
    public static final String CONTROL_ACTION_SHARE_TO_WALL_1 = "share_to_wall";
    public static final String CONTROL_ACTION_OPEN_MUC_NAMECARD_1 = "open_muc_namecard";
    public static final String CONTROL_ACTION_SHOW_ORIGINAL_IMAGE_1 = "show_original_image";

    public static final String CONTROL_ACTION_OPEN_WALL_1 = "open_wall";
    public static final String CONTROL_ACTION_OPEN_VOTE_1 = "open_vote";
    public static final String CONTROL_ACTION_OPEN_VIP_1 = "open_vip_list";
    public static final String CONTROL_ACTION_OPEN_VIP_CATEGORY = "open_vip_category";
    public static final String CONTROL_ACTION_OPEN_MUC_1 = "open_muc_list";
    public static final String CONTROL_ACTION_OPEN_MUC_GROUP = "open_muc_group";
    public static final String CONTROL_ACTION_OPEN_GOLD_MALL_1 = "open_gold_mall";
    public static final String CONTROL_ACTION_OPEN_GIFT_1 = "open_gift";
    public static final String CONTROL_ACTION_OPEN_GIFT_TASK_1 = "open_gift_task";
    public static final String CONTROL_ACTION_OPEN_GAME_1 = "open_game";
    public static final String CONTROL_ACTION_OPEN_GAME_GROUP = "open_game_group";
    public static final String CONTROL_ACTION_OPEN_ITEM_UPGRADE_1 = "open_item_upgrade";
    public static final String CONTROL_ACTION_OPEN_MY_MUSIC = "open_my_music";

    public static final String RESOURCE_MODULE_CHECK_APP_1 = "check_app";
    public static final String RESOURCE_MODULE_USER_PROFILE_1 = "user_profile";
    public static final String RESOURCE_MODULE_HTTPPROXY_1 = "httpproxy";
    public static final String RESOURCE_MODULE_GET_WEBVIEW_VERSION_CODE_1 = "get_webview_version_code";

    /**
     * Status words placed third in a fire message. "start" is sent by sendStartedMessage as a
     * literal and "complete" by processGetWebViewVersionCode through this constant.
     */
    public static final String RESOURCE_STATUS_STARTED = "start";
    public static final String RESOURCE_STATUS_UPLOADING = "uploading";
    public static final String RESOURCE_STATUS_SUCCESS = "success";
    public static final String RESOURCE_STATUS_ERROR = "error";
    public static final String RESOURCE_STATUS_CHANGE = "change";
    public static final String RESOURCE_STATUS_PLAY = "play";
    public static final String RESOURCE_STATUS_RESUME = "resume";
    public static final String RESOURCE_STATUS_STOP = "stop";
    public static final String RESOURCE_STATUS_DOWNLOADING = "downloading";
    public static final String RESOURCE_STATUS_COMPLETE = "complete";
    public static final String RESOURCE_STATUS_LOADING = "loading";
    public static final String RESOURCE_STATUS_PROCESSING = "processing";
    public static final String RESOURCE_STATUS_CANCEL = "cancel";
    public static final String RESOURCE_STATUS_TIMEOUT = "timeout";

    public static final String PARAM_ID = "id";
    /**
     * Filled with mUUID and an action number, e.g. uuid "123" with 2804 gives
     * "vip_webview_123_2804".
     */
    private static final String STATISTICS_KEY_FORMAT = "vip_webview_%s_%s";
    /**
     * Used to start activities and record statistics. Share and result delivery only happen when
     * it is an Activity.
     */
    private Context mContext;
    /**
     * Text handed to shareToWall as the attachment extra when a page asks to share to the wall.
     */
    private String mForwardString;
    /**
     * When empty, the open_url, open_app and open_muc_namecard handlers skip recording statistics.
     */
    private String mUUID;

    public MiTalkProcessor(Context context, String uuid, String forwardString) {
        this.mContext = context;
        this.mUUID = uuid;
        this.mForwardString = forwardString;
    }

    /**
     * Returns true only when a screen was actually started. Unmatched or malformed links return
     * false, so the caller can handle them some other way.
     */
    public static boolean processUrl(Context context, String intent) {

        // Both prefixes share this chain. Unlike the instance method, the authority is read but
        // not consulted, so only the last path segment picks the action.
        if (intent.startsWith("miliao:") || intent.startsWith(MITALK)) {
            MyLog.v("miliao!!! the uri = " + intent);

            Uri uri = Uri.parse(intent);
            String invokeID = uri.getQueryParameter(PARAM_ID);
            String localUrl = uri.getQueryParameter("local_url");
            String packageName = uri.getQueryParameter("packet_name");
            String extra = uri.getQueryParameter("extra");
            String gid = uri.getQueryParameter("gid");
            String force = uri.getQueryParameter("force");
            String url = uri.getQueryParameter("url");
            String authority = uri.getAuthority();

            String control = uri.getLastPathSegment();

            if (CONTROL_ACTION_OPEN_WALL_1.equalsIgnoreCase(control)) {
                openWall(context);
                return true;
            } else if (CONTROL_ACTION_OPEN_VOTE_1.equalsIgnoreCase(control)) {
                openVote(context);
                return true;
            } else if (CONTROL_ACTION_OPEN_VIP_1.equalsIgnoreCase(control)) {
                openVip(context);
                return true;
            } else if (CONTROL_ACTION_OPEN_VIP_CATEGORY.equalsIgnoreCase(control)) {
                // openVipCategory always returns true, so this branch always reports the link as
                // handled.
                if (openVipCategory(uri, context)) {
                    return true;
                }
            } else if (CONTROL_ACTION_OPEN_MUC_1.equalsIgnoreCase(control)) {
                openMuc(context);
                return true;
            } else if (CONTROL_ACTION_OPEN_MUC_GROUP.equalsIgnoreCase(control)) {
                // openMucGroup starts its activity before returning true. A non-numeric
                // category_id makes Integer.parseInt throw NumberFormatException, which is not
                // caught on this path.
                if (openMucGroup(uri, context)) {
                    return true;
                }
            } else if (CONTROL_ACTION_OPEN_GOLD_MALL_1.equalsIgnoreCase(control)) {
                openGoldMall(context);
                return true;
            } else if (CONTROL_ACTION_OPEN_GIFT_1.equalsIgnoreCase(control)) {
                openGift(context);
                return true;
            } else if (CONTROL_ACTION_OPEN_GIFT_TASK_1.equalsIgnoreCase(control)) {
                openGiftTask(context);
                return true;
            } else if (CONTROL_ACTION_OPEN_GAME_1.equalsIgnoreCase(control)) {
                openGame(context);
                return true;
            } else if (CONTROL_ACTION_OPEN_ITEM_UPGRADE_1.equalsIgnoreCase(control)) {
                openItemUpgrade(context);
                return true;
            } else if (CONTROL_ACTION_OPEN_MY_MUSIC.equalsIgnoreCase(control)) {
                openMyMusic(context);
                return true;
            } else if (CONTROL_ACTION_OPEN_GAME_GROUP.equalsIgnoreCase(control)) {
                // All four parameters must be non-empty, or the link falls through unhandled.
                String gameId = uri.getQueryParameter("game_id");
                String gameTitle = uri.getQueryParameter("game_name");
                String gameTagId = uri.getQueryParameter("game_label_id");
                String gameTagName = uri.getQueryParameter("game_label_name");

                // Both ids go through Integer.parseInt inside the try. A non-numeric value is
                // logged, nothing is launched and control reaches the final mitalk check.
                if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(gameTitle)
                        && !TextUtils.isEmpty(gameTagId)
                        && !TextUtils.isEmpty(gameTagName)) {
                    try {

                        // The game id and title are packed into a first-level tag category, and
                        // the label name and id go in as separate extras for FindMucByLabel.
                        MucTagCategory.TagCategoryLevel1 tagCategory = new MucTagCategory.TagCategoryLevel1();
                        tagCategory.setId(Integer.parseInt(gameId));
                        tagCategory.setName(gameTitle);

                        Intent findMucIntent = new Intent(context, FindMucByLabel.class);
                        findMucIntent.putExtra("key_tag_category", tagCategory);
                        findMucIntent.putExtra("key_chosen_label_name", gameTagName);
                        findMucIntent.putExtra("key_chosen_label_id", Integer.parseInt(gameTagId));
                        context.startActivity(findMucIntent);
                        return true;
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }
            } else if (CONTROL_GOTO_GAME_DETAIL.equals(control)) {
                // Long.valueOf rejects non-numeric ids. The exception is logged and the method
                // goes on instead of returning true.
                String gameId = uri.getQueryParameter("game_id");
                if (!TextUtils.isEmpty(gameId)) {
                    try {
                        long gameIdL = Long.valueOf(gameId);
                        Intent gameDetailIntent = new Intent(context, GameDetailActivity.class);
                        gameDetailIntent.putExtra("extra_game_id", gameIdL);
                        context.startActivity(gameDetailIntent);
                        return true;
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }
            }
        }

        if (intent.startsWith(MITALK)) {
            Uri uri = Uri.parse(intent);
            if (openGotoGameDetail(uri, context)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A missing or empty category_id is passed on as -1.
     */
    private static boolean openMucGroup(Uri uri, Context activity) {
        String cateIdStr = uri.getQueryParameter("category_id");

        int cateId = -1;
        if (!TextUtils.isEmpty(cateIdStr)) {
            cateId = Integer.parseInt(cateIdStr);
        }
        Intent i = new Intent(activity, CreateMucLableListActivity.class);
        i.putExtra("key_category_id",
                cateId);
        activity.startActivity(i);
        return true;
    }

    /**
     * Reads category_id and category_name but starts no activity, and returns true in every case.
     */
    private static boolean openVipCategory(Uri uri, Context activity) {
        String cateIdStr = uri.getQueryParameter("category_id");
        String cateName = uri.getQueryParameter("category_name");
        if (!TextUtils.isEmpty(cateIdStr)) {
            int cateId = Integer.parseInt(cateIdStr);
        }

        return true;
    }

    // method to process url with mitalk scheme when user click inside
    private static boolean openGotoGameDetail(Uri uri, final Context activity) {
        // Compares the host exactly and case-sensitively. Only "game_detail" with a numeric
        // game_id launches GameDetailActivity. Everything else, including a parse failure, yields
        // false.
        String controlModule = uri.getHost();
        // MiTalk Action
        if (CONTROL_GOTO_GAME_DETAIL.equals(controlModule)) {
            String gameId = uri.getQueryParameter("game_id");
            if (!TextUtils.isEmpty(gameId)) {
                try {
                    long gameIdL = Long.valueOf(gameId);
                    Intent intent = new Intent(activity,
                            GameDetailActivity.class);
                    intent.putExtra("extra_game_id", gameIdL);
                    activity.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    MyLog.e(e);
                }
            }

        }
        return false;
    }

    /**
     * Handles only the miliao: prefix and returns true for any such URL, even when no action
     * matches. The page's navigation is therefore consumed whether or not anything happened.
     */
    @Override
    public boolean processUrl(WebView webView, String intent) {

        if (intent.startsWith("miliao:")) {
            // Process miliao operatiions!!!
            MyLog.v("miliao!!! the uri = " + intent);

            Uri uri = Uri.parse(intent);
            String invokeID = uri.getQueryParameter(PARAM_ID);
            String localUrl = uri.getQueryParameter("local_url");
            String packageName = uri.getQueryParameter("packet_name");
            String extra = uri.getQueryParameter("extra");
            String gid = uri.getQueryParameter("gid");
            String force = uri.getQueryParameter("force");
            String url = uri.getQueryParameter("url");

            // send a "start message first" if needed by parameter
            if (!TextUtils.isEmpty(invokeID)) {
                // The page learns its request was received before the real result. The id is
                // escaped inside sendStartedMessage.
                sendStartedMessage(invokeID, webView);
            }

            final String authority = uri.getAuthority();
            String control = uri.getLastPathSegment();
            // The control authority runs two independent if-chains: one for app, namecard and
            // share actions, one for open_* screens. open_vip_category, open_muc_group,
            // open_my_music and open_game_group have no branch here and are consumed without
            // effect.
            if (INTENT_AUTHORITY_CONTROL.equalsIgnoreCase(authority)) {

                if (CONTROL_ACTION_OPEN_APP_1.equalsIgnoreCase(control)) {
                    processOpenApp(localUrl, extra);
                    MyLog.v("miliao!!! processOpenApp invokeID=" + invokeID
                            + ", local_url=" + localUrl + ", extra=" + extra);
                } else if (CONTROL_ACTION_OPEN_MUC_NAMECARD_1
                        .equalsIgnoreCase(control)) {
                    processOpenMucNamecard(gid);
                    MyLog.v("miliao!!! processOpenMucNamecard invokeID="
                            + invokeID + ", gid=" + gid);
                } else if (CONTROL_ACTION_SHOW_ORIGINAL_IMAGE_1
                        .equalsIgnoreCase(control)) {
                    // original images are not opened from here
                } else if (CONTROL_ACTION_SHARE_TO_BUDDY_1
                        .equalsIgnoreCase(control)) {
                    // The share helpers need mContext to be an Activity for the picker result to
                    // come back. shareToWall works from any context and carries mForwardString.
                    shareToBuddy(mContext);
                } else if (CONTROL_ACTION_SHARE_TO_GROUP_1
                        .equalsIgnoreCase(control)) {
                    shareToGroup(mContext);
                } else if (CONTROL_ACTION_SHARE_TO_WALL_1
                        .equalsIgnoreCase(control)) {
                    shareToWall(mContext, mForwardString);
                }

                // The segment matched at most one action in the first chain, and none of those
                // names appear here, so at most one action runs per URL.
                if (CONTROL_ACTION_OPEN_WALL_1.equalsIgnoreCase(control)) {
                    openWall(mContext);
                } else if (CONTROL_ACTION_OPEN_VOTE_1.equalsIgnoreCase(control)) {
                    openVote(mContext);
                } else if (CONTROL_ACTION_OPEN_VIP_1.equalsIgnoreCase(control)) {
                    openVip(mContext);
                } else if (CONTROL_ACTION_OPEN_MUC_1.equalsIgnoreCase(control)) {
                    openMuc(mContext);
                } else if (CONTROL_ACTION_OPEN_GOLD_MALL_1
                        .equalsIgnoreCase(control)) {
                    openGoldMall(mContext);
                } else if (CONTROL_ACTION_OPEN_GIFT_1.equalsIgnoreCase(control)) {
                    openGift(mContext);
                } else if (CONTROL_ACTION_OPEN_GIFT_TASK_1
                        .equalsIgnoreCase(control)) {
                    openGiftTask(mContext);
                } else if (CONTROL_ACTION_OPEN_GAME_1.equalsIgnoreCase(control)) {
                    openGame(mContext);
                } else if (CONTROL_ACTION_OPEN_ITEM_UPGRADE_1.equalsIgnoreCase(control)) {
                    openItemUpgrade(mContext);
                }
            } else if (INTENT_AUTHORITY_RESOURCE.equalsIgnoreCase(authority)) {
                // Each resource handler answers the page asynchronously through a fire call that
                // carries the same invokeID.
                if (RESOURCE_MODULE_CHECK_APP_1.equalsIgnoreCase(control)) {
                    processCheckApp(invokeID, packageName, webView);
                    MyLog.v("miliao!!! processCheckApp invokeID=" + invokeID
                            + ", packageName=" + packageName);
                } else if (RESOURCE_MODULE_USER_PROFILE_1
                        .equalsIgnoreCase(control)) {
                    processUserProfile(invokeID, force, webView);
                    MyLog.v("miliao!!! processUserProfile invokeID=" + invokeID
                            + ", force=" + force);
                } else if (RESOURCE_MODULE_HTTPPROXY_1.equalsIgnoreCase(control)) {
                    // The full original URL is parsed again so processHttpProxy can read its own
                    // parameters such as method, params, miapp and timeout.
                    processHttpProxy(invokeID, Uri.parse(intent), webView);
                    MyLog.v("miliao!!! processHttpproxy invokeID=" + invokeID
                            + ", url=" + intent);
                } else if (RESOURCE_MODULE_GET_WEBVIEW_VERSION_CODE_1
                        .equalsIgnoreCase(control)) {
                    processGetWebViewVersionCode(invokeID, webView);
                    MyLog.v("miliao!!! processGetWebViewVersionCode invokeID="
                            + invokeID);
                }
            }

            // Every miliao: URL, handled or not, ends here as consumed.
            return true;

        }
        return false;
    }

    /**
     * Produces javascript:M.clientInstance.fire("start", "<escaped id>"). The id is escaped so a
     * quote or backslash cannot end the string literal early.
     */
    private void sendStartedMessage(String invokeID, final WebView webView) {
        final String startMessage = "javascript:M.clientInstance.fire(\"start\", \""
                + escapeJsStringContent(invokeID) + "\")";
        webView.loadUrl(startMessage);
    }

    /**
     * Builds an image attachment from a remote URL and opens the viewer. An empty or null url does
     * nothing.
     */
    public static void processShowOriginalImage(final String url,
            final Context mContext) {
        if (!TextUtils.isEmpty(url)) {
            // When no mime type can be derived from the URL, the attachment falls back to
            // "image/jpg", which also decides the file suffix chosen below.
            String mimeType = AttachmentUtils.getMimeType(url);
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "image/jpg";
            }
            // The MD5 of the trimmed URL serves as both ids, so the same image URL always maps to
            // the same attachment identity and local file name.
            String md5Digest = MD5.MD5_32(url.trim());
            Attachment imageAtt = new Attachment(mimeType, md5Digest,
                    md5Digest, 0L, 2,
                    0, url, url);
            File tmp = AttachmentUtils.makeDirsIfNeeded(2);
            String suffix = AttachmentUtils.getSuffixFromMimeType(imageAtt.mimeType);
            // The local file name is an MD5 of the resource id plus the suffix, inside the
            // directory returned by makeDirsIfNeeded, so repeat views of one URL reuse one path.
            imageAtt.localPath = new File(tmp, XMStringUtils
                    .getMd5Digest(imageAtt.resourceId)
                    + suffix).getAbsolutePath();
            // The adapter wraps the single attachment for the viewer, and ext_doodle false is
            // passed alongside it.
            Intent intent = new Intent(mContext,
                    ImageViewAndDownloadActivity.class);
            SimpleOneImageViewDataApapter adapter = new SimpleOneImageViewDataApapter(
                    imageAtt);
            intent.putExtra("ext_data_adapter",
                    adapter);
            intent.putExtra("ext_doodle", false);
            mContext.startActivity(intent);
        }
    }

    /**
     * Performs an HTTP call for the page and reports back with "httpproxy" as the module and
     * "success" with the encoded body, "error", or "timeout" as the status. Parameters are parsed
     * and frozen into finals first, because the background task and the timeout runnable both read
     * them later.
     */
    private void processHttpProxy(final String invokeID, final Uri uri,
            final WebView webView) {
        // UrlChecker.isInWhiteList gets the address of the page currently loaded in the WebView.
        // When it returns false, the method returns and no answer is ever fired, not even an
        // error.
        if (!new UrlChecker().isInWhiteList(webView.getUrl())) { // 只代理安全域名页面的请求
            return;
        }
        final boolean miapp;
        final boolean v3Api;
        final String urlstr;
        final List<NameValuePair> nvpList;
        final Uri targetUri;
        final String method;

        // Only the exact text "1" turns on miapp mode, which prefixes the service host and picks
        // V2 or V3 processors. Any other value uses the V1 processors with the URL as given.
        String miappStr = uri.getQueryParameter("miapp");

        if (!TextUtils.isEmpty(miappStr)
                && miappStr.equalsIgnoreCase("1")) {
            miapp = true;
        } else {
            miapp = false;
        }

        // Missing method means get. Other values are lower-cased, and anything besides get or post
        // later leaves the result null, which reports "error".
        String methodStr = uri.getQueryParameter("method");

        if (TextUtils.isEmpty(methodStr)) {
            method = "get";
        } else {
            method = methodStr.toLowerCase();
        }

        // getQueryParameter has already decoded the value once, and URLDecoder.decode decodes it a
        // second time.
        urlstr = URLDecoder.decode(uri.getQueryParameter("url"));
        nvpList = new ArrayList<NameValuePair>();
        String paramStr;
        // For get, the parameters are taken from the target URL's own query. For other methods
        // they come from the separately encoded "params" argument.
        if (method.equalsIgnoreCase("get")) {
            Uri osUri = Uri.parse(urlstr);
            paramStr = osUri.getQuery();
        } else {
            paramStr = URLDecoder.decode(uri.getQueryParameter("params"));
        }

        // Pairs are split on & and =. Pieces without = are dropped, and extra = parts are ignored.
        // For example "x=1&flag&y=2=3" yields x=1 and y=2.
        if ((!TextUtils.isEmpty(paramStr))) {
            String[] querys = paramStr.split("&");
            for (String param : querys) {
                String[] nv = param.split("=");
                if ((nv.length >= 2)) {
                    nvpList.add(new BasicNameValuePair(nv[0], nv[1]));
                }
            }
        }

        String temp = urlstr;

        if (miapp) {
            temp = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST + urlstr;
            if (method.equalsIgnoreCase("get")) {
                Uri tempUri = Uri.parse(temp);
                Uri.Builder builder = tempUri.buildUpon();
                builder.encodedQuery(null);
                temp = builder.build().toString();
            }
        }
        // In non-miapp mode the decoded URL is used as is, query included, and the get branch
        // below passes no parameter list.
        targetUri = Uri.parse(temp);

        if (miapp) {
            // V3 detection looks at the rebuilt host-prefixed URI, so the path segments come from
            // urlstr's path.
            v3Api = isV3MiliaoApi(targetUri);
        } else {
            v3Api = false;
        }

        // V3 calls always carry a uuid. One supplied by the page wins. Otherwise the signed-in
        // account's uuid is appended.
        if (miapp && v3Api) {
            boolean hasUuid = false;
            for (NameValuePair nvp : nvpList) {
                if (nvp.getName().equals("uuid")) {
                    hasUuid = true;
                    break;
                }
            }
            if (!hasUuid) {
                nvpList.add(new BasicNameValuePair("uuid", String.valueOf(MLAccount.getInstance().getUUID())));
            }
        }

        // Timeout is in milliseconds and parsed in base 10. Absent means 0, which means no
        // watchdog. A non-numeric value makes parseInt throw NumberFormatException here, before
        // any request starts.
        final String timeoutStr = uri.getQueryParameter("timeout");
        final int timeout;

        if (TextUtils.isEmpty((timeoutStr))) {
            timeout = 0;
        } else {
            timeout = Integer.parseInt(timeoutStr, 10);
        }

        // The background step chooses one of six HttpHelper calls by miapp, method and v3Api. The
        // result string, or null, goes to onPostExecute on the main thread.
        final AsyncTask<Void, Void, String> httpAsyncTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String res = null;
                // miapp: V3 or V2 processors with nvpList. Posts pass the extra true flag to
                // HttpHelper. Without miapp: V1 get with a null list, or V1 post with nvpList.
                if (miapp) {// miapp == 1
                    if (method.equalsIgnoreCase("get")) {
                        // method == "GET"
                        if (v3Api) {
                            // use v3 api
                            res = HttpHelper.httpRequest(GlobalData.app(),
                                    targetUri.toString(), nvpList,
                                    new HttpV3GetProcessorMilink(null));
                        } else {
                            // use v2 api
                            res = HttpHelper.httpRequest(mContext,
                                    targetUri.toString(),
                                    nvpList,
                                    new HttpV2GetProcessorMilink(null));
                        }
                    } else if (method.equalsIgnoreCase("post")) {
                        if (v3Api) {
                            res = HttpHelper.httpRequest(mContext,
                                    targetUri.toString(), nvpList,
                                    new HttpV3PostProcessorMilink(), true);
                        } else {
                            res = HttpHelper.httpRequest(mContext,
                                    targetUri.toString(), nvpList,
                                    new HttpV2PostProcessorMilink(), true);
                        }

                    }
                } else { // miapp == 0
                    if (method.equalsIgnoreCase("get")) {
                        // method == "GET"
                        res = HttpHelper
                                .httpRequest(GlobalData.app(),
                                        targetUri.toString(),
                                        null,
                                        new HttpV1GetProcessorMilink(null));
                    } else if (method.equalsIgnoreCase("post")) {
                        res = HttpHelper.httpRequest(mContext,
                                targetUri.toString(), nvpList,
                                new HttpV1PostProcessorMilink());
                    }
                }

                return res;
            }

            @Override
            protected void onPostExecute(String result) {
                // A non-empty body means success, and empty or null means error. Either way the
                // invokeID is escaped so the page can match the answer to its request.
                List<String> params = new ArrayList<String>();

                if (!TextUtils.isEmpty(result)) {
                    params.add(escapeJsStringContent(invokeID));
                    params.add("httpproxy");
                    params.add("success");
                    try {
                        // URLEncoder encodes spaces as "+", and a real plus is already %2B.
                        // Replacing "+" with "%20" therefore gives plain percent-encoding, e.g. "a
                        // b+c" becomes "a%20b%2Bc".
                        String result2 = URLEncoder.encode(result, "UTF-8")
                                .replace("+", "%20");
                        params.add(result2);
                    } catch (UnsupportedEncodingException e) {
                        MyLog.e(e);
                    }
                } else {
                    params.add(escapeJsStringContent(invokeID));
                    params.add("httpproxy");
                    params.add("error");
                    MyLog.w("localApi request api error!!!");
                }

                String fireString = getFireString(params);
                MyLog.v("fire = javascript:M.clientInstance.fire(" + fireString
                        + ")");
                // The answer is delivered only while mContext is an Activity that is not
                // finishing. In every other case the result is dropped silently.
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    if (!activity.isFinishing()) {
                        try {
                            webView.loadUrl("javascript:M.clientInstance.fire("
                                    + fireString + ")");
                        } catch (NullPointerException npe) {
                            MyLog.e("It is so kengdie that catch NullPointerException.");
                        }
                    }
                }
            }
        };

        // The task is queued through AsyncTaskUtils. The watchdog below is armed right after, on a
        // Handler for the calling thread's Looper.
        AsyncTaskUtils.exe(1, httpAsyncTask, new Void[0]);

        // After timeout ms, a task that has not reached FINISHED is cancelled without interrupting
        // it. A cancelled AsyncTask does not run onPostExecute, so the page gets exactly one
        // answer: timeout or the real result.
        if (timeout > 0) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // A task that already finished has sent its own answer, so no timeout message
                    // follows it.
                    if (!(httpAsyncTask.getStatus() == AsyncTask.Status.FINISHED)) {
                        httpAsyncTask.cancel(false);
                        // tell the web what happens
                        List<String> params = new ArrayList<String>();

                        params.add(escapeJsStringContent(invokeID));
                        params.add("httpproxy");
                        params.add("timeout");
                        String fireString = getFireString(params);
                        MyLog.v("fire = javascript:M.clientInstance.fire("
                                + fireString + ")");
                        try {
                            webView.loadUrl("javascript:M.clientInstance.fire("
                                    + fireString + ")");
                        } catch (NullPointerException e) {
                            MyLog.e("It is so kengdie that catch NullPointerException.");
                        }
                    }
                }
            }, timeout);
        }
    }

    /**
     * Answers synchronously with status complete and the constant version, e.g.
     * fire("<id>","get_webview_version_code","complete","2").
     */
    private void processGetWebViewVersionCode(String invokeID, WebView webView) {
        List<String> params = new ArrayList<String>();
        params.add(escapeJsStringContent(invokeID));
        params.add("get_webview_version_code");
        params.add(RESOURCE_STATUS_COMPLETE);
        params.add(String.valueOf(WEBVIEW_VERSION_CODE));
        String fireString = getFireString(params);
        MyLog.v("fire = javascript:M.clientInstance.fire(" + fireString + ")");
        webView.loadUrl("javascript:M.clientInstance.fire(" + fireString + ")");
    }

    /**
     * Sends the signed-in user's uuid, nickname, avatar URL and sex as JSON. When
     * UserBuddyBiz.getMeBuddy returns null, nothing is fired and the page only ever sees the start
     * message.
     */
    private void processUserProfile(String invokeID, String force,
            WebView webView) {
        // process "user_profile" control

        MLAccount xmjid = MLAccount.getInstance();
        UserBuddy userBuddy = UserBuddyBiz.getMeBuddy();
        if (userBuddy != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("uuid", xmjid.getUUID());
                jsonObj.put("nickname", xmjid.getNickname());
                String iconUrl = userBuddy.getAvatarUrl();
                if (iconUrl == null) {
                    iconUrl = "";
                }
                jsonObj.put("icon", iconUrl);
                // Sex is sent as one of two Chinese characters picked by isMale. A JSONException
                // is only logged, and whatever keys were already put are still sent.
                jsonObj.put("sex", userBuddy.isMale() ? "男" : "女");
            } catch (JSONException e) {
                MyLog.v("error in json processUserProfile");
            }

            // The JSON goes into a double-quoted JavaScript argument, so each double quote is
            // backslash-escaped. For example {"a":"b"} becomes {\"a\":\"b\"}.
            String replacedString = jsonObj.toString().replace("\"", "\\\"");

            List<String> params = new ArrayList<String>();
            params.add(escapeJsStringContent(invokeID));
            params.add("user_profile");
            params.add("complete");
            params.add(replacedString);
            String fireString = getFireString(params);
            MyLog.v("fire = javascript:M.clientInstance.fire(" + fireString
                    + ")");
            webView.loadUrl("javascript:M.clientInstance.fire(" + fireString
                    + ")");
        }
    }

    /**
     * Answers with "1" when CommonUtils reports the package installed and "0" otherwise, always
     * with status complete.
     */
    private void processCheckApp(String invokeID, String packageName,
            WebView webView) {
        boolean isInstalled = CommonUtils.isPackageInstalled(mContext,
                packageName);

        List<String> params = new ArrayList<String>();
        params.add(escapeJsStringContent(invokeID));
        params.add("check_app");
        params.add("complete");
        params.add(isInstalled ? "1" : "0");
        String fireString = getFireString(params);
        MyLog.v("fire = javascript:M.clientInstance.fire(" + fireString + ")");
        webView.loadUrl("javascript:M.clientInstance.fire(" + fireString + ")");
    }

    /**
     * Records action 2802 when a uuid is known, then opens the URL with ACTION_VIEW only if some
     * activity can handle it. Otherwise the request is ignored.
     */
    private void processOpenUrl(String url) {
        // process "open_url" control

        if (!TextUtils.isEmpty(mUUID)) {
            MiliaoStatistic.recordAction(mContext,
                    String.format(STATISTICS_KEY_FORMAT, mUUID, 2802));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));

        if (CommonUtils.isIntentAvailable(mContext, intent)) {
            mContext.startActivity(intent);
        }
    }

    /**
     * local_url is used as an intent action string, not as a URI. Statistic 2804 is recorded
     * before the emptiness check, so it counts even when nothing opens.
     */
    private void processOpenApp(String localUrl, String extra) {
        // process "open_app" control

        if (!TextUtils.isEmpty(mUUID)) {
            MiliaoStatistic.recordAction(mContext,
                    String.format(STATISTICS_KEY_FORMAT, mUUID, 2804));
        }

        // Both null or empty values and whitespace-only values end the call here.
        if (TextUtils.isEmpty(localUrl) || TextUtils.isEmpty(localUrl.trim())) {
            return; // no config found
        }
        Intent intent = new Intent(localUrl);
        if (CommonUtils.isIntentAvailable(mContext, intent)) {
            // The same extra value goes under two keys, so targets that read either one receive
            // it.
            intent.putExtra("extra_from_wall", extra);
            intent.putExtra("extra", extra);
            mContext.startActivity(intent);
        }
    }

    /**
     * Statistic 2803 is recorded first, so it counts even when gid is blank and nothing is opened.
     */
    private void processOpenMucNamecard(String gid) {
        if (!TextUtils.isEmpty(mUUID)) {
            MiliaoStatistic.recordAction(mContext,
                    String.format(STATISTICS_KEY_FORMAT, mUUID, 2803));
        }
        // process "open_muc_namecard" control
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(gid.trim())) {
            // With a non-blank gid, MucSettingActivity opens with the gid exactly as received,
            // untrimmed.
            return; // no groupid found
        }
        Intent intent = new Intent(mContext, MucSettingActivity.class);
        intent.putExtra("group_Id", gid);
        mContext.startActivity(intent);
    }

    // encodes a value for use inside a double-quoted javascript string literal
    public static String escapeJsStringContent(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Wraps each element in double quotes and joins them with commas for use as argument text. For
     * example [id, check_app, complete, 1] gives "id","check_app","complete","1". The elements
     * themselves are not escaped here.
     */
    private static String getFireString(List<String> params) {
        StringBuilder sb = new StringBuilder();
        // A null list yields an empty string.
        if ((params == null)) {
            return sb.toString();
        }
        for (String key : params) {
            sb.append("\"").append(key).append("\"").append(",");
        }
        // Removes the comma left after the last element.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    // if path is only containing v3 or path is like ..../v3/..., then consider
    // it is a v3 api url.
    private static boolean isV3MiliaoApi(Uri uri) {
        // The empty array only supplies the element type, and toArray allocates a correctly sized
        // array.
        final String[] strArray = {};
        String[] sarray = uri.getPathSegments().toArray(strArray);
        if (sarray.length > 0) {
            // Only the first two path segments are checked. "/v3/user" and "/api/v3x/info" count
            // as V3, and "/a/b/v3" does not.
            if (sarray[0].toLowerCase().startsWith("v3")) {
                return true;
            } else if (sarray.length > 1) {
                return sarray[1].toLowerCase().startsWith("v3");
            }
        }
        return false;
    }

    /**
     * Delegates to MLWebViewClient, which owns the actual appending rule.
     */
    public static String appendVersionCodeParameter(String url) {
        return MLWebViewClient.appendVersionCodeParameter(url);
    }

    public static String appendMiliaoFromParameter(String url) {
        if (url.indexOf("?") > 0) {
            url = url + "&" + MILIAO_FROM + "=" + MILIAO_FROM_VALUE;
        } else {
            url = url + "?" + MILIAO_FROM + "=" + MILIAO_FROM_VALUE;
        }

        return url;
    }

    /**
     * True only when the query holds a parameter exactly equal to "outlink=true". "outlink=1" or
     * "OUTLINK=true" count as false, and so do empty, query-less or malformed URLs.
     */
    public static boolean isOutLink(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            URL u = new URL(url);
            String queryStr = u.getQuery();
            if (TextUtils.isEmpty(queryStr)) {
                return false;
            }
            // Matching compares the raw pair text, so an encoded form such as outlink=%74rue does
            // not count.
            String[] querys = queryStr.split("&");
            if ((querys != null)) {
                for (String param : querys) {
                    if ("outlink=true".equals(param)) {
                        return true;
                    }
                }
            }
        } catch (MalformedURLException e) {
            // Malformed URLs are logged and reported as not an outlink.
            MyLog.e(e);
        }

        return false;
    }

    /**
     * Opens the recipient picker for a result only when ctx is an Activity, so the choice comes
     * back to that activity under TOKEN_PICK_CONTACTS. Any other context does nothing.
     */
    public static void shareToBuddy(Context ctx) {
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            Intent intent = new Intent(activity, RecipientsSelectActivity.class);
            intent.putExtra("extra_selected_types",
                    2);
            intent.putExtra("extra_selected_mode",
                    1);
            activity.startActivityForResult(intent,
                    RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
        }
    }

    /**
     * Same picker and result token as shareToBuddy but with group settings, and recent buddies are
     * hidden from the list.
     */
    public static void shareToGroup(Context ctx) {
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            Intent intent = new Intent(activity, RecipientsSelectActivity.class);
            intent.putExtra("extra_selected_types",
                    3);
            intent.putExtra("extra_selected_mode",
                    0);
            intent.putExtra(
                    "extra_is_hide_recent_buddies",
                    true);
            activity.startActivityForResult(intent,
                    RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
        }
    }

    /**
     * Works from any context. The content is passed as an attachment extra with the SUBSCRIBE
     * action to the main tab activity.
     */
    public static void shareToWall(Context activity, String content) {
        Intent intent = new Intent(activity, XMMainTabActivity.class);
        // REORDER_TO_FRONT brings an existing main tab instance forward instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction("com.xiaomi.channel.SUBSCRIBE");
        intent.putExtra("extra_attachment", content);
        activity.startActivity(intent);
    }

    /**
     * CLEAR_TOP makes a DynamicListActivity already in the task come to the top, and activities
     * above it are finished. extra_do_refresh asks the list to reload.
     */
    private static void openWall(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, DynamicListActivity.class);
        intent.putExtra("extra_do_refresh", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @SuppressWarnings("unused")
    private static void openNearby(Context activity) {
    }

    /**
     * Opens the channel content screen on a synthetic channel whose name is read from string
     * resources, with auto loading and the bottom bar turned on.
     */
    private static void openVote(Context activity) {
        Intent intent = new Intent(activity, ChannelContentActivity.class);

        Channel channel = new Channel();
        channel.mName = activity.getResources().getString(R.string.muc_vote);
        channel.mType = 4;
        channel.mChannelId = "-1";

        intent.putExtra("auto_load", true);
        intent.putExtra("channel", channel);
        intent.putExtra("show_bottom_bar", true);
        activity.startActivity(intent);
    }

    @SuppressWarnings("unused")
    private static void openVip(Context activity) {
    }

    @SuppressWarnings("unused")
    private static void openMuc(Context activity) {
    }

    /**
     * Launches GoldMallActivity with no extras.
     */
    private static void openGoldMall(Context activity) {
        activity.startActivity(new Intent(activity, GoldMallActivity.class));
    }

    /**
     * Launches GiftMainActivity with no extras.
     */
    private static void openGift(Context activity) {
        activity.startActivity(new Intent(activity, GiftMainActivity.class));
    }

    /**
     * Launches GiftMallTaskActivity with no extras.
     */
    private static void openGiftTask(Context activity) {
        activity.startActivity(new Intent(activity, GiftMallTaskActivity.class));
    }

    /**
     * Launches GameCenterActivity with no extras.
     */
    private static void openGame(Context activity) {
        activity.startActivity(new Intent(activity, GameCenterActivity.class));
    }

    /**
     * Launches GiftItemUpgradeActivity with no extras.
     */
    private static void openItemUpgrade(Context activity) {
        activity.startActivity(new Intent(activity, GiftItemUpgradeActivity.class));
    }

    /**
     * Launches MusicActivity with no extras.
     */
    private static void openMyMusic(Context activity) {
        activity.startActivity(new Intent(activity, MusicActivity.class));
    }
}
