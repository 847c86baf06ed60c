/*
 * Collects static helpers for chat-message attachments: creating storage folders on external
 * storage, mapping file names to mime types and mime types to numeric message types, signing GET
 * requests for remote attachment info, uploading files and video thumbnails, and saving media or
 * contact cards to shared storage. Two process-wide ConcurrentHashMaps hold upload and download
 * progress in memory, and the same rows are also written to AttachmentDownloadProvider. An LRU
 * cache maps resource ids or urls to local paths and is mirrored through AttachmentLocalBiz, so
 * loadAttachmentLocalData can warm it again. Attachments move between JSON strings and Attachment
 * objects through getAttachments, getAttachmentsString and the getAttachment overloads. The upload
 * path fills in image dimensions before handing the file to FileUploader. Helpers that need a
 * typed folder go through makeDirsIfNeeded, which yields null while the SD card is busy.
 */
package com.xiaomi.channel.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video.Thumbnails;
import android.provider.MediaStore.Video.VideoColumns;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.util.AttachmentDownloadTask;
import com.xiaomi.channel.attachmentLocal.biz.AttachmentLocalBiz;
import com.xiaomi.channel.attachmentLocal.pojo.AttachmentLocal;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.utils.LRUCache;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.FileUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.common.utils.ImageExifUtils;
import com.xiaomi.channel.dao.ChatMessageDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.ImageUtil;
import com.xiaomi.channel.network.FileUploader;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.ChatMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentUtils {
    /**
     * Equals 7 * 24 * 3600 * 1000 = 604,800,000 ms, seven days. The product is computed in int
     * arithmetic and still fits below Integer.MAX_VALUE before it is widened to long.
     */
    public static final long ATTACHMENT_SAFE_KEEPED_TIME_MILISECONDS = 7 * 24 * 3600 * 1000;

    /**
     * Local overrides that getMimeType(String) consults before the platform MimeTypeMap. Keys are
     * lower-case extensions without the dot, and the lookup is case-sensitive, so "SPX" falls
     * through to the platform table.
     */
    private static final Map<String, String> sMimeTypeMap = new HashMap<String, String>();
    static {
        sMimeTypeMap.put("spx", "audio/x-speex");
        sMimeTypeMap.put("mp3", "audio/mp3");
    }
    /**
     * Maps a resource id, or the remote url when there is no id, to the attachment's local file
     * path. It is built with capacity 500, and writes made through updateAttachmentCache,
     * updateLocalPathToMap and getAttachment(long) are also persisted through AttachmentLocalBiz.
     */
    private static final LRUCache<String, String> sResIdToPathMap = new LRUCache<String, String>(500);

    /**
     * Prefix and suffix concatenated around the request url in getKeyFromUrl before hashing;
     * changing either one changes every signed request key.
     */
    private static final String ATTACHMENT_S1 = "YOUR_ATTACHMENT_SALT_1";
    private static final String ATTACHMENT_S2 = "YOUR_ATTACHMENT_SALT_2";

    /**
     * Keys and expected values in the JSON returned by the attachment-info endpoint. The status is
     * under "S" and the payload under "R", and the payload holds the url, the thumbnail url and
     * the thumbnail status.
     */
    private static final String KEY_RESULT_STATUS = "S";
    private static final String KEY_RESULT = "R";
    private static final String KEY_RES_ID = "resid";
    private static final String REMOTE_URL = "url";
    private static final String THUMBNAIL_URL = "thumb_url";
    private static final String THUMBNAIL_STATUS = "thumb_st";
    private static final String RESULT_STATUS_OK = "Ok";

    /**
     * Upload progress keyed by the attachment's attId, holding the byte count the uploader
     * reported last. It is written by addUploadingResource and cleared by removeUploadingResource,
     * and both also write the provider row.
     */
    public static final ConcurrentHashMap<Long, Long> sUploadingResources = new ConcurrentHashMap<Long, Long>();
    /**
     * 150 << 10 = 153,600 bytes (150 KiB). preprocessFile compresses images only when att.fileSize
     * is strictly above this, except for source-case-1 names without a jpg/png/jpeg ending, which
     * are always converted.
     */
    public static final int IMAGE_COMPRESS_THRESHOLD = 150 << 10;
    private static final long MIN_ATTACHMENT_BASE_ID = 10240;

    /**
     * Attachment ids come from the same id sequence as ChatMessageDao.getNewId.
     */
    public static long generateAttachmentId() {
        return ChatMessageDao.getNewId();
    }

    // Salted MD5 digest of the request url, sent as the "key" parameter.
    public static String getKeyFromUrl(String url) {
        // The key covers the full url, query string included, so every parameter must be appended
        // before this is called; doGet does that and only adds the key afterwards.
        String res = ATTACHMENT_S1 + url + ATTACHMENT_S2;
        return XMStringUtils.getMd5Digest(res);
    }

    /**
     * Performs a GET and returns the response body. Without parameters the url is fetched as it is
     * and is not signed. With parameters, each name/value pair is appended as a query parameter,
     * then a key is computed over the resulting url and appended last.
     */
    protected static String doGet(Uri url,
                                  List<NameValuePair> parameters, Context context) throws MalformedURLException, IOException {
        String rst = null;
        int bytes = 0;
        if (parameters == null || parameters.size() == 0) {
            rst = Network.downloadXml(context, new URL(url.toString()));
            bytes = url.toString().length();
        } else {
            Uri.Builder builder = url.buildUpon();
            String key = null;
            Iterator<NameValuePair> iter = parameters.iterator();
            while (iter.hasNext()) {
                NameValuePair node = iter.next();
                builder.appendQueryParameter(node.getName(), node.getValue());
            }

            // The key is computed before the key parameter exists, so it covers every other
            // parameter but not itself; appending it first would change the hashed string.
            key = getKeyFromUrl(builder.build().toString());
            builder.appendQueryParameter("key", key);
            rst = Network.downloadXml(context, new URL(builder.build().toString()), true,
                    null, "UTF-8", null);
            // The character length of the final url serves as the request size when traffic is
            // recorded.
            bytes = builder.build().toString().length();
        }

        // Traffic is only recorded when a callback is registered. The response size is the UTF-8
        // byte length of the body, and an encoding failure skips recording silently.
        try {
            if (Utils.networkCallback != null) {
                Utils.networkCallback.recordTraffic(context, 1, Utils
                        .getHttpGetTxtTraffic(bytes, rst.getBytes("UTF-8").length));
            }
        } catch (UnsupportedEncodingException e) {
        }

        MyLog.v("http get to " + url + " result=" + rst);
        return rst;
    }

    /**
     * Takes the text after the last dot as the extension and tries sMimeTypeMap first, then the
     * platform MimeTypeMap, which returns null for extensions it does not know. Example:
     * "note.spx" gives "audio/x-speex" from the local map, and "readme" with no dot gives "". The
     * name must be non-null.
     */
    public static String getMimeType(String filename) {
        int cut = filename.lastIndexOf('.');
        String type;
        if (cut < 0) {
            type = "";
        } else {
            String ext = filename.substring(cut + 1);
            type = sMimeTypeMap.get(ext);
            if (type == null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
        }

        return type;
    }

    /**
     * Checks prefixes in a fixed order, so the more specific ones must stay ahead of the generic
     * ones. The two vendor image prefixes and the vendor audio prefix are tested first, so the
     * vendor gif type yields 32 rather than the 17 of "image/gif". "audio/x-speex" yields 10
     * before "audio/" can give 3, and "image/gif" is tested before "image/" (2). Null, empty or
     * unmatched types yield 100.
     */
    public static int getMessageTypeFromMimeType(String mimeType) {
        int messageType = 100;
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.startsWith("audio/sina-amr")) {
                messageType = 31;
            } else if (mimeType.startsWith("image/sina-img")) {
                messageType = 29;
            } else if (mimeType.startsWith("image/sina-gif")) {
                messageType = 32;
            } else if (mimeType.startsWith("video/")) {
                messageType = 4;
            } else if (mimeType.equalsIgnoreCase("audio/x-speex")) {
                messageType = 10;
            } else if (mimeType.startsWith("audio/")) {
                messageType = 3;
            } else if (mimeType.startsWith("image/gif")) {
                messageType = 17;
            } else if (mimeType.startsWith("image/")) {
                messageType = 2;
            } else if (mimeType.startsWith("text/")) {
                messageType = 1;
            } else if (mimeType.startsWith("file/")) {
                messageType = 54;
            }
        }

        return messageType;
    }

    /**
     * Returns null for an empty resource id, or when the response status is not "Ok" (compared
     * case-insensitively). A response that is not JSON, or that lacks "S", "R", "url" or
     * "thumb_st", surfaces as a JSONException; "thumb_url" is optional.
     */
    public static AttachmentRemoteInfo getRemoteAttachmentInfo(Context context,
                                                               String resourceId) throws MalformedURLException, IOException, JSONException {
        AttachmentRemoteInfo info = null;
        if (TextUtils.isEmpty(resourceId)) {
            info = null;
        } else {
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair(KEY_RES_ID, resourceId));
            String info_url = MLCommonUtils.wrapUrl(XMConstants.ATTACHMENT_INFO_URL);
            String info_json = doGet(Uri.parse(info_url), param, context);
            JSONObject obj = new JSONObject(info_json);
            final String status = obj.getString(KEY_RESULT_STATUS);
            if (RESULT_STATUS_OK.equalsIgnoreCase(status)) {
                final JSONObject result = obj.getJSONObject(KEY_RESULT);
                String url = result.getString(REMOTE_URL);

                String thumbUrl = null;
                // An unrecognised thumbnail status string becomes AttachmentStatus.UNKNOWN (-1)
                // rather than an error.
                int status2 = AttachmentStatus.valueOf(result.getString(THUMBNAIL_STATUS));
                if (result.has(THUMBNAIL_URL)) {
                    thumbUrl = result.getString(THUMBNAIL_URL);
                }
                // Mime type, size and duration are not part of the response, so they are set to
                // "", 0 and 0. The extension JSON repeats the remote url as both reallink and
                // link.
                info = new AttachmentRemoteInfo(resourceId, url, thumbUrl, status2,
                        "", 0, 0, buildExtentionString(url, url, thumbUrl));

            }
        }

        return info;
    }

    /**
     * Returns the "miliao" directory under external storage even when mkdirs fails, so callers
     * cannot rely on it existing. IOUtils.hideFromMediaScanner is only called once the directory
     * exists.
     */
    public static File makeRootDirIfNeeded() {
        File root = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "miliao");
        if (root.isDirectory() || root.mkdirs()) {
            IOUtils.hideFromMediaScanner(root);
        }

        return root;
    }

    /**
     * Returns null without touching storage while SDCardUtils reports the card busy, so callers
     * must null-check. Otherwise the subfolder is chosen by the MessageType image, audio and video
     * predicates, or is "music" for type 102, and each folder is handed to hideFromMediaScanner
     * once it exists. Any other type throws IllegalArgumentException.
     */
    public static File makeDirsIfNeeded(int msgType) {
        File dir = null;
        if (SDCardUtils.isSDCardBusy()) {
            return dir;
        }
        File root = makeRootDirIfNeeded();
        if (MessageType.isImage(msgType)) {
            dir = new File(root, "images");
            if (dir.isDirectory() || dir.mkdirs()) {
                IOUtils.hideFromMediaScanner(dir);
            }
        } else if (MessageType.isAudio(msgType)) {
            dir = new File(root, "audio");
            if (dir.isDirectory() || dir.mkdirs()) {
                IOUtils.hideFromMediaScanner(dir);
            }
        } else if (MessageType.isVideo(msgType)) {
            dir = new File(root, "video");
            if (dir.isDirectory() || dir.mkdirs()) {
                IOUtils.hideFromMediaScanner(dir);
            }
        } else if (msgType == 102) {
            dir = new File(root, "music");
            if (dir.isDirectory() || dir.mkdirs()) {
                IOUtils.hideFromMediaScanner(dir);
            }
        } else {
            throw new IllegalArgumentException("hey, what are you passing in ? " + msgType);
        }

        return dir;
    }

    /**
     * Delegates with no expiry value.
     */
    public static String buildExtentionString(String reallink, String link, String thumblink) {
        return buildExtentionString(reallink, link, thumblink, null);
    }

    /**
     * Returns null when all four inputs are null or empty; otherwise produces {"S":"ok","R":{...}}
     * holding only the non-empty values. Example: reallink and link "u" with thumblink and expired
     * null give {"S":"ok","R":{"reallink":"u","link":"u"}}. updateVideoAttachmentExtension later
     * edits the "R" object of this shape.
     */
    public static String buildExtentionString(String reallink, String link, String thumblink,
                                              String expired) {
        String ext = null;
        if (!TextUtils.isEmpty(reallink) || !TextUtils.isEmpty(link)
                || !TextUtils.isEmpty(thumblink) || !TextUtils.isEmpty(expired)) {
            JSONObject obj = new JSONObject();

            try {
                obj.put("S", "ok");
                JSONObject RObj = new JSONObject();
                if (!TextUtils.isEmpty(reallink)) {
                    RObj.put("reallink", reallink);
                }
                if (!TextUtils.isEmpty(link)) {
                    RObj.put("link", link);
                }
                if (!TextUtils.isEmpty(thumblink)) {
                    RObj.put("thumblink", thumblink);
                }
                if (!TextUtils.isEmpty(expired)) {
                    RObj.put("expired", expired);
                }
                obj.put("R", RObj);
            } catch (JSONException e) {
                MyLog.e("buildExtentionString error real = " + reallink + "link = " + link
                        + "thumb = " + thumblink, e);
            }
            // After a JSONException the partly filled object is still serialized, so the result
            // may lack "R".
            ext = obj.toString();
        }
        return ext;
    }

    /**
     * Fills width and height only when one of them is still 0 and getFilePath finds an existing
     * file; dimensions that are both nonzero are never recomputed. Returns true exactly when it
     * assigned them.
     */
    public static boolean updateAttWidthAndHeight(Attachment att) {
        boolean modified = false;
        if (att != null) {
            String filePath = getFilePath(att);
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    if (att.width == 0 || att.height == 0) {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // A bounds-only decode reads the image header into opt.outWidth and
                        // opt.outHeight without allocating pixel memory.
                        opt.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, opt);
                        int orientation = 0;
                        // EXIF failures are logged, and the image is then treated as unrotated (0
                        // degrees).
                        try {
                            ExifInterface exif = new ExifInterface(filePath);
                            if (exif != null) {
                                orientation = (int) ImageExifUtils
                                        .exifOrientationToDegrees(exif.getAttributeInt(
                                                ExifInterface.TAG_ORIENTATION,
                                                ExifInterface.ORIENTATION_NORMAL));
                            }
                        } catch (Exception ex) {
                            MyLog.e(ex.getMessage());
                        }
                        // rotated images swap width and height
                        if (orientation == 90 || orientation == 270) {
                            // Example: a 4000x3000 image with EXIF orientation 90 is stored as
                            // width 3000 and height 4000, which matches how it is displayed.
                            att.width = opt.outHeight;
                            att.height = opt.outWidth;
                        } else {
                            att.width = opt.outWidth;
                            att.height = opt.outHeight;
                        }
                        modified = true;
                        MyLog.v("updateAttWidthAndHeight att=" + att.attId + ", att.width="
                                + att.width + ", att.height=" + att.height + ", orientation="
                                + orientation);
                    }
                }
            }
        }
        return modified;
    }

    /**
     * Prefers localPath when that file exists, then the disk-cached download of att.url through
     * HttpImage. Returns "" (never null) when neither is on disk. att must be non-null.
     */
    public static String getFilePath(Attachment att) {
        String filePath = "";
        if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).exists()) {
            filePath = att.localPath;
        } else if (!TextUtils.isEmpty(att.url)) {
            HttpImage hi = new HttpImage(att.url);
            File lfile = hi.getCacheFileFromFrescoDiskCache();
            if (lfile != null && lfile.exists()) {
                filePath = lfile.getAbsolutePath();
            }
        }
        return filePath;
    }

    public static String getMessageDescription(Context context, int messageType) {
        return MessageType.getTypeDesc(messageType, context);
    }

    /**
     * Parses a JSON array into one Attachment per element. Never returns null: empty input gives
     * an empty list, and a JSONException stops parsing and returns the attachments read before the
     * bad element.
     */
    public static List<Attachment> getAttachments(String attachments) {
        List<Attachment> list = new ArrayList<Attachment>();
        try {
            if (!TextUtils.isEmpty(attachments)) {
                JSONArray array = new JSONArray(attachments);
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        final JSONObject json = array.getJSONObject(i);
                        Attachment att = new Attachment();
                        att.parseJSONString(json.toString());
                        list.add(att);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e("ATTACHMENT:" + e);
        }

        return list;
    }

    /**
     * Elements whose toJSONObject returns null are dropped, so the array can be shorter than the
     * list; a null list yields "[]".
     */
    public static String getAttachmentsString(List<Attachment> attachments) {
        JSONArray array = new JSONArray();
        if (attachments != null) {
            for (Attachment attachment : attachments) {
                JSONObject object = attachment.toJSONObject();
                if (object != null) {
                    array.put(object);
                }
            }
        }

        return array.toString();
    }

    @SuppressLint("NewApi")
    public static void saveMultimedia(final String path, final String name, final String mimeType) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            final Context context = GlobalData.app();
            File root = new File(Environment.getExternalStorageDirectory(),
                    Environment.DIRECTORY_DCIM + File.separator + "Camera");
            if (!root.exists() || !root.isDirectory()) {
                root.mkdirs();
            }
            final String filename;
            // An explicit name wins over the source file's own name.
            if (TextUtils.isEmpty(name)) {
                filename = file.getName();
            } else {
                filename = name;
            }
            String p = filename;
            final String ext = IOUtils.getFileSuffix(filename);
            if (mimeType.startsWith("image/gif")) {
                // The extension is stripped from the name before the new suffix is added.
                int i = filename.lastIndexOf('.');
                // i > 0 leaves names that only start with a dot whole, so ".img" becomes
                // ".img.gif" rather than ".gif".
                if (i > 0) {
                    p = filename.substring(0, i);
                }
                p = CommonUtils.getUniqueFileName(root, p + ".gif");
            } else if (mimeType.startsWith("image") && !IOUtils.isSupportImageSuffix(ext)) {
                int i = filename.lastIndexOf('.');
                if (i > 0) {
                    p = filename.substring(0, i);
                }
                p = CommonUtils.getUniqueFileName(root, p + ".jpg");
            } else {
                p = CommonUtils.getUniqueFileName(root, p);
            }

            File target = new File(p);
            try {
                IOUtils.copyFile(file, target);
                CommonUtils.scanMediaFile(context, p);
                Toast.makeText(
                        context,
                        mimeType.startsWith("image") ? R.string.save_image_succeeded
                                : R.string.save_video_succeeded, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                MyLog.e("failed to copy file:" + path, e);
                // A failed copy shows the image-failure text for every media type.
                Toast.makeText(context, R.string.save_image_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Pairs the given path with the mime type derived from the message type and the name's
     * extension.
     */
    public static String[] getAttachmentInfo(int messageType, String localPath) {
        return new String[] {
                localPath, getMimeType(messageType, localPath)
        };
    }

    /**
     * Answers file: URIs from the path alone. Any other URI goes through the content resolver,
     * reading the data path and mime columns that match the message type. Returns null when the
     * query yields no row. When the provider reports no mime type, it is derived from the path as
     * in the file case.
     */
    public static String[] getAttachmentInfo(Context context, int messageType, Uri uri) {
        String[] info = null;
        final String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
            String path = uri.getPath();
            info = new String[] {
                    path, getMimeType(messageType, path)
            };
        } else {
            String[] filePathColumn = null;
            if (MessageType.isImage(messageType)) {
                filePathColumn = new String[] {
                        ImageColumns.DATA, ImageColumns.MIME_TYPE
                };
            } else if (MessageType.isAudio(messageType)) {
                filePathColumn = new String[] {
                        AudioColumns.DATA, AudioColumns.MIME_TYPE
                };
            } else if (MessageType.isVideo(messageType)) {
                filePathColumn = new String[] {
                        VideoColumns.DATA, VideoColumns.MIME_TYPE
                };
            }

            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null,
                    null);
            try {
                // The column-count checks cover providers that return fewer columns than
                // requested; a missing column leaves the path or mime type null.
                if (cursor != null && cursor.moveToFirst()) {

                    String filePath = null;
                    if (cursor.getColumnCount() >= 1)
                        filePath = cursor.getString(0);
                    String mimeType = null;
                    if (cursor.getColumnCount() >= 2)
                        mimeType = cursor.getString(1);
                    if (TextUtils.isEmpty(mimeType))
                        mimeType = getMimeType(messageType, filePath);
                    info = new String[] {
                            filePath, mimeType
                    };
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return info;
    }

    /**
     * Reads the _ID of the first row for the picked contact URI; the result is -1 when the query
     * returns no cursor or no rows.
     */
    public static long getContactID(Context context, Uri contactData) {
        Cursor cursor = context.getContentResolver().query(contactData, new String[] {
                Contacts._ID
        }, null, null, null);
        long contactID = -1;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                contactID = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactID;
    }

    /**
     * @param ifOnlyName 为true则只返回联系人名字
     */
    public static String getContactInfo(Context context, long contactID, boolean ifOnlyName) {
        // 根据联系人的ID获取此人的信息
        Uri myuri = Uri.parse("content://com.android.contacts/contacts/" + contactID + "/data");
        // Builds one labelled line per name, phone and email data row of the contact, in cursor
        // order and with localized labels; rows with other mime types are skipped. With ifOnlyName
        // the labelled text is discarded and the data of the last name row is returned, or "" if
        // there is none.
        StringBuffer stringBuffer = new StringBuffer();
        String name = "";
        String[] STRINGARRAY = new String[] {
                Data.DATA1, Data.MIMETYPE
        };
        Cursor cursor = context.getContentResolver().query(myuri, STRINGARRAY, null, null, null);
        // The loop condition also covers a null cursor, which yields "" in both modes.
        while (cursor != null && cursor.moveToNext()) {
            String data1 = cursor.getString(cursor.getColumnIndex(Data.DATA1));
            if (cursor.getString(cursor.getColumnIndex(Data.MIMETYPE))
                    .equals("vnd.android.cursor.item/name")) {
                stringBuffer.append(
                        context.getResources().getString(R.string.baseshareactivity_name) + data1)
                        .append("\n");
                name = data1;
            } else if (cursor.getString(cursor.getColumnIndex(Data.MIMETYPE)).equals(
                    "vnd.android.cursor.item/phone_v2")) {
                stringBuffer.append(
                        context.getResources().getString(R.string.baseshareactivity_phone) + data1)
                        .append("\n");
            } else if (cursor.getString(cursor.getColumnIndex(Data.MIMETYPE)).equals(
                    "vnd.android.cursor.item/email_v2")) {
                stringBuffer.append(
                        context.getResources().getString(R.string.baseshareactivity_email) + data1)
                        .append("\n");
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        String result = stringBuffer.toString();
        if (ifOnlyName) {
            result = name; // 为true则只返回联系人名字
        }
        return result;
    }

    /**
     * Copies the picked contact's vCard stream into miliao/vcfs and returns the file's absolute
     * path, or null when the stream or the file cannot be opened or the copy fails. The file is
     * named after the display name as it is, and an existing file with that name is overwritten.
     */
    public static String getContactsFilePath(Context context, Uri contactsPath) {
        // The URI is URL-decoded and parsed again, so an encoded contact URI is queried in its
        // decoded form.
        Uri uri = Uri.parse(Uri.decode(contactsPath.toString()));
        ContentResolver cr = context.getContentResolver();
        String vcfFileName = "";
        Cursor cursor = cr.query(uri, new String[] {
                Contacts.DISPLAY_NAME
        }, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            vcfFileName = cursor.getString(0);
        }

        if (TextUtils.isEmpty(vcfFileName)) {
            // Without a display name, the file name falls back to MD5.MD5_32 of the decoded URI
            // string plus ".vcf".
            vcfFileName = MD5.MD5_32(uri.toString()) + ".vcf";
        }

        if (cursor != null) {
            cursor.close();
        }

        // 创建联系人vcf文件保存文件夹
        final File miliaoRoot = AttachmentUtils.makeRootDirIfNeeded();
        final File vcfRoot = new File(miliaoRoot, "vcfs");
        // mkdir creates only the last level and relies on the root made just above.
        if (!vcfRoot.exists()) {
            vcfRoot.mkdir();
        }
        final File vcfFile = new File(vcfRoot, vcfFileName);

        InputStream is = null;
        OutputStream os;
        try {
            is = cr.openInputStream(uri);
            os = new FileOutputStream(vcfFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Only the input can be open at this point, because the output stream is opened after
            // it.
            IOUtils.closeQuietly(is);
            return null;
        }
        try {
            int ch;
            // Copies one byte per call. If an IOException occurs, both streams are closed and null
            // is returned.
            while ((ch = is.read()) != -1) {
                os.write(ch);
            }
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
            return null;
        }

        return vcfFile.getAbsolutePath();
    }

    /**
     * Derives a mime type from a message type plus the extension of a path or name. The extension
     * is the text after the last '.', or after the last '+' when there is no dot, and "" when
     * neither exists. Example: type 4 with "clip.mp4" gives "video/mp4", type 3 with "rec+amr"
     * gives "audio/amr", and type 3 with no name gives "audio/". Unlisted types fall back to
     * getMimeType(String).
     */
    public static String getMimeType(int msgType, String pathOrName) {
        String mimeType = null;
        int cut = -1;
        if (!TextUtils.isEmpty(pathOrName)) {
            cut = pathOrName.lastIndexOf('.');
            if (cut < 0) {
                cut = pathOrName.lastIndexOf("+");
            }
        }
        String type = "";
        if (cut < 0) {
            type = "";
        } else {
            type = pathOrName.substring(cut + 1);
        }
        switch (msgType) {
            case 1:
            case 7:
            case 38:
            case 47:
                mimeType = "text/" + type;
                break;
            case 2:
            case 9:
            case 12:
            case 17:
            case 39:
            case 48:
                String format;
                // Image types prefer whatever FileUtils.getFileType returns and use the extension
                // only when that result is empty.
                String fileType = FileUtils.getFileType(pathOrName);
                if (!TextUtils.isEmpty(fileType)) {
                    format = fileType;
                } else {
                    format = type;
                }
                mimeType = "image/" + format;
                break;

            case 3:
            case 8:
            case 40:
                mimeType = "audio/" + type;
                break;
            case 4:
            case 50:
                mimeType = "video/" + type;
                break;
            // These two types always get the fixed speex type, whatever the name.
            case 10:
            case 11:
                mimeType = "audio/x-speex";
                break;
            case 54:
                String type2 = FileUtils.getFileType(pathOrName);
                if (!TextUtils.isEmpty(type2) && type2.contains(".")) {
                    int index = type2.indexOf(".");
                    if (index >= 0) {
                        type2 = type2.substring(index);
                    }
                }
                mimeType = "file/" + type;
                break;
            default:
                mimeType = AttachmentUtils.getMimeType(pathOrName);
                break;
        }

        return mimeType;
    }

    /**
     * Maps the message type to a coarse media category: 8 and 11 give "audio", 9 gives "image",
     * and every other type gives "text".
     */
    public static String getWeiboMimeType(int messageType) {
        if (messageType == 8
                || messageType == 11) {
            return "audio";
        } else if (messageType == 9) {
            return "image";
        } else {
            return "text";
        }
    }

    /**
     * The default body is "filename( url )", e.g. "a.jpg( u )" for filename "a.jpg" and url "u".
     * Video and offline-file types replace it with a fixed localized text.
     */
    public static String generateAttachmentMessageBody(Attachment att, int msgType) {
        String body = String.format("%s( %s )", att.filename, att.url);
        if (MessageType.isVideo(msgType)) {
            body = GlobalData.app().getString(R.string.video_sms_body);
        } else if (MessageType.isOfflineFile(msgType)) {
            body = GlobalData.app().getString(R.string.offline_file_sms_body);
        }
        return body;
    }

    /**
     * Same rule as the overload above, but the url comes from the upload result's remoteUrl
     * instead of the attachment.
     */
    public static String generateAttachmentMessageBody(AttachmentRemoteInfo result, Attachment att,
                                                       int msgType) {
        String body = String.format("%s( %s )", att.filename, result.remoteUrl);
        if (MessageType.isVideo(msgType)) {
            body = GlobalData.app().getString(R.string.video_sms_body);
        } else if (MessageType.isOfflineFile(msgType)) {
            body = GlobalData.app().getString(R.string.offline_file_sms_body);
        }

        return body;
    }

    /**
     * Inserts thumbLink as "thumblink" inside the "R" object of result.extension and writes the
     * JSON back. Nothing changes for an empty thumbLink. If the extension is missing or not JSON,
     * the exception is logged and the extension stays as it was. Text that parses but has no "R"
     * object is written back with the same keys and values.
     */
    public static void updateVideoAttachmentExtension(AttachmentRemoteInfo result, String thumbLink) {
        JSONObject obj = null;

        if (!TextUtils.isEmpty(thumbLink)) {

            try {
                obj = new JSONObject(result.extension);

                JSONObject jsonObj = obj.getJSONObject("R");
                if (jsonObj != null) {
                    jsonObj.put("thumblink", thumbLink);
                }

            } catch (JSONException e) {
                MyLog.e(e.getMessage());
            } catch (Exception e) {
                MyLog.e(e.getMessage());
            }

            if (obj != null) {
                result.extension = obj.toString();
            }
        }
    }

    /**
     * True for image message types except those whose mime type getMessageTypeFromMimeType maps to
     * 17 ("image/gif"), so preprocessFile leaves such gifs as they are.
     */
    public static boolean isNeedCompressImage(Attachment att, int messageType) {
        return MessageType.isImage(messageType)
                && (AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) != 17);
    }

    /**
     * prepare the attachment file on SD card
     *
     * @throws IOException
     */
    public static void preprocessFile(Attachment att, int msgType, int sourceCase)
            throws IOException {
        // Does nothing unless isNeedCompressImage is true. Source case 1 never touches the
        // original: it copies the file to a unique name in the folder from makeDirsIfNeeded(2) and
        // compresses the copy. Source case 2 compresses att.localPath in place, and any other
        // source case is ignored.
        if (isNeedCompressImage(att, msgType)) {
            if (1 == sourceCase) {
                // Names ending in jpg, png or jpeg, all lower-case or all upper-case, are copied
                // and compressed only above IMAGE_COMPRESS_THRESHOLD. A 102,400-byte photo stays
                // as it is; a 204,800-byte one is compressed. endsWith has no dot, so any name
                // ending in these letters counts.
                if (att.filename.endsWith("jpg") || att.filename.endsWith("JPG")
                        || att.filename.endsWith("png") || att.filename.endsWith("PNG")
                        || att.filename.endsWith("jpeg") || att.filename.endsWith("JPEG")) {
                    if (att.fileSize > IMAGE_COMPRESS_THRESHOLD) {
                        File sourceFile = new File(att.localPath);
                        File parent = AttachmentUtils.makeDirsIfNeeded(2);
                        String target = FileUtils.getUniqueFileName(parent, att.filename);
                        File targetFile = new File(target);
                        IOUtils.copyFile(sourceFile, targetFile);
                        compressImage(att, target, 2);
                    }
                } else {
                    // Every other name, including mixed-case ones such as "a.Jpg", is renamed to
                    // .jpg and compressed whatever its size: "scan.bmp" and "scan" both become
                    // "scan.jpg".
                    File sourceFile = new File(att.localPath);
                    final int pos = att.filename.lastIndexOf('.');
                    if (pos == -1) {
                        att.filename += ".jpg";
                    } else {
                        att.filename = att.filename.substring(0, pos) + ".jpg";
                    }
                    File parent = AttachmentUtils.makeDirsIfNeeded(2);
                    String target = FileUtils.getUniqueFileName(parent, att.filename);
                    File targetFile = new File(target);
                    IOUtils.copyFile(sourceFile, targetFile);
                    compressImage(att, target, 2);
                }
            } else if (2 == sourceCase) {
                // Compresses in place only above the threshold; smaller files keep their bytes.
                if (att.fileSize > IMAGE_COMPRESS_THRESHOLD) {
                    compressImage(att, att.localPath, 2);
                }
            }
        }
    }

    /**
     * Only on success does att switch to the compressed file and take its name and size. On
     * failure att keeps pointing at the original, and a copy made by preprocessFile stays on disk.
     */
    private static void compressImage(Attachment att, String target, int mode) throws IOException {
        boolean succ = ImageUtils.compressBitmap(target, mode);
        if (succ) {
            File targetFile = new File(target);
            att.localPath = targetFile.getAbsolutePath();
            att.filename = targetFile.getName();
            att.fileSize = targetFile.length();
        }
    }

    /**
     * Remembers the local path for non-image attachments only, keyed by resourceId or, when that
     * is empty, by url. The path is stored in memory and through AttachmentLocalBiz, and nothing
     * happens when both keys are empty.
     */
    public static void updateAttachmentCache(Attachment att) {
        if (!Attachment.isImageMimeType(att.mimeType)) {
            String res = null;
            if (TextUtils.isEmpty(att.resourceId)) {
                res = att.url;
            } else {
                res = att.resourceId;
            }
            if (!TextUtils.isEmpty(res)) {
                sResIdToPathMap.put(res, att.localPath);
                AttachmentLocalBiz.updateAttachementLocal(att);
            }
        }
    }

    /**
     * Unlike updateAttachmentCache, this writes for every mime type and persists the key as the
     * resourceId even when the key is a url.
     */
    public static void updateLocalPathToMap(String key, String value) {
        sResIdToPathMap.put(key, value);
        final Attachment attachment = new Attachment();
        attachment.localPath = value;
        attachment.resourceId = key;
        AttachmentLocalBiz.updateAttachementLocal(attachment);
    }

    /**
     * Turns the subtype of a mime type into a file suffix: "audio/mp3" gives ".mp3" and
     * "image/gif" gives ".gif". Null, empty or slash-less input gives "".
     */
    public static String getSuffixFromMimeType(String mimeType) {
        String result;

        if (TextUtils.isEmpty(mimeType)) {
            result = "";
        } else {
            final int pos = mimeType.indexOf('/');
            if (pos >= 0) {
                result = "." + mimeType.substring(pos + 1);
            } else {
                result = "";
            }
        }

        return result;
    }

    /**
     * Uploads with progress reporting enabled.
     */
    public static AttachmentRemoteInfo uploadWifiSmsAttachment(Context context, String[] targets,
                                                               Attachment attachment) throws MalformedURLException, IOException, JSONException {
        return uploadWifiSmsAttachment(context, targets, attachment, true);
    }

    /**
     * Wraps the upload in callbacks keyed by attachment.attId. Progress is recorded only when
     * refreshProgress is true, while start, completion and failure all remove the entry. A stale
     * row from an earlier attempt is therefore cleared when a new upload begins.
     */
    public static AttachmentRemoteInfo uploadWifiSmsAttachment(final Context context,
                                                               String[] targets, final Attachment attachment, final boolean refreshProgress)
            throws MalformedURLException, IOException, JSONException {
        Utils.OnUploadProgress progress = new Utils.OnUploadProgress() {
            @Override
            public void onUploaded(long uploadedBytes) {
                if (refreshProgress) {
                    addUploadingResource(context, attachment.attId, uploadedBytes);
                }
            }

            @Override
            public void onCompleted() {
                removeUploadingResource(context, attachment.attId);
            }

            @Override
            public void onFailed() {
                removeUploadingResource(context, attachment.attId);
            }

            @Override
            public void onStart() {
                removeUploadingResource(context, attachment.attId);
            }
        };
        return uploadWifiSmsAttachment(context, targets, attachment, progress);
    }

    /**
     * Uploads attachment.localPath with FileUploader to the comma-joined targets, so {"a","b"}
     * becomes "a,b", using the first-chunk and later-chunk url templates filled with the account
     * UUID. Returns the uploader's resource id, link and extension with status -1
     * (AttachmentStatus.UNKNOWN) and no thumbnail url. Returns null when uploadFullFile reports
     * false or an OutOfMemoryError is caught; url, IO and JSON exceptions propagate.
     */
    public static AttachmentRemoteInfo uploadWifiSmsAttachment(final Context context,
                                                               String[] targets, final Attachment attachment,
                                                               Utils.OnUploadProgress progress) throws MalformedURLException, IOException,
            JSONException {
        final String to = XMStringUtils.join(targets, ",");
        final File file = new File(attachment.localPath);

        try {
            FileUploader uploader = new FileUploader(context, to);
            String sid = MLAccount.getInstance().getUUID();
            String sendUrl = String.format(XMConstants.UPLOAD_FILE_FIRST_TRUNK, sid);
            String trunkUrl = String.format(XMConstants.UPLOAD_FILE_TRUNKS, sid);
            int messageType = getMessageTypeFromMimeType(attachment.mimeType);
            // Images get their width and height filled in from the file before the upload starts.
            if (MessageType.isImage(messageType)) {
                updateAttWidthAndHeight(attachment);
            }
            // SHA-1 checking is requested only for the image and video types chosen by
            // isDoCheckSha1.
            if (uploader.uploadFullFile(sendUrl, trunkUrl, file, attachment.mimeType, null,
                    progress, isDoCheckSha1(messageType))) {
                return new AttachmentRemoteInfo(uploader.getRedId(), uploader.getLink(), null, -1,
                        attachment.mimeType, attachment.fileSize, attachment.duration,
                        uploader.getExtension());
            }
        } catch (OutOfMemoryError e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * Renders a MINI_KIND frame from the video at att.localPath, saves it as JPEG at quality 80
     * next to the video, and uploads it to the single chat partner. The thumbnail path appends
     * "thumb.jpg" to the full video path, so "/v/clip.3gp" gives "/v/clip.3gpthumb.jpg". Returns
     * null if no frame is produced, saving fails, or an upload exception is logged.
     */
    @TargetApi(8)
    public static AttachmentRemoteInfo uploadVideoThumbnailAttachment(String chatPartner,
                                                                      Attachment att) {
        AttachmentRemoteInfo result = null;
        boolean success = false;
        String filePath = att.localPath;
        final Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(filePath, Thumbnails.MINI_KIND);
        String thumbPath = filePath + "thumb" + ".jpg";
        if (thumbBitmap != null
                && ImageUtils.saveBitmap(thumbBitmap, thumbPath, Bitmap.CompressFormat.JPEG, 80)) {
            success = true;
        } else {
            success = false;
        }
        if (success) {
            Uri uri = null;
            if (!TextUtils.isEmpty(thumbPath)) {
                uri = Uri.fromFile(new File(thumbPath));
            }

            // Uri.fromFile yields a file: URI, so getAttachmentInfo takes its path branch without
            // querying a provider and returns a non-null pair.
            if (uri != null) {
                String[] info = AttachmentUtils.getAttachmentInfo(GlobalData.app(),
                        2, uri);

                // The size argument is the length of the thumbnail file. The mime
                // type comes from type 2, so it is image-based.
                Attachment thumbAtt = new Attachment(info[1], thumbPath, null, info[0],
                        new File(thumbPath).length(), 0);
                try {
                    result = AttachmentUtils.uploadWifiSmsAttachment(GlobalData.app(),
                            new String[]{chatPartner}, thumbAtt);
                } catch (MalformedURLException e) {
                    MyLog.e(e);
                } catch (IOException e) {
                    MyLog.e(e);
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
        }
        return result;
    }

    /**
     * Images and videos ask FileUploader for SHA-1 verification; other types do not.
     */
    private static boolean isDoCheckSha1(int type) {
        return MessageType.isImage(type) || MessageType.isVideo(type);
    }

    /**
     * Ignores null arguments. Otherwise it drops the in-memory progress and deletes the provider
     * row, passing the id as the selection string rather than as selection arguments.
     */
    public static void removeUploadingResource(Context context, Long resId) {
        if (context == null || resId == null) {
            return;
        }
        sUploadingResources.remove(resId);
        context.getContentResolver().delete(AttachmentDownloadProvider.CONTENT_URI,
                String.valueOf(resId), null);
    }

    /**
     * Records the latest uploaded byte count in memory and as a provider row with res_id and
     * progress columns. The progress callback calls this on each update, so each call inserts
     * again.
     */
    public static void addUploadingResource(Context context, Long resId, long size) {
        if (context == null || resId == null) {
            return;
        }
        sUploadingResources.put(resId, size);
        ContentValues cv = new ContentValues();
        cv.put("res_id", resId);
        cv.put("progress", size);
        context.getContentResolver().insert(AttachmentDownloadProvider.CONTENT_URI, cv);
    }

    /** **************文件下载******************* */
    public static final ConcurrentHashMap<String, Long> sDownloadingResources = new ConcurrentHashMap<String, Long>();

    /**
     * An empty id is never downloading; otherwise the answer comes from the provider rows, not
     * from sDownloadingResources.
     */
    public static boolean isResourceDownloading(String resId) {
        if (!TextUtils.isEmpty(resId)) {
            return isDownloadinResource(GlobalData.app(), resId);
        } else {
            return false;
        }
    }

    /**
     * Reads the in-memory progress only, giving 0 for an empty id or when no entry exists.
     */
    public static long getResourceDownloadingProgress(String resId) {
        long result = 0;
        if (!TextUtils.isEmpty(resId)) {
            Long tmp = sDownloadingResources.get(resId);
            if (tmp != null) {
                result = tmp;
            }
        }
        return result;
    }

    /**
     * Checks memory only. resId must be non-null, because ConcurrentHashMap throws
     * NullPointerException for null keys.
     */
    public static boolean isResourceUploading(Long resId) {
        return sUploadingResources.containsKey(resId);
    }

    /**
     * Returns 0 when no upload is tracked. The entry can be removed between containsKey and get,
     * and unboxing the null result then throws; the catch turns that into 0.
     */
    public static long getResourceUploadingProgress(Long resId) {
        long progress = 0;
        if (sUploadingResources.containsKey(resId)) {
            try {
                progress = sUploadingResources.get(resId);
            } catch (NullPointerException e) {
                MyLog.e(e);
            }
        }

        return progress;
    }

    /**
     * Queries AttachmentDownloadProvider with resId as the selection and reports whether any row
     * came back; a null cursor or any exception counts as not downloading.
     */
    public static boolean isDownloadinResource(Context context, String resId) {
        if (TextUtils.isEmpty(resId)) {
            return false;
        }
        Cursor cursor = context.getContentResolver().query(
                AttachmentDownloadProvider.CONTENT_URI,
                null,
                resId,
                null,
                null);
        if (cursor == null) {
            return false;
        }
        boolean ret = false;
        try {
            ret = cursor.getCount() > 0;
            cursor.close();
        } catch (Exception e) {
            MyLog.e(e);
        }
        return ret;
    }

    /**
     * Unlike the add method there is no empty check, and resId must be non-null because the map
     * rejects null keys.
     */
    public static void removeDownloadingResource(Context context, String resId) {
        sDownloadingResources.remove(resId);
        context.getContentResolver().delete(AttachmentDownloadProvider.CONTENT_URI, resId, null);
    }

    /**
     * Empty ids are ignored. Otherwise the progress is stored in memory and inserted as a provider
     * row with the same layout as the upload side.
     */
    public static void addDownloadingResource(Context context, String resId, long size) {
        if (TextUtils.isEmpty(resId)) {
            return;
        }
        sDownloadingResources.put(resId, size);
        ContentValues cv = new ContentValues();
        cv.put("res_id", resId);
        cv.put("progress", size);
        context.getContentResolver().insert(AttachmentDownloadProvider.CONTENT_URI, cv);
    }

    /**
     * Starts an AttachmentDownloadTask on the network executor unless att is null or its
     * resourceId already has an in-memory download entry, so a repeat request is dropped while the
     * first is tracked. att.resourceId must be non-null for the map lookup.
     */
    public static void downloadResource(Context context, Attachment att, long smsId,
                                        int msgType, com.xiaomi.channel.common.network.Utils.OnDownloadProgress progress) {
        if (att != null && !sDownloadingResources.containsKey(att.resourceId)) {
            AsyncTaskUtils.exeNetWorkTask(
                    new AttachmentDownloadTask(context, smsId, msgType, att, progress),
                    new String[]{
                    });
        }
    }

    /**
     * Loads the message by id, parses its content as a JSON array and returns the first
     * attachment, caching its path on the way. attId appears only in the failure log, so later
     * attachments in the array are never returned. Returns null when the message, its content or
     * the array is missing or empty.
     */
    public static Attachment getSmsAttachmentById(long messageId, long attId) {
        Attachment attachment = null;
        if (attachment == null) {
            ChatMessage chatMessage = ChatMessageBiz.getChatMessageByMsgId(messageId);
            List<Attachment> attachmentList = null;
            if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getContent())) {
                String attString = chatMessage.getContent();
                attachmentList = getAttachments(attString);
                if (!attachmentList.isEmpty()) {
                    attachment = attachmentList.get(0);
                }
            }
            if (attachment != null) {
                updateAttachmentCache(attachment);
            } else {
                MyLog.e("ATTACHMENT: smsId(" + messageId + "), attId(" + attId
                        + "), failed to get attachment");
            }
        }
        return attachment;
    }

    public static String getThumbnailFilePath(String resource) {
        return getThumbnailFilePath(resource, null);
    }

    /**
     * Builds a path in a "thumbnail" subfolder of the folder from makeDirsIfNeeded(2), naming the
     * file after the resource string with ext or ".jpg" appended; "r1" with no ext gives
     * ".../thumbnail/r1.jpg". Returns null for an empty resource or while storage is busy. The
     * file itself is not created.
     */
    public static String getThumbnailFilePath(String resource, String ext) {
        String thumbFilePath = null;
        if (!TextUtils.isEmpty(resource)) {
            final File parent = makeDirsIfNeeded(2);
            if (parent != null) {
                File thumbDir = new File(parent.getAbsolutePath() + File.separator + "thumbnail");
                if (thumbDir.isDirectory() || thumbDir.mkdirs()) {
                    hideFromMediaScanner(thumbDir);
                }
                thumbFilePath = thumbDir.getAbsolutePath() + File.separator + resource
                        + (TextUtils.isEmpty(ext) ? ".jpg" : ext);
            }
        }

        return thumbFilePath;
    }

    /**
     * Creates an empty ".nomedia" file in the folder when none exists; a creation error is only
     * logged.
     */
    public static void hideFromMediaScanner(File thumbDir) {
        File noMediaFile = new File(thumbDir, ".nomedia");
        if (!noMediaFile.exists() || !noMediaFile.isFile()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * Decodes the image at path, passing the thumbnail_diag pixel size to ImageUtil.decodeFile,
     * and writes the result to thumbFilePath as JPEG at quality 100. An undecodable image writes
     * nothing, and IO errors are only logged.
     */
    public static void saveBitmapThumbnail(Context context, String path, String thumbFilePath) {
        final int diag = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_diag);
        Bitmap bitmap = ImageUtil.decodeFile(path, diag);
        if (bitmap != null) {
            try {
                FileOutputStream fos = new FileOutputStream(thumbFilePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (IOException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * Names gif files by the MD5 of the resource id plus a suffix taken from ext. ext is a mime
     * type rather than an extension, so "image/gif" gives "<md5>.gif". The folder comes from
     * makeDirsIfNeeded(17).
     */
    public static String getGifFilePath(String resId, String ext) {
        File root = makeDirsIfNeeded(17);
        String suffix = getSuffixFromMimeType(ext);
        File file = new File(root, XMStringUtils.getMd5Digest(resId) + suffix);
        return file.getAbsolutePath();
    }

    /**
     * Parses the message content as one Attachment object, unlike getSmsAttachmentById, which
     * expects an array. Its path is then stored under resourceId, or under url when there is no
     * id, for every mime type. Returns null when the message or its content is missing.
     */
    public static Attachment getAttachment(long smsId) {
        Attachment attachment = null;
        if (attachment == null) {
            attachment = getAttachment(ChatMessageBiz.getChatMessageByMsgId(smsId));
        }
        if (attachment != null) {
            String key = attachment.resourceId;
            if (TextUtils.isEmpty(key)) {
                key = attachment.url;
            }
            sResIdToPathMap.put(key, attachment.localPath);
            AttachmentLocalBiz.updateAttachementLocal(attachment);
        } else {
            attachment = null;
        }
        return attachment;
    }

    /**
     * Fills localPath from the path cache, trying resourceId first and url second; a miss leaves
     * the attachment unchanged. Returns the same object, and a null argument is returned as null.
     */
    public static Attachment getAttachment(Attachment attachment) {
        String localPath = null;
        if (attachment != null) {
            if (!TextUtils.isEmpty(attachment.resourceId)) {
                localPath = sResIdToPathMap.get(attachment.resourceId);
            }
            if (TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(attachment.url)) {
                localPath = sResIdToPathMap.get(attachment.url);
            }
        }

        if (!TextUtils.isEmpty(localPath)) {
            attachment.localPath = localPath;
        }

        return attachment;
    }

    /**
     * Returns null for a missing message or empty content; otherwise a new Attachment filled by
     * parseJSONString from the whole content.
     */
    public static Attachment getAttachment(ChatMessage chatMessage) {
        Attachment attachment = null;
        if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getContent())) {
            String content = chatMessage.getContent();
            attachment = new Attachment();
            attachment.parseJSONString(content);
        }

        return attachment;
    }

    /**
     * Uses the same naming as getGifFilePath but the folder from makeDirsIfNeeded(3): "audio/mp3"
     * gives "<md5 of resId>.mp3".
     */
    public static String getAudioFilePath(String resId, String ext) {
        File root = AttachmentUtils.makeDirsIfNeeded(3);
        String suffix = getSuffixFromMimeType(ext);
        File file = new File(root, XMStringUtils.getMd5Digest(resId) + suffix);
        return file.getAbsolutePath();
    }

    /**
     * Returns false for the nine listed message types and true for every other value, unknown ones
     * included.
     */
    public static boolean hasAttachedFile(int messageType) {
        switch (messageType) {
            case 1:
            case 5:
            case 6:
            case 34:
            case 35:
            case 36:
            case 37:
            case 47:
            case 53:
                return false;
            default:
                return true;
        }
    }

    /**
     * Names the file after the current day in yyyyMMdd form with a .3gp suffix and hands that name
     * to CommonUtils.getUniqueFileName for the folder from makeDirsIfNeeded(4).
     */
    public static String newVideoFilePath() {
        File root = AttachmentUtils.makeDirsIfNeeded(4);
        String name = DateFormat.format("yyyyMMdd", System.currentTimeMillis()) + ".3gp";
        return CommonUtils.getUniqueFileName(root, name);
    }

    /**
     * Result of an upload or an info query. thumbnailUrl is filled from the constructor's
     * targetUrl argument and audioLength from duration. extension holds the JSON from
     * buildExtentionString or the one returned by the uploader.
     */
    public static final class AttachmentRemoteInfo {
        public String resId;
        public String remoteUrl;
        public String thumbnailUrl;
        public int status;
        public String mimeType;
        public long fileSize;
        public int audioLength;
        public String extension;

        public AttachmentRemoteInfo(String resId, String remoteUrl, String targetUrl, int status,
                                    String mimeType, long fileSize, int duration, String extension) {
            this.resId = resId;
            this.remoteUrl = remoteUrl;
            this.thumbnailUrl = targetUrl;
            this.status = status;
            this.mimeType = mimeType;
            this.fileSize = fileSize;
            this.audioLength = duration;
            this.extension = extension;
        }

        public AttachmentRemoteInfo(String resId, String remoteUrl, String targetUrl, int status,
                                    String mimeType, long fileSize, int duration) {
            // Leaves extension null.
            this(resId, remoteUrl, targetUrl, status, mimeType, fileSize, duration, null);
        }
    }

    /**
     * Converts the server's thumbnail status strings to the int codes below.
     */
    public static final class AttachmentStatus {
        public static final String STR_IGNORED = "IGNORED";// 不处理
        public static final String STR_PROCESSING = "PROCESSING";// 处理中
        public static final String STR_READY = "READY";// 处理完毕
        public static final String STR_FAIL = "FAIL";// 处理失败
        public static final String STR_USERAW = "USERAW";// 直接使用RAW文件
        public static final String STR_UNKNOWN = "UNKNOWN";// 未知原因

        public static final int UNKNOWN = -1;
        public static final int IGNORED = 0;
        public static final int PROCESSING = 1;
        public static final int READY = 2;
        public static final int FAIL = 3;
        public static final int USERAW = 4;

        /**
         * The match is case-insensitive, so "ready" gives READY (2). Null or any unlisted string,
         * "UNKNOWN" included, gives UNKNOWN (-1).
         */
        public static int valueOf(String status) {
            int result;

            if (STR_IGNORED.equalsIgnoreCase(status)) {
                result = IGNORED;
            } else if (STR_PROCESSING.equalsIgnoreCase(status)) {
                result = PROCESSING;
            } else if (STR_READY.equalsIgnoreCase(status)) {
                result = READY;
            } else if (STR_FAIL.equalsIgnoreCase(status)) {
                result = FAIL;
            } else if (STR_USERAW.equalsIgnoreCase(status)) {
                result = USERAW;
            } else {
                result = UNKNOWN;
            }

            return result;
        }
    }

    /**
     * Refills the path cache on the IO executor from persisted entries. It asks AttachmentLocalBiz
     * for 5 recently used entries, so only a small part of the 500-entry capacity is restored at
     * startup.
     */
    public static void loadAttachmentLocalData() {
        AsyncTaskUtils.exeIOTask(new Runnable() {

            @Override
            public void run() {
                List<AttachmentLocal> list = AttachmentLocalBiz.getRecentUseAttachmentLocal(5);
                for (AttachmentLocal attachmentLocal : list) {
                    sResIdToPathMap.put(attachmentLocal.getKey(), attachmentLocal.getLocalPath());
                }
            }
        });
    }
}
