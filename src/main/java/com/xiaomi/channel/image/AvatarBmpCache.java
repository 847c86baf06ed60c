/*
 * Caches avatar placeholder bitmaps for the whole process behind one singleton that is created up
 * front. Every bitmap getter goes through getBmp. On the first request for a resource, getBmp
 * decodes the drawable. For five known resource ids it keeps the decoded bitmap and a rounded copy
 * in a matching pair of fields, so later calls return the same objects. The vip and call bitmaps
 * add their own lazily filled fields on top of this, and destory clears the user and group pairs
 * so they are decoded again on next use.
 */
package com.xiaomi.channel.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.image.ResourceImage;
import com.xiaomi.channel.common.image.filter.AvatarFilter;

/**
 * Process-wide cache of avatar placeholder bitmaps, filled lazily from drawable resources. Each
 * cached resource id has its own pair of fields.
 */
public class AvatarBmpCache {

    /**
     * Created when the class initializes, so getInstance never returns null and needs no locking.
     */
    private static AvatarBmpCache sInstance = new AvatarBmpCache();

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
    private Bitmap mLoadingVipBmp = null;
    private Bitmap mDefaultVipBmp = null;
    /**
     * Filled only by getCallDefaultLoadingBmp; destory does not clear it.
     */
    private Bitmap mCallDefaultLoadingBmp ;

    /**
     * 正在响铃的 默认加载图
     */
    public Bitmap getCallDefaultLoadingBmp(){
        // Decodes the avarta_blue_default_night drawable once, and later calls return the same
        // bitmap. The cast requires the resource to be a BitmapDrawable, otherwise a
        // ClassCastException is thrown.
        if(mCallDefaultLoadingBmp == null){
            mCallDefaultLoadingBmp = ((BitmapDrawable) GlobalData.app().
                    getResources().getDrawable(R.drawable.avarta_blue_default_night)).getBitmap();
        }
        return mCallDefaultLoadingBmp;
    }
    private AvatarBmpCache() {
    }

    public static AvatarBmpCache getInstance() {
        return sInstance;
    }

    /**
     * Nulls the user default, user loading, group default and group loading pairs so getBmp
     * decodes them again on next use. mLoadingIconBmp, mRoundedLoadingIconBmp, the vip fields and
     * mCallDefaultLoadingBmp keep their values. The bitmaps are only dereferenced, never recycled.
     */
    public void destory() {
        if (null != mDefaultBoyBmp) {
            mDefaultBoyBmp = null;
        }
        if (null != mDefaultGroupBmp) {
            mDefaultGroupBmp = null;
        }
        if (null != mRoundDefaultBoyBmp) {
            mRoundDefaultBoyBmp = null;
        }
        if (null != mRoundDefaultGroupBmp) {
            mRoundDefaultGroupBmp = null;
        }
        if (null != mDefaultBoyBmp) {
            mDefaultBoyBmp = null;
        }
        if (null != mDefaultGroupBmp) {
            mDefaultGroupBmp = null;
        }
        mRoundDefaultBoyBmp = null;
        mRoundDefaultGroupBmp = null;
        mLoadingBoyBmp = null;
        mRoundLoadingBoyBmp = null;
        mLoadingGroupBmp = null;
        mRoundLoadingGroupBmp = null;
    }

    public Bitmap getDefaultBoyBmp(boolean round) {
        return getRoundBmp(R.drawable.all_avatar_user_default, round);
    }

    /**
     * Builds a new ResourceImage on every call instead of reading the cached fields. With round,
     * an AvatarFilter is attached, so the rounding is left to that filter.
     */
    public static ResourceImage getDefaultBoyResourceImage(boolean round){
        ResourceImage ri = new ResourceImage(R.drawable.all_avatar_user_default);
        if(round){
            ri.filter = new AvatarFilter();
        }
        return ri;
    }
    public Bitmap getDefaultGirlBmp(boolean round) {
        // 目前默认头像是相同的
        return getRoundBmp(R.drawable.all_avatar_user_default, round);
    }
    public Bitmap getLoadingPrivateGroupBmp(boolean round){
        return getRoundBmp(R.drawable.all_avatar_chat_loading, round);
    }

    public Bitmap getLoadingBoylBmp(boolean round) {
        return getRoundBmp(R.drawable.all_avatar_user_loading, round);
    }

    /**
     * Fetches the drawable from resources on each call and does not use any of the cached bitmaps.
     */
    public static Drawable getLoadingDrawable(){
        return GlobalData.app().getResources().getDrawable(R.drawable.all_avatar_user_loading);
    }
    public Bitmap getLoadingGrilBmp(boolean round) {
        return getRoundBmp(R.drawable.all_avatar_user_loading, round);
    }

    public Bitmap getDefaultGroupBmp(boolean round) {
        return getRoundBmp(R.drawable.all_avatar_group_default, round);
    }

    public Bitmap getLoadingGroupBmp(boolean round) {
        return getRoundBmp(R.drawable.all_avatar_group_loading, round);
    }

    /**
     * all_avatar_service_loading is not one of getBmp's cached ids, so without this field every
     * call would decode and round the resource again.
     */
    public Bitmap getLoadingVipBmp() {
        if (mLoadingVipBmp == null) {
            mLoadingVipBmp = getRoundBmp(R.drawable.all_avatar_service_loading, true);
        }
        return mLoadingVipBmp;
    }

    /**
     * Same pattern as getLoadingVipBmp, applied to all_avatar_service.
     */
    public Bitmap getDefaultVipBmp() {
        if (mDefaultVipBmp == null) {
            mDefaultVipBmp = getRoundBmp(R.drawable.all_avatar_service, true);
        }
        return mDefaultVipBmp;
    }

    /**
     * Passes round as false to getBmp, which returns the unrounded bitmap for the five cached ids
     * and the freshly decoded bitmap for any other id.
     */
    public Bitmap  getRectBmp(int resourceId){
        return getBmp(resourceId,false);
    }

    /**
     * Picks a cached pair by resource id. The raw bitmap is decoded on first use and its rounded
     * copy is built right after in the same branch, so both fields of a pair are filled together
     * and round only chooses between them. Ids outside the five known ones are decoded and rounded
     * on every call and never stored. An OutOfMemoryError is logged and yields null, while other
     * errors, such as a ClassCastException for a resource that is not a BitmapDrawable, propagate
     * to the caller.
     */
    private Bitmap getBmp(int resourceId, boolean round){
        Bitmap bmp = null;
        try
        {
            // The user default and user loading branches fill separate fields.
            if (resourceId == R.drawable.all_avatar_user_default) {
                if (mDefaultBoyBmp == null) {
                    mDefaultBoyBmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(resourceId))
                            .getBitmap();
                    // The user default is cut to a circle whose size is the shorter side, so a
                    // 120x96 bitmap gives 96. The other branches instead call
                    // getRoundedCornerBitmap with the width.
                    mRoundDefaultBoyBmp = ImageUtils.circleBitmap(mDefaultBoyBmp,
                            Math.min(mDefaultBoyBmp.getWidth(), mDefaultBoyBmp.getHeight()), 0);
                }
                bmp = round ? mRoundDefaultBoyBmp :  mDefaultBoyBmp;
            }
            else if (resourceId == R.drawable.all_avatar_user_loading) {
                if (mLoadingBoyBmp == null) {
                    mLoadingBoyBmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(resourceId))
                            .getBitmap();
                    mRoundLoadingBoyBmp = ImageUtils.getRoundedCornerBitmap(mLoadingBoyBmp, mLoadingBoyBmp.getWidth());
                }
                bmp = round ? mRoundLoadingBoyBmp : mLoadingBoyBmp;
            }
            else if (resourceId == R.drawable.all_avatar_group_default) {
                if (mDefaultGroupBmp == null) {
                    mDefaultGroupBmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(resourceId))
                            .getBitmap();
                    mRoundDefaultGroupBmp = ImageUtils.getRoundedCornerBitmap(mDefaultGroupBmp, mDefaultGroupBmp.getWidth());
                }
                bmp = round ? mRoundDefaultGroupBmp : mDefaultGroupBmp;
            }
            else if (resourceId == R.drawable.all_avatar_group_loading) {
                if (mLoadingGroupBmp == null) {
                    mLoadingGroupBmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(resourceId))
                            .getBitmap();
                    mRoundLoadingGroupBmp = ImageUtils.getRoundedCornerBitmap(mLoadingGroupBmp, mLoadingGroupBmp.getWidth());
                }
                bmp = round ? mRoundLoadingGroupBmp : mLoadingGroupBmp;
            }
            else if (resourceId == R.drawable.default_bg_icon_150) {
                if (mLoadingIconBmp == null) {
                    mLoadingIconBmp = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(resourceId))
                            .getBitmap();
                    mRoundedLoadingIconBmp = ImageUtils.getRoundedCornerBitmap(mLoadingIconBmp, mLoadingIconBmp.getWidth());
                }
                bmp = round ? mRoundedLoadingIconBmp : mLoadingIconBmp;
            }
            else {
                // A rounded copy is always built first, and round false switches the result back
                // to the decoded bitmap.
                Bitmap tempBmp = ((BitmapDrawable) GlobalData.app().getResources()
                        .getDrawable(resourceId)).getBitmap();
                bmp = ImageUtils.getRoundedCornerBitmap(tempBmp, tempBmp.getWidth());
                if(!round){
                    bmp = tempBmp;
                }
            }
            return bmp;
        } catch (OutOfMemoryError error) {
            MyLog.e(error);
            return null;
        }
    }

    public Bitmap getRoundBmp(int resourceId, boolean round) {
        return getBmp(resourceId,true);
    }

}
