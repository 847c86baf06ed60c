/*
 * Binds avatar bitmaps for buddies and groups into ImageViews, and sends avatar taps to profile or
 * group screens. Each binder cancels any pending load on the view, then picks a source by kind of
 * entry: a composed group image for type 8, the icon URL for public groups, a BigGroupAvatarImage
 * for private groups, and the middle-size photo URL for users. When there is no source it falls
 * back to bundled default bitmaps or a customer-service image. setAvatarView checks the shared
 * in-memory AvatarImgCache before calling ImageWorker and fills it when a download completes. The
 * white-padding variants skip that cache and apply a round padded filter sized by the caller's
 * width.
 */
package com.xiaomi.channel.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.AvatarImgCache;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.ui.GroupManagerActivity;
import com.xiaomi.channel.ui.imageview.BigGroupAvatarImage;
import com.xiaomi.channel.ui.imageview.GroupAvatarImage;
import com.xiaomi.channel.ui.muc.MucSettingActivity;

import java.util.HashMap;

/**
 * Holds only static helpers and no fields, so all cache state lives in ImageWorker, its
 * AvatarBmpCache and the AvatarImgCache singleton.
 */
public class MLAvatarUtils {
    /**
     * 设置用户头像
     * @param item
     */
    public static void setAvatarView(final BuddyEntry item, final ImageView avartImg, ImageWorker imageWorker) {
        // Returns without touching the view when either argument is null; avartImg itself is not
        // checked and must be non-null.
        if (null == item || null == imageWorker) {
            return;
        }
        final AvatarBmpCache bmpCache = imageWorker.avatarBmpCache;
        // Clears background and padding so a reused view does not keep styling from an earlier
        // binding.
        avartImg.setBackgroundDrawable(null);
        avartImg.setPadding(0, 0, 0, 0);
        // Cancels any load still pending for this view, so an earlier request finishing late
        // cannot overwrite the new avatar.
        imageWorker.cancel(avartImg);

        if (item.isGroup()) {
            // The group loading bitmap is shown at once; a later branch replaces it, except when
            // the entry has no MucInfo, where it stays.
            Bitmap loadingBmp = bmpCache.getLoadingGroupBmp(true);
            avartImg.setImageBitmap(loadingBmp);

            // Type 8 entries get a GroupAvatarImage built from the entry itself, with no
            // memory-cache lookup here.
            if (8 == item.type) {
                GroupAvatarImage image = new GroupAvatarImage(item);
                imageWorker.loadImage(image, avartImg);
            } else {
                final MucInfo bgi = item.getMucInfo();
                // Non-private groups use their icon URL, private ones fall to the
                // BigGroupAvatarImage branch, and a null MucInfo does nothing further.
                if (bgi != null && !bgi.isPrivate()) {
                    // Verbose trace for two hard-coded group ids only; it has no effect on
                    // binding.
                    if (bgi.getGroupId().contains("2524234") || bgi.getGroupId().contains("2515150")) {
                        MyLog.v("bind avatar: " + bgi.getGroupId() + ",url=" + bgi.getGroupIcon());
                    }
                    if (!TextUtils.isEmpty(bgi.getGroupIcon())) {
                        // The small icon URL goes first and the full icon URL second, matching the
                        // user branch, which passes the middle and original photo URLs.
                        final HttpImage shi = new HttpImage(bgi.getGroupIcon(), bgi.getFullGroupIcon());
                        shi.filter = new AvatarFilter();
                        // Loads off the UI thread, unlike the white-padding variant, which sets
                        // this to true for public groups.
                        shi.doLoadInUiThread = false;
                        shi.loadingBitmap = loadingBmp;
                        // A hit in the shared AvatarImgCache, looked up by the image's own
                        // memory-cache key, is shown at once and never reaches ImageWorker.
                        Bitmap bmpFromMem = AvatarImgCache.getInstance().getBitmapFromMemCache(shi.getMemCacheKey());
                        if (bmpFromMem != null) {
                            avartImg.setImageBitmap(bmpFromMem);
                        } else {
                            // On a miss the listener stores the finished bitmap under the same
                            // key, so the next bind of this group hits the cache; a null bitmap
                            // from a failed download is not stored.
                            shi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
                                @Override
                                public void onComplete(ImageView v, Bitmap bmp) {
                                    if (bmp != null) {
                                        AvatarImgCache.getInstance().addBitmapToMemCache(shi.getMemCacheKey(), bmp);
                                    }
                                }
                            });
                            imageWorker.loadImage(shi, avartImg);
                        }
                    } else {
                        // With no icon URL the loading bitmap is replaced by the default group
                        // bitmap.
                        avartImg.setImageBitmap(bmpCache.getDefaultGroupBmp(true));
                    }
                } else if (bgi != null) {
                    /** 新群头像 */

                    final BigGroupAvatarImage bgai = new BigGroupAvatarImage(item);
                    // Same source as bmpCache above, since bmpCache is imageWorker.avatarBmpCache.
                    bgai.loadingBmp = imageWorker.avatarBmpCache.getLoadingGroupBmp(true);
                    bgai.doLoadInUiThread = false;
                    Bitmap bmpFromMem = AvatarImgCache.getInstance().getBitmapFromMemCache(bgai.getMemCacheKey());
                    if (bmpFromMem != null) {
                        avartImg.setImageBitmap(bmpFromMem);
                    } else {
                        bgai.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
                            @Override
                            public void onComplete(ImageView v, Bitmap bmp) {
                                if (bmp != null) {
                                    AvatarImgCache.getInstance().addBitmapToMemCache(bgai.getMemCacheKey(), bmp);
                                }
                            }
                        });
                        imageWorker.loadImage(bgai, avartImg);
                    }
                }
            }
        } else {
            // The middle-size URL is derived from the raw photoUrl, and the original-size URL
            // becomes the second HttpImage argument.
            String photoUrl = PhotoNameUtil.getMiddleAvatarUrl(item.photoUrl);
            // An empty URL or a busy SD card skips the network path and falls to the
            // customer-service or default avatar.
            if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                final HttpImage shi = new HttpImage(photoUrl, PhotoNameUtil.getOriginalAvatarUrl(item.photoUrl));
                shi.filter = new AvatarFilter();
                // The placeholder follows isNeedAddToVipConversaiton: the VIP bitmap when true,
                // otherwise the boy bitmap requested with false.
                shi.loadingBitmap = item.isNeedAddToVipConversaiton() ? bmpCache.getLoadingVipBmp()
                        : bmpCache.getLoadingBoylBmp(false);
                shi.doLoadInUiThread = false;
                Bitmap bmpFromMem = AvatarImgCache.getInstance().getBitmapFromMemCache(shi.getMemCacheKey());
                if (bmpFromMem != null) {
                    avartImg.setImageBitmap(bmpFromMem);
                } else {
                    shi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
                        @Override
                        public void onComplete(ImageView v, Bitmap bmp) {
                            if (bmp != null) {
                                AvatarImgCache.getInstance().addBitmapToMemCache(shi.getMemCacheKey(), bmp);
                            }
                        }
                    });
                    imageWorker.loadImage(shi, avartImg);
                }
            } else {
                /**
                 * 寻找小米客服
                 */
                if (MiliaoCustomerService.isMiliaoCustomerService(item.accountName)) {
                    String miIdStr = CommonUtils.getMiIDFromAccountName(item.accountName);
                    MiliaoCustomerService.setCustomerServiceImage(avartImg, miIdStr, imageWorker);
                } else {
                    avartImg.setImageBitmap(item.isNeedAddToVipConversaiton() ? bmpCache.getDefaultVipBmp()
                            : bmpCache.getDefaultBoyBmp(false));
                }
            }
        }
    }

    /**
     * Delegates unchanged to setAvatarView, so the result is identical to calling it directly.
     */
    public static void setRoundAvatarView(final BuddyEntry item, final ImageView avartImg, final ImageWorker imageWorker) {
        setAvatarView(item, avartImg, imageWorker);
    }

    /**
     * Binds a bare URL, passed as both image URLs, with no memory-cache lookup; gender "male" in
     * any case picks boy bitmaps, and null, empty or any other value picks girl bitmaps.
     */
    public static void setRoundAvatarViewWithWhitePadding(String photoUrl, String gender, final ImageView avartImg,
            final ImageWorker imageWorker, int defaultAvatarWidth) {
        GlobalData.app();
        imageWorker.cancel(avartImg);
        // A new AvatarBmpCache(true) is built on each call instead of using
        // imageWorker.avatarBmpCache, and the filter is given the caller's avatar width.
        AvatarBmpCache bmpCache = new AvatarBmpCache(true);
        RoundAvatarWithPaddingFilter filter = new RoundAvatarWithPaddingFilter();
        filter.mDefaultAvatarWidth = defaultAvatarWidth;
        if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
            final HttpImage shi = new HttpImage(photoUrl, photoUrl);
            shi.filter = filter;
            if (!TextUtils.isEmpty(gender) && gender.equalsIgnoreCase("male")) {
                shi.loadingBitmap = bmpCache.getLoadingBoylBmp(true);
            } else {
                shi.loadingBitmap = bmpCache.getLoadingGrilBmp(true);
            }

            imageWorker.loadImage(shi, avartImg);

        } else {
            if (!TextUtils.isEmpty(gender) && gender.equalsIgnoreCase("male")) {
                avartImg.setImageBitmap(bmpCache.getDefaultBoyBmp(true));
            } else {
                avartImg.setImageBitmap(bmpCache.getDefaultGirlBmp(true));
            }

        }
    }

    /**
     * Same branching as setAvatarView, but with the padded round filter and no AvatarImgCache.
     */
    public static void setRoundAvatarViewWithWhitePadding(final BuddyEntry item, final ImageView avartImg,
            final ImageWorker imageWorker, int defaultAvatarWidth) {
        GlobalData.app();
        if (null == item) {
            return;
        }
        imageWorker.cancel(avartImg);
        AvatarBmpCache bmpCache = new AvatarBmpCache(true);
        RoundAvatarWithPaddingFilter filter = new RoundAvatarWithPaddingFilter();
        filter.mDefaultAvatarWidth = defaultAvatarWidth;
        if (item.isGroup()) {
            Bitmap loadingBmp = bmpCache.getLoadingGroupBmp(true);
            avartImg.setImageBitmap(loadingBmp);

            if (8 == item.type) {
                GroupAvatarImage image = new GroupAvatarImage(item);
                imageWorker.loadImage(image, avartImg);
            } else {
                final MucInfo genInfo = item.getMucInfo();
                if (genInfo != null && !genInfo.isPrivate()) {
                    if (!TextUtils.isEmpty(genInfo.getGroupIcon())) {
                        final HttpImage shi = new HttpImage(genInfo.getGroupIcon(), genInfo.getFullGroupIcon());
                        shi.filter = filter;
                        // Public group icons are requested as a square of defaultAvatarWidth on
                        // each side (96 gives 96x96), loaded on the UI thread.
                        shi.width = defaultAvatarWidth;
                        shi.height = defaultAvatarWidth;
                        shi.loadingBitmap = loadingBmp;
                        shi.doLoadInUiThread = true;
                        imageWorker.loadImage(shi, avartImg);
                    } else {
                        avartImg.setImageBitmap(bmpCache.getDefaultGroupBmp(true));
                    }
                } else if (genInfo != null) {
                    /** 新群头像 */
                    final BigGroupAvatarImage bgai = new BigGroupAvatarImage(item);
                    // This loading bitmap comes from imageWorker.avatarBmpCache, not from the
                    // local bmpCache built above.
                    bgai.loadingBmp = imageWorker.avatarBmpCache.getLoadingGroupBmp(true);
                    bgai.filter = filter;
                    bgai.doLoadInUiThread = false;
                    imageWorker.loadImage(bgai, avartImg);
                }
            }
        } else {
            long userId = item.mBuddyId;
            String photoUrl = PhotoNameUtil.getMiddleAvatarUrl(item.photoUrl);
            // Users also need mBuddyId above zero, so an entry with id 0 or below gets the
            // fallback even when it has a photo URL.
            if (userId > 0 && !TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                final HttpImage shi = new HttpImage(photoUrl, PhotoNameUtil.getOriginalAvatarUrl(item.photoUrl));
                shi.filter = filter;
                shi.loadingBitmap = item.isNeedAddToVipConversaiton() ? bmpCache.getLoadingVipBmp()
                        : bmpCache.getLoadingBoylBmp(true);
                shi.doLoadInUiThread = true;
                imageWorker.loadImage(shi, avartImg);
            } else {
                /**
                 * 寻找小米客服
                 */
                if (MiliaoCustomerService.isMiliaoCustomerService(item.accountName)) {
                    String miIdStr = CommonUtils.getMiIDFromAccountName(item.accountName);
                    MiliaoCustomerService.setCustomerServiceImage(avartImg, miIdStr, imageWorker);
                } else {
                    avartImg.setImageBitmap(item.isNeedAddToVipConversaiton() ? bmpCache.getDefaultVipBmp()
                            : bmpCache.getDefaultBoyBmp(true));
                }

            }
        }
    }

    /**
     * 点击头像的事件
     * @param buddy
     */
    public static void onClickAvatar(BuddyEntry buddy, Activity context) {
        // buddy and context must be non-null; each screen is keyed by the entry's accountName.
        if (buddy.type == 8) {// 点击群的头像.进入群管理
            Intent it = new Intent(context, GroupManagerActivity.class);
            // The extra key differs by screen: "g_id" here, and "group_Id" for the type-18
            // settings screen.
            it.putExtra("g_id", buddy.accountName);
            context.startActivity(it);
        } else if (buddy.type == 18) {// 新群
            Intent it = new Intent(context, MucSettingActivity.class);
            String g_id = buddy.accountName;
            it.putExtra("group_Id", g_id);
            context.startActivity(it);
        } else if (buddy.type == 12) {// vip
            NewVipProfileActivity.startVipProfile(context, buddy.accountName, buddy.displayName,
                    buddy.photoUrl);
        } else {
            // Every other type opens the user profile through a map holding the account and a
            // refer value of "a".
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("account", buddy.accountName);
            maps.put("refer", "a");
            UserProfileFactory.startUserProfile(context, maps);
        }
    }
}
