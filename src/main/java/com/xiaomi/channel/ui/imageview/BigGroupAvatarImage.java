/*
 * Builds and caches one combined group avatar from the avatars of the group's members. Both cache
 * keys are an MD5 of the account name, the member update time and the filter id, so a change in
 * members gives a new key. loadInUiThread looks only in the memory cache and then the disk cache,
 * and it does so at once. getBitmap tries the disk first. On a miss it reads up to ten members
 * from the database and adds the current user to small groups. It then collects distinct, allowed
 * avatar URLs and draws a four-, three- or two-circle layout, or a fallback, chosen by the member
 * count. The result is stored in both caches.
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
import com.xiaomi.channel.common.image.filter.BitmapFilter;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.ui.XMMainTabActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BigGroupAvatarImage extends BaseImage{
	protected BuddyEntry mGroupBuddyEntry = null;
	public Bitmap loadingBmp;
	
	public BigGroupAvatarImage(BuddyEntry groupBuddyEntry) {
		// Expects an entry whose type is 18.
		CommonUtils.DebugAssert(18 == groupBuddyEntry.type);
		this.mGroupBuddyEntry = groupBuddyEntry;
	}
	private HttpImage.DownloadCompletedListener listener;
	public void setDownloadCompletedListener(HttpImage.DownloadCompletedListener listener) {
		this.listener = listener;
    }	
	@Override
	public Bitmap getHttpBitmap(ImageCache imageCache) {
		return getBitmap(imageCache);
	}

	/**
	 * Optional filter whose id goes into both cache keys, so filtered and unfiltered composites
	 * are stored apart.
	 */
	public BitmapFilter filter = null;
	
	
	@Override
	public String getMemCacheKey(){
		// The member update time is in the key, so a change in members misses old composites. The
		// disk key is built the same way.
		String raw = mGroupBuddyEntry.accountName + "_" + "_" + mGroupBuddyEntry.getMucInfo().getMemberUpdateTime()
	   		+ (filter == null? "" : ("_" + filter.getId()))  + "_" +"m1"  ;
		 return MD5.MD5_32(raw);
	}
	@Override
	public String getDiskCacheKey(){
		String raw = mGroupBuddyEntry.accountName + "_" + "_" + mGroupBuddyEntry.getMucInfo().getMemberUpdateTime()
	   		+ (filter == null? "" : ("_" + filter.getId()))  + "_" +"m1"  ;
		 return MD5.MD5_32(raw);
	}
	
	 @Override
	 public Bitmap getLoadingBitmap(){
		 // Returns null when the main tab activity has no instance, so no loading image is given
		 // then.
		 return XMMainTabActivity.sInstance != null ? XMMainTabActivity.sInstance.getImageWorker().avatarBmpCache.getLoadingGroupBmp(true) : null;
	 }
	
	
	@Override
	public void processImageView(ImageView imageView, Bitmap bm) {
		// FIT_XY stretches the square composite to the view's bounds.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(bm);
		if (listener != null) {
			listener.onComplete(imageView, bm);
		}
	}
	/**
	 * Looks only in the caches, on the calling thread: no network and no composing. It returns
	 * whether a bitmap was found, even one too large to show.
	 */
	public boolean loadInUiThread(ImageCache imageCache, ImageView imageView) {
        // While the SD card is busy, the method returns false without looking in either cache.
        if(!SDCardUtils.isSDCardBusy()) {
	    	Bitmap bmp = null;
	    	bmp= imageCache.getBitmapFromMemCache(getMemCacheKey());
	    	//memcache里没有，则看看sdcard是否缓存了目标图片，若有，则读之
	    	if (bmp == null && imageCache.getDiskLruCache() != null) {
	    		String diskCacheFilePath = imageCache.getDiskLruCache().getCacheFilePath(getDiskCacheKey());
	    		if(!TextUtils.isEmpty(diskCacheFilePath) 
	    				&& new File(diskCacheFilePath).exists()) {
	    			bmp = ImageLoader.getBitmap(diskCacheFilePath,
	    					102400);
	    		}
	    		//将从sdcard读取的图片存到memcache
	    		if (bmp != null && bmp.getWidth() < 4096 && bmp.getHeight() < 4096) {
	    			imageCache.addBitmapToMemCache(getMemCacheKey(), bmp);	
	    		}
	    	}
	    	if (bmp != null && bmp.getWidth() < 4096 && bmp.getHeight() < 4096) {
	    		imageView.setImageBitmap(bmp);
	    		// processImageView sets the same bitmap again, applies FIT_XY and notifies the
	    		// download listener.
	    		processImageView(imageView, bmp);
	    	}
	    	return bmp != null;
        } else {
            return false;
        }
	}
	 @Override
	    public boolean preLoadCheck(ImageCache imageCache, ImageView imageView) {
		 // doLoadInUiThread comes from the base class; when it is off, no cache lookup happens
		 // here.
		 if(doLoadInUiThread) {
			 return loadInUiThread(imageCache, imageView);
	    	}
		 return false;
	    }
	    @Override
	    public int getAsyncLoadLevel() {
	    	return 3;
	    }
	    
	    @Override
		public boolean needGetFromHttp() {
			return super.needGetFromHttp();
		}
	/**
	 * This is a field, so URLs gathered by an earlier getBitmap call on the same instance stay in
	 * it; the contains check keeps them distinct.
	 */
	ArrayList<String> avatarUrls = new ArrayList<String>();
	@Override
	public Bitmap getBitmap(ImageCache imageCache){
		Bitmap targetBmp = null;
		String diskCacheFilePath = null;
		if (imageCache != null && imageCache.getDiskLruCache() != null) {
    		diskCacheFilePath = imageCache.getDiskLruCache().getCacheFilePath(getDiskCacheKey());
    	}
		// The path is non-empty only when imageCache was non-null, so the cache calls in this
		// branch have a cache to work on.
		if(!TextUtils.isEmpty(diskCacheFilePath) 
				&& new File(diskCacheFilePath).exists()) {
	    		targetBmp = ImageLoader.getBitmap(diskCacheFilePath,
				40000);
			
	    	if (targetBmp != null){
	    		MyLog.v("BigGroupAvatarImage getBitmap hit in disk key=" + getDiskCacheKey());
		        imageCache.addBitmapToMemCache(getMemCacheKey(), targetBmp);		
		        return targetBmp;
	    	}
		}
		
		MucInfo mi = mGroupBuddyEntry.getMucInfo();
                long t = System.currentTimeMillis();
		List<MucMember> dbmemberList = new ArrayList<MucMember>();
                // The database is read only for groups with more than one member, and at most ten
                // rows are taken.
                if (mi != null && mi.getGroupMemberCount() > 1) {
		    dbmemberList = MucMemberDbAdapter.getInstance().getMembersOfMucWithLimit(mGroupBuddyEntry.accountName,10);
		}
		List<MucMember> memberList = new ArrayList<MucMember>();
		// A null database result leaves the empty list in place.
		if (dbmemberList != null && dbmemberList.size() > memberList.size()) {
			memberList = dbmemberList;
		}
	
        // When fewer than four members are known and the current user is in the group, the user is
        // added with their own avatar URL. contains relies on MucMember equality.
        if (memberList.size() < 4 && mGroupBuddyEntry != null && mGroupBuddyEntry.getMucInfo().isInMuc()) {
            BuddyEntry meBe = BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance().getSmtpID());
    		if (meBe != null) {
    			MucMember me = new MucMember();
    			me.setMemberId(XiaoMiJID.getInstance().getUUID());
    			me.setMemberNick(XiaoMiJID.getInstance().getNick());
    			String photoUrl = meBe.photoUrl;
    			me.setAvatarUrl(photoUrl);
    			if (!memberList.contains(me)) {
    				memberList.add(me);
    			}
    		}
        }
        
		Context context = GlobalData.app();
		
                //有成员信息，走成员信息显示
		if (memberList != null && memberList.size() > 0) {
			for (MucMember oneMember : memberList) {
				String url = oneMember.getAvatarUrl();
				// Empty, duplicate and disallowed URLs are skipped; slots left without a URL are
				// later filled with the default avatar.
				if(!TextUtils.isEmpty(url)  && !avatarUrls.contains(url)){
					//那么如果avatarUrl是非法的话。
					//在最后拼接bitmap的时候，就只会显示一个默认bitmap
					if (!Utils.isAllowCall(url)){
		                continue;
		             }
					avatarUrls.add(url);
				}
			}

		// The layout is picked from the group's total member count, not from how many URLs were
		// found, so missing slots get the default avatar.
		int count = mGroupBuddyEntry.getMucInfo().getGroupMemberCount();			
		
		int strokeWidth = DisplayUtils.dip2px(2);
		AvatarBmpCache abc = new AvatarBmpCache();
		int num = 0;
		int cirleColor = context.getResources().getColor(
				R.color.big_group_avatar_circle);
		// Four circles overlap by widthOverlay. With a size of 40 px and an overlap of 5 px, the
		// canvas is 75 px square and the right-hand circles start at x = 35.
		if (count >= 4) {
			int four_avatar_size = context.getResources().getDimensionPixelSize(R.dimen.four_avatar_size);
			int widthOverlay = DisplayUtils.dip2px(5.5f);
			int resultWidth = 2*four_avatar_size - widthOverlay;
			targetBmp = Bitmap.createBitmap(resultWidth, resultWidth, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(targetBmp);
			// The loop ends on num, not i. Every slot moves num on, drawn or not, and a missing
			// default avatar stops the loop early.
			for (int i = 0; num < 4; i++) {
				Bitmap bmp = null;
				String avatarUrl;
				if (i < avatarUrls.size()) {
					avatarUrl = avatarUrls.get(i);
					HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl));
					// Only this layout lets thumbnails be fetched over HTTP; the other layouts and
					// the redraw below use getFromHttp = false.
					shi.getFromHttp = true;
					bmp = shi.getBitmap(imageCache);
				}else{//群成员不足4个的时候，补满4个点位，使用默认头像
					bmp = abc.getDefaultBoyBmp(true);
					if (bmp == null) {
						break;
					}
				}

				if (bmp != null) {
					bmp = ImageUtil.circleBitmap(bmp, bmp.getWidth() / 2 , strokeWidth, cirleColor);

				}

				if (bmp != null) {
					Rect rc = new Rect(0, 0, four_avatar_size, four_avatar_size);
					
					// Slots go clockwise: top-left, top-right, bottom-right, bottom-left.
					if (num == 1) {
						rc = new Rect(four_avatar_size - widthOverlay, 0,
							 resultWidth, four_avatar_size);
						
					} else if (num == 2) {
						rc = new Rect(four_avatar_size - widthOverlay, four_avatar_size - widthOverlay,
							resultWidth, resultWidth);
					} else if (num == 3) {
						rc = new Rect(0, four_avatar_size - widthOverlay,
								four_avatar_size, resultWidth);
					} 
					Rect rcSub = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					
					canvas.drawBitmap(bmp, rcSub, rc, null);
					num++;
				} else {
					num++;
				}
			}
			// The first avatar is loaded again without HTTP and falls back to the default. With 40
			// px and 5 px, the target strip is y 35 to 40 and the source strip is the bottom
			// eighth of the image.
			Bitmap bmp = null;
			if(0 < avatarUrls.size()){
				String avatarUrl = avatarUrls.get(0);
				HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl));
				shi.getFromHttp = false;
				bmp = shi.getBitmap(imageCache);
				if(bmp != null){
					bmp = ImageUtil.circleBitmap(bmp, bmp.getWidth() / 2 , strokeWidth, cirleColor);
				}
			}
			if(bmp == null){
				bmp = abc.getDefaultBoyBmp(true);
			}
			Rect rc = new Rect(0, four_avatar_size - widthOverlay,
					 four_avatar_size, four_avatar_size);
			//redraw the bottom part of the first avatar on top of the last one
			Rect rcSub = new Rect(0, bmp.getHeight() * (four_avatar_size - widthOverlay) / four_avatar_size, bmp.getWidth(), bmp.getHeight());
			canvas.drawBitmap(bmp, rcSub, rc, null);
		} else if(count == 3){
			//3个成员的时候，再画一次第一个成员头像的左下部分
			 
			int threeAvatarSize = DisplayUtils.dip2px(27);
			int widthOverlayThree = DisplayUtils.dip2px(6.5f);
			int resultWidth = 2*threeAvatarSize - widthOverlayThree;
			targetBmp = Bitmap.createBitmap(resultWidth, resultWidth, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(targetBmp);
			Bitmap firstBmp = null;
			for (int i = 0; num < 3; i++) {
				Bitmap bmp = null;
				String avatarUrl;
				if (i < avatarUrls.size()) {
					avatarUrl = avatarUrls.get(i);
					HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl));
					shi.getFromHttp = false;
					bmp = shi.getBitmap(imageCache);
				}else{//群成员不足3个的时候，补满3个点位，使用默认头像
					bmp = abc.getDefaultBoyBmp(true);
					if (bmp == null) {
						break;
					}
				}

				if (bmp != null) {
					bmp = ImageUtil.circleBitmap(bmp, bmp.getWidth() / 2 , strokeWidth, cirleColor);

				}

				if (bmp != null) {
					if(num == 0){
					   firstBmp = bmp;
					}
					Rect rc = new Rect((resultWidth-threeAvatarSize)/2, 0, (resultWidth+threeAvatarSize)/2, threeAvatarSize);
					
					if (num == 1) {
						rc = new Rect(resultWidth - threeAvatarSize, resultWidth - threeAvatarSize,
							 resultWidth, resultWidth);
						
					} else if (num == 2) {
						rc = new Rect(0, resultWidth - threeAvatarSize,
							threeAvatarSize, resultWidth);
					}
					Rect rcSub = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					
					canvas.drawBitmap(bmp, rcSub, rc, null);
					num++;
				} else {
					num++;
				}
			}
			
			// The lower-left quarter of the top avatar is painted over the bottom-left avatar
			// where they overlap, so the top one appears in front.
			if (firstBmp != null) {
				Rect rc = new Rect((resultWidth-threeAvatarSize)/2, threeAvatarSize/2, resultWidth/2, threeAvatarSize);
				
				Rect rcSub = new Rect(0, firstBmp.getHeight()/2, firstBmp.getWidth()/2, firstBmp.getHeight());
				canvas.drawBitmap(firstBmp, rcSub, rc, null);
			}
		} else if (count == 2) {
			int halfAvatarSize = DisplayUtils.dip2px(30);
			int widthOverlay = DisplayUtils.dip2px(14);
			int resultWidth = 2*halfAvatarSize - widthOverlay;
			targetBmp = Bitmap.createBitmap(resultWidth, resultWidth,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(targetBmp);

			// Walks the URLs from last to first; once i drops below zero, the default avatar fills
			// the slot. Slot 0 goes bottom-right, and slot 1 goes top-left and is painted over it.
			for (int i = avatarUrls.size()-1; num < 2; i--) {
				Bitmap bmp = null;
				String avatarUrl;
				if (i < avatarUrls.size() && i>=0) {
					avatarUrl = avatarUrls.get(i);
					HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl));
					shi.getFromHttp = false;
					bmp = shi.getBitmap(imageCache);
				}else{//群成员不足2个的时候，补满2个点位，使用默认头像
					bmp = abc.getDefaultBoyBmp(true);
					if (bmp == null) {
						break;
					}
				}

				if (bmp != null) {
					bmp = ImageUtil.circleBitmap(bmp, bmp.getWidth() / 2 , strokeWidth, cirleColor);

				}

				if (bmp != null) {
					Rect rc = new Rect(resultWidth - halfAvatarSize,
							resultWidth - halfAvatarSize, resultWidth,
							resultWidth);
					if (num == 1) {
						rc = new Rect(0, 0, halfAvatarSize, halfAvatarSize);
					}
					Rect rcSub = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					canvas.drawBitmap(bmp, rcSub, rc, null);
					num++;
				} else {
					num++;
				}
			}
			
		} else {
			int halfAvatarSize = DisplayUtils.dip2px(30);
			int widthOverlay = DisplayUtils.dip2px(14);
			int resultWidth = 2*halfAvatarSize - widthOverlay;
			targetBmp = Bitmap.createBitmap(resultWidth, resultWidth,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(targetBmp);
			// For a count below two: slot 0 draws a bundled picture at the bottom right, and slot
			// 1 draws the first cached member avatar, or the default one, at the top left.
			for (; num < 2;) {
				Bitmap bmp = null;
				if (num == 1)  {
					if(avatarUrls.size() > 0){
                    	String avatarUrl = avatarUrls.get(0);
                    	HttpImage shi = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl));
                    	shi.getFromHttp = false;
                    	bmp = shi.getBitmap(imageCache);
					}else{
						bmp = abc.getDefaultBoyBmp(true);
						if (bmp == null) {
							break;
						}
					}
					if (bmp != null) {
						bmp = ImageUtil.circleBitmap(bmp, bmp.getWidth() / 2 , strokeWidth, cirleColor);
					}
				} else {
					if(num == 0){
						bmp = ((BitmapDrawable)GlobalData.app().getResources().getDrawable(R.drawable.all_avatar_list_two)).getBitmap();
					}

				}
				if (bmp != null) {
					Rect rc = new Rect(resultWidth - halfAvatarSize,
							resultWidth - halfAvatarSize, resultWidth,
							resultWidth);
					if (num == 1) {
						rc = new Rect(0, 0, halfAvatarSize, halfAvatarSize);
					}
					Rect rcSub = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					canvas.drawBitmap(bmp, rcSub, rc, null);
					num++;
				} else {
					num++;
				}
			}
		}
            // The composite is stored as a PNG at quality 100 on disk and in memory, under the
            // keys that the lookups use.
            if (targetBmp != null) {
                imageCache.addBitmapToDiskCache(getDiskCacheKey(), targetBmp, Bitmap.CompressFormat.PNG, 100);
                imageCache.addBitmapToMemCache(getMemCacheKey(), targetBmp);
            }
            MyLog.v("BigGroupAvatarImage getBitmap groupName=" + mi.getGroupName() + ", time=" + (System.currentTimeMillis() - t));
		}
		
		// When no member is known, nothing is drawn and null is returned.
		return targetBmp;
	}
	
}
