/*
 * Static helpers for message attachments. They resolve a file or content Uri to a path and MIME
 * type, and load one attachment row from the message database by id. They also add a video
 * thumbnail link to a remote info's JSON extension, build the text body of an attachment message
 * and hand out new attachment ids. Finally, they copy a media file into the public camera folder
 * and fill in an image's missing width and height from the file. The helpers are independent. The
 * only state they share is the persisted base id preference, which generateAttachmentId reads and
 * advances on every call.
 */
package com.xiaomi.channel.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.ImageExifUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentUtil {
    /**
     * Floor for the first generated id when no base id has been stored yet.
     */
    private static final long MIN_ATTACHMENT_BASE_ID = 10 * 1024;

    /**
     * File Uris are answered from the path alone. Any other Uri is queried through the content
     * resolver with a data and MIME projection chosen by message type. The result is null when the
     * cursor is null, empty or has fewer than two columns.
     */
    public static String[] getAttachmentInfo(Context context, int msgType,
                                              Uri attUri) {
        // local file
        String[] ret = null;
        String scheme = attUri.getScheme();
        if (!TextUtils.isEmpty(scheme)
                && scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
            String path = attUri.getPath();
            String mimeType = AttachmentManager.getMimeType(msgType, path);
            ret = new String[]{path, mimeType};
        } else {
            // from media store
            String[] projection = null;
            if (MessageType.isImage(msgType)) {
                projection = new String[]{MediaColumns.DATA,
                        MediaStore.Images.Media.MIME_TYPE};
            } else if (MessageType.isAudio(msgType)) {
                projection = new String[]{MediaColumns.DATA,
                        MediaStore.Audio.Media.MIME_TYPE};
            } else if (MessageType.isVideo(msgType)) {
                projection = new String[]{MediaColumns.DATA,
                        MediaStore.Video.Media.MIME_TYPE};
            }

            Cursor cursor = context.getContentResolver().query(attUri,
                    projection, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()
                        && cursor.getColumnCount() >= 2) {
                    // There should be two columns
                    String path = cursor.getString(0);
                    String mimeType = cursor.getString(1);
                    // A row with no MIME type falls back to guessing from the path, as for file
                    // Uris.
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = AttachmentManager
                                .getMimeType(msgType, path);
                    }
                    ret = new String[]{path, mimeType};
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ret;
    }

    /**
     * No lookup happens here: the path is returned as given, with a MIME type derived from it.
     */
    public static String[] getAttachmentInfo(int msgType, String filepath) {
        String mimeType = AttachmentManager.getMimeType(msgType, filepath);
        return new String[]{filepath, mimeType};
    }

    /**
     * Returns null when no attachment row has the given _id. The cursor is closed on every path,
     * including exceptions.
     */
    public static Attachment getAttachment(long attachmentId, Context context) {
        Attachment att = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MessageDatabase.ATTACHMENT_URI,
                    WifiMessage.AttachmentColumns.ATTACHMENT_PROJECTION, "_id"
                            + " = ?", new String[]{String.valueOf(attachmentId)},
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                Integer indexID = cursor
                        .getColumnIndex("_id");
                Integer indexMT = cursor
                        .getColumnIndex("mime_type");
                Integer indexFN = cursor
                        .getColumnIndex("filename");
                Integer indexRL = cursor
                        .getColumnIndex("resource_id");
                Integer indexLP = cursor
                        .getColumnIndex("local_path");
                Integer indexSize = cursor
                        .getColumnIndex("file_size");
                Integer indexStatus = cursor
                        .getColumnIndex("status");
                Integer indexAudioLen = cursor
                        .getColumnIndex("audio_len");

                // Column indexes are looked up by name, so they hold whatever order
                // ATTACHMENT_PROJECTION lists its columns in.
                att = new Attachment(cursor.getLong(indexID),
                        cursor.getString(indexMT),
                        cursor.getString(indexFN), cursor.getString(indexRL),
                        cursor.getString(indexLP), cursor.getLong(indexSize),
                        cursor.getInt(indexStatus),
                        cursor.getInt(indexAudioLen));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return att;
    }
    /**
     * Does nothing when the thumbnail URL is empty. Otherwise it parses result.extension and sets
     * "thumblink" inside its nested "R" object.
     */
    public static void updateVideoAttachmentExtension(AttachmentUtils.AttachmentRemoteInfo result, String videoThumbUrl) {
        if(!TextUtils.isEmpty(videoThumbUrl)) {
          JSONObject jsonObj = null;
          try {
            jsonObj = new JSONObject(result.extension);
            JSONObject jsonObjBase = jsonObj.getJSONObject("R");
            jsonObjBase.put("thumblink", videoThumbUrl);
          } catch (JSONException e) {
            MyLog.e(e.getMessage());
          }
          // A non-null object means parsing succeeded, even if "R" was missing. In that case the
          // extension is rewritten as the same content, reserialized without the link, while a
          // parse failure leaves it untouched.
          if (jsonObj != null) {
            result.extension = jsonObj.toString();
          }
        }
    }

    public static String generateAttachmentMessageBody(AttachmentUtils.AttachmentRemoteInfo result,
                                                       Attachment att, int msgType) {
        String body = String.format("%s( %s )", att.filename, result.remoteUrl);
        if (MessageType.isVideo(msgType)) {
            body = GlobalData.app().getString(R.string.video_sms_body);
        } else if(MessageType.isOfflineFile(msgType)){
            body = GlobalData.app().getString(R.string.offline_file_sms_body);
        }
        return body;
    }

    public static String generateAttachmentMessageBody(Attachment att, int msgType) {
        String body = String.format("%s( %s )", att.filename, att.realLink);
        if (MessageType.isVideo(msgType)) {
            body = GlobalData.app().getString(R.string.video_sms_body);
        } else if(MessageType.isOfflineFile(msgType)){
            body = GlobalData.app().getString(R.string.offline_file_sms_body);
        }
        return body;
    }

    /**
     * Ids are negative and strictly increasing in magnitude. For example, with a stored base of
     * 10240 and a clock of 20000, baseId becomes 20001 and is saved, and -20001 is returned. A
     * second call in the same millisecond returns -20002, because the stored base now exceeds the
     * clock.
     */
    public static long generateAttachmentId() {
        long baseId = PreferenceUtils.getSettingLong(GlobalData.app(),
                "pref_key_attachment_base_id",
                MIN_ATTACHMENT_BASE_ID);
        baseId = Math.max(System.currentTimeMillis(), baseId) + 1;
        PreferenceUtils.setSettingLong(GlobalData.app(),
                "pref_key_attachment_base_id", baseId);
        return -baseId;
    }
    
    /**
     * Copies a local media file into DCIM/Camera on external storage under a unique name. It then
     * asks the media scanner to index the copy and shows a toast. An empty localPath does nothing,
     * and resMimeType must be non-null because its prefix is tested.
     */
    @SuppressLint("NewApi")
    public static void saveMultimedia(String localPath, String fileName, String resMimeType) {
        if (!TextUtils.isEmpty(localPath)) {
            File src = new File(localPath);
            Context app = GlobalData.app();
            //If it is a jpg or png format, the original image should be saved directly
            File dir = new File(Environment.getExternalStorageDirectory(),
                    Environment.DIRECTORY_DCIM + File.separator + "Camera");
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }

            // Without a given file name, the source file's own name is used.
            String targetName = TextUtils.isEmpty(fileName) ? new File(localPath).getName() : fileName;
            String suffix = IOUtils.getFileSuffix(targetName);

            /**
             * resMimeType = "image/gif" is always saved as .gif
             */
            if (resMimeType.startsWith("image/gif")) {
                // The name is cut at the last dot only when one sits past position 0, then
                // the forced extension is appended.
                int indxof = targetName.lastIndexOf(".");
                // "anim.png" with a GIF type becomes "anim.gif". A name whose only dot is at
                // position 0, such as ".x", keeps it and becomes ".x.gif".
                if(indxof > 0){
                    targetName = targetName.substring(0, indxof);
                }
                targetName = CommonUtils.getUniqueFileName(dir, targetName + ".gif");
            }else if (resMimeType.startsWith("image") && !IOUtils.isSupportImageSuffix(suffix)) {
                int indxof = targetName.lastIndexOf(File.separator);
                if(indxof > 0){
                    targetName = targetName.substring(0, indxof);
                }
                targetName = CommonUtils.getUniqueFileName(dir, targetName + ".jpg");
            }else {
                // Every other file keeps its name, made unique within the folder.
                targetName = CommonUtils.getUniqueFileName(dir, targetName);
            }
            File dest = new File(targetName);
            try {
                IOUtils.copyFile(src, dest);
                CommonUtils.scanMediaFile(app, targetName);
                // The success toast picks the image or video message by the MIME prefix. Failure
                // always shows the image-failed message.
                Toast.makeText(
                        app,
                        resMimeType.startsWith("image") ? app.getString(com.xiaomi.channel.R.string.save_image_succeeded)
                                : app.getString(com.xiaomi.channel.R.string.save_video_succeeded),
                        Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                MyLog.e("failed to copy file:" + localPath, e);
                Toast.makeText(app,
                        com.xiaomi.channel.R.string.save_image_failed,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Returns true only when the attachment resolves to an existing local file and its width or
     * height was still 0. In that case both are filled from the file. A null attachment, an empty
     * path, a missing file or already-known dimensions return false with nothing changed.
     */
    public static boolean updateAttWidthAndHeight(Attachment att){
        if(att != null){
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Bounds-only decoding reads the image size without loading any pixels.
            opt.inJustDecodeBounds = true;
            String localPath = att.getFilePath(ImageCacheManager.get(GlobalData.app(),
                    "common_image_cache_2"));
            if(!TextUtils.isEmpty(localPath)){
                File file = new File(localPath);
                if(file.exists()){
                    if(att.width == 0 || att.height == 0) {
                        BitmapFactory.decodeFile(localPath, opt);
                        int degree = 0;
                        try {
                            ExifInterface exif = new ExifInterface(localPath);
                            if (exif != null) {
                                int orientation = exif.getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_NORMAL);
                                degree = (int) ImageExifUtils.exifOrientationToDegrees(orientation);
                            }
                        } catch (Exception e) {
                            MyLog.e(e.getMessage());
                        }
                        // A 4000x3000 image whose EXIF rotation is 90 is stored as width 3000 and
                        // height 4000, the size as it is shown.
                        if (degree == 90 || degree == 270) {
                            att.width = opt.outHeight;
                            att.height = opt.outWidth;
                        } else {
                            att.width = opt.outWidth;
                            att.height = opt.outHeight;
                        }
                        MyLog.v("updateAttWidthAndHeight att=" + att.attId + ", att.width=" +
                                        att.width + ", att.height=" + att.height + ", orientation=" +
                                        degree);
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
