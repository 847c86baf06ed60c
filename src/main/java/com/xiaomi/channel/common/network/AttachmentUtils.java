/*
 * Helpers for message attachments: querying the server for a resource's remote URL and thumbnail
 * status, signing GET requests with an MD5 key, mapping file names to MIME types and MIME types to
 * message type codes, creating per-type storage folders, and building the JSON extension string
 * kept with an attachment. getRemoteAttachmentInfo joins several of these. It sends a signed
 * request through doGet, parses the reply, converts the thumbnail status with
 * AttachmentStatus.valueOf and packs the URLs via buildExtentionString. The only shared state is
 * the static extension-to-MIME map, filled once in the static initializer.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentUtils {
    /**
     * 1000 ms × 60 × 60 × 24 × 7 = 604,800,000 ms.
     */
    public static final long ATTACHMENT_SAFE_KEEPED_TIME_MILISECONDS = 1000l * 60l * 60l * 24l * 7l; // 最多保留一星期

    private static final String THUMBNAIL_STATUS = "thumb_st";

    private static final String THUMBNAIL_URL = "thumb_url";

    /**
     * Top-level keys of the server reply: the status string is under S and the result object under
     * R. buildExtentionString writes the same two keys.
     */
    private static final String KEY_RESULT_STATUS = "S";

    private static final String KEY_RESULT = "R";

    private static final String KEY_RES_ID = "resid";

    /**
     * These values are concatenated around the URL before hashing in getKeyFromUrl. Changing
     * either one changes every request key.
     */
    private static final String ATTACHMENT_S1 = "ATTACHMENT_S1_PLACEHOLDER";

    private static final String ATTACHMENT_S2 = "ATTACHMENT_S2_PLACEHOLDER";

    private static final String RESULT_STATUS_OK = "Ok";

    private static final String REMOTE_URL = "url";

    /**
     * Checked before the platform MimeTypeMap, so these extensions resolve to these types.
     */
    private static final Map<String, String> sMimeTypeMap = new HashMap<String, String>();

    /**
     * Remote metadata for one attachment. extension holds the JSON from buildExtentionString, or
     * null.
     */
    public static final class AttachmentRemoteInfo {
        public String resId;

        public String remoteUrl;

        public String thumbnailUrl;

        public int status;

        public String mimeType;

        public long fileSize;

        public int audioLength;
        
        public String extension;  //JSON

        public AttachmentRemoteInfo(String resId, String remoteUrl, String thumbnailUrl, int status, String mimeType,
                long fileSize, int audioLength, String extension) {
            super();
            this.resId = resId;
            this.remoteUrl = remoteUrl;
            this.thumbnailUrl = thumbnailUrl;
            this.status = status;
            this.mimeType = mimeType;
            this.fileSize = fileSize;
            this.audioLength = audioLength;
            this.extension = extension;
        }
        
        public AttachmentRemoteInfo(String resId, String remoteUrl, String thumbnailUrl, int status, String mimeType,
                long fileSize, int audioLength) {
            this(resId, remoteUrl, thumbnailUrl, status, mimeType, fileSize, audioLength, null);
        }
    }

    public static final class AttachmentStatus {

        public static final String STR_IGNORED = "IGNORED";

        public static final String STR_PROCESSING = "PROCESSING";

        public static final String STR_READY = "READY";

        public static final String STR_FAIL = "FAIL";

        public static final String STR_USERAW = "USERAW";

        public static final String STR_UNKNOWN = "UNKNOWN";

        public static final int UNKNOWN = -1;

        public static final int IGNORED = 0;

        public static final int PROCESSING = 1;

        public static final int READY = 2;

        public static final int FAIL = 3;

        public static final int USERAW = 4;

        /**
         * Matching ignores case. Any other string, including null, gives UNKNOWN, because
         * equalsIgnoreCase(null) is false.
         */
        public static int valueOf(String status) {
            if (STR_IGNORED.equalsIgnoreCase(status)) {
                return IGNORED;
            } else if (STR_PROCESSING.equalsIgnoreCase(status)) {
                return PROCESSING;
            } else if (STR_READY.equalsIgnoreCase(status)) {
                return READY;
            } else if (STR_FAIL.equalsIgnoreCase(status)) {
                return FAIL;
            } else if (STR_USERAW.equalsIgnoreCase(status)) {
                return USERAW;
            } else {
                return UNKNOWN;
            }
        }

    }

    static {
        sMimeTypeMap.put("spx", "audio/x-speex");
        sMimeTypeMap.put("mp3", "audio/mp3");
    }

    public static String getKeyFromUrl(String url) {
        // The hash covers the whole URL, so any change to a parameter changes the key.
        String res = ATTACHMENT_S1 + url + ATTACHMENT_S2;
        return XMStringUtils.getMd5Digest(res);
    }

    /**
     * 将客户端用到的参数，拼成get请求
     * 
     * @throws MalformedURLException
     *             URL格式异常
     * @throws IOException
     *             http请求异常
     */
    protected static String doGet(Uri uri, List<NameValuePair> nameValuePairs, Context context)
            throws MalformedURLException, IOException {
        String result = null;
        int trafficGet = 0;

        // With no parameters the URI is fetched as is, and no key is added.
        if (nameValuePairs == null || nameValuePairs.size() == 0) {
            result = Network.downloadXml(context, new URL(uri.toString()));
            trafficGet = uri.toString().length();
        } else {
            Uri.Builder uriBuilder = uri.buildUpon();
            for (NameValuePair pair : nameValuePairs) {
                uriBuilder.appendQueryParameter(pair.getName(), pair.getValue());
            }
            String url = uriBuilder.build().toString();
            // The key is computed over the URL with all parameters and then appended last as
            // "key". It therefore signs every other parameter but not itself.
            String key = getKeyFromUrl(url);

            uriBuilder.appendQueryParameter("key", key);
            url = uriBuilder.build().toString();
            result = Network.downloadXml(context, new URL(url), true, null, "UTF-8", null);
            trafficGet = uriBuilder.build().toString().length();
        }

        try {
            // Traffic is recorded only when a callback is installed. The size combines the request
            // URL length with the UTF-8 byte count of the response.
            if (null != Utils.networkCallback) {
                byte[] bs = result.getBytes("UTF-8");
                int trafficTxt = bs.length;
                int traffic = Utils.getHttpGetTxtTraffic(trafficGet, trafficTxt);
                Utils.networkCallback.recordTraffic(context, 1, traffic);
            }
        } catch (UnsupportedEncodingException uee) {
        }

        MyLog.v("http get to " + uri + " result=" + result);

        return result;
    }

    public static String getMimeType(String fileName) {
        // The extension is taken after the last dot: "song.mp3" gives "mp3", which the local map
        // turns into "audio/mp3". A name with no dot gives "". The lookup is case-sensitive and
        // can return null when neither map knows the extension.
        int i = fileName.lastIndexOf('.');
        String mimeType;
        if (i < 0) {
            mimeType = "";
        } else {
            String ext = fileName.substring(i + 1);
            mimeType = sMimeTypeMap.get(ext);
            if (mimeType == null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
        }
        return mimeType;
    }

    public static int getMessageTypeFromMimeType(String mimeType) {
        // 100 is returned for an empty MIME type or one that matches no branch.
        int type = 100;

        if (!TextUtils.isEmpty(mimeType)) {
            // Order matters: the special sina prefixes and audio/x-speex are tested before the
            // generic audio/ and image/ prefixes, and image/gif before image/. So "image/gif"
            // yields 17 while "image/png" yields 2.
            if (mimeType.startsWith("audio/sina-amr")) {
                type = 31;
            } else if (mimeType.startsWith("image/sina-img")) {
                type = 29;
            } else if (mimeType.startsWith("image/sina-gif")) {
                type = 32;
            } else if (mimeType.startsWith("video/")) {
                type = 4;
            } else if (mimeType.equalsIgnoreCase("audio/x-speex")) {
                type = 10;
            } else if (mimeType.startsWith("audio/")) {
                type = 3;
            } else if (mimeType.startsWith("image/gif")) {
                type = 17;
            } else if (mimeType.startsWith("image/")) {
                type = 2;
            } else if (mimeType.startsWith("text/")) {
                type = 1;
            } else if (mimeType.startsWith("file/")) {
                type = 54;
            }
        }

        return type;
    }

    public static AttachmentRemoteInfo getRemoteAttachmentInfo(Context context, String resId)
            throws MalformedURLException, IOException, JSONException {
        AttachmentRemoteInfo attachmentInfo = null;

        // An empty or null resId returns null without any request.
        if (!TextUtils.isEmpty(resId)) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(KEY_RES_ID, resId));

            String res = doGet(Uri.parse(com.xiaomi.channel.utils.MLCommonUtils.wrapUrl(XMConstants.ATTACHMENT_INFO_URL)), nameValuePairs,
                    context);
            JSONObject jsonRes = new JSONObject(res);
            // getString throws JSONException when a key is missing, so a malformed reply reaches
            // the caller as an exception.
            String status = jsonRes.getString(KEY_RESULT_STATUS);

            // Info is built only when the status equals Ok, ignoring case; any other status
            // returns null.
            if (RESULT_STATUS_OK.equalsIgnoreCase(status)) {
                JSONObject jsonInfo = jsonRes.getJSONObject(KEY_RESULT);
                String url = jsonInfo.getString(REMOTE_URL);
                int thumbStatus = AttachmentStatus.valueOf(jsonInfo.getString(THUMBNAIL_STATUS));
                String thumbUrl = null;
                // thumb_url is optional, but thumb_st must be present or getString throws.
                if (jsonInfo.has(THUMBNAIL_URL)) {
                    thumbUrl = jsonInfo.getString(THUMBNAIL_URL);
                }

                // The MIME type is left empty and the size and audio length at 0. The remote URL
                // is passed as both the real link and the link.
                attachmentInfo = new AttachmentRemoteInfo(resId, url, thumbUrl, thumbStatus, "", 0, 0,
                        buildExtentionString(url, url, thumbUrl));
            }
        }

        return attachmentInfo;
    }

    public static File makeDirsIfNeeded(int messageType) {
        File directory = null;

        // Returns null while the SD card is busy, so callers must handle null.
        if (!SDCardUtils.isSDCardBusy()) {
            File rootPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "miliao");
            // The media-scanner hiding runs only if the folder exists or was just created.
            if (rootPath.isDirectory() || rootPath.mkdirs()) {
                IOUtils.hideFromMediaScanner(rootPath);
            }

            if (MessageType.isImage(messageType)) {
                directory = new File(rootPath, "images");
                if (directory.isDirectory() || directory.mkdirs()) {
                    IOUtils.hideFromMediaScanner(directory);
                }
            } else if (MessageType.isAudio(messageType)) {
                directory = new File(rootPath, "audio");
                if (directory.isDirectory() || directory.mkdirs()) {
                    IOUtils.hideFromMediaScanner(directory);
                }
            } else if (MessageType.isVideo(messageType)) {
                directory = new File(rootPath, "video");
                if (directory.isDirectory() || directory.mkdirs()) {
                    IOUtils.hideFromMediaScanner(directory);
                }
            } else if (messageType == 102) {
                directory = new File(rootPath, "music");
                if (directory.isDirectory() || directory.mkdirs()) {
                    IOUtils.hideFromMediaScanner(directory);
                }
            } else {
                // Any type outside these branches throws. For the listed types the File is
                // returned even if mkdirs failed, so it may not exist.
                throw new IllegalArgumentException("hey, what are you passing in ? " + messageType);
            }
        }

        return directory;
    }

    public static String buildExtentionString(String real, String link, String thumb) {
        // Null only when all three are empty; otherwise a JSON string is returned.
        if (TextUtils.isEmpty(real) && TextUtils.isEmpty(link) && TextUtils.isEmpty(thumb)) {
            return null;
        }
        
        // Example: real "u", link "u" and thumb null give
        // {"S":"ok","R":{"reallink":"u","link":"u"}}.
        JSONObject jso = new JSONObject();
        try {
            jso.put("S", "ok");
            JSONObject res = new JSONObject();
            if (!TextUtils.isEmpty(real)) {
                res.put("reallink", real);
            }
            if (!TextUtils.isEmpty(link)) {
                res.put("link", link);
            }
            if (!TextUtils.isEmpty(thumb)) {
                res.put("thumblink", thumb);
            }
            jso.put("R", res);
        } catch (JSONException e) {
            // On a JSON error the message is logged and the partly built object is still returned
            // as a string.
            MyLog.e("buildExtentionString error real = " + real + "link = " + link + "thumb = " + thumb, e);
        }
        
        return jso.toString();
    }

}
