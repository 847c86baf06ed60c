package com.xiaomi.channel.common.network;

/**
 * Told how far a {@link FileUploadRequest} has got: the bytes sent so far of the file's total.
 */
public interface UploadListener {
    void onUploadProgress(long uploaded, long total);
}
