package com.xiaomi.channel.common.network;

/**
 * Told about the download of an attachment, known by its id: its progress, and its end with the
 * downloaded file's path and whether the file is good.
 */
public abstract class DownloadCallback {

	protected abstract void onComplete(long id, String downloadedPath, boolean isGood);

	protected abstract void onProgress(long id);

	/** The same callback as the download helpers' progress listener: progress and the end of the download of {@code id}. */
	public Utils.OnDownloadProgress toDownloadProgress(final long id) {
		return new Utils.OnDownloadProgress() {
			@Override
			public void onDownloaded(long downloaded, long contentBytes) {
				onProgress(id);
			}

			@Override
			public void onCompleted(String localPath) {
				onComplete(id, localPath, true);
			}

			@Override
			public void onFailed() {
				onComplete(id, null, false);
			}

			@Override
			public void onCanceled() {
				onComplete(id, null, false);
			}
		};
	}
}
