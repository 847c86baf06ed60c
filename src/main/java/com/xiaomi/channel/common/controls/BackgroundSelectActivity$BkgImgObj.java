/*
 * Describes one background image, either remote or already on disk, and maps it to the file names
 * and paths where it is stored on external storage. The first constructor derives cache file names
 * from URLs and checks whether the file already exists. The other two take file names directly for
 * files listed from disk.
 */
package com.xiaomi.channel.common.controls;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class BackgroundSelectActivity$BkgImgObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public long lastModified;
	public boolean downloaded;
	public String url;
	public String thumbUrl;
	public int type;
	public String fileName;
	public String thumbFileName;
	public int order;

	public BackgroundSelectActivity$BkgImgObj(String imgUrl, String thumbUrl,
			int type, int order) {
		this.lastModified = 0;
		this.url = imgUrl;
		this.thumbUrl = thumbUrl;
		this.type = type;
		this.downloaded = false;
		this.order = order;
		if (!TextUtils.isEmpty(imgUrl)) {
			boolean isDigitsOnly = BackgroundSelectActivity.isNumericName(imgUrl);
			if (!isDigitsOnly) {
				this.fileName = imgUrl.substring(0, imgUrl.lastIndexOf(".")).replaceAll("[.:/,%?&=]", "+")
						+ imgUrl.substring(imgUrl.lastIndexOf("."));
				// getLocalPath reads fileName and type, so this existence check must follow their
				// assignment above.
				File file = new File(getLocalPath());
				if (file.exists()) {
					this.downloaded = true;
				}
			} else {
				this.fileName = imgUrl;
				this.downloaded = true;
			}
		}

		// Thumbnail names follow the same rule, and getThumbPath places them under THUMBNAIL_DIR.
		if (!TextUtils.isEmpty(thumbUrl)) {
			this.thumbFileName = (thumbUrl.substring(0, thumbUrl.lastIndexOf(".")).replaceAll(
					"[.:/,%?&=]", "+") + thumbUrl.substring(thumbUrl.lastIndexOf(".")));
		}
	}

	public BackgroundSelectActivity$BkgImgObj(String fileName, String thumbFileName,
			long lastModified, int type) {
		this.lastModified = lastModified;
		this.downloaded = true;
		this.url = "";
		this.thumbUrl = "";
		this.type = type;
		this.fileName = fileName;
		this.thumbFileName = thumbFileName;
		this.order = 0;
	}

	public BackgroundSelectActivity$BkgImgObj(String fileName, String thumbFileName,
			long lastModified, boolean downloaded, String url, String thumbUrl,
			int type) {
		this.lastModified = lastModified;
		this.downloaded = downloaded;
		this.url = url;
		this.thumbUrl = thumbUrl;
		this.type = type;
		this.fileName = fileName;
		this.thumbFileName = thumbFileName;
		this.order = 0;
	}

	/**
	 * An empty name gives null. Otherwise the directory follows type: WH for SIZE_TYPE_WH and WW
	 * for every other value.
	 */
	public String getLocalPath() {
		if (TextUtils.isEmpty(fileName))
			return null;
		else {
			boolean isBuiltIn = BackgroundSelectActivity.isNumericName(fileName);
			// numeric names are built-in backgrounds and are returned as they are
			return isBuiltIn ? fileName : ((type == BackgroundSelectActivity.SIZE_TYPE_WH ? BackgroundSelectActivity.WH_DIR + "/"
					+ fileName : BackgroundSelectActivity.WW_DIR + "/" + fileName));
		}
	}

	public String getThumbPath() {
		return TextUtils.isEmpty(thumbFileName) ? null : BackgroundSelectActivity.THUMBNAIL_DIR + "/" + thumbFileName;
	}

	@Override
	public boolean equals(Object another) {
		if (another == null) {
			// Returns false for null or an object that is not a BkgImgObj, and hashCode is not
			// overridden.
			return this == null;
		} else if (!(another instanceof BackgroundSelectActivity$BkgImgObj))
			return false;
		else
			return TextUtils.equals(fileName, ((BackgroundSelectActivity$BkgImgObj) another).fileName);
	}
}
