/*
 * Feeds an image viewer with avatar images built from a list of avatar urls, starting at a chosen
 * index. The constructor turns each url into one ImageViewData. Its attachment holds a thumbnail
 * url, an original-size url, a JPEG mime type and the raw url as resource id. The viewer then
 * reads the count, the items by position and the starting selection.
 */
package com.xiaomi.channel.namecard;

import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.ImageViewData;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.utils.PhotoNameUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of ImageViewDataAdapter.
 *
 */
public class UserProfileImageViewDataAdapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter {


    private static final long serialVersionUID = 1L;
    
    private ArrayList<ImageViewData> mDataList = new ArrayList<ImageViewData>();
    private int mCurrentSelection;
    
    /**
     * Construct a UserProfileImageViewDataAdapter.
     * 
     * @param urls all the urls that need to be displayed in {@link ImageViewAndDownloadActivity}
     * @param currentSelect the preview index that is touch
     */   
    public UserProfileImageViewDataAdapter(List<String> urls, int currentSelect) {
        
        for (String url : urls) {
            Attachment att = new Attachment();
            att.thumbnailUrl = PhotoNameUtil.getThumbnailAvatarUrl(url);
            att.url = PhotoNameUtil.getOriginalAvatarUrl(url);
            att.mimeType = "image/JPG";
            // The unmodified url is kept as the resource id, while both display urls are derived
            // from it by PhotoNameUtil.
            att.resourceId = url;
            ImageViewData data = new ImageViewData(att);
            mDataList.add(data);
        }
        mCurrentSelection = currentSelect;
    }
    
    @Override
    public int getCount() {
        
        return mDataList.size();
    }

    @Override
    public ImageViewData getData(int position) {
        
        // A position outside the list returns null instead of throwing an index exception.
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        
        return mDataList.get(position);
    }

    /**
     * Indicate which image is shown first.
     */   
    @Override
    public int getDefaultSelection() {
        
        return mCurrentSelection;
    }

}
