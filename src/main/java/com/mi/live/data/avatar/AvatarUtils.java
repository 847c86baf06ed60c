package com.mi.live.data.avatar;

/**
 * 头像工具，同 {@link AvatarLoader}；另给任意图片地址加缩略尺寸
 */
public class AvatarUtils extends AvatarLoader {

    public static String getImageUrl(String url, int sizeType) {
        if (url == null || url.isEmpty() || url.startsWith("/") || url.contains("?")) {
            return url;
        }
        return url + getSizeSuffix(sizeType);
    }
}
