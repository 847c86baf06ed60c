/*
 * Maps a mime type to a numeric media code: audio 3, image 2, video 4, and 1 for anything else,
 * including empty. The is*Type predicates check their own code sets, not the values getMediaType
 * returns.
 */
package com.evteria.live.image;

import android.text.TextUtils;

import com.mi.live.data.assist.Attachment;

public class MediaType {
    public static int getMediaType(String type) {
        if (!TextUtils.isEmpty(type)) {
            if (Attachment.isAudioMimeType(type)) {
                return 3;
            } else if (Attachment.isImageMimeType(type)) {
                return 2;
            } else if (Attachment.isVideoMimeType(type)) {
                return 4;
            }
        }
        return 1;
    }

    public static boolean isImageType(int type) {
        return type == 2 || type == 5 || type == 13;
    }

    public static boolean isVideoType(int type) {
        return type == 10 || type == 3;
    }

    public static boolean isGifType(int type) {
        return type == 4;
    }
}
