/*
 * Sends a local file to a chat as an offline file message, and sets list icons for files according
 * to their kind. Sending builds an attachment from the file on disk and hands a send task to the
 * network executor. Icon setting uses one shared image worker, created on first use with its own
 * image cache. Thumbnails for app packages, videos and photos load through that worker while a
 * loading bitmap is shown; the other kinds get fixed drawables.
 */
package com.xiaomi.channel.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.fileexplorer.ApkIconImage;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.offlinefile.SendOfflineFileMessageTask;
import com.xiaomi.channel.ui.VideoThumbnailImage;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;

public class ShareFileUtil {
    /**
     * Created by the first setFileIcon call and reused by every later call.
     */
    private static ImageWorker mImageWorker;

    private static void initImageWorker() {
        if (mImageWorker == null) {
            mImageWorker = new ImageWorker(GlobalData.app());
            mImageWorker.setImageCache(ImageCacheManager.get(GlobalData.app(), "common_image_cache_2"));
        }
    }

    /**
     * Does nothing when the path is empty or no file exists there.
     */
    public static void sendFileMessage(String filePath, BuddyEntry be) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Attachment att = new Attachment();
                att.localPath = filePath;
                att.filename = file.getName();
                att.datasize = file.length();
                // The mime type is looked up with the fixed code 54 and the path.
                att.mimeType = AttachmentManager.getMimeType(54, filePath);
                // The buddy is a MUC for group entries and a user otherwise. Its numeric id comes
                // from the local part of the account via MucUtils; Long.parseLong throws
                // NumberFormatException if that id is not a number.
                SendOfflineFileMessageTask task = new SendOfflineFileMessageTask(att, new Buddy(
                        be.isMuc() ? Buddy.BUDDY_TYPE_MUC : Buddy.BUDDY_TYPE_USER,
                        Long.parseLong(MucUtils.getMucNumId(JIDUtils.getSmtpLocalPart(be.accountName)))));
                // The send runs as a network task, so this method returns before the file is sent.
                AsyncTaskUtils.exeNetWorkTask(task);
            }
        }
    }

    /**
     * The icon depends on the type derived from the file name; an empty name, or a type not
     * covered by the switch, leaves the view's current image unchanged.
     */
    public static void setFileIcon(String localPath, ImageView iconIv, String fileName) {
        initImageWorker();
        Resources resource = GlobalData.app().getResources();
        if (!TextUtils.isEmpty(fileName)) {
            int type = OfflineFileUtils.getFileType(fileName);
            switch (type) {
            case 0: // apk
                // This loading bitmap is shown while the package icon loads; without a local path,
                // it stays as the final icon.
                Bitmap mLoadingBitmap = ((BitmapDrawable) resource.getDrawable(R.drawable.list_icon_fileram_app_loading)).getBitmap();
                if (!TextUtils.isEmpty(localPath)) {
                    ApkIconImage apkIconImage = new ApkIconImage(localPath);
                    apkIconImage.loadingBitmap = mLoadingBitmap;
                    mImageWorker.loadImage(apkIconImage, iconIv);
                } else {
                    iconIv.setImageBitmap(mLoadingBitmap);
                }
                break;
            case 5: // zip
                iconIv.setImageResource(R.drawable.list_icon_fileram_zip);
                break;
            case 4: // music
                iconIv.setImageDrawable(resource.getDrawable(R.drawable.list_icon_fileram_music));
                break;
            case 1: // video
                Bitmap mVideoLoadingBitmap = ((BitmapDrawable) resource.getDrawable(R.drawable.list_icon_fileram_video_loading)).getBitmap();
                if (!TextUtils.isEmpty(localPath)) {
                    // Only the local path is given for the thumbnail; the other two arguments are
                    // null and an empty string.
                    VideoThumbnailImage fileImage = new VideoThumbnailImage(null, localPath, "");
                    fileImage.loadingBitmap = mVideoLoadingBitmap;
                    mImageWorker.loadImage(fileImage, iconIv);
                } else {
                    iconIv.setImageBitmap(mVideoLoadingBitmap);
                }
                break;
            case 2: // photo
                Bitmap mPhotoLoadingBitmap = ((BitmapDrawable) resource.getDrawable(R.drawable.list_icon_fileram_photo_loading)).getBitmap();
                if (!TextUtils.isEmpty(localPath)) {
                    FileImage fileImage = new FileImage(localPath);
                    // Photos are decoded at 80 dp square, which is about 160 px on a density-2
                    // screen.
                    fileImage.width = DisplayUtils.dip2px(80);
                    fileImage.height = DisplayUtils.dip2px(80);
                    fileImage.loadingBitmap = mPhotoLoadingBitmap;
                    mImageWorker.loadImage(fileImage, iconIv);
                } else {
                    iconIv.setImageBitmap(mPhotoLoadingBitmap);
                }
                break;
            case 3: // doc
                iconIv.setImageDrawable(resource.getDrawable(R.drawable.list_icon_fileram_doc));
                break;
            case -1: // unknown
                // Unknown types get a drawable that OfflineFileUtils matches from the file name.
                iconIv.setImageDrawable(OfflineFileUtils.matchImage(GlobalData.app(), false, fileName));
                break;
            }
        }

    }

}
