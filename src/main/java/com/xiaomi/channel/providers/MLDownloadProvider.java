package com.xiaomi.channel.providers;

import android.net.Uri;

import com.xiaomi.channel.common.network.DownloadProvider;

public class MLDownloadProvider extends DownloadProvider {

	public static final String DOWNLOAD_PATH = "downloads";
	public static final String AUTHORITY = "com.xiaomi.channel.MLDownloadProvider";
	/**
	 * Built from the same two constants the getters return, so all three stay consistent.
	 */
	public static final Uri DOWNLOAD_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + DOWNLOAD_PATH);

	@Override
	public String getDownloadPath() {
		return DOWNLOAD_PATH;
	}

	@Override
	public String getAuthority() {
		return AUTHORITY;
	}

	@Override
	public Uri getDownloadUri() {
		return DOWNLOAD_URI;
	}
}
