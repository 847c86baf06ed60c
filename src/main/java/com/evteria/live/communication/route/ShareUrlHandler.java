/*
 * Handles two share addresses, one for a picture and one for a video. startActivity reads the
 * media fields from the extras under per-type keys and builds the matching message item through
 * its builder. It then hands the item to the share activity's forwardMessage, which needs the
 * context to be a BaseActivity. An unmatched address does nothing.
 */
package com.evteria.live.communication.route;

import android.content.Context;
import android.os.Bundle;

import com.base.activity.BaseActivity;
import com.base.callback.ResultCallback;
import com.base.router.UrlRouter;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.share.MiLiaoShareActivity;

public class ShareUrlHandler implements UrlRouter {
    @Override
    public boolean acceptUrl(String url) {
        return "mitalk://communication/share/share_picture".equals(url)
                || "mitalk://communication/share/share_video".equals(url);
    }

    @Override
    public Class startActivity(Context context, String url, Bundle extras, ResultCallback callback) {
        if ("mitalk://communication/share/share_picture".equals(url)) {
            // Extras must be non-null for either route. Absent int or boolean keys read as 0 or
            // false, and absent strings read as null.
            String mimeType = extras.getString("key_pic_mime_type");
            String picUrl = extras.getString("key_pic_url");
            int width  = extras.getInt("key_pic_width");
            int height  = extras.getInt("key_pic_height");
            int size  = extras.getInt("key_pic_size");
            String md5 = extras.getString("key_pic_md5");
            String fileName  = extras.getString("key_pic_filename");
            boolean isOriginal  = extras.getBoolean("key_pic_is_original");
            MiLiaoShareActivity.forwardMessage((BaseActivity)context,
                    buildPictureMessage(mimeType, picUrl, width, height, size, isOriginal, md5, fileName));
        } else if ("mitalk://communication/share/share_video".equals(url)) {
            String mimeType = extras.getString("key_video_mime_type");
            String videoUrl = extras.getString("key_video_url");
            int width  = extras.getInt("key_video_width");
            int height  = extras.getInt("key_video_height");
            int size  = extras.getInt("key_video_size");
            String md5 = extras.getString("key_video_md5");
            String fileName  = extras.getString("key_video_filename");
            // Play time and the cover URL and hash are the video-only fields, and no original flag
            // is read for video.
            int playTime  = extras.getInt("key_video_play_time");
            String coverUrl  = extras.getString("key_video_cover_url");
            String coverMd5  = extras.getString("key_video_cover_md5");
            MiLiaoShareActivity.forwardMessage((BaseActivity)context,
                    buildVideoMessage(mimeType, videoUrl, width, height, size, md5, fileName, playTime, coverUrl, coverMd5));
        }

        // Null is returned even after a message was forwarded, unlike the create-group handler,
        // which returns the started class.
        return null;
    }

    /**
     * Builds an image message from the given picture fields. The current user is the sender, with
     * a fixed target 1 of type 1, and the send time set to now (the message has no receive time).
     */
    private ImageMessageItem buildPictureMessage(String mimeType, String url, int width, int height,
                                                 int size, boolean isOriginal, String md5, String fileName) {
        ImageMessageItem item = new ImageMessageItem.Builder()
                .withMimeType(mimeType)
                .withUrl(url)
                .withWidth(width)
                .withHeight(height)
                .withSize(size)
                .withOriginal(isOriginal)
                .withMd5(md5)
                .withFileName(fileName)
                .setFromUserId(UserInfoManager2.getInstance().getUid())
                .setToUserId(1L)
                .setMsgTargetType(1)
                .setSendTime(System.currentTimeMillis())
                .build();

        return item;
    }

    /**
     * Builds a video message the same way as the picture message: current user as sender, target 1
     * of type 1, send time now. It adds play time and the cover URL and hash, and has no original
     * flag.
     */
    private VideoChatMessageItem buildVideoMessage(String mimeType, String url, int width, int height,
                                                   int size, String md5, String fileName,
                                                   int playTime, String coverUrl, String coverMd5) {
        VideoChatMessageItem item = new VideoChatMessageItem.Builder()
                .withMimeType(mimeType)
                .withUrl(url)
                .withWidth(width)
                .withHeight(height)
                .withSize(size)
                .withMd5(md5)
                .withFileName(fileName)
                .withPlayTime(playTime)
                .withCoverUrl(coverUrl)
                .withCoverMd5(coverMd5)
                .setFromUserId(UserInfoManager2.getInstance().getUid())
                .setToUserId(1L)
                .setMsgTargetType(1)
                .setSendTime(System.currentTimeMillis())
                .build();

        return item;
    }
}
