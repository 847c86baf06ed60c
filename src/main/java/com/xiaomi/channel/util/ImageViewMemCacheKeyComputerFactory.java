/*
 * Supplies one of two builders for the memory-cache key of an image attachment. Each builder fills
 * a ComposeHttpImage with the attachment, the message id and a display size, then asks it for its
 * key. getComputer maps TYPE_ALBUM and TYPE_COMPOSE to shared anonymous instances and any other
 * type to null. For a local file, both builders size from the attachment's own dimensions when
 * both are positive, and otherwise from the image_default_width and image_default_height entries.
 * For a remote-only attachment, the album builder uses the defaults while the compose builder also
 * sizes from positive attachment dimensions.
 */
package com.xiaomi.channel.util;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.ui.BaseComposeActivity;
import com.xiaomi.channel.ui.ComposeHttpImage;
import com.xiaomi.channel.ui.ImageViewAndDownloadActivity.MemCacheKeyComputer;
import com.xiaomi.channel.ui.ImageViewData;
import com.xiaomi.channel.ui.MessageListItem;

public class ImageViewMemCacheKeyComputerFactory {

    public static final int TYPE_ALBUM = 0;

    public static final int TYPE_COMPOSE = 1;

    private static MemCacheKeyComputer sAlbumComputer = new MemCacheKeyComputer() {

        private static final long serialVersionUID = 3319643395404182489L;

        @Override
        public String computeMemCachKey(ImageViewData data) {
            ComposeHttpImage chi;
            Attachment att = data.getAttachment();
            String filePath = att.localPath;
            // A non-empty localPath selects the local variant (flag false); otherwise the remote
            // variant (flag true) is built.
            if (!TextUtils.isEmpty(filePath)) {
                chi = new ComposeHttpImage(att, data.getMsgId(), false);
                int width = BaseComposeActivity.getImageSizeMap().get("image_default_width");
                int height = BaseComposeActivity.getImageSizeMap().get(
                        "image_default_height");
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(att.width, att.height);
                // Only when both dimensions are positive does setImageViewParam adjust params,
                // whose width and height then replace the defaults; 0 or negative sizes keep the
                // defaults.
                if (att.width > 0 && att.height > 0) {
                    MessageListItem.setImageViewParam(params, att.width, att.height, 1.0f);
                    width = params.width;
                    height = params.height;
                }
                chi.width = width;
                chi.height = height;
                return chi.getMemCacheKey();
            } else {
                // A remote-only image takes the default size here, so chi.width and chi.height
                // ignore the attachment's own dimensions.
                chi = new ComposeHttpImage(att, data.getMsgId(), true);
                int picWidth = BaseComposeActivity.getImageSizeMap().get("image_default_width");
                int picHeigth = BaseComposeActivity.getImageSizeMap().get("image_default_height");
                int width = picWidth;
                int height = picHeigth;
                chi.width = width;
                chi.height = height;
                return chi.getMemCacheKey();
            }
        }
    };

    private static MemCacheKeyComputer sComposeComputer = new MemCacheKeyComputer() {

        private static final long serialVersionUID = 4856227619868288120L;

        @Override
        public String computeMemCachKey(ImageViewData data) {
            ComposeHttpImage chi;
            Attachment att = data.getAttachment();
            String filePath = att.localPath;
            if (!TextUtils.isEmpty(filePath)) {
                chi = new ComposeHttpImage(att, data.getMsgId(), false);
                int width = BaseComposeActivity.getImageSizeMap().get("image_default_width");
                int height = BaseComposeActivity.getImageSizeMap().get(
                        "image_default_height");
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(att.width, att.height);
                if (att.width > 0 && att.height > 0) {
                    MessageListItem.setImageViewParam(params, att.width, att.height, 1.0f);
                    width = params.width;
                    height = params.height;
                }
                chi.width = width;
                chi.height = height;
                return chi.getMemCacheKey();
            } else {
                chi = new ComposeHttpImage(att, data.getMsgId(), true);
                int picWidth = BaseComposeActivity.getImageSizeMap().get("image_default_width");
                int picHeigth = BaseComposeActivity.getImageSizeMap().get("image_default_height");
                int width = 0;
                int height = 0;
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(att.width, att.height);
                // Unlike the album builder, a remote attachment with positive dimensions is sized
                // like a local one, falling back to the defaults only when either dimension is
                // zero or negative.
                if (att.width > 0 && att.height > 0) {
                    MessageListItem.setImageViewParam(params, att.width, att.height, 1.0f);
                    width = params.width;
                    height = params.height;
                } else {
                    width = picWidth;
                    height = picHeigth;
                }
                chi.width = width;
                chi.height = height;
                return chi.getMemCacheKey();
            }
        }
    };

    /**
     * Returns a shared instance, so every caller gets the same object; an unknown type returns
     * null, which callers must check.
     */
    public static MemCacheKeyComputer getComputer(int type) {
        switch (type) {
            case TYPE_ALBUM:
                return sAlbumComputer;
            case TYPE_COMPOSE:
                return sComposeComputer;
            default:
                return null;
        }
    }
}
