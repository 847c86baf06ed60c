/*
 * Picks and loads the avatar image for a Buddy or a raw URL into an MLDraweeView. Group buddies
 * get a composite group image when private, otherwise their avatar URL or the default group
 * bitmap. Person buddies get their middle-size avatar URL, then a robot image, then a default VIP
 * or boy bitmap. Remote loads go through FrescoImageWorker with an HttpImage that carries a filter
 * and a placeholder bitmap taken from AvatarBmpCache.
 */
package com.xiaomi.channel.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.image.GroupAvatarImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.ui.conversation.ConversationAggregator;

public class MLAvatarUtils {

    /**
     * Delegates to the two-argument version.
     */
    public static void setAvatarView(Buddy buddy, MLDraweeView avatarView, ImageWorker iw) {
        setAvatarView(buddy, avatarView);
    }

    public static void setAvatarView(Buddy buddy, MLDraweeView avatarView) {

        // A null view returns at once. A null buddy gets the default boy bitmap and keeps whatever
        // padding the view already had.
        if (avatarView == null) {
            return;
        }
        if (buddy == null) {
            avatarView.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(false));
        } else {
            avatarView.setPadding(0, 0, 0, 0);
            if (buddy.isMucBuddy()) {
                boolean isGroupPrivate = false;
                // A cache entry is cast to MucInfoForCache and reads its own flag, while a MucInfo
                // is checked through MucInfoUtils. A group buddy that is neither counts as not
                // private.
                if (buddy.isForCache()) {
                    MucInfoForCache mucInfoForCache = (MucInfoForCache) buddy;
                    isGroupPrivate = mucInfoForCache.isPrivate();
                } else if (buddy instanceof MucInfo) {
                    MucInfo mucInfo = (MucInfo) buddy;
                    isGroupPrivate = MucInfoUtils.isPrivate(mucInfo);
                }
                if (isGroupPrivate) {
                    GroupAvatarImage gi = new GroupAvatarImage(buddy);
                    gi.loadingBitmap = AvatarBmpCache.getInstance().getLoadingGroupBmp(true);
                    FrescoImageWorker.loadGroupImage(gi, avatarView, ScaleType.CENTER_CROP);
                } else if (!TextUtils.isEmpty(buddy.getAvatarUrl())) {
                    // The thumbnail URL is the one displayed, and the full avatar URL is passed as
                    // the second argument. The group-loading bitmap is shown while it loads.
                    HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(buddy.getAvatarUrl()), buddy.getAvatarUrl());
                    shi.filter = new AvatarFilter();
                    shi.loadingBitmap = AvatarBmpCache.getInstance().getLoadingGroupBmp(true);
                    FrescoImageWorker.loadImage(shi, avatarView, ScaleType.FIT_CENTER);
                } else {
                    avatarView.setImageBitmap(AvatarBmpCache.getInstance().getDefaultGroupBmp(true));
                }
            } else {
                // The displayed image comes from getFriendAvatarUrl, the original from
                // getAvatarUrl. If the middle URL comes out empty, the buddy falls through to the
                // robot check and then to the default bitmaps.
                String url = PhotoNameUtil.getMiddleAvatarUrl(buddy.getFriendAvatarUrl());
                if (!TextUtils.isEmpty(url)) {
                    HttpImage shi = new HttpImage(url, PhotoNameUtil.getOriginalAvatarUrl(buddy.getAvatarUrl()));
                    shi.filter = new AvatarFilter();
                    // Subscription conversations get the VIP placeholder, and all other person
                    // buddies get the boy placeholder.
                    shi.loadingBitmap = ConversationAggregator.isSubscriptionConversation(buddy) ? AvatarBmpCache.getInstance().getLoadingVipBmp() : AvatarBmpCache.getInstance().getLoadingBoylBmp(false);
                    FrescoImageWorker.loadImage(shi, avatarView, ScaleType.FIT_CENTER);
                } else if (RobotBuddyManager.isRobot(buddy.getUuid())) {
                    RobotBuddyManager.setRobotImage(avatarView, buddy.getUuid(), true);
                } else {
                    if (buddy.isSubscriptionBuddy()) {
                        avatarView.setImageBitmap(AvatarBmpCache.getInstance().getDefaultVipBmp());
                    } else {
                        avatarView.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(false));
                    }
                }
            }
        }
    }

    /**
     * Skips the network and shows a default bitmap when the URL is empty or the SD card is busy. A
     * sex of "male", in any case, picks the boy bitmaps, and any other, empty or null value picks
     * the girl ones. padding is stored as the filter's mDefaultAvatarWidth.
     */
    public static void setRoundAvatarViewWithWhitePadding(String avatarUrl, String sex, MLDraweeView avatarView, int padding) {
        GlobalData.app();
        AvatarBmpCache mgr = AvatarBmpCache.getInstance();
        RoundAvatarWithPaddingFilter filter = new RoundAvatarWithPaddingFilter();
        filter.mDefaultAvatarWidth = padding;
        if (TextUtils.isEmpty(avatarUrl) || SDCardUtils.isSDCardBusy()) {
            if (!TextUtils.isEmpty(sex) && sex.equalsIgnoreCase("male")) {
                avatarView.setImageBitmap(mgr.getDefaultBoyBmp(true));
            } else {
                avatarView.setImageBitmap(mgr.getDefaultGirlBmp(true));
            }
        } else {
            HttpImage shi = new HttpImage(avatarUrl, avatarUrl);
            shi.filter = filter;
            if (!TextUtils.isEmpty(sex) && sex.equalsIgnoreCase("male")) {
                shi.loadingBitmap = mgr.getLoadingBoylBmp(true);
            } else {
                shi.loadingBitmap = mgr.getLoadingGrilBmp(true);
            }
            FrescoImageWorker.loadImage(shi, avatarView, ScaleType.CENTER_CROP);
        }
    }

    public static void onClickAvatar(Buddy buddy, Activity ctx) {
        if (buddy.isMucBuddy()) {
            return;
        }
        if (!buddy.isSubscriptionBuddy()) {
            return;
        }
    }
}
