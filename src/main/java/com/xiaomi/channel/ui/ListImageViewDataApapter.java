/*
 * Adapts a list of attachments for the image viewer, wrapping each in an ImageViewData in the same
 * order and remembering which one to show first.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ListImageViewDataApapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter {

    private static final long serialVersionUID = -793577794626612261L;
    private ArrayList<ImageViewData> mAryData;
    private int defaultSelection;

    /**
     * atts must not be null; curSelection is stored without a range check.
     */
    public ListImageViewDataApapter(List<Attachment> atts, int curSelection) {
        mAryData = new ArrayList<ImageViewData>(atts.size());
        defaultSelection = curSelection;
        for (Attachment att : atts) {
            ImageViewData data = new ImageViewData(att);
            mAryData.add(data);
        }
    }

    @Override
    public int getCount() {
        return mAryData.size();
    }

    @Override
    public ImageViewData getData(int position) {
        return mAryData.get(position);
    }

    /**
     * A lone image gets a 320 thumbnail, several get 150. The key is the scaled link plus a size
     * suffix, for example "#width150height150", so the two sizes are cached separately.
     */
    @Override
    public String getThumbnailMemCacheKey(ImageViewData data) {
        final int defaultThumbSize = 150;
        if (mAryData != null && mAryData.size() == 1) {
            return MLCommonUtils.getImageAutoScaleSize(data.getAttachment().realLink, 320)
                    + "#width320height320";
        } else {
            return MLCommonUtils.getImageAutoScaleSize(data.getAttachment().realLink, defaultThumbSize) + "#width"
                    + defaultThumbSize + "height" + defaultThumbSize;
        }
    }

    @Override
    public int getDefaultSelection() {
        return this.defaultSelection;
    }
}
