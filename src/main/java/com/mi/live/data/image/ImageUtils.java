package com.mi.live.data.image;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.ImageUrlUtils;

/**
 * 图片加载，同 {@link AvatarLoader}
 */
public class ImageUtils extends AvatarLoader {

    public static String getImageUrl(int size, String url) {
        return ImageUrlUtils.getImageUrl(size, url);
    }

    public static void loadImage(SimpleDraweeView view, String url, boolean circle, int placeholderRes) {
        load(view, url, circle, placeholderRes);
    }
}
