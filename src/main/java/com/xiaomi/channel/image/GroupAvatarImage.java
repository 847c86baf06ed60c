/*
 * Builds one composite group avatar bitmap out of member avatars and gives it cache keys made of
 * the group id, member update time and avatar version. The constructor reads the cached group info
 * to form the key. Later, getBitmapImp loads member avatars through HttpImage, crops them to
 * circles and draws them onto one canvas, in a layout chosen by the group's member count. When
 * every needed download succeeds, it writes a new avatar version to the group record, and a later
 * instance folds that version into its key. getHttpBitmap and getBitmap return null here.
 */
package com.xiaomi.channel.image;

import com.xiaomi.channel.common.controls.ImageViewer.ImageUtil;
import com.xiaomi.channel.common.imagecache.image.HttpImage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.Constants;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.dao.MucInfoDao;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupAvatarImage extends BaseImage {
    private static final String TAG = "GroupAvatarImage";
    /**
     * Prefix of every key built by the constructor; the group id, member time and version are
     * appended to it.
     */
    public final static String DEFAULT_KEY = "group_avatar_v2";
    
    public final static String GROUP_AVATAR_DIRECTORY = Constants.ML_IMAGE_CACHE_DIR + "group_avatar/";
    
    protected Buddy mGroupBuddyEntry = null;
    protected String mCacheKey = DEFAULT_KEY;
    /**
     * Version read from the group cache at construction; stays 0 when the buddy is not a group or
     * has no cached info. It is returned by getGroupAvatarVersion.
     */
    long lastGroupAvatarVersion = 0;

    public GroupAvatarImage(Buddy p) {
        mGroupBuddyEntry = p;
        long lastMemberTime = 0;
        if(mGroupBuddyEntry.isMucBuddy()) {
            MucInfoForCache mucInfo = (MucInfoForCache) MucInfoCache.getInstance().getBuddy(mGroupBuddyEntry.getUuid());
            if(mucInfo != null) {
                lastGroupAvatarVersion = mucInfo.getGroupAvatarVersion();
                lastMemberTime = mucInfo.getMucMemberUpdateTime();
            }
        }
        
        // Example: group id 100, member update time 0 and version 5 give the key
        // "group_avatar_v2100#0#5". A new member time or version therefore changes the key, which
        // makes the old memory and disk entries miss.
        mCacheKey = DEFAULT_KEY + mGroupBuddyEntry.getUuid() + "#" + lastMemberTime + "#" + lastGroupAvatarVersion;
        
        needSetResize = false;
    }
    
	/**
	 * True only when a file already exists at the disk path built from the current key. The key
	 * made by the constructor never equals DEFAULT_KEY, so the check is skipped only if mCacheKey
	 * is reset to that value later.
	 */
	public boolean isAvatarFileExist() {
	    boolean ret = false;
	    if(!GroupAvatarImage.DEFAULT_KEY.equals(mCacheKey)) {
	        String filePath = getDiskCacheKey();
	        ret = new File(filePath).exists();
	    }
	    
	    return ret;
	}
	
	/**
	 * Returns the composite bitmap, or null when the disk file for this key already exists or an
	 * exception or out-of-memory error occurs.
	 */
	public Bitmap getBitmapImp(){
	    try {
    	    if(isAvatarFileExist()) {
    	    	return null;
    	    }
    	    
    	    ArrayList<Pair<Long, String>> avatarUrls = new ArrayList<Pair<Long, String>>();
    	    
            MucInfo mucInfo = MucInfoBiz.queryMucInfo(String.valueOf(mGroupBuddyEntry.getUuid()));
            int memberCount = 0;
    	    if(mucInfo != null) {
    	        memberCount = MucInfoUtils.getMucMemberCount(mucInfo);
    	    }
    	    
    	    // Takes up to 20 members, each as an id and avatar URL pair, and keeps only those
    	    // whose URL is non-empty and passes Utils.isAllowCall. When the query returns null or
    	    // no members, the current account's own avatar is used instead.
    	    List<Pair<Long, String>> members = MucMemberBiz.getMemberIdsAndAvatalLatest(String.valueOf(mGroupBuddyEntry.getUuid()), 20);
    	    if(members != null && members.size() > 0) {
    	        for(Pair<Long, String> oneMember:members) {
    	            if(oneMember != null && !TextUtils.isEmpty(oneMember.second)) {
    	                if(Utils.isAllowCall(oneMember.second)) {
        	                avatarUrls.add(new Pair<Long, String>(oneMember.first, oneMember.second));
    	                }
    	            }
    	        }
    	    } else {
    	        avatarUrls.add(new Pair<Long, String>(MLAccount.getInstance().getUUIDAsLong(), BuddyCacheManager.getInstance().getBuddy(MLAccount.getInstance().getUUIDAsLong(), 0).getAvatarUrl()));
    	    } 
    		
    		Bitmap bigBmp = null;
    		Rect rc = null;
    		Rect rcSub = null; 
    		// Starts true. The four- and three-slot layouts overwrite it from the success count,
    		// while the two- and one-slot layouts clear it only when a download returns null.
    		boolean isGetBmpSuccess = true;
    		int strokeWidth = DisplayUtils.dip2px(2);
    		Bitmap diffBmp = null;
			AvatarBmpCache abc = AvatarBmpCache.getInstance();
    		final int MAX_GROUP_AVATARS = 4;
    		int iconCount = 0;
    		int cirleColor = GlobalData.app().getResources().getColor(R.color.big_group_avatar_circle);
    		int succesCount = 0;
    		
			// The layout follows memberCount, not the number of usable URLs. For example, a group
			// with 10 members but only 2 usable URLs still uses four slots, and the last two are
			// filled with the default picture.
			if(memberCount >= MAX_GROUP_AVATARS){
				final int sub_ava_size = GlobalData.app().getResources().getDimensionPixelSize(R.dimen.four_avatar_size);
				int gap = DisplayUtils.dip2px(5.5f);
				// Slots overlap by gap: with a slot size of 40 px and a gap of 11 px, the canvas
				// is 69 px wide and the second slot spans x 29 to 69.
				int width = sub_ava_size * 2 - gap;
				bigBmp= Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bigBmp);
				int i = 0;
				//缩放bitmap 四个图
				while (iconCount < MAX_GROUP_AVATARS) {
					diffBmp = null;
					if (i < avatarUrls.size()) {
						String avatarUrl  = avatarUrls.get(i).second;
						
						HttpImage subImgUri = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl), avatarUrl);
						subImgUri.getFromHttp = true;
						diffBmp = subImgUri.getBitmapFromFrescoOrHttp();
						MyLog.v(TAG + " subImgUri=" + subImgUri.getImageUri().toString() + ",icon=" + diffBmp);
						if(diffBmp != null) {
						    succesCount++;
						}
					} else {
                        diffBmp = abc.getDefaultBoyBmp(true);
                    }
					if(diffBmp != null && i < avatarUrls.size()) {
                        diffBmp = ImageUtil.circleBitmap(diffBmp, diffBmp.getWidth() / 2, strokeWidth, cirleColor);
                    }
					i++;
					if (diffBmp != null) {
						rc = null;
						// Slot order is top-left, top-right, bottom-right, then bottom-left.
						if (iconCount == 0) {
							rc = new Rect(0, 0, sub_ava_size, sub_ava_size);
						} else if (iconCount == 1) {
							rc = new Rect(sub_ava_size - gap, 0, width,sub_ava_size);
						} else if (iconCount == 2) {
							rc = new Rect(sub_ava_size - gap, sub_ava_size- gap, width, width);
						} else if (iconCount == 3) {
							rc = new Rect(0, sub_ava_size - gap, sub_ava_size,width);
						}
						rcSub = new Rect(0, 0, diffBmp.getWidth(), diffBmp.getHeight());
						canvas.drawBitmap(diffBmp, rcSub, rc, null);
						iconCount++;
					}
				}
				// Success needs all four slots filled by downloads; any default picture leaves the
				// version unwritten, so a later load tries again.
				if(succesCount >= MAX_GROUP_AVATARS) {
				    isGetBmpSuccess = true;
				} else {
				    isGetBmpSuccess = false;
				}
			} else if(memberCount == 3) { //三个头像
				final int sub_ava_size = DisplayUtils.dip2px(27);
				int gap = DisplayUtils.dip2px(6.5f);
				int width = sub_ava_size * 2 - gap;
				bigBmp= Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bigBmp);
				int i = 0;
				//缩放bitmap 三个图
				Bitmap firstBmp = null;
				while (iconCount < 3) {
					diffBmp = null;
					if (i < avatarUrls.size()) {
					    String avatarUrl  = avatarUrls.get(i).second;
						HttpImage subImgUri = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl), avatarUrl);
						subImgUri.getFromHttp = true;
						diffBmp = subImgUri.getBitmapFromFrescoOrHttp();
						if(diffBmp != null) {
						    succesCount++;
						}
					} else {
                        diffBmp = abc.getDefaultBoyBmp(true);
						if(diffBmp == null) {
						    break;
						}
                    }
					if(diffBmp != null && i < avatarUrls.size()) {
                        diffBmp = ImageUtil.circleBitmap(diffBmp, diffBmp.getWidth() / 2, strokeWidth, cirleColor);
                    }
					i++;
					if (diffBmp != null) {
					    if(iconCount == 0) {
					        firstBmp = diffBmp;
					    }
						// The first avatar is centred at the top. The second goes to the
						// bottom-right and the third to the bottom-left. With a slot of 54 px and
						// a gap of 13 px, the width is 95 px and the top slot spans x 20 to 74.
						rc = new Rect((width - sub_ava_size)/2, 0, (width + sub_ava_size)/2, sub_ava_size);
						if (iconCount == 1) {
							rc = new Rect(width - sub_ava_size, width - sub_ava_size, width, width);
						} else if (iconCount == 2) {
							rc = new Rect(0, width - sub_ava_size, sub_ava_size,width);
						}
						rcSub = new Rect(0, 0, diffBmp.getWidth(), diffBmp.getHeight());
						canvas.drawBitmap(diffBmp, rcSub, rc, null);
						iconCount++;
					}
				}
				// redraw the lower left quarter of the first avatar on top of the others
				do {
                    // The top and lower-left circles overlap, and the lower-left one is drawn
                    // later. Redrawing this part of the first bitmap puts the top avatar back over
                    // part of the shared area: with the numbers above, x 20 to 47 and y 27 to 54.
                    rc = new Rect((width - sub_ava_size)/2, sub_ava_size / 2, width / 2, sub_ava_size);
                    rcSub = new Rect(0, firstBmp.getHeight() / 2, firstBmp.getWidth() / 2, firstBmp.getHeight());
                    canvas.drawBitmap(firstBmp, rcSub, rc, null);
                } while(false);
				if(succesCount >= 3) {
                    isGetBmpSuccess = true;
                } else {
                    isGetBmpSuccess = false;
                }
			} else if(memberCount == 2) { //二个头像
				final int sub_ava_size = DisplayUtils.dip2px(30);
				int gap = DisplayUtils.dip2px(14);
				int width = sub_ava_size * 2 - gap;
				bigBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bigBmp);
				// Walks the URL list from its end, so the last URL is drawn first. An index of -1,
				// reached once the list is used up, selects the default picture.
				int i = avatarUrls.size() - 1;
				while (iconCount < 2) {
					diffBmp = null;
					if (i < avatarUrls.size() && i >= 0) {
						String avatarUrl  = avatarUrls.get(i).second;
						HttpImage subImgUri = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl), avatarUrl);
						subImgUri.getFromHttp = true;
						diffBmp = subImgUri.getBitmapFromFrescoOrHttp();
						if(diffBmp == null) {
						    isGetBmpSuccess = false;
						}
					} else {
                        diffBmp = abc.getDefaultBoyBmp(true);
                        if(diffBmp == null) {
                            break;
                        }
                    }
					if(diffBmp != null && i < avatarUrls.size()) {
                        diffBmp = ImageUtil.circleBitmap(diffBmp, diffBmp.getWidth() / 2, strokeWidth, cirleColor);
                    }
					i--;
					if (diffBmp != null) {
						// The first bitmap drawn goes to the bottom-right and the second to the
						// top-left, so the top-left one covers the bottom-right one where they
						// overlap.
						rc = new Rect(width - sub_ava_size, width - sub_ava_size, width,width);
						
						if (iconCount == 1) {
							rc = new Rect(0, 0, sub_ava_size, sub_ava_size);
						}
						rcSub = new Rect(0, 0, diffBmp.getWidth(), diffBmp.getHeight());
						canvas.drawBitmap(diffBmp, rcSub, rc, null);
						iconCount++;
					}
				}
			} else { //一个头像
				final int sub_ava_size = DisplayUtils.dip2px(30);
				int gap = DisplayUtils.dip2px(14);
				int width = sub_ava_size * 2 - gap;
				bigBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bigBmp);
				// One-member layout: a fixed drawable in the top-left slot, then the first URL's
				// avatar, or the default picture when there are no URLs, in the bottom-right slot.
				while (iconCount < 2) {
					diffBmp = null;
					if(iconCount == 1) {
						if (avatarUrls.size() > 0) {
							String avatarUrl  = avatarUrls.get(0).second;
							HttpImage subImgUri = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl), avatarUrl);
							subImgUri.getFromHttp = true;
							diffBmp = subImgUri.getBitmapFromFrescoOrHttp();
							if(diffBmp == null) {
							    isGetBmpSuccess = false;
							}
						} else {
							diffBmp = abc.getDefaultBoyBmp(true);
							if(diffBmp == null) {
							    break;
							}
						}
						if(diffBmp != null && avatarUrls.size() > 0) {
	                        diffBmp = ImageUtil.circleBitmap(diffBmp, diffBmp.getWidth() / 2, strokeWidth, cirleColor);
	                    }
					} else if(iconCount == 0){
					    diffBmp = ((BitmapDrawable)GlobalData.app().getResources().getDrawable(R.drawable.all_avatar_list_two)).getBitmap();
					} 
					// Incremented before the slot is chosen, unlike in the other layouts: the
					// fixed drawable is drawn with iconCount 1 (top-left) and the avatar with
					// iconCount 2 (bottom-right).
					iconCount++;
					if (diffBmp != null) {
						rc = new Rect(width - sub_ava_size, width - sub_ava_size, width,width);
						
						if (iconCount == 1) {
							rc = new Rect(0, 0, sub_ava_size, sub_ava_size);
						}
						rcSub = new Rect(0, 0, diffBmp.getWidth(), diffBmp.getHeight());
						canvas.drawBitmap(diffBmp, rcSub, rc, null);
					}
				}
			}
			// The avatar version is written as the member update time, with 1 when that time is 0,
			// so a later constructor builds the same cache key. It is written only when a cached
			// entry exists for the group.
			if(isGetBmpSuccess) {
			    if(mucInfo != null) {
	                MucInfoForCache mucCache = (MucInfoForCache)MucInfoCache.getInstance().getBuddy(mGroupBuddyEntry.getUuid());
	                if(mucCache != null) {
	                    long lastMemberTime = mucCache.getMucMemberUpdateTime();
	                    mucInfo.putFieldValue("groupAvatarVersion", (lastMemberTime == 0) ? 1 : lastMemberTime);
	                    
	                    MyLog.v("update groupavatarVersion=" + lastMemberTime + ", mucId=" + mucInfo.getUuid());
	                    MucInfoDao.getInstance().update(mucInfo);
	                }
	            }
			}
			return bigBmp;
	    } catch(Exception e) {
	        MyLog.e("Unknow exception in GroupAvatarImage.getBitmapImp ", e);
	    } catch(OutOfMemoryError e) {
	        MyLog.e("out of memory while create group avatar", e);
	    }
		
		return null;
	}

	@Override
	public Bitmap getHttpBitmap(ImageCache imageCache) {
		return null;
	}

    public long getGroupAvatarVersion() {
        return lastGroupAvatarVersion;
    }
    
	@Override
	public String getMemCacheKey() {
		return mCacheKey;
	}
	
	@Override
	public String getDiskCacheKey() {
	    // The disk file is named by the full cache key inside the group avatar directory, so each
	    // key version gets its own file.
	    String filename = GROUP_AVATAR_DIRECTORY + mCacheKey;
		return filename;
	}

	@Override
	public Bitmap getBitmap(ImageCache imageCache) {
	    return null;
	}
	
	@Override
	public Bitmap getLoadingBitmap() {
	    Bitmap loadingBitmap = AvatarBmpCache.getInstance().getLoadingPrivateGroupBmp(true);
		return loadingBitmap;
	}
	
	@Override
    public void processImageView(ImageView imageView, Bitmap bm) {
	}
	
	@Override
	public int getAsyncLoadLevel() {
		return 2;
	}

    @Override
    public Uri getImageUri() {
        // The URI is built from the memory key, so it changes whenever the member time or avatar
        // version changes.
        return Uri.parse("group://" + getMemCacheKey());
    }
}
