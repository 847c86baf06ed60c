/*
 * Builds a group's avatar by drawing up to four members' circular photos onto one overlapping
 * grid, with the layout chosen from how many accounts the group's bind value lists. getBitmapImp
 * first tries the disk cache under getDiskCacheKey. It then resolves each member plus the current
 * user to a photo URL, fetches thumbnails through HttpImage, and fills empty or failed slots with
 * the default avatar. The finished image goes to the disk cache only if no fetch failed. getBitmap
 * and getHttpBitmap both run this same path with the application context.
 */
package com.xiaomi.channel.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.controls.ImageViewer.ImageUtil;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.XMMainTabActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class GroupAvatarImage extends BaseImage {

    /**
     * Group whose accountName keys both caches and whose bind value lists the member accounts.
     */
    protected BuddyEntry mGroupBuddyEntry = null;

    public GroupAvatarImage(BuddyEntry buddyEntry) {
        CommonUtils.DebugAssert(8==buddyEntry.type);
        mGroupBuddyEntry = buddyEntry;
    }


    /**
     * Returns the cached composite if one decodes, else builds a new one; any Exception or
     * OutOfMemoryError is logged and yields null.
     */
    public Bitmap getBitmapImp(Context context, ImageCache imageCache) {
        try {
            // step 0 getCacheFilePath
            String filePath = imageCache.getDiskLruCache().getCacheFilePath(getDiskCacheKey());
            Bitmap targetBmp;
            if (!TextUtils.isEmpty(filePath)) {
                targetBmp = ImageLoader.getBitmap(filePath, 40000);
                if (null != targetBmp) {
                    return targetBmp;
                }
            }

            // step 1 双重拆分，获得从avatar数组
            String usersStr = mGroupBuddyEntry.getBindValue();
            // memberCount is taken from this array, so the current user appended below is not
            // counted; an empty bind value still splits into one empty entry and lands in the
            // default layout.
            String[] users = usersStr.split(",");
            ArrayList<String> members = new ArrayList<String>(Arrays.asList(users));
            String myUUID = XiaoMiJID.getInstance(context).getUUID();
            // Because the current user is appended last, the last entry of avatarUrls is that
            // user's photo whenever it has a usable URL.
            members.add(myUUID);
            // step 2 组合URL
            ArrayList<String> avatarUrls = new ArrayList<String>();
            for (String account: members) {
                account = JIDUtils.getFullSmtpName(account);
                BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(account, context);
                // Accounts with no cached buddy, no photo URL, or a URL that Utils.isAllowCall
                // rejects are dropped, so avatarUrls can be shorter than members and its indices
                // need not line up with users.
                if (buddy == null || TextUtils.isEmpty(buddy.photoUrl) || !Utils.isAllowCall(buddy.photoUrl)) {
                    continue;
                }
                avatarUrls.add(buddy.photoUrl);
            }
            // step 3 获取图片
            // >=4, 4个
            // 3 3个
            // 2 2个
            // 1 默认2个组合
            boolean isGetBmpSuccess = true; // 组合图中是否有因为网络问题加载失败的
            int memberCount = users.length;
			int strokeWidth = DisplayUtils.dip2px(2);
            AvatarBmpCache abc = new AvatarBmpCache();
			int iconCount = 0;
			int cirleColor = context.getResources().getColor(R.color.big_group_avatar_circle);
            // Four-slot layout: subAvaSize squares sit at the corners of a width-wide canvas and
            // overlap by gap. With subAvaSize 80 and gap 11, width is 149; slot 1 covers x
            // 69..149, y 0..80, and slot 3 covers x 0..80, y 69..149.
            if (memberCount >= 4) {
                // 4个图片
            	int subAvaSize = context.getResources().getDimensionPixelSize(R.dimen.four_avatar_size);
            	int gap = DisplayUtils.dip2px(5.5f);
            	int width = subAvaSize * 2 - gap;
                targetBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(targetBmp);
                int i = 0;
                // i advances past a URL whose fetch returns null, so its slot falls to a later URL
                // or the default avatar. The loop exits early only when the default avatar is
                // unavailable.
                while (iconCount < 4) {
                	Bitmap icon;
                    if (i < avatarUrls.size()) {
                    	String avatarUrl = avatarUrls.get(i);
                    	HttpImage shi = new HttpImage(PhotoNameUtil
                        		.getThumbnailAvatarUrl(avatarUrl), avatarUrl);
                    	shi.getFromHttp = true;
                        icon = shi.getBitmap(imageCache);
                        if(icon == null) { isGetBmpSuccess = false; i++; }
                    } else {
                    	icon = abc.getDefaultBoyBmp(true);
                    	if(icon == null) break;//头像可能从未初始化过，容错
                    }

                    if(icon != null){
                    	// Circled with radius half the icon width and a ring of strokeWidth in the
                    	// group circle color.
                    	icon = ImageUtil.circleBitmap(icon, icon.getWidth() / 2, strokeWidth, cirleColor);
                    }

                    if (icon != null) {
                    	Rect rc = new Rect(0, 0, subAvaSize, subAvaSize);
                        // Slots go clockwise from top-left, so each later avatar is drawn over the
                        // one before it where they overlap.
                        if (iconCount == 1) {// 右上
                        	rc = new Rect(subAvaSize - gap, 0, width, subAvaSize);
                        } else if (iconCount == 2) {// 右下
                        	rc = new Rect(subAvaSize - gap, subAvaSize - gap, width, width);
                        } else if (iconCount == 3) {// 左下
                        	rc = new Rect(0, subAvaSize - gap, subAvaSize, width);
                        }

                        Rect rcSub = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                        canvas.drawBitmap(icon, rcSub, rc, null);
                        iconCount++;
                        i++;
                    }
                }
                // 左上---------------------------------
                i = 0;
                // Redraws only the bottom strip of the top-left avatar over the bottom-left one,
                // so the top-left circle lies on top there and the four overlaps form a closed
                // cycle. It refetches the first URL and falls back to the default avatar
                // uncircled.
                Bitmap icon = null;

                if (i < avatarUrls.size()) {
                	String avatarUrl = avatarUrls.get(i);
                	HttpImage shi = new HttpImage(PhotoNameUtil
                    		.getThumbnailAvatarUrl(avatarUrl), avatarUrl);
                	shi.getFromHttp = true;
                    icon = shi.getBitmap(imageCache);
                }

				if (icon != null) {
					icon = ImageUtil.circleBitmap(icon, icon.getWidth() / 2, strokeWidth, cirleColor);
				}
                if (icon == null) {
                    icon = abc.getDefaultBoyBmp(true);
                }
                Rect rc = new Rect(0, (subAvaSize-gap), subAvaSize, subAvaSize);
                // Source rows start at the same fraction of the icon as the strip is of the slot.
                // With subAvaSize 80, gap 11 and a 160-pixel icon, rows 138..160 fill y 69..80.
                Rect rcSub = new Rect(0, icon.getHeight()*(subAvaSize-gap)/subAvaSize , icon.getWidth(), icon.getHeight());
                canvas.drawBitmap(icon, rcSub, rc, null);
            } else if (memberCount==3) {
                // 3个图片
            	int subAvaSize = DisplayUtils.dip2px(27);
            	int gap = DisplayUtils.dip2px(6.5f);
            	int width = subAvaSize * 2 - gap;
                targetBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(targetBmp);
                int i = 0;
                Bitmap icon = null;
                Bitmap firstBmp = null;
                while (iconCount < 3) {
                    if (i < avatarUrls.size()) {
                    	String avatarUrl = avatarUrls.get(i);
                    	HttpImage shi = new HttpImage(PhotoNameUtil
                        		.getThumbnailAvatarUrl(avatarUrl), avatarUrl);
                    	shi.getFromHttp = true;
                        icon = shi.getBitmap(imageCache);
                        if(icon == null) { isGetBmpSuccess = false; i++; }
                    } else {
                    	icon = abc.getDefaultBoyBmp(true);
                    	if(icon == null) break;//头像可能从未初始化过，容错
                    }

                    if(icon != null){
                    	icon = ImageUtil.circleBitmap(icon, icon.getWidth() / 2, strokeWidth, cirleColor);
                    }

                    if (icon != null) {
                    	if(iconCount == 0){
                    		// Kept so that the top avatar's lower-left quarter can be redrawn
                    		// after the loop.
                    		firstBmp = icon;
                    	}
                    	Rect rc = new Rect((width - subAvaSize) / 2,0,
                    			(width + subAvaSize) / 2, subAvaSize);
                        if (iconCount == 1) {// 右下
                        	rc = new Rect(width - subAvaSize, width - subAvaSize, width, width);
                        } else if (iconCount == 2) {// 左下
                        	rc = new Rect(0, width - subAvaSize,subAvaSize, width);
                        }

                        Rect rcSub = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                        canvas.drawBitmap(icon, rcSub, rc, null);
                        iconCount++;
                        i++;
                    }
                }

                // 单独一个上图
                icon = firstBmp;
                // Paints the left half of the top circle's lower half back over the bottom-left
                // avatar. With subAvaSize 54 and gap 13, width is 95; the top slot is x 20..74, y
                // 0..54, and this rect is x 20..47, y 27..54.
                Rect rc = new Rect((width -subAvaSize) / 2, subAvaSize / 2, (width) / 2, subAvaSize);
                Rect rcSub = new Rect(0, icon.getHeight() / 2 , icon.getWidth() / 2, icon.getHeight());
                canvas.drawBitmap(icon, rcSub, rc, null);
                
            } else if (memberCount==2) {
                // 两个图片
            	int subAvaSize = DisplayUtils.dip2px(30);
            	int gap = DisplayUtils.dip2px(14);
            	int width = subAvaSize * 2 - gap;
                targetBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(targetBmp);
                // Walks avatarUrls from the end, so when the user's own photo is usable it takes
                // the bottom-right slot. A failed fetch steps i down, and a negative i falls to
                // the default avatar.
                int i = avatarUrls.size() - 1;
                while (iconCount < 2) {
                    Bitmap icon = null;
                    if (i < avatarUrls.size() && i >= 0) {
                    	String avatarUrl = avatarUrls.get(i);
                    	HttpImage shi = new HttpImage(PhotoNameUtil
                        		.getThumbnailAvatarUrl(avatarUrl), avatarUrl);
                    	shi.getFromHttp = true;
                        icon = shi.getBitmap(imageCache);
                        if(icon == null) { isGetBmpSuccess = false; i--; }
                    } else {
                    	icon = abc.getDefaultBoyBmp(true);
                    	if(icon == null) break;//头像可能从未初始化过，容错
                    }
                    
                    if(icon != null){
                    	icon = ImageUtil.circleBitmap(icon, icon.getWidth() / 2, strokeWidth, cirleColor);
                    }
                    
                    if (icon != null) {
                        // The two slots sit on the diagonal and overlap by gap. With subAvaSize 60
                        // and gap 28, width is 92; bottom-right spans 32..92 and top-left 0..60 on
                        // both axes, and top-left is drawn second, so it sits on top.
                        Rect rc = new Rect(width - subAvaSize, width - subAvaSize, width, width);
                        if (iconCount == 1) {
                        	rc = new Rect(0, 0,subAvaSize, subAvaSize);
                        }

                        Rect rcSub = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                        canvas.drawBitmap(icon, rcSub, rc, null);
                        iconCount++;
                        i--;
                    }
                }
            } else {
                // 默认2个组合
            	int subAvaSize = DisplayUtils.dip2px(30);
            	int gap = DisplayUtils.dip2px(14);
            	int width = subAvaSize * 2 - gap;
                targetBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(targetBmp);
                // Slot 0 is always the fixed all_avatar_list_two picture, drawn uncircled at
                // bottom-right. Slot 1 is the first usable URL, circled at top-left, with the
                // default avatar as fallback.
                while (iconCount < 2) {
                    Bitmap icon = null;
                    if (iconCount == 1) {// 左上
                    	if(avatarUrls.size() > 0){
                    		String avatarUrl = avatarUrls.get(0);
                        	HttpImage shi = new HttpImage(PhotoNameUtil
                            		.getThumbnailAvatarUrl(avatarUrl), avatarUrl);
                        	shi.getFromHttp = true;
                            icon = shi.getBitmap(imageCache);
                            if(icon == null) isGetBmpSuccess = false;
                    	}
                    	if(icon == null){
                    		icon = abc.getDefaultBoyBmp(true);
                        	if(icon == null) break;//头像可能从未初始化过，容错
                    	}

                        if(icon != null){
                        	icon = ImageUtil.circleBitmap(icon, icon.getWidth() / 2, strokeWidth, cirleColor);
                        }
                    } else if( iconCount == 0 ) {// 右下
                    	icon = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(R.drawable.all_avatar_list_two)).getBitmap();
                    }

                    if (icon != null) {
                        Rect rc = new Rect(width - subAvaSize, width - subAvaSize, width, width);
                        if (iconCount == 1) {
                            rc = new Rect(0, 0,subAvaSize, subAvaSize);
                        }

                        Rect rcSub = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                        canvas.drawBitmap(icon, rcSub, rc, null);
                        iconCount++;
                    }
                }
            }
            // A composite with a network-failed slot is not written, so the next call retries it.
            // Slots that hold the default avatar only because a member lacks a usable URL are
            // still cached. PNG ignores the quality value.
            if(targetBmp != null && isGetBmpSuccess){
            	imageCache.addBitmapToDiskCache(getDiskCacheKey(), targetBmp, Bitmap.CompressFormat.PNG, 100);
            }
            return targetBmp;
        } catch (Exception ex) {
            MyLog.e("Unknow exception in GroupAvatarImage.getBitmapImp ", ex);
        }  catch (OutOfMemoryError ex) {
            MyLog.e("out of memory while create group avatar", ex);
        }
        return null;
    }

    @Override
    public String getMemCacheKey() {
        // Memory and disk share this key, built from accountName alone, so the key does not change
        // when the bind value does.
        return mGroupBuddyEntry.accountName+"_n2";
    }

    @Override
    public String getDiskCacheKey() {
        return mGroupBuddyEntry.accountName+"_n2";
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        return getBitmapImp(GlobalData.app(),imageCache);
    }

    @Override
    public Bitmap getLoadingBitmap() {
        // Returns null while the main tab activity has no live instance.
        if(XMMainTabActivity.sInstance != null)
            return XMMainTabActivity.sInstance.getImageWorker().avatarBmpCache.getLoadingPrivateGroupBmp(true);
        return null;
    }

    @Override
    public void processImageView(ImageView imageView, Bitmap bm) {
    }

    @Override
    public int getAsyncLoadLevel() {
        return 3;
    }

    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        return getBitmapImp(GlobalData.app(),imageCache);
    }
}
