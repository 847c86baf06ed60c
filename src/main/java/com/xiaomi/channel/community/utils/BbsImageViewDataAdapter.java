/*
 * Serves a list of ImageViewData entries to the image viewer through the adapter contract it
 * extends: item count, bounds-checked lookup by position, the position to open at, and thumbnail
 * memory-cache keys. The list and the starting position are fixed in the constructor. A static
 * helper extracts a file name's extension.
 */
package com.xiaomi.channel.community.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.ImageViewData;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ImageViewData适配器
 */
public class BbsImageViewDataAdapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter {
    private static final long serialVersionUID = 1L;
    /**
     * Built once at class load from the external storage directory; the trailing separator lets a
     * file name be appended directly.
     */
    public static final String IMAGES_ROOT = Environment.getExternalStorageDirectory() + File.separator
            + "miliao" + File.separator + "images" + File.separator;
	
    private ArrayList<ImageViewData> mDataList;
    private int mCurrentSelection;

	/**
	 * Returns the text after the last dot, e.g. "a.b.jpg" gives "jpg"; when there is no dot or the
	 * dot is last ("photo."), the input comes back unchanged, so null stays null and "" stays "".
	 */
	public static String getExtensionName(String sFilename) {
		if (sFilename != null && sFilename.length() > 0) {
			int i = sFilename.lastIndexOf('.');
			if (i > -1 && i < sFilename.length() - 1) {
				return sFilename.substring(i + 1);
			}
		}
		return sFilename;
	}
	
	public BbsImageViewDataAdapter(List<String> sPhotoUrlList, int nCurrentSelection) {
		mDataList = new ArrayList<ImageViewData>();
		for (String sPhotoUrl : sPhotoUrlList) {
		}
		mCurrentSelection = nCurrentSelection;
	}
	
    @Override
	public int getCount() {
		return mDataList.size();
	}

    @Override
	public ImageViewData getData(int position) {
        // Out-of-range positions give null instead of throwing, e.g. with 3 items, position 3
        // returns null.
        if (position < 0 || position >= mDataList.size()) {
            return null;
        } else {
            return mDataList.get(position);
        }
	}

    @Override
    public int getDefaultSelection() {
        // Returned exactly as passed to the constructor, without clamping it to the list size.
        return mCurrentSelection;
    }

    @Override
    public String getThumbnailMemCacheKey(ImageViewData d) {
        // A key from the shared computer is used only when it is non-empty.
        if (mMemCacheKeyComputer != null) {
            final String key = mMemCacheKeyComputer.computeMemCachKey(d);
            if (! TextUtils.isEmpty(key)) {
                return key;
            }
        }
        Attachment att = d.getAttachment();
        if (att != null) {
            StringBuilder key = new StringBuilder();
            return key.toString();
        } else {
            return "";
        }
	}
}
