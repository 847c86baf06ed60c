/*
 * Wraps a list of avatar URLs as image-viewer data, kept in input order. For each URL,
 * PhotoNameUtil derives a thumbnail link and an original link, stored in an Attachment with a
 * fixed JPEG mime type.
 */
package com.xiaomi.channel.namecard.assit;

import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.ui.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.ImageViewData;

import java.util.ArrayList;
import java.util.List;

public class UserProfileImageViewDataAdapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter {
    private static final long serialVersionUID = 1L;
    private ArrayList<ImageViewData> mDataList = new ArrayList<ImageViewData>();
    /**
     * Stored as given; it is not checked against the list size.
     */
    private int mCurrentSelection;
    public UserProfileImageViewDataAdapter(List<String> avatarUrlList,
            int currentSelection) {
        for (String avatarUrl : avatarUrlList) {
            Attachment attachment = new Attachment();
            attachment.thumbLink = PhotoNameUtil.getThumbnailAvatarUrl(avatarUrl);
            attachment.realLink = PhotoNameUtil.getOriginalAvatarUrl(avatarUrl);
            attachment.mimeType = "image/JPG";
            ImageViewData data = new ImageViewData(attachment);
            mDataList.add(data);
        }
        mCurrentSelection = currentSelection;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public ImageViewData getData(int position) {
        // Any position outside 0..size-1 yields null instead of an exception.
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }
    
    @Override
    public int getDefaultSelection() {
        return mCurrentSelection;
    }
}
