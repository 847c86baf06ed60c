package com.xiaomi.channel.helper;

import android.content.Context;
import android.text.TextUtils;

import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.DownloadCallback;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.SmsAttachmentUpdater;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;

/**
 * Attachment jobs of the group chat rows: the file a picture is kept in once downloaded, handing a picture
 * to the image viewer that downloads it, and fetching a picture's thumbnail for a row, told to the row's
 * DownloadCallback. A group message's attachment row stands on its own (WifiMessage.Att.addAttachment), so
 * it is updated by its attachment id alone. Written from its caller, ui/muc/MucMsgListItem
 * (openImageAttachment, bindReceivedImage).
 */
public class AttachmentHelper {

    /** Message type of pictures, whose folder AttachmentUtils.makeDirsIfNeeded gives. */
    private static final int MESSAGE_TYPE_IMAGE = 2;

    /**
     * The file the resource is kept in: the one recorded for it, else the file named by the resource id's
     * md5 in the pictures' folder.
     */
    public static String getLocalPath(String resourceId) {
        String localPath = AttachmentManager.getLocalPathByResId(resourceId);
        if (TextUtils.isEmpty(localPath)) {
            File root = AttachmentUtils.makeDirsIfNeeded(MESSAGE_TYPE_IMAGE);
            localPath = new File(root, XMStringUtils.getMd5Digest(resourceId)).getAbsolutePath();
        }
        return localPath;
    }

    /**
     * Hands the attachment to the image viewer that downloads it: the viewer finds it by id in
     * AttachmentManager's attachment cache, and the file it downloads is recorded for the resource.
     */
    public static void registerDownload(Attachment att) {
        AttachmentManager.updateAttachmentCache(att);
        AttachmentManager.updateLocalPathToMap(att.resourceId, getLocalPath(att.resourceId));
    }

    /**
     * Downloads the picture's thumbnail of the given size to filePath, stores it on the attachment's row and
     * tells the callback, by the attachment's id.
     */
    public static void downloadThumbnail(Context context, int size, Attachment att, String filePath,
            DownloadCallback callback) {
        AttachmentManager.downloadSpecifiedSizeAttachmentThumbnailInfo(context, size, att,
                new SmsAttachmentUpdater(0, att), filePath, callback.toDownloadProgress(att.attId));
    }
}
