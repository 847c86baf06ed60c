/*
 * Carries out native requests made by an open-app web page and reports each outcome back to it. A
 * request is a Uri whose last path segment names the feature and whose id query is the page's
 * invoke id. handleOpenIntent and dispatchResult start pickers, cameras and recorders,
 * dispatchNativeUri runs location, audio, api, proxy, profile and network requests directly, and
 * openNativePage opens chats and name cards. Activity results come back through
 * onActivityResultHandled, which takes the invoke id and parameters kept in the static
 * pendingParams and hands them to the matching handle...Result method, several of which upload a
 * file through UploadFileTask. Each report is a list of invoke id, path, status and an optional
 * payload given to sendStatusIntent.
 */
package com.xiaomi.channel.openApp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.base.log.MyLog;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.controls.GuideFindBlurActivity;
import com.xiaomi.channel.common.controls.GuideFindUniversityControlActivity;
import com.xiaomi.channel.common.controls.gif_record.GIFDataModel;
import com.xiaomi.channel.common.controls.gif_record.XMGIFRecorderActivity;
import com.base.global.AppContext;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.data.MessageTypes;
import com.xiaomi.channel.common.location.LocationManager;
import com.xiaomi.channel.common.network.FileUploadRequest;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.network.StoragePaths;
import com.xiaomi.channel.common.network.UploadListener;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.namecard.NameCardLauncher;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.AudioRecordActivity;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.handwrite.activity.HandWriteActivity;
import com.xiaomi.channel.ui.InvitePhoneContactsActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.ShowPicToSubmitOrCancel;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.sns.SnsBindHelper;

import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.network.HttpV1GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV1PostProcessorMilink;
import com.xiaomi.channel.common.network.HttpV2PostProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.network.HttpHelper;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every field and method is static, so pendingParams, audioState,
 * pendingInvokeId and the network receiver are shared by all pages in the process.
 */
public class OpenPlatformLocalSupport {
    public final static String HTTP_PROXY_PATH = "httpproxy";
    public final static String USER_PROFILE_PATH = "user_profile";
    public final static String CHECK_APP_PATH = "check_app";

    public static final int NO_REQUEST_CODE = -100;
    /**
     * Request codes from 1000 up are passed to startActivityForResult and come back to
     * onActivityResultHandled, which picks the result handler by them.
     */
    public final static int REQUEST_CAMERA = 1000;
    public final static int REQUEST_PHOTO = 1001;
    public final static int REQUEST_PHOTO_SUBMIT = 1002;
    public final static int REQUEST_RECORDER = 1003;
    public final static int REQUEST_SCHOOL = 1004;
    public final static int REQUEST_COMPANY = 1005;
    public final static String PARAM_ID = "id";
    public final static String ACTION_PLAY = "play";
    public final static String ACTION_STOP = "stop";
    public final static String ACTION_RESUME = "resume";
    public final static String STATUS_UPLOADING = "uploading";
    public final static String STATUS_COMPLETE = "complete";
    public final static String STATUS_PROCESSING = "processing";
    public final static String PATH_CONTROL = "control";
    /**
     * CODE_ONE and CODE_TWO serve two uses: as the network state sent to the page (1 mobile, 2
     * wifi) and as message and media types passed through to uploadAttachment.
     */
    public final static int CODE_ONE = 1;
    public final static int CODE_TWO = 2;
    public final static String STATUS_START = "start";
    public final static String STATUS_SUCCESS = "success";
    public final static String STATUS_ERROR = "error";
    public final static String STATUS_CANCEL = "cancel";
    public final static String STATUS_LOADING = "loading";
    public final static String STATUS_DOWNLOADING = "downloading";
    public final static String STATUS_CHANGE = "change";
    public final static String STATUS_TIMEOUT = "timeout";
    public final static String PARAM_ACTION = "action";
    public final static String PARAM_RESULT = "result";
    public final static String PARAM_UUID = "uuid";
    public final static String PARAM_NICKNAME = "nickname";
    public final static String PARAM_ICON = "icon";
    public final static String PARAM_PHONE = "phone";
    public final static int LEVEL_ONE = 1;
    public final static int LEVEL_TWO = 2;
    public final static int LEVEL_THREE = 3;
    public final static int LEVEL_FOUR = 4;
    public final static String PARAM_FILE_PATH = "file_path";
    public final static String PARAM_SMS_TEXT = "sms_text";
    /**
     * The timeout value meaning no timeout in processHttpProxy.
     */
    public final static int CODE_ZERO = 0;
    /**
     * The only authority under which handleOpenIntent starts an activity; any other non-empty
     * authority still records pending parameters and returns false.
     */
    public final static String AUTHORITY_RESOURCE = "resource";
    public final static String PATH_INIT = "init";
    public final static String PATH_OPEN_COMPOSE = "open_compose";
    public final static String PATH_OPEN_NAMECARD = "open_namecard";
    public final static String PATH_CLOSE_WEBVIEW = "close_webview";
    public final static String PATH_CLOSE_ANIMATION = "close_animation";
    public final static String PATH_OPEN_APP = "open_app";
    public final static String PATH_OPEN_MUC_NAMECARD = "open_muc_namecard";
    public final static String PATH_CAMERA = "camera";
    public final static String PATH_PHOTO = "photo";
    public final static String PATH_RECORDER = "recorder";
    public final static String PATH_LOCATION = "location";
    public final static String PATH_FRIEND_LIST = "friend_list";
    public final static String PATH_GROUP_FRIEND_LIST = "group_fr_list";
    public final static String PATH_CONTACT_LIST = "contact_list";
    public final static String PATH_SCHOOL = "school";
    public final static String PATH_COMPANY = "company";
    public static final String PATH_AUDIO_PLAYER = "audio_player";
    public static final String PATH_API = "api";
    public static final String PARAM_APP_ID = "appID";
    public static final String PATH_SINA_BIND = "sina_bind";
    /**
     * Holds the keys invokeID and paramObj between starting an activity and getting its result.
     * handleOpenIntent writes them and onActivityResultHandled takes them out; since the map is
     * static and has one slot per key, a second request before the first result replaces the first
     * request's id and parameters.
     */
    public static Map<String, Object> pendingParams = new HashMap<String, Object>();
    public static final String PARAM_MAS = "mas";
    public static final int REQUEST_RESERVED_1006 = 1006;
    public static final int REQUEST_FRIEND_LIST = 1007;
    public static final int REQUEST_GROUP_FRIEND_LIST = 1008;
    public static final String PATH_SMILEY = "smiley";
    public static final int REQUEST_CONTACT_LIST = 1009;
    /**
     * Last PlayerStatus type reported to the page, -1 for none. playAudio sets it back to -1 so
     * the first status of a new call is sent, and AudioPlayListener drops a status equal to it.
     */
    public static int audioState = -1;
    public static final int REQUEST_DOODLE = 1011;
    public static final String PATH_DOODLE = "doodle";
    public static final int REQUEST_RESERVED_1013 = 1013;
    public static final String PATH_SMS = "sms";
    public static final int REQUEST_SMS = 1012;
    public static final int REQUEST_RESERVED_1010 = 1010;
    public static final int REQUEST_GIF = 1014;
    public static final String PATH_GIF = "gif";
    public static final String PATH_NETWORK_LISTENER = "network_listener";
    /**
     * Groups path names by how dispatchResult treats them: 1 opens a native page, 3 starts an
     * activity through handleOpenIntent, and 2, 4 and unknown paths make dispatchResult return
     * false.
     */
    public static Map<String, Integer> pathTypes = new HashMap<String, Integer>();

    static {
        pathTypes.put(PATH_OPEN_COMPOSE, 1);
        pathTypes.put(PATH_OPEN_NAMECARD, 1);
        pathTypes.put(PATH_OPEN_MUC_NAMECARD, 1);
        
        pathTypes.put(PATH_CLOSE_WEBVIEW, 2);
        pathTypes.put(PATH_CLOSE_ANIMATION, 2);
        
        pathTypes.put(PATH_CAMERA, 3);
        pathTypes.put(PATH_PHOTO, 3);
        pathTypes.put(PATH_RECORDER, 3);
        pathTypes.put(PATH_FRIEND_LIST, 3);
        pathTypes.put(PATH_GROUP_FRIEND_LIST, 3);
        pathTypes.put(PATH_CONTACT_LIST, 3);
        pathTypes.put(PATH_SINA_BIND, 3);
        pathTypes.put(PATH_SMS, 3);
        pathTypes.put(PATH_DOODLE, 3);
        pathTypes.put(PATH_GIF, 3);
        
        pathTypes.put(PATH_LOCATION, 4);
        pathTypes.put(PATH_AUDIO_PLAYER, 4);
        pathTypes.put(PATH_API, 4);
        pathTypes.put(PATH_NETWORK_LISTENER, 4);
        pathTypes.put(HTTP_PROXY_PATH, 4);
        pathTypes.put(USER_PROFILE_PATH, 4);
    }
    
    /**
     * An exact, case-sensitive lookup of the last segment, unlike the equalsIgnoreCase tests
     * elsewhere: a uri ending in open_compose gives 1, one ending in OPEN_COMPOSE gives -1, and a
     * uri with no path segment also gives -1.
     */
    public static int getPathType(Uri uri) {
        String path = uri.getLastPathSegment();
        Integer type = pathTypes.get(path);
        
        return null == type ? -1 : type;
    }
    
    /**
     * Returns true when nothing was done with the intent (null intent, empty authority, or an
     * early return in the doodle or gif branch) and false once the authority passed and no branch
     * returned early, even for an unsupported path. dispatchResult negates it, so false means
     * success.
     */
    public static boolean handleOpenIntent(Activity activity, Intent intent) {
        boolean startFromIntent = true;

        if (null != intent) {
            Uri uri = intent.getData();
            String authority = uri.getAuthority();
            String path = uri.getLastPathSegment();
            
            if (TextUtils.isEmpty(authority)) {
                return startFromIntent;
            }
            
            // get common params
            String id = uri.getQueryParameter(PARAM_ID);
            // Stored before the path is known, so even a non-resource authority or an unsupported
            // path replaces the pending id and parameters of an earlier request.
            pendingParams.put("invokeID", id);
            // This same object is what onActivityResultHandled later hands to the result handler,
            // so fields set on it here, filePath for camera and gif, reach the upload.
            ImageGridAdapter param = ImageGridAdapter.fromUri(uri);
            pendingParams.put("paramObj", param);
            
            if (AUTHORITY_RESOURCE.equalsIgnoreCase(authority)) {
                if (PATH_CAMERA.equalsIgnoreCase(path)) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Names the photo by the millisecond clock, as external storage plus
                    // CAMERA_DIR plus a slash and currentTimeMillis plus .jpg, so two captures get
                    // distinct names unless taken within the same millisecond.
                    File file = new File(Environment.getExternalStorageDirectory() + Constants.CAMERA_DIR + "/"
                            + System.currentTimeMillis() + ".jpg");
                    File parent = file.getParentFile();
                    
                    // The folder is made first so the camera app has a place to write the
                    // EXTRA_OUTPUT file.
                    if (!parent.exists() || !parent.isDirectory()) {
                        parent.mkdirs();
                    }
                    
                    // A file already at that name is removed before the capture, so what is found
                    // there afterwards comes from the camera.
                    if (file.exists()) {
                        file.delete();
                    }
                    
                    // handleFileResult uploads from this path when REQUEST_CAMERA returns, not
                    // from anything in the result intent.
                    param.filePath = file.toString();
                    
                    i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

                    // With no app able to capture, only a toast is shown; no status reaches the
                    // page.
                    if (CommonUtils.isIntentAvailable(activity, i)) {
                        activity.startActivityForResult(i, REQUEST_CAMERA);
                    } else {
                        // error
                        Toast.makeText(activity, R.string.tip_photo_not_supported, Toast.LENGTH_SHORT).show();
                    }
                } else if (PATH_PHOTO.equalsIgnoreCase(path)) {
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    
                    if (CommonUtils.isIntentAvailable(activity, i)){
                        activity.startActivityForResult(Intent.createChooser(i, 
                                activity.getString(R.string.title_select_photo)), REQUEST_PHOTO);
                    } else {
                        // error
                        Toast.makeText(activity, R.string.tip_photo_not_supported, Toast.LENGTH_SHORT).show();
                    }
                } else if (PATH_SCHOOL.equalsIgnoreCase(path)) {
                    Intent schoolIntent = new Intent(activity, GuideFindUniversityControlActivity.class);
                    schoolIntent.putExtra("extra_title", R.string.title_school);
                    activity.startActivityForResult(schoolIntent, REQUEST_SCHOOL);
                } else if (PATH_COMPANY.equalsIgnoreCase(path)) {
                    Intent intent2 = new Intent(activity, GuideFindBlurActivity.class);
                    intent2.putExtra("type", 2);
                    activity.startActivityForResult(intent2, REQUEST_COMPANY);
                } else if (PATH_RECORDER.equalsIgnoreCase(path)) {
                    Intent intent2 = new Intent(activity, AudioRecordActivity.class);
                    intent2.putExtra(AudioRecordActivity.EXTRA_SKIP_DESCRIPTION, false);
                    activity.startActivityForResult(intent2, REQUEST_RECORDER);
                } else if (PATH_FRIEND_LIST.equalsIgnoreCase(path)) {
                    Intent intent1 = new Intent(activity, RecipientsSelectActivity.class);
                    // Selection type 2 and mode 1 are passed to RecipientsSelectActivity as given;
                    // its answer, account names under ext_sel_recips, is read by
                    // handleFriendListResult.
                    int[] types = new int[] {2};
                    int[] modes = new int[] {1};
                    intent1.putExtra("extra_selected_types", types);
                    intent1.putExtra("extra_selected_modes", modes);
                    activity.startActivityForResult(intent1, REQUEST_FRIEND_LIST);
                } else if (PATH_GROUP_FRIEND_LIST.equalsIgnoreCase(path)) {
                } else if (PATH_CONTACT_LIST.equalsIgnoreCase(path)) {
                    // The same contacts screen serves contact_list and sms; only the request code
                    // decides whether the result becomes a JSON list or an sms.
                    activity.startActivityForResult(
                            new Intent(activity, InvitePhoneContactsActivity.class),
                            REQUEST_CONTACT_LIST);
                } else if (PATH_SINA_BIND.equalsIgnoreCase(path)) {
                    SnsBindHelper.bindWeibo(activity, null);
                } else if (PATH_AUDIO_PLAYER.equalsIgnoreCase(path)) {
                } else if(PATH_SMS.equalsIgnoreCase(path)){
                    activity.startActivityForResult(
                            new Intent(activity, InvitePhoneContactsActivity.class), REQUEST_SMS);
                } else if(PATH_SMILEY.equalsIgnoreCase(path)){
                } else if(PATH_DOODLE.equalsIgnoreCase(path)){
                    // A doodle needs a non-empty mas query; only its presence is checked. Without
                    // it the method returns true, so dispatchResult reports failure and the page
                    // gets no status.
                    String mas = uri.getQueryParameter(PARAM_MAS);
                    if(TextUtils.isEmpty(mas)){
                        MyLog.warn("doodle mas is null!!!");
                        return startFromIntent;
                    }
                    
                    Intent i = new Intent(activity, HandWriteActivity.class);
                    // The page's url query is handed to the drawing screen as ext_img_url;
                    // handleFileIntentResult later reads the drawn file's path from the result.
                    i.putExtra("ext_img_url", uri.getQueryParameter("url"));
                    activity.startActivityForResult(i, REQUEST_DOODLE);
                } else if(PATH_GIF.equalsIgnoreCase(path)) {
                    // Gif recording needs a network and a camera; lacking either shows a toast,
                    // sends an error status to the page and returns true.
                    if (NetworkState.isUnavailable()) {
                        Toast.makeText(activity, R.string.app_label_param_error, Toast.LENGTH_SHORT).show();
                        sendErrorStatus(activity, id, PATH_GIF);
                        return startFromIntent;
                    }
                    
                    if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        Toast.makeText(activity, R.string.cam_not_supported, Toast.LENGTH_SHORT).show();
                        sendErrorStatusWithMessage(activity, id, PATH_GIF, "not support camera");
                        return startFromIntent;
                    }

                    File imageDir = new File(Constants.GIF_DIR);
                    if (!imageDir.exists() || imageDir.isFile()) {
                        imageDir.mkdirs();
                    }

                    // The gif path is GIF_DIR, then the date as yyyyMMdd, an underscore, the
                    // millisecond clock and .gif. It is stored both on the GIFDataModel singleton
                    // and on param, from which handleGifResult uploads, so the two hold the same
                    // string.
                    String gifFilePath = imageDir + File.separator
                            + DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString()
                            + "_" + System.currentTimeMillis() + ".gif";
                    GIFDataModel.getInstance().saveFilePath = gifFilePath;
                    param.filePath = gifFilePath;

                    activity.startActivityForResult(new Intent(activity, XMGIFRecorderActivity.class),
                            REQUEST_GIF);
                } else {
                    MyLog.debug("未对此模块提供支持 path = " + path);
                }
            }
            // Reached for any non-empty authority, resource or not, unless a branch returned
            // early.
            startFromIntent = false;
        }
        
        return startFromIntent;
    }

    /**
     * A null intent counts as success. Example: a uri ending in camera has type 3, so
     * handleOpenIntent starts the camera and returns false, giving true here; a uri ending in
     * location has type 4 and gives false.
     */
    public static boolean dispatchResult(Activity activity, Intent resultIntent) {
        boolean successCall;
        
        if (null != resultIntent) {
            Uri uri = resultIntent.getData();
            
            switch (getPathType(uri)) {
            case 1:
                successCall = true;
                openNativePage(activity, uri);
                break;
            case 3:
                // handleOpenIntent returns false when it went through, so its negation is the
                // success flag.
                successCall = !handleOpenIntent(activity, resultIntent);
                break;
            default:
                successCall = false;
                break;
            }
        } else {
            successCall = true;
        }
        
        return successCall;
    }

    /**
     * Runs the type-4 paths, which need no activity result. The context is cast to Activity only
     * for location, so the other paths accept any Context; a null uri or an unmatched path does
     * nothing and reports nothing.
     */
    public static void dispatchNativeUri(Uri uri, Context activity) {
        if (uri != null) {
            String path = uri.getLastPathSegment();
            
            // get common params
            String invokeId = uri.getQueryParameter(PARAM_ID);
            
            if (PATH_LOCATION.equalsIgnoreCase(path)) {
                sendRequestWithLoading((Activity) activity, invokeId, PATH_LOCATION);
            } else if (PATH_AUDIO_PLAYER.equalsIgnoreCase(path)) {
                playAudio(activity, uri, invokeId, PATH_AUDIO_PLAYER);
            } else if (PATH_API.equalsIgnoreCase(path)) {
                requestApi(activity, uri, invokeId, PATH_API);
            } else if (PATH_NETWORK_LISTENER.equalsIgnoreCase(path)) {
                startNetworkListener(activity, uri, invokeId, PATH_NETWORK_LISTENER);
            } else if (HTTP_PROXY_PATH.equalsIgnoreCase(path)) {
                processHttpProxy(activity, uri, invokeId, HTTP_PROXY_PATH);
            } else if (USER_PROFILE_PATH.equalsIgnoreCase(path)) {
                processUserProfile(activity, uri, invokeId, USER_PROFILE_PATH);
            }
        }
    }

    /**
     * Sends loading before asking for a fix; LocationResultListener later sends complete with the
     * coordinates or the error status. GPS is turned off for this request and 5000 is the timeout
     * handed to LocationManager.
     */
    public static void sendRequestWithLoading(final Activity activity, String invokeId, String path) {
        List<String> stats = new ArrayList<String>();
        stats.add(invokeId);
        stats.add(path);
        stats.add(STATUS_LOADING);
        OpenPlatformLocalSupport.sendStatusIntent(activity, stats);
        
        LocationManager lm = new LocationManager(activity);
        lm.setUseGps(false);
        lm.setTimeout(5000);
        lm.requestLocation(new LocationResultListener(activity, invokeId, path));
    }

    /**
     * Middle step of a photo request: a picked image goes to ShowPicToSubmitOrCancel for
     * confirmation, and its REQUEST_PHOTO_SUBMIT result reaches handlePhotoResult with the pending
     * parameters that onActivityResultHandled put back. A RESULT_OK without a uri is an error.
     */
    public static void handleImagePickResult(Activity activity, String invokeId, String path, int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            Uri uri = intent.getData();
            
            if (null != uri) {
                Intent i = new Intent(activity, ShowPicToSubmitOrCancel.class);
                i.setData(uri);
                activity.startActivityForResult(i, REQUEST_PHOTO_SUBMIT);
            } else {
                sendErrorStatus(activity, invokeId, path);
            }
        } else {
            if (Activity.RESULT_CANCELED == resultCode) {
                sendCancelStatus(activity, invokeId, path);
            } else {
                // error
                sendErrorStatus(activity, invokeId, path);
            }
        }
    }

    /**
     * Camera result: uploads the file handleOpenIntent named in param.filePath. Upload, cancel and
     * error are all decided by uploadPickedFile from the result code.
     */
    public static void handleFileResult(Activity activity, String invokeId, String path,
            ImageGridAdapter param, int resultCode) {
        uploadPickedFile(activity, invokeId, path, param, resultCode, null, param.filePath,
                CODE_TWO, CODE_TWO);
    }

    /**
     * Doodle result: cancel is checked before the path, so a cancel reports cancel even with no
     * file. Otherwise the drawn file comes from EXTRA_FILE_PATH, and a missing intent or extra
     * ends as an error with the message null fileName.
     */
    public static void handleFileIntentResult(Activity activity, String invokeId, String path,
            ImageGridAdapter param, int resultCode, Intent intent) {
        if (Activity.RESULT_CANCELED == resultCode) {
            sendCancelStatus(activity, invokeId, path);
        } else {
            String filePath = null == intent ? null : intent.getStringExtra(HandWriteActivity.EXTRA_FILE_PATH);
            uploadPickedFile(activity, invokeId, path, param, resultCode, intent, filePath,
                    CODE_TWO, CODE_TWO);
        }
    }
    
    /**
     * Decides in this order: an empty path is an error with message null fileName whatever the
     * result code; RESULT_OK sends uploading and starts UploadFileTask; RESULT_CANCELED sends
     * cancel; any other code sends error. messageType and mediaType pass unchanged to
     * uploadAttachment.
     */
    public static void uploadPickedFile(final Activity activity, final String invokeId,
            final String path, final ImageGridAdapter param, final int resultCode, final Intent intent,
            final String filePath, final int messageType, final int mediaType) {

        if (TextUtils.isEmpty(filePath)) {
            sendErrorStatusWithMessage(activity, invokeId, path, "null fileName");
        } else if (Activity.RESULT_OK == resultCode) {
            List<String> paramList = new ArrayList<String>();
            paramList.add(invokeId);
            paramList.add(path);
            paramList.add(STATUS_UPLOADING);
            // uploading goes out before the task starts, so the page sees it ahead of any
            // processing percentage.
            sendStatusIntent(activity, paramList);
            new UploadFileTask(activity, messageType, mediaType, filePath, param, invokeId, path).execute();
        } else {
            if (Activity.RESULT_CANCELED == resultCode) {
                sendCancelStatus(activity, invokeId, path);
            } else {
                // error
                sendErrorStatus(activity, invokeId, path);
            }
        }
    }
    
    /**
     * Runs on UploadFileTask's background thread and blocks until the upload ends. attInfo[0] is
     * the local path and attInfo[1] the attachment type handed to the upload; a null attInfo
     * returns null, which the task reports as an error.
     */
    public static FileUploadRequest uploadAttachment(Context context, int messageType, int fileType, String fileName, UploadListener listener, ImageGridAdapter info) {
        String[] attInfo = AttachmentUtil.getAttachmentInfo(messageType, fileName);
        FileUploadRequest request = null;
        if (null == attInfo) {
            MyLog.info("failed to get the attachment info: " + fileName);
        } else {
            File file = new File(attInfo[0]);
            String name = file.getName();
            Attachment att = new Attachment(attInfo[1], name, null, attInfo[0], file.length(), 0);

            if (MessageTypes.isImageType(messageType)) {
                try {
                    MLCommonUtils.preprocessFile(att, messageType, fileType);
                    // Scales only when the mime code is not 17 and the page gave a size containing
                    // x: size 640x480 splits into 640 and 480 for scaleImage, while a size such as
                    // 640 is skipped.
                    if (StoragePaths.getMimeTypeCode(att.mimeType) != 17 && !TextUtils.isEmpty(info.imageSize) && info.imageSize.contains("x")) {
                        String[] size = info.imageSize.split("x");
                        CommonUtils.scaleImage(att.localPath, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
                    }
                    // The file is taken again from att.localPath, so the upload sends whatever
                    // preprocessing left there; if preprocessing throws IOException, the original
                    // file is sent.
                    file = new File(att.localPath);
                } catch (IOException e) {
                    MyLog.error("preprocessFile error!!! att = " + att + "messageType = " + messageType, e);
                }
            }
            
            request = uploadFile(context, file, attInfo[1], listener, info, MessageTypes.isImageType(messageType));
        }
        
        return request;
    }

    /**
     * Blocking upload to the app's upload service, with the backup url passed along; both urls are
     * formatted from the app id and the signed-in uuid. The request object is returned only when
     * upload reported success, so its result can be read; otherwise null.
     */
    public static FileUploadRequest uploadFile(Context context, File file, String attType, UploadListener listener, ImageGridAdapter info, boolean isImage){
        String appId = info.appId;
        String accessToken = info.accessToken;
        FileUploadRequest request = new FileUploadRequest(context, null);
        // The page's own header name and value from its header_name and header_value queries are
        // set on the upload request.
        request.setHeader(info.headerName, info.headerValue);
        
        String uploadService = String.format(NetworkUrls.OPEN_APP_UPLOAD_URL,
                appId, XiaoMiJID.getInstance(context).getUuid());
        String backupService = String.format(NetworkUrls.OPEN_APP_UPLOAD_BACKUP_URL,
                appId, XiaoMiJID.getInstance(context).getUuid());
        
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("appid", appId));
        paramList.add(new BasicNameValuePair("accesstoken", accessToken));
        paramList.add(new BasicNameValuePair("category", "regular"));
        
        boolean uploadSuccess = request.upload(uploadService, backupService, file, attType, 
                paramList, listener, isImage);
        
        return uploadSuccess ? request : null;
    }
    
    /**
     * The id that network change reports carry. Each startNetworkListener call replaces it, so
     * changes are reported under the latest caller's id.
     */
    public static String pendingInvokeId = null;
    /**
     * Registers a receiver only while none is set; later calls just replace the id, and the
     * receiver keeps the path of the first call. The current state is sent at once, so the page
     * gets an answer without waiting for a change.
     */
    public static void startNetworkListener(Context context, Uri uri, String invokeId, String path) {
        pendingInvokeId = invokeId;
        
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver(path);
            IntentFilter filter = new IntentFilter();
            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
        }
        
        sendNetworkChange(context, path);
    }

    public static BroadcastReceiver networkReceiver = null;

    /**
     * Receiver and id are cleared even when nothing was registered, so the next
     * startNetworkListener registers anew.
     */
    public static void unregisterNetworkListener(Context context) {
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
        
        networkReceiver = null;
        pendingInvokeId = null;
    }

    /**
     * Sends change with state 1 for any mobile type, 2 for wifi and 0 for any other connected
     * type; when there is no active network, or it is unavailable or not connected, nothing is
     * sent, so losing the connection produces no report.
     */
    private static void sendNetworkChange(Context context, String path) {
        ConnectivityManager conManager = (ConnectivityManager)context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo info = conManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            // do nothing
        } else {
            int state = 0;
            
            if (info.getType() == ConnectivityManager.TYPE_MOBILE
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_DUN
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_MMS
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
                state = CODE_ONE;
            } else if(info.getType() == ConnectivityManager.TYPE_WIFI){
                state = CODE_TWO;
            }
            
            List<String> paramList = new ArrayList<String>();
            // Read from the static field rather than passed in, so the receiver reports under
            // whichever id the newest startNetworkListener stored.
            paramList.add(pendingInvokeId);
            paramList.add(path);
            paramList.add(STATUS_CHANGE);
            paramList.add(String.valueOf(state));
            sendStatusIntent(context, paramList );
        }
    }

    /**
     * Opens a chat or a person's name card from the uuid query, or a group's settings from the gid
     * query; an empty or missing id opens nothing, and no status is reported either way.
     */
    public static void openNativePage(Context context, Uri uri) {
        String path = uri.getLastPathSegment();
        
        if (PATH_OPEN_COMPOSE.equalsIgnoreCase(path)) {
            String uuid = uri.getQueryParameter(PARAM_UUID);
            
            if (!TextUtils.isEmpty(uuid)) {
                // The uuid becomes a full JID, then the local buddy id, then the buddy entry whose
                // accountName opens the chat.
                context.startActivity(ComposeMessageActivity.createIntent(context,
                        WifiMessage.Buddy.getBuddyEntryFromId(WifiMessage.Buddy.getBuddyIdFromAccount(JIDUtils.toFullJid(uuid), context, true),
                                context).accountName));
            }
        }  else if (PATH_OPEN_NAMECARD.equalsIgnoreCase(path)) {
            String uuid = uri.getQueryParameter(PARAM_UUID);

            if (!TextUtils.isEmpty(uuid)) {
                NameCardLauncher.open(context, JIDUtils.toFullJid(uuid));
            }
        } else if (PATH_OPEN_MUC_NAMECARD.equalsIgnoreCase(path)) {
            String uuid = uri.getQueryParameter("gid");

            if (!TextUtils.isEmpty(uuid)) {
                Intent intent = new Intent(context, MucSettingActivity.class);
                intent.putExtra("group_Id", uuid);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Each call builds an observer bound to its own id, but a stop only reaches the player
     * singleton, whose observer is the one given by the play that started the clip, so the stop
     * status goes out under that play's id. An action other than play or stop does nothing.
     */
    public static void playAudio(Context context, Uri uri, String invokeId, String path) {
        String timeLength = uri.getQueryParameter("time_length");

        // Cleared before any status so the repeat filter in AudioPlayListener does not drop this
        // call's first status.
        audioState = -1;

        MediaPlayerObserver audioPlayer = MediaPlayerObserver.createObserver(context, new AudioPlayListener(
                context, invokeId, path, timeLength));
        if (ACTION_PLAY.equalsIgnoreCase(uri.getQueryParameter(PARAM_ACTION))) {
            // reset lets the previous clip go without a stop status to its page; play resets again
            // itself.
            SecondStepAnimationListener.getInstance(context).reset();
            // The single-argument URLDecoder.decode uses the platform's default charset.
            SecondStepAnimationListener.getInstance(context).play(URLDecoder.decode(
                    uri.getQueryParameter("url")), audioPlayer);
        } else if (ACTION_STOP.equalsIgnoreCase(uri.getQueryParameter(PARAM_ACTION))) {
            SecondStepAnimationListener.getInstance(context).stop();
        }
    }

    /**
     * Answers at once with complete and a JSON of uuid, nickname, icon and sex, where icon is the
     * first photo url or an empty string. A JSONException is only logged and the JSON built so far
     * is still sent as complete.
     */
    public static void processUserProfile(Context context, Uri uri, String invokeId, String path)
    {
        XiaoMiJID id = XiaoMiJID.getInstance(context);
        BuddyEntryDetail detail = WifiMessage.Buddy.getBuddyEntryDetailFromId(WifiMessage.Buddy.getMyBuddyId(context), context);
        JSONObject result = new JSONObject();
        try {
            result.put(PARAM_UUID, id.getUuid());
            result.put(PARAM_NICKNAME, id.getNickname());
            String img = null;
            if (detail.getAllPhotoUrls() != null && detail.getAllPhotoUrls().size() > 0)
            {
                img = detail.getAllPhotoUrls().get(0);
            }
            if (img == null)
            {
                img = "";
            }
            result.put(PARAM_ICON, img);
            result.put("sex", detail.getNormalizedSex());
        } catch (JSONException e) {
            MyLog.info("error in json processUserProfile");
        }

        String json = result.toString();

        List<String> paramList = new ArrayList<String>();
        paramList.add(invokeId);
        paramList.add(path);
        paramList.add(STATUS_COMPLETE);
        paramList.add(json);
        sendStatusIntent(context, paramList);
    }

    /**
     * The page's url query is split into name=value pairs at & and =: a pair without a value is
     * dropped and a=b=c keeps only a and b. uuid is then added to every request, 0 when no account
     * object exists.
     */
    public static void requestApi(Context context, Uri uri, String invokeId, String path) {
        String urlString = URLDecoder.decode(uri.getQueryParameter("url"));
        String version = uri.getQueryParameter("type");

        Uri realUri = Uri.parse(urlString);
        String queryString = realUri.getQuery();
        List<NameValuePair> extraParams = new ArrayList<NameValuePair>();
        
        if (!TextUtils.isEmpty(queryString)) {
            for (String param : queryString.split("&")) {
                String[] unit = param.split("=");
                if (unit.length >= 2) {
                    extraParams.add(new BasicNameValuePair(unit[0], unit[1]));
                }
            }
        }
        
        String uuid;
        if (XiaoMiJID.getInstance(context) == null) {
            uuid = "0";
        } else {
            uuid = XiaoMiJID.getInstance(context).getUuid();
        }
        // Type 2 with uuid 0 is logged and passed to checkState, then goes on.
        if (version.equals("2") && uuid.equals("0")) {
            MyLog.debug("v3 but user not login!!!!!" + uri);
            CommonUtils.checkState(true);
        }
        extraParams.add(new BasicNameValuePair(PARAM_UUID, uuid));

        Uri.Builder urlBuilder = realUri.buildUpon();
        
        // Type 1 signs the pairs, uuid included, with getKeyFromParams; type 2 signs with the
        // account's security value and adds the token; any other type goes out unsigned. Signature
        // and token are added both to the pair list and to the url.
        if (version.equalsIgnoreCase("1")) {
            String signature = Utils.getKeyFromParams(extraParams);
            extraParams.add(new BasicNameValuePair("s", signature));
            urlBuilder.appendQueryParameter("s", signature);
        } else if (version.equalsIgnoreCase("2")) {
            
            if (XiaoMiJID.getInstance(context) == null) {
                sendErrorStatus(context, invokeId, path);
                return;
            } else {
                String signature = Utils.getKeyFromParamsV3(extraParams,
                        XiaoMiJID.getInstance(context).getSSecurity());
                String token = XiaoMiJID.getInstance(context).getToken();
                extraParams.add(new BasicNameValuePair("s", signature));
                extraParams.add(new BasicNameValuePair("token", token));
                urlBuilder.appendQueryParameter("s", signature);
                urlBuilder.appendQueryParameter("token", token);
            }
        }

        Uri finalUri = urlBuilder.build();
        // ApiRequestTask removes the query from finalUri and sends extraParams through doGet, so
        // the pair list is what carries the original query, uuid and signature to the server.
        new ApiRequestTask(version, finalUri, extraParams, context, invokeId, path).execute();
    }
    
    /**
     * Made on the first call that has a timeout and bound to that thread's looper; later timeouts
     * post to the same handler.
     */
    private static Handler timeoutHandler = null;
    /**
     * miapp=1 sends the request to the app host, anything else to the url as given. The method
     * defaults to get and is lowercased, so only get and post lead to a request in HttpProxyTask.
     */
    public static void processHttpProxy(Context context, Uri uri, String invokeId, String path) {
        String isMiApp = uri.getQueryParameter("miapp");
        boolean isMiAppHost = (!TextUtils.isEmpty(isMiApp) && isMiApp.
                equalsIgnoreCase("1"));

        String methodInString = uri.getQueryParameter("method");
        String method;
        if (TextUtils.isEmpty(methodInString)) {
            method = "get";
        } else {
            method = methodInString.toLowerCase();
        }

        String urlString = URLDecoder.decode(uri.getQueryParameter("url"));

        List<NameValuePair> extraParams = new ArrayList<NameValuePair>();

        String paramString = null;
        
        // GET takes its pairs from the url's own query; any other method from the params query,
        // decoded once more by URLDecoder: params=a%3D1%26b%3D2 gives a=1&b=2, then the pairs a 1
        // and b 2.
        if (method.equalsIgnoreCase("get")) {
            paramString = Uri.parse(urlString).getQuery();
        } else {
            paramString = URLDecoder.decode(uri
                    .getQueryParameter("params"));
        }

        if (!TextUtils.isEmpty(paramString)) {
            for (String param : paramString.split("&")) {
                String[] unit = param.split("=");

                if (unit.length >= 2) {
                    extraParams.add(new BasicNameValuePair(unit[0], unit[1]));
                }
            }
        }

        if (isMiAppHost) {
            if (!urlString.startsWith("/")) {
                urlString = "/" + urlString;
            }
            urlString = "http://" + NetworkUrls.MIAPP_HOST + urlString;
            if (method.equalsIgnoreCase("get")) {
                // the query is already copied into extraParams
                Uri.Builder builder = Uri.parse(urlString).buildUpon();
                builder.encodedQuery(null);
                urlString = builder.build().toString();
            }
        }
        Uri realUri = Uri.parse(urlString);
        
        // Only app-host requests can be v3; isV3Path looks at the first two path segments.
        boolean apiV3 = isMiAppHost ? isV3Path(realUri) : false;

        // 如果是v3 api走 系统Parameter。
        if (isMiAppHost && apiV3) {
            // A uuid the page gave is kept; otherwise the signed-in uuid is added, so a v3 request
            // always carries one.
            boolean hasUuid = false;
            for (NameValuePair param : extraParams) {
                if (param.getName().equals(PARAM_UUID)) {
                    hasUuid = true;
                    break;
                }
            }

            if (!hasUuid) {
                extraParams.add(new BasicNameValuePair(PARAM_UUID,
                        String.valueOf(XiaoMiJID.getInstance(context).getUuid())));
            }
        }

        String timeoutStr = uri.getQueryParameter("timeout");
        // Read as a decimal count of milliseconds; a missing value means no timeout.
        int timeout = TextUtils.isEmpty(timeoutStr) ? CODE_ZERO :Integer.parseInt(timeoutStr, 10);
        AsyncTask<Void, Void, String> task = new HttpProxyTask(isMiAppHost, method,
                apiV3, realUri, extraParams, context, invokeId, path);
        task.execute();
        // timeout=3000 posts HttpProxyTimeoutTask to run 3000 ms after execute; if the task has
        // not finished by then it is cancelled and the page gets timeout instead of the answer.
        if (timeout > 0) {
            if (timeoutHandler == null) {
                timeoutHandler = new Handler();
            }
            
            timeoutHandler.postDelayed(new HttpProxyTimeoutTask(task, invokeId, path,
                      context), timeout);
        }
    }

    /**
     * The error list has no fourth entry.
     */
    public static void sendErrorStatus(Context context, String invokeId, String path) {
        sendErrorStatusWithMessage(context, invokeId, path, null);
    }
    
    public static void sendCancelStatus(Context context, String invokeId, String path) {
        List<String> paramList = new ArrayList<String>();
        paramList.add(invokeId);
        paramList.add(path);
        paramList.add(STATUS_CANCEL);
        sendStatusIntent(context, paramList);
    }

    /**
     * The list of invoke id, path, status and optional payload goes to OpenAppWebView through
     * startActivity as the key_js_callback_params string array. While OpenAppWebView.isActive is
     * false, or with fewer than two entries, only a log line is written and the caller is not
     * told.
     */
    public static void sendStatusIntent(Context context, List<String> paramList) {
        if( !OpenAppWebView.isActive ){
            MyLog.warn("OpenAppWebView is dead!!! " + paramList.toString());
        } else if ( null == paramList || paramList.size() < 2 ) {
            MyLog.debug("!!! Oh NO!!! sendStatusIntent paramList is null or size < 2! paramList = " + paramList);
        } else {
            Intent resultIntent = new Intent(context, OpenAppWebView.class);
            resultIntent.putExtra(
                  "key_js_callback_params",
                    paramList.toArray(new String[paramList.size()]));

            context.startActivity(resultIntent);
        }
    }

    /**
     * A case-insensitive prefix test on the first segment, then on the second only if the first
     * fails: /v3/x and /api/V3x are v3, /a/b/v3 is not, and a uri with no path is not.
     */
    private static boolean isV3Path(Uri uri) {
        String[] emptyParams = {};
        String[] segments = uri.getPathSegments().toArray(emptyParams);

        if(segments.length > 0) {
            if (segments[0].toLowerCase().startsWith("v3")) {
                return true;
            } else if(segments.length > 1) {
                return (segments[1].toLowerCase().startsWith("v3"));
            }
        }

        return false;
    }
    
    /**
     * Takes the pending id and parameters out before switching, so each is used by one result;
     * REQUEST_PHOTO puts them back because the confirmation screen's REQUEST_PHOTO_SUBMIT result
     * still needs them. Returns true except for REQUEST_PHOTO with RESULT_OK; an unknown code also
     * returns true and has still cleared the pending entries.
     */
    public static boolean onActivityResultHandled(Activity activity, int requestCode, int result, Intent intent) {
        String invokeId = (String) pendingParams.get("invokeID");
        pendingParams.remove("invokeID");
        ImageGridAdapter param = (ImageGridAdapter) pendingParams.remove("paramObj");
        boolean handled = true;
        
        switch (requestCode) {
        case REQUEST_CAMERA:
            handleFileResult(activity, invokeId, PATH_CAMERA, param, result);
            break;
        case REQUEST_PHOTO:
            handled = result != Activity.RESULT_OK;
            pendingParams.put("invokeID", invokeId);
            pendingParams.put("paramObj", param);
            handleImagePickResult(activity, invokeId, PATH_PHOTO, result, intent);
            break;
        case REQUEST_PHOTO_SUBMIT:
            handlePhotoResult(activity, invokeId, PATH_PHOTO, param, result, intent);
            break;
        case REQUEST_RECORDER:
            handleRecorderResult(activity, invokeId, PATH_RECORDER, param, result, intent);
            break;
        case REQUEST_FRIEND_LIST:
            handleFriendListResult(activity, invokeId, PATH_FRIEND_LIST, result, intent);
            break;
        // Group requests share the friend-list handler; only the path reported differs.
        case REQUEST_GROUP_FRIEND_LIST:
            handleFriendListResult(activity, invokeId, PATH_GROUP_FRIEND_LIST, result, intent);
            break;
        case REQUEST_CONTACT_LIST:
            handleContactListResult(activity, invokeId, PATH_CONTACT_LIST, result, intent);
            break;
        case REQUEST_DOODLE:
            handleFileIntentResult(activity, invokeId, PATH_DOODLE, param, result, intent);
            break;
        case REQUEST_SMS:
            handleSmsResult(activity, invokeId, PATH_SMS, param, result, intent);
            break;
        case REQUEST_GIF:
            handleGifResult(activity, invokeId, PATH_GIF, param, result, intent);
            break;
        default:
            break;
        }
        
        return handled;
    }

    /**
     * RESULT_OK reads the recorded Attachment from EXTRA_RET_AUDIO and uploads its localPath with
     * message type 10 and media type -1.
     */
    public static void handleRecorderResult(Activity activity, String invokeId, String path,
            ImageGridAdapter param, int resultCode, Intent intent) {
        if (Activity.RESULT_CANCELED == resultCode) {
            sendCancelStatus(activity, invokeId, path);
        } else if (Activity.RESULT_OK == resultCode) {
            Attachment att = (Attachment) intent.
                    getSerializableExtra(AudioRecordActivity.EXTRA_RET_AUDIO);
            uploadPickedFile(activity, invokeId, path, param, resultCode, intent, att.localPath, 10,
                    -1);
        } else {
            // error
            sendErrorStatus(activity, invokeId, path);
        }
    }

    /**
     * Last photo step, after confirmation: the local file name comes from AttachmentUtil for the
     * picked uri, and a null intent or unknown uri leaves it null, which uploadPickedFile reports
     * as an error.
     */
    public static void handlePhotoResult(Activity activity, String invokeId, String path,
            ImageGridAdapter param, int resultCode, Intent intent) {
        // 如果服务未限定扩展名，则选择什么图片都可以上传.否则根据服务限定的扩展名，选取合法图片。
        if (Activity.RESULT_CANCELED == resultCode) {
            sendCancelStatus(activity, invokeId, path);
        } else {
            String fileName = null;
            
            if (null != intent) {
                String[] infos = AttachmentUtil.getAttachmentInfo(activity, 2, intent.getData());

                if (null != infos) {
                    fileName = infos[0];
                }
            }
            
            if(TextUtils.isEmpty(param.allowedExt) || TextUtils.isEmpty(fileName)){
                uploadPickedFile(activity, invokeId, path, param, resultCode, intent, fileName, CODE_TWO, CODE_ONE);
            } else {
                // The extension is the text after the last dot, or the whole name when there is no
                // dot; the check is a substring test on allowedExt, so jpg,png accepts png. A
                // rejected file only shows a toast and the page gets no status.
                String fileDotExt = fileName.substring(fileName.lastIndexOf(".") + 1);
                if(param.allowedExt.contains(fileDotExt)){
                    uploadPickedFile(activity, invokeId, path, param, resultCode, intent, fileName, CODE_TWO, CODE_ONE);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.toast_keep_photo_type,
                            "." + param.allowedExt), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    /**
     * RESULT_OK turns each selected account into uuid, nickname and icon and sends complete with a
     * JSON whose result holds the array; an empty or missing selection, or a JSONException, is an
     * error.
     */
    public static void handleFriendListResult(final Activity activity,
            final String invokeId, final String path, int resultCode, Intent intent) {
        if (Activity.RESULT_CANCELED == resultCode) {
            // 用户取消
            sendCancelStatus(activity, invokeId, path);
        } else if (Activity.RESULT_OK != resultCode) {
            // 结果错误
            sendErrorStatus(activity, invokeId, path);
        } else {
            String[] units = intent.
                    getStringArrayExtra("ext_sel_recips");

            if (null == units || units.length == 0) {
                // 结果等于 null
                sendErrorStatus(activity, invokeId, path);
            } else {
                JSONObject wholeResult = new JSONObject();
                JSONArray array = new JSONArray();
                
                try {
                    for (String unit : units) {
                        BuddyEntry element = BuddyCache.getBuddyEntryFromAccount(unit, activity);
                        JSONObject obj = new JSONObject();
                        // The account name is turned back into the uuid form the page uses.
                        obj.put(PARAM_UUID, JIDUtils.toUuid(element.accountName));
                        obj.put(PARAM_NICKNAME, element.displayName);
                        obj.put(PARAM_ICON, element.photoUrl);
                        array.put(obj);
                    }
                    
                    wholeResult.put(PARAM_RESULT, array);
                } catch (JSONException e) {
                    MyLog.debug("processFriendList json ERR! units = " + units.toString());
                    sendErrorStatus(activity, invokeId, path);
                    return;
                }

                List<String> paramList = new ArrayList<String>();
                paramList.add(invokeId);
                paramList.add(path);
                paramList.add(STATUS_COMPLETE);
                paramList.add(wholeResult.toString());
                sendStatusIntent(activity, paramList);
            }
        }
    }
    
    /**
     * Same shape as the friend list, but entries are ResultUnit parcels read from
     * recipients_result, each giving nickname and phone.
     */
    public static void handleContactListResult(final Activity activity,
            final String invokeId, final String path, int resultCode, Intent intent) {
        if (Activity.RESULT_CANCELED == resultCode) {
            // 用户取消
            sendCancelStatus(activity, invokeId, path);
        } else if (Activity.RESULT_OK != resultCode) {
            // 结果错误
            sendErrorStatus(activity, invokeId, path);
        } else {
            Parcelable[] units = intent.
                    getParcelableArrayExtra("recipients_result");

            if (null == units || units.length == 0) {
                // 结果等于 null
                sendErrorStatus(activity, invokeId, path);
            } else {
                JSONObject wholeResult = new JSONObject();
                JSONArray array = new JSONArray();
                
                try {
                    for (Parcelable parcel : units) {
                        OpenPlatformLocalSupport$ResultUnit unit = (OpenPlatformLocalSupport$ResultUnit) parcel;
                        JSONObject obj = new JSONObject();
                        obj.put(PARAM_NICKNAME, unit.nickname);
                        obj.put(PARAM_PHONE, unit.phone);
                        array.put(obj);
                    }
                    
                    wholeResult.put(PARAM_RESULT, array);
                } catch (JSONException e) {
                    MyLog.debug("processContactList json ERR! units = " + units.toString());
                    sendErrorStatus(activity, invokeId, path);
                    return;
                }

                List<String> paramList = new ArrayList<String>();
                paramList.add(invokeId);
                paramList.add(path);
                paramList.add(STATUS_COMPLETE);
                paramList.add(wholeResult.toString());
                sendStatusIntent(activity, paramList );
            }
        }
    }
    
    /**
     * Anything but cancel goes to uploadPickedFile with the path set when the recorder was
     * launched, and uploadPickedFile sorts RESULT_OK from other codes.
     */
    public static void handleGifResult(Activity activity, String invokeId, String path,
            ImageGridAdapter param, int resultCode, Intent intent) {
        if (Activity.RESULT_CANCELED == resultCode) {
            sendCancelStatus(activity, invokeId, path);
        } else 
            uploadPickedFile(activity, invokeId, path, param, resultCode, intent, param.filePath,
                    CODE_TWO, CODE_TWO);
    }

    /**
     * RESULT_OK opens the messaging screen for the chosen recipient with the page's url-decoded
     * sms_text; this path sends the page no status. A missing sms_text makes URLDecoder throw, and
     * the catch turns that into an error.
     */
    public static void handleSmsResult(final Activity activity, final String invokeId,
            String path, ImageGridAdapter param, final int resultCode, Intent intent) {
        if (Activity.RESULT_CANCELED == resultCode) {
            // 用户取消
            sendCancelStatus(activity, invokeId, path);
        } else if (Activity.RESULT_OK == resultCode) {
            // Here recipients_result is read as one string, while handleContactListResult reads
            // the same key as a Parcelable array.
            String recipient = intent.
                    getStringExtra("recipients_result");
            
            String text;
            try {
                text = URLDecoder.decode(param.smsText);
            } catch (Exception e) {
                sendErrorStatus(activity, invokeId, path);
                return;
            }
            
            SmsUtils.sendSMSByMessageActivity(activity, recipient, text);
        } else {
            // error
            sendErrorStatus(activity, invokeId, path);
        }
    }
    
    public static void handleGroupFriendListResult(Activity activity, String invokeId,
            String path, int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            List<String> paramList = new ArrayList<String>();
            paramList.add(invokeId);
            paramList.add(path);
            paramList.add(STATUS_COMPLETE);
            sendStatusIntent(activity, paramList );
        } else if(Activity.RESULT_CANCELED == resultCode){
            sendCancelStatus(activity, invokeId, path);
        } else{
            // error
            sendErrorStatus(activity, invokeId, path);
        }
    }
    
    /**
     * The message, such as not support camera, becomes the fourth entry only when non-empty, so
     * the page gets three or four entries.
     */
    public static void sendErrorStatusWithMessage(Context context, String invokeId, String path, String message){
        List<String> paramList = new ArrayList<String>();
        paramList.add(invokeId);
        paramList.add(path);
        paramList.add(STATUS_ERROR);
        if(!TextUtils.isEmpty(message)){
            paramList.add(message);
        }
        sendStatusIntent(context, paramList);
    }

    /**
     * Reports each connectivity change to the page that asked for network updates.
     */
    static class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Fixed at registration, while the id is read from pendingInvokeId at each change.
         */
        private final String path;

        NetworkChangeReceiver(String path) {
            this.path = path;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            sendNetworkChange(context, path);
        }
    }

    /**
     * Runs after the page's timeout: a proxy request still running is cancelled and the page gets
     * the timeout status.
     */
    static class HttpProxyTimeoutTask implements Runnable {
        private final AsyncTask<Void, Void, String> task;
        private final String invokeId;
        private final String path;
        private final Context context;

        HttpProxyTimeoutTask(AsyncTask<Void, Void, String> task, String invokeId, String path,
                Context context) {
            this.task = task;
            this.invokeId = invokeId;
            this.path = path;
            this.context = context;
        }

        @Override
        public void run() {
            // FINISHED is set only after onPostExecute has run, so a request already answered is
            // left alone; cancel(true) interrupts the worker and keeps onPostExecute from running,
            // so the page gets timeout and no answer.
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
                List<String> paramList = new ArrayList<String>();
                paramList.add(invokeId);
                paramList.add(path);
                paramList.add(STATUS_TIMEOUT);
                sendStatusIntent(context, paramList);
            }
        }
    }
    /**
     * The page's parameters of one native request, read from its miliao: uri: the app and its
     * access token, the request header for uploads, the image size and file extensions wanted, the
     * sms text; filePath is where the picked or recorded file is kept.
     */
    static class ImageGridAdapter {
        String appId;
        String accessToken;
        String headerName;
        String headerValue;
        String imageSize;
        String allowedExt;
        String smsText;
        /**
         * Starts as the file_path query; the camera and gif launches overwrite it with the file
         * they create.
         */
        String filePath;

        // query names of our own (access_token, header_name, header_value, size, ext): the tree names none
        static ImageGridAdapter fromUri(Uri uri) {
            // Each missing query leaves its field null.
            ImageGridAdapter param = new ImageGridAdapter();
            param.appId = uri.getQueryParameter(PARAM_APP_ID);
            param.accessToken = uri.getQueryParameter("access_token");
            param.headerName = uri.getQueryParameter("header_name");
            param.headerValue = uri.getQueryParameter("header_value");
            param.imageSize = uri.getQueryParameter("size");
            param.allowedExt = uri.getQueryParameter("ext");
            param.smsText = uri.getQueryParameter(PARAM_SMS_TEXT);
            param.filePath = uri.getQueryParameter(PARAM_FILE_PATH);
            return param;
        }
    }

    /** Gives the page the location found (latitude and longitude as JSON), or the error status. */
    static class LocationResultListener extends XMLocationHelper.XMLocationListener {
        private final Context context;
        private final String invokeId;
        private final String path;

        LocationResultListener(Context context, String invokeId, String path) {
            this.context = context;
            this.invokeId = invokeId;
            this.path = path;
        }

        @Override
        public void onCoordFetched(double latitude, double longitude, String by) {
            JSONObject result = new JSONObject();
            try {
                result.put("latitude", latitude);
                result.put("longitude", longitude);
            } catch (JSONException e) {
                MyLog.e(e);
                sendErrorStatus(context, invokeId, path);
                return;
            }
            List<String> paramList = new ArrayList<String>();
            paramList.add(invokeId);
            paramList.add(path);
            paramList.add(STATUS_COMPLETE);
            paramList.add(result.toString());
            sendStatusIntent(context, paramList);
        }

        @Override
        public void onCoordFailed() {
            sendErrorStatus(context, invokeId, path);
        }
    }

    /**
     * Uploads a picked file to the app's upload service off the UI thread, telling the page the
     * percentage sent as it goes and then the service's answer, or the error status.
     */
    static class UploadFileTask extends AsyncTask<Void, Void, FileUploadRequest> implements UploadListener {
        private final Activity activity;
        private final int messageType;
        private final int mediaType;
        private final String filePath;
        private final ImageGridAdapter param;
        private final String invokeId;
        private final String path;
        /**
         * Starts at -1 so the first callback, even at 0 percent, is sent.
         */
        private int lastPercent = -1;

        UploadFileTask(Activity activity, int messageType, int mediaType, String filePath,
                ImageGridAdapter param, String invokeId, String path) {
            this.activity = activity;
            this.messageType = messageType;
            this.mediaType = mediaType;
            this.filePath = filePath;
            this.param = param;
            this.invokeId = invokeId;
            this.path = path;
        }

        @Override
        protected FileUploadRequest doInBackground(Void... params) {
            // This task is also the progress listener, so onUploadProgress receives the upload's
            // progress.
            return uploadAttachment(activity, messageType, mediaType, filePath, this, param);
        }

        @Override
        public void onUploadProgress(long uploaded, long total) {
            // Integer percent: 512 of 2048 bytes gives 25, and an unknown total of 0 gives 0. Only
            // a change is sent, so many callbacks within one percent produce a single status.
            int percent = total > 0 ? (int) (uploaded * 100 / total) : 0;
            if (percent != lastPercent) {
                lastPercent = percent;
                List<String> paramList = new ArrayList<String>();
                paramList.add(invokeId);
                paramList.add(path);
                paramList.add(STATUS_PROCESSING);
                paramList.add(String.valueOf(percent));
                sendStatusIntent(activity, paramList);
            }
        }

        @Override
        protected void onPostExecute(FileUploadRequest request) {
            // A null request (no attachment info or a failed upload) or an empty answer is an
            // error; otherwise the service's raw answer is the payload.
            if (request == null || TextUtils.isEmpty(request.getResult())) {
                sendErrorStatus(activity, invokeId, path);
            } else {
                List<String> paramList = new ArrayList<String>();
                paramList.add(invokeId);
                paramList.add(path);
                paramList.add(STATUS_COMPLETE);
                paramList.add(request.getResult());
                sendStatusIntent(activity, paramList);
            }
        }
    }

    /**
     * Tells the page of the audio player's states: playing (with the clip's length, or the page's
     * time_length when the player gives none), stopped, or the error status when playing failed.
     */
    static class AudioPlayListener implements MediaPlayerObserver.PlayStatusListener {
        private final Context context;
        private final String invokeId;
        private final String path;
        private final String timeLength;

        AudioPlayListener(Context context, String invokeId, String path, String timeLength) {
            this.context = context;
            this.invokeId = invokeId;
            this.path = path;
            this.timeLength = timeLength;
        }

        @Override
        public void onPlayStatusChanged(PlayerStatus newStatus) {
            // audioState is static and shared by all listeners, so a status equal to the last one
            // reported by any listener is dropped.
            if (newStatus.type == audioState) {
                return;
            }
            // Recorded before the switch, so a type that is not reported, such as 1, still becomes
            // the last state.
            audioState = newStatus.type;
            List<String> paramList = new ArrayList<String>();
            paramList.add(invokeId);
            paramList.add(path);
            switch (newStatus.type) {
                case 0:
                    sendErrorStatus(context, invokeId, path);
                    return;
                case 2:
                    paramList.add(ACTION_PLAY);
                    // A duration of 0 falls back to the page's time_length string, which is null
                    // when the page gave none.
                    paramList.add(newStatus.duration > 0 ? String.valueOf(newStatus.duration) : timeLength);
                    break;
                case 3:
                    paramList.add(ACTION_STOP);
                    break;
                default:
                    return;
            }
            sendStatusIntent(context, paramList);
        }
    }

    /**
     * The one audio player of the open-app pages: plays a clip from its url and tells the
     * observer its states (1 preparing, 2 playing, 3 stopped, 0 failed, as PlayerStatus counts).
     */
    static class SecondStepAnimationListener {
        private static SecondStepAnimationListener sInstance;
        private MediaPlayer player;
        private MediaPlayerObserver observer;

        /**
         * Lazily made single instance; the context is not kept.
         */
        static synchronized SecondStepAnimationListener getInstance(Context context) {
            if (sInstance == null) {
                sInstance = new SecondStepAnimationListener();
            }
            return sInstance;
        }

        /** Stops and lets go of the clip playing, if any. */
        synchronized void reset() {
            // Released without notifying, so the page of a clip cut off here gets no stop status.
            if (player != null) {
                player.release();
                player = null;
            }
            observer = null;
        }

        synchronized void play(String url, MediaPlayerObserver observer) {
            reset();
            this.observer = observer;
            final MediaPlayer mp = new MediaPlayer();
            player = mp;
            // Notified before the data source is set, so even a url that fails at once has
            // reported 1 before 0.
            notifyStatus(1, 0);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    synchronized (SecondStepAnimationListener.this) {
                        // A player replaced by a later play or reset is left unstarted, since only
                        // the current one may start.
                        if (p == player) {
                            p.start();
                            notifyStatus(2, p.getDuration());
                        }
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    finish(p, 3);
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer p, int what, int extra) {
                    finish(p, 0);
                    // Returning true tells MediaPlayer the error was handled, so the completion
                    // listener does not also run.
                    return true;
                }
            });
            // prepareAsync returns at once and playback starts in onPrepared; a bad url or state
            // throws here and ends with status 0.
            try {
                mp.setDataSource(url);
                mp.prepareAsync();
            } catch (IOException | RuntimeException e) {
                MyLog.e(e);
                finish(mp, 0);
            }
        }

        synchronized void stop() {
            if (player != null) {
                try {
                    // A player still preparing throws from stop; that is ignored so finish still
                    // reports 3 and releases it.
                    player.stop();
                } catch (IllegalStateException ignored) {
                    // not prepared yet
                }
                finish(player, 3);
            }
        }

        /**
         * Only the current player may report or release, so a late callback from a released or
         * replaced player does nothing; observer is cleared after notifying, so each clip ends
         * with one final status.
         */
        private synchronized void finish(MediaPlayer p, int statusType) {
            if (p != player) {
                return;
            }
            notifyStatus(statusType, 0);
            p.release();
            player = null;
            observer = null;
        }

        private void notifyStatus(int type, int duration) {
            if (observer != null) {
                PlayerStatus status = new PlayerStatus(type);
                status.duration = duration;
                observer.onStatusChanged(status);
            }
        }
    }

    /**
     * Requests an app's api with the signed parameters (GET, the query in the parameters) and
     * gives the page its answer, or the error status.
     */
    static class ApiRequestTask extends AsyncTask<Void, Void, String> {
        private final String version;
        private final Uri uri;
        private final List<NameValuePair> params;
        private final Context context;
        private final String invokeId;
        private final String path;

        ApiRequestTask(String version, Uri uri, List<NameValuePair> params, Context context,
                String invokeId, String path) {
            this.version = version;
            this.uri = uri;
            this.params = params;
            this.context = context;
            this.invokeId = invokeId;
            this.path = path;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The query is removed because params already hold its pairs together with uuid and
            // signature, and doGet sends params instead.
            String url = uri.buildUpon().encodedQuery(null).build().toString();
            try {
                return HttpClientUtils.doGet(url, params);
            } catch (IOException e) {
                MyLog.e("api request (type " + version + ") failed: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (TextUtils.isEmpty(result)) {
                sendErrorStatus(context, invokeId, path);
            } else {
                List<String> paramList = new ArrayList<String>();
                paramList.add(invokeId);
                paramList.add(path);
                paramList.add(STATUS_COMPLETE);
                paramList.add(result);
                sendStatusIntent(context, paramList);
            }
        }
    }

    /**
     * The page's http proxy request, sent as MiTalkProcessor sends it: to the app host signed as
     * v3 or v2 api (GET or POST), elsewhere as a v1 request; the page gets the answer url-encoded
     * with the success status, or the error status.
     */
    static class HttpProxyTask extends AsyncTask<Void, Void, String> {
        private final boolean isMiAppHost;
        private final String method;
        private final boolean apiV3;
        private final Uri uri;
        private final List<NameValuePair> params;
        private final Context context;
        private final String invokeId;
        private final String path;

        HttpProxyTask(boolean isMiAppHost, String method, boolean apiV3, Uri uri,
                List<NameValuePair> params, Context context, String invokeId, String path) {
            this.isMiAppHost = isMiAppHost;
            this.method = method;
            this.apiV3 = apiV3;
            this.uri = uri;
            this.params = params;
            this.context = context;
            this.invokeId = invokeId;
            this.path = path;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String url = uri.toString();
            String res = null;
            // Six senders: app-host GET or POST, each as v3 or v2, and other hosts GET or POST as
            // v1. Any other method leaves res null, which is reported as an error.
            if (isMiAppHost) {
                if (method.equalsIgnoreCase("get")) {
                    if (apiV3) {
                        res = HttpHelper.httpRequest(context, url, params, new HttpV3GetProcessorMilink(null));
                    } else {
                        res = HttpHelper.httpRequest(context, url, params, new HttpV2GetProcessorMilink(null));
                    }
                } else if (method.equalsIgnoreCase("post")) {
                    if (apiV3) {
                        res = HttpHelper.httpRequest(context, url, params, new HttpV3PostProcessorMilink(), true);
                    } else {
                        res = HttpHelper.httpRequest(context, url, params, new HttpV2PostProcessorMilink(), true);
                    }
                }
            } else {
                if (method.equalsIgnoreCase("get")) {
                    // v1 GET passes no params: the url still carries its own query, which
                    // processHttpProxy strips only for the app host.
                    res = HttpHelper.httpRequest(context, url, null, new HttpV1GetProcessorMilink(null));
                } else if (method.equalsIgnoreCase("post")) {
                    res = HttpHelper.httpRequest(context, url, params, new HttpV1PostProcessorMilink());
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (TextUtils.isEmpty(result)) {
                sendErrorStatus(context, invokeId, path);
                return;
            }
            List<String> paramList = new ArrayList<String>();
            paramList.add(invokeId);
            paramList.add(path);
            paramList.add(STATUS_SUCCESS);
            try {
                // Encoded as UTF-8 form data with + turned into %20, so a b&c is sent as
                // a%20b%26c.
                paramList.add(URLEncoder.encode(result, "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                MyLog.e(e);
            }
            sendStatusIntent(context, paramList);
        }
    }
}
