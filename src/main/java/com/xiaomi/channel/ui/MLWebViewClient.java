/*
 * Intercepts every link a WebView tries to open. URLs on the app's own scheme are parsed as bridge
 * calls from the page, and any other URL is handed to an outside viewer. A bridge call names an
 * authority ("control" starts screens, "resource" answers with data) and an action. If the call
 * carries an id, the page is first told that the call started. Answers go back by loading a
 * javascript: URL that calls M.clientInstance.fire with quoted string arguments built by
 * joinJsArgs. The httpproxy action runs a background HttpProxyTask for the page and may arm a
 * TimeoutTask that cancels it and reports a timeout.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.data.BuddyEntryDetail;
import com.xiaomi.channel.common.network.HttpV1GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV1PostProcessorMilink;
import com.xiaomi.channel.common.network.HttpV2PostProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.network.StoragePaths;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.webview.UrlChecker;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MLWebViewClient extends WebViewClient {
    /**
     * Also read by HttpProxyTask as the context for its HTTP requests, and used to start every
     * screen this client opens.
     */
    Activity activity;
    /**
     * Tag for click statistics; when it is empty, the open_app, plain-link and group-settings
     * paths record no event.
     */
    private String statTag;
    /**
     * Passed as the extra of the wall-sharing screen by the share_to_wall action.
     */
    private String wallExtra;
    /**
     * Filled with statTag and an event number to form the statistics key that is recorded.
     */
    private static final String VIP_WEBVIEW_FORMAT = "vip_webview_%s_%s";
    public static final String ID_KEY = "id";
    public static final String AUTHORITY_CONTROL = "control";
    public static final String AUTHORITY_RESOURCE = "resource";
    public static final String ACTION_OPEN_APP = "open_app";
    public static final String ACTION_OPEN_MUC_NAMECARD = "open_muc_namecard";
    public static final String ACTION_SHOW_ORIGINAL_IMAGE = "show_original_image";
    public static final String ACTION_SHARE_TO_BUDDY = "share_to_buddy";
    public static final String ACTION_SHARE_TO_GROUP = "share_to_group";
    public static final String ACTION_SHARE_TO_WALL = "share_to_wall";
    public static final String ACTION_HTTPPROXY = "httpproxy";
    public static final String ACTION_USER_PROFILE = "user_profile";
    public static final String ACTION_CHECK_APP = "check_app";
    public static final String ACTION_GET_WEBVIEW_VERSION_CODE = "get_webview_version_code";
    public static final String STATUS_PLAY = "play";
    public static final String STATUS_STOP = "stop";
    public static final String STATUS_RESUME = "resume";
    public static final String STATUS_UPLOADING = "uploading";
    public static final String STATUS_COMPLETE = "complete";
    public static final String STATUS_PROCESSING = "processing";
    public static final String STATUS_START = "start";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_ERROR = "error";
    public static final String STATUS_CANCEL = "cancel";
    public static final String STATUS_LOADING = "loading";
    public static final String STATUS_DOWNLOADING = "downloading";
    public static final String STATUS_CHANGE = "change";
    public static final String STATUS_TIMEOUT = "timeout";
    /**
     * Reported to the page by get_webview_version_code and appended as the vc query parameter by
     * appendVersionParam.
     */
    private static int VERSION_CODE = 1;
    private static String VERSION_PARAM_NAME = "vc";

    public MLWebViewClient(Activity activity) {
        this(activity, "", "");
    }

    public MLWebViewClient(Activity activity, String statTag, String wallExtra) {
        this.activity = activity;
        this.statTag = statTag;
        this.wallExtra = wallExtra;
    }
    
    // append version param
    public static String appendVersionParam(String url) {   
        if(url.indexOf("?") > 0){        
            return url+"&"+VERSION_PARAM_NAME+"="+VERSION_CODE;
        }else{
            return url+"?"+VERSION_PARAM_NAME+"="+VERSION_CODE;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.startsWith("miliao:")) {
            MyLog.log("miliao!!! the uri = " + url);
            Uri uri = Uri.parse(url);
            // All query parameters are read up front; each is null when absent, and only the ones
            // the chosen action needs are used.
            String invokeID = uri.getQueryParameter(ID_KEY);
            String actionUrl = uri.getQueryParameter("local_url");
            String packetName = uri.getQueryParameter("packet_name");
            String extra = uri.getQueryParameter("extra");
            String gid = uri.getQueryParameter("gid");
            String force = uri.getQueryParameter("force");
            String imageUrl = uri.getQueryParameter("url");
            
            //fire start status to web
            if(!TextUtils.isEmpty(invokeID)){
                fireStart(invokeID, view);
            }
            
            // Both are matched case-insensitively, the authority as the URL host and the action as
            // its last path segment, as in the example URLs below.
            String authority = uri.getAuthority();
            String action = uri.getLastPathSegment();

            if (AUTHORITY_CONTROL.equalsIgnoreCase(authority)) {
                if (ACTION_OPEN_APP.equalsIgnoreCase(action)) {
                    // 根据url，打开native Activity
                    // url = "miliao://control/open_app/?local_url=<activity-action>&extra=<sting to receiver>"
                    openAppByAction(actionUrl, extra);
                    MyLog.log("miliao!!! processOpenApp invokeID=" + invokeID + ", local_url=" + actionUrl + ", extra="
                            + extra);
                } else if (ACTION_OPEN_MUC_NAMECARD.equalsIgnoreCase(action)) {
                    // 根据gid，打开群设置界面
                    // url = "miliao://control/open_muc_namecard/?gid="
                    openMucSettings(gid);
                    MyLog.log("miliao!!! processOpenMucNamecard invokeID=" + invokeID + ", gid=" + gid);
                } else if (ACTION_SHOW_ORIGINAL_IMAGE.equalsIgnoreCase(action)) {
                    // 根据图片url，打开大图
                    // url = "miliao://control/show_original_image/?url="
                    try {
                        MyLog.log("imageUrl=" + imageUrl);
                        // A missing or undecodable url is logged and left as it was;
                        // showOriginalImage ignores an empty one.
                        imageUrl = URLDecoder.decode(imageUrl, "utf-8");
                    } catch (Exception e) {
                        MyLog.logException(e);
                    }
                    showOriginalImage(imageUrl);
                    MyLog.log("miliao!!! processShowOriginalImage invokeID=" + invokeID + ", imageUrl=" + imageUrl);
                } else if (ACTION_SHARE_TO_BUDDY.equalsIgnoreCase(action)) {
                    // 打开分享好友界面，不用传递任务参数
                    // url = "miliao://control/share_to_buddy/"
                    openBuddySelect(activity);
                } else if (ACTION_SHARE_TO_GROUP.equalsIgnoreCase(action)) {
                    // 打开分享群组界面，不用传递任务参数
                    // url = "miliao://control/share_to_group/"
                    openGroupSelect(activity);
                } else if (ACTION_SHARE_TO_WALL.equalsIgnoreCase(action)) {
                    // 打开分享朋友圈，不用传递任务参数
                    // url = "miliao://control/share_to_wall/"
                    openSubscribe(activity, wallExtra);
                }
            } else if (AUTHORITY_RESOURCE.equalsIgnoreCase(authority)) {
                if (ACTION_CHECK_APP.equalsIgnoreCase(action)) { 
                    // 检查某包名的APP是否安装，并返回结果
                    // url = "miliao://resource/check_app/?packet_name="
                    fireCheckApp(invokeID, packetName, view);
                    MyLog.log("miliao!!! processCheckApp invokeID=" + invokeID + ", packageName=" + packetName);
                } else if (ACTION_USER_PROFILE.equalsIgnoreCase(action)) {
                    // 获取用户信息（性别、昵称）
                    // url = "miliao://resource/user_profile/?force="
                    fireUserProfile(invokeID, force, view);
                    MyLog.log("miliao!!! processUserProfile invokeID=" + invokeID + ", force=" + force);
                } else if (ACTION_HTTPPROXY.equalsIgnoreCase(action)) {
                    // 获取本地http请求的代理
                    // url = "miliao://resource/httpproxy/"
                    handleHttpProxy(invokeID, Uri.parse(url), view);
                    MyLog.log("miliao!!! processHttpproxy invokeID=" + invokeID + ", url=" + url);
                } else if (ACTION_GET_WEBVIEW_VERSION_CODE.equalsIgnoreCase(action)) { 
                    // 获取WebView适配的版本code
                    // url = "miliao://resource/get_webview_version_code/"
                    fireVersionCode(invokeID, view);
                    MyLog.log("miliao!!! processGetWebViewVersionCode invokeID=" + invokeID);
                }
            }
        } else {
            openViewUrl(url);
        }
        return true;
    }
    
    /**
     * Proxies an HTTP request for the page. Only a page whose current URL passes the UrlChecker
     * white list may use it; for any other page the error status is fired at once and nothing is
     * sent.
     */
    private void handleHttpProxy(final String invokeID, final Uri uri, final WebView view) {
        if (!new UrlChecker().isInWhiteList(view.getUrl())) { // 只代理安全域名页面的请求
            fireHttpProxy(view, invokeID, STATUS_ERROR, null);
            return;
        }
        
        // Only miapp=1 marks a request for the app host, which changes the address, the signing
        // and the parameters below.
        String miappParam = uri.getQueryParameter("miapp");
        boolean fromMiapp = false;
        if (!TextUtils.isEmpty(miappParam) && miappParam.equalsIgnoreCase("1")) {
            fromMiapp = true;
        }
        // The method defaults to get and is lower-cased; any value other than get or post sends
        // nothing and ends in the error status.
        String method = uri.getQueryParameter("method");
        if (TextUtils.isEmpty(method)) {
            method = "get";
        } else {
            method = method.toLowerCase();
        }

        String url = URLDecoder.decode(uri.getQueryParameter("url"));

        final List<NameValuePair> params = new ArrayList<NameValuePair>();

        String rawParams = uri.getQueryParameter("params");
        // For GET the name-value pairs come from the target URL's own query; for other methods
        // they come from the separately encoded params parameter.
        String strParams = (method.equalsIgnoreCase("get")) ? Uri.parse(url).getQuery()
                : (rawParams == null ? null : URLDecoder.decode(rawParams));

        if (!TextUtils.isEmpty(strParams)) {
            // Pairs split on the first "=", so "a=b=c" gives name a and value "b=c"; a piece with
            // no "=", such as "flag", is dropped.
            String[] arrParams = strParams.split("&");
            for (String param : arrParams) {
                String[] nameValue = param.split("=", 2);
                if (nameValue.length >= 2) {
                    params.add(new BasicNameValuePair(nameValue[0], nameValue[1]));
                }
            }
        }

        if (fromMiapp) {
            // For the app host the page passes only a path, which is joined to the proxy host. For
            // example, "/v3/feed?n=5" with GET becomes the proxy host plus "/v3/feed", with n=5
            // carried in params.
            url = "http://" + NetworkUrls.PROXY_HOST + url;

            // For GET the query is dropped from the url; its values are already in params
            if (method.equalsIgnoreCase("get")) {
                Uri pureUrl = Uri.parse(url);
                Uri.Builder builder = pureUrl.buildUpon();
                builder.encodedQuery(null);
                url = builder.build().toString();
            }
        }

        Uri validUrl = Uri.parse(url);
        // The signing version is decided only for app-host requests; other requests never count as
        // v3.
        final boolean isV3Api = fromMiapp ? isV3Api(validUrl) : false;
        if (fromMiapp && isV3Api) {
            boolean containUUID = false;
            for (NameValuePair p : params) {
                if (p.getName().equals("uuid")) {
                   containUUID = true;
                   break;
                }
            }

            // A v3 request always carries a uuid: the account's uuid is added unless the page sent
            // a parameter named exactly "uuid".
            if (!containUUID) {
                params.add(new BasicNameValuePair("uuid",
                        String.valueOf(XiaoMiJID.getInstance(activity).getUuid())));
            }
        }

        final boolean isMiap = fromMiapp;

        String timeout = uri.getQueryParameter("timeout");
        // The timeout is in milliseconds and is read in base 10; an empty value means no timer.
        final int timeoutTime = TextUtils.isEmpty(timeout) ? 0
                : Integer.parseInt(timeout, 10);

        // The task runs in the background and reports to the page itself, in onPostExecute.
        HttpProxyTask task = new HttpProxyTask(this, isMiap, method, isV3Api, validUrl, params, invokeID, view);
        task.execute();
        
        if (timeoutTime > 0) {
            // The Handler binds to the looper of the calling thread, the UI thread on which
            // WebViewClient callbacks run, so TimeoutTask runs there too.
            Handler handler = new Handler();
            TimeoutTask timer = new TimeoutTask(this, task, invokeID, view);
            handler.postDelayed(timer, timeoutTime);
        }
    }

    /**
     * Answers user_profile with the signed-in account's uuid and nickname and, from its buddy
     * record, the first name-list entry as icon (empty if none) and the entry label as sex.
     * Without a buddy record the page gets the error status and no content.
     */
    private void fireUserProfile(String invokeID, String force, WebView view) {
        XiaoMiJID xiaoMiJID = XiaoMiJID.getInstance(activity);
        BuddyEntryDetail p = WifiMessage.Buddy.getBuddyDetail(
                WifiMessage.Buddy.getBuddyIdFromAccount(xiaoMiJID.getJid(), activity, false), activity);   
        if (p == null) {
            List<String> args = new ArrayList<String>();
            args.add(invokeID);
            args.add(ACTION_USER_PROFILE);
            args.add(STATUS_ERROR);
            view.loadUrl("javascript:M.clientInstance.fire(" + joinJsArgs(args) + ")");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", xiaoMiJID.getUuid());
            json.put("nickname", xiaoMiJID.getNickname());
            
            String icon = (p.getNameList() != null && p.getNameList().size() > 0) ? p.getNameList().get(0) : null;
            json.put("icon", icon == null ? "" : icon);
            
            json.put("sex", p.getEntryLabel());
        }
        catch (JSONException e) {
            MyLog.log("error in json processUserProfile");
        }

        // The JSON is placed inside a double-quoted JavaScript string, so its double quotes are
        // escaped: {"a":1} becomes {\"a\":1}.
        String content = json.toString().replace("\"", "\\\"");
        
        List<String> args = new ArrayList<String>();
        args.add(invokeID);
        args.add(ACTION_USER_PROFILE);
        args.add(STATUS_COMPLETE); 
        args.add(content);
        final String args_string = joinJsArgs(args);
        MyLog.log("fire = javascript:M.clientInstance.fire(" + args_string + ")");
        view.loadUrl("javascript:M.clientInstance.fire(" + args_string + ")");
    }
    
    /**
     * Reports "1" if the named package is installed and "0" if not, with the complete status.
     */
    private void fireCheckApp(String invokeID, String packageName, WebView view) {
        
        boolean installed = CommonUtils.isAppInstalled(activity, packageName);
        
        List<String> args = new ArrayList<String>();
        args.add(invokeID);
        args.add(ACTION_CHECK_APP);
        args.add(STATUS_COMPLETE); 
        args.add(installed ? "1" : "0");
        final String args_string = joinJsArgs(args);
        MyLog.log("fire = javascript:M.clientInstance.fire(" + args_string + ")");
        view.loadUrl("javascript:M.clientInstance.fire(" + args_string + ")");
    }
    
    private void fireVersionCode(String invokeID, WebView view) {
        
        List<String> args = new ArrayList<String>();
        args.add(invokeID);
        args.add(ACTION_GET_WEBVIEW_VERSION_CODE);
        args.add(STATUS_COMPLETE); 
        args.add(String.valueOf(VERSION_CODE));
        final String args_string = joinJsArgs(args);
        MyLog.log("fire = javascript:M.clientInstance.fire(" + args_string + ")");
        view.loadUrl("javascript:M.clientInstance.fire(" + args_string + ")");
    }

    private void fireStart(String invokeID, WebView view) {
        // Passes the start status and then the id, a shorter argument list than the other fire
        // calls use.
        view.loadUrl("javascript:M.clientInstance.fire(\"" + STATUS_START + "\", \"" + invokeID + "\")");
    }
  
    /**
     * Starts the activity for the given intent action, passing extra under both "extra_from_wall"
     * and "extra". A blank action, or one no activity handles, opens nothing, though the click is
     * still recorded when statTag is set.
     */
    private void openAppByAction(String actionUrl, String extra) {
        if (!TextUtils.isEmpty(statTag)) {
            MiliaoStatistic.recordEventClick(String.format(VIP_WEBVIEW_FORMAT, statTag, String.valueOf(2804)));
        }
        if (!TextUtils.isEmpty(actionUrl) && !TextUtils.isEmpty(actionUrl.trim())) {
            Intent intent = new Intent(actionUrl);
            if (CommonUtils.isIntentAvailable(activity, intent)) {
                intent.putExtra("extra_from_wall", extra);
                intent.putExtra("extra", extra);
                activity.startActivity(intent);
            }
        }
    }
    
    private void openViewUrl(String url) {
        if (!TextUtils.isEmpty(statTag)) {
            MiliaoStatistic.recordEventClick(String.format(VIP_WEBVIEW_FORMAT, statTag, String.valueOf(2802)));
        }
        // The viewer is started only when some activity resolves the intent, so a link with no
        // handler is silently ignored.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (CommonUtils.isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
        }
    }
    
    private void openMucSettings(String gid) {
        if (!TextUtils.isEmpty(statTag)) {
            MiliaoStatistic.recordEventClick(String.format(VIP_WEBVIEW_FORMAT, statTag, String.valueOf(2803)));
        }
        // A blank or missing group id opens nothing, though the click is still recorded.
        if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(gid.trim())) {
            Intent intent = new Intent(activity, MucSettingActivity.class);
            intent.putExtra("group_Id", gid);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Opens the image viewer for a remote image. The MD5 of the trimmed URL serves as both ids of
     * an Attachment, and its local path in the attachment directory is the MD5 of its resourceId
     * plus the suffix for its MIME type. A URL whose type StoragePaths can't tell is treated as
     * image/jpg.
     */
    private void showOriginalImage(String imageUrl) {
        if(!TextUtils.isEmpty(imageUrl)){
            String mimeType = StoragePaths.getMimeType(imageUrl);
            if (TextUtils.isEmpty(mimeType)){
                mimeType = "image/jpg";
            }
            String imageMD5 = XMStringUtils.getMd5Digest(imageUrl.trim());
            Attachment attachment = new Attachment(mimeType, imageMD5, imageMD5, 0, 2, 0, imageUrl, imageUrl);
            File attachmentDir = StoragePaths.getAttachmentDir(2);
            String ext = AttachmentUtils.getSuffixFromMimeType(attachment.mimeType);
            attachment.localPath = new File(attachmentDir, XMStringUtils.getMd5Digest(attachment.resourceId) + ext).getAbsolutePath();

            Intent intent = new Intent(activity, ImageViewAndDownloadActivity.class);
            SimpleOneImageViewDataApapter dataAdapter 
                = new SimpleOneImageViewDataApapter(attachment);

            intent.putExtra("ext_data_adapter", dataAdapter);
            intent.putExtra("ext_doodle", false);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Opens the subscription tab with extra as its attachment extra.
     */
    public static void openSubscribe(Activity activity, String extra){
        Intent intent = new Intent(activity, XMTabActivity.class);
        intent.setAction("com.xiaomi.channel.SUBSCRIBE");
        intent.putExtra("extra_attachment", extra);
        activity.startActivity(intent);    
    }
    
    public static void openBuddySelect(Activity activity) {
        Intent intent = new Intent(activity, RecipientsSelectActivity.class);
        intent.putExtra("extra_selected_types", new int[]{2});
        intent.putExtra("extra_selected_modes", new int[]{1});
        // The selection comes back to the hosting activity's onActivityResult under
        // TOKEN_PICK_CONTACTS; this client does not read it.
        activity.startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
    }
    
    public static void openGroupSelect(Activity activity) {
        Intent intent = new Intent(activity, RecipientsSelectActivity.class);
        intent.putExtra("extra_selected_types", new int[]{3});
        intent.putExtra("extra_selected_modes", new int[]{0});
        // Uses the same picker and request code as openBuddySelect, with other type and mode
        // values and recent buddies hidden.
        intent.putExtra("extra_is_hide_recent_buddies", true);
        activity.startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
    }
    
    public static boolean isOutlink(String url){
        boolean flag = false;
        if(!TextUtils.isEmpty(url)){
            try {
                String query = new URL(url).getQuery();
                if(!TextUtils.isEmpty(query)){
                    String[] paramsArray = query.split("&");
                    if (paramsArray != null){
                        for (String param : paramsArray) {
                            if ("outlink=true".equals(param)) {
                                flag = true;
                                break;
                            }
                        }
                    }
                }
            } catch (MalformedURLException e) {
               MyLog.logException(e);
            }
        }
        return flag;
    }
        

    /**
     * True when the first or second path segment starts with "v3", ignoring case: "/v3/user" and
     * "/api/V3x/info" both qualify, but "/api/v2/v3" does not, since only two segments are
     * checked.
     */
    private static boolean isV3Api(Uri uri) {
        String[] arrPaths = new String[0];
        arrPaths = uri.getPathSegments().toArray(arrPaths);
        if (arrPaths.length > 0) {
            if (arrPaths[0].toLowerCase().startsWith("v3")) {
                return true;
            } else if (arrPaths.length > 1) {
                return arrPaths[1].toLowerCase().startsWith("v3");
            }
        }
        return false;
    }
    
    /**
     * Wraps each argument in double quotes and joins them with commas, without escaping: ["7",
     * "check_app", "complete", "1"] gives "7","check_app","complete","1". The trailing comma is
     * removed after the loop.
     */
    private static String joinJsArgs(List<String> args){
        StringBuilder sb = new StringBuilder();
        if(args != null){
            for(String arg : args){
                sb.append("\"").append(arg).append("\"").append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Sends an httpproxy answer with the given status; content, when present, is escaped for a
     * double-quoted JavaScript string.
     */
    private static void fireHttpProxy(WebView view, String invokeID, String status, String content) {
        List<String> args = new ArrayList<String>();
        args.add(invokeID);
        args.add(ACTION_HTTPPROXY);
        args.add(status);
        if (content != null) {
            // Backslashes are doubled first, so the backslashes added for quotes and line breaks
            // are not doubled again; a body of a"b becomes a\"b.
            args.add(content.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r"));
        }
        final String args_string = joinJsArgs(args);
        MyLog.log("fire = javascript:M.clientInstance.fire(" + args_string + ")");
        view.loadUrl("javascript:M.clientInstance.fire(" + args_string + ")");
    }

    /**
     * The page's http proxy request: to the app host signed as v3 or v2 api (GET or POST),
     * elsewhere as a v1 request; the page gets the answer with the complete status, or the error
     * status.
     */
    static class HttpProxyTask extends AsyncTask<Void, Void, String> {
        private final MLWebViewClient client;
        private final boolean isMiap;
        private final String method;
        private final boolean isV3Api;
        private final Uri uri;
        private final List<NameValuePair> params;
        private final String invokeID;
        private final WebView view;

        HttpProxyTask(MLWebViewClient client, boolean isMiap, String method, boolean isV3Api, Uri uri,
                List<NameValuePair> params, String invokeID, WebView view) {
            this.client = client;
            this.isMiap = isMiap;
            this.method = method;
            this.isV3Api = isV3Api;
            this.uri = uri;
            this.params = params;
            this.invokeID = invokeID;
            this.view = view;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // App-host requests use the v3 or v2 processor according to isV3Api. Other requests
            // use v1, where GET relies on the query still in the URL and sends no params.
            String url = uri.toString();
            String res = null;
            if (isMiap) {
                if (method.equalsIgnoreCase("get")) {
                    if (isV3Api) {
                        res = HttpHelper.httpRequest(client.activity, url, params, new HttpV3GetProcessorMilink(null));
                    } else {
                        res = HttpHelper.httpRequest(client.activity, url, params, new HttpV2GetProcessorMilink(null));
                    }
                } else if (method.equalsIgnoreCase("post")) {
                    if (isV3Api) {
                        res = HttpHelper.httpRequest(client.activity, url, params, new HttpV3PostProcessorMilink(), true);
                    } else {
                        res = HttpHelper.httpRequest(client.activity, url, params, new HttpV2PostProcessorMilink(), true);
                    }
                }
            } else {
                if (method.equalsIgnoreCase("get")) {
                    res = HttpHelper.httpRequest(client.activity, url, null, new HttpV1GetProcessorMilink(null));
                } else if (method.equalsIgnoreCase("post")) {
                    res = HttpHelper.httpRequest(client.activity, url, params, new HttpV1PostProcessorMilink());
                }
            }
            // The result stays null when the method is neither get nor post, and onPostExecute
            // reports that as an error.
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty body is reported as an error, just like a failed request.
            if (TextUtils.isEmpty(result)) {
                fireHttpProxy(view, invokeID, STATUS_ERROR, null);
            } else {
                fireHttpProxy(view, invokeID, STATUS_COMPLETE, result);
            }
        }
    }

    /**
     * Runs after the page's timeout: a proxy request still running is cancelled and the page gets
     * the timeout status.
     */
    static class TimeoutTask implements Runnable {
        private final MLWebViewClient client;
        /**
         * Only the task's status and its cancel method are used.
         */
        private final AsyncTask<Void, Void, String> task;
        private final String invokeID;
        private final WebView view;

        TimeoutTask(MLWebViewClient client, AsyncTask<Void, Void, String> task, String invokeID, WebView view) {
            this.client = client;
            this.task = task;
            this.invokeID = invokeID;
            this.view = view;
        }

        @Override
        public void run() {
            // A finished task has already answered, so nothing is sent. Otherwise the task is
            // cancelled, which under AsyncTask keeps its onPostExecute from running, and the page
            // gets the timeout status instead.
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
                fireHttpProxy(view, invokeID, STATUS_TIMEOUT, null);
            }
        }
    }

}
