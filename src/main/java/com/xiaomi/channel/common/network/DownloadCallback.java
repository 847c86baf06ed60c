package com.xiaomi.channel.common.network;

/**
 * Told about the download of an attachment, known by its id: its progress, and its end with the
 * downloaded file's path and whether the file is good.
 */
public abstract class DownloadCallback {

	protected abstract void onComplete(long id, String downloadedPath, boolean isGood);

	protected abstract void onProgress(long id);
}
