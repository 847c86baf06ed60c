package com.xiaomi.channel.data;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A share request of the app's own pages (votes, channel posts, threads, rich text): a
 * {@link MLShareMessage} and the target (100200 chat, 100201 feeds, 100202 group, 100203 …).
 * {@link #toBundle()} gives the share bundle that ShareIntentProcessor and the share task read,
 * with the same "share_*" keys the other share starters put.
 */
public class MLShareReq {

    /** Plain text. */
    public static final int SHARE_TYPE_TEXT = 100100;
    /** A picture alone. */
    public static final int SHARE_TYPE_IMAGE = 100101;
    /** A page: title, text, link and picture. */
    public static final int SHARE_TYPE_RICH = 100104;

    private final MLShareMessage mMessage;

    private final int mTarget;

    public MLShareReq(MLShareMessage message, int target) {
        mMessage = message != null ? message : new MLShareMessage();
        mTarget = target;
    }

    public MLShareMessage getMessage() {
        return mMessage;
    }

    public int getTarget() {
        return mTarget;
    }

    /** The kind of share the message makes: a page when it has a link or a title, else a picture, else text. */
    public int getShareType() {
        if (!TextUtils.isEmpty(mMessage.url) || !TextUtils.isEmpty(mMessage.title)) {
            return SHARE_TYPE_RICH;
        }
        if (TextUtils.isEmpty(mMessage.text) && hasImage()) {
            return SHARE_TYPE_IMAGE;
        }
        return SHARE_TYPE_TEXT;
    }

    private boolean hasImage() {
        return (mMessage.imgObj != null && mMessage.imgObj.bitmap != null)
                || !TextUtils.isEmpty(mMessage.imgPath) || !TextUtils.isEmpty(mMessage.imgUrl);
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("share_target", mTarget);
        b.putInt("share_type", getShareType());
        putIfSet(b, "share_title", mMessage.title);
        putIfSet(b, "share_text", mMessage.text);
        putIfSet(b, "share_url", mMessage.url);
        putIfSet(b, "share_img_url", mMessage.imgUrl);
        putIfSet(b, "share_img_file_path", mMessage.imgPath);
        putIfSet(b, "share_default_text", mMessage.defaultText);
        putIfSet(b, "share_extra_large_img_path", mMessage.extraLargeImgPath);
        putIfSet(b, "share_extra_large_img_url", mMessage.extraLargeImgUrl);
        if (mMessage.imgObj != null && mMessage.imgObj.bitmap != null) {
            b.putParcelable("share_img_data_bmp", mMessage.imgObj.bitmap);
        }
        return b;
    }

    private static void putIfSet(Bundle b, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            b.putString(key, value);
        }
    }
}
