package com.mi.live.data.avatar;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 头像地址的拼装与头像加载（Fresco）。
 * 用户头像地址由 uid 与头像时间戳组成，sizeType 选缩略尺寸：0 原图，1 小，2 中，3 大。
 */
public class AvatarLoader {
    private static final String AVATAR_URL_BASE = "http://avatar.example/";
    private static final int[] SIZE_PX = {0, 160, 320, 480};
    /** 最近得知的各用户头像时间戳，调用方不知道时间戳（传 0）时用它 */
    private static final ConcurrentHashMap<Long, Long> sAvatarTs = new ConcurrentHashMap<>();

    public static void updateAvatar(long uid, long avatarTs) {
        if (avatarTs > 0) {
            sAvatarTs.put(uid, avatarTs);
        }
    }

    public static String getSizeSuffix(int sizeType) {
        if (sizeType <= 0 || sizeType >= SIZE_PX.length) {
            return "";
        }
        return "?thumb=" + SIZE_PX[sizeType] + "x" + SIZE_PX[sizeType];
    }

    public static String getAvatarUrl(long uid, int sizeType, long avatarTs) {
        if (avatarTs == 0) {
            Long known = sAvatarTs.get(uid);
            avatarTs = known == null ? 0 : known;
        }
        return AVATAR_URL_BASE + uid + "_" + avatarTs + getSizeSuffix(sizeType);
    }

    public static String getAvatarUrl(long uid, long avatarTs) {
        return getAvatarUrl(uid, 1, avatarTs);
    }

    public static String buildAvatarUrl(long uid, long avatarTs) {
        return getAvatarUrl(uid, avatarTs);
    }

    public static String getDefaultAvatarUrl(long uid, long avatarTs) {
        return getAvatarUrl(uid, avatarTs);
    }

    public static String getUrl(long uid, long avatarTs) {
        return getAvatarUrl(uid, avatarTs);
    }

    public static String load(long uid, int sizeType, long avatarTs) {
        return getAvatarUrl(uid, sizeType, avatarTs);
    }

    /**
     * 加载图片；circle 为圆形，cornerPx 大于 0 时为圆角，placeholderRes 不为 0 时作为占位图。
     */
    private static void show(SimpleDraweeView view, String url, boolean circle, float cornerPx, int placeholderRes) {
        if (view == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (hierarchy != null) {
            RoundingParams rounding = null;
            if (circle) {
                rounding = RoundingParams.asCircle();
            } else if (cornerPx > 0) {
                rounding = RoundingParams.fromCornersRadius(cornerPx);
            }
            hierarchy.setRoundingParams(rounding);
            if (placeholderRes != 0) {
                hierarchy.setPlaceholderImage(placeholderRes);
            }
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
        } else if (url.startsWith("/")) {
            view.setImageURI(Uri.fromFile(new File(url)));
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }

    private static String withSize(String url, int sizeType) {
        if (TextUtils.isEmpty(url) || url.startsWith("/") || url.contains("?")) {
            return url;
        }
        return url + getSizeSuffix(sizeType);
    }

    public static void loadAvatar(SimpleDraweeView view, long uid, long avatarTs, boolean circle) {
        show(view, getAvatarUrl(uid, avatarTs), circle, 0, 0);
    }

    public static void loadAvatar(SimpleDraweeView view, long uid, boolean circle) {
        loadAvatar(view, uid, 0L, circle);
    }

    public static void loadAvatar(SimpleDraweeView view, long uid, long avatarTs, int sizeType,
                                  boolean circle, boolean blur, float cornerPx) {
        show(view, getAvatarUrl(uid, sizeType, avatarTs), circle, cornerPx, 0);
    }

    public static void loadAvatar(SimpleDraweeView view, String url, boolean circle) {
        show(view, url, circle, 0, 0);
    }

    public static void loadAvatar(SimpleDraweeView view, String url, boolean circle, int sizeType) {
        show(view, withSize(url, sizeType), circle, 0, 0);
    }

    public static void loadAvatar(SimpleDraweeView view, String url, boolean circle, boolean blur) {
        show(view, url, circle, 0, 0);
    }

    public static void loadAvatar(SimpleDraweeView view, String url, int cornerPx) {
        show(view, url, false, cornerPx, 0);
    }

    public static void loadAvatarWithTs(SimpleDraweeView view, long uid, long avatarTs, boolean circle) {
        loadAvatar(view, uid, avatarTs, circle);
    }

    public static void loadAvatarByUid(SimpleDraweeView view, long uid, boolean circle) {
        loadAvatar(view, uid, 0L, circle);
    }

    public static void loadAvatarByUid(SimpleDraweeView view, long uid, long avatarTs, boolean circle) {
        loadAvatar(view, uid, avatarTs, circle);
    }

    public static void loadAvatarByUidTs(SimpleDraweeView view, long uid, long avatarTs, boolean circle) {
        loadAvatar(view, uid, avatarTs, circle);
    }

    public static void loadAvatarByUuid(SimpleDraweeView view, long uid, long avatarTs, int sizeType, boolean circle) {
        show(view, getAvatarUrl(uid, sizeType, avatarTs), circle, 0, 0);
    }

    public static void loadAvatarById(SimpleDraweeView view, long uid, long avatarTs, int sizeType, boolean circle) {
        loadAvatarByUuid(view, uid, avatarTs, sizeType, circle);
    }

    public static void loadAvatarWithCorner(SimpleDraweeView view, long uid, long avatarTs, int sizeType, boolean circle) {
        loadAvatarByUuid(view, uid, avatarTs, sizeType, circle);
    }

    public static void loadAvatarByUrl(SimpleDraweeView view, String url, boolean circle) {
        show(view, url, circle, 0, 0);
    }

    public static void loadAvatarByUrl(SimpleDraweeView view, String url, boolean circle, int sizeType) {
        show(view, withSize(url, sizeType), circle, 0, 0);
    }

    public static void loadAvatarByUrl(SimpleDraweeView view, String url, int cornerPx) {
        show(view, url, false, cornerPx, 0);
    }

    public static void loadAvatarByPath(SimpleDraweeView view, String path, boolean circle) {
        show(view, path, circle, 0, 0);
    }

    public static void loadLocalAvatar(SimpleDraweeView view, String path, boolean circle) {
        show(view, path, circle, 0, 0);
    }

    public static void loadLocalPath(SimpleDraweeView view, String path, boolean circle) {
        show(view, path, circle, 0, 0);
    }

    public static void loadRemoteAvatar(SimpleDraweeView view, String url, boolean circle, int sizeType) {
        show(view, withSize(url, sizeType), circle, 0, 0);
    }

    public static void loadUrl(SimpleDraweeView view, String url, boolean circle) {
        show(view, url, circle, 0, 0);
    }

    public static void loadUrl(SimpleDraweeView view, String url, boolean circle, int sizeType) {
        show(view, withSize(url, sizeType), circle, 0, 0);
    }

    public static void loadCover(SimpleDraweeView view, String url, boolean circle) {
        show(view, url, circle, 0, 0);
    }

    public static void loadImage(SimpleDraweeView view, String url, boolean circle) {
        show(view, url, circle, 0, 0);
    }

    public static void loadImage(SimpleDraweeView view, String url, boolean circle, boolean blur,
                                 int placeholderRes, float cornerPx) {
        show(view, url, circle, cornerPx, placeholderRes);
    }

    public static void display(SimpleDraweeView view, String url, boolean circle) {
        show(view, url, circle, 0, 0);
    }

    public static void updateAvatar(SimpleDraweeView view, String url, boolean circle) {
        show(view, url, circle, 0, 0);
    }

    public static void load(SimpleDraweeView view, String url, boolean circle) {
        show(view, url, circle, 0, 0);
    }

    public static void load(SimpleDraweeView view, String url, boolean circle, int placeholderRes) {
        show(view, url, circle, 0, placeholderRes);
    }

    public static void load(SimpleDraweeView view, long uid, long avatarTs, boolean circle) {
        loadAvatar(view, uid, avatarTs, circle);
    }

    public static void load(SimpleDraweeView view, long uid, long avatarTs, int sizeType) {
        show(view, getAvatarUrl(uid, sizeType, avatarTs), false, 0, 0);
    }

    public static void load(SimpleDraweeView view, long uid, long avatarTs, int sizeType, boolean circle,
                            boolean blur, float cornerPx) {
        loadAvatar(view, uid, avatarTs, sizeType, circle, blur, cornerPx);
    }
}
