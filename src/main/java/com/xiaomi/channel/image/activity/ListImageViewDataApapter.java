/*
 * Adapts a list of Attachment objects into ImageViewData entries for ImageViewAndDownloadActivity.
 * Each attachment is wrapped once at construction, in order, and the initially selected index is
 * reported unchanged.
 */
package com.xiaomi.channel.image.activity;

import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.ImageViewData;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ListImageViewDataApapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter {
	private static final long serialVersionUID = -793577794626612261L;
	private ArrayList<ImageViewData> mAryData;
	private int defaultSelection;
	
	public ListImageViewDataApapter(List<Attachment> atts, int curSelection) {
		// Position i of the adapter corresponds to atts.get(i).
		this.mAryData = new ArrayList<ImageViewData>(atts.size());
		this.defaultSelection = curSelection;
		for (Attachment att : atts) {
			ImageViewData imageViewData = new ImageViewData(att);
			mAryData.add(imageViewData);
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

	@Override
	public String getThumbnailMemCacheKey(ImageViewData data) {
		int size = 150;
		String imgThumbnailSizeKey = "";
		// A single item uses size 320, otherwise 150. For example, three attachments give the URL
		// auto-scaled for 150 followed by "#width150height150".
		if (mAryData != null && mAryData.size() == 1) {
			imgThumbnailSizeKey = "#width320height320";
			return MLCommonUtils.getImageAutoScaleSize(data.getAttachment().url, 320) + imgThumbnailSizeKey;
		} else {
			imgThumbnailSizeKey = "#width" + size + "height" + size;
			return MLCommonUtils.getImageAutoScaleSize(data.getAttachment().url, size) + imgThumbnailSizeKey;
		}
	}

	@Override
	public int getDefaultSelection() {
		return defaultSelection;
	}
}
