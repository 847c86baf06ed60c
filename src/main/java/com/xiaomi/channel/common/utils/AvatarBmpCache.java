/*
 * Decodes avatar placeholder drawables from the app resources and keeps a plain and a rounded copy
 * of each in fields, so repeated requests reuse them. Every public getter except
 * getCallDefaultLoadingBmp funnels into getBmp, through getRoundBmp or getRectBmp. The VIP getters
 * add a second cache field on top of that. The constructor flag decides whether rounded copies are
 * circles or rounded-corner bitmaps. destory empties the user and group slots, so later calls
 * decode them again.
 */
package com.xiaomi.channel.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.controls.ImageViewer.ImageUtil;
import com.base.app.GlobalData;
import com.base.log.MyLog;

public class AvatarBmpCache {
    private Bitmap mDefaultBoyBmp = null;
    private Bitmap mDefaultGroupBmp = null;
    private Bitmap mLoadingIconBmp = null;
    private Bitmap mRoundedLoadingIconBmp = null;
    private Bitmap mRoundDefaultBoyBmp = null;
    private Bitmap mRoundDefaultGroupBmp = null;
    private Bitmap mLoadingBoyBmp = null;
    private Bitmap mRoundLoadingBoyBmp = null;
    private Bitmap mLoadingGroupBmp = null;
    private Bitmap mRoundLoadingGroupBmp = null;
    /**
     * This is fixed at construction. When true, most rounded variants come from
     * ImageUtil.circleBitmap sized to the bitmap width. When false, getRoundedCornerBitmap is
     * used, or for the default user avatar a circle sized to the shorter side.
     */
    private boolean isRoundWithPadding = false;
    private Bitmap mLoadingVipBmp = null;
    private Bitmap mDefaultVipBmp = null;
    private Bitmap mCallDefaultLoadingBmp;

    public AvatarBmpCache() {
    }

    public AvatarBmpCache(boolean isRoundWithPadding) {
        this.isRoundWithPadding = isRoundWithPadding;
    }

    /**
     * Only the references are dropped; no bitmap is recycled here. The next call for a cleared id
     * decodes the drawable again and rebuilds its rounded copy.
     */
    public void destory() {
        if (mDefaultBoyBmp != null) {
            mDefaultBoyBmp = null;
        }
        if (mDefaultGroupBmp != null) {
            mDefaultGroupBmp = null;
        }
        if (mRoundDefaultBoyBmp != null) {
            mRoundDefaultBoyBmp = null;
        }
        if (mRoundDefaultGroupBmp != null) {
            mRoundDefaultGroupBmp = null;
        }
        if (mDefaultBoyBmp != null) {
            mDefaultBoyBmp = null;
        }
        if (mDefaultGroupBmp != null) {
            mDefaultGroupBmp = null;
        }
        mRoundDefaultBoyBmp = null;
        mRoundDefaultGroupBmp = null;
        mLoadingBoyBmp = null;
        mRoundLoadingBoyBmp = null;
        mLoadingGroupBmp = null;
        mRoundLoadingGroupBmp = null;
    }

    public Bitmap getDefaultBoyBmp(boolean isRound) {
        return getRoundBmp(R.drawable.all_avatar_user_default, isRound);
    }

    /**
     * Girl and boy resolve to the same drawable, so they share one cache slot and return the same
     * Bitmap objects. The same holds for the two loading-user getters below.
     */
    public Bitmap getDefaultGirlBmp(boolean isRound) {
        return getRoundBmp(R.drawable.all_avatar_user_default, isRound);
    }

    public Bitmap getLoadingPrivateGroupBmp(boolean isRound) {
        return getRoundBmp(R.drawable.all_avatar_chat_loading, isRound);
    }

    public Bitmap getLoadingBoylBmp(boolean isRound) {
        return getRoundBmp(R.drawable.all_avatar_user_loading, isRound);
    }

    public Bitmap getLoadingGrilBmp(boolean isRound) {
        return getRoundBmp(R.drawable.all_avatar_user_loading, isRound);
    }

    public Bitmap getDefaultGroupBmp(boolean isRound) {
        return getRoundBmp(R.drawable.all_avatar_group_default, isRound);
    }

    public Bitmap getLoadingGroupBmp(boolean isRound) {
        return getRoundBmp(R.drawable.all_avatar_group_loading, isRound);
    }

    public Bitmap getLoadingVipBmp() {
        // If getBmp returned null after running out of memory, the field stays null and the next
        // call tries again.
        if (mLoadingVipBmp == null) {
            mLoadingVipBmp = getRoundBmp(R.drawable.all_avatar_service_loading, true);
        }
        return mLoadingVipBmp;
    }

    public Bitmap getDefaultVipBmp() {
        if (mDefaultVipBmp == null) {
            mDefaultVipBmp = getRoundBmp(R.drawable.all_avatar_service, true);
        }
        return mDefaultVipBmp;
    }

    public Bitmap getRectBmp(int id) {
        return getBmp(id, false);
    }

    /**
     * There are five known ids, each with a fixed pair of fields. On first use, the plain bitmap
     * and its rounded copy are built together, so both fields of a pair are set at once. After
     * that only the isRound flag picks between them. Any other id takes the last branch and is
     * decoded and rounded again on every call. A drawable that is not a BitmapDrawable raises
     * ClassCastException, which is not caught here.
     */
    private Bitmap getBmp(int id, boolean isRound) {
        try {
            Bitmap bmp;
            // User default and user loading have separate cache slots.
            if (id == R.drawable.all_avatar_user_default) {
                if (mDefaultBoyBmp == null) {
                    mDefaultBoyBmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(id))
                            .getBitmap();
                    // Without padding, a 120x100 bitmap gives circleBitmap(bmp, 100, 0): the
                    // circle uses the shorter side. With padding it would be circleBitmap(bmp,
                    // 120).
                    mRoundDefaultBoyBmp = isRoundWithPadding ? ImageUtil.circleBitmap(mDefaultBoyBmp, mDefaultBoyBmp
                            .getWidth()) : ImageUtil.circleBitmap(mDefaultBoyBmp, Math.min(mDefaultBoyBmp.getWidth(),
                            mDefaultBoyBmp.getHeight()), 0);
                }
                bmp = isRound ? mRoundDefaultBoyBmp : mDefaultBoyBmp;
            } else if (id == R.drawable.all_avatar_user_loading) {
                if (mLoadingBoyBmp == null) {
                    mLoadingBoyBmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(id))
                            .getBitmap();
                    mRoundLoadingBoyBmp = isRoundWithPadding ? ImageUtil.circleBitmap(mLoadingBoyBmp, mLoadingBoyBmp
                            .getWidth()) : ImageUtil.getRoundedCornerBitmap(mLoadingBoyBmp,
                            mLoadingBoyBmp.getWidth());
                }
                bmp = isRound ? mRoundLoadingBoyBmp : mLoadingBoyBmp;
            } else if (id == R.drawable.all_avatar_group_default) {
                if (mDefaultGroupBmp == null) {
                    mDefaultGroupBmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(id))
                            .getBitmap();
                    mRoundDefaultGroupBmp = isRoundWithPadding ? ImageUtil.circleBitmap(mDefaultGroupBmp,
                            mDefaultGroupBmp.getWidth()) : ImageUtil.getRoundedCornerBitmap(mDefaultGroupBmp,
                            mDefaultGroupBmp.getWidth());
                }
                bmp = isRound ? mRoundDefaultGroupBmp : mDefaultGroupBmp;
            } else if (id == R.drawable.all_avatar_group_loading) {
                if (mLoadingGroupBmp == null) {
                    mLoadingGroupBmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(id))
                            .getBitmap();
                    // The group-loading copy always gets rounded corners, whatever
                    // isRoundWithPadding says.
                    mRoundLoadingGroupBmp = ImageUtil.getRoundedCornerBitmap(mLoadingGroupBmp, mLoadingGroupBmp
                            .getWidth());
                }
                bmp = isRound ? mRoundLoadingGroupBmp : mLoadingGroupBmp;
            } else if (id == R.drawable.default_bg_icon_150) {
                if (mLoadingIconBmp == null) {
                    mLoadingIconBmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(id))
                            .getBitmap();
                    mRoundedLoadingIconBmp = ImageUtil.getRoundedCornerBitmap(mLoadingIconBmp, mLoadingIconBmp
                            .getWidth());
                }
                bmp = isRound ? mRoundedLoadingIconBmp : mLoadingIconBmp;
            } else {
                // Nothing from this branch is stored in a field, so each call for an uncached id
                // builds a new rounded bitmap.
                bmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(id)).getBitmap();
                Bitmap roundBmp = isRoundWithPadding ? ImageUtil.circleBitmap(bmp, bmp.getWidth())
                        : ImageUtil.getRoundedCornerBitmap(bmp, bmp.getWidth());
                bmp = isRound ? roundBmp : bmp;
            }
            return bmp;
        } catch (OutOfMemoryError e) {
            MyLog.e(e);
        }
        return null;
    }

    public Bitmap getRoundBmp(int id, boolean isRound) {
        // getBmp always receives true here for the round flag.
        return getBmp(id, true);
    }

    /**
     * This bitmap is cached without a rounded copy and outside getBmp, so it has no
     * OutOfMemoryError catch, and destory does not clear it.
     */
    public Bitmap getCallDefaultLoadingBmp() {
        if (mCallDefaultLoadingBmp == null) {
            mCallDefaultLoadingBmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(
                    R.drawable.avarta_blue_default_night)).getBitmap();
        }
        return mCallDefaultLoadingBmp;
    }
}
