/*
 * Adapts a single Attachment to the image viewer's adapter: the count is one, the same wrapped
 * item is returned for any position, and the default selection is 0.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.data.Attachment;

public class SimpleOneImageViewDataApapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter{

	private static final long serialVersionUID = -5501961035891048951L;
	private ImageViewData mData;
	public SimpleOneImageViewDataApapter(Attachment att) {
		mData = new ImageViewData(att);
	}
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public ImageViewData getData(int position) {
		return mData;
	}

	@Override
	public int getDefaultSelection() {
		return 0;
	}

}
