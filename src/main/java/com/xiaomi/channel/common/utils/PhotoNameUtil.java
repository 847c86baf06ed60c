package com.xiaomi.channel.common.utils;

import android.text.TextUtils;

public class PhotoNameUtil {
	/**
	 * Inserts "_orig" before the extension, replacing any existing suffix after the last
	 * underscore, e.g. "a_320.jpg" gives "a_orig.jpg", "a.jpg" gives "a_orig.jpg", "a" gives
	 * "a_orig".
	 */
	protected static String getOriginalPhotoNameByDefaultPhoto(String defaultphotoName) {
		String photoname = "";
		if (!TextUtils.isEmpty(defaultphotoName)) {
			StringBuilder sb = new StringBuilder();
			int dotIdx = defaultphotoName.lastIndexOf(".");
			if (-1 == dotIdx) {
				dotIdx = defaultphotoName.length();
			}
			int subfileNameIdx = dotIdx;

			// If the last underscore sits after the last dot, the name is taken to have no
			// extension. Only an underscore in the file name, after the last "/", starts the
			// suffix to replace.
			int subStrIndex = defaultphotoName.lastIndexOf("_");
			if (subStrIndex > dotIdx) {
				dotIdx = defaultphotoName.length();
			}
			if (subStrIndex > defaultphotoName.lastIndexOf("/")) {
				subfileNameIdx = subStrIndex;
			}
			sb.append(defaultphotoName.subSequence(0, subfileNameIdx)).append("_").append("orig");
			sb.append(defaultphotoName.substring(dotIdx));
			photoname = sb.toString();
		} else {
			photoname = "";
		}

		return photoname;
	}

	public static String getOriginalAvatarUrl(String oriUrl) {
		String retUrl = "";
		if (null != oriUrl) {
			retUrl = getOriginalPhotoNameByDefaultPhoto(oriUrl);
		}
		return retUrl;
	}

	public static String getLargeAvatarUrl(String oriUrl) {
		String retUrl = "";
		if (simpleCheckUrl(oriUrl)) {
			retUrl = getAvatarUrlByResolution(oriUrl, 320);
		}
		return retUrl;
	}

	public static String getThumbnailAvatarUrl(String oriUrl) {
		String retUrl = "";
		if (simpleCheckUrl(oriUrl)) {
			retUrl = getAvatarUrlByResolution(oriUrl, 150);
		}
		return retUrl;
	}

	public static String getMiddleAvatarUrl(String oriUrl) {
		String retUrl = "";
		if (simpleCheckUrl(oriUrl)) {
			// Same 150 size as the thumbnail, so both return identical urls.
			retUrl = getAvatarUrlByResolution(oriUrl, 150);
		}
		return retUrl;
	}

	public static String getLowQualityOrigAvatar(String oriUrl) {
		String url = "";
		if (!TextUtils.isEmpty(oriUrl) && CommonUtils.isValidUrl(oriUrl)) {
			String orig = PhotoNameUtil.getOriginalAvatarUrl(oriUrl);
			StringBuilder sb = new StringBuilder(orig);
			// Appends the query unconditionally, so a url already carrying "?" gets a second one.
			sb.append("?").append("thumb=").append("low");
			url = sb.toString();
		}
		return url;
	}

	private static boolean simpleCheckUrl(String url) {
		// Only plain "http:" urls pass; https urls return an empty result from the size getters.
		return !TextUtils.isEmpty(url) && url.contains("http:");
	}

	public static String getAvatarUrlByResolution(String oriUrl, int resolution) {
		if (null != oriUrl) {
			// only urls on xiaomi.net carry a resolution suffix
			if (oriUrl.contains("xiaomi.net")) {
				boolean bResolution = false;
				StringBuilder sb = new StringBuilder();
				int dotIdx = oriUrl.lastIndexOf(".");
				if (-1 == dotIdx) {
					dotIdx = oriUrl.length();
				}

				int subStrIndex = oriUrl.lastIndexOf("_");
				if (subStrIndex > dotIdx) {
					dotIdx = oriUrl.length();
				}
				if (-1 != subStrIndex) {
					// A non-numeric suffix leaves bResolution false, so the new size is appended
					// and the old suffix kept, e.g. "a_b.jpg" at 150 gives "a_b_150.jpg".
					String resStr = oriUrl.substring(subStrIndex + 1, dotIdx);
					try {
						int oriRes = Integer.valueOf(resStr);
						// if already the target url, we fast return
						if (oriRes == resolution) {
							return oriUrl;
						} else {
							bResolution = true;
						}
					} catch (NumberFormatException e) {
					}
				}

				int subfileNameIdx = dotIdx;
				if (bResolution) {
					// Replaces an existing numeric size, e.g. "x_320.jpg" at 150 gives
					// "x_150.jpg".
					sb.append(oriUrl.subSequence(0, subStrIndex));
				} else {
					sb.append(oriUrl.subSequence(0, subfileNameIdx));
				}
				sb.append("_").append(resolution);
				sb.append(oriUrl.substring(dotIdx));
				oriUrl = sb.toString();
			}
		} else {
			oriUrl = "";
		}
		return oriUrl;
	}
	/** The url of the preview shown before the full-size photo: its large (320) size. */
	public static String getPreviewUrl(String oriUrl) {
		return getLargeAvatarUrl(oriUrl);
	}

	/** The local file a photo url is cached in (its md5 under the image cache folder). */
	public static String getCachePath(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return com.xiaomi.channel.common.imagecache.ImageCache.ML_IMAGE_CACHE_DIR
				+ com.base.utils.DeviceInfoUtils.toFileName(url);
	}

	/**
	 * The file name of a photo url: the part after the last "/", without any query, e.g.
	 * "http://host/a/b_150.jpg?x=1" gives "b_150.jpg"; empty for an empty url.
	 */
	public static String getPhotoName(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		int end = url.indexOf('?');
		if (end < 0) {
			end = url.length();
		}
		return url.substring(url.lastIndexOf('/', end - 1) + 1, end);
	}

	/**
	 * The url of a photo at its full size (its "_orig" version, as getOriginalAvatarUrl gives), for
	 * the profile screens that show it screen-wide (namecard/NewProfileActivity,
	 * namecard/VipProfileActivity); empty for a null or empty one.
	 */
	public static String getPhotoUrl(String photoUrl) {
		return getOriginalAvatarUrl(photoUrl);
	}
}
