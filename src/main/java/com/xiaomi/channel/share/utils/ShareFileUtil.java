/*
 * Provides static helpers for sharing a local file. One helper builds an attachment from a path
 * and hands it to a network task that sends it to a buddy. One picks the share prompt text from
 * string resources. One fills an image view with an icon or thumbnail, chosen by the type code
 * that OfflineFileUtils.getFileType returns for the file name. The methods share no state, and
 * each reads resources through GlobalData.app(), so the application object must exist before any
 * call.
 */
package com.xiaomi.channel.share.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.image.VideoThumbnailImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.offlinefile.SendOfflineFileMessageTask;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.io.File;

public class ShareFileUtil {

    /**
     * Does nothing when the path is null or empty or the file does not exist. Otherwise the
     * attachment's name and size are taken from the File at call time. Sending runs through
     * AsyncTaskUtils.exeNetWorkTask, so this method returns before the send finishes and reports
     * no result to the caller.
     */
    public static void sendFileMessage(String path, Buddy buddy) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                Attachment attachment = new Attachment();
                attachment.localPath = path;
                attachment.filename = file.getName();
                attachment.fileSize = file.length();
                // The mime type comes from AttachmentUtils, called with the fixed first argument
                // 54 and the path.
                attachment.mimeType = AttachmentUtils.getMimeType(54, path);
                SendOfflineFileMessageTask sendMsgTask = new SendOfflineFileMessageTask(attachment, buddy);
                AsyncTaskUtils.exeNetWorkTask(sendMsgTask);
            }
        }
    }

    /**
     * Returns the generic share tip string. It is replaced by the contact-file string only when
     * the name is non-empty and getFileType returns 6. Any other type code, and a null or empty
     * name, keeps the generic tip.
     */
    public static String getFileShareText(String fileName) {
        Resources resource = GlobalData.app().getResources();
        String title = resource.getString(R.string.share_file_tips);
        if (!TextUtils.isEmpty(fileName)) {
            int type = OfflineFileUtils.getFileType(fileName);
            switch (type) {
                case 6:
                    title = resource.getString(R.string.share_contact_file);
                    break;
                default:
                    break;
            }
        }
        return title;
    }

    /**
     * Leaves the view untouched when fileName is null or empty, or when its type code has no case
     * here. Codes 2 and 1 load a thumbnail of the file at localPath through FrescoImageWorker,
     * with a loading bitmap shown meanwhile; when localPath is empty they show only that bitmap.
     * The other listed codes set a fixed drawable.
     */
    public static void setFileIcon(String localPath, MLDraweeView iconIv, String fileName) {
        Resources resource = GlobalData.app().getResources();
        if (!TextUtils.isEmpty(fileName)) {
            int type = OfflineFileUtils.getFileType(fileName);

            switch (type) {
                // For code -1, OfflineFileUtils picks the drawable from the file name.
                case -1:
                    iconIv.setImageDrawable(OfflineFileUtils.matchImage(GlobalData.app(), false, fileName));
                    break;
                case 2: {
                    // The drawable is cast to BitmapDrawable because loadingBitmap takes a Bitmap,
                    // not a Drawable.
                    Bitmap defaultBitmap = ((BitmapDrawable) resource.getDrawable(R.drawable.list_icon_fileram_photo_loading)).getBitmap();
                    if (!TextUtils.isEmpty(localPath)) {
                        FileImage fileImage = new FileImage(localPath);
                        // The requested size is 80dp on each side converted to pixels, e.g. 240 px
                        // at a display density of 3.
                        fileImage.width = DisplayUtils.dip2px(80);
                        fileImage.height = DisplayUtils.dip2px(80);
                        fileImage.loadingBitmap = defaultBitmap;
                        FrescoImageWorker.loadImage(fileImage, iconIv, ScalingUtils.ScaleType.CENTER_CROP);
                    } else {
                        iconIv.setImageBitmap(defaultBitmap);
                    }
                    break;
                }
                case 1: {
                    Bitmap defaultBitmap = ((BitmapDrawable) resource.getDrawable(R.drawable.list_icon_fileram_video_loading)).getBitmap();
                    if (!TextUtils.isEmpty(localPath)) {
                        // The video thumbnail is built from localPath alone, passing null and an
                        // empty string for the other arguments. Unlike the FileImage branch, no
                        // target size is set.
                        VideoThumbnailImage fileImage = new VideoThumbnailImage(null, localPath, "");
                        fileImage.loadingBitmap = defaultBitmap;
                        FrescoImageWorker.loadImage(fileImage, iconIv, ScalingUtils.ScaleType.CENTER_CROP);
                    } else {
                        iconIv.setImageBitmap(defaultBitmap);
                    }
                    break;
                }
                case 4: {
                    Drawable defaultBitmap = resource.getDrawable(R.drawable.list_icon_fileram_music);
                    iconIv.setImageDrawable(defaultBitmap);
                    break;
                }
                case 3: {
                    Drawable defaultBitmap = resource.getDrawable(R.drawable.list_icon_fileram_doc);
                    iconIv.setImageDrawable(defaultBitmap);
                    break;
                }
                case 5: {
                    iconIv.setImageResource(R.drawable.list_icon_fileram_zip);
                    break;
                }
                case 0: {
                    Bitmap defaultBitmap = ((BitmapDrawable) resource.getDrawable(R.drawable.list_icon_fileram_app_loading)).getBitmap();
                    iconIv.setImageBitmap(defaultBitmap);
                    break;
                }
                case 6: {
                    iconIv.setImageResource(R.drawable.list_icon_fileram_file);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
